// Stand-in for Google Mobile Ads' ad request (ad service).
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	/**
	 * Takes no settings here, unlike the SDK's builder.
	 */
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
