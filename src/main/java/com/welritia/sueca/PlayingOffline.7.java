package com.welritia.sueca;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.welritia.cards.GameState;
import com.utils.AppConfig;
import com.utils.Logger;
import java.util.ArrayList;

public class PlayingOffline extends Activity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static Handler handler;

    ImageView bottomCard, rightCard, topCard, leftCard;
    FrameLayout bottomCenterPanel, bottomLeftPanel, bottomSlot, rightSlot;
    TextView statusText;
    FrameLayout  backMenuFrame;

    float cardWidth, cardHeight2;
    int cardTopOffset,cardWidth3,cardHeight4,bottomRightSeatX, bottomLeftSeatX,cardCount,bottomLeftSeatY,cardMarginY,leadSeat,dealerSeat,leftSeatY,dealerIndex2;
    FrameLayout tableFrame,  boardLayer;
    // ------------------------------------------------------
    // ui fields / variables
    // ------------------------------------------------------
    ArrayList<String> cardList = new ArrayList<String>();
    /**
     * A fixed pool of 13 views, one per card of a full hand. Only the first handCards.size() are
     * shown.
     */
    ImageView[] cardImages = new ImageView[13];
    /**
     * redrawCards reallocates this to the hand size, so indexes past the current hand are out of
     * range.
     */
    int[] cardPositionsX = new int[13];

    boolean autoPlay = true;

    /**
     * -1 means no card is selected.
     */
    int selectedCardIndex = -1;
    boolean autoPlay2 = false;

    /**
     * Seat numbers that animateCollectToSeat compares with winningSeat.
     */
    int seatBottom = 1, seatRight = 2, seatTop = 3, seatLeft = 4;

    /**
     * In milliseconds. The play and collect animations all use it.
     */
    long animDuration2 = 300;

    /**
     * "N" means no trump is set, and faces then use the plain drawables.
     */
    String trumpSuit = "N";

    /**
     * Alpha 150 of 255 is about 59 % opaque.
     */
    int dimColor = Color.argb(150, 77, 77, 77);  // Semi-transparent grey
    int clearColor = Color.argb(0, 0, 0, 0);  // Clear (Fully transparent)

    boolean animateCards = true;

    AppConfig screenInfo = AppConfig.getInstance();

    int cardsPlayedThisRound = 0;

    GameState gameState = new GameState(this);


    /**
     * Only its length, 13, is read here, as a bound on hand indexes.
     */
    private String[] cardCodes = {"L-14-0", "L-13-0", "K-13-0", "K-14-0",
                "S-14-0", "L-13-0", "S-13-1", "S-11-0", "K-10-1",
                "K-9-0", "K-13-1", "S-11-1", "K-14-0"};


    /**
     * Repaints the hand's faces and filters. For selectedViewIndex >= 0 it also raises that card
     * and gives it the selected drawable, while -1 repaints without lifting.
     */
    private void updateCardViews(int selectedViewIndex) {

            for (int i = 0; i < gameState.handCards.size(); i++) {
                for (int j = 0; j < cardIdentifiers.length; j++) {
                    if (cardImages.length > i) {
                        if (gameState.handCards.get(i).contains(cardIdentifiers[j])) {
                            cardImages[i].setImageResource(cardDrawableIds[j]);
                        }
                    }
                }
            }
        if (!trumpSuit.equals("N")) {
            for (int i = 0; i < gameState.handCards.size(); i++) {
                for (int j = 0; j < cardIdentifiers.length; j++) {
                    if (gameState.handCards.get(i).contains(trumpSuit) && cardImages.length > i && i >= 0) {
                        if (gameState.handCards.get(i).contains(cardIdentifiers[j])) {
                            cardImages[i].setImageResource(hukumCardDrawableIds[j]);
                        }
                    }
                }
            }
        }

        // Filtering keys on gameState.hukumSuit, not trumpSuit. While hukumSuit is "N", filters
        // stay as they were.
        if (!gameState.hukumSuit.equals("N")) {
            for (int i = 0; i < gameState.handCards.size(); i++) {
                if (cardImages.length > i && i >= 0) {
                    if (gameState.handCards.get(i).contains(gameState.hukumSuit)) {
                        cardImages[i].setColorFilter(clearColor);
                    } else {
                        if (hasTrumpCardOnTable()) {
                            cardImages[i].setColorFilter(dimColor);
                        } else {
                            cardImages[i].setColorFilter(clearColor);
                        }

                    }
                }
            }
        }


        // Lift the selected card above the rest of the hand
        if (selectedViewIndex >= 0) {
            // The lift scales with screen width: 15 px on a 720 px screen and 22 px on a 1080 px
            // one, by integer division.
            int selectedCardGap = screenInfo.screenWidth * 15 / 720;

            // Every card goes back to its resting spot first, so only one card is ever raised.
            for (int j2 = 0; j2 < gameState.handCards.size(); j2++) {
                if (cardImages.length > j2) {
                    FrameLayout.LayoutParams newCardPositions = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
                    newCardPositions.leftMargin = cardPositionsX[j2];
                    // This uses the same row rule as redrawCards: 13 minus the hand size is the
                    // number of cards already played.
                    newCardPositions.topMargin = (int) (cardTopOffset + (cardHeight2 * cardPositionsY[13 - gameState.handCards.size()][j2]) / 720);
                    cardImages[j2].setRotation(cardRotations[13 - gameState.handCards.size()][j2]);
                    cardImages[j2].setLayoutParams(newCardPositions);
                }
            }

            for (int i5 = 0; i5 < cardIdentifiers.length; i5++) {
                try {
                    if (gameState.handCards.size() > selectedViewIndex) {
                        if (gameState.handCards.get(selectedViewIndex).contains(cardIdentifiers[i5]) && cardImages.length > selectedViewIndex) {
                            cardImages[selectedViewIndex].setImageResource(selectedCardDrawableIds[i5]);

                            FrameLayout.LayoutParams positions = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
                            positions.leftMargin = cardPositionsX[selectedViewIndex];
                            positions.topMargin = (int) (cardTopOffset + ((cardHeight2 * cardPositionsY[13 - gameState.handCards.size()][selectedViewIndex]) / 720f) - selectedCardGap);

                            cardImages[selectedViewIndex].setRotation(cardRotations[13 - gameState.handCards.size()][selectedViewIndex]);
                            cardImages[selectedViewIndex].setLayoutParams(positions);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    private void animateCardPlay(String tableCard) {
        Logger.log("wwww TransferCard:: 2");
        statusText.setVisibility(View.GONE);
        Logger.log("_NEW_ROUND_MESSAGE : 9686");
        // Arms the latch that guards removeCardAndRedraw below.
        autoPlay = true;
        bottomCard.setVisibility(View.GONE);
        int cardIndex = 0;

        try {


            // If tableCard is not in the hand, cardIndex stays 0 and the first view is animated.
            // With duplicates the last match wins.
            for (int j = 0; j < gameState.handCards.size(); j++) {
                if (tableCard.equals(gameState.handCards.get(j))) {
                    cardIndex = j;
                }
            }
            for (int i = 0; i < cardIdentifiers.length; i++) {
                if (cardIndex < gameState.handCards.size() && tableCard.contains(cardIdentifiers[i])) {
                    if (cardCodes.length > cardIndex) {
                        if (tableCard.contains(trumpSuit)) {
                            cardImages[cardIndex].setImageResource(hukumCardDrawableIds[i]);
                            bottomCard.setBackgroundResource(hukumCardDrawableIds[i]);

                        } else {
                            cardImages[cardIndex].setImageResource(cardDrawableIds[i]);
                            bottomCard.setBackgroundResource(cardDrawableIds[i]);

                        }
                    }

                    // While hukumSuit is still "N", the first card played fixes it to the part
                    // before the first "-" of the matching identifier.
                    if (gameState.hukumSuit.equals("N")) {
                        String[] parts = cardIdentifiers[i].split("-");
                        gameState.hukumSuit = parts[0];
                    }
                }
            }

            Logger.log("wwww TransferCard:: 3");

            AnimationSet set6 = new AnimationSet(true);
            RotateAnimation rot6 = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.50f);
            // The rotation starts 50 ms late and lasts animDuration2 - 50, so it ends together
            // with the translate (50 + 250 = 300 ms).
            rot6.setStartOffset(50);
            rot6.setDuration(animDuration2 - 50);
            set6.addAnimation(rot6);
            // These are pixel distances from the card's hand slot to the bottom seat point,
            // because a translate is relative to the view's own position.
            float cardAnimDelay2 = bottomLeftSeatX - cardPositionsX[cardIndex];
            float cardAnimDelay = bottomLeftSeatY - cardTopOffset;
            // By default the redraw waits exactly the 300 ms translate, so the card leaves the
            // hand as its flight ends.
            long delayMs = animDuration2;
            if (shouldAnimateCard(tableCard)) {
                final TranslateAnimation translate6 = new TranslateAnimation(0f,
                        cardAnimDelay2, 0f, cardAnimDelay);
                translate6.setDuration(animDuration2);
                translate6.setFillAfter(true);
                set6.addAnimation(translate6);
                float sf = 1.1f;
                final ScaleAnimation scale1_2 = new ScaleAnimation(1f, sf, 1f, sf, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale1_2.setDuration(300);
                scale1_2.setFillAfter(true);
                set6.addAnimation(scale1_2);

                final ScaleAnimation scale2_1 = new ScaleAnimation(sf, 1f, sf, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale2_1.setDuration(200);
                scale2_1.setStartOffset(300);
                scale2_1.setFillAfter(true);
                set6.addAnimation(scale2_1);
                // Covers the 300 ms scale-up plus the 200 ms scale-down that starts at 300 ms,
                // which is 500 ms, with 5 ms to spare. The hand is therefore redrawn only after
                // the whole set has ended.
                delayMs = 505;
            } else {

                  final TranslateAnimation translate6 = new TranslateAnimation(0f,
                        cardAnimDelay2, 0f, cardAnimDelay);
                translate6.setDuration(animDuration2);
                set6.addAnimation(translate6);
            }
            // With no fill-after, the view snaps back to its hand slot when the set ends. The
            // delayed removeCardAndRedraw has to redraw the hand and show bottomCard at that
            // moment.
            set6.setFillAfter(false);

            if (animateCards) {
                Logger.log("wwww TransferCard:: 44");

                cardImages[cardIndex].startAnimation(set6);


                // new Handler() binds to the calling thread's looper, and runOnUiThread keeps the
                // view work on the UI thread either way.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.log("wwww TransferCard:: 6");

                                // autoPlay works as a one-shot latch. It is set when a play starts
                                // and cleared by whichever path removes the card, so
                                // removeCardAndRedraw runs at most once per play.
                                if (autoPlay) {
                                    autoPlay = false;


                                    removeCardAndRedraw(tableCard);
                                    Logger.log("wwww TransferCard:: 7");
                                    for (int k = 0; k < gameState.handCards.size(); k++) {
                                        if (k < cardCodes.length) {
                                            cardImages[k].setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        });

                    }
                }, delayMs);

            } else {
                Logger.log("wwww TransferCard:: 444");
                if (autoPlay) {
                    Logger.log("wwww TransferCard:: 4444");
                    autoPlay = false;
                    removeCardAndRedraw( tableCard);
                }
            }
            Logger.log("wwww TransferCard:: 4");

            // The back menu is raised again at half the delay (150 ms by default), because the
            // cards' bringToFront calls can cover it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    refreshLayers();
                }
            }, delayMs/2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This runs at once, before the delayed removal, so when animation is on it still sees
        // tableCard in the hand.
        arrangeCardOrder();
        Logger.log("wwww TransferCard:: 5");
    }


    /**
     * Lays the hand out from scratch. It computes x slots for the current hand size, hides all 13
     * views, then places and shows one view per card and repaints faces and filters.
     * decrementCount is only logged.
     */
    private void redrawCards(int decrementCount) {
        selectedCardIndex = -1;

        Logger.log("CALLED REDRAWCARDS FROM:: " + decrementCount);

        // The hand starts further right the more cards have been played
        double pos = screenInfo.screenHeight / 5.3;
        int posN = (int) pos;
        int removeGap = (int) (cardWidth / 4);

        int cardCountDiff = 13 - gameState.handCards.size();
        try {
            // With an empty hand the array is not reallocated, so it keeps the previous slots, and
            // no view is shown afterwards.
            if (gameState.handCards.size() > 0) {
                cardPositionsX = new int[gameState.handCards.size()];
                // Each played card shifts the fan right by a quarter card width, and the cards
                // overlap at a spacing of cardWidth/1.8. Example: screenHeight 720 gives posN 135
                // and cardWidth 100 gives removeGap 25. With 3 cards played, x0 = 210, x1 = 265
                // and x2 = 321.
                cardPositionsX[0] = posN + (removeGap * (cardCountDiff));

                for (int i = 1; i < cardPositionsX.length; i++) {
                    cardPositionsX[i] = (int) (cardPositionsX[0]
                            + (i) * (cardWidth / 1.8));

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Leftover animations are cleared first, otherwise a view could still be drawn at its old
        // animated place.
        for (int j2 = 0; j2 < cardImages.length; j2++)
            if (cardImages[j2].getAnimation() != null)
                cardImages[j2].clearAnimation();

        for (int j2 = 0; j2 < cardImages.length; j2++) {

            cardImages[j2].setRotation(0);
            cardImages[j2].bringToFront();
            boardLayer.invalidate();
            // Every view is hidden here. Only the first handCards.size() views are made visible
            // again at the end.
            cardImages[j2].setVisibility(View.GONE);
        }
        refreshLayers();

        try {
            for (int i = 0; i < gameState.handCards.size(); i++) {
                FrameLayout.LayoutParams po2 = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
                po2.leftMargin = cardPositionsX[i];
                // Row cardCountDiff picks the arc for the current hand size: a full hand uses row
                // 0 and a 10-card hand uses row 3. Y offsets are scaled by cardHeight2 / 720.
                po2.topMargin = (int) (cardTopOffset + (cardHeight2 * cardPositionsY[cardCountDiff][i]) / 720.0f);

                cardImages[i].setRotation(cardRotations[cardCountDiff][i]);
                cardImages[i].setLayoutParams(po2);
                cardImages[i].bringToFront();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Logger.log("WWWWWWWWWWWWWW:: " + trumpSuit);

        // Sorting happens after layout, so slot i gets the i-th sorted card. A slot depends only
        // on its index, not on the card.
        gameState.handCards = sortCards(gameState.handCards);


        // A card takes the drawable of every identifier it contains, so when several match, the
        // last one in cardIdentifiers wins.
        for (int i = 0; i < gameState.handCards.size(); i++) {
            for (int j = 0; j < cardIdentifiers.length; j++) {
                if (gameState.handCards.get(i).contains(cardIdentifiers[j])) {
                    try {
                        if (i < cardImages.length) {
                            cardImages[i].setImageResource(cardDrawableIds[j]);
                            cardImages[i].setColorFilter(clearColor);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        // This pass replaces the face of each card containing trumpSuit with the hukum drawable.
        // It is skipped while trumpSuit is "N".
        if (!trumpSuit.equals("N")) {
            for (int i = 0; i < gameState.handCards.size(); i++) {
                for (int j = 0; j < cardIdentifiers.length; j++) {
                    if (gameState.handCards.get(i).contains(trumpSuit)) {
                        if (gameState.handCards.get(i).contains(cardIdentifiers[j])) {
                            try {
                                if (i < cardImages.length) {
                                    cardImages[i].setImageResource(hukumCardDrawableIds[j]);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }


        try {
            // With autoPlay2 on, cards not of hukumSuit are dimmed while a trump is on the table.
            // Otherwise every filter is cleared.
            if (autoPlay2) {
                for (int i = 0; i < gameState.handCards.size(); i++) {
                    if (i < cardImages.length) {
                        if (gameState.handCards.get(i).contains(gameState.hukumSuit)) {
                            cardImages[i].setColorFilter(clearColor);
                        } else {

                            if (hasTrumpCardOnTable()) {
                                cardImages[i].setColorFilter(dimColor);
                            } else {
                                cardImages[i].setColorFilter(clearColor);
                            }

                        }
                    }

                }
            } else {
                for (int i = 0; i < gameState.handCards.size(); i++) {
                    if (i < cardImages.length) {
                        cardImages[i].setColorFilter(clearColor);
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            for (int j2 = 0; j2 < gameState.handCards.size(); j2++) {
                if (j2 < cardImages.length) {
                    cardImages[j2].bringToFront();
                    cardImages[j2].setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        boardLayer.invalidate();
    }

    private void removeCardAndRedraw(String tableCard) {

        // bottomCard already carries the played card's face, set in animateCardPlay, and now shows
        // it on the table.
        bottomCard.setVisibility(View.VISIBLE);

        bottomCard.bringToFront();
        refreshLayers();

        // Removes one occurrence, matched by equals, before the layout is rebuilt for the smaller
        // hand.
        gameState.handCards.remove(tableCard);

        redrawCards(0);
    }


    /**
     * The winner lookup keys on lastHukumSuit once a trump is on the table, otherwise on
     * hukumSuit.
     */
    private int getTrumpIndex() {

        if (hasTrumpInTable()) {
            return findWinningSeat(gameState.lastHukumSuit);
        } else {
            return findWinningSeat(gameState.hukumSuit);
        }
    }


    /**
     * Flies all four table cards to the pile of winningSeat. Each offset is target minus source
     * absolute position, because a translate is relative to the card's own spot. A seat outside
     * 1..4 returns after hideSideCards with nothing animated.
     */
    private void animateCollectToSeat(int winningSeat) {
        selectedCardIndex = -1;
        cardsPlayedThisRound = 0;

        hideSideCards();

        AnimationSet animSet1, animSet2, animSet3, animSet4;
        TranslateAnimation anim1, anim2, anim3, anim4;


        // Collector from bottom
        if (winningSeat == seatBottom) {

            animSet1 = new AnimationSet(true);
            RotateAnimation rot1 = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.50f);
            rot1.setStartOffset(50);
            rot1.setDuration(animDuration2 - 50);
            animSet1.addAnimation(rot1);
            anim1 = new TranslateAnimation(0, getAbsoluteLeft(bottomLeftPanel) - getAbsoluteLeft(bottomCard), 0,
                    getAbsoluteTop(bottomLeftPanel) - getAbsoluteTop(bottomCard));
            anim1.setDuration(animDuration2);

            animSet1.addAnimation(anim1);
            animSet1.setFillAfter(false);


            animSet2 = new AnimationSet(true);
            RotateAnimation rot2 = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.50f);
            rot2.setStartOffset(50);
            rot2.setDuration(animDuration2 - 50);
            animSet2.addAnimation(rot2);
            anim2 = new TranslateAnimation(0, getAbsoluteLeft(bottomLeftPanel) - getAbsoluteLeft(topCard), 0,
                    getAbsoluteTop(bottomLeftPanel) - getAbsoluteTop(topCard));
            anim2.setDuration(animDuration2);

            animSet2.addAnimation(anim2);

            animSet2.setFillAfter(false);

            anim3 = new TranslateAnimation(0, getAbsoluteLeft(bottomLeftPanel) - getAbsoluteLeft(leftCard), 0,
                    getAbsoluteTop(bottomLeftPanel) - getAbsoluteTop(leftCard));
            anim3.setDuration(animDuration2);
            anim3.setFillAfter(false);


            animSet4 = new AnimationSet(true);
            RotateAnimation rot4 = new RotateAnimation(0, -90, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.50f);
            rot4.setStartOffset(50);
            rot4.setDuration(animDuration2 - 50);
            animSet4.addAnimation(rot4);
            anim4 = new TranslateAnimation(0, getAbsoluteLeft(bottomLeftPanel) - getAbsoluteLeft(rightCard), 0,
                    getAbsoluteTop(bottomLeftPanel) - getAbsoluteTop(rightCard));
        }
        // Collector from Top
        else if (winningSeat == seatTop) {

            animSet1 = new AnimationSet(true);
            RotateAnimation rot1 = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.50f);
            rot1.setStartOffset(50);
            rot1.setDuration(animDuration2 - 50);
            animSet1.addAnimation(rot1);
            anim1 = new TranslateAnimation(0, getAbsoluteLeft(bottomSlot) - getAbsoluteLeft(bottomCard), 0,
                    getAbsoluteTop(bottomSlot) - getAbsoluteTop(bottomCard));
            anim1.setDuration(animDuration2);

            animSet1.addAnimation(anim1);
            animSet1.setFillAfter(false);


            animSet2 = new AnimationSet(true);
            RotateAnimation rot2 = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.50f);
            rot2.setStartOffset(50);
            rot2.setDuration(animDuration2 - 50);
            animSet2.addAnimation(rot2);
            anim2 = new TranslateAnimation(0, getAbsoluteLeft(bottomSlot) - getAbsoluteLeft(topCard), 0,
                    getAbsoluteTop(bottomSlot) - getAbsoluteTop(topCard));
            anim2.setDuration(animDuration2);

            animSet2.addAnimation(anim2);

            animSet2.setFillAfter(false);

            anim3 = new TranslateAnimation(0, getAbsoluteLeft(bottomSlot) - getAbsoluteLeft(leftCard), 0,
                    getAbsoluteTop(bottomSlot) - getAbsoluteTop(leftCard));
            anim3.setDuration(animDuration2);
            anim3.setFillAfter(false);


            animSet4 = new AnimationSet(true);
            RotateAnimation rot4 = new RotateAnimation(0, -90, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.50f);
            rot4.setStartOffset(50);
            rot4.setDuration(animDuration2 - 50);
            animSet4.addAnimation(rot4);
            anim4 = new TranslateAnimation(0, getAbsoluteLeft(bottomSlot) - getAbsoluteLeft(rightCard), 0,
                    getAbsoluteTop(bottomSlot) - getAbsoluteTop(rightCard));
        }
        //Collector from Left
        else if (winningSeat == seatLeft) {

            animSet1 = new AnimationSet(true);
            RotateAnimation rot1 = new RotateAnimation(0, -90, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.50f);
            rot1.setStartOffset(50);
            rot1.setDuration(animDuration2 - 50);
            animSet1.addAnimation(rot1);
            anim1 = new TranslateAnimation(0, getAbsoluteLeft(bottomCenterPanel) - getAbsoluteLeft(bottomCard), 0,
                    getAbsoluteTop(bottomCenterPanel) - getAbsoluteTop(bottomCard));
            anim1.setDuration(animDuration2);

            animSet1.addAnimation(anim1);
            animSet1.setFillAfter(false);


            animSet2 = new AnimationSet(true);
            RotateAnimation rot2 = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.50f);
            rot2.setStartOffset(50);
            rot2.setDuration(animDuration2 - 50);
            animSet2.addAnimation(rot2);
            anim2 = new TranslateAnimation(0, getAbsoluteLeft(bottomCenterPanel) - getAbsoluteLeft(topCard), 0,
                    getAbsoluteTop(bottomCenterPanel) - getAbsoluteTop(topCard));
            anim2.setDuration(animDuration2);

            animSet2.addAnimation(anim2);

            animSet2.setFillAfter(false);


            animSet3 = new AnimationSet(true);
            RotateAnimation rot3 = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.50f);
            rot3.setStartOffset(50);
            rot3.setDuration(animDuration2 - 50);
            animSet3.addAnimation(rot3);
            anim3 = new TranslateAnimation(0, getAbsoluteLeft(bottomCenterPanel) - getAbsoluteLeft(leftCard), 0,
                    getAbsoluteTop(bottomCenterPanel) - getAbsoluteTop(leftCard));
            anim3.setDuration(animDuration2);
            anim3.setFillAfter(false);

            animSet3.addAnimation(anim3);
            animSet3.setFillAfter(false);


            anim4 = new TranslateAnimation(0, getAbsoluteLeft(bottomCenterPanel) - getAbsoluteLeft(rightCard), 0,
                    getAbsoluteTop(bottomCenterPanel) - getAbsoluteTop(rightCard));
            anim4.setDuration(animDuration2);
            anim4.setFillAfter(false);

            bottomCard.startAnimation(animSet1);
            topCard.startAnimation(animSet2);
            leftCard.startAnimation(animSet3);
            // Left and right wins start their animations and return here. Bottom and top wins fall
            // through to the shared tail below, which finishes anim4.
            rightCard.startAnimation(anim4);
            return;
        }
        //Collector from Right
        else if (winningSeat == seatRight) {

            animSet1 = new AnimationSet(true);
            RotateAnimation rot1 = new RotateAnimation(0, -90, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.50f);
            rot1.setStartOffset(50);
            rot1.setDuration(animDuration2 - 50);
            animSet1.addAnimation(rot1);
            anim1 = new TranslateAnimation(0, getAbsoluteLeft(rightSlot) - getAbsoluteLeft(bottomCard), 0,
                    getAbsoluteTop(rightSlot) - getAbsoluteTop(bottomCard));
            anim1.setDuration(animDuration2);

            animSet1.addAnimation(anim1);
            animSet1.setFillAfter(false);


            animSet2 = new AnimationSet(true);
            RotateAnimation rot2 = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.50f);
            rot2.setStartOffset(50);
            rot2.setDuration(animDuration2 - 50);
            animSet2.addAnimation(rot2);
            anim2 = new TranslateAnimation(0, getAbsoluteLeft(rightSlot) - getAbsoluteLeft(topCard), 0,
                    getAbsoluteTop(rightSlot) - getAbsoluteTop(topCard));
            anim2.setDuration(animDuration2);

            animSet2.addAnimation(anim2);

            animSet2.setFillAfter(false);


            animSet3 = new AnimationSet(true);
            RotateAnimation rot3 = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.50f);
            rot3.setStartOffset(50);
            rot3.setDuration(animDuration2 - 50);
            animSet3.addAnimation(rot3);
            anim3 = new TranslateAnimation(0, getAbsoluteLeft(rightSlot) - getAbsoluteLeft(leftCard), 0,
                    getAbsoluteTop(rightSlot) - getAbsoluteTop(leftCard));
            anim3.setDuration(animDuration2);
            anim3.setFillAfter(false);

            animSet3.addAnimation(anim3);
            animSet3.setFillAfter(false);


            anim4 = new TranslateAnimation(0, getAbsoluteLeft(rightSlot) - getAbsoluteLeft(rightCard), 0,
                    getAbsoluteTop(rightSlot) - getAbsoluteTop(rightCard));
            anim4.setDuration(animDuration2);
            anim4.setFillAfter(false);

            bottomCard.startAnimation(animSet1);
            topCard.startAnimation(animSet2);
            leftCard.startAnimation(animSet3);
            rightCard.startAnimation(anim4);
            return;
        } else {
            return;
        }


        // Reached only for seatBottom and seatTop. There leftCard runs the bare anim3, so it moves
        // without rotating.
        anim4.setDuration(animDuration2);
        animSet4.addAnimation(anim4);
        animSet4.setFillAfter(false);


        bottomCard.startAnimation(animSet1);
        topCard.startAnimation(animSet2);
        leftCard.startAnimation(anim3);
        rightCard.startAnimation(animSet4);

    }



    /**
     * Returns false, so animateCardPlay takes the plain translate path and delayMs stays
     * animDuration2.
     */
    private boolean shouldAnimateCard(String card) {
        return false;
    }


    /**
     * The rank is the field between the first and second "-", so "S-11-0" gives 11. A string
     * without "-" throws ArrayIndexOutOfBoundsException, and a non-numeric field throws
     * NumberFormatException.
     */
    private int parseCardRank(String card) {
        return Integer.parseInt(card.split("-")[1]);
    }


    /**
     * duration is in milliseconds.
     */
    private void vibrateDevice(int duration) {
        Logger.log("VIBRATE CHECKING : vibrate call");
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }


    /**
     * A trick is complete when all four seats have put down a card.
     */
    private boolean isTrickComplete() {
        return gameState.tableCards.size() == 4;
    }

    private boolean isHandEmpty() {
        return gameState.handCards.size() == 0;
    }


    /**
     * Returns the part before the first "-", so "K-9-0" gives "K". A string without "-" is
     * returned whole.
     */
    private String getCardSuit(String card) {
        return card.split("-")[0];
    }


    /**
     * Call this after reordering views, since bringToFront on cards would otherwise cover the back
     * menu.
     */
    private void refreshLayers() {
        backMenuFrame.bringToFront();
        tableFrame.invalidate();

    }
}
