/*
 * Parses the signed purchase JSON once, in the constructor, and keeps the raw text and signature
 * beside the parsed fields. Malformed JSON makes construction throw JSONException.
 */
package com.ads.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase: the store's signed purchase JSON and its signature, with the fields read
 * from that JSON.
 */
public class Purchase {
	private final String purchaseData;
	private final String signature;
	private final String orderId;
	private final String sku;
	private final String token;
	private final String payload;

	public Purchase(String purchaseData, String signature) throws JSONException {
		this.purchaseData = purchaseData;
		this.signature = signature;
		JSONObject json = new JSONObject(purchaseData);
		// A field missing from the JSON becomes an empty string rather than null, which is why
		// consumeAsync tests the token with TextUtils.isEmpty.
		orderId = json.optString("orderId");
		sku = json.optString("productId");
		// Reads "token" first and falls back to "purchaseToken"; if neither is present the token
		// is empty.
		token = json.optString("token", json.optString("purchaseToken"));
		payload = json.optString("developerPayload");
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getToken() {
		return token;
	}

	public String getPayload() {
		return payload;
	}

	public String getPurchaseData() {
		return purchaseData;
	}

	public String getSignature() {
		return signature;
	}
}
