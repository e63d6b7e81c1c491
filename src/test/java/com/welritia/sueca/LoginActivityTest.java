/*
 * Tests the login screen against a scripted game server. start loads a reply file, points the app
 * at the server through the sueca.server.live system property and launches LoginActivity. Each
 * test then taps a login button and checks which screen the app reaches and what the server
 * received. stop clears the Facebook test id and stops the server only if start created one.
 */
package com.welritia.sueca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.utils.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LoginActivityTest {

	private GameServer server;

	private Device start(String replies) throws Exception {
		server = GameServer.start("src/test/resources/replies/" + replies, 0);
		// The property is set before the activity launches, so the app already has this server's
		// address when it starts.
		System.setProperty("sueca.server.live", server.url());
		Device device = new Device();
		device.launch(LoginActivity.class);
		return device;
	}

	@After
	public void stop() {
		// Clearing the test id keeps one test's Facebook user out of the tests that follow.
		System.clearProperty("facebook.test.id");
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void guestLoginOpensTheLobbyWithTheServersPlayer() throws Exception {
		Device device = start("guest.json");
		assertTrue(device.tap("guest_btn", 10000));
		assertTrue(device.runUntil(() -> device.front instanceof DashBoard, 15000));
		// The chip count arrives after the lobby opens, so it is waited for; guest.json gives
		// 10,000, shown with a comma grouping.
		assertTrue(device.runUntil(() -> ((Button) device.front.findViewById(R.id.chip_btn)).getText().toString().equals("10,000"), 5000));
		assertEquals("Guest 1", ((TextView) device.front.findViewById(R.id.profile_name)).getText().toString());
		assertEquals("guest1", PreferenceManager.getId());
		// The first packet the server receives is the config request.
		assertTrue(server.received.get(0).contains("\"en\":\"config\""));
	}

	@Test
	public void facebookLoginOfTheTestUserOpensTheLobbyWithThatUser() throws Exception {
		System.setProperty("facebook.test.id", "1001");
		System.setProperty("facebook.test.name", "Ana Silva");
		System.setProperty("facebook.test.email", "ana@example.com");
		Device device = start("facebook.json");
		assertTrue(device.tap("facebook_btn", 10000));
		assertTrue(device.runUntil(() -> device.front instanceof DashBoard, 15000));
		assertEquals("Ana Silva", ((TextView) device.front.findViewById(R.id.profile_name)).getText().toString());
		// The login packet is the second one received, after config, and carries the test id and
		// the FB login type.
		String login = server.received.get(1);
		assertTrue(login, login.contains("\"en\":\"SP\"") && login.contains("\"fid\":\"1001\"") && login.contains("\"ult\":\"FB\""));
	}

	@Test
	public void maintenanceOpensTheMaintenanceScreenWithItsCountdown() throws Exception {
		Device device = start("maintenance.json");
		assertTrue(device.tap("guest_btn", 10000));
		assertTrue(device.runUntil(() -> device.front instanceof Maintenance, 10000));
		// Only the start of the countdown is checked, up to the leading digit of its minutes,
		// because the seconds keep ticking while the test waits.
		assertTrue(((TextView) device.front.findViewById(R.id.text3)).getText().toString().startsWith("Sueca Game wil be up in 02:0"));
		// The maintenance screen is reached without any packet being sent to the server.
		assertTrue(server.received.isEmpty());
	}

	@Test
	public void cancelledFacebookLoginLeavesTheLoginButtons() throws Exception {
		Device device = start("guest.json");
		assertTrue(device.tap("facebook_btn", 10000));
		// No test id is set, so the Facebook login never completes; two seconds pass to let any
		// late result arrive before the login frame is checked.
		device.run(2000);
		assertTrue(device.front instanceof LoginActivity);
		assertTrue(device.front.findViewById(R.id.login_frame).isShown());
		assertTrue(server.received.isEmpty());
	}
}
