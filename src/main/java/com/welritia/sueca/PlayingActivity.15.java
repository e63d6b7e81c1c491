package com.welritia.sueca;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.d.a.b.d_2;
import com.utils.FlipImageView;
import com.utils.PreferenceManager;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

public class PlayingActivity extends Activity
        implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    // ─── Played cards on the table ────────────────────────────────────────────
    ImageView thirdPlayedCardView, fourthPlayedCardView, secondPlayedCardView, firstPlayedCardView;

    ImageView arrowLeft, arrowRight;

    // ─── Seat frames ──────────────────────────────────────────────────────────
    FrameLayout rightPlayerFrame, bottomPlayerFrame, seatFourFrame, seatTwoFrame;

    // ─── Gift avatars ─────────────────────────────────────────────────────────
    ImageView bottomGiftButton;

    FrameLayout tableLayout;

    ImageView dashIconTwo, dashIconThree;

    ImageView topGiftImage, leftGiftImage, rightGiftImage;

    FrameLayout boardLayout;

    float cardWidth;

    ObjectAnimator hukamPulseAnimator;

    TextView messageText;

    FlipImageView flipCardView;

    FrameLayout centerBadgeFrame;
    ImageView   centerBadgeIcon;

    int cardsPlayedCount2;
    int bottomCenterX;
    int cardStartX;
    /**
     * The flip card's start point on the table. The moves to the seats are measured from here.
     */
    int centerX2, centerY;
    int cardStartY;
    int cardHeight;
    int bottomSeat;

    // ─── Trump suits ──────────────────────────────────────────────────────────
    String[] suitCodes   = {"S", "F", "L", "K"};
    int[]    suitIconIds = {
            R.drawable.hukum_chircut_icon, R.drawable.hukum_fully_icon,
            R.drawable.hukum_heart_icon,   R.drawable.hukum_kali_icon
    };

    ArrayList<String> handCards = new ArrayList<>();

    boolean layoutAfterTrump = false;

    // ─── Seats ────────────────────────────────────────────────────────────────
    int seatOne   = 1;
    int seatTwo   = 2;
    int seatThree = 3;
    int seatFour  = 4;

    String firstPlayedCard  = "";
    String secondPlayedCard = "";
    String thirdPlayedCard  = "";
    String fourthPlayedCard = "";

    String currentCard = "";
    int    dealerSeat2 = 0;
    String trumpSuit   = "N";

    boolean pendingLayout = false;

    HashMap<String, String> userInfo = new HashMap<>();

    // Views that fly a gift from one seat to the others
    ImageView[] giftsBottom = new ImageView[3];
    ImageView[] giftsLeft   = new ImageView[3];
    ImageView[] giftsTop    = new ImageView[3];
    ImageView[] giftsRight  = new ImageView[3];

    boolean autoPlay2 = false;
    int     doState   = 0;


    // ═════════════════════════════════════════════════════════════════════════
    // COUNTER → FLIP-IMAGE CARD  animation
    // ═════════════════════════════════════════════════════════════════════════
    private void animateCardPlay() {

        // The three timers below all count from this call, so they fire in order: flip at 100 ms,
        // face set at 300 ms, move to the dealer at 900 ms. Changing one delay can reorder the
        // steps.
        arrowLeft.bringToFront();

        // Show flip card in board (card appears on the green table)
        flipCardView.bringToFront();
        boardLayout.invalidate();
        flipCardView.setVisibility(View.VISIBLE);
        flipCardView.setImageResource(R.drawable.back_card);

        // Bottom seat: add the turned card to its hand
        if (dealerSeat2 == seatOne) handCards.add(currentCard);

        // Set hukum suit from current card
        trumpSuit = getCardSuit(currentCard);
        // If trumpSuit matches no entry, both trump icons keep whatever image they showed before.
        for (int i = 0; i < suitCodes.length; i++) {
            if (trumpSuit.equals(suitCodes[i])) {
                dashIconThree.setImageResource(suitIconIds[i]);
                centerBadgeIcon.setImageResource(suitIconIds[i]);
            }
        }
        refreshBoardLayers();


        // Flip card after 100 ms
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flipCardView.flip();
            }
        }, 100);

        // Change flip-card back-face to actual card after 300 ms
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                // The match is by substring and the loop never breaks, so when several codes occur
                // in currentCard, the last matching entry in cardCodes sets the face.
                for (int i = 0; i < cardCodes.length; i++) {
                    if (currentCard.contains(cardCodes[i])) {
                        flipCardView.setFlippedDrawable(getResources().getDrawable(cardDrawables[i]));
                        arrowLeft.setImageResource(cardDrawables[i]);
                    }
                }
            }
        }, 300);

        // Move flip card to dealer's slot after 900 ms — hexagon fires AFTER flip lands
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {  runOnUiThread(new Runnable() {public void run() {
                float   toXDelta = 0;
                float   toYDelta = 0;
                TranslateAnimation anim = null;

                // Computed first, then replaced by the dealer-specific animation below

                    toXDelta = getAbsoluteLeft(bottomPlayerFrame) + cardWidth - centerX2;
                    toYDelta = getAbsoluteTop(bottomPlayerFrame) - centerY;
                    anim = new TranslateAnimation(0, toXDelta, 0, toYDelta);
                    anim.setDuration(400);
                    // With fillAfter false, the card jumps back to the centre when the move ends.
                    // onAnimationEnd hides it, so the jump is not seen.
                    anim.setFillAfter(false);

                arrowLeft.setVisibility(View.GONE);

                // Deltas are measured from the table centre (centerX2, centerY) because the flip
                // card starts there. For example, a seat frame at left 40 with centerX2 at 300
                // gives toXDelta -260, a move 260 px to the left.
                if(dealerSeat2==seatOne){
                    toXDelta = bottomCenterX - centerX2;
                    toYDelta = getAbsoluteTop(rightPlayerFrame) - centerY;
                    anim = new TranslateAnimation(0, toXDelta, 0, toYDelta);
                    anim.setDuration(400);
                    anim.setFillAfter(false);
                }else if(dealerSeat2==seatFour){

                    toXDelta = getAbsoluteLeft(seatFourFrame) - centerX2;
                    toYDelta = getAbsoluteTop(seatFourFrame) - centerY;
                    anim = new TranslateAnimation(0, toXDelta, 0, toYDelta);
                    anim.setDuration(400);
                    anim.setFillAfter(false);

                }else if(dealerSeat2==seatThree){


                    toXDelta = getAbsoluteLeft(bottomPlayerFrame) - centerX2;
                    toYDelta = getAbsoluteTop(bottomPlayerFrame) - centerY;
                    anim = new TranslateAnimation(0, toXDelta, 0, toYDelta);
                    anim.setDuration(400);
                    anim.setFillAfter(false);
                }else if(dealerSeat2==seatTwo) {
                    toXDelta = getAbsoluteLeft(seatTwoFrame) - centerX2;
                    toYDelta = getAbsoluteTop(seatTwoFrame) - centerY;
                    anim = new TranslateAnimation(0, toXDelta, 0, toYDelta);
                    anim.setDuration(400);
                    anim.setFillAfter(false);

                }else {
                    anim = null;
                }

                flipCardView.startAnimation(anim);

                // The listener is attached after startAnimation but before the animation runs,
                // since it only advances on later frames, so start and end are still reported.
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {}

                    @Override
                    public void onAnimationRepeat(Animation arg0) {}

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // Hide flip card
                        flipCardView.setVisibility(View.GONE);

                        arrowLeft.setVisibility(View.GONE);
                        arrowLeft.setImageResource(R.drawable.back_card);

                        // Hukum badge scale-in in the middle

                        ScaleAnimation objectAnimator = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        objectAnimator.setDuration(500);
                        objectAnimator.setFillAfter(false);
                        centerBadgeFrame.bringToFront();

                        centerBadgeFrame.setVisibility(View.VISIBLE);
                        centerBadgeFrame.startAnimation(objectAnimator);

                        // After 500 ms: fly hexagon toward slot-1
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both positions are absolute on screen, so the badge
                                        // lands on dashIconTwo even though the two views sit in
                                        // different parents.
                                        float toXDelta = getAbsoluteLeft(dashIconTwo) - getAbsoluteLeft(centerBadgeFrame);
                                        float toYDelta  = getAbsoluteTop(dashIconTwo)-getAbsoluteTop(centerBadgeFrame);
                                        TranslateAnimation anim = new TranslateAnimation(0, toXDelta, 0, toYDelta);
                                        anim.setDuration(500);
                                        anim.setFillAfter(false);
                                        // Clearing the scale first keeps the leftover scale
                                        // animation from fighting the translation.
                                        if (centerBadgeFrame.getAnimation() != null)
                                            centerBadgeFrame.clearAnimation();
                                        centerBadgeFrame.startAnimation(anim);
                                    }
                                });
                            }
                        }, 500);

                        // After 1000 ms (hexagon lands in slot-1): pulse + show slots
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {


                                        hukamPulseAnimator.start();
                                        dashIconTwo.setVisibility(View.VISIBLE);
                                        dashIconThree.setVisibility(View.VISIBLE);


                                        // Because fillAfter is false, the badge would jump back to
                                        // the centre. Making it invisible here hides that, once
                                        // dashIconTwo already shows the suit.
                                        if (centerBadgeFrame.getAnimation() != null)
                                            centerBadgeFrame.clearAnimation();
                                        centerBadgeFrame.setVisibility(View.INVISIBLE);
                                        messageText.setVisibility(View.GONE);


                                        arrowLeft.setVisibility(View.GONE);
                                        arrowRight.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }, 1000);

                        // After card lands: highlight trump cards on the table, then redraw
                        highlightPlayedCards();

                        redrawCards(111212);

                        // If layoutAfterTrump is set, the hand is laid out right away and any
                        // pending request is cleared. Otherwise pendingLayout stays set so the
                        // layout can run later.
                        if (layoutAfterTrump) {
                            layoutCards(-1);
                            pendingLayout = false;
                        } else {
                            pendingLayout = true;
                        }

                        // doState is only changed when autoPlay2 is on.
                        if (autoPlay2) {
                            doState = 10;
                        }
                    }
                });

            }});
            }
        }, 900);
    }




    // ═════════════════════════════════════════════════════════════════════════
    // GIFTS
    // ═════════════════════════════════════════════════════════════════════════

    // Public gifts show on the sender and fly to every seated player;
    // private gifts fly to the receiver, or show directly when sent to oneself.
    private void loadUserPicture(String strResult) {
        try {
            JSONObject jsonObject = new JSONObject(strResult);
            // A reply without "err", or with "err" false, is treated as a gift.
            if (jsonObject.has("err") && jsonObject.getBoolean("err")) {
                int errcode = jsonObject.getInt("errcode");
                String msg  = jsonObject.getString("msg");
                String title = jsonObject.getString("title");
                showAlertDialog(errcode, msg, title);
            } else {
                JSONObject filesobject = new JSONObject(strResult);
                JSONObject userobject  = filesobject.getJSONObject("data");
                String GiftImage = userobject.getString("GiftImage");
                String strType   = userobject.getString("type");
                String  strsid    = userobject.getString("sid");

                String  strrid    = userobject.getString("rid");



                // Seats map to avatars as follows: seatOne is bottom, seatTwo right, seatThree top
                // and seatFour left. A sender outside seats two to four falls to the bottom
                // branch.
                if(getSeatForUser(strsid)!=seatOne){

                    if(getSeatForUser(strsid)==seatFour){

                        // A public gift shows on the sender's avatar and then flies to each other
                        // seat, but only to seats whose user name key is present in userInfo.
                        if(strType.equals("public")){

                            d_2.a().a(PreferenceManager.toAbsoluteUrl(GiftImage), leftGiftImage);


                            if (userInfo.containsKey("top_user_name"))
                                 animateCardMove(giftsLeft[0], topGiftImage, GiftImage, leftGiftImage);

                            if (userInfo.containsKey("right_user_name"))
                                animateCardMove(giftsLeft[1], rightGiftImage, GiftImage, leftGiftImage);


                            if (userInfo.containsKey("bottom_user_name"))
                                animateCardMove(giftsLeft[2], bottomGiftButton, GiftImage, leftGiftImage);

                        }
                        else{


                            // A private gift flies only to the receiver's seat. When the receiver
                            // is the sender, it just shows on the sender's own avatar. A receiver
                            // matching no seat shows nothing.
                            if(getSeatForUser(strrid)==seatOne)
                                animateCardMove(giftsLeft[0], bottomGiftButton, GiftImage, leftGiftImage);
                            else if(getSeatForUser(strrid)==seatThree)
                                animateCardMove(giftsLeft[2], topGiftImage, GiftImage, leftGiftImage);
                            else if(getSeatForUser(strrid)==seatTwo)
                                animateCardMove(giftsLeft[1], rightGiftImage, GiftImage, leftGiftImage);
                            else if(getSeatForUser(strrid)==seatFour){

                                d_2.a().a(PreferenceManager.toAbsoluteUrl(GiftImage), leftGiftImage);



                            }


                        }


                    }
                    else if(getSeatForUser(strsid)==seatThree){

                        if(strType.equals("public")){


                            d_2.a().a(PreferenceManager.toAbsoluteUrl(GiftImage), topGiftImage);

                            if (userInfo.containsKey("left_user_name"))
                                animateCardMove(giftsTop[0], leftGiftImage, GiftImage, topGiftImage);

                            if (userInfo.containsKey("right_user_name"))
                                animateCardMove(giftsTop[1], rightGiftImage, GiftImage, topGiftImage);


                            if (userInfo.containsKey("bottom_user_name"))
                                animateCardMove(giftsTop[2], bottomGiftButton, GiftImage, topGiftImage);


                        }
                        else{



                            if(getSeatForUser(strrid)==seatFour)
                                animateCardMove(giftsTop[0], leftGiftImage, GiftImage, topGiftImage);
                            else if(getSeatForUser(strrid)==seatOne)
                                animateCardMove(giftsTop[2], bottomGiftButton, GiftImage, topGiftImage);
                            else if(getSeatForUser(strrid)==seatTwo)
                                animateCardMove(giftsTop[1], rightGiftImage, GiftImage, topGiftImage);
                            else if(getSeatForUser(strrid)==seatThree){

                                d_2.a().a(PreferenceManager.toAbsoluteUrl(GiftImage), topGiftImage);

                            }

                        }



                    }
                    else if(getSeatForUser(strsid)==seatTwo) {

                        if(strType.equals("public")){

                            d_2.a().a(PreferenceManager.toAbsoluteUrl(GiftImage), rightGiftImage);


                            if (userInfo.containsKey("left_user_name"))
                                animateCardMove(giftsRight[0], leftGiftImage, GiftImage, rightGiftImage);

                            if (userInfo.containsKey("top_user_name"))
                                animateCardMove(giftsRight[1], topGiftImage, GiftImage, rightGiftImage);


                            if (userInfo.containsKey("bottom_user_name"))
                                animateCardMove(giftsRight[2], bottomGiftButton, GiftImage, rightGiftImage);

                        }
                        else{


                            if(getSeatForUser(strrid)==seatFour)
                                animateCardMove(giftsRight[0], leftGiftImage, GiftImage, rightGiftImage);
                            else if(getSeatForUser(strrid)==seatThree)
                                animateCardMove(giftsRight[2], topGiftImage, GiftImage, rightGiftImage);
                            else if(getSeatForUser(strrid)==seatOne)
                                animateCardMove(giftsRight[1], bottomGiftButton, GiftImage, rightGiftImage);
                            else if(getSeatForUser(strrid)==seatTwo) {

                                d_2.a().a(PreferenceManager.toAbsoluteUrl(GiftImage), rightGiftImage);


                            }

                        }




                    }

                }
                else  {

                    if(strType.equals("public")){

                        d_2.a().a(PreferenceManager.toAbsoluteUrl(GiftImage), bottomGiftButton);

                        if (userInfo.containsKey("left_user_name"))
                            animateCardMove(giftsBottom[0], leftGiftImage, GiftImage, bottomGiftButton);

                        if (userInfo.containsKey("right_user_name"))
                            animateCardMove(giftsBottom[1], rightGiftImage, GiftImage, bottomGiftButton);


                        if (userInfo.containsKey("top_user_name"))
                            animateCardMove(giftsBottom[2], topGiftImage, GiftImage, bottomGiftButton);


                    }

                    else{



                        if(getSeatForUser(strrid)==seatFour)
                            animateCardMove(giftsBottom[0], leftGiftImage, GiftImage, bottomGiftButton);
                        else if(getSeatForUser(strrid)==seatThree)
                            animateCardMove(giftsBottom[2], topGiftImage, GiftImage, bottomGiftButton);
                        else if(getSeatForUser(strrid)==seatTwo)
                            animateCardMove(giftsBottom[1], rightGiftImage, GiftImage, bottomGiftButton);
                        else if(getSeatForUser(strrid)==seatOne) {

                            d_2.a().a(PreferenceManager.toAbsoluteUrl(GiftImage), bottomGiftButton);

                        }

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ════════════════════════════════════════════════════════════════════════
    // TRUMP HIGHLIGHT
    // ════════════════════════════════════════════════════════════════════════

    // Gives each visible played card of the trump suit its highlighted background
    private void highlightPlayedCards() {
        // Only visible played cards are checked. Trump is tested as a substring of the card
        // string, so while trumpSuit is still "N", only cards containing "N" match.
        try {
            if (firstPlayedCardView.getVisibility() == View.VISIBLE && firstPlayedCard.contains(trumpSuit)) {
                // trumpCardBackgrounds is indexed like cardCodes. When several codes match, the
                // last one sets the background.
                for (int i = 0; i < cardCodes.length; i++) {
                    if (firstPlayedCard.contains(cardCodes[i])) {
                        firstPlayedCardView.setBackgroundResource(trumpCardBackgrounds[i]);
                    }
                }
            }
            if (secondPlayedCardView.getVisibility() == View.VISIBLE && secondPlayedCard.contains(trumpSuit)) {
                for (int i = 0; i < cardCodes.length; i++) {
                    if (secondPlayedCard.contains(cardCodes[i])) {
                        secondPlayedCardView.setBackgroundResource(trumpCardBackgrounds[i]);
                    }
                }
            }
            if (thirdPlayedCardView.getVisibility() == View.VISIBLE && thirdPlayedCard.contains(trumpSuit)) {
                for (int i = 0; i < cardCodes.length; i++) {
                    if (thirdPlayedCard.contains(cardCodes[i])) {
                        thirdPlayedCardView.setBackgroundResource(trumpCardBackgrounds[i]);
                    }
                }
            }
            if (fourthPlayedCardView.getVisibility() == View.VISIBLE && fourthPlayedCard.contains(trumpSuit)) {
                for (int i = 0; i < cardCodes.length; i++) {
                    if (fourthPlayedCard.contains(cardCodes[i])) {
                        fourthPlayedCardView.setBackgroundResource(trumpCardBackgrounds[i]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
