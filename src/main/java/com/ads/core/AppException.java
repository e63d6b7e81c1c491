/*
 * Checked exception with an optional detail message and no extra state.
 */
package com.ads.core;

public class AppException extends Exception {
	private static final long serialVersionUID = 1L;

	public AppException() {
	}

	public AppException(String detailMessage) {
		super(detailMessage);
	}
}
