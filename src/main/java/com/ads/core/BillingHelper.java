/*
 * Talks to the store's billing service through a bound AIDL interface. startSetup must succeed
 * before launchPurchaseFlow, queryInventoryAsync or consumeAsync will work; until then each of
 * them reports ERROR_NOT_SET_UP at once. A purchase result travels from the store's screen through
 * the activity's onActivityResult into handleActivityResult, which verifies it and builds a
 * Purchase. Inventory and consume calls run their blocking service calls on a fresh thread and
 * post the outcome back through mainHandler, dropping it once dispose has run. Every outcome
 * reaches its listener wrapped in an AsyncTaskHelper.
 */
package com.ads.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.utils.Logger;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * In-app billing through the Play store's billing service (API version 3, "inapp" items). It
 * binds the service in startSetup, launches purchases, queries owned items and consumes them.
 * Every purchase must carry a valid SHA1withRSA signature made with the app's public key; a
 * purchase that fails the check is reported as a failure and left out of the inventory.
 */
public class BillingHelper {
	/**
	 * describeResponse gives each of these codes a label, and any code it does not list becomes
	 * "N:Unknown error".
	 */
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ERROR = 6;
	public static final int ERROR_REMOTE_EXCEPTION = -1001;
	public static final int ERROR_BAD_RESPONSE = -1002;
	public static final int ERROR_VERIFICATION_FAILED = -1003;
	public static final int ERROR_SEND_INTENT_FAILED = -1004;
	public static final int ERROR_USER_CANCELLED = -1005;
	public static final int ERROR_MISSING_TOKEN = -1007;
	public static final int ERROR_NOT_SET_UP = -1008;

	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE = "inapp";

