/*
 * Drives the lobby's social lists end to end. Each test starts a scripted game server from a reply
 * file through Social.server and logs into the lobby with Social.lobby. It then taps a lobby
 * button and waits for the list rows to load before checking the shown text and the packets the
 * server received. Every test assigns the server field in its first statement, so stop can shut
 * that server down after each test. All waits go through Device.runUntil with a millisecond limit,
 * because the lists fill from server replies after the tap returns.
 */
package com.welritia.sueca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/**
 * The fixed landscape 1280 by 720 mdpi screen and native graphics give views real sizes and
 * visibility, which the isShown checks and row counts rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LobbyListsTest {

	private GameServer server;

	@After
	public void stop() {
		// Runs after every test and stops the server that the test's first statement assigned.
		server.stop();
	}

	@Test
	public void theLeaderboardShowsThePodiumAndTheRanks() throws Exception {
		Device device = Social.lobby(server = Social.server("social.json"));
		assertTrue(device.tap("leader_btn", 5000));
		// The list holds only the ranks below the podium, here rank 4 and the player's own row, so
		// two rows are expected while the top three show in their own username views.
		assertTrue(device.runUntil(() -> Social.rows(device.front, R.id.leader_list) == 2, 10000));
		// The podium puts first place in the middle view username2, second in username1 and third
		// in username3, so the id order differs from the rank order.
		assertEquals("First", ((TextView) device.front.findViewById(R.id.username2)).getText().toString());
		assertEquals("Second", ((TextView) device.front.findViewById(R.id.username1)).getText().toString());
		assertEquals("Third", ((TextView) device.front.findViewById(R.id.username3)).getText().toString());
		String ranks = Social.texts(device.front.findViewById(R.id.leader_list));
		assertTrue(ranks, ranks.startsWith("4 Fourth") && ranks.contains("Me Guest 1"));
		// The leaderboard request must carry both the global filter and the WLB type.
		assertTrue(Social.sent(server, "\"en\":\"LB\"", "\"Filter\":\"global\"", "\"type\":\"WLB\""));
	}

	@Test
	public void acceptingABuddyRequestFromTheNotificationsAddsTheBuddy() throws Exception {
		Device device = Social.lobby(server = Social.server("social.json"));
		// The badges show the counts of the server's NOF.
		assertTrue(device.runUntil(() -> device.front.findViewById(R.id.noti_text).isShown(), 5000));
		// With social.json the badge reads 3, matching the three notification rows listed after
		// the tap.
		assertEquals("3", ((TextView) device.front.findViewById(R.id.noti_text)).getText().toString());
		assertTrue(device.tap("notification_btn", 5000));
		assertTrue(device.runUntil(() -> Social.rows(device.front, R.id.list_view) == 3, 10000));
		String shown = Social.texts(device.front.findViewById(R.id.list_view));
		assertTrue(shown, shown.contains("Duarte sent a buddy request") && shown.contains("Eva invited you on private table (bv: 100)."));
		// Row 0 is the buddy request; its accept button answers it, and a dialog holding a message
		// view confirms the result.
		assertTrue(device.tap(Social.row(device, R.id.list_view, 0).findViewById(R.id.accept), 5000));
		Dialog reply = Social.dialog(device, R.id.message);
		assertEquals("Duarte is now your buddy", ((TextView) reply.findViewById(R.id.message)).getText().toString());
		// Accepting sends the AB packet for buddy u4 and the DUN packet for notification n1, and
		// the list then drops from three rows to two.
		assertTrue(Social.sent(server, "\"en\":\"AB\"", "\"bdid\":\"u4\""));
		assertTrue(Social.sent(server, "\"en\":\"DUN\"", "\"nid\":\"n1\""));
		assertTrue(device.runUntil(() -> Social.rows(device.front, R.id.list_view) == 2, 5000));
	}

	@Test
	public void replyingToAChatNotificationSendsAPrivateMessage() throws Exception {
		Device device = Social.lobby(server = Social.server("social.json"));
		assertTrue(device.tap("notification_btn", 5000));
		assertTrue(device.runUntil(() -> Social.rows(device.front, R.id.list_view) == 3, 10000));
		// Row 2 is the chat notification; its accept button opens MessageScreen with that
		// conversation's earlier messages.
		assertTrue(device.tap(Social.row(device, R.id.list_view, 2).findViewById(R.id.accept), 5000));
		assertTrue(device.runUntil(() -> device.front instanceof MessageScreen, 5000));
		// Comparing the whole text pins both the order of the two earlier messages and that
		// nothing else is listed.
		assertTrue(device.runUntil(() -> Social.texts(device.front.findViewById(R.id.message_list)).equals("Carla : Hi Carla : Free tonight?"), 5000));
		((EditText) device.front.findViewById(R.id.edit_chat)).setText("Yes");
		assertTrue(device.tap("send", 5000));
		// Sending keeps the chat open, with the message added.
		assertTrue(device.runUntil(() -> Social.texts(device.front.findViewById(R.id.message_list)).equals("Carla : Hi Carla : Free tonight? Me : Yes"), 5000));
		assertTrue(device.front instanceof MessageScreen);
		// The reply goes out as a private CM packet addressed to u3 and carrying the typed text.
		assertTrue(Social.sent(server, "\"en\":\"CM\"", "\"rid\":\"u3\"", "\"msg\":\"Yes\"", "\"type\":\"private\""));
	}

	@Test
	public void theInboxListsConversationsAndRepliesInOne() throws Exception {
		Device device = Social.lobby(server = Social.server("social.json"));
		assertTrue(device.tap("message_img", 5000));
		// social.json holds one conversation; its go button opens the chat in a dialog rather than
		// a new screen.
		assertTrue(device.runUntil(() -> Social.rows(device.front, R.id.listView1) == 1, 10000));
		assertTrue(Social.texts(device.front.findViewById(R.id.listView1)).contains("Bruno : See you at the table"));
		assertTrue(device.tap(Social.row(device, R.id.listView1, 0).findViewById(R.id.go_btn), 5000));
		Dialog chat = Social.dialog(device, R.id.lvMessages);
		assertTrue(device.runUntil(() -> Social.texts(chat.findViewById(R.id.lvMessages)).contains("Bruno Hi Guest"), 5000));
		// Opening the conversation requests its thread with a GCTH packet for user u2.
		assertTrue(Social.sent(server, "\"en\":\"GCTH\"", "\"fu\":\"u2\""));
	}

	@Test
	public void noNotificationsShowTheNoDataText() throws Exception {
		// With refusals.json the notifications screen lists nothing, so it shows its no_data view
		// and has zero rows.
		Device device = Social.lobby(server = Social.server("refusals.json"));
		assertTrue(device.tap("notification_btn", 5000));
		assertTrue(device.runUntil(() -> device.front instanceof Notifications && device.front.findViewById(R.id.no_data).isShown(), 10000));
		assertEquals(0, Social.rows(device.front, R.id.list_view));
	}
}
