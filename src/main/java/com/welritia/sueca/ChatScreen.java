/*
 * Chat screen for a card table: it shows chat history passed in through the starting intent,
 * offers a grid of canned messages, and sends either a tapped canned line or typed text through
 * ServerEvents. Server-driven events reach it through a static Handler that onResume installs as
 * AppConfig's handler, so messages arrive here while this screen is in front. That handler hides
 * the loader, forwards to or starts the playing screen, and shows a join-table invitation panel
 * that the accept and close buttons answer. Sizes and margins are scaled from a 1280 by 720
 * reference against the real screen size.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so one onClick method handles the close, send, accept
 * and decline buttons by comparing the clicked view.
 */
public class ChatScreen extends Activity implements View.OnClickListener {
    FrameLayout mainFrame, bgFrame;
    LinearLayout mainLayout, editLayout;
    LinearLayout requestLayout;
    TextView titleText, subtitleText;
    ImageView lineView, secondLineView, closeButton;
    Animation clickAnimation, slideInRight, slideInLeft;
    ListView chatList;
    EditText chatInput;
    Button sendButton;
    ImageView closeRequestButton, acceptRequestButton;
    TextView requestText;

    /**
     * Rows keyed by AppConfig.nameColumn and AppConfig.msgColumn; onCreate replaces this empty
     * list with the intent extra "DATA", and the history adapter reads this same list object.
     */
    ArrayList<HashMap<String, String>> chatHistory = new ArrayList<>();

    GridView quickGrid;
    /**
     * Built-in canned lines, used only when AppConfig has no configured quick-chat messages.
     */
    String[] quickMessages;
    ChatHistoryAdapter chatAdapter;

    FontHolder fontLoader;
    SoundManager soundPlayer;
    /**
     * Shared singleton that supplies the screen size, height scaling, the column keys and the
     * handler slot set in onResume.
     */
    AppConfig gameConfig = AppConfig.getInstance();
    LoaderDialog loader;

    /**
     * Filled together with nodeId and tableIndex when an invitation arrives; accept sends tableId
     * and tableIndex, and accept or decline sends nodeId back as the notification to delete.
     */
    String tableId = "";
    String nodeId, tableIndex;

    /**
     * Static so code outside this activity can post to the screen; it is rebuilt on every onCreate
     * and handed to AppConfig in onResume.
     */
    public static Handler messageHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        quickMessages = new String[]{"Hello all!", "Thanks!", "Yeah!", "Yes!", "Nice game!", "Well played!",
                "Execellent!", "Good job!", "Please play fast!", "It is your day today!", "I love Sueca!", "Be ready for Mindicoat!", "Be ready for Demolition!"};

        fontLoader = new FontHolder(getAssets());
        soundPlayer = SoundManager.getInstance(getApplicationContext());

        loader = new LoaderDialog(this);
        initViews(); // Initialize all UI components
        createHandler(); // Creates custom message Handler

        // Uses the configured quick messages when AppConfig has at least one, otherwise the
        // built-in list; any exception here is only printed, and chatHistory keeps its initial
        // empty list if the assignment did not complete.
        try {
            quickGrid.setAdapter((gameConfig.quickChatMessages.length > 0) ? new QuickMessageAdapter(gameConfig.quickChatMessages) : new QuickMessageAdapter(quickMessages));
            chatHistory = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("DATA");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The history adapter is created here only when there is history; otherwise chatAdapter
        // stays null until the first send creates it.
        if (chatHistory.size() != 0) {
            chatAdapter = new ChatHistoryAdapter(chatHistory);
            chatList.setAdapter(chatAdapter);

            // Make the last item as current visible item
            chatList.post(new Runnable() {

                @Override
                public void run() {
                    // Posted so it runs after the list has laid out its rows; with five rows it
                    // selects index 4, scrolling to the newest line.
                    chatList.setSelection(chatAdapter.getCount() - 1);
                }
            });
        }

        // Hide the edit layout
        editLayout.setVisibility(View.GONE);

    }

