// Stand-in for the Facebook SDK's game request dialog (sharing service). Every request is
// reported done: the registered callback hears onSuccess on the main thread, with the request's
// recipients (the ids given to setTo, comma-separated).
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameRequestDialog {

	/**
	 * Lacks the SDK's getRequestId; only recipients are reported.
	 */
	public static class Result {
		private final List<String> requestRecipients;

		Result(List<String> requestRecipients) {
			this.requestRecipients = requestRecipients;
		}

		public List<String> getRequestRecipients() {
			return requestRecipients;
		}
	}

	private FacebookCallback<Result> callback;

	public GameRequestDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		this.callback = callback;
	}

	/**
	 * No dialog appears, unlike the SDK, where the user may cancel.
	 */
	public void show(GameRequestContent content) {
		final List<String> recipients = new ArrayList<String>();
		if (content.getTo() != null && !content.getTo().isEmpty()) {
			recipients.addAll(Arrays.asList(content.getTo().split(",")));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(new Result(recipients));
				}
			}
		});
	}
}
