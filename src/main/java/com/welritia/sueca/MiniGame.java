/*
 * Presents a menu that launches the High_Low, ScratchGame and Andar_Bahar activities, shows each
 * game's chip price, and lets the player open CoinStore or leave. onCreate binds and sizes every
 * view against a 1280-unit reference through scale and AppConfig.scaleHeight, fills prices from
 * the optional "DATA" extra, and builds the static handler. onResume publishes that handler as
 * gameConfig.handler and sets started, so menu clicks do nothing until the screen has resumed
 * once. Server replies arrive as Messages whose what code picks a case: hide the loader, open a
 * bet dialog, start a game, or close the screen. State shared with other screens passes through
 * the AppConfig singleton and the static handler fields of this class, ScratchGame and DashBoard.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on its own five menu buttons through onClick; the dialogs built below attach
 * their own anonymous listeners instead.
 */
public class MiniGame extends Activity implements View.OnClickListener {

    LinearLayout hiLoChipLinear, andarChipLinear, scratchChipLinear, mainLayout, hiLoLayout, scratchGameLayout, andarBaharLayout, titleLayout;
    TextView hiLoChip1Text, hiLoChip2Text, scratchChip1Text, scratchChip2Text, andarChip1Text, andarChip2Text, miniGameTitle, andarBaharTitle, scratchTitle, hiLoTitle;
    /**
     * Process-wide AppConfig singleton: this screen reads screenHeight and screenWidth for sizing
     * and writes the Andar Bahar card value, side and win chips, waitingForAd and handler into it
     * for other screens to read.
     */
    AppConfig gameConfig = AppConfig.getInstance();
    ImageView hiLoChipIcon, hiLoGameImage, scratchGameImage, andarBaharGameImage, andarChipIcon, scratchChipIcon, line1, line2, bottomLine, titleUnderline;
    /**
     * Static so other code can post to this screen; created in createMessageHandler, copied to
     * gameConfig.handler in onResume, and set to null by releaseHandler each time this class
     * finishes the activity.
     */
    public static Handler handler;
    Button playHiLoButton, playAndarBaharButton, playScratchButton, closeMiniButton, userChipsButton;
    FontHolder fontLoader;
    /**
     * False until the first onResume; onClick returns early while it is false, so no game can
     * start before the handler has been published.
     */
    boolean started = false;
    LoaderDialog loadingIndicator;
    SoundManager gameSounds;
    /**
     * cardNames[i] pairs with cardImages[i] by index: both hold 52 entries in four blocks of 13 in
     * the same order, so the first "S-" name goes with the first card_c drawable. Changing either
     * array means changing the other at the same index.
     */
    String[] cardNames = {"S-14", "S-2", "S-3", "S-4", "S-5", "S-6", "S-7", "S-8", "S-9", "S-10", "S-11", "S-12", "S-13", "F-14", "F-2", "F-3", "F-4", "F-5", "F-6", "F-7", "F-8", "F-9", "F-10", "F-11", "F-12", "F-13", "K-14", "K-2", "K-3", "K-4", "K-5", "K-6", "K-7", "K-8", "K-9", "K-10", "K-11", "K-12", "K-13", "L-14", "L-2", "L-3", "L-4", "L-5", "L-6", "L-7", "L-8", "L-9", "L-10", "L-11", "L-12", "L-13",};
    int[] cardImages = {R.drawable.card_c_1, R.drawable.card_c_2, R.drawable.card_c_3, R.drawable.card_c_4, R.drawable.card_c_5, R.drawable.card_c_6, R.drawable.card_c_7, R.drawable.card_c_8, R.drawable.card_c_9, R.drawable.card_c_10, R.drawable.card_c_11, R.drawable.card_c_12, R.drawable.card_c_13, R.drawable.card_f_1, R.drawable.card_f_2, R.drawable.card_f_3, R.drawable.card_f_4, R.drawable.card_f_5, R.drawable.card_f_6, R.drawable.card_f_7, R.drawable.card_f_8, R.drawable.card_f_9, R.drawable.card_f_10, R.drawable.card_f_11, R.drawable.card_f_12, R.drawable.card_f_13, R.drawable.card_k_1, R.drawable.card_k_2, R.drawable.card_k_3, R.drawable.card_k_4, R.drawable.card_k_5, R.drawable.card_k_6, R.drawable.card_k_7, R.drawable.card_k_8, R.drawable.card_k_9, R.drawable.card_k_10, R.drawable.card_k_11, R.drawable.card_k_12, R.drawable.card_k_13, R.drawable.card_l_1, R.drawable.card_l_2, R.drawable.card_l_3, R.drawable.card_l_4, R.drawable.card_l_5, R.drawable.card_l_6, R.drawable.card_l_7, R.drawable.card_l_8, R.drawable.card_l_9, R.drawable.card_l_10, R.drawable.card_l_11, R.drawable.card_l_12, R.drawable.card_l_13};
    /**
     * Time of the last accepted click from SystemClock.elapsedRealtime; both onClick and the Andar
     * Bahar dialog listener read and write it, so one guard spans the menu and that dialog.
     */
    private long mLastClickTime = 0;
    /**
     * Cleared by handler message code 0 and set back 1000 ms later; while false the Andar Bahar
     * menu button is ignored.
     */
    private boolean canAndarBaharBegin = true;

