/*
 * Runs a higher-or-lower card game on one screen: the player sees an open card, taps high or low,
 * and the reply that reaches the handler decides whether the hidden card is revealed and slid over
 * as the next open card, or the round ends with a result and a play-again offer. A round starts
 * either from PRICE and CARD intent extras or from ServerEvents.sendShl. Results arrive as
 * Messages on the static handler, which onResume also places in config.handler. Guesses go out
 * through sendGuess with the gameKey from the last 2061 message. The three card animations share
 * onAnimationEnd, which chains them using cardCode, cardFaceUp and rewardWon as set by the result
 * branches, and every size is scaled from a 1280 by 720 design.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and the listener of all three card animations, so onClick
 * and onAnimationEnd tell their sources apart by comparing references against the view and
 * animation fields.
 */
public class High_Low extends Activity implements OnClickListener,
        AnimationListener {
    FontHolder fontLoader;
    /**
     * Public and static, so it can be reached without an instance. Each exit path calls
     * releaseImages, which sets it to null, and onResume copies it into config.handler.
     */
    public static Handler handler;
    /**
     * This class reads and writes freeHiLoPlays and handler on this object, and only reads the
     * screen sizes and adProbabilityRange.
     */
    AppConfig config = AppConfig.getInstance();
    /**
     * Created in onCreate's else branch. Handler branches and onClick call hide and show on it, so
     * it must exist before the first message or click.
     */
    LoaderDialog loading;
    /**
     * Chip total of a lost round, taken from the "winChips" key. The 150 ms delayed result
     * runnable reads this field when it runs, not a copy, so it shows whatever the latest losing
     * result stored.
     */
    long winChips = 0;
    int screenWidth;
    int screenHeight;
    /**
     * Rebuilt for each winning result; only the newest one is kept here.
     */
    TranslateAnimation slideAnimation;
    /**
     * Parallel to CARD_IMAGE_VALUES: both hold 52 entries in four groups of 13, and index i here
     * names the drawable at index i there. For example "S-14" at index 0 pairs with card_c_1, and
     * "F-2" at index 14 pairs with card_f_2. Reordering one array without the other shows the
     * wrong faces.
     */
    String[] CARD_VALUES = {"S-14", "S-2", "S-3", "S-4", "S-5", "S-6", "S-7", "S-8", "S-9",
            "S-10", "S-11", "S-12", "S-13", "F-14", "F-2", "F-3", "F-4", "F-5",
            "F-6", "F-7", "F-8", "F-9", "F-10", "F-11", "F-12", "F-13", "K-14",
            "K-2", "K-3", "K-4", "K-5", "K-6", "K-7", "K-8", "K-9", "K-10",
            "K-11", "K-12", "K-13", "L-14", "L-2", "L-3", "L-4", "L-5", "L-6",
            "L-7", "L-8", "L-9", "L-10", "L-11", "L-12", "L-13"};

    /**
     * Read only through an index found by scanning CARD_VALUES in showOpenCard and onAnimationEnd,
     * so the two arrays must keep the same length and order.
     */
    int[] CARD_IMAGE_VALUES = {R.drawable.card_c_1, R.drawable.card_c_2,
            R.drawable.card_c_3, R.drawable.card_c_4, R.drawable.card_c_5,
            R.drawable.card_c_6, R.drawable.card_c_7, R.drawable.card_c_8,
            R.drawable.card_c_9, R.drawable.card_c_10, R.drawable.card_c_11,
            R.drawable.card_c_12, R.drawable.card_c_13, R.drawable.card_f_1,
            R.drawable.card_f_2, R.drawable.card_f_3, R.drawable.card_f_4,
            R.drawable.card_f_5, R.drawable.card_f_6, R.drawable.card_f_7,
            R.drawable.card_f_8, R.drawable.card_f_9, R.drawable.card_f_10,
            R.drawable.card_f_11, R.drawable.card_f_12, R.drawable.card_f_13,
            R.drawable.card_k_1, R.drawable.card_k_2, R.drawable.card_k_3,
            R.drawable.card_k_4, R.drawable.card_k_5, R.drawable.card_k_6,
            R.drawable.card_k_7, R.drawable.card_k_8, R.drawable.card_k_9,
            R.drawable.card_k_10, R.drawable.card_k_11, R.drawable.card_k_12,
            R.drawable.card_k_13, R.drawable.card_l_1, R.drawable.card_l_2,
            R.drawable.card_l_3, R.drawable.card_l_4, R.drawable.card_l_5,
            R.drawable.card_l_6, R.drawable.card_l_7, R.drawable.card_l_8,
            R.drawable.card_l_9, R.drawable.card_l_10, R.drawable.card_l_11,
            R.drawable.card_l_12, R.drawable.card_l_13,};

    FrameLayout gameBackground;
    SoundManager soundPlayer;
    TextView chipsWonLabel;
    LinearLayout playAgainLayout;
    TextView resultChipsText;
    TextView playAgainChipText;
    TextView resultText;
    ImageView resultChipIcon;
    ImageView playAgainChipIcon;
    LinearLayout resultLayout;
    Button playAgainButton;
    /**
     * Built on first use by showHelpDialog and reused for every later help tap.
     */
    Dialog helpDialog;
    ImageView helpCloseButton;
    FrameLayout mainFrame;
    ImageView helpIcon;
    ImageView homeIcon;
    LinearLayout leftButtonLayout;
    Button coinButton;
    private Animation toMiddleAnim;
    private Animation cardTransAnim;
    private Animation fromMiddleAnim;
    private TextView playAgainText;
    FrameLayout firstFrame;
    LinearLayout freeCountLayout;
    ImageView openCardImage, closeCardImage, highButton, lowButton, coinImage,
            coinIcon, closeIcon;
    TextView chipsText, freeCountText, animText, winChipsText, playForText,
            titleText;

    /**
     * Card string from the latest result's "nCard". onAnimationEnd uses it for the closed card's
     * face at the flip midpoint and, after a win, for the new open card.
     */
    String cardCode;
    /**
     * Holds the string "true" or "false" and is compared with equals in onAnimationEnd. Only
     * "true" makes the end of fromMiddleAnim go on into cardTransAnim.
     */
    String rewardWon = "false";
    int lastResult = 0;
    int counter = 0, stage = 0, roundCount = 0;
    /**
     * Each result branch sets it to true before starting toMiddleAnim, so the closed card takes
     * the cardCode face at the midpoint. The ends of fromMiddleAnim and cardTransAnim each flip
     * it.
     */
    private boolean cardFaceUp = true;
    boolean resultShown = false, isPlaying = false, gameActive = false;
    Button startButton, closeButton;
    ProgressBar progressBar;
    /**
     * elapsedRealtime of the last accepted click. A dropped click does not update it.
     */
    private long lastClickTime = 0;
    /**
     * Set only by the 2061 branch. Until such a message arrives, sendGuess passes the empty
     * string.
     */
    String gameKey = "";
    boolean canPlayAgain = true;

    /**
     * Order matters here. The screen fields are set before initViews, and initViews looks up every
     * view before anything else touches one. The animations are loaded before any result can start
     * them. scaleLayouts runs last, after all views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.high__low);
        fontLoader = new FontHolder(getAssets());
        // The two fields are crossed: screenHeight takes config.screenWidth and screenWidth
        // takes config.screenHeight. scaleWidth and scaleHeight depend on this, and the help
        // dialog scales widths against config.screenHeight in the same way. Both must be set
        // before initViews, which already calls scaleWidth.
        screenHeight = config.screenWidth;
        screenWidth = config.screenHeight;

        initViews();
        initHandler();

        soundPlayer = SoundManager.getInstance(getApplicationContext());

        // initViews has just set mainFrame to GONE, so the else branch runs here. That branch
        // creates loading, which every handler branch hides.
        if (mainFrame.getVisibility() == View.VISIBLE) {
            mainFrame.setVisibility(View.GONE);
        } else {
            chipsText.setText("");
            loading = new LoaderDialog(this);
            lowButton.setAlpha(1.0f);
            highButton.setAlpha(1.0f);
            lowButton.setClickable(true);
            highButton.setClickable(true);
            cardFaceUp = true;
            closeCardImage.setImageResource(R.drawable.back_card);
            // With a PRICE extra the board opens at once from PRICE and CARD and nothing is
            // requested. Without it the loader stays up and sendShl asks for a round. The board
            // then stays hidden until the 2019 or 2061 branch shows it.
            if (getIntent().hasExtra("PRICE")) {
                long price = getIntent().getExtras().getLong("PRICE");
                String card = getIntent().getExtras().getString("CARD");

                mainFrame.setVisibility(View.VISIBLE);
                freeCountLayout.setVisibility(View.VISIBLE);
                lowButton.setAlpha(1.0f);
                highButton.setAlpha(1.0f);
                lowButton.setClickable(true);
                highButton.setClickable(true);
                progressBar.setVisibility(View.GONE);
                loading.hide();
                firstFrame.setVisibility(View.GONE);
                // chipsText shows the round price. The coin row and coinButton are refreshed
                // separately by updateCoinDisplay.
                chipsText.setText("" + PreferenceManager.formatCoins(price));
                updateCoinDisplay(2L);
                // Only the open card is set from CARD; closeCardImage already shows back_card from
                // the lines above.
                showOpenCard(card);
            } else {
                loading.show();
                ServerEvents.sendShl();
            }
        }

        // All three card animations report to this activity's onAnimationEnd, which tells them
        // apart by reference. Each must keep its own field and must not be reloaded without
        // updating that field.
        fromMiddleAnim = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        fromMiddleAnim.setAnimationListener(this);

        toMiddleAnim = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        toMiddleAnim.setAnimationListener(this);

        cardTransAnim = AnimationUtils.loadAnimation(this,
                R.anim.hilowcard_trans);
        cardTransAnim.setAnimationListener(this);

        // Runs only when DashBoard.uiHandler exists. Sending 2072 and clearing interstitialPending
        // pairs with the homeIcon path, which sets interstitialPending and sends 2073.
        if (DashBoard.uiHandler != null) {
            DashBoard.uiHandler.sendEmptyMessage(2072);
            DashBoard.interstitialPending = false;
        }

        // Besides sizing views, scaleLayouts attaches the click listeners of homeIcon, coinButton
        // and helpIcon, so those three icons react only after it runs.
        scaleLayouts();
    }

    /**
     * Creates the Handler on the thread running onCreate, the main thread, so each branch can
     * touch views directly. The JSON branches expect msg.obj to print as an object with a boolean
     * "err" and, when err is false, a "data" object. A JSONException ends a branch at the failing
     * key without undoing the steps already taken. Returning false lets the Handler's own
     * handleMessage run afterwards.
     */
    private void initHandler() {
        handler = new Handler(new Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The isFinishing check keeps a second 2009, or one that arrives after the screen
                // already closed itself, from calling finish and releaseImages again.
                if (msg.what == 2009) {
                    try {
                        if (!isFinishing()) {
                            loading.hide();
                            finish();
                            overridePendingTransition(R.anim.none,
                                    R.anim.to_lefttoright);
                            releaseImages();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 2019) { // Board data with price and first card

                    // The loader is hidden before parsing, so it goes away even when err is true
                    // or the JSON cannot be parsed.
                    loading.hide();

                    try {
                        JSONObject mainJson = new JSONObject(msg.obj.toString());
                        // When err is true nothing else changes, and the board keeps whatever
                        // state it had.
                        if (!mainJson.getBoolean("err")) {
                            JSONObject dataJson = mainJson.getJSONObject("data");
                            long price = dataJson.getLong("price");
                            String card = dataJson.getString("card");

                            // Same setup as the 2061 branch, except that gameKey and
                            // config.freeHiLoPlays keep their previous values.
                            mainFrame.setVisibility(View.VISIBLE);
                            freeCountLayout.setVisibility(View.VISIBLE);
                            lowButton.setAlpha(1.0f);
                            highButton.setAlpha(1.0f);
                            lowButton.setClickable(true);
                            highButton.setClickable(true);
                            progressBar.setVisibility(View.GONE);
                            loading.hide();
                            firstFrame.setVisibility(View.GONE);
                            chipsText.setText("" + PreferenceManager.formatCoins(price));
                            updateCoinDisplay(PreferenceManager.getChips());
                            closeCardImage
                                    .setImageResource(R.drawable.back_card);
                            cardFaceUp = true;
                            showOpenCard(card);
                            resultText
                                    .setText("Play Hi-Lo game and Win up to Millions of Chips!");
                            // Shows the intro line just set and hides the chip line, the
                            // play-again row and its button left over from an earlier loss.
                            resetResultViews();
                        }
                    } catch (JSONException e12) {
                        e12.printStackTrace();
                    }
                } else if (msg.what == 2020) { // Result of a high/low guess

                    progressBar.setVisibility(View.GONE);
                    loading.hide();

                    try {
                        JSONObject mainJson = new JSONObject(msg.obj.toString());
                        if (!mainJson.getBoolean("err")) {
                            JSONObject dataJson = mainJson.getJSONObject("data");
                            boolean win = dataJson.getBoolean("win");
                            long chips;
                            // A missing "price" becomes 0 instead of ending the branch, so the
                            // reveal still plays. On the losing path, 0 also makes the delayed
                            // runnable call showPlayAgain(false).
                            try {
                                chips = dataJson.getLong("price");
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                                chips = 0;
                            }

                            // "nCard" is required. If it is missing, the outer catch ends the
                            // branch before cardCode changes or any flip starts.
                            String nextCard = dataJson.getString("nCard");

                            // cardFaceUp must be true when toMiddleAnim ends, or the midpoint
                            // would skip setting the cardCode face.
                            cardFaceUp = true;
                            cardCode = nextCard;
                            Logger.log("HIGH_LO_CARD_REQUEST 1  ::");

                            if (cardCode != null) {
                                Logger.log("HIGH_LO_CARD_REQUEST 2  ::");
                                // clearAnimation drops whatever animation is still attached, and
                                // toMiddleAnim then starts from its beginning. Its end arrives in
                                // onAnimationEnd, which sets the face and starts the second half
                                // of the flip.
                                closeCardImage.clearAnimation();
                                closeCardImage.setAnimation(toMiddleAnim);
                                closeCardImage.startAnimation(toMiddleAnim);
                                try {
                                    soundPlayer.playHukumOpen();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }

                            // A win keeps the game going: rewardWon "true" makes the flip continue
                            // into cardTransAnim. The end of cardTransAnim moves the card to the
                            // open slot and re-enables both buttons.
                            if (win) {
                                // Read before rewardWon is set, so a missing "reward" leaves
                                // rewardWon at its previous value while the flip already started
                                // runs on.
                                long reward = dataJson.getLong("reward");

                                rewardWon = "true";

                                try {
                                    soundPlayer.playHukumOpen();
                                } catch (Exception ide) {
                                    ide.printStackTrace();
                                }

                                String currently = chipsText.getText()
                                        .toString();
                                // chipsText now shows the price returned with this win, replacing
                                // the earlier round value.
                                chipsText.setText(PreferenceManager.formatCoins(chips));

                                animText = (TextView) findViewById(R.id.da_hilow_animtext);
                                animText.setVisibility(View.VISIBLE);
                                animText.setText("+" + reward);
                                // measure(0, 0) passes UNSPECIFIED specs, so firstFrame reports
                                // the height it wants even while GONE. The text rises by a third
                                // of that height. A measured height of 300 gives -300 / 3 = -100
                                // pixels, and 301 also gives -100 because integer division
                                // truncates toward zero.
                                firstFrame.measure(0, 0);
                                int frame = firstFrame.getMeasuredHeight();

                                slideAnimation = new TranslateAnimation(0, 0,
                                        0, -frame / 3);

                                slideAnimation.setDuration(2000);
                                // The animation is attached with setAnimation, and fillAfter is
                                // false. The listener below sets animText to GONE when the
                                // animation ends, so the "+reward" text does not stay at the
                                // raised spot.
                                animText.setAnimation(slideAnimation);
                                slideAnimation.setFillAfter(false);
                                slideAnimation
                                        .setAnimationListener(new AnimationListener() {

                                            @Override
                                            public void onAnimationStart(
                                                    Animation arg0) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(
                                                    Animation arg0) {

                                            }

                                            @Override
                                            public void onAnimationEnd(
                                                    Animation arg0) {
                                                animText.setVisibility(View.GONE);
                                            }
                                        });
                            } else {
                                // A loss leaves rewardWon "false", so the flip stops after
                                // fromMiddleAnim. The guess buttons stay dimmed until Play Again
                                // or a round-start branch re-enables them.
                                rewardWon = "false";
                                // "winChips" is required on a loss. Without it the branch ends
                                // here, before the result runnable and the delayed coin refresh
                                // are scheduled.
                                long winningAmt = dataJson.getLong("winChips");
                                winChips = winningAmt;
                                // When updatedPrice is above 0, the runnable replaces this text
                                // with the formatCoins value plus " chips". When updatedPrice is
                                // 0, this comma-formatted value stays.
                                playAgainChipText.setText(PreferenceManager.formatWithCommas(String.valueOf(chips)));

                                // A final copy taken now. Unlike winChips, it cannot change before
                                // the runnable runs.
                                final long updatedPrice = chips;

                                // This Handler is created on the main thread inside a main-thread
                                // callback, so the runnable runs there 150 ms after this branch
                                // and may update views.
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {

                                        // A winChips of 0 shows only the consolation line and
                                        // hides the chip amount and icon. Any other value shows
                                        // the line, the formatted amount and the chip icon.
                                        if (winChips == 0) {
                                            resultText.setText("Oops! Better Luck Next Time!");
                                            resultChipsText.setVisibility(View.GONE);
                                            resultChipIcon.setVisibility(View.GONE);
                                        } else {
                                            resultText.setText("Congratulations! You won  ");
                                            resultChipsText.setText(PreferenceManager.formatWithCommas(String.valueOf(winChips)) + " chips!!");
                                            resultChipsText.setVisibility(View.VISIBLE);
                                            resultText.setVisibility(View.VISIBLE);
                                            resultChipIcon.setVisibility(View.VISIBLE);
                                        }

                                        try {
                                            soundPlayer.playLose();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // The play-again line gets the amount only when
                                        // updatedPrice is above 0. showPlayAgain then chooses the
                                        // button label from the coin balance and free plays alone.
                                        if (updatedPrice > 0) {
                                            playAgainChipText.setText(PreferenceManager.formatCoins(updatedPrice) + " chips");
                                            showPlayAgain(true);
                                        } else {
                                            showPlayAgain(false);
                                        }
                                    }
                                }, 150);

                            }
                            // Refreshes the coin row 100 ms later after both wins and losses. It
                            // is scheduled only if every required key above was present.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    updateCoinDisplay(PreferenceManager.getChips());
                                }
                            }, 100);

                        }
                    } catch (JSONException e12) {
                        e12.printStackTrace();
                    }
                } else if (msg.what == 2018) {

                    // Reached for message 2018. The loader is hidden first, whatever the payload
                    // holds.
                    loading.hide();

                    // The payload is parsed and, when err is false, its price is read, but nothing
                    // on the board changes. The 100 ms coin refresh below is scheduled as long as
                    // parsing, and the price read when err is false, succeed.
                    try {
                        JSONObject mainJson = new JSONObject(msg.obj.toString());
                        if (!mainJson.getBoolean("err")) {
                            JSONObject dataJson = mainJson.getJSONObject("data");
                            long price = dataJson.getLong("price");
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                }
                            }, 1000);

                        }
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                updateCoinDisplay(PreferenceManager.getChips());
                            }
                        }, 100);

                    } catch (JSONException e12) {
                        e12.printStackTrace();
                    }
                    // Logged after the try block, so the raw message is written even when parsing
                    // failed.
                    Logger.log("WWWW : HI_LO_INFORMATION" + msg.obj.toString());

                } else if (msg.what == 1060 || msg.what == 1006) {
                    // Both codes only dismiss the loader.
                    loading.hide();
                } else if (msg.what == 2061) { // New game: chips, coins, first card and game key
                    loading.hide();
                    try {
                        JSONObject mainJson = new JSONObject(msg.obj.toString());
                        if (!mainJson.getBoolean("err")) {
                            JSONObject dataJson = mainJson.getJSONObject("data");
                            // Here "chips" is the round price shown in chipsText, and "coin" goes
                            // to updateCoinDisplay. All four of chips, card, coin and key are read
                            // before any view changes, so a missing one leaves the board
                            // untouched.
                            long price = dataJson.getLong("chips");
                            String card = dataJson.getString("card");
                            long chips = dataJson.getLong("coin");
                            // Stored before the board opens, so the first guess of this round
                            // already carries the key.
                            gameKey = dataJson.getString("key");

                            // When present, dfhl replaces the free play count kept in
                            // config.freeHiLoPlays.
                            if (dataJson.has("dfhl")) {
                                config.freeHiLoPlays = dataJson.getInt("dfhl");
                            }

                            mainFrame.setVisibility(View.VISIBLE);
                            freeCountLayout.setVisibility(View.VISIBLE);
                            lowButton.setAlpha(1.0f);
                            highButton.setAlpha(1.0f);
                            lowButton.setClickable(true);
                            highButton.setClickable(true);
                            progressBar.setVisibility(View.GONE);
                            loading.hide();
                            firstFrame.setVisibility(View.GONE);
                            chipsText.setText("" + PreferenceManager.formatCoins(price));
                            updateCoinDisplay(chips);
                            closeCardImage
                                    .setImageResource(R.drawable.back_card);
                            cardFaceUp = true;
                            showOpenCard(card);
                            resultText
                                    .setText("Play Hi-Lo game and Win up to Millions of Chips!");
                            resetResultViews();
                        }
                    } catch (JSONException e12) {
                        e12.printStackTrace();
                    }
                } else if (msg.what == 2062) { // Result of a guess, with free play count
                    // Same flow as the 2020 branch, with three differences: the free play count is
                    // updated, the price comes from "chips" instead of "price", and the loss
                    // offers "1 coin" or "Free" instead of an amount.
                    progressBar.setVisibility(View.GONE);
                    loading.hide();

                    try {
                        JSONObject mainJson = new JSONObject(msg.obj.toString());
                        if (!mainJson.getBoolean("err")) {
                            JSONObject dataJson = mainJson.getJSONObject("data");
                            boolean win = dataJson.getBoolean("win");
                            // The count is replaced by dfhl when present and then reduced by one
                            // for this play. With dfhl 3 it ends at 2 and the label shows 2. With
                            // dfhl 1 it ends at 0, the label is not updated here, and the delayed
                            // updateCoinDisplay later shows the coin balance. Without dfhl the
                            // stored count is decremented, and it never drops below 0 here.
                            if (dataJson.has("dfhl")) {
                                config.freeHiLoPlays = dataJson.getInt("dfhl");
                            }

                            if (config.freeHiLoPlays > 0 && config.freeHiLoPlays != 0) {
                                config.freeHiLoPlays--;
                            }

                            if (config.freeHiLoPlays > 0) {
                                showFreePlayCount();
                            }

                            // A missing "chips" becomes 0 instead of ending the branch. Unlike in
                            // the 2020 branch, this value does not decide how showPlayAgain is
                            // called.
                            long chips;
                            try {
                                chips = dataJson.getLong("chips");
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                                chips = 0;
                            }

                            String nextCard = dataJson.getString("nCard");

                            cardFaceUp = true;
                            cardCode = nextCard;
                            Logger.log("HIGH_LO_CARD_REQUEST 1  ::");

                            if (cardCode != null) {
                                Logger.log("HIGH_LO_CARD_REQUEST 2  ::");
                                closeCardImage.clearAnimation();
                                closeCardImage.setAnimation(toMiddleAnim);
                                closeCardImage.startAnimation(toMiddleAnim);
                                try {
                                    soundPlayer.playHukumOpen();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            // Win handling matches the 2020 branch, with chipsText taking this
                            // branch's "chips" value.
                            if (win) {
                                long reward = dataJson.getLong("reward");

                                rewardWon = "true";

                                try {
                                    soundPlayer.playHukumOpen();
                                } catch (Exception ide) {
                                    ide.printStackTrace();
                                }

                                String currently = chipsText.getText()
                                        .toString();
                                chipsText.setText(PreferenceManager.formatCoins(chips));

                                animText = (TextView) findViewById(R.id.da_hilow_animtext);
                                animText.setVisibility(View.VISIBLE);
                                animText.setText("+" + reward);
                                firstFrame.measure(0, 0);
                                int frame = firstFrame.getMeasuredHeight();

                                slideAnimation = new TranslateAnimation(0, 0,
                                        0, -frame / 3);

                                slideAnimation.setDuration(2000);
                                animText.setAnimation(slideAnimation);
                                slideAnimation.setFillAfter(false);
                                slideAnimation
                                        .setAnimationListener(new AnimationListener() {

                                            @Override
                                            public void onAnimationStart(
                                                    Animation arg0) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(
                                                    Animation arg0) {

                                            }

                                            @Override
                                            public void onAnimationEnd(
                                                    Animation arg0) {
                                                animText.setVisibility(View.GONE);
                                            }
                                        });
                            } else {
                                // As in the 2020 branch, a loss stops the flip after
                                // fromMiddleAnim and leaves both guess buttons disabled until a
                                // new round.
                                rewardWon = "false";
                                long winningAmt = dataJson.getLong("winChips");
                                // Read with getInt, so "isFree" must be present like "winChips". A
                                // missing key ends the branch through the outer catch before the
                                // result runnable is posted.
                                int isFree = dataJson.getInt("isFree");
                                winChips = winningAmt;
                                playAgainChipText.setText(PreferenceManager.formatWithCommas(String.valueOf(chips)));
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (winChips == 0) {
                                            resultText.setText("Oops! Better Luck Next Time!");
                                            resultChipsText.setVisibility(View.GONE);
                                            resultChipIcon.setVisibility(View.GONE);
                                        } else {
                                            resultText.setText("Congratulations! You won  ");
                                            resultChipsText.setText(PreferenceManager.formatWithCommas(String.valueOf(winChips)) + " chips!!");
                                            resultChipsText.setVisibility(View.VISIBLE);
                                            resultText.setVisibility(View.VISIBLE);
                                            resultChipIcon.setVisibility(View.VISIBLE);
                                        }

                                        try {
                                            soundPlayer.playLose();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // freeHiLoPlays has already been decremented for this play, so 0
                                        // means the next round costs a coin. showPlayAgain runs
                                        // next and makes the chip icon visible again whenever
                                        // coins are above 0.
                                        if (config.freeHiLoPlays == 0) {
                                            playAgainChipText.setText("1 coin");
                                        } else {
                                            playAgainChipText.setText("Free");
                                            playAgainChipIcon.setVisibility(View.GONE);
                                        }
                                        showPlayAgain(true);
                                    }
                                }, 150);

                            }
                            // This runs 100 ms after the branch, so it sees the decremented
                            // config.freeHiLoPlays. With 0 left it restores the coin balance and
                            // the coin icon that showFreePlayCount had hidden.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    updateCoinDisplay(2L);
                                }
                            }, 100);

                        }
                    } catch (JSONException e12) {
                        e12.printStackTrace();
                    }
                } else if (msg.what == 1053) {
                    // Only the coin row and coinButton are refreshed; the board is not touched.
                    updateCoinDisplay(PreferenceManager.getCoins());
                }
                return false;
            }
        });
    }

    /**
     * Shows config.freeHiLoPlays as the free play count and hides the coin icon. updateCoinDisplay
     * restores the icon once the count is 0.
     */
    private void showFreePlayCount() {
        freeCountText.setText("Free Play Count : " + config.freeHiLoPlays);
        coinIcon.setVisibility(View.GONE);

    }

    /**
     * Runs on every resume, so GameSocketManager and config.handler point at this activity and its
     * handler each time it returns to the front. Any exception is printed and ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            GameSocketManager.setCurrentActivity(this);
            config.handler = handler;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With free plays left, the row shows the free count and hides coinIcon through
     * showFreePlayCount. Otherwise it shows the unformatted PreferenceManager.getCoins() value and
     * makes coinIcon visible. coinButton gets the formatted balance in both cases. For example,
     * with freeHiLoPlays 0 and 40 coins, both places show 40, with only coinButton passing through
     * formatCoins.
     */
    private void updateCoinDisplay(long coinStatus) {
        if (config.freeHiLoPlays > 0) {

            showFreePlayCount();
        } else {
            freeCountText.setText("" + PreferenceManager.getCoins());
            coinIcon.setVisibility(View.VISIBLE);

        }
        coinButton.setText(PreferenceManager.formatCoins(PreferenceManager.getCoins()));
    }

    /**
     * Scans all 52 codes without stopping and matches by substring. If cardData contains several
     * codes, the last match in array order sets the image. If none matches, the open card keeps
     * its current image. A null cardData throws inside the try on each pass and is printed 52
     * times.
     */
    private void showOpenCard(String cardData) {
        for (int i = 0; i < CARD_VALUES.length; i++) {

            try {
                if (cardData.contains(CARD_VALUES[i])) {
                    openCardImage.setImageResource(CARD_IMAGE_VALUES[i]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * canPlay is not read. Coins above 0 or free plays left give "Play Again?", otherwise "Buy
     * Coins". onClick picks
     * its action from this button text, so the labels here and there must match.
     */
    private void showPlayAgain(boolean canPlay) {
        resultLayout.setVisibility(View.VISIBLE);
        playAgainLayout.setVisibility(View.VISIBLE);
        // The label chosen here is what onClick later compares against, and the buy branch also
        // rewrites playAgainText to the low-coin message.
        if (PreferenceManager.getCoins() > 0 || config.freeHiLoPlays > 0) {
            playAgainText.setVisibility(View.VISIBLE);
            playAgainChipText.setVisibility(View.VISIBLE);
            playAgainChipIcon.setVisibility(View.VISIBLE);
            playAgainButton.setVisibility(View.VISIBLE);
            playAgainButton.setText("Play Again?");
        } else {
            playAgainText.setVisibility(View.VISIBLE);
            playAgainText.setText("You don't have enough coin for next Round");
            playAgainChipText.setVisibility(View.GONE);
            playAgainChipIcon.setVisibility(View.GONE);
            playAgainButton.setVisibility(View.VISIBLE);
            playAgainButton.setText("Buy Coins");
            canPlayAgain = false;
        }
        coinButton.setText(PreferenceManager.formatCoins(PreferenceManager.getCoins()));
    }

    /**
     * Called when a round starts. It keeps resultText visible with the intro line set just before
     * the call and hides the chip line, the play-again row and its button.
     */
    private void resetResultViews() {
        resultText.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.VISIBLE);
        resultChipIcon.setVisibility(View.GONE);
        resultChipsText.setVisibility(View.GONE);
        playAgainLayout.setVisibility(View.GONE);
        playAgainButton.setVisibility(View.GONE);
    }

    /**
     * Wraps ServerEvents.sendHelpAction with the current gameKey. onClick calls it with "H" or
     * "L".
     */
    private void sendGuess(String chose) {
        ServerEvents.sendHelpAction(chose, gameKey);
    }

    /**
     * Left empty, so the back key does nothing. The screen closes only through closeIcon,
     * closeButton, homeIcon, the Buy Coins label or message 2009.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Called after finish on each exit path. It nulls the static handler first, so
     * High_Low.handler reads null to any code that checks it. It then calls sendHallCount and
     * clears the button, card and background drawables by setting resource 0. The inner try means
     * a failure while clearing views comes after the handler and sendHallCount steps are already
     * done.
     */
    private void releaseImages() {
        try {

            if (handler != null) {
                handler = null;
            }
            ServerEvents.sendHallCount();
            try {

                highButton.setBackgroundResource(0);
                lowButton.setBackgroundResource(0);
                openCardImage.setImageResource(0);
                closeCardImage.setImageResource(0);
                startButton.setBackgroundResource(0);
                closeButton.setBackgroundResource(0);
                gameBackground.setBackgroundResource(0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clicks are throttled across all views. One accepted at 5000 ms blocks every click until 6000
     * ms, and a blocked click at 5600 ms does not move lastClickTime. closeIcon, helpCloseButton
     * and helpIcon work in any state. The other buttons act only while mainFrame is visible, that
     * is, once a round has started.
     */
    @Override
    public void onClick(View v) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (v == closeIcon) {
            try {
                soundPlayer.playClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            releaseImages();

        } else if (v == helpCloseButton) {
            soundPlayer.playClick();
            if (helpDialog != null && helpDialog.isShowing()) {
                GameSocketManager.dismissDialog(helpDialog);
            }
        } else if (v == helpIcon) {
            soundPlayer.playClick();
            showHelpDialog();
        }

        if (mainFrame.getVisibility() == View.VISIBLE) {
            // High and low both show the loader, send the guess, and dim and disable both buttons.
            // The buttons come back at the end of cardTransAnim after a win, on Play Again, or in
            // the 2019 and 2061 round-start branches.
            if (v == highButton) {
                try {
                    soundPlayer.playClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loading.show();
                final String betResponse = "H";
                sendGuess(betResponse); // Asking point with H(High) Response
                lowButton.setAlpha(0.4f);
                lowButton.setClickable(false);
                highButton.setAlpha(0.4f);
                highButton.setClickable(false);
            }
            if (v == lowButton) {
                try {
                    soundPlayer.playClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loading.show();
                final String betResponse = "L";
                sendGuess(betResponse); // Asking point with L(Low) Response
                highButton.setAlpha(0.4f);
                highButton.setClickable(false);
                lowButton.setAlpha(0.4f);
                lowButton.setClickable(false);
            }

            // Unlike the other exits, this hides the board first, calls sendHallCount itself and
            // uses the platform slide_out_right exit animation.
            if (v == closeButton) {
                try {
                    soundPlayer.playClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mainFrame.setVisibility(View.GONE);
                freeCountLayout.setVisibility(View.GONE);
                gameActive = false;
                ServerEvents.sendHallCount();
                finish();
                overridePendingTransition(0, android.R.anim.slide_out_right);
                releaseImages();
            }
            if (v == playAgainButton) {
                try {
                    soundPlayer.playClick();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The action depends on the exact label that showPlayAgain wrote, compared
                // ignoring case. The Play Again path resets the board and re-enables both buttons
                // right away, before the new round's card arrives.
                if (playAgainButton.getText().toString().equalsIgnoreCase("Play Again?")) {
                    loading.show();
                    playAgainButton.setVisibility(View.GONE);
                    chipsText.setText(" ");
                    lowButton.setAlpha(1.0f);
                    highButton.setAlpha(1.0f);
                    lowButton.setClickable(true);
                    highButton.setClickable(true);
                    firstFrame.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    cardFaceUp = true;
                    // Request a new round from the server
                    ServerEvents.sendShl();
                } else {
                    // The Buy Coins path leaves the game. It opens CoinStore, sends 2009 to
                    // MiniGame.handler when that exists, calls sendHallCount and finishes this
                    // screen.
                    Intent in = new Intent(this, CoinStore.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                    if (MiniGame.handler != null) {
                        MiniGame.handler.sendEmptyMessage(2009);
                    }
                    ServerEvents.sendHallCount();
                    finish();
                    overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                    releaseImages();
                }
            } else if (v == coinButton) {
                // Opens CoinStore without finishing, so returning brings back the same round.
                // onResume then points config.handler here again.
                soundPlayer.playClick();
                Intent buySHop = new Intent(getApplicationContext(),
                        CoinStore.class);
                startActivity(buySHop);
                overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
            } else if (v == homeIcon) {
                try {
                    // randomNumber falls in [0, adProbabilityRange) and 0 is lifted to 1, so both 0 and 1
                    // trigger. With adProbabilityRange 4 that is 2 chances in 4, and with adProbabilityRange 1 or
                    // less it always triggers. A null DashBoard.uiHandler throws here and is
                    // caught, and the screen still closes.
                    int randomNumber = 0;
                    if (config.adProbabilityRange > 0) {
                        randomNumber = new Random().nextInt(config.adProbabilityRange);
                    }
                    if (randomNumber == 0) {
                        randomNumber = 1;
                    }
                    if (randomNumber == 1) {
                        DashBoard.interstitialPending = true;
                        DashBoard.uiHandler.sendEmptyMessage(2073);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Whatever the ad step did, the click sound, the 2009 message to MiniGame.handler
                // and finish follow. sendHallCount is not called here directly, but releaseImages
                // calls it.
                soundPlayer.playClick();
                if (MiniGame.handler != null) {
                    MiniGame.handler.sendEmptyMessage(2009);
                }
                finish();
                releaseImages();

                overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            }
        }
    }

    /**
     * Only calls super. Images and the static handler are released by releaseImages on the exit
     * paths instead.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Integer scaling from the 1280-wide design. With screenWidth 1920, a design size of 28 gives
     * 1920 * 28 / 1280 = 42, and 29 gives 43 after 43.5 is truncated.
     */
    public int scaleWidth(int originalWidth) {
        int newSize = (this.screenWidth * originalWidth) / 1280;
        return newSize;
    }

    /**
     * Same formula with the reference size passed in. The product does not depend on argument
     * order, so scaleWidthOf(28, screenWidth) equals scaleWidth(28), and scaleWidthOf(1280, w)
     * returns w exactly.
     */
    public int scaleWidthOf(int originalWidth, int incomingWidth) {
        int newSize = (incomingWidth * originalWidth) / 1280;
        return newSize;
    }

    /**
     * Integer scaling from the 720-high design. With screenHeight 1080, a design height of 130
     * gives 1080 * 130 / 720 = 195.
     */
    public int scaleHeight(int originalHeight) {

        int newSize = (this.screenHeight * originalHeight) / 720;

        return newSize;
    }

    /**
     * scaleHeightOf(720, h) returns h exactly, and scaleHeightOf(25, 1080) gives 37 after 37.5 is
     * truncated.
     */
    public int scaleHeightOf(int originalHeight, int incomingHeight) {

        int newSize = (incomingHeight * originalHeight) / 720;

        return newSize;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Chains the card flip. When toMiddleAnim ends, the closed card takes the face whose code
     * equals cardCode if cardFaceUp is set, and fromMiddleAnim starts. The end of any other
     * animation flips cardFaceUp. When fromMiddleAnim ends after a win, cardTransAnim starts. When
     * cardTransAnim ends, the closed card goes back to back_card, the open card takes the new face
     * and both buttons are re-enabled. After a loss the chain stops at fromMiddleAnim.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        Logger.log("HIGH_LO_CARD_REQUEST 3  ::");
        if (animation == toMiddleAnim) {
            if (cardFaceUp) {
                Logger.log("HIGH_LO_CARD_REQUEST 4  ::");
                for (int j = 0; j < CARD_VALUES.length; j++) {
                    try {
                        // Matches exactly, ignoring case, unlike the substring match used for the
                        // open card. An unmatched code leaves the closed card's current image in
                        // place.
                        if (cardCode.equalsIgnoreCase(CARD_VALUES[j])) {
                            Logger.log("HIGH_LO_CARD_REQUEST 5  ::");
                            closeCardImage.setImageResource(CARD_IMAGE_VALUES[j]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Logger.log("HIGH_LO_CARD_REQUEST 6  ::");
            closeCardImage.clearAnimation();
            closeCardImage.setAnimation(fromMiddleAnim);
            closeCardImage.startAnimation(fromMiddleAnim);

        } else {
            // Runs for the ends of fromMiddleAnim and cardTransAnim. After a win it goes true,
            // false, true across the two. After a loss it stays false until the next result sets
            // it to true.
            cardFaceUp = !cardFaceUp;
            Logger.log("HIGH_LO_CARD_REQUEST 7  ::");
        }
        if (animation == fromMiddleAnim && rewardWon.equals("true")) {
            Logger.log("HIGH_LO_CARD_REQUEST 8  ::");
            closeCardImage.startAnimation(cardTransAnim);

        }
        if (animation == cardTransAnim) {
            Logger.log("HIGH_LO_CARD_REQUEST 9  ::");
            // The closed card is reset to its back before the open card changes, so the next flip
            // starts from the back image.
            closeCardImage.setImageResource(R.drawable.back_card);
            for (int i = 0; i < CARD_VALUES.length; i++) {

                try {
                    if (cardCode.contains(CARD_VALUES[i])) {
                        openCardImage.setImageResource(CARD_IMAGE_VALUES[i]);
                        Logger.log("HIGH_LO_CARD_REQUEST 10  ::");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            lowButton.setAlpha(1.0f);
            highButton.setAlpha(1.0f);
            lowButton.setClickable(true);
            highButton.setClickable(true);

        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Looks up every view field and sets listeners on the play-again, close icon, high, low, start
     * and close buttons. The text sizes of startButton and closeButton use scaleWidth, which needs
     * the screen fields set before this call. mainFrame and freeCountLayout start GONE until a
     * round-start path shows them.
     */
    private void initViews() {
        leftButtonLayout = (LinearLayout) findViewById(R.id.layout_Left_button);
        homeIcon = (ImageView) findViewById(R.id.hi_lo_home);
        coinButton = (Button) findViewById(R.id.coin_icon);

        resultLayout = (LinearLayout) findViewById(R.id.layout_src_hi);
        playAgainLayout = (LinearLayout) findViewById(R.id.play_again_linear_hi);
        resultChipsText = (TextView) findViewById(R.id.resultchips_hi);
        playAgainChipIcon = (ImageView) findViewById(R.id.playagain_chip_icon_hi);
        resultChipIcon = (ImageView) findViewById(R.id.result_chip_icon_hi);
        playAgainChipText = (TextView) findViewById(R.id.playagain_chip_text_hi);
        playAgainText = (TextView) findViewById(R.id.play_again_text_hi);
        resultText = (TextView) findViewById(R.id.resultwin_lose_hi);
        playAgainButton = (Button) findViewById(R.id.playagain_btn_hi);
        playAgainButton.setOnClickListener(this);

        freeCountLayout = (LinearLayout) findViewById(R.id.layout_Free_Count);
        freeCountLayout.setVisibility(View.GONE);
        chipsWonLabel = (TextView) findViewById(R.id.da_hilowtextplaychipswon);

        gameBackground = (FrameLayout) findViewById(R.id.hilobg);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        titleText = (TextView) findViewById(R.id.hilopo_title);
        titleText.setTypeface(fontLoader.typeface);

        mainFrame = (FrameLayout) findViewById(R.id.da_hilowmainFrame);
        mainFrame.setVisibility(View.GONE);

        firstFrame = (FrameLayout) findViewById(R.id.da_hilowFirstFrame);
        firstFrame.setVisibility(View.GONE);

        closeIcon = (ImageView) findViewById(R.id.acthilo_close);
        closeIcon.setOnClickListener(this);
        chipsText = (TextView) findViewById(R.id.da_hilowchiptxt);
        chipsText.setTypeface(fontLoader.typeface);
        openCardImage = (ImageView) findViewById(R.id.da_highlow_opencard);
        closeCardImage = (ImageView) findViewById(R.id.da_highlow_closecard);
        coinIcon = (ImageView) findViewById(R.id.da_hilowcoinicon);
        freeCountText = (TextView) findViewById(R.id.da_hilowfreecount);
        freeCountText.setTypeface(fontLoader.typeface);

        winChipsText = (TextView) findViewById(R.id.da_hilow_winchips);
        winChipsText.setTypeface(fontLoader.typeface);
        playForText = (TextView) findViewById(R.id.da_hilowtextplayfor);
        playForText.setTypeface(fontLoader.typeface);
        coinImage = (ImageView) findViewById(R.id.da_hilowcoinimage);
        highButton = (ImageView) findViewById(R.id.da_high_btn);
        highButton.setOnClickListener(this);
        lowButton = (ImageView) findViewById(R.id.da_low_btn);
        lowButton.setOnClickListener(this);

        startButton = (Button) findViewById(R.id.da_hilowstart_btn);
        startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(28));
        startButton.setTypeface(fontLoader.typeface);
        startButton.setOnClickListener(this);

        closeButton = (Button) findViewById(R.id.da_hilowclose_btn1);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(28));
        closeButton.setTypeface(fontLoader.typeface);
        closeButton.setOnClickListener(this);

        chipsWonLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(29));
        chipsWonLabel.setTypeface(fontLoader.typeface);

        playForText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(29));

        helpIcon = (ImageView) findViewById(R.id.da_hilo_help);

    }

    /**
     * Sizes the main screen in two parts. The first block uses scaleWidth and scaleHeight on the
     * crossed config fields; everything after the DisplayMetrics read uses the live display size.
     * Each getLayoutParams result is cast to the LayoutParams type of that view's parent, so
     * moving a view under another parent type throws ClassCastException here. Most params are
     * changed in place, which takes effect because this runs in onCreate before the first layout.
     */
    private void scaleLayouts() {
        int height, width;

        FrameLayout.LayoutParams resultLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.layout_src_hi)
                .getLayoutParams();
        resultLayoutParams.bottomMargin = scaleHeight(130);

        FrameLayout.LayoutParams playAgainRelativeLayout = (FrameLayout.LayoutParams) playAgainLayout
                .getLayoutParams();
        playAgainRelativeLayout.bottomMargin = scaleHeight(85);

        LinearLayout.LayoutParams lpChip = (LinearLayout.LayoutParams) playAgainChipIcon
                .getLayoutParams();
        lpChip.width = scaleWidth(23);
        lpChip.height = lpChip.width;

        LinearLayout.LayoutParams resultChipParams = (LinearLayout.LayoutParams) resultChipIcon
                .getLayoutParams();
        resultChipParams.width = scaleWidth(23);
        resultChipParams.height = resultChipParams.width;

        FrameLayout.LayoutParams playAgainButtonLP = (FrameLayout.LayoutParams) playAgainButton.getLayoutParams();
        playAgainButtonLP.width = scaleWidth(160);
        // Keeps a 2.5 to 1 ratio: a width of 240 gives a height of 96.
        playAgainButtonLP.height = (int) (playAgainButtonLP.width / 2.5);

        // scaleWidthOf(28, screenWidth) gives the same value as scaleWidth(28). The same holds for
        // the other text sizes in this block.
        resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                scaleWidthOf(28, screenWidth));
        resultChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                scaleWidthOf(28, screenWidth));
        playAgainButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                scaleWidthOf(26, screenWidth));
        freeCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                scaleWidthOf(26, screenWidth));

        resultText.setTypeface(fontLoader.typeface);
        resultChipsText.setTypeface(fontLoader.typeface);
        playAgainText.setTypeface(fontLoader.typeface);
        playAgainChipText.setTypeface(fontLoader.typeface);
        playAgainButton.setTypeface(fontLoader.typeface);
        freeCountText.setTypeface(fontLoader.typeface);

        playAgainText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                scaleWidthOf(28, screenWidth));
        playAgainChipText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                scaleWidthOf(28, screenWidth));

        // From here on, sizes come from DisplayMetrics for the current configuration rather than
        // from the config fields used above.
        height = getResources().getDisplayMetrics().heightPixels;
        width = getResources().getDisplayMetrics().widthPixels;

        int baseWidth = 1280;
        int baseHeight = 720;

        FrameLayout.LayoutParams parmas = (FrameLayout.LayoutParams) findViewById(
                R.id.hilobg).getLayoutParams();
        // The base sizes equal the divisors, so these come out as exactly width and height, and
        // the background fills the display.
        parmas.width = scaleWidthOf(baseWidth, width);
        parmas.height = scaleHeightOf(baseHeight, height);

        LinearLayout.LayoutParams hilopo_title = (LinearLayout.LayoutParams) findViewById(
                R.id.hilopo_title).getLayoutParams();
        hilopo_title.topMargin = scaleHeightOf(30, height);
        ((TextView) findViewById(R.id.hilopo_title)).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, scaleWidthOf(40, width));

        LinearLayout.LayoutParams horizontalLine = (LinearLayout.LayoutParams) findViewById(
                R.id.line3).getLayoutParams();
        horizontalLine.topMargin = scaleHeightOf(10, height);
        horizontalLine.width = scaleWidthOf(850, width);

        FrameLayout.LayoutParams rightLayoutParams = (FrameLayout.LayoutParams) findViewById(
                R.id.layout_Right_button).getLayoutParams();
        rightLayoutParams.topMargin = scaleHeightOf(10, height);
        rightLayoutParams.rightMargin = scaleWidthOf(20, width);
        FrameLayout.LayoutParams leftLayoutParams = (FrameLayout.LayoutParams) leftButtonLayout
                .getLayoutParams();
        leftLayoutParams.topMargin = scaleHeightOf(10, height);
        leftLayoutParams.leftMargin = scaleWidthOf(20, width);

        // Close, help and home icons are square, sized from the screen width
        LinearLayout.LayoutParams closeParams = (LinearLayout.LayoutParams) findViewById(
                R.id.acthilo_close).getLayoutParams();
        // One size for the close, help and home icons: 81 design pixels becomes 121 at a
        // 1920-pixel width after truncating 121.5.
        int iconSize = scaleWidthOf(81, width);
        closeParams.width = iconSize;
        closeParams.height = iconSize;

        LinearLayout.LayoutParams helpParams = (LinearLayout.LayoutParams) findViewById(
                R.id.da_hilo_help).getLayoutParams();

        helpParams.width = iconSize;
        helpParams.height = iconSize;
        // Equals scaleWidth(10), since screenWidth holds config.screenHeight.
        helpParams.rightMargin = config.screenHeight * 10 / 1280;
        // helpParams and homeLayoutParams are applied back with setLayoutParams; the other params
        // objects in this method are only changed in place.
        helpIcon.setLayoutParams(helpParams);

        LinearLayout.LayoutParams homeLayoutParams = (LinearLayout.LayoutParams) homeIcon
                .getLayoutParams();
        homeLayoutParams.width = iconSize;
        homeLayoutParams.height = iconSize;
        homeIcon.setLayoutParams(homeLayoutParams);

        LinearLayout.LayoutParams button_layoutParams = (LinearLayout.LayoutParams) coinButton
                .getLayoutParams();
        // Width and height scale on different axes, so the 200 by 78 shape holds only when the
        // display is 16:9. At 1920 by 1080 it becomes 300 by 117.
        button_layoutParams.width = scaleWidthOf(200, width);
        button_layoutParams.height = scaleHeightOf(78, height);
        coinButton.setLayoutParams(button_layoutParams);

        homeIcon.setOnClickListener(this);
        coinButton.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        coinButton.setText(PreferenceManager.formatCoins(PreferenceManager.getCoins()));

        FrameLayout.LayoutParams freeCountParams = (FrameLayout.LayoutParams) findViewById(
                R.id.layout_Free_Count).getLayoutParams();
        freeCountParams.topMargin = scaleHeightOf(180, height);

        LinearLayout.LayoutParams coinIconParams = (LinearLayout.LayoutParams) findViewById(
                R.id.da_hilowcoinicon).getLayoutParams();
        coinIconParams.leftMargin = scaleWidthOf(6, width);
        int coinIconSize = scaleWidthOf(25, width);

        coinIconParams.height = coinIconSize;
        coinIconParams.width = coinIconSize;

        FrameLayout.LayoutParams leftButtonCoinButtonParams = (FrameLayout.LayoutParams) findViewById(
                R.id.layout_left_Button).getLayoutParams();
        leftButtonCoinButtonParams.topMargin = scaleHeightOf(10, height);
        leftButtonCoinButtonParams.rightMargin = scaleWidthOf(20, width);

        FrameLayout.LayoutParams maimFrameParams = (FrameLayout.LayoutParams) findViewById(
                R.id.da_hilowmainFrame).getLayoutParams();
        // A 600 by 600 design square that stays square only at 16:9. At 1920 by 1080 both sides
        // come to 900.
        maimFrameParams.width = scaleWidthOf(600, width);
        maimFrameParams.height = scaleHeightOf(600, height);

        FrameLayout.LayoutParams openCardParams = (FrameLayout.LayoutParams) findViewById(
                R.id.da_highlow_opencard).getLayoutParams();
        // The open card and its background share a 150 by 190 design size, which becomes 225 by
        // 285 at 1920 by 1080.
        openCardParams.width = scaleWidthOf(150, width);
        openCardParams.height = scaleHeightOf(190, height);

        LinearLayout.LayoutParams card_bg_params = (LinearLayout.LayoutParams) findViewById(
                R.id.card_bg_highlow).getLayoutParams();
        card_bg_params.width = scaleWidthOf(150, width);
        card_bg_params.height = scaleHeightOf(190, height);

        LinearLayout.LayoutParams highParams = (LinearLayout.LayoutParams) findViewById(
                R.id.da_high_btn).getLayoutParams();
        highParams.width = scaleWidthOf(120, width);
        highParams.height = scaleHeightOf(65, height);

        LinearLayout.LayoutParams chipsTextParams = (LinearLayout.LayoutParams) findViewById(
                R.id.da_hilowchiptxt).getLayoutParams();
        ((TextView) findViewById(R.id.da_hilowchiptxt)).setPadding( scaleWidthOf(20,width) , 0 , 0 , 0);
        ((TextView) findViewById(R.id.da_hilowchiptxt)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidthOf(20,width));
        chipsTextParams.width = scaleWidthOf(137, width);
        chipsTextParams.height = scaleHeightOf(47, height);

        LinearLayout.LayoutParams lowParams = (LinearLayout.LayoutParams) findViewById(
                R.id.da_low_btn).getLayoutParams();
        lowParams.width = scaleWidthOf(116, width);
        lowParams.height = scaleHeightOf(64, height);
        lowParams.topMargin = scaleHeightOf(6, height);

        FrameLayout.LayoutParams closeCardParams = (FrameLayout.LayoutParams) findViewById(
                R.id.da_highlow_closecard).getLayoutParams();
        // The closed card is 5 design pixels smaller each way than the open card and gets small
        // scaled margins. At 1920 by 1080 it is 217 by 277 after truncation.
        closeCardParams.width = scaleWidthOf(145, width);
        closeCardParams.height = scaleHeightOf(185, height);
        closeCardParams.topMargin = scaleHeight(2);
        closeCardParams.leftMargin = scaleWidth(2);
        closeCardParams.rightMargin = scaleHeight(2);
        closeCardParams.bottomMargin = scaleWidth(2);

        ((TextView) findViewById(R.id.da_hilow_animtext)).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, scaleWidthOf(24, width));

        FrameLayout.LayoutParams mainFrameParams = (FrameLayout.LayoutParams) findViewById(
                R.id.da_hilowFirstFrame1).getLayoutParams();
        // Full display size, like the background above.
        mainFrameParams.width = scaleWidthOf(1280, width);
        mainFrameParams.height = scaleHeightOf(720, height);

        FrameLayout.LayoutParams winChipsLayoutParams = (FrameLayout.LayoutParams) findViewById(
                R.id.da_hilow_winchips).getLayoutParams();
        winChipsLayoutParams.topMargin = scaleHeightOf(160, height);
        ((TextView) findViewById(R.id.da_hilow_winchips)).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, scaleWidthOf(30, width));
        winChipsLayoutParams.leftMargin = scaleHeightOf(6, height);

        // This parent is a RelativeLayout, so the cast here differs from the Frame and Linear
        // casts around it.
        RelativeLayout.LayoutParams playForParams = (RelativeLayout.LayoutParams) findViewById(
                R.id.layout_pay_for).getLayoutParams();
        playForParams.topMargin = scaleWidthOf(30, width);

        ((TextView) findViewById(R.id.da_hilowtextplayfor)).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, scaleWidthOf(36, width));

        LinearLayout.LayoutParams coinImageParams = (LinearLayout.LayoutParams) findViewById(
                R.id.da_hilowcoinimage).getLayoutParams();
        int coinWidth = scaleWidthOf(25, width);
        int coinHeight = scaleHeightOf(25, height);
        coinImageParams.width = coinWidth;
        coinImageParams.height = coinHeight;
        coinImageParams.leftMargin = scaleWidthOf(2, width);
        RelativeLayout.LayoutParams startButtonLayoutParams = (RelativeLayout.LayoutParams) findViewById(
                R.id.layout_da_hilowstart_btn).getLayoutParams();
        startButtonLayoutParams.topMargin = scaleHeightOf(100, height);

        LinearLayout.LayoutParams csBtnParams = (LinearLayout.LayoutParams) findViewById(
                R.id.da_hilowstart_btn).getLayoutParams();
        csBtnParams.topMargin = scaleHeightOf(10, height);
        csBtnParams.width = scaleWidthOf(180, width);
        csBtnParams.height = scaleHeightOf(70, height);

        LinearLayout.LayoutParams close2Params = (LinearLayout.LayoutParams) findViewById(
                R.id.da_hilowclose_btn1).getLayoutParams();
        close2Params.topMargin = scaleHeightOf(10, height);
        close2Params.width = scaleWidthOf(180, width);
        close2Params.height = scaleHeightOf(70, height);
    }

    /**
     * Builds the dialog once and keeps it in helpDialog, so later taps only show it again.
     * setCancelable(false) means it closes only through helpCloseButton, which onClick passes to
     * GameSocketManager.dismissDialog. The text sizes use scaleWidthOf with config.screenHeight,
     * which equals scaleWidth here.
     */
    private void showHelpDialog() {
        if (helpDialog == null) {
            helpDialog = new Dialog(this, R.style.Theme_Transparent);
            helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            helpDialog.setContentView(R.layout.activity_hilowhelp);
            helpDialog.setCancelable(false);

            helpCloseButton = (ImageView) helpDialog
                    .findViewById(R.id.hilow_help_close);
            helpCloseButton.setOnClickListener(this);

            TextView text1 = (TextView) helpDialog
                    .findViewById(R.id.hilo_hlp_text1);
            TextView text2 = (TextView) helpDialog
                    .findViewById(R.id.hilo_hlp_text2);
            TextView text3 = (TextView) helpDialog
                    .findViewById(R.id.hilo_hlp_text3);
            TextView text4 = (TextView) helpDialog
                    .findViewById(R.id.hilo_hlp_text4);
            TextView text5 = (TextView) helpDialog
                    .findViewById(R.id.hilo_hlp_text5);
            TextView text6 = (TextView) helpDialog
                    .findViewById(R.id.hilo_hlp_text6);
            TextView text7 = (TextView) helpDialog
                    .findViewById(R.id.hilo_hlp_text7);
            TextView text8 = (TextView) helpDialog
                    .findViewById(R.id.hilo_hlp_text8);
            TextView text9 = (TextView) helpDialog
                    .findViewById(R.id.hilo_hlp_text9);
            TextView text10 = (TextView) helpDialog
                    .findViewById(R.id.hilo_hlp_text10);
            ImageView image1 = (ImageView) helpDialog
                    .findViewById(R.id.text3chips);
            ImageView image2 = (ImageView) helpDialog
                    .findViewById(R.id.text4chips);
            ImageView image3 = (ImageView) helpDialog
                    .findViewById(R.id.text5chips);
            ImageView image4 = (ImageView) helpDialog
                    .findViewById(R.id.text6chips);
            ImageView image5 = (ImageView) helpDialog
                    .findViewById(R.id.text7chips);
            ImageView image6 = (ImageView) helpDialog
                    .findViewById(R.id.text8chips);
            ImageView image7 = (ImageView) helpDialog
                    .findViewById(R.id.text9chips);
            ImageView image8 = (ImageView) helpDialog
                    .findViewById(R.id.text10chips);
            TextView titleTV = (TextView) helpDialog
                    .findViewById(R.id.hilo_hlp_title);
            TextView blank = (TextView) helpDialog.findViewById(R.id.blank);
            TextView blank1 = (TextView) helpDialog.findViewById(R.id.blank1);
            text1.setTypeface(fontLoader.typeface);
            text2.setTypeface(fontLoader.typeface);
            text3.setTypeface(fontLoader.typeface);
            text4.setTypeface(fontLoader.typeface);
            text5.setTypeface(fontLoader.typeface);
            text6.setTypeface(fontLoader.typeface);
            text7.setTypeface(fontLoader.typeface);
            text8.setTypeface(fontLoader.typeface);
            text9.setTypeface(fontLoader.typeface);
            text10.setTypeface(fontLoader.typeface);
            titleTV.setTypeface(fontLoader.typeface);
            text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidthOf(28,
                    config.screenHeight));
            text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidthOf(28,
                    config.screenHeight));
            text3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidthOf(26,
                    config.screenHeight));
            text4.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidthOf(26,
                    config.screenHeight));
            text5.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidthOf(26,
                    config.screenHeight));
            text6.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidthOf(26,
                    config.screenHeight));
            text7.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidthOf(26,
                    config.screenHeight));
            text8.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidthOf(26,
                    config.screenHeight));
            blank.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidthOf(26,
                    config.screenHeight));
            blank1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidthOf(26,
                    config.screenHeight));
            text9.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidthOf(26,
                    config.screenHeight));
            text10.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidthOf(26,
                    config.screenHeight));
            scaleHelpLayouts();

            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) image1
                    .getLayoutParams();
            // One LayoutParams object is shared by all eight chip images, so changing the params
            // of any one of them changes all of them. Its size of 25 design pixels becomes 37
            // against a 1920 reference after truncation.
            imageLayoutParams.width = imageLayoutParams.height = scaleWidth(25);
            image2.setLayoutParams(imageLayoutParams);
            image3.setLayoutParams(imageLayoutParams);
            image4.setLayoutParams(imageLayoutParams);
            image5.setLayoutParams(imageLayoutParams);
            image6.setLayoutParams(imageLayoutParams);
            image7.setLayoutParams(imageLayoutParams);
            image8.setLayoutParams(imageLayoutParams);
        }

        // The checks keep the dialog from being shown on a closing activity or shown a second time
        // while it is already up.
        if (!isFinishing() && helpDialog != null && !helpDialog.isShowing()) {
            GameSocketManager.showDialog(helpDialog);
        }
    }

    /**
     * Widths scale against config.screenHeight and heights against config.screenWidth,
     * matching the crossed fields behind scaleWidth and scaleHeight.
     */
    private void scaleHelpLayouts() {

        FrameLayout.LayoutParams parmas = (FrameLayout.LayoutParams) helpDialog
                .findViewById(R.id.hilowhelp).getLayoutParams();
        // Width is config.screenHeight and height is config.screenWidth exactly, the same crossed
        // pairing as the fields set in onCreate.
        parmas.width = scaleWidthOf(1280, config.screenHeight);
        parmas.height = scaleHeightOf(720, config.screenWidth);

        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.hilo_hlp_title).getLayoutParams();
        titleParams.topMargin = scaleHeightOf(20, config.screenWidth);

        FrameLayout.LayoutParams mainlayoutparams = (FrameLayout.LayoutParams) helpDialog
                .findViewById(R.id.help_Main_layout).getLayoutParams();
        mainlayoutparams.topMargin = scaleHeightOf(10, config.screenWidth);
        mainlayoutparams.bottomMargin = scaleHeightOf(10, config.screenWidth);

        mainlayoutparams.leftMargin = scaleWidthOf(10, config.screenHeight);
        mainlayoutparams.rightMargin = scaleWidthOf(10, config.screenHeight);

        FrameLayout.LayoutParams childLayoutParams = (FrameLayout.LayoutParams) helpDialog
                .findViewById(R.id.help_child_layout).getLayoutParams();
        childLayoutParams.topMargin = scaleHeightOf(20, config.screenWidth);
        childLayoutParams.width = scaleWidthOf(800, config.screenHeight);
        childLayoutParams.height = scaleHeightOf(400, config.screenWidth);

        // Each of the seven divider lines is 850 by 2 design pixels, and the text rows between
        // them are 50 high. With a 1920 width reference and a 1080 height reference, that is 1275
        // by 3 for a line and 75 for a row.
        LinearLayout.LayoutParams lineLayoutParams1 = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.lin1).getLayoutParams();
        lineLayoutParams1.width = scaleWidthOf(850, config.screenHeight);
        lineLayoutParams1.height = scaleHeightOf(2, config.screenWidth);
        LinearLayout.LayoutParams textlineLayoutParams1 = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.layout_hilo_hlp_text1).getLayoutParams();
        textlineLayoutParams1.height = scaleHeightOf(50, config.screenWidth);
        LinearLayout.LayoutParams textlineLayoutParams2 = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.layout_hilo_hlp_text2).getLayoutParams();
        textlineLayoutParams2.height = scaleHeightOf(50, config.screenWidth);

        LinearLayout.LayoutParams lineLayoutParams2 = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.lin2).getLayoutParams();
        lineLayoutParams2.width = scaleWidthOf(850, config.screenHeight);
        lineLayoutParams2.height = scaleHeightOf(2, config.screenWidth);
        LinearLayout.LayoutParams textlineLayoutParams3 = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.layout_hilo_hlp_text3).getLayoutParams();
        textlineLayoutParams3.height = scaleHeightOf(50, config.screenWidth);

        LinearLayout.LayoutParams lineLayoutParams3 = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.len3).getLayoutParams();
        lineLayoutParams3.width = scaleWidthOf(850, config.screenHeight);
        lineLayoutParams3.height = scaleHeightOf(2, config.screenWidth);
        LinearLayout.LayoutParams textlineLayoutParams5 = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.layout_hilo_hlp_text5).getLayoutParams();
        textlineLayoutParams5.height = scaleHeightOf(50, config.screenWidth);

        LinearLayout.LayoutParams lineLayoutParams4 = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.len4).getLayoutParams();
        lineLayoutParams4.width = scaleWidthOf(850, config.screenHeight);
        lineLayoutParams4.height = scaleHeightOf(2, config.screenWidth);
        LinearLayout.LayoutParams textlineLayoutParams7 = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.layout_hilo_hlp_text7).getLayoutParams();
        textlineLayoutParams7.height = scaleHeightOf(50, config.screenWidth);

        LinearLayout.LayoutParams lineLayoutParams5 = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.len5).getLayoutParams();
        lineLayoutParams5.width = scaleWidthOf(850, config.screenHeight);
        lineLayoutParams5.height = scaleHeightOf(2, config.screenWidth);
        LinearLayout.LayoutParams textlineLayoutParams8 = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.layout_hilo_hlp_text8).getLayoutParams();
        textlineLayoutParams8.height = scaleHeightOf(50, config.screenWidth);

        LinearLayout.LayoutParams lineLayoutParams6 = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.len6).getLayoutParams();
        lineLayoutParams6.width = scaleWidthOf(850, config.screenHeight);
        lineLayoutParams6.height = scaleHeightOf(2, config.screenWidth);
        LinearLayout.LayoutParams textlineLayoutParams9 = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.layout_hilo_hlp_text9).getLayoutParams();
        textlineLayoutParams9.height = scaleHeightOf(50, config.screenWidth);

        LinearLayout.LayoutParams lineLayoutParams7 = (LinearLayout.LayoutParams) helpDialog
                .findViewById(R.id.len7).getLayoutParams();
        lineLayoutParams7.width = scaleWidthOf(850, config.screenHeight);
        lineLayoutParams7.height = scaleHeightOf(2, config.screenWidth);

        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) helpDialog
                .findViewById(R.id.hilow_help_close).getLayoutParams();
        closeParams.leftMargin = scaleWidthOf(20, config.screenHeight);
        closeParams.topMargin = scaleHeightOf(20, config.screenWidth);
        // Width and height come from different references, so the close icon is square only when
        // the two are in a 16:9 ratio. At 1920 and 1080 both give 121.
        int width = scaleWidthOf(81, config.screenHeight);
        int height = scaleHeightOf(81, config.screenWidth);
        closeParams.width = width;
        closeParams.height = height;

    }

}
