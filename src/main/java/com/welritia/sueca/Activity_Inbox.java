/*
 * Shows the player's inbox as a list filled from socket replies, opens a chat dialog for a
 * selected entry, and handles a pop-up request frame with accept and close icons. onResume resumes
 * the socket connection, publishes the static handler to AppConfig and calls showEmptyState, which
 * clears the list and sends a request through ServerEvents. Replies then arrive as Messages on
 * that handler, keyed by msg.what. The list branch builds an InboxAdapter that is handed the same
 * handler, and the chat branches share chatMessages, chatAdapter and currentThreadId with the
 * dialog's send and close buttons. Sizes are scaled from a 720 by 1280 reference layout.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.ChatListAdapter;
import com.utils.ChatMessage;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.ResponseData;
import com.utils.SoundManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the two request-frame icons only; every other view uses its own
 * anonymous listener.
 */
public class Activity_Inbox extends Activity implements OnClickListener {
    /**
     * Replaced with a new list on each inbox reply; code 2046 looks up an entry here by position
     * through msg.arg1.
     */
    ArrayList<ResponseData> inboxItems = new ArrayList<>();
    /**
     * Static so outside code can reach it. onResume copies it into appState.handler and onDestroy
     * sets it to null.
     */
    public static Handler handler;
    InboxAdapter inboxAdapter;
    ListView inboxList;
    TextView emptyText;
    AppConfig appState = AppConfig.getInstance();
    /**
     * Copied from appState in initViews; scaleWidth and scaleHeight read these copies, so
     * initViews has to run before any layout sizing.
     */
    int screenWidth, screenHeight;
    FontHolder typefaceLoader;
    boolean fromTable;
    LoaderDialog loader;
    SoundManager soundPlayer;
    ImageView closeIcon;
    LinearLayout requestFrame;
    TextView requestText;
    ImageView acceptRequestIcon, closeRequestIcon;
    Animation slideInRight, slideInLeft;
    String requestUserId = "", requestId, requestType;
    ChatListAdapter chatAdapter;
    Dialog chatDialog;
    ArrayList<ChatMessage> chatMessages = new ArrayList<>();
    FrameLayout chatFrame;
    TextView chatTitle;
    ListView chatList;
    EditText chatInput;
    Button chatCloseButton, chatSendButton;
    /**
     * currentThreadId is set from the opened entry's "_id". Incoming chat messages are kept only
     * when their "fuid" equals it, outgoing messages are sent to it, and closing the dialog resets
     * it to "".
     */
    String draftMessage, currentThreadId;

    /**
     * Accept sends a join request built from requestUserId and requestType, while close only plays
     * the click. Any other view returns early so it can't delete the notification.
     */
    @Override
    public void onClick(View v) {
        if (v == acceptRequestIcon) {
            soundPlayer.playClick();
            ServerEvents.sendJoinTable(requestUserId, requestType);
        } else if (v == closeRequestIcon) {
            soundPlayer.playClick();
        }
        else return;

        // Both icons end here, so the notification is deleted on the server and the frame is
        // hidden whichever choice was made.
        ServerEvents.sendDeleteNotification(requestId);
        requestFrame.setVisibility(View.GONE);
        requestFrame.startAnimation(slideInLeft);
    }

    /**
     * The order matters: the loader must exist before handler branches call show or hide, and
     * initViews must run before bindViews because bindViews needs typefaceLoader and the screen
     * sizes that initViews sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        loader = new LoaderDialog(Activity_Inbox.this);
        Intent intent = getIntent();
        fromTable = intent.getBooleanExtra("isFromTable", false);
        initViews();
        bindViews();
        createHandler();
        // Assigned after the handler is created; the first use comes from showEmptyState in
        // onResume, which runs after onCreate returns.
        inboxList = findViewById(R.id.listView1);
    }

    /**
     * Same singleton as appState. bindViews reads its screen sizes directly for the request-frame
     * math.
     */
    com.utils.AppConfig appConfig = com.utils.AppConfig.getInstance();

    /**
     * Scales by screenWidth over 720, multiplying before dividing so truncation happens once. For
     * example, with screenWidth 1080, scaleWidth(20) = 20*1080/720 = 30. In bindViews it sizes
     * heights and vertical margins.
     */
    private int scaleWidth(int size) {
        return size * screenWidth / 720;
    }

