/*
 * Drives the login, alert and maintenance screens through a Device, checking dialog texts, which
 * buttons show and the screens they lead to. Tests that need the network start a GameServer that
 * replays a replies file, and point the app at it through the sueca.server.live property before
 * LoginActivity launches. The After hook stops that server. Taps that end the app's process go
 * through tapQuitting, so the JVM running the tests goes on.
 */
package com.welritia.sueca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.utils.AppConfig;
import com.utils.PreferenceManager;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AlertsTest {

	/**
	 * Set only by tests that talk to a server; the alert and maintenance tests leave it null,
	 * which is why stop() checks it.
	 */
	private GameServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Port 0 lets the server take any free port. Its url goes into the property before the login
	 * screen is launched.
	 */
	private Device start(String replies) throws Exception {
		server = GameServer.start(replies, 0);
		System.setProperty("sueca.server.live", server.url());
		Device device = new Device();
		device.launch(LoginActivity.class);
		return device;
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Runs the tap, which ends the app's process; the process is kept for the test. */
	private static void tapQuitting(View view) {
		// Allows every permission check so the test itself keeps working, but turns any
		// System.exit into a SecurityException carrying the exit status, which the catch below
		// swallows.
		SecurityManager none = new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(none);
		try {
			view.performClick();
			// Reached only when the click returned without trying to exit.
			fail("the process did not end");
		} catch (SecurityException expected) {
		} finally {
			// Removed in finally, whether or not the click tried to exit, so later tests run
			// without it.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void forcedUpdateOffersOnlyTheDownload() throws Exception {
		Device device = start("src/test/resources/replies/update_forced.json");
		assertTrue(device.tap("guest_btn", 10000));
		assertTrue(device.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("Mandatory Version Available", text(update, R.id.title));
		// A hidden button2 means the user has no way to skip a forced update.
		assertFalse(update.findViewById(R.id.button2).isShown());
		// Half a second with the dialog up must send nothing at all to the server.
		device.run(500);
		assertTrue(server.received.isEmpty());
		tapQuitting(update.findViewById(R.id.button1));
		// The download button opens the store page for this package and also kills the process.
		Intent store = shadowOf(device.app).getNextStartedActivity();
		assertEquals("market://details?id=com.welritia.sueca", store.getDataString());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void newerVersionCanBeSkippedIntoTheLobby() throws Exception {
		Device device = start("src/test/resources/replies/update_optional.json");
		assertTrue(device.tap("guest_btn", 10000));
		assertTrue(device.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("New Version Available", text(update, R.id.title));
		// button2, hidden in the forced case, skips the update, and the guest login carries on to
		// DashBoard.
		assertTrue(device.tap(update.findViewById(R.id.button2), 5000));
		assertTrue(device.runUntil(() -> device.front instanceof DashBoard, 15000));
	}

	@Test
	public void storedSessionWithoutInternetOffersOfflinePlay() throws Exception {
		// No server is started here: a stored guest login plus no active network makes the login
		// screen show the offline dialog as soon as it opens.
		Device device = new Device();
		PreferenceManager.setLoginType("guest");
		shadowOf((ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		device.launch(LoginActivity.class);
		Dialog offline = ShadowDialog.getLatestDialog();
		assertTrue(offline.isShowing());
		assertEquals("It seems like your internet is Disconnected", text(offline, R.id.message));
		// button1 leaves the dialog showing; only button2 moves on to offline play.
		assertTrue(device.tap(offline.findViewById(R.id.button1), 5000));
		assertTrue(offline.isShowing());
		assertTrue(device.tap(offline.findViewById(R.id.button2), 5000));
		assertTrue(device.runUntil(() -> device.front instanceof DashBoard, 5000));
		assertEquals("offline_mode", PreferenceManager.getConnectionType());
	}

	@Test
	public void moreGamesListKeepsTheGamesNotInstalled() throws Exception {
		// The port is reserved first because the replies file must hold the more-games url before
		// the server reads it. The socket is closed again so the server can bind that same port.
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		String guest = new String(Files.readAllBytes(Path.of("src/test/resources/replies/guest.json")), "UTF-8");
		Path replies = Files.createTempFile("moregames", ".json");
		replies.toFile().deleteOnExit();
		// Adds an ANDROID_MORE_GAME url ahead of PRIVATE_SLOT, and a /moregames reply ahead of
		// /chooseServer. The reply lists two games: one with this app's own package and one with
		// another package.
		Files.write(replies, guest.replace("\"PRIVATE_SLOT\"", "\"ANDROID_MORE_GAME\": \"http://127.0.0.1:" + port + "/moregames\", \"PRIVATE_SLOT\"")
				.replace("{\"/chooseServer\"", "{\"/moregames\": {\"games\": [{\"n\": \"Sueca\", \"i\": \"a.png\", \"pn\": \"com.welritia.sueca\"},"
						+ " {\"n\": \"Bisca\", \"i\": \"b.png\", \"pn\": \"com.example.bisca\"}]}, \"/chooseServer\"").getBytes("UTF-8"));
		server = GameServer.start(replies.toString(), port);
		System.setProperty("sueca.server.live", server.url());
		Device device = new Device();
		device.launch(LoginActivity.class);
		assertTrue(device.tap("guest_btn", 10000));
		AppConfig config = AppConfig.getInstance();
		// Of the two games, only Bisca, whose package is not this app, may stay in the list.
		assertTrue(device.runUntil(() -> config.moreGamesList.size() == 1, 10000));
		assertEquals("Bisca", config.moreGamesList.get(0).get(config.nameColumn));
	}

	/**
	 * Builds AlertBox directly rather than through launch. Its title, message and button text are
	 * filed under AppConfig's own keys, and Code selects the behaviour.
	 */
	private Device alert(int code) throws Exception {
		Device device = new Device();
		AppConfig config = AppConfig.getInstance();
		HashMap<String, String> data = new HashMap<String, String>();
		data.put(config.titleKey, "Anyone Home?");
		data.put(config.messageKey, "You were away for long time. Click Reconnect to get back to the game.");
		data.put(config.buttonKey, "Reconnect");
		device.front = Robolectric.buildActivity(AlertBox.class, new Intent(device.app, AlertBox.class).putExtra("Code", code).putExtra("DATA", data)).setup().get();
		return device;
	}

	@Test
	public void idleAlertLogsOutToTheLoginScreen() throws Exception {
		// Code 2012 is the idle alert. Its button ends the process, starts LoginActivity and marks
		// the disconnect as manual.
		Device device = alert(2012);
		assertEquals("Anyone Home?", ((TextView) device.front.findViewById(R.id.title)).getText().toString());
		assertEquals("Reconnect", ((TextView) device.front.findViewById(R.id.button)).getText().toString());
		tapQuitting(device.front.findViewById(R.id.button));
		assertEquals(LoginActivity.class.getName(), shadowOf(device.app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(AppConfig.isManualDisconnect());
	}

	@Test
	public void alertOfAnotherCodeOnlyCloses() throws Exception {
		// With code 2005, inviteSent is expected true once the alert is open. The button then only
		// finishes the screen, clears inviteSent and starts nothing.
		Device device = alert(2005);
		assertTrue(AppConfig.getInstance().inviteSent);
		assertTrue(device.tap("button", 5000));
		assertTrue(device.front.isFinishing());
		assertFalse(AppConfig.getInstance().inviteSent);
		assertEquals(null, shadowOf(device.app).getNextStartedActivity());
	}

	@Test
	public void maintenanceCountsDownToTheLoginScreen() throws Exception {
		Device device = new Device();
		// DATA is the countdown in seconds: 2 shows 00:02, then 00:01 about a second later, and at
		// zero the login screen opens. A value of 0 shows "shortly" instead of a time.
		device.front = Robolectric.buildActivity(Maintenance.class, new Intent(device.app, Maintenance.class).putExtra("DATA", 2)).setup().get();
		TextView countdown = (TextView) device.front.findViewById(R.id.text3);
		assertEquals("Sueca Game wil be up in 00:02", countdown.getText().toString());
		assertTrue(device.runUntil(() -> countdown.getText().toString().endsWith("00:01"), 3000));
		assertTrue(device.runUntil(() -> device.front instanceof LoginActivity, 3000));
		device.front = Robolectric.buildActivity(Maintenance.class, new Intent(device.app, Maintenance.class).putExtra("DATA", 0)).setup().get();
		assertEquals("Sueca Game wil be up in shortly", ((TextView) device.front.findViewById(R.id.text3)).getText().toString());
	}
}
