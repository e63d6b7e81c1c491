package com.welritia.sueca;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.PreferenceManager;

public class DashBoard extends Activity implements View.OnClickListener, RewardedVideoAdListener {
    Button actionButton;
    Button actionButton2;
    Button buttonBuy;
    Button secondaryButton;
    Button buttonReconnect;
    Button buttonStart;
    ImageView avatarFrameImage;
    ImageView avatarIcon;
    ImageView avatarImage;
    LinearLayout bottomBar;
    LinearLayout bottomBar2;
    FrameLayout bottomFrame;
    ImageView bottomTabIcon;
    ImageView bottomCenterIcon;
    TextView bannerText;
    ImageView badgeIcon;
    ImageView badgeIcon2;
    TextView badgeCount;
    ImageView badgeIcon3;
    LinearLayout bonusLayout;
    ImageView buddiesButton;
    ImageView cornerIconTopLeft;
    ImageView coinCountIcon;
    ImageView cardBackImage;
    LinearLayout connectLayout;
    ImageView connectIcon;
    TextView chipsText;
    ImageView chipsIcon;
    ImageView coinIcon;
    ImageView coinImage;
    ImageView claimIcon;
    TextView claimText;
    ImageView bigIcon;
    TextView infoText;
    ImageView starIcon;

    TextView statusText;

    ImageView iconAI;


    ImageView iconE;

    ImageView iconP;


    ImageView logoImage;

    LinearLayout mainLayout;
    TextView maintenanceText;
    ImageView messageButton;
    TextView messageCountText;
    ImageView notificationButton;
    FrameLayout layoutWaiting;
    LinearLayout rateLayout;
    TextView nameText;
    TextView nameText2;
    ImageView playNowIcon;
    ImageView playOfflineIcon;
    ImageView privateTableIcon;
    FrameLayout chipsFrame,coinFrame,luckyCardFrame;
    TextView labelT;
    TextView titleText;
    TextView getCoinValueText;
    TextView getCoinGetText;
    ImageView getCoinIcon;

    SeekBar seekBar;
    FrameLayout bottomPanel;
    FrameLayout buyFrame;


    CircularImageView profileImage;
    FontHolder fontManager;
    private Animation animDialogIn;
    Animation animFadeOut;
    private FrameLayout layoutDialogRoot;

    int screenWidth;

    private int animLeft,animRight;
    private int animTop,animBottom;

     ImageView[] cardImages = new ImageView[10];
    AppConfig config = AppConfig.getInstance();
    private int adShowCount=0;



    /**
     * Sizes and places every dashboard view in proportion to a 1280x720 reference layout.
     * Horizontal sizes scale by config.screenHeight / 1280 (the long side) and vertical ones by
     * config.screenWidth / 720 (the short side), so a 1920x1080 screen scales everything by 1.5.
     * Each product is multiplied before it is divided so integer division truncates only once.
     */
    private void layoutViews() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.heightPixels;
        int h = dm.widthPixels;
        config.screenWidth = w;
        config.screenHeight = h;

        // This applyLayout call sees the screen sizes written just above. They are replaced just
        // below, so moving this call changes the values it works from.
        config.applyLayout(bottomPanel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 120, 8);

        // Together with the swap below, this makes screenWidth the short side and screenHeight the
        // long side whichever way the device is held.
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

        // Example at 1920x1080: actionBarWidth = 1920 * 232 / 1280 = 348 and badgeHeight = 348 *
        // 80 / 232 = 120. This keeps the 232:80 shape.
        int actionBarWidth = (int) (config.screenHeight * 232) / 1280;
        int badgeHeight = (int) (actionBarWidth * 80) / 232;
        FrameLayout.LayoutParams actionBarParams = new FrameLayout.LayoutParams(actionBarWidth, badgeHeight);
        actionBarParams.leftMargin = config.screenHeight * 20 / 1280;
        actionBarParams.topMargin = config.screenWidth * 20 / 720;
        bottomFrame.setLayoutParams(actionBarParams);

        // These params are changed in place without calling setLayoutParams, so the new margins
        // take effect only on a layout pass that comes later. The cast also requires the parent to
        // be a FrameLayout.
        FrameLayout.LayoutParams layoutWaitingParams = (FrameLayout.LayoutParams) layoutWaiting.getLayoutParams();
        layoutWaitingParams.topMargin = config.scaleHeightDefault(110);
        layoutWaitingParams.rightMargin = config.scaleHeightDefault(20);

