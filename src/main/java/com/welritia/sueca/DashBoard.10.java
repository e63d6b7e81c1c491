package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.network.GameSocketManager;
import com.network.MessageCodes;
import com.network.ServerEvents;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.ScreenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main lobby screen. It reacts to socket replies through a static handler and to taps and
 * rewarded-video callbacks.
 */
public class DashBoard extends Activity implements View.OnClickListener, RewardedVideoAdListener {

    /**
     * Static so other screens and socket code can post without holding this activity. Each
     * initHandler call replaces it, so the latest dashboard receives events.
     */
    public static Handler handler;
    public static boolean interstitialPending;
    Dialog dialog;
    ImageView chip1;
    ImageView chip2;
    Button primaryButton;
    Button secondaryButton;
    ImageView headerImage;
    TextView headerTitleText;
    TextView headerSubtitleText;
    ImageView topLeftImage;
    ImageView topRightImage;
    ImageView bottomLeftImage;
    ImageView bottomRightImage;
    ImageView centerImage;
    FrameLayout popupFrame;
    ImageView magicImage;
    ImageView magicGlowImage;
    ImageView timerImage;
    TextView timerText;
    LinearLayout bonusLayout;
    ImageView bonusImage;
    FrameLayout rootLayout;
    com.facebook.e_2 facebookCallback;
    DisplayImageOptions options;
    DisplayImageOptions options1;
    ScreenHelper screenHelper;
    Animation fadeIn;
    LinearLayout invitePopupLayout;
    Animation fadeOut;
    String inviteTableId;
    LinearLayout menuLayout;
    TextView menuTitleText;
    TextView menuSubtitleText;
    ImageView menuIconImage;
    LinearLayout tabLayout;
    ImageView tabLeftImage;
    ImageView tabRightImage;
    int maintenanceStartAfter;
    LoaderDialog loadingDialog;
    Animation connectAnimation;
    FrameLayout headerFrame;
    TextView eventCountText;
    CircularImageView friendImage1;
    CircularImageView friendImage2;
    CircularImageView friendImage3;
    TextView friendName1;
    TextView friendName2;
    TextView friendName3;
    LinearLayout connectLayout;
    ImageView connectIcon;
    ImageView dailyBonusImage;
    LinearLayout dailyBonusLayout;
    LinearLayout rewardLayout;
    FrameLayout rewardFrame;
    CircularImageView rewardAvatar;
    ImageView rewardLeftImage;
    ImageView rewardRightImage;
    TextView rewardTitleText;
    TextView rewardMessageText;
    Timer timer;
    IInAppBillingService mService;
    FrameLayout videoLayout;
    FrameLayout bottomLayout;
    TextView videoTimerText;
    ServiceConnection mServiceConn;
    Button levelButton;
    FrameLayout contentFrame;
    CircularImageView profileImage;
    TextView userNameText;
    SeekBar seekBar;
    FrameLayout profileFrame;
    Button actionButton2;
    Button actionButton;
    ImageView settingsButton;
    LinearLayout headerLayout;
    ImageView shopButton;
    ImageView notificationButton;
    ImageView messageButton;
    TextView friendRequestCountText;
    TextView statusText;
    TextView notificationCountText;
    TextView messageCountText;
    FrameLayout notificationBadge;
    TextView infoText;
    ImageView infoImage;
    HorizontalScrollView scrollLayout;
    LinearLayout scrollContent;
    boolean connecting = false;
    /**
     * Holds up to ten card views.
     */
    ImageView[] cardImages = new ImageView[10];
    boolean isReserved = false;
    boolean isPendingCollection = false;
    int dealIndex = 0;
    boolean isSoundOn = false;
    int coinsBalance = 100;
    int gameMode = 0;
    /**
     * Decides whether a 1073 reply and arg1 6 lead to the special offer and lucky winner, or to
     * the dashboard restart and weekly winners.
     */
    boolean isFromSpecialOffer = false;
    boolean isVideoRequested = false;
    long lastClickTime = 0L;
    AppConfig mainConfig = AppConfig.getInstance();
    int pingRetryCount = 0;
    int reconnectCount = 0;
    boolean isRejoining = false;
    boolean isBackPressed = false;
    boolean isBillingReady = false;
    ArrayList<HashMap<String, String>> friendList = new ArrayList<>();
    private boolean isTutorialOn = false;

