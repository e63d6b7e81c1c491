/*
 * Tests the lobby's table list and private table screens against a local GameServer, plus the game
 * result, level-up and level-info screens built directly from packets. lobby() starts the server
 * with a replies file, points the app at it and logs in as a guest or, when facebook.test.id is
 * set, through Facebook, ending on DashBoard. sent() then reads back what the app sent, and
 * fromServer() injects packets the server would push unasked. The result and level tests use no
 * server, so the teardown has to cope with none, and it clears the Facebook property so it cannot
 * leak into later tests.
 */
package com.welritia.sueca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import com.utils.AppConfig;
import com.utils.PreferenceManager;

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

/**
 * Robolectric runs every test on a landscape screen of 1280 by 720 dp at mdpi, and NATIVE graphics
 * mode has views drawn by Android's real graphics code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TablesAndLevelsTest {

	private GameServer server;

	@After
	public void stop() {
		// System properties outlive a test in the same JVM, so an id left set would make the next
		// lobby() tap facebook_btn instead of guest_btn.
		System.clearProperty("facebook.test.id");
		// server stays null in tests that build a screen without lobby(), such as the game status
		// and level ones.
		if (server != null) {
			server.stop();
		}
	}

	private Device lobby(String replies) throws Exception {
		// Port 0 is passed to start, and the URL the server then reports is given to the app
		// through sueca.server.live before the login screen is launched.
		server = GameServer.start("src/test/resources/replies/" + replies, 0);
		System.setProperty("sueca.server.live", server.url());
		Device device = new Device();
		device.launch(LoginActivity.class);
		// A set facebook.test.id logs in through facebook_btn; without it the login goes through
		// guest_btn.
		assertTrue(device.tap(System.getProperty("facebook.test.id") == null ? "guest_btn" : "facebook_btn", 10000));
		assertTrue(device.runUntil(() -> device.front instanceof DashBoard, 15000));
		return device;
	}

	/** The lobby's table list, opened past the offer that the first tap shows. */
	private Device tableList() throws Exception {
		Device device = lobby("table_list.json");
		// The first tap is expected to bring up an offer dialog; it is dismissed with nothanks and
		// the device runs 1500 before the second tap, which is the one that opens PlayOnTable.
		assertTrue(device.tap("btn_select_table", 5000));
		assertTrue(device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.nothanks), 5000));
		device.run(1500);
		assertTrue(device.tap("btn_select_table", 5000));
		assertTrue(device.runUntil(() -> device.front instanceof PlayOnTable, 5000));
		return device;
	}

	private JSONObject sent(Device device, String event, int n) throws Exception {
		// The closing quote keeps the match exact: for MT the needle is "en":"MT", which an MTI
		// packet does not contain.
		String en = "\"en\":\"" + event + "\"";
		// The event name is the assertion message, so a timeout after 3000 names the missing
		// packet; only the count of matches is waited for, not their order.
		assertTrue(event, device.runUntil(() -> new ArrayList<String>(server.received).stream().filter(p -> p.contains(en)).count() >= n, 3000));
		// Returns the data object of the n-th matching packet in arrival order, e.g. n 2 skips the
		// first MTI and returns the second; get() cannot fail here because at least n matches were
		// just seen.
		return new JSONObject(new ArrayList<String>(server.received).stream().filter(p -> p.contains(en)).skip(n - 1).findFirst().get()).getJSONObject("data");
	}

	@Test
	public void tableListAsksForTablesAndJoiningOneOpensTheGame() throws Exception {
		Device device = tableList();
		// Opening the list is expected to send one MTI asking for speed 0; the fast-table test
		// reads the second MTI, which asks for speed 1.
		assertEquals(0, sent(device, "MTI", 1).getInt("speed"));
		ListView list = (ListView) device.front.findViewById(R.id.table_list);
		// table_list.json gives two tables; the second row is expected as Pro with 5,000, its
		// value grouped with a comma, and selecting it sends MT with cid c5000.
		assertTrue(device.runUntil(() -> list.getChildCount() == 2, 5000));
		View pro = list.getChildAt(1);
		assertEquals("Pro", ((TextView) pro.findViewById(R.id.name)).getText().toString());
		assertEquals("5,000", ((TextView) pro.findViewById(R.id.value)).getText().toString());
		assertTrue(device.tap(pro.findViewById(R.id.select), 5000));
		JSONObject move = sent(device, "MT", 1);
		assertEquals("c5000", move.getString("cid"));
		assertTrue(device.runUntil(() -> device.front instanceof PlayingActivity, 5000));
		// The game screen gets the join reply as DATA, which must include the table id t42.
		assertTrue(device.front.getIntent().getStringExtra("DATA").contains("t42"));
	}

	/** A packet that the server sends by itself, handed to the screen in front as the socket does. */
	private void fromServer(Device device, int code, String packet) throws Exception {
		// obtainMessage puts code in what and the packet in obj; running the device 200 afterwards
		// lets the main looper deliver it before the test checks the screen.
		AppConfig.getInstance().handler.obtainMessage(code, packet).sendToTarget();
		device.run(200);
	}

	@Test
	public void privateTableIsCreatedWithTheChosenAmountAndSpeed() throws Exception {
		System.setProperty("facebook.test.id", "1001");
		Device device = lobby("private_table.json");
		assertTrue(device.tap("btn_private_table", 5000));
		assertTrue(device.runUntil(() -> device.front instanceof PrivateTable, 5000));
		((SeekBar) device.front.findViewById(R.id.loading_slider)).setProgress(2);
		// Slider position 2 is expected to show 2,000 chips, the same amount that reaches PRTB as
		// bv 2000.
		assertEquals("2,000", ((TextView) device.front.findViewById(R.id.chips_value)).getText().toString());
		// Tapping fast_text is expected to make PRTB carry speed 1.
		assertTrue(device.tap("fast_text", 1000));
		device.run(1600);
		assertTrue(device.tap("create_table", 1000));
		JSONObject create = sent(device, "PRTB", 1);
		assertEquals(2000, create.getInt("bv"));
		assertEquals(1, create.getInt("speed"));
		// mode S and the IsPrivate extra on the game screen are the other values a created private
		// table is expected to carry.
		assertEquals("S", create.getString("mode"));
		assertTrue(device.runUntil(() -> device.front instanceof PlayingActivity, 5000));
		assertTrue(device.front.getIntent().getBooleanExtra("IsPrivate", false));
	}

	@Test
	public void invitationOnThePrivateTableScreenJoinsThatTable() throws Exception {
		System.setProperty("facebook.test.id", "1001");
		Device device = lobby("private_table.json");
		assertTrue(device.tap("btn_private_table", 5000));
		assertTrue(device.runUntil(() -> device.front instanceof PrivateTable, 5000));
		// Code 1055 carries an INV invitation; the screen is expected to show it in request_frame
		// with the sender's name cut to first name and initial, Rui Costa becoming Rui C.
		fromServer(device, 1055, "{\"en\":\"INV\",\"data\":{\"name\":\"Rui Costa\",\"t_id\":\"p88\",\"nid\":\"n5\",\"index\":\"3\"}}");
		assertTrue(device.front.findViewById(R.id.request_frame).isShown());
		assertEquals("Rui C. request you to join the table", ((TextView) device.front.findViewById(R.id.request_text)).getText().toString());
		// Accepting sends JTB for the invited table p88 and seat 3, then DUN with the invitation's
		// nid n5, and opens the game.
		assertTrue(device.tap("accept_request", 1000));
		JSONObject join = sent(device, "JTB", 1);
		assertEquals("p88", join.getString("t_id"));
		assertEquals(3, join.getInt("index"));
		assertEquals("n5", sent(device, "DUN", 1).getString("nid"));
		assertTrue(device.runUntil(() -> device.front instanceof PlayingActivity, 5000));
	}

	@Test
	public void guestsAreAskedToLogInWithFacebookInsteadOfCreating() throws Exception {
		// Without facebook.test.id the login is a guest, whose private table screen offers the
		// Facebook login in place of the create button; isShown also requires every ancestor to be
		// visible.
		Device device = lobby("table_list.json");
		assertTrue(device.tap("btn_private_table", 5000));
		assertTrue(device.runUntil(() -> device.front instanceof PrivateTable, 5000));
		assertTrue(device.front.findViewById(R.id.facebook_linear).isShown());
		assertFalse(device.front.findViewById(R.id.create_table).isShown());
	}

	@Test
	public void gameStatusShowsTheWinnersFirst() throws Exception {
		// No server or login here: GameStatus is built straight from a WOG result, so server stays
		// null for the teardown.
		Device device = new Device();
		// g2 is the winner, so its players Rui and Eva fill the first two slots; in g1, guest1
		// shows as "Guest 1." and c1, which has no un, shows as Comp.
		String result = "{\"en\":\"WOG\",\"data\":{\"game\":\"over\",\"time\":9000,\"win\":\"g2\",\"result\":{"
				+ "\"g1\":{\"trp\":\"1\",\"rp\":\"40\",\"user\":[{\"id\":\"guest1\",\"un\":\"Guest 1\",\"pp\":\"\"},{\"id\":\"c1\"}]},"
				+ "\"g2\":{\"trp\":\"4\",\"rp\":\"80\",\"user\":[{\"id\":\"u2\",\"un\":\"Rui\",\"pp\":\"\"},{\"id\":\"u3\",\"un\":\"Eva\",\"pp\":\"\"}]}}}}";
		device.front = Robolectric.buildActivity(GameStatus.class, new Intent(device.app, GameStatus.class).putExtra("DATA", result)
				.putExtra("My", 1).putExtra("Table", "t42").putExtra("isShowDoublePay", false)).setup().get();
		assertEquals("Rui", text(device, R.id.user_name1));
		assertEquals("Eva", text(device, R.id.user_name2));
		assertEquals("Guest 1.", text(device, R.id.user_name3));
		assertEquals("Comp", text(device, R.id.user_name4));
		// Team 1 is the winning g2, whose trp 4 is its rubber score, and team 2 is g1 with rp 40
		// as its points.
		assertEquals("4", text(device, R.id.rubber_score_team1));
		assertEquals("40", text(device, R.id.point_score_team2));
		// time 9000 in the packet is expected to read as 8 seconds on the countdown within 3000 of
		// running.
		assertTrue(device.runUntil(() -> text(device, R.id.timer_text).equals("New game start in 8 seconds"), 3000));
	}

	@Test
	public void offlineGameStatusPutsTheOpponentsFirstAfterALoss() throws Exception {
		Device device = new Device();
		// Offline results use myTeam and oppoTeam; win 0 is a loss here, so the opponents Evander
		// and Fenella take the first slots, the player's team the last two, and team 1's points
		// are oppoTeam's rp 90.
		String result = "{\"data\":{\"game\":\"over\",\"win\":0,\"result\":{"
				+ "\"myTeam\":{\"MyUN\":\"Ana\",\"TopUN\":\"Cora\",\"TopImage\":1,\"trp\":\"0\",\"rp\":\"30\"},"
				+ "\"oppoTeam\":{\"LeftUN\":\"Evander\",\"LeftImage\":3,\"RightUN\":\"Fenella\",\"RightImage\":4,\"trp\":\"4\",\"rp\":\"90\"}}}}";
		device.front = Robolectric.buildActivity(GameStatus.class, new Intent(device.app, GameStatus.class).putExtra("DATA", result)
				.putExtra("isOffline", true)).setup().get();
		assertEquals("Evander", text(device, R.id.user_name1));
		assertEquals("Fenella", text(device, R.id.user_name2));
		assertEquals("Ana", text(device, R.id.user_name3));
		assertEquals("Cora", text(device, R.id.user_name4));
		assertEquals("90", text(device, R.id.point_score_team1));
		// An offline result is expected to show no countdown to a new game.
		assertFalse(device.front.findViewById(R.id.timer_text).isShown());
	}

	@Test
	public void levelUpShowsTheNewLevelAndClosesByItself() throws Exception {
		Device device = new Device();
		// p_l_name, c_l_name and n_l_name fill the from, current and next level labels, and bonus
		// 2000 fills the congratulation line as 2,000.
		String levelUp = "{\"en\":\"LC\",\"data\":{\"lc\":1,\"level\":3,\"c_l_name\":\"Gold\",\"l_p\":5,\"chips\":25000,"
				+ "\"p_l_name\":\"Silver\",\"n_l_name\":\"Platinum\",\"bonus\":2000,\"n_l_points\":40}}";
		device.front = Robolectric.buildActivity(LevelUp.class, new Intent(device.app, LevelUp.class).putExtra("DATA", levelUp)).setup().get();
		assertEquals("Silver", text(device, R.id.level_from));
		assertEquals("Gold", text(device, R.id.label_text));
		assertEquals("Platinum", text(device, R.id.level_to));
		assertEquals("Congratulations! You won 2,000 Chips.", text(device, R.id.text));
		// The screen is also expected to store level 3 from the packet in PreferenceManager.
		assertEquals(3, PreferenceManager.getLevel());
		// The screen closes without any input; the test allows 9000 for it to finish.
		assertTrue(device.runUntil(() -> device.front.isFinishing(), 9000));
	}

	@Test
	public void levelInfoShowsThePlayersLevelAndTheNext() throws Exception {
		Device device = new Device();
		// Level and progress are stored before the screen is built, and it is expected to show
		// level 2 as Silver, Gold as the next and 60 as 60%.
		PreferenceManager.setLevel(2);
		PreferenceManager.setLevelProgress(60);
		device.front = Robolectric.buildActivity(LevelInfo.class, new Intent(device.app, LevelInfo.class).putExtra("IsFromPlaying", false)).setup().get();
		assertEquals("Silver", text(device, R.id.first_level_txt));
		assertEquals("Gold", text(device, R.id.next_level_txt));
		assertEquals("60%", text(device, R.id.percentage_box));
	}

	@Test
	public void fastTablesAreAskedForAndAJoinWithoutChipsOffersChips() throws Exception {
		Device device = tableList();
		// Runs 1500 before the speed tap, as tableList() does between its two taps.
		device.run(1500);
		assertTrue(device.tap("fast_text", 1000));
		// The second MTI, after the one sent on opening the list, asks for speed 1.
		assertEquals(1, sent(device, "MTI", 2).getInt("speed"));
		// Code 1042 carries an MT error, which is expected to open the Out of Chips dialog.
		fromServer(device, 1042, "{\"en\":\"MT\",\"err\":true}");
		assertEquals("Out of Chips", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void privateTableErrorsShowTheServersMessage() throws Exception {
		System.setProperty("facebook.test.id", "1001");
		Device device = lobby("private_table.json");
		assertTrue(device.tap("btn_private_table", 5000));
		assertTrue(device.runUntil(() -> device.front instanceof PrivateTable, 5000));
		// Both errors come in on code 1049; errcode 5 shows the server's msg in a dialog without
		// button2, while errcode 1111 opens Out of Chips instead.
		fromServer(device, 1049, "{\"en\":\"PRTB\",\"err\":true,\"errcode\":5,\"title\":\"Sorry\",\"msg\":\"Table limit reached\"}");
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals("Table limit reached", ((TextView) error.findViewById(R.id.message)).getText().toString());
		assertFalse(error.findViewById(R.id.button2).isShown());
		fromServer(device, 1049, "{\"en\":\"PRTB\",\"err\":true,\"errcode\":1111,\"title\":\"Sorry\",\"msg\":\"No chips\"}");
		assertEquals("Out of Chips", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
	}

	/**
	 * Reads the text of a TextView on the screen in front; an id that is not found or not a
	 * TextView ends in an exception.
	 */
	private static String text(Device device, int id) {
		return ((TextView) device.front.findViewById(id)).getText().toString();
	}
}