        FrameLayout.LayoutParams connectLayoutParams = (FrameLayout.LayoutParams) connectLayout.getLayoutParams();
        connectLayoutParams.bottomMargin = scaleWidth2(720) * 10 / 720;
        connectLayoutParams.rightMargin = scaleWidth2(720) * 120 / 720;

        LinearLayout.LayoutParams actionBarIconParams = (LinearLayout.LayoutParams) connectIcon.getLayoutParams();
        // connectIcon and bigIcon share this one params object. Changing a field for one view
        // changes it for the other.
        actionBarIconParams.height = actionBarIconParams.width = scaleWidth2(100);

        connectLayout.setOnClickListener(this);
        bigIcon.setLayoutParams(actionBarIconParams);

        // With badgeHeight 120 this gives dialogBoxSize 85 (truncated from 85.7), and moveLeft 17.
        int dialogBoxSize = (int) ((badgeHeight) / 1.4);
        FrameLayout.LayoutParams profileImageParams = new FrameLayout.LayoutParams(
                dialogBoxSize,
                dialogBoxSize, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        int moveLeft = dialogBoxSize / 5;
        profileImageParams.leftMargin = moveLeft;
        profileImage.setLayoutParams(profileImageParams);
        // The name text fills what the profile image leaves: 348 - 85 * 1.5 = 220 px at 1920x1080.
        FrameLayout.LayoutParams nameText2Params = new FrameLayout.LayoutParams((int) (actionBarWidth - (dialogBoxSize * 1.5)),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        nameText2Params.rightMargin = moveLeft;
        nameText2Params.topMargin = moveLeft;
        nameText2.setLayoutParams(nameText2Params);


        int vipImageWidth = config.screenHeight * 155 / 1280;
        int vipImageHeight = (int) (vipImageWidth * 60) / 130;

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

        mainLayoutParams.topMargin = config.screenWidth * 17 / 720;
        mainLayoutParams.rightMargin = config.screenWidth * 20 / 720;

        mainLayout.setLayoutParams(mainLayoutParams);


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




        // buttonStart and actionButton2 share one size; only their left padding differs. At
        // 1920x1080 durationSize is 300, so the padding is 30 px for buttonStart and 66 px for
        // actionButton2.
        FrameLayout.LayoutParams heroCoinParams = new FrameLayout.LayoutParams(
                config.screenHeight * 265 / 1280,
                durationHeight, Gravity.CENTER);

        buttonStart.setLayoutParams(heroCoinParams);
        buttonStart.setPadding((durationSize / 10),0,0,0);

        actionButton2.setLayoutParams(heroCoinParams);
        actionButton2.setPadding((int) ((int)durationSize / 4.5),0,0,0);

        int buddies_avatarWidth = config.screenHeight * 30/ 1280;
        int buddies_avatarHeight=(int) (buddies_avatarWidth * 30) / 30;
        FrameLayout.LayoutParams  buddies_avatarParams = new FrameLayout.LayoutParams(buddies_avatarWidth, buddies_avatarHeight, Gravity.LEFT | Gravity.CENTER);
        buddies_avatarParams.leftMargin = config.screenHeight * 10 / 1280;
        badgeIcon3.setLayoutParams(buddies_avatarParams);

        int avtarIconWidth = config.screenHeight * 81/ 1280;
        int avtarIconHeight = (int) (avtarIconWidth * 81) / 81;
        LinearLayout.LayoutParams avtarIconParams = new LinearLayout.LayoutParams(avtarIconWidth, avtarIconHeight);

        avtarIconParams.leftMargin =(int) (avtarIconWidth / 10);

        LinearLayout.LayoutParams  avtarIconPandEParams = new LinearLayout.LayoutParams(avtarIconWidth, avtarIconHeight);
        avtarIconPandEParams.leftMargin = avtarIconParams.leftMargin;
        // iconP and avatarImage share this params object, and both parents must be LinearLayouts.
        iconP.setLayoutParams(avtarIconPandEParams);
        avatarImage.setLayoutParams(avtarIconPandEParams);

        int buddiesWidth = config.screenHeight * 156 / 1280;
        int buddiesHeight=  (int) (buddiesWidth * 100) / 156;
        FrameLayout.LayoutParams  buddiesParams = new FrameLayout.LayoutParams(buddiesWidth, buddiesHeight);

        buddiesButton.setLayoutParams(buddiesParams);

        FrameLayout.LayoutParams  notificationParams = new FrameLayout.LayoutParams(avtarIconWidth, avtarIconHeight);
        // notificationButton and messageButton share one params object.
        notificationButton.setLayoutParams(notificationParams);
        messageButton.setLayoutParams(notificationParams);

        int gainWidth=(int) ((config.screenHeight)*(32.1)/1280);
        int gainHeight=(int) (gainWidth*31.1/32);
        FrameLayout.LayoutParams gain_WidthHeightParams = new FrameLayout.LayoutParams(
                gainWidth,
                gainHeight, Gravity.RIGHT | Gravity.TOP
        );

        // The negative right margin pushes the badge a quarter of its own width past the parent's
        // right edge.
        gain_WidthHeightParams.rightMargin = -(gainWidth/4);
        badgeCount.setLayoutParams(gain_WidthHeightParams);

        int coinCountWidth = config.screenHeight * 31/ 1280;
        int coinCountHeight=(int) (coinCountWidth  * 30) / 31;
        FrameLayout.LayoutParams coinCountParams = new FrameLayout.LayoutParams(
                coinCountWidth,
                coinCountHeight, Gravity.RIGHT | Gravity.TOP
        );
        coinCountParams.rightMargin = -(coinCountWidth/4);
        // The negative top margin lifts the label by coinCountHeight / 3.2. At 1920x1080 that is
        // 46 / 3.2, or 14 px. labelT and messageCountText share these params.
        coinCountParams.topMargin = (int) -(coinCountHeight/(3.2));
        labelT.setLayoutParams(coinCountParams);
        messageCountText.setLayoutParams(coinCountParams);

        FrameLayout.LayoutParams statusTextCoinParams = (FrameLayout.LayoutParams) statusText.getLayoutParams();
        statusTextCoinParams.rightMargin = scaleWidth2(14);


        int innergridWidth = config.screenHeight * 316 / 1280;
        // innergrid is square: the height equals the width.
        int innergridHeight=(int) (innergridWidth * 316 / 316);
        LinearLayout.LayoutParams innergridParams = new LinearLayout.LayoutParams(innergridWidth, innergridHeight);
        FrameLayout.LayoutParams playNowParams = new FrameLayout.LayoutParams(innergridWidth, innergridHeight);
        // All eight views below share one FrameLayout.LayoutParams, so each one's parent must be a
        // FrameLayout. A field changed for one of them moves all of them.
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

        int cardLayoutWidth = config.screenHeight * 720 / 1280;
        FrameLayout.LayoutParams cardLayoutParams = (FrameLayout.LayoutParams) chipsText.getLayoutParams();
        cardLayoutParams.topMargin = cardLayoutWidth * 33 / 720;

        int freeSpinCoinWidth = config.screenHeight * 142/ 1280;
        int freeSpinCountHeight=(int) (freeSpinCoinWidth  * 73) / 142;

        LinearLayout.LayoutParams gain_WidthHeightParamstxtParams = new LinearLayout.LayoutParams(
                freeSpinCoinWidth,
                freeSpinCountHeight);
        gain_WidthHeightParamstxtParams.bottomMargin = -(scaleWidth2(3));


        FrameLayout.LayoutParams playNowParams1 =  new FrameLayout.LayoutParams(config.screenHeight * 155 / 1280, config.screenWidth * 65 / 720, Gravity.CENTER_VERTICAL);
        actionButton.setLayoutParams(playNowParams1);

        int coinCountIconW=scaleWidth2(2);
        LinearLayout.LayoutParams coinCountIconParams = new LinearLayout.LayoutParams(coinCountIconW, freeSpinCountHeight);
        coinCountIconParams.leftMargin=scaleWidth2(5);
        coinCountIcon.setLayoutParams(coinCountIconParams);

          if(PreferenceManager.getFirstTime() == 1) {
            FrameLayout.LayoutParams lucky7Params = new FrameLayout.LayoutParams(innergridWidth, innergridHeight, Gravity.CENTER_VERTICAL);
            lucky7Params.leftMargin = scaleWidth2(386);

            int boardImageW = config.screenHeight * 120 / 1280;
            int boardImageH = (int) (boardImageW * 77) / 120;
            FrameLayout.LayoutParams boardImageParams = new FrameLayout.LayoutParams(boardImageW, boardImageH);
            boardImageParams.leftMargin = innergridWidth + boardImageW + boardImageH;
            boardImageParams.topMargin = config.screenWidth * 170 / 720;


            int keepPlayingW = config.screenHeight * 355 / 1280;
            int keepPlayingH = (int) (keepPlayingW * 82) / 355;
            int keepPlayingTop = config.screenHeight * 168 / 1280;



        }

        FrameLayout.LayoutParams bottomBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);

        bottomBarParams.leftMargin = config.screenHeight * 225 / 1280;
        bottomBarParams.bottomMargin = config.screenWidth * 20 / 720;

        bottomBar.setLayoutParams(bottomBarParams);

        int IconWidth=config.screenHeight * 75 / 1280;
        int IconHeight=(int) (IconWidth * 76)/75;

        LinearLayout.LayoutParams  layoutBottomBarIconParams = new LinearLayout.LayoutParams(IconWidth,IconHeight);
        bottomTabIcon.setLayoutParams(layoutBottomBarIconParams);
        // animLeft and animTop scale by the long side, animRight and animBottom by the short side.
        // At 1920x1080 they are 352, 967, 619 and 60.
        animLeft=config.screenHeight * 235 / 1280;
        animRight=config.screenWidth * 645 / 720;
        animTop=config.screenHeight * 413/1280;
        animBottom=config.screenWidth * 40/720;
        int cardWidth=config.screenHeight * 48 / 1280;

        FrameLayout.LayoutParams  cardParams = new FrameLayout.LayoutParams(cardWidth,cardWidth);
        // Every card starts at left margin animLeft and top margin animRight.
        cardParams.leftMargin=animLeft;
        cardParams.topMargin=animRight;

         // All ten cards share cardParams. Every slot must hold a view by now, because the array
         // starts as ten nulls.
         for (int position = 0; position < cardImages.length; position++) {
            cardImages[position].setLayoutParams(cardParams);

        }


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

        int bottomCenterIconWidth=config.screenHeight * 166/ 1280;
        int bottomCenterIconHeight=(int) (bottomCenterIconWidth * 64)/166;

        LinearLayout.LayoutParams  bottomCenterIconParams = new LinearLayout.LayoutParams(bottomCenterIconWidth,bottomCenterIconHeight);
        bottomCenterIcon.setLayoutParams(bottomCenterIconParams);



        FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(vipImageWidth, vipImageHeight, Gravity.LEFT | Gravity.BOTTOM);

        bottomLayoutParams.leftMargin = config.screenWidth * 20 / 720;
        FrameLayout.LayoutParams rateLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);

