/*
 * Checks BillingHelper's purchase, inventory and consume rules against the IInAppBillingService
 * stub. Robolectric binds the stub under the store's billing component name, so the helper's bind
 * finds it. setUp marks a purchase as paid with StoreTest's purchase data and signature, then
 * waits until setup reports success. Callbacks store their outcome in the shared result, purchase
 * and inventory fields, which the tests poll and read. The paid state is set through a static
 * method on the stub, so it is cleared after every test.
 */
package com.welritia.sueca;

import static com.welritia.sueca.StoreTest.PURCHASE;
import static com.welritia.sueca.StoreTest.SIGNATURE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;

import com.ads.core.AdRewardListener;
import com.ads.core.AsyncTaskHelper;
import com.ads.core.BillingHelper;
import com.ads.core.Purchase;
import com.android.vending.billing.IInAppBillingService;
import com.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The billing rules the store screens rest on, against the store stand-in bound as a device would. */
@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {

	private Device device;
	private BillingHelper billing;
	/**
	 * Written by whichever callback ran last; tests set it back to null before waiting on it.
	 */
	private AsyncTaskHelper result;
	private Purchase purchase;
	private AdRewardListener inventory;

	@Before
	public void setUp() throws Exception {
		device = new Device();
		shadowOf(device.app).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
				new IInAppBillingService.Stub());
		IInAppBillingService.Stub.setPaid(PendingIntent.getActivity(device.app, 0, new Intent("com.android.vending.billing.PURCHASE"),
				PendingIntent.FLAG_IMMUTABLE), PURCHASE, SIGNATURE);
		billing = new BillingHelper(device.app, AppConfig.getInstance().rsaPublicKey);
		// Setup completes on a later looper pass, so the test runs the looper until the callback
		// has fired.
		billing.startSetup(setup -> result = setup);
		assertTrue(device.runUntil(() -> result != null, 5000));
		assertTrue(result.isSuccess());
		result = null;
	}

	@After
	public void unpaid() {
		IInAppBillingService.Stub.setPaid(null, null, null);
	}

	/**
	 * Starts a purchase under request code 10001, then feeds the given result straight to
	 * handleActivityResult. Returns whether the helper took that result as its own.
	 */
	private boolean purchaseResult(int requestCode, int resultCode, Intent data) {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		billing.launchPurchaseFlow(screen, "chips_5000", 10001, (done, bought) -> {
			result = done;
			purchase = bought;
		});
		return billing.handleActivityResult(requestCode, resultCode, data);
	}

	@Test
	public void purchaseResultsPassOnlyWithAVerifiedSignature() {
		Intent paid = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", PURCHASE)
				.putExtra("INAPP_DATA_SIGNATURE", SIGNATURE);
		// Even a complete paid result fails, because its signature does not verify against
		// rsaPublicKey, and no Purchase is passed on.
		assertTrue(purchaseResult(10001, Activity.RESULT_OK, paid));
		assertEquals(BillingHelper.ERROR_VERIFICATION_FAILED, result.getResponse());
		assertNull(purchase);

		// With neither a response code nor a signature the result is ERROR_BAD_RESPONSE. A nonzero
		// code such as 7 passes through unchanged, and a cancel becomes ERROR_USER_CANCELLED.
		assertTrue(purchaseResult(10001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", PURCHASE)));
		assertEquals(BillingHelper.ERROR_BAD_RESPONSE, result.getResponse());

		assertTrue(purchaseResult(10001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 7)));
		assertEquals(7, result.getResponse());

		assertTrue(purchaseResult(10001, Activity.RESULT_CANCELED, new Intent()));
		assertEquals(BillingHelper.ERROR_USER_CANCELLED, result.getResponse());

		result = null;
		// A request code other than the one the purchase started with is not the helper's: it
		// returns false and calls no listener.
		assertFalse(purchaseResult(10002, Activity.RESULT_OK, paid));
		assertNull(result);
	}

	@Test
	public void inventoryLeavesOutAnOwnedItemWhoseSignatureFails() throws Exception {
		billing.queryInventoryAsync((done, owned) -> {
			result = done;
			inventory = owned;
		});
		assertTrue(device.runUntil(() -> result != null, 5000));
		assertTrue(result.isSuccess());
		// The query itself succeeds, but the owned item whose signature fails is left out of the
		// inventory.
		assertFalse(inventory.hasPurchase("chips_5000"));
	}

	/**
	 * Runs consumeAsync and waits on the looper; returns the response code from the callback.
	 */
	private int consume(Purchase item) throws Exception {
		result = null;
		billing.consumeAsync(item, (consumed, done) -> result = done);
		assertTrue(device.runUntil(() -> result != null, 5000));
		return result.getResponse();
	}

	@Test
	public void consumeUsesUpTheOwnedItemByItsToken() throws Exception {
		Purchase owned = new Purchase(PURCHASE, SIGNATURE);
		// A purchase with no purchaseToken fails with ERROR_MISSING_TOKEN. The owned item consumes
		// once, and a second attempt gets 8 because it is no longer owned.
		assertEquals(BillingHelper.ERROR_MISSING_TOKEN, consume(new Purchase("{\"productId\":\"chips_5000\"}", SIGNATURE)));
		assertEquals(BillingHelper.RESULT_OK, consume(owned));
		assertEquals("no longer owned", 8, consume(owned));
	}
}
