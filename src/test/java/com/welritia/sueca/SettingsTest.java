/*
 * Tests the settings screen and the screens it opens, against a replay game server. settings
 * starts the server, points the app at it through sueca.server.live, logs in with the given
 * button, waits for the lobby and opens settings. Each test taps through the screens and checks
 * stored preferences and packet data, which sent picks by event name and order. stop clears the
 * test login property and stops any server after each test. The table-information test builds its
 * screens directly, without a server.
 */
package com.welritia.sueca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.utils.AppConfig;
import com.utils.PreferenceManager;
import com.utils.SoundManager;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SettingsTest {

	private GameServer server;

	@After
	public void stop() {
		// Only the logout test sets it, so clearing it keeps later tests logging in as guests.
		System.clearProperty("facebook.test.id");
		// The table-information test starts no server.
		if (server != null) {
			server.stop();
		}
	}

	/** Logs in and opens the settings from the lobby, with the game in front. */
	private Device settings() throws Exception {
		return settings("guest.json", "guest_btn");
	}

	private Device settings(String replies, String login) throws Exception {
		server = GameServer.start("src/test/resources/replies/" + replies, 0);
		System.setProperty("sueca.server.live", server.url());
		Device device = new Device();
		device.launch(LoginActivity.class);
		assertTrue(device.tap(login, 10000));
		assertTrue(device.runUntil(() -> device.front instanceof DashBoard, 15000));
		assertTrue(device.tap("setting_btn", 5000));
		assertTrue(device.runUntil(() -> device.front instanceof SettingScreen, 5000));
		return device;
	}

	/** The data of the n-th packet with that name that the server received, once it arrives. */
	private JSONObject sent(Device device, String event, int n) throws Exception {
		String en = "\"en\":\"" + event + "\"";
		// Waits up to 3 s for at least n packets containing "en":"EVENT", with the event name as
		// the failure message.
		assertTrue(event, device.runUntil(() -> new ArrayList<String>(server.received).stream().filter(p -> p.contains(en)).count() >= n, 3000));
		// Works on a copy of the received list. skip(n - 1) makes n 1-based, so n = 2 gives the
		// second match, and only its data object is returned.
		return new JSONObject(new ArrayList<String>(server.received).stream().filter(p -> p.contains(en)).skip(n - 1).findFirst().get()).getJSONObject("data");
	}

	private boolean clicked() {
		// True once the button click sound has played on the app's sound pool since the last
		// clearPlayed.
		return shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.button_click);
	}

	@Test
	public void settingsTogglesStoreEachSettingAndSendIt() throws Exception {
		Device device = settings();
		assertTrue(device.tap("sound_check", 1000));
		assertFalse(PreferenceManager.isSoundEnabled());
		// Every toggle sends one settings packet, so they are read in order: su first, then vi,
		// then noti.
		assertEquals(0, sent(device, "ST", 1).getInt("su"));
		// Forgets earlier sounds so clicked sees only the next tap.
		shadowOf(SoundManager.soundPool).clearPlayed();
		assertTrue(device.tap("vibrate_check", 1000));
		// Sound is now off, so the tap gives no click.
		assertFalse(clicked());
		assertFalse(PreferenceManager.isVibrateEnabled());
		assertEquals(0, sent(device, "ST", 2).getInt("vi"));
		assertTrue(device.tap("push_check", 1000));
		assertFalse(PreferenceManager.isPushNotificationEnabled());
		JSONObject settings = sent(device, "ST", 3);
		assertEquals(0, settings.getInt("noti"));
		assertEquals("guest1", settings.getString("uid"));
		assertTrue(device.tap("sound_check", 1000));
		assertTrue(device.tap("vibrate_check", 1000));
		// With sound back on, the vibrate tap clicks again.
		assertTrue(clicked());
		assertEquals(1, sent(device, "ST", 4).getInt("su"));
	}

	@Test
	public void challengeGoesOffOnlyAfterYes() throws Exception {
		Device device = settings();
		assertTrue(device.tap("challenge_check", 1000));
		// Turning challenge off asks first.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		// button2 declines: the box stays checked and the preference stays on.
		assertTrue(device.tap(confirm.findViewById(R.id.button2), 5000));
		assertTrue(((CheckBox) device.front.findViewById(R.id.challenge_check)).isChecked());
		assertTrue(PreferenceManager.isChallenge());
		assertTrue(device.tap("challenge_check", 1000));
		// button1 of the same dialog confirms, closes it and turns challenge off.
		assertTrue(device.tap(confirm.findViewById(R.id.button1), 5000));
		assertFalse(confirm.isShowing());
		assertFalse(PreferenceManager.isChallenge());
		assertEquals(0, sent(device, "ST", 2).getInt("ic"));
	}

	@Test
	public void helpPagesSwipeToPlayNow() throws Exception {
		Device device = settings();
		assertTrue(device.tap("help_text", 1000));
		assertTrue(device.runUntil(() -> device.front instanceof Help, 5000));
		Activity help = device.front;
		ViewPager pager = (ViewPager) device.front.findViewById(R.id.activity_help_pager);
		View close = device.front.findViewById(R.id.activity_help_closebtn);
		// Close is checked before each move, so it stays hidden on pages 0 to 4.
		for (int page = 1; page < 6; page++) {
			assertEquals(View.GONE, close.getVisibility());
			pager.setCurrentItem(page, false);
			device.run(100);
		}
		assertEquals(5, pager.getCurrentItem());
		// Only the last page, index 5, shows close.
		assertEquals(View.VISIBLE, close.getVisibility());
		Button playNow = (Button) pager.findViewById(R.id.PlayNow);
		// PlayNow closes help and asks the server to play in mode DWA.
		assertTrue(device.tap(playNow, 5000));
		assertTrue(help.isFinishing());
		assertEquals("DWA", sent(device, "PLAY", 1).getString("mode"));
	}

	@Test
	public void feedbackSendsTheCommentOnceTheEmailIsValid() throws Exception {
		Device device = settings();
		assertTrue(device.tap("feedback_text", 1000));
		assertTrue(device.runUntil(() -> device.front instanceof Feedback, 5000));
		Activity screen = device.front;
		EditText name = (EditText) device.front.findViewById(R.id.name);
		EditText email = (EditText) device.front.findViewById(R.id.email);
		assertEquals("Guest 1", name.getText().toString());
		// The name is filled from the guest profile and cannot be edited.
		assertFalse(name.isEnabled());
		// This address is rejected with an error on the field, and the screen stays open.
		email.setText("ana@example");
		((EditText) device.front.findViewById(R.id.comment)).setText("  More tables please ");
		assertTrue(device.tap("send_now", 1000));
		assertEquals("Please enter Valid email", email.getError().toString());
		assertFalse(device.front.isFinishing());
		email.setText("ana@example.com");
		// Lets 1.1 s pass before the second tap.
		device.run(1100);
		assertTrue(device.tap("send_now", 1000));
		JSONObject feedback = sent(device, "FDBK", 1);
		// The comment goes out trimmed, with the guest's uid.
		assertEquals("More tables please", feedback.getString("msg"));
		assertEquals("guest1", feedback.getString("uid"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void tableInformationShowsTheTablesTerms() throws Exception {
		Device device = new Device();
		// Built straight from an intent, without login, so no server is needed. Boot 5000 shows
		// grouped as "5,000", speed 1 shows as "Fast", and the category shows as given.
		device.front = Robolectric.buildActivity(HelpInfo.class, new Intent(device.app, HelpInfo.class).putExtra("DATA", true)
				.putExtra("Boot", 5000).putExtra("Speed", 1).putExtra("Category", "Single Sir")).setup().get();
		assertEquals("Table Information", ((TextView) device.front.findViewById(R.id.title)).getText().toString());
		assertEquals("5,000", ((TextView) device.front.findViewById(R.id.d1)).getText().toString());
		assertEquals("Fast", ((TextView) device.front.findViewById(R.id.d2)).getText().toString());
		assertEquals("Single Sir", ((TextView) device.front.findViewById(R.id.d4)).getText().toString());
		// With DATA false the same screen shows Help with 16 list rows.
		device.front = Robolectric.buildActivity(HelpInfo.class, new Intent(device.app, HelpInfo.class).putExtra("DATA", false)).setup().get();
		assertEquals("Help", ((TextView) device.front.findViewById(R.id.title)).getText().toString());
		assertEquals(16, ((ListView) device.front.findViewById(R.id.list_view)).getAdapter().getCount());
	}

	@Test
	public void invitationWhileWritingFeedbackJoinsThatTable() throws Exception {
		Device device = settings();
		assertTrue(device.tap("feedback_text", 1000));
		assertTrue(device.runUntil(() -> device.front instanceof Feedback, 5000));
		// An invitation packet reaching the app's handler shows a request panel over the feedback
		// screen.
		AppConfig.getInstance().handler.obtainMessage(1055,
				"{\"en\":\"INV\",\"data\":{\"name\":\"Rui Costa\",\"t_id\":\"t9\",\"nid\":\"n1\",\"index\":\"2\"}}").sendToTarget();
		device.run(200);
		// The inviter's surname is cut to its initial in the request text.
		assertEquals("Rui C. request you to join the table", ((TextView) device.front.findViewById(R.id.request_text)).getText().toString());
		assertTrue(device.tap("accept_request", 1000));
		// Accepting sends JTB for table t9 and DUN with notification id n1, then hides the panel.
		assertEquals("t9", sent(device, "JTB", 1).getString("t_id"));
		assertEquals("n1", sent(device, "DUN", 1).getString("nid"));
		assertFalse(device.front.findViewById(R.id.request_frame).isShown());
	}

	@Test
	public void facebookPlayerLogsOutToTheLoginButtons() throws Exception {
		// Read while logging in, and cleared in stop.
		System.setProperty("facebook.test.id", "1001");
		Device device = settings("facebook.json", "facebook_btn");
		assertEquals("Logout", ((Button) device.front.findViewById(R.id.fb_btn)).getText().toString());
		// The button is at the end of the list: the user scrolls down to it once the list shows.
		View list = device.front.findViewById(R.id.scroll_view);
		assertTrue(device.runUntil(() -> list.getHeight() > 0, 2000));
		// Scrolling brings the button at the end of the list within reach of the tap.
		list.scrollTo(0, 1000);
		assertTrue(device.tap("fb_btn", 1000));
		assertTrue(device.runUntil(() -> device.front instanceof LoginActivity, 5000));
		assertTrue(device.runUntil(() -> device.front.findViewById(R.id.login_frame).isShown(), 5000));
		// Logging out clears the stored id and login type.
		assertEquals("", PreferenceManager.getId());
		assertEquals("", PreferenceManager.getLoginType());
	}
}
