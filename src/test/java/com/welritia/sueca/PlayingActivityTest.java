/*
 * Robolectric tests that join a Sueca table through a local GameServer and check dealing, card
 * play, scores, leaving and end-of-game screens against the reply file. login starts the server
 * from a reply name under the replies folder or from an absolute path, then taps the guest login.
 * playNow and joinTable take the lobby to the table and wait for the hand, trump and turn. play
 * taps a card twice, and sent searches what the server received. table() writes a temp copy of
 * table.json with one piece of text swapped, so one test can change a single reply.
 */
package com.welritia.sueca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.widget.TextView;

import com.utils.PreferenceManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayingActivityTest {

	private GameServer server;

	private Device login(String replies) throws Exception {
		// A temp file from table() has an absolute path and is used as it is; a bare name such as
		// "table.json" becomes "src/test/resources/replies/table.json".
		server = GameServer.start(new File(replies).isAbsolute() ? replies : "src/test/resources/replies/" + replies, 0);
		// Set before the login screen launches so the app connects to this server.
		System.setProperty("sueca.server.live", server.url());
		Device device = new Device();
		device.launch(LoginActivity.class);
		assertTrue(device.tap("guest_btn", 10000));
		return device;
	}

	/** Plays now from the lobby and returns the table that opens. */
	private PlayingActivity playNow(Device device) throws Exception {
		assertTrue(device.runUntil(() -> device.front instanceof DashBoard, 15000));
		PreferenceManager.setPlayn(true);
		assertTrue(device.tap("btn_playnow", 5000));
		assertTrue(device.runUntil(() -> device.front instanceof PlayingActivity, 10000));
		return (PlayingActivity) device.front;
	}

	/** Logs in, plays now from the lobby and waits until the hand is dealt, trump shown and it is the player's turn. */
	private PlayingActivity joinTable(Device device) throws Exception {
		PlayingActivity table = playNow(device);
		// Each of the three views must show: the hand, the trump icon and the player's turn
		// indicator.
		assertTrue(device.runUntil(() -> shown(table, R.id.my_card_2) && shown(table, R.id.hukum_icon)
				&& shown(table, R.id.bottom_user_prgoress), 15000));
		return table;
	}

	private static boolean shown(PlayingActivity table, int id) {
		// Throws NullPointerException if the id is not in the table's views, so only use it with
		// ids the table layout has.
		return table.findViewById(id).isShown();
	}

	private static String text(PlayingActivity table, int id) {
		return ((TextView) table.findViewById(id)).getText().toString();
	}

	private void play(Device device, PlayingActivity table, int card) throws Exception {
		// The first tap raises the card, the second plays it.
		assertTrue(device.tap(table.findViewById(card), 5000));
		// The short runs give the raise and then the played move time to take effect before the
		// next step.
		device.run(200);
		assertTrue(device.tap(table.findViewById(card), 5000));
		device.run(500);
	}

	private boolean sent(String event, String card) {
		// toArray takes a snapshot, so packets the server adds during the loop are not iterated.
		for (String packet : server.received.toArray(new String[0])) {
			// Both parts must sit in the same packet: sent("MOVE", "\"card\":\"S-14-0\"") needs a
			// packet containing "en":"MOVE" and that card text.
			if (packet.contains("\"en\":\"" + event + "\"") && packet.contains(card)) {
				return true;
			}
		}
		return false;
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void playNowDealsATrickAndShowsTheResult() throws Exception {
		Device device = login("table.json");
		PlayingActivity table = joinTable(device);
		assertEquals("Rui", text(table, R.id.right_user_name));
		assertEquals("Ana", text(table, R.id.top_user_name));
		assertEquals("Luis", text(table, R.id.left_user_name));
		// The third card slot stays hidden for the hand this reply deals.
		assertFalse(shown(table, R.id.my_card_3));

		play(device, table, R.id.my_card_1);
		assertTrue(device.runUntil(() -> sent("MOVE", "\"card\":\"S-14-0\""), 2000));
		assertTrue(device.runUntil(() -> shown(table, R.id.bottom_card) && shown(table, R.id.left_card)
				&& shown(table, R.id.top_card) && shown(table, R.id.right_card), 5000));
		// The trick result arrives after all four cards show; team one's score becomes 21 and the
		// player gains one star.
		assertTrue(device.runUntil(() -> text(table, R.id.team_one_score).equals("21"), 5000));
		assertEquals("1", text(table, R.id.bottom_user_star_count));

		// The round result comes as a dialog, checked once it is showing.
		assertTrue(device.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 8000));
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("Congratulations!\nYou Won this round.", ((TextView) result.findViewById(R.id.win_loss_text)).getText().toString());
		assertEquals("21", ((TextView) result.findViewById(R.id.point_score_team1)).getText().toString());
	}

	@Test
	public void leavingTheTableSendsTheLeaveAndReturnsToTheLobby() throws Exception {
		Device device = login("table.json");
		PlayingActivity table = joinTable(device);
		assertTrue(device.tap("back_btn", 2000));
		// The table ignores a tap within a second of the one before.
		long menuShown = SystemClock.elapsedRealtime();
		assertTrue(device.runUntil(() -> SystemClock.elapsedRealtime() - menuShown > 1000, 5000));
		assertTrue(device.tap("exit_icon", 2000));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to quit?", ((TextView) exit.findViewById(R.id.message)).getText().toString());
		assertTrue(device.tap(exit.findViewById(R.id.button1), 5000));
		// The confirmed quit must send BL for table t1 before the lobby returns.
		assertTrue(device.runUntil(() -> sent("BL", "\"t_id\":\"t1\""), 2000));
		assertTrue(device.runUntil(() -> device.front instanceof DashBoard, 5000));
		assertTrue(table.isFinishing());
		// Rui's chat line at the table left a bubble timer; it ends with the table.
		assertTrue(device.runUntil(() -> table.isDestroyed(), 2000));
		assertNull(table.bubbleTimer);
	}

	/** table.json with one part of its replies changed, in a file of its own. */
	private static String table(String part, String changed) throws Exception {
		// Every occurrence of part is replaced; if none is present, the copy matches table.json.
		Path replies = Files.createTempFile("table", ".json");
		String table = new String(Files.readAllBytes(Paths.get("src/test/resources/replies/table.json")), StandardCharsets.UTF_8);
		Files.write(replies, table.replace(part, changed).getBytes(StandardCharsets.UTF_8));
		return replies.toString();
	}

	@Test
	public void aDealThatNamesNoDealerStillTurnsTheTrumpAndGivesTheTurn() throws Exception {
		// The waits inside joinTable are the checks: with the dealer field removed, the trump and
		// turn must still arrive.
		joinTable(login(table("\"dealer\": 4, ", "")));
	}

	@Test
	public void aTurnThatComesWhileTheGameIsInTheBackgroundIsNotified() throws Exception {
		// The turn comes a while after the deal, once the player has gone home.
		Device device = login(table("3000,", "8000,"));
		PlayingActivity table = playNow(device);
		assertTrue(device.runUntil(() -> shown(table, R.id.hukum_icon), 10000));
		// The trump is shown but the turn has not come yet, so the turn lands while in the
		// background.
		assertFalse(shown(table, R.id.bottom_user_prgoress));
		device.home();
		NotificationManager notifications = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification must appear for the turn.
		assertTrue(device.runUntil(() -> shadowOf(notifications).size() == 1, 5000));
		Notification turn = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Take your turn...", shadowOf(turn).getContentText().toString());
	}

	@Test
	public void aRejoinedTableOnlyPlaysACardOfTheLedSuit() throws Exception {
		Device device = login("rejoin.json");
		assertTrue(device.runUntil(() -> device.front instanceof PlayingActivity, 15000));
		PlayingActivity table = (PlayingActivity) device.front;
		assertTrue(device.runUntil(() -> shown(table, R.id.my_card_2), 5000));
		// A rejoin restores the scores and the card already on the table without a new deal.
		assertEquals("11", text(table, R.id.team_one_score));
		assertEquals("4", text(table, R.id.team_two_score));
		assertTrue(shown(table, R.id.left_card));
		assertTrue(shown(table, R.id.hukum_icon));

		// A K card was led and the hand holds one, so the S ace may not be played.
		play(device, table, R.id.my_card_1);
		play(device, table, R.id.my_card_2);
		// Only the second card's move is sent; the first tap pair must send nothing.
		assertTrue(device.runUntil(() -> sent("MOVE", "\"card\":\"K-5-0\""), 2000));
		assertFalse(sent("MOVE", "S-14-0"));
	}

	@Test
	public void aGameEndWithAnAdDueShowsTheResultAndItsExitLeavesForTheLobby() throws Exception {
		Device device = login("game_end.json");
		PlayingActivity table = joinTable(device);
		play(device, table, R.id.my_card_1);
		assertTrue(device.runUntil(() -> device.front instanceof GameStatus, 10000));
		GameStatus result = (GameStatus) device.front;
		assertEquals("21", ((TextView) result.findViewById(R.id.point_score_team1)).getText().toString());
		// The exit's leave is answered to the table under the closed result, which leaves for the lobby.
		assertTrue(device.tap("exit", 5000));
		assertTrue(device.runUntil(() -> sent("BL", "\"t_id\":\"t1\""), 2000));
		assertTrue(device.runUntil(() -> device.front instanceof DashBoard, 5000));
		assertTrue(result.isFinishing() && table.isFinishing());
	}
}