        rateLayoutParams.bottomMargin = scaleWidth2(720) * 10/720;
        rateLayoutParams.rightMargin = scaleWidth2(720) * 10/720;
        bonusLayout.setLayoutParams(rateLayoutParams);

        int dialogWidth = config.screenHeight * 155 / 1280;
        int dialogHeight = (int) (dialogWidth * 43) / 145;
        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);

        int imageWidth =config.screenHeight * 64 / 1280;
        int imageHeight=imageWidth;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        imageParams.rightMargin = imageWidth/6;
        iconAI.setLayoutParams(imageParams);
        badgeIcon2.setLayoutParams(imageParams);

        int heroCointParams =config.screenHeight * 139 / 1280;
        int heroCoinImageHeight=(int) (heroCointParams * 118)/139;
        FrameLayout.LayoutParams heroCoinImageParams = new FrameLayout.LayoutParams(heroCointParams,heroCoinImageHeight,Gravity.RIGHT | Gravity.BOTTOM);
        heroCoinImageParams.rightMargin= config.screenHeight * 152/1280;
        heroCoinImageParams.bottomMargin= config.screenWidth * 16/720;
        luckyCardFrame.setLayoutParams(heroCoinImageParams);
        FrameLayout.LayoutParams claimLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);

        claimLayoutParams.rightMargin = config.screenHeight * 555/1280;
        rateLayout.setLayoutParams(claimLayoutParams);

        int claimIconWidth=config.screenHeight * 111 / 1280;
        int claimIconHeight=(int) (claimIconWidth * 114)/111;
        LinearLayout.LayoutParams claimIconParams = new LinearLayout.LayoutParams(claimIconWidth,claimIconHeight);
        claimIcon.setLayoutParams(claimIconParams);


        FrameLayout.LayoutParams msgLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (config.screenWidth * 125/720), Gravity.TOP);

        msgLayoutParams.topMargin = (int) (config.screenWidth * 125/720);
        maintenanceText.setLayoutParams(msgLayoutParams);

        int heroImageHeight=config.screenHeight * 139 / 1280 * 117 / 139;

        int dialogImageW =config.screenHeight * 160/ 1280;
        int dialogImageH=(int) (dialogImageW * 46)/160;

        FrameLayout.LayoutParams dialogImageParams = new FrameLayout.LayoutParams(
                dialogImageW,
               dialogImageH
        );
        dialogImageParams.gravity=Gravity.BOTTOM | Gravity.CENTER;


        chipsIcon.setLayoutParams(dialogImageParams);



        int cardImage=(int) (config.screenHeight *160 / 1280);
        int cardImage2=(int) (cardImage*132)/160;
        FrameLayout.LayoutParams cardImageParams = new FrameLayout.LayoutParams(
                cardImage,
                cardImage2);

        avatarFrameImage.setLayoutParams(cardImageParams);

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


        config.applyLayout(layoutDialogRoot, ViewGroup.LayoutParams.WRAP_CONTENT, 140, 0, 0, 19, 7);

        // The (int) cast applies to getLevelProgress() alone. The value is then scaled by 120 /
        // 100 with integer division, so a progress of 50 gives a reference offset of 60 and 33
        // gives 39.
        int leftMargin = (int) PreferenceManager.getLevelProgress()*120 / 100;

        FrameLayout.LayoutParams levelTextParams = new FrameLayout.LayoutParams(config.scaleHeightDefault(29), config.scaleHeightDefault(29));
        levelTextParams.leftMargin =  config.scaleHeightDefault(leftMargin);
        buttonReconnect.setLayoutParams(levelTextParams);
        // The concatenation turns the level into a String. A bare int passed to setText would be
        // looked up as a string resource id.
        buttonReconnect.setText(""+PreferenceManager.getLevel());

        // starIcon's own params object is handed to four more views. All five share the size and
        // top margin, and each parent must be a FrameLayout.
        FrameLayout.LayoutParams logoImageParams4 = (FrameLayout.LayoutParams) starIcon.getLayoutParams();
        logoImageParams4.width = logoImageParams4.height = config.scaleHeightDefault(80);
        logoImageParams4.topMargin =  config.scaleHeightDefault(45);

        logoImage.setLayoutParams(logoImageParams4);
        coinImage.setLayoutParams(logoImageParams4);
        cardBackImage.setLayoutParams(logoImageParams4);
        badgeIcon.setLayoutParams(logoImageParams4);

        // One Animation instance drives all the star views. Each blink method clears it from every
        // view before starting it again.
        animDialogIn = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.star_rotate);
        // Counts the calls to layoutViews.
        adShowCount++;
        // Starts the star cycle. Each call begins one more chain of posts that keeps running.
        blinkStarsFirst();
        animateButtons();

        config.applyLayout(buyFrame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 370, 0);
        config.applyLayout(buttonBuy, 132, 170, 0, 0, 0, 0);

        buyFrame.setOnClickListener(this);
        buttonBuy.setOnClickListener(this);
        ((AnimationDrawable) buttonBuy.getBackground())
                .start();
    }

    // Shows the first set of stars, then hands over to the second set after 4.5 seconds.
    private void blinkStarsFirst() {
        // Clearing the shared animation from every star first means the newly shown group restarts
        // it from its start. The hidden group keeps no running animation.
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
        // The first phase shows starIcon, logoImage and cardBackImage and hides badgeIcon and
        // coinImage. blinkStarsSecond shows the opposite group.
        badgeIcon.setVisibility(View.GONE);
        coinImage.setVisibility(View.GONE);
        starIcon.setVisibility(View.VISIBLE);
        logoImage.setVisibility(View.VISIBLE);
        cardBackImage.setVisibility(View.VISIBLE);
        starIcon.startAnimation(animDialogIn);
        logoImage.startAnimation(animDialogIn);
        cardBackImage.startAnimation(animDialogIn);
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The posted Runnable holds a reference to this Activity until it fires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                blinkStarsSecond();
            }
        }, 4500);
    }

    // Shows the second set of stars, then hands back to the first set after 4.5 seconds.
    private void blinkStarsSecond() {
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
        badgeIcon.setVisibility(View.VISIBLE);
        coinImage.setVisibility(View.VISIBLE);
        starIcon.setVisibility(View.GONE);
        logoImage.setVisibility(View.GONE);
        cardBackImage.setVisibility(View.GONE);
        badgeIcon.startAnimation(animDialogIn);
        coinImage.startAnimation(animDialogIn);
        // blinkStarsSecond and blinkStarsFirst post each other every 4.5 seconds. No runnable is
        // ever removed, so the cycle keeps going.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                blinkStarsFirst();
            }
        }, 4500);
    }

    /**
     * The four menu icons share the single animFadeOut instance.
     */
    private void animateButtons() {
        playNowIcon.startAnimation(animFadeOut);
        playOfflineIcon.startAnimation(animFadeOut);
        privateTableIcon.startAnimation(animFadeOut);
        iconE.startAnimation(animFadeOut);
    }

    /**
     * Sets text sizes in raw pixels from config.scaleHeight, so text scales with the screen rather
     * than with the system font-size setting. fontManager must be set before this runs, because
     * every typeface comes from it.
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
        // Centres the level number inside the square reconnect button that layoutViews sizes.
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

}
