package com.welritia.sueca;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.network.MessageCodes;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Table screen for one Sueca game. Server and other screens drive it by posting messages to
 * messageHandler, and each message's what code picks the update to run.
 */
public class PlayingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Static so that network code and other activities can post to the live table. Each call to
     * initMessageHandler replaces it.
     */
    public static Handler messageHandler;
    /**
     * Static, and set before every finish() that this handler triggers, so the exit state outlives
     * this instance.
     */
    private static boolean exitRequested;

    int bidCount;
    ImageView arrowLeft;
    ImageView arrowRight;
    FrameLayout rightCardLayout;
    CircularImageView bottomAvatar;
    CircularImageView topAvatar;
    CircularImageView leftAvatar;
    CircularImageView rightAvatar;
    ImageView topGiftImage;
    FrameLayout tableLayout;
    ImageView bottomTurnMark;
    ImageView cardSlotRight;
    ImageView cardSlotBottom;
    ImageView cardSlotLeft;
    TextView topUserStarCount;
    TextView bottomUserStarCount;
    ImageView dashIconTwo;
    ImageView dashIconThree;
    ImageView dashButtonIcon;
    FrameLayout dashButtonLayout;
    Button chipsButton;
    TextView bidLabelOne;
    TextView dashCountText;
    ImageView buyChipsIcon;
    ImageView avatarBadgeTwo;
    ImageView avatarBadgeFive;
    ImageView bottomGiftButton;
    TextView statusText;
    FrameLayout boardLayout;
    LoaderDialog soundPlayer;
    ObjectAnimator hukamPulseAnimator;
    LinearLayout bottomBar;
    TextView messageText;
    Animation fadeAnimation;
    ImageView centerCardGlow;
    Timer resetTimer;
    FrameLayout waitingFrame;
    Animation magicBoxAnimation;
    SoundManager clickSound;
    LinearLayout chatPanelOne;
    LinearLayout chatPanelTwo;
    LinearLayout chatPanelThree;
    LinearLayout actionPanel;
    TextView hintText;
    Animation slideInAnimation;
    Animation slideOutAnimation;
    String infoKey;
    String joinRequestIndex;
    TextView maintenanceText;
    ImageView magicBoxIcon;
    TextView magicBoxText;
    Timer cardTimer;
    int boardTop;
    ProgressBar cardLoader;
    int bottomY;
    int centerX;
    int centerY;
    int handCount;
    int cardStartX;
    int lastPlayed;
    int bidLeft;
    int bidRight;
    int roundNumber;
    int bottomSeat;
    int cardWidth;
    int cardHeight;

    /**
     * There are thirteen card view slots, and cardValues runs in step with them.
     */
    ImageView[] cardViews = new ImageView[13];
    int[] cardValues = new int[13];
    int chipsBase = 100;

    /**
     * suitCodes and suitIconIds are parallel arrays. Index i of one must match index i of the
     * other, so reorder or extend them together.
     */
    String[] suitCodes = {"S", "F", "L", "K"};
    int[] suitIconIds = {R.drawable.hukum_chircut_icon, R.drawable.hukum_fully_icon, R.drawable.hukum_heart_icon, R.drawable.hukum_kali_icon};

    int cardAreaWidth = 178;
    ArrayList<String> handCards = new ArrayList<String>();
    /**
     * seatOne is this player's seat. seatTwo to seatFour are the other seats in local display
     * order.
     */
    int seatOne = 1;
    int seatTwo = 2;
    int seatThree = 3;
    int seatFour = 4;
    int roundCountdown = 0;

    String tableId = "";
    String currentCard = "";
    int dealerSeat = 0;
    /**
     * "N" is not one of suitCodes, so no trump icon matches until a real suit arrives.
     */
    String trumpSuit = "N";
    boolean cardThrown = false;

    /**
     * Fully transparent. With the default SRC_ATOP mode, a filter of this colour leaves the card
     * image unchanged, which clears any earlier tint.
     */
    int clearColor = Color.argb(0, 0, 0, 0);

    ArrayList<HashMap<String, String>> chatMessages = new ArrayList<>();

    String joinRequestTableId = "";
    boolean autoPlay2 = false;
    boolean magicBoxCollectable = false, collectChipsShown = false, blockSent = false, opponentDisconnected = false;
    boolean firstRound = true;
    int betAmount = 100;
    boolean hasBet = false;

    /**
     * Shared singleton, so flags changed here are seen by every other screen that reads it.
     */
    AppConfig gameState = AppConfig.getInstance();

    int firstTurnSeat = 0;

    private boolean pendingChipsRefresh = false;

    private boolean magicBoxActive = false;

    private void initMessageHandler() {
        // Handler(Callback) binds to the looper of the calling thread, so this must be called on
        // the UI thread. Every view touched below relies on that.
        messageHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {

                // Every path returns false, or true in one case. Since this Handler is not
                // subclassed, its own handleMessage does nothing, so the return value has no
                // effect.
                switch (message.what) {
                    // Names are cleared before the board reset and the rejoin, so the rejoin
                    // payload fills a blank table.
                    case 2032:
                        try {
                            Logger.log("wwww Reconnect RESET Tbale PLAY::  ");

                            gameState.lobbyTitle = "";
                            gameState.winnerName = "";
                            gameState.roomName = "";
                            gameState.tableName = "";
                            gameState.hostName = "";
                            resetBoard();
                            resetTable();
                            handleRejoin(message.obj.toString());
                            // The early return skips the failure log below. That log line is
                            // reached only when one of the reset steps throws.
                            return false;
                        } catch (Exception e) {
                            // reported by the log line below
                        }
                        Logger.log("wwww Reconnect RESET Tbale PLAY:: EXCE ");
                        break;
                    case 1018:
                        resetBoard();
                        try {
                            // hide() is guarded because a failure here must not stop the result
                            // screen from showing.
                            soundPlayer.hide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        resetTable();
                        showGameResult(message.obj.toString());
                        // Both flags are cleared only after the result is shown, so showGameResult
                        // still sees the running-game state.
                        opponentDisconnected = false;
                        gameState.gameRunning = false;
                        break;
                    case 1011:
                        applyTableData(message.obj.toString());
                        break;
                    case 1010:
                        handleSeatUpdate(message.obj.toString());
                        break;
                    case 1017:
                        try {

                            setArrowsVisible(false);
                            showBottomCards(false, false);
                            JSONObject data = new JSONObject(message.obj.toString());

                            JSONObject objData = data.getJSONObject("data");

                            // "time" arrives in milliseconds. Integer division keeps whole
                            // seconds, so 15500 becomes 15.
                            roundCountdown = objData.getInt("time");
                            waitingFrame.setVisibility(View.INVISIBLE);
                            // Chat is cleared at each round start. History from 2033 is appended
                            // after this point.
                            chatMessages.clear();

                            bottomAvatar.setVisibility(View.VISIBLE);
                            topAvatar.setVisibility(View.VISIBLE);
                            leftAvatar.setVisibility(View.VISIBLE);
                            rightAvatar.setVisibility(View.VISIBLE);

                            roundCountdown = roundCountdown / 1000;
                            roundCountdown = Math.round(roundCountdown);

                            // The board is reset before the countdown starts, so the countdown
                            // runs on an empty table.
                            resetBoard();
                            startRoundCountdown();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1014:
                        messageText.setVisibility(View.GONE);

                        Logger.log("_NEW_ROUND_MESSAGE : " + (1246 + 1));
                        dealCards(message.obj.toString());
                        break;
                    case 1015:
                        try {
                            soundPlayer.hide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject objData = (new JSONObject(message.obj.toString())).getJSONObject("data");
                            String hukum = objData.getString("hukam");

                            // If the code matches no suit, the previous icon stays, but it is
                            // still made visible below.
                            for (int i = 0; i < suitCodes.length; i++) {
                                if (hukum.equals(suitCodes[i])) {
                                    dashIconThree.setImageResource(suitIconIds[i]);
                                }
                            }

                            dashIconThree.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 1016:
                        try {
                            soundPlayer.hide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        boardLayout.setVisibility(View.VISIBLE);
                        if (centerCardGlow.getAnimation() != null) {
                            centerCardGlow.clearAnimation();
                        }
                        try {

                            // Removes tints left from the previous hand before the new cards are
                            // drawn.
                            for (int i = 0; i < cardViews.length; i++) {
                                cardViews[i].setColorFilter(clearColor);
                            }
                            setArrowsVisible(false);
                            JSONObject data = new JSONObject(message.obj.toString());

                            JSONObject objData = data.getJSONObject("data");

                            JSONArray cardArray = objData.getJSONArray("card");
                            System.out.println("deal : playing card");
                            // An "sfrom" of 0 is ignored, so firstTurnSeat keeps its previous
                            // value.
                            if (objData.has("sfrom")) {
                                if (objData.getInt("sfrom") != 0) {
                                    firstTurnSeat = objData.getInt("sfrom");
                                }
                            }
                            if (objData.has("hcard")) {
                                currentCard = objData.getString("hcard");
                            }
                            if (objData.has("dealer")) {
                                dealerSeat = objData.getInt("dealer");
                            }
                            updateBidIndicator(dealerSeat);
                            // The hand is replaced, not merged. It holds exactly the cards in this
                            // message.
                            handCards.clear();
                            for (int i = 0; i < cardArray.length(); i++) {
                                String card = cardArray.getString(i);
                                handCards.add(card);
                            }

                            messageText.setVisibility(View.GONE);

                            Logger.log("_NEW_ROUND_MESSAGE : " + (1337 + 1));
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

                            // The first round plays the deal animation with the card count. Later
                            // rounds also set the trump from the turned-up card and just redraw
                            // the hand.
                            if (firstRound) {
                                dealHand(firstTurnSeat, cardArray.length());
                            } else {
                                trumpSuit = getCardSuit(currentCard);
                                // Only the dealer's hand gets the turned-up card, making it one
                                // card longer than the array sent.
                                if (dealerSeat == seatOne) {
                                    handCards.add(currentCard);
                                }
                                for (int i = 0; i < suitCodes.length; i++) {
                                    if (trumpSuit.equals(suitCodes[i])) {
                                        dashIconThree.setImageResource(suitIconIds[i]);
                                        dashIconThree.setVisibility(View.VISIBLE);
                                        dashIconTwo.setVisibility(View.VISIBLE);
                                        hukamPulseAnimator.start();
                                    }
                                }

                                redrawCards(2222);
                            }

                            // Reached only when parsing succeeds. On an exception, cardThrown
                            // keeps its old value.
                            cardThrown = false;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1013:
                        if (arrowLeft.getAnimation() != null) {
                            arrowLeft.clearAnimation();
                        }
                        arrowLeft.setVisibility(View.GONE);
                        arrowRight.setVisibility(View.GONE);
                        messageText.setVisibility(View.GONE);
                        Logger.log("_NEW_ROUND_MESSAGE : " + (1402 + 1));
                        // A full hand here is ten cards. Any other size asks the server to send
                        // the hand again before the turn is handled.
                        if (handCards.size() != 10) {
                            ServerEvents.noOpString(tableId);
                            System.out.println("Ask For Card");
                        }
                        handleTurnMessage(message.obj.toString());
                        break;

                    case 1008:
                        cardLoader.setVisibility(View.GONE);
                        onTransferCard(message.obj.toString());
                        break;
                    case 1007:
                        onWinnerOfRound(message.obj.toString());
                        break;

                    case 1020:
                        try {
                            soundPlayer.hide();
                        } catch (Exception e) {
                            // the loader may already be gone
                        }
                        handleHukamResponse(message.obj.toString());
                        break;
                    case 1009:
                        try {
                            // A cancelled Timer cannot be rescheduled, so the field is nulled for
                            // a fresh one to be made later.
                            if (resetTimer != null) {
                                resetTimer.cancel();
                                resetTimer = null;
                            }
                            JSONObject data = new JSONObject(message.obj.toString());
                            String msg = data.getJSONObject("data").getString("msg");

                            // The bar and board layers are raised before the message appears, so
                            // it is drawn above the cards.
                            bottomBar.bringToFront();
                            tableLayout.invalidate();
                            refreshBoardLayers();
                            messageText.setVisibility(View.VISIBLE);
                            messageText.setText(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2005:
                        soundPlayer.hide();
                        break;

                    case 1012:
                        applyPlayerJson(message.obj.toString());
                        break;

                    case 1023:
                        // locked works as a one-shot gate. The profile opens only if it was set,
                        // and clearing it makes a repeated 1023 do nothing.
                        if (!gameState.locked)
                            break;
                        gameState.locked = false;
                        Intent intent = new Intent(getApplicationContext(), ProfileScreen.class);
                        intent.putExtra("MyProfile", true);
                        intent.putExtra("Data", message.obj.toString());
                        intent.putExtra("FromWhere", true);
                        startActivity(intent);
                        PlayingActivity.this.overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                        break;
                    case 1048:
                        try {
                            resetBoard();
                            JSONObject data = (new JSONObject(message.obj.toString())).getJSONObject("data");

                            long chips = data.getLong("chips");

                            // The label reads the balance back from PreferenceManager, so it shows
                            // the stored and formatted value.
                            PreferenceManager.setChips(chips);
                            chipsButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
                            betAmount = data.getInt("bv");
                            int maxBet = data.getInt("tbv");
                            showBootValue(betAmount, maxBet);
                            hasBet = true;
                            System.out.println("Boot Value");
                            highlightSeat(0);
                            // A rank of 0 or less with no flag asks the server for the board.
                            // Otherwise the magic-box timer starts only if none is running, or the
                            // collect prompt shows when flagged.
                            if (gameState.rank <= 0 && !gameState.flagged) {
                                ServerEvents.sendGetBoard();
                            } else {
                                if (!gameState.flagged) {
                                    magicBoxActive = true;
                                    if (cardTimer == null) {
                                        startMagicBoxTimer();
                                    }

                                } else {

                                    showCollectChips();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 1034:
                        soundPlayer.hide();

                        // The gift screen is told to close (2009) before the picture loads.
                        if (TableGift.messageHandler != null) {
                            Message clearMessage = new Message();
                            clearMessage.what = 2009;
                            TableGift.messageHandler.sendMessage(clearMessage);
                        }

                        loadUserPicture(message.obj.toString());
                        break;

                    case 1002:
                        // Both flags are set before the block is sent for this player's own seat.
                        blockSent = true;
                        gameState.paused = true;
                        ServerEvents.sendBlock(seatOne, tableId);
                        break;

                    case 1029:
                        showChatMessage(message.obj.toString());
                        break;

                    case 1053:
                        // Skipped entirely while autoPlay2 is set. A maxPlayers of 0 hides the
                        // dash button, and a tableSlots of 0 hides the label.
                        if (!autoPlay2) {
                            bidLabelOne.setText(gameState.tableSlots + "");

                            chipsButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
                            if (gameState.maxPlayers == 0) {
                                dashButtonIcon.setImageResource(R.drawable.notification_dash_disable);
                                dashCountText.setVisibility(View.GONE);
                                dashButtonIcon.setEnabled(false);
                                dashButtonLayout.setVisibility(View.GONE);
                            } else {
                                dashButtonIcon.setImageResource(R.drawable.notification_dash);
                                dashCountText.setVisibility(View.VISIBLE);
                                dashButtonIcon.setEnabled(true);
                                dashCountText.setText(gameState.maxPlayers + "");
                                dashButtonLayout.setVisibility(View.VISIBLE);
                                dashButtonIcon.setVisibility(View.VISIBLE);
                            }
                            if (gameState.tableSlots == 0) {
                                bidLabelOne.setVisibility(View.GONE);
                            } else {
                                bidLabelOne.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                    case 1055:
                        if (autoPlay2)
                            return true;
                        try {
                            JSONObject object = new JSONObject(message.obj.toString());
                            JSONObject objData = object.getJSONObject("data");
                            String userName = objData.getString("name");
                            // The table id, "nid" and "index" are kept for the reply to this
                            // request. Case 1072 uses infoKey to delete the notification.
                            joinRequestTableId = objData.getString("t_id");
                            infoKey = objData.getString("nid");
                            joinRequestIndex = objData.getString("index");
                            hintText.setText(PreferenceManager.shortenName(userName) + " request you to join the table");
                            actionPanel.setVisibility(View.VISIBLE);
                            actionPanel.startAnimation(slideInAnimation);
                            // The new Handler binds to this same looper. The panel hides after
                            // 7000 ms only if it is still visible, so a panel already dismissed is
                            // not animated out again.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (actionPanel.getVisibility() == View.VISIBLE) {
                                        actionPanel.setVisibility(View.GONE);
                                        actionPanel.startAnimation(slideOutAnimation);
                                    }
                                }
                            }, 7000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 1035:
                        try {
                            JSONObject object = new JSONObject(message.obj.toString());
                            boolean error = object.getBoolean("err");
                            if (!error) {
                                // chipsBase takes the balance before this update, narrowed to int,
                                // so the chips animation can start from the old amount.
                                chipsBase = (int) PreferenceManager.getChips();
                                long chips = object.getJSONObject("data").getLong("chips");
                                PreferenceManager.setChips(chips);
                                // pendingChipsRefresh is one-shot. The loader hide and the chips
                                // animation happen once, and the flag is then cleared.
                                if (pendingChipsRefresh) {
                                    soundPlayer.hide();
                                    pendingChipsRefresh = false;
                                    showChipsAnimation(true);
                                }
                                // rank is set from the "time" field, and the magic-box timer
                                // restarts from it.
                                gameState.rank = object.getJSONObject("data").getInt("time");
                                gameState.flagged = false;
                                magicBoxActive = true;
                                if (magicBoxIcon.getAnimation() != null) {
                                    magicBoxIcon.clearAnimation();
                                }
                                magicBoxIcon.setBackgroundResource(R.drawable.magic_dash);
                                Logger.log("Magic Box Icon 11111111111 ");
                                startMagicBoxTimer();
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                        break;

                    case 2007:
                        Logger.log("MAGIC_BOX_TIME PLAYING HANDLER::::::::::: ");
                        // arg1 1 means a countdown tick that shows the remaining text. arg1 2
                        // means the box is full.
                        if (message.arg1 == 1) {
                            // Clearing collectChipsShown lets the next fill play the sound and
                            // animation again.
                            magicBoxCollectable = false;
                            collectChipsShown = false;
                            if (magicBoxIcon.getAnimation() != null) {
                                magicBoxIcon.clearAnimation();
                            }
                            magicBoxText.setText("" + message.obj.toString());
                            if (magicBoxIcon.getAnimation() != null) {
                                magicBoxIcon.clearAnimation();
                            }
                            magicBoxIcon.setBackgroundResource(R.drawable.magic_dash);

                            Logger.log("MAGIC BOX ICON 2222222222");

                        } else if (message.arg1 == 2) {//when coins are collected
                            magicBoxText.setText("Collect Chips");
                            // Guards against repeated arg1 2 ticks. The sound plays once per fill.
                            if (!collectChipsShown) {
                                collectChipsShown = true;
                                magicBoxCollectable = true;
                                clickSound.playMagicFull();
                                // The animation is not restarted if one is already running, and
                                // none starts during autoPlay2.
                                if (!autoPlay2 && magicBoxIcon.getAnimation() == null) {
                                    magicBoxIcon.startAnimation(magicBoxAnimation);
                                    magicBoxIcon.setBackgroundResource(R.drawable.magic_dash6);
                                    Logger.log("MAGIC BOX ICON 333333333");
                                }
                            }
                        }
                        break;

                    case 2006:
                        // arg1 gives the sub-event. 1010 exits the table, 1047 and 1054 set or
                        // clear the opponent-disconnected state together with gameRunning, and
                        // 2039 shows the loader.
                        if (message.arg1 == 1010) {
                            exitRequested = true;
                            finish();
                            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                        } else if (message.arg1 == 1047) {
                            opponentDisconnected = true;
                            gameState.gameRunning = true;
                        } else if (message.arg1 == 1054) {
                            opponentDisconnected = false;
                            gameState.gameRunning = false;
                        } else if (message.arg1 == 2039) {
                            soundPlayer.show();
                        }
                        break;

                    case 1047:
                        soundPlayer.hide();
                        Intent notificationIntent = new Intent(getApplicationContext(), Notifications.class);
                        notificationIntent.putExtra("DATA", message.obj.toString());
                        startActivity(notificationIntent);
                        PlayingActivity.this.overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                        break;

                    case 1006:
                    case 1060:
                    case 2010:
                    case 1054:
                        soundPlayer.hide();
                        break;

                    case 1072:
                        if (actionPanel.getVisibility() == View.VISIBLE) {
                            ServerEvents.sendDeleteNotification(infoKey);
                            actionPanel.setVisibility(View.GONE);
                            actionPanel.startAnimation(slideOutAnimation);
                        }
                        break;

                    case 2009:
                        Message exitMessage = new Message();
                        exitMessage.what = 2009;
                        exitMessage.arg1 = 2;
                        // DashBoard.messageHandler is used with no null check, so this path
                        // requires the dashboard handler to exist.
                        DashBoard.messageHandler.sendMessage(exitMessage);
                        exitRequested = true;
                        finish();
                        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                        break;

                    case 1076:
                        maintenanceText.setVisibility(View.VISIBLE);
                        maintenanceText.setText("Sueca goes in Maintenance after " + message.obj.toString());
                        break;
                    case 2014:
                        try {
                            JSONObject object1 = new JSONObject(message.obj.toString());
                            JSONArray userCards = object1.getJSONObject("data").getJSONArray("user_card");
                            // The server's "user_card" list replaces the local hand before the
                            // redraw.
                            handCards.clear();
                            boardLayout.setVisibility(View.VISIBLE);

                            for (int i = 0; i < userCards.length(); i++) {
                                handCards.add(userCards.getString(i));
                                System.out.println("Card Res : " + userCards.getString(i));
                            }
                            redrawCards(30);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1022:
                        try {
                            JSONObject object1 = (new JSONObject(message.obj.toString()));
                            if (!object1.getBoolean("err")) {
                                JSONObject objData = object1.getJSONObject("data");
                                if (objData.has("uin")) {
                                    gameState.email = objData.getString("uin");
                                }
                                gameState.tournamentMode = false;

                                if (objData.has("rjgame")) {
                                    gameState.pendingRoomCode = objData.getString("rjgame");
                                    // A non-empty "rjgame" keeps the player here and rejects that
                                    // invite. If it is empty or absent, the player leaves for the
                                    // dashboard.
                                    if (!gameState.pendingRoomCode.equalsIgnoreCase("")) {
                                        ServerEvents.sendRejectInvite(gameState.pendingRoomCode);
                                    } else {
                                        exitRequested = true;
                                        finish();
                                        // The gift and notification screens are closed with 2009
                                        // before the dashboard starts, so none stays above it.
                                        if (TableGift.messageHandler != null) {
                                            TableGift.messageHandler.sendEmptyMessage(2009);
                                        }
                                        if (Notifications.messageHandler != null) {
                                            Notifications.messageHandler.sendEmptyMessage(2009);
                                        }
                                        Intent dashboardIntent = new Intent(getApplicationContext(), DashBoard.class);
                                        startActivity(dashboardIntent);
                                        PlayingActivity.this.overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                                    }
                                } else {
                                    exitRequested = true;
                                    finish();
                                    if (TableGift.messageHandler != null) {
                                        TableGift.messageHandler.sendEmptyMessage(2009);
                                    }
                                    if (Notifications.messageHandler != null) {
                                        Notifications.messageHandler.sendEmptyMessage(2009);
                                    }
                                    Intent dashboardIntent = new Intent(getApplicationContext(), DashBoard.class);
                                    startActivity(dashboardIntent);
                                    PlayingActivity.this.overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2033:
                        try {
                            JSONObject object1 = new JSONObject(message.obj.toString());
                            boolean error = object1.getBoolean("err");
                            Logger.log("WWW :: Chat History : 11");
                            if (!error) {
                                JSONArray history = object1.optJSONArray("data");
                                // A null or empty history adds nothing. Entries are appended in
                                // server order.
                                if (history != null && history.length() > 0) {
                                    for (int i = 0; i < history.length(); i++) {
                                        String senderName = history.getJSONObject(i).getString("s_name");
                                        String chatText = history.getJSONObject(i).getString("msg");
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put(gameState.chatSenderKey, senderName);
                                        map.put(gameState.chatTextKey, chatText);
                                        chatMessages.add(map);
                                        Logger.log("WWW :: Chat History : " + chatText);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // the seat-cards code is not a compile-time constant
                        if (message.what == MessageCodes.SEAT_CARDS) {
                            try {

                                JSONObject object1 = (new JSONObject(message.obj.toString()));

                                if (!object1.getBoolean("err")) {
                                    JSONObject objData = object1.getJSONObject("data");

                                    JSONArray s1Array = objData.getJSONArray("s1");
                                    JSONArray s2Array = objData.getJSONArray("s2");
                                    JSONArray s3Array = objData.getJSONArray("s3");
                                    JSONArray s4Array = objData.getJSONArray("s4");

                                    ArrayList<String> s1Data = new ArrayList<String>();
                                    ArrayList<String> s2Data = new ArrayList<String>();
                                    ArrayList<String> s3Data = new ArrayList<String>();
                                    ArrayList<String> s4Data = new ArrayList<String>();
                                    for (int i = 0; i < s1Array.length(); i++) {
                                        s1Data.add(s1Array.getString(i));
                                    }
                                    for (int i = 0; i < s2Array.length(); i++) {
                                        s2Data.add(s2Array.getString(i));
                                    }
                                    for (int i = 0; i < s3Array.length(); i++) {
                                        s3Data.add(s3Array.getString(i));
                                    }
                                    for (int i = 0; i < s4Array.length(); i++) {
                                        s4Data.add(s4Array.getString(i));
                                    }
                                    Logger.log("www rrrrrrrrrrrrccccccccccccccccc s1Data " + s1Data.toString());
                                    Logger.log("www rrrrrrrrrrrrccccccccccccccccc s2Data " + s2Data.toString());
                                    Logger.log("www rrrrrrrrrrrrccccccccccccccccc s3Data " + s3Data.toString());
                                    Logger.log("www rrrrrrrrrrrrccccccccccccccccc s4Data " + s4Data.toString());

                                    // Other seats are drawn only when "s1" holds cards. This
                                    // player's own seat is never drawn from this message.
                                    if (s1Data.size() > 0) {
                                        // Server seats s1 to s4 are absolute. The display rotates
                                        // so that seatTwo shows the seat after seatOne. For
                                        // seatOne 3, seatTwo, seatThree and seatFour show s4, s1
                                        // and s2.
                                        if (seatOne == 1) {
                                            showPlayedCards(seatTwo, s2Data);
                                            showPlayedCards(seatThree, s3Data);
                                            showPlayedCards(seatFour, s4Data);
                                        } else if (seatOne == 2) {
                                            showPlayedCards(seatTwo, s3Data);
                                            showPlayedCards(seatThree, s4Data);
                                            showPlayedCards(seatFour, s1Data);
                                        } else if (seatOne == 3) {
                                            showPlayedCards(seatTwo, s4Data);
                                            showPlayedCards(seatThree, s1Data);
                                            showPlayedCards(seatFour, s2Data);
                                        } else if (seatOne == 4) {
                                            showPlayedCards(seatTwo, s1Data);
                                            showPlayedCards(seatThree, s2Data);
                                            showPlayedCards(seatFour, s3Data);
                                        }
                                    }
                                    // The chat panels are raised after the cards are placed, so
                                    // chat stays above the played cards.
                                    chatPanelTwo.bringToFront();
                                    chatPanelOne.bringToFront();
                                    chatPanelThree.bringToFront();
                                    tableLayout.invalidate();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                }
                return false;
            }
        });
    }

}
