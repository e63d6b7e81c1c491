/*
 * Checked exception that carries an AsyncTaskHelper error. Every constructor funnels into the
 * two-argument one, which uses the helper's getMessage() as the exception message and keeps the
 * helper for getError().
 */
package com.ads.core;

public class ApiException extends Exception {
	
	AsyncTaskHelper error;
	
	/**
	 * @param code Error code
	 * @param detailMessage Error description
	 */
	public ApiException(int code, String detailMessage) {
		this(new AsyncTaskHelper(code, detailMessage));
	}
	
	public ApiException(int code, String detailMessage, Exception cause) {
		this(new AsyncTaskHelper(code, detailMessage), cause);
	}
	
	public ApiException(AsyncTaskHelper error) {
		this(error, null);
	}	
	
	
	public ApiException(AsyncTaskHelper error, Exception cause) {
		super(error.getMessage(), cause);
		this.error = error;
	}
	
	public AsyncTaskHelper getError() {
		return error;
	}
}
