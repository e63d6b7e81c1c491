/*
 * Robolectric tests for the weekly winner bonus, the weekly contest leaderboard and its refusal
 * alerts, and the lucky winner reward. The server and lobby come from Social's helpers or
 * MiniGamesTest.login, and stop() shuts the server down after each test. Each test checks a
 * screen's text and the JSON that the app sent.
 */
package com.welritia.sueca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WinnersTest {

	private GameServer server;

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void theWeeksWinnerCollectsTheBonusInTheLobby() throws Exception {
		server = Social.server("weekly.json");
		Device device = new Device();
		device.launch(LoginActivity.class);
		assertTrue(device.tap("guest_btn", 10000));
		assertTrue(device.runUntil(() -> device.front instanceof WeeklyWinners, 15000));
		// The winner screen shows the bonus amount that the weekly reply gives.
		assertEquals("1,500", ((TextView) device.front.findViewById(R.id.tv_chips)).getText().toString());
		assertTrue(device.tap("collect1", 5000));
		// The collect must send CWWB with isChip 0 before the confirmation message is read.
		assertTrue(device.runUntil(() -> Social.sent(server, "\"en\":\"CWWB\"", "\"isChip\":0"), 5000));
		TextView message = (TextView) Social.dialog(device, R.id.message).findViewById(R.id.message);
		assertEquals("You have collected 1,500 chips.", message.getText().toString());
	}

	@Test
	public void theWeeklyContestShowsThisWeeksLeaders() throws Exception {
		Device device = Social.lobby(server = Social.server("social.json"));
		// WeeklyContest is built directly and set as the front screen, so the Device helpers act
		// on it.
		device.front = Robolectric.buildActivity(WeeklyContest.class, new Intent(device.app, WeeklyContest.class)).setup().get();
		// The leaders' texts are joined and matched as one string: rank, name and chips for each
		// leader, then the guest's own entry.
		assertTrue(device.runUntil(() -> Social.texts(device.front.findViewById(R.id.main_frame)).contains("1 First 9,000 2 Second 8,000 3 Third 7,000 Guest 1. 1,200"), 5000));
		assertTrue(Social.sent(server, "\"en\":\"WWN\"", "\"Filter\":\"cw\""));
	}

	@Test
	public void aRefusedRankingAlertsOnceForEachWeek() throws Exception {
		Device device = Social.lobby(server = Social.server("refusals.json"));
		device.front = Robolectric.buildActivity(WeeklyContest.class, new Intent(device.app, WeeklyContest.class)).setup().get();
		// The first refusal alert's button leads to a request for last week's ranking (Filter lw).
		assertTrue(device.tap(Social.dialog(device, R.id.button1).findViewById(R.id.button1), 5000));
		assertTrue(device.runUntil(() -> Social.sent(server, "\"en\":\"WWN\"", "\"Filter\":\"lw\""), 5000));
		assertTrue(device.tap(Social.dialog(device, R.id.button1).findViewById(R.id.button1), 5000));
		device.run(2000);
		// After both alerts are dismissed, no further message shows.
		assertEquals("", Social.message());
		// Exactly two WWN requests, one per week, show that each refusal alerts only once.
		assertEquals(2L, MiniGamesTest.count(server, "\"en\":\"WWN\""));
	}

	@Test
	public void theLuckyWinnersShareCollectsTheReward() throws Exception {
		Device device = MiniGamesTest.login(server = Social.server("lucky.json"));
		assertTrue(device.runUntil(() -> device.front instanceof Lucky_winner_ownuser, 15000));
		assertEquals("2,000", ((TextView) device.front.findViewById(R.id.total_collect_txt)).getText().toString());
		assertTrue(device.tap("button_frm_collect_share", 5000));
		// Collecting the share reward sends CR with the guest's uid.
		assertTrue(device.runUntil(() -> Social.sent(server, "\"en\":\"CR\"", "\"uid\":\"guest1\""), 5000));
	}
}
