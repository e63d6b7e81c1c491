package com.welritia.sueca;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.ads.core.BillingHelper;
import com.facebook.CallbackManager;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.CircularImageView;
import com.utils.PreferenceManager;
import com.utils.TextViewWithImages;
import com.utils.Logger;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class DashBoard extends Activity implements OnClickListener, RewardedVideoAdListener {
	FrameLayout contentFrame;
	ImageView buddiesButton, settingsIcon, messageButton, bigIcon, badgeIcon2;
	ImageView playNowIcon, whatsappIcon, playOfflineIcon, privateTableIcon, notificationButton;
	TextView titleText, nameText2, statusText;
    /**
     * Static, so the rewarded ad is shared by every DashBoard instance and outlives each one.
     */
    public static RewardedVideoAd rewardedVideoAd;
	LinearLayout bottomLayout;
	TextView adCountText;
	ImageView imageWaiting;
	SeekBar seekBar;
	Dialog dialog;
	FrameLayout bottomFrame;
	boolean collectReady = false;
	CircularImageView profileImage;
	boolean isSoundOn = false;
	int gameMode = 0;
	com.utils.LoaderDialog loadingDialog;
	Animation animFadeIn, slideOutAnimation;
	private static BillingHelper billingHelper;
	LinearLayout layoutPlayers;
	FrameLayout adContainer;
	String notificationId;
	public static Handler uiHandler;
	com.utils.FontHolder fontManager;
	com.utils.SoundManager chipManager;
	/**
	 * Built once at field initialisation, so the share link is read once per activity instance.
	 */
	String shareMessage = "Join me on world's first classic Sueca "+ PreferenceManager.getShareLink();
	com.utils.AppConfig config = com.utils.AppConfig.getInstance();
	String pendingMessage = "";
	private long lastClickTime = 0;
	int screenWidth, screenHeight;
	Button buttonConsume;
	Button buttonBuy;
	Button actionButton;
	Button buttonStart;
	Button buttonInvite;
	FrameLayout luckyCardFrame;
	FrameLayout questFrame;
	String challengeIndex;
	Button questButton;
	ImageView magicBoxIcon;
	ImageView playOnTableIcon;
	ImageView bottomIcon;
	ImageView bottomCenterIcon;
	TextView claimText,dialogButton;
	ImageView claimIcon, chipsIcon, avatarIcon,logoImage,badgeIcon;
	Button actionButton2;
	CircularImageView avatarTopRight;
	LinearLayout bottomBar, bottomBar2;
	CircularImageView avatarButton;
	ImageView badgeIcon3;
	ImageView avatarImage;
	ImageView bottomIcon2;
	ImageView acceptRequestIcon;
	ImageView closeIcon;
	CircularImageView avatarBottom;
	LinearLayout connectLayout;
	FrameLayout bottomPanel;
	Timer refreshTimer;
	/**
	 * Any earlier adTimer is cancelled and replaced, so repeated calls leave exactly one timer
	 * running. The first run fires immediately.
	 */
	public  void startSyncTimer() {

		try {
			if (config.adTimer != null) {
				config.adTimer.cancel();
				config.adTimer = null;
			}
			config.adTimer = new Timer();
			// Every 5 seconds, while the flag is set and the socket is connected
			config.adTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer thread, not the UI thread. The null check comes first so
					// isSocketConnected is only reached when a socket exists.
					if (config.bannerVisible && GameSocketManager.socket!=null && GameSocketManager.isSocketConnected()) {
						ServerEvents.sendPwrpf();
					}
				}
			}, 0, 5 * 1000);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
	/**
	 * A cancelled purchase shows the same dialog as a failed one, with result false.
	 */
	void onPurchaseCancelled(String n) {
		showPurchaseResultDialog(false);
		Logger.log("Purchase Cancel:: "+n);
	}

	public void openLuckyCard() {

		Intent spinningIntent = new Intent(getApplicationContext(), LuckyCard.class);
		startActivity(spinningIntent);
		overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
	}

	void showError(String msg) {
		showMessageDialog("Error: " + msg);
	}

	public void openQuestAchievements() {

		Intent spinningIntent = new Intent(getApplicationContext(), ActivityQuestAchivement.class);
		startActivity(spinningIntent);
		overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
	}
	void showMessageDialog(String msg) {
		try {
			AlertDialog.Builder bld = new AlertDialog.Builder(this);
			bld.setMessage(msg);
			bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// The dialog is not created on a finishing activity, because showing a dialog on a
			// window that is going away fails.
			if(!isFinishing()) {
				AlertDialog dlg = bld.create();
				dlg.show();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	CallbackManager callbackManager;
	public void showFacebookMergeDialog(){
    	
        final Dialog fbMergeDialog = new Dialog(this,R.style.Theme_Transparent);
        fbMergeDialog.setContentView(R.layout.fb_merge);
        fbMergeDialog.setCancelable(false);

		TextView title = (TextView) fbMergeDialog.findViewById(R.id.title);
		TextView loginbtn = (TextView) fbMergeDialog.findViewById(R.id.loginwithfb);
		TextView nthnks = (TextView) fbMergeDialog.findViewById(R.id.nothanks);
		TextView txt_pwf = (TextView) fbMergeDialog.findViewById(R.id.txt_pwf);
		TextViewWithImages txt_gc = (TextViewWithImages) fbMergeDialog.findViewById(R.id.txt_gc);
		TextView txt_device = (TextView) fbMergeDialog.findViewById(R.id.txt_device);
		TextView txt_sync = (TextView) fbMergeDialog.findViewById(R.id.txt_sync);
		TextView tx1 = (TextView) fbMergeDialog.findViewById(R.id.tx1);
		TextView tx2 = (TextView) fbMergeDialog.findViewById(R.id.tx2);
		txt_gc.setText(Html.fromHtml(getResources().getString(R.string.getchips)));
		if(fontManager==null){
        	fontManager = new com.utils.FontHolder(getAssets());
        }else {
        	if(fontManager!=null){
        		txt_pwf.setTypeface(fontManager.typeface);
        		txt_gc.setTypeface(fontManager.typeface);
        		txt_device.setTypeface(fontManager.typeface);
        		txt_sync.setTypeface(fontManager.typeface);
        		tx1.setTypeface(fontManager.typeface);
        		tx2.setTypeface(fontManager.typeface);
        		loginbtn.setTypeface(fontManager.typeface);
        		nthnks.setTypeface(fontManager.typeface);
        		title.setTypeface(fontManager.typeface);
        	}
        }
        loginbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				try {
					chipManager.playClick();
				} catch (Exception e) {
					e.printStackTrace();
				}
                bottomCenterIcon.startAnimation(animFadeIn);
				String loginType = PreferenceManager.getLoginType();
            	// Facebook login from this dialog is only started for guest logins; other login
            	// types just get the click sound and animation.
            	if(loginType.equals("guest"))
            	{
            		if(chipManager!=null)
            			chipManager.playClick();
            		loginWithFacebook();
            	}
            }
        });
        nthnks.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				fbMergeDialog.dismiss();
            }
        });
    	// The merge dialog is only shown while the activity is not finishing.
    	if(!isFinishing())
    	{
			GameSocketManager.showDialogSafely(fbMergeDialog);
    	}
	}
	public void showFreeChipsDialog(){
		// Each call replaces the shared dialog field; the listeners below dismiss through that
		// field, not through a local reference.
		dialog = new Dialog(DashBoard.this,R.style.Theme_Transparent);
        dialog.setContentView(R.layout.activity_free_chips);
        dialog.setCancelable(false);
     
        adCountText = (TextView) dialog.findViewById(R.id.tvWatchVideoReward);
         imageWaiting = (ImageView) dialog.findViewById(R.id.ivChipsWatchVideo);
		dialogButton = (TextView) dialog.findViewById(R.id.btnWatchVideo);
		TextView postTextNow = (TextView) dialog.findViewById(R.id.tvShareOtherReward);
		TextView sharepost = (TextView) dialog.findViewById(R.id.btnShareOther);
		TextView freechips = (TextView) dialog.findViewById(R.id.tvTitle);
		Button closedialog = (Button) dialog.findViewById(R.id.btnClose);


		postTextNow.setText(" "+PreferenceManager.formatValue(config.deadline));	
		adCountText.setTypeface(fontManager.typeface,Typeface.BOLD);
		dialogButton.setTypeface(fontManager.typeface,Typeface.BOLD);
		postTextNow.setTypeface(fontManager.typeface,Typeface.BOLD);
		sharepost.setTypeface(fontManager.typeface,Typeface.BOLD);
		freechips.setTypeface(fontManager.typeface,Typeface.BOLD);
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					chipManager.playClick();
				} catch (Exception e) {
					e.printStackTrace();
				}
            	// Readiness is checked once now and again after 2500 ms. If the video finished
            	// loading in between, it is shown then; otherwise a toast appears and a new load
            	// is requested.
            	if (rewardedVideoAd == null) {
            		initRewardedVideo();
				}
            	if(rewardedVideoAd.isLoaded())
            	{
            		dialog.dismiss();
            		rewardedVideoAd.show();
            	}
            	uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
		            	// Reads the dialog field when the runnable runs, so it dismisses whichever
		            	// free-chips dialog is current at that moment.
		            	if(rewardedVideoAd.isLoaded())
		            	{
		            		dialog.dismiss();
		            		rewardedVideoAd.show();
		            	}
		            	else
		            	{
							Toast.makeText(GameSocketManager.currentActivity, "Reward Video Not Available at the Moment", Toast.LENGTH_LONG).show();
		            		loadRewardedAd();
		            	}
					}
				}, 2500);
            }
        });

		sharepost.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Join me with world fastest Court Piece game, " +
						"and compete with me. "+PreferenceManager.getShareLink());
				startActivity(Intent.createChooser(sendIntent, "Share link using"));

				dialog.dismiss();
			}
		});
		closedialog.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
					dialog.dismiss();
				}
			});
			if(!isFinishing())
			{
				 GameSocketManager.showDialogSafely(dialog);
			}
	}
	Dialog exitDialog = null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	try {
			// Request code 100010 is the billing request code passed to launchPurchase in onClick.
			// Any other result goes to the Facebook callback manager, but only when both data and
			// callbackManager are non-null. Otherwise it reaches neither the callback manager nor
			// super.
			if (requestCode != 100010) {
				if (data != null && callbackManager != null) {
					super.onActivityResult(requestCode, resultCode, data);
					callbackManager.onActivityResult(requestCode, resultCode, data);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		try {
			if (requestCode == 100010) {
				// The billing helper gets the first chance at the purchase result; super only sees
				// it when the helper reports it did not handle it.
				if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
					super.onActivityResult(requestCode, resultCode, data);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
    }
	@Override
	public void onBackPressed() {
		// While exitDialog is null, back shows the exit dialog, possibly after an interstitial.
		// Once it is set, back only toggles that dialog's visibility.
		if(exitDialog==null) {
			Logger.log("EEEEEEEEEEEEEEEEEEEEEEE2222222222222222");
			try {
				// Random value is in [0, retryLimit), and 0 is then turned into 1. With retryLimit
				// 3, the values 0 and 1 both give 1, so the ad branch is taken 2 times in 3. With
				// retryLimit 0 or 1, it is always 1.
				int random = 0;
				if(config.retryLimit >0)
					random = new Random().nextInt(config.retryLimit);
				if (random == 0) {
					random = 1;
				}
				// The interstitial is only offered when maxChips is exactly 1, and only while the
				// activity is not finishing.
				if (config.maxChips != 0 && config.maxChips == 1 && random == 1) {
					if (config.interstitialAd.isLoaded()&&!isFinishing()) {
						config.interstitialAd.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			showExitDialog();
		}
		else {
			Logger.log("EEEEEEEEEEEEEEEEEEEEEEE3333333333333333");
			if (exitDialog.isShowing()) {
				Logger.log("EEEEEEEEEEEEEEEEEEEEEEE44444444444444444");
				GameSocketManager.dismissDialogSafely(exitDialog);
			}
			else {
				Logger.log("EEEEEEEEEEEEEEEEEEEEEEE555555555555555555");
				if(!isFinishing()) {

					GameSocketManager.showDialogSafely(exitDialog);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// While the input lock equals 1, every click on this screen is ignored, including the
		// offline ones.
		if(PreferenceManager.getInputLock()==1){
			return;
		}
		// Clicks within 1000 ms of the last accepted click are dropped. elapsedRealtime is
		// monotonic, so changing the wall clock does not affect this window.
		long now = SystemClock.elapsedRealtime();
		if (now - lastClickTime < 1000) {
			return;
		}
		// In offline mode only the offline-play, connect and share-store views respond; every
		// other view is ignored.
		if (PreferenceManager.getPlayMode().equals("offline_mode")){
			if (v != playOfflineIcon&&v!=connectLayout&&v!=bigIcon)
				return;
		}
		// The timestamp is updated only after the offline filter. A click rejected in offline mode
		// therefore does not restart the 1000 ms window.
		lastClickTime = SystemClock.elapsedRealtime();
		if (v == luckyCardFrame || v == buttonBuy) {
			chipManager.playClick();
			openLuckyCard();

		}
		else if (v == questFrame || v == questButton || v == buttonConsume) {
			chipManager.playClick();
			openQuestAchievements();
		}

		else if (v == avatarButton) {
			openSpecialOffer();
		}
		else if (v == connectLayout) {
			// With no network, the connect tap does nothing.
			if(GameSocketManager.isNetworkAvailable(DashBoard.this)){
				// An empty login type means the user has never logged in. A server choice is
				// requested while config.ready is false; otherwise the socket is connected
				// directly.
				if(PreferenceManager.getLoginType().equals("")){
					showLoginDialog();
				}
				else{
					if(!config.ready){
						loadingDialog.show();

						requestServerChoice();
					}
					else {
						loadingDialog.show();
						GameSocketManager.connectSocket(false, null);
					}
				}
			}

		}
		else if (v == avatarTopRight||v == avatarBottom) {
			openSpecialOffer();
		}

		else if (v == bottomFrame || v == profileImage || v == nameText2||v==seekBar) {
			bottomFrame.startAnimation(animFadeIn);
			if(chipManager!=null)
				chipManager.playClick();
			ServerEvents.sendUserInfoRequest(PreferenceManager.getUserId());
		} 
		else if (v == buttonStart) {
			buttonStart.startAnimation(animFadeIn);
			badgeIcon3.startAnimation(animFadeIn);
			if(chipManager!=null)
				chipManager.playClick();
			Intent i = new Intent(getApplicationContext(), BuyChips.class);
			i.putExtra("IsFromPlaying", false);
			startActivity(i);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
		else if (v == actionButton2) {
			chipManager.playClick();
			Intent i = new Intent(getApplicationContext(), CoinStore.class);
			startActivity(i);
        	overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
		else if (v == buddiesButton) {
			buddiesButton.startAnimation(animFadeIn);
			statusText.startAnimation(animFadeIn);
			if(chipManager!=null)
			chipManager.playClick();
			Intent i = new Intent(getApplicationContext(), BuddiesScreen.class);
			i.putExtra("Playing", false);
			startActivity(i);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
		else if (v == avatarImage) {
			avatarImage.startAnimation(animFadeIn);
			if(chipManager!=null)
			chipManager.playClick();
			Intent i = new Intent(getApplicationContext(), LeaderBoard.class);
			startActivity(i);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
		else if (v == notificationButton) {
			notificationButton.startAnimation(animFadeIn);
			if(chipManager!=null)
			chipManager.playClick();
			Intent i = new Intent(getApplicationContext(), Notifications.class);
			i.putExtra("Playing", false);
			startActivity(i);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
		else if (v == messageButton) {
            chipManager.playClick();
			Intent i = new Intent(getApplicationContext(), Activity_Inbox.class);
			startActivity(i);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
		else if (v == settingsIcon) {
			settingsIcon.startAnimation(animFadeIn);
			if(chipManager!=null)
			chipManager.playClick();
			Intent i = new Intent(getApplicationContext(), SettingScreen.class);
			startActivity(i);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		} 
		else if (v == playNowIcon) {
				// The first Play Now tap only sets the flag and shows the Facebook merge dialog;
				// play is requested from the next tap onward. The flag is set first, so the dialog
				// appears once.
				if(PreferenceManager.isPlayNowMergeShown()){
					if(chipManager!=null)
						chipManager.playClick();
					System.out.println("Loader : 5");
					loadingDialog.show();
					ServerEvents.sendPlay(gameMode,"S");
				}
				else {
					PreferenceManager.setPlayNowMergeShown(true);
					showFacebookMergeDialog();
				}
		} 
		else if (v == actionButton) {
            chipManager.playClick();
			loadingDialog.show();
			actionButton.startAnimation(animFadeIn);
            Intent i = new Intent(getApplicationContext(), MiniGame.class);
            startActivity(i);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
		else if (v == buttonInvite) {
			chipManager.playClick();
			showFreeChipsDialog();
		}
		else if (v == playOfflineIcon) {
			if(chipManager!=null)
			chipManager.playClick();
			Intent i = new Intent(getApplicationContext(), PlayingOffline.class);
			startActivity(i);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
		else if (v == privateTableIcon) {
			if(chipManager!=null)
			chipManager.playClick();
			Intent i;
			String loginType = PreferenceManager.getLoginType();
			if(loginType.equals("guest")){
				i = new Intent(getApplicationContext(), PrivateTable.class);
    		}
			else{
    			// Non-guest players below level 4 are stopped here. Guest players open the private
    			// table with no level check.
    			if(PreferenceManager.getLevel() < 4){
    				showAlertDialog("Sorry!", "You cannot create private table until you reach level 4 (Platinum).", "OK");	
    				return;
    			}
    			else{
                	i = new Intent(getApplicationContext(), PrivateTable.class);
    			}
			}
			
			startActivity(i);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		} 
		else if (v == playOnTableIcon) {
			// Same once-only merge prompt as Play Now: the first tap shows the dialog and returns
			// without opening the table screen.
			if(!PreferenceManager.isTableMergeShown()){
				PreferenceManager.setTableMergeShown(true);
				showFacebookMergeDialog();
				return;
			}
			if(chipManager!=null)
				chipManager.playClick();
			Intent i = new Intent(getApplicationContext(), PlayOnTable.class);
			startActivity(i);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
		else if (v == avatarIcon) {
			chipManager.playClick();
			try {
				if(billingHelper!=null) {
					// Keep 100010 equal to the request code checked in onActivityResult, or
					// purchase results are routed to the Facebook callback manager instead.
					billingHelper.launchPurchase(this, config.userAvatarUrl, 100010, purchaseListener);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (v == magicBoxIcon) {
			Logger.log("WWWWWWWWWWWWWWWWWWW MagicBoxIcon:: "+collectReady);
			// collectReady is cleared before the board request, so taps while the request is
			// pending do not send it again.
			if(collectReady){
				Logger.log("WWWWWWWWWWWWWWWWWWW MagicBoxIcon1111111:: "+collectReady);
				collectReady = false;
				isSoundOn = true;
				if(magicBoxIcon.getAnimation()!=null){
					magicBoxIcon.clearAnimation();
				}
				magicBoxIcon.setBackgroundResource(R.drawable.magic_dash6);
			if(chipManager!=null)
				chipManager.playClick();
			System.out.println("Loader : 9");
			loadingDialog.show();
            ServerEvents.sendGetBoard();
			}
		}
		else if (v == whatsappIcon) {
			whatsappIcon.startAnimation(animFadeIn);
			if(chipManager!=null)
			chipManager.playClick();
			Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
			whatsappIntent.setType("text/plain");
			whatsappIntent.setPackage("com.whatsapp");
			whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

			try {
			    startActivity(whatsappIntent);
			} catch (ActivityNotFoundException ex) {
				showAlertDialog("Message", "Whatsapp is not installed.", "OK");
			}
		}
		else if (v == badgeIcon2) {
			badgeIcon2.startAnimation(animFadeIn);
			if(chipManager!=null)
			chipManager.playClick();
			String loginType = PreferenceManager.getLoginType();
        	// Sharing to Facebook requires the stored login type to be exactly "FB".
        	if(loginType.equals("FB")){
        		shareOnFacebook();
        	}
        	else {
        		showAlertDialog("Alert", "Please Login with Facebook to access this feature", "OK");
        	}
		}
		else if (v == bigIcon) {
			bigIcon.startAnimation(animFadeIn);
			if(chipManager!=null)
			chipManager.playClick();
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, " https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		}
		else if (v == bottomCenterIcon) {
			showFacebookMergeDialog();
		}
		else if (v == claimIcon || v == claimText){
			try {
				chipManager.playClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
			claimIcon.startAnimation(animFadeIn);
			claimReward();
		}
		else if (v == acceptRequestIcon) {
			if(chipManager!=null)
				chipManager.playClick();
			// Accepting joins the table and then deletes the notification. Closing only deletes
			// it; both hide the invite panel.
			ServerEvents.sendJoinTable(pendingMessage, challengeIndex);
			ServerEvents.sendDeleteNotification(notificationId);
			layoutPlayers.setVisibility(View.GONE);
        	layoutPlayers.startAnimation(slideOutAnimation);
		}
		else if (v == closeIcon) {
			if(chipManager!=null)
				chipManager.playClick();
			ServerEvents.sendDeleteNotification(notificationId);
			layoutPlayers.setVisibility(View.GONE);
        	layoutPlayers.startAnimation(slideOutAnimation);
		}
		else if (v == bottomPanel) {
			try {
				chipManager.playClick();
			} catch (Exception e) {
				e.printStackTrace();
			}

            // If no video is loaded, the user is told and a new load is requested instead of
            // waiting.
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            }else {
				Toast.makeText(GameSocketManager.currentActivity, "Reward Video Not Available at the Moment", Toast.LENGTH_LONG).show();
				loadRewardedAd();
			}
		}
		
	}
	

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The dashboard flag is set before the layout and views are built.
		PreferenceManager.setOnDashboard(true);
		setContentView(R.layout.dash_board);
		callbackManager = CallbackManager.Factory.create();
        screenWidth = getResources().getDisplayMetrics().heightPixels;
    	screenHeight = getResources().getDisplayMetrics().widthPixels;
    	this.bottomPanel = (FrameLayout) findViewById(R.id.videoAdframe);
        this.bottomPanel.setOnClickListener(this);
        // 0 and 8 are View.VISIBLE and View.GONE; the video-ad panel shows only on tab 1.
        if (config.selectedTab == 1) {
            this.bottomPanel.setVisibility(0);
        } else {
            this.bottomPanel.setVisibility(8);
        }
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		fontManager = new com.utils.FontHolder(getAssets());
		loadingDialog = new com.utils.LoaderDialog(this);
		try {
			chipManager = com.utils.SoundManager.getInstance(getApplicationContext());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		initViews();
		setupMessageHandler();

		// permitAll lets network calls run on the main thread without StrictMode raising
		// NetworkOnMainThreadException.
		if (Build.VERSION.SDK_INT > 9) {
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	    }
		// Online mode goes through onConnected; any other play mode only refreshes billing.
		if (PreferenceManager.getPlayMode().equals("online_mode"))
			onConnected();
		else {
			refreshBilling();
		}
		startAdCountdown(true);
		// The invite dialog appears only when both failureCount and retryCount are positive.
		if(config.failureCount>0&&config.retryCount>0)
        showInviteDialog();
    }
	
}
