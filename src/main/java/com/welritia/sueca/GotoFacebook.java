/*
 * Shows a prompt offering a Facebook login and, over it, a short-lived panel announcing a
 * table-join request pushed from the server. All view sizes are computed in code from the screen
 * dimensions held by AppConfig, scaled against a 1280 by 720 reference. onResume installs this
 * screen's Handler as AppConfig.handler, and incoming messages through it show or hide the request
 * panel or open PlayingActivity. Taps on the prompt's buttons are forwarded to LoginActivity's
 * static handler before the screen closes, while the request panel's buttons talk to ServerEvents
 * and leave the screen open.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import org.json.JSONObject;

public class GotoFacebook extends Activity implements View.OnClickListener {
    ImageView closeButton, lineImage, firstIcon,
            secondIcon, thirdIcon, firstDivider,
            secondDivider;
    TextView titleText, unlockText, firstText,
            secondText, thirdText, permissionText;

    Button facebookButton, noButton;

    /**
     * Shared singleton holding the screen width and height that every size below is scaled from,
     * and the handler slot that onResume fills.
     */
    AppConfig displayConfig = AppConfig.getInstance();
    SoundManager soundManager;
    Animation buttonClickAnimation;

    Handler messageHandler;
    FontHolder fontManager;
    FrameLayout backgroundFrame;
    LinearLayout requestFrame;
    TextView requestText;
    ImageView closeRequestButton, acceptRequestButton;
    Animation slideInRightAnimation, slideInLeftAnimation;
    /**
     * Filled from the payload of message 1055 and read when the request panel's accept or close
     * button is tapped; notificationId stays null until the first such message arrives.
     */
    String tableId = "", notificationId, seatIndex;

    /**
     * Time of the last accepted tap in elapsed-realtime milliseconds, used by onClick to ignore
     * taps less than one second apart.
     */
    private long lastClickTime = 0;

    /**
     * Must run before onResume publishes messageHandler, which onCreate ensures by calling it
     * last.
     */
    private void initMessageHandler() {
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message 1055 carries a JSON string whose "data" object supplies the requester's
                // name, table id, notification id and seat index; any missing key or unparsable
                // text lands in the catch, leaving the panel hidden.
                if (msg.what == 1055) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString()).getJSONObject("data");
                        String name = jsonObject.getString("name");
                        tableId = jsonObject.getString("t_id");
                        notificationId = jsonObject.getString("nid");
                        seatIndex = jsonObject.getString("index");
                        requestText.setText(PreferenceManager.shortenName(name) + " request you to join the table");
                        requestFrame.setVisibility(View.VISIBLE);
                        requestFrame.startAnimation(slideInRightAnimation);

                        // Hides the panel after 7000 ms unless a tap or message 1072 has already
                        // hidden it, so an ignored request slides away by itself.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (requestFrame.getVisibility() == View.VISIBLE) {
                                    requestFrame.setVisibility(View.GONE);
                                    requestFrame.startAnimation(slideInLeftAnimation);
                                }
                            }
                        }, 7000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1072) {
                    // The visibility check makes a repeat 1072 harmless: the notification is
                    // deleted and the panel hidden only while a request is showing.
                    if (requestFrame.getVisibility() == View.VISIBLE) {
                        ServerEvents.sendDeleteNotification(notificationId);
                        requestFrame.setVisibility(View.GONE);
                        requestFrame.startAnimation(slideInLeftAnimation);
                    }
                } else if (msg.what == 1018) {
                    System.out.println("Loader close: 5");
                    // The raw message payload is handed to PlayingActivity unparsed as DATA, with
                    // TUT set to 0, and this screen finishes so it is not left behind.
                    Intent intent = new Intent(getApplicationContext(), PlayingActivity.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("TUT", 0);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                    finish();
                }
                // Returning false lets the Handler's own handleMessage run as well after this
                // callback.
                return false;
            }
        });
    }

    /**
     * Expects setContentView and the FontHolder to be ready, since it looks up views from the
     * loaded layout and applies fontManager.typeface.
     */
    private void initViews() {

        mainFrame = (FrameLayout) findViewById(R.id.main_frame);

        closeButton = (ImageView) findViewById(R.id.close);
        titleText = (TextView) findViewById(R.id.title);
        lineImage = (ImageView) findViewById(R.id.line);

        unlockText = (TextView) findViewById(R.id.unlock_text);

        firstIcon = (ImageView) findViewById(R.id.icon1);
        firstText = (TextView) findViewById(R.id.text1);
        firstDivider = (ImageView) findViewById(R.id.divider1);

        secondIcon = (ImageView) findViewById(R.id.icon2);
        secondText = (TextView) findViewById(R.id.text2);
        secondDivider = (ImageView) findViewById(R.id.divider2);

        thirdIcon = (ImageView) findViewById(R.id.icon3);
        thirdText = (TextView) findViewById(R.id.text3);

        facebookButton = (Button) findViewById(R.id.facebook_btn);
        permissionText = (TextView) findViewById(R.id.permission);

        noButton = (Button) findViewById(R.id.no_btn);

        // A view of the wrong type throws ClassCastException here, which is caught so the rest of
        // the setup still runs with backgroundFrame unset.
        try {
            backgroundFrame = (FrameLayout) findViewById(R.id.mainbgfrm);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestFrame = (LinearLayout) findViewById(R.id.request_frame);
        requestText = (TextView) findViewById(R.id.request_text);
        closeRequestButton = (ImageView) findViewById(R.id.close_request);
        acceptRequestButton = (ImageView) findViewById(R.id.accept_request);

        // The request panel starts hidden and only appears when message 1055 arrives.
        requestFrame.setVisibility(View.GONE);
        slideInRightAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_in_right);
        slideInLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_in_left);
        acceptRequestButton.setOnClickListener(this);
        closeRequestButton.setOnClickListener(this);

        // ---------------------------------------------------//
        LinearLayout.LayoutParams params;
        // ---------------------------------------------------//
        // Unused layout values
        int width = (84 * displayConfig.screenHeight) / 1280;
        int height = (83 * width) / 84;
        params = new LinearLayout.LayoutParams(width, height);

        FrameLayout.LayoutParams framePrams;
        framePrams = new FrameLayout.LayoutParams(width, height);
        framePrams.topMargin = (height / 17);
        // ---------------------------------------------------//
        // Request frame
        width = (347 * displayConfig.screenHeight) / 1280;
        height = (76 * width) / 347;

        framePrams = new FrameLayout.LayoutParams((int) (width * 1.2), (int) (height * 1.2), Gravity.TOP
                | Gravity.LEFT);
        framePrams.topMargin = (103 * displayConfig.screenWidth) / 720;
        framePrams.leftMargin = (50 * displayConfig.screenHeight) / 1280;

        requestFrame.setLayoutParams(framePrams);
        // ---------------------------------------------------//
        height = (43 * displayConfig.screenHeight) / 1280;
        width = (43 * height) / 43;
        params = new LinearLayout.LayoutParams((int) (width * 1.2), (int) (height * 1.2));
        int buttonWidth = width;

        closeRequestButton.setLayoutParams(params);

        params = new LinearLayout.LayoutParams((int) (buttonWidth * 1.2), (int) (height * 1.2));
        params.leftMargin = buttonWidth / 4;
        acceptRequestButton.setLayoutParams(params);

        buttonClickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
        // //////////////////////////////////////////////////////////////////
        // Fonts
        // //////////////////////////////////////////////////////////////////
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayConfig.scaleHeight(40));
        unlockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayConfig.scaleHeight(33.0f));
        firstText.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayConfig.scaleHeight(30.0f));
        secondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayConfig.scaleHeight(30.0f));
        thirdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayConfig.scaleHeight(30.0f));

        permissionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayConfig.scaleHeight(25.0f));
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayConfig.scaleHeight(25.0f));

        // //////////////////////////////////////////////////////////////////
        // Custom fonts
        // //////////////////////////////////////////////////////////////////
        titleText.setTypeface(fontManager.typeface);
        unlockText.setTypeface(fontManager.typeface);
        firstText.setTypeface(fontManager.typeface);
        secondText.setTypeface(fontManager.typeface);
        thirdText.setTypeface(fontManager.typeface);
        permissionText.setTypeface(fontManager.typeface);
        noButton.setTypeface(fontManager.typeface);
        // Runs after the fonts are set and before the click listeners are attached; it only sets
        // layout parameters.
        layoutPopupViews();
        closeButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    /**
     * Horizontal sizes scale by screenHeight/1280 and vertical margins by screenWidth/720; each
     * height is derived from its width by the image's reference ratio, so e.g. the close button is
     * 84 by 83 at 1280 and keeps that shape on other screens.
     */
    private void layoutPopupViews() {
        int width, height;
        LinearLayout.LayoutParams params;
        FrameLayout.LayoutParams frameParams;

        // Close button
        width = (84 * displayConfig.screenHeight) / 1280;
        height = (83 * width) / 84;
        frameParams = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.RIGHT);
        frameParams.rightMargin = (18 * displayConfig.screenHeight) / 1280;
        frameParams.topMargin = (14 * displayConfig.screenWidth) / 720;
        closeButton.setLayoutParams(frameParams);
        // Line
        width = (645 * displayConfig.screenHeight) / 1280;
        height = (9 * width) / 645;
        params = new LinearLayout.LayoutParams(width, height);
        params.topMargin = (10 * displayConfig.screenWidth) / 720;
        params.bottomMargin = (20 * displayConfig.screenWidth) / 720;
        lineImage.setLayoutParams(params);

        // Text
        width = (383 * displayConfig.screenHeight) / 1280;
        height = (61 * width) / 383;
        params = new LinearLayout.LayoutParams(width, height);
        params.bottomMargin = (25 * displayConfig.screenWidth) / 720;
        unlockText.setLayoutParams(params);

        // Dividers
        width = (240 * displayConfig.screenWidth) / 720;
        height = (2 * width) / 240;
        params = new LinearLayout.LayoutParams(height, width);
        params.leftMargin = params.rightMargin = (40 * displayConfig.screenHeight) / 1280;
        firstDivider.setLayoutParams(params);
        secondDivider.setLayoutParams(params);

        // Icons
        height = (97 * displayConfig.screenWidth) / 720;
        width = (113 * height) / 97;
        params = new LinearLayout.LayoutParams(width, height);
        params.bottomMargin = (15 * displayConfig.screenWidth) / 720;
        firstIcon.setLayoutParams(params);
        thirdIcon.setLayoutParams(params);
        // Second icon
        width = (166 * height) / 97;
        params = new LinearLayout.LayoutParams(width, height);
        params.bottomMargin = (15 * displayConfig.screenWidth) / 720;
        secondIcon.setLayoutParams(params);

        // Facebook button
        width = (338 * displayConfig.screenHeight) / 1280;
        height = (75 * width) / 338;
        params = new LinearLayout.LayoutParams(width, height);
        params.bottomMargin = (12 * displayConfig.screenWidth) / 720;
        params.topMargin = (18 * displayConfig.screenWidth) / 720;
        facebookButton.setLayoutParams(params);

        // No button
        width = (157 * displayConfig.screenHeight) / 1280;
        height = (57 * width) / 157;
        params = new LinearLayout.LayoutParams(width, height);
        params.topMargin = (37 * displayConfig.screenWidth) / 720;
        noButton.setLayoutParams(params);
    }

    FrameLayout mainFrame;

    /**
     * Leaving super uncalled means the screen closes only through its buttons or message 1018.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    public void onClick(View view) {
        // The one-second guard applies to every view, including the request panel's buttons, and
        // the timestamp is updated even for taps that reach the final else.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // The close and No buttons both send what 2009 with arg1 2009 to LoginActivity, while the
        // Facebook button sends arg1 2008; if that handler is null the tap still closes this
        // screen.
        if (view == closeButton) {
            closeButton.startAnimation(buttonClickAnimation);
            if (soundManager != null)
                soundManager.playClick();
            Message message = new Message();
            message.what = 2009;
            message.arg1 = 2009;
            if (LoginActivity.messageHandler != null)
                LoginActivity.messageHandler.sendMessage(message);
        } else if (view == facebookButton) {
            facebookButton.startAnimation(buttonClickAnimation);
            if (soundManager != null)
                soundManager.playClick();
            Message message = new Message();
            message.what = 2009;
            message.arg1 = 2008;
            if (LoginActivity.messageHandler != null)
                LoginActivity.messageHandler.sendMessage(message);
        } else if (view == noButton) {
            noButton.startAnimation(buttonClickAnimation);
            if (soundManager != null)
                soundManager.playClick();
            Message message = new Message();
            message.what = 2009;
            message.arg1 = 2009;
            if (LoginActivity.messageHandler != null)
                LoginActivity.messageHandler.sendMessage(message);
        } else if (view == acceptRequestButton) {
            if (soundManager != null)
                soundManager.playClick();
            ServerEvents.sendJoinTable(tableId, seatIndex);
            ServerEvents.sendDeleteNotification(notificationId);
            requestFrame.setVisibility(View.GONE);
            requestFrame.startAnimation(slideInLeftAnimation);
            return;
        } else if (view == closeRequestButton) {
            if (soundManager != null)
                soundManager.playClick();
            ServerEvents.sendDeleteNotification(notificationId);
            requestFrame.setVisibility(View.GONE);
            requestFrame.startAnimation(slideInLeftAnimation);
            return;
        } else {
            return;
        }
        // Reached only from the three prompt buttons; the transition replaces the default exit
        // animation.
        finish();
        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_new_mode);
        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The font holder and sound manager are created before initViews because that method reads
        // fontManager.typeface.
        fontManager = new FontHolder(getAssets());
        soundManager = SoundManager.getInstance(getApplicationContext());
        initViews();
        initMessageHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All clearing shares one try block, so an exception on any line, such as backgroundFrame
        // being null, skips the remaining lines instead of crashing.
        try {
            backgroundFrame.setBackgroundResource(0);
            closeButton.setImageResource(0);
            requestFrame.setBackgroundResource(0);
            closeRequestButton.setImageResource(0);
            acceptRequestButton.setImageResource(0);

            lineImage.setBackgroundResource(0);
            unlockText.setBackgroundResource(0);
            firstIcon.setImageResource(0);
            firstDivider.setBackgroundResource(0);
            secondDivider.setBackgroundResource(0);
            secondIcon.setImageResource(0);
            thirdIcon.setImageResource(0);
            facebookButton.setBackgroundResource(0);
            noButton.setBackgroundResource(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points AppConfig's shared handler at this screen each time it comes to the front, so
        // messages sent through AppConfig.handler reach the callback built in initMessageHandler.
        displayConfig.handler = messageHandler;
    }
}
