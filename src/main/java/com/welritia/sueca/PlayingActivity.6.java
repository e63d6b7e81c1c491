package com.welritia.sueca;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltaria.ScaleInAnimator;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.CircularProgress;
import com.utils.PreferenceManager;
import com.utils.Logger;
import com.utils.SoundManager;
import com.utils.PlayingMessenger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class PlayingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    int layoutX;
    int layoutY;
    ImageView arrowLeft;
    ImageView arrowRight;
    FrameLayout tableLayout;
    TextView bottomUserStarCount; // own round-win count
    TextView topGiftLabel;
    TextView rightGiftLabel;
    TextView leftGiftLabel;
    ImageView dashIconTwo;
    ImageView dashIconThree;
    Button chipsButton;

    // Timer rings for each seat.
    CircularProgress bottomTimer, leftTimer, leftTimer2, rightTimer;

    ImageView avatarBadgeFive, avatarBadgeSix, avatarBadgeSeven, avatarBadgeEight;
    FrameLayout boardLayout;
    float cardHeight, cardWidth;
    Timer turnTimer;
    TextView messageText;
    Button messageButton;
    Animation boardAnimation;
    TranslateAnimation ownTimeoutAnim, seatFourTimeoutAnim, seatTwoTimeoutAnim, seatThreeTimeoutAnim;
    ImageView centerCardHighlight;
    // Chat bubbles per seat.
    TextView bottomNameText, bubbleSeat2, bubbleSeat4, bubbleSeat3;
    FrameLayout.LayoutParams bottomNameLayout, bubbleParams2;
    Timer bubbleTimer;
    Timer resetTimer;
    PlayingMessenger playingMessenger;
    SoundManager clickSound;
    int boardTop;
    TextView ownScoreText;
    TextView enemyScoreText;
    ImageView actionButton1, actionButton2, actionButton3, actionButton4;
    ProgressBar cardLoader;
    ImageView animatedCardA, animatedCardB;
    int boardLeft;
    int eastX, northY, cardStartX, cardOffset;
    int actionButtonY, buttonStartY;
    int westX, southY, seatSpacing;
    int gIconsX, gIconsY;

    /**
     * A hand holds at most 13 cards; layoutCards skips indexes past this.
     */
    ImageView[] cardViews = new ImageView[13];
    // Left margin of each card slot in the hand.
    int[] cardValues = new int[13];
    int dimAlpha = 178;
    float timerValueMax = 0.0F;
    int timerValue = 0, tickCounter = 0;
    float progress = 0f;
    float TimerBack = 0f;
    boolean autoPlay = true;
    ArrayList<String> handCards = new ArrayList<String>();
    boolean awaitingOwnCard = true;
    boolean ownTurn = false;
    boolean cardPlayed = false;
    boolean throwEnabled = false;
    /**
     * Seat numbers as the server sends them. seatOne is tested against 1 to 4 as the local
     * player's own seat.
     */
    int seatOne = 1;
    int seatTwo = 2;
    int seatThree = 3;
    int seatFour = 4;
    String cardSeat1 = "";
    String cardSeat4 = "";
    String cardSeat3 = "";
    String cardSeat2 = "";
    // Cards played in the current trick.
    ArrayList<String> trickCards = new ArrayList<String>();
    String tableId = "";
    String currentCard = "";
    int dealerSeat = 0;
    /**
     * "N" means no trump, or no led suit yet.
     */
    String trumpCard = "N";
    String currentSuit = "N";
    boolean trickFlag = false;
    boolean roundFlag = false;
    /**
     * Semi-transparent grey used to dim cards that do not follow the led suit.
     */
    int highlightColor = Color.argb(150, 77, 77, 77);
    int clearColor = Color.argb(0, 0, 0, 0);
    // Chat history in current round (key-value rows).
    ArrayList<HashMap<String, String>> chatMessages = new ArrayList<HashMap<String, String>>();
    boolean autoPlay2 = false;
    /**
     * Finished tricks in the current deal, from 0 to 13.
     */
    int cardsPlayed = 0;
    int messageState = 0;
    AppConfig gameState = AppConfig.getInstance();
    int dealerLiveSeat = 0;
    ImageView[] faceCards = new ImageView[13];
    ImageView[] backCards = new ImageView[13];
    ImageView[] hiddenCards = new ImageView[13];
    boolean cleanSweep = false;
    boolean cleanSweepSide = false;
    boolean animationRunning = false;
    int dealCount = 0;
    boolean gameFlag = false;
    int lastPlayed = 0;

    private void startProgress(final int seatToMove, int totalMillis)
    {
        // Cancelling first keeps two tasks from draining progress at once. The red colour set late
        // in a turn is cleared only here and when a timer ends itself.
        if (turnTimer != null) {
            turnTimer.cancel();
            turnTimer = null;

                leftTimer2.setForegroundColor(Color.parseColor("#9012ff00"));
                 rightTimer.setForegroundColor(Color.parseColor("#9012ff00"));
                bottomTimer.setForegroundColor(Color.parseColor("#9012ff00"));
                 leftTimer.setForegroundColor(Color.parseColor("#9012ff00"));

        }
        // Amount drained from the ring on each 100 ms tick, equal to 100 / timerValueMax, so a
        // full ring empties in timerValueMax ms. With 15000 it is about 0.0067, which is 150
        // ticks.
        TimerBack =  1f/(timerValueMax/100f);
        // Whole seconds left, truncated: 7500 ms gives 7.
        timerValue = totalMillis / 1000;
        tickCounter = 0;
        // A partial turn starts the ring at totalMillis / timerValueMax. For example, 7500 of
        // 15000 gives 0.5, so the ring empties in the same 7.5 s that remain.
        if(timerValueMax != totalMillis)
        {
            float diff = timerValueMax/2f;

            double temp = (double)totalMillis *0.5d/(double)diff;
            progress = (float)temp;
        }
        else
        {
            progress = 1f;
        }

        // Ticks every 100 ms; every tenth tick counts one second down.
        turnTimer = new Timer();
        // The task runs on the Timer's own thread. Only the ring values and badge rotations are
        // posted to the UI thread.
        turnTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                progress = progress - TimerBack;
                // After the timer cancels itself, this run still posts the last, non-positive
                // progress, so the rings are drawn empty.
                if(progress <= .0f){
                    if (turnTimer != null) {
                        turnTimer.cancel();
                        turnTimer = null;

                        leftTimer2.setForegroundColor(Color.parseColor("#9012ff00"));
                        rightTimer.setForegroundColor(Color.parseColor("#9012ff00"));
                        bottomTimer.setForegroundColor(Color.parseColor("#9012ff00"));
                        leftTimer.setForegroundColor(Color.parseColor("#9012ff00"));
                    }
                }

                tickCounter++;
                if(tickCounter>=10)
                {
                    tickCounter = 0;
                    timerValue--;

                    // The turn sound plays once a second below ten seconds, only on the local
                    // player's own turn and never for observers.
                    if(timerValue < 10 && ownTurn && isSeatedPlayer() && !isObserver()) {
                        if( clickSound!=null)
                            clickSound.playUserTurnsCome();
                    }


                    // Last third of the turn time turns the ring red.
                    int diff = (int)(timerValueMax/1000f);
                    // With timerValueMax 15000 this is 5, so the ring turns red once 5 or fewer
                    // seconds remain.
                    int diff3 = diff/3;
                    if(diff3 >= timerValue) {
                        if (seatToMove == seatFour)
                            leftTimer2.setForegroundColor(Color.parseColor("#90ff001a"));
                        else if (seatToMove == seatTwo)
                            rightTimer.setForegroundColor(Color.parseColor("#90ff001a"));
                         else if (seatToMove == seatThree)
                            leftTimer.setForegroundColor(Color.parseColor("#90ff001a"));
                        else if (seatToMove == seatOne) {

                            bottomTimer.setForegroundColor(Color.parseColor("#90ff001a"));
                        }
                    }



                }


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        leftTimer.setValue(progress);
                         bottomTimer.setValue(progress );
                          leftTimer2.setValue(progress );
                        rightTimer.setValue(progress );

                        avatarBadgeSeven.setRotation(scaleAngle(-progress));
                        avatarBadgeFive.setRotation(scaleAngle(-progress));
                        avatarBadgeSix.setRotation(scaleAngle(-progress));
                        avatarBadgeEight.setRotation(scaleAngle(-progress));
                    }
                });

            }
        }, 0, 100);
    }

    private void showChatMessage(String data){


        try {

            // Any missing key ends the method through the catch. "msg" and "s_name" are stored
            // before "s_id" is read, so a message without s_id is kept in chatMessages but shows
            // no bubble.
            JSONObject msgObj = new JSONObject(data);
            JSONObject mObj = msgObj.getJSONObject("data");
            String message = mObj.getString("msg");


            HashMap<String, String> map;
            map = new HashMap<String, String>();

            map.put(gameState.keyName, mObj.getString("s_name"));
            map.put(gameState.keyMsgColumn, message);

            chatMessages.add(map);
            String s_id = mObj.getString("s_id");
            System.out.println("WWWWWWWWWWWW:: "+ getSeatForUser(s_id));
            // A sender at no known seat still adds to the history but shows no bubble.
            if(getSeatForUser(s_id)==seatOne) {
                bottomNameText.setVisibility(View.VISIBLE);
                bottomNameText.setTextColor(Color.parseColor("#ffffff"));
                bottomNameText.setText("" + message);
                bottomNameText.setLayoutParams(bottomNameLayout);
            }else if(getSeatForUser(s_id)==seatFour){
                bubbleSeat4.setVisibility(View.VISIBLE);
                bubbleSeat4.setTextColor(Color.parseColor("#ffffff"));
                bubbleSeat4.setText("" + message);
            }else if(getSeatForUser(s_id)==seatThree){
                bubbleSeat3.setVisibility(View.VISIBLE);
                bubbleSeat3.setTextColor(Color.parseColor("#ffffff"));
                bubbleSeat3.setText("" + message);
            }else if(getSeatForUser(s_id)==seatTwo){
                bubbleSeat2.setVisibility(View.VISIBLE);
                bubbleSeat2.setTextColor(Color.parseColor("#ffffff"));
                bubbleSeat2.setText("" + message);
                bubbleSeat2.setLayoutParams(bubbleParams2);
                bubbleSeat2.bringToFront();

            }
            // Restarting the timer gives each new message a full two seconds. The task then
            // repeats every two seconds until the next message replaces it.
            if(bubbleTimer != null) {
                bubbleTimer.cancel();
                bubbleTimer = null;

            }
            // Hide all chat bubbles after two seconds.
            bubbleTimer = new Timer();
            bubbleTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bottomNameText.setVisibility(View.INVISIBLE);
                            bubbleSeat4.setVisibility(View.INVISIBLE);
                            bubbleSeat2.setVisibility(View.INVISIBLE);
                            bubbleSeat3.setVisibility(View.INVISIBLE);


                        }
                    });
                }
            }, 2000, 2000);




		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    private void requestPlay(int cardIndex){
        String cardToPlay ="";
        // If cardIndex is outside the hand or the card contains none of cardCodes, an empty card
        // string is sent.
        for( int i=0; i<cardCodes.length; i++) {
            if(cardIndex <handCards.size()) {
                if (handCards.get(cardIndex).contains(cardCodes[i])) {
                    cardToPlay = handCards.get(cardIndex);
                }
            }
        }

        cardLoader.setVisibility(View.VISIBLE);

        ServerEvents.sendCardMove(seatOne,tableId,cardToPlay);
    }
    private void animateCounter(int fromValue, int toValue){

        // A formatted balance with a decimal point is shown at once. Otherwise the label is
        // refreshed 600 ms later from the stored chips, not from fromValue or toValue.
        if( PreferenceManager.formatCoins(PreferenceManager.getChips()).contains("."))
            chipsButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
        else {
            ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator.setObjectValues(fromValue, toValue);
            valueAnimator.setDuration(500);
            // new Handler() binds to the calling thread's looper, so this must be called from a
            // thread that has one.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("WWWWWWWWWWWWWW INCREMENT COUNTER");
                            chipsButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
                        }
                    });
                }
            }, 600);
        }

    }
    private void onWinnerOfRound(String data){
        // cardsPlayed counts finished tricks, so 13 closes a deal. Per-trick state is cleared
        // before parsing, so even an unreadable message ends the trick.
        cardsPlayed++;
        dealerLiveSeat = 0;
        trickCards.clear();

        trickFlag = false;
        awaitingOwnCard = true;
        ownTurn = false;
        cardPlayed = false;
        currentSuit = "N";
        throwEnabled = false;
        cardSeat1="";
        cardSeat4="";
        cardSeat3="";
        cardSeat2="";
        if(clickSound!=null)
            clickSound.pauseMusic();
        Logger.log("CCCCCCCCCCCCCCCC IN WINNER OF ROUND METHOD");

        try {
            JSONObject msgObj = new JSONObject(data);
            JSONObject mObj = msgObj.getJSONObject("data");


            int seatToWon = mObj.getInt("w");



            animateCardsToSeat( seatToWon);
            resetSeatHighlight(0);

            // A trick won by seatOne or seatThree animates the own score; any other winner
            // animates the enemy score.
            if(seatToWon != seatOne && seatToWon != seatThree) {
                ScaleInAnimator animator = new ScaleInAnimator(enemyScoreText);
                animator.refreshOpenFlags();

            }
            else {
                ScaleInAnimator animator = new ScaleInAnimator(ownScoreText);
                animator.refreshOpenFlags();

            }

            if( clickSound!=null && isSeatedPlayer() && !isObserver()){
                clickSound.playHathComing();
            }
            bottomTimer.setVisibility(View.GONE);
            rightTimer.setVisibility(View.GONE);
            leftTimer.setVisibility(View.GONE);
            leftTimer2.setVisibility(View.GONE);
            // "oc" holds the score of seats 1 and 3, and "ec" holds that of seats 2 and 4. From
            // seat 2 or 4 the own score is "ec".
            if (seatOne != 1 && seatOne != 3) {
                ownScoreText.setText("" + mObj.getInt("ec"));
                enemyScoreText.setText("" + mObj.getInt("oc"));

                // After the 13th trick, a side with zero tricks was swept. cleanSweepSide false
                // means the own side took none; true means the other side took none.
                if(cardsPlayed == 13){
                    if( mObj.getInt("ec") ==0) {
                        cleanSweep = true;
                        cleanSweepSide = false;

                    }
                    if(mObj.getInt("oc") ==0) {
                        cleanSweep = true;
                        cleanSweepSide = true;
                    }
                }
            } else {
                ownScoreText.setText("" + mObj.getInt("oc"));
                enemyScoreText.setText("" + mObj.getInt("ec"));

                if(cardsPlayed == 13){
                    if( mObj.getInt("oc") ==0) {
                        cleanSweep = true;
                        cleanSweepSide = false;

                    }
                    if(mObj.getInt("ec") ==0) {
                        cleanSweep = true;
                        cleanSweepSide = true;
                    }
                }

            }

            // Counts are rotated so the bottom shows the own seat, and right, top and left show
            // the next three seats in order. From seat 2 that is s2, s3, s4, s1.
            if(seatOne == 1) {
                bottomUserStarCount.setText("" + mObj.getInt("s1_cnt"));
                rightGiftLabel.setText("" + mObj.getInt("s2_cnt"));
                topGiftLabel.setText("" + mObj.getInt("s3_cnt"));
                leftGiftLabel.setText("" + mObj.getInt("s4_cnt"));
            }else if(seatOne == 2) {
                bottomUserStarCount.setText("" + mObj.getInt("s2_cnt"));
                rightGiftLabel.setText("" + mObj.getInt("s3_cnt"));
                topGiftLabel.setText("" + mObj.getInt("s4_cnt"));
                leftGiftLabel.setText("" + mObj.getInt("s1_cnt"));
            }
            else if(seatOne == 3) {
                bottomUserStarCount.setText("" + mObj.getInt("s3_cnt"));
                rightGiftLabel.setText("" + mObj.getInt("s4_cnt"));
                topGiftLabel.setText("" + mObj.getInt("s1_cnt"));
                leftGiftLabel.setText("" + mObj.getInt("s2_cnt"));
            }
            else if(seatOne == 4) {
                bottomUserStarCount.setText("" + mObj.getInt("s4_cnt"));
                rightGiftLabel.setText("" + mObj.getInt("s1_cnt"));
                topGiftLabel.setText("" + mObj.getInt("s2_cnt"));
                leftGiftLabel.setText("" + mObj.getInt("s3_cnt"));
            }


            // In this mode the next step comes after 2 s. After the fifth trick it first shows the
            // rule text and sets messageState 4 instead of moving to the next seat.
            if(autoPlay2) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cardsPlayed == 5 ) {
                                    messageText.setText("In Double Sir With Ace Rule mode, Player who wins two consecutive tricks with aces is not entitled to pick them up. The trick with second Ace is not counted as winning trick. The player who played second highest card (after Ace) will get chance to lead next trick.");
                                    messageText.setVisibility(View.VISIBLE);
                                    messageButton.setVisibility(View.VISIBLE);
                                    messageButton.setEnabled(true);
                                    messageState = 4;
                                } else {
                                    playingMessenger.sendNextSeat();
                                }
                            }
                        });

                    }
                }, 2000);
            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Always returns false.
     */
    private boolean checkDoubleSirRule(){
        if(gameState.maxChips == 1 && !autoPlay2) {
        }

        return  false;
    }


    private void resetBoard(){

        ownScoreText.setText("0");
        enemyScoreText.setText("0");
        bottomUserStarCount.setText("0");
        leftGiftLabel.setText("0");
        topGiftLabel.setText("0");
        rightGiftLabel.setText("0");

        animationRunning = false;
        gameState.vibrationEnabled = false;
        boardLayout.setVisibility(View.GONE);
        ownTurn = false;
        if(arrowLeft.getAnimation() != null)
            arrowLeft.clearAnimation();
        if(arrowRight.getAnimation() != null)
            arrowRight.clearAnimation();
        arrowLeft.setVisibility(View.GONE);
        arrowRight.setVisibility(View.GONE);


        cardsPlayed = 0; dealCount=0;lastPlayed =-1;


        actionButton1.setEnabled(true);
        actionButton4.setEnabled(true);
        actionButton2.setEnabled(true);
        actionButton3.setEnabled(true);
        dashIconThree.setVisibility(View.GONE);
        dashIconTwo.setVisibility(View.INVISIBLE);
        handCards.clear();
        currentSuit = "N";
        currentCard ="";
        trumpCard = "N";
        dealerSeat = 0;
        updateBidIndicator(dealerSeat);

        roundFlag = false;
        gameFlag = false;
        // A pending reset is cancelled so it cannot fire into the new game.
        if(resetTimer != null){
            resetTimer.cancel();
            resetTimer = null;
        }
        // Running animations are cleared so the hidden cards do not keep animating.
        if(animatedCardA.getAnimation() != null)
            animatedCardA.clearAnimation();
        if(animatedCardB.getAnimation() != null)
            animatedCardB.clearAnimation();
        animatedCardA.setVisibility(View.INVISIBLE);
        animatedCardB.setVisibility(View.INVISIBLE);
        // backCards, faceCards and hiddenCards each hold 13 entries, so one index covers all
        // three.
        for( int i=0; i< backCards.length;i++) {
            backCards[i].setVisibility(View.GONE);
            faceCards[i].setVisibility(View.GONE);
            hiddenCards[i].setVisibility(View.GONE);
        }


    }

    // Draws the hand; the card at index seat (if not negative) is raised.
    private void layoutCards(int seat){

        for( int i=0; i< handCards.size();i++){
            for(int j=0; j< cardCodes.length; j++ )
                if (cardViews.length > i && handCards.get(i).contains(cardCodes[j]))
                    cardViews[i].setImageResource(cardFaceImages[j]);
        }
        // Trump cards take their image from cardDrawables instead, replacing the image set in the
        // first pass.
        if(!trumpCard.equals("N")) {
            for (int i = 0; i < handCards.size(); i++) {
                for (int j = 0; j < cardCodes.length; j++)
                    if (handCards.get(i).contains(trumpCard) && cardViews.length > i && i>=0)
                    if (handCards.get(i).contains(cardCodes[j])) {
                        cardViews[i].setImageResource(cardDrawables[j]);
                    }
            }
        }
        // Cards of the led suit stay clear. Other cards are dimmed with highlightColor only while
        // hasLeadSuitOnTable() is true.
        if(!currentSuit.equals("N")){
            for( int i=0; i< handCards.size();i++) {
                   if (cardViews.length > i && i>=0){
                if(handCards.get(i).contains(currentSuit)) {
                    cardViews[i].setColorFilter(clearColor);
                }else {
                    if(hasLeadSuitOnTable())
                        cardViews[i].setColorFilter(highlightColor);
                    else
                        cardViews[i].setColorFilter(clearColor);
                }}
            }
        }
        // The raise of the selected card is 15 px on a 720 px-wide screen and scales with width;
        // 1080 px gives 22 px.
        int playerZeroOffset = -1;
        // A negative seat only refreshes images and filters; no card is moved.
        if(seat>=0) {
            playerZeroOffset = (gameState.screenWidth*15)/(720);
            for (int i = 0; i < handCards.size(); i++) {
                if (cardViews.length > i) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
                    params.leftMargin = (int) (cardValues[i]);
                    // Rows of cardOffsets and cardAngles are picked by 13 minus the hand size: a
                    // full hand uses row 0 and a single card uses row 12. Offsets are in 720ths of
                    // the card height.
                    params.topMargin = (int) (boardTop + (cardHeight * cardOffsets[13 - handCards.size()][i]) / 720f);
                    cardViews[i].setRotation(cardAngles[13 - handCards.size()][i]);
                    cardViews[i].setLayoutParams(params);
                }
            }
            // The selected card's image from selectedCardImages replaces the face or trump image
            // set above.
            for( int j=0; j< cardCodes.length; j++ ) {
                try {
                    if (handCards.size() > seat && handCards.get(seat).contains(cardCodes[j]) && cardViews.length > seat) {
                        cardViews[seat].setImageResource(selectedCardImages[j]);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
                        params.leftMargin = (int) (cardValues[seat]);
                        params.topMargin = (int) (boardTop + (cardHeight * cardOffsets[13 - handCards.size()][seat]) / 720f - playerZeroOffset);
                        cardViews[seat].setRotation(cardAngles[13 - handCards.size()][seat]);
                        cardViews[seat].setLayoutParams(params);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

    }
    private void onTransferCard(String data){

        try {
            // An "N" suit means no card has been led yet. This move therefore opens a new trick,
            // and the card state is reset before "cs" overwrites the suit.
            if( currentSuit.equals("N"))
               resetCardState();

            if( clickSound!=null)
                clickSound.pauseMusic();
            JSONObject msgObj = new JSONObject(data);
            JSONObject mObj = msgObj.getJSONObject("data");

            int seatToDeal = mObj.getInt("seat");
            String cardDealt = mObj.getString("card");
            currentSuit =mObj.getString("cs");
            if (seatToDeal == seatOne) {
                Logger.log("wwww TransferCard:: "+data);
                // cardPlayed lets the own card through once per trick and is cleared in
                // onWinnerOfRound, so a repeated move for seatOne is ignored. The other seats have
                // no such guard.
                if(!cardPlayed) {
                    Logger.log("wwww TransferCard:: 1");
                    cardPlayed = true;
                    autoPlay = true;
                    awaitingOwnCard = false;
                    transferCard(cardDealt);
                    // When the move carries time_out 1, this seat's timeout animation plays over
                    // the centre card 500 ms later.
                    if(mObj.has("time_out")) {
                        int time_outCard = mObj.getInt("time_out");
                        if (time_outCard == 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            centerCardHighlight.bringToFront();
                                            tableLayout.invalidate();
                                            centerCardHighlight.setVisibility(View.VISIBLE);

                                            centerCardHighlight.startAnimation(ownTimeoutAnim);

                                            refreshBoardLayers();
                                        }
                                    });

                                }
                            }, 500);
                        }
                    }

                    // trickCards keeps the cards in the order the moves arrive.
                    cardSeat1 = cardDealt;trickCards.add(cardSeat1);
                }
            }else if (seatToDeal == seatFour) {


                playCardToBottom(cardDealt);
                if(mObj.has("time_out")) {
                    int time_outCard = mObj.getInt("time_out");
                    if (time_outCard == 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                        centerCardHighlight.bringToFront();
                        tableLayout.invalidate();
                        centerCardHighlight.setVisibility(View.VISIBLE);

                        centerCardHighlight.startAnimation(seatFourTimeoutAnim);}});
                            }
                        }, 500);
                    }
                }

                cardSeat4 = cardDealt;trickCards.add(cardSeat4);
            }else if (seatToDeal == seatTwo) {
                playCardToRight(cardDealt);
                if(mObj.has("time_out")) {
                    int time_outCard = mObj.getInt("time_out");
                    if (time_outCard == 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                        centerCardHighlight.bringToFront();
                        tableLayout.invalidate();
                        centerCardHighlight.setVisibility(View.VISIBLE);
                        centerCardHighlight.startAnimation(seatTwoTimeoutAnim);}});

                            }
                        }, 500);
                    }
                }
                cardSeat2 = cardDealt;trickCards.add(cardSeat2);
            }
            else if (seatToDeal == seatThree) {
                playCardToLeft(cardDealt);
                if(mObj.has("time_out")) {
                    int time_outCard = mObj.getInt("time_out");
                    if (time_outCard == 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                        centerCardHighlight.bringToFront();
                        tableLayout.invalidate();
                        centerCardHighlight.setVisibility(View.VISIBLE);
                        centerCardHighlight.startAnimation(seatThreeTimeoutAnim);}});
                            }
                        }, 500);
                    }
                }
                cardSeat3 = cardDealt;trickCards.add(cardSeat3);
            }
            if( isSeatedPlayer() && !isObserver()){
                if(clickSound!=null)
                    clickSound.playThrowCard();
            }

            // In this mode a full trick is scored after 2 s, passing the number of tricks finished
            // before it. Otherwise the next seat is asked at once.
            if(autoPlay2) {
                if(playingMessenger.isTrickFull()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    playingMessenger.sendRoundResult(cardsPlayed);
                                }
                            });

                        }
                    }, 2000);
                }else {

                    playingMessenger.sendNextSeat();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
