package com.welritia.sueca;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.ads.core.BillingHelper;
import com.billing.BillingResult;
import com.billing.Inventory;
import com.ads.core.Purchase;
import com.facebook.login.m;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.PreferenceManager;
import com.utils.Logger;
import com.utils.SoundManager;
import com.utils.TranslateAnimator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;

public class DashBoard extends Activity implements View.OnClickListener, RewardedVideoAdListener {

    public static Handler uiHandler;

    public static RewardedVideoAd rewardedVideoAd;

    public static boolean interstitialPending;

    /**
     * Static, so it is shared by all DashBoard instances. The purchase path checks it for null
     * before consuming.
     */
    private static BillingHelper billingHelper;

    ImageView avatarFrameImage;
    ImageView logoImage;
    Dialog popupDialog;
    ImageView coinImage;
    ImageView cardBackImage;
    Button playButton;
    Button storeButton;
    ImageView badgeIcon;
    TextView chipsText;
    TextView nameText;
    ImageView playNowIcon;
    ImageView privateTableIcon;
    ImageView playOfflineIcon;
    ImageView avatarIcon;
    ImageView chipsIcon;
    FrameLayout bannerFrame;
    LinearLayout menuLayout;
    ImageView cornerIconTopLeft;
    ImageView coinIcon;
    ImageView settingsIcon;
    ImageView shareIcon;
    ImageView rateIcon;
    TextView titleText;
    LinearLayout rateLayout;
    ImageView closeIcon;
    TextView requestText;
    FrameLayout rootFrame;

    com.facebook.e_2 callbackManager;
    m loginManager;

    com.d.a.b.c_2 imageOptions;
    com.d.a.b.c_2 defaultImageOptions;

    FontHolder fontManager;

    SoundManager chipManager;

    Animation animBounce, animPulse;
    LinearLayout bonusLayout;
    TextView getCoinValueText;
    ImageView getCoinIcon, buttonIcon;
    Animation animShake;
    Animation slideOutAnimation;
    String notificationId;
    String challengeIndex;
    TextView coinsLabelText;
    LinearLayout coinCenterLayout;
    TextView dialogText;
    TextView maintenanceText;
    ImageView playVs;
    ImageView bigIcon;
    LinearLayout bottomBar;
    ImageView bottomIcon, bottomCenterIcon;
    ImageView acceptRequestIcon;
    TextView chipsCountText;
    int pendingCount;
    Timer refreshTimer;
    LoaderDialog loadingDialog;

    Animation animSlideIn, animFadeIn, animFadeOut;

    int screenWidth;
    int screenHeight;

    FrameLayout adContainer;
    FrameLayout offerFrame;
    Button claimButton;
    Button buttonInvite;
    TextView dialogTitleText;
    Button actionButton;
    FrameLayout friendsFrame;
    LinearLayout friendsLayout;
    FrameLayout playerFrameLeft, playerFrameTop, playerFrameRight;
    CircularImageView playerImageLeft, playerImageTop, playerImageRight;
    TextView playerNameLeft, playerNameTop, playerNameRight;
    LinearLayout footerLayout;
    ImageView offerBadgeIcon;
    ImageView aiIcon;
    LinearLayout layoutPlayers, profileLayout, statsLayout;
    FrameLayout profileFrame;
    CircularImageView profileImage;
    ImageView levelIcon, vipIcon;
    TextView levelText, vipText;
    Timer bonusTimer;
    IInAppBillingService billingService;
    com.c.a.g serviceClient;
    FrameLayout loadingFrame, overlayFrame;
    TextView loadingText;
    ServiceConnection billingConnection;
    Dialog confirmDialog;
    Button bonusButton;
    FrameLayout mainFrame;
    AlarmManager alarmManager;
    private TranslateAnimator translateAnimator;
    private int selectedIndex;
    private int minBootValue;
    private int maxBootValue;
    private int bootValue;
    private Dialog downloadDialog;
    private TextView progressTitleText;
    private TextView progressMessageText;
    private TextView progressPercentText;
    private ImageView progressImage;
    private ProgressBar progressBar;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;
    private FrameLayout popupFrame;
    private Animation zoomAnimation;
    private AnimationSet animationSet;
    private Button closeButton;
    CircularImageView userImage;
    TextView userNameText;
    SeekBar betSeekBar;
    FrameLayout tableFrame;
    FrameLayout headerFrame;
    Button settingsButton;
    Button leaderboardButton;
    ImageView levelBarImage;
    LinearLayout topBar;
    ImageView soundIcon;
    ImageView musicIcon;
    ImageView vibrateIcon;
    ImageView notificationIcon;
    ImageView logoutIcon;
    TextView userChipsText;
    TextView userLevelText;
    TextView userGemsText;
    TextView onlineUsersText;
    FrameLayout userInfoFrame;
    TextView messageText;
    ImageView mainLogo;
    HorizontalScrollView menuScrollView;
    LinearLayout menuItemsLayout;

