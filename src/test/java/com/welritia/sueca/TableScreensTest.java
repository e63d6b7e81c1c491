/*
 * Drives three screens that the game table opens, each started straight from an intent carrying
 * the extras the table would pass, on top of a guest lobby served by a local GameServer that
 * replays social.json. open() builds the server and the lobby, keeps the server for the @After
 * shutdown and brings the chosen activity to the front. Each test then taps that screen's views
 * and checks, through Social.sent, the packets the server received. The chat and gift screens are
 * expected to finish themselves after sending, while the invite screen answers with a dialog.
 */
package com.welritia.sueca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/** The social screens that the game table opens, with the extras that it passes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TableScreensTest {

	private GameServer server;

	@After
	public void stop() {
		// server is assigned only inside open, so every test here has to open a screen before this
		// teardown runs.
		server.stop();
	}

	private Device open(Class<? extends Activity> screen, Intent intent) throws Exception {
		Device device = Social.lobby(server = Social.server("social.json"));
		// setClass points the test's extras-only intent at the screen, and setup() takes the
		// activity through create, start and resume so its views exist before the test reads them.
		device.front = Robolectric.buildActivity(screen, intent.setClass(device.app, screen)).setup().get();
		return device;
	}

	@Test
	public void theTableChatShowsTheHistoryAndSendsAQuickMessage() throws Exception {
		ArrayList<HashMap<String, String>> history = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> line = new HashMap<String, String>();
		line.put("name", "Bruno");
		line.put("msg", "Good luck");
		history.add(line);
		// The history is a list of name/msg maps passed as DATA; its one entry is expected to
		// render as "Bruno: Good luck".
		Device device = open(ChatScreen.class, new Intent().putExtra("DATA", history));
		assertTrue(device.runUntil(() -> Social.texts(device.front.findViewById(R.id.chat_list)).equals("Bruno: Good luck"), 5000));
		GridView quick = (GridView) device.front.findViewById(R.id.chat_grid);
		// The quick-message grid is expected to hold one button, whose tap sends a public CM
		// packet with msg Hi and leaves the screen finishing.
		assertTrue(device.runUntil(() -> quick.getChildCount() == 1, 5000));
		assertTrue(device.tap(quick.getChildAt(0).findViewById(R.id.button), 5000));
		assertTrue(device.runUntil(() -> Social.sent(server, "\"en\":\"CM\"", "\"msg\":\"Hi\"", "\"type\":\"public\""), 5000));
		assertTrue(device.front.isFinishing());
	}

	@Test
	public void theChosenGiftGoesToThePlayer() throws Exception {
		// DATA is the receiver's id, which comes back as rid u2 in the SG packet, and USERNAME
		// fills the "For Bruno" line.
		Device device = open(TableGift.class, new Intent().putExtra("DATA", "u2").putExtra("USERNAME", "Bruno"));
		GridView gifts = (GridView) device.front.findViewById(R.id.grid_gift);
		assertTrue(device.runUntil(() -> gifts.getChildCount() == 2, 5000));
		assertEquals("For Bruno", ((TextView) device.front.findViewById(R.id.text_for_user)).getText().toString());
		// Picking the second gift is expected to show its price, 250, on send_gift and to send it
		// as giftid g2 from the guest's id guest1.
		assertTrue(device.tap(gifts.getChildAt(1).findViewById(R.id.image), 5000));
		assertEquals("250", ((TextView) device.front.findViewById(R.id.send_gift)).getText().toString());
		assertTrue(device.tap("send_gift", 5000));
		assertTrue(device.runUntil(() -> device.front.isFinishing(), 5000));
		assertTrue(Social.sent(server, "\"en\":\"SG\"", "\"uid\":\"guest1\"", "\"rid\":\"u2\"", "\"giftid\":\"g2\"", "\"type\":\"private\""));
	}

	@Test
	public void onlineFriendsAreInvitedToTheSeat() throws Exception {
		// INDEX 2 is the seat that ITJT carries back as index 2, and bdids holds the id of the
		// only friend listed, u2 for Bruno.
		Device device = open(InviteFriends.class, new Intent().putExtra("Facebook", false).putExtra("INDEX", 2));
		assertTrue(device.runUntil(() -> Social.rows(device.front, R.id.list_view) == 1, 5000));
		assertTrue(Social.texts(device.front.findViewById(R.id.list_view)).startsWith("Bruno"));
		assertTrue(device.tap("invite", 5000));
		TextView message = (TextView) Social.dialog(device, R.id.message).findViewById(R.id.message);
		assertEquals("Your friends are invited", message.getText().toString());
		assertTrue(Social.sent(server, "\"en\":\"ITJT\"", "\"bdids\":[\"u2\"]", "\"index\":2"));
	}
}
