// Stand-in for the Facebook SDK's LoginManager (sign-in service). Sign-in succeeds only for the
// test user whose id the system property facebook.test.id names; without it the callback hears
// a cancel. The result reaches the registered callback on the main thread.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

public class LoginManager {

	private static LoginManager instance;

	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/**
	 * callbackManager is ignored here; in the SDK the result reaches this callback only through
	 * that manager's onActivityResult.
	 */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		final String userId = System.getProperty("facebook.test.id");
		final HashSet<String> granted = new HashSet<String>(permissions);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (userId == null || userId.isEmpty()) {
					callback.onCancel();
					return;
				}
				AccessToken token = new AccessToken(UUID.randomUUID().toString(), userId, granted);
				AccessToken.setCurrentAccessToken(token);
				// The denied set is always empty here, unlike the SDK's.
				callback.onSuccess(new LoginResult(token, new HashSet<String>()));
			}
		});
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
