/*
 * Holds the owned purchases keyed by SKU. BillingHelper's inventory query fills it through the
 * package-private addPurchase, and callers only read from it.
 */
package com.ads.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns, as returned by BillingHelper's inventory query, by SKU.
 */
public class AdRewardListener {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	void addPurchase(Purchase purchase) {
		// A second purchase with the same SKU replaces the first, so the map holds at most one
		// purchase per SKU.
		purchases.put(purchase.getSku(), purchase);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	/**
	 * null when the SKU is not owned.
	 */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
