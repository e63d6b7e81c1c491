/*
 * Drives the offline Sueca table under Robolectric on a simulated clock and checks its scoring and
 * play rules. play moves the clock one 15 ms frame at a time and runs the device. After each
 * frame, count scores a trick the first time the table shows four cards in it, adding its points
 * to ours or theirs. Those totals are then compared with the labels and result dialog the table
 * shows. One test plays a whole hand by tapping, one deals while the table is paused, one plants a
 * known deal through the table's handler, and one calls GameState's point and rank methods
 * directly.
 */
package com.welritia.sueca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ComponentName;
import android.os.SystemClock;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.welritia.cards.GameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayingOfflineTest {

	/** Ranks from strongest to weakest, and the points of each (Sueca: A 11, 7 10, K 4, J 3, Q 2). */
	private static final List<String> RANKS = Arrays.asList("14", "7", "13", "11", "12", "6", "5", "4", "3", "2");
	/**
	 * POINTS[i] is the value of the rank at RANKS index i. The five scoring ranks give 11 + 10 + 4
	 * + 3 + 2 = 30 a suit, so a 40-card deck holds 120.
	 */
	private static final int[] POINTS = { 11, 10, 4, 3, 2, 0, 0, 0, 0, 0 };

	private Device device;
	private PlayingOffline table;
	/** Points of the tricks taken so far by bottom and top (ours) and by right and left (theirs). */
	private int ours, theirs;
	/**
	 * True while the last trick seen had four cards. It is kept across play calls, so a trick that
	 * stays full over many frames, or over two calls, is counted once.
	 */
	private boolean counted;

	@Before
	public void device() throws Exception {
		device = new Device();
	}

	/**
	 * Runs the table, its clock a frame (15 ms) ahead a step, until the condition holds or the table's time is
	 * up, counting each full trick by the rules.
	 */
	private boolean play(BooleanSupplier condition, long millis) throws Exception {
		// The deadline is on the Robolectric clock, which moves only through advanceBy, so 15000
		// ms allows about 1000 frames however long they take in real time.
		long end = SystemClock.uptimeMillis() + millis;
		while (!condition.getAsBoolean() && SystemClock.uptimeMillis() < end) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(15));
			device.run(1);
			ArrayList<String> trick = table.gameState.trickCards;
			if (trick.size() == 4 && !counted) {
				count(trick, table.gameState.leadSeat, table.gameState.trumpSuit);
			}
			// The flag resets only once the trick holds fewer than four cards, which arms counting
			// for the next full one.
			counted = trick.size() == 4;
		}
		return condition.getAsBoolean();
	}

	/**
	 * The first card starts as the winner, then each card in play order is checked against the
	 * current winner while every card's points are added.
	 */
	private void count(List<String> trick, int leader, String trump) {
		int best = 0, points = 0;
		for (int i = 0; i < 4; i++) {
			// Cards read "suit-rank-0", so split puts the suit at [0] and the rank at [1].
			String[] card = trick.get(i).split("-"), top = trick.get(best).split("-");
			// A card of the winner's suit wins if its rank comes earlier in RANKS, and a card of
			// any other suit wins only if it is trump. With trump K and the trick S-14, S-2, F-5,
			// K-2, best stays 0 through the low spade and the off-suit five, then K-2 makes it 3.
			if (card[0].equals(top[0]) ? RANKS.indexOf(card[1]) < RANKS.indexOf(top[1]) : card[0].equals(trump)) {
				best = i;
			}
			points += POINTS[RANKS.indexOf(card[1])];
		}
		// Play goes bottom 1, right 2, top 3, left 4; bottom and top are one team.
		if ((leader - 1 + best) % 2 == 0) {
			// The winner sits at leader + best, wrapped round 1..4, and is on our side exactly
			// when leader - 1 + best is even. For the trick above led by top (3), 3 - 1 + 3 = 5 is
			// odd, so its 11 points go to theirs.
			ours += points;
		} else {
			theirs += points;
		}
	}

	/**
	 * True only when both table flags are set, which the tests take as bottom's turn.
	 */
	private boolean myTurn() {
		return table.autoPlay2 && table.allowInput;
	}

	/** Taps a hand card twice (select, then play). */
	private void tap(String card) throws Exception {
		// Hand views are named from my_card_1, so the card's 0-based index in handCards is shifted
		// by one. Each tap waits up to a second for the view.
		String view = "my_card_" + (table.gameState.handCards.indexOf(card) + 1);
		assertTrue(device.tap(view, 1000));
		assertTrue(device.tap(view, 1000));
	}

	/**
	 * Takes the first card of the led suit, or else the first card in hand, so taps follow suit
	 * whenever they can.
	 */
	private String legalCard() {
		for (String card : table.gameState.handCards) {
			if (card.startsWith(table.gameState.leadSuit)) {
				return card;
			}
		}
		return table.gameState.handCards.get(0);
	}

	@Test
	public void aHandPlayedByTappingShowsThePointsOfTheTricksTakenThenDealsAgain() throws Exception {
		table = (PlayingOffline) device.launch(PlayingOffline.class);
		// Waits up to 15 s for the deal to finish, marked by hukamIcon showing.
		assertTrue(play(() -> table.hukamIcon.isShown(), 15000));
		assertEquals(10, table.gameState.handCards.size());
		// Together with the ten in hand, this makes the full 40-card deck.
		assertEquals(30, table.gameState.leftCards.size() + table.gameState.topCards.size() + table.gameState.rightCards.size());
		// Only the first ten hand views show.
		assertTrue(table.handCardViews[9].isShown() && !table.handCardViews[10].isShown());
		// Each pass waits up to 30 s for bottom's turn or the end-of-hand frame. It taps while it
		// is bottom's turn and stops once the frame shows or the wait runs out.
		while (play(() -> myTurn() || table.dialogFrame.isShown(), 30000) && myTurn()) {
			tap(legalCard());
		}
		assertTrue(table.dialogFrame.isShown());
		// All 120 points were counted, so no trick was missed or counted twice.
		assertEquals(120, ours + theirs);
		assertEquals("" + ours, table.teamOneScore.getText().toString());
		assertEquals("" + theirs, table.enemyPointsLabel.getText().toString());

		// All 120 points win the whole game at once and open the game's result; otherwise the round's result shows.
		if (ours == 120 || theirs == 120) {
			assertTrue(play(() -> device.front instanceof GameStatus, 5000));
			return;
		}
		// Waits for the latest dialog to be the showing round result, recognised by its
		// win_loss_text view.
		assertTrue(play(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.win_loss_text) != null, 5000));
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals(ours > theirs ? "Congratulations!\nYou Won this round." : ours == theirs ? "Game Tie!\nBetter Luck for Next Time." : "Oops!\nBetter Luck for Next Time.",
				((TextView) result.findViewById(R.id.win_loss_text)).getText().toString());
		assertEquals("" + ours, ((TextView) result.findViewById(R.id.point_score_team1)).getText().toString());
		assertEquals("" + theirs, ((TextView) result.findViewById(R.id.point_score_team2)).getText().toString());

		assertTrue(device.tap(result.findViewById(R.id.ok_button), 5000));
		// OK starts the next hand: at least nine cards are back in hand while the status reads
		// "Dealing cards".
		assertTrue(play(() -> table.gameState.handCards.size() >= 9 && table.statusLabel.getText().toString().equals("Dealing cards"), 5000));

		// Back asks for confirmation, and its button1 leaves the table.
		assertTrue(device.tap("back_btn", 1000));
		assertTrue(device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1), 5000));
		assertTrue(table.isFinishing());
	}

	@Test
	public void aDealWhileTheScreenIsOffStillGivesTheHiddenCardToTheDealer() throws Exception {
		device.inFront(new ComponentName(device.app, PlayingOffline.class));
		// The table is built by hand, not through device.launch, so it can be paused before it
		// handles the deal.
		ActivityController<PlayingOffline> controller = Robolectric.buildActivity(PlayingOffline.class).create().start().postCreate(null).resume();
		table = controller.get();
		// The screen goes off before the first deal is handled.
		controller.pause();
		// The looper runs for a second while paused, yet all 40 cards, the hidden one included,
		// must reach the four hands.
		device.run(1000);
		assertEquals(40, table.gameState.handCards.size() + table.gameState.leftCards.size() + table.gameState.topCards.size()
				+ table.gameState.rightCards.size());
	}

	@Test
	public void aTapMustFollowTheLedSuitAndATrumpTakesTheLedAceWithItsPoints() throws Exception {
		device.inFront(new ComponentName(device.app, PlayingOffline.class));
		// Only create runs here. Any pending 1016 message is removed and the hands replaced before
		// start lets the message sent below be handled.
		ActivityController<PlayingOffline> controller = Robolectric.buildActivity(PlayingOffline.class).create();
		table = controller.get();
		// A known deal in place of the shuffled one: right (the dealer) holds all ten trumps, top
		// leads the spade ace, left can follow only with its two of spades.
		PlayingOffline.handler.removeMessages(1016);
		table.gameState.rightCards.clear();
		// These nine cards plus the hcard below give right its ten.
		table.gameState.rightCards.addAll(Arrays.asList("K-14-0", "K-7-0", "K-13-0", "K-11-0", "K-12-0", "K-6-0", "K-5-0", "K-4-0", "K-3-0"));
		table.gameState.topCards.clear();
		table.gameState.topCards.addAll(Arrays.asList("S-14-0", "S-7-0", "S-13-0", "S-11-0", "S-12-0", "S-6-0", "S-5-0", "S-4-0", "F-14-0", "F-7-0"));
		table.gameState.leftCards.clear();
		table.gameState.leftCards.addAll(Arrays.asList("S-2-0", "F-13-0", "F-11-0", "F-12-0", "F-6-0", "L-14-0", "L-7-0", "L-13-0", "L-11-0", "L-12-0"));
		// Sends dealer 2, sfrom 3, the hidden K-2-0 and bottom's ten cards to the table's handler.
		PlayingOffline.handler.obtainMessage(1016, "{\"en\":\"PC\",\"data\":{\"dealer\":2,\"sfrom\":3,\"hcard\":\"K-2-0\",\"card\":"
				+ "[\"S-3-0\",\"F-5-0\",\"F-4-0\",\"F-3-0\",\"F-2-0\",\"L-6-0\",\"L-5-0\",\"L-4-0\",\"L-3-0\",\"L-2-0\"]}}").sendToTarget();
		controller.start().postCreate(null).resume().visible();
		// The table was not launched through the device, so the device is pointed at it directly.
		device.front = table;

		assertTrue(play(this::myTurn, 30000));
		assertEquals(Arrays.asList("S-14-0", "S-2-0"), table.gameState.trickCards);
		// Bottom holds S-3-0, so F-5-0 does not follow suit. After 1.5 s the card is still in hand
		// and the trick still holds two cards.
		tap("F-5-0");
		// The condition never holds, so play runs the full 1.5 s.
		play(() -> false, 1500);
		assertEquals(10, table.gameState.handCards.size());
		assertEquals(2, table.gameState.trickCards.size());

		tap("S-3-0");
		// The total turns positive once count has scored this trick, which holds the spade ace.
		assertTrue(play(() -> ours + theirs > 0, 10000));
		// Right, playing last, took the ace with a trump.
		assertEquals("K", table.gameState.trickCards.get(3).substring(0, 1));
		assertTrue(play(() -> table.gameState.trickCards.isEmpty(), 5000));
		// Theirs took the trick, so ours stays 0, and the right seat's star count and the enemy
		// label both show theirs.
		assertEquals(0, ours);
		assertEquals("" + theirs, ((TextView) table.findViewById(R.id.right_user_star_count)).getText().toString());
		assertEquals("" + theirs, table.enemyPointsLabel.getText().toString());
		assertEquals("0", table.teamOneScore.getText().toString());
	}

	@Test
	public void cardsCountTheirPointsAndRankAceSevenKingJackQueenWithTrumpAboveTheLedSuit() {
		// GameState is used on its own, with no table.
		GameState state = new GameState(null);
		ArrayList<String> deck = new ArrayList<String>();
		for (String suit : new String[] { "S", "F", "L", "K" }) {
			for (String rank : RANKS) {
				deck.add(suit + "-" + rank + "-0");
			}
		}
		// Every suit and rank once: 4 × 30 = 120.
		assertEquals(120, state.countPoints(deck));
		// 11 + 10 + 4 + 3 + 2 + 0 = 30.
		assertEquals(30, state.countPoints(new ArrayList<String>(Arrays.asList("S-14-0", "F-7-0", "L-13-0", "K-11-0", "S-12-0", "S-6-0"))));

		state.trumpSuit = "K";
		state.leadSuit = "S";
		state.trickCards.addAll(Arrays.asList("S-12-0", "F-14-0", "S-11-0"));
		// The queen and jack follow the lead and the off-suit F-14 does not count, so the jack,
		// earlier in RANKS, is highest.
		assertEquals(11, state.getHighestRank());
		state.trickCards.set(0, "S-7-0");
		// The seven outranks the jack.
		assertEquals(7, state.getHighestRank());
		state.trickCards.add("K-2-0");
		// Any trump beats the led suit, even its lowest card.
		assertEquals(2, state.getHighestRank());
	}
}
