/*
 * Tests the chip and coin stores against a replay server loaded with store.json, with lobby,
 * dialog, text and count shared from MiniGamesTest. store reaches the lobby, opens a store by its
 * button and waits for its pack grid. stop resets the billing stub's paid purchase, which a test
 * may set, and stops the server after each test. The purchase tests check that a cancelled or
 * refused purchase leaves chips or coins as they were and sends no HP packet.
 */
package com.welritia.sueca;

import static com.welritia.sueca.MiniGamesTest.count;
import static com.welritia.sueca.MiniGamesTest.dialog;
import static com.welritia.sueca.MiniGamesTest.lobby;
import static com.welritia.sueca.MiniGamesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.GridView;

import com.android.vending.billing.IInAppBillingService;
import com.utils.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StoreTest {

	/**
	 * The same purchase data goes to the billing stub and comes back in the result intent.
	 */
	static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"productId\":\"chips_5000\",\"purchaseToken\":\"token1\"}";
	static final String SIGNATURE = "c2lnbmVkIGJ5IG5vIGtleQ==";

	private GameServer server;

	/** Opens a store from the lobby and waits for its pack list. */
	private Device store(String button, int packs) throws Exception {
		server = GameServer.start("src/test/resources/replies/store.json", 0);
		Device device = lobby(server);
		assertTrue(device.tap(button, 5000));
		// The grid must exist and have laid out at least one pack, and then 500 ms more are run
		// before returning.
		assertTrue(device.runUntil(() -> device.front.findViewById(packs) instanceof GridView
				&& ((GridView) device.front.findViewById(packs)).getChildCount() > 0, 10000));
		device.run(500);
		return device;
	}

	@After
	public void stop() {
		// Clears the paid purchase so the next test's billing stub starts unpaid.
		IInAppBillingService.Stub.setPaid(null, null, null);
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void chipStoreListsTheServersPacks() throws Exception {
		Device device = store("chip_btn", R.id.chips_list);
		GridView packs = device.front.findViewById(R.id.chips_list);
		assertEquals(2, packs.getChildCount());
		// Pack amounts are shown grouped, so 5000 reads "5,000".
		assertEquals("5,000", text(packs.getChildAt(0), R.id.chips_text));
		assertEquals("In $ 0.99", text(packs.getChildAt(0), R.id.price));
		assertEquals("20,000", text(packs.getChildAt(1), R.id.chips_text));
		assertEquals("Up to 10% OFF! Grab it Now!", text(device.front, R.id.buy_chips_text));
	}

	@Test
	public void cancelledPurchaseLeavesTheChips() throws Exception {
		Device device = store("chip_btn", R.id.chips_list);
		// No paid purchase is set here, so buying does not go through and the failure message
		// shows.
		assertTrue(device.tap("chipsContainer", 5000));
		assertTrue(device.runUntil(() -> text(dialog(), R.id.message).startsWith("Your chips could not be added."), 5000));
		assertEquals(10000, PreferenceManager.getChips());
		assertEquals("10,000", text(device.front, R.id.chips_text));
		assertEquals(0, count(server, "\"en\":\"HP\""));
	}

	@Test
	public void paidPurchaseWhoseSignatureFailsTheAppsKeyIsRefused() throws Exception {
		// The pending intent the stub hands out as the buy screen.
		PendingIntent buyScreen = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
				new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE);
		IInAppBillingService.Stub.setPaid(buyScreen, PURCHASE, SIGNATURE);
		Device device = store("coin_btn", R.id.coin_listview);
		assertTrue(device.tap("price", 5000));
		assertTrue(device.runUntil(() -> shadowOf(device.front).getLastIntentSenderRequest() != null, 5000));
		// The store starts the buy screen with request code 10001, which the result below answers.
		assertEquals(10001, shadowOf(device.front).getLastIntentSenderRequest().requestCode);
		Intent paid = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", PURCHASE)
				.putExtra("INAPP_DATA_SIGNATURE", SIGNATURE);
		// Delivers a paid result that carries the same data and signature.
		shadowOf(device.front).callOnActivityResult(10001, Activity.RESULT_OK, paid);
		device.run(500);
		assertNotNull(dialog());
		assertTrue(text(dialog(), R.id.message).startsWith("Your chips could not be added."));
		// The purchase is refused, so the coins stay at 5 and no HP packet goes out.
		assertEquals(5, PreferenceManager.getCoins());
		assertEquals(0, count(server, "\"en\":\"HP\""));
	}
}
