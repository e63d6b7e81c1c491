package com.welritia.sueca;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Handler;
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
import com.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class PlayingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private String[] cardCode = {"L-14-0", "L-13-0", "K-13-0", "K-14-0", "S-14-0", "L-13-0", "S-13-1", "S-11-0", "K-10-1",
            "K-9-0", "K-13-1", "S-11-1", "K-14-0"};
    /**
     * One view per hand slot. cardPos holds the matching x position that transferCard uses as the
     * start of the move.
     */
    ImageView[] cards = new ImageView[13];
    int[] cardPos = new int[13];
    boolean autoPlay = true;
    ArrayList<String> listCardCodes = new ArrayList<String>();
    boolean canPlay = true;

    ImageView cardPlayedLeftCard, cardPlayedRightCard, cardPlayedBottomCard, cardPlayedTop;
    ImageView card_played_center, card_played_center1, card_played_center2;
    ImageView cardPlayedRight, cardTurnMark, cardSlot, cardPlayedLeft;
    ImageView scoreAvatarTop, scoreAvatarBottom, scoreAvatarLeft, scoreAvatarRight, cardSlotBottom, cardScore,
            cardSlotRight, cardSlotLeft;
    ImageView circle;
    TextView messageText, statusText;
    FrameLayout boardLayout, tableLayout;
    int topStartY, topTargetX, topTargetY, bottomTargetX, bottomStartX, bottomTargetY, bottomStartY,
            leftTargetX, leftStartX, leftTargetY, leftStartY, rightTargetX, rightStartX, rightTargetY, rightStartY,
            left, top, right;

    boolean flagCq = false;
    boolean highlightCards = false, trickAnim = false, highlightCardPlayable = false;
    /**
     * Seat numbers run 1 to 4. me starts at 0, which matches none of them.
     */
    int North = 1, East = 2, South = 3, West = 4;
    int me = 0;
    /**
     * Base duration in milliseconds for every card move. The rotations start 50 ms later and end
     * with it.
     */
    long animationSpeed = 300L;
    String trump_card_type = "N";
    boolean firstRound = true;

    HashMap<String, String> userInfo = new HashMap<String, String>();

    /**
     * setColorFilter(int) uses SRC_ATOP, so this half-opaque gray dims a card. The fully
     * transparent clearColor leaves the image as drawn.
     */
    int highlightColor = Color.argb(150, 77, 77, 77);
    int clearColor = Color.argb(0, 0, 0, 0);

    private void transferCard(final String transferCard) {
        Logger.log("wwww TransferCard:: 2");
        messageText.setVisibility(View.GONE);
        Logger.log("_NEW_ROUND_MESSAGE : 9686");
        autoPlay = true;
        cardPlayedTop.setVisibility(View.GONE);

				/* Find index of card in listCardCodes from card code*/
        int centerCardIndex = 0;
        try {
            // The last matching entry wins. If transferCard is not in the list, the index stays 0
            // and the first hand slot is animated.
            for (int k = 0; k < listCardCodes.size(); k++) {
                if (transferCard.equals(listCardCodes.get(k))) {
                    centerCardIndex = k;
                }
            }
				/* Set the card images */
            for (int i = 0; i < cardKeys.length; i++) {
                if (centerCardIndex < listCardCodes.size() && transferCard.contains(cardKeys[i])) {
                    // cardCode has 13 entries, the same as cards, so this bound keeps
                    // centerCardIndex inside the cards array.
                    if (cardCode.length > centerCardIndex) {
                        // contains() matches anywhere in the code, not only the suit part before
                        // the first '-'.
                        if (transferCard.contains(trump_card_type)) {
                            cards[centerCardIndex].setImageResource(cardDrawables[i]);
                            cardPlayedTop.setBackgroundResource(cardDrawables[i]);
                        } else {
                            cards[centerCardIndex].setImageResource(normalCardDrawables[i]);
                            cardPlayedTop.setBackgroundResource(normalCardDrawables[i]);
                        }
                    }
                    // "N" marks that no lead suit is set yet, so only the first transferred card
                    // sets it. Later cards leave it unchanged until it is set back to "N".
                    if (leadSuit.equals("N")) {
                        leadSuit = cardKeys[i].split("-")[0];
                    }
                }
            }
            Logger.log("wwww TransferCard:: 3");

            AnimationSet animSet = new AnimationSet(true);
            final RotateAnimation rotateAnim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            // With animationSpeed 300, the rotation runs from 50 ms to 300 ms, so it ends with the
            // 300 ms translation.
            rotateAnim.setStartOffset(50);
            rotateAnim.setDuration(animationSpeed - 50);
            animSet.addAnimation(rotateAnim);
            // The card moves from its own x slot in the hand to the top target. For example,
            // topTargetX 400 and cardPos 120 give a shift of 280 px.
            float x = (float) (topTargetX - cardPos[centerCardIndex]);
            float y = (float) (topTargetY - topStartY);
            long firstAnimDuration = animationSpeed;
            if (shouldScaleCard(transferCard)) {
                final TranslateAnimation transAnim = new TranslateAnimation(0, x, 0, y);
                transAnim.setDuration(animationSpeed);
                transAnim.setFillAfter(true);
                animSet.addAnimation(transAnim);
                final ScaleAnimation scaleAnim1 = new ScaleAnimation(1, 1.1f, 1, 1.1f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnim1.setDuration(300);
                scaleAnim1.setFillAfter(true);
                animSet.addAnimation(scaleAnim1);
                final ScaleAnimation scaleAnim2 = new ScaleAnimation(1.1f, 1, 1.1f, 1, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnim2.setDuration(200);
                scaleAnim2.setStartOffset(300);
                scaleAnim2.setFillAfter(true);
                animSet.addAnimation(scaleAnim2);
                // The grow runs 0–300 ms and the shrink runs 300–500 ms. The extra 5 ms lets the
                // delayed removal run after the last frame.
                firstAnimDuration = 505;
            } else {
                TranslateAnimation translateAnim = new TranslateAnimation(0, x, 0, y);
                translateAnim.setDuration(animationSpeed);
                animSet.addAnimation(translateAnim);
            }
            // The card snaps back to its hand slot when the set ends. cardPlayedTop, shown by
            // removeTableCard, then stands at the target.
            animSet.setFillAfter(false);
            // In the first round the removal waits for the animation. In later rounds the card is
            // removed at once with no movement.
            if (firstRound) {
                Logger.log("wwww TransferCard:: 44");
                cards[centerCardIndex].startAnimation(animSet);

                final long delayAnimationTime = firstAnimDuration;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlayingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.log("wwww TransferCard:: 6");
                                // autoPlay is set true on entry and cleared by the first removal,
                                // so removeTableCard runs at most once per transfer.
                                if (autoPlay) {
                                    autoPlay = false;
                                    removeTableCard(transferCard);
                                    Logger.log("wwww TransferCard:: 7");
                                    // Slots are shown only up to the smaller of the list size and
                                    // the 13 slots.
                                    for (int j = 0; j < listCardCodes.size(); j++) {
                                        if (j < cardCode.length) {
                                            cards[j].setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }, delayAnimationTime);
            } else {
                Logger.log("wwww TransferCard:: 444");
                if (autoPlay) {
                    Logger.log("wwww TransferCard:: 4444");
                    autoPlay = false;
                    removeTableCard(transferCard);
                }
            }
            Logger.log("wwww TransferCard:: 4");
            final long delayAnimationTime3 = firstAnimDuration;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshBoardLayers();
                }
            }, delayAnimationTime3 / 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateCardLayers();
        Logger.log("wwww TransferCard:: 5");
    }


    /**
     * Hides all trick animation views, if visible
     */
    private void hideTrickAnimations() {
        // Each animation is cleared before its view is hidden, so no leftover animation keeps the
        // view on screen.
        if (cardPlayedRight.getAnimation() != null) {
            cardPlayedRight.clearAnimation();
        }
        if (cardTurnMark.getAnimation() != null) {
            cardTurnMark.clearAnimation();
        }
        if (cardSlot.getAnimation() != null) {
            cardSlot.clearAnimation();
        }
        if (cardPlayedLeft.getAnimation() != null) {
            cardPlayedLeft.clearAnimation();
        }

        cardPlayedRight.setVisibility(View.GONE);
        cardTurnMark.setVisibility(View.GONE);
        cardSlot.setVisibility(View.GONE);
        cardPlayedLeft.setVisibility(View.GONE);

        if (scoreAvatarTop.getAnimation() != null) {
            scoreAvatarTop.clearAnimation();
        }
        if (scoreAvatarLeft.getAnimation() != null) {
            scoreAvatarLeft.clearAnimation();
        }
        if (scoreAvatarRight.getAnimation() != null) {
            scoreAvatarRight.clearAnimation();
        }
        if (scoreAvatarBottom.getAnimation() != null) {
            scoreAvatarBottom.clearAnimation();
        }
        if (cardSlotRight.getAnimation() != null) {
            cardSlotRight.clearAnimation();
        }
        if (cardSlotBottom.getAnimation() != null) {
            cardSlotBottom.clearAnimation();
        }
        if (cardScore.getAnimation() != null) {
            cardScore.clearAnimation();
        }
        if (cardSlotLeft.getAnimation() != null) {
            cardSlotLeft.clearAnimation();
        }

        scoreAvatarTop.setVisibility(View.GONE);
        scoreAvatarLeft.setVisibility(View.GONE);
        scoreAvatarRight.setVisibility(View.GONE);
        scoreAvatarBottom.setVisibility(View.GONE);
        cardSlotRight.setVisibility(View.GONE);
        cardSlotBottom.setVisibility(View.GONE);
        cardScore.setVisibility(View.GONE);
        cardSlotLeft.setVisibility(View.GONE);
    }


    /**
     * Shows the played card and removes it from the hand
     *
     * @param transferCard Transferred Card
     */
    private void removeTableCard(String transferCard) {
        // The played card is shown before the hand entry is removed, so the list change and redraw
        // happen with it already visible.
        cardPlayedTop.setVisibility(View.VISIBLE);
        cardPlayedTop.bringToFront();
        refreshBoardLayers();
        // Removes only the first equal entry. If the code is absent, the list is unchanged.
        listCardCodes.remove(transferCard);
        redrawCards(0);
    }


    /**
     * Starts at 1 for the local player and adds one per seat key present, whatever its value, so
     * the result is 1 to 4.
     */
    private int countPlayers() {
        int count = 1;
        if (userInfo.containsKey("left_user_name")) {
            count++;
        }
        if (userInfo.containsKey("top_user_name")) {
            count++;
        }
        if (userInfo.containsKey("right_user_name")) {
            count++;
        }
        Logger.log("WWWWWWWWWWWWWWWWWWWWWWWW:: TOTAL USER IN GAME:: " + count);
        return count;
    }

    private boolean shouldScaleCard(String cardCode) {
        return false;
    }


    String leadSuit = "N";


    /**
     * For example, "L-14-0" gives "L". A code without '-' is returned whole.
     */
    private String getCardSuit(String cardCode) {
        return cardCode.split("-")[0];
    }


    /**
     * Scans listCardCodes with a substring match on leadSuit, anywhere in each code.
     */
    private boolean hasLeadSuitOnTable() {
        for (int i = 0; i < listCardCodes.size(); i++) {
            if (listCardCodes.get(i).contains(leadSuit)) {
                return true;
            }
        }
        return false;
    }

    private void playCardToBottom(final String card) {
        // The old animation is cleared before the view is hidden, so a previous fill does not keep
        // it drawn.
        if (cardPlayedBottomCard.getAnimation() != null) {
            cardPlayedBottomCard.clearAnimation();
        }
        cardPlayedBottomCard.setVisibility(View.GONE);
        for (int i = 0; i < cardKeys.length; i++) {
            if (card.contains(cardKeys[i])) {
                if (card.contains(trump_card_type)) {
                    card_played_center.setBackgroundResource(cardDrawables[i]);
                    cardPlayedBottomCard.setBackgroundResource(cardDrawables[i]);
                } else {
                    card_played_center.setBackgroundResource(normalCardDrawables[i]);
                    cardPlayedBottomCard.setBackgroundResource(normalCardDrawables[i]);
                }
            }
        }
        AnimationSet animSet = new AnimationSet(true);
        RotateAnimation rotateAnim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setStartOffset(50);
        rotateAnim.setDuration(animationSpeed - 50);
        animSet.addAnimation(rotateAnim);
        float x = (float) (bottomTargetX - bottomStartX);
        float y = (float) (bottomTargetY - bottomStartY);
        Animation lastAnim;
        if (shouldScaleCard(card)) {
            TranslateAnimation transAnim = new TranslateAnimation(0, x, 0, y);
            transAnim.setDuration(animationSpeed);
            transAnim.setFillAfter(true);
            animSet.addAnimation(transAnim);
            ScaleAnimation scale = new ScaleAnimation(1, 1.1f, 1, 1.1f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(400);
            scale.setFillAfter(true);
            animSet.addAnimation(scale);
            scale = new ScaleAnimation(1.1f, 1, 1.1f, 1, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            lastAnim = scale;
            scale.setDuration(100);
            // The shrink runs 600–700 ms, after the 400 ms grow, so the card holds at full size
            // for 200 ms.
            scale.setStartOffset(600);
            scale.setFillAfter(true);
        } else {
            lastAnim = new TranslateAnimation(0, x, 0, y);
            lastAnim.setDuration(animationSpeed);
        }
        animSet.addAnimation(lastAnim);
        animSet.setFillAfter(false);
        tableLayout.bringToFront();
        boardLayout.invalidate();
        card_played_center.bringToFront();
        tableLayout.invalidate();
        // Shown here and hidden again at once in later rounds. In the first round it stays visible
        // until the animation ends.
        card_played_center.setVisibility(View.VISIBLE);
        if (firstRound) {
            card_played_center.startAnimation(animSet);
        } else {
            card_played_center.setVisibility(View.GONE);
            cardPlayedBottomCard.setVisibility(View.VISIBLE);
            cardPlayedBottomCard.bringToFront();
            tableLayout.invalidate();
            updateCardLayers();
        }
        refreshBoardLayers();
        // The listener is attached after startAnimation, before the first frame. In later rounds
        // the set is never started, so this listener does not fire. The else branch above does the
        // same work directly.
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                card_played_center.setVisibility(View.GONE);
                cardPlayedBottomCard.setVisibility(View.VISIBLE);
                cardPlayedBottomCard.bringToFront();
                tableLayout.invalidate();
                updateCardLayers();
            }
        });
    }

    /**
     * Same substring scan as above, but against trump_card_type.
     */
    private boolean hasTrumpOnTable() {
        for (int i = 0; i < listCardCodes.size(); i++) {
            if (listCardCodes.get(i).contains(trump_card_type)) {
                return true;
            }
        }
        return false;
    }


    private void bringCardsToFront() {
        // Bound by both the list size and the 13 card slots.
        for (int i = 0; i < listCardCodes.size(); i++) {
            if (i < cards.length) {
                cards[i].bringToFront();
                cards[i].setVisibility(View.VISIBLE);
            }
        }
        tableLayout.invalidate();
    }

    private void playCardToLeft(final String card) {
        if (cardPlayedLeftCard.getAnimation() != null) {
            cardPlayedLeftCard.clearAnimation();
        }
        cardPlayedLeftCard.setVisibility(View.GONE);
        for (int i = 0; i < cardKeys.length; i++) {
            if (card.contains(cardKeys[i])) {
                if (card.contains(trump_card_type)) {
                    card_played_center2.setBackgroundResource(cardDrawables[i]);
                    cardPlayedLeftCard.setBackgroundResource(cardDrawables[i]);
                } else {
                    card_played_center2.setBackgroundResource(normalCardDrawables[i]);
                    cardPlayedLeftCard.setBackgroundResource(normalCardDrawables[i]);
                }
            }
        }
        AnimationSet animSet = new AnimationSet(true);
        RotateAnimation rotateAnim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setStartOffset(50);
        rotateAnim.setDuration(animationSpeed - 50);
        animSet.addAnimation(rotateAnim);
        float x = (float) (leftTargetX - leftStartX);
        float y = (float) (leftTargetY - leftStartY);
        Animation lastAnim;
        if (shouldScaleCard(card)) {
            TranslateAnimation transAnim = new TranslateAnimation(0, x, 0, y);
            transAnim.setDuration(animationSpeed);
            transAnim.setFillAfter(true);
            animSet.addAnimation(transAnim);
            ScaleAnimation scale = new ScaleAnimation(1, 1.1f, 1, 1.1f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(400);
            scale.setFillAfter(true);
            animSet.addAnimation(scale);
            scale = new ScaleAnimation(1.1f, 1, 1.1f, 1, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            lastAnim = scale;
            scale.setDuration(100);
            scale.setStartOffset(600);
            scale.setFillAfter(true);
        } else {
            lastAnim = new TranslateAnimation(0, x, 0, y);
            lastAnim.setDuration(animationSpeed);
        }
        animSet.addAnimation(lastAnim);
        animSet.setFillAfter(false);
        tableLayout.bringToFront();
        boardLayout.invalidate();

        card_played_center2.bringToFront();
        tableLayout.invalidate();
        card_played_center2.setVisibility(View.VISIBLE);
        if (firstRound) {
            card_played_center2.startAnimation(animSet);

        } else {
            card_played_center2.setVisibility(View.GONE);
            cardPlayedLeftCard.setVisibility(View.VISIBLE);
            cardPlayedLeftCard.bringToFront();
            tableLayout.invalidate();
            updateCardLayers();
        }
        refreshBoardLayers();
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                card_played_center2.setVisibility(View.GONE);
                cardPlayedLeftCard.setVisibility(View.VISIBLE);
                cardPlayedLeftCard.bringToFront();
                tableLayout.invalidate();
                updateCardLayers();
            }
        });
    }


    private void updateCardLayers() {
        // The stacking order of the played cards depends on the local player's seat
        if (me == North) {
            cardPlayedTop.bringToFront();

            cardPlayedRightCard.bringToFront();

            cardPlayedLeftCard.bringToFront();

            cardPlayedBottomCard.bringToFront();
            tableLayout.invalidate();
        } else if (me == West) {
            cardPlayedBottomCard.bringToFront();
            cardPlayedTop.bringToFront();

            cardPlayedRightCard.bringToFront();

            cardPlayedLeftCard.bringToFront();
            tableLayout.invalidate();
        } else if (me == South) {
            cardPlayedLeftCard.bringToFront();
            cardPlayedBottomCard.bringToFront();
            cardPlayedTop.bringToFront();

            cardPlayedRightCard.bringToFront();
            tableLayout.invalidate();
        } else if (me == East) {
            cardPlayedRightCard.bringToFront();

            cardPlayedLeftCard.bringToFront();
            cardPlayedBottomCard.bringToFront();
            cardPlayedTop.bringToFront();
            tableLayout.invalidate();
        }
        // The circle is raised last so it stays above every played card.
        if (circle.getVisibility() == View.VISIBLE) {
            circle.bringToFront();
        }

    }

    private void playCardToRight(final String card) {
        if (cardPlayedRightCard.getAnimation() != null) {
            cardPlayedRightCard.clearAnimation();
        }
        cardPlayedRightCard.setVisibility(View.GONE);
        for (int i = 0; i < cardKeys.length; i++) {
            if (card.contains(cardKeys[i])) {
                if (card.contains(trump_card_type)) {
                    card_played_center1.setBackgroundResource(cardDrawables[i]);
                    cardPlayedRightCard.setBackgroundResource(cardDrawables[i]);
                } else {
                    card_played_center1.setBackgroundResource(normalCardDrawables[i]);
                    cardPlayedRightCard.setBackgroundResource(normalCardDrawables[i]);
                }
            }
        }
        AnimationSet animSet = new AnimationSet(true);
        RotateAnimation rotateAnim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnim.setStartOffset(50);
        rotateAnim.setDuration(animationSpeed - 50);
        animSet.addAnimation(rotateAnim);
        float x = (float) (rightTargetX - rightStartX);
        float y = (float) (rightTargetY - rightStartY);
        Animation lastAnim;
        if (shouldScaleCard(card)) {
            TranslateAnimation transAnim = new TranslateAnimation(0, x, 0, y);
            transAnim.setDuration(animationSpeed);
            transAnim.setFillAfter(true);
            animSet.addAnimation(transAnim);
            ScaleAnimation scale = new ScaleAnimation(1, 1.1f, 1, 1.1f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(400);
            scale.setFillAfter(true);
            animSet.addAnimation(scale);
            scale = new ScaleAnimation(1.1f, 1, 1.1f, 1, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            lastAnim = scale;
            scale.setDuration(100);
            scale.setStartOffset(600);
            scale.setFillAfter(true);
        } else {
            lastAnim = new TranslateAnimation(0, x, 0, y);
            lastAnim.setDuration(animationSpeed);
        }
        animSet.addAnimation(lastAnim);
        animSet.setFillAfter(false);
        tableLayout.bringToFront();
        boardLayout.invalidate();
        card_played_center1.bringToFront();
        tableLayout.invalidate();
        card_played_center1.setVisibility(View.VISIBLE);
        if (firstRound) {
            card_played_center1.startAnimation(animSet);

        } else {
            card_played_center1.setVisibility(View.GONE);
            cardPlayedRightCard.setVisibility(View.VISIBLE);
            cardPlayedRightCard.bringToFront();
            tableLayout.invalidate();
            updateCardLayers();
        }
        refreshBoardLayers();
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                card_played_center1.setVisibility(View.GONE);
                cardPlayedRightCard.setVisibility(View.VISIBLE);
                cardPlayedRightCard.bringToFront();
                tableLayout.invalidate();
                updateCardLayers();
            }
        });
    }

    /**
     * For example, filename "intro" opens "tutorial/intro.json". The buffer is sized from
     * available() and filled by one read. An IOException returns null.
     */
    private String readTutorialJson(String filename) {
        String json = null;
        try {
            AssetManager am = this.getAssets();
            InputStream is = am.open("tutorial/" + filename + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Reset all cards to ready state
     */
    private void resetCardState() {
        flagCq = false;
        canPlay = true;
        highlightCards = false;
        trickAnim = false;
        // Animations are cleared before the views are hidden, so no running or filled animation
        // keeps drawing them.
        if (card_played_center.getAnimation() != null) {
            card_played_center.clearAnimation();
        }
        if (card_played_center2.getAnimation() != null) {
            card_played_center2.clearAnimation();
        }
        if (card_played_center1.getAnimation() != null) {
            card_played_center1.clearAnimation();
        }
        if (cardPlayedTop.getAnimation() != null) {
            cardPlayedTop.clearAnimation();
        }
        if (cardPlayedBottomCard.getAnimation() != null) {
            cardPlayedBottomCard.clearAnimation();
        }
        if (cardPlayedLeftCard.getAnimation() != null) {
            cardPlayedLeftCard.clearAnimation();
        }
        if (cardPlayedRightCard.getAnimation() != null) {
            cardPlayedRightCard.clearAnimation();
        }
        card_played_center.setVisibility(View.GONE);
        card_played_center2.setVisibility(View.GONE);
        card_played_center1.setVisibility(View.GONE);
        cardPlayedTop.setVisibility(View.GONE);
        cardPlayedBottomCard.setVisibility(View.GONE);
        cardPlayedLeftCard.setVisibility(View.GONE);
        cardPlayedRightCard.setVisibility(View.GONE);
        // All filters are cleared first, so dimming from the previous trick never carries over
        // when highlightCardPlayable is false.
        for (int i = 0; i < listCardCodes.size(); i++) {
            // cards has 13 slots, and entries beyond that have no view to tint.
            if (i < 13) {
                cards[i].setColorFilter(clearColor);
            }
        }
        if (highlightCardPlayable) {
            highlightCards = true;
            for (int i = 0; i < listCardCodes.size(); i++) {
                // Cards not of the lead suit are dimmed only when listCardCodes holds at least one
                // lead-suit card. Otherwise every card stays clear.
                if (!listCardCodes.get(i).contains(leadSuit)) {
                    if (hasLeadSuitOnTable()) {
                        if (i < 13) {
                            cards[i].setColorFilter(highlightColor);
                        }
                    } else {
                        if (i < 13) {
                            cards[i].setColorFilter(clearColor);
                        }
                    }
                } else {
                    if (i < 13) {
                        cards[i].setColorFilter(clearColor);
                    }
                }
            }
        }
    }


}
