package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.network.GameSocketManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.Random;

/**
 * Dashboard screen that shows the user's price and avatar, message and update dialogs, and
 * rewarded and interstitial ad handling.
 */
public class DashBoard extends Activity implements View.OnClickListener,
		RewardedVideoAdListener {

	public static Handler uiHandler;
	int screenWidth, screenHeight;


	FrameLayout bottomFrame, dashSpecialFrame,contentFrame;

	CircularImageView profileImage;
	TextView nameText2;
	SeekBar seekBar;

	FontHolder fontManager;
	SoundManager chipManager;
	LoaderDialog loadingDialog;

	AppConfig config = AppConfig.getInstance();

	private void showMessageDialog(String title, String message) {
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.noti_small_dialog);
		dialog.setCancelable(false);

		dialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;

		TextView titleText = (TextView) dialog.findViewById(R.id.tvTitle);
		ImageView line = (ImageView) dialog.findViewById(R.id.line);
		TextView messageText = (TextView) dialog.findViewById(R.id.tvMessage);
		Button okButton = (Button) dialog.findViewById(R.id.button1);

		// Text sizes are in raw pixels, so they come from config.scaleHeight instead of sp units.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				config.scaleHeight(40.0F));
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				config.scaleHeight(30.0F));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				config.scaleHeight(30.0F));

		titleText.setTypeface(fontManager.typeface);
		messageText.setTypeface(fontManager.typeface);
		okButton.setTypeface(fontManager.typeface);

		titleText.setText(title);
		messageText.setText(message);
		okButton.setText("Ok");

		// Sizes scale from a 720x1280 layout. At a 1280 px tall screen, dialogHeight is 260,
		// buttonWidth 177 and buttonHeight 77.
		int bannerHeight = config.screenHeight * 1280 / 1280;
		int bannerWidth = config.screenWidth * 720 / 720;
		int dialogHeight = config.screenHeight * 260 / 1280;
		int buttonWidth = config.screenHeight * 177 / 1280;
		int buttonHeight = buttonWidth * 77 / 177;

		// With dialogHeight 260, the divider is 260*3/160 = 4 px high.
		int newLine = dialogHeight * 3 / 160;

		LinearLayout.LayoutParams paramLine = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, newLine);
		// These line margins are a fixed 15 px and do not scale with the screen.
		int m2 = 15;
		paramLine.bottomMargin = m2;
		paramLine.topMargin = m2;
		line.setLayoutParams(paramLine);

		LinearLayout.LayoutParams paramMessage = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int m3 = config.screenWidth * 15 / 720;
		paramMessage.topMargin = m3;
		paramMessage.bottomMargin = m3;
		messageText.setLayoutParams(paramMessage);

		LinearLayout.LayoutParams paramButton1 = new LinearLayout.LayoutParams(
				buttonWidth, buttonHeight);

		// The button's top margin is a fifth of its height, 15 px for a 77 px button.
		int m4 = buttonHeight / 5;
		paramButton1.topMargin = m4;
		okButton.setLayoutParams(paramButton1);

		LinearLayout.LayoutParams paramButton2 = new LinearLayout.LayoutParams(
				buttonWidth, buttonHeight);
		paramButton2.topMargin = m4;
		int m5 = buttonWidth / 10;
		paramButton2.leftMargin = m5;

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				chipManager.playClick();
				GameSocketManager.dismissDialogSafely(dialog);

			}
		});

		// The dialog is only shown when it is not already showing and the activity is not
		// finishing.
		if (!dialog.isShowing()) {
			Logger.log("WWWWWWWWWWWWW DIALOG OPEN");
			if (!this.isFinishing())
				GameSocketManager.showDialogSafely(dialog);
		}
	}

	private void showUpdateDialog(boolean force) {
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);

		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		FrameLayout containerFrame = (FrameLayout) dialog
				.findViewById(R.id.main_frame);
		LinearLayout containerLayout = (LinearLayout) dialog
				.findViewById(R.id.main_linear);

		TextView title = (TextView) dialog.findViewById(R.id.title);
		ImageView line = (ImageView) dialog.findViewById(R.id.line);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		Button homeButton = (Button) dialog.findViewById(R.id.button1);
		Button replayButton = (Button) dialog.findViewById(R.id.button2);

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40.0F));
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30.0F));
		homeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				config.scaleHeight(30.0F));
		replayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				config.scaleHeight(30.0F));

		title.setTypeface(fontManager.typeface);
		message.setTypeface(fontManager.typeface);
		homeButton.setTypeface(fontManager.typeface);
		replayButton.setTypeface(fontManager.typeface);

		// A forced update hides Skip, and the dialog is not cancelable, so Download is the only
		// way out.
		if (force) {
			title.setText("Mandatory Version Available");
			replayButton.setVisibility(View.GONE);
			message.setText("This is mandatory update to the game. Please download to have more fun with awesome features added.");
			homeButton.setText("Download");
		} else {
			title.setText("New Version Available");
			replayButton.setVisibility(View.VISIBLE);
			message.setText("New version is available! Please download to have more fun with awesome features added.");
			homeButton.setText("Download");
			replayButton.setText("Skip");
		}

		int bannerHeight = config.screenHeight * 1280 / 1280;
		int bannerWidth = config.screenWidth * 720 / 720;
		int containerWidth = config.screenHeight * 650 / 1280;
		int buttonWidth = config.screenHeight * 177 / 1280;
		int buttonHeight = buttonWidth * 77 / 177;

		containerFrame.setLayoutParams(new FrameLayout.LayoutParams(
				bannerHeight, bannerWidth, Gravity.CENTER));
		containerLayout.setLayoutParams(new FrameLayout.LayoutParams(
				containerWidth, LinearLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));

		// The divider width follows screen height. At 1280 px it is 160 wide and 160*6/160 = 6 px
		// high.
		int linesetWidth = config.screenHeight * 160 / 1280;
		int lineHeight = linesetWidth * 6 / 160;

		LinearLayout.LayoutParams paramLine = new LinearLayout.LayoutParams(
				linesetWidth, lineHeight);
		int m2 = 15;
		paramLine.bottomMargin = m2;
		paramLine.topMargin = m2;
		line.setLayoutParams(paramLine);

		LinearLayout.LayoutParams paramMessage = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int m3 = config.screenWidth * 15 / 720;
		paramMessage.topMargin = m3;
		paramMessage.bottomMargin = m3;
		message.setLayoutParams(paramMessage);

		LinearLayout.LayoutParams paramButton1 = new LinearLayout.LayoutParams(
				buttonWidth, buttonHeight);

		int m4 = buttonHeight / 5;
		paramButton1.topMargin = m4;
		homeButton.setLayoutParams(paramButton1);

		LinearLayout.LayoutParams paramButton2 = new LinearLayout.LayoutParams(
				buttonWidth, buttonHeight);
		paramButton2.topMargin = m4;
		int m5 = buttonWidth / 10;
		paramButton2.leftMargin = m5;
		replayButton.setLayoutParams(paramButton2);

		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent marketIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + getPackageName()));
					startActivity(marketIntent);
				} catch (ActivityNotFoundException e) {
					// Falls back to the web store page when no app handles the market: scheme.
					Intent marketIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=com.welritia.sueca"));
					startActivity(marketIntent);
				}
				// After handing off to the store, the activity finishes and the whole process is
				// killed, so the app never continues on the old version.
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);

			}
		});

		// Skip dismisses the dialog first, then shows the loader and reconnects the socket.
		replayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GameSocketManager.dismissDialogSafely(dialog);
				// The click sound is guarded so a sound failure cannot stop the reconnect below.
				try {
					chipManager.playClick();
				} catch (Exception e) {
					e.printStackTrace();
				}
				loadingDialog.show();
				GameSocketManager.connectSocket(false, null);
			}
		});

		GameSocketManager.showDialogSafely(dialog);
	}

	ImageView headerImage, logoImage, avatarIcon;
	TextView chipsText;
	TextView statusText;
	Button actionButton;

	private void loadPriceInfo(String tag) {
		try {
			Logger.log("SPECCCCCCCCCCIALLLLL PRICE :: "
					+ config.scoreMultiplier);
			Logger.log("SPECCCCCCCCCCIALLLLL PRICE :111 : "
					+ PreferenceManager.formatChips(config.scoreMultiplier));
			String num = PreferenceManager.setUserEmail(config.lastSyncTime
					+ config.sessionStartTime);
			chipsText.setText(num + " Chips\n In $ "
					+ PreferenceManager.formatChips(config.scoreMultiplier));

			// Only runs when config.loaded is set. Otherwise the chips text stays as the only
			// price display.
			if (config.loaded) {
				// Drop cached copies so the image is fetched again
				MemoryCacheUtils.removeFromCache(config.userName, ImageLoader
						.getInstance().getMemoryCache());
				DiskCacheUtils.removeFromCache(config.userName, ImageLoader
						.getInstance().getDiskCache());
				ImageLoader.getInstance().displayImage(config.userName,
						avatarIcon, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// The view changes are posted to the UI thread because they come
								// from the image loader callback.
								DashBoard.this.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// Once the avatar loads, it replaces the chips text inside
										// dashSpecialFrame.
										chipsText.setVisibility(View.GONE);
										avatarIcon.setVisibility(View.VISIBLE);
										dashSpecialFrame
												.setVisibility(View.VISIBLE);
									}
								});
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			}
		} catch (Exception e) {
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			e.printStackTrace();
		}
	}

	/**
	 * Sets interstitialPending only when config.maxChips is 1, showInterstitial is true and the
	 * draw gives 1. maxChips 0 returns at once, and any other value does nothing. Exceptions are
	 * logged and swallowed.
	 */
	private void initAds(boolean showInterstitial) {
		try {
			// A random draw of 0 counts as 1, so the ad mode 1 check can fire
			int randNum = 0;
			if (config.retryLimit > 0)
				randNum = new Random().nextInt(config.retryLimit);
			if (randNum == 0)
				randNum = 1;
			if (config.maxChips == 0) {
				Logger.log("DASHBOARD INIT ADS 1");
				return;
			} else if (config.maxChips == 1) {
				if (randNum == 1) {

					Logger.log("DASHBOARD INIT ADS 3");
					if (showInterstitial)
						interstitialPending = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("DASHBOARD INIT ADS 7");
		}
	}

	FrameLayout adContainer;
	/**
	 * Set only by initAds in this class.
	 */
	public static boolean interstitialPending;
}