    // Initialises All UI Views
    private void initViews() {
        // Every lookup relies on ids in the chat_screen layout set in onCreate, and all later
        // sizing and listener calls need these fields to be filled first.
        mainFrame = findViewById(R.id.main_frame);
        mainLayout = findViewById(R.id.main_linear);
        titleText = findViewById(R.id.title);
        subtitleText = findViewById(R.id.title1);
        closeButton = findViewById(R.id.close);
        lineView = findViewById(R.id.line);
        secondLineView = findViewById(R.id.line1);
        chatList = findViewById(R.id.chat_list);
        chatInput = findViewById(R.id.edit_chat);
        sendButton = findViewById(R.id.send_chat);
        editLayout = findViewById(R.id.linear_edit);
        quickGrid = findViewById(R.id.chat_grid);
        bgFrame = findViewById(R.id.mainbgframe);

        // One animation instance is shared by the close, send and every quick-message button.
        clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);

        // Sizes are set in raw pixels from scaleHeight, so text follows the screen height rather
        // than the device density.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleHeight(40.0F));
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleHeight(40.0F));
        chatInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleHeight(25.0F));
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleHeight(19.0F));

        // To set font on all TextViews
        titleText.setTypeface(fontLoader.typeface);
        subtitleText.setTypeface(fontLoader.typeface);
        chatInput.setTypeface(fontLoader.typeface);
        sendButton.setTypeface(fontLoader.typeface);

        // The invitation panel stays hidden until message 1055 shows it.
        requestLayout = findViewById(R.id.request_frame);
        requestText = findViewById(R.id.request_text);
        closeRequestButton = findViewById(R.id.close_request);
        acceptRequestButton = findViewById(R.id.accept_request);
        requestLayout.setVisibility(View.GONE);

        slideInRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);

        acceptRequestButton.setOnClickListener(this);
        closeRequestButton.setOnClickListener(this);

        int btnWidth = gameConfig.screenWidth * 84 / 1280;
        int btnHeight = btnWidth * 83 / 84;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(btnWidth, btnHeight);
        FrameLayout.LayoutParams btnParam = new FrameLayout.LayoutParams(btnWidth, btnHeight);
        btnParam.topMargin = btnHeight / 17;

        // On a 1280-wide screen the frame is 347 by 76, and the panel gets 1.2 times that, 416 by
        // 91 after the int casts, placed 103/720 of the height from the top and 50/1280 of the
        // width from the left.
        int frameWidth = gameConfig.screenWidth * 347 / 1280;
        int frameHeight = frameWidth * 76 / 347;
        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams((int) (frameWidth * 1.2),
                (int) (frameHeight * 1.2), Gravity.LEFT | Gravity.TOP);
        frameParam.topMargin = gameConfig.screenHeight * 103 / 720;
        frameParam.leftMargin = gameConfig.screenWidth * 50 / 1280;
        requestLayout.setLayoutParams(frameParam);

        // Must run after requestLayout is found, because layoutViews ends by bringing it to the
        // front.
        layoutViews(); // Do the component layout procedure

        closeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

    }

    // Creates the Handler that receives messages for this screen
    private void createHandler() {
        // Created on the thread running onCreate, the main thread, so the callbacks below can
        // touch views directly.
        messageHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // These three codes only dismiss the loader.
                if (msg.what == 1060 || msg.what == 2010 || msg.what == 2005) {
                    loader.hide();
                } else if (msg.what == 1018) {
                    System.out.println("Loader close: 5");
                    // When the playing screen has a live handler, the payload is forwarded to it
                    // as a new Message with the same code, because the received one is still being
                    // dispatched and cannot be re-queued; otherwise the playing screen is started
                    // with the payload as "DATA" and "TUT" set to 0.
                    if (PlayingActivity.messageHandler != null) {
                        Message mm = new Message();
                        mm.what = 1018;
                        mm.obj = msg.obj.toString();
                        PlayingActivity.messageHandler.sendMessage(mm);
                        finish();
                        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                    } else {
                        Intent playIntent = new Intent(getApplicationContext(), PlayingActivity.class);
                        playIntent.putExtra("DATA", msg.obj.toString());
                        playIntent.putExtra("TUT", 0);
                        startActivity(playIntent);
                        overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                        finish();
                    }

                } else if (msg.what == 1055) {
                    try {
                        // The payload must hold a "data" object with name, t_id, nid and index; if
                        // parsing fails the exception is printed and the panel is not shown.
                        JSONObject responseObj = (new JSONObject(msg.obj.toString())).getJSONObject("data");
                        String userName = responseObj.getString("name");
                        tableId = responseObj.getString("t_id");
                        nodeId = responseObj.getString("nid");
                        tableIndex = responseObj.getString("index");
                        requestText.setText(PreferenceManager.shortenName(userName) + " request you to join the table");
                        requestLayout.setVisibility(View.VISIBLE);
                        requestLayout.startAnimation(slideInRight);
                        // Hides the panel after 7000 ms only if it is still visible, so a panel
                        // already closed by accept or decline is not animated out twice; this
                        // timed hide sends no delete notification.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (requestLayout.getVisibility() == View.VISIBLE) {
                                    requestLayout.setVisibility(View.GONE);
                                    requestLayout.startAnimation(slideInLeft);
                                }
                            }

                        }, 7000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1072) {
                    // Closes the invitation from the server side, sending the delete notification
                    // for the stored nodeId only when the panel is showing.
                    if (requestLayout.getVisibility() == View.VISIBLE) {
                        ServerEvents.sendDeleteNotification(nodeId);
                        requestLayout.setVisibility(View.GONE);
                        requestLayout.startAnimation(slideInLeft);
                    }
                } else if (msg.what == 2009) {
                    // Code 2009 hides the loader and closes this screen with the same exit slide
                    // as the close button.
                    try {
                        loader.hide();
                        finish();
                        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets Handler.handleMessage run as well, which does nothing for a
                // plain Handler.
                return false;
            }
        });
    }

    // Layouts all UI Views in proper way
    private void layoutViews() {
        // On a 1280 by 720 screen the close button is 84 by 83, with an 18 pixel right margin and
        // a 14 pixel top margin.
        int btnWidth = gameConfig.screenWidth * 84 / 1280;
        int btnHeight = btnWidth * 83 / 84;
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(btnWidth, btnHeight, Gravity.RIGHT | Gravity.TOP);
        param.rightMargin = gameConfig.screenWidth * 18 / 1280;
        param.topMargin = gameConfig.screenHeight * 14 / 720;
        closeButton.setLayoutParams(param);

        param = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        // 2.8 button widths of right margin; with an 84 pixel button that is 235 pixels.
        param.rightMargin = (int) (btnWidth * 2.8);
        param.topMargin = gameConfig.screenHeight * 35 / 720;
        titleText.setLayoutParams(param);

        param = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        param.leftMargin = btnWidth;
        param.topMargin = gameConfig.screenHeight * 30 / 720;
        subtitleText.setLayoutParams(param);

        // Integer division sets the height: a 1280-wide screen gives an 800 by 2 line, since 800 *
        // 3 / 1000 is 2.
        int lineWidth = gameConfig.screenWidth * 800 / 1280;
        int lineHeight = lineWidth * 3 / 1000;
        param = new FrameLayout.LayoutParams(lineWidth, lineHeight, Gravity.RIGHT | Gravity.TOP);
        param.rightMargin = gameConfig.screenWidth * 30 / 1280;
        param.topMargin = gameConfig.screenHeight * 115 / 720;
        lineView.setLayoutParams(param);

        FrameLayout.LayoutParams paramInfo = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP);
        mainLayout.setLayoutParams(paramInfo);

        int diceWidth = gameConfig.screenWidth * 10 / 1280;
        int margin = gameConfig.screenWidth * 15 / 1280;
        int gridWidth = gameConfig.screenWidth * 400 / 1280;
        int textWidth = gameConfig.screenHeight * 360 / 720;
        // Weight 1 lets the chat list take whatever width the fixed-width quick-message grid
        // leaves in the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1);
        layoutParams.topMargin = gameConfig.screenHeight * 97 / 720;
        layoutParams.rightMargin = diceWidth;
        layoutParams.leftMargin = diceWidth;
        chatList.setLayoutParams(layoutParams);
        chatList.setDividerHeight(gameConfig.screenHeight * 10 / 720);

        // The grid is a fixed 400/1280 of the screen width.
        layoutParams = new LinearLayout.LayoutParams(gridWidth, LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = gameConfig.screenHeight * 7 / 720;
        quickGrid.setLayoutParams(layoutParams);
        quickGrid.setVerticalSpacing(gameConfig.screenHeight * 20 / 720);

        // A 720-tall screen gives a divider 700 tall and 2 wide, since 700 * 2 / 500 truncates to
        // 2.
        int lineheight = gameConfig.screenHeight * 700 / 720;
        int lineWidth2 = lineheight * 2 / 500;
        layoutParams = new LinearLayout.LayoutParams(lineWidth2, lineheight);
        secondLineView.setLayoutParams(layoutParams);

        // Keeps the invitation panel drawn above the chat list and grid in their shared parent.
        requestLayout.bringToFront();
    }

    /**
     * Keeps the list reference it is given, so rows added to chatHistory appear after
     * notifyDataSetChanged.
     */
    private class ChatHistoryAdapter extends BaseAdapter {
        ArrayList<HashMap<String, String>> history;

        public ChatHistoryAdapter(ArrayList<HashMap<String, String>> list) {
            history = list;
        }

        @Override
        public int getCount() {
            return history.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row, so callers needing data must index history
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatHistoryHolder holder = null;
            // The row is inflated, sized and styled once, then reused through its tag; the dots
            // image is always hidden.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.text_list_item, parent, false);
                holder = new ChatHistoryHolder();
                holder.text = convertView.findViewById(R.id.text);
                holder.dots = convertView.findViewById(R.id.dots);
                holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleHeight(25.0F));
                holder.text.setTypeface(fontLoader.typeface);
                holder.dots.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ChatHistoryHolder) convertView.getTag();
            }
            // A row whose name equals the stored user name shows as "Me"; the name is rendered
            // yellow and the message white through Html.fromHtml.
            String userName = history.get(position).get(gameConfig.nameColumn);
            String strGot = userName.equals(PreferenceManager.getUserName()) ? "Me" : userName;
            String value = "<font color=#F4C514> " + strGot + ": </font>" + "<font color=#FFFFFF>"
                    + history.get(position).get(gameConfig.msgColumn) + "</font>";
            holder.text.setText(Html.fromHtml(value));
            return convertView;
        }

        class ChatHistoryHolder {
            TextView text;
            ImageView dots;
        }

    }

    /**
     * Shows each canned line as a button; a tap sends it and closes the screen.
     */
    private class QuickMessageAdapter extends BaseAdapter {
        String[] messages;

        public QuickMessageAdapter(String[] arrStrings) {
            messages = new String[arrStrings.length];
            // A clone, so later changes to the caller's array do not change the grid.
            messages = arrStrings.clone();
        }

        @Override
        public int getCount() {
            return messages.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            QuickMessageHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.chat_button, parent, false);
                holder = new QuickMessageHolder();
                holder.button = convertView.findViewById(R.id.button);

                // On a 1280-wide screen the base size is 181 by 48, and the button is laid out
                // twice as wide, 362 by 48.
                int btnWidth = gameConfig.screenWidth * 181 / 1280;
                int btnHeight = btnWidth * 48 / 181;
                FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(btnWidth * 2, btnHeight, Gravity.CENTER);
                holder.button.setLayoutParams(frame);
                holder.button.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleHeight(21.0F));
                holder.button.setTypeface(fontLoader.typeface);
                convertView.setTag(holder);
            } else {
                holder = (QuickMessageHolder) convertView.getTag();
            }
            // Text and listener are set on every call because a recycled view may have shown
            // another position.
            holder.button.setText("" + messages[position]);

            final QuickMessageHolder finalHolder = holder;
            holder.button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (soundPlayer != null)
                        soundPlayer.playClick();
                    finalHolder.button.startAnimation(clickAnimation);
                    // The line is read from the array by the captured position at click time.
                    String strInput = messages[position];
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                        // Make the last item as current visible item
                        int lastItem = chatAdapter.getCount() - 1;
                        chatList.setSelection(lastItem);
                    } else {
                        chatAdapter = new ChatHistoryAdapter(chatHistory);
                        chatList.setAdapter(chatAdapter);
                    }

                    // The player id is passed in both id arguments, with the message marked
                    // "public".
                    ServerEvents.sendChatMessage(PreferenceManager.getId(), PreferenceManager.getId(),
                            strInput, "public");
                    chatInput.getText().clear();
                    // Sending a canned line always closes the screen, with the same exit slide as
                    // the close button.
                    finish();
                    overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                }
            });
            return convertView;
        }

        class QuickMessageHolder {
            Button button;
        }
    }

    /**
     * Time of the last accepted click, compared with the monotonic elapsedRealtime clock.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the last accepted one are dropped, across all four buttons;
        // with an accepted click at 5000 ms, one at 5600 ms is ignored and one at 6100 ms is
        // accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // The close branch does not return, so it reaches the finish at the end of the method.
        if (v == closeButton) {
            closeButton.startAnimation(clickAnimation);
            if (soundPlayer != null)
                soundPlayer.playClick();
        } else if (v == sendButton) {
            // Blank or whitespace-only input is ignored, but the debounce time was already
            // updated, so another tap within a second is also dropped.
            if (chatInput.getText().toString().trim().length() == 0) {
                return;
            }
            if (soundPlayer != null)
                soundPlayer.playClick();
            sendButton.startAnimation(clickAnimation);
            // The text is sent untrimmed, and this branch falls through to finish, so sending also
            // closes the screen.
            String strInput = chatInput.getText().toString();
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
                // Make the last item as current visible item
                int lastItem = chatAdapter.getCount() - 1;
                chatList.setSelection(lastItem);
            } else {
                chatAdapter = new ChatHistoryAdapter(chatHistory);
                chatList.setAdapter(chatAdapter);
            }

            ServerEvents.sendChatMessage(PreferenceManager.getId(), PreferenceManager.getId(),
                    strInput, "public");
            chatInput.getText().clear();
        } else if (v == acceptRequestButton) {
            if (soundPlayer != null)
                soundPlayer.playClick();
            ServerEvents.sendJoinTable(tableId, tableIndex);
            ServerEvents.sendDeleteNotification(nodeId);
            requestLayout.setVisibility(View.GONE);
            requestLayout.startAnimation(slideInLeft);
            return;
        } else if (v == closeRequestButton) {
            if (soundPlayer != null)
                soundPlayer.playClick();
            ServerEvents.sendDeleteNotification(nodeId);
            requestLayout.setVisibility(View.GONE);
            requestLayout.startAnimation(slideInLeft);
            return;
        } else {
            return;
        }
        // Reached only from the close and send branches.
        finish();
        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
    }

    @Override
    public void onBackPressed() {
        // Closes with the same slide as the close button, without the click sound or debounce.
        finish();
        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears the images and backgrounds on the way out; any exception is only printed.
            bgFrame.setBackgroundResource(0);
            requestLayout.setBackgroundResource(0);
            closeRequestButton.setImageResource(0);
            acceptRequestButton.setImageResource(0);
            lineView.setBackgroundResource(0);
            closeButton.setImageResource(0);
            secondLineView.setBackgroundResource(0);
            chatInput.setBackgroundResource(0);
            sendButton.setBackgroundResource(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Route incoming messages to this screen's handler
        gameConfig.handler = messageHandler;
        GameSocketManager.resumeConnection(this);
    }

}
