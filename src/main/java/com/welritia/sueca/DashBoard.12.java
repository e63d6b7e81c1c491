package com.welritia.sueca;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.network.GameSocketManager;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import org.json.JSONObject;

/**
 * Home screen activity; it also receives the rewarded-video callbacks for the ad held in the
 * static rewardedVideoAd.
 */
public class DashBoard extends Activity implements View.OnClickListener, RewardedVideoAdListener {

    public static Handler uiHandler;
    public static RewardedVideoAd rewardedVideoAd;
    ImageView playNowIcon, playOfflineIcon, privateTableIcon, getCoinIcon,
            messageButton, iconP, iconE, iconAI, badgeIcon2, badgeIcon3;
    Button buttonStart, actionButton2;
    ImageView buddiesButton, notificationButton, avatarImage, cardBackground,
            bottomCenterIcon, claimIcon;
    TextView messageCountText, badgeCount, maintenanceText, labelT;
    LinearLayout rateLayout, layoutPlayers, bottomBar2, bottomLeftLayout;
    FrameLayout adContainer, bottomFrame, contentFrame;
    CircularImageView profileImage;
    ImageView closeIcon, acceptRequestIcon, avatarIcon;
    LoaderDialog loadingDialog;
    int dealIndex = 0;
    AppConfig config = AppConfig.getInstance();
    private boolean isTutorialVisible = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardedVideoAd != null)
            rewardedVideoAd.destroy(this);

        // The timers live in AppConfig statics, so they outlive this activity; nulling them after
        // cancel lets later null checks treat them as stopped.
        if (AppConfig.reconnectTimer != null) {
            AppConfig.reconnectTimer.cancel();
            AppConfig.reconnectTimer = null;
        }
        if (AppConfig.pollTimer != null) {
            AppConfig.pollTimer.cancel();
            AppConfig.pollTimer = null;
        }
        if (AppConfig.heartbeatTimer != null) {
            AppConfig.heartbeatTimer.cancel();
            AppConfig.heartbeatTimer = null;
        }

        // Release drawables held by the views
        try {
            // A resource id of 0 clears the drawable. If any view is null, the first failure skips
            // every later clear and is only logged.
            contentFrame.setBackgroundResource(0);
            messageCountText.setBackgroundResource(0);
            bottomFrame.setBackgroundResource(0);
            profileImage.setImageResource(0);
            buttonStart.setBackgroundResource(0);
            avatarIcon.setBackgroundResource(0);
            adContainer.setBackgroundResource(0);
            badgeIcon3.setBackgroundResource(0);
            layoutPlayers.setBackgroundResource(0);
            messageButton.setImageResource(0);
            iconP.setImageResource(0);
            notificationButton.setImageResource(0);
            badgeCount.setBackgroundResource(0);
            avatarImage.setImageResource(0);
            bottomCenterIcon.setImageResource(0);
            acceptRequestIcon.setImageResource(0);
            labelT.setBackgroundResource(0);
            maintenanceText.setBackgroundResource(0);
            closeIcon.setImageResource(0);
            playNowIcon.setImageResource(0);
            playOfflineIcon.setImageResource(0);
            privateTableIcon.setImageResource(0);
            getCoinIcon.setImageResource(0);
            badgeIcon2.setImageResource(0);
            buddiesButton.setImageResource(0);
            iconE.setImageResource(0);
            iconAI.setImageResource(0);
            cardBackground.setBackgroundResource(0);
            claimIcon.setBackgroundResource(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (rewardedVideoAd != null)
            rewardedVideoAd.pause(this);

        // Stays false only while paused; onResume sets it back to true.
        config.bannerVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }

        // The flag is cleared before opening the game screen, so a later resume does not open it a
        // second time.
        if (config.waitingForAd && config.selectedTab == 1) {
            config.waitingForAd = false;
            GameSocketManager.openGameScreen(this, true, false);
        }
        config.bannerVisible = true;
        // Routes shared handler traffic to this screen's static handler.
        config.handler = uiHandler;
        GameSocketManager.resumeConnection(this);

        if (ScratchGame.messageHandler != null)
            ScratchGame.messageHandler = null;

        // Any non-empty currency value opens LevelUp on each resume and passes the value as
        // "DATA".
        if (!config.currency.equals("")) {
            Logger.log("LEVEL_UP OLD RESUME:: 1  ");

            Intent intent = new Intent(getApplicationContext(), LevelUp.class);
            intent.putExtra("DATA", config.currency);
            startActivity(intent);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
        }

        // Both branches of the login-type check hide the bars
        PreferenceManager.getLoginType().equals("FB");
        bottomBar2.setVisibility(View.GONE);
        bottomLeftLayout.setVisibility(View.GONE);

        refreshHeader();
        // Concatenating with "" turns the formatted value into the String the button shows.
        buttonStart.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
        actionButton2.setText("" + PreferenceManager.formatCoins(PreferenceManager.getCoins()));

        PreferenceManager.getLoginType().equals("FB");
        bottomBar2.setVisibility(View.GONE);

        // dealIndex starts at 0, so the default background is applied unless the index has been
        // raised.
        if (dealIndex <= 0)
            cardBackground.setBackgroundResource(R.drawable.magic_dash6);

        if (PreferenceManager.getRate() == 0) {
            rateLayout.setVisibility(View.GONE);
        }

        Logger.log("WWWWWWWW DASHBOARD::: " + config.gameRunning + " ,, " + config.paused);
        // The loader shows while a game runs unpaused. Otherwise it is hidden unless soundEnabled
        // is set, which keeps it as it is for this one resume.
        if (config.gameRunning && !config.paused) {
            loadingDialog.show();
        } else {
            if (!config.soundEnabled) {
                loadingDialog.hide();
            }
        }
        // Reset so soundEnabled affects only a single resume.
        config.soundEnabled = false;

        // The isFinishing check keeps the interstitial off a closing activity; clearing the flag
        // shows it at most once per setting.
        if (isTutorialVisible && config.maxChips == 1 && config.interstitialAd != null
                && config.interstitialAd.isLoaded() && !this.isFinishing()) {
            config.interstitialAd.show();
            isTutorialVisible = false;
        }
    }

    /**
     * Reports the reward to the server as a "VB" event carrying the user id. A failed send is only
     * logged.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {

        Logger.log("Rewarded Video  :: ");
        try {

            JSONObject packet = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("uid", PreferenceManager.getId());
            packet.put("en", "VB");
            packet.put("data", data);
            GameSocketManager.sendToServer(packet);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Logger.log("Rewarded Video  :: onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Logger.log("Rewarded Video  :: onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        Logger.log("Rewarded Video  :: onRewardedVideoAdClosed");
        // Loads the next video as soon as one closes, so another is ready.
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }
}
