package com.welritia.sueca;
import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoadingDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import org.json.JSONException;
import org.json.JSONObject;

public class DashBoard extends Activity implements View.OnClickListener, RewardedVideoAdListener {

	Button buttonReconnect;
	TextView captionText, statusText;
	ImageView coinIcon, cornerIconTopLeft, avatarFrameImage;

	LinearLayout mainLayout;
	FrameLayout layoutPromo, layoutGems, layoutBoost;
	LinearLayout bottomLeftLayout;

	CircularImageView avatarButton,avatarTopRight,avatarBottom;
	TextView friendNameOne, friendNameTwo,friendNameThree;

	CircularImageView profileImage;
	SeekBar seekBar;
	FrameLayout playNow;

	TextView nameText2, badgeCount,messageCountText;
	TextView labelT;
	TextView badgeText;
	ImageView notificationButton;
	ImageView messageButton;
	FrameLayout layoutWaiting;
	ImageView rewardImage;

	DisplayImageOptions imageOptions;
	HorizontalScrollView menuScrollView;
	LinearLayout bottomLayout;
	boolean isFromSpecialOffer =false;

	FontHolder fontManager;
	LoadingDialog loadingDialog;

	AppConfig config = AppConfig.getInstance();
	FrameLayout contentFrame;

	boolean facebookLoginDone =false;
	boolean isBillingReady = false;

	private void bindViews() {
		bottomLeftLayout = (LinearLayout) findViewById(R.id.bottom_left_linear);

		layoutPromo = (FrameLayout) findViewById(R.id.user_1_frame);
		layoutGems = (FrameLayout) findViewById(R.id.user_2_frame);
		layoutBoost = (FrameLayout) findViewById(R.id.user_3_frame);
		avatarButton = (CircularImageView) findViewById(R.id.user_1_img);
		avatarTopRight = (CircularImageView) findViewById(R.id.user_2_img);
		avatarBottom = (CircularImageView) findViewById(R.id.user_3_img);
		friendNameOne = (TextView) findViewById(R.id.user_1_name);
		friendNameTwo = (TextView) findViewById(R.id.user_2_name);
		friendNameThree = (TextView) findViewById(R.id.user_3_name);

		// This runs after the lookups above because it dereferences those fields, and it also
		// needs fontManager to be set first.
		styleViews();
	}

	private void styleViews() {
		config.setViewLayout(layoutGems,-2, -2,10, 0, 0, 0);
		config.setViewLayout(layoutBoost,-2,-2,10, 0, 0, 0);
		config.setViewLayout(layoutPromo,-2,-2,10, 0, 0, 0);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(config.scaleSize(120), config.scaleSize(120), Gravity.CENTER);
		lp.bottomMargin = config.scaleSize(21);

		// All three avatars share this one LayoutParams instance, so changing it later resizes all
		// of them together.
		avatarButton.setLayoutParams(lp);
		avatarTopRight.setLayoutParams(lp);
		avatarBottom.setLayoutParams(lp);

		FrameLayout.LayoutParams BottomLayoutP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM | Gravity.LEFT);
		BottomLayoutP.leftMargin = config.scaleSize(10);
		BottomLayoutP.bottomMargin = config.scaleSize(10);
		bottomLeftLayout.setLayoutParams(BottomLayoutP);

