/*
 * Checks the lobby's server link using Social's helpers and MiniGamesTest.count, against servers
 * replaying heartbeat.json or guest.json. The first test sends the user to settings and runs
 * eleven seconds of heartbeats. The second logs in with the network down, enters the dashboard
 * offline, brings the network back and reconnects. It then builds a second Device, which acts as a
 * new process, and checks that this launch goes online by itself.
 */
package com.welritia.sueca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.network.GameSocketManager;
import com.utils.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.GameServer;

/** The lobby's link to the server: heartbeats, and coming back online after playing offline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LobbyConnectionTest {

	private GameServer server;

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void answeredHeartbeatsKeepTheLinkWhileAnotherScreenIsInFront() throws Exception {
		// PING_COUNT 1: the second heartbeat in a row without an answer drops the link.
		Device device = Social.lobby(server = Social.server("heartbeat.json"));
		assertTrue(device.tap("setting_btn", 5000));
		// Eleven real seconds give at least two HB heartbeats while SettingScreen is in front. The
		// link must still be up, with exactly one config request sent in all.
		device.run(11000);
		assertTrue(device.front instanceof SettingScreen);
		assertTrue(MiniGamesTest.count(server, "\"en\":\"HB\"") >= 2);
		assertTrue(GameSocketManager.isSocketConnected());
		assertEquals(1, MiniGamesTest.count(server, "\"en\":\"config\""));
	}

	@Test
	public void aLobbyThatWentOfflineLogsInAgainAndTheNextLaunchIsOnline() throws Exception {
		server = Social.server("guest.json");
		Device device = new Device();
		PreferenceManager.setLoginType("guest");
		ConnectivityManager network = (ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved so the same network can be restored later.
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		device.launch(LoginActivity.class);
		// button2 of the offline dialog chooses offline play.
		assertTrue(device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button2), 5000));
		assertTrue(device.runUntil(() -> device.front instanceof DashBoard, 5000));

		shadowOf(network).setActiveNetworkInfo(online);
		assertTrue(device.tap("connect_layout", 5000));
		// Tapping connect_layout logs in again: an SP request goes out and the connect bar hides.
		assertTrue(device.runUntil(() -> Social.sent(server, "\"en\":\"SP\"") && !device.front.findViewById(R.id.connect_layout).isShown(), 10000));
		assertEquals("online_mode", PreferenceManager.getConnectionType());

		// Cleared under the list's own lock, so only the second launch's requests are counted
		// below.
		synchronized (server.received) {
			server.received.clear();
		}
		// The new Device resets in-memory state as a new process would, but stored preferences
		// remain. That launch must reach the dashboard online, send FBB and hide the connect bar.
		Device next = new Device();
		next.launch(LoginActivity.class);
		assertTrue(next.runUntil(() -> next.front instanceof DashBoard && Social.sent(server, "\"en\":\"FBB\""), 15000));
		assertFalse(next.front.findViewById(R.id.connect_layout).isShown());
	}
}
