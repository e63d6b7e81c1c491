// Stand-in for the Facebook SDK's link share content (sharing service).
package com.facebook.share.model;

import android.net.Uri;

/**
 * No getters here; the SDK exposes getQuote and the inherited getContentUrl.
 */
public class ShareLinkContent extends ShareContent {

	private final ShareHashtag shareHashtag;
	private final String quote;
	private final Uri contentUrl;

	private ShareLinkContent(Builder builder) {
		shareHashtag = builder.shareHashtag;
		quote = builder.quote;
		contentUrl = builder.contentUrl;
	}

	public static class Builder {
		private ShareHashtag shareHashtag;
		private String quote;
		private Uri contentUrl;

		public Builder setShareHashtag(ShareHashtag shareHashtag) {
			this.shareHashtag = shareHashtag;
			return this;
		}

		public Builder setQuote(String quote) {
			this.quote = quote;
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
