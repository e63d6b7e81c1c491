/*
 * Shows one of two screens from a single layout: a scrolling list of game rules, or a panel of
 * table details, chosen by the boolean extra "DATA". onCreate sets up fonts and sound, then
 * initViews (which ends in layoutViews) and initHandler, and after that fills either the rows or
 * the list adapter. onResume stores messageHandler in the shared AppConfig's handler field and
 * then resumes the socket connection. The handler reacts to message codes 1055, 1072 and 1018 by
 * showing or hiding a join-request banner or by opening PlayingActivity. The request fields that
 * the handler writes are read back by onClick when a banner button is pressed.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import org.json.JSONObject;

/**
 * Only the accept and close buttons of the request banner are routed to this class's onClick. The
 * close button at the top of the screen has its own anonymous listener.
 */
public class HelpInfo extends Activity implements View.OnClickListener {

    TextView title;
    ImageView closeButton;
    ImageView lineView;
    ListView listView;
    LinearLayout infoLinear;
    ScrollView infoScroll;
    FontHolder typefaces;
    SoundManager soundPlayer;
    Animation buttonClickAnim;
    Handler messageHandler;
    LinearLayout requestFrame;
    TextView requestText;
    ImageView closeRequestButton;
    ImageView acceptRequestButton;
    Animation slideInRightAnim;
    Animation slideInLeftAnim;
    String requestId;
    String requestIndex;
    FrameLayout mainBgFrame;
    /**
     * Parallel arrays, one slot per info row. Index i holds the views whose ids are named with i +
     * 1, so index 0 maps to l1, lb1, d1 and pd1.
     */
    LinearLayout[] rowLayouts = new LinearLayout[7];
    TextView[] labelViews = new TextView[7];
    TextView[] valueViews = new TextView[7];
    TextView[] priceViews = new TextView[7];
    /**
     * Set from the "DATA" extra in onCreate. True shows table information, false shows help.
     */
    boolean isTableInfo = false;
    /**
     * Every size in this class is scaled from this shared instance. Horizontal sizes are
     * screenHeight * n / 1280 and vertical margins are screenWidth * n / 720.
     */
    AppConfig screenScaler = AppConfig.getInstance();
    /**
     * Written by join-request message 1055 and sent by the accept button together with
     * requestIndex.
     */
    String requestTableId = "";
    /**
     * Parallel to infoHeadings by index, and both hold 16 entries. HelpAdapter counts rows with
     * infoTexts.length but reads infoHeadings[position], so both arrays must stay the same length.
     */
    String infoTexts[] = {
            "Court piece is the card game whist in which eldest hand makes trumps after the first five cards have been dealt, and trick-play is typically stopped after one party has won seven tricks. The game is played by four players in two teams.",
            "The game is played with a full standard deck of 52 cards by four players in fixed partnerships, sitting crosswise. Cards are dealt in batches of 5-4-4.",
            "The player who sits after the dealer in the direction of play is known as trump-caller. Having received the first five cards, this player announces the trump suit (usually called rang of the game). The trump-caller leads to the first trick. In trick-play the normal whist rules apply: Players must follow suit if possible, and the highest trump, or the highest card of the suit led, takes the trick. The winner of a trick leads to the next trick.",
            "The party that wins seven or more tricks wins the hand and will usually stop the game at this point.",
            "The first trump-caller is determined at random. The role of the trump-caller only passes on to the next player if the trump-caller's party did not win the hand.",
            "Game will be played with all basic rules. There is not variation in Single Sir mode.",
            "There is some variation in this mode.",
            "Player who wins a  trick does not gather in the cards, but turns the cards of the trick face down in the centre of the table. Cards are only gathered in when the same player wins two consecutive tricks. Until then the tricks pile up in the centre.",
            "When a player does win two consecutive tricks, that player takes all the cards from the centre (the trick just won and the pile of previous tricks), adds them to his team's face down trick pile, and leads to the next trick.",
            "After a player has won two consecutive tricks and gathered in the cards, the following trick is left in the centre to begin a new pile. So if a player who has just won two consecutive tricks and taken the pile wins the next trick as well, he does not automatically take in this third trick. He would be able to do so if he also won the following trick.",
            "The player who wins the 13th and last trick takes in this and any tricks that have accumulated in the centre, even if he did not win the 12th trick.",
            "Note that it is not possible to  pick up the cards in the centre if two consecutive tricks are won by two different players of a partnership. For example if AC and BD  are two partnerships, 4 tricks are lying in the centre, \"Player A\" wins a trick and the next trick is won by \"Player C\", then they can't pick up the 6 tricks. But if the next trick is also won by Player C, then he'll  pick up all 7 tricks for AC.",
            "The team that wins seven or more tricks wins the game.",
            "Player who wins the first two tricks cannot pick them up (but a player who wins the second and third tricks can pick up the three tricks as usual).",
            "Player who wins two consecutive tricks with aces is not entitled to pick them up. The trick with second Ace is not counted as winning trick. The player who played second highest card (after Ace) will get chance to lead next trick.",
            "In case of 52 court. Team with zero trick have to pay double chips. opponent team gets double chips for winning all tricks."};
    /**
     * An empty heading marks a paragraph that continues the section above it, and getView hides
     * the heading view for it.
     */
    String infoHeadings[] = {
            "Introduction",
            "Basic Rules",
            "",
            "",
            "",
            "Single Sir",
            "Double Sir",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "Double Sir With Ace Rule", "Double Pay"};

