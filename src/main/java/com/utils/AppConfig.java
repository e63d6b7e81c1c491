/*
 * Holds one process-wide AppConfig object, created lazily by init or getInstance, whose public
 * fields carry mutable game, session, offer and UI state that other code reads and writes
 * directly. Static fields hold server URLs, timers and a manual-disconnect flag. The class also
 * bundles several helpers. An interstitial ad starts its next load after each close. Layout and
 * size scaling maps design values against a 1280 by 720 reference onto the stored screenWidth and
 * screenHeight. ISO-8601 UTC timestamps are parsed into epoch milliseconds. A recursive pass
 * clears images and backgrounds from a view tree.
 */
package com.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;

public class AppConfig
{
    public String[] quickChatMessages;

    public static String imageBaseUrl = "";

    /**
     * Set by init; getInstance calls init while it is still null, so every caller of getInstance
     * shares this one object.
     */
    public static AppConfig instance = null;

    public static int launchCount = 0;

    /**
     * Read through isManualDisconnect and written only through setManualDisconnect, which logs
     * each change together with the caller's stack.
     */
    private static boolean         isManualDisconnect = false;
    public static Timer heartbeatTimer = null;
    public static Timer pollTimer = null;
    public static Timer reconnectTimer = null;

    public static String serverUrl     = "";

    public final String loginProvider = "FB";
    public final String guestLabel = "guest";

    public int buddyRequestCount = 0;
    public int notificationCount = 0;
    public int tablePlayerCount = 1;
    public int speedLevel = 1;
    public int difficulty = 1;
    public int maxMissedPings = 10;
    public boolean dealerFlag = false;
    public int minChips = 0;
    public int adFlag = 0;
    public int adProbabilityRange = 3;
    public boolean showTutorial = true;
    public boolean inviteSent = false;
    public boolean rewardClaimed = false;
    public boolean matchFound = false;
    public String roomName = "";
    public String tableName = "";
    public String hostName = "";
    public String hostAvatar = "";
    public String lobbyTitle = "";
    public String winnerName = "";
    public String installReferrer = "";
    public long matchDuration = 0;
    public int minPlayers = 2;
    public int pointsToNextLevel = 16;
    public int rateBonusChips = 10000;
    public int readTimeoutMs = 15000;
    public int maintenanceStartDelay = 0;
    public String networkType = "3G";
    public String appVersionName = "";
    public int weeklyFirstPrize = 100000;
    public int weeklySecondPrize = 50000;
    public int weeklyThirdPrize = 25000;
    public int videoAdWaitSeconds = 300;
    public int loginStep = 0;
    public int idleTimeout = 300;
    public String dailyBonusJson = "";
    public String specialOfferJson = "";
    public String adminMessageJson = "";
    public long purchaseTime = 0;
    /**
     * Both lists start empty rather than null, so callers can iterate or add before any data
     * arrives.
     */
    public ArrayList<HashMap<String,String>> privateChatMessages = new ArrayList<HashMap<String,String>>();
    public ArrayList<HashMap<String,String>> moreGamesList = new ArrayList<HashMap<String,String>>();
    public String idColumn = "_id";
    public String imageColumn = "image";
    public String priceColumn = "price";
    public String titleColumn = "title";
    public String nameColumn = "name";
    public String chipsColumn = "chips";
    public String onlineColumn = "online";
    public String skuColumn = "sku_id";
    public String basePriceColumn = "base_price";
    public String freeChipsColumn = "free_chips";
    public String tagColumn = "tag";
    public String discountColumn = "discount";
    public String msgColumn = "msg";
    public String bootValueColumn = "boot_value";
    public String countColumn = "count";
    public String maxChipColumn = "max_chip";
    public String titleKey = "title";
    public String messageKey = "message";
    public String buttonKey = "btn";
    public String tableIdKey = "table_id";
    public String ifKey = "_if";
    public String facebookIdKey = "fb_id";
    public String typeKey = "type";
    public String keyMessageType = "noti_mt";
    public String keyNotificationId = "noti_id";
    public String keyIndex = "index";

    public static void init()
    {
        if(instance == null)
        {
            instance = new AppConfig();
        }
    }

    public AppConfig()
    {
    }

    public int inviteBonusChips = 0;

    public int invitableFriendCount = 0;

    public boolean gameRunning = false;

    public boolean paused = false;

    public boolean vibrationEnabled = false;

    public boolean keepLoaderOnResume = true;

    public String pendingRoomCode = "";

    public boolean tournamentMode = false;

    public boolean hasNetwork = false;

    public boolean configSent = false;

    public boolean debugMode = false;

    public String andarBaharSide = "A";

    public String andarBaharCardValue = "9";

    public long andarBaharWinChips = 200;

    public String iconPrefix = "ic";

    public String weeklyWinnerJson = "";

    public boolean autoLogin = true;

    public String appKey = "YOUR_APP_KEY";

    public int superSonicAdFlag = 0;

