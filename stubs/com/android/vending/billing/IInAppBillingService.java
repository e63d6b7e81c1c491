// Stand-in for the Play Store's in-app billing service (app store). It answers unpaid: a purchase
// is cancelled, no item is owned and the store lists no item details. Only a test's own call to
// Stub.setPaid makes it report a purchase.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	class Stub extends Binder implements IInAppBillingService {

		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
		private static final int RESULT_OK = 0;
		private static final int RESULT_USER_CANCELED = 1;
		private static final int RESULT_ITEM_NOT_OWNED = 8;

		private static Stub store;
		private static PendingIntent paidBuyIntent;
		private static String paidData;
		private static String paidSignature;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The service behind binder, or the stand-in store when the binder is not one. */
		public static IInAppBillingService asInterface(IBinder binder) {
			// A null or foreign binder gives the shared store here, where the real AIDL Stub
			// returns null for null and wraps a remote binder in a proxy.
			if (binder != null && binder.queryLocalInterface(DESCRIPTOR) instanceof IInAppBillingService) {
				return (IInAppBillingService) binder.queryLocalInterface(DESCRIPTOR);
			}
			if (store == null) {
				store = new Stub();
			}
			return store;
		}

		/**
		 * For tests only: the next purchase launches buyIntent and the store then owns the item
		 * described by purchaseData and signature, until it is consumed. Null arguments make the
		 * store unpaid again.
		 */
		public static void setPaid(PendingIntent buyIntent, String purchaseData, String signature) {
			paidBuyIntent = buyIntent;
			paidData = purchaseData;
			paidSignature = signature;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			// Always OK for any API version and type, where the Play Store reports whether billing
			// is supported.
			return RESULT_OK;
		}

		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", RESULT_OK);
			// skusBundle is ignored and the list is always empty, where the Play Store returns
			// details for the requested SKUs.
			result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
			return result;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Bundle result = new Bundle();
			if (paidBuyIntent == null) {
				result.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
				return result;
			}
			result.putInt("RESPONSE_CODE", RESULT_OK);
			result.putParcelable("BUY_INTENT", paidBuyIntent);
			return result;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			ArrayList<String> dataList = new ArrayList<String>();
			ArrayList<String> signatureList = new ArrayList<String>();
			if (paidData != null) {
				dataList.add(paidData);
				signatureList.add(paidSignature);
			}
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", RESULT_OK);
			result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", dataList);
			result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatureList);
			return result;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			try {
				if (paidData == null || purchaseToken == null
						|| !purchaseToken.equals(new JSONObject(paidData).optString("purchaseToken"))) {
					return RESULT_ITEM_NOT_OWNED;
				}
			} catch (JSONException e) {
				return RESULT_ITEM_NOT_OWNED;
			}
			setPaid(null, null, null);
			return RESULT_OK;
		}
	}
}
