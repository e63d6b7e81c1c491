package com.welritia.sueca;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout.LayoutParams;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.core.AsyncTaskHelper;
import com.android.vending.billing.IInAppBillingService;
import com.ads.core.BillingHelper;
import com.ads.core.AdRewardListener;
import com.ads.core.Purchase;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.network.GameSocketManager;
import com.network.MessageCodes;
import com.network.RequestTask;
import com.network.ServerEvents;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.PreferenceManager;
import com.utils.Logger;
import com.utils.NotifyUser;
import com.utils.SoundManager;
import com.utils.TextViewWithImages;
import com.utils.TranslateAnimator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main lobby screen. The static uiHandler lets other classes post numbered messages to it. This
 * class sends 2094 when the lobby is disabled and routes the server-choice reply as 2011.
 * It handles every button click through onClick, and it receives the rewarded-video callbacks
 * for the ad held in the static rewardedVideoAd.
 * <p>
 * It handles the Facebook login and share flows, the out-of-chips, login, message and update
 * dialogs, the card collect animation and the one-second countdown shown on PlayingActivity. It
 * builds its pop-up dialogs in code and sizes them from the screen against a 720x1280 reference.
 * It also runs the countdown that gates the free-chips video button.
 */
public class DashBoard extends Activity implements View.OnClickListener, RewardedVideoAdListener {
    /**
     * Static, so every dashboard instance in the process shares one helper. setupBilling replaces
     * it on each call, purchaseListener and inventoryListener consume through it, and
     * onActivityResult hands it request code 100010. The avatarIcon click starts its purchase flow
     * only when it is non-null, so a tap before setupBilling has run does nothing.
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
    DisplayImageOptions defaultImageOptions;

    FontHolder fontManager;

    /**
     * Click and effect sounds. onCreate fills this from SoundManager.getInstance inside a try, so
     * it can stay null if that call throws; some handlers check for null and others call it
     * directly. initViews copies the same reference into soundManager.
     */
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
    /**
     * Seconds left in the maintenance countdown. It is set from config.maintenanceStartDelay in
     * loadDashboard or from StartAfter in a 1076 reply, and startMaintenanceCountdown lowers it by
     * one each second on its timer thread.
     */
    int pendingCount;
    /**
     * The maintenance countdown timer. startMaintenanceCountdown cancels and replaces it, and the
     * task cancels it once pendingCount reaches zero or below.
     */
    Timer refreshTimer;
    /**
     * Created in onCreate before initViews. Dialog flows and server replies show and hide it many
     * times, and nothing counts how often it is shown, so a single hide closes it whatever number
     * of shows came before.
     */
    LoaderDialog loadingDialog;

    Animation animSlideIn, animFadeIn, animFadeOut;

    /**
     * Filled in onCreate, screenWidth from heightPixels and screenHeight from widthPixels. These
     * two fields feed only scaleWidth and scaleByHeight; the config.screenWidth and
     * config.screenHeight values set in layoutViews are separate.
     */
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

    /**
     * Set true by startTutorial and by delayed runnables after the 1081 and 1082 replies, and set
     * false by onConnected.
     */
    boolean connecting = false;

    /**
     * Gate for the magic box tap. startCountdown sets it true when the count reaches zero while
     * collectPending is set, and the magicBoxIcon click sends a collect request only while it is
     * true, clearing it at once so a second tap cannot send another.
     */
    boolean collectReady = false;
    boolean collectPending = false;
    boolean menuTransitionStarted = false;
    /**
     * Chip total saved just before a 1035 reply overwrites the stored chips. animateCards hands it
     * to animateCounter as the start value, with the new stored total as the end value.
     */
    int coinsBalance = 100;
    /**
     * Game mode sent with play requests and passed to PlayingActivity as the TUT extra. Nothing in
     * this class sets it to anything but 0; the 1005 branch sets it to 0 again before sending its
     * play request.
     */
    int gameMode = 0;

    HashMap<String, String> selectedFriendData = new HashMap<String, String>();

    /**
     * Built once when the instance is constructed, from the reference link stored at that moment.
     * A link saved later by the 1022 reply does not change this string until a new DashBoard is
     * created.
     */
    String shareMessage = "Join me on world's first classic Sueca " + PreferenceManager.getReferenceLink();
    boolean isConsuming = false;

    /**
     * Time of the last Rate Now tap, in elapsedRealtime milliseconds, written together with
     * isConsuming.
     */
    long lastActionTime = 0;
    AppConfig config = AppConfig.getInstance();
    /**
     * Table id (t_id) from the last challenge message. The challenge popup's accept button and
     * acceptRequestIcon both join this table, with challengeIndex as the second argument.
     */
    String pendingMessage = "";
    /**
     * Pings sent since the last 1075 reply. The poll timer increments it on its own thread and the
     * 1075 branch resets it on the main thread, and startGameTimer disconnects once it exceeds
     * config.maxMissedPings.
     */
    int timeoutCount = 0;
    /**
     * Seconds counted by the away timer while config.offlineGameActive is false; startAwayTimer
     * resets it to zero.
     */
    int awayTicks = 0;
    boolean autoPlay = false;
    /**
     * One-shot timer that closes the challenge popup 10 seconds after it appears. The accept and
     * reject buttons cancel it when they close the popup themselves.
     */
    Timer gameTimer = null;

    boolean facebookLoginDone = false;
    /**
     * Incremented once each time layoutViews runs.
     */
    private int adShowCount = 0;

    boolean isBillingReady = false;
    /**
     * Holds the last bundle returned by the billing service's getSkuDetails call in
     * querySkuDetails.
     */
    Bundle savedState = new Bundle();
    /**
     * Seconds left before the free video ad can be watched. startAdCountdown sets it to 60 or to
     * config.videoAdWaitSeconds, and its timer counts it down to zero.
     */
    private int countdownSeconds = 0;
    /**
     * Up to three friend maps from the 2088 reply, keyed by the column names in mainConfig; the
     * list is cleared and refilled only when the reply carries a friends array.
     */
    ArrayList<HashMap<String, String>> friendList = new ArrayList<HashMap<String, String>>();

    private boolean isTutorialVisible = false;

    /**
     * Called when the purchase flow started by the avatarIcon click ends. A failed result opens
     * the failure dialog through onPurchaseCancelled. A purchase whose SKU matches
     * config.offerSku, compared without case, is reported to the server and then consumed. A
     * purchase of any other SKU is neither reported nor consumed.
     */
    BillingHelper.OnPurchaseFinishedListener purchaseListener = new BillingHelper.OnPurchaseFinishedListener() {

        @Override
        public void onPurchaseFinished(AsyncTaskHelper result, Purchase purchase) {
            try {
                if (result.isFailure()) {
                    onPurchaseCancelled("Error purchasing: " + result);
                } else if (purchase.getSku().equalsIgnoreCase(config.offerSku)) {
                    // An empty developer payload falls back to the order id as the product name
                    // sent with the purchase report. After the report the purchase is consumed,
                    // which lets the same in-app item be bought again. A null payload throws here
                    // and lands in the catch below, so that purchase is neither reported nor
                    // consumed.
                    if(purchase.getPayload().equals("")){
                        logChipStoreEvent(purchase.getOrderId(), config.specialOfferId,purchase);
                    }else {
                        logChipStoreEvent(purchase.getPayload(), config.specialOfferId,purchase);
                    }

                    // let's request to consume these coins
                    if (billingHelper != null) billingHelper.consumeAsync(purchase, consumeListener);
                }
            } catch (Exception e) {
                // Any exception in the listener, including one from a null purchase on a failure
                // path, is only printed.
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs after billing setup succeeds. An offer purchase still owned from an earlier session is
     * consumed here without being reported to the server again. A failed query shows an error
     * dialog through showError.
     */
    BillingHelper.QueryInventoryFinishedListener inventoryListener = new BillingHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(AsyncTaskHelper result, AdRewardListener inventory) {
            try {
                if (result.isFailure()) {
                    showError("Failed to query inventory: " + result);
                    return;
                }
                if (inventory.hasPurchase(config.offerSku)) {
                    Log.d("TAG", "We have gas. Consuming it.");
                    // Returning right after starting the consume keeps the method to one action
                    // per inventory result.
                    billingHelper.consumeAsync(inventory.getPurchase(config.offerSku), consumeListener);

                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Only failures are shown. A successful consume gives no feedback here, because the chips are
     * credited by the server's reply to the purchase report, not by consumption.
     */
    BillingHelper.OnConsumeFinishedListener consumeListener = new BillingHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, AsyncTaskHelper result) {
            if (!result.isSuccess()) {
                showError("Error while consuming: " + result);
            }
        }
    };
    /**
     * Shared by the login dialog buttons, which use a 2-second window, and by onClick, which uses
     * a 1-second window. A tap in one place therefore also delays taps in the other.
     */
    private long lastClickTime = 0;

    /**
     * Out-of-chips dialog, built once by showOutOfChipsDialog and shown again on later calls.
     */
    Dialog dialogConnecting = null;
    /**
     * Missed-turn dialog, built once by showTimeOutDialog and reused on later calls.
     */
    Dialog dialogRoomFull = null;
    /**
     * Exit confirmation. onBackPressed builds it through showExitDialog only while this is null,
     * and after that toggles the saved dialog.
     */
    Dialog exitDialog = null;

    // Pings the server every 5 seconds and disconnects once the count passes the configured limit.
    private void startGameTimer() {
        // The timer lives in a static AppConfig field that outlives this activity, so any earlier
        // one is cancelled first. Otherwise two tasks would both ping and both raise timeoutCount.
        if (AppConfig.pollTimer != null) {
            AppConfig.pollTimer.cancel();
            AppConfig.pollTimer = null;
        }

        // The 5000 ms delay and period mean the first ping goes out five seconds after this call,
        // not at once.
        AppConfig.pollTimer = new Timer();
        AppConfig.pollTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                timeoutCount++;
                // Each tick sends one heartbeat no matter whether the last one was answered; only
                // a 1075 reply brings the count back to zero.
                ServerEvents.sendHeartbeat();
                Logger.log("KKKKKKKKKKKKKKKKKKKKKKKKK  " + config.maxMissedPings + timeoutCount);
                // Strictly greater: with config.maxMissedPings at 3, the fourth tick disconnects,
                // 20 seconds after the timer starts, since the first tick comes after 5 seconds.
                if (timeoutCount > config.maxMissedPings) {
                    // The socket is dropped and the timer is then stopped from inside its own
                    // task, so no further pings are sent until startGameTimer runs again.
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

    /**
     * Opens the Facebook game request dialog. Its result arrives through callbackManager, so
     * onActivityResult must forward results to that manager, and it only does so when data is
     * non-null.
     */
    private void inviteFriends() {
        com.facebook.share.widget.GameRequestDialog requestDialog = new com.facebook.share.widget.GameRequestDialog(this);
        requestDialog.registerCallback(callbackManager, new FacebookCallback<com.facebook.share.widget.GameRequestDialog.Result>() {
            @Override
            public void onCancel() {}

            @Override
            public void onError(FacebookException error) {}

            @Override
            public void onSuccess(com.facebook.share.widget.GameRequestDialog.Result result) {
                Logger.log("INVITE FRDDD IDSSSS  " + result.getRequestRecipients());
                JSONArray array = new JSONArray();
                // The entries of result.getRequestRecipients() are copied into a JSONArray that is
                // only logged by its length. Nothing is sent.
                for (int index = 0; index < result.getRequestRecipients().size(); index++) {
                    array.put(result.getRequestRecipients().get(index));
                }
                Logger.log("INVITE USER LENGH :  .... " + array.length());
            }
        });
        // The request carries config.installReferrer as its data payload, along with a fixed title
        // and message text.
        requestDialog.show(new com.facebook.share.model.GameRequestContent.Builder()
                .setTitle("Invite Friends")
                .setMessage("Invited you to play Sueca - Multiplayer")
                .setData(config.installReferrer)
                .build());
    }

    // Counts seconds while config.offlineGameActive is false; after 600 it disconnects and offers a reconnect.
    private void startAwayTimer() {

        // Stopped first for the same reason as the poll timer: the field is static and shared, and
        // two away timers would count the same offline time twice.
        if (AppConfig.heartbeatTimer != null) {
            AppConfig.heartbeatTimer.cancel();
            AppConfig.heartbeatTimer = null;
        }

        // The count starts at zero only here. A 2012 message, which calls this method, therefore
        // restarts the whole away period.
        awayTicks = 0;

        AppConfig.heartbeatTimer = new Timer();
        // The zero delay makes the first tick immediate; each later tick is one second.
        AppConfig.heartbeatTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (!config.offlineGameActive) {
                    awayTicks++;
                }
                Logger.log("IIIIIIIIIIIIIIIIIIIIIIIII:: " + awayTicks);


                // Only ticks while config.offlineGameActive is false are counted, and the counter is not
                // cleared on coming back online. So 601 offline seconds in total, about ten
                // minutes, trigger this.
                if (awayTicks > 600) {
                    if (AppConfig.heartbeatTimer != null) {
                        AppConfig.heartbeatTimer.cancel();
                        AppConfig.heartbeatTimer = null;
                    }

                    // The disconnect and the alert screen run on the main thread, because the
                    // TimerTask runs on the timer's own thread and AlertBox is started with
                    // overridePendingTransition.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The manual-disconnect flag is set before the socket is dropped, the
                            // same order refreshBilling uses, so that AppConfig records this
                            // disconnect as manual.
                            AppConfig.setManualDisconnect(true);

                            GameSocketManager.disconnectSocket();


                            // Title, message and button text are sent in a map under the key names
                            // held in config, and AlertBox receives them as the DATA extra with
                            // code 2012.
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

    /**
     * Blocks the menu scroll view, marks connecting, and hides the loader that onConnected showed,
     * so the tutorial prompt is the only thing on screen.
     */
    private void startTutorial() {
        hslView.setEnabled(false);
        connecting = true;

        loadingDialog.hide();
        showTutorialDialog();
    }

    /**
     * Tutorial prompt with Ok and Skip. Both clear the first-time flag, so onConnected stops
     * routing here. Sizes use scaleWidth, which divides by 720, and scaleByHeight, which divides
     * by 1280: the 600-unit divider on a screenWidth of 1080 comes out 1080*600/720 = 900 pixels
     * wide.
     */
    private void showTutorialDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        TextView titletext = (TextView) dialog.findViewById(R.id.titleTuto);
        // Text sizes are given in raw pixels (COMPLEX_UNIT_PX) because they are already scaled
        // from the 720-unit reference; a 36-unit title on a 1080 screenWidth is 54 pixels.
        titletext.setPadding(scaleWidth(20), scaleByHeight(20), scaleWidth(20), scaleByHeight(20));
        titletext.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
        titletext.setTypeface(fontManager.typeface);
        titletext.setText("Tutorial");

        LinearLayout.LayoutParams lparamline = (LinearLayout.LayoutParams) dialog.findViewById(R.id.line).getLayoutParams();
        lparamline.height = scaleByHeight(4);
        lparamline.width = scaleWidth(600);
        TextView msgText = (TextView) dialog.findViewById(R.id.msgtv);
        msgText.setTypeface(fontManager.typeface);
        msgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));

        // Ok and Skip each get 120 by 60 reference units, and Skip sits 90 units to the right of
        // Ok.
        Button ok = (Button) dialog.findViewById(R.id.oktuto);
        ok.setTypeface(fontManager.typeface);
        ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
        Button skip = (Button) dialog.findViewById(R.id.skiptuto);
        skip.setTypeface(fontManager.typeface);
        skip.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
        LinearLayout.LayoutParams lparamok = (LinearLayout.LayoutParams) dialog.findViewById(R.id.oktuto).getLayoutParams();
        lparamok.height = scaleByHeight(60);
        lparamok.width = scaleWidth(120);

        LinearLayout.LayoutParams lparammsg = (LinearLayout.LayoutParams) dialog.findViewById(R.id.msgtv).getLayoutParams();
        lparammsg.topMargin = scaleByHeight(30);
        lparammsg.width = scaleWidth(520);
        LinearLayout.LayoutParams lparambtn = (LinearLayout.LayoutParams) dialog.findViewById(R.id.buttontutoLinear).getLayoutParams();
        lparambtn.topMargin = scaleByHeight(15);
        LinearLayout.LayoutParams lparamskip = (LinearLayout.LayoutParams) dialog.findViewById(R.id.skiptuto).getLayoutParams();
        lparamskip.leftMargin = scaleWidth(90);
        lparamskip.height = scaleByHeight(60);
        lparamskip.width = scaleWidth(120);

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Ok records rewardClaimed as true, clears the first-time flag, and opens Help
                // with DATA false before closing the prompt.
                if (chipManager != null) chipManager.playClick();
                config.rewardClaimed = true;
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
                // Skip records rewardClaimed as false and clears the first-time flag, so the
                // tutorial is not offered on the next connect.
                config.rewardClaimed = false;
                PreferenceManager.setFirstTime(0);
                if (chipManager != null) chipManager.playClick();
                GameSocketManager.dismissDialogSafely(dialog);


            }

        });
        // A finishing activity cannot show a dialog, so the check keeps the prompt off a screen
        // that is closing.
        if (!isFinishing()) {
            GameSocketManager.showDialogSafely(dialog);

        }
    }

    Button actionButton2;
    Button buttonBuy;
    Button secondaryButton;
    Button buttonReconnect;
    Button buttonStart;
    ImageView avatarImage;
    LinearLayout bottomBar2;
    FrameLayout bottomFrame;
    ImageView bottomTabIcon;
    TextView bannerText;
    ImageView badgeIcon2;
    TextView badgeCount;
    ImageView badgeIcon3;
    ImageView buddiesButton;
    ImageView coinCountIcon;
    LinearLayout connectLayout;
    ImageView connectIcon;
    ImageView claimIcon;
    TextView claimText;
    TextView infoText;
    ImageView starIcon;

    TextView statusText;

    ImageView iconAI;


    ImageView iconE;

    ImageView iconP;

    LinearLayout mainLayout;
    ImageView messageButton;
    TextView messageCountText;
    ImageView notificationButton;
    FrameLayout layoutWaiting;
    TextView nameText2;
    FrameLayout chipsFrame,coinFrame,luckyCardFrame;
    TextView labelT;
    TextView getCoinGetText;

    SeekBar seekBar;
    FrameLayout bottomPanel;
    FrameLayout buyFrame;
    private Animation animDialogIn;
    private FrameLayout layoutDialogRoot;

    /**
     * Coin flight coordinates computed in layoutViews. animLeft and animTop come from
     * config.screenHeight, animRight and animBottom from config.screenWidth, and all four go to
     * TranslateAnimator.setTranslation in animateCards.
     */
    private int animLeft,animRight;
    private int animTop,animBottom;
    /**
     * Bound to the main looper when the activity is constructed. It drives the star blink cycle,
     * and onDestroy removes every pending post on it.
     */
    private final Handler starHandler = new Handler();



    /**
     * Sizes the lobby views from the screen. It leaves config.screenWidth as the shorter side and
     * config.screenHeight as the longer, and most sizes are then screenHeight*n/1280 for widths
     * and screenWidth*n/720 for heights. It must run after initViews has looked up every view it
     * touches, and it ends by starting the star blink cycle, the mode-button animation and the
     * lucky card animation.
     */
    private void layoutViews() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // These first values are overwritten by the orientation check a few lines below; only the
        // applyLayout call on the bottom panel runs while they are in place.
        int w = dm.heightPixels;
        int h = dm.widthPixels;
        config.screenWidth = w;
        config.screenHeight = h;

        config.applyLayout(bottomPanel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 120, 8);

        // Portrait keeps width and height as reported, landscape swaps them, and the swap check
        // below then makes sure width is the smaller one in either case.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            config.screenWidth = dm.widthPixels;
            config.screenHeight = dm.heightPixels;
        } else {
            config.screenWidth = dm.heightPixels;
            config.screenHeight = dm.widthPixels;
        }

        // Keep screenWidth as the shorter side of the screen.
        if (config.screenWidth > config.screenHeight) {
            int tempWidth = config.screenWidth;
            config.screenWidth = config.screenHeight;
            config.screenHeight = tempWidth;
        }

        // Example on a 720x1280 screen: actionBarWidth 232 and badgeHeight 80, so the profile
        // frame is 232 by 80 with 20-pixel margins. On 1080x1920 it becomes 348 by 120 with
        // 30-pixel margins.
        int actionBarWidth = (int) (config.screenHeight * 232) / 1280;
        int badgeHeight = (int) (actionBarWidth * 80) / 232;
        FrameLayout.LayoutParams actionBarParams = new FrameLayout.LayoutParams(actionBarWidth, badgeHeight);
        actionBarParams.leftMargin = config.screenHeight * 20 / 1280;
        actionBarParams.topMargin = config.screenWidth * 20 / 720;
        bottomFrame.setLayoutParams(actionBarParams);

        FrameLayout.LayoutParams layoutWaitingParams = (FrameLayout.LayoutParams) layoutWaiting.getLayoutParams();
        layoutWaitingParams.topMargin = config.scaleHeightDefault(110);
        layoutWaitingParams.rightMargin = config.scaleHeightDefault(20);

        FrameLayout.LayoutParams connectLayoutParams = (FrameLayout.LayoutParams) connectLayout.getLayoutParams();
        // scaleByHeight(720)*10/720 works out to about 10/1280 of the screenHeight field, with two
        // integer truncations on the way.
        connectLayoutParams.bottomMargin = scaleByHeight(720) * 10 / 720;
        connectLayoutParams.rightMargin = scaleByHeight(720) * 120 / 720;

        LinearLayout.LayoutParams actionBarIconParams = (LinearLayout.LayoutParams) connectIcon.getLayoutParams();
        // Both sides of connectIcon are set to the same 100-unit value, so the icon stays square.
        actionBarIconParams.height = actionBarIconParams.width = scaleByHeight(100);

        connectLayout.setOnClickListener(this);
        // connectIcon and bigIcon now hold the same LayoutParams object, so any later change to it
        // resizes both views.
        bigIcon.setLayoutParams(actionBarIconParams);

        // The profile image side is badgeHeight/1.4. With badgeHeight 80 that is 57 pixels, and
        // moveLeft is 57/5 = 11, used as the image's left margin and the name's top and right
        // margins.
        int dialogBoxSize = (int) ((badgeHeight) / 1.4);
        FrameLayout.LayoutParams profileImageParams = new FrameLayout.LayoutParams(
                dialogBoxSize,
                dialogBoxSize, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        int moveLeft = dialogBoxSize / 5;
        profileImageParams.leftMargin = moveLeft;
        profileImage.setLayoutParams(profileImageParams);
        // The name takes the frame width less one and a half image sides; 232 - 85.5 truncates to
        // 146 pixels on a 1280 screen.
        FrameLayout.LayoutParams nameText2Params = new FrameLayout.LayoutParams((int) (actionBarWidth - (dialogBoxSize * 1.5)),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        nameText2Params.rightMargin = moveLeft;
        nameText2Params.topMargin = moveLeft;
        nameText2.setLayoutParams(nameText2Params);


        int vipImageWidth = config.screenHeight * 155 / 1280;
        int vipImageHeight = (int) (vipImageWidth * 60) / 130;

        // The level seek bar is 140/1280 of screenHeight wide and 6/140 of that tall, so 140 by 6
        // on a 1280 screen, inset by a third of the image side.
        int seekBarWidth = config.screenHeight * 140 / 1280;
        int seekBarHeight = (int) (seekBarWidth * 6) / 140;
        FrameLayout.LayoutParams seekBarParams = new FrameLayout.LayoutParams(
                seekBarWidth,
                seekBarHeight, Gravity.RIGHT | Gravity.BOTTOM);
        seekBarParams.bottomMargin = seekBarParams.rightMargin = dialogBoxSize / 3;
        seekBar.setLayoutParams(seekBarParams);


        FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP
        );

        // The top-right menu sits 17/720 down and 20/720 in from the right, both taken from the
        // short side.
        mainLayoutParams.topMargin = config.screenWidth * 17 / 720;
        mainLayoutParams.rightMargin = config.screenWidth * 20 / 720;

        mainLayout.setLayoutParams(mainLayoutParams);


         // Chips and coins frames are 200 units wide and 81/200 of that tall. The chips frame
         // starts at 300 and the coin frame at 500, so the coin frame begins exactly where the
         // chips frame ends.
         int durationSize = config.screenHeight * 200 / 1280;
        int durationHeight = (int) (durationSize * 81) / 200;

        FrameLayout.LayoutParams durationSizeParams = new FrameLayout.LayoutParams(
                durationSize,
                durationHeight);

        durationSizeParams.leftMargin = config.screenHeight * 300 / 1280;
        durationSizeParams.topMargin = config.screenWidth * 20 / 720;

        chipsFrame.setLayoutParams(durationSizeParams);

        FrameLayout.LayoutParams gainSizeParams = new FrameLayout.LayoutParams(
                durationSize,
                durationHeight);
        gainSizeParams.leftMargin = config.screenHeight * 500 / 1280;
        gainSizeParams.topMargin = config.screenWidth * 20 / 720;
        coinFrame.setLayoutParams(gainSizeParams);




        // buttonStart and actionButton2 share these 265-unit params; only the left padding
        // differs, durationSize/10 for one and durationSize/4.5 for the other.
        FrameLayout.LayoutParams heroCoinParams = new FrameLayout.LayoutParams(
                config.screenHeight * 265 / 1280,
                durationHeight, Gravity.CENTER);

        buttonStart.setLayoutParams(heroCoinParams);
        buttonStart.setPadding((durationSize / 10),0,0,0);

        actionButton2.setLayoutParams(heroCoinParams);
        actionButton2.setPadding((int) ((int)durationSize / 4.5),0,0,0);

        // Square 30-unit icon, 10 units from the left, centred in its parent.
        int buddies_avatarWidth = config.screenHeight * 30/ 1280;
        int buddies_avatarHeight=(int) (buddies_avatarWidth * 30) / 30;
        FrameLayout.LayoutParams  buddies_avatarParams = new FrameLayout.LayoutParams(buddies_avatarWidth, buddies_avatarHeight, Gravity.LEFT | Gravity.CENTER);
        buddies_avatarParams.leftMargin = config.screenHeight * 10 / 1280;
        badgeIcon3.setLayoutParams(buddies_avatarParams);

        // The 81-unit settings and leaderboard icons each get a left margin of a tenth of their
        // width, 8 pixels on a 1280 screen.
        int avtarIconWidth = config.screenHeight * 81/ 1280;
        int avtarIconHeight = (int) (avtarIconWidth * 81) / 81;
        LinearLayout.LayoutParams avtarIconParams = new LinearLayout.LayoutParams(avtarIconWidth, avtarIconHeight);

        avtarIconParams.leftMargin =(int) (avtarIconWidth / 10);

        LinearLayout.LayoutParams  avtarIconPandEParams = new LinearLayout.LayoutParams(avtarIconWidth, avtarIconHeight);
        avtarIconPandEParams.leftMargin = avtarIconParams.leftMargin;
        iconP.setLayoutParams(avtarIconPandEParams);
        avatarImage.setLayoutParams(avtarIconPandEParams);

        // Buddies button, 156 by 100 reference units.
        int buddiesWidth = config.screenHeight * 156 / 1280;
        int buddiesHeight=  (int) (buddiesWidth * 100) / 156;
        FrameLayout.LayoutParams  buddiesParams = new FrameLayout.LayoutParams(buddiesWidth, buddiesHeight);

        buddiesButton.setLayoutParams(buddiesParams);

        // notificationButton and messageButton share one LayoutParams object, so they always have
        // the same size.
        FrameLayout.LayoutParams  notificationParams = new FrameLayout.LayoutParams(avtarIconWidth, avtarIconHeight);
        notificationButton.setLayoutParams(notificationParams);
        messageButton.setLayoutParams(notificationParams);

        // Badge counts overhang their buttons: a negative right margin of a quarter of the badge
        // width pushes each badge past the right edge.
        int gainWidth=(int) ((config.screenHeight)*(32.1)/1280);
        int gainHeight=(int) (gainWidth*31.1/32);
        FrameLayout.LayoutParams gain_WidthHeightParams = new FrameLayout.LayoutParams(
                gainWidth,
                gainHeight, Gravity.RIGHT | Gravity.TOP
        );

        gain_WidthHeightParams.rightMargin = -(gainWidth/4);
        badgeCount.setLayoutParams(gain_WidthHeightParams);

        // The notification and message counts share one params object; the negative margins place
        // them a quarter of their width to the right and 1/3.2 of their height, about 31%, above
        // the button's top corner.
        int coinCountWidth = config.screenHeight * 31/ 1280;
        int coinCountHeight=(int) (coinCountWidth  * 30) / 31;
        FrameLayout.LayoutParams coinCountParams = new FrameLayout.LayoutParams(
                coinCountWidth,
                coinCountHeight, Gravity.RIGHT | Gravity.TOP
        );
        coinCountParams.rightMargin = -(coinCountWidth/4);
        coinCountParams.topMargin = (int) -(coinCountHeight/(3.2));
        labelT.setLayoutParams(coinCountParams);
        messageCountText.setLayoutParams(coinCountParams);

        // The buddies label keeps its layout height and only gains a 14-unit right margin.
        FrameLayout.LayoutParams statusTextCoinParams = (FrameLayout.LayoutParams) statusText.getLayoutParams();
        statusTextCoinParams.rightMargin = scaleByHeight(14);


        // The four mode buttons and their four frames, looked up by id, all share one 316-unit
        // square LayoutParams object.
        int innergridWidth = config.screenHeight * 316 / 1280;
        int innergridHeight=(int) (innergridWidth * 316 / 316);
        LinearLayout.LayoutParams innergridParams = new LinearLayout.LayoutParams(innergridWidth, innergridHeight);
        FrameLayout.LayoutParams playNowParams = new FrameLayout.LayoutParams(innergridWidth, innergridHeight);
        playNowIcon.setLayoutParams(playNowParams);
        playOfflineIcon.setLayoutParams(playNowParams);
        privateTableIcon.setLayoutParams(playNowParams);
        iconE.setLayoutParams(playNowParams);
        findViewById(R.id.ic_playnow).setLayoutParams(playNowParams);
        findViewById(R.id.ic_playoffline).setLayoutParams(playNowParams);
        findViewById(R.id.ic_select_table).setLayoutParams(playNowParams);
        findViewById(R.id.ic_privatetable).setLayoutParams(playNowParams);

       FrameLayout.LayoutParams avtarParams = new FrameLayout.LayoutParams(innergridWidth, innergridHeight);
         avatarIcon.setLayoutParams(avtarParams);

        // cardLayoutWidth is the short-side size taken from the long side (720/1280), and the
        // offer text sits 33/720 of it from the top.
        int cardLayoutWidth = config.screenHeight * 720 / 1280;
        FrameLayout.LayoutParams cardLayoutParams = (FrameLayout.LayoutParams) chipsText.getLayoutParams();
        cardLayoutParams.topMargin = cardLayoutWidth * 33 / 720;

        int freeSpinCoinWidth = config.screenHeight * 142/ 1280;
        int freeSpinCountHeight=(int) (freeSpinCoinWidth  * 73) / 142;

        LinearLayout.LayoutParams gain_WidthHeightParamstxtParams = new LinearLayout.LayoutParams(
                freeSpinCoinWidth,
                freeSpinCountHeight);
        gain_WidthHeightParamstxtParams.bottomMargin = -(scaleByHeight(3));


        // Mini games button, 155/1280 of the long side wide and 65/720 of the short side tall,
        // centred vertically.
        FrameLayout.LayoutParams playNowParams1 =  new FrameLayout.LayoutParams(config.screenHeight * 155 / 1280, config.screenWidth * 65 / 720, Gravity.CENTER_VERTICAL);
        actionButton.setLayoutParams(playNowParams1);

        // The share separator is a 2-unit-wide line as tall as a 142-unit-wide, 73/142-tall share
        // icon.
        int coinCountIconW=scaleByHeight(2);
        LinearLayout.LayoutParams coinCountIconParams = new LinearLayout.LayoutParams(coinCountIconW, freeSpinCountHeight);
        coinCountIconParams.leftMargin=scaleByHeight(5);
        shareSeparator.setLayoutParams(coinCountIconParams);

          if(PreferenceManager.getFirstTime() == 1) {
            FrameLayout.LayoutParams lucky7Params = new FrameLayout.LayoutParams(innergridWidth, innergridHeight, Gravity.CENTER_VERTICAL);
            lucky7Params.leftMargin = scaleByHeight(386);

            int boardImageW = config.screenHeight * 120 / 1280;
            int boardImageH = (int) (boardImageW * 77) / 120;
            FrameLayout.LayoutParams boardImageParams = new FrameLayout.LayoutParams(boardImageW, boardImageH);
            boardImageParams.leftMargin = innergridWidth + boardImageW + boardImageH;
            boardImageParams.topMargin = config.screenWidth * 170 / 720;


            int keepPlayingW = config.screenHeight * 355 / 1280;
            int keepPlayingH = (int) (keepPlayingW * 82) / 355;
            int keepPlayingTop = config.screenHeight * 168 / 1280;



        }

        // The magic box row is anchored to the bottom left, 225/1280 in and 20/720 up.
        FrameLayout.LayoutParams bottomBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);

        bottomBarParams.leftMargin = config.screenHeight * 225 / 1280;
        bottomBarParams.bottomMargin = config.screenWidth * 20 / 720;

        magicBoxLayout.setLayoutParams(bottomBarParams);

        int IconWidth=config.screenHeight * 75 / 1280;
        int IconHeight=(int) (IconWidth * 76)/75;

        LinearLayout.LayoutParams  layoutBottomBarIconParams = new LinearLayout.LayoutParams(IconWidth,IconHeight);
        magicBoxIcon.setLayoutParams(layoutBottomBarIconParams);
        // Worked example on 720x1280: animLeft 235, animRight 645, animTop 413, animBottom 40.
        animLeft=config.screenHeight * 235 / 1280;
        animRight=config.screenWidth * 645 / 720;
        animTop=config.screenHeight * 413/1280;
        animBottom=config.screenWidth * 40/720;
        int cardWidth=config.screenHeight * 48 / 1280;

        FrameLayout.LayoutParams  cardParams = new FrameLayout.LayoutParams(cardWidth,cardWidth);
        cardParams.leftMargin=animLeft;
        cardParams.topMargin=animRight;

         // All ten coin views share one 48-unit params object with left margin animLeft and top
         // margin animRight, so every coin starts stacked on the same spot before its flight.
         for (int position = 0; position < cardImages.length; position++) {
            cardImages[position].setLayoutParams(cardParams);

        }


        // The get-coin bar sits at the bottom left, 20 in and 13 up in reference units.
        FrameLayout.LayoutParams bottomBar2Params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);