    boolean connecting = false;

    ImageView cardImages[] = new ImageView[10];

    boolean collectReady = false;
    boolean collectPending = false;

    int dealIndex = 0;
    boolean menuTransitionStarted = false;
    int coinsBalance = 100;
    int gameMode = 0;

    HashMap<String, String> selectedFriendData = new HashMap<String, String>();

    /**
     * The reference link is read once, when the activity object is created. Later changes to it do
     * not reach this message.
     */
    String shareMessage = "Join me on world's first classic Sueca " + PreferenceManager.getReferenceLink();
    boolean isFromSpecialOffer = false;
    boolean isConsuming = false;

    long lastActionTime = 0;
    AppConfig config = AppConfig.getInstance();
    String pendingMessage = "";
    int timeoutCount = 0;
    int awayTicks = 0;
    boolean autoPlay = false;
    Timer gameTimer = null;

    boolean facebookLoginDone = false;
    private int adShowCount = 0;

    boolean isBillingReady = false;
    Bundle savedState = new Bundle();
    private int countdownSeconds = 0;
    ArrayList<HashMap<String, String>> friendList = new ArrayList<HashMap<String, String>>();

    private boolean isTutorialVisible = false;

    BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {

        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            try {
                if (result.isFailure()) {
                    onPurchaseCancelled("Error purchasing: " + result);
                } else if (purchase.getSku().equalsIgnoreCase(config.userAvatarUrl)) {
                    // An empty developer payload falls back to the order ID, so the store event
                    // always carries an identifier.
                    if(purchase.getPayload().equals("")){
                        logChipStoreEvent(purchase.getOrderId(), config.region,purchase);
                    }else {
                        logChipStoreEvent(purchase.getPayload(), config.region,purchase);
                    }

                    // let's request to consume these coins
                    if (billingHelper != null) billingHelper.consumeAsync(purchase, consumeListener);
                }
            } catch (Exception e) {
                // Any exception from the result or purchase is printed and dropped, so a failed
                // callback does not end the activity.
                e.printStackTrace();
            }
        }
    };

    BillingHelper.QueryInventoryListener inventoryListener = new BillingHelper.QueryInventoryListener() {

        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            try {
                if (result.isFailure()) {
                    showError("Failed to query inventory: " + result);
                    return;
                }
                // An owned item left from an earlier session is consumed at query time so it can
                // be bought again. This path does not call logChipStoreEvent.
                if (inventory.hasPurchase(config.userAvatarUrl)) {
                    Log.d("TAG", "We have gas. Consuming it.");
                    billingHelper.consumeAsync(inventory.getPurchase(config.userAvatarUrl), consumeListener);

                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    BillingHelper.ConsumeFinishedListener consumeListener = new BillingHelper.ConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
            // Only failure is reported. A successful consume triggers nothing further here.
            if (!result.isSuccess()) {
                showError("Error while consuming: " + result);
            }
        }
    };
    private long lastClickTime = 0;

    Dialog dialogConnecting = null;
    Dialog dialogRoomFull = null;
    Dialog exitDialog = null;

    // Pings the server every 5 seconds and disconnects once the count passes the configured limit.
    private void startGameTimer() {
        // pollTimer is static in AppConfig, so the old timer is cancelled first. Two live timers
        // would each send heartbeats and raise the count twice as fast.
        if (AppConfig.pollTimer != null) {
            AppConfig.pollTimer.cancel();
            AppConfig.pollTimer = null;
        }

        AppConfig.pollTimer = new Timer();
        AppConfig.pollTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // timeoutCount is not reset when the timer is restarted, so a new timer continues
                // from the earlier count. This runs on the Timer thread, not the UI thread.
                timeoutCount++;
                ServerEvents.sendHeartbeat();
                Logger.log("KKKKKKKKKKKKKKKKKKKKKKKKK  " + config.chipsPerRound + timeoutCount);
                // Strictly greater: with config.chipsPerRound at 3, the fourth tick disconnects,
                // 20 seconds after the timer starts, since the first tick comes after 5 seconds.
                if (timeoutCount > config.chipsPerRound) {
                    GameSocketManager.disconnectSocket();
                    if (AppConfig.pollTimer != null) {
                        AppConfig.pollTimer.cancel();
                        AppConfig.pollTimer = null;
                        return;
                    }

                }


            }
        }, 5000, 5000);
    }

    private void inviteFriends() {
        com.facebook.share.c.a_2 requestDialog = new com.facebook.share.c.a_2(this);
        requestDialog.a(callbackManager, new com.facebook.g<com.facebook.share.c.a_2.a_3>() {
            @Override
            public void a() {}

            @Override
            public void a(com.facebook.i error) {}

            @Override
            public void a(com.facebook.share.c.a_2.a_3 result) {
                Logger.log("INVITE FRDDD IDSSSS  " + result.a());
                JSONArray array = new JSONArray();
                // The entries of result.a() are copied into a JSONArray that is only logged by its
                // length. Nothing is sent.
                for (int index = 0; index < result.a().size(); index++) {
                    array.put(result.a().get(index));
                }
                Logger.log("INVITE USER LENGH :  .... " + array.length());
            }
        });
        requestDialog.a(new com.facebook.share.b.c_2.b_2()
                .d("Invite Friends")
                .a("Invited you to play Sueca - Multiplayer")
                .c(config.dealerName)
                .a());
    }

    // Counts seconds while config.online is false; after 600 it disconnects and offers a reconnect.
    private void startAwayTimer() {

        // heartbeatTimer is static and shared. The previous timer is cancelled so that only one
        // counts at a time.
        if (AppConfig.heartbeatTimer != null) {
            AppConfig.heartbeatTimer.cancel();
            AppConfig.heartbeatTimer = null;
        }

        // Unlike timeoutCount, the away count restarts at zero on every start. The first tick runs
        // at once, then every second.
        awayTicks = 0;

        AppConfig.heartbeatTimer = new Timer();
        AppConfig.heartbeatTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (!config.online) {
                    awayTicks++;
                }
                Logger.log("IIIIIIIIIIIIIIIIIIIIIIIII:: " + awayTicks);


                // Only ticks while config.online is false are counted, and the counter is not
                // cleared on coming back online. So 601 offline seconds in total, about ten
                // minutes, trigger this.
                if (awayTicks > 600) {
                    // Cancelling here stops later ticks, which would otherwise open the alert
                    // again every second.
                    if (AppConfig.heartbeatTimer != null) {
                        AppConfig.heartbeatTimer.cancel();
                        AppConfig.heartbeatTimer = null;
                    }

                    // Starting an activity and its transition must happen on the UI thread, while
                    // run() is on the Timer thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The manual-disconnect flag is set before the socket is dropped, so
                            // anything reacting to the disconnect already sees it.
                            AppConfig.setManualDisconnect(true);

                            GameSocketManager.disconnectSocket();


                            HashMap<String, String> data = new HashMap<String, String>();
                            data.put(config.titleKey, "Anyone Home?");
                            data.put(config.messageKey, "You were away for long time. Click Reconnect to get back to the game.");
                            data.put(config.buttonKey, "Reconnect");

                            Intent myIntent = new Intent(getApplicationContext(), AlertBox.class);
                            myIntent.putExtra("Code", 2012);
                            myIntent.putExtra("DATA", data);
                            DashBoard.this.startActivity(myIntent);
                            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    private void startTutorial() {
        // Scrolling is disabled and connecting is set while the tutorial dialog is up. Neither the
        // OK nor the Skip handler resets them.
        menuScrollView.setEnabled(false);
        connecting = true;

        loadingDialog.hide();
        showTutorialDialog();
    }

    private void showTutorialDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        TextView titletext = (TextView) dialog.findViewById(R.id.titleTuto);
        titletext.setPadding(scaleWidth(20), scaleHeight(20), scaleWidth(20), scaleHeight(20));
        // The size is given in raw pixels, so the scaled value is applied as-is without further
        // density scaling.
        titletext.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
        titletext.setTypeface(fontManager.typeface);
        titletext.setText("Tutorial");

        // Layout params are edited before the dialog is shown, so they take effect at its first
        // layout without a separate requestLayout.
        LinearLayout.LayoutParams lparamline = (LinearLayout.LayoutParams) dialog.findViewById(R.id.line).getLayoutParams();
        lparamline.height = scaleHeight(4);
        lparamline.width = scaleWidth(600);
        TextView msgText = (TextView) dialog.findViewById(R.id.msgtv);
        msgText.setTypeface(fontManager.typeface);
        msgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));

        Button ok = (Button) dialog.findViewById(R.id.oktuto);
        ok.setTypeface(fontManager.typeface);
        ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
        Button skip = (Button) dialog.findViewById(R.id.skiptuto);
        skip.setTypeface(fontManager.typeface);
        skip.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
        LinearLayout.LayoutParams lparamok = (LinearLayout.LayoutParams) dialog.findViewById(R.id.oktuto).getLayoutParams();
        lparamok.height = scaleHeight(60);
        lparamok.width = scaleWidth(120);

        LinearLayout.LayoutParams lparammsg = (LinearLayout.LayoutParams) dialog.findViewById(R.id.msgtv).getLayoutParams();
        lparammsg.topMargin = scaleHeight(30);
        lparammsg.width = scaleWidth(520);
        LinearLayout.LayoutParams lparambtn = (LinearLayout.LayoutParams) dialog.findViewById(R.id.buttontutoLinear).getLayoutParams();
        lparambtn.topMargin = scaleHeight(15);
        LinearLayout.LayoutParams lparamskip = (LinearLayout.LayoutParams) dialog.findViewById(R.id.skiptuto).getLayoutParams();
        lparamskip.leftMargin = scaleWidth(90);
        lparamskip.height = scaleHeight(60);
        lparamskip.width = scaleWidth(120);

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (chipManager != null) chipManager.playClick();
                config.rewardClaimed = true;
                // OK and Skip both store 0 for first time. They differ only in
                // config.rewardClaimed and in OK opening Help.
                PreferenceManager.setFirstTime(0);
                Intent myIntent = new Intent(getApplicationContext(), Help.class);
                myIntent.putExtra("DATA", false);
                DashBoard.this.startActivity(myIntent);
                overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

                GameSocketManager.dismissDialogSafely(dialog);

            }

        });


        skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    chipManager.playClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                config.rewardClaimed = false;
                PreferenceManager.setFirstTime(0);
                if (chipManager != null) chipManager.playClick();
                GameSocketManager.dismissDialogSafely(dialog);


            }

        });
        // Showing a dialog for an activity that is finishing can fail with a bad window token, so
        // it is not shown then.
        if (!isFinishing()) {
            GameSocketManager.showDialogSafely(dialog);

        }
    }

}
