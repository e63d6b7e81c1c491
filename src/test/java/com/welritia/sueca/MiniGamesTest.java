/*
 * Robolectric tests that log in as a guest against a local GameServer fed from a reply file, open
 * each mini game or lobby reward, and check both the screen and the packets the app sent.
 * miniGames, scratch and dailyBonus build on lobby or login, which wait for the LoginActivity and
 * then the DashBoard or bonus screen, and they store the server in the field that stop() shuts
 * down after each test. text() and dialog() give empty or null results instead of throwing, so
 * runUntil conditions can poll them before a screen or dialog exists. count() checks how many sent
 * packets contain a piece of JSON, which makes "sent exactly once" provable.
 */
package com.welritia.sueca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.utils.PreferenceManager;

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
public class MiniGamesTest {

	private GameServer server;

	/** Taps the guest login against the given reply file. */
	static Device login(GameServer server) throws Exception {
		// The app's server address comes from this property, so it is set before the login screen
		// is launched.
		System.setProperty("sueca.server.live", server.url());
		Device device = new Device();
		device.launch(LoginActivity.class);
		assertTrue(device.tap("guest_btn", 10000));
		return device;
	}

	/** Logs in as a guest against the given reply file and returns in the lobby. */
	static Device lobby(GameServer server) throws Exception {
		Device device = login(server);
		assertTrue(device.runUntil(() -> device.front instanceof DashBoard, 15000));
		return device;
	}

	static String text(View root, int id) {
		// Returns "" rather than throwing when the root is null, the id is missing or the view is
		// not a TextView, so a poll can run before its dialog appears.
		View view = root == null ? null : root.findViewById(id);
		return view instanceof TextView ? ((TextView) view).getText().toString() : "";
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The dialog in front, or null. */
	static View dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog that was created but then dismissed or hidden counts as no dialog.
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
	}

	/**
	 * Counts packets, not matches: a packet holding the piece twice counts once, and a piece that
	 * no packet holds gives 0.
	 */
	static long count(GameServer server, String part) {
		// Streaming over a copy of the received list keeps packets that the server adds meanwhile
		// out of the iteration.
		return new ArrayList<String>(server.received).stream().filter(packet -> packet.contains(part)).count();
	}

