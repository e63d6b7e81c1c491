/*
 * Shows a maintenance notice scaled to the screen and, when the launching Intent carries a
 * positive DATA value in seconds, counts it down once a second. A Timer thread decrements
 * remainingSeconds and posts the MM:SS text to the UI thread. When the count reaches zero it
 * disconnects the socket and restarts at LoginActivity in a cleared task. A value of zero or less
 * only shows a generic message.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.network.GameSocketManager;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.Timer;
import java.util.TimerTask;

public class Maintenance extends Activity {

	FontHolder typefaces;
	SoundManager soundPlayer;
	FrameLayout backgroundFrame;
	AppConfig gameSettings = AppConfig.getInstance();
	TextView title, subtitleText, infoText, countdownText;
	ImageView iconImage, closeImage, dividerLine;
	Timer countdownTimer;
	/**
	 * Seconds left, read from the DATA extra; the timer thread decrements it and the UI runnable
	 * reads it.
	 */
	int remainingSeconds = 0;

	/**
	 * Cancels any running timer first, so two timers never decrement the same counter; the first
	 * tick comes one second after the start.
	 */
	private void startCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();
		countdownTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				remainingSeconds--;

				// remaining time is 0 or less
				if (remainingSeconds <= 0) {
					// On expiry the timer stops itself, marks the disconnect as manual, re-enables
					// dialogs, drops the socket and clears the dealerFlag set in onCreate before
					// opening login; the Intent flags replace the whole task, so this screen does
					// not stay behind.
					if (countdownTimer != null) {
						countdownTimer.cancel();
						countdownTimer = null;
					}
					AppConfig.setManualDisconnect(true);
					PreferenceManager.setSuppressDialogs(false);
					GameSocketManager.disconnectSocket();
					gameSettings.dealerFlag = false;
					Intent i = new Intent(getApplicationContext(),
							LoginActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
				}

				// Posted to the UI thread because the TextView may only be touched there; the tick
				// that reaches zero still posts and shows 00:00.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Format time MM:SS
						int mins = remainingSeconds / 60;
						int secs = remainingSeconds % 60;
						// For example, 125 seconds gives 2 minutes and 5 seconds, shown as 02:05.
						String timeText = String.format("%02d:%02d", mins, secs);
						countdownText.setText("Sueca Game wil be up in "
								+ timeText);
					}
				});
			}
		}, 1000, 1000);
	}

	/**
	 * Back does nothing, so the user stays here until the countdown ends or the process is closed.
	 */
	@Override
	public void onBackPressed() {
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintenance);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		typefaces = new FontHolder(getAssets());
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		// Set on entry; the countdown clears it again on expiry.
		gameSettings.dealerFlag = true;
		title = (TextView) findViewById(R.id.title);
		subtitleText = (TextView) findViewById(R.id.text1);
		infoText = (TextView) findViewById(R.id.text2);
		countdownText = (TextView) findViewById(R.id.text3);
		dividerLine = (ImageView) findViewById(R.id.line);
		iconImage = (ImageView) findViewById(R.id.icon);
		closeImage = (ImageView) findViewById(R.id.close);
		try {
			backgroundFrame = (FrameLayout) findViewById(R.id.mainbgfrm);
		} catch (Exception e) {
			e.printStackTrace();
		}

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameSettings.scaleHeight(40.0F));
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameSettings.scaleHeight(30.0F));
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameSettings.scaleHeight(30.0F));
		countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameSettings.scaleHeight(25.0F));

		title.setTypeface(typefaces.typeface);
		subtitleText.setTypeface(typefaces.typeface);
		infoText.setTypeface(typefaces.typeface);
		countdownText.setTypeface(typefaces.typeface);

		// The close icon's height is derived from its scaled width to keep the 84:83 design ratio;
		// a screenHeight of 1280 gives 84 by 83.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				84 * gameSettings.screenHeight / 1280,
				83 * (84 * gameSettings.screenHeight / 1280) / 84,
				Gravity.RIGHT | Gravity.TOP);
		params.rightMargin = 18 * gameSettings.screenHeight / 1280;
		params.topMargin = 14 * gameSettings.screenWidth / 720;
		closeImage.setLayoutParams(params);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.topMargin = 40 * gameSettings.screenWidth / 720;
		title.setLayoutParams(params2);

		// The height follows the scaled width at 9/550.
		params2 = new LinearLayout.LayoutParams(
				550 * gameSettings.screenHeight / 1280,
				9 * (550 * gameSettings.screenHeight / 1280) / 550);
		params2.topMargin = 10 * gameSettings.screenWidth / 720;
		dividerLine.setLayoutParams(params2);

		params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params2.topMargin = 12 * gameSettings.screenWidth / 720;
		subtitleText.setLayoutParams(params2);

		// The width is derived from the scaled height at 822:330; a screenWidth of 720 gives 330
		// tall and 822 wide.
		params2 = new LinearLayout.LayoutParams(
				822 * (330 * gameSettings.screenWidth / 720) / 330,
				330 * gameSettings.screenWidth / 720);
		params2.topMargin = 17 * gameSettings.screenWidth / 720;
		iconImage.setLayoutParams(params2);

		params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params2.topMargin = 30 * gameSettings.screenWidth / 720;
		infoText.setLayoutParams(params2);

		params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params2.topMargin = 25 * gameSettings.screenWidth / 720;
		countdownText.setLayoutParams(params2);

		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (soundPlayer != null) {
					soundPlayer.playClick();
				}
				try {
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		closeImage.setVisibility(View.GONE);
		if (getIntent().getExtras() != null) {
			remainingSeconds = getIntent().getExtras().getInt("DATA");
			// Zero or a negative value shows a generic message and starts no timer.
			if (remainingSeconds <= 0) {
				countdownText.setText("Sueca Game wil be up in shortly");
			} else {
				int mins = remainingSeconds / 60;
				int secs = remainingSeconds % 60;
				String timeText = String.format("%02d:%02d", mins, secs);
				countdownText.setText("Sueca Game wil be up in " + timeText);
				// The text is set here first so the display is correct before the timer's first
				// tick, one second later.
				startCountdown();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Passing 0 removes each drawable from its view; any exception is only printed.
		super.onDestroy();
		try {
			backgroundFrame.setBackgroundResource(0);
			closeImage.setImageResource(0);
			dividerLine.setBackgroundResource(0);
			iconImage.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
