package com.welritia.sueca;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.ads.core.AsyncTaskHelper;
import com.ads.core.BillingHelper;
import com.d.a.b.c_2;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.Logger;
import com.utils.PreferenceManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main menu screen. It handles every button click through onClick and receives rewarded video ad
 * callbacks.
 */
public class DashBoard extends Activity implements View.OnClickListener, RewardedVideoAdListener {

    /**
     * Static, so the helper outlives this activity instance, and it is replaced each time
     * setupBilling runs.
     */
    private static BillingHelper billingHelper;
    ImageView playNowButton;
    ImageView playOfflineButton;
    ImageView privateTableButton;
    ImageView selectTableButton;
    Button miniGamesButton;
    Button earnChipButton;
    ImageView dashOffer;
    TextView specialOfferText;
    TextView statusText;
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
    LinearLayout rateLayout;
    ImageView rateIcon;
    TextView rateText;
    FrameLayout mainFrame;
    c_2 imageOptions;
    c_2 imageOptionsNoCache;
    FontHolder fontManager;
    Animation buttonClickAnim;
    Animation rotateDashboardAnim;
    LinearLayout requestFrame;
    TextView requestText;
    ImageView closeRequest;
    ImageView acceptRequest;
    Animation slideInRightAnim;
    Animation slideInLeftAnim;
    TextView versionText;
    LinearLayout getCoinLayout;
    TextView getCoinGet;
    TextView getCoinValue;
    ImageView getCoinIcon;
    ImageView facebookConnect;
    LinearLayout shareLayout;
    ImageView shareWhatsapp;
    ImageView shareFacebook;
    ImageView shareExternal;
    TextView maintenanceText;
    Animation magicBoxShakeAnim;
    Animation specialAnim;
    Animation shakeAnim;
    FrameLayout profileFrame;
    FrameLayout questFrame;
    Button questButton;
    Button questRing;
    TextView questCounter;
    Button luckCardBtn;
    FrameLayout luckyCardFrame;
    LinearLayout connectLayout;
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
    FrameLayout dashSpecialFrame;
    FrameLayout hiddenFrame;
    TextView videoText;
    ServiceConnection billingConnection;
    Button levelProfileButton;
    FrameLayout specialFrame;
    private FrameLayout levelTextFrame;
    private AnimationSet miniGamesAnimSet;
    private Button miniGamesIcon;
    CircularImageView profileImage;
    TextView profileName;
    SeekBar profileProgress;
    FrameLayout chipsFrame;
    FrameLayout coinFrame;
    Button chipButton;
    Button coinButton;
    ImageView chipsIconBuy;
    LinearLayout topMenuRight;
    ImageView buddiesButton;
    ImageView leaderButton;
    ImageView notificationButton;
    ImageView settingButton;
    ImageView messageImage;
    TextView buddiesText;
    TextView buddiesBtnText;
    TextView notiText;
    TextView messageTextCount;
    FrameLayout notiFrame;
    HorizontalScrollView hslView;
    LinearLayout hslButtonLayout;
    ImageView[] cardImages = new ImageView[10];
    AppConfig config = AppConfig.getInstance();

