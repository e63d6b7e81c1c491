/*
 * Shows a player profile screen in one of two modes, chosen by the "MyProfile" intent extra read
 * in onCreate before any view is set up. In own-profile mode the data comes from the "Data" extra
 * and the screen offers avatar change (store, gallery or camera, then crop and upload), name
 * editing, logout, chip purchase and a Facebook share. In the other-player mode it asks the server
 * for the player by the "ID" extra and offers buddy, block and chat actions. Server replies reach
 * the screen as Message objects on the static handler, which onResume registers with the shared
 * AppConfig instance; each reply is dispatched on msg.what and updates views or opens another
 * screen. Every clickable view funnels into the single onClick, which drops clicks that follow the
 * last accepted one within a second.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.network.GameSocketManager;
import com.network.ImageUploadTask;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.ChatListAdapter;
import com.utils.ChatMessage;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity acts as the click listener for all its own views; onClick tells them apart by
 * comparing the clicked view against the fields, so any new button must be registered with
 * setOnClickListener(this) and given its own branch there.
 */
public class ProfileScreen extends Activity implements OnClickListener {
    FrameLayout mainFrame, userFrame, statisticsFrame;
    FontHolder fontManager;
    TextView titleText, usernameText, uniqueIdText, chipsText, progressText,
            logoutText, statisticsText, levelText, levelNo, statusTitle;
    CircularImageView userImage;
    /**
     * Shared singleton used both for screen-relative sizing and as shared state: onResume stores
     * this screen's handler in it, and loadProfile writes userIdNumber and pointsToNextLevel into
     * it.
     */
    AppConfig screenScaler = AppConfig.getInstance();
    SoundManager soundPlayer;
    int defaultSpacing = 36;
    /**
     * Four parallel arrays describing the four statistics rows; index i in each array belongs to
     * the same row, and all are filled together in initViews before applyTextSizes and layoutViews
     * read them.
     */
    LinearLayout[] linearLayouts = new LinearLayout[4];
    TextView[] textViews = new TextView[4];
    ImageView[] dataLines = new ImageView[4];
    TextView[] detailTexts = new TextView[4];
    TextView[] detail1Texts = new TextView[4];
    /**
     * Five result icons for recent games, filled from the "last5_game_status" array in
     * loadProfile; an entry equal to "W" or "L", in any case, sets the win or loss image, and any
     * other value leaves the icon unchanged.
     */
    ImageView statusIcons[] = new ImageView[5];
    ImageView closeButton, verticalDivider, chipsIcon, logoutIcon,
            infoButton, changeNameButton, statisticsPatti,
            uniqueIdIcon, levelDivider, progressIndicator;
    Button changeProfileButton, sendGiftButton, addFriendButton, sendMessageButton;
    LinearLayout usernameLinear, uniqueIdLinear, userChips, userProgress, logoutLayout, statisticsLinear;
    SeekBar progressBar;
    /**
     * Starts true but is overwritten from the intent in onCreate before initViews runs, because
     * initViews and layoutViews both branch on it to choose which controls and positions to use.
     */
    boolean isMyProfile = true;
    String userId;
    Animation clickAnim;
    LoaderDialog loader;
    int greyColor = Color.argb(150, 77, 77, 77);
    /**
     * isBlocked and isBuddy mirror the server flags read in loadProfile and are flipped locally by
     * onClick so the next tap sends the opposite request; fromWhere comes from the "FromWhere"
     * extra and is forwarded to LevelInfo.
     */
    boolean isBlocked = false, isBuddy = false, fromWhere = true;
    /**
     * dividerSize is set in layoutViews to the scaled progress-indicator width and is reused there
     * as the progress bar's left and right margins (half each).
     */
    int dividerSize = 0;
    /**
     * Pixel width given to the progress bar in layoutViews; loadProfile multiplies it by the level
     * percentage to place the progress indicator, so layoutViews must run first or the indicator
     * sits at zero.
     */
    int progressBarWidth = 0;
    /**
     * Static, so each new ProfileScreen replaces it; initHandler assigns it and onResume hands it
     * to screenScaler so socket events are delivered to the visible instance.
     */
    public static Handler handler;
    ConstraintLayout gameStatusLayout;
    LinearLayout unIdLinear;
    LinearLayout requestFrame;
    TextView requestText;
    ImageView closeRequestIcon, acceptRequestIcon;
    Animation slideInRightAnim, slideInLeftAnim;
    /**
     * Values of the latest table invitation taken from a 1055 message; the accept and close
     * branches of onClick send them back to the server, so they stay valid only until the next
     * invitation replaces them.
     */
    String tableId = "", requestNid, requestIndex;
    FrameLayout mainBgFrame;
    Dialog chatDialog;
    FrameLayout chatMainFrame;
    ListView chatList;
    Button closeChatButton, sendChatButton;
    ChatListAdapter chatAdapter;
    /**
     * Single list that backs the chat adapter; the 2054 branch replaces its contents, while the
     * 2056 branch and the send button append to it and then notify the adapter.
     */
    ArrayList<ChatMessage> chatMessages = new ArrayList<>();
    String chatText = "";
    private TextView chatTitle;
    /**
     * Id of the player the chat dialog is open for; it is set when the message button is tapped,
     * cleared when the dialog is closed, and incoming 2056 messages are shown only when their
     * "fuid" equals it.
     */
    private String chatTargetId = "";
    private EditText chatInput;
    /**
     * Time of the last accepted click from SystemClock.elapsedRealtime, used by onClick's
     * one-second debounce; it is not affected by wall-clock changes.
     */
    private long lastClickTime = 0;
    /**
     * Scratch file used by the whole photo flow: gallery images are copied into it, the camera is
     * asked to write into it, and cropImage passes its path to the crop screen.
     */
    private File tempPhotoFile;
    /**
     * Created in onCreate and created again by each shareToFacebook call; onActivityResult
     * forwards results to whichever instance is current.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Text quoted in the Facebook share; it stays empty unless loadProfile saw a "bcw" value.
     */
    private String shareMessage = "";
    FrameLayout shareFrame;
    /**
     * Set from the optional "moregame" extra; when true, closing the screen sends message 2036 to
     * DashBoard.uiHandler.
     */
    public boolean moreGame = false;
    ImageView shareBg, shareIcon;

