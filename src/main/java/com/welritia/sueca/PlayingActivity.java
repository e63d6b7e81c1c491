package com.welritia.sueca;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PlayingMessenger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    int leftX;
    int leftY;
    int rightX;
    int rightY;
    FrameLayout rootFrame;
    CircularImageView bottomAvatar;
    CircularImageView topAvatar;
    CircularImageView leftAvatar;
    CircularImageView rightAvatar;
    ImageView bottomGiftButton;
    FrameLayout playingFrame;
    TextView bottomUserStarCount;
    TextView topGiftLabel;
    TextView leftGiftLabel;
    TextView rightGiftLabel;
    TextView centerMessageText;
    ImageView cardSlotOne;
    ImageView cardSlotTwo;
    ImageView buddiesButton;
    ImageView dashButtonIcon;
    TextView bidLabelOne;
    TextView dashCountText;
    ImageView topGiftImage;
    ImageView rightGiftImage;
    ImageView leftGiftImage;
    TextView bottomNameText;
    TextView topNameText;
    TextView leftNameText;
    TextView rightNameText;
    TextView bidIndicatorOne;
    TextView bidIndicatorFour;
    TextView bidIndicatorThree;
    TextView bidIndicatorTwo;
    ImageView topRankIcon;
    ImageView leftRankIcon;
    FrameLayout cardFrame;
    Timer turnTimer;
    LoaderDialog soundPlayer;
    c_2 displayOptions;
    PlayingMessenger popupControllerDJ;
    Button quitButton;
    LinearLayout bidLayout;
    FontHolder fontHolder;
    SoundManager clickSound;
    LinearLayout actionPanel;
    Animation animDi;
    String infoKey;
    String joinRequestIndex;
    LinearLayout infoLayout;
    ImageView magicBoxIcon;
    Timer cardTimer;
    int dealerSeat;
    Animation clickAnimation;
    private Dialog confirmDialog;
    TextView dialogMessage;
    Button yesButton;
    Button noButton;
    int topX;
    int topY;
    int bottomX;
    int bottomY;
    int boardTop;
    /**
     * One view per card, for hands of at most 13 cards, which matches the 13 rows of cardAngles.
     */
    ImageView[] cardViews = new ImageView[13];
    /**
     * The seat fields start at 1 to 4 and are reset to the same values by setupDemoTable.
     */
    int seatOne = 1;
    int seatTwo = 2;
    int seatThree = 3;
    int seatFour = 4;
    String joinRequestTableId = "";
    boolean flagDD = false;
    int betAmount = 100;
    boolean hasBet = false;
    AppConfig gameState = AppConfig.getInstance();
    private boolean magicBoxFlag = false;
    /**
     * 52 images: four suit letters in the order c, f, k, l, each with ranks 1 to 13. A card's
     * index is suitPosition * 13 + (rank - 1).
     */
    int[] cardDrawables = {R.drawable.card_hukum_c_1, R.drawable.card_hukum_c_2, R.drawable.card_hukum_c_3, R.drawable.card_hukum_c_4, R.drawable.card_hukum_c_5, R.drawable.card_hukum_c_6, R.drawable.card_hukum_c_7, R.drawable.card_hukum_c_8, R.drawable.card_hukum_c_9, R.drawable.card_hukum_c_10, R.drawable.card_hukum_c_11, R.drawable.card_hukum_c_12, R.drawable.card_hukum_c_13, R.drawable.card_hukum_f_1, R.drawable.card_hukum_f_2, R.drawable.card_hukum_f_3, R.drawable.card_hukum_f_4, R.drawable.card_hukum_f_5, R.drawable.card_hukum_f_6, R.drawable.card_hukum_f_7, R.drawable.card_hukum_f_8, R.drawable.card_hukum_f_9, R.drawable.card_hukum_f_10, R.drawable.card_hukum_f_11, R.drawable.card_hukum_f_12, R.drawable.card_hukum_f_13, R.drawable.card_hukum_k_1, R.drawable.card_hukum_k_2, R.drawable.card_hukum_k_3, R.drawable.card_hukum_k_4, R.drawable.card_hukum_k_5, R.drawable.card_hukum_k_6, R.drawable.card_hukum_k_7, R.drawable.card_hukum_k_8, R.drawable.card_hukum_k_9, R.drawable.card_hukum_k_10, R.drawable.card_hukum_k_11, R.drawable.card_hukum_k_12, R.drawable.card_hukum_k_13, R.drawable.card_hukum_l_1, R.drawable.card_hukum_l_2, R.drawable.card_hukum_l_3, R.drawable.card_hukum_l_4, R.drawable.card_hukum_l_5, R.drawable.card_hukum_l_6, R.drawable.card_hukum_l_7, R.drawable.card_hukum_l_8, R.drawable.card_hukum_l_9, R.drawable.card_hukum_l_10, R.drawable.card_hukum_l_11, R.drawable.card_hukum_l_12, R.drawable.card_hukum_l_13};
    /**
     * Row i holds the angles for a hand of 13 - i cards. Row 0 has 13 entries and row 12 has one,
     * so the row index is 13 minus the number of cards shown.
     */
    int[][] cardAngles = new int[][]{{-13, -11, -9, -7, -5, -3, 0, 3, 5, 7, 9, 11, 13}, {-13, -11, -9, -7, -5, -3, 0, 3, 5, 7, 9, 11}, {-11, -9, -7, -5, -3, 0, 3, 5, 7, 9, 11}, {-11, -9, -7, -5, -3, 0, 3, 5, 7, 9}, {-9, -7, -5, -3, 0, 3, 5, 7, 9}, {-9, -7, -5, -3, 0, 3, 5, 7}, {-7, -5, -3, 0, 3, 5, 7}, {-7, -5, -3, 0, 3, 5}, {-5, -3, 0, 3, 5}, {-6, -4, 3, 4}, {-3, 0, 3}, {0, 0}, {0}};
    /**
     * Same row layout as cardAngles, one entry per card. The values are equal from both ends and
     * grow toward the outer cards.
     */
    int[][] cardOffsets = new int[][]{{195, 130, 85, 55, 30, 11, 0, 11, 30, 55, 85, 130, 195}, {195, 130, 85, 55, 30, 11, 0, 11, 30, 55, 85, 130}, {130, 85, 55, 30, 11, 0, 11, 30, 55, 85, 130}, {130, 85, 55, 30, 11, 0, 11, 30, 55, 85}, {85, 55, 30, 11, 0, 11, 30, 55, 85}, {85, 55, 30, 11, 0, 11, 30, 55}, {55, 30, 11, 0, 11, 30, 55}, {55, 30, 11, 0, 11, 30}, {30, 11, 0, 11, 30}, {30, 11, 0, 11}, {11, 0, 11}, {0, 0}, {0}};
    private String[] cardCodes = {"L-14-0", "L-13-0", "K-13-0", "K-14-0", "S-14-0", "L-13-0", "S-13-1", "S-11-0", "K-10-1", "K-9-0", "K-13-1", "S-11-1", "K-14-0"};

    private void showSwitchTableDialog() {
        // The dialog and its listeners are built only once. Later calls skip to the message text
        // below, which is set on every call so it follows the current hasBet.
        if (confirmDialog == null) {
            confirmDialog = new Dialog(this,
                    R.style.Theme_Transparent);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            confirmDialog.setContentView(R.layout.alert_dialog);
            // Not cancelable, so only the Yes or No button can close it.
            confirmDialog.setCancelable(false);
            confirmDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            FrameLayout frame = (FrameLayout) confirmDialog.findViewById(R.id.main_frame);
            FrameLayout frameInner = (FrameLayout) confirmDialog.findViewById(R.id.main_frame_dialog);
            LinearLayout linearInner = (LinearLayout) confirmDialog.findViewById(R.id.main_linear);
            TextView txtTitle = (TextView) confirmDialog.findViewById(R.id.title);
            ImageView imgLayer = (ImageView) confirmDialog.findViewById(R.id.line);
            dialogMessage = (TextView) confirmDialog.findViewById(R.id.message);
            yesButton = (Button) confirmDialog.findViewById(R.id.button1);
            noButton = (Button) confirmDialog.findViewById(R.id.button2);


            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(40));
            dialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(30));

            yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(30));
            noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(30));

            txtTitle.setTypeface(fontHolder.typeface);
            dialogMessage.setTypeface(fontHolder.typeface);
            yesButton.setTypeface(fontHolder.typeface);
            noButton.setTypeface(fontHolder.typeface);

            txtTitle.setText("Confirmation");
            noButton.setVisibility(View.VISIBLE);
            int height = (int) (gameState.screenHeight * 1280 / 1280);
            int width = (int) (gameState.screenWidth * 720 / 720);

            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);


            // Worked sizes for a 1280-pixel-high screen: rHeight1 = 720, aHeight = 720 * 437 / 720
            // = 437. All of these use integer division, so results round down.
            int rHeight1 = (int) (gameState.screenHeight * 720 / 1280);
            int aHeight = (int) (rHeight1 * 437 / 720);
            int fWidth = scaleWidth(1000);

            // These are the view's existing params, changed in place. They take effect at the next
            // layout pass.
            FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) frameInner
                    .getLayoutParams();
            param1.height = aHeight;
            param1.width = fWidth;

            param1.gravity = Gravity.CENTER;

            frame.setLayoutParams(param);
            frameInner.setBackgroundResource(R.drawable.bid_selection_popup_bg);


            imgLayer.setVisibility(View.GONE);
            // 650 px on a 1280-pixel-high screen; the inner column scales with height.
            int proWidth = (int) (gameState.screenHeight * 650 / 1280);
            FrameLayout.LayoutParams paramsLinear = new FrameLayout.LayoutParams(proWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            linearInner.setLayoutParams(paramsLinear);
            int hh = (int) (gameState.screenHeight * 160 / 1280);
            int pproWidth2 = (int) (hh * 6 / 160);
            LinearLayout.LayoutParams paramsLayer = new LinearLayout.LayoutParams(hh, pproWidth2);
            paramsLayer.bottomMargin = 15;
            paramsLayer.topMargin = 15;
            imgLayer.setLayoutParams(paramsLayer);
            LinearLayout.LayoutParams messageParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins scale with width: 75 and 45 px on a 720-pixel-wide screen.
            messageParam.topMargin = (int) (gameState.screenWidth * 75 / 720);
            int proWidth2 = (int) (gameState.screenWidth * 45 / 720);
            messageParam.bottomMargin = proWidth2;
            dialogMessage.setLayoutParams(messageParam);


            // The button width is the larger value: 177 x 77 px on a 1280-pixel-high screen. The
            // top margin is 77 / 5 = 15 and the No button's left margin is 177 / 10 = 17.
            int temHeight1 = (int) (gameState.screenHeight * 177 / 1280);
            int temWidth1 = (int) (temHeight1 * 77 / 177);

            LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(temHeight1, temWidth1);
            par.topMargin = temWidth1 / 5;
            yesButton.setLayoutParams(par);

            LinearLayout.LayoutParams par1 = new LinearLayout.LayoutParams(temHeight1, temWidth1);
            par1.topMargin = par.topMargin;
            par1.leftMargin = temHeight1 / 10;
            noButton.setLayoutParams(par1);


            try {
                yesButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Stop the turn timer before leaving the table, so that it does not fire
                        // against the table being left.
                        if (turnTimer != null) {
                            turnTimer.cancel();
                            turnTimer = null;
                        }
                        // Dismissing or showing a dialog on a finishing activity can fail because
                        // its window is going away, so both calls are guarded by isFinishing().
                        if (!isFinishing()) {
                            GameSocketManager.dismissDialogSafely(confirmDialog);
                        }
                        yesButton.startAnimation(clickAnimation);
                        if (clickSound != null)
                            clickSound.playClick();
                        soundPlayer.show();
                        flagDD=true;
                        // The join request uses joinRequestTableId and joinRequestIndex as they
                        // stand when Yes is pressed, and the notification named by infoKey is
                        // deleted right after.
                        ServerEvents.sendJoinTable(joinRequestTableId, joinRequestIndex);
                        ServerEvents.sendDeleteNotification(infoKey);
                        actionPanel.setVisibility(View.GONE);
                        actionPanel.startAnimation(animDi);
                        gameState.gameRunning = true;
                    }

                });

                noButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isFinishing()) {
                            GameSocketManager.dismissDialogSafely(confirmDialog);

                            // The click animation and sound run only while the activity is not
                            // finishing.
                            noButton.startAnimation(clickAnimation);
                            if (clickSound != null)
                                if (clickSound != null)
                                    clickSound.playClick();
                        }
                    }

                });

            } catch (Exception e1) {

                e1.printStackTrace();
            }
        }
        if (hasBet) {
            dialogMessage
                    .setText("If you leave and switch table, you will loose your bet amount. Are you sure?");
        } else {
            dialogMessage
                    .setText("Are you sure you want to switch to another table?");
        }
        yesButton.setText("Yes");
        noButton.setText("No");
        try {
            if (confirmDialog != null
                    && !confirmDialog.isShowing()
                    && !isFinishing()) {
                GameSocketManager
                        .showDialogSafely(confirmDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the table with three fixed opponents and avatar images 1 to 3, resets the seats to 1
     * to 4 and sets the bet to 500.
     */
    private void setupDemoTable() {
        bottomNameText.setText("" + PreferenceManager.shortenName(PreferenceManager.getUserName()));
        leftNameText.setText("Dorin");
        topNameText.setText("RDX");
        rightNameText.setText("Majnu");
        d_2.a().a(PreferenceManager.getUserPicture(), bottomAvatar, displayOptions);
        d_2.a().a(PreferenceManager.toAbsoluteUrl("images/avatar/1.png"), leftAvatar, displayOptions);
        d_2.a().a(PreferenceManager.toAbsoluteUrl("images/avatar/2.png"), topAvatar, displayOptions);
        d_2.a().a(PreferenceManager.toAbsoluteUrl("images/avatar/3.png"), rightAvatar, displayOptions);
        bottomGiftButton.setVisibility(View.GONE);
        rightGiftImage.setVisibility(View.GONE);
        topGiftImage.setVisibility(View.GONE);
        leftGiftImage.setVisibility(View.GONE);
        bottomUserStarCount.setVisibility(View.VISIBLE);
        leftGiftLabel.setVisibility(View.VISIBLE);
        topGiftLabel.setVisibility(View.VISIBLE);
        rightGiftLabel.setVisibility(View.VISIBLE);
        bottomUserStarCount.setText("0");
        leftGiftLabel.setText("0");
        topGiftLabel.setText("0");
        rightGiftLabel.setText("0");
        betAmount = 500;
        seatOne = 1;
        Logger.log("wwww _MYSEATINDEX 5 " + seatOne);
        seatTwo = 2;
        seatThree = 3;
        seatFour = 4;
        centerMessageText.setVisibility(View.VISIBLE);
        popupControllerDJ = new PlayingMessenger(PlayingActivity.this);
        quitButton.setVisibility(View.VISIBLE);
        bidLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        cardSlotOne.setVisibility(View.INVISIBLE);
        cardSlotTwo.setVisibility(View.INVISIBLE);
        buddiesButton.setVisibility(View.INVISIBLE);
        bidLabelOne.setVisibility(View.INVISIBLE);
        dashButtonIcon.setVisibility(View.INVISIBLE);
        dashCountText.setVisibility(View.INVISIBLE);
        // The handler is bound to the looper of the calling thread. Message 1017 with "GS" is sent
        // 3000 ms after setup.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                sendHandlerMessage(1017, "GS");
            }
        }, 3000);
    }

    private boolean isAppOnTop() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Entry 0 is the most recent task, so this assumes the list is not empty. The package
        // names are compared without regard to case.
        List<ActivityManager.RunningTaskInfo> recentTaskInfos = am.getRunningTasks(Integer.MAX_VALUE);
        ComponentName topActivity = recentTaskInfos.get(0).topActivity;
        return topActivity.getPackageName().equalsIgnoreCase(getPackageName());
    }

    private boolean isDeviceLocked() {
        KeyguardManager keyguardManager = (KeyguardManager)
                getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard is shown or input is restricted by it.
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Dividing by 0.5 doubles the product, so the result is imgW * 360; for example, 0.25 gives
     * 90.
     */
    private float scaleAngle(float imgW) {
        double dEntyStock = (imgW * 180);
        double dFpAret = (0.5);
        return (float) (dEntyStock / dFpAret);

    }

    /**
     * Adds getLeft() of the view and of each ancestor below the root view, so the result is
     * measured from the root view's left edge. Scroll and translation are not included.
     */
    private int getAbsoluteLeft(View child) {
        int left = child.getLeft();
        if (child.getParent() != child.getRootView())
            left += getAbsoluteLeft((View) child.getParent());
        return left;
    }

    /**
     * Returns the team (1 or 2) whose user list holds the current player, or 1 if none does.
     */
    private int findUserSeat(JSONObject table) {
        // Stays 1 when the id is in neither list, or when "g1", "g2" or either "user" array is
        // missing and a JSONException is thrown.
        int seat = 1;

        try {
            JSONObject g1Object = table.getJSONObject("g1");
            JSONObject g2Object = table.getJSONObject("g2");
            JSONArray g1UserArray = g1Object.getJSONArray("user");
            JSONArray g2UserArray = g2Object.getJSONArray("user");

            // g1 is searched first, so an id listed in both groups yields 1.
            for (int x = 0; x < g1UserArray.length(); x++) {
                JSONObject user = g1UserArray.getJSONObject(x);

                if (user.getString("id").equals(PreferenceManager.getId())) {
                    seat = 1;
                    return seat;
                }
            }

            for (int x = 0; x < g2UserArray.length(); x++) {
                JSONObject user = g2UserArray.getJSONObject(x);

                if (user.getString("id").equals(PreferenceManager.getId())) {
                    seat = 2;
                    return seat;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return seat;
    }

    /**
     * Build Notification With Title & Content Value
     *
     * @param title
     * @param msg
     */
    private Notification buildNotification(Context context, String title, String msg, PendingIntent pendingNoti) {
        // The time shown is one second after now.
        long when = System.currentTimeMillis() + 1000;
        Notification notification = new Notification(R.mipmap.ic_launcher, title, when);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Notification.Builder builder = new Notification.Builder(this);
        // From Lollipop on, small icons are drawn as a single-colour silhouette, so a separate
        // icon is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.noti_icon);
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        builder.setContentTitle(title);
        builder.setContentText(msg);
        builder.setContentIntent(pendingNoti);
        return builder.getNotification();
    }


    // Groups the cards by suit in the order S, F, L, K and sorts each suit by its numeric code.
    private ArrayList<String> sortCards(ArrayList<String> arrayList1) {
        ArrayList<String> finalList = new ArrayList<>();
        String temp;
        ArrayList<Integer> spadeList = new ArrayList<>();
        // This sorts the caller's list in place. The result does not depend on it, because every
        // suit's integers are sorted again below.
        Collections.sort(arrayList1);
        for (int ii = 0; ii < arrayList1.size(); ii++) {
            if (arrayList1.get(ii).startsWith("S"))
                spadeList.add(Integer.valueOf(arrayList1.get(ii).replace("-", "").replace("S", "")));
        }
        Collections.sort(spadeList);
        for (int ii = 0; ii < spadeList.size(); ii++) {
            temp = String.valueOf(spadeList.get(ii));
            if (temp.length() == 3) {
                temp = temp.substring(0, 2) + "-" + temp.charAt(2);
            } else {
                temp = "" + temp.charAt(0) + "-" + temp.charAt(1);
            }
            finalList.add("S-" + temp);

        }

        ArrayList<Integer> redList = new ArrayList<>();
        for (int ii = 0; ii < arrayList1.size(); ii++) {
            if (arrayList1.get(ii).startsWith("F"))
                redList.add(Integer.valueOf(arrayList1.get(ii).replace("-", "").replace("F", "")));
        }
        Collections.sort(redList);
        for (int ii = 0; ii < redList.size(); ii++) {
            temp = String.valueOf(redList.get(ii));
            if (temp.length() == 3) {
                temp = temp.substring(0, 2) + "-" + temp.charAt(2);
            } else {
                temp = "" + temp.charAt(0) + "-" + temp.charAt(1);
            }
            finalList.add("F-" + temp);

        }

        ArrayList<Integer> clubList = new ArrayList<>();
        for (int ii = 0; ii < arrayList1.size(); ii++) {
            if (arrayList1.get(ii).startsWith("L"))
                clubList.add(Integer.valueOf(arrayList1.get(ii).replace("-", "").replace("L", "")));
        }
        Collections.sort(clubList);
        for (int ii = 0; ii < clubList.size(); ii++) {
            temp = String.valueOf(clubList.get(ii));
            if (temp.length() == 3) {
                temp = temp.substring(0, 2) + "-" + temp.charAt(2);
            } else {
                temp = "" + temp.charAt(0) + "-" + temp.charAt(1);
            }
            finalList.add("L-" + temp);

        }

        ArrayList<Integer> diamondList = new ArrayList<>();
        for (int ii = 0; ii < arrayList1.size(); ii++) {
            if (arrayList1.get(ii).startsWith("K"))
                diamondList.add(Integer.valueOf(arrayList1.get(ii).replace("-", "").replace("K", "")));
        }
        Collections.sort(diamondList);
        for (int ii = 0; ii < diamondList.size(); ii++) {
            temp = String.valueOf(diamondList.get(ii));
            if (temp.length() == 3) {
                temp = temp.substring(0, 2) + "-" + temp.charAt(2);
            } else {
                temp = "" + temp.charAt(0) + "-" + temp.charAt(1);
            }
            finalList.add("K-" + temp);

        }

        return finalList;
    }

    private void startMagicBoxTimer() {
        try {
            // Cancel any running timer first, so that only one timer ever decrements
            // gameState.rank.
            if (cardTimer != null) {
                cardTimer.cancel();
                cardTimer = null;
            }
            gameState.flagged = false;
            if (magicBoxIcon.getAnimation() != null)
                magicBoxIcon.clearAnimation();
            magicBoxIcon.setBackgroundResource(R.drawable.magic_dash);
            Logger.log("MAGIC BOX ICON 55555555555");
            cardTimer = new Timer();
            // The first tick runs at once and then one runs every 1000 ms. The decrement happens
            // on the timer thread and the check on the UI thread.
            cardTimer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    if (gameState.rank > 0)
                        gameState.rank--;
                    runOnUiThread(new Runnable() {
                        public void run() {

                            // The timer is not cancelled here, so while magicBoxFlag stays true,
                            // showCollectChips runs again on every tick once rank has reached 0.
                            if (gameState.rank <= 0) {
                                gameState.rank = 0;
                                if (magicBoxFlag) {
                                    showCollectChips();
                                }
                            } else {

                                updateTimer("");

                            }
                        }
                    });
                }
            }, 0, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * All four indicators are hidden first, so a seat that matches none of seatOne to seatFour
     * leaves every indicator hidden.
     */
    private void updateBidIndicator(int seat) {
        bidIndicatorOne.setVisibility(View.GONE);
        bidIndicatorThree.setVisibility(View.GONE);
        bidIndicatorFour.setVisibility(View.GONE);
        bidIndicatorTwo.setVisibility(View.GONE);

        // Seats are checked in the order one, four, two, three. If two seat fields hold the same
        // value, the first match in that order wins.
        if (seat == seatOne) {
            bidIndicatorOne.setVisibility(View.VISIBLE);
            bidIndicatorThree.setVisibility(View.GONE);
            bidIndicatorFour.setVisibility(View.GONE);
        } else if (seat == seatFour) {
            bidIndicatorOne.setVisibility(View.GONE);
            bidIndicatorThree.setVisibility(View.GONE);
            bidIndicatorFour.setVisibility(View.VISIBLE);
        } else if (seat == seatTwo) {
            bidIndicatorOne.setVisibility(View.GONE);
            bidIndicatorThree.setVisibility(View.GONE);
            bidIndicatorFour.setVisibility(View.GONE);
            bidIndicatorTwo.setVisibility(View.VISIBLE);
            return;
        } else if (seat != seatThree) {
            return;
        } else {
            bidIndicatorOne.setVisibility(View.GONE);
            bidIndicatorThree.setVisibility(View.VISIBLE);
            bidIndicatorFour.setVisibility(View.GONE);
        }
        bidIndicatorTwo.setVisibility(View.GONE);
    }

}
