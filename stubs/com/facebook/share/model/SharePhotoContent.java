// Stand-in for the Facebook SDK's photo share content (sharing service).
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent extends ShareContent {

	private final List<SharePhoto> photos;
	private final String ref;

	private SharePhotoContent(Builder builder) {
		photos = new ArrayList<SharePhoto>(builder.photos);
		ref = builder.ref;
	}

	public static class Builder {
		private final List<SharePhoto> photos = new ArrayList<SharePhoto>();
		private String ref;

		public Builder addPhoto(SharePhoto photo) {
			// A null photo is added as it is here, unlike the SDK, which skips it.
			photos.add(photo);
			return this;
		}

		public Builder setRef(String ref) {
			this.ref = ref;
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent(this);
		}
	}
}