    /**
     * Looks up every view from the profile layout, scales and styles them, then wires listeners
     * according to isMyProfile. It reads fontManager and isMyProfile, so onCreate must set both
     * before calling it.
     */
    private void initViews() {
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        userFrame = (FrameLayout) findViewById(R.id.user_frame);
        statisticsFrame = (FrameLayout) findViewById(R.id.user_statistics_frame);
        usernameText = (TextView) findViewById(R.id.username_txt);
        titleText = (TextView) findViewById(R.id.profile_title);
        unIdLinear = (LinearLayout) findViewById(R.id.un_id_linear);
        clickAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
        shareFrame = (FrameLayout) findViewById(R.id.share_frm);
        shareBg = (ImageView) findViewById(R.id.share_bg);
        shareIcon = (ImageView) findViewById(R.id.icn_share);
        chipsText = (TextView) findViewById(R.id.chips_text);
        progressText = (TextView) findViewById(R.id.progress_text);
        logoutText = (TextView) findViewById(R.id.logout_text);
        statisticsText = (TextView) findViewById(R.id.user_statistics_text);
        closeButton = (ImageView) findViewById(R.id.close);
        changeProfileButton = (Button) findViewById(R.id.change_profile);
        verticalDivider = (ImageView) findViewById(R.id.vertical_devider);
        chipsIcon = (ImageView) findViewById(R.id.chips_icon);
        logoutIcon = (ImageView) findViewById(R.id.logout_icon);
        statisticsPatti = (ImageView) findViewById(R.id.user_statistics_patti);
        userImage = (CircularImageView) findViewById(R.id.user_image);
        userChips = (LinearLayout) findViewById(R.id.user_chips);
        userProgress = (LinearLayout) findViewById(R.id.user_progress);
        logoutLayout = (LinearLayout) findViewById(R.id.logout);
        statisticsLinear = (LinearLayout) findViewById(R.id.statistics_linear);
        progressBar = (SeekBar) findViewById(R.id.profile_progress);
        sendGiftButton = (Button) findViewById(R.id.send_gift);
        addFriendButton = (Button) findViewById(R.id.add_friend);
        sendMessageButton = (Button) findViewById(R.id.send_message);
        // The lookup is wrapped in a try so a failure here only prints a trace and leaves
        // mainBgFrame null; onDestroy uses it inside its own try.
        try {
            mainBgFrame = (FrameLayout) findViewById(R.id.mainbgfrm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        infoButton = (ImageView) findViewById(R.id.info_btn);
        changeNameButton = (ImageView) findViewById(R.id.change_name);

        // Resolves ids by name at runtime, "status1" through "status5", so the layout must define
        // ids with exactly these names or the slots stay null.
        for (int i = 0; i < statusIcons.length; i++)
            statusIcons[i] = (ImageView) findViewById(getResources().getIdentifier("status" + (i + 1), "id", getPackageName()));

        usernameLinear = (LinearLayout) findViewById(R.id.username_linear);
        uniqueIdLinear = (LinearLayout) findViewById(R.id.unique_id_linear);
        uniqueIdIcon = (ImageView) findViewById(R.id.unique_id_icon);
        uniqueIdText = (TextView) findViewById(R.id.unique_id_txt);
        levelText = (TextView) findViewById(R.id.level_text);
        levelNo = (TextView) findViewById(R.id.level_no);
        statusTitle = (TextView) findViewById(R.id.status_title);
        levelDivider = (ImageView) findViewById(R.id.level_divider);
        progressIndicator = (ImageView) findViewById(R.id.progress_indicator);
        statusTitle.setTypeface(fontManager.typeface, Typeface.BOLD);

        // Builds id names from the row number, for example i = 0 gives "linear1", "text1",
        // "data_line1", "text_detail1" and "text_detail11"; the last pattern yields
        // "text_detail11" to "text_detail14" because the digit is appended after "text_detail1".
        for (int i = 0; i < linearLayouts.length; i++) {
            linearLayouts[i] = (LinearLayout) findViewById(getResources().getIdentifier("linear" + (i + 1), "id", getPackageName()));
            textViews[i] = (TextView) findViewById(getResources().getIdentifier("text" + (i + 1), "id", getPackageName()));
            dataLines[i] = (ImageView) findViewById(getResources().getIdentifier("data_line" + (i + 1), "id", getPackageName()));
            detailTexts[i] = (TextView) findViewById(getResources().getIdentifier("text_detail" + (i + 1), "id", getPackageName()));
            detail1Texts[i] = (TextView) findViewById(getResources().getIdentifier("text_detail1" + (i + 1), "id", getPackageName()));
        }
        // Sizing and layout are applied only after all the arrays above are filled, since both
        // methods index into them.
        applyTextSizes();
        layoutViews();
        requestFrame = (LinearLayout) findViewById(R.id.request_frame);
        gameStatusLayout = (ConstraintLayout) findViewById(R.id.gamestatus);
        requestText = (TextView) findViewById(R.id.request_text);
        closeRequestIcon = (ImageView) findViewById(R.id.close_request);
        acceptRequestIcon = (ImageView) findViewById(R.id.accept_request);
        requestFrame.setVisibility(View.GONE);
        slideInRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        slideInLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
        acceptRequestIcon.setOnClickListener(this);
        closeRequestIcon.setOnClickListener(this);
        // Sizes are scaled from a 1280 by 720 reference using screenHeight for the 1280 side; for
        // example with screenHeight 1920 the value is 1920 * 84 / 1280 = 126 and the second value
        // is 126 * 83 / 84 = 124 after integer division.
        int assetHeight = screenScaler.screenHeight * 84 / 1280;
        int assetWidth = assetHeight * 83 / 84;
        LinearLayout.LayoutParams frLayoutParams = new LinearLayout.LayoutParams(assetHeight, assetWidth);
        FrameLayout.LayoutParams frframeParams = new FrameLayout.LayoutParams(assetHeight, assetWidth);
        frframeParams.topMargin = assetWidth / 17;
        int textWidth = screenScaler.screenHeight * 347 / 1280;
        int textHeight = textWidth * 66 / 347;
        // The invitation banner uses the scaled 347 by 66 reference box enlarged by 1.2; with
        // screenHeight 1280 that is 347 * 1.2 = 416 by 66 * 1.2 = 79 pixels after truncation to
        // int.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (textWidth * 1.2), (int) (textHeight * 1.2), Gravity.LEFT | Gravity.TOP);
        layoutParams.topMargin = screenScaler.screenWidth * 103 / 720;
        layoutParams.leftMargin = screenScaler.screenHeight * 50 / 1280;
        requestFrame.setLayoutParams(layoutParams);
        assetHeight = screenScaler.screenHeight * 40 / 1280;
        assetWidth = assetHeight * 40 / 40;
        frLayoutParams = new LinearLayout.LayoutParams((int) (assetHeight * 1.2), (int) (assetWidth * 1.2));
        closeRequestIcon.setLayoutParams(frLayoutParams);
        frLayoutParams = new LinearLayout.LayoutParams((int) (assetHeight * 1.2), (int) (assetWidth * 1.2));
        frLayoutParams.leftMargin = assetHeight / 4;
        acceptRequestIcon.setLayoutParams(frLayoutParams);
        // Own profile gets the chip-buy entry points and the info button; another player's profile
        // instead gets the friend and message buttons, a "Block" label and a different progress
        // drawable, and the change-picture button is hidden.
        if (isMyProfile) {
            userChips.setBackgroundResource(R.drawable.red_button);
            chipsIcon.setImageResource(R.drawable.chips_profile);
            logoutIcon.setVisibility(View.VISIBLE);
            logoutText.setText("Log Out");
            addFriendButton.setVisibility(View.GONE);
            sendGiftButton.setVisibility(View.GONE);
            sendMessageButton.setVisibility(View.GONE);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.profile_dash_progress));
            userProgress.setOnClickListener(this);
            userChips.setOnClickListener(this);
            chipsIcon.setOnClickListener(this);
            chipsText.setOnClickListener(this);
            changeProfileButton.setBackgroundResource(R.drawable.bg_edit_avatar);
            infoButton.setVisibility(View.VISIBLE);
        } else {
            userChips.setBackgroundResource(R.drawable.red_button);
            chipsIcon.setImageResource(R.drawable.get_coin_icon);
            logoutIcon.setVisibility(View.GONE);
            logoutText.setText("Block");
            addFriendButton.setVisibility(View.VISIBLE);
            sendGiftButton.setVisibility(View.GONE);
            sendMessageButton.setVisibility(View.VISIBLE);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.profile_other_progress));
            addFriendButton.setOnClickListener(this);
            sendGiftButton.setOnClickListener(this);
            sendMessageButton.setOnClickListener(this);
            changeProfileButton.setVisibility(View.GONE);
            infoButton.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(this);
        changeProfileButton.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        changeNameButton.setOnClickListener(this);
        // For accounts whose stored login type is "FB" the change-name button is hidden,
        // overriding the listener set just above.
        if (PreferenceManager.getLoginType().equals("FB"))
            changeNameButton.setVisibility(View.GONE);
        // the progress bar is display-only
        progressBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event, so the user cannot drag the SeekBar
                // thumb; only loadProfile changes its progress.
                return true;
            }
        });
        requestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(18));
        requestText.setTypeface(fontManager.typeface);
        // Raises the invitation banner above its siblings in the parent so it is drawn on top of
        // the profile content when it slides in.
        requestFrame.bringToFront();
    }

    /**
     * Copies until read returns -1, writing only the bytesRead bytes of each 1 KB chunk so the
     * final partial chunk is not padded. Neither stream is closed here; the caller closes both.
     */
    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Creates the handler that receives server events. It is built in onCreate on the main thread,
     * so every branch below runs on the UI thread and may touch views directly. Each branch is
     * selected by msg.what, and msg.obj is expected to hold the JSON text of the event.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // For 1045 the loader is hidden and the payload string is passed unchanged to
                // AvatarScreen as its "DATA" extra.
                if (msg.what == 1045) {
                    // avatar list received
                    loader.hide();
                    Intent intent = new Intent(getApplicationContext(), AvatarScreen.class);
                    intent.putExtra("DATA", (msg.obj.toString()));
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                } else if (msg.what == 1070) {
                    // profile picture upload result
                    loader.show();
                    JSONObject jsonObject = null;
                    try {
                        Logger.log("WWWWWWWWWWWWWWWW IMAGE_UPLOAD:: " + msg.obj.toString());
                        jsonObject = new JSONObject(msg.obj.toString());
                        boolean isUploaded = jsonObject.getBoolean("isUploaded");
                        if (isUploaded) {
                            String imgUrl = jsonObject.getString("image");
                            // The picture URL is converted to absolute form before being saved,
                            // and onResume later reloads from this saved value, so both displays
                            // use the same URL.
                            PreferenceManager.setUserPicture(PreferenceManager.toAbsoluteUrl(imgUrl));
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(imgUrl), userImage, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String arg0, View arg1) {

                                }

                                @Override
                                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                    loader.hide();
                                }

                                @Override
                                public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
                                    loader.hide();
                                }

                                @Override
                                public void onLoadingCancelled(String arg0, View arg1) {

                                }
                            });
                        } else {
                            loader.hide();
                            showAlert("Message", "Image upload failed", "OK");
                        }
                    } catch (Exception e) {
                        loader.hide();
                        e.printStackTrace();
                    }
                } else if (msg.what == 1043) {
                    // user name change result
                    loader.hide();
                    try {
                        // For 1043 the new name is taken from the server's "data.name" rather than
                        // from what the user typed, and the label is refreshed from preferences
                        // after saving it; an "err" of true shows an alert and leaves the stored
                        // name unchanged.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        boolean error = jsonObject.getBoolean("err");
                        if (!error) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            PreferenceManager.setUserName(data.getString("name"));
                            usernameText.setText("" + PreferenceManager.getUserName());
                        } else {
                            showAlert("Message", "UserName Not Changed", "OK");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1060 || msg.what == 2010 || msg.what == 2005)
                    loader.hide();
                else if (msg.what == 1072) {
                    // Only when the invitation banner is visible is the notification deleted and
                    // the banner hidden, so a 1072 with no banner on screen does nothing.
                    if (requestFrame.getVisibility() == View.VISIBLE) {
                        ServerEvents.sendDeleteNotification(requestNid);
                        requestFrame.setVisibility(View.GONE);
                        requestFrame.startAnimation(slideInLeftAnim);
                    }
                } else if (msg.what == 1023) {
                    Logger.log("MMMMMMMMMMMMMMMMMMMMMMMMM  GOT EVENT UPIT" + msg.obj.toString());
                    loader.hide();
                    // The reply to the user-info request sent in onCreate for another player's
                    // profile; it is parsed by the same loadProfile used for the own-profile
                    // extra.
                    loadProfile(msg.obj.toString());
                } else if (msg.what == 1055) {
                    // invitation to join a table, hidden again after seven seconds
                    try {
                        // Keys "name", "t_id", "nid" and "index" are all required; if any is
                        // missing getString throws, the catch prints it, and the banner is not
                        // shown.
                        JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                        String name = data.getString("name");
                        tableId = data.getString("t_id");
                        requestNid = data.getString("nid");
                        requestIndex = data.getString("index");
                        requestText.setText(PreferenceManager.shortenName(name) + " request you to join the table");
                        requestFrame.setVisibility(View.VISIBLE);
                        requestFrame.startAnimation(slideInRightAnim);
                        // The hide is skipped when the banner is already gone, so an earlier
                        // accept or close does not replay the slide-out animation; a newer
                        // invitation inside the seven seconds is hidden by the older timer.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (requestFrame.getVisibility() == View.VISIBLE) {
                                    requestFrame.setVisibility(View.GONE);
                                    requestFrame.startAnimation(slideInLeftAnim);
                                }
                            }
                        }, 7000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1018) {
                    System.out.println("Loader close: 5");
                    // For 1018 the payload opens PlayingActivity with "TUT" set to 0, and this
                    // screen finishes so going back from the game does not return here.
                    Intent intent = new Intent(
                            getApplicationContext(),
                            PlayingActivity.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("TUT", 0);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                    finish();
                } else if (msg.what == 2054) {
                    // chat history received
                    loader.hide();
                    Logger.log("Chat =>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // optJSONArray returns null when "data" is missing or not an array; in
                        // that case the previous messages are kept and the dialog still opens with
                        // them.
                        JSONArray messages = jsonObject.optJSONArray("data");
                        if (messages != null) {
                            chatMessages.clear();
                            for (int i = 0; i < messages.length(); ++i) {
                                Logger.log("Chat =>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + i);
                                ChatMessage message = new ChatMessage();
                                message.setUserId(messages.getJSONObject(i).getString("fu"));
                                message.setName(messages.getJSONObject(i).getString("fun"));
                                message.setMessage(messages.getJSONObject(i).getString("m"));
                                message.setTimestamp(messages.getJSONObject(i).getString("cd"));
                                message.setImageUrl(messages.getJSONObject(i).getString("pp"));
                                chatMessages.add(message);
                            }
                        }
                        // The received order is reversed before display, so the last entry of the
                        // server array becomes the top row; for example entries A, B, C show as C,
                        // B, A.
                        if (chatMessages.size() > 0)
                            Collections.reverse(chatMessages);
                        // showChatDialog builds the dialog on first use and shows it; a fresh
                        // adapter is then attached whenever it is showing, because the list view
                        // exists only after the dialog has been built.
                        showChatDialog();
                        if (isChatShowing()) {
                            chatAdapter = new ChatListAdapter(ProfileScreen.this, chatMessages);
                            chatList.setAdapter(chatAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 2056) {
                    // incoming chat message
                    Logger.log("111111111111111111111111111111111111111111111111 => 1");
                    // Incoming messages are ignored while no chat dialog is open, and messages
                    // from anyone other than chatTargetId are dropped, so only the open
                    // conversation gains rows.
                    if (isChatShowing()) {
                        Logger.log("111111111111111111111111111111111111111111111111 => 2");
                        try {
                            // The timestamp comes from this device's clock formatted in GMT, for
                            // example "2000-01-31T09:05:07.123Z"; the server's own time for the
                            // message is not used here.
                            SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            dateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));
                            String timestamp = dateFormatGmt.format(Calendar.getInstance().getTime());

                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                            String userId = jsonObject.getJSONObject("data").getString("fuid");
                            if (userId.contentEquals(chatTargetId)) {
                                Logger.log("111111111111111111111111111111111111111111111111 => 3");
                                ChatMessage message = new ChatMessage();
                                message.setUserId(jsonObject.getJSONObject("data").getString("fuid"));
                                message.setName(jsonObject.getJSONObject("data").getString("fun"));
                                message.setMessage(jsonObject.getJSONObject("data").getString("m"));
                                message.setTimestamp(timestamp);
                                message.setImageUrl(jsonObject.getJSONObject("data").getString("pp"));
                                chatMessages.add(message);
                                if (chatAdapter != null)
                                    chatAdapter.notifyDataSetChanged();
                                scrollChatToBottom();
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                }
                // Returning false lets the Handler's own handleMessage run after this callback;
                // every branch here ends the same way.
                return false;
            }
        });
    }

    /**
     * Sizes and places the profile views for the current mode. Horizontal sizes and left or right
     * margins scale screenHeight against 1280, and top margins scale screenWidth against 720; for
     * screenWidth 1080 a top margin of 150 becomes 1080 * 150 / 720 = 225 pixels.
     */
    private void layoutViews() {

        int assetHeight = screenScaler.screenHeight * 84 / 1280;
        int assetWidth = assetHeight * 83 / 84;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(assetHeight, assetWidth, Gravity.TOP | Gravity.RIGHT);
        layoutParams.rightMargin = screenScaler.screenHeight * 15 / 1280;
        layoutParams.topMargin = screenScaler.screenWidth * 10 / 720;
        closeButton.setLayoutParams(layoutParams);
        // The divider is sized from a 2 by 350 reference at 330 units; with screenWidth 720 that
        // gives 330 pixels long and 330 * 2 / 350 = 1 pixel across after integer division.
        assetHeight = screenScaler.screenWidth * 330 / 720;
        assetWidth = assetHeight * 2 / 350;
        layoutParams = new FrameLayout.LayoutParams(assetWidth, assetHeight, Gravity.TOP
                | Gravity.CENTER_HORIZONTAL);
        layoutParams.topMargin = screenScaler.screenWidth * 150 / 720;
        verticalDivider.setLayoutParams(layoutParams);
        // applyLayout is handed 65 for both sizes and zero for the four remaining arguments, so
        // the share background and icon come out the same size and overlap inside the share frame.
        screenScaler.applyLayout(shareBg, 65, 65, 0, 0, 0, 0);
        screenScaler.applyLayout(shareIcon, 65, 65, 0, 0, 0, 0);
        shareFrame.setOnClickListener(this);
        // The unique-id row is 350 reference units wide with wrapped height and is placed with
        // scaleHeightDefault for the left offset, while its top margin uses the 720-based rule.
        FrameLayout.LayoutParams uniqueLayoutParams = new FrameLayout.LayoutParams(screenScaler.scaleHeightDefault(350), LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        uniqueLayoutParams.topMargin = screenScaler.screenWidth * 410 / 720;
        uniqueLayoutParams.leftMargin = screenScaler.scaleHeightDefault(225);
        unIdLinear.setLayoutParams(uniqueLayoutParams);
        assetHeight = screenScaler.screenHeight * 56 / 1280;
        assetWidth = assetHeight;
        LinearLayout.LayoutParams fbIconParams = new LinearLayout.LayoutParams(assetWidth, assetHeight);
        fbIconParams.leftMargin = assetWidth / 3;
        changeNameButton.setLayoutParams(fbIconParams);
        int usericonWidth = screenScaler.screenHeight * 30 / 1280;
        int usericonHeight = usericonWidth;
        LinearLayout.LayoutParams usericonparams = new LinearLayout.LayoutParams(usericonWidth, usericonHeight);
        uniqueIdIcon.setLayoutParams(usericonparams);
        assetHeight = screenScaler.screenHeight * 270 / 1280;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(assetHeight, assetHeight, Gravity.LEFT | Gravity.TOP);
        params.leftMargin = screenScaler.screenHeight * 260 / 1280;
        params.topMargin = screenScaler.screenWidth * 123 / 720;
        userFrame.setLayoutParams(params);
        params = new FrameLayout.LayoutParams(assetHeight, assetHeight, Gravity.CENTER);
        userImage.setLayoutParams(params);
        assetHeight = screenScaler.screenHeight * 63 / 1280;
        assetWidth = screenScaler.scaleHeightDefault(225);
        FrameLayout.LayoutParams paramsChangeProfileButton = new FrameLayout.LayoutParams(assetWidth, assetHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        changeProfileButton.setLayoutParams(paramsChangeProfileButton);
        changeProfileButton.setPadding(0, 0, 0, screenScaler.scaleHeightDefault(10));
        // The 253 by 81 reference box is the common size for the side buttons; logoutLayout gets
        // it first here and the branch below may reposition it or hide it.
        assetHeight = screenScaler.screenHeight * 253 / 1280;
        assetWidth = assetHeight * 81 / 253;
        FrameLayout.LayoutParams btnparams = new FrameLayout.LayoutParams(assetHeight, assetWidth, Gravity.TOP | Gravity.LEFT);
        btnparams.leftMargin = screenScaler.screenHeight * 707 / 1280;
        btnparams.topMargin = screenScaler.screenWidth * 385 / 720;
        logoutLayout.setLayoutParams(btnparams);
        // Own profile stacks chips and level rows in the left column; another player's profile
        // adds a second column at 980 units for the message and block buttons and pushes the
        // status title and statistics lower.
        if (isMyProfile) {
            btnparams = new FrameLayout.LayoutParams(assetHeight, assetWidth, Gravity.TOP | Gravity.LEFT);
            btnparams.leftMargin = screenScaler.screenHeight * 707 / 1280;
            btnparams.topMargin = screenScaler.screenWidth * 182 / 720;
            userChips.setLayoutParams(btnparams);
            btnparams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
            btnparams.leftMargin = screenScaler.screenHeight * 707 / 1280;
            btnparams.topMargin = screenScaler.screenWidth * 279 / 720;
            userProgress.setLayoutParams(btnparams);
            ConstraintLayout.LayoutParams param1 = (ConstraintLayout.LayoutParams) statusTitle.getLayoutParams();
            param1.leftMargin = screenScaler.screenHeight * 660 / 1280;
            param1.topMargin = screenScaler.screenWidth * 390 / 720;
            statusTitle.setLayoutParams(param1);
            assetHeight = screenScaler.screenHeight * 1085 / 1280;
            assetWidth = assetHeight * 2 / 1085;
            FrameLayout.LayoutParams paramsStatistics = new FrameLayout.LayoutParams(assetHeight, LayoutParams.WRAP_CONTENT, Gravity.TOP
                    | Gravity.CENTER_HORIZONTAL);
            paramsStatistics.topMargin = screenScaler.screenWidth * 505 / 720;
            statisticsFrame.setLayoutParams(paramsStatistics);
            paramsStatistics = new FrameLayout.LayoutParams(assetHeight, assetWidth, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            statisticsPatti.setLayoutParams(paramsStatistics);
            paramsStatistics = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP
                    | Gravity.CENTER_HORIZONTAL);
            paramsStatistics.topMargin = screenScaler.screenWidth * 553 / 720;
            statisticsLinear.setLayoutParams(paramsStatistics);
            // In own-profile mode the chips and logout icons share one LayoutParams object of 83
            // by 81 reference units.
            int chipIconWidth = screenScaler.screenHeight * 83 / 1280;
            int chipIconHeight = chipIconWidth * 81 / 83;
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(chipIconWidth, chipIconHeight);
            chipsIcon.setLayoutParams(imageParams);
            logoutIcon.setLayoutParams(imageParams);
            // In own-profile mode the logout container stays hidden after layout; initViews does
            // not make it visible again.
            logoutLayout.setVisibility(View.GONE);
        } else {
            btnparams = new FrameLayout.LayoutParams(assetHeight, assetWidth, Gravity.TOP | Gravity.LEFT);
            btnparams.leftMargin = screenScaler.screenHeight * 707 / 1280;
            btnparams.topMargin = screenScaler.screenWidth * 182 / 720;
            userChips.setLayoutParams(btnparams);
            btnparams = new FrameLayout.LayoutParams(assetHeight, assetWidth, Gravity.TOP | Gravity.LEFT);
            btnparams.leftMargin = screenScaler.screenHeight * 980 / 1280;
            btnparams.topMargin = screenScaler.screenWidth * 182 / 720;
            sendMessageButton.setLayoutParams(btnparams);
            btnparams = new FrameLayout.LayoutParams(assetHeight, assetWidth, Gravity.TOP | Gravity.LEFT);
            btnparams.leftMargin = screenScaler.screenHeight * 980 / 1280;
            btnparams.topMargin = screenScaler.screenWidth * 279 / 720;
            logoutLayout.setLayoutParams(btnparams);
            ConstraintLayout.LayoutParams param1 = (ConstraintLayout.LayoutParams) statusTitle.getLayoutParams();
            param1.leftMargin = screenScaler.screenHeight * 665 / 1280;
            param1.topMargin = screenScaler.screenWidth * 495 / 720;
            statusTitle.setLayoutParams(param1);
            btnparams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
            btnparams.leftMargin = screenScaler.screenHeight * 707 / 1280;
            btnparams.topMargin = screenScaler.screenWidth * 385 / 720;
            userProgress.setLayoutParams(btnparams);
            assetHeight = screenScaler.screenHeight * 253 / 1280;
            assetWidth = assetHeight * 81 / 253;
            btnparams = new FrameLayout.LayoutParams(assetHeight, assetWidth, Gravity.TOP | Gravity.LEFT);
            btnparams.leftMargin = screenScaler.screenHeight * 707 / 1280;
            btnparams.topMargin = screenScaler.screenWidth * 279 / 720;
            addFriendButton.setLayoutParams(btnparams);
            // The other-player chips icon is much smaller (21 by 22 reference units) with a right
            // margin of half its width; with screenHeight 1280 that is 21 by 22 pixels with a 10
            // pixel gap.
            int chipIconWidth = screenScaler.screenHeight * 21 / 1280;
            int chipIconHeight = chipIconWidth * 22 / 21;
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(chipIconWidth, chipIconHeight);
            imageParams.rightMargin = chipIconWidth / 2;
            chipsIcon.setLayoutParams(imageParams);
            assetHeight = screenScaler.screenHeight * 1085 / 1280;
            assetWidth = assetHeight * 2 / 1085;
            FrameLayout.LayoutParams paramsStatistics = new FrameLayout.LayoutParams(assetHeight, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            paramsStatistics.topMargin = screenScaler.screenWidth * 545 / 720;
            statisticsFrame.setLayoutParams(paramsStatistics);
            paramsStatistics = new FrameLayout.LayoutParams(assetHeight, assetWidth, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            statisticsPatti.setLayoutParams(paramsStatistics);
            paramsStatistics = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP
                    | Gravity.CENTER_HORIZONTAL);
            paramsStatistics.topMargin = screenScaler.screenWidth * 594 / 720;
            statisticsLinear.setLayoutParams(paramsStatistics);
        }
        // Each statistics row is 260 reference units wide, and its underline is 8 units thick with
        // 8 units above and 16 below; with screenHeight 1280 the underline is 260 by 8 pixels.
        assetHeight = screenScaler.screenHeight * 260 / 1280;
        int asset3Width = assetHeight * 8 / 260;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(assetHeight, LayoutParams.WRAP_CONTENT);
        linearLayouts[0].setLayoutParams(linearParams);
        linearLayouts[1].setLayoutParams(linearParams);
        linearLayouts[2].setLayoutParams(linearParams);
        linearLayouts[3].setLayoutParams(linearParams);
        linearParams = new LinearLayout.LayoutParams(assetHeight, asset3Width);
        linearParams.topMargin = asset3Width;
        linearParams.bottomMargin = asset3Width * 2;
        dataLines[0].setLayoutParams(linearParams);
        dataLines[1].setLayoutParams(linearParams);
        dataLines[2].setLayoutParams(linearParams);
        dataLines[3].setLayoutParams(linearParams);
        linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearParams.rightMargin = asset3Width;
        detailTexts[0].setLayoutParams(linearParams);
        detailTexts[1].setLayoutParams(linearParams);
        detailTexts[2].setLayoutParams(linearParams);
        detailTexts[3].setLayoutParams(linearParams);
        assetHeight = screenScaler.screenHeight * 36 / 1280;
        assetWidth = assetHeight * 43 / 36;
        linearParams = new LinearLayout.LayoutParams(assetHeight, assetWidth);
        progressIndicator.setLayoutParams(linearParams);
        // The indicator width is remembered so the progress bar can take half of it as margin on
        // each side, keeping the bar's ends under the indicator's centre.
        dividerSize = assetHeight;
        assetHeight = screenScaler.screenHeight * 147 / 1280;
        assetWidth = assetHeight * 8 / 147;
        linearParams = new LinearLayout.LayoutParams(assetHeight, assetWidth);
        linearParams.topMargin = assetWidth;
        linearParams.bottomMargin = assetWidth;
        linearParams.leftMargin = dividerSize / 2;
        linearParams.rightMargin = dividerSize / 2;
        progressBar.setLayoutParams(linearParams);
        // Stored only for loadProfile's indicator offset; with screenHeight 1280 this is 147
        // pixels.
        progressBarWidth = assetHeight;
        assetHeight = screenScaler.screenHeight * 99 / 1280;
        assetWidth = assetHeight * 8 / 99;
        asset3Width = assetWidth / 2;
        linearParams = new LinearLayout.LayoutParams(assetHeight, assetWidth);
        linearParams.topMargin = asset3Width;
        linearParams.bottomMargin = asset3Width;
        levelDivider.setLayoutParams(linearParams);
        assetHeight = screenScaler.screenHeight * 49 / 1280;
        linearParams = new LinearLayout.LayoutParams(assetHeight, assetHeight);
        infoButton.setLayoutParams(linearParams);
    }

    /**
     * Fills the screen from a server profile JSON. When "err" is true the screen closes. Any
     * missing required key or parse error throws into the catch, so fields already set before that
     * point keep their new values and the rest keep their old ones.
     */
    private void loadProfile(String data) {
        try {
            JSONObject object = new JSONObject(data);
            boolean isError = object.getBoolean("err");

            if (!isError) {
                JSONObject data1 = object.getJSONObject("data");

                // The progress set from "level" is always replaced below by "l_p" when that key is
                // present; "level" is shown again as the level number further down.
                if (data1.has("level"))
                    progressBar.setProgress(data1.getInt("level"));


                if (data1.has("ffc"))
                    detailTexts[0].setText(data1.getInt("ffc") + "");
                if (data1.has("gp"))
                    detailTexts[1].setText(data1.getInt("gp") + "");
                if (data1.has("gw"))
                    detailTexts[2].setText(data1.getInt("gw") + "");
                if (data1.has("bcw")) {
                    detailTexts[3].setText("" + PreferenceManager.formatWithCommas("" + data1.getInt("bcw")));
                    shareMessage = "Yay! | Complete " + data1.getInt("bcw") + " at Mindi Multiplayer Biggest Chips Won! Can anyone beat me in this Highest Won?";
                }
                // The win percentage uses integer division and stays 0 when "gp" is zero or either
                // key is absent; for "gw" 7 and "gp" 20 it is 700 / 20 = 35, shown as "(35%)".
                int pc = 0;
                if (data1.has("gp") && data1.has("gw") && data1.getInt("gp") != 0)
                    pc = (data1.getInt("gw") * 100) / data1.getInt("gp");
                detail1Texts[2].setText("(" + pc + "%)");


                // "un", "uin", "pp", "l_p", "last5_game_status", "chips" and "l_name" are read
                // with throwing getters, so a reply missing any of them stops the update at that
                // key.
                usernameText.setText(data1.getString("un") + "");
                uniqueIdText.setText(" " + data1.getString("uin"));
                // The "uin" value is also kept in screenScaler.userIdNumber.
                screenScaler.userIdNumber = data1.getString("uin");
                String url = data1.getString("pp");
                // The default picture is set first so the previous image is not shown while the
                // remote one loads asynchronously.
                userImage.setImageResource(R.drawable.user_default);

                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(url), userImage);

                int levelProgress = data1.getInt("l_p");
                progressBar.setProgress(levelProgress);

                // The indicator is moved by the same fraction of the bar width as the level
                // progress; with progressBarWidth 147 and "l_p" 40 the left margin is 147 * 40 /
                // 100 = 58 pixels.
                int position = (progressBarWidth * levelProgress / 100);
                int width = screenScaler.screenHeight * 36 / 1280;
                int height = width * 43 / 36;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.leftMargin = position;
                progressIndicator.setLayoutParams(params);

                if (data1.getJSONArray("last5_game_status").length() > 0) {
                    statusTitle.setVisibility(View.VISIBLE);
                    for (int i = 0; i < data1.getJSONArray("last5_game_status").length(); i++) {
                        if (data1.getJSONArray("last5_game_status").getString(i)
                                .equalsIgnoreCase("W"))
                            statusIcons[i].setImageResource(R.drawable.win);
                        if (data1.getJSONArray("last5_game_status").getString(i)
                                .equalsIgnoreCase("L"))
                            statusIcons[i].setImageResource(R.drawable.loss);
                    }
                }
                chipsText.setText("" + PreferenceManager.formatCoins(data1.getLong("chips")));
                progressText.setText("" + data1.getString("l_name") + "");
                if (data1.has("level"))
                    levelNo.setText(data1.getInt("level") + "");
                // Only the own profile writes chips, level progress, coins and
                // points-to-next-level back to shared storage; another player's numbers are
                // displayed but never stored.
                if (isMyProfile) {
                    PreferenceManager.setChips(data1.getLong("chips"));
                    PreferenceManager.setLevelProgress(levelProgress);
                    if (data1.has("coin"))
                        PreferenceManager.setCoins(data1.getLong("coin"));
                    if (data1.has("pt"))
                        screenScaler.pointsToNextLevel = data1.getInt("pt");
                } else {
                    // Players with "isRobot" equal to 1 skip both the friend-button and
                    // block-label updates, so those controls keep their initViews state.
                    if (data1.getInt("isRobot") != 1) {
                        // Checks run in a fixed order: "isFB" disables the button first, then
                        // "isRS", and only when both are unset does "isbuddy" decide between
                        // removing and adding; isBuddy is set only on this last path.
                        if (data1.getInt("isFB") == 1) {
                            addFriendButton.setText("Add as a Friend");
                            addFriendButton.setAlpha(0.5f);
                            addFriendButton.setEnabled(false);
                        } else if (data1.getInt("isRS") == 1) {
                            addFriendButton.setText("Request Sent");
                            addFriendButton.setAlpha(0.5f);
                            addFriendButton.setEnabled(false);
                        } else {
                            if (data1.getInt("isbuddy") == 1) {
                                addFriendButton.setText("Remove Buddy");
                                addFriendButton.setAlpha(1.0f);
                                addFriendButton.setEnabled(true);
                                isBuddy = true;
                            } else {
                                addFriendButton.setText("Add as a Friend");
                                addFriendButton.setAlpha(1.0f);
                                addFriendButton.setEnabled(true);
                                isBuddy = false;
                            }
                        }
                        if (data1.getInt("isblock") == 1) {
                            logoutText.setText("UnBlock");
                            isBlocked = true;
                        } else {
                            logoutText.setText("Block");
                            isBlocked = false;
                        }
                    }
                }
            } else {

                // An error reply closes the screen with the same exit animation as the close
                // button.
                finish();
                overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies pixel text sizes from scaleHeight and the shared typeface to every text view and
     * button; it also sets the avatar border width and colour, and relies on the four row arrays
     * being filled.
     */
    private void applyTextSizes() {

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(45));
        usernameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(35));
        uniqueIdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(27));
        chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(30));
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(30));
        logoutText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(30));
        addFriendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(30));
        sendGiftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(30));
        statisticsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(30));
        userImage.setBorderWidth((int) screenScaler.scaleHeight(3));
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(30));
        levelNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(40));
        sendMessageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(29));
        userImage.setBorderColor(getResources().getColor(R.color.game_status_user_border));
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(23));
            detailTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(23));
            detail1Texts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(18));
        }

        titleText.setTypeface(fontManager.typeface);
        usernameText.setTypeface(fontManager.typeface);
        uniqueIdText.setTypeface(fontManager.typeface);
        chipsText.setTypeface(fontManager.typeface);
        progressText.setTypeface(fontManager.typeface);
        logoutText.setTypeface(fontManager.typeface);
        addFriendButton.setTypeface(fontManager.typeface);
        sendGiftButton.setTypeface(fontManager.typeface);
        statisticsText.setTypeface(fontManager.typeface);
        levelText.setTypeface(fontManager.typeface);
        levelNo.setTypeface(fontManager.typeface);
        sendMessageButton.setTypeface(fontManager.typeface);
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setTypeface(fontManager.typeface);
            detailTexts[i].setTypeface(fontManager.typeface);
            detail1Texts[i].setTypeface(fontManager.typeface);
        }
    }

    /**
     * Shows a one-button message dialog built from the shared alert layout. It cannot be cancelled
     * by back or outside taps, so the button is the only way to close it.
     */
    private void showAlert(String title, String msg, String buttonText) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        FrameLayout framelayout = (FrameLayout) dialog
                .findViewById(R.id.main_frame);
        LinearLayout linearLayout = (LinearLayout) dialog
                .findViewById(R.id.main_linear);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
        ImageView line = (ImageView) dialog.findViewById(R.id.line);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        Button button = (Button) dialog.findViewById(R.id.button1);

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(40));
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(30));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(30));

        tvTitle.setTypeface(fontManager.typeface);
        message.setTypeface(fontManager.typeface);
        button.setTypeface(fontManager.typeface);

        tvTitle.setText("" + title);
        message.setText("" + msg);
        button.setText("" + buttonText);

        // The outer frame is set to the full screenHeight by screenWidth size, since multiplying
        // and dividing by the same reference leaves the value unchanged, and the content box is
        // centred inside it.
        int frameWidth = screenScaler.screenHeight * 1280 / 1280;
        int frameHeight = screenScaler.screenWidth * 720 / 720;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                frameWidth, frameHeight, Gravity.CENTER);
        framelayout.setLayoutParams(params);

        int linearWidth = screenScaler.screenHeight * 650 / 1280;
        FrameLayout.LayoutParams bgLinearParams = new FrameLayout.LayoutParams(
                linearWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        linearLayout.setLayoutParams(bgLinearParams);

        LinearLayout.LayoutParams lineParams;
        int lineWidth = screenScaler.screenHeight * 160 / 1280;
        int lineHeight = lineWidth * 6 / 160;
        lineParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
        // These 15-pixel margins are fixed and do not scale with screen size, unlike the other
        // dimensions here.
        lineParams.bottomMargin = 15;
        lineParams.topMargin = 15;
        line.setLayoutParams(lineParams);

        LinearLayout.LayoutParams mesLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mesLayoutParams.topMargin = mesLayoutParams.bottomMargin = screenScaler.screenWidth * 15 / 720;
        message.setLayoutParams(mesLayoutParams);

        LinearLayout.LayoutParams buttonParams;
        int buttonWidth = screenScaler.screenHeight * 177 / 1280;
        int buttonHeight = buttonWidth * 77 / 177;
        buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonParams.topMargin = buttonHeight / 5;
        button.setLayoutParams(buttonParams);

        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (soundPlayer != null)
                    soundPlayer.playClick();
                GameSocketManager.dismissDialogSafely(dialog);
            }
        });

        GameSocketManager.showDialogSafely(dialog);
    }

    /**
     * Reports false until the chat dialog has been created, so the event branches can call it
     * before the user ever opened chat.
     */
    private boolean isChatShowing() {
        if (chatDialog != null)
            return chatDialog.isShowing();
        else return false;
    }

    /**
     * The selection is posted so it runs after the list has processed the adapter change; with a
     * count of 5 it selects row 4, the newest appended message.
     */
    private void scrollChatToBottom() {
        chatList.post(new Runnable() {
            @Override
            public void run() {
                chatList.setSelection(chatAdapter.getCount() - 1);
            }
        });
    }

    /**
     * Builds the chat dialog once and keeps it in fields. Listeners are set again on every call,
     * and the dialog is shown only if it is not already showing and the activity is not finishing.
     */
    private void showChatDialog() {
        if (chatDialog == null) {
            chatDialog = new Dialog(this, R.style.Theme_Transparent);
            chatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            chatDialog.setContentView(R.layout.chatdialog);
            chatMainFrame = (FrameLayout) chatDialog.findViewById(R.id.frmMainFrame);
            chatTitle = (TextView) chatDialog.findViewById(R.id.tvTitle);
            chatList = (ListView) chatDialog.findViewById(R.id.lvMessages);
            chatInput = (EditText) chatDialog.findViewById(R.id.etChatMessage);
            closeChatButton = (Button) chatDialog.findViewById(R.id.btnClose);
            sendChatButton = (Button) chatDialog.findViewById(R.id.btnSend);

            // The dialog is 770 by 670 reference units scaled by screenHeight; with screenHeight
            // 1280 it is 770 by 670 pixels, and inner top and bottom offsets are taken as
            // fractions of 532 of that height.
            int chatDialogWidth = screenScaler.screenHeight * 770 / 1280;
            int chatDialogHeight = chatDialogWidth * 670 / 770;
            FrameLayout.LayoutParams mainFrameParams1 = new FrameLayout.LayoutParams(chatDialogWidth, chatDialogHeight, Gravity.CENTER);
            chatMainFrame.setLayoutParams(mainFrameParams1);
            FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    screenScaler.screenHeight * 60 / 1280, Gravity.CENTER_HORIZONTAL);
            titleParams.topMargin = chatDialogHeight * 20 / 532;
            chatTitle.setLayoutParams(titleParams);
            chatTitle.setGravity(Gravity.CENTER);
            int chatTextWidth = chatDialogWidth * 543 / 770;
            FrameLayout.LayoutParams chatTextParams = new FrameLayout.LayoutParams(chatTextWidth,
                    chatTextWidth * 56 / 543, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            chatTextParams.bottomMargin = chatDialogHeight * 82 / 532;
            chatInput.setLayoutParams(chatTextParams);

            int chatListWidth = chatDialogWidth * 770 / 770;
            FrameLayout.LayoutParams chatListParams = new FrameLayout.LayoutParams(chatListWidth,
                    chatListWidth * 400 / 770, Gravity.CENTER_HORIZONTAL);
            chatListParams.topMargin = chatDialogHeight * 85 / 532;
            chatList.setLayoutParams(chatListParams);

            int chatButtonWidth = chatDialogWidth * 175 / 770;
            LinearLayout.LayoutParams buttonParams1 = new LinearLayout.LayoutParams(chatButtonWidth,
                    chatButtonWidth * 85 / 175);
            closeChatButton.setLayoutParams(buttonParams1);
            buttonParams1.leftMargin = chatDialogWidth * 21 / 770;
            sendChatButton.setLayoutParams(buttonParams1);

            chatTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(32));
            chatInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(28));
            int padding1 = chatDialogWidth * 5 / 770;
            chatInput.setPadding(padding1, padding1, padding1, padding1);
            closeChatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(28));
            sendChatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(28));

            chatTitle.setTypeface(fontManager.typeface);
            chatInput.setTypeface(fontManager.typeface);
            closeChatButton.setTypeface(fontManager.typeface);
            sendChatButton.setTypeface(fontManager.typeface);

        }
        // Clearing chatTargetId makes later 2056 messages fail the sender check even if they
        // arrive while the dialog is closing.
        closeChatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    soundPlayer.playClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                chatTargetId = "";
                GameSocketManager.dismissDialogSafely(chatDialog);
            }
        });
        sendChatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed and blank text is ignored. Otherwise the message is added to
                // the list and shown at once with a local GMT timestamp and the stored user id,
                // name and picture, before anything is sent.
                chatText = chatInput.getText().toString().trim();
                SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                dateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));
                String timestamp = dateFormatGmt.format(Calendar.getInstance().getTime());
                if (chatText.length() > 0) {
                    ChatMessage message = new ChatMessage();
                    message.setUserId(PreferenceManager.getId());
                    message.setName(PreferenceManager.getUserName());
                    message.setMessage(chatText);
                    message.setTimestamp(timestamp);
                    message.setImageUrl(PreferenceManager.getUserPicture());
                    chatMessages.add(message);
                    try {
                        soundPlayer.playClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (chatAdapter != null)
                        chatAdapter.notifyDataSetChanged();
                    scrollChatToBottom();
                    chatInput.setText("");
                    try {
                        JSONObject object = new JSONObject();
                        object.put("tu", chatTargetId);
                        object.put("m", chatText);

                        // The text goes to the server with chatTargetId through
                        // ServerEvents.sendPlayerReport; a JSONException from building the object
                        // is printed and the message stays in the local list.
                        ServerEvents.sendPlayerReport(chatTargetId, chatText);
                    } catch (JSONException jsond) {
                        jsond.printStackTrace();
                    }
                }
            }
        });
        chatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Editor action id 6 is routed through the send button so keyboard submit and tap
                // share one path; returning false leaves the editor's default handling in place.
                if (actionId == 6)
                    sendChatButton.performClick();
                return false;
            }
        });
        if (chatDialog != null && !chatDialog.isShowing() && !isFinishing())
            GameSocketManager.showDialogSafely(chatDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: fontManager and isMyProfile must be set before initViews, which uses
        // both, and getIntent().getExtras() must be non-null because it is read without a check.
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.profile_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loader = new LoaderDialog(this);
        fontManager = new FontHolder(getAssets());
        soundPlayer = SoundManager.getInstance(getApplicationContext());
        isMyProfile = getIntent().getExtras().getBoolean("MyProfile");
        initViews();
        initHandler();
        if (getIntent().hasExtra("moregame")) {
            moreGame = getIntent().getExtras().getBoolean("moregame");
        }
        if (isMyProfile) {
            Logger.log("MMMMMMMMMMMMMMMM Context : : " + GameSocketManager.currentActivity + "  " + this);
            // Own profile renders immediately from the "Data" extra; when "FromWhere" is true the
            // picture and name edit controls are hidden as well.
            loadProfile(getIntent().getExtras().getString("Data"));
            fromWhere = getIntent().getExtras().getBoolean("FromWhere");
            if (fromWhere) {
                changeProfileButton.setVisibility(View.GONE);
                changeNameButton.setVisibility(View.GONE);
            }
        } else {
            userId = getIntent().getExtras().getString("ID");
            // The loader stays up until the 1023 reply arrives and loadProfile runs, or until
            // another branch that hides the loader runs.
            loader.show();
            ServerEvents.sendUserInfoRequest(userId);
            changeProfileButton.setVisibility(View.GONE);
            changeNameButton.setVisibility(View.GONE);
        }
        // The temporary photo lives on external storage when it is mounted and in app-private
        // files otherwise; the camera branch only passes an output location in the mounted case.
        final String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        else
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");


    }

    @Override
    public void onBackPressed() {

        // Back closes the screen the same way the close button does, but without the click sound
        // and without the moreGame notification.
        finish();
        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
    }

    @Override
    public void onClick(View v) {
        // ignore clicks that follow the previous one within a second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        Intent intent;
        if (v == closeButton) {
            closeButton.startAnimation(clickAnim);
            // When opened with "moregame", DashBoard is told through message 2036 before this
            // screen finishes.
            if (moreGame) {
                DashBoard.uiHandler.sendEmptyMessage(2036);
            }
            if (soundPlayer != null)
                soundPlayer.playClick();
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        } else if (v == changeProfileButton) {
            if (soundPlayer != null)
                soundPlayer.playClick();
            changeProfileButton.startAnimation(clickAnim);
            // On another player's profile the change-picture button is hidden, so in practice only
            // the own-profile path runs; the other path would open MessageScreen with the player
            // id.
            if (isMyProfile) {
                showPicDialog();
            } else {
                intent = new Intent(getApplicationContext(), MessageScreen.class);
                intent.putExtra("DATA", userId);
                intent.putExtra("IsFrom", false);
                startActivity(intent);
                overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
            }
        } else if (v == shareFrame) {
            soundPlayer.playClick();
            shareToFacebook();
        } else if (v == addFriendButton) {
            if (soundPlayer != null)
                soundPlayer.playClick();
            addFriendButton.startAnimation(clickAnim);
            // The label and flag change at once, before any server reply; after an add request the
            // button is disabled and dimmed, so it cannot be tapped again on this screen.
            if (isBuddy) {
                isBuddy = false;
                ServerEvents.sendRemoveBdid(PreferenceManager.getId(), userId);

                addFriendButton.setText("Add as a Friend");
                addFriendButton.setEnabled(true);
            } else {
                isBuddy = true;
                ServerEvents.sendAddBdidRequest(PreferenceManager.getId(), userId);
                addFriendButton.setText("Request sent");
                addFriendButton.setEnabled(false);
                addFriendButton.setAlpha(0.5f);
            }
        } else if (v == sendMessageButton) {
            soundPlayer.playClick();
            // The target is set before requesting history so incoming 2056 messages from that
            // player are accepted once the dialog opens; the dialog itself appears only when the
            // 2054 reply arrives.
            chatTargetId = userId;
            if (!userId.equals("")) {
                loader.show();
                ServerEvents.sendGetChatHistory(userId);
            }
        } else if (v == sendGiftButton) {
        } else if (v == logoutLayout || v == logoutIcon || v == logoutText) {
            if (soundPlayer != null)
                soundPlayer.playClick();
            logoutLayout.startAnimation(clickAnim);
            if (isMyProfile) {
                // Logout clears the stored login type, token, id, name, email, Facebook id and
                // picture, marks the disconnect as manual and closes the socket, then starts
                // LoginActivity with flags that clear the existing task.
                if (PreferenceManager.getLoginType().equals("FB")) {
                    LoginManager.getInstance().logOut();
                } else {
                    PreferenceManager.setLoginType("");
                }
                PreferenceManager.setLoginType("");
                PreferenceManager.setAccessToken("");
                PreferenceManager.setId("");
                PreferenceManager.setUserName("");
                PreferenceManager.setUserEmail("");
                PreferenceManager.setFbId("");
                PreferenceManager.setUserPicture("");
                AppConfig.setManualDisconnect(true);
                PreferenceManager.setSuppressDialogs(false);
                GameSocketManager.disconnectSocket();

                intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
            } else {

                // The label flips immediately after the block or unblock request is sent, so it
                // reflects the request rather than a confirmed server state.
                if (isBlocked) {
                    ServerEvents.sendUnblockBdid(userId);
                    logoutText.setText("Block");
                    isBlocked = false;
                } else {
                    ServerEvents.sendBlockBdid(userId);
                    logoutText.setText("Unblock");
                    isBlocked = true;
                }
            }
        } else if (v == userChips || v == chipsIcon || v == chipsText) {
            // Chip purchase is reachable only from the own profile; on another player's profile
            // these views ignore the tap silently.
            if (!isMyProfile)
                return;
            if (soundPlayer != null)
                soundPlayer.playClick();
            userChips.startAnimation(clickAnim);
            chipsIcon.startAnimation(clickAnim);
            intent = new Intent(getApplicationContext(), BuyChips.class);
            startActivity(intent);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
        } else if (v == userProgress || v == infoButton) {
            if (soundPlayer != null)
                soundPlayer.playClick();
            infoButton.startAnimation(clickAnim);
            intent = new Intent(getApplicationContext(), LevelInfo.class);
            // LevelInfo receives fromWhere as "IsFromPlaying", which is true when this screen was
            // opened with "FromWhere" set.
            intent.putExtra("IsFromPlaying", fromWhere);
            startActivity(intent);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
        } else if (v == changeNameButton) {
            if (soundPlayer != null)
                soundPlayer.playClick();
            changeNameButton.startAnimation(clickAnim);
            showEditNameDialog();
        } else if (v == acceptRequestIcon) {
            if (soundPlayer != null)
                soundPlayer.playClick();
            // Accepting sends the join with the stored table id and index and deletes the
            // notification; the result of joining arrives later as a 1018 message, which opens the
            // game.
            ServerEvents.sendJoinTable(tableId, requestIndex);
            ServerEvents.sendDeleteNotification(requestNid);
            requestFrame.setVisibility(View.GONE);
            requestFrame.startAnimation(slideInLeftAnim);
        } else if (v == closeRequestIcon) {
            if (soundPlayer != null)
                soundPlayer.playClick();
            ServerEvents.sendDeleteNotification(requestNid);
            requestFrame.setVisibility(View.GONE);
            requestFrame.startAnimation(slideInLeftAnim);
        }

    }

    /**
     * Reuses the alert layout with the message hidden and the name field shown. An unchanged name
     * just closes the dialog, a blank one shows an error, and anything else is sent trimmed with
     * the loader shown until the 1043 reply.
     */
    private void showEditNameDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        FrameLayout framelayout = (FrameLayout) dialog
                .findViewById(R.id.main_frame);
        LinearLayout linearLayout = (LinearLayout) dialog
                .findViewById(R.id.main_linear);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
        ImageView line = (ImageView) dialog.findViewById(R.id.line);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        final Button button = (Button) dialog.findViewById(R.id.button1);
        final EditText nameField = (EditText) dialog
                .findViewById(R.id.edit_name);

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(40));
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(30));
        nameField.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(30));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(30));

        tvTitle.setTypeface(fontManager.typeface);
        nameField.setTypeface(fontManager.typeface);
        button.setTypeface(fontManager.typeface);

        message.setVisibility(View.GONE);
        nameField.setVisibility(View.VISIBLE);

        tvTitle.setText("Edit Name");
        button.setText("OK");
        nameField.setText("" + PreferenceManager.getUserName());

        int frameWidth = screenScaler.screenHeight * 1280 / 1280;
        int frameHeight = screenScaler.screenWidth * 720 / 720;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                frameWidth, frameHeight, Gravity.CENTER);
        framelayout.setLayoutParams(params);

        int linearWidth = screenScaler.screenHeight * 650 / 1280;
        FrameLayout.LayoutParams bgLinearParams = new FrameLayout.LayoutParams(
                linearWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        linearLayout.setLayoutParams(bgLinearParams);

        LinearLayout.LayoutParams lineParams;
        int lineWidth = screenScaler.screenHeight * 160 / 1280;
        int lineHeight = lineWidth * 6 / 160;
        lineParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
        lineParams.bottomMargin = 15;
        lineParams.topMargin = 15;
        line.setLayoutParams(lineParams);
        int nameFieldWidth = screenScaler.screenHeight * 550 / 1280;
        LinearLayout.LayoutParams mesLayoutParams = new LinearLayout.LayoutParams(
                nameFieldWidth,
                nameFieldWidth * 60 / 550);
        mesLayoutParams.bottomMargin = 15;
        mesLayoutParams.topMargin = 15;
        nameField.setLayoutParams(mesLayoutParams);

        int padding = screenScaler.screenHeight * 15 / 1280;
        nameField.setPadding(padding, 0, padding, 0);

        LinearLayout.LayoutParams buttonParams;
        int buttonWidth = screenScaler.screenHeight * 177 / 1280;
        int buttonHeight = buttonWidth * 77 / 177;
        buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonParams.topMargin = buttonHeight / 5;
        button.setLayoutParams(buttonParams);

        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (soundPlayer != null)
                    soundPlayer.playClick();
                button.startAnimation(clickAnim);
                String editName = nameField.getText().toString();
                // The comparison uses the untrimmed text, so typing "Sam " when the stored name is
                // "Sam" is treated as a change and sends "Sam".
                if (editName.equals(PreferenceManager.getUserName())) {
                    GameSocketManager.dismissDialogSafely(dialog);
                } else {
                    GameSocketManager.dismissDialogSafely(dialog);
                    if (!editName.trim().equals("")) {
                        loader.show();
                        ServerEvents.sendEditName(editName.trim());
                    } else {
                        showAlert("Error!", "You Can't leave Empty Name", "Ok");
                    }
                }
            }
        });
        GameSocketManager.showDialogSafely(dialog);
    }

    /**
     * Offers three picture sources plus cancel in the shared alert layout. The avatar store asks
     * the server for the avatar list, which comes back as 1045; gallery and camera start
     * activities with request codes 1 and 2, handled in onActivityResult.
     */
    private void showPicDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        FrameLayout framelayout = (FrameLayout) dialog.findViewById(R.id.main_frame);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.main_linear);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
        ImageView line = (ImageView) dialog.findViewById(R.id.line);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        final Button avatarStoreButton = (Button) dialog.findViewById(R.id.button1);
        final Button galleryButton = (Button) dialog.findViewById(R.id.button2);
        final Button cameraButton = (Button) dialog.findViewById(R.id.button3);
        final Button cancelButton = (Button) dialog.findViewById(R.id.button4);

        ImageView closeButtonPic = (ImageView) dialog.findViewById(R.id.close);
        closeButtonPic.setVisibility(View.GONE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(40));
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(35));
        avatarStoreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(30));
        galleryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(30));
        cameraButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(30));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(30));

        tvTitle.setTypeface(fontManager.typeface);
        message.setTypeface(fontManager.typeface);
        avatarStoreButton.setTypeface(fontManager.typeface);
        galleryButton.setTypeface(fontManager.typeface);
        cameraButton.setTypeface(fontManager.typeface);
        cancelButton.setTypeface(fontManager.typeface);

        avatarStoreButton.setText("Avatar Store");
        galleryButton.setText("Gallery");
        cameraButton.setText("Camera");
        cancelButton.setText("Cancel");
        tvTitle.setText("Profile Pic!");
        message.setText("Select Avatar from");
        avatarStoreButton.setVisibility(View.VISIBLE);
        galleryButton.setVisibility(View.VISIBLE);
        cameraButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);

        int frameWidth = screenScaler.screenHeight * 1280 / 1280;
        int frameHeight = screenScaler.screenWidth * 720 / 720;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(frameWidth, frameHeight, Gravity.CENTER);
        framelayout.setLayoutParams(params);

        int linearWidth = screenScaler.screenHeight * 650 / 1280;
        FrameLayout.LayoutParams bgLinearParams = new FrameLayout.LayoutParams(
                linearWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        linearLayout.setLayoutParams(bgLinearParams);

        LinearLayout.LayoutParams lineParams;
        int lineWidth = screenScaler.screenHeight * 160 / 1280;
        int lineHeight = lineWidth * 6 / 160;
        lineParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
        lineParams.bottomMargin = 15;
        lineParams.topMargin = 15;
        line.setLayoutParams(lineParams);
        LinearLayout.LayoutParams mesLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mesLayoutParams.topMargin = mesLayoutParams.bottomMargin = screenScaler.screenWidth * 15 / 720;
        message.setLayoutParams(mesLayoutParams);
        LinearLayout.LayoutParams buttonParams;
        // Buttons use a 210 by 80 reference box; with screenHeight 1280 they are 210 by 80 pixels,
        // and the right-hand pair gets a left margin of one tenth of the width, 21 pixels.
        int buttonWidth = screenScaler.screenHeight * 210 / 1280;
        int buttonHeight = buttonWidth * 80 / 210;
        buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonParams.topMargin = buttonHeight / 5;
        avatarStoreButton.setLayoutParams(buttonParams);
        cameraButton.setLayoutParams(buttonParams);
        buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonParams.topMargin = buttonHeight / 5;
        buttonParams.leftMargin = buttonWidth / 10;
        galleryButton.setLayoutParams(buttonParams);
        cancelButton.setLayoutParams(buttonParams);

        avatarStoreButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (soundPlayer != null)
                    soundPlayer.playClick();
                avatarStoreButton.startAnimation(clickAnim);
                GameSocketManager.dismissDialogSafely(dialog);
                loader.show();
                ServerEvents.getAvatars();
            }
        });

        galleryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (soundPlayer != null)
                    soundPlayer.playClick();
                galleryButton.startAnimation(clickAnim);
                GameSocketManager.dismissDialogSafely(dialog);
                try {
                    Intent cameraIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(cameraIntent, 1);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        cameraButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (soundPlayer != null)
                    soundPlayer.playClick();
                cameraButton.startAnimation(clickAnim);
                GameSocketManager.dismissDialogSafely(dialog);
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // The output extra is the temp file only when external storage is mounted;
                    // otherwise the extra is null and the crop step later reads tempPhotoFile as
                    // it stands.
                    Uri mImageCaptureUri = null;
                    String state = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(state))
                        mImageCaptureUri = Uri.fromFile(tempPhotoFile);
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                            mImageCaptureUri);
                    intentCamera.putExtra("return-data", true);
                    startActivityForResult(intentCamera, 2);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (soundPlayer != null)
                    soundPlayer.playClick();
                cancelButton.startAnimation(clickAnim);
                GameSocketManager.dismissDialogSafely(dialog);
            }
        });
        GameSocketManager.showDialogSafely(dialog);
    }

    /**
     * Starts the crop screen on tempPhotoFile with a 6 to 6 aspect, a square, under request code
     * 3; any exception while starting it is only printed.
     */
    private void cropImage() {
        try {
            Intent intent = new Intent(getApplicationContext(), CropImage.class);
            intent.putExtra("image-path", tempPhotoFile.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 6);
            intent.putExtra("aspectY", 6);
            startActivityForResult(intent, 3);
            Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: startCropImage");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: " + requestCode + ",, resultCode:: " + resultCode);
        try {
            // Results are passed to the superclass and the Facebook callback manager only when
            // data is non-null, so a camera result that returns no intent skips both.
            if (data != null && callbackManager != null) {
                super.onActivityResult(requestCode, resultCode, data);
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ce) {
            ce.printStackTrace();
        }
        // Any result other than RESULT_OK, such as a cancelled pick, ends here; the chain
        // continues only as gallery (1) or camera (2), then crop (3), then upload.
        if (resultCode != RESULT_OK) {
            return;
        }
        Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: " + requestCode + ",, data:: " + data);
        if (requestCode == 1) {
            Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: onActivityResult:: REQUEST_CODE_GALLERY");
            try {
                // The picked content is copied into tempPhotoFile so the crop screen can work from
                // a file path; if the copy throws, the crop step is skipped and nothing is
                // uploaded.
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
                copyStream(inputStream, fileOutputStream);
                fileOutputStream.close();
                inputStream.close();
                cropImage();
            } catch (Exception e) {
                Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: onActivityResult:: REQUEST_CODE_GALLERY catch");
                e.printStackTrace();
            }
        } else if (requestCode == 2) {
            Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: onActivityResult:: REQUEST_CODE_TAKE_PICTURE");
            cropImage();
        } else if (requestCode == 3) {
            Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: onActivityResult:: REQUEST_CODE_CROP_IMAGE");
            // The cropped image path comes back in the "image-path" extra; without it no upload
            // starts.
            String path = data.getStringExtra("image-path");
            if (path == null) {
                return;
            }
            Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: onActivityResult:: REQUEST_CODE_CROP_IMAGE11111111111111111111");
            Log.e("DEBUG", "Choose: " + path);
            new ImageUploadTask(ProfileScreen.this, path).execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Resources are cleared after super.onDestroy so the drawables can be released; the
            // whole block is in one try, so the first failure skips the rest of the clearing.
            mainBgFrame.setBackgroundResource(0);
            changeNameButton.setImageResource(0);
            closeButton.setImageResource(0);
            userImage.setImageResource(0);
            verticalDivider.setBackgroundResource(0);
            requestFrame.setBackgroundResource(0);
            closeRequestIcon.setImageResource(0);
            acceptRequestIcon.setImageResource(0);
            userChips.setBackgroundResource(0);
            chipsIcon.setImageResource(0);
            levelDivider.setImageResource(0);
            progressIndicator.setImageResource(0);
            infoButton.setImageResource(0);
            logoutLayout.setBackgroundResource(0);
            logoutIcon.setImageResource(0);
            sendGiftButton.setBackgroundResource(0);
            addFriendButton.setBackgroundResource(0);
            statisticsPatti.setBackgroundResource(0);
            for (int i = 0; i < linearLayouts.length; i++) {
                dataLines[i].setImageResource(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering the handler here makes this instance the receiver of socket events whenever
        // it returns to the foreground, including after another ProfileScreen replaced the static
        // field.
        screenScaler.handler = handler;
        GameSocketManager.resumeConnection(this);

        // A pending ad wait is resolved here: when both flags match, the wait flag is cleared and
        // the game screen is opened through GameSocketManager.
        if (screenScaler.waitingForAd && screenScaler.superSonicAdFlag == 1) {
            screenScaler.waitingForAd = false;
            GameSocketManager.openGameScreen(this, true, false);
        }
        // The own profile reloads the name and picture from preferences so values saved while the
        // screen was in the background appear on return.
        if (isMyProfile) {
            usernameText.setText("" + PreferenceManager.getUserName());
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), userImage);
        }
    }

    /**
     * Creates a fresh callback manager and share dialog on each call and registers callbacks that
     * hide the loader; only a successful share reports to the server through sendQusShare.
     */
    private void shareToFacebook() {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
                Logger.log("WWWWWW onCancel");
                loader.hide();
            }

            @Override
            public void onError(FacebookException e) {
                Logger.log("WWWWWW onError");
                loader.hide();
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                Logger.log("WWWWWW onSuccess");
                ServerEvents.sendQusShare();
                loader.hide();
            }
        });
        String hashTag = "#Compete_with_me_in_Biggest_Chips_Won!";
        String message = shareMessage;
        String link = "https://fb.me/YOUR_APP_LINK_ID";
        // When link content cannot be shown, nothing happens and the loader is never shown;
        // otherwise the loader is shown right after the dialog and is hidden by one of the three
        // callbacks.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setShareHashtag(new ShareHashtag.Builder().setHashtag(hashTag).build())
                    .setQuote(message)
                    .setContentUrl(Uri.parse(link))
                    .build();
            shareDialog.show(linkContent);
            loader.show();
        }
    }

}