    public boolean waitingForAd = false;

    public boolean showIntroAnimation = true;

    public boolean notificationsEnabled = true;

    public int coinBalance = 0;

    public int gemBalance = 0;

    public String offerImageUrl = "";

    public String offerSku = "";

    public long offerFreeItems = 0;

    public long lastPingTime = 0;

    public long offerItems = 0;

    public String sessionId = "";

    public double offerPrice = 0;

    public String specialOfferId = "";

    public boolean openedFromOfferNotification = false;

    public String referralCode = "";

    public String shareText = "";

    public String sportCode = "spo";

    public String totalItemsColumn = "TotalItems";

    public int messageCount = 0;

    public String statusMessage = "";

    public String rsaPublicKey = "YOUR_PLAY_LICENSE_KEY";

    public String giftCode = "";

    public int freeScratchPlays = 0;

    public int freeHiLoPlays = 0;

    public int freeAndarBaharPlays = 0;

    public boolean magicBoxReady = false;

    public int magicBoxSecondsLeft = 0;

    public String pendingLevelUpJson = "";

    public boolean dashboardResumed = false;

    public int luckyCardGamesTarget = 100;

    public int luckyCardPrivateGamesTarget = 100;

    public int mode = 0;

    public long luckyCardWinChips = 1000000;

    public int luckyCardPurchaseMultiplier = 5;

    public String luckyWinnerJson = "";

    public int eventCount = 0;

    public long lastActionTime = 0;

    public String lastRoomId = "";

    public String lastTableId = "";

    public long fbInviteBonusChips = 0;

    public boolean showOfferImage = false;

    public boolean serverAddressReceived = false;

    public long weeklyWinnerShareBonus = -1;

    public boolean offlineGameActive = false;

    public long weeklyWinnerBonus = -1;

    public boolean muted = false;

    public boolean ownProfileRequested = false;

    public boolean weeklyWinnerShared = false;

    /**
     * screenWidth and screenHeight default to the 720 by 1280 reference that the scaling helpers
     * divide by, so until real sizes are stored a scaled value equals its input; for example
     * scaleWidth(100) returns 100.
     */
    public int screenWidth = 720;

    public int screenHeight = 1280;

    public String imageServerUrl = "";

    public String userIdNumber = "";

    public String notificationBonusMessage = "";

    public long notificationBonusChips = 0;

    public String chatText = "";


    public String fbRequestObjectId = "YOUR_FACEBOOK_APP_ID";

    public String adUnitId = "YOUR_ADMOB_INTERSTITIAL_ID";

    /**
     * Created by loadInterstitialAd; requestAd dereferences it, so loadInterstitialAd must run
     * first.
     */
    public InterstitialAd interstitialAd;

    public Timer syncTimer;

    public Handler handler;

    /**
     * Creates a new interstitial for the given context and starts its first load. It then attaches
     * a listener that starts the next load whenever a shown ad closes, so an ad can be ready for
     * the following display. Failed loads, loaded events and opened events are only logged. A
     * failed load is not retried until requestAd is called again or an ad closes. Calling this
     * again replaces the previous ad object and its listener.
     */
    public void loadInterstitialAd(Context context)
    {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);