        bottomBar2Params.leftMargin = config.screenHeight * 20 / 1280;
        bottomBar2Params.bottomMargin = config.screenWidth * 13 / 720;

        bottomBar2.setLayoutParams(bottomBar2Params);

        int getCoinIconWidth=config.screenHeight * 21/ 1280;
        int getCoinIconHeight=(int) (getCoinIconWidth * 22)/21;

        LinearLayout.LayoutParams  getCoinIconParams = new LinearLayout.LayoutParams(getCoinIconWidth,getCoinIconHeight);
        getCoinIconParams.leftMargin = getCoinIconWidth/3 ;
        getCoinIconParams.rightMargin= getCoinIconParams.leftMargin;
        getCoinIcon.setLayoutParams(getCoinIconParams);

        // Facebook connect button, 166 by 64 reference units.
        int bottomCenterIconWidth=config.screenHeight * 166/ 1280;
        int bottomCenterIconHeight=(int) (bottomCenterIconWidth * 64)/166;

        LinearLayout.LayoutParams  bottomCenterIconParams = new LinearLayout.LayoutParams(bottomCenterIconWidth,bottomCenterIconHeight);
        bottomCenterIcon.setLayoutParams(bottomCenterIconParams);



        FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(vipImageWidth, vipImageHeight, Gravity.LEFT | Gravity.BOTTOM);

