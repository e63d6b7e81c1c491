package com.welritia.sueca;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.welritia.cards.GameState;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayingOffline extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static Handler handler;

    FrameLayout tableFrame, boardLayer;
    FrameLayout.LayoutParams avatarParams, bigAvatarParams;
    CircularImageView avatarBottom, topAvatar, leftAvatar, rightAvatar;
    TextView bottomNameLabel, leftUserStarCount, rightScore, bottomScore;
    ImageView emojiSlotB, emojiSlotC, emojiSlotD, bottomFirstTurnIcon,
            emblemK, emblemI, emblemH, bottomTurnArrow;
    TextView enemyPointsLabel;
    TextView statusText;
    ImageView bottomCardOneView, bottomCardThreeView, bottomCard2, topCardView;
    ImageView cardBackView, centerCardA;
    FrameLayout centerPileB;
    ImageView centerPileA, deckView, handIconE;
    TextView labelM, labelN, labelO;
    LinearLayout menuLayoutJ, menuLayoutL, menuLayoutK;
    TranslateAnimation cardSlideX, cardSlideY, moveAnimation,
            bottomSlideAnim;
    Animation fadeInAnimationD;
    Animation cardAnimation;
    ObjectAnimator hukamAnimator;
    TranslateAnimation bottomCardAnim, leftCardAnim, moveToSeat1Anim;
    TranslateAnimation moveToSeat2Anim;
    ImageView dealAnimView;
    int centerPileY;
    int bottomLeftSeatX;
    int dealerSeat;
    int cardMarginY;
    int cardHeight;
    int cardSpacing;
    int handSize;
    ArrayList<String> stringList = new ArrayList<>();
    public String[] botNames = {"Brin Tolvar", "Cade Muro", "Dela Ostin", "Ferro Quill", "Gwen Lattery", "Hollis Brane",
            "Imre Castel", "Jory Wend", "Kessa Morrow", "Lio Pardent", "Mira Solvane", "Noor Feddick"};
    /**
     * Thirteen slots, one per hand position; the other per-card arrays use the same size.
     */
    ImageView[] handCardViews = new ImageView[13];

    int[] hukamIconRes = {R.drawable.hukum_chircut_icon, R.drawable.hukum_fully_icon,
            R.drawable.hukum_heart_icon, R.drawable.hukum_kali_icon};
    String[] hukamCodes = {"S", "F", "L", "K"};

    /**
     * -1 means no card is selected.
     */
    int selectedCardIndex = -1;
    /**
     * Seat numbers run from 1 to 4 and double as one-based indexes into the dealt "card" array.
     */
    int seatLeft = 4;
    boolean flagW = false;
    int seatBottom = 1;
    int seatTop = 3;
    boolean allowInput = true;
    int seatRight = 2;
    boolean awaitingReply = false, awaitingNextRound = false;
    int partnerSeat;
    boolean autoPlay2 = false;
    boolean cardSelectionPending = false;
    /**
     * Semi-transparent grey tint for unplayable cards; clearColor removes the tint.
     */
    int dimColor = Color.argb(150, 77, 77, 77);
    boolean autoPlay = true;
    HashMap<String, String> cardNameMap = new HashMap<String, String>();
    int clearColor = Color.argb(0, 0, 0, 0);
    int cardWidth3;
    int cardsDealtCount = 0;
    boolean animateCards = true;
    int screenWidth;
    AppConfig screenInfo = AppConfig.getInstance();
    int cardsPlayedThisRound = 0;
    ImageView[] leftHandViews = new ImageView[13];
    ImageView[] playedCardViews = new ImageView[13];
    ImageView[] backCardViews = new ImageView[13];
    int currentSeat = 0;
    FontHolder assetLoader;
    TextView[] team1RadioViews = new TextView[4];
    TextView[] team2RadioViews = new TextView[4];
    GameState gameState = new GameState(this);
    Timer exitTimer;
    boolean isDealing = false;
    int currentPosition = 0;
    String currentCard = "";
    String trumpSuit = "N";
    int selectedCardPosition = 0;
    private int dropOffsetV = 0;
    private int dropOffsetW = 0;
    private int dropOffsetX = 0;
    private int dropOffsetY = 0;
    private int cardCountZ = 0;
    private int cardCountA = 0;
    SoundManager exitCallback;
    Timer countdownTimer;
