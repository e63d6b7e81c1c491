package com.welritia.sueca;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.network.GameSocketManager;
import com.network.RequestTask;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.Logger;
import com.utils.NotifyUser;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

/**
 * Main lobby screen. The static uiHandler lets other classes post numbered messages to it. This
 * class sends 2094 when the lobby is disabled and routes the server-choice reply as 2011.
 */
public class DashBoard extends Activity implements View.OnClickListener, RewardedVideoAdListener {
    public static Handler uiHandler;
    int screenWidth;
    int screenHeight;
    SeekBar seekBar;
    FontHolder fontManager;
    LinearLayout connectLayout;
    TextView maintenanceText;
    TextView nameText2;
    TextView titleText;
    ImageView avatarFrameImage;
    LinearLayout bonusLayout;
    int pendingCount;
    Timer refreshTimer;
    Button buttonStart;
    ImageView coinCountIcon;
    FrameLayout contentFrame;
    ImageView messageButton;
    FrameLayout bottomFrame;
    FrameLayout bottomPanel;
    ImageView cornerIconTopLeft;
    ImageView coinIcon;
    ImageView bottomIcon;
    ImageView sideIcon;
    ImageView privateTableIcon;
    LinearLayout rateLayout;
    FrameLayout adContainer;
    TextView labelT;
    boolean isConsuming = false;
    private Dialog challengeDialog;
    IInAppBillingService billingService;
    Dialog dialogAway;
    AlarmManager alarmManager;
    String notificationId;
    AppConfig config = AppConfig.getInstance();
    Bundle savedState = new Bundle();
    long lastActionTime = 0;
    private AnimationSet animSetDialog;

    Dialog exitDialog = null;


    /**
     * Stores the dialog in exitDialog so the button handlers can dismiss it.
     */
    private void showExitDialog() {

        exitDialog = new Dialog(DashBoard.this, R.style.Theme_Transparent);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.alert_dialog);
        exitDialog.setCancelable(true);
        exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        FrameLayout main_frame = (FrameLayout) exitDialog.findViewById(R.id.main_frame);
        LinearLayout main_layout2 = (LinearLayout) exitDialog.findViewById(R.id.main_linear);
        FrameLayout main_frame_dialog = (FrameLayout) exitDialog.findViewById(R.id.main_frame_dialog);

        TextView tvTitle1 = (TextView) exitDialog.findViewById(R.id.title);
        ImageView top_line = (ImageView) exitDialog.findViewById(R.id.line);
        TextView tvmessage1 = (TextView) exitDialog.findViewById(R.id.message);
        Button buttonYes = (Button) exitDialog.findViewById(R.id.button1);
        Button buttonNo = (Button) exitDialog.findViewById(R.id.button2);


        tvTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
        tvmessage1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
        buttonYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
        buttonNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

        tvTitle1.setTypeface(fontManager.typeface);
        tvmessage1.setTypeface(fontManager.typeface);
        buttonYes.setTypeface(fontManager.typeface);
        buttonNo.setTypeface(fontManager.typeface);

        tvTitle1.setText("Confirm Exit");
        buttonNo.setVisibility(View.VISIBLE);
        tvmessage1.setText("Are you sure you want to quit this great game?");
        buttonYes.setText("Yes");
        buttonNo.setText("No");


        int fullHeight = config.screenHeight * 1280 / 1280;
        int fullWidth = config.screenWidth * 720 / 720;
        main_frame.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Popup height works out to screenHeight * 437 / 1280, for example 437 px on a 1280 px
        // screen.
        int popupHeight = config.screenHeight * 720 / 1280;
        LayoutParams params = (FrameLayout.LayoutParams) main_frame_dialog.getLayoutParams();
        params.height = popupHeight * 437 / 720;
        params.width = scaleWidth2(1000);
        params.gravity = Gravity.CENTER;

        main_frame_dialog.setBackgroundResource(R.drawable.bid_selection_popup_bg);
        top_line.setVisibility(View.GONE);