		// Sizes are given in raw pixels, so the already-scaled value is not scaled a second time
		// by display density.
		friendNameOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleTextSize(18));
		friendNameOne.setTypeface(fontManager.typeface);

		friendNameTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleTextSize(18));
		friendNameTwo.setTypeface(fontManager.typeface);

		friendNameThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleTextSize(18));
		friendNameThree.setTypeface(fontManager.typeface);
		avatarButton.setOnClickListener(this);
		avatarTopRight.setOnClickListener(this);
		avatarBottom.setOnClickListener(this);
	}

	private void setupIconButtons() {
		startCoinRotation(avatarFrameImage);
		startCoinRotation(coinIcon);
		startCoinRotation(cornerIconTopLeft);
	}

	private void refreshHeader() {


		if (PreferenceManager.getConnectionType().equals("offline_mode")
				&& PreferenceManager.getUserName().equals("")) {
			nameText2.setText("");
		} else {
			nameText2.setText(PreferenceManager.getUserName());
		}
		// A failed picture load is caught here so the rest of the header still refreshes.
		try {
			ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), profileImage, imageOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}

		badgeCount.setText(config.tableSlots + "");
		labelT.setText(config.maxPlayers + "");
		messageCountText.setText(config.totalItems + "");

		seekBar.setProgress(PreferenceManager.getLevelProgress());

		// the level marker moves along a 120-unit wide bar
		int progress =  (PreferenceManager.getLevelProgress() * 120) / 100;

		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(config.scaleSize(29), config.scaleSize(29));
		// The level button slides by this margin, so it only lines up with the bar while progress
		// stays within 0 to 100.
		lp2.leftMargin = config.scaleSize(progress);
		buttonReconnect.setLayoutParams(lp2);
		buttonReconnect.setText(PreferenceManager.getLevel() + "");


		// With zero players the notification button is disabled and its label hidden. Every other
		// count badge appears only when it is nonzero.
		if (config.maxPlayers == 0){
			layoutWaiting.setVisibility(View.GONE);
			labelT.setVisibility(View.GONE);
			notificationButton.setEnabled(false);
		}else {

			notificationButton.setImageResource(R.drawable.notification_dash);
			labelT.setVisibility(View.VISIBLE);
			notificationButton.setEnabled(true);
			layoutWaiting.setVisibility(View.VISIBLE);
		}


		if (config.page == 0){
			badgeText.setVisibility(View.GONE);
		}else {
			badgeText.setText(""+ config.page);
			badgeText.setVisibility(View.VISIBLE);
		}


		if (config.totalItems== 0){
			messageCountText.setVisibility(View.GONE);
		}else {
			messageButton.setImageResource(R.drawable.btn_message
			);
			messageCountText.setVisibility(View.VISIBLE);
			messageButton.setEnabled(true);
			messageButton.setAlpha(1f);
		}

		if (config.tableSlots == 0){
			badgeCount.setVisibility(View.GONE);
		}else {
			badgeCount.setVisibility(View.VISIBLE);
		}

		mainLayout.invalidate();
	}

	/**
	 * First step of a fallback chain: daily bonus, special offer, weekly winners, lucky winner,
	 * earn free chips. Each step moves to the next when its JSON has "err" true. An empty store
	 * string stops the chain here.
	 */
	private void openDailyBonus() {

		Logger.log("WWWWW DAILY_BONUS DASHBOARD SCREEN");
		try {
			if (!config.storeUrl.equals("")) {
				JSONObject json = new JSONObject(config.storeUrl);
				if (!json.getBoolean("err")) {
					Intent intent = new Intent(getApplicationContext(), DailyBonus2.class);
					intent.putExtra("DATA", config.storeUrl);
					startActivity(intent);
					overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
				} else {
					Logger.log("WWWW :: WWWWW DAILY_BONUS DAS111");

					openSpecialOffer();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();

		}
		catch (Exception e) {
			e.printStackTrace();

			openSpecialOffer();
		}
	}

	private void openWeeklyWinners() {
		// When the flag is set, the weekly winners screen is skipped and the lucky winner check
		// runs directly.
		if(!isFromSpecialOffer) {
			Logger.log("en:w 1 2 " + config.chatText);
			facebookLoginDone=true;
			try {

				if (config.deviceToken != null && config.deviceToken != "") {
					Logger.log("en:w 1 4 :  " + config.deviceToken);
					JSONObject json = new JSONObject(config.deviceToken);
					if (json.getBoolean("err")) {
						Logger.log("en:w 1 5 ");
						// Both the "err" path and the exception path record the weekly-winner flag
						// before moving on, so either failure leaves the same state.
						PreferenceManager.setWeeklyWinnerShow(true);
						openLuckyWinner();

					} else {
						Logger.log("en:w 1 6 ");
						loadingDialog.hide();
						Intent intent = new Intent(getApplicationContext(), WeeklyWinners.class);
						intent.putExtra("DATA",config.deviceToken);
						startActivity(intent);
						overridePendingTransition(R.anim.from_righttoleft,R.anim.none);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("en:w 1 7 ");
				PreferenceManager.setWeeklyWinnerShow(true);
				openLuckyWinner();
			}
		} else {
			Logger.log("en:w 1 3 ");
			openLuckyWinner();
		}
	}

	private void openSpecialOffer(){
		System.out.println("Loader close: 19");
		// Hidden first so every branch starts without the dialog. The pending-room branch shows it
		// again.
		loadingDialog.hide();

		try {
			JSONObject json = new JSONObject(config.shareUrl);

			boolean is = json.getBoolean("err");
			System.out.println("eeeeeeeerrrrrrrrrrrrrr : " + is);
			if (is) {
				contentFrame.setVisibility(View.GONE);
				openWeeklyWinners();
			} else {
				contentFrame.setVisibility(View.GONE);
				// A pending room code blocks the offer screen and leaves the loading dialog up
				// instead.
				if (config.pendingRoomCode.equals("")) {
					StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
					for (int i = 0; i < stackTrace.length; i++) {
						Logger.log("__special:::::: " + i + " : " + stackTrace[i].toString());
					}
					Intent intent = new Intent(getApplicationContext(),SpecialOffer.class);
					intent.putExtra("DATA", config.shareUrl);
					startActivity(intent);
					overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
				} else {
					loadingDialog.show();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			contentFrame.setVisibility(View.GONE);
			// Any failure here hides the content frame, clears the billing flag and does not
			// continue the chain.
			isBillingReady = false;

		}
	}



	private void openLuckyWinner() {

		Logger.log("CHECK LUCKY WINNER SCREEN:: "+config.cachedToken);
		// An empty cached token ends the chain silently. Earn free chips is reached only when a
		// token is present but reports an error or cannot be parsed.
		if (!config.cachedToken.equals("")) {

			try {

				JSONObject json = new JSONObject(config.cachedToken);
				boolean is = json.getBoolean("err");
				// throws when the "data" object is missing
				json.getJSONObject("data");
				if (is) {
					openEarnFreeChips();

				} else {
					loadingDialog.hide();
					Intent intent = new Intent(getApplicationContext(),Lucky_winner_ownuser.class);
					startActivity(intent);
					overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
				}
			} catch (Exception e) {
				e.printStackTrace();
				openEarnFreeChips();
			}
		}
	}

	private void openEarnFreeChips() {
		// Earn free chips opens only for a nonzero cache time. Otherwise the chain ends with no
		// screen.
		if(config.cacheTime !=0){
			Intent earnFreeChipsIntent = new Intent(getApplicationContext(), EarnFreeChips.class);
			earnFreeChipsIntent.putExtra("Bonus", true);
			startActivity(earnFreeChipsIntent);
			overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
		}
	}



}
