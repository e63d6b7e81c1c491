// Stand-in for the Facebook SDK's share dialog (sharing service). Every share is reported done:
// the registered callback hears onSuccess with a new post id on the main thread, so a callback
// registered right after show() still hears it.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

	public enum Mode {
		/**
		 * The SDK's Mode also has AUTOMATIC, WEB and FEED.
		 */
		NATIVE
	}

	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	/**
	 * Always true here; the SDK checks that the content type is supported.
	 */
	public static boolean canShow(Class<? extends ShareContent> contentType) {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(ShareContent content) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(new Sharer.Result(String.valueOf(System.currentTimeMillis())));
				}
			}
		});
	}

	public void show(ShareContent content, Mode mode) {
		show(content);
	}
}