        requestAd();

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Logger.log("Admob : onAdClosed");
                requestAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Logger.log("Admob : onAdFailedToLoad");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.log("Admob : onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Logger.log("Admob : onAdOpened");
            }
        } );
    }

    /**
     * Starts a load only when no ad is loaded yet, so a ready ad is not requested again; it throws
     * if loadInterstitialAd has not run.
     */
    public void requestAd()
    {
        if(!interstitialAd.isLoaded())
            interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static AppConfig getInstance()
    {
        if (instance == null)
        {
            init();
        }
        return instance;
    }


    /**
     * Scales design-space margins into pixels: left and right by screenHeight/1280, top and bottom
     * by screenWidth/720, then truncates each to int. On a 1920 by 1080 screen a left margin of 20
     * becomes 30 and a top margin of 20 also becomes 30. The view must already hold
     * MarginLayoutParams, or the cast throws; the values are written into that existing params
     * object.
     */
    private void applyMargins(View view, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        // make all margins get scaled up according to the screen size, so these apply on any resolution
        leftMargin = leftMargin == 0 ? 0 : getInstance().screenHeight * leftMargin / 1280;

        topMargin = topMargin == 0 ? 0 : getInstance().screenWidth * topMargin / 720;

        rightMargin = rightMargin == 0 ? 0 : getInstance().screenHeight * rightMargin / 1280;

        bottomMargin = bottomMargin == 0 ? 0 : getInstance().screenWidth * bottomMargin / 720;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = (int) leftMargin;
        params.topMargin = (int) topMargin;
        params.rightMargin = (int) rightMargin;
        params.bottomMargin = (int) bottomMargin;
    }


    /**
     * Scales a fixed width by screenHeight/1280; WRAP_CONTENT and MATCH_PARENT pass through
     * unchanged. When both sides are fixed, the height follows the width so the aspect ratio is
     * kept. With screenHeight 1920, width 100 and height 50, the width becomes 150 and the height
     * 50*150/100 = 75. The new sizes go into the view's existing LayoutParams and are also
     * returned as {height, width}.
     */
    private int[] applyLayoutSize(View view, int height, int width) {
        int oldWidth = width;
        if (width != ViewGroup.LayoutParams.WRAP_CONTENT && width != ViewGroup.LayoutParams.MATCH_PARENT) {
            width = width == 0 ? 0 : getInstance().screenHeight * width / 1280;

            // height is scaled by the same ratio as the width
            if (height != ViewGroup.LayoutParams.WRAP_CONTENT && height != ViewGroup.LayoutParams.MATCH_PARENT) {
                // Uses the unscaled width as divisor; with a fixed width of 0 the height scales on
                // its own by screenHeight/1280.
                height = height == 0 ? 0 : oldWidth == 0 ? (int)scaleHeightOrDefault(height) : height * width / oldWidth;
            }
        }
        else
        {
            // Reached when the width is WRAP_CONTENT or MATCH_PARENT; a fixed height then scales
            // on its own, so 50 becomes 75 at screenHeight 1920.
            if(height != ViewGroup.LayoutParams.WRAP_CONTENT && height != ViewGroup.LayoutParams.MATCH_PARENT)
            {
                height = (int)scaleHeightOrDefault(height);
            }
        }


        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        params.width = width;

        return new int[]{height, width};
    }


    /**
     * Sizes first and margins second; both helpers edit the same LayoutParams object the view
     * already holds.
     */
    public void applyLayout(View view, int height, int width, float leftMargin, float topMargin, float rightMargin,    float bottomMargin) {
        applyLayoutSize(view, height, width);
        applyMargins(view, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    /**
     * When screenHeight is still 0, this stores 720 into the shared field, so every later scaler
     * uses a factor of 720/1280 = 0.5625 (100 becomes 56.25) until a real height is set.
     * scaleHeight stores 1280 instead, so whichever of the two first meets a zero height fixes the
     * value.
     */
    public float scaleHeightOrDefault(float size) {
        if (screenHeight == 0) {
            screenHeight = 720;
        }
        return screenHeight * size / 1280;
    }

    /**
     * Integer form with no zero fallback. Multiplying before dividing keeps precision, and the
     * result truncates: 10 at screenHeight 1000 gives 7.
     */
    public int scaleHeightDefault(int size) {
        return screenHeight * size / 1280;
    }

    /**
     * Scales horizontally against the 720 reference; 100 becomes 150 at screenWidth 1080.
     */
    public int scaleWidth(int size) {
        return screenWidth * size / 720;
    }

    /**
     * Same as scaleHeightOrDefault, except that a zero screenHeight is replaced by 1280, which
     * gives a factor of 1.
     */
    public float scaleHeight(float size) {
        if (screenHeight == 0) {
            screenHeight = 1280;
        }
        return screenHeight * size / 1280;
    }

    /**
     * Same integer computation as scaleHeightDefault.
     */
    public int scaleHeightPx(int size) {
        return screenHeight * size / 1280;
    }

    /**
     * Parses a UTC timestamp with milliseconds and a literal trailing Z into epoch milliseconds.
     * On a parse failure the stack trace is printed and the current time is returned, so bad input
     * reads as now.
     */
    public long parseIsoDate(String isoTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date date = new Date();

        try {
            date = simpleDateFormat.parse(isoTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    /**
     * Walks the tree from the last child to the first and recurses into child ViewGroups. On each
     * leaf it clears an ImageView's resource and bitmap, then the leaf's background. Only leaves
     * lose their backgrounds; the containers keep theirs. Any exception is printed and the walk
     * goes on with the next child, and a null container returns at once.
     */
    public static void recycleViews(ViewGroup container) {
        if(container == null)
            return;

        for (int i = container.getChildCount()-1; i >= 0; i--) {

            View child = container.getChildAt(i);

            if (child instanceof ViewGroup) {
                recycleViews((ViewGroup) child);
            } else {
                if (child != null) {
                    try {
                        if(child instanceof ImageView)
                        {
                            try {
                                ((ImageView) child).setImageResource(0);
                                ((ImageView) child).setImageBitmap(null);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        
                        child.setBackgroundResource(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Logs the new value and then every frame of the current thread's stack, so the log shows
     * which call path changed the flag, before storing it.
     */
    public static void setManualDisconnect(boolean isManualDisconnect)
    {
        Logger.log("_isManualDisconnect : "+isManualDisconnect);
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for(int i = 0; i < stack.length; ++i)
        {
            Logger.log("_isManualDisconnect_"+i+" : " + stack[i].toString());
        }
        AppConfig.isManualDisconnect = isManualDisconnect;
    }

    public static boolean isManualDisconnect()
    {
        return isManualDisconnect;
    }
}
