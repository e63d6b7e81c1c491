// Stand-in for Google Mobile Ads' rewarded video (ad service): a video loads at once; showing it
// opens it, and once it has played (PLAY_MILLIS) it rewards one unit and closes, after which it
// must be loaded again.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

	private static final long PLAY_MILLIS = 5000;

	private RewardedVideoAdListener listener;
	private boolean loaded;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Never fails, so onRewardedVideoAdFailedToLoad and onRewardedVideoAdLeftApplication never run
	 * here.
	 */
	public void loadAd(String adUnitId, AdRequest adRequest) {
		loaded = true;
		if (listener != null) {
			listener.onRewardedVideoAdLoaded();
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		if (listener == null) {
			return;
		}
		listener.onRewardedVideoAdOpened();
		listener.onRewardedVideoStarted();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				listener.onRewardedVideoCompleted();
				listener.onRewarded(new RewardItem() {
					@Override
					public String getType() {
						return "reward";
					}

					@Override
					public int getAmount() {
						return 1;
					}
				});
				listener.onRewardedVideoAdClosed();
			}
		}, PLAY_MILLIS);
	}

	/**
	 * Does nothing here, so the timed reward still fires while paused; the SDK pauses playback.
	 */
	public void pause(Context context) {
	}

	public void resume(Context context) {
	}

	public void destroy(Context context) {
		loaded = false;
		listener = null;
	}
}
