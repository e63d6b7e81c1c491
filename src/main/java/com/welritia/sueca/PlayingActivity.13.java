package com.welritia.sueca;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.a.b.d_2;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.Logger;
import com.utils.PreferenceManager;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class PlayingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    // seat numbers of the right, top and left players
    int seatTwo = 2;
    int seatThree = 3;
    int seatFour = 4;

    CircularImageView topAvatar, leftAvatar, rightAvatar;
    TextView topNameText, leftNameText, rightNameText;
    TextView topGiftLabel, leftGiftLabel, rightGiftLabel;
    ImageView topGiftImage, leftGiftImage, rightGiftImage;

    TextView messageText;
    Button decideTurnButton;

    Timer resetTimer;
    int roundCountdown = 0;

    FrameLayout tableLayout;
    LinearLayout bottomBar;
    int centerX1, centerX2;
    int bottomY;

    int[] cardSlots = new int[13];
    boolean autoPlay2 = false;
    int doState = 0;

    HashMap<String, String> userInfo = new HashMap<>();
    AppConfig gameState = AppConfig.getInstance();


    /**
     * Applies one joined player's data to the left, right or top seat. Any missing "data", "id",
     * "name" or "s_no" field aborts the whole update, including the player count.
     */
    private void applyPlayerJson(String jsonString) {
        Logger.log("www GOT MY ID  IN PLAYING SCREEN");
        try {
            JSONObject playerJson = new JSONObject(jsonString).getJSONObject("data");
            String player_id = playerJson.getString("id");
            // The local player's own record changes no seat views.
            if (player_id.equals(PreferenceManager.getId())) {
                Logger.log("www GOT MY ID IN NEW USER");
            } else {
                // Used when the record has no "pp" picture.
                String player_pp = "http://www.sirkdigital.com/wp-content/uploads/2013/06/shutterstock_43165888.jpg";
                if (playerJson.has("pp")) {
                    player_pp = playerJson.getString("pp");
                }
                String player_name = playerJson.getString("name");
                int player_s_no = playerJson.getInt("s_no");
                String gift_url;
                // Seat 4 is left, 2 is right and 3 is top; any other seat number updates no views.
                if (player_s_no == seatFour) {

                    Logger.log("www GOT MY ID IN NEW USER left");
                    leftNameText.setText("" + PreferenceManager.shortenName(player_name));
                    userInfo.put("left_user_name", player_name);
                    userInfo.put("left_user_id", player_id);
                    // An avatar failure is caught so the name, ids and gift views are still
                    // applied.
                    try {
                        loadAvatar(leftAvatar, PreferenceManager.toAbsoluteUrl(player_pp));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The gift views become visible even when no gift image is loaded below.
                    leftGiftImage.setVisibility(View.VISIBLE);
                    leftGiftLabel.setVisibility(View.VISIBLE);
                    // An empty gift string is skipped, leaving the image as it was.
                    if (playerJson.has("gift") && !playerJson.getString("gift").equals("")) {
                        gift_url = PreferenceManager.toAbsoluteUrl(playerJson.getString("gift"));
                        d_2.a().a(gift_url, leftGiftImage);
                    }
                } else if (player_s_no == seatTwo) {
                    Logger.log("www GOT MY ID IN NEW USER right");
                    rightNameText.setText("" + PreferenceManager.shortenName(player_name));
                    userInfo.put("right_user_name", player_name);
                    userInfo.put("right_user_id", player_id);
                    try {
                        loadAvatar(rightAvatar, PreferenceManager.toAbsoluteUrl(player_pp));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rightGiftImage.setVisibility(View.VISIBLE);
                    rightGiftLabel.setVisibility(View.VISIBLE);
                    if (playerJson.has("gift") && !playerJson.getString("gift").equals("")) {
                        gift_url = PreferenceManager.toAbsoluteUrl(playerJson.getString("gift"));
                        d_2.a().a(gift_url, rightGiftImage);
                    }
                } else if (player_s_no == seatThree) {
                    Logger.log("www GOT MY ID IN NEW USER top");
                    topNameText.setText("" + PreferenceManager.shortenName(player_name));
                    userInfo.put("top_user_name", player_name);
                    userInfo.put("top_user_id", player_id);
                    try {
                        loadAvatar(topAvatar, PreferenceManager.toAbsoluteUrl(player_pp));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    topGiftImage.setVisibility(View.VISIBLE);
                    topGiftLabel.setVisibility(View.VISIBLE);
                    if (playerJson.has("gift") && !playerJson.getString("gift").equals("")) {
                        gift_url = PreferenceManager.toAbsoluteUrl(playerJson.getString("gift"));
                        d_2.a().a(gift_url, topGiftImage);
                    }
                }
            }
            // Recomputed after every message, including the local player's own.
            gameState.roundCount = countPlayers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarting cancels any earlier timer first, so two countdowns never tick the same counter at
     * once.
     */
    private void startRoundCountdown() {
        if (resetTimer != null) {
            resetTimer.cancel();
            resetTimer = null;
        }

        bottomBar.bringToFront();
        tableLayout.invalidate();

        messageText.setVisibility(View.VISIBLE);
        messageText.setText("New round will start in " + roundCountdown);

        resetTimer = new Timer();
        // The first tick fires at once (delay 0), so the counter drops right after the initial
        // text is set. With roundCountdown = 5 the ticks reach 4, 3, 2, 1, 0, then -1 on the sixth
        // tick, about 5 s in, which ends the countdown.
        resetTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // This runs on the timer thread; the UI reads the value inside runOnUiThread.
                roundCountdown--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageText.setText("New round will start in " + roundCountdown);
                        // Only a negative count ends the round wait, so 0 is still shown for one
                        // tick.
                        if (roundCountdown < 0) {
                            if (resetTimer != null) {
                                resetTimer.cancel();
                                resetTimer = null;
                            }
                            messageText.setVisibility(View.GONE);
                            Logger.log("_NEW_ROUND_MESSAGE : 4749");

                            // Without autoPlay2 the countdown only hides the message and nothing
                            // is dealt.
                            if (autoPlay2) {
                                // Both delays count from the end of the countdown: dealing starts
                                // after 1 s, and the turn prompt after 4 s, so it appears 3 s
                                // after dealing began.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dealCards(500, 2000);
                                            }
                                        });
                                    }
                                }, 1000);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // doState 1 marks the wait for the turn-deciding
                                                // card; the button is enabled together with it.
                                                doState = 1;
                                                decideTurnButton.setVisibility(View.VISIBLE);
                                                decideTurnButton.setEnabled(true);
                                                messageText.setText("To decide turn, All player will get 1 card.");
                                                messageText.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                }, 4000);
                            }
                        }
                    }
                });
            }

        }, 0, 1000);
    }
}
