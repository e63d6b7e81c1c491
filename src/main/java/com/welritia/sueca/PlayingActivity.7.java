package com.welritia.sueca;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.CircularProgress;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import org.json.JSONObject;

/**
 * Game table screen. Turn messages from the server drive which seat's timer is shown, and the
 * local player's hand is drawn in a fan of up to 13 fixed card views.
 */
public class PlayingActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    // Layout reference fields
    FrameLayout tableLayout, boardLayout;
    LinearLayout betInfoLayout;
    FrameLayout bottomArea;

    // Player reference fields
    ImageView arrowLeft, arrowRight;
    CircularProgress bottomTimer, leftTimer, leftTimer2, rightTimer;
    ImageView bottomTurnMark, bottomGiftButton;
    ImageView cardSlotBottom, cardSlotLeft, cardSlotRight;
    ImageView backgroundImage, extraIcon, cardSlotFive, helpIcon;
    TextView bottomUserStarCount, leftGiftLabel, rightGiftLabel, topGiftLabel;
    TextView leftNameText, rightNameText, topNameText;
    CircularImageView leftAvatar, rightAvatar, topAvatar;
    ImageView leftCardView, rightCard, avatarRight, topCardView;
    ImageView leftGiftImage, rightGiftImage, topGiftImage;

    // Card reference fields
    ImageView[] cardViews = new ImageView[13];
    /**
     * Left margins of the hand cards. redrawCards reallocates this to the hand size, but keeps the
     * old array when the hand is empty.
     */
    int[] cardValues = new int[13];

    int playerCount;
    int dealerSeat;

    ArrayList<String> handCards = new ArrayList<>();
    int lastTrickWinner = -1;
    boolean isMyTurn = false, awaitingMyCard = false;
    float timeLeft = 0.0f;
    int dealerIndex;

    int lastPlayed, bottomSeat;
    int seatOne = 1, seatTwo = 2, seatThree = 3, seatFour = 4;
    float cardWidth, cardHeight;
    int boardTop;

    /**
     * "N" marks no trump. redrawCards then skips the trump-image pass.
     */
    String trumpSuit = "N";
    /**
     * "N" marks a trick with no suit yet. handleTurnMessage then resets card state.
     */
    String currentSuit = "N";

    HashMap<String, String> userInfo = new HashMap<>();

    SoundManager clickSound;

    Timer turnTimer;
    int roundNumber;

    int initMessageHandler;
    int bidCount;

    /**
     * Semi-transparent grey tint used to dim cards. clearColor has alpha 0, so applying it removes
     * the tint.
     */
    int highlightColor = Color.argb(150, 77, 77, 77);
    int clearColor = Color.argb(0, 0, 0, 0);

    ArrayList<HashMap<String, String>> chatMessages = new ArrayList<>();
    AppConfig gameState = AppConfig.getInstance();

    int mySeat = 0;

    private void resetTable() {
        chatMessages.clear();

        topNameText.setText("Invite");
        rightNameText.setText("Invite");
        leftNameText.setText("Invite");

        backgroundImage.setVisibility(View.INVISIBLE);
        helpIcon.setVisibility(View.INVISIBLE);
        extraIcon.setVisibility(View.INVISIBLE);

        cardSlotFive.setVisibility(View.INVISIBLE);

        if (arrowLeft.getAnimation() != null) {
            arrowLeft.clearAnimation();
        }

        if (arrowRight.getAnimation() != null) {
            arrowRight.clearAnimation();
        }

        arrowLeft.setVisibility(View.GONE);
        arrowRight.setVisibility(View.GONE);

        isMyTurn = false;

        leftTimer.setVisibility(View.GONE);
        rightTimer.setVisibility(View.GONE);
        bottomTimer.setVisibility(View.GONE);
        leftTimer2.setVisibility(View.GONE);


        bottomGiftButton.setImageResource(R.drawable.gift_icon);
        leftGiftImage.setImageResource(R.drawable.gift_icon);
        topGiftImage.setImageResource(R.drawable.gift_icon);
        rightGiftImage.setImageResource(R.drawable.gift_icon);

        if (cardSlotBottom.getAnimation() != null) {
            cardSlotBottom.clearAnimation();
        }

        if (bottomTurnMark.getAnimation() != null) {
            bottomTurnMark.clearAnimation();
        }

        if (cardSlotRight.getAnimation() != null) {
            cardSlotRight.clearAnimation();
        }

        if (cardSlotLeft.getAnimation() != null) {
            cardSlotLeft.clearAnimation();
        }

        cardSlotBottom.setVisibility(View.GONE);
        bottomTurnMark.setVisibility(View.GONE);
        cardSlotRight.setVisibility(View.GONE);
        cardSlotLeft.setVisibility(View.GONE);

        setArrowsVisible(false);

        bottomGiftButton.setVisibility(View.VISIBLE);
        leftGiftImage.setVisibility(View.INVISIBLE);
        topGiftImage.setVisibility(View.INVISIBLE);
        rightGiftImage.setVisibility(View.INVISIBLE);
        bottomUserStarCount.setVisibility(View.VISIBLE);

        leftGiftLabel.setVisibility(View.INVISIBLE);
        topGiftLabel.setVisibility(View.INVISIBLE);
        rightGiftLabel.setVisibility(View.INVISIBLE);

        topAvatar.setImageResource(R.drawable.invite_play);
        leftAvatar.setImageResource(R.drawable.invite_play);
        rightAvatar.setImageResource(R.drawable.invite_play);

        // A new map is assigned rather than cleared, so anything still holding the old map keeps
        // its entries.
        userInfo = new HashMap<>();

        showBottomCards(false, false);
        highlightSeat(0);

        avatarRight.setVisibility(View.GONE);
        rightCard.setVisibility(View.GONE);

        leftCardView.setVisibility(View.GONE);
        topCardView.setVisibility(View.GONE);

        bottomArea.setVisibility(View.GONE);
        if (arrowLeft.getAnimation() != null) {
            arrowLeft.clearAnimation();
        }
        arrowLeft.setVisibility(View.GONE);
        arrowRight.setVisibility(View.GONE);

        betInfoLayout.setVisibility(View.GONE);

        // Runs after all views are reset, and ends by cancelling any running turn timer.
        resetCardState();
        stopTurnTimer();
    }

    /************************************
     * Here it will convert the cards into display format
     *
     * @param fromWhere caller id used for logging
     ************************************/
    private void redrawCards(int fromWhere) {


        lastTrickWinner = -1;

        Logger.log("CALLED REDRAWCARDS FROM:: " + fromWhere);
        // Calculate the possition by the size of the cards in hand...
        int t = (int) (gameState.screenHeight / 5.3);
        double hg = t;
        t = (int) (cardWidth / 4.0f);
        int v = t;
        // Number of cards missing from a full hand. It shifts the fan right and picks the row of
        // the offset and angle tables.
        int u = 13 - handCards.size();
        try {
            if (handCards.size() > 0) {
                cardValues = new int[handCards.size()];
                // Start at screenHeight/5.3, plus a quarter card width per missing card, then step
                // cardWidth/1.8 per card. Example: height 1060, width 80, 10 cards gives u = 3, so
                // margins are 260, 304, 348 and so on.
                cardValues[0] = (int) (hg + v * u);
                for (int i = 1; i < cardValues.length; i++) {
                    cardValues[i] = (int) (cardValues[0] + i
                            * ((double) cardWidth / 1.8));
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Clear all the cards that are present on the screen...
        for (int k = 0; k < cardViews.length; k++) {
            if (cardViews[k].getAnimation() != null) {
                cardViews[k].clearAnimation();
            }
            // Rotation is reset here because the layout pass below sets a new angle for each
            // occupied slot.
            cardViews[k].setRotation(0);
            cardViews[k].bringToFront();
            boardLayout.invalidate();

            cardViews[k].setVisibility(View.GONE);

        }
        refreshBoardLayers();
        // Arrange the cards according to their respective places
        try {
            // Positions depend only on the index, so laying out before the sort below is harmless.
            // Images are assigned after sorting.
            for (int k = 0; k < handCards.size(); k++) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (int) cardWidth, (int) cardHeight);
                params.leftMargin = cardValues[k];
                // Vertical offsets are stored in 1/720ths of the card height, added to boardTop.
                params.topMargin = (int) (boardTop + cardHeight
                        * cardOffsets[u][k] / 720.0f);
                cardViews[k].setRotation(cardAngles[u][k]);
                cardViews[k].setLayoutParams(params);
                cardViews[k].bringToFront();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("WWWWWWWWWWWWWW:: " + trumpSuit);


        handCards = sortCards(handCards);

        // Set the images according to their values...
        for (int i = 0; i < handCards.size(); i++) {
            // This is a substring match. If several codes match one card, the last match in
            // cardCodes sets the image.
            for (int j = 0; j < cardCodes.length; j++) {

                if (handCards.get(i).contains(cardCodes[j])) {
                    try {
                        // handCards is not capped, so indexes past the 13 views are skipped.
                        if (i < cardViews.length) {
                            cardViews[i]
                                    .setImageResource(cardImages[j]);
                            cardViews[i].setColorFilter(clearColor);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Cards of the trump suit get the trump images...
        if (!trumpSuit.equals("N")) {

            for (int i = 0; i < handCards.size(); i++) {
                for (int j = 0; j < cardCodes.length; j++) {

                    // The second pass overrides the normal image for cards whose code contains the
                    // trump suit.
                    if (handCards.get(i).contains(trumpSuit)
                            && handCards.get(i).contains(
                            cardCodes[j])) {
                        try {
                            if (i < cardViews.length) {
                                cardViews[i]
                                        .setImageResource(cardDrawables[j]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            }
        }

        try {
            if (isMyTurn) {
                // Cards that can not be played are dimmed...
                for (int i = 0; i < handCards.size(); i++) {
                    if (i < cardViews.length) {
                        if (handCards.get(i).contains(currentSuit)) {
                            cardViews[i].setColorFilter(clearColor);
                        } else {
                            // An off-suit card is dimmed only when hasLeadSuitOnTable() holds.
                            // Otherwise every card stays playable.
                            if (hasLeadSuitOnTable()) {
                                cardViews[i].setColorFilter(highlightColor);
                            } else {
                                cardViews[i].setColorFilter(clearColor);
                            }

                        }
                    }
                }
            } else {
                for (int i = 0; i < handCards.size(); i++) {
                    if (i < cardViews.length) {
                        cardViews[i].setColorFilter(clearColor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Show all the cards in hand
            for (int i = 0; i < handCards.size(); i++) {
                if (i < cardViews.length) {

                    cardViews[i].bringToFront();
                    cardViews[i].setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        boardLayout.invalidate();
    }



    /**
     * Expects {"data":{"seat":int,"cs":String,"time":number}}. Every slot and timer is hidden
     * before parsing, so a malformed message leaves the table with no active timer.
     */
    private void handleTurnMessage(String dataq) {

        if (cardSlotRight.getAnimation() != null) {
            cardSlotRight.clearAnimation();
        }
        if (cardSlotBottom.getAnimation() != null) {
            cardSlotBottom.clearAnimation();
        }
        if (bottomTurnMark.getAnimation() != null) {
            bottomTurnMark.clearAnimation();
        }
        if (cardSlotLeft.getAnimation() != null) {
            cardSlotLeft.clearAnimation();
        }

        cardSlotBottom.setVisibility(View.INVISIBLE);
        cardSlotRight.setVisibility(View.INVISIBLE);
        bottomTurnMark.setVisibility(View.INVISIBLE);
        cardSlotLeft.setVisibility(View.INVISIBLE);

        try {

            Logger.log((cardViews[0].getVisibility() == View.VISIBLE ? "MY CARD VISIBLE"
                    : "MY CARD NOT VISIBLE"));

            setArrowsVisible(false);

            if (clickSound != null) {
                clickSound.pauseMusic();
            }

            bottomArea.setVisibility(View.GONE);
            leftTimer.setVisibility(View.GONE);
            rightTimer.setVisibility(View.GONE);
            bottomTimer.setVisibility(View.GONE);
            leftTimer2.setVisibility(View.GONE);

            JSONObject object = new JSONObject(dataq);
            JSONObject innerObject = object.getJSONObject("data");

            int seat = innerObject.getInt("seat");
            currentSuit = innerObject.getString("cs");
            timeLeft = innerObject.getLong("time");



            // A trick with no suit yet clears the card state and records the seat to act in
            // mySeat.
            if (currentSuit.equals("N")) {
                resetCardState();
                mySeat = seat;
            }

            // Cleared for every message, so only a seatOne turn leaves them true.
            isMyTurn = false;
            awaitingMyCard = false;



            // Seat numbers outside the four seat fields show no timer, but still reach
            // highlightSeat and startTurnTimer.
            if (seat == seatFour) {
                leftTimer2.setVisibility(View.VISIBLE);
            } else if (seat == seatThree) {
                leftTimer.setVisibility(View.VISIBLE);
            } else if (seat == seatTwo) {
                rightTimer.setVisibility(View.VISIBLE);
            } else if (seat == seatOne) {

                // Exactly one of the sound here and the notification below fires. The sound plays
                // when canAct() holds and auto-play is off; otherwise the notification is shown.
                if (canAct() && !isAutoPlay()) {
                    if (clickSound != null) {
                        clickSound.playUserTurnsCome();
                    }
                }

                awaitingMyCard = true;
                isMyTurn = true;
                bottomTimer.setVisibility(View.VISIBLE);

                if (!canAct() || isAutoPlay()) {
                    showNotification("Take your turn...");
                }

                if (PreferenceManager.isVibrateEnabled()) {
                    startVibration(500);
                }
            }

            // All timer colours are reset before startTurnTimer runs for the new seat.
            leftTimer2.setForegroundColor(Color.parseColor("#9012ff00"));
            rightTimer.setForegroundColor(Color.parseColor("#9012ff00"));
            bottomTimer.setForegroundColor(Color.parseColor("#9012ff00"));
            leftTimer.setForegroundColor(Color.parseColor("#9012ff00"));

            highlightSeat(seat);

            startTurnTimer(seat);

            if (seat == seatOne) {
                // Cards that can not be played are dimmed...

                Logger.log("YYYYYYYYYYYYYYYY YYYYYYYYYYYYYY111111:: "
                        + currentSuit);

                for (int i = 0; i < handCards.size(); i++) {
                    if (handCards.get(i).contains(currentSuit)) {
                        cardViews[i].setColorFilter(clearColor);
                    } else {
                        if (hasLeadSuitOnTable()) {
                            cardViews[i].setColorFilter(highlightColor);
                        } else {
                            cardViews[i].setColorFilter(clearColor);
                        }

                    }
                }
                Logger.log("www ooooooo : " + handCards.size());

                // With one card left, index 0 is recorded in lastTrickWinner and that card is
                // passed to showLastCard.
                if (handCards.size() == 1) {
                    Logger.log("www ooooooo1 : " + handCards.size());
                    lastTrickWinner = handCards.size() - 1;
                    showLastCard(handCards.size() - 1);
                }

                boardLayout.invalidate();
            } else {
                for (int i = 0; i < handCards.size(); i++) {
                    cardViews[i].setColorFilter(clearColor);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the timer makes repeat calls do nothing. Timer colours are reset only when a timer
     * was actually cancelled.
     */
    private void stopTurnTimer() {
        if (turnTimer != null) {
            turnTimer.cancel();
            turnTimer = null;
            leftTimer2.setForegroundColor(Color.parseColor("#9012ff00"));
            rightTimer.setForegroundColor(Color.parseColor("#9012ff00"));
            bottomTimer.setForegroundColor(Color.parseColor("#9012ff00"));
            leftTimer.setForegroundColor(Color.parseColor("#9012ff00"));
        }
    }
}