private void findViews() {
        menuLayoutJ = findViewById(R.id.rubber_main_linear);
        menuLayoutK = (LinearLayout) findViewById(R.id.rubber_team1_linear);
        labelM = (TextView) findViewById(R.id.team_one_prog_txt);
        labelO = (TextView) findViewById(R.id.team_one_score);
        enemyPointsLabel = (TextView) findViewById(R.id.team_two_score);

        for (int i = 0; i < team1RadioViews.length; i++) {
            // Ids are looked up by name as radio_team1_1 to radio_team1_4. If the layout lacks
            // one, getIdentifier returns 0 and layoutScores then fails on the null view.
            team1RadioViews[i] = (TextView) findViewById(getResources().getIdentifier(
                    "radio_team1_" + (i + 1), "id", getPackageName()));
        }

        menuLayoutL = (LinearLayout) findViewById(R.id.rubber_team2_linear);
        labelN = (TextView) findViewById(R.id.team_two_prog_txt);

        for (int i = 0; i < team2RadioViews.length; i++) {
            team2RadioViews[i] = (TextView) findViewById(getResources().getIdentifier(
                    "radio_team2_" + (i + 1), "id", getPackageName()));

        }

        // Must run after the lookups above, because it reads all of these fields. It also needs
        // screenInfo and assetLoader.
        layoutScores();
    }

    /**
     * Scales a value designed for a 1280 px wide reference to the real width. For example, 100 on
     * a 1920 px screen gives 150. Multiplying before dividing keeps integer precision.
     */
    private int scaleToScreen(int i) {
        return screenWidth * i / 1280;
    }

    private void layoutScores() {
        int h = screenInfo.screenHeight;
        // h is screenHeight mapped onto a 720-unit scale. For example, screenHeight 1280 gives h =
        // 720, so the 140-unit height stays 140 px.
        h = 720 * h / 1280;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) menuLayoutJ
                .getLayoutParams();
        lp.height = 140 * h / 720;
        lp.width = 255 * screenInfo.screenHeight / 1280;

        if (isCompactLayout())
            lp.topMargin = 97 * h / 720 + handSize;
        else
            lp.topMargin = 97 * h / 720;
        lp.rightMargin = 200 * screenInfo.screenHeight / 1280;
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) menuLayoutK
                .getLayoutParams();
        lp1.height = 70 * h / 720;
        // The team-one params instance is reused for the team-two row, so both share one object
        // and resizing either later resizes both. The same holds for labelN, enemyPointsLabel and
        // the team-two radios below.
        menuLayoutL.setLayoutParams(lp1);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) labelM
                .getLayoutParams();
        lp2.width = 75 * h / 720;
        labelN.setLayoutParams(lp2);
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) labelO
                .getLayoutParams();
        lp3.width = 45 * screenInfo.screenHeight / 1280;
        enemyPointsLabel.setLayoutParams(lp3);
        // Relies on team1RadioViews and team2RadioViews having the same length.
        for (int i = 0; i < team1RadioViews.length; i++) {
            LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) team1RadioViews[i]
                    .getLayoutParams();
            lp4.height = 30 * h / 720;
            lp4.width = 30 * h / 720;
            team2RadioViews[i].setLayoutParams(lp4);
        }
        labelM.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenInfo.scaleHeight(25.0F));
        labelM.setTypeface(assetLoader.typeface);
        labelN.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenInfo.scaleHeight(25.0F));
        labelN.setTypeface(assetLoader.typeface);
        enemyPointsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                screenInfo.scaleHeight(25.0F));
        enemyPointsLabel.setTypeface(assetLoader.typeface);
        labelO.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenInfo.scaleHeight(25.0F));
        labelO.setTypeface(assetLoader.typeface);
    }

    private void handleSeatMessage(String str) {
        // Animations are cleared before hiding, because a view with an attached animation can keep
        // drawing after its visibility changes.
        if (emojiSlotC.getAnimation() != null)
            emojiSlotC.clearAnimation();
        if (emojiSlotB.getAnimation() != null)
            emojiSlotB.clearAnimation();
        if (bottomFirstTurnIcon.getAnimation() != null)
            bottomFirstTurnIcon.clearAnimation();
        if (emojiSlotD.getAnimation() != null)
            emojiSlotD.clearAnimation();

        emojiSlotC.setVisibility(View.INVISIBLE);
        emojiSlotB.setVisibility(View.INVISIBLE);
        bottomFirstTurnIcon.setVisibility(View.INVISIBLE);
        emojiSlotD.setVisibility(View.INVISIBLE);
        try {
            Logger.log(handCardViews[0].getVisibility() == View.VISIBLE ? "MY CARD VISIBLE"
                    : "MY CARD NOT VISIBLE");
            setBottomCardsVisible(false);

            if (exitCallback != null)
                exitCallback.pauseMusic();

            // Expects {"data":{"seat":int}}. If a key is missing, the indicators and bottom cards
            // are already hidden and the music is already paused before the exception is caught.
            JSONObject rootObj = new JSONObject(str);
            JSONObject dataObj = rootObj.getJSONObject("data");
            final int seat = dataObj.getInt("seat");

            // "N" is the value resetRound gives leadSuit, so this branch runs only on the first
            // turn of a trick. It clears the board and records the seat that leads.
            if (gameState.leadSuit.equals("N")) {
                resetBoard();
                cardsPlayedThisRound = seat;
            }
            autoPlay2 = false;
            flagW = false;
            if (seat == seatBottom) {
                // The turn sound plays only when the app is visible and unlocked; otherwise a
                // notification is shown instead.
                if (isAppInForeground() && !isKeyguardLocked())
                    if (exitCallback != null)
                        exitCallback.playUserTurnsCome();
                flagW = true;
                autoPlay2 = true;

                if (isAppInForeground() == false || isKeyguardLocked()) {
                    showNotification("Take your turn...");
                }

                if (PreferenceManager.isVibrateEnabled()) {
                    Logger.log("VIBRATE CHECKING : DO vibrate or not");
                    if (animateCards) {
                        Logger.log("VIBRATE CHECKING : DO vibrate");
                        vibrateDevice(500);
                    }
                }
            }
            showTurnArrow(seat);
            if (seat == seatBottom) {
                Logger.log("YYYYYYYYYYYYYYYY YYYYYYYYYYYYYY111111:: " + gameState.leadSuit);
                for (int i = 0; i < gameState.handCards.size(); i++) {
                    // Index i of handCards drives handCardViews[i], so the hand may never exceed
                    // 13 cards. Cards of the led suit stay untinted. Other cards are dimmed only
                    // while hasTrumpCardOnTable() is true.
                    if (gameState.handCards.get(i).contains(gameState.leadSuit)) {
                        handCardViews[i].setColorFilter(clearColor);
                    } else {
                        if (hasTrumpCardOnTable())
                            handCardViews[i].setColorFilter(dimColor);
                        else
                            handCardViews[i].setColorFilter(clearColor);
                    }
                }

                 Logger.log("www ooooooo : " + gameState.handCards.size());
                if (gameState.handCards.size() == 1) {
                    Logger.log("www ooooooo1 : " + gameState.handCards.size());
                    // Pre-selecting the same index makes onCardTapped take its second-tap branch,
                    // so the last card plays without a tap unless cardSelectionPending is set.
                    selectedCardIndex = gameState.handCards.size() - 1;
                    onCardTapped(gameState.handCards.size() - 1);
                }
                boardLayer.invalidate();
            } else {
                for (int i = 0; i < gameState.handCards.size(); i++) {
                    handCardViews[i].setColorFilter(clearColor);
                }
                if (seat != seatBottom) {
                    // Any seat other than the local player's is played by sendTransferCard after
                    // 2000 ms. The seat is captured as final for the delayed run, and failures are
                    // only logged.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                sendTransferCard(seat);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTurnArrow(int seat) {
        if (emblemH.getAnimation() != null)
            emblemH.clearAnimation();
        if (bottomTurnArrow.getAnimation() != null)
            bottomTurnArrow.clearAnimation();
        if (emblemK.getAnimation() != null)
            emblemK.clearAnimation();
        if (emblemI.getAnimation() != null)
            emblemI.clearAnimation();
        emblemH.setVisibility(View.GONE);
        bottomTurnArrow.setVisibility(View.GONE);
        emblemK.setVisibility(View.GONE);
        emblemI.setVisibility(View.GONE);

        // All avatars and emblems share the avatarParams instance, so every view is reset to it
        // before the active seat gets bigAvatarParams.
        leftAvatar.setLayoutParams(avatarParams);
        avatarBottom.setLayoutParams(avatarParams);
        topAvatar.setLayoutParams(avatarParams);
        rightAvatar.setLayoutParams(avatarParams);
        emblemH.setLayoutParams(avatarParams);
        bottomTurnArrow.setLayoutParams(avatarParams);
        emblemK.setLayoutParams(avatarParams);
        emblemI.setLayoutParams(avatarParams);
        if (seat == seatBottom) {
            avatarBottom.setLayoutParams(bigAvatarParams);
            bottomTurnArrow
                    .setLayoutParams(bigAvatarParams);
            bottomTurnArrow.setVisibility(View.VISIBLE);
            bottomTurnArrow.startAnimation(fadeInAnimationD);
        } else if (seat == seatLeft) {
            topAvatar.setLayoutParams(bigAvatarParams);
            emblemK.setLayoutParams(bigAvatarParams);
            emblemK.setVisibility(View.VISIBLE);
            emblemK.startAnimation(fadeInAnimationD);

        } else if (seat == seatTop) {
            leftAvatar.setLayoutParams(bigAvatarParams);
            emblemH.setLayoutParams(bigAvatarParams);
            emblemH.setVisibility(View.VISIBLE);
            emblemH.startAnimation(fadeInAnimationD);

        } else if (seat == seatRight) {
            rightAvatar.setLayoutParams(bigAvatarParams);
            emblemI.setLayoutParams(bigAvatarParams);
            emblemI.setVisibility(View.VISIBLE);
            emblemI.startAnimation(fadeInAnimationD);
        } else {
            if (exitTimer != null) {
                exitTimer.cancel();
                exitTimer = null;
            }
            Logger.log("wwww RESET DATA : : ");
            if (emblemH.getAnimation() != null)
                emblemH.clearAnimation();
            if (bottomTurnArrow.getAnimation() != null)
                bottomTurnArrow.clearAnimation();
            if (emblemK.getAnimation() != null)
                emblemK.clearAnimation();
            if (emblemI.getAnimation() != null)
                emblemI.clearAnimation();
            emblemH.setVisibility(View.GONE);
            bottomTurnArrow.setVisibility(View.GONE);
            emblemK.setVisibility(View.GONE);
            emblemI.setVisibility(View.GONE);
        }
    }

    private void handleHukamMessage(String str) {
        // Set before parsing, so it stays true even if the message is malformed.
        awaitingReply = true;
        setBottomCardsVisible(false);
        try {
            JSONObject obj1 = new JSONObject(str);
            JSONObject obj2 = obj1.getJSONObject("data");
            String type = trumpSuit = obj2.getString("hukam");

            // hukamCodes and hukamIconRes are matched by index, so both arrays must keep the same
            // order and length. An unknown code still sets trumpSuit but leaves the previous
            // icons.
            for (int i = 0; i < hukamCodes.length; i++) {
                if (type.equals(hukamCodes[i])) {
                    handIconE.setImageResource(hukamIconRes[i]);
                    centerPileA.setImageResource(hukamIconRes[i]);
                }
            }

            centerPileB.setVisibility(View.GONE);
            if (currentSeat == seatLeft) {
                dealAnimView.setVisibility(View.VISIBLE);
                dealAnimView.startAnimation(cardSlideX);
            } else if (currentSeat == seatRight) {
                dealAnimView.setVisibility(View.VISIBLE);
                dealAnimView.startAnimation(moveAnimation);
            } else if (currentSeat == seatBottom) {
                dealAnimView.setVisibility(View.VISIBLE);
                dealAnimView.startAnimation(bottomSlideAnim);
            } else if (currentSeat == seatTop) {
                dealAnimView.setVisibility(View.VISIBLE);
                dealAnimView.startAnimation(cardSlideY);
            }

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (dealAnimView.getAnimation() != null)
                        dealAnimView.clearAnimation();
                    dealAnimView.setVisibility(View.GONE);

                    // Sized from screen height against a 1280 reference, keeping a 370:110 ratio.
                    // For example, screenHeight 1280 gives 370 x 110 px, and 1920 gives 555 x 165.
                    int cardWidth = 370 * screenInfo.screenHeight / 1280;
                    int cardHeight = 110 * cardWidth / 370;

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            cardWidth, cardHeight);

                    dealAnimView.setLayoutParams(lp);

                    ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 0, 1,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnim.setDuration(500);
                    scaleAnim.setFillAfter(false);
                    centerPileB.setVisibility(View.VISIBLE);
                    centerPileB.startAnimation(scaleAnim);

                }
            }, 1000);

            // Together with the 1000 ms and 2000 ms posts this forms one timeline: the trump pile
            // pops in at 1000 ms for 500 ms, slides toward the deck from 1500 ms for 500 ms, and
            // is hidden at 2000 ms when the deck appears. Changing one delay or duration means
            // shifting the others.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // runOnUiThread keeps the view changes on the UI thread even when this
                    // Handler's looper is not the main one.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The offsets are measured when this runs, not when the message
                            // arrives, so they use the pile's position after its scale-in. The
                            // animation moves the pile from its own place toward deckView.
                            float fromXDelta = getAbsoluteLeft(deckView)
                                    - getAbsoluteLeft(centerPileB);
                            float fromYDelta = getAbsoluteTop(deckView)
                                    - getAbsoluteTop(centerPileB);

                            TranslateAnimation moveAnimation = new TranslateAnimation(
                                    0, fromXDelta, 0, fromYDelta);
                            moveAnimation.setDuration(500);
                            // Without fill-after the pile snaps back to its layout position when
                            // the slide ends, which is why the 2000 ms step hides it.
                            moveAnimation.setFillAfter(false);
                            if (centerPileB.getAnimation() != null)
                                centerPileB.clearAnimation();
                            if (dealAnimView.getAnimation() != null)
                                dealAnimView.clearAnimation();
                            centerPileB.startAnimation(moveAnimation);
                        }
                    });

                }
            }, 1500);

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            hukamAnimator.start();
                            deckView.setVisibility(View.VISIBLE);
                            handIconE.setVisibility(View.VISIBLE);
                            if (centerPileB.getAnimation() != null)
                                centerPileB.clearAnimation();
                            if (dealAnimView.getAnimation() != null)
                                dealAnimView.clearAnimation();
                            centerPileB.setVisibility(View.GONE);
                        }
                    });

                }
            }, 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the sound plays even when parsing failed.
        if ((isAppInForeground() && !isKeyguardLocked())) {

            if (exitCallback != null)
                exitCallback.playHukumOpen();
        }
    }

    // The chip check has no effect; the compact layout is never used.
    private boolean isCompactLayout() {
        if (screenInfo.maxChips == 1) {
        }
        return false;
    }

    private void resetRound() {

        labelO.setText("0");
        enemyPointsLabel.setText("0");
        gameState.playedCards.clear();
        dropOffsetW = 0;
        dropOffsetV = 0;
        dropOffsetX = 0;
        dropOffsetY = 0;
        cardCountZ = 0;
        cardCountA = 0;
        bottomScore.setText("0");
        leftUserStarCount.setText("0");
        rightScore.setText("0");
        bottomNameLabel.setText("0");
        screenInfo.vibrationEnabled = false;
        boardLayer.setVisibility(View.GONE);
        autoPlay2 = false;
        if (centerCardA.getAnimation() != null)
            centerCardA.clearAnimation();
        if (cardBackView.getAnimation() != null)
            cardBackView.clearAnimation();
        centerCardA.setVisibility(View.GONE);
        cardBackView.setVisibility(View.GONE);
        cardsDealtCount = 0;
        // -1 marks no selected position, and "N" marks no lead suit and no trump, matching the
        // checks made elsewhere.
        selectedCardPosition = -1;
        handIconE.setVisibility(View.GONE);
        deckView.setVisibility(View.INVISIBLE);
        gameState.handCards.clear();
        gameState.leadSuit = "N";
        currentCard = "";
        trumpSuit = "N";
        currentPosition = 0;
        showTurnIndicator(currentPosition);
        awaitingNextRound = false;
        isDealing = false;
        // Nulled after cancel so the null check here does not cancel the same timer twice.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // Assumes all three 13-slot arrays are fully populated; a null entry would throw here.
        for (int i = 0; i < playedCardViews.length; i++) {
            playedCardViews[i].setVisibility(View.GONE);
            leftHandViews[i].setVisibility(View.GONE);
            backCardViews[i].setVisibility(View.GONE);
        }
    }

    private void onCardTapped(final int pos) {

        // Selection takes two taps: the first tap on a card selects it, and a second tap on the
        // same card plays it unless cardSelectionPending is set. allowInput is cleared before the
        // transfer so no further tap is taken during it.
        if (selectedCardIndex == pos) {
            if (!cardSelectionPending) {
                allowInput = false;
                autoPlay = true;
                autoPlay2 = false;
                transferCard(pos);
            }
        } else {
            cardSelectionPending = false;
            selectedCardIndex = pos;
            updateCardViews(pos);
        }

    }

    private void handleDealMessage(String str) {
        boardLayer.setVisibility(View.VISIBLE);
        String cardOne, cardTwo, leftCard, rightCard;
        try {
            JSONObject rootObject = new JSONObject(str);
            JSONObject dataObject = rootObject.getJSONObject("data");
            currentSeat = dataObject.getInt("W");

            JSONArray cardsArray = dataObject.getJSONArray("card");
            // The "card" array is indexed by seat minus one, so seats 1 to 4 read positions 0 to
            // 3, and the array needs at least four entries. "W" is the seat that takes the first
            // turn.
            cardOne = cardsArray.getString(seatBottom - 1);
            leftCard = cardsArray.getString(seatLeft - 1);
            cardTwo = cardsArray.getString(seatTop - 1);
            rightCard = cardsArray.getString(seatRight - 1);

            setBottomCardsVisible(true);
            // A card string found in no cardIdentifiers entry leaves that view's previous
            // background in place.
            for (int i = 0; i < cardIdentifiers.length; i++) {
                if (cardOne.equals(cardIdentifiers[i]))
                    bottomCardOneView.setBackgroundResource(cardImageIds[i]);
                if (leftCard.equals(cardIdentifiers[i]))
                    bottomCardThreeView.setBackgroundResource(cardImageIds[i]);
                if (cardTwo.equals(cardIdentifiers[i]))
                    topCardView.setBackgroundResource(cardImageIds[i]);
                if (rightCard.equals(cardIdentifiers[i]))
                    bottomCard2.setBackgroundResource(cardImageIds[i]);
            }
            topCardView.startAnimation(moveToSeat1Anim);
            bottomCardThreeView.startAnimation(moveToSeat2Anim);
            bottomCard2.startAnimation(bottomCardAnim);
            bottomCardOneView.startAnimation(leftCardAnim);
            Logger.log("wwwwww Turn Animation");
            // Attaching the listener right after startAnimation still catches the start, because a
            // view animation begins on the next drawn frame.
            moveToSeat1Anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    Logger.log("wwwwww Turn Animation top");
                    if (topCardView.getVisibility() == View.VISIBLE)
                        Logger.log("wwwwww Turn Animation top 1 ");
                    else if (topCardView.getVisibility() == View.INVISIBLE)
                        Logger.log("wwwwww Turn Animation top 2 ");
                    else if (topCardView.getVisibility() == View.GONE)
                        Logger.log("wwwwww Turn Animation top 3 ");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });

            // After 1000 ms the four shown cards are hidden and the first-turn seat is announced.
            // If a name key is missing from cardNameMap, the text begins with "null".
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    statusText.setVisibility(View.VISIBLE);
                    setBottomCardsVisible(false);
                    if (currentSeat == seatLeft) {

                        statusText.setText(cardNameMap.get("left_user_name")
                                + " will take first turn.");
                        emojiSlotB.setVisibility(View.VISIBLE);
                        emojiSlotB.startAnimation(cardAnimation);
                    } else if (currentSeat == seatRight) {

                        statusText.setText(cardNameMap.get("right_user_name")
                                + " will take first turn.");
                        emojiSlotD.startAnimation(cardAnimation);
                    } else if (currentSeat == seatBottom) {
                        statusText.setText(cardNameMap.get("bottom_user_name")
                                + " will take first turn.");
                        bottomFirstTurnIcon.startAnimation(cardAnimation);
                    } else if (currentSeat == seatTop) {

                        statusText.setText(cardNameMap.get("top_user_name")
                                + " will take first turn.");
                        emojiSlotC.startAnimation(cardAnimation);
                    }

                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