        // The content width follows screen height, not width: 650 px at a height of 1280.
        int layoutWidth = config.screenHeight * 650 / 1280;
        main_layout2.setLayoutParams(new FrameLayout.LayoutParams(layoutWidth, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int underlineW = config.screenHeight * 160 / 1280;

        int underlineH = underlineW * 6 / 160;

        LinearLayout.LayoutParams underline = new LinearLayout.LayoutParams(underlineW, underlineH);
        // These margins are raw pixels and are not scaled.
        underline.bottomMargin = 15;
        underline.topMargin = 15;
        top_line.setLayoutParams(underline);

        LinearLayout.LayoutParams innerparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        innerparams.topMargin = config.screenWidth * 65 / 720;
        innerparams.bottomMargin = config.screenWidth * 45 / 720;
        tvmessage1.setLayoutParams(innerparams);

        // bh is passed as the width and bw as the height. At a height of 1280, the buttons are 177
        // x 77 px with a 15 px top margin.
        int bh = config.screenHeight * 177 / 1280;
        int bw = bh * 77 / 177;

        LinearLayout.LayoutParams yesparams = new LinearLayout.LayoutParams(bh, bw);
        int topmarginY = bw / 5;
        yesparams.topMargin = topmarginY;
        buttonYes.setLayoutParams(yesparams);


        LinearLayout.LayoutParams noparams = new LinearLayout.LayoutParams(bh, bw);
        noparams.topMargin = topmarginY;
        // At a height of 1280, this gives a 17 px gap between the two buttons.
        noparams.leftMargin = bh / 10;
        buttonNo.setLayoutParams(noparams);


        buttonYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GameSocketManager.dismissDialogSafely(exitDialog);
                finish();
                // The process is killed right after finish(), so no later lifecycle work is relied
                // on.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        buttonNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // chipManager is assigned elsewhere and may be null. The try block keeps a missing
                // sound from blocking the dismiss.
                try {
                    chipManager.playClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GameSocketManager.dismissDialogSafely(exitDialog);
            }
        });
        // Showing a dialog on a finishing activity is skipped.
        if (!isFinishing()) {
            GameSocketManager.showDialogSafely(exitDialog);
        }


    }

    /**
     * The dialog is not cancelable, so only Rate Now or the close icon dismisses it.
     */
    private void showRateDialog() {


        final Dialog dialog = new Dialog(DashBoard.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        FrameLayout main_frame = (FrameLayout) dialog.findViewById(R.id.main_frame);
        LinearLayout main_layout = (LinearLayout) dialog.findViewById(R.id.main_linear);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
        ImageView top_line = (ImageView) dialog.findViewById(R.id.line);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        TextView tvmessage = (TextView) dialog.findViewById(R.id.message);
        Button buttonOk = (Button) dialog.findViewById(R.id.button1);

        close.setVisibility(View.VISIBLE);

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
        tvmessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
        buttonOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

        tvTitle.setTypeface(fontManager.typeface);
        tvmessage.setTypeface(fontManager.typeface);
        buttonOk.setTypeface(fontManager.typeface);

        tvTitle.setText("Rate this App");
        // The reward amount shown is config.connectTimeoutMs, formatted with thousands separators.
        tvmessage.setText("Please give 5 star rating and get " + PreferenceManager.formatWithCommas(config.connectTimeoutMs + "") + " FREE Chips");

        buttonOk.setText("Rate Now");


        int frameWidth = config.screenHeight * 1280 / 1280;
        int frameHeight = config.screenWidth * 720 / 720;
        main_frame.setLayoutParams(new FrameLayout.LayoutParams(frameWidth, frameHeight, Gravity.CENTER));
        int layoutWidth = config.screenHeight * 650 / 1280;

        main_layout.setLayoutParams(new FrameLayout.LayoutParams(layoutWidth, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int underlineW = config.screenHeight * 160 / 1280;

        int underlineH = underlineW * 6 / 160;

        LinearLayout.LayoutParams underline = new LinearLayout.LayoutParams(underlineW, underlineH);
        underline.bottomMargin = 15;
        underline.topMargin = 15;
        top_line.setLayoutParams(underline);

        LinearLayout.LayoutParams innerparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        innerparams.topMargin = innerparams.bottomMargin = config.screenWidth * 15 / 720;
        tvmessage.setLayoutParams(innerparams);

        int bh = config.screenHeight * 177 / 1280;
        int bw = bh * 77 / 177;

        LinearLayout.LayoutParams yesparams = new LinearLayout.LayoutParams(bh, bw);
        int topmarginY = bw / 5;
        yesparams.topMargin = topmarginY;
        buttonOk.setLayoutParams(yesparams);

        int closeWidth = config.screenHeight * 84 / 1280;
        // At a height of 1280, the close icon is 84 x 83 px, inset 18 px from the right.
        int closeHeight = closeWidth * 83 / 84;
        LayoutParams paramsClose = new LayoutParams(closeWidth, closeHeight, Gravity.RIGHT | Gravity.TOP);
        paramsClose.rightMargin = config.screenHeight * 18 / 1280;
        paramsClose.topMargin = config.screenWidth * 14 / 720;
        close.setLayoutParams(paramsClose);

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chipManager != null)
                    chipManager.playClick();
                GameSocketManager.dismissDialogSafely(dialog);
                isConsuming = true;
                // Recorded before the store opens, while this activity is still in front.
                lastActionTime = SystemClock.elapsedRealtime();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.welritia.sueca"));
                    startActivity(intent);
                }

                // Reached only if one of the two store intents started. Otherwise the exception
                // leaves this handler first, and the rate prompt stays offered with no bonus sent.
                PreferenceManager.setRate(0);
                rateLayout.setVisibility(View.GONE);
                ServerEvents.sendRewardBonus();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chipManager != null)
                    chipManager.playClick();
                GameSocketManager.dismissDialogSafely(dialog);

            }
        });
        if (!isFinishing()) {
            GameSocketManager.showDialogSafely(dialog);
        }

    }

    /**
     * Registers a broadcast to NotifyUser at 11:00 today, repeating every 12 hours, so it fires at
     * 11:00 and 23:00. Seconds and milliseconds keep the current clock values. If 11:00 has
     * already passed, AlarmManager fires the first alarm right away. For example, a call at 14:30
     * fires at once and then about every 12 hours after that.
     */
    private void scheduleDailyNotification() {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 11);
        calendar.set(Calendar.MINUTE, 0);

        Intent intent = new Intent(this, NotifyUser.class);
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Request code 0 and the same intent identify one alarm, so cancelling it first means
        // repeated calls leave a single schedule.
        boolean alarmUp = (PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_NO_CREATE) != null);
        if (alarmUp) {
            alarmManager.cancel(sender);
        }

        PendingIntent sender2 = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HALF_DAY, sender2);
    }


    /**
     * Counts pendingCount down once a second. Any earlier timer is cancelled first so two timers
     * never decrement the same counter.
     */
    private void startMaintenanceCountdown() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        maintenanceText.setVisibility(View.VISIBLE);
        maintenanceText.setText("Sueca goes in Maintenance after 00:00");
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Decremented on the timer thread but read on the UI thread.
                pendingCount--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With pendingCount at 125, this shows 02:05 before the first tick and
                        // 02:04 after it. The first tick runs with no delay.
                        int m = pendingCount / 60;
                        int s = pendingCount % 60;
                        String display = String.format("%02d:%02d", m, s);
                        maintenanceText.setText("Sueca goes in Maintenance after " + display);
                        if (PlayingActivity.handler != null) {
                            Message msg = new Message();
                            // PlayingActivity receives the same text as 1076, so both screens show
                            // the same countdown.
                            msg.what = 1076;
                            msg.obj = display;
                            PlayingActivity.handler.sendMessage(msg);
                        }
                        // This check runs after the text and the message are sent. The timer stops
                        // once the count reaches zero.
                        if (pendingCount <= 0) {
                            if (refreshTimer != null) {
                                refreshTimer.cancel();
                                refreshTimer = null;
                            }
                            maintenanceText.setText("Sueca goes in Maintenance after 00:00");
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Asks the server which server to use, sending this app's version name. The reply goes to
     * uiHandler as 2011. If the package lookup fails, the exception is only printed and no request
     * is sent.
     */
    private void requestServerChoice() {
        try {
            String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            String serverUrl = GameSocketManager.serverUrl + "/chooseServer?DeviceType=android&v=" + versionName;
            RequestTask task = new RequestTask(DashBoard.this, serverUrl, params, uiHandler, 2011, true);
            task.start();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Scales a size from a 720 px wide design to this screen. For example, 100 becomes 150 at 1080
     * px. Multiplying before dividing keeps integer precision.
     */
    private int scaleWidth(int value) {
        return screenWidth * value / 720;
    }

    SoundManager chipManager;


    /**
     * When the formatted chip count has a decimal point, the label is set at once. Otherwise it is
     * set after 600 ms. Either way it shows the stored chip count, not from or to.
     */
    private void animateCounter(int from, int to) {
        if (PreferenceManager.formatCoins(PreferenceManager.getChips()).contains(".")) {
            String perChip = PreferenceManager.formatCoins(PreferenceManager.getChips()) + "";
            buttonStart.setText(perChip);
        } else {
            ValueAnimator va = new ValueAnimator();
            va.setObjectValues(from, to);
            va.setDuration(500);

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("WWWWWWWWWWWWWW INCREMENT COUNTER");
                            String perChip = PreferenceManager.formatCoins(PreferenceManager.getChips()) + "";
                            buttonStart.setText(perChip);
                        }
                    });
                }
            }, 600);
        }
    }

    /**
     * Queries in-app product details with billing API version 3. The result replaces savedState.
     * Response code 0 means the query succeeded. Any exception, including one from a null
     * billingService, is only printed.
     */
    private void querySkuDetails(final Bundle bundle) {
        Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails");
        runOnUiThread(new Runnable() {
            public void run() {
                Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails111111111111111111 ");
                try {
                    savedState = billingService.getSkuDetails(3, getPackageName(),
                            "inapp", bundle);
                    int response = savedState.getInt("RESPONSE_CODE");
                    Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails2222222222222222222222:: " + response);
                    if (response == 0) {
                        ArrayList<String> responseList = savedState.getStringArrayList("DETAILS_LIST");
                        Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails3333333333333333333333");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Plays the shared animSetDialog on target, then replays it 1 s after each end, so the pulse
     * keeps looping. The listener is replaced on every call. new Handler() binds to the calling
     * thread's looper, so this must run on a looper thread.
     */
    private void pulseView(final View target) {
        target.startAnimation(animSetDialog);
        animSetDialog.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restart the pulse after a short pause
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pulseView(target);
                    }
                }, 1000);
            }
        });

    }

    /**
     * Dims each leaf view to alpha 0.6 and disables it, walking the tree depth-first. The first
     * four steps run on every recursive call, so message 2094 is sent once for each nested
     * ViewGroup visited.
     */
    private void disableViewTree(ViewGroup root) {

        connectLayout.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.GONE);
        Logger.log(" connect_layout setDisable");
        if (DashBoard.uiHandler != null)
            DashBoard.uiHandler.sendEmptyMessage(2094);
        if (root == null)
            return;
        for (int i = root.getChildCount() - 1; i >= 0; i--) {

            final View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableViewTree((ViewGroup) child);
            } else {
                if (child != null) {

                    try {
                        child.setAlpha(0.6f);
                        child.setEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The offline play area, the connect layout and the bonus layout stay usable
        setViewTreeEnabled((ViewGroup) findViewById(R.id.playoffline_frame), false);
        setViewTreeEnabled(connectLayout, false);
        setViewTreeEnabled(bonusLayout, false);
    }


    /**
     * Leaf views always end at alpha 1.0 and enabled, whatever the flag is. The flag only decides
     * whether connectLayout is cleared and hidden first. Passing false therefore re-enables a
     * subtree while leaving connectLayout shown.
     */
    private void setViewTreeEnabled(ViewGroup root, boolean flag) {

        if (flag) {
            if (connectLayout.getAnimation() != null)
                connectLayout.clearAnimation();

            connectLayout.setVisibility(View.GONE);
            Logger.log(" connect_layout setEnable");
        }
        if (root == null)
            return;
        for (int i = root.getChildCount() - 1; i >= 0; i--) {

            final View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                setViewTreeEnabled((ViewGroup) child, flag);
            } else {
                if (child != null) {

                    try {
                        child.setAlpha(1.0f);
                        child.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * At most one notification dialog is shown at a time. A call while one is showing is dropped,
     * including its title and message.
     */
    private void showNotificationDialog(String title, String message) {

        if (dialogAway != null && dialogAway.isShowing()) {
            return;
        }

            dialogAway = new Dialog(DashBoard.this, R.style.Theme_Transparent);
            dialogAway.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogAway.setContentView(R.layout.noti_small_dialog);
            dialogAway.setCancelable(false);
            dialogAway.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;

            TextView tvTitle = (TextView) dialogAway.findViewById(R.id.tvTitle);
            ImageView top_line = (ImageView) dialogAway.findViewById(R.id.line);
            TextView tvmessage = (TextView) dialogAway.findViewById(R.id.tvMessage);
            Button buttonYes = (Button) dialogAway.findViewById(R.id.button1);
            Button buttonNo = (Button) dialogAway.findViewById(R.id.button2);
            LinearLayout mainlinear_so = (LinearLayout) dialogAway.findViewById(R.id.mainlinear_so);

            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
            tvmessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
            buttonYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
            buttonNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

            tvTitle.setTypeface(fontManager.typeface);
            tvmessage.setTypeface(fontManager.typeface);
            buttonYes.setTypeface(fontManager.typeface);
            buttonNo.setTypeface(fontManager.typeface);

            tvTitle.setText(title);
            tvmessage.setText(message);
            buttonYes.setText("Ok");
            buttonNo.setText("Cancel");
            buttonNo.setVisibility(View.VISIBLE);

            int fullHeight = config.screenHeight * 1280 / 1280;
            int fullWidth = config.screenWidth * 720 / 720;


            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainlinear_so.getLayoutParams();
            layoutParams.width = config.screenHeight * 620 / 1280;

            tvTitle.setPadding(0, config.screenHeight * 5 / 1280, 0, config.screenHeight * 5 / 1280);

            // At a height of 1280: 1280 * 260 / 1280 = 260, then 260 * 3 / 160 = 4 px.
            int underlineH = config.screenHeight * 260 / 1280 * 3 / 160;

            LinearLayout.LayoutParams underline = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, underlineH);
            underline.topMargin = config.screenHeight * 4 / 1280;
            top_line.setLayoutParams(underline);

            LinearLayout.LayoutParams innerparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            innerparams.topMargin = innerparams.bottomMargin = config.screenWidth * 22 / 720;
            innerparams.gravity = Gravity.CENTER;
            tvmessage.setLayoutParams(innerparams);

            int bh = config.screenHeight * 177 / 1280;
            int bw = bh * 77 / 177;

            LinearLayout.LayoutParams yesparams = new LinearLayout.LayoutParams(bh, bw);
            yesparams.topMargin = config.screenHeight * 3 / 1280;
            buttonYes.setLayoutParams(yesparams);

            LinearLayout.LayoutParams noparams = new LinearLayout.LayoutParams(bh, bw);
            noparams.topMargin = config.screenHeight * 3 / 1280;
            noparams.leftMargin = config.screenHeight * 20 / 1280;
            buttonNo.setLayoutParams(noparams);

            LinearLayout.LayoutParams yesparams1 = new LinearLayout.LayoutParams(bh, bw);
            yesparams1.topMargin = bw / 5;
            yesparams1.leftMargin = bh / 10;


            // Ok turns challenges off, syncs settings and deletes notification notificationId. It
            // then closes this dialog and any open challenge dialog. A failure in any of these
            // steps skips the ones after it.
            buttonYes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        chipManager.playClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        PreferenceManager.setChallenge(false);
                        ServerEvents.sendSettings();
                        ServerEvents.sendDeleteNotification(notificationId);

                        GameSocketManager.dismissDialogSafely(dialogAway);
                        if (challengeDialog != null && challengeDialog.isShowing())
                            GameSocketManager.dismissDialogSafely(challengeDialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            buttonNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        chipManager.playClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        GameSocketManager.dismissDialogSafely(dialogAway);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        if (dialogAway != null && !dialogAway.isShowing()) {

            Logger.log("WWWWWWWWWWWWW DIALOG OPEN");

            if (!isFinishing()) {
                GameSocketManager.showDialogSafely(dialogAway);
            }


        }
    }
}