    /**
     * Binds every view field from R.layout.mini_game and registers this activity as listener of
     * the five buttons; it must run after setContentView and before layoutViews and
     * applyTextStyles, which dereference these fields.
     */
    private void loadViews() {
        hiLoChipLinear = (LinearLayout) findViewById(R.id.hi_lo_chip_linear);
        andarChipLinear = (LinearLayout) findViewById(R.id.andar_chip_linear);
        scratchChipLinear = (LinearLayout) findViewById(R.id.scratch_chip_linear);

        hiLoChip1Text = (TextView) findViewById(R.id.hi_lo_chip1);
        hiLoChip2Text = (TextView) findViewById(R.id.hi_lo_chip2);
        scratchChip1Text = (TextView) findViewById(R.id.scratch_chip1);
        scratchChip2Text = (TextView) findViewById(R.id.scratch_chip2);
        andarChip1Text = (TextView) findViewById(R.id.andar_chip1);
        andarChip2Text = (TextView) findViewById(R.id.andar_chip2);

        hiLoChipIcon = (ImageView) findViewById(R.id.hi_lo_chip_icon);
        andarChipIcon = (ImageView) findViewById(R.id.andar_chip_icon);
        scratchChipIcon = (ImageView) findViewById(R.id.scratch_chip_icon);

        mainLayout = (LinearLayout) findViewById(R.id.main_linear);
        hiLoLayout = (LinearLayout) findViewById(R.id.hi_lo_linear);
        scratchGameLayout = (LinearLayout) findViewById(R.id.scratch_game_linear);
        andarBaharLayout = (LinearLayout) findViewById(R.id.andar_bahar_linear);
        titleLayout = (LinearLayout) findViewById(R.id.title_linear);
        userChipsButton = (Button) findViewById(R.id.userchips_button);

        miniGameTitle = (TextView) findViewById(R.id.mini_game_title);
        andarBaharTitle = (TextView) findViewById(R.id.tvAndarBahar);
        scratchTitle = (TextView) findViewById(R.id.tvScratch);
        hiLoTitle = (TextView) findViewById(R.id.tvHighLow);

        hiLoGameImage = (ImageView) findViewById(R.id.hi_lo_game);
        scratchGameImage = (ImageView) findViewById(R.id.scratch_game);
        andarBaharGameImage = (ImageView) findViewById(R.id.andar_bahar_game);
        titleUnderline = (ImageView) findViewById(R.id.title_underline);

        line1 = (ImageView) findViewById(R.id.line1);
        line2 = (ImageView) findViewById(R.id.line2);
        bottomLine = (ImageView) findViewById(R.id.bottom_line);

        playAndarBaharButton = (Button) findViewById(R.id.play_andar_bahar);
        playScratchButton = (Button) findViewById(R.id.play_scratch_game);
        playHiLoButton = (Button) findViewById(R.id.play_hi_lo);

        closeMiniButton = (Button) findViewById(R.id.close_mini);

        playAndarBaharButton.setOnClickListener(this);
        playScratchButton.setOnClickListener(this);
        playHiLoButton.setOnClickListener(this);
        closeMiniButton.setOnClickListener(this);
        userChipsButton.setOnClickListener(this);
    }

    // Scales a size given for a 1280-unit reference layout to the screen.
    private int scale(int width) {
        // Multiplying before dividing keeps precision in integer math: with screenHeight 1920,
        // scale(815) = 1564800 / 1280 = 1222, while dividing first would give 1920 / 1280 = 1 and
        // then 815.
        return (gameConfig.screenHeight * width) / 1280;
    }

