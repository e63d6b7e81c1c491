// Stand-in for the Facebook SDK's entry point (sign-in and sharing service); it needs no setup.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	/**
	 * Empty here, where the SDK reads its settings and app ID.
	 */
	public static void sdkInitialize(Context context) {
	}
}