        bottomLayoutParams.leftMargin = config.screenWidth * 20 / 720;
        // bonusLayout and rateLayout were both looked up from the rate_layout id in initViews, so
        // they name one view. This call and the claimLayoutParams call a few lines below set its
        // params in turn, and the later one is what stays.
        FrameLayout.LayoutParams rateLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);

        rateLayoutParams.bottomMargin = scaleByHeight(720) * 10/720;
        rateLayoutParams.rightMargin = scaleByHeight(720) * 10/720;
        bonusLayout.setLayoutParams(rateLayoutParams);

        int dialogWidth = config.screenHeight * 155 / 1280;
        int dialogHeight = (int) (dialogWidth * 43) / 145;
        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);

        // The two share icons use one 64-unit square params object with a right gap of a sixth of
        // their width.
        int imageWidth =config.screenHeight * 64 / 1280;
        int imageHeight=imageWidth;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        imageParams.rightMargin = imageWidth/6;
        iconAI.setLayoutParams(imageParams);
        badgeIcon2.setLayoutParams(imageParams);

        // Lucky card frame, 139 by 118 reference units, anchored bottom right with a 152-unit
        // right margin and a 16-unit bottom margin.
        int heroCointParams =config.screenHeight * 139 / 1280;
        int heroCoinImageHeight=(int) (heroCointParams * 118)/139;
        FrameLayout.LayoutParams heroCoinImageParams = new FrameLayout.LayoutParams(heroCointParams,heroCoinImageHeight,Gravity.RIGHT | Gravity.BOTTOM);
        heroCoinImageParams.rightMargin= config.screenHeight * 152/1280;
        heroCoinImageParams.bottomMargin= config.screenWidth * 16/720;
        luckyCardFrame.setLayoutParams(heroCoinImageParams);
        FrameLayout.LayoutParams claimLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);

        claimLayoutParams.rightMargin = config.screenHeight * 555/1280;
        rateLayout.setLayoutParams(claimLayoutParams);

        // Rate icon, 111 by 114 reference units.
        int claimIconWidth=config.screenHeight * 111 / 1280;
        int claimIconHeight=(int) (claimIconWidth * 114)/111;
        LinearLayout.LayoutParams claimIconParams = new LinearLayout.LayoutParams(claimIconWidth,claimIconHeight);
        claimIcon.setLayoutParams(claimIconParams);


        // The maintenance banner is full width, 125/720 of the short side tall, and pushed down by
        // the same amount.
        FrameLayout.LayoutParams msgLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (config.screenWidth * 125/720), Gravity.TOP);

        msgLayoutParams.topMargin = (int) (config.screenWidth * 125/720);
        maintenanceText.setLayoutParams(msgLayoutParams);

        int heroImageHeight=config.screenHeight * 139 / 1280 * 117 / 139;

        // Video icon, 160 by 46, at the bottom centre of its frame.
        int dialogImageW =config.screenHeight * 160/ 1280;
        int dialogImageH=(int) (dialogImageW * 46)/160;

        FrameLayout.LayoutParams dialogImageParams = new FrameLayout.LayoutParams(
                dialogImageW,
               dialogImageH
        );
        dialogImageParams.gravity=Gravity.BOTTOM | Gravity.CENTER;


        videoIcon.setLayoutParams(dialogImageParams);



        // The video circle image is 160 by 132 reference units.
        int cardImage=(int) (config.screenHeight *160 / 1280);
        int cardImage2=(int) (cardImage*132)/160;
        FrameLayout.LayoutParams cardImageParams = new FrameLayout.LayoutParams(
                cardImage,
                cardImage2);

        avatarFrameImage.setLayoutParams(cardImageParams);

        // The two video chips are 45 units square with mirrored margins of a quarter of their
        // size, one on the right and bottom, the other on the left and top, so they sit off-centre
        // in opposite directions.
        int sineSize = (int) (config.screenHeight * 45 / 1280);

        FrameLayout.LayoutParams logoImageParams = new FrameLayout.LayoutParams(
                sineSize,
                sineSize);
        int margin=(int)(sineSize/4);
        logoImageParams.rightMargin =margin;
        logoImageParams.bottomMargin = margin;
        logoImageParams.gravity=Gravity.CENTER;


        coinIcon.setLayoutParams(logoImageParams);

        FrameLayout.LayoutParams logoImageParams2 = new FrameLayout.LayoutParams(
                sineSize,
                sineSize);

        logoImageParams2.leftMargin =margin;
        logoImageParams2.topMargin= margin;

        logoImageParams2.gravity=Gravity.CENTER;



        cornerIconTopLeft.setLayoutParams(logoImageParams2);


        config.applyLayout(levelTextFrame, ViewGroup.LayoutParams.WRAP_CONTENT, 140, 0, 0, 19, 7);

        // The level marker's left offset is the progress percent scaled onto a 120-unit bar: 50%
        // gives 60 units before scaleHeightDefault turns it into pixels.
        int leftMargin = (int) PreferenceManager.getLevelProgress()*120 / 100;

        FrameLayout.LayoutParams levelTextParams = new FrameLayout.LayoutParams(config.scaleHeightDefault(29), config.scaleHeightDefault(29));
        levelTextParams.leftMargin =  config.scaleHeightDefault(leftMargin);
        buttonReconnect.setLayoutParams(levelTextParams);
        buttonReconnect.setText(""+PreferenceManager.getLevel());

        // starIcon's own LayoutParams is resized to 80 units and then handed to four more star
        // views, so all five share one object.
        FrameLayout.LayoutParams logoImageParams4 = (FrameLayout.LayoutParams) starIcon.getLayoutParams();
        logoImageParams4.width = logoImageParams4.height = config.scaleHeightDefault(80);
        logoImageParams4.topMargin =  config.scaleHeightDefault(45);

        logoImage.setLayoutParams(logoImageParams4);
        coinImage.setLayoutParams(logoImageParams4);
        cardBackImage.setLayoutParams(logoImageParams4);
        badgeIcon.setLayoutParams(logoImageParams4);

        // One Animation instance is shared by every star. Starting it on a new view while other
        // views still hold it is why each blink step clears the animations first.
        animDialogIn = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.star_rotate);
        adShowCount++;
        // Starts the star cycle. Each call begins one more chain of posts that runs until onDestroy.
        blinkStarsFirst();
        // Starts the mode-button animation with animFadeOut, which initViews sets just before it
        // calls this method.
        animateButtons();

        // The lucky card frame and button get fixed reference sizes, and both route clicks to
        // onClick's lucky card branch.
        config.applyLayout(buyFrame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 370, 0);
        config.applyLayout(buttonBuy, 132, 170, 0, 0, 0, 0);

        buyFrame.setOnClickListener(this);
        // The cast needs buttonBuy's background to be an AnimationDrawable; any other drawable
        // throws ClassCastException here, and layoutViews stops at this line.
        buttonBuy.setOnClickListener(this);
        ((AnimationDrawable) buttonBuy.getBackground())
                .start();
    }

    // Shows the first set of stars, then hands over to the second set after 4.5 seconds.
    private void blinkStarsFirst() {
        // Clearing each running animation first lets the shared animation start again cleanly on
        // the views about to show.
        if (starIcon.getAnimation() != null) {
            starIcon.clearAnimation();
        }
        if (logoImage.getAnimation() != null) {
            logoImage.clearAnimation();
        }
        if (coinImage.getAnimation() != null) {
            coinImage.clearAnimation();
        }
        if (cardBackImage.getAnimation() != null) {
            cardBackImage.clearAnimation();
        }
        if (badgeIcon.getAnimation() != null) {
            badgeIcon.clearAnimation();
        }
        // First phase: starIcon, logoImage and cardBackImage are shown and blink, while badgeIcon
        // and coinImage are hidden.
        badgeIcon.setVisibility(View.GONE);
        coinImage.setVisibility(View.GONE);
        starIcon.setVisibility(View.VISIBLE);
        logoImage.setVisibility(View.VISIBLE);
        cardBackImage.setVisibility(View.VISIBLE);
        starIcon.startAnimation(animDialogIn);
        logoImage.startAnimation(animDialogIn);
        cardBackImage.startAnimation(animDialogIn);
        // starHandler is bound to the main Looper. The posted Runnable holds a reference to this
        // Activity until it fires or is removed in onDestroy.
        starHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                blinkStarsSecond();
            }
        }, 4500);
    }

    // Shows the second set of stars, then hands back to the first set after 4.5 seconds.
    private void blinkStarsSecond() {
        // Same clearing as the first phase, because the shared animation may still be attached to
        // the views shown there.
        if (starIcon.getAnimation() != null) {
            starIcon.clearAnimation();
        }
        if (logoImage.getAnimation() != null) {
            logoImage.clearAnimation();
        }
        if (coinImage.getAnimation() != null) {
            coinImage.clearAnimation();
        }
        if (cardBackImage.getAnimation() != null) {
            cardBackImage.clearAnimation();
        }
        if (badgeIcon.getAnimation() != null) {
            badgeIcon.clearAnimation();
        }
        // Second phase swaps the sets: badgeIcon and coinImage are shown and blink, and the other
        // three are hidden.
        badgeIcon.setVisibility(View.VISIBLE);
        coinImage.setVisibility(View.VISIBLE);
        starIcon.setVisibility(View.GONE);
        logoImage.setVisibility(View.GONE);
        cardBackImage.setVisibility(View.GONE);
        badgeIcon.startAnimation(animDialogIn);
        coinImage.startAnimation(animDialogIn);
        // blinkStarsSecond and blinkStarsFirst post each other every 4.5 seconds. The cycle keeps
        // going until onDestroy removes the pending runnable.
        starHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                blinkStarsFirst();
            }
        }, 4500);
    }

    /**
     * animFadeOut is set to rotateDashboardAnim in initViews before layoutViews calls this, so the
     * four mode buttons play that rotation. All four share one Animation object.
     */
    private void animateButtons() {
        playNowIcon.startAnimation(animFadeOut);
        playOfflineIcon.startAnimation(animFadeOut);
        privateTableIcon.startAnimation(animFadeOut);
        iconE.startAnimation(animFadeOut);
    }

    /**
     * Sets pixel text sizes and the common typeface on the header and footer texts. It must run
     * after initViews has bound these views, and initViews calls it just before layoutViews.
     */
    private void applyTextStyles() {
        nameText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
        buttonStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
        actionButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
        badgeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(24));
        labelT.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));
        messageCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));
        buttonReconnect.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(20));
        chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(23));
        buttonReconnect.setGravity(Gravity.CENTER);
        getCoinGetText.setTextSize(TypedValue.COMPLEX_UNIT_PX,config.scaleHeight(30));
        getCoinValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,config.scaleHeight(30));
        claimText.setTextSize(TypedValue.COMPLEX_UNIT_PX,config.scaleHeight(30));
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,  config.scaleHeight(25));
        maintenanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX,  config.scaleHeight(30));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,  config.scaleHeight(23));
        bannerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,  config.scaleHeight(24));


        nameText2.setTypeface(fontManager.typeface);
        chipsText.setTypeface(fontManager.typeface);
        buttonStart.setTypeface(fontManager.typeface);
        actionButton2.setTypeface(fontManager.typeface);
        titleText.setTypeface(fontManager.typeface);
        badgeCount.setTypeface(fontManager.typeface);
        labelT.setTypeface(fontManager.typeface);
        messageCountText.setTypeface(fontManager.typeface);
        getCoinGetText.setTypeface(fontManager.typeface);
        getCoinValueText.setTypeface(fontManager.typeface);
        bannerText.setTypeface(fontManager.typeface);
        claimText.setTypeface(fontManager.typeface);
        nameText.setTypeface(fontManager.typeface);
        maintenanceText.setTypeface(fontManager.typeface);
        statusText.setTypeface(fontManager.typeface);
        buttonReconnect.setTypeface(fontManager.typeface);

    }



    ImageView headerImage;
    ImageView iconImage;
    ImageView bannerImage;
    ImageView frameImage;
    ImageView overlayImage;
    FrameLayout contentFrame;
    LinearLayout buttonRow;
    ImageView magicIcon;
    /**
     * Created in onCreate and created again by shareOnFacebook. onActivityResult passes
     * non-billing results to whichever instance the field holds, so callbacks registered on an
     * older instance stop receiving them.
     */
    CallbackManager callbackManager;
    LoginManager loginManager;
    /**
     * Set in initViews to the same object as chipManager.
     */
    SoundManager soundManager;
    int offsetX;
    int offsetY;
    FrameLayout topFrame;
    SeekBar levelSeekBar;
    LinearLayout topBarLayout;
    ImageView bonusImage;


    /**
     * Facebook login that restarts the app. Read permissions are requested first, and the callback
     * is registered afterwards; this still works because the result only arrives later through
     * onActivityResult and callbackManager. On success the token is stored, and a Graph me request
     * fetches id, name and email, which are saved to preferences before the process is replaced by
     * a fresh LoginActivity.
     */
    private void loginWithFacebook() {
        loginManager = LoginManager.getInstance();
        loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The raw token is saved before the Graph request, so it is stored even when the
                // profile fetch fails.
                PreferenceManager.setAccessToken(loginResult.getAccessToken().getToken());
                GraphRequest graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                  try {
                                      // A missing email is stored as an empty string, so an older
                                      // email does not stay in preferences.
                                      if (object != null) {
                                    if (object.has("email") && object.getString("email")!= null) {
                                        PreferenceManager.setUserEmail(object.getString("email"));
                                        Logger.log("_facebook object.getString email       ::: "+ object.getString("email"));
                                    } else {
                                        PreferenceManager.setUserEmail("");
                                    }
                                      }
                                  } catch (Exception e) {
                                      try {
                                      e.printStackTrace();
                                      }catch(Exception e1){
                                          e1.printStackTrace();
                                          return;
                                      }
                                  }
                                  // The object is read here without a null check. A null object
                                  // throws NullPointerException, the catch below prints it, and
                                  // nothing is saved and the app is not restarted.
                                  try {

                                      String id = object.getString("id");
                                    String name = object.getString("name");
                                    // The picture URL is built from the Facebook id and asks for a
                                    // 140 by 140 image.
                                    String imageUrl = "https://graph.facebook.com/" + id + "/picture?width=140&height=140";

                                    PreferenceManager.setFbId(id);
                                    PreferenceManager.setUserName(name);
                                    PreferenceManager.setUserPicture(imageUrl);


                                    Logger.log("_facebook name       ::: "+name );
                                    Logger.log("_facebook image       ::: "+imageUrl );
                                    Logger.log("_facebook fid       ::: "+id );

                                    // The stored login type becomes FB, so the 2008 branch and the
                                    // guest checks in onClick stop treating this user as a guest.
                                    PreferenceManager.setLoginType("FB");
                                    loadingDialog.show();

                                    // These flags and cached JSON strings are what openDailyBonus,
                                    // openSpecialOffer and openWeeklyWinners read, so after the
                                    // restart they start from empty.
                                    PreferenceManager.setDailyBonusShow(false);
                                    PreferenceManager.setWeeklyWinnerShow(false);

                                    PreferenceManager.setFlagResetDay(0);

                                      config.dailyBonusJson = "";
                                      config.specialOfferJson ="";
                                      config.weeklyWinnerJson = "";

                                    Logger.log(" WEEEEEKly Empty");

                                    // The socket is dropped first so the server ends the guest
                                    // session before the restart.
                                    GameSocketManager.disconnectSocket();
                                    Intent i = new Intent(DashBoard.this, LoginActivity.class);
                                    // NEW_TASK with CLEAR_TASK empties the activity stack, so
                                    // LoginActivity becomes the only screen.
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.putExtra("isshowsplash", false);
                                    startActivity(i);


                                    // The process ends right after startActivity, so every static
                                    // field, uiHandler, AppConfig state and the shared timers
                                    // included, starts empty in the next process.
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    System.exit(0);
                                  } catch (Exception e) {
                                      e.printStackTrace();
                                  }


                            }
                        });
                // The fields parameter limits the Graph reply to id, name, email, gender and
                // birthday.
                try {
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,email,gender,birthday");
                    graphRequest.setParameters(parameters);
                    graphRequest.executeAsync();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onCancel() {
                Logger.log("WWWWWWWWWWWWWWWWW FACEBOOK ONCANCEL");
            }

            @Override
            public void onError(FacebookException exception) {

                    Logger.log("WWWWWWWWWWWWW FACEBOOK ONEmyDataOR:: "+exception.getMessage());


            }
        });
    }

    /**
     * Same login flow as loginWithFacebook, but on success it saves the profile and opens
     * InviteFriends without restarting. A null Graph object leaves id and name empty, so the saved
     * picture URL is built from an empty id.
     */
    private void loginWithFacebookAndInvite() {
        loginManager = LoginManager.getInstance();
        loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                PreferenceManager.setAccessToken(loginResult.getAccessToken().getToken());
                GraphRequest graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                  try {
                                      // The email check now includes the null test, unlike the
                                      // first login method.
                                      if (object != null && object.has("email") && object.getString("email")!= null) {
                                        PreferenceManager.setUserEmail(object.getString("email"));
                                    } else {
                                        PreferenceManager.setUserEmail("");
                                    }
                                    // Defaults used when the Graph object is null.
                                    String id="", name="";
                                    if (object != null) {
                                        id = object.getString("id");
                                        name = object.getString("name");
                                    }

                                    String imageUrl = "https://graph.facebook.com/" + id + "/picture?width=140&height=140";

                                    PreferenceManager.setFbId(id);
                                    PreferenceManager.setUserName(name);
                                    PreferenceManager.setUserPicture(imageUrl);

                                    PreferenceManager.setLoginType("FB");

                                    // The Facebook extra tells InviteFriends the user arrived by
                                    // Facebook login.
                                    Intent i = new Intent(getApplicationContext(), InviteFriends.class);
                                    i.putExtra("Facebook", true);
                                      startActivity(i);
                                      overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                                  } catch (JSONException e) {
                                      e.printStackTrace();
                                  }
                            }
                        });
                try {
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,email,gender,birthday");


                    graphRequest.setParameters(parameters);
                    graphRequest.executeAsync();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onCancel() {
                Logger.log("WWWWWWWWWWWWWWWWW FACEBOOK ONCANCEL");
            }

            @Override
            public void onError(FacebookException exception) {

                Logger.log("WWWWWWWWWWWWW FACEBOOK ONEmyDataOR:: "+exception.getMessage());
            }
        });
    }

    /**
     * Shares a link to this app's store page with a hashtag and shareMessage as the quote. It
     * first replaces callbackManager with a new instance, so callbacks registered earlier on the
     * old manager no longer receive results.
     */
    private void shareOnFacebook() {

        callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(this);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Logger.log("WWWWWW onSuccess");
                // Only a result with a post id counts as shared. In that case the success alert
                // shows and the server is told of the share.
                if (result.getPostId() != null) {

                    showAlertDialog("Message", "Your code is shared on Facebook successfully !", "OK");
                    ServerEvents.sendQusShare();
                }

            }

            @Override
            public void onCancel() {
                Logger.log("WWWWWW onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Logger.log("WWWWWW onError");
            }
        });


          // If the dialog cannot show link content, nothing happens and no message is shown.
          if (ShareDialog.canShow(ShareLinkContent.class)) {
           ShareLinkContent shareContent = new ShareLinkContent.Builder()
                    .setShareHashtag(new ShareHashtag.Builder()
                           .setHashtag("#Sueca")                        
                        .build())
                    .setQuote(shareMessage)
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="+ getPackageName()))
                    .build();
            shareDialog.show(shareContent);
        }

    }
     private TranslateAnimator cardAnimations;
    /**
     * Plays the chip collect effect. Each of the ten coin views flies from (animLeft, animTop)
     * towards (animRight, animBottom) with its own animation from TranslateAnimator. The coin at
     * index 0 starts the chip-icon shake and the counter when it ends, and the last index clears
     * that shake and restores the magic box image.
     */
    private void animateCards() {

         // A new TranslateAnimator per call, with one animation per coin view.
         cardAnimations  = new TranslateAnimator();
         cardAnimations.initAnimations(cardImages.length);
         cardAnimations.setTranslation(animLeft, animTop, animRight, animBottom);


            if (soundManager != null) {
                soundManager.playMagicCollect();
            }

            // Every coin is made visible before its animation starts, and each hides itself again
            // when its own animation ends.
            for (int i=0; i<cardImages.length; i++) {
                cardImages[i].setVisibility(View.VISIBLE);
                cardImages[i].startAnimation(cardAnimations.animations[i]);

                // Copied into a final local so each listener knows which coin it belongs to.
                final int iIndex = i;
                cardAnimations.animations[i].setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {

                        cardImages[iIndex].setVisibility(View.GONE);

                        if (magicIcon.getAnimation() != null)
                        magicIcon.clearAnimation();

                        // The counter runs from coinsBalance, saved before the 1035 reply
                        // overwrote the stored chips, to the stored chip total.
                        if (iIndex==0) {
                            badgeIcon3.startAnimation(shakeAnim);
                            animateCounter(coinsBalance, (int)PreferenceManager.getChips());
                        }

                        if (iIndex==cardImages.length-1) {

                            if (badgeIcon3.getAnimation() != null)
                            badgeIcon3.clearAnimation();					
                            magicIcon.setBackgroundResource(R.drawable.magic_dash);
                        }
                    }
                });
            }

    }




    /**
     * True while this process has a visible foreground activity. The 1018 and 1082 branches pass
     * the result to PlayingActivity as the isGameOn extra.
     */
    private boolean isAppInForeground() {
        // True while one of the app's activities is in front, which the task list can't tell.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills the importance of the calling process; IMPORTANCE_FOREGROUND
        // means one of its activities is in front.
        ActivityManager.getMyMemoryState(process);
        return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * Out-of-chips prompt with Cancel and Buy Chips. The dialog is built and sized only on the
     * first call and kept in dialogConnecting; later calls show the saved one if it is not already
     * showing.
     */
    private void showOutOfChipsDialog() {


        if (dialogConnecting == null) {


            dialogConnecting = new Dialog(this, R.style.Theme_Transparent);
            dialogConnecting.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogConnecting.setContentView(R.layout.alert_dialog);
            dialogConnecting.setCancelable(false);
            dialogConnecting.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

            FrameLayout frameMain = (FrameLayout)dialogConnecting.findViewById(R.id.main_frame);
            LinearLayout linearMain = (LinearLayout)dialogConnecting.findViewById(R.id.main_linear);
            TextView txtTitle = (TextView)dialogConnecting.findViewById(R.id.title);
            ImageView viewLine = (ImageView)dialogConnecting.findViewById(R.id.line);
            TextView txtMessage = (TextView)dialogConnecting.findViewById(R.id.message);
            Button btnOk = (Button)dialogConnecting.findViewById(R.id.button1);
            Button btnBuyChips = (Button)dialogConnecting.findViewById(R.id.button2);


            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40.0f));
            txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30.0f));
            btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30.0f));
            btnBuyChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30.0f));

            txtTitle.setTypeface(fontManager.typeface);
            txtMessage.setTypeface(fontManager.typeface);
            btnOk.setTypeface(fontManager.typeface);
            btnBuyChips.setTypeface(fontManager.typeface);


            txtTitle.setText("Out of Chips");
            txtMessage.setText("You don't have enough chips! Buy more chips to play!");
            btnOk.setText("Cancel");			
            btnBuyChips.setText("Buy Chips");			

            btnBuyChips.setVisibility(View.VISIBLE);



            // Both values reduce to the full sizes: w becomes config.screenHeight and h becomes
            // config.screenWidth, so the outer frame covers the whole screen.
            int w = (config.screenHeight * 1280) / 1280; 
            int h = (config.screenWidth * 720) / 720;
            frameMain.setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER));

            // The content column is 650/1280 of the long side, so 650 pixels on a 1280 screen.
            w = (config.screenHeight * 650)  / 1280;
            linearMain.setLayoutParams(new FrameLayout.LayoutParams(w, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            // Divider line, 160 by 6 on a 1280 screen, with margins of a fixed 15 raw pixels that
            // are not scaled.
            w = (config.screenHeight * 160) / 1280;
            h = (w * 6) / 160;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);

            params.bottomMargin =  15;
            params.topMargin = 15;
            viewLine.setLayoutParams(params);


            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);				
            params.topMargin = params.bottomMargin = (config.screenWidth * 15)/ 720;
            txtMessage.setLayoutParams(params);

            // Both buttons are 177 by 77 reference units with a top gap of a fifth of their
            // height; Buy Chips also gets a left gap of a tenth of its width.
            w = (config.screenHeight * 177) / 1280;
            h = (w * 77) / 177;			
            params = new LinearLayout.LayoutParams(w, h);				
            params.topMargin = (h/5);

            btnOk.setLayoutParams(params);

            params = new LinearLayout.LayoutParams(w, h);				
            params.topMargin = (h/5);
            params.leftMargin = (w/10);
            btnBuyChips.setLayoutParams(params);


            btnOk.setOnClickListener(new OnClickListener() { 
                @Override
                public void onClick(View arg0) {
                    if (soundManager != null) {
                        soundManager.playClick();
                    }

                    GameSocketManager.dismissDialogSafely(dialogConnecting);
                }
            });

            btnBuyChips.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog closes before BuyChips opens, so returning from the store shows
                    // the plain lobby.
                    GameSocketManager.dismissDialogSafely(dialogConnecting);

                    if (soundManager != null) {
                        soundManager.playClick();
                    }

                    Intent buyChips = new Intent(getApplicationContext(), BuyChips.class);
                    startActivity(buyChips);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);		
                }
            });
        }

        // The same saved dialog is shown again only when hidden and the activity is not finishing.
        if (dialogConnecting != null && !dialogConnecting.isShowing()) {
            Logger.log("WWWWWWWWWWWWW DIALOG OPEN");
            if (!isFinishing()) {
                GameSocketManager.showDialogSafely(dialogConnecting);
            }
        }
    }

    /**
     * Ten coin views created in initViews and added to the magic box frame; animateCards animates
     * them and hides them again.
     */
    ImageView[] cardImages = new ImageView[10];
    /**
     * Seconds left before the magic box can be collected. A 1035 reply sets it from its time
     * field, and the startCountdown task lowers it once per second.
     */
    int dealIndex=0;

      /**
       * Collect countdown on AppConfig.reconnectTimer. Each second it lowers dealIndex on the
       * timer thread, then on the main thread sends PlayingActivity message 2007 with the mm:ss
       * text and arg1 1, or with arg1 2 once the count is at zero. The timer keeps running after
       * zero and sends the arg1 2 message each second until something cancels it.
       */
      private void startCountdown() {
          try {
              // Only one collect timer may run, since two would each lower dealIndex once a
              // second.
              if (AppConfig.reconnectTimer != null) {
                  AppConfig.reconnectTimer.cancel();
                  AppConfig.reconnectTimer = null;
              }		  

              // Collecting stays blocked and the box shows its plain image until the count reaches
              // zero again.
              collectReady = false;
              if (magicIcon.getAnimation() != null) {
                    magicIcon.clearAnimation();
                }							
                magicIcon.setBackgroundResource(R.drawable.magic_dash);

              AppConfig.reconnectTimer = new Timer();
              AppConfig.reconnectTimer.scheduleAtFixedRate(new TimerTask() {

                  @Override
                  public void run() {    

                      // The count stops at zero instead of going negative.
                      if (dealIndex > 0) {
                          dealIndex--;
                      }


                      runOnUiThread(new Runnable() {

                        @Override
                          public void run() {                      
                                  String min_sec_counter = "";

                                  // message 2007 updates the countdown on the playing screen: arg1 2 = finished, 1 = running
                                  if (dealIndex <= 0) {                          	  
                                      dealIndex = 0;                        	 

                                      // The ready state is reached only when collectPending is
                                      // set; otherwise zero just sends an empty text.
                                      if (collectPending) {
                                          collectPending = false;
                                          collectReady = true;

                                          min_sec_counter = "Collect Chips";

                                          soundManager.playMagicFull();
                                      }

                                         // Without a PlayingActivity handler only this tick's
                                         // message is skipped; the ready state above has already
                                         // been set.
                                         if (PlayingActivity.messageHandler == null)
                                             return;

                                        Message msg = new Message();
                                        msg.what = 2007;
                                        msg.obj = min_sec_counter; 
                                        msg.arg1 = 2;                              
                                        PlayingActivity.messageHandler.sendMessage(msg);	                          	

                                  } else {

                                    // Example: 125 seconds left; the first tick lowers it to 124
                                    // and sends 02:04.
                                    int min = dealIndex / 60;
                                    int secs = dealIndex % 60;

                                    min_sec_counter = String.format("%02d:%02d", min, secs);

                                         if (PlayingActivity.messageHandler == null)
                                             return;

                                        Message msg = new Message();
                                        msg.what = 2007;
                                        msg.obj = min_sec_counter; 
                                        msg.arg1 = 1;		     
                                        PlayingActivity.messageHandler.sendMessage(msg);    
                                      } 							
                          }
                      });            
                  }     
              }, 0, 1000);

          } catch (Exception e) {
              e.printStackTrace();
          }
    }


    /**
     * Login prompt with Facebook, guest and close choices. Guest stores the login type and asks
     * the server which host to use, and the reply comes back to uiHandler as 2011. Facebook starts
     * loginWithFacebook, which restarts the app on success.
     */
    private void showLoginDialog() {
        final Dialog loginDialog = new Dialog(this, R.style.Theme_Transparent);		 
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginDialog.setContentView(R.layout.login_dialog_small);
        loginDialog.setCancelable(false);
        loginDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;			


        FrameLayout frameMain = (FrameLayout)loginDialog.findViewById(R.id.main_frame);
        LinearLayout linearMain = (LinearLayout)loginDialog.findViewById(R.id.main_linear);
        TextView txtUserName = (TextView)loginDialog.findViewById(R.id.username_txt);
        ImageView viewLine = (ImageView)loginDialog.findViewById(R.id.line);
        TextView txtMessage1 = (TextView)loginDialog.findViewById(R.id.message1);
        TextView txtMessage2 = (TextView)loginDialog.findViewById(R.id.message2);
        ImageView viewChip = (ImageView)loginDialog.findViewById(R.id.chip_icon);
        Button btnFB = (Button)loginDialog.findViewById(R.id.fb_btn);
        Button btnGuest = (Button)loginDialog.findViewById(R.id.guest_btn);
        ImageView btnClose = (ImageView) loginDialog.findViewById(R.id.close);

        txtUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40.0f));
        txtMessage1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(23.0f));
        txtMessage2.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(20.0f));

        txtUserName.setTypeface(fontManager.typeface);
        txtMessage1.setTypeface(fontManager.typeface);
        txtMessage2.setTypeface(fontManager.typeface);

        txtUserName.setText("Login !");
        txtMessage1.setText("Connect with Facebook and get ");

        // The frame is 700 by 360 reference units, converted by scaleHeightDefault and scaleWidth
        // respectively.
        int w = config.scaleHeightDefault(700);
        int h = config.scaleWidth(360);
        frameMain.setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btnClose.getLayoutParams();

        w = h = config.scaleHeightDefault(70);
        params.height = h;
        params.width = w;
        params.topMargin = config.scaleHeightDefault(10);
        params.rightMargin = config.scaleHeightDefault(10);

        w = config.scaleHeightDefault(650);
        linearMain.setLayoutParams(new FrameLayout.LayoutParams(w, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The divider is 330 units wide and 5/160 of that tall, with top and bottom margins of
        // half its height.
        w = config.scaleHeightDefault(330);
        h = (w * 5) / 160;
        LinearLayout.LayoutParams paramsChips = new LinearLayout.LayoutParams(w, h);

        paramsChips.bottomMargin = paramsChips.topMargin = h/2;
        viewLine.setLayoutParams(paramsChips);

        ((LinearLayout.LayoutParams) loginDialog.findViewById(R.id.fb_txt_layout).getLayoutParams()).topMargin = config.scaleWidth(30);

        LinearLayout.LayoutParams paramsIcon = (LinearLayout.LayoutParams) viewChip.getLayoutParams();
        w = h = scaleByHeight(20);
        paramsIcon.height = h;
        paramsIcon.width = w;

        // Facebook button: for a w of 261 pixels, h is 261*44/177 = 64; the guest button uses 207
        // and 42/177, giving 49 for a w of 207 pixels.
        w = config.scaleHeightDefault(261);
        h = (w * 44) / 177;

        paramsChips = new LinearLayout.LayoutParams(w, h);
        paramsChips.topMargin = h/5;
        paramsChips.leftMargin = h/5;
        btnFB.setLayoutParams(paramsChips);		

        w = config.scaleHeightDefault(207);
        h = (w * 42) / 177;

        paramsChips = new LinearLayout.LayoutParams(w, h);
        paramsChips.topMargin = h/5;
        paramsChips.leftMargin = h/5;
        btnGuest.setLayoutParams(paramsChips);		

        btnGuest.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // ignore repeated taps within two seconds
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // The prompt closes before the request, so the loader and any later screens appear
                // over the lobby.
                GameSocketManager.dismissDialogSafely(loginDialog);

                PreferenceManager.setLoginType("guest");
                requestServerChoice();
            }
        });

        btnFB.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                // The same 2-second window as the guest button, sharing lastClickTime with it.
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                GameSocketManager.dismissDialogSafely(loginDialog);

                loginWithFacebook();
                }
            });


        btnClose.setOnClickListener(new OnClickListener() {
            @Override
                public void onClick(View v) {
                    // Close only dismisses; it sets no login type, so the next tap on the connect
                    // button shows this prompt again.
                    soundManager.playClick();
                    GameSocketManager.dismissDialogSafely(loginDialog);
                }
            });				


        // Shown with no isFinishing check, unlike most dialogs in this class.
        GameSocketManager.showDialogSafely(loginDialog);

    }

    ImageView sideIcon;
    private Dialog challengeDialog;
    Dialog dialogAway;
    private AnimationSet animSetDialog;


    /**
     * Builds a new exit dialog on each call and keeps it in exitDialog. onBackPressed calls this
     * only while exitDialog is null, and later presses toggle the saved dialog.
     */
    private void showExitDialog() {

        exitDialog = new Dialog(DashBoard.this, R.style.Theme_Transparent);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.alert_dialog);
        exitDialog.setCancelable(true);
        exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        FrameLayout main_frame = (FrameLayout) exitDialog.findViewById(R.id.main_frame);
        LinearLayout main_layout2 = (LinearLayout) exitDialog.findViewById(R.id.main_linear);
        FrameLayout main_frame_dialog = (FrameLayout) exitDialog.findViewById(R.id.main_frame_dialog);

        TextView tvTitle1 = (TextView) exitDialog.findViewById(R.id.title);
        ImageView top_line = (ImageView) exitDialog.findViewById(R.id.line);
        TextView tvmessage1 = (TextView) exitDialog.findViewById(R.id.message);
        Button buttonYes = (Button) exitDialog.findViewById(R.id.button1);
        Button buttonNo = (Button) exitDialog.findViewById(R.id.button2);


        tvTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
        tvmessage1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
        buttonYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
        buttonNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

        tvTitle1.setTypeface(fontManager.typeface);
        tvmessage1.setTypeface(fontManager.typeface);
        buttonYes.setTypeface(fontManager.typeface);
        buttonNo.setTypeface(fontManager.typeface);

        tvTitle1.setText("Confirm Exit");
        buttonNo.setVisibility(View.VISIBLE);
        tvmessage1.setText("Are you sure you want to quit this great game?");
        buttonYes.setText("Yes");
        buttonNo.setText("No");


        int fullHeight = config.screenHeight * 1280 / 1280;
        int fullWidth = config.screenWidth * 720 / 720;
        // The outer frame fills the parent, and the inner popup frame gets the sizes below.
        main_frame.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        int popupHeight = config.screenHeight * 720 / 1280;
        LayoutParams params = (FrameLayout.LayoutParams) main_frame_dialog.getLayoutParams();
        // popupHeight is 720/1280 of screenHeight, so on a 1280 screen the popup is 720*437/720 =
        // 437 pixels tall and scaleByHeight(1000) wide.
        params.height = popupHeight * 437 / 720;
        params.width = scaleByHeight(1000);
        params.gravity = Gravity.CENTER;

        main_frame_dialog.setBackgroundResource(R.drawable.bid_selection_popup_bg);
        top_line.setVisibility(View.GONE);


        int layoutWidth = config.screenHeight * 650 / 1280;
        main_layout2.setLayoutParams(new FrameLayout.LayoutParams(layoutWidth, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int underlineW = config.screenHeight * 160 / 1280;

        int underlineH = underlineW * 6 / 160;

        LinearLayout.LayoutParams underline = new LinearLayout.LayoutParams(underlineW, underlineH);
        underline.bottomMargin = 15;
        underline.topMargin = 15;
        top_line.setLayoutParams(underline);

        LinearLayout.LayoutParams innerparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        innerparams.topMargin = config.screenWidth * 65 / 720;
        innerparams.bottomMargin = config.screenWidth * 45 / 720;
        tvmessage1.setLayoutParams(innerparams);

        // bh is used as the width and bw as the height: 177 by 77 reference units, so 177 by 77
        // pixels on a 1280 screen.
        int bh = config.screenHeight * 177 / 1280;
        int bw = bh * 77 / 177;

        LinearLayout.LayoutParams yesparams = new LinearLayout.LayoutParams(bh, bw);
        int topmarginY = bw / 5;
        yesparams.topMargin = topmarginY;
        buttonYes.setLayoutParams(yesparams);


        LinearLayout.LayoutParams noparams = new LinearLayout.LayoutParams(bh, bw);
        noparams.topMargin = topmarginY;
        noparams.leftMargin = bh / 10;
        buttonNo.setLayoutParams(noparams);


        buttonYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Yes ends the whole process, not just this screen, after closing the dialog and
                // finishing.
                GameSocketManager.dismissDialogSafely(exitDialog);
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        buttonNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No only closes the dialog; exitDialog stays set, so the next back press shows it
                // again.
                try {
                    chipManager.playClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GameSocketManager.dismissDialogSafely(exitDialog);
            }
        });
        if (!isFinishing()) {
            GameSocketManager.showDialogSafely(exitDialog);
        }


    }

    /**
     * Rate prompt. Rate Now opens the store listing, hides the rate entry, clears the rate flag
     * and asks the server for the rate bonus, all at the moment of the tap. Close only dismisses.
     */
    private void showRateDialog() {


        final Dialog dialog = new Dialog(DashBoard.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        FrameLayout main_frame = (FrameLayout) dialog.findViewById(R.id.main_frame);
        LinearLayout main_layout = (LinearLayout) dialog.findViewById(R.id.main_linear);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
        ImageView top_line = (ImageView) dialog.findViewById(R.id.line);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        TextView tvmessage = (TextView) dialog.findViewById(R.id.message);
        Button buttonOk = (Button) dialog.findViewById(R.id.button1);

        close.setVisibility(View.VISIBLE);

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
        tvmessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
        buttonOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

        tvTitle.setTypeface(fontManager.typeface);
        tvmessage.setTypeface(fontManager.typeface);
        buttonOk.setTypeface(fontManager.typeface);

        tvTitle.setText("Rate this App");
        // The reward amount shown is config.rateBonusChips, formatted with thousands separators.
        tvmessage.setText("Please give 5 star rating and get " + PreferenceManager.formatWithCommas(config.rateBonusChips + "") + " FREE Chips");

        buttonOk.setText("Rate Now");


        int frameWidth = config.screenHeight * 1280 / 1280;
        int frameHeight = config.screenWidth * 720 / 720;
        main_frame.setLayoutParams(new FrameLayout.LayoutParams(frameWidth, frameHeight, Gravity.CENTER));
        int layoutWidth = config.screenHeight * 650 / 1280;

        main_layout.setLayoutParams(new FrameLayout.LayoutParams(layoutWidth, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int underlineW = config.screenHeight * 160 / 1280;

        int underlineH = underlineW * 6 / 160;

        LinearLayout.LayoutParams underline = new LinearLayout.LayoutParams(underlineW, underlineH);
        underline.bottomMargin = 15;
        underline.topMargin = 15;
        top_line.setLayoutParams(underline);

        LinearLayout.LayoutParams innerparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        innerparams.topMargin = innerparams.bottomMargin = config.screenWidth * 15 / 720;
        tvmessage.setLayoutParams(innerparams);

        int bh = config.screenHeight * 177 / 1280;
        int bw = bh * 77 / 177;

        LinearLayout.LayoutParams yesparams = new LinearLayout.LayoutParams(bh, bw);
        int topmarginY = bw / 5;
        yesparams.topMargin = topmarginY;
        buttonOk.setLayoutParams(yesparams);

        // Close icon, 84 by 83, placed 18/1280 in from the right and 14/720 down from the top.
        int closeWidth = config.screenHeight * 84 / 1280;
        int closeHeight = closeWidth * 83 / 84;
        LayoutParams paramsClose = new LayoutParams(closeWidth, closeHeight, Gravity.RIGHT | Gravity.TOP);
        paramsClose.rightMargin = config.screenHeight * 18 / 1280;
        paramsClose.topMargin = config.screenWidth * 14 / 720;
        close.setLayoutParams(paramsClose);

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chipManager != null)
                    chipManager.playClick();
                GameSocketManager.dismissDialogSafely(dialog);
                // Records that the user went to the store and when, in elapsedRealtime
                // milliseconds.
                isConsuming = true;
                lastActionTime = SystemClock.elapsedRealtime();
                try {
                    // The market scheme opens the store app; if no activity handles it, the web
                    // listing opens instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.welritia.sueca"));
                    startActivity(intent);
                }

                // Rate flag 0 keeps the rate entry hidden in onResume and loadDashboard from now
                // on.
                PreferenceManager.setRate(0);
                rateLayout.setVisibility(View.GONE);
                ServerEvents.sendRewardBonus();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chipManager != null)
                    chipManager.playClick();
                GameSocketManager.dismissDialogSafely(dialog);

            }
        });
        if (!isFinishing()) {
            GameSocketManager.showDialogSafely(dialog);
        }

    }

    /**
     * Sets a repeating RTC_WAKEUP broadcast to NotifyUser every twelve hours, starting at 11:00
     * today. When that time has already passed, AlarmManager delivers the first broadcast at once.
     * onConnected calls this at most once per calendar day.
     */
    private void scheduleDailyNotification() {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Seconds and milliseconds keep their current values, so the first alarm is at 11:00 plus
        // the seconds of the moment this runs.
        calendar.set(Calendar.HOUR_OF_DAY, 11);
        calendar.set(Calendar.MINUTE, 0);

        Intent intent = new Intent(this, NotifyUser.class);
        // Request code 0 and the same intent give one PendingIntent identity, so each call
        // overwrites rather than adds an alarm.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // FLAG_NO_CREATE only checks that a matching PendingIntent exists; when one does, its
        // alarm is cancelled before the new schedule is set.
        boolean alarmUp = (PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_NO_CREATE) != null);
        if (alarmUp) {
            alarmManager.cancel(sender);
        }

        PendingIntent sender2 = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // INTERVAL_HALF_DAY repeats every 12 hours, so the second alarm comes around 23:00.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HALF_DAY, sender2);
    }


    /**
     * Shows the maintenance banner and counts pendingCount down each second, mirroring every value
     * to PlayingActivity as message 1076 with the mm:ss text. At zero or below it stops the timer
     * and resets the text to 00:00.
     */
    private void startMaintenanceCountdown() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        maintenanceText.setVisibility(View.VISIBLE);
        maintenanceText.setText("Sueca goes in Maintenance after 00:00");
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The first tick has no delay and lowers the count before display: starting at 90,
                // the banner shows 01:29 straight away.
                pendingCount--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int m = pendingCount / 60;
                        int s = pendingCount % 60;
                        String display = String.format("%02d:%02d", m, s);
                        maintenanceText.setText("Sueca goes in Maintenance after " + display);
                        // The game screen gets the same text so a player in a game also sees the
                        // countdown.
                        if (PlayingActivity.messageHandler != null) {
                            Message msg = new Message();
                            msg.what = 1076;
                            msg.obj = display;
                            PlayingActivity.messageHandler.sendMessage(msg);
                        }
                        if (pendingCount <= 0) {
                            if (refreshTimer != null) {
                                refreshTimer.cancel();
                                refreshTimer = null;
                            }
                            maintenanceText.setText("Sueca goes in Maintenance after 00:00");
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Asks the chooseServer endpoint which socket host to use, sending the device type and the
     * installed version name. RequestTask delivers the reply to uiHandler as 2011, where the host
     * is saved and the socket connected.
     */
    private void requestServerChoice() {
        try {
            String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            String serverUrl = GameSocketManager.serverUrl + "/chooseServer?DeviceType=android&v=" + versionName;
            RequestTask task = new RequestTask(DashBoard.this, serverUrl, params, uiHandler, 2011, true);
            task.start();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Scales a 720-based value by the screenWidth field, which onCreate sets from heightPixels: 36
     * on a value of 1080 gives 54.
     */
    private int scaleWidth(int value) {
        return screenWidth * value / 720;
    }


    /**
     * Updates buttonStart with the stored chip total. A formatted value containing a decimal point
     * is written at once; otherwise it is written 600 ms later on the main thread. from and to
     * only feed a ValueAnimator that this method does not start, so they do not change the text.
     */
    private void animateCounter(int from, int to) {
        if (PreferenceManager.formatCoins(PreferenceManager.getChips()).contains(".")) {
            String perChip = PreferenceManager.formatCoins(PreferenceManager.getChips()) + "";
            buttonStart.setText(perChip);
        } else {
            ValueAnimator va = new ValueAnimator();
            va.setObjectValues(from, to);
            va.setDuration(500);

            // new Handler() binds to the calling thread's looper, the main thread in animateCards'
            // listener.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("WWWWWWWWWWWWWW INCREMENT COUNTER");
                            String perChip = PreferenceManager.formatCoins(PreferenceManager.getChips()) + "";
                            buttonStart.setText(perChip);
                        }
                    });
                }
            }, 600);
        }
    }

    /**
     * Asks the bound billing service, API version 3, type inapp, for details of the items listed
     * in bundle, and keeps the reply in savedState. It runs through runOnUiThread, and throws are
     * printed, including the null service case before binding completes.
     */
    private void querySkuDetails(final Bundle bundle) {
        Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails");
        runOnUiThread(new Runnable() {
            public void run() {
                Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails111111111111111111 ");
                try {
                    savedState = billingService.getSkuDetails(3, getPackageName(),
                            "inapp", bundle);
                    int response = savedState.getInt("RESPONSE_CODE");
                    Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails2222222222222222222222:: " + response);
                    // A RESPONSE_CODE of 0 means success, and DETAILS_LIST then holds one JSON
                    // string per item.
                    if (response == 0) {
                        ArrayList<String> responseList = savedState.getStringArrayList("DETAILS_LIST");
                        Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails3333333333333333333333");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Wobbles target with miniGamesAnimSet and starts it again one second after each run ends,
     * with no end. Each call sets a new listener on the shared set, so the view passed last is the
     * one that keeps repeating.
     */
    private void pulseView(final View target) {
        target.startAnimation(miniGamesAnimSet);
        miniGamesAnimSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restart the pulse after a short pause
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pulseView(target);
                    }
                }, 1000);
            }
        });

    }

    /**
     * Puts the lobby into its offline state: it shows the connect button, hides the video-ad
     * frame, and dims every leaf view under root to 0.6 alpha and disables it, depth first. The
     * recursion re-enters this whole method, so each nested ViewGroup posts another 2094 and
     * re-runs the three re-enable calls at the end.
     */
    private void disableViewTree(ViewGroup root) {

        connectLayout.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.GONE);
        Logger.log(" connect_layout setDisable");
        // 2094 is posted rather than run, so the connect icon update happens after this pass has
        // ended.
        if (DashBoard.uiHandler != null)
            DashBoard.uiHandler.sendEmptyMessage(2094);
        if (root == null)
            return;
        // Children are walked from last to first; the order does not change the result, since
        // every leaf gets the same treatment.
        for (int i = root.getChildCount() - 1; i >= 0; i--) {

            final View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableViewTree((ViewGroup) child);
            } else {
                if (child != null) {

                    try {
                        child.setAlpha(0.6f);
                        child.setEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The offline play area, the connect layout and the bonus layout stay usable
        setViewTreeEnabled((ViewGroup) findViewById(R.id.playoffline_frame), false);
        // These trees are passed false, but setViewTreeEnabled sets full alpha and enabled on
        // every leaf whatever the flag is.
        setViewTreeEnabled(connectLayout, false);
        setViewTreeEnabled(bonusLayout, false);
    }


    /**
     * Sets every leaf under root to full alpha and enabled, whatever flag is; the flag only
     * decides whether the connect button is first hidden. Recursive calls pass the flag along, so
     * a true flag hides the connect button once per nested ViewGroup.
     */
    private void setViewTreeEnabled(ViewGroup root, boolean flag) {

        if (flag) {
            if (connectLayout.getAnimation() != null)
                connectLayout.clearAnimation();

            connectLayout.setVisibility(View.GONE);
            Logger.log(" connect_layout setEnable");
        }
        if (root == null)
            return;
        for (int i = root.getChildCount() - 1; i >= 0; i--) {

            final View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                setViewTreeEnabled((ViewGroup) child, flag);
            } else {
                if (child != null) {

                    try {
                        child.setAlpha(1.0f);
                        child.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Confirmation for refusing play requests. It returns early while dialogAway is showing;
     * otherwise it builds a new dialog into dialogAway. Ok clears the challenge preference, sends
     * the settings, deletes the notification in notificationId, and closes this dialog and the
     * challenge popup.
     */
    private void showNotificationDialog(String title, String message) {

        if (dialogAway != null && dialogAway.isShowing()) {
            return;
        }

            dialogAway = new Dialog(DashBoard.this, R.style.Theme_Transparent);
            dialogAway.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogAway.setContentView(R.layout.noti_small_dialog);
            dialogAway.setCancelable(false);
            dialogAway.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;

            TextView tvTitle = (TextView) dialogAway.findViewById(R.id.tvTitle);
            ImageView top_line = (ImageView) dialogAway.findViewById(R.id.line);
            TextView tvmessage = (TextView) dialogAway.findViewById(R.id.tvMessage);
            Button buttonYes = (Button) dialogAway.findViewById(R.id.button1);
            Button buttonNo = (Button) dialogAway.findViewById(R.id.button2);
            LinearLayout mainlinear_so = (LinearLayout) dialogAway.findViewById(R.id.mainlinear_so);

            // The small notice layout uses the same pixel text sizes as the alert layout: 40 for
            // the title and 30 elsewhere.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
            tvmessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
            buttonYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
            buttonNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

            tvTitle.setTypeface(fontManager.typeface);
            tvmessage.setTypeface(fontManager.typeface);
            buttonYes.setTypeface(fontManager.typeface);
            buttonNo.setTypeface(fontManager.typeface);

            tvTitle.setText(title);
            tvmessage.setText(message);
            buttonYes.setText("Ok");
            buttonNo.setText("Cancel");
            buttonNo.setVisibility(View.VISIBLE);

            int fullHeight = config.screenHeight * 1280 / 1280;
            int fullWidth = config.screenWidth * 720 / 720;


            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainlinear_so.getLayoutParams();
            // The content column is 620/1280 of the long side.
            layoutParams.width = config.screenHeight * 620 / 1280;

            tvTitle.setPadding(0, config.screenHeight * 5 / 1280, 0, config.screenHeight * 5 / 1280);

            // Line height: 260/1280 of screenHeight, times 3/160. On a 1280 screen that is
            // 260*3/160 = 4 pixels after truncation.
            int underlineH = config.screenHeight * 260 / 1280 * 3 / 160;

            LinearLayout.LayoutParams underline = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, underlineH);
            underline.topMargin = config.screenHeight * 4 / 1280;
            top_line.setLayoutParams(underline);

            LinearLayout.LayoutParams innerparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            innerparams.topMargin = innerparams.bottomMargin = config.screenWidth * 22 / 720;
            innerparams.gravity = Gravity.CENTER;
            tvmessage.setLayoutParams(innerparams);

            int bh = config.screenHeight * 177 / 1280;
            int bw = bh * 77 / 177;

            LinearLayout.LayoutParams yesparams = new LinearLayout.LayoutParams(bh, bw);
            // Both buttons are 177 by 77 with a 3-unit top gap, and Cancel sits 20 units to the
            // right of Ok.
            yesparams.topMargin = config.screenHeight * 3 / 1280;
            buttonYes.setLayoutParams(yesparams);

            LinearLayout.LayoutParams noparams = new LinearLayout.LayoutParams(bh, bw);
            noparams.topMargin = config.screenHeight * 3 / 1280;
            noparams.leftMargin = config.screenHeight * 20 / 1280;
            buttonNo.setLayoutParams(noparams);

            LinearLayout.LayoutParams yesparams1 = new LinearLayout.LayoutParams(bh, bw);
            yesparams1.topMargin = bw / 5;
            yesparams1.leftMargin = bh / 10;


            buttonYes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        chipManager.playClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The challenge flag goes off locally first, then sendSettings tells the
                        // server, and the 1055 branch will no longer open challenge popups.
                        PreferenceManager.setChallenge(false);
                        ServerEvents.sendSettings();
                        ServerEvents.sendDeleteNotification(notificationId);

                        GameSocketManager.dismissDialogSafely(dialogAway);
                        if (challengeDialog != null && challengeDialog.isShowing())
                            GameSocketManager.dismissDialogSafely(challengeDialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            buttonNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        chipManager.playClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        GameSocketManager.dismissDialogSafely(dialogAway);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        // The dialog was just created, so it is shown unless the activity is finishing.
        if (dialogAway != null && !dialogAway.isShowing()) {

            Logger.log("WWWWWWWWWWWWW DIALOG OPEN");

            if (!isFinishing()) {
                GameSocketManager.showDialogSafely(dialogAway);
            }


        }
    }


    /**
     * Static so other classes can post to this screen. It must be assigned before the
     * Facebook-login alert button is pressed, because that click sends message 2008 here without a
     * null check. Each initHandler call replaces it, so the latest dashboard receives events.
     */
    public static Handler uiHandler;
    LinearLayout bannerLayout;
    TextView bonusTime,bonusTitle;
    CircularImageView avatarProfile;

    /**
     * Holds only the rotation most recently started by startCoinRotation; the earlier ones keep
     * running without a reference here.
     */
    ObjectAnimator adController;
    /**
     * Video-ad countdown timer, cancelled and replaced by startAdCountdown and cancelled by its
     * own task at zero.
     */
    Timer countdownTimer;

    ImageView cornerIconTopRight,coinImage2;
    /**
     * The free chips dialog from showFreeChipsDialog. Once built it stays non-null, so
     * startAdCountdown keeps updating its button text even while it is closed.
     */
    Dialog dialog;
    TextView dialogButton;
    TextView adCountText;


    /**
     * Slides in the online banner with a name, a picture and a chip count, then hides it after 4.5
     * seconds if it is still visible. The message argument is used as the picture URL.
     */
    private void showBonusNotice(String title, String message, long userCoins) {
        // The picture path goes through toAbsoluteUrl before loading, so a relative path from the
        // server also works.
        ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(message),dashOnlineImage);

        dashOnlineNameText.setText(title);
        dashOnlineChipText.setText(PreferenceManager.formatCoins(userCoins));

        bannerLayout.setVisibility(View.VISIBLE);
        bannerLayout.startAnimation(slideInRightAnim);

        // new Handler() here binds to the main thread, since the 1053 branch calls this from
        // uiHandler.
        new Handler().postDelayed
                  (new Runnable() {
                      @Override
                      public void run() {
                          if (bannerLayout.getVisibility() == View.VISIBLE) {
                              bannerLayout.setVisibility(View.GONE);
                              bannerLayout.startAnimation(slideOutAnimation);
                          }
                      }
                  }, 4500);
    }

    /**
     * Scales a 1280-based value by the screenHeight field, which onCreate sets from widthPixels:
     * 100 on a value of 1920 gives 150.
     */
    private int scaleByHeight(int value)
    {
        return value * screenHeight / 1280;
    }

    /**
     * Starts an endless linear rotation, one full turn every 7 seconds. cornerIconTopLeft turns
     * the other way, from 360 to 0 degrees, so the two video chips spin against each other.
     */
    private void startCoinRotation(View targetImageView)
    {
        float fromDegree,toDegree;
        // if top left view then rotate from 360 to 0
        if(targetImageView==cornerIconTopLeft)
        {
            fromDegree=360.0f;
            toDegree=0;
        }
        else
        {
            fromDegree=0.0f;
            toDegree=360;
        }

        // ObjectAnimator drives the view's rotation property directly, so the view's real rotation
        // changes, not just how it is drawn.
        adController = ObjectAnimator.ofFloat(targetImageView,
                  "rotation",
                  new float[]{fromDegree, toDegree});

        adController.setInterpolator(new LinearInterpolator());
        // 1 is ValueAnimator.RESTART, so each turn starts again from the start angle instead of
        // reversing.
        adController.setRepeatMode(1);
        // repeat forever
        adController.setRepeatCount(-1);
        adController.setDuration(7000L);
        adController.start();
    }

     /**
      * Shows the loader and reports the purchase to the server under the chip_store category.
      * purchaseListener passes config.specialOfferId as the price argument and the payload or
      * order id as productName. The uiHandler 1074 branch hides the loader and shows the purchase
      * result.
      */
     private void logChipStoreEvent(String productName, String price, Purchase p1) {
          loadingDialog.show();
        ServerEvents.sendPurchase("chip_store",price,productName,p1);
     }

    /**
     * Generic one-button alert that picks its behaviour by matching strMessage against two fixed
     * texts. The Facebook-login text gets a wide Facebook image button, a visible close icon and
     * back-key cancel, and its button posts 2008. The daily-bonus-share text opens the special
     * offer after closing. Any other text gives a plain Ok.
     */
    private void showAlertDialog(String strTitle,final String strMessage,String strButtonName)
     {
          // This alert uses the platform full-screen theme instead of the transparent one the
          // other dialogs use.
          final Dialog dialog = new Dialog(DashBoard.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          dialog.setContentView(R.layout.alert_dialog);
          dialog.setCancelable(false);
          dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

          FrameLayout main_frame = (FrameLayout) dialog.findViewById(R.id.main_frame);
          LinearLayout main_linear = (LinearLayout) dialog.findViewById(R.id.main_linear);
          TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
          ImageView line = (ImageView) dialog.findViewById(R.id.line);
          TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
          Button buttons=(Button) dialog.findViewById(R.id.button1);
          ImageView closeImg=(ImageView) dialog.findViewById(R.id.close);

         closeImg.setVisibility(View.GONE);


          tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
          tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
          buttons.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

          tvTitle.setTypeface(fontManager.typeface);
          tvMessage.setTypeface(fontManager.typeface);
          buttons.setTypeface(fontManager.typeface);

          tvTitle.setText("" + strTitle);
          tvMessage.setText(""+strMessage);
          buttons.setText(""+strButtonName);


          int dialogHeight = (config.screenHeight * 1280) / 1280;
          int dialogWidth =  (config.screenWidth * 720) / 720;

          // The outer frame fills the screen, and the 650-unit content column is centred inside
          // it.
          main_frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));


          dialogWidth = (config.screenHeight * 650) / 1280;
          dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
          main_linear.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, dialogHeight, Gravity.CENTER));

          int lineWidth = (config.screenHeight * 160) / 1280;
          int lineHeight = lineWidth * 6 / 160;
          LinearLayout.LayoutParams linelayoutPrams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
          linelayoutPrams.bottomMargin = 15;
          linelayoutPrams.topMargin = 15;
          line.setLayoutParams(linelayoutPrams);

          LinearLayout.LayoutParams masageparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          masageparams.topMargin = masageparams.bottomMargin = (config.screenWidth * 15) / 720;
          tvMessage.setLayoutParams(masageparams);


        if(strMessage.equals("Please Login with Facebook to access this feature")){

            // Facebook button size: 360 units wide and 37/172 of that tall, so 360 by 77 on a 1280
            // screen, with a top gap of a third of its height.
            int buttonW = (config.screenHeight * 360) / 1280;
            int buttonH = buttonW * 37 / 172;
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonW, buttonH);
            buttonParams.topMargin = buttonH / 3;
            buttons.setLayoutParams(buttonParams);
            buttons.setBackgroundResource(R.drawable.facebook_btn);
            buttons.setText("");


            int clossBtnW =   (config.screenHeight * 84) / 1280;
            int clossBtnH = buttonW*83/84;


            FrameLayout.LayoutParams closeImgParams = (FrameLayout.LayoutParams) closeImg.getLayoutParams();
            closeImgParams.rightMargin = (config.screenHeight * 18) / 1280;
            closeImgParams.topMargin = (config.screenWidth * 14) / 720;

            // Only the Facebook-login variant can be closed without acting, by the close icon or
            // the back key.
            closeImg.setVisibility(View.VISIBLE);
            dialog.setCancelable(true);
        }else{
            // Plain variant: a 177 by 77 button with a top gap of a fifth of its height.
            int buttonW = (config.screenHeight * 177) / 1280;
            int buttonH = buttonW * 77 / 177;
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonW, buttonH);
            buttonParams.topMargin = buttonH / 5;
            buttons.setLayoutParams(buttonParams);
            closeImg.setVisibility(View.GONE);
        }

         buttons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chipManager != null) {
                    chipManager.playClick();
                }

                GameSocketManager.dismissDialogSafely(dialog);
                // The message text decides the follow-up, so a change to either literal here or at
                // its caller breaks that follow-up.
                if(strMessage.equals("Your daily bonus is shared on Facebook successfully !")){
                    openSpecialOffer();
                }else if(strMessage.equals("Please Login with Facebook to access this feature")){
                    Message msg = new Message();
                    msg.what = 2008;
                    // 2008 goes to uiHandler, which shows the merge dialog to guests and the login
                    // dialog to everyone else.
                    uiHandler.sendMessage(msg);
                }
            }
        });

         closeImg.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View arg0) {
      try {
                  chipManager.playClick();

                 }catch (Exception e){
                    e.printStackTrace();
                 }
     try {
         GameSocketManager.dismissDialogSafely(dialog);
     }catch (Exception e){
         e.printStackTrace();
     }
             }
         });

        if(!isFinishing()) {
            GameSocketManager.showDialogSafely(dialog);
        }
     }


     /**
      * Purchase result notice: a success text, or a failure text asking to try again. It is built
      * new on each call and shown unless finishing.
      */
     private void showPurchaseResultDialog(boolean purchaseSuccessfully) {
         // custom dialog
         final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog.setContentView(R.layout.alert_dialog);
         dialog.setCancelable(false);
         dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

         FrameLayout main_frame = (FrameLayout) dialog.findViewById(R.id.main_frame);
         LinearLayout main_linear = (LinearLayout) dialog.findViewById(R.id.main_linear);
         TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
         ImageView line = (ImageView) dialog.findViewById(R.id.line);
         TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
         Button buttons = (Button) dialog.findViewById(R.id.button1);


         tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
         tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
         buttons.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

         tvTitle.setTypeface(fontManager.typeface);
         tvMessage.setTypeface(fontManager.typeface);
         buttons.setTypeface(fontManager.typeface);

         tvTitle.setText("Message");
         buttons.setText("Ok");

         if (purchaseSuccessfully) {
             tvMessage.setText("Purchase success.\nChips added in your account.");
         } else {
             tvMessage.setText("Your chips could not be added.\nPlease try again");
         }

         int dialogHeight = (config.screenHeight * 1280) / 1280;
         int dialogWidth = (config.screenWidth * 720) / 720;

         // The first argument is the width and the second the height: the full screen size, with
         // dialogHeight here equal to config.screenHeight.
         main_frame.setLayoutParams(new FrameLayout.LayoutParams(dialogHeight, dialogWidth, Gravity.CENTER));


         dialogWidth = (config.screenHeight * 650) / 1280;
         dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
         main_linear.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, dialogHeight, Gravity.CENTER));

         int lineWidth = (config.screenHeight * 160) / 1280;
         int lineHeight = lineWidth * 6 / 160;
         LinearLayout.LayoutParams linelayoutPrams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
         linelayoutPrams.bottomMargin = 15;
         linelayoutPrams.topMargin = 15;
         line.setLayoutParams(linelayoutPrams);

         LinearLayout.LayoutParams masageparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         masageparams.topMargin = masageparams.bottomMargin = (config.screenWidth * 15) / 720;
         tvMessage.setLayoutParams(masageparams);


         int buttonW = (config.screenHeight * 177) / 1280;
         int buttonH = buttonW * 77 / 177;
         LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonW, buttonH);
         buttonParams.topMargin = buttonH / 5;
         buttons.setLayoutParams(buttonParams);

         buttons.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
         try {
                      chipManager.playClick();
                 }catch (Exception e){
     e.printStackTrace();
                 }
     try {
                  GameSocketManager.dismissDialogSafely(dialog);
             }catch (Exception e){
     e.printStackTrace();
     }
             }
         });

         try {
              if(!isFinishing()) {
                    GameSocketManager.showDialogSafely(dialog);
              }
         }
        catch (Exception e){
     e.printStackTrace();
        }

     }

    /**
     * True only when the mobile or Wi-Fi network info reports CONNECTED. Other network types count
     * as unavailable, and a null context gives false.
     */
    public static boolean isNetworkAvailable(Context paramContext) {
        if (paramContext == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) paramContext.getSystemService(paramContext.CONNECTIVITY_SERVICE);

        if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        }
        return false;
    }

    /**
     * Small one-button notice used for admin messages from showPendingMessage. A fresh dialog is
     * built each call, so the isShowing check at the end always passes.
     */
    private void showSmallNotice(String strMessageTitle, String strMessage)
    {

        final Dialog dialog = new Dialog(DashBoard.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.noti_small_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
          ImageView line=(ImageView) dialog.findViewById(R.id.line);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        Button buttons=(Button) dialog.findViewById(R.id.button1);
        LinearLayout mainLinear;
        mainLinear = (LinearLayout) dialog.findViewById(R.id.mainlinear_so);


        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
         buttons.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

        tvTitle.setTypeface(fontManager.typeface);
        tvMessage.setTypeface(fontManager.typeface);
         buttons.setTypeface(fontManager.typeface);

        tvTitle.setText(strMessageTitle);
        tvMessage.setText(strMessage);
        buttons.setText("Ok");


        int dialogHeight = (config.screenHeight * 1280) / 1280;
        int dialogWidth = (config.screenWidth * 720) / 720;


         LinearLayout.LayoutParams linFormatting = (LinearLayout.LayoutParams) mainLinear.getLayoutParams();
         // The content column is 550 reference units wide.
         int linwidth = config.scaleHeightDefault(550);
         linFormatting.width = linwidth;

         int lineWidth = (config.screenHeight * 260) / 1280;
         // A full-width line: 260/1280 of screenHeight times 2/160, so 3 pixels on a 1280 screen.
         int lineHeight = lineWidth * 2 / 160;
         LinearLayout.LayoutParams linelayoutPrams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
        linelayoutPrams1.bottomMargin = 15;
        linelayoutPrams1.topMargin = 15;
        line.setLayoutParams(linelayoutPrams1);

        LinearLayout.LayoutParams masageparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        masageparams.topMargin = masageparams.bottomMargin = (config.screenWidth * 15) / 720;
        tvMessage.setLayoutParams(masageparams);

         // The Ok button is 177 by 77 with a top gap of a fifth of its height.
         int buttonWs = (config.screenHeight * 177) / 1280;
         int buttonHs = buttonWs * 77 / 177;
         LinearLayout.LayoutParams buttonParamsOkFacebooks = new LinearLayout.LayoutParams(buttonWs, buttonHs);
         buttonParamsOkFacebooks.topMargin = buttonHs / 5;
         buttons.setLayoutParams(buttonParamsOkFacebooks);

        LinearLayout.LayoutParams buttonParamsCancel = new LinearLayout.LayoutParams(buttonWs, buttonHs);
        buttonParamsCancel.topMargin = buttonHs / 5;
        buttonParamsCancel.leftMargin = buttonWs / 10;


         buttons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ok only plays the click and closes the notice.
                chipManager.playClick();
                GameSocketManager.dismissDialogSafely(dialog);
            }
        });


        if(!dialog.isShowing()) {
            Logger.log("WWWWWWWWWWWWW DIALOG OPEN");
             if(!isFinishing()) {
                  GameSocketManager.showDialogSafely(dialog);
             }
        }

    }

    /**
     * Counts down to the next video ad: 60 s for a new limit, otherwise config.videoAdWaitSeconds. A zero
     * or negative start shows the ready state on the first tick.
     */
    private void startAdCountdown(boolean isNewLimit)
    {
        // The count starts at 60 for a new limit and at config.videoAdWaitSeconds otherwise. It is
        // lowered on the timer thread and displayed on the main thread. Example with 60: the first
        // tick, at once, shows 00:59, and the sixtieth tick, about 59 seconds later, reaches 0 and
        // shows the ready text.
        countdownSeconds=isNewLimit?60: config.videoAdWaitSeconds;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerText.getLayoutParams();
        // A 1536x2048 screen gets a 6-unit bottom margin under the banner text, and every other
        // size gets 10; the ready state changes it to 8.
        params.bottomMargin =  (int) (config.screenWidth == 1536 && config.screenHeight == 2048 ? config.scaleHeight(6) : config.scaleHeight(10));

        String.format("%02d", 1);

        //start timer
        if (countdownTimer != null) {
            // Only one countdown may run, since two tasks would both lower countdownSeconds.
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(
                  new TimerTask() {
                      @Override
                      public void run() {
                          if (countdownSeconds > 0)
                              countdownSeconds--;

                          runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  // At zero the video frame, the free chips button text and the
                                  // dialog button switch to the ready text, a sound plays, and the
                                  // timer cancels itself.
                                  if (countdownSeconds <= 0)
                                  {
                                      countdownSeconds =  0;

                                     bannerText.setText(""+"Watch Video Ads");

                                      // dialog is the free chips dialog field; its watch button is
                                      // enabled only in the ready state.
                                      if(dialog!=null){
                                          dialogButton.setText(""+"Watch Video Ads");
                                          dialogButton.setEnabled(true);
                                      }
                                      // The same text goes to the free chips button held by
                                      // GameSocketManager, so other screens show the same state.
                                      GameSocketManager.setFreeChipsButtonText("Watch Video Ads");
                                  bottomPanel.setEnabled(true);
                                     FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerText.getLayoutParams();
                                     params.bottomMargin =  (int) config.scaleHeight(8);
                                     bannerText.invalidate();

                                     chipManager.playMagicFull();

                                      if (countdownTimer != null){
                                          countdownTimer.cancel();
                                          countdownTimer = null;
                                      }

                                      return;
                                  }

// The video frame is disabled while counting, so touches on it give no click. The 2074 branch uses
// performClick, which runs the click listener even while the frame is disabled.
bottomPanel.setEnabled(false);
                                  int minutes = countdownSeconds / 60;
                                  int seconds = countdownSeconds % 60;

                                  // Example: 90 seconds left shows 01:30.
                                  String timeString = String.format("%02d:%02d", minutes, seconds);

                                  bannerText.setText(""+timeString);

                                  if(dialog!=null){
                                      dialogButton.setText(""+timeString);
                                      dialogButton.setEnabled(false);
                                  }

 GameSocketManager.setFreeChipsButtonText(""+timeString);

                              }
                          });

                      }
                  }, 0, 1000
        );

    }


    //-------------Show Missed Turn Dialog---------------------
    private void showTimeOutDialog(final int missedTurns)
    {
        // Missed-turn notice. It is built once into dialogRoomFull, and the button listener keeps
        // the missedTurns of that first call, so later calls reuse both the dialog and the first
        // value. A value of 2 reopens the game screen when OK is pressed.
        try {

            if (dialogRoomFull == null && !isFinishing()) {

                     dialogRoomFull = new Dialog(DashBoard.this, R.style.Theme_Transparent);
                     dialogRoomFull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                     dialogRoomFull.setContentView(R.layout.alert_dialog);
                     dialogRoomFull.setCancelable(false);
                     dialogRoomFull.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

                     FrameLayout main_frame = (FrameLayout) dialogRoomFull.findViewById(R.id.main_frame);
                     LinearLayout main_linear = (LinearLayout) dialogRoomFull.findViewById(R.id.main_linear);
                     TextView tvTitle = (TextView) dialogRoomFull.findViewById(R.id.title);
                     ImageView line = (ImageView) dialogRoomFull.findViewById(R.id.line);
                     TextView tvMessage = (TextView) dialogRoomFull.findViewById(R.id.message);
                     Button buttons = (Button) dialogRoomFull.findViewById(R.id.button1);


                     tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
                     tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
                     buttons.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

                     tvTitle.setTypeface(fontManager.typeface);
                     tvMessage.setTypeface(fontManager.typeface);
                     buttons.setTypeface(fontManager.typeface);

                     tvTitle.setText("Time out");
                     tvMessage.setText("You missed your turn twice! Don't forget to take your turn next time.");
                     buttons.setText("OK");

                     // The frame takes the full screen again: dialogHeight is config.screenHeight
                     // and is passed as the width.
                     int dialogHeight = (config.screenHeight * 1280) / 1280;
                     int dialogWidth = (config.screenWidth * 720) / 720;

                     main_frame.setLayoutParams(new FrameLayout.LayoutParams(dialogHeight, dialogWidth, Gravity.CENTER));


                     dialogWidth = (config.screenHeight * 650) / 1280;
                     dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                     main_linear.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, dialogHeight, Gravity.CENTER));

                     int lineWidth = (config.screenHeight * 160) / 1280;
                     int lineHeight = lineWidth * 6 / 160;
                     LinearLayout.LayoutParams linelayoutPrams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
                     linelayoutPrams.bottomMargin = 15;
                     linelayoutPrams.topMargin = 15;
                     line.setLayoutParams(linelayoutPrams);

                     LinearLayout.LayoutParams masageparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                     masageparams.topMargin = masageparams.bottomMargin = (config.screenWidth * 15) / 720;
                     tvMessage.setLayoutParams(masageparams);


                     int buttonW = (config.screenHeight * 177) / 1280;
                     int buttonH = buttonW * 77 / 177;
                     LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonW, buttonH);
                     buttonParams.topMargin = buttonH / 5;
                     buttons.setLayoutParams(buttonParams);

                     buttons.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             if (chipManager != null) {
                                 chipManager.playClick();
                             }

                             // The dialog closes only when the activity is not finishing.
                             if(!isFinishing()) {
                                 GameSocketManager.dismissDialogSafely(dialogRoomFull);
                             }

                             // Only 2 reopens the game; the 2009 arg1 4 branch maps any arg2 other
                             // than 1 or 2 to 0.
                             if(missedTurns==2){
                                 GameSocketManager.openGameScreen(DashBoard.this,false,true);
                             }
                         }
                     });
            }



            if (dialogRoomFull != null && !dialogRoomFull.isShowing() && !isFinishing()) {
                    GameSocketManager.showDialogSafely(dialogRoomFull);
                    Logger.log("WWWWWWWWWWWWW DIALOG OPEN");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    FrameLayout dashSpecialFrame;

    /**
     * Small titled notice with a single Ok, built fresh each call. It shows video rewards and
     * reward messages; the one-argument overload is a separate plain AlertDialog.
     */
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

        int bannerHeight = config.screenHeight * 1280 / 1280;
        int bannerWidth = config.screenWidth * 720 / 720;
        // Line height from a 260-unit base: 260*3/160 = 4 pixels on a 1280 screen.
        int dialogHeight = config.screenHeight * 260 / 1280;
        int buttonWidth = config.screenHeight * 177 / 1280;
        int buttonHeight = buttonWidth * 77 / 177;

        int newLine = dialogHeight * 3 / 160;

        LinearLayout.LayoutParams paramLine = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, newLine);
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

        // The button's top gap is a fifth of its 77-unit height.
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

        if (!dialog.isShowing()) {
            Logger.log("WWWWWWWWWWWWW DIALOG OPEN");
            if (!this.isFinishing())
                GameSocketManager.showDialogSafely(dialog);
        }
    }

    /**
     * Update prompt. With force the Skip button is hidden. Download opens the store listing and
     * then ends the process. Skip shows the loader and connects the socket, which resumes the flow
     * that the 2011 branch stopped by returning before its own connect.
     */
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

        // Both variants label the first button Download; only the optional one shows Skip.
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

        // The frame gets the full screen size, and the column is 650/1280 of the long side.
        containerFrame.setLayoutParams(new FrameLayout.LayoutParams(
                bannerHeight, bannerWidth, Gravity.CENTER));
        containerLayout.setLayoutParams(new FrameLayout.LayoutParams(
                containerWidth, LinearLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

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
                // The market scheme opens the store app; without one, the web listing opens.
                try {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Intent marketIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.welritia.sueca"));
                    startActivity(marketIntent);
                }
                // The process ends after the store opens, so a forced update leaves no way back
                // into the game.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

            }
        });

        replayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GameSocketManager.dismissDialogSafely(dialog);
                try {
                    chipManager.playClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Skip goes on to the socket connection with the same arguments the 2011 branch
                // uses.
                loadingDialog.show();
                GameSocketManager.connectSocket(false, null);
            }
        });

        // Shown without an isFinishing check.
        GameSocketManager.showDialogSafely(dialog);
    }

    /**
     * Puts the offer's total chips and price into chipsText. Then, when showOfferImage is set, it
     * removes the offer image from both caches, loads it again, and on success swaps the text for
     * the image. Example: offerItems 10000 plus offerFreeItems 2000 pass 12000 to formatCoins. The
     * tag argument is not read.
     */
    private void loadPriceInfo(String tag) {
        try {
            Logger.log("SPECCCCCCCCCCIALLLLL PRICE :: "
                    + config.offerPrice);
            Logger.log("SPECCCCCCCCCCIALLLLL PRICE :111 : "
                    + PreferenceManager.formatChips(config.offerPrice));
            // The chip count shown is paid items plus free items.
            String num = PreferenceManager.formatCoins(config.offerFreeItems
                    + config.offerItems);
            chipsText.setText(num + " Chips\n In $ "
                    + PreferenceManager.formatChips(config.offerPrice));

            // Only runs when config.showOfferImage is set. Otherwise the chips text stays as the only
            // price display.
            if (config.showOfferImage) {
                // Drop cached copies so the image is fetched again
                MemoryCacheUtils.removeFromCache(config.offerImageUrl, ImageLoader
                        .getInstance().getMemoryCache());
                // Both the memory and the disk cache copies are removed, so a changed image at the
                // same URL is fetched again.
                DiskCacheUtils.removeFromCache(config.offerImageUrl, ImageLoader
                        .getInstance().getDiskCache());
                ImageLoader.getInstance().displayImage(config.offerImageUrl,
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
                                // The visibility changes are posted to the main thread.
                                DashBoard.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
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
            // Any exception here closes the dashboard with the back transition.
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            e.printStackTrace();
        }
    }

    /**
     * Sets interstitialPending only when config.adFlag is 1, showInterstitial is true and the
     * draw gives 1. adFlag 0 returns at once, and any other value does nothing. Exceptions are
     * logged and swallowed.
     */
    private void initAds(boolean showInterstitial) {
        try {
            // A random draw of 0 counts as 1, so the ad mode 1 check can fire
            int randNum = 0;
            // Example: adProbabilityRange 4 draws 0 to 3, and 0 and 1 both end up as 1, so half
            // the calls set interstitialPending when adFlag is 1 and showInterstitial is true. A
            // range of 0 or less always gives 1.
            if (config.adProbabilityRange > 0)
                randNum = new Random().nextInt(config.adProbabilityRange);
            if (randNum == 0)
                randNum = 1;
            if (config.adFlag == 0) {
                Logger.log("DASHBOARD INIT ADS 1");
                return;
            } else if (config.adFlag == 1) {
                if (randNum == 1) {

                    Logger.log("DASHBOARD INIT ADS 3");
                    // Only the pending flag is set here; the interstitial itself is shown later by
                    // the 2073 branch.
                    if (showInterstitial)
                        interstitialPending = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("DASHBOARD INIT ADS 7");
        }
    }
    /**
     * Static so other screens can read it. The 2073 branch clears it after showing the
     * interstitial.
     */
    public static boolean interstitialPending;

    ImageView infoIcon;
    private TextView textDialogTitle, roomTypeText, betAmountText;    
    private Button buttonDialogOk,acceptButton, buttonDialogExtra;
    private ImageView imageDialogIcon;
    private ProgressBar imageProgressBar;

    /**
     * Play request from another player, parsed from message. The dialog and its views are built
     * once. Each call refills the name, bet, room and picture, resets the buttons, and restarts a
     * 10-second timer that closes the popup and any open refusal confirmation. It returns early
     * while the popup is already showing.
     */
    private void showChallengePopup(String message){
        if (challengeDialog != null && challengeDialog.isShowing()) {
            return;
        }

        // Create dialog only once
        if (challengeDialog == null) {
            // Kept in challengeDialog so later calls reuse the same views.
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
            // Sizes derive from a 580-unit base on the long side. The root frame is 1.1 times it
            // wide and 445/580 of it tall, so 638 by 445 on a 1280 screen.
            int textDialogWidth = textDialogHeight * 445 / 580;
            double dialog_width = textDialogHeight;
            int frameWidth = (int) (dialog_width * 1.1);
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

            // Pattern lines are 57 units wide and 2*(57)/57 = 2 pixels tall on a 1280 screen.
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

            // Buttons are 174 units wide and 63/174 of that tall, so 174 by 63 on a 1280 screen.
            // Reject and Never share one params object with a 10-unit left gap.
            scoreLayoutParams = new LinearLayout.LayoutParams(
                    textDialogHeight * 174 / 580, textDialogHeight * 174 / 580 * 63 / 174);
            acceptButton.setLayoutParams(scoreLayoutParams);

            scoreLayoutParams = new LinearLayout.LayoutParams(
                    textDialogHeight * 174 / 580, textDialogHeight * 174 / 580 * 63 / 174);
            scoreLayoutParams.leftMargin = textDialogHeight * 10 / 580;
            buttonDialogExtra.setLayoutParams(scoreLayoutParams);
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

        try {
            // Required keys are data.name, bv, t_id, nid, index, pp, speed and category. A missing
            // key stops filling at that point, and the fields already set keep their values.
            JSONObject jsonData = new JSONObject(message);
            JSONObject data = jsonData.getJSONObject("data");
            textDialogTitle.setText("" + data.getString("name"));
            betAmountText.setText(""
                    + PreferenceManager.formatCoins(data.getLong("bv")));
            // These three values are saved for the accept, reject and refusal buttons and for
            // acceptRequestIcon.
            pendingMessage = data.getString("t_id");
            notificationId = data.getString("nid");
            challengeIndex = data.getString("index");
            String imgUrl = data.getString("pp");
            String speedType = data.getString("speed");
            String roomType = data.getString("category");
            // The room label is category and speed joined by a dash.
            roomTypeText.setText(roomType + "-" + speedType);

            // Load profile image
            final String imageUrl = imgUrl;
            // The progress bar shows while the picture loads; a failed load sets the default user
            // image as the background.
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
                // Accept sends a join for the saved table and index and deletes the invite
                // notification, then closes the popup 500 ms later and cancels the auto-close
                // timer.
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

        buttonDialogExtra.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reject deletes the notification, closes the popup, and cancels the auto-close
                // timer; it does not join.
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

        buttonDialogOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Never asks for confirmation through showNotificationDialog, whose Ok turns off
                // play requests.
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
            // The popup is shown only when the activity is not finishing and it is not already
            // visible.
            GameSocketManager.showDialogSafely(challengeDialog);
        }

        // Reset timer
        if (gameTimer != null) {
            // Each call replaces the timer, so the 10 seconds count from the latest invite.
            gameTimer.cancel();
            gameTimer = null;
        }

        gameTimer = new Timer();
        // The 10000 ms delay and period give one run after 10 seconds; that run cancels the timer,
        // so it does not repeat.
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
     * Fetches the URL passed as params with no post values; the reply goes to uiHandler with code
     * 2013. The 1071 branch calls this with the ANDROID_MORE_GAME address.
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
     * config.invitableFriendCount and config.inviteBonusChips, and the result is rendered as HTML.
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
        invite = invite.replace("###", ""+config.invitableFriendCount);		
        txt_invite_friends.setText(Html.fromHtml(invite));
        String earn = getResources().getString(R.string.earn_chips);
        earn = earn.replace("###", ""+config.inviteBonusChips);	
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
        // This activity is the listener, so the rewarded callbacks below receive the events; the
        // instance is kept in the static field and shared.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedAd();

    }

    /**
     * Load rewarded ad.
     */
    private void loadRewardedAd(){
        // The ad unit id comes from string resources.
        rewardedVideoAd.loadAd(getResources().getString(R.string.video_ads_id), new AdRequest.Builder().build());
    }

    /**
     * Starts the wobble on the main frame and, if a socket is connected, marks the disconnect as
     * manual and drops it. onCreate calls this when the stored connection type is not online.
     */
    private void refreshBilling(){
        pulseView(adContainer);
        if(GameSocketManager.socket!=null&&
                GameSocketManager.socket.isConnected()){
            AppConfig.setManualDisconnect(true);
            GameSocketManager.disconnectSocket();
        }
    }


    /**
     * Starts the online session. It hides the connect button, starts the pings, and asks for the
     * user data and the Facebook binding. Then it takes one route: the tutorial on first run, a
     * join of a saved table, the daily bonus and admin notice, or a sign-out when opened from an
     * offer notification; a pending room code with no offer flag takes none of these. Afterwards
     * it reschedules the daily notification at most once per calendar day and calls loadDashboard.
     */
    private void onConnected(){
        loadingDialog.show();
        if(connectLayout.getAnimation() != null) {
            connectLayout.clearAnimation();
        }
        // The connect button only shows while offline, and disableViewTree shows it again.
        connectLayout.setVisibility(View.GONE);
        Logger.log(" connect_layout CallOnlineEvents");
        connecting = false;

        startGameTimer();
        ServerEvents.sendFindUser();
        ServerEvents.sendFacebookBind();

        // Handle different initialization paths
        if(PreferenceManager.getFirstTime() == 1){
            // A first-time flag of 1, read from preferences and set by the profile reply's _ftp,
            // routes to the tutorial before anything else.
            startTutorial();
            Logger.log("Dahsboard :::::: 111 ");
        }
        else if(PreferenceManager.isJtb() && !config.openedFromOfferNotification){
            Logger.log("Dahsboard :::::: 22222 "+ PreferenceManager.isJtb() +" ::: "+config.openedFromOfferNotification);
            // The saved table is joined with index 2, and both the join flag and the table id are
            // cleared so the join happens only once.
            ServerEvents.sendJoinTable(PreferenceManager.getTidToJoin() ,"2");
            PreferenceManager.setJtb(false);
            PreferenceManager.setTidToJoin("");
        }
        else if(config.pendingRoomCode.equals("") && !config.openedFromOfferNotification){
            // The loader stays up while the daily bonus, special offer and winner screens are
            // chosen.
            loadingDialog.show();

            openDailyBonus();		
            showPendingMessage();
            Logger.log("Dahsboard :::::: 333333333 "+ config.pendingRoomCode +" ::::::::::: "+config.openedFromOfferNotification);
        }
        else if(config.openedFromOfferNotification){
            isFromSpecialOffer = true;
            ServerEvents.sendSignOut();
            Logger.log("Dahsboard :::::: 44444444 ");
        }		
        if(!config.openedFromOfferNotification) {
            // autoPlay is true only when the pending room code is exactly 1.
            autoPlay = config.pendingRoomCode.equals("1");
            if(!config.pendingRoomCode.equals("")) {
                // Any non-empty pending room code is sent with sendRejectInvite on connect.
                ServerEvents.sendRejectInvite(config.pendingRoomCode);
            }
        }

        // Compared with the saved day of the month, so the alarm is rescheduled at most once a
        // day; the same day number in a later month also counts as already done.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if(currentDay != PreferenceManager.getDate()) {
            PreferenceManager.setDate(currentDay);
            scheduleDailyNotification();
        }

        // Initialize UI
        loadDashboard();
    }

    /**
     * Finishes the lobby setup after connecting: the maintenance countdown, the rate entry, the
     * video-ad countdown, the offer display, billing, the background image and the sync timer.
     */
    private void loadDashboard(){

        // A positive maintenanceStartDelay becomes the countdown start, and zero or less skips the
        // countdown.
        if(config.maintenanceStartDelay>0){
            // A positive delay starts the countdown from that many seconds.
            pendingCount = config.maintenanceStartDelay;
            startMaintenanceCountdown();
        }
        // Rate flag 0 hides the rate entry, since the user has already been sent to rate.
        if(PreferenceManager.getRate() == 0)
            rateLayout.setVisibility(View.GONE);
        // Always 60 seconds here, a new limit.
        startAdCountdown(true);

        // An offer image URL means an offer exists, so its price text and image are loaded;
        // otherwise the offer frame is hidden.
        if(!config.offerImageUrl.equals("")) {
            loadPriceInfo(config.specialOfferJson);
        }
        else {
            isBillingReady = false;
            dashSpecialFrame.setVisibility(View.GONE);
        }
        // Order matters: createBillingConnection must set billingConnection before setupBilling
        // binds the service with it.
        createBillingConnection();
        setupBilling();
        // Load background image
        if(AppConfig.launchCount == 1){
            // With BG_FLAG 1 from the config reply, the cached background is removed and reloaded
            // from the server path, and on success it becomes the main frame's background.
            MemoryCacheUtils.removeFromCache(AppConfig.imageBaseUrl + AppConfig.serverUrl, ImageLoader.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(AppConfig.imageBaseUrl + AppConfig.serverUrl, ImageLoader.getInstance().getDiskCache());
            Logger.log("IMAGE LOADING COMPLETED 0000 "+PreferenceManager.toAbsoluteUrl(AppConfig.serverUrl));
            ImageLoader.getInstance().loadImage(AppConfig.imageBaseUrl + AppConfig.serverUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view,
                        Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);

                    // setBackgroundDrawable is the older API for setting a view background, and
                    // the BitmapDrawable wraps the loaded bitmap.
                    adContainer.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                    Logger.log("IMAGE LOADING COMPLETED 0000 ");

                }
            });
        }	

        // The sync timer starts only when the stored login type equals config.loginProvider.
        if(PreferenceManager.getLoginType().equals(config.loginProvider))
            startSyncTimer();

    }

    /**
     * Builds the connection for the bound billing service. On connect it wraps the binder and asks
     * for SKU details of config.offerSku; on disconnect it drops the service reference.
     */
    private void createBillingConnection() {
        billingConnection = new ServiceConnection() {
           @Override
            public void onServiceDisconnected(ComponentName name) {
               System.out.println("SKU onServiceDisconnected");
                // Clearing the reference makes a later getSkuDetails call throw and be caught,
                // instead of using a dead binder.
                billingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                // asInterface turns the raw binder into the billing interface.
                billingService = IInAppBillingService.Stub.asInterface(service);
                System.out.println("SKU onServiceConnected");
                ArrayList<String> skuList = new ArrayList<String> ();
                // The item list holds the single value from config.offerSku, queried as soon
                // as the service binds.
                skuList.add(config.offerSku);
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                querySkuDetails(querySkus);
                System.out.println("SKU onServiceConnected1111");
            }
        };

    }

    ImageView playNowButton;
    ImageView playOfflineButton;
    ImageView privateTableButton;
    ImageView selectTableButton;
    Button miniGamesButton;
    Button earnChipButton;
    ImageView dashOffer;
    TextView specialOfferText;
    ImageView playNowStar;
    ImageView playOfflineStar;
    ImageView privateStar;
    ImageView selectStar;
    ImageView specialStar;
    FrameLayout magicBoxFrame;
    LinearLayout magicBoxLayout;
    ImageView magicBoxIcon;
    ImageView videoIcon;
    ImageView videoChip1;
    ImageView videoChip2;
    ImageView videoIconCircle;
    TextView magicBoxText;
    TextView rateText;
    DisplayImageOptions imageOptionsNoCache;
    Animation buttonClickAnim;
    Animation rotateDashboardAnim;
    LinearLayout requestFrame;
    ImageView closeRequest;
    ImageView acceptRequest;
    Animation slideInRightAnim;
    Animation slideInLeftAnim;
    TextView versionText;
    LinearLayout getCoinLayout;
    TextView getCoinGet;
    TextView getCoinValue;
    ImageView facebookConnect;
    LinearLayout shareLayout;
    ImageView shareWhatsapp;
    ImageView shareFacebook;
    ImageView shareExternal;
    Animation magicBoxShakeAnim;
    Animation specialAnim;
    Animation shakeAnim;
    FrameLayout questFrame;
    Button questButton;
    Button questRing;
    TextView questCounter;
    Button luckCardBtn;
    ImageView connectImg;
    ImageView shareSeparator;
    LinearLayout dashOnlineMainLinear;
    LinearLayout dashOnlineLinearTwo;
    LinearLayout dashOnlineChipLinear;
    FrameLayout dashOnlineFrame;
    CircularImageView dashOnlineImage;
    ImageView dashOnlineDot;
    ImageView dashOnlineChipIcon;
    TextView dashOnlineNameText;
    TextView dashOnlineChipText;
    FrameLayout hiddenFrame;
    TextView videoText;
    Button levelProfileButton;
    FrameLayout specialFrame;
    private FrameLayout levelTextFrame;
    private AnimationSet miniGamesAnimSet;
    private Button miniGamesIcon;
    TextView profileName;
    SeekBar profileProgress;
    Button chipButton;
    Button coinButton;
    ImageView chipsIconBuy;
    LinearLayout topMenuRight;
    ImageView leaderButton;
    ImageView settingButton;
    ImageView messageImage;
    TextView buddiesText;
    TextView buddiesBtnText;
    TextView notiText;
    TextView messageTextCount;
    FrameLayout notiFrame;
    HorizontalScrollView hslView;
    LinearLayout hslButtonLayout;

    /**
     * Two separate billing paths. The bound service's connection fetches SKU details, while
     * BillingHelper handles purchases and consumption. Setup is asynchronous; on success the
     * inventory query consumes any offer purchase left from before.
     */
    private void setupBilling() {

        try {
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            // Setting the package makes the intent explicit; newer Android versions reject
            // implicit intents for bindService.
            serviceIntent.setPackage("com.android.vending");
            bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);

            Log.d("DASHBOARD", "Creating IAB helper.");
            // app-specific license key from the Play developer console
            String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

            // The helper is replaced on every call, so the static field always holds the latest
            // one.
            billingHelper = new BillingHelper(this, base64EncodedPublicKey);

            billingHelper.enableDebugLogging(true);

            // Setup is asynchronous; the listener is called once it completes.
            Log.d("DashBoard", "Starting setup.");
            // The listener runs once setup completes. A null result does nothing, and a failure
            // shows an error dialog.
            billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
                @Override
                public void onSetupFinished(AsyncTaskHelper result) {
                    if (result != null) {
                        if (!result.isSuccess()) {
                            showError("Problem setting up in-app billing: " + result);
                            return;
                        }
                        try {
                            billingHelper.queryInventoryAsync(inventoryListener);
                        } catch (Exception e) {
                            showError("Problem setting up In-App Billing");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows the admin notice saved in config.adminMessageJson, but only while no room code is
     * pending.
     */
    private void showPendingMessage() {
        Logger.log("NEW MESSAGE IN DAHSBOARD CHECK NEW MESSAGE 1");
        // Notices are shown only when no room code is pending. pendingRoomCode and adminMessageJson must
        // be non-null, because calling equals on null throws NullPointerException.
        if (config.pendingRoomCode.equals("")) {
            // The second check skips parsing when no admin message has been saved.
            Logger.log("NEW MESSAGE IN DAHSBOARD CHECK NEW MESSAGE 2");
            if (!config.adminMessageJson.equals("")) {
                Logger.log("NEW MESSAGE IN DAHSBOARD CHECK NEW MESSAGE 3");
                try {
                    // adminMessageJson is parsed as a JSON object. The notice is shown when "err" is
                    // absent or false, and skipped when it is true. The title is read from the top
                    // level and "msg" from the nested "data" object. Malformed JSON or a missing
                    // key throws JSONException, which is caught below, so no notice is shown.
                    JSONObject jsonObject = new JSONObject(config.adminMessageJson);
                    if (jsonObject.has("err")) {
                        if (!jsonObject.getBoolean("err")) {
                            Logger.log("NEW MESSAGE IN DAHSBOARD CHECK NEW MESSAGE 4");
                            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                            String message = jsonObject2.getString("msg");
                            String message_title = jsonObject.getString("title");
                            showSmallNotice(message_title, message);
                        }
                    } else {
                        Logger.log("NEW MESSAGE IN DAHSBOARD CHECK NEW MESSAGE 4");
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        String message = jsonObject2.getString("msg");
                        String message_title = jsonObject.getString("title");
                        showSmallNotice(message_title, message);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else Logger.log("NEW MESSAGE IN DAHSBOARD CHECK NEW MESSAGE 5");
        } else Logger.log("NEW MESSAGE IN DAHSBOARD CHECK NEW MESSAGE 6");
    }

    /**
     * Looks up every lobby view, sizes and wires them, and starts the idle animations. Several ids
     * are bound to two or three fields, for example level_profile to buttonReconnect, levelButton
     * and levelProfileButton, so changes through any of them affect the same view. The order is
     * fixed because applyTextStyles, layoutViews and refreshHeader read fields set earlier here.
     */
    private void initViews() {

        // bindViews runs first because styleViews sizes the friend slots before the rest.
        bindViews();

        // config.init runs before any value from config is read below.
        config.init();

        dashSpecialFrame = (FrameLayout) findViewById(R.id.dash_special_frame);
        notiFrame = (FrameLayout) findViewById(R.id.noti_frame);
        connectImg = (ImageView) findViewById(R.id.connect_img);
        connectLayout = (LinearLayout) findViewById(R.id.connect_layout);
        videoIcon = (ImageView) findViewById(R.id.video_icon);
        videoChip1 = (ImageView) findViewById(R.id.video_chip1);
        videoChip2 = (ImageView) findViewById(R.id.video_chip2);
        videoIconCircle = (ImageView) findViewById(R.id.video_iconcircle);
        videoText = (TextView) findViewById(R.id.video_text);
        questFrame = (FrameLayout) findViewById(R.id.quest_frame);

        questButton = (Button) findViewById(R.id.quest_button);
        questRing = (Button) findViewById(R.id.quest_ring);
        questCounter = (TextView) findViewById(R.id.quest_counter);
        luckCardBtn = (Button) findViewById(R.id.luck_card_btn);
        luckyCardFrame = (FrameLayout) findViewById(R.id.lucky_card_frame);
        buttonStart = (Button) findViewById(R.id.chip_btn);
        actionButton2 = (Button) findViewById(R.id.coin_btn);
        actionButton = (Button) findViewById(R.id.btnMiniGames);
        buttonReconnect = (Button) findViewById(R.id.level_profile);
        levelButton = (Button) findViewById(R.id.level_profile);
        buttonBuy = (Button) findViewById(R.id.luck_card_btn);
        buyFrame = (FrameLayout) findViewById(R.id.lucky_card_frame);
        bottomFrame = (FrameLayout) findViewById(R.id.profile_frame);
        nameText2 = (TextView) findViewById(R.id.profile_name);
        seekBar = (SeekBar) findViewById(R.id.profile_progress);
        layoutWaiting = (FrameLayout) findViewById(R.id.noti_frame);
        notificationBadge = (FrameLayout) findViewById(R.id.noti_frame);
        labelT = (TextView) findViewById(R.id.noti_text);
        notificationCountText = (TextView) findViewById(R.id.noti_text);
        badgeCount = (TextView) findViewById(R.id.buddies_text);
        friendRequestCountText = (TextView) findViewById(R.id.buddies_text);
        statusText = (TextView) findViewById(R.id.buddies_btn_text);
        messageButton = (ImageView) findViewById(R.id.message_img);
        messageCountText = (TextView) findViewById(R.id.message_text_count);
        mainLayout = (LinearLayout) findViewById(R.id.top_menu_right);
        avatarImage = (ImageView) findViewById(R.id.leader_btn);
        iconP = (ImageView) findViewById(R.id.setting_btn);
        settingsIcon = (ImageView) findViewById(R.id.setting_btn);
        playNowIcon = (ImageView) findViewById(R.id.btn_playnow);
        playOfflineIcon = (ImageView) findViewById(R.id.btn_playoffline);
        privateTableIcon = (ImageView) findViewById(R.id.btn_private_table);
        iconE = (ImageView) findViewById(R.id.btn_select_table);
        starIcon = (ImageView) findViewById(R.id.playnow_star);
        logoImage = (ImageView) findViewById(R.id.playoffline_star);
        coinImage = (ImageView) findViewById(R.id.private_star);
        cardBackImage = (ImageView) findViewById(R.id.select_star);
        badgeIcon = (ImageView) findViewById(R.id.special_star);
        avatarIcon = (ImageView) findViewById(R.id.dash_offer);
        chipsText = (TextView) findViewById(R.id.special_offer_text);
        contentFrame = (FrameLayout) findViewById(R.id.dash_special_frame);
        badgeIcon3 = (ImageView) findViewById(R.id.chips_icon_buy);
        iconAI = (ImageView) findViewById(R.id.share_whatsapp);
        whatsappIcon = (ImageView) findViewById(R.id.share_whatsapp);
        badgeIcon2 = (ImageView) findViewById(R.id.share_facebook);
        bigIcon = (ImageView) findViewById(R.id.share_external);
        bonusLayout = (LinearLayout) findViewById(R.id.rate_layout);
        bottomCenterIcon = (ImageView) findViewById(R.id.facebook_connect);
        bottomBar2 = (LinearLayout) findViewById(R.id.get_coin_layout);
        getCoinGetText = (TextView) findViewById(R.id.get_coin_get);
        getCoinValueText = (TextView) findViewById(R.id.get_coin_value);
        claimIcon = (ImageView) findViewById(R.id.rate_icon);
        claimText = (TextView) findViewById(R.id.rate_text);
        connectIcon = (ImageView) findViewById(R.id.connect_img);
        bannerText = (TextView) findViewById(R.id.video_text);
        avatarFrameImage = (ImageView) findViewById(R.id.video_iconcircle);
        coinIcon = (ImageView) findViewById(R.id.video_chip2);
        cornerIconTopLeft = (ImageView) findViewById(R.id.video_chip1);
        titleText = (TextView) findViewById(R.id.magic_box_text);
        nameText = (TextView) findViewById(R.id.version);
        magicIcon = (ImageView) findViewById(R.id.magic_box_icon);
        magicImage = (ImageView) findViewById(R.id.magic_box_icon);
        cardBackground = (ImageView) findViewById(R.id.magic_box_icon);
        bannerLayout = (LinearLayout) findViewById(R.id.dashonlinemainlinear);
        rootLayout = (FrameLayout) findViewById(R.id.main_frame);
        invitePopupLayout = (LinearLayout) findViewById(R.id.request_frame);
        layoutPlayers = (LinearLayout) findViewById(R.id.request_frame);
        acceptRequestIcon = (ImageView) findViewById(R.id.accept_request);
        closeIcon = (ImageView) findViewById(R.id.close_request);
        friendImage1 = (CircularImageView) findViewById(R.id.user_1_img);
        friendImage2 = (CircularImageView) findViewById(R.id.user_2_img);
        friendImage3 = (CircularImageView) findViewById(R.id.user_3_img);
        friendName1 = (TextView) findViewById(R.id.user_1_name);
        friendName2 = (TextView) findViewById(R.id.user_2_name);
        friendName3 = (TextView) findViewById(R.id.user_3_name);
        badgeText = (TextView) findViewById(R.id.quest_counter);
        eventCountText = (TextView) findViewById(R.id.quest_counter);

        // setupIconButtons must come after video_chip1, video_chip2 and video_iconcircle are bound
        // above, since it rotates those three views.
        setupIconButtons();

        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        adContainer = (FrameLayout) findViewById(R.id.main_frame);
        miniGamesIcon = (Button) findViewById(R.id.icnMiniGames);

        // The mini games icon is 50 by 42 reference units with a 10-unit left margin.
        FrameLayout.LayoutParams paramsCv = (FrameLayout.LayoutParams) miniGamesIcon.getLayoutParams();
        paramsCv.height = config.scaleWidth(42);
        paramsCv.width = config.scaleHeightDefault(50);
        paramsCv.leftMargin = config.scaleHeightDefault(10);

        // wobble of the mini games icon
        miniGamesAnimSet = new AnimationSet(true);
        // The pivot is at half the width and 55% of the height. It swings between -15 and 15
        // degrees in 150 ms legs, five legs in all (repeat count 4), reversing each time.
        RotateAnimation animation = new RotateAnimation(-15f, 15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.550f);
        animation.setRepeatCount(4);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(150);
        miniGamesAnimSet.addAnimation(animation);

        // The wobble plays now and again one second after each end, for the life of the screen.
        pulseView(miniGamesIcon);

        levelTextFrame = (FrameLayout) findViewById(R.id.level_text_frame);
        levelProfileButton = (Button) findViewById(R.id.level_profile);


        shareSeparator = (ImageView) findViewById(R.id.share_seprator);
        dashOnlineChipLinear = (LinearLayout) findViewById(R.id.dashonlinechiplinear);
        dashOnlineLinearTwo = (LinearLayout) findViewById(R.id.dashonlinelineartwo);
        dashOnlineMainLinear = (LinearLayout) findViewById(R.id.dashonlinemainlinear);
        dashOnlineChipIcon = (ImageView) findViewById(R.id.dashonlinechipicon);
        dashOnlineDot = (ImageView) findViewById(R.id.dashonlinedot);
        dashOnlineChipText = (TextView) findViewById(R.id.dashonlinechiptext);
        dashOnlineNameText = (TextView) findViewById(R.id.dashonlinenametext);
        dashOnlineImage = (CircularImageView) findViewById(R.id.dashonlineimage);
        buddiesBtnText = (TextView) findViewById(R.id.buddies_btn_text);
        dashOnlineFrame = (FrameLayout) findViewById(R.id.dashonlineframe);
        int tab = config.superSonicAdFlag;


        // The special offer stays hidden until its image has loaded.
        hiddenFrame = (FrameLayout) findViewById(R.id.dash_special_frame);
        // Hidden until loadPriceInfo's image load succeeds.
        hiddenFrame.setVisibility(View.GONE);


        profileFrame = (FrameLayout) findViewById(R.id.profile_frame);
        profileName = (TextView) findViewById(R.id.profile_name);
        profileImage = (CircularImageView) findViewById(R.id.profile_image);
        profileImage.setVisibility(View.VISIBLE);
        profileProgress = (SeekBar) findViewById(R.id.profile_progress);
        chipsFrame = (FrameLayout) findViewById(R.id.chips_frame);
        coinFrame = (FrameLayout) findViewById(R.id.coin_frame);
        chipsIconBuy = (ImageView) findViewById(R.id.chips_icon_buy);
        specialFrame = (FrameLayout) findViewById(R.id.special_frame);
        chipButton = (Button) findViewById(R.id.chip_btn);
        coinButton = (Button) findViewById(R.id.coin_btn);

        // The special frame starts hidden.
        specialFrame.setVisibility(View.GONE);

        topMenuRight = (LinearLayout) findViewById(R.id.top_menu_right);
        buddiesButton = (ImageView) findViewById(R.id.buddies_btn);
        leaderButton = (ImageView) findViewById(R.id.leader_btn);
        messageImage = (ImageView) findViewById(R.id.message_img);
        notificationButton = (ImageView) findViewById(R.id.notification_btn);
        settingButton = (ImageView) findViewById(R.id.setting_btn);

        buddiesText = (TextView) findViewById(R.id.buddies_text);
        notiText = (TextView) findViewById(R.id.noti_text);
        messageTextCount = (TextView) findViewById(R.id.message_text_count);
        hslView = (HorizontalScrollView) findViewById(R.id.hsl_view);
        hslButtonLayout = (LinearLayout) findViewById(R.id.hsl_btn_layout);
        playNowButton = (ImageView) findViewById(R.id.btn_playnow);
        playOfflineButton = (ImageView) findViewById(R.id.btn_playoffline);

        privateTableButton = (ImageView) findViewById(R.id.btn_private_table);
        selectTableButton = (ImageView) findViewById(R.id.btn_select_table);
        playNowStar = (ImageView) findViewById(R.id.playnow_star);
        playOfflineStar = (ImageView) findViewById(R.id.playoffline_star);
        privateStar = (ImageView) findViewById(R.id.private_star);
        selectStar = (ImageView) findViewById(R.id.select_star);
        specialStar = (ImageView) findViewById(R.id.special_star);
        miniGamesButton = (Button) findViewById(R.id.btnMiniGames);
        earnChipButton = (Button) findViewById(R.id.btn_earnchip);
        dashOffer = (ImageView) findViewById(R.id.dash_offer);
        specialOfferText = (TextView) findViewById(R.id.special_offer_text);

        magicBoxFrame = (FrameLayout) findViewById(R.id.magic_box_frame);
        magicBoxLayout = (LinearLayout) findViewById(R.id.magic_box_layout);
        magicBoxIcon = (ImageView) findViewById(R.id.magic_box_icon);
        magicBoxText = (TextView) findViewById(R.id.magic_box_text);

        getCoinLayout = (LinearLayout) findViewById(R.id.get_coin_layout);
        getCoinGet = (TextView) findViewById(R.id.get_coin_get);
        getCoinValue = (TextView) findViewById(R.id.get_coin_value);
        getCoinIcon = (ImageView) findViewById(R.id.get_coin_icon);

        facebookConnect = (ImageView) findViewById(R.id.facebook_connect);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        shareWhatsapp = (ImageView) findViewById(R.id.share_whatsapp);
        shareFacebook = (ImageView) findViewById(R.id.share_facebook);
        shareExternal = (ImageView) findViewById(R.id.share_external);
        rateLayout = (LinearLayout) findViewById(R.id.rate_layout);
        rateIcon = (ImageView) findViewById(R.id.rate_icon);
        rateText = (TextView) findViewById(R.id.rate_text);
        versionText = (TextView) findViewById(R.id.version);
        maintenanceText = (TextView) findViewById(R.id.maintenance_text);

        // The version label shows config.appVersionName.
        versionText.setText(config.appVersionName + "");

        // coin images used by the magic box animation
        for (int counter = 0; counter < cardImages.length; counter++) {
            // Coin views are created in code with the application context and added to the magic
            // box frame, hidden until animateCards runs.
            cardImages[counter] = new ImageView(getApplicationContext());
            cardImages[counter].setImageResource(R.drawable.coin_icon);
            magicBoxFrame.addView(cardImages[counter]);
            cardImages[counter].setVisibility(View.GONE);
        }

        // The get-coin value starts as a fixed 10,000 label.
        getCoinValue.setText("10,000");
        magicBoxShakeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.magic_box_shake);
        specialAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.special_anim);
        shakeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_anim);
        buttonClickAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
        rotateDashboardAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_dashboard);
        // The four mode buttons' animation is the dashboard rotation, set before layoutViews,
        // which starts it.
        animFadeOut = rotateDashboardAnim;
        // From here soundManager and chipManager are one object, or both null.
        soundManager = chipManager;
        // Text styles first, then sizes and animations; layoutViews needs animFadeOut, set two
        // lines up.
        applyTextStyles();
        layoutViews();

        miniGamesButton.setOnClickListener(this);
        earnChipButton.setOnClickListener(this);
        profileFrame.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        profileName.setOnClickListener(this);
        profileProgress.setOnClickListener(this);
        chipButton.setOnClickListener(this);
        coinButton.setOnClickListener(this);
        specialFrame.setOnClickListener(this);
        buddiesButton.setOnClickListener(this);
        leaderButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        messageImage.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        playNowButton.setOnClickListener(this);
        playOfflineButton.setOnClickListener(this);
        privateTableButton.setOnClickListener(this);
        selectTableButton.setOnClickListener(this);
        dashOffer.setOnClickListener(this);
        magicBoxIcon.setOnClickListener(this);
        shareWhatsapp.setOnClickListener(this);
        shareFacebook.setOnClickListener(this);
        shareExternal.setOnClickListener(this);
        facebookConnect.setOnClickListener(this);

        rateIcon.setOnClickListener(this);
        rateText.setOnClickListener(this);

        // the progress bar is display-only
        profileProgress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Built before refreshHeader below, which uses these options for the profile picture; a
        // null options object would otherwise be passed.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.user_default)
                .showImageOnFail(R.drawable.user_default)
                .showImageOnLoading(R.drawable.user_default)
                .cacheInMemory(true)
                .build();


        imageOptionsNoCache = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.user_default)
                .showImageOnFail(R.drawable.user_default)
                .cacheInMemory(false)
                .build();


        // Fills the header from preferences and counters before any server reply arrives.
        refreshHeader();
        chipButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
        coinButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getCoins()));

        requestFrame = (LinearLayout) findViewById(R.id.request_frame);
        requestText = (TextView) findViewById(R.id.request_text);
        closeRequest = (ImageView) findViewById(R.id.close_request);
        acceptRequest = (ImageView) findViewById(R.id.accept_request);

        // The friend-request popup starts hidden, and the 1072 and accept or close clicks hide it
        // again.
        requestFrame.setVisibility(View.GONE);
        slideInRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        slideInLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
        animFadeIn = buttonClickAnim;
        // Hiding uses slide-in-left as its exit animation, and slideInRightAnim brings popups in.
        slideOutAnimation = slideInLeftAnim;

        // Accept and close on the request popup go to onClick's acceptRequestIcon and closeIcon
        // branches; those fields name the same two views.
        acceptRequest.setOnClickListener(DashBoard.this);
        closeRequest.setOnClickListener(DashBoard.this);

        int noti_width = (int) ((84 * config.screenHeight) / 1280);
        int noti_height = (83 * noti_width) / 84;
        LinearLayout.LayoutParams notiParams = new LinearLayout.LayoutParams(noti_width, noti_height);
        FrameLayout.LayoutParams notiFrameParams = new FrameLayout.LayoutParams(noti_width, noti_height);
        notiFrameParams.topMargin = noti_height / 17;
        // Request popup size: 347 by 76 reference units, enlarged by 1.2, placed 103/720 down and
        // 50/1280 in.
        int req_width = (int) ((347 * config.screenHeight) / 1280);
        int req_height = (76 * req_width) / 347;
        FrameLayout.LayoutParams params;
        params = new FrameLayout.LayoutParams(
                (int) (req_width * 1.2), (int) (req_height * 1.2),
                Gravity.LEFT | Gravity.TOP);
        params.topMargin = (int) ((103 * config.screenWidth) / 720);
        params.leftMargin = (int) ((50 * config.screenHeight) / 1280);

        requestFrame.setLayoutParams(params);

        // Close and accept icons are 43 units scaled by 1.2, and accept sits a quarter of 43 to
        // the right of close.
        int myImgOnlySize = (int) ((43 * config.screenHeight) / 1280);
        int myImgOnlySize1 = (43 * myImgOnlySize) / 43;
        LinearLayout.LayoutParams img_model = new LinearLayout.LayoutParams(
                (int) (myImgOnlySize * 1.2), (int) (myImgOnlySize1 * 1.2));
        closeRequest.setLayoutParams(img_model);
        LinearLayout.LayoutParams img_model2 = new LinearLayout.LayoutParams(
                (int) (myImgOnlySize * 1.2), (int) (myImgOnlySize1 * 1.2));
        img_model2.leftMargin = myImgOnlySize / 4;
        acceptRequest.setLayoutParams(img_model2);

        // Online banner: 5.2 by 2.1 icon units, at the same top offset as the request popup and 5
        // units in.
        int myLayoutH = (int) (myImgOnlySize * 5.2);
        int myLayoutI = (int) (myImgOnlySize1 * 2.1);
        FrameLayout.LayoutParams img_model3 = new FrameLayout.LayoutParams(myLayoutH,
                myLayoutI, Gravity.LEFT | Gravity.TOP);
        img_model3.topMargin = (int) ((103 * config.screenWidth) / 720);
        img_model3.leftMargin = (int) ((5 * config.screenHeight) / 1280);
        dashOnlineMainLinear.setLayoutParams(img_model3);

        int myLayoutJ = (int) (myImgOnlySize1 * 1.7);
        LinearLayout.LayoutParams img_model4 = new LinearLayout.LayoutParams(myLayoutJ, myLayoutJ);
        img_model4.leftMargin = (int) (myImgOnlySize1 / 2.2);
        img_model4.gravity = Gravity.CENTER;
        dashOnlineFrame.setLayoutParams(img_model4);

        FrameLayout.LayoutParams img_model5 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        dashOnlineImage.setLayoutParams(img_model5);


        int widthDot = scaleByHeight(15);
        int heightDot = scaleByHeight(15);
        FrameLayout.LayoutParams img_model6 = new FrameLayout.LayoutParams(widthDot, heightDot, Gravity.RIGHT | Gravity.BOTTOM);
        dashOnlineDot.setLayoutParams(img_model6);


        // The banner text column is the banner width less 1.3 icon units, two icon units tall.
        int mDis = myLayoutH - (int) (myImgOnlySize1 * 1.3);
        int mHe = myImgOnlySize1 * 2;
        LinearLayout.LayoutParams img_model7 = new LinearLayout.LayoutParams(mDis, mHe);
        img_model7.gravity = Gravity.LEFT | Gravity.CENTER;
        img_model7.leftMargin = scaleByHeight(15);
        dashOnlineLinearTwo.setLayoutParams(img_model7);


        int widthChipIcon = scaleByHeight(25);
        int heightChipIcon = scaleByHeight(25);
        LinearLayout.LayoutParams img_model8 = new LinearLayout.LayoutParams(widthChipIcon, heightChipIcon);
        dashOnlineChipIcon.setLayoutParams(img_model8);
        dashOnlineChipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(24));
        dashOnlineChipText.setTypeface(fontManager.typeface);

        dashOnlineNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));
        dashOnlineNameText.setTypeface(fontManager.typeface);

        LinearLayout.LayoutParams lParamD1 = (LinearLayout.LayoutParams) dashOnlineChipText.getLayoutParams();
        lParamD1.leftMargin = scaleByHeight(4);
        LinearLayout.LayoutParams lParamD = (LinearLayout.LayoutParams) dashOnlineChipLinear.getLayoutParams();
        lParamD.topMargin = scaleByHeight(10);

        config.applyLayout(questButton, 133, 135, 0f, 0f, 0f, 0f);
        config.applyLayout(questFrame, 133, 135, 0f, 0f, 217f, 10f);
        config.applyLayout(questRing, 133, 135, 0f, 0f, 0f, 0f);
        config.applyLayout(questCounter, 36, 36, 0f, -5f, 10f, 0f);
        questCounter.setPadding(0, 0, 0, config.scaleHeightDefault(3));
        questFrame.setOnClickListener(this);
        questButton.setOnClickListener(this);
        questRing.setOnClickListener(this);
        // The quest ring spins with the same 7-second rotation as the video chips.
        startCoinRotation(questRing);
        questCounter.setTypeface(fontManager.typeface);
        questCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(23));


    }

    TextView captionText;
    FrameLayout layoutPromo, layoutGems, layoutBoost;
    LinearLayout bottomLeftLayout;

    CircularImageView avatarButton,avatarTopRight,avatarBottom;
    TextView friendNameOne, friendNameTwo,friendNameThree;
    FrameLayout playNow;
    TextView badgeText;
    ImageView rewardImage;

    DisplayImageOptions imageOptions;
    LinearLayout bottomLayout;

    /**
     * Binds the three friend slots and styles them. It runs first in initViews; the same image and
     * name views are bound again there as friendImage1 to 3 and friendName1 to 3.
     */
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

        styleViews();
    }

    /**
     * Each friend avatar is 120 units square with a 21-unit bottom margin, all three sharing one
     * params object. The slot row sits at the bottom left, 10 units in and up, and avatar taps go
     * to onClick.
     */
    private void styleViews() {
        config.applyLayout(layoutGems,-2, -2,10, 0, 0, 0);
        config.applyLayout(layoutBoost,-2,-2,10, 0, 0, 0);
        config.applyLayout(layoutPromo,-2,-2,10, 0, 0, 0);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(config.scaleHeightDefault(120), config.scaleHeightDefault(120), Gravity.CENTER);
        lp.bottomMargin = config.scaleHeightDefault(21);

        avatarButton.setLayoutParams(lp);
        avatarTopRight.setLayoutParams(lp);
        avatarBottom.setLayoutParams(lp);

        FrameLayout.LayoutParams BottomLayoutP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM | Gravity.LEFT);
        BottomLayoutP.leftMargin = config.scaleHeightDefault(10);
        BottomLayoutP.bottomMargin = config.scaleHeightDefault(10);
        bottomLeftLayout.setLayoutParams(BottomLayoutP);

        friendNameOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(18));
        friendNameOne.setTypeface(fontManager.typeface);

        friendNameTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(18));
        friendNameTwo.setTypeface(fontManager.typeface);

        friendNameThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(18));
        friendNameThree.setTypeface(fontManager.typeface);
        avatarButton.setOnClickListener(this);
        avatarTopRight.setOnClickListener(this);
        avatarBottom.setOnClickListener(this);
    }

    /**
     * Starts three endless rotations; adController ends up holding the last, on cornerIconTopLeft,
     * which turns the opposite way.
     */
    private void setupIconButtons() {
        startCoinRotation(avatarFrameImage);
        startCoinRotation(coinIcon);
        startCoinRotation(cornerIconTopLeft);
    }

    /**
     * Copies stored profile values and AppConfig counters into the header and badges. A zero count
     * hides its badge, and a zero notification count also disables the notification button. A
     * non-zero message count enables the message button, but a zero count does not disable it.
     */
    private void refreshHeader() {


        // An offline user with no saved name gets a blank name instead of the stored value.
        if (PreferenceManager.getConnectionType().equals("offline_mode")
                && PreferenceManager.getUserName().equals("")) {
            nameText2.setText("");
        } else {
            nameText2.setText(PreferenceManager.getUserName());
        }
        try {
            // The picture loads through imageOptions, so a failed or empty URL shows the default
            // user image.
            ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), profileImage, imageOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }

        badgeCount.setText(config.buddyRequestCount + "");
        labelT.setText(config.notificationCount + "");
        messageCountText.setText(config.messageCount + "");

        // The same progress percent drives the seek bar and the level marker below.
        seekBar.setProgress(PreferenceManager.getLevelProgress());

        // the level marker moves along a 120-unit wide bar
        int progress =  (PreferenceManager.getLevelProgress() * 120) / 100;

        // Example: a progress of 75 gives 75*120/100 = 90 units of left offset, converted by
        // scaleHeightDefault; the marker is 29 units square.
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(config.scaleHeightDefault(29), config.scaleHeightDefault(29));
        lp2.leftMargin = config.scaleHeightDefault(progress);
        buttonReconnect.setLayoutParams(lp2);
        buttonReconnect.setText(PreferenceManager.getLevel() + "");


        if (config.notificationCount == 0){
            layoutWaiting.setVisibility(View.GONE);
            labelT.setVisibility(View.GONE);
            notificationButton.setEnabled(false);
        }else {

            notificationButton.setImageResource(R.drawable.notification_dash);
            labelT.setVisibility(View.VISIBLE);
            notificationButton.setEnabled(true);
            layoutWaiting.setVisibility(View.VISIBLE);
        }


        // badgeText is the quest counter and shows the event count.
        if (config.eventCount == 0){
            badgeText.setVisibility(View.GONE);
        }else {
            badgeText.setText(""+ config.eventCount);
            badgeText.setVisibility(View.VISIBLE);
        }


        if (config.messageCount== 0){
            messageCountText.setVisibility(View.GONE);
        }else {
            messageButton.setImageResource(R.drawable.btn_message
            );
            messageCountText.setVisibility(View.VISIBLE);
            messageButton.setEnabled(true);
            messageButton.setAlpha(1f);
        }

        if (config.buddyRequestCount == 0){
            badgeCount.setVisibility(View.GONE);
        }else {
            badgeCount.setVisibility(View.VISIBLE);
        }

        mainLayout.invalidate();
    }

    /**
     * First step of the startup chain. If daily bonus JSON is saved and its err is false,
     * DailyBonus2 opens and the chain stops here; err true moves on to the special offer. A JSON
     * parse error ends the chain, while any other exception goes on to openSpecialOffer. An empty
     * string does nothing.
     */
    private void openDailyBonus() {

        Logger.log("WWWWW DAILY_BONUS DASHBOARD SCREEN");
        try {
            if (!config.dailyBonusJson.equals("")) {
                JSONObject json = new JSONObject(config.dailyBonusJson);
                if (!json.getBoolean("err")) {
                    Intent intent = new Intent(getApplicationContext(), DailyBonus2.class);
                    intent.putExtra("DATA", config.dailyBonusJson);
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

    /**
     * Second part of the chain. When not opened for a special offer, err false opens
     * WeeklyWinners, and err true or any exception marks the weekly winner as shown and moves on
     * to the lucky winner. When opened for an offer it goes straight to the lucky winner.
     */
    private void openWeeklyWinners() {
        if(!isFromSpecialOffer) {
            Logger.log("en:w 1 2 " + config.chatText);
            // facebookLoginDone is set true whenever this branch runs.
            facebookLoginDone=true;
            try {

                // != compares string references, and the empty literal assigned elsewhere is the
                // same reference, so it fails this check. An empty string from another source
                // would pass, then fail to parse and reach the catch block, which also calls
                // openLuckyWinner.
                if (config.weeklyWinnerJson != null && config.weeklyWinnerJson != "") {
                    Logger.log("en:w 1 4 :  " + config.weeklyWinnerJson);
                    JSONObject json = new JSONObject(config.weeklyWinnerJson);
                    if (json.getBoolean("err")) {
                        Logger.log("en:w 1 5 ");
                        PreferenceManager.setWeeklyWinnerShow(true);
                        openLuckyWinner();

                    } else {
                        Logger.log("en:w 1 6 ");
                        loadingDialog.hide();
                        Intent intent = new Intent(getApplicationContext(), WeeklyWinners.class);
                        intent.putExtra("DATA",config.weeklyWinnerJson);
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

    /**
     * Hides the loader and the offer frame, then reads the offer JSON. err true moves on to the
     * weekly winners; err false opens SpecialOffer when no room code is pending, and shows the
     * loader when one is. Bad or empty JSON ends the chain with billing marked not ready.
     */
    private void openSpecialOffer(){
        System.out.println("Loader close: 19");
        loadingDialog.hide();

        try {
            JSONObject json = new JSONObject(config.specialOfferJson);

            boolean is = json.getBoolean("err");
            System.out.println("eeeeeeeerrrrrrrrrrrrrr : " + is);
            if (is) {
                contentFrame.setVisibility(View.GONE);
                openWeeklyWinners();
            } else {
                contentFrame.setVisibility(View.GONE);
                if (config.pendingRoomCode.equals("")) {
                    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                    for (int i = 0; i < stackTrace.length; i++) {
                        Logger.log("__special:::::: " + i + " : " + stackTrace[i].toString());
                    }
                    Intent intent = new Intent(getApplicationContext(),SpecialOffer.class);
                    intent.putExtra("DATA", config.specialOfferJson);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
                } else {
                    loadingDialog.show();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            contentFrame.setVisibility(View.GONE);
            isBillingReady = false;

        }
    }



    /**
     * Third step of the chain. err false with a data object opens the lucky winner screen, while
     * err true, a missing data object or bad JSON goes to the free chips step. Empty JSON ends the
     * chain.
     */
    private void openLuckyWinner() {

        Logger.log("CHECK LUCKY WINNER SCREEN:: "+config.luckyWinnerJson);
        if (!config.luckyWinnerJson.equals("")) {

            try {

                JSONObject json = new JSONObject(config.luckyWinnerJson);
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

    /**
     * Last step of the chain; it opens EarnFreeChips with the Bonus extra only when
     * notificationBonusChips is non-zero.
     */
    private void openEarnFreeChips() {
        if(config.notificationBonusChips !=0){
            Intent earnFreeChipsIntent = new Intent(getApplicationContext(), EarnFreeChips.class);
            earnFreeChipsIntent.putExtra("Bonus", true);
            startActivity(earnFreeChipsIntent);
            overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
        }
    }



    /**
     * Static so other screens and socket code can post without holding this activity.
     */
    public static Handler handler;
    ImageView chip1;
    ImageView chip2;
    Button primaryButton;
    TextView headerTitleText;
    TextView headerSubtitleText;
    ImageView topLeftImage;
    ImageView topRightImage;
    ImageView bottomLeftImage;
    ImageView bottomRightImage;
    ImageView centerImage;
    ImageView magicImage;
    ImageView magicGlowImage;
    ImageView timerImage;
    TextView timerText;
    FrameLayout rootLayout;
    CallbackManager facebookCallback;
    DisplayImageOptions options;
    DisplayImageOptions options1;
    Animation fadeIn;
    LinearLayout invitePopupLayout;
    Animation fadeOut;
    String inviteTableId;
    TextView menuTitleText;
    TextView menuSubtitleText;
    ImageView menuIconImage;
    LinearLayout tabLayout;
    ImageView tabLeftImage;
    ImageView tabRightImage;
    int maintenanceStartAfter;
    Animation connectAnimation;
    TextView eventCountText;
    CircularImageView friendImage1;
    CircularImageView friendImage2;
    CircularImageView friendImage3;
    TextView friendName1;
    TextView friendName2;
    TextView friendName3;
    ImageView dailyBonusImage;
    LinearLayout dailyBonusLayout;
    LinearLayout rewardLayout;
    FrameLayout rewardFrame;
    CircularImageView rewardAvatar;
    ImageView rewardLeftImage;
    ImageView rewardRightImage;
    TextView rewardTitleText;
    TextView rewardMessageText;
    Timer timer;
    IInAppBillingService mService;
    FrameLayout videoLayout;
    TextView videoTimerText;
    ServiceConnection mServiceConn;
    Button levelButton;
    LinearLayout headerLayout;
    ImageView shopButton;
    TextView friendRequestCountText;
    TextView notificationCountText;
    FrameLayout notificationBadge;
    ImageView infoImage;
    HorizontalScrollView scrollLayout;
    LinearLayout scrollContent;
    boolean isReserved = false;
    boolean isPendingCollection = false;
    boolean isSoundOn = false;
    boolean isFromSpecialOffer = false;
    boolean isVideoRequested = false;
    /**
     * Obtained from AppConfig.getInstance, as config is; the handler uses this name.
     */
    AppConfig mainConfig = AppConfig.getInstance();
    int pingRetryCount = 0;
    int reconnectCount = 0;
    boolean isRejoining = false;
    boolean isBackPressed = false;
    private boolean isTutorialOn = false;

    /** Sets up the handler that reacts to socket and screen events on the dashboard. */
    private void initHandler() {
        // Every branch returns false, which lets Handler.handleMessage run too; a plain Handler
        // does nothing there. A Callback-based handler is bound to the looper of the thread
        // running initHandler, the main thread from onCreate.
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                // Video reward reply. When data has bonus, the reward notice shows, any new wait
                // time is stored in videoAdWaitSeconds, and the countdown restarts at 60 seconds,
                // since true selects the new-limit value.
                if (message.what == 1080) {
                    try {
                        JSONObject response = new JSONObject(message.obj.toString());
                        if (response.getJSONObject("data").has("bonus")) {
                            String rewardMessage = response.getJSONObject("data").getString("bonus")
                                    + " Chips credited in your account. \nWatch more videos to get more FREE Chips!";
                            showMessageDialog("Video Rewards", rewardMessage);
                            if (response.getJSONObject("data").has("time")) {
                                mainConfig.videoAdWaitSeconds = response.getJSONObject("data").getInt("time");
                            }
                            startAdCountdown(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 1023) {
                    // Profile reply; opens ProfileScreen with the raw JSON and flags for the
                    // user's own profile.
                    Logger.log("MMMMMMMMMMMMMMMMMMMMMMMMM  GOT EVENT UPIT" + message.obj.toString());
                    loadingDialog.hide();
                    Intent profileIntent = new Intent(getApplicationContext(), ProfileScreen.class);
                    profileIntent.putExtra("MyProfile", true);
                    profileIntent.putExtra("FromWhere", false);
                    profileIntent.putExtra("moregame", true);
                    profileIntent.putExtra("Data", message.obj.toString());
                    startActivity(profileIntent);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                } else if (message.what == 2041) {
                    // Mini game data; err false opens MiniGame with the data object.
                    loadingDialog.hide();
                    try {
                        JSONObject response = new JSONObject(message.obj.toString());
                        if (!response.getBoolean("err")) {
                            JSONObject data = response.getJSONObject("data");
                            loadingDialog.hide();
                            Intent intent = new Intent(getApplicationContext(), MiniGame.class);
                            intent.putExtra("DATA", data.toString());
                            startActivity(intent);
                            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 3654) {
                    // Friend invite data; err false opens InviteFacebookFriends with the data
                    // object.
                    loadingDialog.hide();
                    try {
                        JSONObject response = new JSONObject(message.obj.toString());
                        if (!response.getBoolean("err")) {
                            JSONObject data = response.getJSONObject("data");
                            loadingDialog.hide();
                            Intent intent = new Intent(getApplicationContext(), InviteFacebookFriends.class);
                            intent.putExtra("data", data.toString());
                            startActivity(intent);
                            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 2001) {
                    // Each new connection clears the invite-sent flag and asks for config again. A
                    // lobby that went offline is online again and usable.
                    mainConfig.inviteSent = false;
                    if (PreferenceManager.getConnectionType().equals("offline_mode")) {
                        PreferenceManager.setConnectionType("online_mode");
                        uiHandler.sendEmptyMessage(2091);
                    }
                    Logger.log("SSSSSSSSSSSSS CONNECT IN Dashboard SCREEN");
                    ServerEvents.sendConfig();

                } else if (message.what == 2011) {
                    // Server choice reply, requested by requestServerChoice. m_mode true opens
                    // Maintenance with RemoveAfter seconds, 0 when missing. Otherwise the socket
                    // URL is built from proto, host and port, AFDNV 1 restarts at login, and a
                    // newer LV shows the optional update dialog. Only when neither applies does
                    // the socket connect here; the version check runs only when AFDNV is present.
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        boolean isMaintenanceMode = data.getBoolean("m_mode");
                        mainConfig.serverAddressReceived = true;

                        if (isMaintenanceMode) {
                            Logger.log("MAINTENMODE TRUE");
                            int removeAfter = data.has("RemoveAfter") ? data.getInt("RemoveAfter") : 0;
                            Intent intent = new Intent(getApplicationContext(), Maintenance.class);
                            intent.putExtra("DATA", removeAfter);
                            startActivity(intent);
                            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                            return false;
                        }
                        GameSocketManager.devServerUrl = data.getString("proto") + "://" + data.getString("host") + ":" + data.getString("port");
                        Logger.log("WWWWWWWWWWW SOCKET URL:: " + GameSocketManager.devServerUrl);

                        if (data.has("AFDNV")) {
                            if (data.getInt("AFDNV") == 1) {
                                // AFDNV 1 restarts the app at LoginActivity on a cleared task and
                                // ends this process.
                                Intent loginIntent = new Intent(DashBoard.this, LoginActivity.class);
                                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                loginIntent.putExtra("isshowsplash", false);
                                startActivity(loginIntent);
                                Process.killProcess(Process.myPid());
                                System.exit(0);
                                if (LoginActivity.messageHandler != null) {
                                    Message msg = new Message();
                                    msg.what = 2011;
                                    msg.obj = message.obj;
                                    LoginActivity.messageHandler.sendMessage(msg);
                                }
                                return false;
                            }
                            // the server's latest version is newer than the installed one
                            if (Integer.parseInt(data.getString("LV").replace(".", ""))
                                    > Integer.parseInt(mainConfig.appVersionName.replace(".", ""))) {
                                // Example of the version check: 1.3.0 becomes 130 and 1.2.9
                                // becomes 129, so the server version counts as newer and the
                                // optional dialog shows; its Skip button then connects the socket.
                                showUpdateDialog(false);
                                return false;
                            }
                        }
                        GameSocketManager.connectSocket(false, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (message.what == 1071) {
                    // Config reply. It copies server settings into AppConfig and
                    // PrivateTable.chipValues, then shows the loader and asks for the profile.
                    // IMAGE_BASE_URL, BASE_URL, FB_REQUEST_ID, GAME_POINT, WIN_POINT, CHAT_MESSAGE
                    // and PRIVATE_SLOT are required; a missing one skips everything after it,
                    // including the profile request.
                    try {
                        mainConfig.debugMode = true;
                        JSONObject configData = new JSONObject(message.obj.toString()).getJSONObject("data");
                        mainConfig.imageServerUrl = configData.getString("IMAGE_BASE_URL");
                        AppConfig.imageBaseUrl = configData.getString("BASE_URL");
                        mainConfig.fbRequestObjectId = configData.getString("FB_REQUEST_ID");
                        mainConfig.speedLevel = configData.getInt("GAME_POINT");
                        mainConfig.difficulty = configData.getInt("WIN_POINT");
                        JSONArray chatMessages = configData.getJSONArray("CHAT_MESSAGE");

                        // An empty chat list keeps the previous quick chat array.
                        if (chatMessages.length() > 0) {
                            mainConfig.quickChatMessages = new String[chatMessages.length()];
                            for (int i = 0; i < chatMessages.length(); i++) {
                                mainConfig.quickChatMessages[i] = chatMessages.getString(i);
                            }
                        }
                        if (configData.has("IS_CANVAS")) {
                            mainConfig.minChips = configData.getInt("IS_CANVAS");
                        }
                        if (configData.has("FWWR")) {
                            mainConfig.weeklyFirstPrize = configData.getInt("FWWR");
                        }
                        if (configData.has("SWWR")) {
                            mainConfig.weeklySecondPrize = configData.getInt("SWWR");
                        }
                        if (configData.has("TWWR")) {
                            mainConfig.weeklyThirdPrize = configData.getInt("TWWR");
                        }
                        if (configData.has("RATE_BONUS")) {
                            mainConfig.rateBonusChips = configData.getInt("RATE_BONUS");
                        }
                        if (configData.has("FB_LOGIN_BONUS")) {
                            mainConfig.readTimeoutMs = configData.getInt("FB_LOGIN_BONUS");
                        }
                        if (configData.has("FBIB")) {
                            mainConfig.fbInviteBonusChips = configData.getLong("FBIB");
                        }

                        if (configData.has("PING_COUNT")) {
                            mainConfig.maxMissedPings = configData.getInt("PING_COUNT");
                        }
                        if (configData.has("SUPER_SONIC_AD")) {
                            mainConfig.superSonicAdFlag = configData.getInt("SUPER_SONIC_AD");
                        }
                        if (configData.has("VIDEO_SECONDS")) {
                            mainConfig.videoAdWaitSeconds = configData.getInt("VIDEO_SECONDS");
                        }
                        if (configData.has("BG_FLAG")) {
                            AppConfig.launchCount = configData.getInt("BG_FLAG");
                        }
                        if (configData.has("BG_AND")) {
                            AppConfig.serverUrl = configData.getString("BG_AND");
                        }
                        if (configData.has("LCPC")) {
                            mainConfig.luckyCardGamesTarget = configData.getInt("LCPC");
                        }
                        if (configData.has("LCPPC")) {
                            mainConfig.luckyCardPrivateGamesTarget = configData.getInt("LCPPC");
                        }
                        if (configData.has("BCCW")) {
                            mainConfig.luckyCardPurchaseMultiplier = configData.getInt("BCCW");
                        }
                        if (configData.has("LWR")) {
                            mainConfig.luckyCardWinChips = configData.getLong("LWR");
                        }

                        if (configData.has("ANDROID_MORE_GAME")) {
                            // The more-games address is fetched right away, and its reply arrives
                            // as 2013.
                            sendRequest(configData.getString("ANDROID_MORE_GAME"));
                        }
                        if (configData.has("VIDEO_FLAG")) {
                            mainConfig.loginStep = configData.getInt("VIDEO_FLAG");

                        }
                        if (configData.has("IF_BTN_AND")) {
                            mainConfig.gemBalance = configData.getInt("IF_BTN_AND");

                        }
                        if (configData.has("IFR_BIMG_AND")) {
                            mainConfig.referralCode = configData.getString("IFR_BIMG_AND");

                        }
                        if (configData.has("FC_BIMG_AND")) {
                            mainConfig.shareText = configData.getString("FC_BIMG_AND");

                        }
                        if (configData.has("MAINTAINANCE_MODE")) {
                            // With maintenance on and data present, StartAfter becomes the
                            // countdown delay; a negative value is clamped to 0, which
                            // loadDashboard treats as no countdown.
                            boolean isMaintenanceMode = configData.getBoolean("MAINTAINANCE_MODE");
                            if (isMaintenanceMode && configData.has("MAINTAINANCE_DATA")) {
                                mainConfig.maintenanceStartDelay = configData.getJSONObject("MAINTAINANCE_DATA").getInt("StartAfter");
                                if (mainConfig.maintenanceStartDelay < 0) {
                                    mainConfig.maintenanceStartDelay = 0;
                                }
                            }

                        }
                        JSONArray chipValues = configData.getJSONArray("PRIVATE_SLOT");
                        // An empty slot list keeps the previous PrivateTable values.
                        if (chipValues.length() > 0) {
                            PrivateTable.chipValues = new int[chipValues.length()];
                            for (int i = 0; i < chipValues.length(); i++) {
                                PrivateTable.chipValues[i] = chipValues.getInt(i);
                            }
                        }

                        loadingDialog.show();
                        ServerEvents.sendProfile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (message.what == 1022) {
                    // Profile reply. Offer details are stored when offerData is present, then the
                    // profile fields. With tournamentMode set, the flag is cleared, any pending
                    // room code is sent with sendRejectInvite, the chip texts refresh and the
                    // collect timer stops. Otherwise the loader shows and a dashboard request is
                    // sent.
                    try {
                        JSONObject response = new JSONObject(message.obj.toString());
                        if (!response.getBoolean("err")) {
                            JSONObject data = response.getJSONObject("data");
                            if (data.has("offerData")) {
                                JSONObject offerData = data.getJSONObject("offerData");
                                if (offerData.has("BasePrice")) {
                                    mainConfig.lastPingTime = offerData.getLong("BasePrice");
                                }
                                if (offerData.has("FreeItems")) {
                                    mainConfig.offerFreeItems = offerData.getLong("FreeItems");
                                }
                                if (offerData.has("InAppId")) {
                                    mainConfig.offerSku = offerData.getString("InAppId");
                                }
                                if (offerData.has("Items")) {
                                    mainConfig.offerItems = offerData.getLong("Items");
                                }
                                if (offerData.has("OfferImage")) {
                                    mainConfig.offerImageUrl = offerData.getString("OfferImage");
                                }
                                if (offerData.has("PlanImage")) {
                                    mainConfig.sessionId = offerData.getString("PlanImage");
                                }
                                if (offerData.has("Price")) {
                                    mainConfig.offerPrice = offerData.getDouble("Price");
                                }
                                if (offerData.has("_id")) {
                                    mainConfig.specialOfferId = offerData.getString("_id");
                                }
                                // spImgShow above 0 turns the offer image on; 0 or less turns it
                                // off.
                                if (offerData.has("spImgShow")) {
                                    int showImage = offerData.getInt("spImgShow");
                                    mainConfig.showOfferImage = showImage > 0;
                                }
                            }
                            // These profile keys are read with get* and are therefore required. A
                            // missing one throws before refreshHeader, and the screen keeps its
                            // old values.
                            PreferenceManager.setUserPicture(PreferenceManager.toAbsoluteUrl(data.getString("pp")));
                            // Setting _ftp here decides whether onConnected routes the next
                            // connect to the tutorial.
                            PreferenceManager.setUserName(data.getString("un"));
                            PreferenceManager.setId(data.getString("_id"));
                            PreferenceManager.setChips(data.getLong("chips"));
                            PreferenceManager.setReferenceCode(data.getString("rfc"));
                            PreferenceManager.setLevel(data.getInt("level"));
                            PreferenceManager.setLevelName(data.getString("l_name"));
                            PreferenceManager.setLevelProgress(data.getInt("l_p"));
                            PreferenceManager.setReferenceLink(data.getString("rfl"));
                            PreferenceManager.setFirstTime(data.getInt("_ftp"));
                            if (data.has("adFlag")) {
                                mainConfig.adFlag = data.getInt("adFlag");
                            }
                            if (data.has("uin")) {
                                mainConfig.userIdNumber = data.getString("uin");
                            }
                            if (data.has("dscl")) {
                                mainConfig.freeScratchPlays = data.getInt("dscl");
                            }
                            if (data.has("adProb")) {
                                mainConfig.adProbabilityRange = data.getInt("adProb");
                            }
                            if (data.has("dfhl")) {
                                mainConfig.freeHiLoPlays = data.getInt("dfhl");
                            }
                            if (data.has("dfab")) {
                                mainConfig.freeAndarBaharPlays = data.getInt("dfab");
                            }
                            if (data.has("vtr")) {
                                mainConfig.idleTimeout = data.getInt("vtr");
                            }
                            // vi, su and noti are also required; 1 means on and any other value
                            // off.
                            if (data.getInt("vi") == 1) {
                                PreferenceManager.setVibrate(true);
                            } else {
                                PreferenceManager.setVibrate(false);
                            }
                            if (data.getInt("su") == 1) {
                                PreferenceManager.setSound(true);
                            } else {
                                PreferenceManager.setSound(false);
                            }
                            if (data.has("rjgame")) {
                                // rjgame becomes the pending room code, which onConnected,
                                // openSpecialOffer and showPendingMessage check.
                                mainConfig.pendingRoomCode = data.getString("rjgame");
                            }
                            if (data.getInt("noti") == 1) {
                                PreferenceManager.setPushNotification(true);
                            } else {
                                PreferenceManager.setPushNotification(false);
                            }
                            if (data.has("isRated")) {
                                PreferenceManager.setRate(data.getInt("isRated"));
                            }
                            // Reset so the 2009 arg1 6 and 1073 branches take the normal route
                            // again.
                            isFromSpecialOffer = false;
                            System.out.println("Loader : 1");
                            refreshHeader();
                            if (mainConfig.tournamentMode) {
                                loadingDialog.hide();
                                mainConfig.tournamentMode = false;
                                Logger.log("wwwwwwwwww rjgame : " + mainConfig.pendingRoomCode);
                                if (!mainConfig.pendingRoomCode.equals("")) {
                                    ServerEvents.sendRejectInvite(mainConfig.pendingRoomCode);
                                }
                                chipButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
                                coinButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getCoins()));
                                if (AppConfig.reconnectTimer != null) {
                                    AppConfig.reconnectTimer.cancel();
                                    AppConfig.reconnectTimer = null;
                                }
                                Logger.log("wwwwwwwwww reeeeeeeeeeeeeeeeeeeeeee isFromReconnect1 : " + mainConfig.tournamentMode);
                            } else {
                                loadingDialog.show();
                                ServerEvents.sendDbRequest();
                                Logger.log("wwwwwwwwww reeeeeeeeeeeeeeeeeeeeeee isFromReconnect2 : " + mainConfig.tournamentMode);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (message.what == 1036) {
                    // Leaderboard data; opens LeaderBoard with the raw JSON.
                    System.out.println("Loader close: 2");
                    loadingDialog.hide();
                    Intent intent = new Intent(getApplicationContext(), LeaderBoard.class);
                    intent.putExtra("DATA", message.obj.toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                } else if (message.what == 2445) {
                    // The rate dialog shows when it does not exist yet or exists but is hidden.
                    Logger.log("VVVVVVVVVVVVVVVVVVVVVVVV    Get rating");
                    if ((GameSocketManager.rateUsDialog != null && !GameSocketManager.rateUsDialog.isShowing()) || GameSocketManager.rateUsDialog == null) {
                        GameSocketManager.showRateUsDialog();
                    }

                } else if (message.what == 1035) {
                    // Collect reply. coinsBalance keeps the old total so animateCards can count
                    // from it. The coin flight plays only when the reply follows a magic box tap,
                    // which set isSoundOn. The reply is also forwarded to PlayingActivity, and its
                    // time starts the next collect countdown.
                    System.out.println("Loader close: 3");
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        boolean isSuccess = !data.getBoolean("err");
                        if (isSuccess) {
                            coinsBalance = (int) PreferenceManager.getChips();
                            PreferenceManager.setChips(data.getJSONObject("data").getLong("chips"));
                            if (isSoundOn) {
                                isSoundOn = false;
                                loadingDialog.hide();
                                animateCards();

                            }
                            Message notifyMessage = new Message();
                            notifyMessage.what = 1035;
                            notifyMessage.obj = message.obj.toString();
                            if (PlayingActivity.messageHandler != null) {
                                PlayingActivity.messageHandler.sendMessage(notifyMessage);
                            }
                            // The reply's time field, in seconds, becomes the new collect
                            // countdown.
                            dealIndex = data.getJSONObject("data").getInt("time");
                            refreshHeader();
                            isReserved = false;
                            isPendingCollection = true;

                            if (magicImage.getAnimation() != null) {
                                magicImage.clearAnimation();
                            }
                            magicImage.setBackgroundResource(R.drawable.magic_dash);
                            startCountdown();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 1031) {
                    // Daily bonus data is saved, and then sendSignOut is called with the loader
                    // up.
                    System.out.println("Loader : 2");
                    loadingDialog.show();
                    mainConfig.dailyBonusJson = message.obj.toString();
                    ServerEvents.sendSignOut();

                } else if (message.what == 1047) {
                    // Notifications data; opens Notifications with the raw JSON.
                    System.out.println("Loader close: 4");
                    loadingDialog.hide();
                    Intent intent = new Intent(getApplicationContext(), Notifications.class);
                    intent.putExtra("DATA", message.obj.toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

                } else if (message.what == 1018) {
                    // Game start. This dashboard is brought to the front, then PlayingActivity
                    // starts on top with the table data, the mode and the foreground state; the
                    // loader hides 500 ms later.
                    System.out.println("Loader close: 5");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.hide();
                        }
                    }, 500);
                    Intent mainIntent = new Intent(getApplicationContext(), DashBoard.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                    Intent gameIntent = new Intent(getApplicationContext(), PlayingActivity.class);
                    gameIntent.putExtra("DATA", message.obj.toString());
                    gameIntent.putExtra("TUT", gameMode);
                    gameIntent.putExtra("isGameOn", isAppInForeground());
                    startActivity(gameIntent);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                } else if (message.what == 1053) {
                    // Header update. Chips, coins, level marker and badges refresh from stored
                    // values. Then, for an NOF event with isShow 1, the online banner shows with
                    // the sender's name, picture and chips.
                    try {
                        friendRequestCountText.setText("" + mainConfig.buddyRequestCount);
                        chipButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
                        coinButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getCoins()));
                        seekBar.setProgress(PreferenceManager.getLevelProgress());
                        // Same 120-unit bar as refreshHeader: 40% progress gives 48 units.
                        int leftMargin = PreferenceManager.getLevelProgress() * 120 / 100;
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mainConfig.scaleHeightDefault(29),
                                mainConfig.scaleHeightDefault(29));
                        params.leftMargin = mainConfig.scaleHeightDefault(leftMargin);
                        levelButton.setLayoutParams(params);
                        levelButton.setText("" + PreferenceManager.getLevel());
                        if (mainConfig.notificationCount == 0) {
                            notificationBadge.setVisibility(View.GONE);
                            notificationCountText.setVisibility(View.GONE);
                            notificationButton.setEnabled(false);
                        } else {
                            notificationButton.setImageResource(R.drawable.notification_dash);
                            notificationCountText.setVisibility(View.VISIBLE);
                            notificationBadge.setVisibility(View.VISIBLE);
                            notificationButton.setEnabled(true);
                            notificationCountText.setText("" + mainConfig.notificationCount);
                        }
                        if (mainConfig.messageCount == 0) {
                            messageCountText.setVisibility(View.GONE);
                        } else {
                            messageCountText.setVisibility(View.VISIBLE);
                            messageButton.setEnabled(true);
                            messageCountText.setText("" + mainConfig.messageCount);
                            messageButton.setAlpha(1.0f);
                        }
                        if (mainConfig.eventCount == 0) {
                            eventCountText.setVisibility(View.GONE);
                        } else {
                            eventCountText.setText("" + mainConfig.eventCount);
                            eventCountText.setVisibility(View.VISIBLE);
                        }
                        if (mainConfig.buddyRequestCount == 0) {
                            friendRequestCountText.setVisibility(View.GONE);
                        } else {
                            friendRequestCountText.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    topMenuRight.invalidate();
                    String name = "";
                    String picture = "";
                    long chips = 0L;
                    int isShow = 0;
                    JSONObject response = null;
                    try {
                        if (message.obj != null) {
                            try {
                                JSONObject data = new JSONObject(message.obj.toString()).getJSONObject("data");
                                if (data.has("name")) {
                                    name = data.getString("name");
                                }
                                if (data.has("pp")) {
                                    picture = data.getString("pp");
                                }
                                if (data.has("chips")) {
                                    chips = data.getLong("chips");
                                }
                                isShow = data.has("isShow") ? data.getInt("isShow") : 0;
                                response = new JSONObject(message.obj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A null obj or bad JSON leaves response null; getString then throws, the
                        // catch prints it, and no banner shows.
                        String event = response.getString("en");
                        if (isShow == 1 && event.equals("NOF")) {
                            showBonusNotice(name, picture, chips);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 1060) {
                    // Hides the loader only.
                    System.out.println("Loader close: 6");
                    loadingDialog.hide();
                } else if (message.what == 2006) {
                    // nothing to do for this event
                } else if (message.what == 2005) {
                    // Hides the loader and stops the ping and away timers.
                    System.out.println("Loader close: 7");
                    loadingDialog.hide();
                    if (AppConfig.pollTimer != null) {
                        AppConfig.pollTimer.cancel();
                        AppConfig.pollTimer = null;
                    }
                    if (AppConfig.heartbeatTimer != null) {
                        AppConfig.heartbeatTimer.cancel();
                        AppConfig.heartbeatTimer = null;
                    }
                } else if (message.what == 2008) {
                    // Guests see the Facebook merge dialog; everyone else sees the login dialog.
                    if (PreferenceManager.getLoginType().equals("guest")) {
                        showFacebookMergeDialog();
                    } else {
                        showLoginDialog();
                    }
                } else if (message.what == 1024) {
                    // Feedback reply: the server's title and message on success, a fixed failure
                    // text otherwise.
                    System.out.println("Loader close: 8");
                    loadingDialog.hide();
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        if (!data.getBoolean("err")) {
                            String alertMessage = data.getJSONObject("data").getString("msg");
                            String alertTitle = data.getString("title");
                            showAlertDialog(alertTitle, alertMessage, "OK");
                        } else {
                            showAlertDialog("Message", "Feedback not send", "OK");

                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else if (message.what == 1063) {
                    // Saves the weekly winner JSON for openWeeklyWinners.
                    System.out.println("Loader close: 9");
                    mainConfig.weeklyWinnerJson = message.obj.toString();
                    Logger.log(" WEEEEEKly ghghghg  " + mainConfig.weeklyWinnerJson);
                } else if (message.what == 2423) {
                    // Sets isTutorialOn.
                    isTutorialOn = true;
                } else if (message.what == 1006) {
                    loadingDialog.hide();
                    System.out.println("Loader close: 10");
                } else if (message.what == 2009) {
                    // arg1 chooses the action: 1 special offer, 2 header refresh, 3 show loader, 4
                    // missed-turn dialog, 5 hide loader, 6 weekly or lucky winner, 7 no-data
                    // alert, 8 weekly winners, 9 lucky winner.
                    if (message.arg1 == 1) {
                        openSpecialOffer();
                    } else if (message.arg1 == 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshHeader();
                            }
                        });

                    } else if (message.arg1 == 3) {
                        System.out.println("Loader : 3");
                        loadingDialog.show();
                    } else if (message.arg1 == 4) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The timeout dialog appears only while the dashboard itself is
                                // the visible screen, with no game running.
                                if (!mainConfig.gameRunning && mainConfig.dashboardResumed) {
                                    // arg2 of 1 or 2 passes through, and anything else becomes 0,
                                    // which shows the notice without reopening the game.
                                    int timeoutReason;
                                    if (message.arg2 == 1) {
                                        timeoutReason = 1;
                                    } else if (message.arg2 == 2) {
                                        timeoutReason = 2;
                                    } else {
                                        timeoutReason = 0;
                                    }
                                    showTimeOutDialog(timeoutReason);
                                    Logger.log("WWW REMOVE USER Dash 1 ");
                                }
                            }
                        });
                    } else if (message.arg1 == 5) {
                        System.out.println("Loader close: 20");
                        loadingDialog.hide();
                    } else if (message.arg1 == 6) {
                        if (!isFromSpecialOffer) {
                            openWeeklyWinners();
                        } else {
                            openLuckyWinner();
                        }
                    } else if (message.arg1 == 7) {
                        showAlertDialog("Alert", "Data not Available", "OK");
                    } else if (message.arg1 == 8) {
                        Logger.log("en:w 1 1 ");
                        openWeeklyWinners();
                    } else if (message.arg1 == 9) {
                        Logger.log("en:w 1 1 ");
                        openLuckyWinner();
                    }


                } else if (message.what == 2010) {
                    // Hides the loader only.
                    System.out.println("Loader close: 11");
                    loadingDialog.hide();
                } else if (message.what == 2093) {
                    // Weekly winner collected: the stored chips update, and the message quotes the
                    // share bonus or the plain bonus depending on weeklyWinnerShared.
                    try {
                        JSONObject jsonObject = new JSONObject(message.obj.toString());
                        PreferenceManager.setChips(jsonObject.getJSONObject("data").getLong("chips"));
                        chipButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mainConfig.weeklyWinnerShared) {
                        showAlertDialog("Weekly Winner", "You have collected " + PreferenceManager.formatCoins(mainConfig.weeklyWinnerShareBonus) + " chips for Weekly Winner and shared successfully on facebook", "OK");
                    } else {
                        showAlertDialog("Weekly Winner", "You have collected " + PreferenceManager.formatCoins(mainConfig.weeklyWinnerBonus) + " chips.", "OK");
                    }
                } else if (message.what == 1061) {
                    // Level progress update; lc 1 opens LevelUp with the raw JSON, and the header
                    // always refreshes.
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        PreferenceManager.setLevelProgress(data.getJSONObject("data").getInt("l_p"));
                        int isAnimate = new JSONObject(message.obj.toString()).getJSONObject("data").getInt("lc");
                        if (isAnimate == 1) {
                            final String finalData = message.obj.toString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent levelIntent = new Intent(getApplicationContext(), LevelUp.class);
                                    levelIntent.putExtra("DATA", finalData);
                                    startActivity(levelIntent);
                                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                                }
                            });
                        }
                        chipButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
                        coinButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getCoins()));
                        refreshHeader();

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else if (message.what == 2070) {
                    // Level change while away from the lobby. With lc 1 the JSON is kept in
                    // pendingLevelUpJson and shown now only if the dashboard is resumed; onResume
                    // opens LevelUp for it on every resume while it stays non-empty. Any other lc
                    // clears it.
                    try {
                        Logger.log("LEVEL_UP NEW FOR GOT DASH 1  ");
                        JSONObject data = new JSONObject(message.obj.toString());
                        if (!data.getBoolean("err")) {
                            if (data.getJSONObject("data").has("l_p")) {
                                PreferenceManager.setLevelProgress(data.getJSONObject("data").getInt("l_p"));
                            }
                            if (data.getJSONObject("data").getInt("lc") == 1) {
                                final String finalData = message.obj.toString();
                                mainConfig.pendingLevelUpJson = finalData;
                                if (mainConfig.dashboardResumed) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent levelIntent = new Intent(getApplicationContext(), LevelUp.class);
                                            levelIntent.putExtra("DATA", finalData);
                                            startActivity(levelIntent);
                                            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                                        }
                                    });
                                }
                            } else {
                                mainConfig.pendingLevelUpJson = "";
                            }
                            chipButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
                            refreshHeader();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 1073) {
                    // Special offer data. When the lobby was not opened for an offer, the JSON is
                    // saved and the lobby restarts: this instance finishes, the away timer stops,
                    // and a new DashBoard starts. When opened for an offer, err shows the server's
                    // alert, and success opens SpecialOffer.
                    System.out.println("Loader close: 12");
                    loadingDialog.hide();
                    if (!isFromSpecialOffer) {
                        System.out.println("Loader close: 13");
                        loadingDialog.hide();
                        mainConfig.specialOfferJson = message.obj.toString();
                        finish();
                        if (AppConfig.heartbeatTimer != null) {
                            AppConfig.heartbeatTimer.cancel();
                            AppConfig.heartbeatTimer = null;
                        }
                        Intent intent = new Intent(getApplicationContext(), DashBoard.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                    } else {
                        try {
                            JSONObject data = new JSONObject(message.obj.toString());
                            if (data.getBoolean("err")) {
                                contentFrame.setVisibility(View.GONE);
                                isBillingReady = false;
                                try {
                                    if (isFromSpecialOffer) {
                                        isFromSpecialOffer = false;
                                        String alertMessage = data.getString("msg");
                                        String alertTitle = data.getString("title");
                                        showAlertDialog(alertTitle, alertMessage, "OK");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                contentFrame.setVisibility(View.GONE);
                                StackTraceElement[] ste = Thread.currentThread().getStackTrace();
                                for (int i = 0; i < ste.length; i++) {
                                    Logger.log("__special1111:::::: " + i + " : " + ste[i].toString());
                                }
                                Intent intent = new Intent(getApplicationContext(), SpecialOffer.class);
                                intent.putExtra("DATA", message.obj.toString());
                                startActivity(intent);
                                overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                } else if (message.what == 1005) {
                    // Quick play: mode 0 with the DWA type, loader up until the game starts.
                    gameMode = 0;
                    System.out.println("Loader : 4");
                    loadingDialog.show();
                    ServerEvents.sendPlay(gameMode, "DWA");

                } else if (message.what == 7777) {
                    // nothing to do for this event
                } else if (message.what == 1076) {
                    // Maintenance notice: StartAfter seconds restart the countdown.
                    System.out.println("Loader close: 14");
                    loadingDialog.hide();
                    try {
                        JSONObject data = new JSONObject(message.obj.toString()).getJSONObject("data");
                        pendingCount = data.getInt("StartAfter");
                        startMaintenanceCountdown();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else if (message.what == 1066) {
                    // Referral bonus: err false opens EarnFreeChips with the bonus amount.
                    System.out.println("Loader close: 15");
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        boolean isError = data.getBoolean("err");
                        if (!isError) {
                            loadingDialog.hide();
                            int chips = data.getJSONObject("data").getInt("bonus");
                            Intent intent = new Intent(getApplicationContext(), EarnFreeChips.class);
                            intent.putExtra("Referell", 1);
                            intent.putExtra("DATA", chips);
                            startActivity(intent);
                            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

                        }
                    } catch (Exception e) {
                        loadingDialog.hide();
                        e.printStackTrace();
                    }
                } else if (message.what == 1078) {
                    // Rate bonus reply. On error the alert shows, the rate entry is hidden and the
                    // rate flag cleared; on success only the bonus field is read.
                    System.out.println("Loader close: 16");
                    loadingDialog.hide();
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        boolean isError = data.getBoolean("err");
                        if (!isError) {
                            data.getJSONObject("data").getInt("bonus");
                        } else {
                            String alertMessage = data.getString("msg");
                            String alertTitle = data.getString("title");
                            showAlertDialog(alertTitle, alertMessage, "OK");
                            rateLayout.setVisibility(View.GONE);
                            PreferenceManager.setRate(0);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else if (message.what == 1081) {
                    // Join-from-invite reply. err false sends the table id with sendRejectInvite
                    // and marks the offer route; err true or bad JSON hides the loader after 200
                    // ms. In every case connecting becomes true 200 ms later.
                    System.out.println("Loader close: 17");
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        boolean isError = data.getBoolean("err");

                        if (!isError) {
                            ServerEvents.sendRejectInvite(data.getJSONObject("data").getString("t_id"));
                            isFromSpecialOffer = true;
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    connecting = true;
                                    loadingDialog.hide();
                                }
                            }, 200);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connecting = true;
                                loadingDialog.hide();
                            }
                        }, 200);

                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connecting = true;
                        }
                    }, 200);

                } else if (message.what == 1082) {
                    // Rejoin reply. An error shows the server's alert. Otherwise the data is
                    // forwarded to a running PlayingActivity as 2032, and a new PlayingActivity
                    // starts with Rejoin true. The loader hides after 400 ms either way.
                    System.out.println("Loader close: 18");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isRejoining = false;
                            connecting = true;
                            try {
                                loadingDialog.hide();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 400);

                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        if (data.has("err") && data.getBoolean("err")) {
                            String alertMessage = data.getString("msg");
                            String alertTitle = data.getString("title");
                            showAlertDialog(alertTitle, alertMessage, "OK");
                        } else {
                            if (PlayingActivity.messageHandler != null) {
                                Message rejoinMessage = new Message();
                                rejoinMessage.what = 2032;
                                rejoinMessage.obj = message.obj;
                                PlayingActivity.messageHandler.sendMessage(rejoinMessage);
                                Logger.log(data.has("err") ? "wwww Reconnect REjoin6 Tbale Dashboard::  "
                                        : "wwww Reconnect REjoin Tbale Dashboard::11  ");
                            }
                            Intent intent = new Intent(getApplicationContext(), PlayingActivity.class);
                            intent.putExtra("Rejoin", true);
                            intent.putExtra("DATA", message.obj.toString());
                            intent.putExtra("TUT", gameMode);
                            intent.putExtra("isGameOn", isAppInForeground());
                            startActivity(intent);
                            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isRejoining = false;
                            }
                        }, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 1054) {
                    // An error reply only hides the loader.
                    try {
                        if (new JSONObject(message.obj.toString()).getBoolean("err")) {
                            loadingDialog.hide();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 1055) {
                    try {
                        // Challenge popups open only while the challenge preference is on; the
                        // refusal dialog turns it off.
                        if (PreferenceManager.isChallenge()) {
                            showChallengePopup(message.obj.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 1072) {
                    // Closing the invite popup deletes its stored notification on the server, and
                    // only when the popup was visible.
                    if (invitePopupLayout.getVisibility() == View.VISIBLE) {
                        ServerEvents.sendDeleteNotification(notificationId);
                        invitePopupLayout.setVisibility(View.GONE);
                        invitePopupLayout.startAnimation(slideInLeftAnim);
                    }
                } else if (message.what == 2012) {
                    // Restarts the away timer from zero.
                    if (AppConfig.heartbeatTimer != null) {
                        AppConfig.heartbeatTimer.cancel();
                        AppConfig.heartbeatTimer = null;
                    }
                    reconnectCount = 0;
                    startAwayTimer();
                } else if (message.what == 1075) {
                    // Any reply to the ping resets the count that the ping timer checks.
                    timeoutCount = 0;
                } else if (message.what == 2034) {
                    // Stops the ping and away timers and closes this screen.
                    if (AppConfig.pollTimer != null) {
                        AppConfig.pollTimer.cancel();
                        AppConfig.pollTimer = null;
                    }
                    if (AppConfig.heartbeatTimer != null) {
                        AppConfig.heartbeatTimer.cancel();
                        AppConfig.heartbeatTimer = null;
                    }
                    finish();
                    overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                } else if (message.what == 2035) {
                    // Admin notice, shown after 1 second unless the admin-message flag is 1 or a
                    // room code is pending at that moment.
                    Logger.log("_GOT MESSAGE FROM ADMIN");
                    loadingDialog.hide();
                    try {
                        final JSONObject data = new JSONObject(message.obj.toString());
                        if (!data.getBoolean("err") && PreferenceManager.getAdminMessageFlag() != 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Logger.log("_GOT MESSAGE FROM ADMIN 111111111111111 ");
                                        if (mainConfig.pendingRoomCode.equals("")) {
                                            GameSocketManager.showAdminMessage(data.getJSONObject("data").getString("msg"),
                                                    data.getString("title"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 1000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 2037) {
                    // Opens the game screen through GameSocketManager.
                    GameSocketManager.openGameScreen(DashBoard.this, false, true);
                } else if (message.what == 2036) {
                    // Opens MoreApps only when the more-games list has entries.
                    Logger.log("Show_More_Apps 1111111 ");
                    if (mainConfig.moreGamesList.size() > 0) {
                        Intent intent = new Intent(DashBoard.this, MoreApps.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                        Logger.log("Show_More_Apps 22222 ");
                    } else Logger.log("Show_More_Apps 00000000 ");
                } else if (message.what == 2038) {
                    // Stops the collect countdown.
                    if (AppConfig.reconnectTimer != null) {
                        AppConfig.reconnectTimer.cancel();
                        AppConfig.reconnectTimer = null;
                    }
                } else if (message.what == 2040) {
                    // Out-of-chips prompt through GameSocketManager, with the instruction text
                    // from resources.
                    GameSocketManager.showOutOfChipsDialog(DashBoard.this, true, true, getResources().getString(R.string.instructionTexts), "Out of Chips");
                } else if (message.what == 2043) {
                    // Reward pending: the countdown restarts from config.videoAdWaitSeconds, since
                    // false selects the configured value.
                    showMessageDialog("Message", "Your Reward will be credited soon!");
                    startAdCountdown(false);
                } else if (message.what == 1074) {
                    // Purchase result: the failure dialog on err true or bad JSON, the success
                    // dialog otherwise.
                    loadingDialog.hide();
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        boolean isError = data.getBoolean("err");
                        if (isError) {
                            showPurchaseResultDialog(false);
                        } else {
                            showPurchaseResultDialog(true);
                        }
                    } catch (Exception e) {
                        showPurchaseResultDialog(false);
                        e.printStackTrace();
                    }
                } else if (message.what == 2055) {
                    // Message count update; the badge hides at zero.
                    messageCountText.setText("" + mainConfig.messageCount);
                    if (mainConfig.messageCount == 0) {
                        messageCountText.setVisibility(View.GONE);

                    } else {
                        messageButton.setImageResource(R.drawable.btn_message);
                        messageCountText.setVisibility(View.VISIBLE);
                        messageButton.setEnabled(true);
                        messageButton.setAlpha(1.0f);
                    }
                } else if (message.what == MessageCodes.REFERRAL) {
                    // Referral reply: chips on success open EarnFreeChips; an error shows the
                    // server's message.
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        boolean isError = data.getBoolean("err");
                        if (!isError) {
                            int chips = data.getJSONObject("data").getInt("chips");
                            Intent intent = new Intent(getApplicationContext(), EarnFreeChips.class);
                            intent.putExtra("Referell", 1);
                            intent.putExtra("DATA", chips);
                            startActivity(intent);
                            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

                        } else {
                            showAlertDialog("Alert", data.getString("msg"), "Ok");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 2071 || message.what == 2072) {
                    // Both codes show the invite dialog.
                    showInviteDialog();
                } else if (message.what == 2073) {
                    // The interstitial shows only when adFlag is 1, it is loaded, and the screen
                    // is not finishing; then the pending flag clears.
                    if (mainConfig.adFlag == 1 && mainConfig.interstitialAd != null
                            && mainConfig.interstitialAd.isLoaded() && !isFinishing()) {
                        mainConfig.interstitialAd.show();
                        interstitialPending = false;
                    }

                } else if (message.what == 2074) {
                    // A simulated tap on the video-ad frame, which runs onClick's video branch.
                    bottomPanel.performClick();
                } else if (message.what == 2087) {
                    // Jumps straight to the free chips step.
                    openEarnFreeChips();
                } else if (message.what == 2083) {
                    // Saves the lucky winner JSON for openLuckyWinner.
                    mainConfig.luckyWinnerJson = message.obj.toString();
                } else if (message.what == 2081) {
                    // Simulated taps on the private table and play now buttons.
                    privateTableButton.performClick();
                } else if (message.what == 2082) {
                    playNowButton.performClick();
                } else if (message.what == 2088) {
                    // Fills up to three friend slots. All three are reset to Invite first, so
                    // fewer than three friends leave the rest as Invite. friendList is replaced
                    // only when data is an array, and each entry needs id, name, pp and t_id.
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        if (!data.getBoolean("err")) {
                            JSONArray friends = data.optJSONArray("data");
                            friendName1.setText("Invite");
                            friendName2.setText("Invite");
                            friendName3.setText("Invite");
                            friendImage1.setImageResource(R.drawable.invite_dash);
                            friendImage2.setImageResource(R.drawable.invite_dash);
                            friendImage3.setImageResource(R.drawable.invite_dash);
                            if (friends != null) {
                                friendList.clear();
                                for (int i = 0; i < friends.length(); i++) {
                                    if (i < 3) {
                                        JSONObject friend = new JSONObject(friends.get(i).toString());
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put(mainConfig.idColumn, friend.getString("id"));
                                        map.put(mainConfig.nameColumn, friend.getString("name"));
                                        map.put(mainConfig.imageColumn, friend.getString("pp"));
                                        map.put(mainConfig.tableIdKey, friend.getString("t_id"));
                                        friendList.add(map);
                                        if (i == 0) {
                                            ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(friend.getString("pp")), friendImage1);
                                            friendName1.setText(friend.getString("name"));
                                        }
                                        if (i == 1) {
                                            ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(friend.getString("pp")), friendImage2);
                                            friendName2.setText(friend.getString("name"));
                                        }
                                        if (i == 2) {
                                            ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(friend.getString("pp")), friendImage3);
                                            friendName3.setText(friend.getString("name"));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 2090) {
                    // Shows the loader only.
                    loadingDialog.show();
                } else if (message.what == 2091) {
                    // Re-enables the whole lobby and hides the connect button.
                    setViewTreeEnabled(rootLayout, true);
                } else if (message.what == 2092) {
                    // Dims the lobby for offline use; this posts 2094 again.
                    disableViewTree(rootLayout);
                } else if (message.what == 2094) {
                    // Sent by disableViewTree. With a network the connect button shakes and shows
                    // its enabled icon; without one it stays still and shows the disabled icon.
                    if (isNetworkAvailable(getApplicationContext())) {
                        if (connectLayout.getAnimation() != null) {
                            connectLayout.clearAnimation();
                        }
                        connectLayout.startAnimation(shakeAnim);
                        connectIcon.setImageResource(R.drawable.connect_enable);
                        Logger.log(" connect_layout INTERNET_AVAILABLE 1");
                    } else {
                        if (connectLayout.getAnimation() != null) {
                            connectLayout.clearAnimation();
                        }
                        connectIcon.setImageResource(R.drawable.connect_disable);
                        Logger.log(" connect_layout INTERNET_AVAILABLE 2");
                    }
                }
                return false;
            }
        });
    }

    /**
     * Bound to the same view as iconAI; onClick compares against this field for the share branch.
     */
    ImageView whatsappIcon;
    /**
     * Created lazily by initRewardedVideo. onResume, onPause and onDestroy pass the activity
     * lifecycle to it.
     */
    public static RewardedVideoAd rewardedVideoAd;
    ImageView imageWaiting;
    Button buttonConsume;
    ImageView playOnTableIcon;
    ImageView bottomIcon2;
    /**
     * Any earlier syncTimer is cancelled and replaced, so repeated calls leave exactly one timer
     * running. The first run fires immediately.
     */
    public  void startSyncTimer() {

        try {
            if (config.syncTimer != null) {
                config.syncTimer.cancel();
                config.syncTimer = null;
            }
            config.syncTimer = new Timer();
            // Every 5 seconds, while the flag is set and the socket is connected
            config.syncTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Requests are sent only while the dashboard is resumed and the socket is up,
                    // so a paused lobby sends nothing even though the timer keeps running.
                    if (config.dashboardResumed && GameSocketManager.socket!=null && GameSocketManager.isSocketConnected()) {
                        ServerEvents.sendPwrpf();
                    }
                }
            }, 0, 5 * 1000);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }
    /**
     * Any failed purchase result ends here, showing the failure dialog and logging the reason.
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

    /**
     * Uses the one-argument showMessageDialog, a plain AlertDialog, not the styled two-argument
     * notice.
     */
    void showError(String msg) {
        showMessageDialog("Error: " + msg);
    }

    public void openQuestAchievements() {

        Intent spinningIntent = new Intent(getApplicationContext(), ActivityQuestAchivement.class);
        startActivity(spinningIntent);
        overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
    }
    /**
     * Plain platform alert with one OK button; it is created and shown only when the activity is
     * not finishing.
     */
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
            if(!isFinishing()) {
                AlertDialog dlg = bld.create();
                dlg.show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Offers guests a Facebook login that keeps their progress. When fontManager is null it is
     * created, but the dialog's texts keep their default typeface; the else branch styles them.
     */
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
                // The connect icon plays the click animation as feedback.
                bottomCenterIcon.startAnimation(animFadeIn);
                String loginType = PreferenceManager.getLoginType();
                // Only guests start the Facebook login; for other login types the button just
                // plays sounds.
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
                // No thanks only dismisses; the caller's preference flag stays set, so it does not
                // prompt again.
                fbMergeDialog.dismiss();
            }
        });
        if(!isFinishing())
        {
            GameSocketManager.showDialogSafely(fbMergeDialog);
        }
    }
    /**
     * Free chips dialog with a watch-video button and a share button. The dialog and its button
     * are kept in fields so startAdCountdown can keep the button text and enabled state in step
     * with the countdown.
     */
    public void showFreeChipsDialog(){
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


        postTextNow.setText(" "+PreferenceManager.formatCoins(config.fbInviteBonusChips));	
        adCountText.setTypeface(fontManager.typeface,Typeface.BOLD);
        dialogButton.setTypeface(fontManager.typeface,Typeface.BOLD);
        postTextNow.setTypeface(fontManager.typeface,Typeface.BOLD);
        sharepost.setTypeface(fontManager.typeface,Typeface.BOLD);
        freechips.setTypeface(fontManager.typeface,Typeface.BOLD);
        // Shows the ad at once if it is loaded, and checks again 2.5 seconds later; if it is still
        // not loaded then, a toast shows and a new load starts.
        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    chipManager.playClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (rewardedVideoAd == null) {
                    initRewardedVideo();
                }
                if(rewardedVideoAd.isLoaded())
                {
                    dialog.dismiss();
                    rewardedVideoAd.show();
                }
                // Posted on uiHandler, so the retry runs on the main thread.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
                // Plain-text share of the referral link through the system chooser; the dialog
                // closes right after.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Join me with world fastest Court Piece game, " +
                        "and compete with me. "+PreferenceManager.getReferenceLink());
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
    /**
     * Request code 100010 is the purchase flow started from avatarIcon and goes to billingHelper;
     * if the helper does not handle it, the default handling runs. Every other code goes to the
     * Facebook callbackManager, but only when data and the manager are non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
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
                if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The first press may show an interstitial and then builds the exit dialog. Later presses
     * close the saved dialog if it is showing, or show it again if it is hidden.
     */
    @Override
    public void onBackPressed() {
        if(exitDialog==null) {
            Logger.log("EEEEEEEEEEEEEEEEEEEEEEE2222222222222222");
            try {
                // Random value is in [0, adProbabilityRange), and 0 is then turned into 1. With adProbabilityRange
                // 3, the values 0 and 1 both give 1, so the ad branch is taken 2 times in 3. With
                // adProbabilityRange 0 or 1, it is always 1.
                int random = 0;
                // The draw gives 0 to adProbabilityRange minus one, and 0 then becomes 1.
                if(config.adProbabilityRange >0)
                    random = new Random().nextInt(config.adProbabilityRange);
                if (random == 0) {
                    random = 1;
                }
                // The interstitial is only offered when adFlag is exactly 1, and only while the
                // activity is not finishing.
                if (config.adFlag != 0 && config.adFlag == 1 && random == 1) {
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

    /**
     * Central click router for the lobby views. An input lock, a 1-second repeat window and
     * offline mode can each drop the click; offline mode allows only offline play, the connect
     * button and the external share.
     */
    @Override
    public void onClick(View v) {
        // An input lock of 1 ignores every click.
        if(PreferenceManager.getInputLock()==1){
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 1000) {
            return;
        }
        if (PreferenceManager.getConnectionType().equals("offline_mode")){
            if (v != playOfflineIcon&&v!=connectLayout&&v!=bigIcon)
                return;
        }
        // The click time is recorded only after the filters pass, so a dropped click does not
        // extend the window.
        lastClickTime = SystemClock.elapsedRealtime();
        if (v == luckyCardFrame || v == buttonBuy) {
            // The lucky card frame and its button both open LuckyCard.
            chipManager.playClick();
            openLuckyCard();

        }
        else if (v == questFrame || v == questButton || v == questRing) {
            chipManager.playClick();
            openQuestAchievements();
        }

        else if (v == avatarButton) {
            // The first friend slot opens the special offer flow.
            openSpecialOffer();
        }
        else if (v == connectLayout) {
            // With no network the tap does nothing. A user who has never logged in gets the login
            // prompt.
            if(GameSocketManager.isNetworkAvailable(DashBoard.this)){
                // An empty login type means the user has never logged in. A server choice is
                // requested while config.serverAddressReceived is false; otherwise the socket is connected
                // directly.
                if(PreferenceManager.getLoginType().equals("")){
                    showLoginDialog();
                }
                else{
                    if(!config.serverAddressReceived){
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
            // The other two friend slots also open the special offer flow.
            openSpecialOffer();
        }

        else if (v == bottomFrame || v == profileImage || v == nameText2||v==seekBar) {
            // The profile frame, picture, name and level bar ask the server for the user's own
            // profile, whose reply is 1023.
            bottomFrame.startAnimation(animFadeIn);
            if(chipManager!=null)
                chipManager.playClick();
            ServerEvents.sendUserInfoRequest(PreferenceManager.getId());
        } 
        else if (v == buttonStart) {
            // The chip button opens BuyChips, marked as not coming from a game.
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
            // The coin button opens CoinStore.
            chipManager.playClick();
            Intent i = new Intent(getApplicationContext(), CoinStore.class);
            startActivity(i);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
        }
        else if (v == buddiesButton) {
            // Opens BuddiesScreen, marked as not playing.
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
            // avatarImage is the leaderboard button; this opens LeaderBoard directly.
            avatarImage.startAnimation(animFadeIn);
            if(chipManager!=null)
            chipManager.playClick();
            Intent i = new Intent(getApplicationContext(), LeaderBoard.class);
            startActivity(i);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
        }
        else if (v == notificationButton) {
            // Opens Notifications, marked as not playing; the button is disabled while the count
            // is zero.
            notificationButton.startAnimation(animFadeIn);
            if(chipManager!=null)
            chipManager.playClick();
            Intent i = new Intent(getApplicationContext(), Notifications.class);
            i.putExtra("Playing", false);
            startActivity(i);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
        }
        else if (v == messageButton) {
            // Opens the inbox.
            chipManager.playClick();
            Intent i = new Intent(getApplicationContext(), Activity_Inbox.class);
            startActivity(i);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
        }
        else if (v == settingsIcon) {
            // Opens SettingScreen.
            settingsIcon.startAnimation(animFadeIn);
            if(chipManager!=null)
            chipManager.playClick();
            Intent i = new Intent(getApplicationContext(), SettingScreen.class);
            startActivity(i);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
        } 
        else if (v == playNowIcon) {
                // The first tap ever on play now sets the Playn preference and shows the merge
                // dialog instead of playing; later taps send a play request of type S.
                if(PreferenceManager.isPlayn()){
                    if(chipManager!=null)
                        chipManager.playClick();
                    System.out.println("Loader : 5");
                    loadingDialog.show();
                    ServerEvents.sendPlay(gameMode,"S");
                }
                else {
                    PreferenceManager.setPlayn(true);
                    showFacebookMergeDialog();
                }
        } 
        else if (v == actionButton) {
            // Shows the loader and opens MiniGame.
            chipManager.playClick();
            loadingDialog.show();
            actionButton.startAnimation(animFadeIn);
            Intent i = new Intent(getApplicationContext(), MiniGame.class);
            startActivity(i);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
        }
        else if (v == earnChipButton) {
            // Opens the free chips dialog.
            chipManager.playClick();
            showFreeChipsDialog();
        }
        else if (v == playOfflineIcon) {
            // Opens offline play, the one mode allowed while offline.
            if(chipManager!=null)
            chipManager.playClick();
            Intent i = new Intent(getApplicationContext(), PlayingOffline.class);
            startActivity(i);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
        }
        else if (v == privateTableIcon) {
            // Guests may open a private table at any level; other login types need level 4 or
            // above.
            if(chipManager!=null)
            chipManager.playClick();
            Intent i;
            String loginType = PreferenceManager.getLoginType();
            if(loginType.equals("guest")){
                i = new Intent(getApplicationContext(), PrivateTable.class);
            }
            else{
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
        else if (v == selectTableButton) {
            // The first tap shows the merge dialog and sets the flag; later taps open PlayOnTable.
            if(!PreferenceManager.isFbMerge()){
                PreferenceManager.setFbMerge(true);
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
            // avatarIcon is the offer image; the purchase flow uses request code 100010, which
            // onActivityResult routes to the helper.
            chipManager.playClick();
            try {
                if(billingHelper!=null) {
                    billingHelper.launchPurchaseFlow(this, config.offerSku, 100010, purchaseListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (v == magicBoxIcon) {
            // A tap sends a collect request only while collectReady is set; it clears the flag at
            // once, marks isSoundOn so the 1035 reply plays the coin flight, and shows the loader.
            Logger.log("WWWWWWWWWWWWWWWWWWW MagicBoxIcon:: "+collectReady);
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
            // Sends shareMessage to one fixed messaging package; if it is not installed, an alert
            // says so.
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
            // Facebook share is only for Facebook logins; others see the login alert, whose button
            // posts 2008.
            badgeIcon2.startAnimation(animFadeIn);
            if(chipManager!=null)
            chipManager.playClick();
            String loginType = PreferenceManager.getLoginType();
            if(loginType.equals("FB")){
                shareOnFacebook();
            }
            else {
                showAlertDialog("Alert", "Please Login with Facebook to access this feature", "OK");
            }
        }
        else if (v == bigIcon) {
            // Shares the store page link through the default send action.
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
            // Opens the Facebook merge dialog.
            showFacebookMergeDialog();
        }
        else if (v == claimIcon || v == claimText){
            // The rate icon and text open the rate prompt.
            try {
                chipManager.playClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
            claimIcon.startAnimation(animFadeIn);
            showRateDialog();
        }
        else if (v == acceptRequestIcon) {
            // Joins the table from the last challenge data, deletes its notification, and slides
            // the request popup out.
            if(chipManager!=null)
                chipManager.playClick();
            ServerEvents.sendJoinTable(pendingMessage, challengeIndex);
            ServerEvents.sendDeleteNotification(notificationId);
            layoutPlayers.setVisibility(View.GONE);
            layoutPlayers.startAnimation(slideOutAnimation);
        }
        else if (v == closeIcon) {
            // Deletes the notification and slides the request popup out without joining.
            if(chipManager!=null)
                chipManager.playClick();
            ServerEvents.sendDeleteNotification(notificationId);
            layoutPlayers.setVisibility(View.GONE);
            layoutPlayers.startAnimation(slideOutAnimation);
        }
        else if (v == bottomPanel) {
            // Shows the rewarded video if it is loaded; otherwise a toast shows and a new load
            // starts. The first tap creates the ad object.
            try {
                chipManager.playClick();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (rewardedVideoAd == null) {
                initRewardedVideo();
            }
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            }else {
                Toast.makeText(GameSocketManager.currentActivity, "Reward Video Not Available at the Moment", Toast.LENGTH_LONG).show();
                loadRewardedAd();
            }
        }

    }



    /**
     * Sets up the lobby. The order is content view, callback manager, screen fields, the video
     * frame, fonts, loader and sounds, then views, then the handler. Only after that does it
     * connect or go offline, start the ad countdown and maybe show the invite dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks in preferences that the dashboard is open.
        PreferenceManager.setOnDashboard(true);
        setContentView(R.layout.dash_board);
        // The Facebook callback manager exists before any login or share can start.
        callbackManager = CallbackManager.Factory.create();
        // The interstitial that the game screens show at a game's end is loaded once.
        if (config.interstitialAd == null) {
            // Loaded once per process; later dashboards reuse config.interstitialAd.
            config.loadInterstitialAd(getApplicationContext());
        }
        // screenWidth takes heightPixels and screenHeight takes widthPixels, so in landscape
        // screenWidth is the shorter side.
        screenWidth = getResources().getDisplayMetrics().heightPixels;
        screenHeight = getResources().getDisplayMetrics().widthPixels;
        this.bottomPanel = (FrameLayout) findViewById(R.id.videoAdframe);
        this.bottomPanel.setOnClickListener(this);
        // setVisibility 0 is VISIBLE and 8 is GONE: the video frame shows only when
        // superSonicAdFlag is 1.
        if (config.superSonicAdFlag == 1) {
            this.bottomPanel.setVisibility(0);
        } else {
            this.bottomPanel.setVisibility(8);
        }
        // The screen stays on while the lobby is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fontManager = new com.utils.FontHolder(getAssets());
        loadingDialog = new com.utils.LoaderDialog(this);
        try {
            chipManager = com.utils.SoundManager.getInstance(getApplicationContext());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Views first, then the handler: the handler's branches use the bound views, and
        // onConnected below can post to uiHandler and start timers that touch them.
        initViews();
        initHandler();

        // permitAll lifts StrictMode thread checks, so disk and network work on the main thread is
        // not flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Online users start the session right away; everyone else gets the wobble, and any
        // connected socket is dropped.
        if (PreferenceManager.getConnectionType().equals("online_mode"))
            onConnected();
        else {
            refreshBilling();
        }
        // Starts the 60-second ad countdown; when onConnected's loadDashboard already started one,
        // this replaces it.
        startAdCountdown(true);
        // The invite dialog appears only when both invitableFriendCount and inviteBonusChips are positive.
        if(config.invitableFriendCount>0&&config.inviteBonusChips>0)
        showInviteDialog();
    }

    ImageView cardBackground;

    /**
     * Stops the star cycle, frees the rewarded ad, cancels the three shared timers and drops view
     * drawables. The maintenance, away-dialog and ad countdown instance timers are not touched
     * here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending post on starHandler ends the star cycle, whose posts would
        // otherwise keep this activity reachable.
        starHandler.removeCallbacksAndMessages(null);
        if (rewardedVideoAd != null)
            rewardedVideoAd.destroy(this);

        // These timers are static and would keep running after this screen closes.
        if (AppConfig.reconnectTimer != null) {
            AppConfig.reconnectTimer.cancel();
            AppConfig.reconnectTimer = null;
        }
        if (AppConfig.pollTimer != null) {
            AppConfig.pollTimer.cancel();
            AppConfig.pollTimer = null;
        }
        if (AppConfig.heartbeatTimer != null) {
            AppConfig.heartbeatTimer.cancel();
            AppConfig.heartbeatTimer = null;
        }

        // Release drawables held by the views
        try {
            // Each view's background or image is set to resource 0, which clears it so the
            // drawable can be collected.
            contentFrame.setBackgroundResource(0);
            messageCountText.setBackgroundResource(0);
            bottomFrame.setBackgroundResource(0);
            profileImage.setImageResource(0);
            buttonStart.setBackgroundResource(0);
            avatarIcon.setBackgroundResource(0);
            adContainer.setBackgroundResource(0);
            badgeIcon3.setBackgroundResource(0);
            layoutPlayers.setBackgroundResource(0);
            messageButton.setImageResource(0);
            iconP.setImageResource(0);
            notificationButton.setImageResource(0);
            badgeCount.setBackgroundResource(0);
            avatarImage.setImageResource(0);
            bottomCenterIcon.setImageResource(0);
            acceptRequestIcon.setImageResource(0);
            labelT.setBackgroundResource(0);
            maintenanceText.setBackgroundResource(0);
            closeIcon.setImageResource(0);
            playNowIcon.setImageResource(0);
            playOfflineIcon.setImageResource(0);
            privateTableIcon.setImageResource(0);
            getCoinIcon.setImageResource(0);
            badgeIcon2.setImageResource(0);
            buddiesButton.setImageResource(0);
            iconE.setImageResource(0);
            iconAI.setImageResource(0);
            cardBackground.setBackgroundResource(0);
            claimIcon.setBackgroundResource(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the rewarded ad and marks the dashboard as not resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (rewardedVideoAd != null)
            rewardedVideoAd.pause(this);

        // While false, the sync timer sends nothing, the 2070 branch defers level-up screens, and
        // the 2009 arg1 4 branch skips the missed-turn dialog.
        config.dashboardResumed = false;
    }

    /**
     * Brings the lobby back into step: it resumes the ad, points config.handler back at this
     * handler, resumes the connection, shows a pending level-up, and refreshes the header and chip
     * texts.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }

        // Returning from an ad wait with the video flag on reopens the game screen once.
        if (config.waitingForAd && config.superSonicAdFlag == 1) {
            config.waitingForAd = false;
            GameSocketManager.openGameScreen(this, true, false);
        }
        config.dashboardResumed = true;
        // config.handler is pointed back at this dashboard's handler, so other code sends to the
        // visible lobby.
        config.handler = uiHandler;
        GameSocketManager.resumeConnection(this);

        // Clears ScratchGame's static handler when it is set.
        if (ScratchGame.messageHandler != null)
            ScratchGame.messageHandler = null;

        // A kept level-up opens on every resume until a 2070 reply with lc other than 1 clears it.
        if (!config.pendingLevelUpJson.equals("")) {
            Logger.log("LEVEL_UP OLD RESUME:: 1  ");

            Intent intent = new Intent(getApplicationContext(), LevelUp.class);
            intent.putExtra("DATA", config.pendingLevelUpJson);
            startActivity(intent);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
        }

        // Both branches of the login-type check hide the bars
        PreferenceManager.getLoginType().equals("FB");
        // Both bottom bars are hidden on every resume.
        bottomBar2.setVisibility(View.GONE);
        bottomLeftLayout.setVisibility(View.GONE);

        refreshHeader();
        buttonStart.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
        actionButton2.setText("" + PreferenceManager.formatCoins(PreferenceManager.getCoins()));

        PreferenceManager.getLoginType().equals("FB");
        bottomBar2.setVisibility(View.GONE);

        // With no collect time left, the magic box shows its magic_dash6 image.
        if (dealIndex <= 0)
            cardBackground.setBackgroundResource(R.drawable.magic_dash6);

        if (PreferenceManager.getRate() == 0) {
            rateLayout.setVisibility(View.GONE);
        }

        Logger.log("WWWWWWWW DASHBOARD::: " + config.gameRunning + " ,, " + config.paused);
        // The loader shows while a game runs unpaused. Otherwise it is hidden unless keepLoaderOnResume
        // is set, which keeps it as it is for this one resume.
        if (config.gameRunning && !config.paused) {
            loadingDialog.show();
        } else {
            if (!config.keepLoaderOnResume) {
                loadingDialog.hide();
            }
        }
        // Reset so keepLoaderOnResume affects only a single resume.
        config.keepLoaderOnResume = false;

        // An interstitial shows here only while isTutorialVisible is set; it is cleared after
        // showing.
        if (isTutorialVisible && config.adFlag == 1 && config.interstitialAd != null
                && config.interstitialAd.isLoaded() && !this.isFinishing()) {
            config.interstitialAd.show();
            isTutorialVisible = false;
        }
    }

    /**
     * Sends a VB packet with the user id to tell the server to credit the video reward.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {

        Logger.log("Rewarded Video  :: ");
        try {

            JSONObject packet = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("uid", PreferenceManager.getId());
            packet.put("en", "VB");
            packet.put("data", data);
            GameSocketManager.sendToServer(packet);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Logger.log("Rewarded Video  :: onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Logger.log("Rewarded Video  :: onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Loads the next ad as soon as one closes, so the next tap can show it.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        Logger.log("Rewarded Video  :: onRewardedVideoAdClosed");
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

}
