/*
 * Exercises the lobby's buddies screen against a server replaying social.json or refusals.json.
 * The Social helpers count list rows, read their texts, find dialogs and match what the app sent
 * by its event name en and fields such as uid and bdid. Each test taps buddies_btn and waits for
 * the list to fill before acting on a row, since rows only exist once the server's reply arrives.
 * The server is stored in the field as it is created so that stop() can end it.
 */
package com.welritia.sueca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
public class BuddiesTest {

	private GameServer server;

	@After
	public void stop() {
		// Every test here assigns server, so unlike AlertsTest there is no null check.
		server.stop();
	}

	@Test
	public void buddiesListShowsTheServersBuddies() throws Exception {
		Device device = Social.lobby(server = Social.server("social.json"));
		assertTrue(device.tap("buddies_btn", 5000));
		// social.json yields two buddies. The list is requested with an AFI event.
		assertTrue(device.runUntil(() -> Social.rows(device.front, R.id.buddies_list) == 2, 10000));
		String shown = Social.texts(device.front.findViewById(R.id.buddies_list));
		assertTrue(shown, shown.contains("Bruno 2,500") && shown.contains("Carla 700"));
		assertTrue(Social.sent(server, "\"en\":\"AFI\""));
	}

	@Test
	public void aChatMessageToABuddyGoesOutAndShows() throws Exception {
		Device device = Social.lobby(server = Social.server("social.json"));
		assertTrue(device.tap("buddies_btn", 5000));
		assertTrue(device.runUntil(() -> Social.rows(device.front, R.id.buddies_list) == 2, 10000));
		// send_msg on the first row opens a chat dialog that loads the buddy's earlier greeting.
		assertTrue(device.tap(Social.row(device, R.id.buddies_list, 0).findViewById(R.id.send_msg), 5000));
		Dialog chat = Social.dialog(device, R.id.lvMessages);
		assertTrue(device.runUntil(() -> Social.texts(chat.findViewById(R.id.lvMessages)).contains("Bruno Hi Guest"), 5000));
		((EditText) chat.findViewById(R.id.etChatMessage)).setText("Ready to play?");
		assertTrue(device.tap(chat.findViewById(R.id.btnSend), 5000));
		assertTrue(device.runUntil(() -> Social.texts(chat.findViewById(R.id.lvMessages)).contains("Me Ready to play?"), 5000));
		// The message shows locally as "Me …" and goes out as a PRC event addressed to u2.
		assertTrue(device.runUntil(() -> Social.sent(server, "\"en\":\"PRC\"", "\"tu\":\"u2\"", "\"m\":\"Ready to play?\""), 5000));
		assertTrue(device.tap(chat.findViewById(R.id.btnClose), 5000));
		// Waits after closing before reopening. Reopening shows the same Dialog instance, and its
		// message list then holds a single entry.
		device.run(1500);
		assertTrue(device.tap(Social.row(device, R.id.buddies_list, 0).findViewById(R.id.send_msg), 5000));
		assertTrue(device.runUntil(() -> chat.isShowing(), 5000));
		assertEquals(1, ((ListView) chat.findViewById(R.id.lvMessages)).getAdapter().getCount());
	}

