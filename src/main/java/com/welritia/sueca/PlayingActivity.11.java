package com.welritia.sueca;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.CircularProgress;
import com.utils.FlipImageView;
import com.utils.FontHolder;
import com.utils.Logger;

/**
 * Table screen for a Sueca game. Horizontal sizes and offsets mostly scale by
 * gameState.screenHeight / 1280, and vertical ones by gameState.screenWidth / 720, so screenHeight
 * is used as the long, horizontal side of the design.
 */
public class PlayingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    int seatA;
    int seatB;
    int playerCount;
    int dealerSeat;
    ImageView leftCardView;
    ImageView rightCard;
    ImageView avatarRight;
    ImageView topCardView;
    ImageView northCard;
    ImageView centerCard;
    ImageView eastCard;
    ImageView arrowLeft;
    ImageView arrowRight;
    ImageView choiceNo;
    ImageView choiceYes;
    ImageView choiceCancel;
    ImageView bottomCardTurn;
    FrameLayout bottomSeatFrame;
    FrameLayout topSeatFrame;
    FrameLayout leftSeatFrame;
    FrameLayout rightSeatFrame;
    CircularImageView bottomAvatar;
    CircularImageView topAvatar;
    CircularImageView leftAvatar;
    CircularImageView rightAvatar;
    ImageView bottomGiftButton;
    FrameLayout rootLayout;
    ImageView badgeIcon;
    ImageView bottomTurnMark;
    ImageView cardSlotRight;
    ImageView cardSlotBottom;
    ImageView cardSlotLeft;
    TextView bottomUserStarCount;
    TextView topGiftLabel;
    TextView rightGiftLabel;
    TextView leftGiftLabel;
    TextView centerMessageText;
    ImageView backButton;
    ImageView dashIconTwo;
    ImageView dashIconThree;
    ImageView cardSlotOne;
    ImageView cardSlotTwo;
    ImageView buddiesButton;
    ImageView dashButtonIcon;
    Button chipsButton;
    TextView dashCountText;
    TextView bidLabelOne;
    FrameLayout chipsFrame;
    ImageView buyChipsIcon;
    LinearLayout betInfoLayout;
    ImageView topGiftImage;
    ImageView leftGiftImage;
    ImageView rightGiftImage;
    TextView bottomNameText;
    TextView topNameText;
    TextView leftNameText;
    TextView rightNameText;
    CircularProgress bottomTimer;
    CircularProgress leftTimer;
    CircularProgress leftTimer2;
    CircularProgress rightTimer;
    ImageView avatarBadgeOne;
    ImageView avatarBadgeTwo;
    ImageView avatarBadgeThree;
    ImageView avatarBadgeFour;
    ImageView avatarBadgeFive;
    ImageView avatarBadgeSix;
    ImageView avatarBadgeSeven;
    ImageView avatarBadgeEight;
    TextView bidIndicatorOne;
    TextView bidIndicatorFour;
    TextView bidIndicatorThree;
    TextView bidIndicatorTwo;
    ImageView backgroundImage;
    ImageView helpIcon;
    ImageView centerIcon;
    FrameLayout boardLayout;
    CheckBox soundCheck;
    CheckBox optionCheck;
    float cardHeight;
    float cardWidth;
    ImageView avatarIcon;
    TextView messageText;
    Button messageButton;
    TextView messageTextRungFrame;
    ImageView menuButton;
    ImageView emoteOne;
    ImageView emoteTwo;
    ImageView emoteThree;
    ImageView emoteFour;
    ImageView helpArrow;
    ImageView emoteFive;
    ImageView exitIcon;
    TextView scoreLabelA;
    TextView scoreLabelB;
    TranslateAnimation highlightFromBottom;
    TranslateAnimation glowFromLeft;
    TranslateAnimation glowFromTop;
    TranslateAnimation glowFromBottom;
    TranslateAnimation glowFromRight;
    TranslateAnimation highlightFromLeft;
    TranslateAnimation highlightFromRight;
    TranslateAnimation highlightFromTop;
    ImageView centerCardHighlight;
    ImageView bottomGlow;
    TextView bubbleSeat1;
    TextView bubbleSeat2;
    TextView bubbleSeat4;
    TextView bubbleSeat3;
    FrameLayout.LayoutParams leftNameLayout;
    FrameLayout.LayoutParams bottomBubbleParams;
    FrameLayout.LayoutParams topBubbleParams;
    FrameLayout.LayoutParams bubbleParams2;
    FrameLayout.LayoutParams avatarLayout;
    FrameLayout.LayoutParams avatarLayoutLarge;
    TextView bigScoreText;
    Button quitButton;
    FontHolder fontHolder;
    LinearLayout chatPanelOne;
    LinearLayout chatPanelTwo;
    LinearLayout chatPanelThree;
    LinearLayout actionPanel;
    TextView requestTitle;
    TextView closeRequest;
    TextView acceptRequest;
    LinearLayout bottomPanel;
    TextView dealText;
    TextView maintenanceText;
    LinearLayout infoLayout;
    ImageView magicBoxIcon;
    int boardTop;
    ImageView borderOne;
    ImageView borderTwo;
    ImageView borderThree;
    ImageView borderFour;
    ImageView borderFive;
    ImageView borderSix;
    TranslateAnimation trickToTop;
    TranslateAnimation trickToLeft;
    TranslateAnimation trickToRight;
    TranslateAnimation trickToBottom;
    int topBarHeight;
    FlipImageView centerFlipCard;
    FrameLayout scoreBoardFrame;
    FrameLayout bottomArea;
    TextView largeText;
    LinearLayout actionButtonRow;
    ImageView actionButton1;
    ImageView actionButton2;
    ImageView actionButton3;
    ImageView actionButton4;
    FrameLayout centerBadgeFrame;
    ImageView centerBadgeIcon;
    ProgressBar cardLoader;
    ImageView animatedCardA;
    ImageView animatedCardB;
    int cardBottomYPos;
    int bottomCardXPos;
    int cardTopYPos;
    int cardTopXPos;
    int cardLeftYPos;
    int cardLeftXPos;
    int cardRightYPos;
    int cardRightXPos;
    int cardStartX;
    private TextView addedChips;
    private int settingsMarginX;
    private int settingsMarginY;
    private int settingsSpacingX;
    private int settingsSpacingY;
    int centerX;
    int leftCardX;
    int bottomCenterX;
    int initMessageHandler;
    int rightCardY;
    int leftCardY;
    int topCardY;
    int playedCardX;
    int playedCardY;
    int currentPlayer;
    int bottomY;
    int eastCardX;
    int northCardX;
    int centerY;
    int eastCardY;
    int northY;
    int trickTopX;
    int trickTopY;
    int trickLeftX;
    int trickLeftY;
    ImageView[] cardViews = new ImageView[13];
    int[] handCardX = new int[13];
    ImageView[] emoteButtons = new ImageView[8];
    ImageView[] bottomGifts = new ImageView[3];
    ImageView[] leftGifts = new ImageView[3];
    ImageView[] topGifts = new ImageView[3];
    ImageView[] rightGifts = new ImageView[3];
    AppConfig gameState = AppConfig.getInstance();
    ImageView[] faceCards = new ImageView[13];
    ImageView[] backCards = new ImageView[13];
    ImageView[] hiddenCards = new ImageView[13];
    private int baseHeight = 720;

    /**
     * Sizes and places every table view from gameState.screenHeight and gameState.screenWidth. All
     * bound views and the emoteButtons and cardViews entries must be non-null before it runs. Each
     * call also adds 13 new views to each chat panel, 3 gift icons to each seat frame and two
     * animated cards to boardLayout, and the arrays keep only the latest set.
     */
    private void layoutTable() {

        // Rescales the 720 design height to the current long side. It equals 720 at 1280 and 1080
        // at 1920.
        baseHeight = 720 * gameState.screenHeight / 1280;

        magicBoxIcon.setTag("CLOSE");

        // Card width is 125 design units and card height keeps the 125:173 ratio. At screenHeight
        // 1280 that is 125 x 173. At 1080 it is 105 x 145, because integer division truncates
        // 105.47 to 105. Multiplying before dividing keeps that precision loss to one step.
        int s_bb = 125 * gameState.screenHeight / 1280;
        int w_a = 173 * s_bb / 125;

        cardHeight = w_a;
        cardWidth = s_bb;
        // Half the long side minus one card height; the card is 125 wide but 173 is subtracted. At
        // 1280 that is 640 - 173 = 467.
        cardStartX = gameState.screenHeight / 2 - w_a;
        initMessageHandler = scaleByScreenHeight(281);
        FrameLayout.LayoutParams projectBParams = new FrameLayout.LayoutParams(s_bb, w_a);
        projectBParams.leftMargin = cardStartX;
        projectBParams.topMargin = initMessageHandler;
        avatarRight.setLayoutParams(projectBParams);

        double x_dv = (double) s_bb;
        double d_b = x_dv / 1.5;
        bottomY = (int) d_b;
        double s_c = gameState.screenWidth / 2;
        // Vertical centre minus 1.33 card widths: at 720, 360 - 166 = 193. The east card reuses
        // this y.
        centerY = (int) (s_c - x_dv * 1.33);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(s_bb, w_a);
        layoutParams.leftMargin = bottomY;
        layoutParams.topMargin = centerY;
        centerCard.setLayoutParams(layoutParams);

        centerX = gameState.screenHeight / 2;
        rightCardY = initMessageHandler;
        FrameLayout.LayoutParams projectGameParams = new FrameLayout.LayoutParams(s_bb, w_a);
        projectGameParams.leftMargin = centerX;
        projectGameParams.topMargin = rightCardY;
        rightCard.setLayoutParams(projectGameParams);

        double la_x = gameState.screenHeight - w_a;
        // The long side minus one card height and 1.5 card widths. At 1280 that is 1280 - 173 - 83
        // = 1024, so the card's right edge is at 1149.
        eastCardX = (int) (la_x - d_b);
        eastCardY = centerY;
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(s_bb, w_a);
        layoutParams1.leftMargin = eastCardX;
        layoutParams1.topMargin = eastCardY;
        eastCard.setLayoutParams(layoutParams1);

        double x_c = gameState.screenHeight / 2;
        // 83 px left of the horizontal centre at 1280 (556). The top and left card views share
        // this x and differ only in their top margin.
        bottomCenterX = (int) (x_c - d_b);
        topCardY = scaleByScreenHeight(377);
        FrameLayout.LayoutParams projectCParams = new FrameLayout.LayoutParams(s_bb, w_a);
        projectCParams.leftMargin = bottomCenterX;
        projectCParams.topMargin = topCardY;
        topCardView.setLayoutParams(projectCParams);

        leftCardX = bottomCenterX;
        leftCardY = scaleByScreenHeight(187);
        FrameLayout.LayoutParams projectALayoutParams = new FrameLayout.LayoutParams(s_bb, w_a);
        projectALayoutParams.topMargin = leftCardY;
        projectALayoutParams.leftMargin = leftCardX;
        leftCardView.setLayoutParams(projectALayoutParams);

        // Edits the params object the view already holds instead of creating a new one. The cast
        // needs the view's parent to be a FrameLayout, or it throws ClassCastException.
        FrameLayout.LayoutParams projectBLogoLayoutParams = (FrameLayout.LayoutParams) scoreBoardFrame.getLayoutParams();
        int backParts;

        // The score board is shorter when checkDoubleSirRule() is true: 350 instead of 395 units
        // of 720. Its top margin then follows topBarHeight instead of a fixed 9 units.
        if (!checkDoubleSirRule()) {
            projectBLogoLayoutParams.height = baseHeight * 395 / 720;
            projectBLogoLayoutParams.width = scaleHeight(390);
            backParts = scaleHeight(9);
        } else {
            projectBLogoLayoutParams.height = baseHeight * 350 / 720;
            projectBLogoLayoutParams.width = scaleHeight(390);
            backParts = topBarHeight / 2;
        }
        projectBLogoLayoutParams.topMargin = backParts;
        projectBLogoLayoutParams.rightMargin = scaleHeight(23);
        int x_a = gameState.screenHeight / 2;
        int i_af = s_bb / 2;
        // Centres a card horizontally: 640 - 62 = 578 at 1280.
        northCardX = x_a - i_af;
        // A negative top margin puts most of this card above the top edge. At card width 125 it is
        // -104, so only 69 of its 173 px show.
        northY = (int) -(x_dv / 1.2);
        FrameLayout.LayoutParams projectALogo2LayoutParams = new FrameLayout.LayoutParams(s_bb, w_a);
        projectALogo2LayoutParams.leftMargin = northCardX;
        projectALogo2LayoutParams.topMargin = northY;
        northCard.setLayoutParams(projectALogo2LayoutParams);

        double screen_ratio_a = gameState.screenHeight;
        int gap_1 = (int) (screen_ratio_a / 5.3);
        handCardX[0] = gap_1;

        for (int adjustGap = 1; adjustGap < this.handCardX.length; adjustGap++) {
            // Each hand card sits 1/1.8 of a card width to the right of the one before, so
            // neighbours overlap by about 45 %. At 1280 the step is 69 px, and the 13 cards run
            // from x 241 to 1074.
            handCardX[adjustGap] = (int) (handCardX[0] + adjustGap * (x_dv / 1.8));
        }
        // Left margin that centres one card-width view over the whole hand. The span runs from the
        // first card's left edge to the last card's right edge. At 1280: 241 + (1074 + 125 - 241)
        // / 2 - 62 = 658.
        currentPlayer = gap_1 + (handCardX[12] + s_bb - gap_1) / 2 - i_af;
        // Hand cards start one card height above the bottom edge, then move down by a seventh of
        // that height. At 720 high and a 173 px card that is 720 - 173 + 24 = 571, leaving 24 px
        // of each card below the screen.
        boardTop = gameState.screenWidth - w_a + w_a / 7;
        for (int i = 0; i < cardViews.length; i++) {
            FrameLayout.LayoutParams projectBTLayoutParams = new FrameLayout.LayoutParams(s_bb, w_a);
            projectBTLayoutParams.leftMargin = handCardX[i];
            // Row 0 of cardOffsets adds a per-card drop, measured per 720 units of card height.
            // Row 0 of cardAngles gives each card its tilt for the fan.
            projectBTLayoutParams.topMargin = boardTop + cardOffsets[0][i] * w_a / 720;
            cardViews[i].setRotation(cardAngles[0][i]);
            cardViews[i].setLayoutParams(projectBTLayoutParams);
        }
        // Played-card slot. At 1280x720, x = 640 - 62 = 578 and y = 273 + 173 - 86 = 360, which is
        // a card centred on the screen.
        playedCardX = gameState.screenHeight / 2 - i_af;
        int i_or = gameState.screenWidth / 2;
        int i_on = w_a / 2;
        playedCardY = i_or - i_on;
        playedCardY = ((gameState.screenWidth - w_a) / 2) + w_a - i_on;
        double d_eq = 0.7 * x_dv;
        double d_x_a = w_a;
        // One params object is shared by both arrows and the flip card: 70 % of a card, centred.
        // Changing its fields later changes all three views.
        FrameLayout.LayoutParams projectCLayoutParams = new FrameLayout.LayoutParams((int) d_eq, (int) (0.7 * d_x_a), Gravity.CENTER);
        arrowLeft.setLayoutParams(projectCLayoutParams);
        arrowRight.setLayoutParams(projectCLayoutParams);
        centerFlipCard.setLayoutParams(projectCLayoutParams);
        // Shared by the three choice views and bottomCardTurn, all placed on the played-card slot.
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(s_bb, w_a);
        layoutParams3.leftMargin = playedCardX;
        layoutParams3.topMargin = playedCardY;
        choiceNo.setLayoutParams(layoutParams3);
        choiceYes.setLayoutParams(layoutParams3);
        choiceCancel.setLayoutParams(layoutParams3);
        bottomCardTurn.setLayoutParams(layoutParams3);

        cardBottomYPos = gameState.screenHeight * 47 / 1280;

        bottomCardXPos = gameState.screenWidth * 543 / 720;
        cardLeftYPos = gameState.screenHeight * 99 / 1280;

        cardLeftXPos = gameState.screenWidth * 207 / 720;
        cardTopYPos = gameState.screenHeight * 558 / 1280;

        cardTopXPos = 0;
        cardRightYPos = gameState.screenHeight * 1011 / 1280;

        cardRightXPos = gameState.screenWidth * 207 / 720;
        trickTopX = playedCardX;

        // Trick targets. The top target is (578, 173), the bottom target is (578, 547), the left
        // target is (280, 212) and the right target is (864, 212). The right x is 1280 - 2.4 card
        // heights.
        trickTopY = w_a;
        playerCount = playedCardX;
        dealerSeat = gameState.screenWidth - w_a;
        trickLeftX = gameState.screenHeight * 280 / 1280;

        trickLeftY = gameState.screenWidth / 2 - i_on - i_af;

        double h_ecard = (double) w_a;
        double le_a = gameState.screenHeight;

        seatA = (int) (le_a - h_ecard * 2.4);
        seatB = trickLeftY;
        choiceNo.setBackgroundResource(R.drawable.back_card);
        choiceYes.setBackgroundResource(R.drawable.back_card);
        choiceCancel.setBackgroundResource(R.drawable.back_card);
        bottomCardTurn.setBackgroundResource(R.drawable.back_card);
        int s_l7 = 378 * gameState.screenHeight / 1280;
        int h_pot = 254 * s_l7 / 378;
        FrameLayout.LayoutParams projectLL7Layout = new FrameLayout.LayoutParams(s_l7, h_pot);
        centerCardHighlight.setLayoutParams(projectLL7Layout);
        int s_gl = 370 * gameState.screenHeight / 1280;
        int h_gl = 110 * s_gl / 370;
        // The glow and highlight params carry no gravity or margins, so the view sits at the
        // parent's top-left. TranslateAnimation offsets are relative to the laid-out position, so
        // here they act as absolute coordinates. Any gravity or margin added to these params
        // shifts every glow and highlight path by the same amount.
        FrameLayout.LayoutParams projectGLGlowLayout = new FrameLayout.LayoutParams(s_gl, h_gl);
        bottomGlow.setLayoutParams(projectGLGlowLayout);
        // At 1280x720 the bottom glow moves from (98, 634) to the centred point (455, 305). That
        // point is (640 - 370 / 2, 360 - 110 / 2).
        int x_gl = s_bb / 10;
        int y_gl = w_a / 2 + x_gl;
        float x_a_x = (float) y_gl;
        int x_f = gameState.screenHeight / 2;
        int x_fc = s_gl / 2;
        float x_a_y = (float) (x_f - x_fc);
        float y_a_x = (float) (gameState.screenWidth - w_a / 2);
        float y_a_y = (float) (gameState.screenWidth / 2 - h_gl / 2);
        glowFromBottom = new TranslateAnimation(x_a_x, x_a_y, y_a_x, y_a_y);
        glowFromBottom.setDuration(500);
        // The highlight from the bottom ends 43 scaled units above where the glow ends.
        float d_dhs = y_a_y - scaleByScreenHeight(43);
        highlightFromBottom = new TranslateAnimation(x_a_x, x_a_y, y_a_x, d_dhs);
        highlightFromBottom.setDuration(500);
        // With fill-after set, the highlight stays at its end point until clearAnimation runs in
        // the delayed reset below. Without it, the highlight would jump back to the top-left as
        // soon as the 500 ms ran out.
        highlightFromBottom.setFillAfter(true);

        // When the highlight from the bottom arrives, it is raised above the other board children
        // before the board is redrawn.
        highlightFromBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                centerCardHighlight.bringToFront();
                boardLayout.invalidate();
                refreshBoardLayers();
                // The highlight stays visible for 1500 ms after it arrives, then it is reset and
                // hidden. The glow listeners use 1000 ms instead.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // clearAnimation removes the filled end position. Setting GONE in
                                // the same pass keeps that jump from being seen.
                                if (centerCardHighlight.getAnimation() != null) {
                                    centerCardHighlight.clearAnimation();
                                }
                                int s_l7 = 378 * gameState.screenHeight / 1280;
                                int h_pot = 254 * s_l7 / 378;
                                FrameLayout.LayoutParams projectLLParams = new FrameLayout.LayoutParams(s_l7, h_pot);
                                centerCardHighlight.setLayoutParams(projectLLParams);
                                centerCardHighlight.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 1500);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The start x equals the end x, so the glow from the top moves only vertically: from y 86
        // down to 10 scaled units above the centred y.
        float x_a_y_2 = (float) (gameState.screenHeight / 2 - s_gl / 2);
        float y_a_y_2 = (float) (w_a / 2);
        float d_dhs_2 = y_a_y - scaleByScreenHeight(10);
        glowFromTop = new TranslateAnimation(x_a_y_2, x_a_y, y_a_y_2, d_dhs_2);
        glowFromTop.setDuration(500);
        float d_dhs_3 = y_a_y - scaleByScreenHeight(43);
        highlightFromTop = new TranslateAnimation(x_a_y_2, x_a_y, y_a_y_2, d_dhs_3);
        highlightFromTop.setDuration(500);
        highlightFromTop.setFillAfter(true);

        // Left start at 1280x720 is (148, 274), which is half a card height plus half a card width
        // from the left edge. The right start x is 1280 - 370 = 910.
        int left_x = w_a / 2 + i_af;
        float x_a_x_2 = (float) left_x;
        float y_a_x_2 = (float) (gameState.screenWidth / 2 - w_a / 2);
        float y_a_y_3 = (float) (gameState.screenWidth / 2 - h_gl / 2);
        glowFromLeft = new TranslateAnimation(x_a_x_2, x_a_y, y_a_x_2, y_a_y_3);
        glowFromLeft.setDuration(500);
        float d_dhs_4 = y_a_y_3 - scaleByScreenHeight(43);
        highlightFromLeft = new TranslateAnimation(x_a_x_2, x_a_y, y_a_x_2, d_dhs_4);
        highlightFromLeft.setDuration(500);
        highlightFromLeft.setFillAfter(true);

        float x_a_x_3 = (float) (gameState.screenHeight - s_gl);
        glowFromRight = new TranslateAnimation(x_a_x_3, x_a_y, y_a_x_2, y_a_y_3);
        glowFromRight.setDuration(500);
        float d_dhs_5 = y_a_y - scaleByScreenHeight(43);
        highlightFromRight = new TranslateAnimation(x_a_x_3, x_a_y, y_a_x_2, d_dhs_5);
        highlightFromRight.setDuration(500);
        highlightFromRight.setFillAfter(true);
        // One shared, final params object that every glow end-listener applies. It centres the
        // glow in its parent, which is where the glow animations finish, so the view does not jump
        // back to its start when the unfilled animation ends.
        final FrameLayout.LayoutParams projectcLayoutParams = new FrameLayout.LayoutParams(s_gl, h_gl, Gravity.CENTER);
        glowFromBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (bottomGlow.getAnimation() != null)
                    bottomGlow.clearAnimation();
                bottomGlow.setLayoutParams(projectcLayoutParams);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The view is cleared, hidden and then given top-left params
                                // again, all in one UI pass. No frame shows it snapping back, and
                                // the next glow animation starts from the origin again.
                                if (bottomGlow.getAnimation() != null) {
                                    bottomGlow.clearAnimation();
                                }

                                bottomGlow.setVisibility(View.GONE);
                                int s_gl = 370 * gameState.screenHeight / 1280;
                                int h_gl = 110 * s_gl / 370;
                                FrameLayout.LayoutParams projectGL2LayoutParams = new FrameLayout.LayoutParams(s_gl, h_gl);
                                bottomGlow.setLayoutParams(projectGL2LayoutParams);
                            }
                        });
                    }
                }, 1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        glowFromTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (bottomGlow.getAnimation() != null)
                    bottomGlow.clearAnimation();
                bottomGlow.setLayoutParams(projectcLayoutParams);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (bottomGlow.getAnimation() != null) {
                                    bottomGlow.clearAnimation();
                                }
                                bottomGlow.setVisibility(View.GONE);
                                int s_gl = 370 * gameState.screenHeight / 1280;
                                int h_gl = 110 * s_gl / 370;
                                FrameLayout.LayoutParams projectGL3LayoutParams = new FrameLayout.LayoutParams(s_gl, h_gl);
                                bottomGlow.setLayoutParams(projectGL3LayoutParams);
                            }
                        });
                    }
                }, 1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        glowFromLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (bottomGlow.getAnimation() != null)
                    bottomGlow.clearAnimation();
                bottomGlow.setLayoutParams(projectcLayoutParams);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (bottomGlow.getAnimation() != null) {
                                    bottomGlow.clearAnimation();
                                }
                                bottomGlow.setVisibility(View.GONE);
                                int s_gl = 370 * gameState.screenHeight / 1280;
                                int h_gl = 110 * s_gl / 370;
                                FrameLayout.LayoutParams projectGL4LayoutParams = new FrameLayout.LayoutParams(s_gl, h_gl);
                                bottomGlow.setLayoutParams(projectGL4LayoutParams);
                            }
                        });
                    }
                }, 1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        glowFromRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (bottomGlow.getAnimation() != null)
                    bottomGlow.clearAnimation();
                bottomGlow.setLayoutParams(projectcLayoutParams);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (bottomGlow.getAnimation() != null) {
                                    bottomGlow.clearAnimation();
                                }
                                bottomGlow.setVisibility(View.GONE);
                                int s_gl = 370 * gameState.screenHeight / 1280;
                                int h_gl = 110 * s_gl / 370;
                                FrameLayout.LayoutParams projectGL5LayoutParams = new FrameLayout.LayoutParams(s_gl, h_gl);
                                bottomGlow.setLayoutParams(projectGL5LayoutParams);
                            }
                        });
                    }
                }, 1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        int s_lcll = 90 * gameState.screenHeight / 1280;
        int h_lcll = 123 * s_lcll / 90;
        new LinearLayout.LayoutParams(s_lcll, h_lcll);
        for (int i = 0; i < backCards.length; i++) {
            LinearLayout.LayoutParams layoutParams2;
            if (i == 0) {
                layoutParams2 = new LinearLayout.LayoutParams(s_lcll, h_lcll);
            } else {
                layoutParams2 = new LinearLayout.LayoutParams(s_lcll, h_lcll);
                // Each back card after the first overlaps the one before by half its width. At
                // 1280 that is 45 of 90 px. One params object serves the three views with the same
                // index.
                layoutParams2.leftMargin = -(s_lcll / 2);
            }
            backCards[i] = new ImageView(getApplicationContext());
            faceCards[i] = new ImageView(getApplicationContext());
            hiddenCards[i] = new ImageView(getApplicationContext());
            backCards[i].setLayoutParams(layoutParams2);
            faceCards[i].setLayoutParams(layoutParams2);
            hiddenCards[i].setLayoutParams(layoutParams2);
            backCards[i].setBackgroundResource(R.drawable.card_c_1);
            faceCards[i].setBackgroundResource(R.drawable.card_c_1);
            hiddenCards[i].setBackgroundResource(R.drawable.card_c_1);
            chatPanelOne.addView(backCards[i]);
            chatPanelTwo.addView(faceCards[i]);
            chatPanelThree.addView(hiddenCards[i]);
            // All 39 panel cards start GONE, so the panels take no space until a card is shown.
            backCards[i].setVisibility(View.GONE);
            faceCards[i].setVisibility(View.GONE);
            hiddenCards[i].setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams projectCSanffeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        projectCSanffeParams.topMargin = gameState.screenWidth * 20 / 720;
        chatPanelOne.setLayoutParams(projectCSanffeParams);
        FrameLayout.LayoutParams projectCSanffe2LayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        projectCSanffe2LayoutParams.topMargin = gameState.screenWidth * 225 / 720;
        projectCSanffe2LayoutParams.leftMargin = gameState.screenHeight * 20 / 1280;
        chatPanelTwo.setLayoutParams(projectCSanffe2LayoutParams);

        FrameLayout.LayoutParams projectCSanffe3LayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        projectCSanffe3LayoutParams.topMargin = gameState.screenWidth * 225 / 720;
        projectCSanffe3LayoutParams.rightMargin = gameState.screenHeight * 20 / 1280;
        chatPanelThree.setLayoutParams(projectCSanffe3LayoutParams);

        int leftPadding_bubble = 129 * gameState.screenHeight / 1280;
        double leftPadding_bubble_f = (double) leftPadding_bubble;
        int leftPadding_2 = (int) (leftPadding_bubble_f * 1.3);

        // Bubble height follows card width (61 units of 129). At 1280 the bubble is 167 x 88 after
        // the 1.3 and 1.5 factors.
        int topPadding_bubble = s_bb * 61 / 129;
        double topPadding_bubble_f = (double) topPadding_bubble;
        int topPadding_2 = (int) (topPadding_bubble_f * 1.5);
        bottomBubbleParams = new FrameLayout.LayoutParams(leftPadding_2, topPadding_2, Gravity.LEFT | Gravity.BOTTOM);
        // Lifts the bottom bubble to just under one card height above the bottom: 173 - 20 = 153
        // px at 720.
        bottomBubbleParams.bottomMargin = w_a - gameState.screenWidth * 20 / 720;
        bottomBubbleParams.leftMargin = y_gl;
        bubbleSeat1.setPadding(gameState.screenHeight * 5 / 1280, gameState.screenWidth * 5 / 720, gameState.screenHeight * 5 / 1280, gameState.screenWidth * 20 / 720);

        // Seat frames are 190 units wide and one card height plus 10 scaled units tall.
        int s_nameplateE = 190 * gameState.screenHeight / 1280;
        int h_nameplate = w_a + scaleHeight(10);
        FrameLayout.LayoutParams projectRLayoutParams = new FrameLayout.LayoutParams(s_nameplateE, h_nameplate, Gravity.LEFT | Gravity.BOTTOM);
        projectRLayoutParams.leftMargin = x_gl;
        bottomSeatFrame.setLayoutParams(projectRLayoutParams);
        topBubbleParams = new FrameLayout.LayoutParams(leftPadding_2, topPadding_2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Under CENTER_HORIZONTAL gravity a left margin pushes the top bubble right of centre,
        // here by card height / 1.5 = 115 px.
        topBubbleParams.leftMargin = (int) (d_x_a / 1.5);
        int h_nameplate_r = w_a + scaleHeight(10);
        FrameLayout.LayoutParams projectSLayoutParams = new FrameLayout.LayoutParams(s_nameplateE, h_nameplate_r, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Under CENTER_HORIZONTAL gravity a right margin moves the top seat frame left of centre
        // by a sixth of a card width. The negative top margin pulls it 8 vertical units above the
        // top edge.
        projectSLayoutParams.rightMargin = s_bb / 6;
        projectSLayoutParams.topMargin = -(gameState.screenWidth * 8 / 720);
        topSeatFrame.setLayoutParams(projectSLayoutParams);

        // With CENTER_VERTICAL gravity, a bottom margin of one card height lifts the bubble 173 px
        // (at 1280) above the vertical centre. The right-side bubble below does the same.
        leftNameLayout = new FrameLayout.LayoutParams(leftPadding_2, topPadding_2, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        leftNameLayout.leftMargin = left_x;
        leftNameLayout.bottomMargin = w_a;
        int h_nameplate_u = w_a + scaleHeight(10);
        FrameLayout.LayoutParams projectTLayoutParams = new FrameLayout.LayoutParams(s_nameplateE, h_nameplate_u, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        projectTLayoutParams.leftMargin = i_af;
        // The left seat frame rises half a card width above vertical centre.
        projectTLayoutParams.bottomMargin = i_af;
        leftSeatFrame.setLayoutParams(projectTLayoutParams);
        bubbleParams2 = new FrameLayout.LayoutParams(leftPadding_2, topPadding_2, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        bubbleParams2.rightMargin = i_af;
        bubbleParams2.bottomMargin = w_a;

        bubbleSeat4.setLayoutParams(leftNameLayout);
        bubbleSeat2.setLayoutParams(bubbleParams2);
        bubbleSeat3.setLayoutParams(topBubbleParams);
        bubbleSeat4.setPadding(gameState.screenHeight * 5 / 1280, gameState.screenWidth * 5 / 720, gameState.screenHeight * 5 / 1280, gameState.screenWidth * 20 / 720);
        bubbleSeat2.setPadding(gameState.screenHeight * 5 / 1280, gameState.screenWidth * 5 / 720, gameState.screenHeight * 5 / 1280, gameState.screenWidth * 20 / 720);
        bubbleSeat3.setPadding(gameState.screenHeight * 5 / 1280, gameState.screenWidth * 5 / 720, gameState.screenHeight * 5 / 1280, gameState.screenWidth * 20 / 720);

        int h_nameplateu = w_a + scaleHeight(10);
        FrameLayout.LayoutParams projectULayoutParams = new FrameLayout.LayoutParams(s_nameplateE, h_nameplateu, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        projectULayoutParams.rightMargin = (int) (x_dv / 1.15);
        projectULayoutParams.bottomMargin = i_af;
        // With CENTER_VERTICAL gravity the net shift is topMargin - bottomMargin. At 1280x720 that
        // is 30 - 62 = -32, so this frame sits 32 px above centre.
        projectULayoutParams.topMargin = gameState.screenWidth * 30 / 720;
        rightSeatFrame.setLayoutParams(projectULayoutParams);

        int s_avatar_l = 146 * gameState.screenHeight / 1280;
        int h_avatar = 146 * gameState.screenHeight / 1280;
        avatarLayoutLarge = new FrameLayout.LayoutParams(s_avatar_l, h_avatar, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        avatarLayoutLarge.topMargin = gameState.screenWidth * 15 / 720;
        int s_avatar = 136 * gameState.screenHeight / 1280;
        int h_avatar_2 = 136 * gameState.screenHeight / 1280;
        // This one params object is shared by the four avatars, eight badges and four timers, so a
        // change to it moves all sixteen views. avatarLayoutLarge (146 instead of 136 units) is
        // only stored here.
        avatarLayout = new FrameLayout.LayoutParams(s_avatar, h_avatar_2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        avatarLayout.topMargin = gameState.screenWidth * 15 / 720;
        topAvatar.setLayoutParams(avatarLayout);
        bottomAvatar.setLayoutParams(avatarLayout);
        leftAvatar.setLayoutParams(avatarLayout);
        rightAvatar.setLayoutParams(avatarLayout);

        // A square whose side is the card height (173 px at 1280), centred in its parent.
        FrameLayout.LayoutParams projectCTurn = new FrameLayout.LayoutParams(w_a, w_a, Gravity.CENTER);
        cardSlotRight.setLayoutParams(projectCTurn);
        bottomTurnMark.setLayoutParams(projectCTurn);
        cardSlotBottom.setLayoutParams(projectCTurn);
        cardSlotLeft.setLayoutParams(projectCTurn);

        avatarBadgeOne.setLayoutParams(avatarLayout);
        avatarBadgeThree.setLayoutParams(avatarLayout);
        avatarBadgeFour.setLayoutParams(avatarLayout);
        avatarBadgeTwo.setLayoutParams(avatarLayout);
        avatarBadgeFive.setLayoutParams(avatarLayout);
        avatarBadgeSeven.setLayoutParams(avatarLayout);
        avatarBadgeSix.setLayoutParams(avatarLayout);
        avatarBadgeEight.setLayoutParams(avatarLayout);
        leftTimer.setLayoutParams(avatarLayout);
        bottomTimer.setLayoutParams(avatarLayout);
        leftTimer2.setLayoutParams(avatarLayout);
        rightTimer.setLayoutParams(avatarLayout);

        // A background colour with zero alpha leaves only the foreground sweep visible.
        leftTimer.setForegroundColor(Color.parseColor("#9012ff00"));
        leftTimer.setBackgroundColor(Color.parseColor("#00000000"));
        leftTimer.setPieStyle(true);

        bottomTimer.setForegroundColor(Color.parseColor("#9012ff00"));
        bottomTimer.setBackgroundColor(Color.parseColor("#00000000"));
        bottomTimer.setPieStyle(true);

        leftTimer2.setForegroundColor(Color.parseColor("#9012ff00"));
        leftTimer2.setBackgroundColor(Color.parseColor("#00000000"));
        leftTimer2.setPieStyle(true);

        rightTimer.setForegroundColor(Color.parseColor("#9012ff00"));
        rightTimer.setBackgroundColor(Color.parseColor("#00000000"));
        rightTimer.setPieStyle(true);

        // Gift size 66 x 80 design units; the icons and the four gift images share one params
        // object.
        int s_giftn = 66 * gameState.screenHeight / 1280;
        int h_giftn = s_giftn * 80 / 66;
        FrameLayout.LayoutParams projectVParams = new FrameLayout.LayoutParams(s_giftn, h_giftn, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        bottomGiftButton.setLayoutParams(projectVParams);
        topGiftImage.setLayoutParams(projectVParams);
        leftGiftImage.setLayoutParams(projectVParams);
        rightGiftImage.setLayoutParams(projectVParams);

        for (int i = 0; i < bottomGifts.length; i++) {
            bottomGifts[i] = new ImageView(getApplicationContext());
            bottomGifts[i].setLayoutParams(projectVParams);
            bottomGifts[i].setImageResource(R.drawable.gift_icon);
            bottomSeatFrame.addView(bottomGifts[i]);
            // INVISIBLE rather than GONE, so the icons stay measured and can be shown without
            // another layout change.
            bottomGifts[i].setVisibility(View.INVISIBLE);

            leftGifts[i] = new ImageView(getApplicationContext());
            leftGifts[i].setLayoutParams(projectVParams);
            leftGifts[i].setImageResource(R.drawable.gift_icon);
            leftSeatFrame.addView(leftGifts[i]);
            leftGifts[i].setVisibility(View.INVISIBLE);

            topGifts[i] = new ImageView(getApplicationContext());
            topGifts[i].setLayoutParams(projectVParams);
            topGifts[i].setImageResource(R.drawable.gift_icon);
            topSeatFrame.addView(topGifts[i]);
            topGifts[i].setVisibility(View.INVISIBLE);

            rightGifts[i] = new ImageView(getApplicationContext());
            rightGifts[i].setLayoutParams(projectVParams);
            rightGifts[i].setImageResource(R.drawable.gift_icon);
            rightSeatFrame.addView(rightGifts[i]);
            rightGifts[i].setVisibility(View.INVISIBLE);
        }
        // The gift icons were added to the seat frames after these images, so they would draw on
        // top. Bringing the images to the front keeps them above the hidden icons.
        rightGiftImage.bringToFront();
        bottomGiftButton.bringToFront();
        topGiftImage.bringToFront();
        leftGiftImage.bringToFront();
        rightSeatFrame.invalidate();
        bottomSeatFrame.invalidate();
        topSeatFrame.invalidate();
        leftSeatFrame.invalidate();

        // Counters are 55 x 53 units, pinned 10 down and 13 in from the top-right.
        int s_socre = 55 * gameState.screenHeight / 1280;
        int h_score = s_socre * 53 / 55;
        FrameLayout.LayoutParams projectVBigParams = new FrameLayout.LayoutParams(s_socre, h_score, Gravity.TOP | Gravity.RIGHT);
        projectVBigParams.topMargin = gameState.screenHeight * 10 / 1280;
        projectVBigParams.rightMargin = gameState.screenHeight * 13 / 1280;
        bottomUserStarCount.setLayoutParams(projectVBigParams);
        rightGiftLabel.setLayoutParams(projectVBigParams);
        topGiftLabel.setLayoutParams(projectVBigParams);
        leftGiftLabel.setLayoutParams(projectVBigParams);

        int s_cField = 40 * gameState.screenHeight / 1280;
        int h_cField = s_cField * 40 / 40;
        FrameLayout.LayoutParams projectVBigTwoParams = new FrameLayout.LayoutParams(s_cField, h_cField, Gravity.RIGHT | Gravity.BOTTOM);
        projectVBigTwoParams.bottomMargin = gameState.screenHeight * 38 / 1280;
        projectVBigTwoParams.rightMargin = gameState.screenHeight * 10 / 1280;

        bidIndicatorOne.setLayoutParams(projectVBigTwoParams);
        bidIndicatorFour.setLayoutParams(projectVBigTwoParams);
        bidIndicatorThree.setLayoutParams(projectVBigTwoParams);
        bidIndicatorTwo.setLayoutParams(projectVBigTwoParams);

        FrameLayout.LayoutParams projectEBigParams = new FrameLayout.LayoutParams(s_nameplateE, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        bottomNameText.setLayoutParams(projectEBigParams);
        topNameText.setLayoutParams(projectEBigParams);
        leftNameText.setLayoutParams(projectEBigParams);
        rightNameText.setLayoutParams(projectEBigParams);

        int s_bg = 48 * gameState.screenHeight / 1280;
        FrameLayout.LayoutParams projectBGParams = new FrameLayout.LayoutParams(s_bg, s_bg, Gravity.CENTER);
        backgroundImage.setLayoutParams(projectBGParams);
        centerIcon.setLayoutParams(projectBGParams);
        helpIcon.setLayoutParams(projectBGParams);
        badgeIcon.setLayoutParams(projectBGParams);

        int s_central = 84 * gameState.screenHeight / 1280;
        int h_central = 83 * s_central / 84;
        LinearLayout.LayoutParams projectALLayoutParams = new LinearLayout.LayoutParams(s_central, h_central);
        backButton.setLayoutParams(projectALLayoutParams);
        double d_central = (double) s_central;
        // Quit button is 2.5 icon widths wide: 210 x 83 at 1280. The chained assignment makes its
        // top and left margins equal.
        FrameLayout.LayoutParams projectDKSize = new FrameLayout.LayoutParams((int) (d_central * 2.5), h_central, Gravity.LEFT | Gravity.TOP);
        projectDKSize.topMargin = projectDKSize.leftMargin = gameState.screenWidth * 15 / 720;
        quitButton.setLayoutParams(projectDKSize);
        LinearLayout.LayoutParams projectAOLayoutParams = new LinearLayout.LayoutParams(s_central, h_central);
        projectAOLayoutParams.leftMargin = s_central / 6;
        cardSlotOne.setLayoutParams(projectAOLayoutParams);
        // Same in-place edit as the score board. The chained assignment gives the bottom and right
        // margins the same value.
        FrameLayout.LayoutParams projectAO2Layout = (FrameLayout.LayoutParams) cardSlotTwo.getLayoutParams();
        projectAO2Layout.bottomMargin = projectAO2Layout.rightMargin = scaleHeight(10);

        FrameLayout.LayoutParams projectARLayoutParams = new FrameLayout.LayoutParams(s_central, h_central);
        projectARLayoutParams.leftMargin = s_central / 20;
        dashButtonIcon.setLayoutParams(projectARLayoutParams);
        FrameLayout.LayoutParams projectAQLayoutParams = new FrameLayout.LayoutParams(s_central, h_central);
        projectAQLayoutParams.leftMargin = s_central / 9;
        buddiesButton.setLayoutParams(projectAQLayoutParams);

        int s_lcrrrrrrrr = 30 * gameState.screenHeight / 1280;
        int h_lcrrrrrrrr = s_lcrrrrrrrr * 31 / 30;
        FrameLayout.LayoutParams projectAULayoutParams = new FrameLayout.LayoutParams(s_lcrrrrrrrr, h_lcrrrrrrrr, Gravity.TOP | Gravity.RIGHT);
        // Negative margins push this small label a quarter of its size beyond the top-right corner
        // of its parent, so it overhangs that corner. bidLabelOne shares the same params object.
        projectAULayoutParams.rightMargin = -(s_lcrrrrrrrr / 4);
        projectAULayoutParams.topMargin = -(h_lcrrrrrrrr / 4);
        dashCountText.setLayoutParams(projectAULayoutParams);

        bidLabelOne.setLayoutParams(projectAULayoutParams);
        int s_chips = 307 * gameState.screenHeight / 1280;
        int h_chips = s_chips * 83 / 307;
        LinearLayout.LayoutParams projectAWLayoutParams = new LinearLayout.LayoutParams(s_chips, h_chips);
        chipsFrame.setLayoutParams(projectAWLayoutParams);
        FrameLayout.LayoutParams projectATLayoutParams = new FrameLayout.LayoutParams(s_chips, h_chips, Gravity.CENTER);
        chipsButton.setLayoutParams(projectATLayoutParams);
        int s_get_more_chips = 37 * gameState.screenHeight / 1280;
        int h_get_more_chips = s_get_more_chips * 34 / 37;
        FrameLayout.LayoutParams projectAXLayoutParams = new FrameLayout.LayoutParams(s_get_more_chips, h_get_more_chips, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        projectAXLayoutParams.leftMargin = gameState.screenHeight * 22 / 1280;
        buyChipsIcon.setLayoutParams(projectAXLayoutParams);

        int s_pot = 74 * gameState.screenHeight / 1280;
        FrameLayout.LayoutParams projectAMLayoutParams = new FrameLayout.LayoutParams(s_pot, s_pot);
        dashIconTwo.setLayoutParams(projectAMLayoutParams);
        dashIconThree.setLayoutParams(projectAMLayoutParams);

        FrameLayout.LayoutParams projectDRLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        projectDRLayoutParams.leftMargin = gameState.screenHeight * 15 / 1280;
        projectDRLayoutParams.topMargin = gameState.screenWidth * 180 / 720;
        maintenanceText.setLayoutParams(projectDRLayoutParams);

        int s_actionPanel = 377 * gameState.screenHeight / 1280;
        int h_actionPanel = s_actionPanel * 150 / 377;
        double d_a = (double) s_actionPanel;
        double ht_panel = (double) h_actionPanel;
        // The action panel is 1.2 times its 377 x 150 design size.
        FrameLayout.LayoutParams projectDBLayoutParams = new FrameLayout.LayoutParams((int) (d_a * 1.2), (int) (ht_panel * 1.2), Gravity.START | Gravity.TOP);
        projectDBLayoutParams.topMargin = gameState.screenWidth * 103 / 720;
        projectDBLayoutParams.leftMargin = gameState.screenHeight * 50 / 1280;

        actionPanel.setLayoutParams(projectDBLayoutParams);

        int s_deal = 103 * gameState.screenHeight / 1280;
        // Request buttons are half as tall as they are wide. The second one sits a quarter width
        // to the right of the first.
        int h_deal = s_deal * 50 / 100;
        LinearLayout.LayoutParams projectDELayoutParams = new LinearLayout.LayoutParams(s_deal, h_deal);
        closeRequest.setGravity(Gravity.CENTER);
        closeRequest.setLayoutParams(projectDELayoutParams);
        LinearLayout.LayoutParams projectDFLayoutParams = new LinearLayout.LayoutParams(s_deal, h_deal);
        acceptRequest.setGravity(Gravity.CENTER);
        projectDFLayoutParams.leftMargin = s_deal / 4;
        acceptRequest.setLayoutParams(projectDFLayoutParams);

        // Sizes are in raw pixels so the text scales with the screen like the rest of the layout.
        // The user's font-scale setting does not apply to pixel units.
        closeRequest.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(18.0F));
        closeRequest.setPadding(0, 0, 0, gameState.screenWidth * 5 / 720);
        closeRequest.setTypeface(fontHolder.typeface);

        acceptRequest.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(18.0F));
        acceptRequest.setTypeface(fontHolder.typeface);
        acceptRequest.setPadding(0, 0, 0, gameState.screenWidth * 5 / 720);

        Logger.log("Wwwwwllllllllllllllllllllllllllllll>>>" + gameState.screenHeight + ">>>>" + gameState.screenWidth);

        // Only an exact 2048x1536 screen gets the shorter 90-unit bottom bar, which is 192 px
        // there; 111 units would be 236. Every other size, including other 4:3 screens, uses 111
        // units.
        if (gameState.screenHeight == 2048 && gameState.screenWidth == 1536) {
            int h_action_panel = gameState.screenWidth * 90 / 720;
            LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h_action_panel);
            bottomPanel.setLayoutParams(bottomLayoutParams);
        } else {
            int h_action_panel1 = gameState.screenWidth * 111 / 720;
            LinearLayout.LayoutParams bottomLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h_action_panel1);
            bottomPanel.setLayoutParams(bottomLayoutParams1);
        }

        requestTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(20.0F));
        requestTitle.setTypeface(fontHolder.typeface);

        int s_cd = 227 * gameState.screenHeight / 1280;
        int h_cd = s_cd * 146 / 227;

        new FrameLayout.LayoutParams(s_cd * 2, h_cd * 2, Gravity.CENTER);

        int s_bg_cir_trump = 100 * gameState.screenHeight / 1280;
        FrameLayout.LayoutParams projectEILayoutParams = new FrameLayout.LayoutParams(s_bg_cir_trump, s_bg_cir_trump, Gravity.CENTER);
        centerBadgeIcon.setLayoutParams(projectEILayoutParams);
        centerBadgeFrame.setLayoutParams(projectEILayoutParams);
        int s_l_messageText = 620 * gameState.screenHeight / 1280;
        int h_lcrrrrrrrr2 = 125 * gameState.screenWidth / 720;
        LinearLayout.LayoutParams projectBELayoutParams = new LinearLayout.LayoutParams(s_l_messageText, ViewGroup.LayoutParams.WRAP_CONTENT);
        projectBELayoutParams.rightMargin = gameState.screenHeight * 20 / 1280;
        messageText.setLayoutParams(projectBELayoutParams);
        int p = 10 * gameState.screenHeight / 1280;
        messageText.setPadding(p, p, p, p);

        int s_nameplateE_2 = 90 * gameState.screenHeight / 1280;
        int h_nameplate_2 = s_nameplateE_2 * 33 / 90;
        LinearLayout.LayoutParams projectBFLayoutParams = new LinearLayout.LayoutParams(s_nameplateE_2 * 2, h_nameplate_2 * 2);
        messageButton.setLayoutParams(projectBFLayoutParams);

        int s_lcrrrrrrrr3 = 239 * gameState.screenHeight / 1280;
        int h_lcrrrrrrrr3 = 47 * s_lcrrrrrrrr3 / 239;
        // Header height is 15 scaled units plus the 47-unit bar, so text set in it has room below
        // the bar.
        int ht_head = gameState.scaleDimension(15) + h_lcrrrrrrrr3;
        FrameLayout.LayoutParams projectAZLayoutParams = new FrameLayout.LayoutParams(s_lcrrrrrrrr3, ht_head, Gravity.LEFT | Gravity.TOP);
        projectAZLayoutParams.leftMargin = gameState.screenHeight * 104 / 1280;
        projectAZLayoutParams.topMargin = gameState.screenWidth * 107 / 720;
        betInfoLayout.setLayoutParams(projectAZLayoutParams);

        FrameLayout.LayoutParams projectDQLayoutParams = new FrameLayout.LayoutParams(s_lcrrrrrrrr3, h_lcrrrrrrrr3, Gravity.LEFT | Gravity.TOP);
        projectDQLayoutParams.leftMargin = gameState.screenHeight * 214 / 1280;
        double pa = (double) (gameState.screenWidth * 50 / 720);
        // Top margin is 50 vertical units plus 1.2 bar heights: at 720, 50 + 10 = 60 px.
        projectDQLayoutParams.topMargin = (int) (pa + (double) h_lcrrrrrrrr3 * 1.2);

        dealText.setLayoutParams(projectDQLayoutParams);

        int s_lcrrrrrrrr2 = 48 * gameState.screenHeight / 1280;
        int h_lcrrrrrrrr4 = s_lcrrrrrrrr2 * 44 / 48;
        LinearLayout.LayoutParams projectBBLayoutParams = new LinearLayout.LayoutParams(s_lcrrrrrrrr2, h_lcrrrrrrrr4);
        avatarIcon.setLayoutParams(projectBBLayoutParams);


        // Kept in fields. Only the two margins are applied here, to infoLayout.
        settingsMarginX = gameState.screenHeight * 1119 / 1280;
        settingsMarginY = gameState.screenWidth * 95 / 720;
        settingsSpacingX = gameState.screenHeight * 143 / 1280;
        settingsSpacingY = gameState.screenWidth * 37 / 720;

        FrameLayout.LayoutParams projectDTLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        projectDTLayoutParams.leftMargin = settingsMarginX;
        projectDTLayoutParams.topMargin = settingsMarginY;
        infoLayout.setLayoutParams(projectDTLayoutParams);
        int s_magicbox = 75 * gameState.screenHeight / 1280;
        int h_magicbox = s_magicbox * 76 / 75;
        LinearLayout.LayoutParams projectDULayoutParams = new LinearLayout.LayoutParams(s_magicbox, h_magicbox);
        magicBoxIcon.setLayoutParams(projectDULayoutParams);

        int s_lcrrrrrrrr5 = 84 * gameState.screenHeight / 1280;
        int h_lcrrrrrrrr5 = s_lcrrrrrrrr5 * 83 / 84;
        LinearLayout.LayoutParams projectBILayoutParams = new LinearLayout.LayoutParams(s_lcrrrrrrrr5, h_lcrrrrrrrr5);
        projectBILayoutParams.leftMargin = s_lcrrrrrrrr5 / 7;
        projectBILayoutParams.topMargin = h_lcrrrrrrrr5 / 7;
        projectBILayoutParams.bottomMargin = h_lcrrrrrrrr5 / 6;

        menuButton.setLayoutParams(projectBILayoutParams);

        int s_tap = 77 * gameState.screenHeight / 1280;
        LinearLayout.LayoutParams projectBJLayoutParams = new LinearLayout.LayoutParams(s_tap, s_tap);
        emoteOne.setLayoutParams(projectBJLayoutParams);
        emoteTwo.setLayoutParams(projectBJLayoutParams);
        emoteThree.setLayoutParams(projectBJLayoutParams);
        emoteFour.setLayoutParams(projectBJLayoutParams);
        emoteFive.setLayoutParams(projectBJLayoutParams);

        LinearLayout.LayoutParams projectBVLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, s_tap);
        scoreLabelA.setLayoutParams(projectBVLayoutParams);
        scoreLabelB.setLayoutParams(projectBVLayoutParams);

        int s_arrow = 38 * gameState.screenHeight / 1280;
        LinearLayout.LayoutParams projectBNLayoutParams = new LinearLayout.LayoutParams(s_arrow, s_arrow);
        helpArrow.setLayoutParams(projectBNLayoutParams);
        exitIcon.setLayoutParams(projectBNLayoutParams);
        int s_l_messagetext_2 = 365 * gameState.screenHeight / 1280;
        LinearLayout.LayoutParams projectBXLayoutParams = new LinearLayout.LayoutParams(s_l_messagetext_2, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every emoteButtons entry must already be set, otherwise this loop throws
        // NullPointerException.
        for (ImageView imageView : emoteButtons) {
            imageView.setLayoutParams(projectBXLayoutParams);
        }
        FrameLayout.LayoutParams projectAJLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        projectAJLayoutParams.topMargin = gameState.screenWidth * 15 / 720;
        projectAJLayoutParams.rightMargin = gameState.screenHeight * 35 / 1280;
        centerMessageText.setLayoutParams(projectAJLayoutParams);

        // bottomArea takes 527 of 720 vertical units, full width, from the top.
        int h_lcrrrrrrrr6 = 527 * gameState.screenWidth / 720;
        FrameLayout.LayoutParams projectEALayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h_lcrrrrrrrr6, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        bottomArea.setLayoutParams(projectEALayoutParams);

        int s_rl = 459 * gameState.screenHeight / 1280;
        int h_rl = s_rl * 100 / 459;
        FrameLayout.LayoutParams projectEBLayoutParams = new FrameLayout.LayoutParams(s_rl, h_rl, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        projectEBLayoutParams.topMargin = gameState.screenWidth * 61 / 720;
        largeText.setLayoutParams(projectEBLayoutParams);
        FrameLayout.LayoutParams projectECLayoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        projectECLayoutParams2.topMargin = gameState.screenWidth * 250 / 720;
        actionButtonRow.setLayoutParams(projectECLayoutParams2);
        int s_cm = 169 * gameState.screenHeight / 1280;
        LinearLayout.LayoutParams projectEDLayoutParams = new LinearLayout.LayoutParams(s_cm, s_cm);
        actionButton1.setLayoutParams(projectEDLayoutParams);

        LinearLayout.LayoutParams projectEELayoutParams = new LinearLayout.LayoutParams(s_cm, s_cm);
        projectEELayoutParams.leftMargin = gameState.screenHeight * 23 / 1280;
        actionButton2.setLayoutParams(projectEELayoutParams);
        actionButton3.setLayoutParams(projectEELayoutParams);
        actionButton4.setLayoutParams(projectEELayoutParams);

        int h_popup = 125 * gameState.screenWidth / 720;
        FrameLayout.LayoutParams projectBGLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h_popup, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        messageTextRungFrame.setLayoutParams(projectBGLayoutParams);

        int s_loader = 90 * gameState.screenHeight / 1280;
        FrameLayout.LayoutParams projectEKLayoutParams = new FrameLayout.LayoutParams(s_loader, s_loader);
        // The loader is placed absolutely at 609 / 1280 across and 490 / 720 down.
        projectEKLayoutParams.leftMargin = gameState.screenHeight * 609 / 1280;
        projectEKLayoutParams.topMargin = gameState.screenWidth * 490 / 720;
        cardLoader.setLayoutParams(projectEKLayoutParams);

        // Both animated cards are 399 x 97 units, stacked at the board origin and INVISIBLE until
        // shown.
        int s_animate = 399 * gameState.screenHeight / 1280;
        int h_animate = s_animate * 97 / 399;
        FrameLayout.LayoutParams projectELLayoutParams = new FrameLayout.LayoutParams(s_animate, h_animate);

        animatedCardA = new ImageView(getApplicationContext());
        animatedCardA.setBackgroundResource(R.drawable.c52);
        animatedCardA.setLayoutParams(projectELLayoutParams);
        boardLayout.addView(animatedCardA);

        animatedCardB = new ImageView(getApplicationContext());
        animatedCardB.setBackgroundResource(R.drawable.ccourt);
        animatedCardB.setLayoutParams(projectELLayoutParams);
        boardLayout.addView(animatedCardB);

        animatedCardA.setVisibility(View.INVISIBLE);
        animatedCardB.setVisibility(View.INVISIBLE);

        int s_f = 437 * gameState.screenHeight / 1280;
        int h_f = s_f * 168 / 437;
        FrameLayout.LayoutParams projectEMLayoutParams = new FrameLayout.LayoutParams(s_f, h_f, Gravity.CENTER);
        bigScoreText.setLayoutParams(projectEMLayoutParams);

        // Same delayed 1500 ms reset as highlightFromBottom, without the bring-to-front and
        // refresh steps. The right and top highlights below work the same way.
        highlightFromLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (centerCardHighlight.getAnimation() != null) {
                                    centerCardHighlight.clearAnimation();
                                }
                                int s_l7 = 378 * gameState.screenHeight / 1280;
                                int h_pot = 254 * s_l7 / 378;
                                FrameLayout.LayoutParams cLayoutParams = new FrameLayout.LayoutParams(s_l7, h_pot);
                                centerCardHighlight.setLayoutParams(cLayoutParams);
                                centerCardHighlight.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 1500);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        highlightFromRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (centerCardHighlight.getAnimation() != null) {
                                    centerCardHighlight.clearAnimation();
                                }
                                int s_l7 = 378 * gameState.screenHeight / 1280;
                                int h_pot = 254 * s_l7 / 378;
                                FrameLayout.LayoutParams cLayoutParams4 = new FrameLayout.LayoutParams(s_l7, h_pot);
                                centerCardHighlight.setLayoutParams(cLayoutParams4);
                                centerCardHighlight.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 1500);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        highlightFromTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (centerCardHighlight.getAnimation() != null) {
                                    centerCardHighlight.clearAnimation();
                                }
                                int s_l7 = 378 * gameState.screenHeight / 1280;
                                int h_pot = 254 * s_l7 / 378;
                                FrameLayout.LayoutParams cLayoutParams2 = new FrameLayout.LayoutParams(s_l7, h_pot);
                                centerCardHighlight.setLayoutParams(cLayoutParams2);
                                centerCardHighlight.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 1500);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Moves the played cards from the table centre towards each seat
        float eix = (float) scaleHeight(10);
        // Every trick animation starts at the played-card slot (playedCardX, playedCardY), so each
        // delta is target minus slot. At 1280x720 the slot is (578, 360). Here dy = 173 - 360 =
        // -187, to the top. The left move is (-298, -148), the right move is (286, -148) and the
        // bottom move is (0, 187).
        float eiy = (float) (trickTopY - playedCardY);
        trickToTop = new TranslateAnimation(0, eix, 0, eiy);
        // Fill-after keeps the card at the seat when the 250 ms run ends. Otherwise it would
        // return to the centre slot.
        trickToTop.setFillAfter(true);
        trickToTop.setDuration(250);

        float ejx = (float) (trickLeftX - playedCardX);
        float ejy = (float) (trickLeftY - playedCardY);
        trickToLeft = new TranslateAnimation(0, ejx, 0, ejy);
        trickToLeft.setFillAfter(true);
        trickToLeft.setDuration(250);

        float ekx = (float) (seatA - playedCardX);
        float eky = (float) (seatB - playedCardY);
        trickToRight = new TranslateAnimation(0, ekx, 0, eky);
        trickToRight.setFillAfter(true);
        trickToRight.setDuration(250);

        float elx = (float) (playerCount - playedCardX);
        float ely = (float) (dealerSeat - playedCardY);
        trickToBottom = new TranslateAnimation(0, elx, 0, ely);
        trickToBottom.setFillAfter(true);
        trickToBottom.setDuration(250);

        borderOne.setBackgroundResource(R.drawable.border);
        borderTwo.setBackgroundResource(R.drawable.border);
        borderThree.setBackgroundResource(R.drawable.border);
        borderFour.setBackgroundResource(R.drawable.border);
        borderFive.setBackgroundResource(R.drawable.border);
        borderSix.setBackgroundResource(R.drawable.border);

        // Checkboxes are 62 x 38 units with a right margin of a third of their height. Both share
        // one params object.
        int s_checkbox = 62 * gameState.screenHeight / 1280;
        int h_checkbox = s_checkbox * 38 / 62;
        int p_checkbox = h_checkbox / 3;
        LinearLayout.LayoutParams projectBCLayoutParams = new LinearLayout.LayoutParams(s_checkbox, h_checkbox);
        projectBCLayoutParams.rightMargin = p_checkbox;
        projectBCLayoutParams.leftMargin = gameState.screenHeight * 5 / 1280;
        // Sound and option checkboxes share this params object, so they stay the same size.
        optionCheck.setLayoutParams(projectBCLayoutParams);
        soundCheck.setLayoutParams(projectBCLayoutParams);

        soundCheck.setPadding(gameState.screenHeight * 5 / 1280, 0, 0, 0);
        optionCheck.setPadding(gameState.screenHeight * 5 / 1280, 0, 0, 0);

        // addedChips keeps its XML params apart from the new left margin. Bringing it to the front
        // makes it draw above its siblings.
        FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) addedChips.getLayoutParams();
        layoutParams5.leftMargin = gameState.scaleDimension(160);
        addedChips.bringToFront();
    }
}