    /**
     * If appState.screenHeight is 0, it is set to 1280 in the shared config, which makes the
     * factor 1. For example, scaleFont(32) at screenHeight 1920 gives 32*1920/1280 = 48.
     */
    private float scaleFont(float fontSize) {
        float fon = 0;
        if (this.appState.screenHeight == 0) {
            this.appState.screenHeight = 1280;
        }
        fon = (fontSize * this.appState.screenHeight);
        fon = (float) (fon / 1280f);
        return fon;
    }

    /**
     * Scales by screenHeight over 1280 and truncates. For example, at screenHeight 1920,
     * scaleHeight(81) = 155520/1280 = 121. In bindViews it sizes widths and horizontal margins.
     */
    private int scaleHeight(int size) {
        return size * screenHeight / 1280;
    }

    /**
     * Looks up the request frame and sizes it, then edits the layout params of the inbox views in
     * place.
     */
    private void bindViews() {
        requestFrame = findViewById(R.id.request_frame);
        requestText = findViewById(R.id.request_text);
        closeRequestIcon = findViewById(R.id.close_request);
        acceptRequestIcon = findViewById(R.id.accept_request);

        requestFrame.setVisibility(View.GONE);
        slideInRight = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_in_right);
        slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_in_left);
        acceptRequestIcon.setOnClickListener(this);
        closeRequestIcon.setOnClickListener(this);

        int frameWidth, frameHeight, buttonWidth, buttonHeight, buttonBaseSize;
        int baseSize = 347;
        // The frame keeps a 347:66 aspect ratio relative to screenHeight, then both sides grow by
        // 1.2 and are truncated by the compound assignment. At screenHeight 1280 this gives
        // 347x66, which becomes 416x79.
        frameWidth = (int) ((appConfig.screenHeight * baseSize) / 1280);
        frameHeight = (int) ((frameWidth * 66) / 347);
        frameWidth *= 1.2;
        frameHeight *= 1.2;
        FrameLayout.LayoutParams logoParams = null;
        logoParams = new FrameLayout.LayoutParams(frameWidth, frameHeight,
                Gravity.TOP | Gravity.LEFT);
        // The top margin is taken from screenWidth over 720 and the left margin from screenHeight
        // over 1280.
        logoParams.topMargin = (appConfig.screenWidth * 103) / 720;
        logoParams.leftMargin = (appConfig.screenHeight * 50) / 1280;
        requestFrame.setLayoutParams(logoParams);

        baseSize = 40;
        // The button side is 40/1280 of screenHeight. Multiplying by 40/40 leaves it unchanged, so
        // the icons are square. At 1280 the side is 40, which becomes 48 after the 1.2 factor, and
        // the accept icon gets a left margin of 10.
        buttonBaseSize = (int) ((appConfig.screenHeight * baseSize) / 1280);

        buttonWidth = (buttonBaseSize * 40) / 40;
        buttonHeight = (buttonBaseSize * 40) / 40;

        buttonWidth *= 1.2;
        buttonHeight *= 1.2;
        android.widget.LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                buttonWidth, buttonHeight);
        closeRequestIcon.setLayoutParams(closeParams);

        android.widget.LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                buttonWidth, buttonHeight);
        okParams.leftMargin = buttonBaseSize / 4;
        acceptRequestIcon.setLayoutParams(okParams);

        // Unit 0 is pixels, so the size comes straight from appConfig's scaling.
        requestText.setTextSize(0, appConfig.scaleHeight(18.0f));
        requestText.setTypeface(typefaceLoader.typeface);

        // Draws the request frame above the list when it becomes visible.
        requestFrame.bringToFront();

        // These params are changed in place without calling setLayoutParams. Because this runs in
        // onCreate, the changes are in place before the first layout pass.
        FrameLayout.LayoutParams bkParam = (FrameLayout.LayoutParams) findViewById(
                R.id.inbox_bk).getLayoutParams();
        bkParam.height = scaleWidth(720);
        bkParam.width = scaleHeight(1280);

        LinearLayout.LayoutParams nTitle = (LinearLayout.LayoutParams) findViewById(
                R.id.notication_title).getLayoutParams();
        nTitle.topMargin = scaleWidth(20);

        LinearLayout.LayoutParams inboxTitleBk = (LinearLayout.LayoutParams) findViewById(
                R.id.inbox_title_bk).getLayoutParams();
        inboxTitleBk.height = scaleWidth(10);
        inboxTitleBk.width = scaleHeight(650);

        LinearLayout.LayoutParams inboxtitleParam = (LinearLayout.LayoutParams) findViewById(
                R.id.inbox_patti).getLayoutParams();
        inboxtitleParam.height = scaleWidth(59);
        inboxtitleParam.width = scaleHeight(897);
        inboxtitleParam.topMargin = scaleWidth(30);

        FrameLayout.LayoutParams inboxfrm1Param = (FrameLayout.LayoutParams) findViewById(
                R.id.inbox_frm1).getLayoutParams();
        inboxfrm1Param.height = scaleWidth(540);
        inboxfrm1Param.width = scaleHeight(900);
        inboxfrm1Param.topMargin = scaleWidth(20);

        FrameLayout.LayoutParams inboxListParam = (FrameLayout.LayoutParams) findViewById(
                R.id.listView1).getLayoutParams();
        inboxListParam.height = scaleWidth(520);
        inboxListParam.leftMargin = scaleHeight(16);
        inboxListParam.rightMargin = scaleHeight(16);
        inboxListParam.bottomMargin = scaleWidth(10);

        FrameLayout.LayoutParams cutParama = (FrameLayout.LayoutParams) findViewById(
                R.id.close_btn).getLayoutParams();
        cutParama.height = scaleHeight(81);
        cutParama.width = scaleHeight(81);
        cutParama.rightMargin = scaleHeight(20);
        cutParama.topMargin = scaleWidth(20);
    }

    /**
     * Created on the main thread in onCreate, so every branch runs on the UI thread and may touch
     * views. The checks are independent ifs, and msg.what selects the branch.
     */
    private void createHandler() {
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // open the chat of the selected inbox entry
                if (msg.what == 2046) {
                    // msg.arg1 is the position in inboxItems. The loader stays up until the
                    // history reply hides it, and chatMessages is cleared so the old conversation
                    // isn't mixed in.
                    try {
                        loader.show();
                        if (chatMessages.size() > 0) {
                            chatMessages.clear();
                        }
                        currentThreadId = inboxItems.get(msg.arg1).getData().getString("_id");
                        ServerEvents.sendGetChatHistory(currentThreadId);

                        appState.messageCount = 0;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Clears the list and asks the server for fresh inbox data.
                if (msg.what == 2048) {
                    showEmptyState();
                }

                // delete an inbox entry, then reload the list
                if (msg.what == 2047) {
                    // msg.obj is parsed as JSON text and its "_id" is deleted. A parse failure is
                    // only logged, and the timer still runs.
                    try {
                        loader.show();
                        ServerEvents.sendDeleteChatMessage(new JSONObject(msg.obj.toString()).getString("_id"));
                        appState.messageCount = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The loader is hidden and the list reloaded after a fixed two seconds,
                    // without waiting for a server reply; the ticks are ignored.
                    new CountDownTimer(2000, 1000) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            hideLoader(0);
                            showEmptyState();
                        }
                    }.start();
                }

                // chat history received
                if(msg.what == 2054){
                    // The history's "data" array is appended to chatMessages. Each entry needs
                    // "fu", "fun", "m", "cd" and "pp"; a missing key throws, which ends the loop
                    // and skips opening the dialog.
                    hideLoader(0);
                    Logger.log("Chat =>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        JSONArray data = object.optJSONArray("data");

                        if (data != null) {
                            for(int i = 0; i < data.length(); i++) {
                                Logger.log("Chat =>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> "+i);
                                ChatMessage chatMessage = new ChatMessage();
                                chatMessage.setUserId(data.getJSONObject(i).getString("fu"));
                                chatMessage.setName(data.getJSONObject(i).getString("fun"));
                                chatMessage.setMessage(data.getJSONObject(i).getString("m"));
                                chatMessage.setTimestamp(data.getJSONObject(i).getString("cd"));
                                chatMessage.setImageUrl(data.getJSONObject(i).getString("pp"));

                                chatMessages.add(chatMessage);
                            }
                        }

                        if(chatMessages.size()>0){
                            // Reversal puts the last array element at the top of the list.
                            Collections.reverse(chatMessages);
                        }

                        // Builds the dialog on first use and shows it. The adapter is attached
                        // only if the dialog actually showed, which fails when the activity is
                        // finishing.
                        showChatDialog();

                        if (isChatShowing()) {
                            chatAdapter = new ChatListAdapter(Activity_Inbox.this, chatMessages);
                            chatList.setAdapter(chatAdapter);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // new incoming chat message
                if(msg.what == 2056) {
                    // Ignored unless the chat dialog is open. messageCount is decremented for each
                    // such message, even when the sender doesn't match.
                    Logger.log("111111111111111111111111111111111111111111111111 => 1");
                    if (isChatShowing()) {
                        appState.messageCount--;
                        Logger.log("111111111111111111111111111111111111111111111111 => 2");
                        try {
                            // The timestamp is the device's current time formatted as UTC, not a
                            // time sent by the server.
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            df.setTimeZone(TimeZone.getTimeZone("GMT"));
                            String currentDateTimeString = df.format(Calendar.getInstance().getTime());
                            JSONObject object = new JSONObject(msg.obj.toString());
                            // Only a message whose "fuid" equals the open thread's id is added to
                            // the visible conversation.
                            if (object.getJSONObject("data").getString("fuid").contentEquals(currentThreadId)) {
                                Logger.log("111111111111111111111111111111111111111111111111 => 3");
                                ChatMessage chatMessage = new ChatMessage();
                                chatMessage.setUserId(object.getJSONObject("data").getString("fuid"));
                                chatMessage.setName(object.getJSONObject("data").getString("fun"));
                                chatMessage.setMessage(object.getJSONObject("data").getString("m"));
                                chatMessage.setTimestamp(currentDateTimeString);
                                chatMessage.setImageUrl(object.getJSONObject("data").getString("pp"));

                                chatMessages.add(chatMessage);

                                if (chatAdapter != null) {
                                    chatAdapter.notifyDataSetChanged();
                                }

                                scrollToBottom();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // inbox list received
                if (msg.what == 2051) {
                    // The flag array has one slot per server entry and is indexed by server
                    // position. Entries with "_iv" 0 get status 1 and the "Unread Messages" label;
                    // entries with "_iv" 1 get status 0 and the Inbox string. Any other "_iv" is
                    // skipped and its slot stays false. For example, "_iv" values [0,1,0,1] give
                    // flags [true,true,false,false].
                    hideLoader(0);

                    boolean[] flag;
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        JSONArray data = object.optJSONArray("data");

                        if (data != null) {
                            flag = new boolean[data.length()];
                        } else {
                            flag = new boolean[0];

                        }

                        // A missing or empty "data" array shows the empty text and removes the
                        // adapter.
                        if (data != null && data.length() > 0) {
                            inboxItems = new ArrayList<>();
                            int readCount = 0, selectCount = 0;
                            for (int i = 0; i < data.length(); i++) {
                                if (data.getJSONObject(i).getInt("_iv") == 0) {
                                    selectCount++;
                                    // true marks the first entry of its section
                                    if (selectCount == 1)
                                        flag[i] = true;
                                    else
                                        flag[i] = false;
                                    ResponseData dat = new ResponseData();
                                    dat.setStatusCode(1);
                                    dat.setMessage("Unread Messages");
                                    dat.setData(data.getJSONObject(i));
                                    inboxItems.add(dat);
                                } else if (data.getJSONObject(i).getInt("_iv") == 1) {
                                    readCount++;
                                    if (readCount == 1)
                                        flag[i] = true;
                                    else
                                        flag[i] = false;
                                    ResponseData dat = new ResponseData();
                                    dat.setStatusCode(0);
                                    dat.setMessage(getResources().getString(R.string.Inbox));
                                    dat.setData(data.getJSONObject(i));
                                    inboxItems.add(dat);
                                }
                            }
                            // Hides the empty text only after every entry has been read without an
                            // exception.
                            emptyText.setVisibility(View.GONE);
                            inboxAdapter = new InboxAdapter(Activity_Inbox.this,
                                    R.layout.adapter__inbox, inboxItems, handler,
                                    flag);
                            inboxList.setAdapter(inboxAdapter);

                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                            inboxList.setAdapter(null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // show or hide the loader
                if (msg.what == 2052) {
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        String mess = obj.getString("message");
                        showLoader(mess);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 2053) {
                    hideLoader(0);
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

    /**
     * Returns false until showChatDialog has built the dialog once.
     */
    private boolean isChatShowing() {
        if (chatDialog != null)
            return chatDialog.isShowing();
        else
            return false;
    }

    /**
     * Posted to the list so the selection happens after the list has processed the data change; it
     * selects the last row, at position count minus 1.
     */
    private void scrollToBottom(){
        chatList.post(new Runnable() {
            @Override
            public void run() {
                chatList.setSelection(chatAdapter.getCount() - 1);
            }
        });
    }

    /**
     * Views are looked up and sized only on the first call, and later calls reuse them. The
     * listeners are set again on every call, and each new listener replaces the previous one.
     */
    private void showChatDialog() {
        if (chatDialog == null) {
            chatDialog = new Dialog(this, R.style.Theme_Transparent);
            chatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            chatDialog.setContentView(R.layout.chatdialog);

            chatFrame = (FrameLayout) chatDialog.findViewById(R.id.frmMainFrame);
            chatTitle = (TextView) chatDialog.findViewById(R.id.tvTitle);
            chatList = (ListView) chatDialog.findViewById(R.id.lvMessages);
            chatInput = (EditText) chatDialog.findViewById(R.id.etChatMessage);
            chatCloseButton = (Button) chatDialog.findViewById(R.id.btnClose);
            chatSendButton = (Button) chatDialog.findViewById(R.id.btnSend);

            FrameLayout.LayoutParams frmParams = null;
            LinearLayout.LayoutParams btnParams = null;

            int width, height, frameWidth, frameHeight;

            // The frame is 770/1280 of screenHeight with a 770:670 aspect ratio, so at 1280 it is
            // 770x670.
            frameWidth = (screenHeight * 770) / 1280;
            frameHeight = (frameWidth * 670) / 770;
            frmParams = new FrameLayout.LayoutParams(frameWidth, frameHeight,
                    Gravity.CENTER);
            chatFrame.setLayoutParams(frmParams);

            frmParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    appState.screenHeight * 60 / 1280,
                    Gravity.CENTER_HORIZONTAL);
            // Margins are based on a 532 reference height. At a 670-pixel frame this title margin
            // is 670*20/532 = 25.
            frmParams.topMargin = (frameHeight * 20) / 532;
            chatTitle.setLayoutParams(frmParams);
            chatTitle.setGravity(Gravity.CENTER);

            width = (frameWidth * 543) / 770;
            height = (width * 56) / 543;
            frmParams = new FrameLayout.LayoutParams(width, height,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // The input is 543/770 of the frame width with a 56:543 ratio. At the reference size
            // that is 543x56, with a bottom margin of 670*82/532 = 103.
            frmParams.bottomMargin = (chatFrame.getLayoutParams().height * 82) / 532;
            chatInput.setLayoutParams(frmParams);

            // The list spans the full frame width with a 400:770 height ratio, and its top margin
            // is 670*85/532 = 107 at the reference size.
            width = (frameWidth * 770) / 770;
            height = (width * 400) / 770;
            frmParams = new FrameLayout.LayoutParams(width, height,
                    Gravity.CENTER_HORIZONTAL);
            frmParams.topMargin = (chatFrame.getLayoutParams().height * 85) / 532;
            chatList.setLayoutParams(frmParams);

            // Buttons are 175/770 of the frame width with an 85:175 aspect ratio, which gives
            // 175x85 at the reference size.
            width = (frameWidth * 175) / 770;
            height = (width * 85) / 175;
            btnParams = new LinearLayout.LayoutParams(width, height);
            chatCloseButton.setLayoutParams(btnParams);

            btnParams.leftMargin = (frameWidth * 21) / 770;
            chatSendButton.setLayoutParams(btnParams);


            // Text sizes are in pixels and scale with screen height through scaleFont.
            chatTitle.setTextSize(0, (scaleFont(32.0f)));
            chatInput.setTextSize(0, (scaleFont(28.0f)));
            // Padding is 5/770 of the frame width on every side, which is 5 at the reference size.
            int padding = frameWidth * 5 / 770;
            chatInput.setPadding(padding, padding, padding, padding);

            chatCloseButton.setTextSize(0, (scaleFont(28.0f)));
            chatSendButton.setTextSize(0, (scaleFont(28.0f)));

            chatTitle.setTypeface(typefaceLoader.typeface);
            chatInput.setTypeface(typefaceLoader.typeface);
            chatCloseButton.setTypeface(typefaceLoader.typeface);
            chatSendButton.setTypeface(typefaceLoader.typeface);

        }

        // Clearing currentThreadId stops later incoming messages from matching this thread. After
        // dismissing the dialog, the inbox is reloaded.
        chatCloseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    soundPlayer.playClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                currentThreadId = "";
                GameSocketManager.dismissDialogSafely(chatDialog);
                showEmptyState();

            }
        });

        // The input is trimmed and a blank message is ignored. A non-empty message is added
        // locally with the player's own id, name and picture before it is sent, so it appears
        // without waiting for the server. The input is cleared afterwards.
        chatSendButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                draftMessage = chatInput.getText().toString().trim();

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                df.setTimeZone(TimeZone.getTimeZone("GMT"));
                String currentDateTimeString = df.format(Calendar.getInstance().getTime());

                if (draftMessage.length() > 0) {
                    ChatMessage newDraftMsg = new ChatMessage();
                    newDraftMsg.setUserId(PreferenceManager.getId());
                    newDraftMsg.setName(PreferenceManager.getUserName());
                    newDraftMsg.setMessage(draftMessage);
                    newDraftMsg.setTimestamp(currentDateTimeString);
                    newDraftMsg.setImageUrl(PreferenceManager.getUserPicture());
                    chatMessages.add(newDraftMsg);

                    try {
                        soundPlayer.playClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }

                    scrollToBottom();

                    chatInput.setText("");

                    // The message text goes out addressed to the open thread's id.
                    ServerEvents.sendPlayerReport(currentThreadId, draftMessage);

                }
            }
        });

        // The keyboard's Done action triggers the send button. Returning false keeps the default
        // editor handling.
        chatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    chatSendButton.performClick();
                }
                return false;
            }
        });

        // Shows the dialog only when it isn't already showing and the activity isn't finishing.
        if (chatDialog != null) {
            if (!chatDialog.isShowing() && !this.isFinishing()) {
                GameSocketManager.showDialogSafely(chatDialog);
            }
        }
    }

    /**
     * Sets the static handler to null so it no longer points at this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler = null;
        }
    }

    /**
     * Reads the screen sizes and font first, then sizes the title and wires the close icon and the
     * empty-state text.
     */
    private void initViews() {
        screenWidth = appState.screenWidth;
        screenHeight = appState.screenHeight;
        typefaceLoader = new FontHolder(Activity_Inbox.this.getAssets());

        // If the sound manager cannot be obtained, the exception is logged and soundPlayer stays
        // unset.
        try {
            // If this fails, soundPlayer stays null.
            soundPlayer = SoundManager.getInstance(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView titleText = (TextView) findViewById(R.id.notication_title);
        // The title size is in pixels, at 46/1280 of screenHeight.
        titleText.setTextSize(0, scaleHeight(46));
        titleText.setTypeface(typefaceLoader.typeface);

        closeIcon = (ImageView) findViewById(R.id.close_btn);
        // Closing finishes the activity with a custom exit transition.
        closeIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.none, R.anim.to_lefttoright);

            }

        });

        emptyText = (TextView) findViewById(R.id.message_nulldata);
        emptyText.setTypeface(typefaceLoader.typeface);
        emptyText.setText("You have no new messages!");

        // Picks the empty-text size in sp by the configured screen size: 28 for xlarge, 20 for
        // large and 14 otherwise.
        if (isXLargeScreen()) {
            emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0f);
        } else if (isLargeScreen()) {
            emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        } else {
            emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        }

    }

    /**
     * Failures from hiding the loader are only logged, so branches can call this even when the
     * loader isn't shown.
     */
    public void hideLoader(int retryRemaining) {
        try {
            loader.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Masks screenLayout down to its size bits before comparing them with the xlarge constant.
     */
    public boolean isXLargeScreen() {
        return ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }

    public boolean isLargeScreen() {
        return ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * Resumes the socket and publishes the handler before requesting the inbox, so the reply
     * reaches this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GameSocketManager.resumeConnection(Activity_Inbox.this);
        appState.handler = handler;
        showEmptyState();

    }

    /**
     * Shows the empty text and removes the adapter at once. The list comes back only when an inbox
     * reply with data reaches the handler.
     */
    public void showEmptyState() {
        emptyText.setVisibility(View.VISIBLE);
        inboxList.setAdapter(null);
        ServerEvents.sendGgch();
    }

    /**
     * Posted to the UI thread so it can be called from any thread.
     */
    private void showLoader(final String message) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    Logger.log("<<<<<<<< LOADER SHOW IN LOGIN SCREEN: " + message);
                    loader.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
