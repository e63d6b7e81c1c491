package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.d.a.b.ImageLoader;
import com.d.a.b.a.FailReason;
import com.d.a.b.f.SimpleImageLoadingListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.network.GameSocketManager;
import com.network.RequestTask;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class DashBoard extends Activity implements View.OnClickListener, RewardedVideoAdListener {
	
	LinearLayout mainLayout, bannerLayout,connectLayout, rateLayout;
	FrameLayout bottomFrame, dashSpecialFrame,adContainer, contentFrame;
	Button actionButton, actionButton2, buttonInvite;
	TextView statusText, messageCountText, badgeCount;
	TextView nameText2;
	ImageView playNowIcon, playOfflineIcon, privateTableIcon,infoIcon;
	
	SeekBar seekBar;
	ImageView avatarImage;
	ImageView avatarFrameImage, cornerIconTopLeft,badgeIcon3, notificationButton;
	
	CircularImageView profileImage;
	Dialog dialogAway;
	boolean connecting = false, isFromSpecialOffer = false;

	FontHolder fontManager;
	SoundManager chipManager;
	public static Handler uiHandler;
	public static RewardedVideoAd rewardedVideoAd;
	AppConfig config = AppConfig.getInstance();
	String pendingMessage = "", notificationId, challengeIndex;
	private Dialog challengeDialog;
	private TextView textDialogTitle, roomTypeText, betAmountText;    
	private Button buttonDialogOk,acceptButton, buttonDialogExtra;
	private ImageView imageDialogIcon;
	private ProgressBar imageProgressBar;
	int pendingCount,screenHeight;
	boolean autoPlay = false;
	Timer gameTimer = null;

	LoaderDialog loadingDialog;

	
    IInAppBillingService billingService;
    ServiceConnection billingConnection;
	boolean isBillingReady = false;

    /**
     * Shows an incoming play challenge parsed from a server JSON message. The dialog and its views
     * are built once and reused. The popup closes by itself after 10 seconds unless a button
     * closes it first.
     */
    private void showChallengePopup(String message){
        // A second challenge that arrives while one is on screen is dropped. The fields below keep
        // the first challenge's table, notification and index, so Accept always acts on what is
        // shown.
        if (challengeDialog != null && challengeDialog.isShowing()) {
            return;
        }
        
        // Create dialog only once
        if (challengeDialog == null) {
            challengeDialog = new Dialog(DashBoard.this, R.style.Theme_Transparent);
            challengeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            challengeDialog.setContentView(R.layout.challenge_popup);
            challengeDialog.setCancelable(false);
            
            // Initialize layout components
            FrameLayout fr_root = (FrameLayout) challengeDialog
                    .findViewById(R.id.main_frame);
            TextView text = (TextView) challengeDialog.findViewById(R.id.title);
            LinearLayout linearlayout_img = (LinearLayout) challengeDialog
                    .findViewById(R.id.image_linear);
            FrameLayout fr_img = (FrameLayout) challengeDialog
                    .findViewById(R.id.image_back);
            imageDialogIcon = (ImageView) challengeDialog
                    .findViewById(R.id.image);
            textDialogTitle = (TextView) challengeDialog
                    .findViewById(R.id.user_name);
            TextView subtitle = (TextView) challengeDialog
                    .findViewById(R.id.invited_text);
            FrameLayout fr_invite = (FrameLayout) challengeDialog
                    .findViewById(R.id.frame1);
            ImageView img_sequare1 = (ImageView) challengeDialog
                    .findViewById(R.id.frame1_pattern1);
            TextView betAmtTitle = (TextView) challengeDialog
                    .findViewById(R.id.bet_text);
            ImageView img_sequare2 = (ImageView) challengeDialog
                    .findViewById(R.id.frame1_pattern2);
            betAmountText = (TextView) challengeDialog
                    .findViewById(R.id.bet_amount);
            LinearLayout linear2 = (LinearLayout) challengeDialog
                    .findViewById(R.id.linear2);
            FrameLayout fr_bet = (FrameLayout) challengeDialog
                    .findViewById(R.id.frame2);
            ImageView img_sequare3 = (ImageView) challengeDialog
                    .findViewById(R.id.frame2_pattern1);
            TextView betAmtTitle2 = (TextView) challengeDialog
                    .findViewById(R.id.room_text);
            ImageView img_sequare4 = (ImageView) challengeDialog
                    .findViewById(R.id.frame2_pattern2);
            roomTypeText = (TextView) challengeDialog
                    .findViewById(R.id.room_type);
            acceptButton = (Button) challengeDialog
                    .findViewById(R.id.accept_btn);
            buttonDialogExtra = (Button) challengeDialog
                    .findViewById(R.id.reject_btn);
            buttonDialogOk = (Button) challengeDialog
                    .findViewById(R.id.never_btn);
            imageProgressBar = (ProgressBar) challengeDialog
                    .findViewById(R.id.progressBar1);
            LinearLayout linearlayout_button = (LinearLayout) challengeDialog
                    .findViewById(R.id.bottom_linear);
            FrameLayout fr_buttons = (FrameLayout) challengeDialog
                    .findViewById(R.id.buttonframe);
            
            // Calculate layout parameters based on screen size
            int textDialogHeight = config.screenHeight * 580 / 1280;
            int textDialogWidth = textDialogHeight * 445 / 580;
            double dialog_width = textDialogHeight;
            int frameWidth = (int) (dialog_width * 1.1);
            // The root frame gets frameWidth across and textDialogWidth down, not the other way
            // round.
            fr_root.setLayoutParams(new FrameLayout.LayoutParams(
                    frameWidth, textDialogWidth, Gravity.CENTER));
            fr_buttons.setLayoutParams(new FrameLayout.LayoutParams(
                    frameWidth, textDialogHeight * 475 / 580, Gravity.CENTER));

            LinearLayout.LayoutParams scoreLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            scoreLayoutParams.topMargin = 32 * textDialogWidth / 445;
            text.setLayoutParams(scoreLayoutParams);

            scoreLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            scoreLayoutParams.topMargin = 53 * textDialogWidth / 445;
            scoreLayoutParams.bottomMargin = 28 * textDialogWidth / 445;
            linearlayout_img.setLayoutParams(scoreLayoutParams);

            scoreLayoutParams = new LinearLayout.LayoutParams(
                    textDialogHeight * 120 / 580,
                    textDialogHeight * 120 / 580);
            scoreLayoutParams.rightMargin = 30 * textDialogHeight / 580;
            fr_img.setLayoutParams(scoreLayoutParams);

            FrameLayout.LayoutParams scoreLayoutParams2 = new FrameLayout.LayoutParams(
                    textDialogHeight * 112 / 580,
                    textDialogHeight * 112 / 580, Gravity.CENTER);
            imageDialogIcon.setLayoutParams(scoreLayoutParams2);

            scoreLayoutParams2 = new FrameLayout.LayoutParams(
                    textDialogHeight * 20 / 580,
                    textDialogHeight * 20 / 580, Gravity.CENTER);
            imageProgressBar.setLayoutParams(scoreLayoutParams2);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    textDialogHeight * 270 / 580, textDialogWidth * 30 / 445);
            lp.bottomMargin = textDialogWidth * 20 / 445;
            fr_invite.setLayoutParams(lp);
            lp = new LinearLayout.LayoutParams(
                    textDialogHeight * 270 / 580, textDialogWidth * 30 / 445);
            lp.bottomMargin = textDialogWidth * 20 / 445;
            fr_bet.setLayoutParams(lp);

            scoreLayoutParams2 = new FrameLayout.LayoutParams(
                    textDialogHeight * 57 / 580, 2 * (textDialogHeight * 57 / 580) / 57,
                    Gravity.LEFT | Gravity.CENTER_VERTICAL);
            img_sequare1.setLayoutParams(scoreLayoutParams2);
            img_sequare3.setLayoutParams(scoreLayoutParams2);

            FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) linearlayout_button
                    .getLayoutParams();

            scoreLayoutParams2 = new FrameLayout.LayoutParams(
                    textDialogHeight * 57 / 580, 2 * (textDialogHeight * 57 / 580) / 57,
                    Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            img_sequare2.setLayoutParams(scoreLayoutParams2);
            img_sequare4.setLayoutParams(scoreLayoutParams2);

            scoreLayoutParams = new LinearLayout.LayoutParams(
                    textDialogHeight * 174 / 580, textDialogHeight * 174 / 580 * 63 / 174);
            acceptButton.setLayoutParams(scoreLayoutParams);

            scoreLayoutParams = new LinearLayout.LayoutParams(
                    textDialogHeight * 174 / 580, textDialogHeight * 174 / 580 * 63 / 174);
            scoreLayoutParams.leftMargin = textDialogHeight * 10 / 580;
            buttonDialogExtra.setLayoutParams(scoreLayoutParams);
            // One LayoutParams object is shared by both buttons, so both get the same size and the
            // same 10/580 left margin.
            buttonDialogOk.setLayoutParams(scoreLayoutParams);

            scoreLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            scoreLayoutParams.leftMargin = textDialogHeight * 15 / 580;
            linear2.setLayoutParams(scoreLayoutParams);

            // Set text sizes
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(35f));
            textDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30f));
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25f));
            betAmtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25f));
            betAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30f));
            betAmtTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25f));
            roomTypeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30f));
            acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30f));
            buttonDialogExtra.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30f));
            buttonDialogOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30f));

            // Set typefaces
            text.setTypeface(fontManager.typeface);
            textDialogTitle.setTypeface(fontManager.typeface);
            subtitle.setTypeface(fontManager.typeface);
            betAmtTitle.setTypeface(fontManager.typeface);
            betAmountText.setTypeface(fontManager.typeface);
            betAmtTitle2.setTypeface(fontManager.typeface);
            roomTypeText.setTypeface(fontManager.typeface);
            acceptButton.setTypeface(fontManager.typeface);
            buttonDialogExtra.setTypeface(fontManager.typeface);
            buttonDialogOk.setTypeface(fontManager.typeface);
        }
        
        if (challengeDialog != null && challengeDialog.isShowing()) {
            try {
                GameSocketManager.dismissDialogSafely(challengeDialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Every key is required. A missing key throws, the exception is caught, and the dialog is
        // still shown. Fields set before the failing key are updated; later ones keep the values
        // from the previous challenge.
        try {
            JSONObject jsonData = new JSONObject(message);
            JSONObject data = jsonData.getJSONObject("data");
            textDialogTitle.setText("" + data.getString("name"));
            betAmountText.setText(""
                    + PreferenceManager.formatCoins(data.getLong("bv")));
            pendingMessage = data.getString("t_id");
            notificationId = data.getString("nid");
            challengeIndex = data.getString("index");
            String imgUrl = data.getString("pp");
            String speedType = data.getString("speed");
            String roomType = data.getString("category");
            roomTypeText.setText(roomType + "-" + speedType);

            // Load profile image
            final String imageUrl = imgUrl;
            // The progress bar shows while the image loads and hides on both success and failure.
            // On failure the default avatar is set as the background.
            ImageLoader.getInstance().displayImage(
                    PreferenceManager.toAbsoluteUrl(imageUrl),
                    imageDialogIcon,
                    new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            super.onLoadingCancelled(imageUri, view);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            imageProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            imageProgressBar.setVisibility(View.GONE);
                            imageDialogIcon.setBackgroundResource(R.drawable.user_default);
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                            imageProgressBar.setVisibility(View.VISIBLE);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set button listeners
        acceptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    chipManager.playClick();
                    loadingDialog.show();
                    ServerEvents.sendJoinTable(pendingMessage, challengeIndex);
                    ServerEvents.sendDeleteNotification(notificationId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // Hide dialog after short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (challengeDialog != null && challengeDialog.isShowing()) {
                            try {
                                GameSocketManager.dismissDialogSafely(challengeDialog);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Cancel timer
                        if (gameTimer != null) {
                            gameTimer.cancel();
                            gameTimer = null;
                        }
                    }
                }, 500);
            }
        });

        // Reject only deletes the notification and closes the popup. No join is sent.
        buttonDialogExtra.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    chipManager.playClick();
                    ServerEvents.sendDeleteNotification(notificationId);
                    
                    if (challengeDialog != null && challengeDialog.isShowing()) {
                        try {
                            GameSocketManager.dismissDialogSafely(challengeDialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    // Cancel timer
                    if (gameTimer != null) {
                        gameTimer.cancel();
                        gameTimer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
       
        // This button only opens a confirmation. The challenge popup stays open and its timer
        // keeps running.
        buttonDialogOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    chipManager.playClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    showNotificationDialog(
                            "Alert",
                            "Are you sure? You will not receive play requests from others.");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });        
        // Show and start timer
        if (!isFinishing() && challengeDialog != null && !challengeDialog.isShowing()) {
            GameSocketManager.showDialogSafely(challengeDialog);
        }
        
        // Reset timer
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer = null;
        }
        
        gameTimer = new Timer();
        // The task cancels the timer itself, so it fires only once, 10000 ms after the popup
        // shows. The period only matters if that cancel is skipped. The task runs on the Timer's
        // own thread, so the dialog work is posted to the UI thread.
        gameTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (challengeDialog != null && challengeDialog.isShowing()) {
                                try {
                                    GameSocketManager.dismissDialogSafely(challengeDialog);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dialogAway != null && dialogAway.isShowing()) {
                                try {
                                    GameSocketManager.dismissDialogSafely(dialogAway);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (gameTimer != null) {
                            gameTimer.cancel();
                            gameTimer = null;
                        }
                    }
                });
            }
        }, 10000, 10000);
		
}
    	
	
	/**
	 * Sends a request with no POST parameters. The result goes to uiHandler tagged with 2013.
	 */
	private void sendRequest(String params){
		try{
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();			
			RequestTask requestTask = new RequestTask(DashBoard.this, params, postParameters,
					uiHandler, 2013, false);
			requestTask.start();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a new invite dialog on each call. Each "###" in the two strings is replaced with
	 * config.failureCount and config.retryCount, and the result is rendered as HTML.
	 */
	private void showInviteDialog(){
		final Dialog dialog = new Dialog(DashBoard.this, R.style.Theme_Transparent);
		dialog.setContentView(R.layout.earn_invite_chips);
		dialog.setCancelable(false);
		TextView txt_invite_friends = (TextView) dialog.findViewById(R.id.txt_invite_friends);
		TextView txt_earn_chips = (TextView) dialog.findViewById(R.id.txt_earn_chips);
		Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok);
		ImageView btn_close = (ImageView)dialog.findViewById(R.id.btn_close);
		txt_invite_friends.setTypeface(fontManager.typeface, Typeface.BOLD); 
		txt_earn_chips.setTypeface(fontManager.typeface, Typeface.BOLD);
		btn_ok.setTypeface(fontManager.typeface, Typeface.BOLD);
		String invite = getResources().getString(R.string.invitable_friend);
		invite = invite.replace("###", ""+config.failureCount);		
		txt_invite_friends.setText(Html.fromHtml(invite));
		String earn = getResources().getString(R.string.earn_chips);
		earn = earn.replace("###", ""+config.retryCount);	
		txt_earn_chips.setText(Html.fromHtml(earn));
		btn_ok.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_close.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if(!isFinishing())
			GameSocketManager.showDialogSafely(dialog);
		
	}
	
	
	/**
	 * Inits the rewarded video.
	 */
	private void initRewardedVideo(){
		// The ad instance is static, so it outlives this activity. Its listener is this activity.
		rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		rewardedVideoAd.setRewardedVideoAdListener(this);
		loadRewardedAd();
		
	}
	
	/**
	 * Load rewarded ad.
	 */
	private void loadRewardedAd(){
		// The ad unit id comes from resources. The request has no targeting options.
		rewardedVideoAd.loadAd(getResources().getString(R.string.video_ads_id), new AdRequest.Builder().build());
	}
	
	/**
	 * The socket is disconnected only when it exists and is connected. Otherwise only the pulse
	 * runs.
	 */
	private void refreshBilling(){
		pulseView(adContainer);
		if(GameSocketManager.socket!=null&&
				GameSocketManager.socket.isConnected()){
			// The manual-disconnect flag is set before the socket is closed. That way whatever
			// handles the disconnect already sees it as intentional.
			AppConfig.setManualDisconnect(true);
			GameSocketManager.disconnectSocket();
		}
	}
    
    
	/**
	 * Runs after the socket connects. It hides the connect banner, starts the timer, asks the
	 * server for the user and bind state, then picks one start-up path before loading the
	 * dashboard.
	 */
	private void onConnected(){
		loadingDialog.show();
		if(connectLayout.getAnimation() != null) {
			connectLayout.clearAnimation();
		}
		connectLayout.setVisibility(View.GONE);
		Logger.log(" connect_layout CallOnlineEvents");
		connecting = false;
		
		startGameTimer();
		ServerEvents.sendFindUser();
		ServerEvents.sendFacebookBind();
		
		// Handle different initialization paths
		if(PreferenceManager.getFirstTime() == 1){
			startTutorial();
			Logger.log("Dahsboard :::::: 111 ");
		}
		else if(PreferenceManager.isJtb() && !config.ratingShown){
			Logger.log("Dahsboard :::::: 22222 "+ PreferenceManager.isJtb() +" ::: "+config.ratingShown);
			// Both stored values are cleared after joining, so the next connect does not join the
			// same table again.
			ServerEvents.sendJoinTable(PreferenceManager.getTidToJoin() ,"2");
			PreferenceManager.setJtb(false);
			PreferenceManager.setTidToJoin("");
		}
		else if(config.pendingRoomCode.equals("") && !config.ratingShown){
			loadingDialog.show();
			
			openDailyBonus();		
			showPendingMessage();
			Logger.log("Dahsboard :::::: 333333333 "+ config.pendingRoomCode +" ::::::::::: "+config.ratingShown);
		}
		else if(config.ratingShown){
			// Set before sign-out so the sign-out result can be told apart from other disconnects.
			isFromSpecialOffer = true;
			ServerEvents.sendSignOut();
			Logger.log("Dahsboard :::::: 44444444 ");
		}		
		if(!config.ratingShown) {
			// autoPlay is true only for the exact code "1". Any non-empty code, "1" included, is
			// still sent as a rejected invite.
			autoPlay = config.pendingRoomCode.equals("1");
			if(!config.pendingRoomCode.equals("")) {
				ServerEvents.sendRejectInvite(config.pendingRoomCode);
			}
		}
		
		// Only the day of the month is compared. A stored 5 and a current 5 in a later month count
		// as the same day, so the daily notification is not scheduled again.
		int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		if(currentDay != PreferenceManager.getDate()) {
			PreferenceManager.setDate(currentDay);
			scheduleDailyNotification();
		}
		
		// Initialize UI
		loadDashboard();
	}
	
	/**
	 * Must run after connect. Billing state and banners depend on values in config that are filled
	 * by then.
	 */
	private void loadDashboard(){
		
		// A positive serverRegion becomes the countdown start, and zero or less skips the
		// countdown.
		if(config.serverRegion>0){
			pendingCount = config.serverRegion;
			startMaintenanceCountdown();
		}
		if(PreferenceManager.getRate() == 0)
			rateLayout.setVisibility(View.GONE);
		startAdCountdown(true);

		// With no userName the special frame is hidden and billing is marked not ready. The
		// billing connection below is still created.
		if(!config.userName.equals("")) {
			loadPriceInfo(config.shareUrl);
		}
		else {
			isBillingReady = false;
			dashSpecialFrame.setVisibility(View.GONE);
		}
		// The connection object must exist before setupBilling, since setupBilling may bind with
		// it.
		createBillingConnection();
		setupBilling();
		// Load background image
		if(AppConfig.launchCount == 1){
			com.d.a.c.e_2.a(AppConfig.imageBaseUrl + AppConfig.serverUrl, ImageLoader.getInstance().b());
			com.d.a.c.a_2.a(AppConfig.imageBaseUrl + AppConfig.serverUrl, ImageLoader.getInstance().c());
			Logger.log("IMAGE LOADING COMPLETED 0000 "+PreferenceManager.toAbsoluteUrl(AppConfig.serverUrl));
			ImageLoader.getInstance().loadImage(AppConfig.imageBaseUrl + AppConfig.serverUrl, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);

					adContainer.setBackgroundDrawable(new BitmapDrawable(loadedImage));
					Logger.log("IMAGE LOADING COMPLETED 0000 ");

				}
			});
		}	
		
		// The sync timer starts only for the login type equal to config.FB.
		if(PreferenceManager.getLoginType().equals(config.FB))
			startSyncTimer();
		
	}

    /**
     * Builds the callback for the billing service binding. Until it connects, and again after a
     * disconnect, billingService is null.
     */
    private void createBillingConnection() {
        billingConnection = new ServiceConnection() {
           @Override
            public void onServiceDisconnected(ComponentName name) {
               System.out.println("SKU onServiceDisconnected");
                // Cleared so later callers can tell the service is gone.
                billingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
                System.out.println("SKU onServiceConnected");
                ArrayList<String> skuList = new ArrayList<String> ();
                // The item list holds the single value from config.userAvatarUrl, queried as soon
                // as the service binds.
                skuList.add(config.userAvatarUrl);
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                querySkuDetails(querySkus);
                System.out.println("SKU onServiceConnected1111");
            }
        };

    }
    
}