    /** Sets up the handler that reacts to socket and screen events on the dashboard. */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                if (message.what == 1080) {
                    try {
                        JSONObject response = new JSONObject(message.obj.toString());
                        if (response.getJSONObject("data").has("bonus")) {
                            String rewardMessage = response.getJSONObject("data").getString("bonus")
                                    + " Chips credited in your account. \nWatch more videos to get more FREE Chips!";
                            showMessageDialog("Video Rewards", rewardMessage);
                            // The server may send a new wait time, and it is stored before the
                            // countdown restarts so the countdown uses it.
                            if (response.getJSONObject("data").has("time")) {
                                mainConfig.videoSeconds = response.getJSONObject("data").getInt("time");
                            }
                            startAdCountdown(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 1023) {
                    Logger.log("MMMMMMMMMMMMMMMMMMMMMMMMM  GOT EVENT UPIT" + message.obj.toString());
                    loadingDialog.hide();
                    Intent profileIntent = new Intent(getApplicationContext(), ProfileScreen.class);
                    profileIntent.putExtra("MyProfile", true);
                    profileIntent.putExtra("FromWhere", false);
                    profileIntent.putExtra("moregame", true);
                    profileIntent.putExtra("Data", message.obj.toString());
                    startActivity(profileIntent);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                } else if (message.what == 2041) {
                    loadingDialog.hide();
                    try {
                        JSONObject response = new JSONObject(message.obj.toString());
                        if (!response.getBoolean("err")) {
                            JSONObject data = response.getJSONObject("data");
                            loadingDialog.hide();
                            Intent intent = new Intent(getApplicationContext(), MiniGame.class);
                            intent.putExtra("DATA", data.toString());
                            startActivity(intent);
                            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 3654) {
                    loadingDialog.hide();
                    try {
                        JSONObject response = new JSONObject(message.obj.toString());
                        if (!response.getBoolean("err")) {
                            JSONObject data = response.getJSONObject("data");
                            loadingDialog.hide();
                            Intent intent = new Intent(getApplicationContext(), InviteFacebookFriends.class);
                            intent.putExtra("data", data.toString());
                            startActivity(intent);
                            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 2001) {
                    // Each new connection clears the invite-sent flag and asks for config again.
                    mainConfig.inviteSent = false;
                    Logger.log("SSSSSSSSSSSSS CONNECT IN Dashboard SCREEN");
                    ServerEvents.sendConfig();

                } else if (message.what == 2011) {
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        boolean isMaintenanceMode = data.getBoolean("m_mode");
                        // Set before the maintenance check, so the flag is true on the maintenance
                        // path and on the normal path alike.
                        mainConfig.ready = true;

                        if (isMaintenanceMode) {
                            Logger.log("MAINTENMODE TRUE");
                            int removeAfter = data.has("RemoveAfter") ? data.getInt("RemoveAfter") : 0;
                            Intent intent = new Intent(getApplicationContext(), Maintenance.class);
                            intent.putExtra("DATA", removeAfter);
                            startActivity(intent);
                            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                            // Returning here means no socket URL is built and no connection is
                            // made while maintenance is on. RemoveAfter defaults to 0 when the
                            // server leaves it out.
                            return false;
                        }
                        // The socket address is rebuilt on every config reply as
                        // "<proto>://<host>:<port>". All three keys are required, and a missing
                        // one throws before connectSocket runs.
                        GameSocketManager.devServerUrl = data.getString("proto") + "://" + data.getString("host") + ":" + data.getString("port");
                        Logger.log("WWWWWWWWWWW SOCKET URL:: " + GameSocketManager.devServerUrl);

                        // The forced-login exit and the version check both sit inside this check,
                        // so a config reply without this key always goes straight on to connect
                        // the socket.
                        if (data.has("AFDNV")) {
                            if (data.getInt("AFDNV") == 1) {
                                Intent loginIntent = new Intent(DashBoard.this, LoginActivity.class);
                                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                loginIntent.putExtra("isshowsplash", false);
                                startActivity(loginIntent);
                                Process.killProcess(Process.myPid());
                                System.exit(0);
                                // Only a handler registered by the login screen receives the
                                // forwarded config, copied into a new Message.
                                if (LoginActivity.messageHandler != null) {
                                    Message msg = new Message();
                                    msg.what = 2011;
                                    msg.obj = message.obj;
                                    LoginActivity.messageHandler.sendMessage(msg);
                                }
                                return false;
                            }
                            // the server's latest version is newer than the installed one
                            if (Integer.parseInt(data.getString("LV").replace(".", ""))
                                    > Integer.parseInt(mainConfig.networkCarrier.replace(".", ""))) {
                                showUpdateDialog(false);
                                return false;
                            }
                        }
                        GameSocketManager.connectSocket(false, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (message.what == 1071) {
                    try {
                        // Marked loaded before any parsing, so the flag stays true even if a
                        // required key below throws and the rest of this branch is skipped.
                        mainConfig.configLoaded = true;
                        JSONObject configData = new JSONObject(message.obj.toString()).getJSONObject("data");
                        mainConfig.imageUrl = configData.getString("IMAGE_BASE_URL");
                        AppConfig.imageBaseUrl = configData.getString("BASE_URL");
                        mainConfig.fbRequestId = configData.getString("FB_REQUEST_ID");
                        mainConfig.gamePoint = configData.getInt("GAME_POINT");
                        mainConfig.winPoint = configData.getInt("WIN_POINT");
                        // CHAT_MESSAGE and PRIVATE_SLOT are read with getJSONArray, so either one
                        // missing aborts the branch. In that case the loader is not shown and the
                        // profile is not requested.
                        JSONArray chatMessages = configData.getJSONArray("CHAT_MESSAGE");

                        // An empty array leaves the previous chat messages in place rather than
                        // clearing them. The same rule applies to the slot values below.
                        if (chatMessages.length() > 0) {
                            mainConfig.chatMessages = new String[chatMessages.length()];
                            for (int i = 0; i < chatMessages.length(); i++) {
                                mainConfig.chatMessages[i] = chatMessages.getString(i);
                            }
                        }
                        if (configData.has("IS_CANVAS")) {
                            mainConfig.isCanvas = configData.getInt("IS_CANVAS");
                        }
                        if (configData.has("FWWR")) {
                            mainConfig.firstWeeklyReward = configData.getInt("FWWR");
                        }
                        if (configData.has("SWWR")) {
                            mainConfig.secondWeeklyReward = configData.getInt("SWWR");
                        }
                        if (configData.has("TWWR")) {
                            mainConfig.thirdWeeklyReward = configData.getInt("TWWR");
                        }
                        if (configData.has("RATE_BONUS")) {
                            mainConfig.rateBonus = configData.getInt("RATE_BONUS");
                        }
                        if (configData.has("FB_LOGIN_BONUS")) {
                            mainConfig.fbLoginBonus = configData.getInt("FB_LOGIN_BONUS");
                        }
                        if (configData.has("FBIB")) {
                            mainConfig.fbInviteBonus = configData.getLong("FBIB");
                        }

                        if (configData.has("PING_COUNT")) {
                            mainConfig.pingCount = configData.getInt("PING_COUNT");
                        }
                        if (configData.has("SUPER_SONIC_AD")) {
                            mainConfig.superSonicAd = configData.getInt("SUPER_SONIC_AD");
                        }
                        if (configData.has("VIDEO_SECONDS")) {
                            mainConfig.videoSeconds = configData.getInt("VIDEO_SECONDS");
                        }
                        if (configData.has("BG_FLAG")) {
                            AppConfig.launchCount = configData.getInt("BG_FLAG");
                        }
                        if (configData.has("BG_AND")) {
                            AppConfig.serverUrl = configData.getString("BG_AND");
                        }
                        if (configData.has("LCPC")) {
                            mainConfig.lcpc = configData.getInt("LCPC");
                        }
                        if (configData.has("LCPPC")) {
                            mainConfig.lcppc = configData.getInt("LCPPC");
                        }
                        if (configData.has("BCCW")) {
                            mainConfig.bccw = configData.getInt("BCCW");
                        }
                        if (configData.has("LWR")) {
                            mainConfig.lwr = configData.getLong("LWR");
                        }

                        if (configData.has("ANDROID_MORE_GAME")) {
                            sendRequest(configData.getString("ANDROID_MORE_GAME"));
                        }
                        if (configData.has("VIDEO_FLAG")) {
                            mainConfig.videoFlag = configData.getInt("VIDEO_FLAG");

                        }
                        if (configData.has("IF_BTN_AND")) {
                            mainConfig.ifButtonFlag = configData.getInt("IF_BTN_AND");

                        }
                        if (configData.has("IFR_BIMG_AND")) {
                            mainConfig.ifrBannerImage = configData.getString("IFR_BIMG_AND");

                        }
                        if (configData.has("FC_BIMG_AND")) {
                            mainConfig.fcBannerImage = configData.getString("FC_BIMG_AND");

                        }
                        if (configData.has("MAINTAINANCE_MODE")) {
                            boolean isMaintenanceMode = configData.getBoolean("MAINTAINANCE_MODE");
                            if (isMaintenanceMode && configData.has("MAINTAINANCE_DATA")) {
                                mainConfig.maintenanceStartAfter = configData.getJSONObject("MAINTAINANCE_DATA").getInt("StartAfter");
                                // Negative start times are clamped to 0, so a countdown never
                                // starts below zero.
                                if (mainConfig.maintenanceStartAfter < 0) {
                                    mainConfig.maintenanceStartAfter = 0;
                                }
                            }

                        }
                        JSONArray chipValues = configData.getJSONArray("PRIVATE_SLOT");
                        if (chipValues.length() > 0) {
                            PrivateTable.chipValues = new int[chipValues.length()];
                            for (int i = 0; i < chipValues.length(); i++) {
                                PrivateTable.chipValues[i] = chipValues.getInt(i);
                            }
                        }

                        // The loader stays up across the profile request that follows. The profile
                        // reply either hides it (reconnect path) or shows it again while the
                        // dashboard data loads.
                        loadingDialog.show();
                        ServerEvents.sendProfile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (message.what == 1022) {
                    try {
                        JSONObject response = new JSONObject(message.obj.toString());
                        if (!response.getBoolean("err")) {
                            JSONObject data = response.getJSONObject("data");
                            if (data.has("offerData")) {
                                JSONObject offerData = data.getJSONObject("offerData");
                                if (offerData.has("BasePrice")) {
                                    mainConfig.offerBasePrice = offerData.getLong("BasePrice");
                                }
                                if (offerData.has("FreeItems")) {
                                    mainConfig.offerFreeItems = offerData.getLong("FreeItems");
                                }
                                if (offerData.has("InAppId")) {
                                    mainConfig.offerInAppId = offerData.getString("InAppId");
                                }
                                if (offerData.has("Items")) {
                                    mainConfig.offerItems = offerData.getLong("Items");
                                }
                                if (offerData.has("OfferImage")) {
                                    mainConfig.offerImage = offerData.getString("OfferImage");
                                }
                                if (offerData.has("PlanImage")) {
                                    mainConfig.planImage = offerData.getString("PlanImage");
                                }
                                if (offerData.has("Price")) {
                                    mainConfig.offerPrice = offerData.getDouble("Price");
                                }
                                if (offerData.has("_id")) {
                                    mainConfig.offerId = offerData.getString("_id");
                                }
                                if (offerData.has("spImgShow")) {
                                    int showImage = offerData.getInt("spImgShow");
                                    mainConfig.showSpecialImage = showImage > 0;
                                }
                            }
                            // These profile keys are read with get* and are therefore required. A
                            // missing one throws before setupProfileView, and the screen keeps its
                            // old values.
                            PreferenceManager.setProfileImage(PreferenceManager.getImageUrl(data.getString("pp")));
                            PreferenceManager.setUserName(data.getString("un"));
                            PreferenceManager.setUserId(data.getString("_id"));
                            PreferenceManager.setChips(data.getLong("chips"));
                            PreferenceManager.setReferralCode(data.getString("rfc"));
                            PreferenceManager.setLevel(data.getInt("level"));
                            PreferenceManager.setLevelName(data.getString("l_name"));
                            PreferenceManager.setLevelProgress(data.getInt("l_p"));
                            PreferenceManager.setReferralLink(data.getString("rfl"));
                            PreferenceManager.setFirstTimePlay(data.getInt("_ftp"));
                            if (data.has("adFlag")) {
                                mainConfig.adFlag = data.getInt("adFlag");
                            }
                            if (data.has("uin")) {
                                mainConfig.uin = data.getString("uin");
                            }
                            if (data.has("dscl")) {
                                mainConfig.dscl = data.getInt("dscl");
                            }
                            if (data.has("adProb")) {
                                mainConfig.adProbability = data.getInt("adProb");
                            }
                            if (data.has("dfhl")) {
                                mainConfig.dfhl = data.getInt("dfhl");
                            }
                            if (data.has("dfab")) {
                                mainConfig.dfab = data.getInt("dfab");
                            }
                            if (data.has("vtr")) {
                                mainConfig.videoTimeRatio = data.getInt("vtr");
                            }
                            if (data.getInt("vi") == 1) {
                                PreferenceManager.setVibrationOn(true);
                            } else {
                                PreferenceManager.setVibrationOn(false);
                            }
                            if (data.getInt("su") == 1) {
                                PreferenceManager.setSoundOn(true);
                            } else {
                                PreferenceManager.setSoundOn(false);
                            }
                            if (data.has("rjgame")) {
                                mainConfig.rejoinGameId = data.getString("rjgame");
                            }
                            if (data.getInt("noti") == 1) {
                                PreferenceManager.setNotificationOn(true);
                            } else {
                                PreferenceManager.setNotificationOn(false);
                            }
                            if (data.has("isRated")) {
                                PreferenceManager.setRate(data.getInt("isRated"));
                            }
                            isFromSpecialOffer = false;
                            System.out.println("Loader : 1");
                            setupProfileView();
                            // On reconnect the loader is dismissed and the pending reconnect timer
                            // cancelled. Otherwise the dashboard data is requested with the loader
                            // showing.
                            if (mainConfig.isFromReconnect) {
                                loadingDialog.hide();
                                mainConfig.isFromReconnect = false;
                                Logger.log("wwwwwwwwww rjgame : " + mainConfig.rejoinGameId);
                                // When a game id was handed back for rejoining, it is sent to
                                // sendRejectInvite before the balances are redrawn.
                                if (!mainConfig.rejoinGameId.equals("")) {
                                    ServerEvents.sendRejectInvite(mainConfig.rejoinGameId);
                                }
                                actionButton2.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
                                actionButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getCoins()));
                                // A java.util.Timer cannot schedule again once cancelled, so it is
                                // dropped to null and the next reconnect builds a fresh one.
                                if (AppConfig.reconnectTimer != null) {
                                    AppConfig.reconnectTimer.cancel();
                                    AppConfig.reconnectTimer = null;
                                }
                                Logger.log("wwwwwwwwww reeeeeeeeeeeeeeeeeeeeeee isFromReconnect1 : " + mainConfig.isFromReconnect);
                            } else {
                                loadingDialog.show();
                                ServerEvents.requestDashboardData();
                                Logger.log("wwwwwwwwww reeeeeeeeeeeeeeeeeeeeeee isFromReconnect2 : " + mainConfig.isFromReconnect);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (message.what == 1036) {
                    System.out.println("Loader close: 2");
                    loadingDialog.hide();
                    Intent intent = new Intent(getApplicationContext(), LeaderBoard.class);
                    intent.putExtra("DATA", message.obj.toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                } else if (message.what == 2445) {
                    Logger.log("VVVVVVVVVVVVVVVVVVVVVVVV    Get rating");
                    // A rate dialog is opened only when none exists or the current one is not
                    // showing, so two are never stacked.
                    if ((GameSocketManager.rateUsDialog != null && !GameSocketManager.rateUsDialog.isShowing()) || GameSocketManager.rateUsDialog == null) {
                        GameSocketManager.showRateUsDialog();
                    }

                } else if (message.what == 1035) {
                    System.out.println("Loader close: 3");
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        boolean isSuccess = !data.getBoolean("err");
                        if (isSuccess) {
                            // The old balance is captured before the new total is stored. Swapping
                            // these two lines would leave both values equal.
                            coinsBalance = (int) PreferenceManager.getChips();
                            PreferenceManager.setChips(data.getJSONObject("data").getLong("chips"));
                            // isSoundOn acts as a one-shot flag here. It is cleared before
                            // animateCards, so one credit triggers at most one card animation.
                            if (isSoundOn) {
                                isSoundOn = false;
                                loadingDialog.hide();
                                animateCards();

                            }
                            // A fresh Message is built because the one being dispatched is still
                            // in use by this Looper and cannot be sent again.
                            Message notifyMessage = new Message();
                            notifyMessage.what = 1035;
                            notifyMessage.obj = message.obj.toString();
                            if (PlayingActivity.messageHandler != null) {
                                PlayingActivity.messageHandler.sendMessage(notifyMessage);
                            }
                            dealIndex = data.getJSONObject("data").getInt("time");
                            refreshHeader();
                            isReserved = false;
                            isPendingCollection = true;

                            // Any running animation is cleared before the background is swapped
                            // and the countdown restarts.
                            if (magicImage.getAnimation() != null) {
                                magicImage.clearAnimation();
                            }
                            magicImage.setBackgroundResource(R.drawable.magic_dash);
                            startCountdown();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 1031) {
                    System.out.println("Loader : 2");
                    loadingDialog.show();
                    mainConfig.signOutData = message.obj.toString();
                    ServerEvents.sendSignOut();

                } else if (message.what == 1047) {
                    System.out.println("Loader close: 4");
                    loadingDialog.hide();
                    Intent intent = new Intent(getApplicationContext(), Notifications.class);
                    intent.putExtra("DATA", message.obj.toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

                } else if (message.what == 1018) {
                    System.out.println("Loader close: 5");
                    // The loader is hidden half a second later, which keeps it visible while the
                    // game screen opens.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.hide();
                        }
                    }, 500);
                    // The dashboard is brought to the front first and the game screen is started
                    // on top of it, so leaving the game returns to this screen.
                    Intent mainIntent = new Intent(getApplicationContext(), DashBoard.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                    Intent gameIntent = new Intent(getApplicationContext(), PlayingActivity.class);
                    gameIntent.putExtra("DATA", message.obj.toString());
                    gameIntent.putExtra("TUT", gameMode);
                    // Tells the game screen whether the app was in the foreground when the match
                    // started.
                    gameIntent.putExtra("isGameOn", isAppInForeground());
                    startActivity(gameIntent);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                } else if (message.what == 1053) {
                    try {
                        friendRequestCountText.setText("" + mainConfig.friendRequestCount);
                        actionButton2.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
                        actionButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getCoins()));
                        seekBar.setProgress(PreferenceManager.getLevelPercent());
                        // Places the 29 dp level button along a 120 dp track. For example, 50%
                        // gives 60 dp and 33% gives 3960 / 100 = 39 dp, since integer division
                        // truncates.
                        int leftMargin = PreferenceManager.getLevelPercent() * 120 / 100;
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mainConfig.dpToPx(29),
                                mainConfig.dpToPx(29));
                        params.leftMargin = mainConfig.dpToPx(leftMargin);
                        levelButton.setLayoutParams(params);
                        levelButton.setText("" + PreferenceManager.getLevel());
                        // With zero notifications the button is disabled as well as its badge
                        // hidden. The message button below is only ever enabled here, never
                        // disabled.
                        if (mainConfig.notificationCount == 0) {
                            notificationBadge.setVisibility(View.GONE);
                            notificationCountText.setVisibility(View.GONE);
                            notificationButton.setEnabled(false);
                        } else {
                            notificationButton.setImageResource(R.drawable.notification_dash);
                            notificationCountText.setVisibility(View.VISIBLE);
                            notificationBadge.setVisibility(View.VISIBLE);
                            notificationButton.setEnabled(true);
                            notificationCountText.setText("" + mainConfig.notificationCount);
                        }
                        if (mainConfig.messageCount == 0) {
                            messageCountText.setVisibility(View.GONE);
                        } else {
                            messageCountText.setVisibility(View.VISIBLE);
                            messageButton.setEnabled(true);
                            messageCountText.setText("" + mainConfig.messageCount);
                            messageButton.setAlpha(1.0f);
                        }
                        if (mainConfig.eventCount == 0) {
                            eventCountText.setVisibility(View.GONE);
                        } else {
                            eventCountText.setText("" + mainConfig.eventCount);
                            eventCountText.setVisibility(View.VISIBLE);
                        }
                        if (mainConfig.friendRequestCount == 0) {
                            friendRequestCountText.setVisibility(View.GONE);
                        } else {
                            friendRequestCountText.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    headerLayout.invalidate();
                    String name = "";
                    String picture = "";
                    long chips = 0L;
                    // isShow defaults to 0, so a popup appears only when the server sends isShow 1
                    // together with the event name "NOF".
                    int isShow = 0;
                    JSONObject response = null;
                    try {
                        if (message.obj != null) {
                            try {
                                JSONObject data = new JSONObject(message.obj.toString()).getJSONObject("data");
                                if (data.has("name")) {
                                    name = data.getString("name");
                                }
                                if (data.has("pp")) {
                                    picture = data.getString("pp");
                                }
                                if (data.has("chips")) {
                                    chips = data.getLong("chips");
                                }
                                isShow = data.has("isShow") ? data.getInt("isShow") : 0;
                                response = new JSONObject(message.obj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // With no payload, response stays null and the outer catch absorbs the
                        // exception, so no friend popup is shown.
                        String event = response.getString("en");
                        if (isShow == 1 && event.equals("NOF")) {
                            showFriendNotification(name, picture, chips);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 1060) {
                    System.out.println("Loader close: 6");
                    loadingDialog.hide();
                } else if (message.what == 2006) {
                    // nothing to do for this event
                } else if (message.what == 2005) {
                    System.out.println("Loader close: 7");
                    loadingDialog.hide();
                    // Both timers are nulled after cancel because a cancelled Timer cannot be
                    // reused; whoever starts them next must create new ones.
                    if (AppConfig.pingTimer != null) {
                        AppConfig.pingTimer.cancel();
                        AppConfig.pingTimer = null;
                    }
                    if (AppConfig.heartbeatTimer != null) {
                        AppConfig.heartbeatTimer.cancel();
                        AppConfig.heartbeatTimer = null;
                    }
                } else if (message.what == 2008) {
                    // Guest logins get the guest dialog, and every other login type gets the
                    // social one.
                    if (PreferenceManager.getLoginType().equals("guest")) {
                        showGuestDialog();
                    } else {
                        showFacebookDialog();
                    }
                } else if (message.what == 1024) {
                    System.out.println("Loader close: 8");
                    loadingDialog.hide();
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        if (!data.getBoolean("err")) {
                            String alertMessage = data.getJSONObject("data").getString("msg");
                            String alertTitle = data.getString("title");
                            showAlertDialog(alertTitle, alertMessage, "OK");
                        } else {
                            // An error reply shows a fixed text in place of the server's message.
                            showAlertDialog("Message", "Feedback not send", "OK");

                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else if (message.what == 1063) {
                    System.out.println("Loader close: 9");
                    mainConfig.weeklyWinnerData = message.obj.toString();
                    Logger.log(" WEEEEEKly ghghghg  " + mainConfig.weeklyWinnerData);
                } else if (message.what == 2423) {
                    isTutorialOn = true;
                } else if (message.what == 1006) {
                    loadingDialog.hide();
                    System.out.println("Loader close: 10");
                } else if (message.what == 2009) {
                    if (message.arg1 == 1) {
                        openSpecialOffer();
                    } else if (message.arg1 == 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshDashboard();
                            }
                        });

                    } else if (message.arg1 == 3) {
                        System.out.println("Loader : 3");
                        loadingDialog.show();
                    } else if (message.arg1 == 4) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The timeout dialog appears only while the dashboard itself is
                                // the visible screen, with neither a game nor a table open.
                                if (!mainConfig.isGameScreenOpen && !mainConfig.isTableOpen && mainConfig.isDashboardOpen) {
                                    int timeoutReason;
                                    // arg2 values 1 and 2 pass through as-is, and any other value
                                    // becomes reason 0.
                                    if (message.arg2 == 1) {
                                        timeoutReason = 1;
                                    } else if (message.arg2 == 2) {
                                        timeoutReason = 2;
                                    } else {
                                        timeoutReason = 0;
                                    }
                                    showTimeOutDialog(timeoutReason);
                                    Logger.log("WWW REMOVE USER Dash 1 ");
                                }
                            }
                        });
                    } else if (message.arg1 == 5) {
                        System.out.println("Loader close: 20");
                        loadingDialog.hide();
                    } else if (message.arg1 == 6) {
                        // The same flag that steers the 1073 reply decides which winners screen
                        // opens here.
                        if (!isFromSpecialOffer) {
                            openWeeklyWinners();
                        } else {
                            openLuckyWinner();
                        }
                    } else if (message.arg1 == 7) {
                        showAlertDialog("Alert", "Data not Available", "OK");
                    } else if (message.arg1 == 8) {
                        Logger.log("en:w 1 1 ");
                        openWeeklyWinners();
                    } else if (message.arg1 == 9) {
                        Logger.log("en:w 1 1 ");
                        openLuckyWinner();
                    }


                } else if (message.what == 2010) {
                    System.out.println("Loader close: 11");
                    loadingDialog.hide();
                } else if (message.what == 2093) {
                    try {
                        JSONObject jsonObject = new JSONObject(message.obj.toString());
                        PreferenceManager.setChips(jsonObject.getJSONObject("data").getLong("chips"));
                        actionButton2.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even if parsing the chips failed, and the amount shown depends on
                    // whether the win was shared.
                    if (mainConfig.isWeeklyWinnerShared) {
                        showAlertDialog("Weekly Winner", "You have collected " + PreferenceManager.formatCoins(mainConfig.weeklyWinnerShareChips) + " chips for Weekly Winner and shared successfully on facebook", "OK");
                    } else {
                        showAlertDialog("Weekly Winner", "You have collected " + PreferenceManager.formatCoins(mainConfig.weeklyWinnerChips) + " chips.", "OK");
                    }
                } else if (message.what == 1061) {
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        PreferenceManager.setLevelProgress(data.getJSONObject("data").getInt("l_p"));
                        int isAnimate = new JSONObject(message.obj.toString()).getJSONObject("data").getInt("lc");
                        // lc equal to 1 opens the LevelUp screen with the full payload.
                        if (isAnimate == 1) {
                            final String finalData = message.obj.toString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent levelIntent = new Intent(getApplicationContext(), LevelUp.class);
                                    levelIntent.putExtra("DATA", finalData);
                                    startActivity(levelIntent);
                                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                                }
                            });
                        }
                        actionButton2.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
                        actionButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getCoins()));
                        refreshHeader();

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else if (message.what == 2070) {
                    try {
                        Logger.log("LEVEL_UP NEW FOR GOT DASH 1  ");
                        JSONObject data = new JSONObject(message.obj.toString());
                        if (!data.getBoolean("err")) {
                            if (data.getJSONObject("data").has("l_p")) {
                                PreferenceManager.setLevelProgress(data.getJSONObject("data").getInt("l_p"));
                            }
                            if (data.getJSONObject("data").getInt("lc") == 1) {
                                final String finalData = message.obj.toString();
                                mainConfig.levelUpData = finalData;
                                // The level-up payload is always stored, but LevelUp opens now
                                // only when it may be shown. A later screen can then read
                                // levelUpData.
                                if (mainConfig.isLevelUpVisible) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent levelIntent = new Intent(getApplicationContext(), LevelUp.class);
                                            levelIntent.putExtra("DATA", finalData);
                                            startActivity(levelIntent);
                                            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                                        }
                                    });
                                }
                            } else {
                                // Cleared when no level change happened, so an older level-up
                                // payload is not replayed.
                                mainConfig.levelUpData = "";
                            }
                            actionButton2.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
                            refreshHeader();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 1073) {
                    System.out.println("Loader close: 12");
                    loadingDialog.hide();
                    // The path depends on isFromSpecialOffer. When it is false, the table data is
                    // stored and the dashboard is finished and started again. When it is true, the
                    // reply opens the special offer or shows its error.
                    if (!isFromSpecialOffer) {
                        System.out.println("Loader close: 13");
                        loadingDialog.hide();
                        mainConfig.pendingTableData = message.obj.toString();
                        // finish() only marks this activity to close, so the timer cancel and the
                        // new dashboard launch below still run.
                        finish();
                        if (AppConfig.heartbeatTimer != null) {
                            AppConfig.heartbeatTimer.cancel();
                            AppConfig.heartbeatTimer = null;
                        }
                        Intent intent = new Intent(getApplicationContext(), DashBoard.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                    } else {
                        try {
                            JSONObject data = new JSONObject(message.obj.toString());
                            if (data.getBoolean("err")) {
                                contentFrame.setVisibility(View.GONE);
                                isBillingReady = false;
                                try {
                                    if (isFromSpecialOffer) {
                                        isFromSpecialOffer = false;
                                        String alertMessage = data.getString("msg");
                                        String alertTitle = data.getString("title");
                                        showAlertDialog(alertTitle, alertMessage, "OK");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                contentFrame.setVisibility(View.GONE);
                                StackTraceElement[] ste = Thread.currentThread().getStackTrace();
                                for (int i = 0; i < ste.length; i++) {
                                    Logger.log("__special1111:::::: " + i + " : " + ste[i].toString());
                                }
                                Intent intent = new Intent(getApplicationContext(), SpecialOffer.class);
                                intent.putExtra("DATA", message.obj.toString());
                                startActivity(intent);
                                overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                } else if (message.what == 1005) {
                    gameMode = 0;
                    System.out.println("Loader : 4");
                    loadingDialog.show();
                    ServerEvents.sendPlay(gameMode, "DWA");

                } else if (message.what == 7777) {
                    // nothing to do for this event
                } else if (message.what == 1076) {
                    System.out.println("Loader close: 14");
                    loadingDialog.hide();
                    try {
                        JSONObject data = new JSONObject(message.obj.toString()).getJSONObject("data");
                        // Unlike the config branch, this value is stored without clamping at 0.
                        maintenanceStartAfter = data.getInt("StartAfter");
                        startMaintenanceCountdown();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else if (message.what == 1066) {
                    System.out.println("Loader close: 15");
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        boolean isError = data.getBoolean("err");
                        if (!isError) {
                            loadingDialog.hide();
                            int chips = data.getJSONObject("data").getInt("bonus");
                            Intent intent = new Intent(getApplicationContext(), EarnFreeChips.class);
                            intent.putExtra("Referell", 1);
                            intent.putExtra("DATA", chips);
                            startActivity(intent);
                            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

                        }
                    } catch (Exception e) {
                        loadingDialog.hide();
                        e.printStackTrace();
                    }
                } else if (message.what == 1078) {
                    System.out.println("Loader close: 16");
                    loadingDialog.hide();
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        boolean isError = data.getBoolean("err");
                        if (!isError) {
                            data.getJSONObject("data").getInt("bonus");
                        } else {
                            String alertMessage = data.getString("msg");
                            String alertTitle = data.getString("title");
                            showAlertDialog(alertTitle, alertMessage, "OK");
                            // On a failed rating-bonus claim the bonus row is hidden and the
                            // stored rate flag is reset to 0.
                            bonusLayout.setVisibility(View.GONE);
                            PreferenceManager.setRate(0);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else if (message.what == 1081) {
                    System.out.println("Loader close: 17");
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        boolean isError = data.getBoolean("err");

                        if (!isError) {
                            ServerEvents.sendRejectInvite(data.getJSONObject("data").getString("t_id"));
                            // Setting this flag routes the next 1073 reply into the special-offer
                            // branch and makes arg1 6 open the lucky winner screen. The profile
                            // reply resets it to false.
                            isFromSpecialOffer = true;
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    connecting = true;
                                    loadingDialog.hide();
                                }
                            }, 200);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connecting = true;
                                loadingDialog.hide();
                            }
                        }, 200);

                    }
                    // connecting is set back to true 200 ms later on every path, including after a
                    // parse failure.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connecting = true;
                        }
                    }, 200);

                } else if (message.what == 1082) {
                    System.out.println("Loader close: 18");
                    // The rejoin state is cleared and the loader hidden 400 ms later, whether the
                    // reply was an error or a success.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isRejoining = false;
                            connecting = true;
                            try {
                                loadingDialog.hide();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 400);

                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        if (data.has("err") && data.getBoolean("err")) {
                            String alertMessage = data.getString("msg");
                            String alertTitle = data.getString("title");
                            showAlertDialog(alertTitle, alertMessage, "OK");
                        } else {
                            // A live game screen is told about the rejoin through code 2032, and
                            // PlayingActivity is also started with Rejoin set.
                            if (PlayingActivity.messageHandler != null) {
                                Message rejoinMessage = new Message();
                                rejoinMessage.what = 2032;
                                rejoinMessage.obj = message.obj;
                                PlayingActivity.messageHandler.sendMessage(rejoinMessage);
                                Logger.log(data.has("err") ? "wwww Reconnect REjoin6 Tbale Dashboard::  "
                                        : "wwww Reconnect REjoin Tbale Dashboard::11  ");
                            }
                            Intent intent = new Intent(getApplicationContext(), PlayingActivity.class);
                            intent.putExtra("Rejoin", true);
                            intent.putExtra("DATA", message.obj.toString());
                            intent.putExtra("TUT", gameMode);
                            intent.putExtra("isGameOn", isAppInForeground());
                            startActivity(intent);
                            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    try {
                        // isRejoining is cleared again after 100 ms, ahead of the 400 ms runnable
                        // above, which clears it a second time.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isRejoining = false;
                            }
                        }, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 1054) {
                    try {
                        if (new JSONObject(message.obj.toString()).getBoolean("err")) {
                            loadingDialog.hide();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 1055) {
                    try {
                        if (PreferenceManager.isPopupEnabled()) {
                            handleNotification(message.obj.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 1072) {
                    // Closing the invite popup notifies the server with the stored table id, and
                    // only when the popup was visible.
                    if (invitePopupLayout.getVisibility() == View.VISIBLE) {
                        ServerEvents.sendInviteClose(inviteTableId);
                        invitePopupLayout.setVisibility(View.GONE);
                        invitePopupLayout.startAnimation(fadeOut);
                    }
                } else if (message.what == 2012) {
                    if (AppConfig.heartbeatTimer != null) {
                        AppConfig.heartbeatTimer.cancel();
                        AppConfig.heartbeatTimer = null;
                    }
                    // The retry counter starts from zero on each disconnect before reconnecting.
                    reconnectCount = 0;
                    startReconnect();
                } else if (message.what == 1075) {
                    // Any reply to the ping resets the retry count.
                    pingRetryCount = 0;
                } else if (message.what == 2034) {
                    if (AppConfig.pingTimer != null) {
                        AppConfig.pingTimer.cancel();
                        AppConfig.pingTimer = null;
                    }
                    if (AppConfig.heartbeatTimer != null) {
                        AppConfig.heartbeatTimer.cancel();
                        AppConfig.heartbeatTimer = null;
                    }
                    // finish() is followed by a reverse slide so the screen leaves toward the
                    // right.
                    finish();
                    overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                } else if (message.what == 2035) {
                    Logger.log("_GOT MESSAGE FROM ADMIN");
                    loadingDialog.hide();
                    try {
                        // Declared final so the delayed runnable can read it one second later.
                        final JSONObject data = new JSONObject(message.obj.toString());
                        // Admin messages are skipped on error and when the stored admin flag is 1.
                        // After the delay they also stay hidden if a rejoin game id is set.
                        if (!data.getBoolean("err") && PreferenceManager.getAdminMessageFlag() != 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Logger.log("_GOT MESSAGE FROM ADMIN 111111111111111 ");
                                        if (mainConfig.rejoinGameId.equals("")) {
                                            GameSocketManager.showAdminMessage(data.getJSONObject("data").getString("msg"),
                                                    data.getString("title"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 1000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 2037) {
                    GameSocketManager.openGameScreen(DashBoard.this, false, true);
                } else if (message.what == 2036) {
                    Logger.log("Show_More_Apps 1111111 ");
                    // MoreApps opens only when the list has entries.
                    if (mainConfig.moreApps.size() > 0) {
                        Intent intent = new Intent(DashBoard.this, MoreApps.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                        Logger.log("Show_More_Apps 22222 ");
                    } else Logger.log("Show_More_Apps 00000000 ");
                } else if (message.what == 2038) {
                    if (AppConfig.reconnectTimer != null) {
                        AppConfig.reconnectTimer.cancel();
                        AppConfig.reconnectTimer = null;
                    }
                } else if (message.what == 2040) {
                    GameSocketManager.showOutOfChipsDialog(DashBoard.this, true, true, getResources().getString(R.string.instructionTexts), "Out of Chips");
                } else if (message.what == 2043) {
                    showMessageDialog("Message", "Your Reward will be credited soon!");
                    startAdCountdown(false);
                } else if (message.what == 1074) {
                    loadingDialog.hide();
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        boolean isError = data.getBoolean("err");
                        if (isError) {
                            showPurchaseResultDialog(false);
                        } else {
                            showPurchaseResultDialog(true);
                        }
                    } catch (Exception e) {
                        showPurchaseResultDialog(false);
                        e.printStackTrace();
                    }
                } else if (message.what == 2055) {
                    // The count text is updated even when it is hidden for zero.
                    messageCountText.setText("" + mainConfig.messageCount);
                    if (mainConfig.messageCount == 0) {
                        messageCountText.setVisibility(View.GONE);

                    } else {
                        messageButton.setImageResource(R.drawable.btn_message);
                        messageCountText.setVisibility(View.VISIBLE);
                        messageButton.setEnabled(true);
                        messageButton.setAlpha(1.0f);
                    }
                } else if (message.what == MessageCodes.REFERRAL) {
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        boolean isError = data.getBoolean("err");
                        if (!isError) {
                            int chips = data.getJSONObject("data").getInt("chips");
                            Intent intent = new Intent(getApplicationContext(), EarnFreeChips.class);
                            intent.putExtra("Referell", 1);
                            intent.putExtra("DATA", chips);
                            startActivity(intent);
                            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

                        } else {
                            showAlertDialog("Alert", data.getString("msg"), "Ok");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 2071 || message.what == 2072) {
                    // Both codes open the same invite dialog.
                    showInviteDialog(false);
                } else if (message.what == 2073) {
                    // The ad is shown only when ads are enabled, one has loaded and this activity
                    // is not closing. The pending flag is cleared only when it was actually shown.
                    if (mainConfig.adFlag == 1 && mainConfig.interstitialAd != null
                            && mainConfig.interstitialAd.isLoaded() && !isFinishing()) {
                        mainConfig.interstitialAd.show();
                        interstitialPending = false;
                    }

                } else if (message.what == 2074) {
                    bottomLayout.performClick();
                } else if (message.what == 2087) {
                    refreshOffers();
                } else if (message.what == 2083) {
                    mainConfig.missionData = message.obj.toString();
                } else if (message.what == 2081) {
                    chip1.performClick();
                } else if (message.what == 2082) {
                    chip2.performClick();
                } else if (message.what == 2088) {
                    try {
                        JSONObject data = new JSONObject(message.obj.toString());
                        if (!data.getBoolean("err")) {
                            // Each friend object is re-parsed from its string form before the
                            // fields are read.
                            JSONArray friends = data.optJSONArray("data");
                            // All three slots are reset to the invite placeholder first, so a
                            // reply with fewer than three friends leaves the remaining slots as
                            // invites.
                            friendName1.setText("Invite");
                            friendName2.setText("Invite");
                            friendName3.setText("Invite");
                            friendImage1.setImageResource(R.drawable.invite_dash);
                            friendImage2.setImageResource(R.drawable.invite_dash);
                            friendImage3.setImageResource(R.drawable.invite_dash);
                            // optJSONArray returns null when data is absent or not an array. In
                            // that case the previous friendList is kept as it is.
                            if (friends != null) {
                                friendList.clear();
                                for (int i = 0; i < friends.length(); i++) {
                                    // Only the first three friends are stored and displayed; any
                                    // further entries are ignored.
                                    if (i < 3) {
                                        JSONObject friend = new JSONObject(friends.get(i).toString());
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put(mainConfig.keyId, friend.getString("id"));
                                        map.put(mainConfig.keyName, friend.getString("name"));
                                        map.put(mainConfig.imageUrl, friend.getString("pp"));
                                        map.put(mainConfig.keyTableId, friend.getString("t_id"));
                                        friendList.add(map);
                                        if (i == 0) {
                                            ImageLoader.getInstance().displayImage(PreferenceManager.getImageUrl(friend.getString("pp")), friendImage1);
                                            friendName1.setText(friend.getString("name"));
                                        }
                                        if (i == 1) {
                                            ImageLoader.getInstance().displayImage(PreferenceManager.getImageUrl(friend.getString("pp")), friendImage2);
                                            friendName2.setText(friend.getString("name"));
                                        }
                                        if (i == 2) {
                                            ImageLoader.getInstance().displayImage(PreferenceManager.getImageUrl(friend.getString("pp")), friendImage3);
                                            friendName3.setText(friend.getString("name"));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (message.what == 2090) {
                    loadingDialog.show();
                } else if (message.what == 2091) {
                    disableChildViews(rootLayout, true);
                } else if (message.what == 2092) {
                    enableChildViews(rootLayout);
                } else if (message.what == 2094) {
                    // The indicator animates only when a network is available. Otherwise any
                    // running animation is cleared and the disabled icon is shown.
                    if (isInternetAvailable(getApplicationContext())) {
                        if (connectLayout.getAnimation() != null) {
                            connectLayout.clearAnimation();
                        }
                        connectLayout.startAnimation(connectAnimation);
                        connectIcon.setImageResource(R.drawable.connect_enable);
                        Logger.log(" connect_layout INTERNET_AVAILABLE 1");
                    } else {
                        if (connectLayout.getAnimation() != null) {
                            connectLayout.clearAnimation();
                        }
                        connectIcon.setImageResource(R.drawable.connect_disable);
                        Logger.log(" connect_layout INTERNET_AVAILABLE 2");
                    }
                }
                // Returning false lets the Handler's own handleMessage run too. That method is not
                // overridden here, so nothing more happens.
                return false;
            }
        });
    }
}
