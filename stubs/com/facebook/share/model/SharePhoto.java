// Stand-in for the Facebook SDK's shared photo (sharing service).
package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Keeps the bitmap and caption but offers no getters, unlike the SDK's SharePhoto.
 */
public class SharePhoto {

	private final Bitmap bitmap;
	private final String caption;

	private SharePhoto(Builder builder) {
		bitmap = builder.bitmap;
		caption = builder.caption;
	}

	public static class Builder {
		private Bitmap bitmap;
		private String caption;

		public Builder setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			return this;
		}

		public Builder setCaption(String caption) {
			this.caption = caption;
			return this;
		}

		public SharePhoto build() {
			return new SharePhoto(this);
		}
	}
}
