/*
 * Tests push notifications, the invitation notification's buttons, the daily reminder alarm, and
 * the data sent with login. push starts GCMIntentService directly with a message intent. The
 * assertions read the posted notifications by id through Robolectric's shadow of
 * NotificationManager. lobby starts a reply server, points the app at it and logs in as a guest.
 * login then takes the first SP packet the server received and returns its data object. The push
 * flag in PreferenceManager is set before each push; with it off, or with the game in front,
 * nothing is posted.
 */
package com.welritia.sueca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class NotificationsTest {

	private GameServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	private NotificationManager notifications(Device device) {
		return (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Delivers a push message as the push service does: by starting GCMIntentService with it. */
	private void push(Intent message) {
		// The intent service is built with the message, created, and started with flags 0 and
		// start id 1.
		Robolectric.buildIntentService(GCMIntentService.class, message).create().startCommand(0, 1);
	}

	/** The login packet that the server received. */
	private JSONObject login() throws Exception {
		// received is copied before streaming; get throws when no SP packet has arrived, which
		// fails the test.
		return new JSONObject(new ArrayList<String>(server.received).stream().filter(p -> p.contains("\"en\":\"SP\"")).findFirst().get()).getJSONObject("data");
	}

	private Device lobby(Device device, String replies) throws Exception {
		server = GameServer.start("src/test/resources/replies/" + replies, 0);
		System.setProperty("sueca.server.live", server.url());
		device.launch(LoginActivity.class);
		assertTrue(device.tap("guest_btn", 10000));
		assertTrue(device.runUntil(() -> device.front instanceof DashBoard, 15000));
		return device;
	}

	@Test
	public void pushMessageRaisesItsNotification() throws Exception {
		Device device = new Device();
		PreferenceManager.setPushNotification(true);
		push(new Intent().putExtra("title", "Sueca").putExtra("message", "Free chips for you"));
		// A plain push is posted under id 10, and the wait allows for it being posted after push
		// returns.
		assertTrue(device.runUntil(() -> shadowOf(notifications(device)).getNotification(10) != null, 5000));
		Notification shown = shadowOf(notifications(device)).getNotification(10);
		assertEquals("Free chips for you", shadowOf(shown).getContentText());
		assertEquals("Sueca", shadowOf(shown).getContentTitle());
	}

	@Test
	public void pushIsShownWhileTheGameWaitsInTheBackground() throws Exception {
		Device device = lobby(new Device(), "guest.json");
		// home sends the app to the background before the push, so the notification is posted even
		// though the game is running.
		device.home();
		PreferenceManager.setPushNotification(true);
		push(new Intent().putExtra("title", "Sueca").putExtra("message", "Free chips for you"));
		assertTrue(device.runUntil(() -> shadowOf(notifications(device)).getNotification(10) != null, 5000));
	}

	@Test
	public void invitationPushJoinsItsTableThroughTheJoinButton() throws Exception {
		Device device = new Device();
		PreferenceManager.setPushNotification(true);
		PreferenceManager.setLoginType("guest");
		push(new Intent().putExtra("title", "Sueca").putExtra("message", "Ana invites you")
				.putExtra("otherData", "{\"t_id\":\"table7\",\"play\":1,\"pp\":\"\"}"));
		// A push with otherData is posted under id 2045 as the invitation.
		assertTrue(device.runUntil(() -> shadowOf(notifications(device)).getNotification(2045) != null, 5000));
		// The server is started only after the invitation is posted, because only the join needs
		// it.
		server = GameServer.start("src/test/resources/replies/guest.json", 0);
		System.setProperty("sueca.server.live", server.url());
		Notification invitation = shadowOf(notifications(device)).getNotification(2045);
		// The notification's content view is inflated into a throwaway FrameLayout so that a click
		// on its join button can be performed the way a tap would.
		invitation.contentView.apply(device.app, new FrameLayout(device.app)).findViewById(R.id.join_button).performClick();
		assertTrue(device.runUntil(() -> device.front instanceof DashBoard, 20000));
		// The join goes through a guest login and then sends the JTB packet for table7 with index
		// 2, compared as a whole packet.
		assertTrue(device.runUntil(() -> server.received.contains("{\"en\":\"JTB\",\"data\":{\"t_id\":\"table7\",\"index\":2}}"), 5000));
	}

	@Test
	public void invitationCancelButtonRemovesOnlyTheInvitation() throws Exception {
		Device device = new Device();
		PreferenceManager.setPushNotification(true);
		push(new Intent().putExtra("title", "Sueca").putExtra("message", "Free chips"));
		push(new Intent().putExtra("message", "Ana invites you").putExtra("otherData", "{\"t_id\":\"table7\",\"play\":0,\"pp\":\"\"}"));
		// Two notifications are expected: the plain push under id 10 and the invitation under id
		// 2045.
		assertTrue(device.runUntil(() -> shadowOf(notifications(device)).size() == 2, 5000));
		Notification invitation = shadowOf(notifications(device)).getNotification(2045);
		invitation.contentView.apply(device.app, new FrameLayout(device.app)).findViewById(R.id.button_cancel).performClick();
		assertTrue(device.runUntil(() -> shadowOf(notifications(device)).getNotification(2045) == null, 5000));
		assertNotNull(shadowOf(notifications(device)).getNotification(10));
		// Cancelling keeps table7 stored as the table to join but leaves the jtb flag false.
		assertEquals("table7", PreferenceManager.getTidToJoin());
		assertFalse(PreferenceManager.isJtb());
	}

	@Test
	public void noPushIsShownWhilePushIsOffOrTheGameIsInFront() throws Exception {
		Device device = new Device();
		PreferenceManager.setPushNotification(false);
		push(new Intent().putExtra("title", "Sueca").putExtra("message", "Free chips"));
		// Each push gets a second to be handled before the flag changes or the count is checked.
		device.run(1000);
		PreferenceManager.setPushNotification(true);
		// inFront marks DashBoard as the foreground activity, which keeps the second push from
		// showing.
		device.inFront(new ComponentName(device.app, DashBoard.class));
		push(new Intent().putExtra("title", "Sueca").putExtra("message", "Free chips"));
		device.run(1000);
		assertEquals(0, shadowOf(notifications(device)).size());
	}

	@Test
	public void lobbyRemindsAtElevenWhilePushIsOn() throws Exception {
		Device device = lobby(new Device(), "guest.json");
		AlarmManager alarms = (AlarmManager) device.app.getSystemService(Context.ALARM_SERVICE);
		// The lobby's login schedules the repeating reminder, which is the next scheduled alarm.
		ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(alarms).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(reminder.getTriggerAtMs());
		assertEquals(11, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));
		// The reminder fires at 11:00 local time and repeats every half day.
		assertEquals(AlarmManager.INTERVAL_HALF_DAY, reminder.getIntervalMs());
		// Firing the alarm's PendingIntent by hand posts the reminder under id 11; after push is
		// turned off, a second firing posts nothing.
		reminder.operation.send();
		assertTrue(device.runUntil(() -> shadowOf(notifications(device)).getNotification(11) != null, 5000));
		notifications(device).cancelAll();
		PreferenceManager.setPushNotification(false);
		reminder.operation.send();
		device.run(1000);
		assertEquals(0, shadowOf(notifications(device)).size());
	}

	@Test
	public void referrerIsSentWithTheFirstLogin() throws Exception {
		Device device = new Device();
		// Android makes a receiver for each broadcast to a manifest receiver.
		new ReferrerReceiver().onReceive(device.app, new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", "utm_source=share&utm_content=dealer42"));
		// The referrer is stored before the lobby's login, so the first SP packet carries the
		// utm_content value as rfc.
		lobby(device, "guest.json");
		assertEquals("dealer42", login().getString("rfc"));
	}

	@Test
	public void pushRegistrationIdIsSentWithTheLogin() throws Exception {
		server = GameServer.start("src/test/resources/replies/guest.json", 0);
		System.setProperty("sueca.server.live", server.url());
		Device device = new Device();
		device.launch(LoginActivity.class);
		// Launching LoginActivity starts a service intent, and that intent is handed to
		// GCMIntentService, which stores the id that the login must send as sn.
		Intent registration = shadowOf(device.app).getNextStartedService();
		Robolectric.buildIntentService(GCMIntentService.class, registration).create().startCommand(0, 1);
		// A non-empty id shows that the registration was handled before the guest tap.
		assertTrue(device.runUntil(() -> !PreferenceManager.getGcmId().equals(""), 5000));
		assertTrue(device.tap("guest_btn", 10000));
		assertTrue(device.runUntil(() -> device.front instanceof DashBoard, 15000));
		assertEquals(PreferenceManager.getGcmId(), login().getString("sn"));
	}
}