	private Device miniGames() throws Exception {
		// Kept in the field so stop() can shut it down even when an assertion fails later.
		server = GameServer.start("src/test/resources/replies/minigames.json", 0);
		Device device = lobby(server);
		assertTrue(device.tap("btnMiniGames", 5000));
		assertTrue(device.runUntil(() -> device.front instanceof MiniGame, 5000));
		return device;
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void hiLoGuessGoesOutWithTheRoundsKeyAndShowsTheWin() throws Exception {
		Device device = miniGames();
		assertTrue(device.tap("play_hi_lo", 5000));
		assertTrue(device.tap("da_high_btn", 10000));
		// The chip label reaching 2,000, together with the +1000 animation text, shows that the
		// server's win reply was applied.
		assertTrue(device.runUntil(() -> text(device.front, R.id.da_hilowchiptxt).equals("2,000"), 5000));
		assertEquals("+1000", text(device.front, R.id.da_hilow_animtext));
		// Exactly one HLACT must go out, carrying the high choice and the key the round reply
		// gave.
		assertEquals(1, count(server, "{\"en\":\"HLACT\",\"data\":{\"act\":\"H\",\"key\":\"hl1\"}}"));
	}

	@Test
	public void andarBaharBetDealsUntilTheMatchAndShowsTheWin() throws Exception {
		Device device = miniGames();
		assertTrue(device.tap("play_andar_bahar", 5000));
		// The bet buttons live in a dialog over Andar_Bahar, so the wait needs the activity, a
		// showing dialog and its btn_andar.
		assertTrue(device.runUntil(() -> device.front instanceof Andar_Bahar && dialog() != null
				&& dialog().findViewById(R.id.btn_andar) != null, 10000));
		assertTrue(device.tap(dialog().findViewById(R.id.btn_andar), 5000));
		assertTrue(device.runUntil(() -> text(dialog(), R.id.after_txt).equals("2,000 Chips"), 15000));
		assertEquals("Congratulations!", text(dialog(), R.id.title));
		assertEquals(1, count(server, "{\"en\":\"ABACT\",\"data\":{\"key\":\"ab1\"}}"));
		// A win is reported to the server once, as well as the bet going out once.
		assertEquals(1, count(server, "\"en\":\"ABWIN\""));
	}

	/** Opens a scratch card and scratches the given slot all over. */
	private Device scratch(int slot) throws Exception {
		Device device = miniGames();
		assertTrue(device.tap("play_scratch_game", 5000));
		assertTrue(device.tap("scr_startBtn", 10000));
		// The card key is only set once the server's card reply arrives, so this waits for the
		// real card rather than the empty screen.
		assertTrue(device.runUntil(() -> device.front instanceof ScratchGame && ((ScratchGame) device.front).cardKey.equals("sc1"), 10000));
		// Gives the card time to lay out, so getWidth and getHeight below are not 0.
		device.run(500);
		View card = device.front.findViewById(slot);
		long now = SystemClock.uptimeMillis();
		// Every event shares one timestamp and starts at (2,2), two pixels inside the corner.
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
		// Zigzags down the card in 6 px steps: right edge at y, left edge at y+3; a 30 px high
		// card gets passes at y = 2, 8, 14, 20 and 26.
		for (int y = 2; y < card.getHeight(); y += 6) {
			card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, card.getWidth() - 2, y, 0));
			card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, y + 3, 0));
		}
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 2, card.getHeight() - 2, 0));
		return device;
	}

	@Test
	public void scratchingACardRevealsItsSlotAndOpensTheWin() throws Exception {
		Device device = scratch(R.id.scratch_view2);
		assertTrue(device.runUntil(() -> device.front instanceof EarnFreeChips, 10000));
		assertEquals("Congratulation!\nYou Got 500 Chips", text(device.front, R.id.earn_text2));
		// The second slot's view goes out as index 1 with the card's key.
		assertEquals(1, count(server, "{\"en\":\"SCRES\",\"data\":{\"index\":1,\"key\":\"sc1\"}}"));
	}

	@Test
	public void scratchingALosingSlotLeavesThePlayAgainOfferOnTheCard() throws Exception {
		Device device = scratch(R.id.scratch_view1);
		Activity card = device.front;
		assertTrue(device.runUntil(() -> text(card, R.id.resultwin_lose).equals("Oops!! Better Luck for Next Time!!"), 10000));
		// Waits a further second so that a screen change or finish would already have happened.
		device.run(1000);
		assertTrue(device.front == card && !card.isFinishing());
		assertTrue(card.findViewById(R.id.scr_startBtn).isShown());
		// The card stays open and offers another play on its start button.
		assertEquals("Play for 2", text(card, R.id.scr_txtonbtn));
	}

	@Test
	public void luckyCardClaimSendsThePickedCardAndShowsItUnderMyCards() throws Exception {
		server = GameServer.start("src/test/resources/replies/minigames.json", 0);
		Device device = lobby(server);
		assertTrue(device.tap("luck_card_btn", 5000));
		assertTrue(device.runUntil(() -> text(device.front, R.id.luckydraw_playnow).equals("Get Free Card"), 10000));
		assertTrue(device.tap("rdb_heart", 5000));
		// The jack of hearts lies past the row's visible part: the user swipes the row to it.
		View card = device.front.findViewById(211);
		// The row's views need a width before getLeft can give the scroll position.
		assertTrue(device.runUntil(() -> card.getWidth() > 0, 2000));
		device.front.findViewById(R.id.card_scroller).scrollTo(card.getLeft(), 0);
		assertTrue(device.tap(card, 5000));
		// Leaves time for the selection to settle before claiming.
		device.run(2000);
		assertTrue(device.tap("luckydraw_playnow", 5000));
		// One child in the list means the claimed card was added once.
		assertTrue(device.runUntil(() -> ((LinearLayout) device.front.findViewById(R.id.mycard_list)).getChildCount() == 1, 5000));
		assertTrue(device.front.findViewById(R.id.mycard_list).isShown());
		assertEquals(1, count(server, "{\"en\":\"CLC\",\"data\":{\"uid\":\"guest1\",\"card\":\"l-11\",\"type\":\"n_play\"}}"));
	}

	/** Logs in against the daily bonus replies; the lobby opens the bonus as soon as it shows. */
	private Device dailyBonus() throws Exception {
		server = GameServer.start("src/test/resources/replies/dailybonus.json", 0);
		Device device = login(server);
		// The bonus opens on its own from the lobby, so this waits on the bonus screen instead of
		// DashBoard.
		assertTrue(device.runUntil(() -> device.front instanceof DailyBonus2, 25000));
		return device;
	}

	@Test
	public void dailyBonusCollectCreditsTheServersChipsAndCloses() throws Exception {
		Device device = dailyBonus();
		DailyBonus2 bonus = (DailyBonus2) device.front;
		assertEquals("1,200", text(bonus, R.id.total_bonus_value));
		assertTrue(device.tap("btncollect", 15000));
		assertTrue(device.runUntil(bonus::isFinishing, 10000));
		// The balance is checked both in stored preferences and on the screen's chip label.
		assertEquals(11200, PreferenceManager.getChips());
		assertEquals("11,200", text(bonus, R.id.chip_btn));
		assertEquals(1, count(server, "\"en\":\"DBC\""));
	}

	@Test
	public void dailyBonusClosesWithoutCollecting() throws Exception {
		Device device = dailyBonus();
		Activity bonus = device.front;
		assertTrue(device.tap("close", 5000));
		assertTrue(device.runUntil(() -> device.front instanceof DashBoard, 5000));
		assertTrue(bonus.isFinishing());
		// Closing must not send a collect packet.
		assertEquals(0, count(server, "\"en\":\"DBC\""));
	}

	@Test
	public void rewardedVideoRewardsOnceAndTheServersBonusShows() throws Exception {
		server = GameServer.start("src/test/resources/replies/minigames.json", 0);
		Device device = lobby(server);
		assertTrue(device.tap("btn_earnchip", 5000));
		assertTrue(device.tap(dialog().findViewById(R.id.btnWatchVideo), 5000));
		// The reward dialog replaces its message once the server answers; the wait matches only
		// its start.
		assertTrue(device.runUntil(() -> text(dialog(), R.id.tvMessage).startsWith("500 Chips credited"), 10000));
		assertEquals("Video Rewards", text(dialog(), R.id.tvTitle));
		// The extra three seconds let any repeated reward show up in the count below.
		device.run(3000);
		assertEquals(1, count(server, "\"en\":\"VB\""));
	}
}