    /**
     * Handler callbacks run on the looper of the thread that calls this method. onCreate calls it,
     * so that is the UI thread and the callbacks may touch views.
     */
    private void initHandler() {
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 1055 carries JSON shaped like
                // {"data":{"name":..,"t_id":..,"nid":..,"index":..}}. Any missing key throws, and
                // the catch below leaves the banner hidden. Fields read before the failing key
                // keep their new values.
                if (msg.what == 1055) {
                    // incoming table join request: show it for a few seconds
                    try {
                        JSONObject joinReqObj = new JSONObject(msg.obj.toString());
                        joinReqObj = joinReqObj.getJSONObject("data");
                        String uName = joinReqObj.getString("name");
                        requestTableId = joinReqObj.getString("t_id");
                        requestId = joinReqObj.getString("nid");
                        requestIndex = joinReqObj.getString("index");
                        // The sender's name passes through shortenName before it is shown.
                        requestText.setText(PreferenceManager.shortenName(uName)
                                + " request you to join the table");
                        requestFrame.setVisibility(View.VISIBLE);
                        requestFrame.startAnimation(slideInRightAnim);
                        // Auto-dismiss after 7000 ms. Unlike the 1072 path, this timeout sends no
                        // delete notification.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If the user already answered, the banner is already GONE, and
                                // this check avoids playing the exit animation a second time.
                                if (requestFrame.getVisibility() == View.VISIBLE) {
                                    requestFrame.setVisibility(View.GONE);
                                    requestFrame.startAnimation(slideInLeftAnim);
                                }
                            }
                        }, 7000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1072) {
                    // hide a visible join request
                    if (requestFrame.getVisibility() == View.VISIBLE) {
                        // Tells the server the notification with the current requestId is gone
                        // before the banner is hidden.
                        ServerEvents.sendDeleteNotification(requestId);
                        requestFrame.setVisibility(View.GONE);
                        requestFrame.startAnimation(slideInLeftAnim);
                    }
                } else if (msg.what == 1018) {
                    // table joined: open the playing screen
                    System.out.println("Loader close: 5");
                    // The raw message payload is passed on unchanged as the "DATA" extra, with
                    // "TUT" set to 0.
                    Intent intent = new Intent(getApplicationContext(), PlayingActivity.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("TUT", 0);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                    // Finishing here means Back from the playing screen does not return to this
                    // screen.
                    finish();
                }
                return false;
            }
        });
    }

    /**
     * The "" + prefix turns a null argument into the text "null". For example, a missing
     * "Category" extra shows "null" in row 3.
     */
    private void setRow(int i, String labelText, String data) {
        labelViews[i].setText("" + labelText);
        valueViews[i].setText("" + data);
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.title);
        closeButton = (ImageView) findViewById(R.id.close);
        lineView = (ImageView) findViewById(R.id.line);
        listView = (ListView) findViewById(R.id.list_view);
        infoLinear = (LinearLayout) findViewById(R.id.info_linear);
        infoScroll = (ScrollView) findViewById(R.id.info_scroll);
        mainBgFrame = (FrameLayout) findViewById(R.id.mainbgframe);

        // Ids are looked up by name at run time. If the layout lacks one of l1..l7, lb1..lb7,
        // d1..d7 or pd1..pd7, getIdentifier returns 0 and the later setters on that row have no
        // view to work on.
        for (int i = 0; i < rowLayouts.length; i++) {
            rowLayouts[i] = (LinearLayout) findViewById(getResources().getIdentifier("l" + (i + 1), "id", getPackageName()));
            labelViews[i] = (TextView) findViewById(getResources().getIdentifier("lb" + (i + 1), "id", getPackageName()));
            valueViews[i] = (TextView) findViewById(getResources().getIdentifier("d" + (i + 1), "id", getPackageName()));
            priceViews[i] = (TextView) findViewById(getResources().getIdentifier("pd" + (i + 1), "id", getPackageName()));

        }
        buttonClickAnim = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.button_click);
        requestFrame = (LinearLayout) findViewById(R.id.request_frame);
        requestText = (TextView) findViewById(R.id.request_text);
        closeRequestButton = (ImageView) findViewById(R.id.close_request);
        acceptRequestButton = (ImageView) findViewById(R.id.accept_request);
        requestFrame.setVisibility(View.GONE);
        slideInRightAnim = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide_in_right);
        slideInLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_in_left);
        acceptRequestButton.setOnClickListener(this);
        closeRequestButton.setOnClickListener(this);
        int temp = 84 * screenScaler.screenHeight / 1280;
        int temp1 = 83 * temp / 84;

        LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(
                temp, temp1);
        FrameLayout.LayoutParams restParams = new FrameLayout.LayoutParams(
                temp, temp1);
        restParams.topMargin = temp1 / 17;

        // The request banner is 347/1280 of screenHeight wide and keeps a 76:347 height ratio,
        // then both sides are enlarged by 1.2. With screenHeight 1280 that gives 347 and 76, cast
        // to 416 by 91 pixels.
        temp = 347 * screenScaler.screenHeight / 1280;
        temp1 = 76 * temp / 347;
        restParams = new FrameLayout.LayoutParams((int) (temp * 1.2), (int) (temp1 * 1.2),
                Gravity.LEFT | Gravity.TOP);
        restParams.topMargin = 103 * screenScaler.screenWidth / 720;
        restParams.leftMargin = 50 * screenScaler.screenHeight / 1280;
        requestFrame.setLayoutParams(restParams);

        // 43 * temp / 43 equals temp, so both banner buttons are square. With screenHeight 1920,
        // temp is 64 and each button is (int)(76.8) = 76 pixels on each side.
        temp = 43 * screenScaler.screenHeight / 1280;
        temp1 = 43 * temp / 43;
        optionParams = new LinearLayout.LayoutParams((int) (temp * 1.2),
                (int) (temp1 * 1.2));
        closeRequestButton.setLayoutParams(optionParams);
        // A fresh params object, so the accept button's left margin does not also shift the close
        // button.
        optionParams = new LinearLayout.LayoutParams((int) (temp * 1.2),
                (int) (temp1 * 1.2));
        optionParams.leftMargin = temp / 4;
        acceptRequestButton.setLayoutParams(optionParams);
        // Places the close button, title, line, list and info rows before the text sizes and
        // typefaces below are applied.
        layoutViews();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeButton.startAnimation(buttonClickAnim);
                // soundPlayer is checked for null before each click sound.
                if (soundPlayer != null)
                    soundPlayer.playClick();
                finish();
                // Overriding the transition after finish gives this screen its exit animation, the
                // same one onBackPressed uses.
                overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            }
        });
        // COMPLEX_UNIT_PX means scaleHeight's result is used directly as a pixel size, with no
        // density conversion.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(40));
        title.setTypeface(typefaces.typeface);

        for (int i = 0; i < rowLayouts.length; i++) {
            labelViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(35));
            valueViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(33));
            priceViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(38));
            labelViews[i].setTypeface(typefaces.typeface);
            valueViews[i].setTypeface(typefaces.typeface);
            priceViews[i].setTypeface(typefaces.typeface);
        }
    }

    private void layoutViews() {
        // The close button is 84/1280 of screenHeight wide with an 83:84 height ratio, pinned
        // top-right. With screenHeight 1280 it is 84 by 83 pixels.
        int temp = 84 * screenScaler.screenHeight / 1280;
        int temp1 = 83 * temp / 84;
        FrameLayout.LayoutParams restParams = new FrameLayout.LayoutParams(
                temp, temp1, Gravity.RIGHT | Gravity.TOP);
        restParams.rightMargin = 18 * screenScaler.screenHeight / 1280;
        restParams.topMargin = 14 * screenScaler.screenWidth / 720;
        closeButton.setLayoutParams(restParams);

        restParams = new FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        restParams.topMargin = 43 * screenScaler.screenWidth / 720;
        title.setLayoutParams(restParams);

        // The divider line is 850/1280 of screenHeight wide and keeps an 8:850 height ratio, so it
        // is 8 pixels tall at screenHeight 1280.
        temp = 850 * screenScaler.screenHeight / 1280;
        temp1 = 8 * temp / 850;
        restParams = new FrameLayout.LayoutParams(
                temp,
                temp1,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        restParams.topMargin = 127 * screenScaler.screenWidth / 720;
        lineView.setLayoutParams(restParams);

        // The help list's width scales with screenHeight and its height with screenWidth: 1000 by
        // 535 pixels at 1280 by 720.
        temp = 1000 * screenScaler.screenHeight / 1280;
        temp1 = 535 * screenScaler.screenWidth / 720;
        restParams = new FrameLayout.LayoutParams(
                temp,
                temp1,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        restParams.topMargin = 140 * screenScaler.screenWidth / 720;
        listView.setLayoutParams(restParams);
        listView.setDividerHeight(10 * screenScaler.screenWidth / 720);


        // The table-info block and its scroll view share this 950/1280 width, while their height
        // follows the content.
        temp = 950 * screenScaler.screenHeight / 1280;
        restParams = new FrameLayout.LayoutParams(
                temp,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        restParams.topMargin = 150 * screenScaler.screenWidth / 720;
        infoLinear.setLayoutParams(restParams);
        LinearLayout.LayoutParams sRestParams = new LinearLayout.LayoutParams(
                temp,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        sRestParams.bottomMargin = 15 * screenScaler.screenWidth / 720;
        infoScroll.setLayoutParams(sRestParams);
        // Every row first gets one shared LayoutParams with a fixed height of 75/720 of
        // screenWidth, which is 75 pixels at screenWidth 720.
        temp1 = 75 * screenScaler.screenWidth / 720;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                temp1);
        for (int i = 0; i < rowLayouts.length; i++) {
            rowLayouts[i].setLayoutParams(lp);
        }
        // The last row, index 6, is given a content-sized height and a small top margin instead.
        // This lets the long "Result" text written by onCreate wrap over several lines.
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 6 * screenScaler.screenWidth / 720;
        rowLayouts[rowLayouts.length - 1].setLayoutParams(lp);
        // A common label width of 300/1280 of screenHeight lines up the value column across all
        // rows.
        temp = 300 * screenScaler.screenHeight / 1280;
        lp = new LinearLayout.LayoutParams(temp,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < rowLayouts.length; i++) {
            labelViews[i].setLayoutParams(lp);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
    }

    /**
     * Both buttons share the tail below: send a delete notification for requestId, then hide the
     * banner. Any other view returns early and sends nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == acceptRequestButton) {
            if (soundPlayer != null)
                soundPlayer.playClick();
            // Only accepting sends the join, using requestTableId and requestIndex as they were
            // stored by the last 1055 message.
            ServerEvents.sendJoinTable(requestTableId, requestIndex);
        } else if (view == closeRequestButton) {
            if (soundPlayer != null)
                soundPlayer.playClick();
        } else {
            return;
        }
        ServerEvents.sendDeleteNotification(requestId);
        requestFrame.setVisibility(View.GONE);
        requestFrame.startAnimation(slideInLeftAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_screen);
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        typefaces = new FontHolder(getAssets());
        soundPlayer = SoundManager.getInstance(getApplicationContext());
        // initViews needs typefaces to be set already, because it applies typefaces.typeface to
        // the title and rows.
        initViews();
        initHandler();
        // getExtras() returns null when the intent has no extras, and the chained call would then
        // throw. Callers must always put "DATA" in the intent.
        isTableInfo = getIntent().getExtras().getBoolean("DATA");
        if (isTableInfo) {
            // getInt returns 0 for a missing key. A missing "Speed" therefore reads as 0 and shows
            // "Slow".
            int boot_price = getIntent().getExtras().getInt("Boot");
            int board_speed = getIntent().getExtras().getInt("Speed");
            String type = getIntent().getExtras().getString("Category");
            title.setText("Table Information");
            listView.setVisibility(View.GONE);
            infoLinear.setVisibility(View.VISIBLE);
            String speed;
            // Only 0 means Slow, and any other value, such as 1 or 2, shows "Fast".
            if (board_speed == 0)
                speed = "Slow";
            else
                speed = "Fast";
            // formatWithCommas takes a String, so the int is concatenated first.
            setRow(0, "Initial Boot Price ",
                    PreferenceManager.formatWithCommas(boot_price + ""));
            setRow(1, "Table Speed ", speed);
            setRow(2, "No. of Players ", "4");
            setRow(3, "Category ", type);
        // Row index 4 is not filled, so it keeps the content the layout gives it.
        setRow(5, "Points ", "Complete the round and get trick point & win 4 tricks to win the game.");
        setRow(6, "Result ", "In case of 52 court, team gets double chips for winning all tricks.");
        } else {
            title.setText("Help");
            // A new adapter is built on each create. It reads infoTexts and infoHeadings directly
            // from this activity.
            listView.setAdapter(new HelpAdapter());
            listView.setVisibility(View.VISIBLE);
            infoLinear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Resource id 0 clears each background or image. This releases the drawables these
            // views hold when the activity is destroyed.
            mainBgFrame.setBackgroundResource(0);
            closeButton.setImageResource(0);
            lineView.setBackgroundResource(0);
            requestFrame.setBackgroundResource(0);
            closeRequestButton.setImageResource(0);
            acceptRequestButton.setImageResource(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. Returning here from another screen puts this handler back in the
        // shared slot before the connection resumes.
        screenScaler.handler = messageHandler;
        GameSocketManager.resumeConnection(this);
    }

    /**
     * Row count and row content both come from the outer activity's arrays. getItem and getItemId
     * simply return the position.
     */
    private class HelpAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return infoTexts.length;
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
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows keep the ViewHolder in their tag, so sizing, fonts and the
            // findViewById lookups run only when a row is first inflated.
            ViewHolder viewHolder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.text_list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.dotsIcon = (ImageView) view.findViewById(R.id.dots);
                viewHolder.textView = (TextView) view.findViewById(R.id.text);
                viewHolder.headingView = (TextView) view.findViewById(R.id.heading);
                // The bullet icon is 19/1280 of screenHeight wide with a 21:19 height ratio. At
                // screenHeight 1280 it is 19 by 21 pixels, with a right margin of 19 and a top
                // margin of 10.
                int temp = 19 * screenScaler.screenHeight / 1280;
                int temp1 = 21 * temp / 19;
                LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(
                        temp, temp1);
                optionParams.rightMargin = temp;
                optionParams.topMargin = temp1 / 2;

                viewHolder.dotsIcon.setLayoutParams(optionParams);
                optionParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                optionParams.topMargin = 35 * screenScaler.screenWidth / 720;
                viewHolder.headingView.setLayoutParams(optionParams);
                viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(35));
                viewHolder.textView.setTypeface(typefaces.typeface);
                viewHolder.headingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleHeight(45));
                viewHolder.headingView.setTypeface(typefaces.typeface);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.textView.setText("" + infoTexts[position]);
            // The heading visibility is set on both branches, because a recycled row may arrive
            // with its heading hidden or showing from an earlier position.
            if (infoHeadings[position].equals("")) {
                viewHolder.headingView.setVisibility(View.GONE);
            } else {
                viewHolder.headingView.setVisibility(View.VISIBLE);
                viewHolder.headingView.setText("" + infoHeadings[position]);
            }

            return view;
        }

        /**
         * Caches the three child views of a list row, so getView does not look them up again.
         */
        class ViewHolder {
            ImageView dotsIcon;
            TextView textView;
            TextView headingView;
        }

    }
}
