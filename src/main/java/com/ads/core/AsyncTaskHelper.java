/*
 * Pairs a response code with a readable message, built once at construction from
 * BillingHelper.describeResponse.
 */
package com.ads.core;

/**
 * Outcome of one billing operation: the store's response code (0 is success) and a message.
 * Codes below zero come from BillingHelper itself rather than from the store.
 */
public class AsyncTaskHelper {
	int response;
	String message;

	public AsyncTaskHelper(int response, String message) {
		this.response = response;
		String description = BillingHelper.describeResponse(response);
		// A null or blank message falls back to the description alone. Otherwise the description
		// is appended: code 7 with "Unable to buy item." gives "Unable to buy item. (response:
		// 7:Item Already Owned)".
		if (message == null || message.trim().length() == 0) {
			this.message = description;
		} else {
			this.message = message + " (response: " + description + ")";
		}
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		// Success means exactly RESULT_OK; every other code, negative ones included, counts as a
		// failure.
		return response == BillingHelper.RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "Billing result: " + message;
	}
}