    /**
     * Builds and shows the Andar Bahar start dialog for a bet of chips and the card value d. The
     * value is written to gameConfig.andarBaharCardValue as text first, so it is stored even if the dialog
     * never shows.
     */
    private void showAndarBaharDialog(long chips, int d) {
        gameConfig.andarBaharCardValue = String.valueOf(d);

        // One lookup key per prefix is built from d; with d = 3 they are "K-3", "L-3", "F-3" and
        // "S-3", matched against cardNames further down.
        String kCard = "K-" + String.valueOf(d), lCard = "L-" + String.valueOf(d), fCard = "F-" + String.valueOf(d), sCard = "S-" + String.valueOf(d);
        // requestWindowFeature has to come before setContentView on the dialog, as Android rejects
        // window features requested after content is set.
        final Dialog dialog = new Dialog(MiniGame.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.andar_bahar_begin);
        // Not cancelable, so the back key and outside touches leave it open; only the Andar, Bahar
        // and close controls dismiss it.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        // All lookups go through the dialog, so they rely on setContentView having inflated
        // andar_bahar_begin just above.
        LinearLayout main = dialog.findViewById(R.id.main_andar_bahar), betLinear = dialog.findViewById(R.id.bet_linear), chipMain = dialog.findViewById(R.id.chip_linear_main), chip1Linear = dialog.findViewById(R.id.chip_linear_1), chip2Linear = dialog.findViewById(R.id.chip_linear_2), cardMain = dialog.findViewById(R.id.card_linear_main), helpMain = dialog.findViewById(R.id.help_andar_bahar_linear), andarBaharButtonMain = dialog.findViewById(R.id.andar_bahar_button_linear);
        ImageView betBg = dialog.findViewById(R.id.img_bet_border), winBg = dialog.findViewById(R.id.img_win_border), coin1 = dialog.findViewById(R.id.coin1), coin2 = dialog.findViewById(R.id.coin2), card1 = dialog.findViewById(R.id.card1), card2 = dialog.findViewById(R.id.card2), card3 = dialog.findViewById(R.id.card3), card4 = dialog.findViewById(R.id.card4);

        TextView betText = dialog.findViewById(R.id.bet_text_andar), winText = dialog.findViewById(R.id.win_text_andar), betAmount = dialog.findViewById(R.id.betamount_text1), winAmount = dialog.findViewById(R.id.winamount_text2), helpAndarBaharTextView1 = dialog.findViewById(R.id.help_andar_bahar1), helpAndarBaharTextView2 = dialog.findViewById(R.id.help_andar_bahar2);
        Button andarButton = dialog.findViewById(R.id.btn_andar), baharButton = dialog.findViewById(R.id.btn_bahar);
        ImageView close = dialog.findViewById(R.id.close_andar_bahar);

        LinearLayout.LayoutParams betLayoutParams, buttonLayoutParams;
        FrameLayout.LayoutParams mainParams;
        // The root's params are cast to FrameLayout's, and the height keeps the 815:400 reference
        // ratio; with screenHeight 1920 the box is 1222 wide and 1222 * 400 / 815 = 599 tall.
        mainParams = (FrameLayout.LayoutParams) main.getLayoutParams();
        mainParams.width = scale(815);
        mainParams.height = (scale(815) * 400) / 815;
        mainParams.gravity = Gravity.CENTER;

        betLayoutParams = (LinearLayout.LayoutParams) betLinear.getLayoutParams();
        betLayoutParams.bottomMargin = scale(2);
        ((LinearLayout.LayoutParams) chipMain.getLayoutParams()).bottomMargin = scale(15);
        ((LinearLayout.LayoutParams) cardMain.getLayoutParams()).bottomMargin = scale(15);
        buttonLayoutParams = (LinearLayout.LayoutParams) andarBaharButtonMain.getLayoutParams();
        buttonLayoutParams.topMargin = scale(20);

        // betBg and winBg end up holding the same params instance, so both get the 170-unit width
        // and any later change to it reaches both.
        FrameLayout.LayoutParams betLinearParams = (FrameLayout.LayoutParams) betBg.getLayoutParams();
        betLinearParams.width = scale(170);
        betBg.setLayoutParams(betLinearParams);
        winBg.setLayoutParams(betLinearParams);

        // coin1's params become a 32-unit square and are handed to coin2, so the two coins share
        // one instance.
        LinearLayout.LayoutParams chipLayoutParams = (LinearLayout.LayoutParams) coin1.getLayoutParams();
        chipLayoutParams.width = chipLayoutParams.height = scale(32);
        chipLayoutParams.rightMargin = scale(2);
        coin2.setLayoutParams(chipLayoutParams);

        // card1's params instance is handed to card2, card3 and card4, so the four cards share one
        // object and see every field set on it.
        LinearLayout.LayoutParams cardLayoutParams = (LinearLayout.LayoutParams) card1.getLayoutParams();
        cardLayoutParams.width = scale(95);
        // Height comes from scale(94) on a 94:138 ratio rather than from the 95-unit width; at
        // screenHeight 1280 a card is 95 wide and 138 tall.
        cardLayoutParams.height = (scale(94) * 138) / 94;
        cardLayoutParams.rightMargin = scale(5);
        card2.setLayoutParams(cardLayoutParams);
        card3.setLayoutParams(cardLayoutParams);
        cardLayoutParams.rightMargin = 0;
        card4.setLayoutParams(cardLayoutParams);

        // Each side button is 151 by 63 units; Andar gets a right margin and Bahar a left margin
        // of 12 units each.
        LinearLayout.LayoutParams andarLayoutParams = (LinearLayout.LayoutParams) andarButton.getLayoutParams();
        andarLayoutParams.width = scale(151);
        andarLayoutParams.height = (scale(151) * 63) / 151;
        andarLayoutParams.rightMargin = scale(12);

        LinearLayout.LayoutParams baharLayoutParams = (LinearLayout.LayoutParams) baharButton.getLayoutParams();
        baharLayoutParams.width = scale(151);
        baharLayoutParams.height = (scale(151) * 63) / 151;
        baharLayoutParams.leftMargin = scale(12);


        // These go to the constructor as (width, height), so the 80-unit value is the close icon's
        // width and the 79-unit value its height; at screenHeight 1280 that is 80 by 79. The top
        // margin scales with screenWidth over 720 instead.
        int height = (gameConfig.screenHeight * 80) / 1280, width = (height * 79) / 80;
        FrameLayout.LayoutParams closeButtonParams;
        closeButtonParams = new FrameLayout.LayoutParams(height, width, Gravity.RIGHT | Gravity.TOP);
        closeButtonParams.rightMargin = (gameConfig.screenHeight * 18) / 1280;
        closeButtonParams.topMargin = (gameConfig.screenWidth * 14) / 720;
        close.setLayoutParams(closeButtonParams);

        // Sizes are set in pixels from gameConfig.scaleHeight, so text follows the same screen
        // scaling as the layout and not the system font scale.
        betText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(15f)));
        winText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(15f)));
        betAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(23f)));
        winAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(23f)));
        helpAndarBaharTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(21f)));
        helpAndarBaharTextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(21f)));
        baharButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(19f)));
        andarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(19f)));

        // The win figure is twice the bet: with chips 500 the dialog shows 500 and 1000, as
        // formatted by PreferenceManager.formatCoins.
        betAmount.setText(PreferenceManager.formatCoins(chips));
        winAmount.setText(PreferenceManager.formatCoins(2L * chips));

        // One listener serves both side buttons and picks the side by comparing the clicked view
        // with each button.
        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same one-second guard as onClick on the shared mLastClickTime, so a menu click
                // blocks a side button for a second and the reverse.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (view == andarButton) {
                    gameSounds.playClick();
                    // "A" or "B" is stored in gameConfig.andarBaharSide before Andar_Bahar starts.
                    // Any other view returns without dismissing the dialog.
                    gameConfig.andarBaharSide = "A";
                    Intent intent = new Intent(getApplicationContext(), Andar_Bahar.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                } else if (view == baharButton) {
                    gameSounds.playClick();
                    gameConfig.andarBaharSide = "B";
                    Intent intent = new Intent(getApplicationContext(), Andar_Bahar.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                } else {
                    return;
                }

                // When the activity is finishing the dismiss is skipped; otherwise the dialog is
                // dismissed after Andar_Bahar has been started.
                if (isFinishing()) {
                    return;
                }
                try {
                    GameSocketManager.dismissDialogSafely(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        andarButton.setOnClickListener(okListener);
        baharButton.setOnClickListener(okListener);

        // Close sends ServerEvents.sendAbcRequest before dismissing and has no click guard, unlike
        // the side buttons.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameSounds.playClick();
                ServerEvents.sendAbcRequest();
                if (isFinishing()) {
                    return;
                }
                GameSocketManager.dismissDialogSafely(dialog);
            }
        });

        // Each cardNames entry is tested against the four keys in turn and matches at most one,
        // since the keys differ in prefix; a match sets that slot's drawable from the same index.
        // With d = 3, "K-3" matches index 28, card_k_3, on card1. A value with no entry, such as
        // 1, matches nothing and the cards keep the layout's background.
        for (int i = 0; i < cardNames.length; i++) {
            if (kCard.contains(cardNames[i]))
                card1.setBackgroundResource(cardImages[i]);
            else if (lCard.contains(cardNames[i]))
                card2.setBackgroundResource(cardImages[i]);
            else if (fCard.contains(cardNames[i]))
                card3.setBackgroundResource(cardImages[i]);
            else if (sCard.contains(cardNames[i]))
                card4.setBackgroundResource(cardImages[i]);
        }
        // A failure to show is printed and the method returns without rethrowing.
        try {
            GameSocketManager.showDialogSafely(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs child objects "HI_LO", "SCRATCH" and "A_B", each with a numeric "price". All reads
     * come before any label changes, so a missing key throws JSONException, is printed, and leaves
     * all three labels as they were.
     */
    private void updateChipPrices(String str) {
        try {
            JSONObject data = new JSONObject(str);
            JSONObject hi_loCardData = data.getJSONObject("HI_LO");
            JSONObject scratchData = data.getJSONObject("SCRATCH");
            JSONObject andarBaharData = data.getJSONObject("A_B");
            long hi_loChips = hi_loCardData.getLong("price");
            long scratchChips = scratchData.getLong("price");
            long andarBaharChips = andarBaharData.getLong("price");
            // Only the second text of each row is written; the first keeps whatever the layout
            // set.
            hiLoChip2Text.setText("" + PreferenceManager.formatCoins(hi_loChips));
            scratchChip2Text.setText("" + PreferenceManager.formatCoins(scratchChips));
            andarChip2Text.setText("" + PreferenceManager.formatCoins(andarBaharChips));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Scratch bet dialog showing chips as the bet and twice chips as the top win; OK
     * starts ScratchGame, while close and cancel call ServerEvents.noOp and dismiss.
     */
    private void showScratchBetDialog(String title, long chips) {
        final Dialog dialog = new Dialog(MiniGame.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bet_layout);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        LinearLayout main = dialog.findViewById(R.id.main_linear_bet), titleLayout = dialog.findViewById(R.id.title_linear_bet), betAmountLayout = dialog.findViewById(R.id.bet_amount_linear_bet), betLayout = dialog.findViewById(R.id.bet_linear_bet), winLayout = dialog.findViewById(R.id.win_linear_bet), messageLayout = dialog.findViewById(R.id.msg_linear), buttonLayout = dialog.findViewById(R.id.button_linear_bet);
        TextView titleTextView = dialog.findViewById(R.id.tvtitle_bet), messageTextView = dialog.findViewById(R.id.msg_txt), betTextView = dialog.findViewById(R.id.whitebet), betAmount = dialog.findViewById(R.id.bet_amount_bet), winAmount = dialog.findViewById(R.id.win_amount_bet), blackTextView = dialog.findViewById(R.id.winwhite);
        Button cancel = dialog.findViewById(R.id.cancel_bet), ok = dialog.findViewById(R.id.ok_bet);
        ImageView underLine = dialog.findViewById(R.id.bet_underline_bet), closeButton = dialog.findViewById(R.id.close_bet);

        LinearLayout.LayoutParams betLayoutParams, buttonLayoutParams;
        FrameLayout.LayoutParams mainParams;

        // Sizes follow a 680 by 370 reference box; at screenHeight 1920 the box is 1020 by 1020 *
        // 370 / 680 = 555.
        mainParams = (FrameLayout.LayoutParams) main.getLayoutParams();
        mainParams.width = scale(680);
        mainParams.height = (scale(680) * 370) / 680;

        // betLayoutParams and buttonLayoutParams are reused as plain variables; each assignment
        // fetches a different view's own params, so edits to one view never reach another here.
        betLayoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        betLayoutParams.width = scale(680);
        betLayoutParams.height = (scale(680) * 50) / 680;

        buttonLayoutParams = (LinearLayout.LayoutParams) betAmountLayout.getLayoutParams();
        buttonLayoutParams.width = scale(680);
        buttonLayoutParams.height = (scale(680) * 65) / 680;
        buttonLayoutParams.topMargin = scale(30);

        // Bet and win columns are 270 units wide, each with a 50-unit margin on its inner side.
        betLayoutParams = (LinearLayout.LayoutParams) betLayout.getLayoutParams();
        betLayoutParams.width = scale(270);
        betLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        betLayoutParams.rightMargin = scale(50);

        buttonLayoutParams = (LinearLayout.LayoutParams) winLayout.getLayoutParams();
        buttonLayoutParams.width = scale(270);
        buttonLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        buttonLayoutParams.leftMargin = scale(50);

        buttonLayoutParams = (LinearLayout.LayoutParams) messageLayout.getLayoutParams();
        buttonLayoutParams.width = scale(552);
        buttonLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        buttonLayoutParams.topMargin = scale(20);

        buttonLayoutParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        buttonLayoutParams.width = scale(680);
        buttonLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        buttonLayoutParams.topMargin = scale(25);

        buttonLayoutParams = (LinearLayout.LayoutParams) underLine.getLayoutParams();
        buttonLayoutParams.width = scale(160);
        buttonLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        buttonLayoutParams = (LinearLayout.LayoutParams) ok.getLayoutParams();
        buttonLayoutParams.width = scale(148);
        buttonLayoutParams.height = (scale(148) * 68) / 148;
        buttonLayoutParams.leftMargin = scale(25);

        buttonLayoutParams = (LinearLayout.LayoutParams) cancel.getLayoutParams();
        buttonLayoutParams.width = scale(148);
        buttonLayoutParams.height = (scale(148) * 68) / 148;
        buttonLayoutParams.rightMargin = scale(25);

        // Same close-icon sizing as in showAndarBaharDialog: 80 by 79 units at the top right.
        int height = (gameConfig.screenHeight * 80) / 1280, width = (height * 79) / 80;
        FrameLayout.LayoutParams closeButtonParams;

        closeButtonParams = new FrameLayout.LayoutParams(height, width, Gravity.RIGHT | Gravity.TOP);
        closeButtonParams.rightMargin = (gameConfig.screenHeight * 18) / 1280;
        closeButtonParams.topMargin = (gameConfig.screenWidth * 14) / 720;
        closeButton.setLayoutParams(closeButtonParams);

        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(35f)));
        betTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(29f)));
        blackTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(29f)));
        winAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(29f)));
        betAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(29f)));
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(28f)));
        ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(23f)));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(23f)));

        titleTextView.setTypeface(fontLoader.typeface);
        betTextView.setTypeface(fontLoader.typeface);
        blackTextView.setTypeface(fontLoader.typeface);
        winAmount.setTypeface(fontLoader.typeface);
        betAmount.setTypeface(fontLoader.typeface);
        messageTextView.setTypeface(fontLoader.typeface);
        ok.setTypeface(fontLoader.typeface);
        cancel.setTypeface(fontLoader.typeface);

        // Title and message are fixed text set here, both in the FontHolder typeface applied
        // above.
        titleTextView.setText("Scratch Game");
        messageTextView.setText("Assume Random card and scratch them to win chips! Want to try your Luck?");
        betAmount.setText("" + PreferenceManager.formatCoins(chips));
        // Prefixed with "Upto" because this is the top win, twice the bet.
        winAmount.setText("Upto " + PreferenceManager.formatCoins(2L * chips));


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameSounds.playClick();
                ServerEvents.noOp();
                try {
                    GameSocketManager.dismissDialogSafely(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Cancel behaves exactly like the close icon: click sound, ServerEvents.noOp, dismiss.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameSounds.playClick();
                ServerEvents.noOp();
                try {
                    GameSocketManager.dismissDialogSafely(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Dismisses first, then starts ScratchGame; a dismiss failure is printed and the game
        // still starts.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    GameSocketManager.dismissDialogSafely(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gameSounds.playClick();
                Intent intent = new Intent(getApplicationContext(), ScratchGame.class);
                startActivity(intent);
                overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
            }
        });
        // The show runs only when the dialog is not already showing and the activity is not
        // finishing.
        if (!dialog.isShowing()) {
            Logger.log("WWWWWWWWWWWWW DIALOG OPEN");
            if (isFinishing()) {
                return;
            }
            GameSocketManager.showDialogSafely(dialog);
        }
    }

    /**
     * Sizes the menu against the reference layout; at screenHeight 1280 each game image is 225 by
     * 200 with a top margin of 225 * 30 / 160 = 42, and each play button is 143 by 73.
     */
    private void layoutViews() {

        // The title row spans the width at the top, pushed down by screenWidth / 60, e.g. 12
        // pixels at screenWidth 720.
        FrameLayout.LayoutParams titleLinearParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        titleLinearParams.topMargin = gameConfig.screenWidth / 60;
        titleLayout.setLayoutParams(titleLinearParams);

        int width = scale(225), height = scale(200);
        // One new params object is applied to all three game images, so they share it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        params.topMargin = (width * 30) / 160;
        // Shows the balance from PreferenceManager.getCoins; onResume refreshes it after a return
        // from another screen.
        userChipsButton.setText(PreferenceManager.formatCoins(PreferenceManager.getCoins()));
        hiLoGameImage.setLayoutParams(params);
        scratchGameImage.setLayoutParams(params);
        andarBaharGameImage.setLayoutParams(params);

        // hiLoChipIcon's own params are resized and then handed to the other two icons, so the
        // three icons share one instance.
        LinearLayout.LayoutParams chipIconParam = (LinearLayout.LayoutParams) hiLoChipIcon.getLayoutParams();
        chipIconParam.height = scale(20);
        chipIconParam.width = scale(20);
        scratchChipIcon.setLayoutParams(chipIconParam);
        andarChipIcon.setLayoutParams(chipIconParam);

        chipIconParam = (LinearLayout.LayoutParams) hiLoChipLinear.getLayoutParams();
        // width still holds scale(225) here; at screenHeight 1280 the top margin is 225 * 22 / 60
        // = 82.
        chipIconParam.topMargin = (width * 22) / 60;
        scratchChipLinear.setLayoutParams(chipIconParam);
        andarChipLinear.setLayoutParams(chipIconParam);

        hiLoChip1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(22f)));
        hiLoChip2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(22f)));
        scratchChip1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(22f)));
        scratchChip2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(20f)));
        andarChip1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(22f)));
        andarChip2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(22f)));

        hiLoChip1Text.setTypeface(fontLoader.typeface);
        hiLoChip2Text.setTypeface(fontLoader.typeface);
        scratchChip1Text.setTypeface(fontLoader.typeface);
        scratchChip2Text.setTypeface(fontLoader.typeface);
        andarChip1Text.setTypeface(fontLoader.typeface);
        andarChip2Text.setTypeface(fontLoader.typeface);

        // width and height are reused for the coin button: 240 by 75 units, e.g. 360 by 112 at
        // screenHeight 1920.
        width = (gameConfig.screenHeight * 240) / 1280;
        height = (width * 75) / 240;
        FrameLayout.LayoutParams userChipsButtonParams = (FrameLayout.LayoutParams) userChipsButton.getLayoutParams();
        userChipsButtonParams.height = height;
        userChipsButtonParams.width = width;
        userChipsButtonParams.topMargin = scale(7);
        userChipsButtonParams.leftMargin = scale(7);

        width = scale(700);
        params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = scale(8);
        titleUnderline.setLayoutParams(params);

        // Play buttons are 143 units wide and 31/60 of that tall: at 1280, 143 * 31 / 60 = 73,
        // with a top margin of 143 * 20 / 60 = 47.
        width = scale(143);
        height = (width * 31) / 60;

        params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        params.topMargin = (width * 20) / 60;
        playHiLoButton.setLayoutParams(params);
        playScratchButton.setLayoutParams(params);
        playAndarBaharButton.setLayoutParams(params);

        // Divider height derives from the play-button width: at 1280, 143 * 110 / 30 = 524.
        height = (width * 110) / 30;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        params.gravity = Gravity.CENTER;
        params.leftMargin = scale(40);
        params.rightMargin = scale(40);

        line1.setLayoutParams(params);
        line2.setLayoutParams(params);

        width = scale(700);
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER | Gravity.BOTTOM);
        // width * 55 / 700 equals scale(55) up to rounding, 55 at screenHeight 1280.
        backParams.bottomMargin = (width * 55) / 700;
        bottomLine.setLayoutParams(backParams);

        // The close button is 84 by 83 units at the top right; like the dialogs' close icons, its
        // top margin scales with screenWidth over 720.
        int closeButtonSize = (gameConfig.screenHeight * 84) / 1280;
        int closeButtonHeight = (closeButtonSize * 83) / 84;
        backParams = new FrameLayout.LayoutParams(closeButtonSize, closeButtonHeight, Gravity.RIGHT | Gravity.TOP);
        backParams.rightMargin = (gameConfig.screenHeight * 18) / 1280;
        backParams.topMargin = (gameConfig.screenWidth * 14) / 720;
        closeMiniButton.setLayoutParams(backParams);

        // Starts fully opaque; message code 0 dims it to 0.70 for one second.
        playAndarBaharButton.setAlpha(1f);
    }

    /**
     * Applies pixel text sizes and the FontHolder typeface to titles and buttons, so fontLoader
     * and the view fields must already be set, as onCreate ensures.
     */
    private void applyTextStyles() {

        miniGameTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(40f)));
        andarBaharTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(30f)));
        scratchTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(30f)));
        hiLoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(30f)));

        playAndarBaharButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(20f)));
        playScratchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(20f)));
        playHiLoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(20f)));

        userChipsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gameConfig.scaleHeight(28f)));

        miniGameTitle.setTypeface(fontLoader.typeface);
        andarBaharTitle.setTypeface(fontLoader.typeface);
        scratchTitle.setTypeface(fontLoader.typeface);
        hiLoTitle.setTypeface(fontLoader.typeface);
        userChipsButton.setTypeface(fontLoader.typeface);
        playAndarBaharButton.setTypeface(fontLoader.typeface);
        playScratchButton.setTypeface(fontLoader.typeface);
        playHiLoButton.setTypeface(fontLoader.typeface);
    }

    /**
     * Handler(Callback) binds to the calling thread's looper; called from onCreate that is the
     * main thread, so every case runs on the UI thread and may touch views.
     */
    private void createMessageHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // For the JSON cases message.obj is parsed through toString; the loader is hidden
                // first, and a reply whose "err" is true changes nothing else.
                switch (message.what) {
                    // Only the price labels change here. Rows hidden in onCreate, when no "DATA"
                    // extra came, stay hidden.
                    case 2041: {
                        loadingIndicator.hide();
                        JSONObject data;
                        try {
                            data = new JSONObject(message.obj.toString());
                            if (!data.getBoolean("err")) {
                                data = data.getJSONObject("data");
                                updateChipPrices(data.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    // Reads data.price and a top-level "title" before opening the Scratch bet
                    // dialog; a missing key throws JSONException and no dialog opens.
                    case 2021:
                        loadingIndicator.hide();
                        Logger.log("wwww :: SCRATCH MINI Handler ");
                        JSONObject data;
                        try {
                            data = new JSONObject(message.obj.toString());
                            if (!data.getBoolean("err")) {
                                long chips = data.getJSONObject("data").getLong("price");
                                String title = data.getString("title");
                                showScratchBetDialog(title, chips);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    // Only hides the loader.
                    case 2022:
                        loadingIndicator.hide();
                        break;
                    // This case needs "price" and an integer "discard" inside "data". The price is
                    // also stored in gameConfig.andarBaharWinChips before the dialog opens.
                    case 2024:
                        loadingIndicator.hide();
                        Logger.log("WWWW : ANDAR_BAHAR_INFORMATION IN MINI GAME ");
                        try {
                            data = new JSONObject(message.obj.toString());
                            if (!data.getBoolean("err")) {
                                long chips = data.getJSONObject("data").getLong("price");
                                int d = data.getJSONObject("data").getInt("discard");

                                gameConfig.andarBaharWinChips = chips;
                                showAndarBaharDialog(chips, d);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    // Opens High_Low without extras; data.price and "title" are still read, so a
                    // reply missing either throws before the start.
                    case 2018:
                        loadingIndicator.hide();
                        Logger.log("WWWW : HI_LO_INFORMATION IN MINI GAME ");
                        try {
                            data = new JSONObject(message.obj.toString());
                            if (!data.getBoolean("err")) {
                                long chips = data.getJSONObject("data").getLong("price");
                                String title = data.getString("title");
                                Intent intent = new Intent(getApplicationContext(), High_Low.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Logger.log("WWWW : HI_LO_INFORMATION  " + message.obj.toString());
                        break;
                    // Opens High_Low with the price and card from data as the "PRICE" and "CARD"
                    // extras.
                    case 2019:
                        loadingIndicator.hide();
                        Logger.log("WWWW : HI_LO_REQUEST IN MINI GAME ");
                        try {
                            data = new JSONObject(message.obj.toString());
                            if (!data.getBoolean("err")) {
                                long chips = data.getJSONObject("data").getLong("price");
                                String card = data.getJSONObject("data").getString("card");
                                Intent intent = new Intent(getApplication(), High_Low.class);
                                intent.putExtra("PRICE", chips);
                                intent.putExtra("CARD", card);
                                startActivity(intent);
                                overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    // Shows the loader and calls ServerEvents.requestMiniGameInit; the loader
                    // stays up until a later case hides it.
                    case 2028:
                        loadingIndicator.show();
                        ServerEvents.requestMiniGameInit();
                        break;

                    case 1060:
                        try {
                            loadingIndicator.hide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Closes the screen: hides the loader, finishes with the left-to-right exit
                    // animation and clears the static handler.
                    case 2009:
                        try {
                            loadingIndicator.hide();
                            finish();
                            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                            releaseHandler();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    // On errcode 1111 it posts code 2009 with arg1 8 to DashBoard.uiHandler and
                    // finishes this screen as case 2009 does; any other code only hides the
                    // loader. With no break, execution continues into case 2067, which only
                    // breaks.
                    case 1006: {
                        loadingIndicator.hide();
                        int errCode = 0;
                        JSONObject msg;
                        try {
                            msg = new JSONObject(message.obj.toString());
                            errCode = msg.getInt("errcode");
                            if (errCode == 1111) {
                                Message m = new Message();
                                m.what = 2009;
                                m.arg1 = 8;
                                DashBoard.uiHandler.sendMessage(m);
                                finish();
                                overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                                releaseHandler();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    case 2067:
                        break;
                    // Disables the Andar Bahar button for 1000 ms: the flag blocks onClick and
                    // alpha 0.70 shows it. The new Handler is on this same thread, so the
                    // re-enable also runs on the UI thread; a second code 0 within the second
                    // posts another Runnable, and the first to fire re-enables the button.
                    case 0:
                        canAndarBaharBegin = false;
                        playAndarBaharButton.setAlpha(0.70f);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                canAndarBaharBegin = true;
                                playAndarBaharButton.setAlpha(1.0f);
                            }
                        }, 1000);
                        break;
                    default:
                        Logger.log("WWWW : SOMETHING IN MINI GAME ");
                        break;
                }
                // Returning false lets Handler.handleMessage run after the callback; the base
                // version does nothing.
                return false;
            }
        });
    }

    /**
     * Called after each finish in this class, so nothing more reaches this screen through
     * MiniGame.handler once it is closing.
     */
    private void releaseHandler() {
        handler = null;
    }

    /**
     * Empty override: the back key does nothing, so the close button or a server message is the
     * only way to leave.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        // Ignore clicks that come less than a second after the previous one.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // The time guard runs before this check and mLastClickTime is only updated after it, so
        // clicks before the first onResume do not start a new one-second window.
        if (!started)
            return;

        mLastClickTime = SystemClock.elapsedRealtime();
        Intent intent;
        // Also held back while canAndarBaharBegin is false; such a rejected click has already
        // updated mLastClickTime.
        if (view == playAndarBaharButton) {
            if (!canAndarBaharBegin)
                return;
            gameSounds.playClick();
            intent = new Intent(getApplicationContext(), Andar_Bahar.class);
        } else if (view == playHiLoButton) {
            gameSounds.playClick();
            intent = new Intent(getApplicationContext(), High_Low.class);
        } else if (view == playScratchButton) {
            gameSounds.playClick();
            intent = new Intent(getApplicationContext(), ScratchGame.class);
        } else if (view == closeMiniButton) {
            // Closing finishes with the exit animation, clears the static handler and returns, so
            // the shared start below is skipped.
            try {
                if (isFinishing()) {
                    return;
                }
                if (gameSounds != null)
                    gameSounds.playClick();
                finish();
                overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                releaseHandler();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else if (view == userChipsButton) {
            // Sets waitingForAd before opening CoinStore; when this screen resumes, onResume
            // clears the flag and calls GameSocketManager.openGameScreen.
            gameSounds.playClick();
            gameConfig.waitingForAd = true;
            startActivity(new Intent(getApplicationContext(), CoinStore.class));
            overridePendingTransition(R.anim.to_righttoleft, R.anim.none);
            return;
        } else
            return;

        // Reached only by the three game buttons, which all open with the right-to-left animation.
        startActivity(intent);
        overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
    }


    /**
     * loadViews fills the fields that layoutViews and applyTextStyles use, and fontLoader must
     * exist before them. The "DATA" extra must have the JSON shape updateChipPrices reads; without
     * it the three price rows are hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mini_game);
        // fontLoader, loadingIndicator and gameSounds are created before the view setup and the
        // handler, which use them.
        fontLoader = new FontHolder(getAssets());
        loadingIndicator = new LoaderDialog(this);
        gameSounds = SoundManager.getInstance(getApplicationContext());
        loadViews();
        layoutViews();
        applyTextStyles();
        createMessageHandler();
        if (getIntent().hasExtra("DATA")) {
            // getExtras is read only after hasExtra confirms the key, so the string goes straight
            // to updateChipPrices.
            updateChipPrices(getIntent().getExtras().getString("DATA"));
        } else {
            hiLoChipLinear.setVisibility(View.GONE);
            scratchChipLinear.setVisibility(View.GONE);
            andarChipLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Only calls super; the static handler is cleared by releaseHandler, not here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only calls super; gameConfig.handler keeps pointing at this screen's handler while it is
     * paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (userChipsButton != null)
                userChipsButton.setText(PreferenceManager.formatCoins(PreferenceManager.getCoins()));
            // Each resume clears ScratchGame's static handler before gameConfig.handler is pointed
            // at this screen, so after a return from ScratchGame only this screen's handler is set
            // in those two fields.
            if (ScratchGame.messageHandler != null) {
                ScratchGame.messageHandler = null;
            }
            // resumeConnection is given this activity before the handler is published and started
            // is set.
            GameSocketManager.resumeConnection(this);
            // Socket replies reach this screen through gameConfig.handler. releaseHandler clears
            // only the static field, not this copy.
            gameConfig.handler = handler;
            started = true;
            // waitingForAd is set by the coin button; clearing it before openGameScreen makes the
            // call happen once per CoinStore visit.
            if (gameConfig.waitingForAd) {
                gameConfig.waitingForAd = false;
                GameSocketManager.openGameScreen(this, true, false);
            }
        } catch (Exception e) {
            // An exception ends the remaining steps of onResume; it is printed and not rethrown.
            e.printStackTrace();
        }
    }
}
