package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.network.GameSocketManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

public class PlayingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static Handler messageHandler;
    int dealerIndex;
    int dealerSeat;
    ImageView arrowLeft;
    ImageView arrowRight;
    FrameLayout centerFrame;
    CircularImageView topAvatar;
    CircularImageView leftAvatar;
    CircularImageView rightAvatar;
    FrameLayout tableLayout;
    TextView topGiftLabel;
    TextView leftGiftLabel;
    TextView rightGiftLabel;
    ImageView topGiftImage;
    ImageView leftGiftImage;
    ImageView rightGiftImage;
    TextView topNameText;
    TextView leftNameText;
    TextView rightNameText;
    ImageView bidSymbol;
    ImageView helpIcon;
    FrameLayout boardLayout;
    LinearLayout bottomBar;
    TextView messageText;
    DisplayImageOptions displayOptions;
    Animation avatarAnimation;
    Animation magicBoxAnimation;
    FontHolder fontHolder;
    SoundManager clickSound;
    ImageView magicBoxIcon;
    TextView magicBoxText;
    int boardTop;
    int screenHeight;
    Animation clickAnimation;
    boolean bottomDealt;
    boolean leftDealt;
    boolean rightDealt;
    boolean topDealt;
    int cardIndex;
    int centerX2;
    int centerY;
    int cardsPlayed2;
    int eastX;
    int northY;
    int cardsPlayed;
    ImageView[] cardViews = new ImageView[13];
    ArrayList<String> handCards = new ArrayList<>();
    int seat1 = 1;
    int seat2 = 2;
    int seat3 = 3;
    int seat4 = 4;
    String trumpSuit = "N";
    HashMap<String, String> userInfo = new HashMap<>();
    AppConfig gameState = AppConfig.getInstance();
    ImageView[] faceCards = new ImageView[13];
    ImageView[] backCards = new ImageView[13];
    ImageView[] hiddenCards = new ImageView[13];
    private boolean magicBoxActive = false;
    TextView[] round_radio1 = new TextView[4];
    TextView[] round_radio2 = new TextView[4];

    // Marks the first `range` radio markers of the given group as selected.
    private void highlightRadios(int range, int group) {
        // Any group other than 1 uses round_radio2. All four markers are reset first, so a smaller
        // range clears those set before. A range above 4 runs past the array, and 0 or less leaves
        // all cleared.
        if (group == 1) {
            for (int i = 0; round_radio1.length > i; i++) {
                round_radio1[i].setBackgroundResource(R.drawable.bg_radio_btn);
            }

            for (int i = 0; range > i; i++) {
                round_radio1[i].setBackgroundResource(R.drawable.btn_radio);
            }
        } else {
            for (int i = 0; round_radio2.length > i; i++) {
                round_radio2[i].setBackgroundResource(R.drawable.bg_radio_btn);
            }

            for (int i = 0; range > i; i++) {
                round_radio2[i].setBackgroundResource(R.drawable.btn_radio);
            }
        }
    }

    private void sendHandlerMessage(int what, String obj) {
        String tutorial_data = readTutorialJson(obj);
        Message aMessage = new Message();
        aMessage.what = what;
        aMessage.obj = tutorial_data;
        // The handler is static and may be unset. In that case the message is dropped.
        if (messageHandler != null) {
            messageHandler.sendMessage(aMessage);
        }
    }

    private void showAlertDialog(int type, String body, String title) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        // Feature 1 is Window.FEATURE_NO_TITLE. Android requires it to be requested before
        // setContentView.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        FrameLayout mainFrame = (FrameLayout) dialog.findViewById(R.id.main_frame);
        LinearLayout mainLinear = (LinearLayout) dialog.findViewById(R.id.main_linear);
        TextView tv_title = (TextView) dialog.findViewById(R.id.title);
        ImageView line = (ImageView) dialog.findViewById(R.id.line);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.message);
        final Button usrbutton = (Button) dialog.findViewById(R.id.button1);
        final Button partnerbutton = (Button) dialog.findViewById(R.id.button2);
        // Unit 0 is pixels, so sizes follow the screen scale.
        tv_title.setTextSize(0, this.gameState.scaleHeight(40.0f));
        tv_msg.setTextSize(0, this.gameState.scaleHeight(30.0f));
        usrbutton.setTextSize(0, this.gameState.scaleHeight(30.0f));
        partnerbutton.setTextSize(0, this.gameState.scaleHeight(30.0f));
        tv_title.setTypeface(this.fontHolder.typeface);
        tv_msg.setTypeface(this.fontHolder.typeface);
        usrbutton.setTypeface(this.fontHolder.typeface);
        partnerbutton.setTypeface(this.fontHolder.typeface);
        tv_title.setText(new StringBuilder(String.valueOf(title)).toString());
        tv_msg.setText(new StringBuilder(String.valueOf(body)).toString());
        usrbutton.setText("Ok");
        partnerbutton.setText("Buy Chips");
        FrameLayout.LayoutParams frameparams = new FrameLayout.LayoutParams((this.gameState.screenHeight * 1280) / 1280, (this.gameState.screenWidth * 720) / 720, 17);
        mainFrame.setLayoutParams(frameparams);
        FrameLayout.LayoutParams mainLinearparams = new FrameLayout.LayoutParams((this.gameState.screenHeight * 650) / 1280, -2, 17);
        mainLinear.setLayoutParams(mainLinearparams);
        int lineWidth = (this.gameState.screenHeight * 160) / 1280;
        // The line keeps a 160:6 ratio. With screenHeight 1280 it is 160 x 6 px.
        int lineHeight = (lineWidth * 6) / 160;
        LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
        lineparams.bottomMargin = 15;
        lineparams.topMargin = 15;
        line.setLayoutParams(lineparams);
        LinearLayout.LayoutParams msgparams = new LinearLayout.LayoutParams(-2, -2);
        msgparams.topMargin = (this.gameState.screenWidth * 15) / 720;
        msgparams.bottomMargin = (this.gameState.screenWidth * 15) / 720;
        tv_msg.setLayoutParams(msgparams);
        int btnwidth = (this.gameState.screenHeight * 177) / 1280;
        // Buttons keep a 177:77 ratio. With screenHeight 1280 each is 177 x 77 px with a 15 px top
        // margin.
        int btnheight = (btnwidth * 77) / 177;
        LinearLayout.LayoutParams buttonparams = new LinearLayout.LayoutParams(btnwidth, btnheight);
        buttonparams.topMargin = btnheight / 5;
        usrbutton.setLayoutParams(buttonparams);
        // A new params object is needed. Changing the shared one would also give the Ok button the
        // left margin.
        buttonparams = new LinearLayout.LayoutParams(btnwidth, btnheight);
        buttonparams.topMargin = btnheight / 5;
        buttonparams.leftMargin = btnwidth / 10;
        partnerbutton.setLayoutParams(buttonparams);
        // The "Buy Chips" button is only offered for alert type 1111
        if (type == 1111) {
            partnerbutton.setVisibility(0);
        } else {
            partnerbutton.setVisibility(8);
        }
        usrbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clicks arriving while the activity is finishing are ignored. A click-sound
                // failure is caught so the dialog is still dismissed.
                if (!PlayingActivity.this.isFinishing()) {
                    try {
                        PlayingActivity.this.clickSound.playClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    usrbutton.startAnimation(PlayingActivity.this.clickAnimation);
                    GameSocketManager.dismissDialogSafely(dialog);
                }
            }
        });
        partnerbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!PlayingActivity.this.isFinishing()) {
                    try {
                        PlayingActivity.this.clickSound.playClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GameSocketManager.dismissDialogSafely(dialog);
                    partnerbutton.startAnimation(PlayingActivity.this.clickAnimation);
                    PlayingActivity.this.startActivity(new Intent(PlayingActivity.this, BuyChips.class));
                    // overridePendingTransition must follow startActivity directly to apply to
                    // that transition.
                    PlayingActivity.this.overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                }
            }
        });
        GameSocketManager.showDialogSafely(dialog);
    }

    private void showPlayedCards(int playerSeat, ArrayList<String> cards) {
        ArrayList<String> sortedCards = sortCards(cards);
        // seat4 uses faceCards, seat3 backCards and seat2 hiddenCards; seat1 shows nothing. All 13
        // views are hidden first, then one is shown per sorted card. More than 13 cards would
        // index past the arrays.
        if (playerSeat == this.seat4) {
            for (int i = 0; i < this.faceCards.length; i++) {
                this.faceCards[i].setVisibility(8);
            }
            for (int j = 0; j < sortedCards.size(); j++) {
                for (int k = 0; k < this.cardCodes.length; k++) {
                    // Matching uses contains. If a card string holds several codes, the last
                    // matching code decides the image.
                    if (sortedCards.get(j).contains(this.cardCodes[k])) {
                        this.faceCards[j].setVisibility(0);
                        // Cards containing the trump suit take cardDrawables, and all others take
                        // plainCardDrawables. With the default "N" only cards containing N count
                        // as trump.
                        if (sortedCards.get(j).contains(this.trumpSuit)) {
                            this.faceCards[j].setImageResource(this.cardDrawables[k]);
                        } else {
                            this.faceCards[j].setImageResource(this.plainCardDrawables[k]);
                        }
                    }
                }
            }
        } else if (playerSeat == this.seat3) {
            for (int i = 0; i < this.backCards.length; i++) {
                this.backCards[i].setVisibility(8);
            }
            for (int j = 0; j < sortedCards.size(); j++) {
                for (int k = 0; k < this.cardCodes.length; k++) {
                    if (sortedCards.get(j).contains(this.cardCodes[k])) {
                        this.backCards[j].setVisibility(0);
                        if (sortedCards.get(j).contains(this.trumpSuit)) {
                            this.backCards[j].setImageResource(this.cardDrawables[k]);
                        } else {
                            this.backCards[j].setImageResource(this.plainCardDrawables[k]);
                        }
                    }
                }
            }
        } else if (playerSeat == this.seat2) {
            for (int i = 0; i < this.hiddenCards.length; i++) {
                this.hiddenCards[i].setVisibility(8);
            }
            for (int j = 0; j < sortedCards.size(); j++) {
                for (int k = 0; k < this.cardCodes.length; k++) {
                    if (sortedCards.get(j).contains(this.cardCodes[k])) {
                        this.hiddenCards[j].setVisibility(0);
                        if (sortedCards.get(j).contains(this.trumpSuit)) {
                            this.hiddenCards[j].setImageResource(this.cardDrawables[k]);
                        } else {
                            this.hiddenCards[j].setImageResource(this.plainCardDrawables[k]);
                        }
                    }
                }
            }
        }
    }

    // Shows name, avatar and gift of the player sitting at the given seat
    private void showUserInfo(int seatIndex, JSONObject userData, String playerKey) {
        try {
            // seat4 is left, seat2 right and seat3 top; seat1 is ignored. A missing key throws and
            // is caught, leaving fields set before it in place and skipping the rest.
            if (seatIndex == this.seat4) {
                this.leftNameText.setText(new StringBuilder(PreferenceManager.shortenName(userData.getJSONObject(playerKey).getString("name"))).toString());
                this.userInfo.put("left_user_name", userData.getJSONObject(playerKey).getString("name"));
                this.userInfo.put("left_user_id", userData.getJSONObject(playerKey).getString("id"));
                String picture = userData.getJSONObject(playerKey).getString("pp");
                loadAvatar(this.leftAvatar, PreferenceManager.toAbsoluteUrl(picture));
                this.leftGiftImage.setVisibility(View.VISIBLE);
                leftGiftLabel.setVisibility(View.VISIBLE);
                // The gift views are made visible even when no gift image is loaded.
                if (!userData.getJSONObject(playerKey).getString("gift").equals("")) {
                    ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(userData.getJSONObject(playerKey).getString("gift")), leftGiftImage);
                }
            } else if (seatIndex == this.seat2) {
                this.rightNameText.setText(new StringBuilder(PreferenceManager.shortenName(userData.getJSONObject(playerKey).getString("name"))).toString());
                this.userInfo.put("right_user_name", userData.getJSONObject(playerKey).getString("name"));
                this.userInfo.put("right_user_id", userData.getJSONObject(playerKey).getString("id"));
                String picture = userData.getJSONObject(playerKey).getString("pp");
                loadAvatar(this.rightAvatar, PreferenceManager.toAbsoluteUrl(picture));
                this.rightGiftImage.setVisibility(View.VISIBLE);
                rightGiftLabel.setVisibility(View.VISIBLE);
                if (!userData.getJSONObject(playerKey).getString("gift").equals("")) {
                    ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(userData.getJSONObject(playerKey).getString("gift")), rightGiftImage);
                }
            } else if (seatIndex == this.seat3) {
                this.topNameText.setText(new StringBuilder(PreferenceManager.shortenName(userData.getJSONObject(playerKey).getString("name"))).toString());
                this.userInfo.put("top_user_name", userData.getJSONObject(playerKey).getString("name"));
                this.userInfo.put("top_user_id", userData.getJSONObject(playerKey).getString("id"));
                String picture = userData.getJSONObject(playerKey).getString("pp");
                loadAvatar(this.topAvatar, PreferenceManager.toAbsoluteUrl(picture));
                this.topGiftImage.setVisibility(View.VISIBLE);
                topGiftLabel.setVisibility(View.VISIBLE);
                if (!userData.getJSONObject(playerKey).getString("gift").equals("")) {
                    ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(userData.getJSONObject(playerKey).getString("gift")), topGiftImage);
                }
            }
        } catch (Exception ad) {
            ad.printStackTrace();
        }
    }

    /**
     * The card face is set as the background, while showPlayedCards sets the image source.
     */
    private void setCardImage(ImageView card, int face, String coordinate) {
        card.setVisibility(View.VISIBLE);
        int drawableId = coordinate.contains(trumpSuit)
                ? cardDrawables[face]
                : plainCardDrawables[face];
        card.setBackgroundResource(drawableId);
    }

    /**
     * Slides player2Card onto player1Card's position over 500 ms. The delay below equals the
     * duration, so when the slide ends the target shows the image and the moving card hides.
     * INVISIBLE keeps the moving card's layout space.
     */
    private void animateCardMove(final ImageView player2Card, final ImageView player1Card, final String firstChar, final ImageView tagImage) {
        player2Card.setVisibility(View.VISIBLE);
        String imageUrl = PreferenceManager.toAbsoluteUrl(firstChar);
        ImageLoader.getInstance().displayImage(imageUrl, player2Card);

        float toX = getAbsoluteLeft(player1Card) - getAbsoluteLeft(player2Card);
        float toY = getAbsoluteTop(player1Card) - getAbsoluteTop(player2Card);

        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, toX, 0.0f, toY);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(false);

        player2Card.startAnimation(translateAnimation);

        // Handler() binds to the calling thread's looper, so this must be called from the UI
        // thread.
        new Handler().postDelayed(new Runnable() {
                    public void run() {
                        player1Card.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(firstChar), player1Card);
                        player2Card.setVisibility(View.INVISIBLE);
                    }
                }
                , 500);
    }

    private void loadAvatar(CircularImageView target, String pictureUrl) {
        ImageLoader.getInstance().displayImage(pictureUrl, target, displayOptions);
        // The animation runs as soon as loading is requested, not when the image arrives.
        target.startAnimation(avatarAnimation);
    }

    private void updateTimer(String timer) {
        // The text shown comes only from gameState.rank, read as seconds. For example, rank 125
        // gives "02:05". Clearing flagged undoes the flag set by showCollectChips.
        int min = gameState.rank / 60;
        int cnt = gameState.rank % 60;
        timer = String.format("%02d:%02d", new Object[]{Integer.valueOf(min), Integer.valueOf(cnt)});
        magicBoxText.setText("" + timer);
        gameState.flagged = false;
    }

    private void showBottomCards(boolean is_show, boolean is_back) {
        if (is_show) {
            if (is_back) {
                for (int i = 0; i < cardViews.length; i++) {
                    cardViews[i].setImageResource(R.drawable.back_card);
                }
            } else {
                // The sorted list replaces handCards, so later reads see the sorted order.
                handCards = sortCards(handCards);
                for (int i = 0; i < handCards.size(); i++) {
                    Logger.log("TTTTTTTTTT::ShowBottomCard::  " + i + " :: " + handCards.get(i));
                }

                try {
                    for (int i = 0; i < handCards.size(); i++) {
                        for (int j = 0; j < cardCodes.length; j++) {
                            // Only the first 13 cards can be drawn. All 13 views are still made
                            // visible, so views past the hand size keep whatever image they had.
                            if (i < 13) {
                                if (handCards.get(i).contains(cardCodes[j])) {
                                    cardViews[i].setImageResource(plainCardDrawables[j]);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            for (int i = 0; i < cardViews.length; i++) {
                cardViews[i].setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < cardViews.length; i++) {
                cardViews[i].setVisibility(View.GONE);
            }
        }
    }

    private int scaleByScreenHeight(int value) {
        // Multiplying before dividing keeps precision. For example, screenHeight 1080 and value
        // 100 give 150, with the result truncated.
        return (screenHeight * value) / 720;
    }

    private int getAbsoluteTop(View view) {
        // Adds each ancestor's top until the parent is the root view, so the result is relative to
        // the root. For example, a view at top 10 inside a parent at top 40 whose parent is the
        // root gives 50.
        return view.getParent() != view.getRootView()
                ? view.getTop() + getAbsoluteTop((View) view.getParent())
                : view.getTop();
    }

    private void showCollectChips() {
        magicBoxActive = false;
        magicBoxIcon.startAnimation(magicBoxAnimation);
        magicBoxIcon.setBackgroundResource(R.drawable.magic_dash6);
        Logger.log("MAGIC BOX ICON 7777777777");
        // Stays true until updateTimer writes the countdown again.
        gameState.flagged = true;
        magicBoxText.setText("Collect Chips");
        clickSound.playMagicFull();
    }

    // Moves the dealing card around the table, seat by seat, starting at the given seat
    private void dealCards(int seatIndex, int cardCount) {
        setArrowsVisible(false);

        // Animation towards bottom
        float yOffset = (boardTop - centerY);
        // All four animations move the same arrowLeft view out from the centre. With fill-after
        // off it jumps back before the next pass. Only the offsets differ between seats.
        TranslateAnimation bottomAnim = new TranslateAnimation(0, 0, 0, yOffset);
        bottomAnim.setDuration(110);
        bottomAnim.setFillAfter(false);
        // RESTART with a repeat count of cardCount plays each seat's pass cardCount + 1 times, 110
        // ms each. For cardCount 2 that is 330 ms per seat, about 1.3 s round the table, before
        // the 700 ms wait.
        bottomAnim.setRepeatCount(cardCount);
        bottomAnim.setRepeatMode(TranslateAnimation.RESTART);

        // Animation towards top
        yOffset = (northY - centerY);
        TranslateAnimation topAnim = new TranslateAnimation(0, 0, 0, yOffset);
        topAnim.setDuration(110);
        topAnim.setFillAfter(false);
        topAnim.setRepeatCount(cardCount);
        topAnim.setRepeatMode(TranslateAnimation.RESTART);

        // Animation towards left
        float xOffset = (cardsPlayed2 - centerX2);
        // The vertical target for the side seats is that seat's gift label, measured through the
        // view tree at the moment dealing starts.
        yOffset = getAbsoluteTop(leftGiftLabel) - centerY;
        TranslateAnimation leftAnim = new TranslateAnimation(0, xOffset, 0, yOffset);
        leftAnim.setDuration(110);
        leftAnim.setFillAfter(false);
        leftAnim.setRepeatCount(cardCount);
        leftAnim.setRepeatMode(TranslateAnimation.RESTART);

        // Animation towards right
        xOffset = (eastX - centerX2);
        yOffset = getAbsoluteTop(rightGiftLabel) - centerY;
        TranslateAnimation rightAnim = new TranslateAnimation(0, xOffset, 0, yOffset);
        rightAnim.setDuration(110);
        rightAnim.setFillAfter(false);
        rightAnim.setRepeatCount(cardCount);
        rightAnim.setRepeatMode(TranslateAnimation.RESTART);

        arrowLeft.bringToFront();
        boardLayout.invalidate();
        refreshBoardLayers();

        if (arrowLeft.getAnimation() != null) {
            arrowLeft.clearAnimation();
        }

        boardLayout.setVisibility(View.VISIBLE);
        arrowLeft.setAnimation(null);
        arrowLeft.setVisibility(View.VISIBLE);
        arrowRight.setVisibility(View.VISIBLE);
        messageText.setText("Dealing cards");
        messageText.setVisibility(View.VISIBLE);
        bottomBar.bringToFront();
        tableLayout.invalidate();

        // All four flags must be cleared before the first animation starts. A flag left over from
        // an earlier deal would end the ring early. The starting seat's flag is set again below,
        // before its animation, so the seat just before it in the ring stops there.
        bottomDealt = false;
        leftDealt = false;
        rightDealt = false;
        topDealt = false;

        System.out.println("Dealing : startIndex" + seatIndex + "");
        Logger.log("TTTTTTTTTTTTTT:: " + seatIndex + "");

        // seat1 is bottom, seat4 left, seat3 top and seat2 right. A seatIndex matching none of
        // them starts no animation, so no listener runs and redrawCards is never called.
        if (seatIndex == seat1) {
            // The dealt-card sound plays under the same check used in every listener. clickSound
            // may be null here.
            if (isAnimationAllowed() && !isSoundAllowed() && clickSound != null) {
                clickSound.playDealtCard();
            }

            bottomDealt = true;
            System.out.println("Dealing : start MyseatIndex");
            arrowLeft.startAnimation(bottomAnim);

        } else if (seatIndex == seat4) {
            if (isAnimationAllowed() && !isSoundAllowed() && clickSound != null) {
                clickSound.playDealtCard();
            }

            leftDealt = true;
            System.out.println("Dealing : start LeftseatIndex");
            arrowLeft.startAnimation(leftAnim);

        } else if (seatIndex == seat3) {
            if (isAnimationAllowed() && !isSoundAllowed() && clickSound != null) {
                clickSound.playDealtCard();
            }

            topDealt = true;
            System.out.println("Dealing : start TopseatIndex");
            arrowLeft.startAnimation(topAnim);

        } else if (seatIndex == seat2) {
            if (isAnimationAllowed() && !isSoundAllowed() && clickSound != null) {
                clickSound.playDealtCard();
            }

            rightDealt = true;
            System.out.println("Dealing : start RightseatIndex");
            arrowLeft.startAnimation(rightAnim);
        }

        // Bottom Animation
        bottomAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                bottomDealt = true;
                bottomBar.bringToFront();
            }

            public void onAnimationRepeat(Animation animation) {
                bottomBar.bringToFront();
                if (isAnimationAllowed() && !isSoundAllowed()) {
                    if (clickSound != null) {
                        clickSound.playDealtCard();
                    }
                }
                // Only the bottom seat redraws the hand on every pass, so the player's own cards
                // appear while they are being dealt.
                redrawHand();
            }

            public void onAnimationEnd(Animation animation) {
                bottomBar.bringToFront();
                if (arrowLeft.getAnimation() != null) {
                    arrowLeft.clearAnimation();
                }
                if (!rightDealt) {
                    arrowLeft.startAnimation(rightAnim);
                    if (isAnimationAllowed()) {
                        if (!isSoundAllowed()) {
                            if (clickSound != null) {
                                clickSound.playDealtCard();
                            }
                        }
                    }
                } else {
                    animateCardPlay();
                    // The 700 ms delay gives animateCardPlay time to run before redrawCards.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            redrawCards(cardCount);
                        }
                    }, 700);
                }
            }
        });

        // Left Animation
        leftAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                bottomBar.bringToFront();
                leftDealt = true;
            }

            public void onAnimationRepeat(Animation animation) {
                if (isAnimationAllowed() && !isSoundAllowed()) {
                    if (clickSound != null) {
                        clickSound.playDealtCard();
                    }
                }
            }

            public void onAnimationEnd(Animation animation) {
                if (arrowLeft.getAnimation() != null) {
                    arrowLeft.clearAnimation();
                }
                if (!bottomDealt) {
                    arrowLeft.startAnimation(bottomAnim);
                    if (isAnimationAllowed()) {
                        if (!isSoundAllowed()) {
                            if (clickSound != null) {
                                clickSound.playDealtCard();
                            }
                        }
                    }
                } else {
                    animateCardPlay();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            redrawCards(cardCount);
                        }
                    }, 700);
                }
            }
        });

        // Top Animation
        topAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                bottomBar.bringToFront();
                topDealt = true;
            }

            public void onAnimationRepeat(Animation animation) {
                if (isAnimationAllowed() && !isSoundAllowed()) {
                    if (clickSound != null) {
                        clickSound.playDealtCard();
                    }
                }
            }

            public void onAnimationEnd(Animation animation) {
                if (arrowLeft.getAnimation() != null) {
                    arrowLeft.clearAnimation();
                }
                if (!leftDealt) {
                    arrowLeft.startAnimation(leftAnim);
                    if (isAnimationAllowed()) {
                        if (!isSoundAllowed()) {
                            if (clickSound != null) {
                                clickSound.playDealtCard();
                            }
                        }
                    }
                } else {
                    animateCardPlay();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            redrawCards(cardCount);
                        }
                    }, 700);
                }
            }
        });

        // Right Animation
        rightAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                bottomBar.bringToFront();
                rightDealt = true;
            }

            public void onAnimationRepeat(Animation animation) {
                if (isAnimationAllowed() && !isSoundAllowed()) {
                    if (clickSound != null) {
                        clickSound.playDealtCard();
                    }
                }
            }

            public void onAnimationEnd(Animation animation) {
                if (arrowLeft.getAnimation() != null) {
                    arrowLeft.clearAnimation();
                }
                if (!topDealt) {
                    arrowLeft.startAnimation(topAnim);
                    if (isAnimationAllowed()) {
                        if (!isSoundAllowed()) {
                            if (clickSound != null) {
                                clickSound.playDealtCard();
                            }
                        }
                    }
                } else {
                    animateCardPlay();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            redrawCards(cardCount);
                        }
                    }, 700);
                }
            }
        });
    }
}
