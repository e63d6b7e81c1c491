package com.welritia.sueca;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.cards.GameState;
import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.utils.CircularImageView;
import com.utils.FlipImageView;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.ArrayList;
import org.json.JSONObject;

public class PlayingOffline extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    // layout sizes
    int centerX, centerY, cardWidth, cardHeight, leftCardWidth, leftCardHeight, cardWidth2, cardHeight2, cardWidth3, cardHeight3,
            rightCardTop, bottomCardHeight, cardMarginY, bottomCardY, baseHeight;

    // playing cards
    ImageView topCard, rightCard, leftCard, bottomCard, centerCardA, cardBackView, centerPile, bottomRightCardView, bottomLeftCardView;
    ImageView topCardTurn, bottomCardThreeView, bottomCard2, bottomCardOneView;

    // frames
    FrameLayout cardsContainer, mainFrame, boardLayer;
    FrameLayout bottomLeftPanel, bottomSlot, bottomCenterPanel, rightSlot;

    // user
    CircularImageView avatarBottom, leftAvatar, topAvatar, rightAvatar;
    TextView bottomNameText, bottomTitleText, leftNameText, nameLabelG;
    ImageView bottomTurnArrow, emblemH, emblemK, emblemI;
    TextView bottomUserDealer, infoLabelN, infoLabelM, infoLabelO;
    ImageView avatarFrameA, avatarFrameB, avatarFrameC, avatarFrameD;
    ImageView bottomFirstTurnIcon, emojiSlotB, emojiSlotC, emojiSlotD;
    TextView bottomScore, rightScore, leftUserStarCount, bottomNameLabel;

    ImageView avatarMine, deckView, handIconE;
    ObjectAnimator hukamAnimator;
    LinearLayout messageLayout;
    TextView statusText;
    Button continueButton;

    // back menu
    FrameLayout backMenuFrame;
    ImageView cardSlotL, actionIconA, aceBadge, actionIconC, actionIconD, cardSlotQ, actionIconE, cardSlotS;
    TextView exitLabel, leftScoreText, scoreLabelV, helpText, helpLabel, nameLabelA, bottomScoreText;
    CheckBox soundCheckBox, vibrateCheckBox;

    Animation fadeInAnimationB, fadeInAnimationC, fadeInAnimationD, profileScaleAnimation, exitAnimation, cardAnimation, buttonClickAnimation;

    // winner
    FrameLayout dialogFrame;
    TextView winnerText;
    ImageView dealAnimView;

    LinearLayout handLayoutB, handLayoutC, handLayoutD;
    LinearLayout teamLayoutQ, teamLayoutR;
    FrameLayout centerPileB;
    ImageView centerPileA;

    ImageView cornerViewA, cornerViewB, cornerViewC, frameViewA, frameViewB, frameViewC;

    c_2 options;
    SoundManager exitCallback;
    private TextView addedChipsText;
    FlipImageView flipCard;

    //cards
    ArrayList<String> cardList = new ArrayList<>();
    public String[] playerNames = {"Orla Fenwick", "Bram Tolliver", "Cressa Lume", "Dorian Vale", "Elsie Marrow", "Fenn Ashcombe",
            "Galen Rook", "Hollis Prane", "Ivy Castell", "Juno Westerly", "Kit Farrow", "Lark Denholm"};
    ImageView[] handCardViews = new ImageView[13];
    ImageView[] lineViews = new ImageView[8];

    boolean autoPlay = true;
    boolean allowInput = true;
    boolean cardSelectionPending = false;

    // seats, in turn order
    int seatBottom = 1;
    int seatRight = 2;
    int seatTop = 3;
    int seatLeft = 4;

    // last card played by each seat
    String bottomCardName = "";
    String lastSuit = "";
    String leftPlayedCards = "";
    String leadSuit = "";

    GameState gameState = new GameState(this);

    // init views
    private void initViews() {

        findViews();

        // corner And Frame Views
        cornerViewA = (ImageView) findViewById(R.id.line1);
        cornerViewB = (ImageView) findViewById(R.id.line2);
        cornerViewC = (ImageView) findViewById(R.id.line3);
        frameViewA = (ImageView) findViewById(R.id.line4);
        frameViewB = (ImageView) findViewById(R.id.line5);
        frameViewC = (ImageView) findViewById(R.id.line6);

        cardsContainer = (FrameLayout) findViewById(R.id.middle_card_frame);
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        boardLayer = (FrameLayout) findViewById(R.id.playing_frame);

        // playing time
        topCard = (ImageView) findViewById(R.id.top_card);
        rightCard = (ImageView) findViewById(R.id.right_card);
        leftCard = (ImageView) findViewById(R.id.left_card);
        bottomCard = (ImageView) findViewById(R.id.bottom_card);

        centerCardA = (ImageView) findViewById(R.id.middle_card);
        cardBackView = (ImageView) findViewById(R.id.middle_card2);
        centerPile = (ImageView) findViewById(R.id.top_card_top);

        bottomRightCardView = (ImageView) findViewById(R.id.right_card_right);
        bottomLeftCardView = (ImageView) findViewById(R.id.left_card_left);

        topCardTurn = (ImageView) findViewById(R.id.top_card_turn);
        bottomCardThreeView = (ImageView) findViewById(R.id.left_card_turn);
        bottomCard2 = (ImageView) findViewById(R.id.right_card_turn);
        bottomCardOneView = (ImageView) findViewById(R.id.bottom_card_turn);

        // flip card
        flipCard = (FlipImageView) findViewById(R.id.flip_imageview);
        // The flip turns only around Y in 400 ms and starts hidden.
        flipCard.setDuration(400);
        flipCard.setRotationYEnabled(true);
        flipCard.setRotationXEnabled(false);
        flipCard.setRotationZEnabled(false);
        flipCard.setVisibility(View.GONE);

        // added chips
        addedChipsText = (TextView) findViewById(R.id.added_chips);
        addedChipsText.setVisibility(View.GONE);

        // middle cards
        centerCardA.setVisibility(View.GONE);
        cardBackView.setVisibility(View.GONE);

        setBottomCardsVisible(false);

        // my hand cards
        for (int i = 0; i < handCardViews.length; i++) {
            handCardViews[i] = (ImageView) findViewById(getResources()
                    .getIdentifier("my_card_" + (i + 1), "id", getPackageName()));
        }

        // seat views
        bottomLeftPanel = (FrameLayout) findViewById(R.id.bottom_user_frame);
        avatarBottom = (CircularImageView) findViewById(R.id.bottom_user_image);
        bottomNameText = (TextView) findViewById(R.id.bottom_user_name);
        bottomTurnArrow = (ImageView) findViewById(R.id.bottom_user_progress_ring);
        bottomUserDealer = (TextView) findViewById(R.id.bottom_user_dealer);
        avatarFrameA = (ImageView) findViewById(R.id.bottom_user_boot_amount);
        bottomFirstTurnIcon = (ImageView) findViewById(R.id.winner_anim_bottom);
        bottomScore = (TextView) findViewById(R.id.bottom_user_star_count);
        bottomSlot = (FrameLayout) findViewById(R.id.top_user_frame);
        leftAvatar = (CircularImageView) findViewById(R.id.top_user_image);
        bottomTitleText = (TextView) findViewById(R.id.top_user_name);
        emblemH = (ImageView) findViewById(R.id.top_user_progress_ring);
        infoLabelN = (TextView) findViewById(R.id.top_user_dealer);
        avatarFrameB = (ImageView) findViewById(R.id.top_user_boot_amount);
        emojiSlotB = (ImageView) findViewById(R.id.winner_anim_top);
        rightScore = (TextView) findViewById(R.id.top_user_star_count);
        bottomCenterPanel = (FrameLayout) findViewById(R.id.left_user_frame);
        topAvatar = (CircularImageView) findViewById(R.id.left_user_image);
        leftNameText = (TextView) findViewById(R.id.left_user_name);
        emblemK = (ImageView) findViewById(R.id.left_user_progress_ring);
        infoLabelM = (TextView) findViewById(R.id.left_user_dealer);
        avatarFrameC = (ImageView) findViewById(R.id.left_user_boot_amount);
        emojiSlotC = (ImageView) findViewById(R.id.winner_anim_left);
        leftUserStarCount = (TextView) findViewById(R.id.left_user_star_count);
        rightSlot = (FrameLayout) findViewById(R.id.right_user_frame);
        rightAvatar = (CircularImageView) findViewById(R.id.right_user_image);
        nameLabelG = (TextView) findViewById(R.id.right_user_name);
        emblemI = (ImageView) findViewById(R.id.right_user_progress_ring);
        infoLabelO = (TextView) findViewById(R.id.right_user_dealer);
        avatarFrameD = (ImageView) findViewById(R.id.right_user_boot_amount);
        emojiSlotD = (ImageView) findViewById(R.id.winner_anim_right);
        bottomNameLabel = (TextView) findViewById(R.id.right_user_star_count);

        bottomLeftPanel.setVisibility(View.VISIBLE);
        bottomSlot.setVisibility(View.VISIBLE);
        bottomCenterPanel.setVisibility(View.VISIBLE);
        rightSlot.setVisibility(View.VISIBLE);

        bottomFirstTurnIcon.setVisibility(View.INVISIBLE);
        emojiSlotB.setVisibility(View.INVISIBLE);
        emojiSlotC.setVisibility(View.INVISIBLE);
        emojiSlotD.setVisibility(View.INVISIBLE);
        bottomUserDealer.setVisibility(View.GONE);
        infoLabelN.setVisibility(View.GONE);
        infoLabelM.setVisibility(View.GONE);
        infoLabelO.setVisibility(View.GONE);

        // Linear layout for card Images
        handLayoutC = (LinearLayout) findViewById(R.id.left_user_card_linear);
        handLayoutB = (LinearLayout) findViewById(R.id.top_user_card_linear);
        handLayoutD = (LinearLayout) findViewById(R.id.right_user_card_linear);

        // trump declaration
        centerPileB = (FrameLayout) findViewById(R.id.hukam_middle_back);
        centerPileA = (ImageView) findViewById(R.id.hukum_middle_icon);

        // winnerFrame
        dialogFrame = (FrameLayout) findViewById(R.id.winner_frame);
        winnerText = (TextView) findViewById(R.id.winner_text);
        dialogFrame.setVisibility(View.INVISIBLE);

        dealAnimView = (ImageView) findViewById(R.id.rung_declared_image);
        dealAnimView.setVisibility(View.INVISIBLE);

        avatarMine = (ImageView) findViewById(R.id.back_btn);

        deckView = (ImageView) findViewById(R.id.hukum_back);
        handIconE = (ImageView) findViewById(R.id.hukum_icon);

        teamLayoutQ = (LinearLayout) findViewById(R.id.top_menu_left);
        teamLayoutR = (LinearLayout) findViewById(R.id.top_menu_right);

        handIconE.setVisibility(View.GONE);

        messageLayout = (LinearLayout) findViewById(R.id.message_linear);
        statusText = (TextView) findViewById(R.id.message_text);
        statusText.setVisibility(View.INVISIBLE);
        Logger.log("_NEW_ROUND_MESSAGE : 785");
        continueButton = (Button) findViewById(R.id.tutorial_next);

        backMenuFrame = (FrameLayout) findViewById(R.id.back_menu_frame);
        cardSlotL = (ImageView) findViewById(R.id.close_menu);
        actionIconA = (ImageView) findViewById(R.id.exit_icon);
        exitLabel = (TextView) findViewById(R.id.exit_text);
        aceBadge = (ImageView) findViewById(R.id.switch_icon);
        leftScoreText = (TextView) findViewById(R.id.switch_text);
        actionIconC = (ImageView) findViewById(R.id.table_info_iocn);
        scoreLabelV = (TextView) findViewById(R.id.table_info_text);
        actionIconD = (ImageView) findViewById(R.id.help_icon);
        helpText = (TextView) findViewById(R.id.help_text);
        cardSlotQ = (ImageView) findViewById(R.id.help_arrow);
        actionIconE = (ImageView) findViewById(R.id.setting_icon);
        helpLabel = (TextView) findViewById(R.id.setting_text);
        cardSlotS = (ImageView) findViewById(R.id.setting_arrow);
        nameLabelA = (TextView) findViewById(R.id.sound_text);
        soundCheckBox = (CheckBox) findViewById(R.id.sound_check);
        bottomScoreText = (TextView) findViewById(R.id.vibrate_text);
        vibrateCheckBox = (CheckBox) findViewById(R.id.vibrate_check);

        cardSlotQ.setVisibility(View.GONE);

        // avatar image options
        options = new c_2.a_2().c(R.drawable.user_default)
                .d(R.drawable.user_default).b(R.drawable.user_default).a(true).a();

        // lineViews are found the same way, from line1 to line8. The array length must match the
        // number of ids in the layout.
        for (int i = 0; i < lineViews.length; i++) {
            lineViews[i] = (ImageView) findViewById(getResources().getIdentifier("line" + (i + 1),
                    "id", getPackageName()));
        }

        backMenuFrame.setVisibility(View.GONE);

        // Animation
        fadeInAnimationB = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        fadeInAnimationC = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
        fadeInAnimationD = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.profile_progress_ring_scale);
        fadeInAnimationD.setRepeatCount(1);
        fadeInAnimationD.setRepeatCount(Animation.INFINITE);
        profileScaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.profile_scale);
        exitAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.card_hukam_rotate);
        cardAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.winner_user_animation);
        buttonClickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
        // One full turn every 3.6 s at constant speed, repeating without end. The animator is only
        // built here, not started.
        hukamAnimator = ObjectAnimator.ofFloat(handIconE, "rotationY", 0.0f, 360f);
        hukamAnimator.setDuration(3600);
        hukamAnimator.setRepeatCount(Animation.INFINITE);
        hukamAnimator.setInterpolator(new LinearInterpolator());

        // Text sizes and layout run only after every view above has been found.
        applyTextSizes();
        layoutViews();

        bottomTitleText.setText("Invite");
        nameLabelG.setText("Invite");
        leftNameText.setText("Invite");

        avatarFrameA.setVisibility(View.INVISIBLE);
        avatarFrameB.setVisibility(View.INVISIBLE);
        avatarFrameC.setVisibility(View.INVISIBLE);
        avatarFrameD.setVisibility(View.INVISIBLE);
        boardLayer.setVisibility(View.GONE);

        avatarMine.setOnClickListener(this);
        cardSlotL.setOnClickListener(this);
        actionIconA.setOnClickListener(this);
        exitLabel.setOnClickListener(this);
        aceBadge.setOnClickListener(this);
        leftScoreText.setOnClickListener(this);
        actionIconC.setOnClickListener(this);
        scoreLabelV.setOnClickListener(this);
        helpText.setOnClickListener(this);
        // The listener is attached before the saved settings are applied. onCheckedChanged
        // therefore fires for any box whose stored value differs from its layout state.
        soundCheckBox.setOnCheckedChangeListener(this);
        vibrateCheckBox.setOnCheckedChangeListener(this);
        vibrateCheckBox.setChecked(PreferenceManager.isVibrateEnabled());
        soundCheckBox.setChecked(PreferenceManager.isSoundEnabled());
        vibrateCheckBox.setChecked(PreferenceManager.isVibrateEnabled());
        soundCheckBox.setChecked(PreferenceManager.isSoundEnabled());
        actionIconD.setOnClickListener(this);
        cardSlotQ.setOnClickListener(this);
        actionIconE.setOnClickListener(this);
        helpLabel.setOnClickListener(this);
        cardSlotS.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        // Every hand view shares one listener, which must tell the cards apart by the clicked
        // view.
        for (int i = 0; i < handCardViews.length; i++) {
            handCardViews[i].setOnClickListener(cardClickListener);
        }

        leftAvatar.setImageResource(R.drawable.invite_play);
        topAvatar.setImageResource(R.drawable.invite_play);
        rightAvatar.setImageResource(R.drawable.invite_play);
        d_2.a().a(PreferenceManager.getUserPicture(), avatarBottom);

        // resetRound runs last, after every view, animation and listener above is in place.
        resetRound();
    }

    /**
     * Picks the card for a seat, notes suits that seat cannot follow, and wraps the move in the
     * same "TOC" envelope that receiveTransferCard parses. It then hands the move straight to it,
     * so the offline game runs through one path.
     */
    private void sendTransferCard(int seat) {
        try {
            JSONObject data = new JSONObject();
            data.put("seat", seat);

            String card = gameState.cardSelector.selectCard(seat);
            // A suit is recorded as missing only when the seat played trump instead of following.
            // A discard of another non-trump suit records nothing.
            if (!gameState.currentSuit.equals(getCardSuit(card))) {
                if (getCardSuit(card).equals(gameState.trumpSuit)) {
                    if (seat == seatBottom) {
                        recordCardSuit(gameState.bottomMissingSuits, gameState.currentSuit);
                    } else if (seat == seatLeft) {
                        recordCardSuit(gameState.leftMissingSuits, gameState.currentSuit);
                    } else if (seat == seatRight) {
                        recordCardSuit(gameState.rightMissingSuits, gameState.currentSuit);
                    } else if (seat == seatTop) {
                        recordCardSuit(gameState.topMissingSuits, gameState.currentSuit);
                    }
                }
            }

            data.put("card", card);

            // "N" means no suit has been led yet in this trick.
            if (gameState.currentSuit.equals("N")) {
                // With an empty trick, this card leads and its own suit becomes cs. If trickCards
                // is null, neither branch puts cs. receiveTransferCard's getString("cs") then
                // throws, and its catch drops the move.
                if (gameState.trickCards != null && gameState.trickCards.size() == 0) {
                    data.put("cs", getCardSuit(card));
                } else if (gameState.trickCards != null && gameState.trickCards.size() >= 1) {
                    data.put("cs", gameState.trickCards.get(0));
                }
            } else {
                data.put("cs", gameState.currentSuit);
            }

            JSONObject json = new JSONObject();
            json.put("data", data);
            json.put("en", "TOC");
            Logger.log("WWWWWWWWWWWW SEND TRANSFER CARD::: " + json.toString());
            receiveTransferCard(json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one played card: animates it for its seat, adds it to the trick, then after one
     * second either closes the trick or passes the turn on.
     */
    private void receiveTransferCard(String data) {
        try {
            // A lead suit of "N" marks the first card of a new trick, so the board is cleared
            // before this card is shown.
            if (gameState.currentSuit.equals("N")) {
                resetBoard();
            }

            if (exitCallback != null) {
                exitCallback.pauseMusic();
            }

            JSONObject json = new JSONObject(data).getJSONObject("data");
            final int seat = json.getInt("seat");
            String card = json.getString("card");
            // cs overwrites currentSuit before the seat is handled, so every later card in the
            // trick is checked against it.
            gameState.currentSuit = json.getString("cs");

            if (seat == seatBottom) {
                Logger.log("wwww TransferCard:: " + data);
                // While cardSelectionPending is set, a further bottom card is neither animated nor
                // added to the trick. Nothing in this method clears the flag.
                if (!cardSelectionPending) {
                    Logger.log("wwww TransferCard:: 1");
                    cardSelectionPending = true;
                    autoPlay = true;
                    allowInput = false;

                    animateCardPlay(card);
                    bottomCardName = card;

                    gameState.trickCards.add(card);
                }

            } else if (seat == seatLeft) {
                animateTopPlay(card);
                lastSuit = card;
                gameState.trickCards.add(card);

            } else if (seat == seatRight) {
                animateRightPlay(card);
                leadSuit = card;
                gameState.trickCards.add(card);

            } else if (seat == seatTop) {
                animateLeftPlay(card);
                leftPlayedCards = card;
                gameState.trickCards.add(card);
            }

            // The throw sound plays only when the app is in the foreground and the screen is
            // unlocked.
            if (isAppInForeground()) {
                if (!isKeyguardLocked()) {
                    if (exitCallback != null) {
                        exitCallback.playThrowCard();
                    }
                }
            }

            gameState.playedCards.add(card);

            // "N" stands for no card. No delayed step is posted, so the turn does not advance from
            // here.
            if (!card.equals("N")) {
                // after a short pause, close the trick or pass the turn to the next seat
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // On a complete trick the winner becomes trickLeader, so the next
                            // trick starts from that seat and findWinningSeat maps indexes from
                            // it.
                            if (isTrickComplete()) {
                                showTurnArrow(0);
                                int winnerSeat = getTrumpIndex();
                                Logger.log("WWWWWWWWW WINNER USER:: " + winnerSeat);

                                // The winner message is skipped when the activity is finishing,
                                // but trickLeader and trickFinished are still updated.
                                if (!isFinishing()) {
                                    sendRoundWinner(winnerSeat);
                                }

                                gameState.trickLeader = winnerSeat;
                                gameState.trickFinished = true;
                                return;
                            }

                            if (isFinishing()) {
                                return;
                            }

                            // Turn order is bottom, right, top, left and back to bottom. This
                            // matches the seat numbers 1 to 4.
                            if (seat == seatBottom) {
                                sendPlayingTurn(seatRight);
                                return;
                            }

                            if (seat == seatRight) {
                                sendPlayingTurn(seatTop);
                                return;
                            }

                            if (seat == seatTop) {
                                sendPlayingTurn(seatLeft);
                                return;
                            }

                            if (seat == seatLeft) {
                                sendPlayingTurn(seatBottom);
                                return;
                            }

                            return;

                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }, 1000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales a size laid out for a 720 px tall reference to the real baseHeight. For example, with
     * baseHeight 1080, 100 becomes 100 * 1080 / 720 = 150. Multiplying first keeps the integer
     * division from losing the fraction too early.
     */
    private int scaleHeight(int value) {
        return value * baseHeight / 720;
    }

    // returns the seat that played the highest ranked card of the given suit in the current trick
    private int findWinningSeat(String suit) {
        ArrayList<String> cards = new ArrayList<>();

        for (int i = 0; i < gameState.trickCards.size(); i++) {
            if (gameState.trickCards.get(i).contains(suit)) {
                cards.add(gameState.trickCards.get(i));
            }
        }

        // "N" stays the winner when no trick card holds the suit. No index then matches it, and
        // the method falls through to return 1.
        String winnerCard = "N";
        forLoop:
        for (int i = 0; i < gameState.rankOrder.length; i++) {
            for (int j = 0; j < cards.size(); j++) {
                if (parseCardRank(cards.get(j)) == gameState.rankOrder[i]) {
                    winnerCard = cards.get(j);
                    break forLoop;
                }
            }
        }
        Logger.log("WWWWWW WINNING CARD:: " + winnerCard);

        // trickCards holds cards in play order starting at trickLeader, following the chain
        // bottom, right, top, left. With leader right, index 0 is right, 1 top, 2 left and 3
        // bottom. Changing the turn chain in receiveTransferCard would break this mapping.
        if (gameState.trickLeader == seatBottom) {
            // This needs exactly four cards in the trick. With fewer, get(3) throws
            // IndexOutOfBoundsException before any seat is returned.
            if (gameState.trickCards.get(3).equals(winnerCard)) {
                return seatLeft;
            } else if (gameState.trickCards.get(2).equals(winnerCard)) {
                return seatTop;
            } else if (gameState.trickCards.get(1).equals(winnerCard)) {
                return seatRight;
            } else if (gameState.trickCards.get(0).equals(winnerCard)) {
                return seatBottom;
            }

        } else if (gameState.trickLeader == seatLeft) {
            if (gameState.trickCards.get(3).equals(winnerCard)) {
                return seatTop;
            } else if (gameState.trickCards.get(2).equals(winnerCard)) {
                return seatRight;
            } else if (gameState.trickCards.get(1).equals(winnerCard)) {
                return seatBottom;
            } else if (gameState.trickCards.get(0).equals(winnerCard)) {
                return seatLeft;
            }

        } else if (gameState.trickLeader == seatTop) {
            if (gameState.trickCards.get(3).equals(winnerCard)) {
                return seatRight;
            } else if (gameState.trickCards.get(2).equals(winnerCard)) {
                return seatBottom;
            } else if (gameState.trickCards.get(1).equals(winnerCard)) {
                return seatLeft;
            } else if (gameState.trickCards.get(0).equals(winnerCard)) {
                return seatTop;
            }

        } else if (gameState.trickLeader == seatRight) {
            if (gameState.trickCards.get(3).equals(winnerCard)) {
                return seatBottom;
            } else if (gameState.trickCards.get(2).equals(winnerCard)) {
                return seatLeft;
            } else if (gameState.trickCards.get(1).equals(winnerCard)) {
                return seatTop;
            } else if (gameState.trickCards.get(0).equals(winnerCard)) {
                return seatRight;
            }
        }
        // This is reached when trickLeader is not 1 to 4 or no card matched. Both cases report
        // seatBottom as winner.
        return 1;
    }
}