	@Test
	public void aBuddysProfileRemovesAndBlocksThem() throws Exception {
		Device device = Social.lobby(server = Social.server("social.json"));
		assertTrue(device.tap("buddies_btn", 5000));
		assertTrue(device.runUntil(() -> Social.rows(device.front, R.id.buddies_list) == 2, 10000));
		// The avatar opens ProfileScreen, which asks for u2 with UPIT; the button reads Remove
		// Buddy once the profile shows a buddy.
		assertTrue(device.tap(Social.row(device, R.id.buddies_list, 0).findViewById(R.id.image), 5000));
		assertTrue(device.runUntil(() -> device.front instanceof ProfileScreen, 5000));
		TextView buddy = (TextView) device.front.findViewById(R.id.add_friend);
		assertTrue(device.runUntil(() -> buddy.getText().toString().equals("Remove Buddy"), 5000));
		assertTrue(Social.sent(server, "\"en\":\"UPIT\"", "\"uid\":\"u2\""));
		assertTrue(device.tap(buddy, 5000));
		// The label flips at once, before the RB request is even checked for.
		assertEquals("Add as a Friend", buddy.getText().toString());
		assertTrue(device.runUntil(() -> Social.sent(server, "\"en\":\"RB\"", "\"uid\":\"guest1\"", "\"bdid\":\"u2\""), 5000));
		device.run(1500);
		// On this profile the logout view blocks the user: its label turns to Unblock and a BU
		// event goes out.
		assertTrue(device.tap("logout", 5000));
		assertEquals("Unblock", ((TextView) device.front.findViewById(R.id.logout_text)).getText().toString());
		assertTrue(device.runUntil(() -> Social.sent(server, "\"en\":\"BU\"", "\"uid\":\"guest1\"", "\"bdid\":\"u2\""), 5000));
	}

	@Test
	public void deletingFromAFilteredListRemovesThatBuddy() throws Exception {
		Device device = Social.lobby(server = Social.server("social.json"));
		assertTrue(device.tap("buddies_btn", 5000));
		assertTrue(device.runUntil(() -> Social.rows(device.front, R.id.buddies_list) == 2, 10000));
		((EditText) device.front.findViewById(R.id.search)).setText("Carla");
		// Filtering to Carla leaves her as row 0. Deleting that row must remove u3 and not the
		// first buddy of the full list.
		assertTrue(device.runUntil(() -> Social.rows(device.front, R.id.buddies_list) == 1, 5000));
		assertTrue(device.tap(Social.row(device, R.id.buddies_list, 0).findViewById(R.id.delete), 5000));
		// button1 of the confirmation dialog confirms the removal.
		assertTrue(device.tap(Social.dialog(device, R.id.button1).findViewById(R.id.button1), 5000));
		assertTrue(device.runUntil(() -> Social.sent(server, "\"en\":\"RB\"", "\"bdid\":\"u3\""), 5000));
	}

	@Test
	public void anEmptyListShowsTheNoDataText() throws Exception {
		Device device = Social.lobby(server = Social.server("social.json"));
		assertTrue(device.tap("buddies_btn", 5000));
		assertTrue(device.runUntil(() -> Social.rows(device.front, R.id.buddies_list) == 2, 10000));
		// The blocked tab asks with BUI. With nobody blocked, the list hides and the no-data text
		// shows instead.
		assertTrue(device.tap("blocked", 5000));
		TextView noData = (TextView) device.front.findViewById(R.id.no_data);
		assertTrue(device.runUntil(() -> noData.isShown(), 5000));
		assertEquals("Oops no data available !", noData.getText().toString());
		assertFalse(device.front.findViewById(R.id.buddies_list).isShown());
		assertTrue(Social.sent(server, "\"en\":\"BUI\""));
	}

	@Test
	public void aRefusedRemovalKeepsTheBuddy() throws Exception {
		// refusals.json gives one buddy and refuses the removal. The message appears, the row
		// stays and the screen stays open.
		Device device = Social.lobby(server = Social.server("refusals.json"));
		assertTrue(device.tap("buddies_btn", 5000));
		assertTrue(device.runUntil(() -> Social.rows(device.front, R.id.buddies_list) == 1, 10000));
		assertTrue(device.tap(Social.row(device, R.id.buddies_list, 0).findViewById(R.id.delete), 5000));
		assertTrue(device.tap(Social.dialog(device, R.id.button1).findViewById(R.id.button1), 5000));
		assertTrue(device.runUntil(() -> Social.message().equals("Buddie not removed"), 5000));
		assertTrue(Social.sent(server, "\"en\":\"RB\"", "\"uid\":\"guest1\"", "\"bdid\":\"u2\""));
		assertEquals(1, Social.rows(device.front, R.id.buddies_list));
		assertFalse(device.front.isFinishing());
	}
}
