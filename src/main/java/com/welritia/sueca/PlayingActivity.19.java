package com.welritia.sueca;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.facebook.e_2;
import com.network.GameSocketManager;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.Timer;

/**
 * Game table screen. It loads a table from launch extras, or starts the tutorial, and releases its
 * timers, shared room state and view drawables when destroyed.
 */
public class PlayingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Static, so it is shared across instances of this screen. onCreate resets it, and onDestroy
     * nulls messageHandler only when this is set and the instance was not reloading.
     */
    private static boolean exitRequested = false;
    public static Handler messageHandler;
    AppConfig gameState = AppConfig.getInstance();
    FontHolder fontHolder;

    FrameLayout tableLayout, boardLayout;
    FrameLayout centerBadgeFrame;
    LinearLayout betInfoLayout;
    LinearLayout actionPanel;
    FrameLayout bottomArea;
    FrameLayout dashButtonLayout;
    FrameLayout backMenuFrame;
    FrameLayout scoreFrame;

    ImageView centerBadgeIcon;
    ImageView backMenuIcon;
    ImageView buddyIcon4;
    ImageView buyChipsIcon;
    ImageView dashButtonIcon;
    ImageView dashIconThree;
    ImageView magicBoxIcon;

    ImageView actionButton1;
    ImageView actionButton2;
    ImageView actionButton3;
    ImageView actionButton4;

    ImageView cardSlotSix;
    ImageView cardSlotFive;
    ImageView cardSlotFour;
    ImageView cardSlotOne;
    ImageView cardSlotTwo;
    ImageView cardSlotLeft;
    ImageView cardSlotRight;
    ImageView cardSlotBottom;

    ImageView avatarBadgeOne;
    ImageView avatarBadgeTwo;
    ImageView avatarBadgeThree;
    ImageView avatarBadgeFive;
    ImageView avatarBadgeSeven;
    CircularImageView avatarBadgeSix;
    CircularImageView avatarBadgeEight;
    CircularImageView bottomAvatar;
    CircularImageView topAvatar;

    ImageView dashIconOne;
    ImageView helpIcon;
    ImageView gameBoardBackground;
    ImageView borderOne, lineThree, borderFour, borderFive, borderSix, borderTwo;
    ImageView avatarIcon;
    ImageView closeMenu;
    ImageView emoteOne;
    ImageView emoteTwo;
    ImageView emoteThree;
    ImageView emoteFour;
    ImageView helpArrow;
    ImageView emoteFive;
    ImageView exitIcon;

    ImageView leftAvatar;
    ImageView rightAvatar;
    ImageView borderAvatar;

    ImageView leftGiftImage;
    ImageView bottomGiftButton;
    ImageView topGiftImage;
    ImageView rightGiftImage;
    ImageView centerCardHighlight;
    ImageView centerCardGlow;

    ImageView cookCardOne;
    ImageView cookCardThree;
    /**
     * Parallel arrays of 13 slots. onDestroy walks every element of cookCards, so each slot must
     * be filled before the screen can be destroyed.
     */
    ImageView[] cookCards = new ImageView[13];
    int[] cookCardIds = new int[13];

    Timer stopTimer = null;
    TextView largeText;
    TextView leftGiftLabel;
    TextView topGiftLabel;
    TextView rightGiftLabel;
    TextView bottomGiftLabel;
    TextView messageTextRungFrame;
    TextView bubbleSeat2;
    TextView bottomNameText2;
    TextView dashCountText;
    TextView bubbleSeat4;
    TextView messageText;
    TextView bubbleSeat3;
    TextView dealText;
    TextView bigScoreText;

    ProgressBar cardLoader;
    Button chipsButton;
    Button buddyButton;
    Button quitButton;
    TextView bidLabelOne;

    /**
     * Seat index defaults to 1 until table data says otherwise.
     */
    int mySeatIndex = 1;

    LoaderDialog soundPlayer;
    SoundManager clickSound;

    boolean skipRedraw = false;
    boolean autoPlay2 = false;
    boolean firstRound = true;
    boolean reloading = false;

    int lastPlayed;
    int screenWidth;
    int screenHeight;
    Timer turnTimer;

    int seatOne;
    int seatTwo;
    int seatThree;
    e_2 adHelper;
    Timer cardTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM   Playing");
        adHelper = e_2.a_2.a();
        exitRequested = false;
        setContentView(R.layout.playing_screen);
        // Keeps the display awake while a game is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        soundPlayer = new LoaderDialog(this);
        fontHolder = new FontHolder(getAssets());
        clickSound = SoundManager.getInstance(getApplicationContext());
        // An explicit TUT value of 1 selects tutorial mode. Any other value, or no TUT extra,
        // means a normal table.
        if (getIntent().hasExtra("TUT")) {
            if (getIntent().getExtras().getInt("TUT") == 1)
                autoPlay2 = true;
        } else {
            autoPlay2 = false;
        }
        findAllIds();
        initHandlers();
        Logger.log("WWWWWWWWWWWWWWW onCreate");
        try {
            // Clears any pending notifications once the table opens. A failure here is logged and
            // does not stop the screen from loading.
            NotificationManager nM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nM.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        centerBadgeFrame.setVisibility(View.GONE);
        // A ReloadData launch finishes at once. Setting reloading makes onDestroy keep the shared
        // room names, product list, timers and handler. The code after this if/else still runs for
        // this path.
        if (getIntent().hasExtra("ReloadData")) {
            reloading = true;
            exitRequested = true;
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            Logger.log("WWWWWWWWWWWWWWW onCreate IFFFFFFFFFFFFF ");

        } else {
            Logger.log("WWWWWWWWWWWWWWW onCreate ELSEEEEEEEEEEEE");
            try {
                if (getIntent().hasExtra("TUT")) {

                    if (getIntent().getExtras().getInt("TUT") == 1)
                        autoPlay2 = true;
                } else {
                    // Only non-tutorial launches send 2071 to the dashboard, and only if its
                    // handler exists.
                    if (DashBoard.uiHandler != null)
                        DashBoard.uiHandler.sendEmptyMessage(2071);
                    autoPlay2 = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            boardLayout.setVisibility(View.VISIBLE);
            showBottomCards(false, false);
            setRound(0);
            if (autoPlay2) {
                startTutorial();
            } else {
                try {
                    // Rejoin and fresh joins both read the DATA extra. If the extras are missing,
                    // the exception is caught and the board stays in its empty initial state.
                    if (getIntent().hasExtra("Rejoin")) {
                        handleRejoin(getIntent().getExtras().getString("DATA"));
                    } else {
                        applyTableData(getIntent().getExtras().getString("DATA"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // These flags are reset on every path, including the reload path that has already called
        // finish().
        gameState.gameRunning = false;
        gameState.paused = false;
        gameState.vibrationEnabled = false;
        cardLoader.setVisibility(View.GONE);
        Logger.log("wwww _MYSEATINDEX CREATE " + mySeatIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPlayer.hide();
        // Shared room state and timers are torn down only when this instance is not being replaced
        // by a reload.
        if (reloading == false) {
            Logger.log("wwww Playing Resume");
            Logger.log("WWWWWWWWWWWWWWW onDestroy IFFFFFFFFFFFFF ");
            gameState.roomName = "";
            gameState.tableName = "";
            gameState.hostName = "";
            gameState.winnerName = "";
            gameState.productList.clear();
            reloading = false;
            if (turnTimer != null) {
                turnTimer.cancel();
                turnTimer = null;
            }
            if (cardTimer != null) {
                cardTimer.cancel();
                cardTimer = null;
            }
            // The static handler is dropped only on a requested exit, so a reload keeps delivering
            // messages.
            if (exitRequested) {
                Logger.log("handler destroy play");
                messageHandler = null;
            }
        } else
            Logger.log("WWWWWWWWWWWWWWW onDestroy ELSEEEEEEEEEEEEEEE ");
        // stopTimer is cancelled on every destroy, whether or not the screen is reloading.
        if (stopTimer != null) {
            stopTimer.cancel();
            stopTimer = null;
        }
        // Drops drawable references so the images can be freed. Any exception ends the remaining
        // resets early, so a null view leaves the views after it untouched.
        try {
            clickSound.pauseMusic();
            tableLayout.setBackgroundResource(0);

            quitButton.setBackgroundResource(0);
            backMenuIcon.setImageResource(0);
            buyChipsIcon.setBackgroundResource(0);
            dashIconThree.setImageResource(0);
            dashIconOne.setImageResource(0);
            cardSlotBottom.setImageResource(0);
            dashButtonIcon.setImageResource(0);
            dashCountText.setBackgroundResource(0);
            cardSlotLeft.setImageResource(0);
            buddyIcon4.setImageResource(0);
            bidLabelOne.setBackgroundResource(0);
            avatarBadgeOne.setImageResource(0);
            avatarBadgeFive.setImageResource(0);
            avatarBadgeSeven.setImageResource(0);
            avatarBadgeThree.setImageResource(0);
            avatarBadgeSix.setImageResource(0);
            avatarBadgeEight.setImageResource(0);
            bottomAvatar.setImageResource(0);
            topAvatar.setImageResource(0);
            rightAvatar.setBackgroundResource(0);
            leftAvatar.setBackgroundResource(0);
            borderAvatar.setBackgroundResource(0);
            gameBoardBackground.setBackgroundResource(0);
            leftGiftLabel.setBackgroundResource(0);
            topGiftLabel.setBackgroundResource(0);
            rightGiftLabel.setBackgroundResource(0);
            bottomGiftLabel.setBackgroundResource(0);
            cardSlotRight.setBackgroundResource(0);
            cardSlotOne.setBackgroundResource(0);
            cardSlotTwo.setBackgroundResource(0);
            avatarBadgeTwo.setBackgroundResource(0);
            topGiftImage.setImageResource(0);
            bottomGiftButton.setImageResource(0);
            rightGiftImage.setImageResource(0);
            leftGiftImage.setImageResource(0);
            helpIcon.setBackgroundResource(0);
            cardSlotSix.setBackgroundResource(0);
            cardSlotFive.setBackgroundResource(0);
            cardSlotFour.setBackgroundResource(0);
            for (int i = 0; i < cookCards.length; i++) {
                cookCards[i].setImageResource(0);
            }
            cookCardThree.setImageResource(0);
            cookCardOne.setImageResource(0);
            centerCardGlow.setBackgroundResource(0);
            centerCardHighlight.setImageResource(0);
            betInfoLayout.setBackgroundResource(0);
            avatarIcon.setImageResource(0);
            dealText.setBackgroundResource(0);
            scoreFrame.setBackgroundResource(0);
            bigScoreText.setBackgroundResource(0);
            centerBadgeFrame.setBackgroundResource(0);
            centerBadgeIcon.setBackgroundResource(0);
            messageText.setBackgroundResource(0);
            buddyButton.setBackgroundResource(0);
            bottomNameText2.setBackgroundResource(0);
            bubbleSeat2.setBackgroundResource(0);
            bubbleSeat4.setBackgroundResource(0);
            bubbleSeat3.setBackgroundResource(0);
            backMenuFrame.setBackgroundResource(0);
            closeMenu.setImageResource(0);
            borderSix.setBackgroundResource(0);
            lineThree.setBackgroundResource(0);
            borderTwo.setBackgroundResource(0);
            borderOne.setBackgroundResource(0);
            borderFive.setBackgroundResource(0);
            borderFour.setBackgroundResource(0);
            emoteOne.setImageResource(0);
            emoteTwo.setImageResource(0);
            emoteThree.setImageResource(0);
            emoteFour.setImageResource(0);
            helpArrow.setImageResource(0);
            emoteFive.setImageResource(0);
            exitIcon.setImageResource(0);
            actionPanel.setBackgroundResource(0);
            magicBoxIcon.setBackgroundResource(0);
            bottomArea.setBackgroundResource(0);
            largeText.setBackgroundResource(0);
            actionButton2.setImageResource(0);
            actionButton1.setImageResource(0);
            actionButton3.setImageResource(0);
            actionButton4.setImageResource(0);
            messageTextRungFrame.setBackgroundResource(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // firstRound is false while paused and true again after every resume.
        firstRound = false;
        Logger.log("PLaying Onpause");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reopens the game screen once after returning from an ad, but only on tab 1. The flag is
        // cleared first so a later resume does not repeat it.
        if (gameState.waitingForAd && gameState.selectedTab == 1) {
            gameState.waitingForAd = false;
            GameSocketManager.openGameScreen(this, true, false);
        }
        Logger.log("wwww Playing Resume");
        Logger.log("PLaying onResume");
        firstRound = true;
        // Points the shared handler at this screen on every resume so incoming socket messages
        // reach it.
        gameState.handler = messageHandler;
        GameSocketManager.resumeConnection(this);
        bidLabelOne.setText("" + gameState.maxPlayers);

        chipsButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
        gameState.vibrationEnabled = false;

        // Tutorial mode leaves the dash and bid indicators unchanged.
        if (!autoPlay2) {
            // With a round count of 0 the dash button is hidden and disabled. Otherwise it shows
            // the count, for example 3.
            if (gameState.roundCount == 0) {
                dashButtonIcon.setImageResource(R.drawable.notification_dash_disable);
                dashCountText.setVisibility(View.GONE);
                dashButtonIcon.setEnabled(false);
                dashButtonLayout.setVisibility(View.GONE);
            } else {
                dashButtonIcon.setImageResource(R.drawable.notification_dash);
                dashCountText.setVisibility(View.VISIBLE);
                dashButtonIcon.setEnabled(true);
                dashCountText.setText("" + gameState.roundCount);
                dashButtonLayout.setVisibility(View.VISIBLE);
            }
            // The label text is set to "0" above, but a zero value hides the label entirely.
            if (gameState.maxPlayers == 0)
                bidLabelOne.setVisibility(View.GONE);
            else
                bidLabelOne.setVisibility(View.VISIBLE);

        }


        // skipRedraw suppresses the card redraw and layout invalidation on resume.
        if (!skipRedraw) {
            redrawCards(1);
            boardLayout.invalidate();
            tableLayout.invalidate();
        }

        // Stops any animation still running on these icons so it does not carry over into the
        // resumed screen.
        if (avatarIcon.getAnimation() != null) {
            avatarIcon.clearAnimation();
        }
        if (buyChipsIcon.getAnimation() != null) {
            buyChipsIcon.clearAnimation();
        }
        if (autoPlay2) {

        }
    }

}