	public interface OnSetupFinishedListener {
		void onSetupFinished(AsyncTaskHelper result);
	}

	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(AsyncTaskHelper result, Purchase purchase);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(AsyncTaskHelper result, AdRewardListener inventory);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, AsyncTaskHelper result);
	}

	private final Context context;
	private final String publicKey;
	/**
	 * Bound to the main looper, so listener callbacks from the worker threads always run on the UI
	 * thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean debugLogging = false;
	private boolean setupDone = false;
	private boolean disposed = false;
	/**
	 * Worker threads clear this flag while other threads read it, hence volatile. It is raised
	 * when an operation starts and cleared before that operation's result is posted.
	 */
	private volatile boolean asyncInProgress = false;
	private IInAppBillingService service;
	private ServiceConnection connection;
	/**
	 * Together with purchaseListener this marks the single pending purchase. A later launch
	 * overwrites both, so only the most recent listener can be reported to.
	 */
	private int purchaseRequestCode;
	private OnPurchaseFinishedListener purchaseListener;

	public BillingHelper(Context context, String base64PublicKey) {
		// The application context is kept so that the binding and package lookups do not depend on
		// the lifetime of one activity.
		this.context = context.getApplicationContext();
		this.publicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public boolean isSetupDone() {
		return setupDone;
	}

	public boolean isAsyncInProgress() {
		return asyncInProgress;
	}

	/**
	 * Binds the billing service. The listener hears once: success when the service supports
	 * in-app items, otherwise the failure.
	 */
	public void startSetup(final OnSetupFinishedListener listener) {
		// A repeat call after a successful setup reports OK again without rebinding. A call after
		// dispose reports ERROR_NOT_SET_UP.
		if (setupDone || disposed) {
			listener.onSetupFinished(new AsyncTaskHelper(setupDone ? RESULT_OK : ERROR_NOT_SET_UP,
					setupDone ? "Setup already done." : "Billing helper was disposed."));
			return;
		}
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// A bind that completes after dispose is ignored, so a disposed helper never
				// reports a setup result from here.
				if (disposed) {
					return;
				}
				service = IInAppBillingService.Stub.asInterface(binder);
				try {
					// Asks whether API version 3 "inapp" items are supported for this package. Any
					// nonzero answer leaves setupDone false and is passed on as the result code.
					int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE);
					if (response != RESULT_OK) {
						listener.onSetupFinished(new AsyncTaskHelper(response, "In-app billing is not supported."));
						return;
					}
					setupDone = true;
					log("Billing setup done.");
					listener.onSetupFinished(new AsyncTaskHelper(RESULT_OK, "Setup successful."));
				} catch (RemoteException e) {
					listener.onSetupFinished(new AsyncTaskHelper(ERROR_REMOTE_EXCEPTION, "RemoteException during setup."));
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// When the service goes away the helper drops back to not set up. The other
				// methods report ERROR_NOT_SET_UP until startSetup binds again.
				service = null;
				setupDone = false;
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Limits the bind to the store's own package, so no other app can answer the billing
		// action.
		serviceIntent.setPackage("com.android.vending");
		boolean bound = false;
		try {
			// bindService returns false or throws when nothing can be bound. On success the answer
			// comes later, in onServiceConnected on the main thread.
			bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!bound) {
			// Cleared so that dispose does not try to unbind a connection that was never bound.
			connection = null;
			listener.onSetupFinished(new AsyncTaskHelper(RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/**
	 * Starts the store's purchase screen for sku. The result comes back to the activity's
	 * onActivityResult with requestCode, which must hand it to handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener) {
		if (!setupDone || service == null) {
			listener.onPurchaseFinished(new AsyncTaskHelper(ERROR_NOT_SET_UP, "Billing is not set up."), null);
			return;
		}
		try {
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE, "");
			// Any nonzero code here, such as 7, which describeResponse labels Item Already Owned,
			// is reported without opening the store screen.
			int response = getResponseCode(buyIntentBundle);
			if (response != RESULT_OK) {
				listener.onPurchaseFinished(new AsyncTaskHelper(response, "Unable to buy item."), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// These are recorded before the launch so handleActivityResult can match the result.
			// If the launch throws, the catch below resets them.
			purchaseRequestCode = requestCode;
			purchaseListener = listener;
			asyncInProgress = true;
			log("Launching purchase flow for " + sku);
			// Returns at once; the outcome arrives later in the activity's onActivityResult.
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			asyncInProgress = false;
			purchaseListener = null;
			listener.onPurchaseFinished(new AsyncTaskHelper(ERROR_SEND_INTENT_FAILED, "Failed to send intent."), null);
		}
	}

	/**
	 * Returns false when requestCode is not the one of the pending purchase; otherwise it reports
	 * the purchase, checked against the public key, to the purchase listener.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A null purchaseListener means no purchase is pending, so even a matching request code is
		// left to the caller.
		if (requestCode != purchaseRequestCode || purchaseListener == null) {
			return false;
		}
		// The listener is taken and cleared before any callback, so each launched purchase is
		// reported once. A repeated result with the same code then returns false.
		OnPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		asyncInProgress = false;
		if (data == null) {
			listener.onPurchaseFinished(new AsyncTaskHelper(ERROR_BAD_RESPONSE, "Null data in purchase result."), null);
			return true;
		}
		// getExtras may return null, and getResponseCode then yields ERROR_BAD_RESPONSE.
		int response = getResponseCode(data.getExtras());
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Three outcomes. An OK activity result with store code 0 still needs data, a signature
		// and a valid check. An OK result with a nonzero store code passes that code through. Any
		// other result code is reported as ERROR_USER_CANCELLED.
		if (resultCode == Activity.RESULT_OK && response == RESULT_OK) {
			if (purchaseData == null || signature == null) {
				listener.onPurchaseFinished(new AsyncTaskHelper(ERROR_BAD_RESPONSE, "Purchase data or signature missing."), null);
				return true;
			}
			if (!verifyPurchase(purchaseData, signature)) {
				listener.onPurchaseFinished(new AsyncTaskHelper(ERROR_VERIFICATION_FAILED, "Signature verification failed."), null);
				return true;
			}
			try {
				// Parsing comes only after the signature check, so this method never builds a
				// Purchase from unverified data. A parse failure (JSONException) becomes
				// ERROR_BAD_RESPONSE.
				Purchase purchase = new Purchase(purchaseData, signature);
				listener.onPurchaseFinished(new AsyncTaskHelper(RESULT_OK, "Success"), purchase);
			} catch (Exception e) {
				listener.onPurchaseFinished(new AsyncTaskHelper(ERROR_BAD_RESPONSE, "Failed to parse purchase data."), null);
			}
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onPurchaseFinished(new AsyncTaskHelper(response, "Problem purchasing item."), null);
		} else {
			listener.onPurchaseFinished(new AsyncTaskHelper(ERROR_USER_CANCELLED, "User canceled."), null);
		}
		return true;
	}

	/**
	 * Reads the owned items off the main thread and reports them on it.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		if (!setupDone || service == null) {
			listener.onQueryInventoryFinished(new AsyncTaskHelper(ERROR_NOT_SET_UP, "Billing is not set up."), null);
			return;
		}
		// Raised on the calling thread before the worker starts, so isAsyncInProgress is already
		// true when this method returns.
		asyncInProgress = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				AsyncTaskHelper result = new AsyncTaskHelper(RESULT_OK, "Inventory refresh successful.");
				AdRewardListener inventory = null;
				try {
					// Runs the blocking service calls on this worker thread. On failure, the
					// ApiException carries the AsyncTaskHelper to report, and inventory stays
					// null.
					inventory = queryInventory();
				} catch (ApiException e) {
					result = e.getError();
				}
				final AsyncTaskHelper finalResult = result;
				final AdRewardListener finalInventory = inventory;
				// Cleared before posting, so the listener already sees isAsyncInProgress as false.
				asyncInProgress = false;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// dispose may have run while the query was in flight; the result is then
						// dropped and the listener never hears.
						if (!disposed) {
							listener.onQueryInventoryFinished(finalResult, finalInventory);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Pages through getPurchases until the store stops returning a continuation token, so larger
	 * inventories are gathered in full. Any error aborts the whole query instead of returning a
	 * partial inventory.
	 */
	private AdRewardListener queryInventory() throws ApiException {
		AdRewardListener inventory = new AdRewardListener();
		String continuationToken = null;
		try {
			do {
				// The first call passes a null token; each later call passes the token from the
				// previous page.
				Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE, continuationToken);
				int response = getResponseCode(owned);
				if (response != RESULT_OK) {
					throw new ApiException(response, "Error refreshing inventory (querying owned items).");
				}
				ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// The two lists are parallel: entry i of the signature list signs entry i of the
				// data list. Lists of different sizes make the bundle unusable.
				if (dataList == null || signatureList == null || dataList.size() != signatureList.size()) {
					throw new ApiException(ERROR_BAD_RESPONSE, "Bundle returned from getPurchases doesn't contain required fields.");
				}
				for (int i = 0; i < dataList.size(); i++) {
					// An item that fails the check is skipped rather than reported, so the query
					// can still succeed with fewer items than the account owns.
					if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
						// JSON that passes the signature check but does not parse throws
						// JSONException, which fails the whole query below.
						inventory.addPurchase(new Purchase(dataList.get(i), signatureList.get(i)));
					} else {
						log("Purchase signature verification failed; item left out.");
					}
				}
				// A missing or empty token ends the loop. For example, two pages end when the
				// second page carries no token.
				continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (!TextUtils.isEmpty(continuationToken));
		} catch (RemoteException e) {
			throw new ApiException(ERROR_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
		} catch (org.json.JSONException e) {
			throw new ApiException(ERROR_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
		}
		return inventory;
	}

	/**
	 * Uses up an owned item so it can be bought again, off the main thread, reporting on it.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		if (!setupDone || service == null) {
			listener.onConsumeFinished(purchase, new AsyncTaskHelper(ERROR_NOT_SET_UP, "Billing is not set up."));
			return;
		}
		asyncInProgress = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				AsyncTaskHelper result;
				// A null purchase, or one whose JSON had no token, is reported as
				// ERROR_MISSING_TOKEN without calling the service.
				if (purchase == null || TextUtils.isEmpty(purchase.getToken())) {
					result = new AsyncTaskHelper(ERROR_MISSING_TOKEN, "Can't consume: no purchase token.");
				} else {
					try {
						// The store's code passes through unchanged; a nonzero one makes the
						// result a failure whose message names the SKU.
						int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
						result = new AsyncTaskHelper(response, response == RESULT_OK
								? "Successful consume of sku " + purchase.getSku()
								: "Error consuming sku " + purchase.getSku());
					} catch (RemoteException e) {
						result = new AsyncTaskHelper(ERROR_REMOTE_EXCEPTION, "Remote exception while consuming.");
					}
				}
				final AsyncTaskHelper finalResult = result;
				asyncInProgress = false;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!disposed) {
							listener.onConsumeFinished(purchase, finalResult);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Unbinds the service; the helper is not usable afterwards.
	 */
	public void dispose() {
		// disposed is raised first. Results already in flight are then dropped by their posted
		// runnables, and a bind still pending is ignored in onServiceConnected.
		disposed = true;
		setupDone = false;
		purchaseListener = null;
		// connection is null when setup never bound or dispose already ran, and then there is
		// nothing to unbind.
		if (connection != null) {
			try {
				context.unbindService(connection);
			} catch (Exception e) {
				e.printStackTrace();
			}
			connection = null;
		}
		service = null;
	}

	/**
	 * True only when signature is a valid SHA1withRSA signature of purchaseData under the public
	 * key (base64 of an X.509 RSA key).
	 */
	boolean verifyPurchase(String purchaseData, String signature) {
		// An empty key, data or signature fails at once, before any crypto call.
		if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			// The key is decoded and parsed on every call. A malformed key or signature throws and
			// is caught below as a failed check.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// The signature covers the exact UTF-8 bytes of the JSON text, so the string must
			// reach this method unchanged.
			verifier.update(purchaseData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			log("Signature check failed: " + e);
			return false;
		}
	}

	/**
	 * Accepts the code as an Integer or a Long; a Long is narrowed to int, so Long 6 becomes 6. A
	 * null bundle, or a value of any other type, gives ERROR_BAD_RESPONSE.
	 */
	private int getResponseCode(Bundle bundle) {
		if (bundle == null) {
			return ERROR_BAD_RESPONSE;
		}
		Object code = bundle.get("RESPONSE_CODE");
		if (code == null) {
			// The store leaves the code out when it is OK.
			return RESULT_OK;
		} else if (code instanceof Integer) {
			return (Integer) code;
		} else if (code instanceof Long) {
			return (int) (long) (Long) code;
		}
		return ERROR_BAD_RESPONSE;
	}

	/**
	 * AsyncTaskHelper uses this for every message, so each result text carries its numeric code.
	 * An unlisted code such as 9 gives "9:Unknown error".
	 */
	static String describeResponse(int code) {
		switch (code) {
			case RESULT_OK: return "0:OK";
			case RESULT_USER_CANCELED: return "1:User Canceled";
			case 2: return "2:Unknown";
			case RESULT_BILLING_UNAVAILABLE: return "3:Billing Unavailable";
			case 4: return "4:Item unavailable";
			case 5: return "5:Developer Error";
			case RESULT_ERROR: return "6:Error";
			case 7: return "7:Item Already Owned";
			case 8: return "8:Item not owned";
			case ERROR_REMOTE_EXCEPTION: return "-1001:Remote exception during initialization";
			case ERROR_BAD_RESPONSE: return "-1002:Bad response received";
			case ERROR_VERIFICATION_FAILED: return "-1003:Purchase signature verification failed";
			case ERROR_SEND_INTENT_FAILED: return "-1004:Send intent failed";
			case ERROR_USER_CANCELLED: return "-1005:User cancelled";
			case ERROR_MISSING_TOKEN: return "-1007:Missing token";
			case ERROR_NOT_SET_UP: return "-1008:Billing not set up";
			default: return code + ":Unknown error";
		}
	}

	/**
	 * Writes only after enableDebugLogging(true); otherwise failed signature checks and launches
	 * leave no trace.
	 */
	private void log(String message) {
		if (debugLogging) {
			Logger.log("Billing : " + message);
		}
	}
}