    /**
     * Binds the billing service, creates the shared helper and starts its setup. Any exception
     * thrown while binding or creating the helper is printed and swallowed, so the screen keeps
     * working without billing.
     */
    private void setupBilling() {

        try {
            // Implicit service intents are rejected by bindService on Android 5.0 and later, so
            // the intent is pinned to the Play Store package before binding.
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);

            Log.d("DASHBOARD", "Creating IAB helper.");
            // app-specific license key from the Play developer console
            String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

            billingHelper = new BillingHelper(this, base64EncodedPublicKey);

            billingHelper.enableDebugLogging(true);

            // Setup is asynchronous; the listener is called once it completes.
            Log.d("DashBoard", "Starting setup.");
            // Setup runs asynchronously, and the inventory query is issued only after setup
            // reports success. A null result is ignored silently: there is no query and no error
            // message.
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

    private void showPendingMessage() {
        Logger.log("NEW MESSAGE IN DAHSBOARD CHECK NEW MESSAGE 1");
        // Notices are shown only when no room code is pending. pendingRoomCode and policyUrl must
        // be non-null, because calling equals on null throws NullPointerException.
        if (config.pendingRoomCode.equals("")) {
            Logger.log("NEW MESSAGE IN DAHSBOARD CHECK NEW MESSAGE 2");
            if (!config.policyUrl.equals("")) {
                Logger.log("NEW MESSAGE IN DAHSBOARD CHECK NEW MESSAGE 3");
                try {
                    // policyUrl is parsed as a JSON object. The notice is shown when "err" is
                    // absent or false, and skipped when it is true. The title is read from the top
                    // level and "msg" from the nested "data" object. Malformed JSON or a missing
                    // key throws JSONException, which is caught below, so no notice is shown.
                    JSONObject jsonObject = new JSONObject(config.policyUrl);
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
     * Looks up the dashboard views, sizes them from the screen dimensions in config, loads the
     * animations and registers this activity as the click listener. The order matters: views must
     * be found before they are sized or hidden.
     */
    private void initViews() {

        bindViews();

        // The config must be initialised before the scale calls below run.
        config.init(getApplicationContext());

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

        setupIconButtons();

        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        miniGamesIcon = (Button) findViewById(R.id.icnMiniGames);

        // These params are edited in place rather than passed back through setLayoutParams.
        FrameLayout.LayoutParams paramsCv = (FrameLayout.LayoutParams) miniGamesIcon.getLayoutParams();
        paramsCv.height = config.scaleWidth(42);
        paramsCv.width = config.scaleHeightDefault(50);
        paramsCv.leftMargin = config.scaleHeightDefault(10);

        // wobble of the mini games icon
        miniGamesAnimSet = new AnimationSet(true);
        // Swings from -15 to +15 degrees around the horizontal centre, pivoting 55% of the way
        // down the view. Four reversed repeats give five 150 ms runs, about 750 ms in total, and
        // the swing ends on +15.
        RotateAnimation animation = new RotateAnimation(-15f, 15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.550f);
        animation.setRepeatCount(4);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(150);
        miniGamesAnimSet.addAnimation(animation);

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
        int tab = config.selectedTab;


        // hiddenFrame is not looked up in this method, so it must already be assigned by bindViews
        // or setupIconButtons; otherwise this line throws NullPointerException.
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

        // Appending "" turns the value into a String, so setText never treats a number as a
        // resource id.
        versionText.setText(config.networkCarrier + "");

        // coin images used by the magic box animation
        for (int counter = 0; counter < cardImages.length; counter++) {
            cardImages[counter] = new ImageView(getApplicationContext());
            cardImages[counter].setImageResource(R.drawable.coin_icon);
            magicBoxFrame.addView(cardImages[counter]);
            cardImages[counter].setVisibility(View.GONE);
        }

        getCoinValue.setText("10,000");
        magicBoxShakeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.magic_box_shake);
        specialAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.special_anim);
        shakeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_anim);
        buttonClickAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
        rotateDashboardAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_dashboard);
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

        imageOptions = new c_2.a_2()
                .c(R.drawable.user_default)
                .d(R.drawable.user_default)
                .b(R.drawable.user_default)
                .a(true)
                .a();


        imageOptionsNoCache = new c_2.a_2()
                .c(R.drawable.user_default)
                .d(R.drawable.user_default)
                .a(false)
                .a();


        updateProfileViews();
        // Appending "" has the same effect here, so setText receives text rather than a resource
        // id.
        chipButton.setText("" + PreferenceManager.formatAmount(PreferenceManager.getChips()));
        coinButton.setText("" + PreferenceManager.formatAmount(PreferenceManager.getCoins()));

        requestFrame = (LinearLayout) findViewById(R.id.request_frame);
        requestText = (TextView) findViewById(R.id.request_text);
        closeRequest = (ImageView) findViewById(R.id.close_request);
        acceptRequest = (ImageView) findViewById(R.id.accept_request);

        requestFrame.setVisibility(View.GONE);
        slideInRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        slideInLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);

        acceptRequest.setOnClickListener(DashBoard.this);
        closeRequest.setOnClickListener(DashBoard.this);

        // Sizes scale from a 1280-unit reference. A screenHeight of 1280 gives 84 x 83, and 1920
        // gives 126 x 124, because integer division drops the 0.5.
        int noti_width = (int) ((84 * config.screenHeight) / 1280);
        int noti_height = (83 * noti_width) / 84;
        LinearLayout.LayoutParams notiParams = new LinearLayout.LayoutParams(noti_width, noti_height);
        FrameLayout.LayoutParams notiFrameParams = new FrameLayout.LayoutParams(noti_width, noti_height);
        notiFrameParams.topMargin = noti_height / 17;
        // The request banner keeps a 347:76 ratio and is enlarged by 1.2. At 1280 it is 347 x 76,
        // laid out as 416 x 91.
        int req_width = (int) ((347 * config.screenHeight) / 1280);
        int req_height = (76 * req_width) / 347;
        FrameLayout.LayoutParams params;
        params = new FrameLayout.LayoutParams(
                (int) (req_width * 1.2), (int) (req_height * 1.2),
                Gravity.LEFT | Gravity.TOP);
        // The top margin scales from a 720 reference, so a screenWidth of 720 gives 103.
        // dashOnlineMainLinear below uses the same top margin.
        params.topMargin = (int) ((103 * config.screenWidth) / 720);
        params.leftMargin = (int) ((50 * config.screenHeight) / 1280);

        requestFrame.setLayoutParams(params);

        // At 1280 this gives 43. myImgOnlySize1 always equals myImgOnlySize, since 43 * x / 43 ==
        // x for these sizes. Both buttons become 51 x 51.
        int myImgOnlySize = (int) ((43 * config.screenHeight) / 1280);
        int myImgOnlySize1 = (43 * myImgOnlySize) / 43;
        LinearLayout.LayoutParams img_model = new LinearLayout.LayoutParams(
                (int) (myImgOnlySize * 1.2), (int) (myImgOnlySize1 * 1.2));
        closeRequest.setLayoutParams(img_model);
        LinearLayout.LayoutParams img_model2 = new LinearLayout.LayoutParams(
                (int) (myImgOnlySize * 1.2), (int) (myImgOnlySize1 * 1.2));
        img_model2.leftMargin = myImgOnlySize / 4;
        acceptRequest.setLayoutParams(img_model2);

        // At size 43 the online card is 223 x 90, because 5.2 and 2.1 times 43 are truncated.
        int myLayoutH = (int) (myImgOnlySize * 5.2);
        int myLayoutI = (int) (myImgOnlySize1 * 2.1);
        FrameLayout.LayoutParams img_model3 = new FrameLayout.LayoutParams(myLayoutH,
                myLayoutI, Gravity.LEFT | Gravity.TOP);
        img_model3.topMargin = (int) ((103 * config.screenWidth) / 720);
        img_model3.leftMargin = (int) ((5 * config.screenHeight) / 1280);
        dashOnlineMainLinear.setLayoutParams(img_model3);

        // At size 43 the avatar frame is a 73 x 73 square with a left margin of 19.
        int myLayoutJ = (int) (myImgOnlySize1 * 1.7);
        LinearLayout.LayoutParams img_model4 = new LinearLayout.LayoutParams(myLayoutJ, myLayoutJ);
        img_model4.leftMargin = (int) (myImgOnlySize1 / 2.2);
        img_model4.gravity = Gravity.CENTER;
        dashOnlineFrame.setLayoutParams(img_model4);

        FrameLayout.LayoutParams img_model5 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        dashOnlineImage.setLayoutParams(img_model5);


        int widthDot = scaleWidth2(15);
        int heightDot = scaleWidth2(15);
        FrameLayout.LayoutParams img_model6 = new FrameLayout.LayoutParams(widthDot, heightDot, Gravity.RIGHT | Gravity.BOTTOM);
        dashOnlineDot.setLayoutParams(img_model6);


        // The text column fills the card width minus 1.3 avatar units. At size 43 that is 223 - 55
        // = 168 wide and 86 high.
        int mDis = myLayoutH - (int) (myImgOnlySize1 * 1.3);
        int mHe = myImgOnlySize1 * 2;
        LinearLayout.LayoutParams img_model7 = new LinearLayout.LayoutParams(mDis, mHe);
        img_model7.gravity = Gravity.LEFT | Gravity.CENTER;
        img_model7.leftMargin = scaleWidth2(15);
        dashOnlineLinearTwo.setLayoutParams(img_model7);


        int widthChipIcon = scaleWidth2(25);
        int heightChipIcon = scaleWidth2(25);
        LinearLayout.LayoutParams img_model8 = new LinearLayout.LayoutParams(widthChipIcon, heightChipIcon);
        dashOnlineChipIcon.setLayoutParams(img_model8);
        dashOnlineChipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(24));
        // fontManager is not assigned in this method and must already be set by one of the helper
        // calls above.
        dashOnlineChipText.setTypeface(fontManager.typeface);

        dashOnlineNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));
        dashOnlineNameText.setTypeface(fontManager.typeface);

        // These casts require the parents to be LinearLayouts; otherwise a ClassCastException is
        // thrown.
        LinearLayout.LayoutParams lParamD1 = (LinearLayout.LayoutParams) dashOnlineChipText.getLayoutParams();
        lParamD1.leftMargin = scaleWidth2(4);
        LinearLayout.LayoutParams lParamD = (LinearLayout.LayoutParams) dashOnlineChipLinear.getLayoutParams();
        lParamD.topMargin = scaleWidth2(10);

        // questButton and questRing take the same 133 x 135 box, so the ring overlays the button
        // inside questFrame.
        config.applyLayout(questButton, 133, 135, 0f, 0f, 0f, 0f);
        config.applyLayout(questFrame, 133, 135, 0f, 0f, 217f, 10f);
        config.applyLayout(questRing, 133, 135, 0f, 0f, 0f, 0f);
        config.applyLayout(questCounter, 36, 36, 0f, -5f, 10f, 0f);
        questCounter.setPadding(0, 0, 0, config.scaleHeightDefault(3));
        questFrame.setOnClickListener(this);
        questButton.setOnClickListener(this);
        questRing.setOnClickListener(this);
        startCoinRotation(questRing);
        questCounter.setTypeface(fontManager.typeface);
        questCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(23));


    }

}
