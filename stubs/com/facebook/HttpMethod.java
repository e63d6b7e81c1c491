// Stand-in for the Facebook SDK's Graph request method (sign-in service).
package com.facebook;

public enum HttpMethod {
	/**
	 * Only GET here; the SDK's HttpMethod also has POST and DELETE.
	 */
	GET
}
