/*
 * Shows the player's Facebook friends, passed in as JSON in the launching intent, in a searchable
 * grid with checkboxes, and sends game requests to the checked friends or to every friend shown.
 * Friend maps are kept in allFriends. Each search rebuilds visibleFriends and the index-aligned
 * selectedFlags, which both the adapter and the batch builders read. Invites are split into
 * comma-joined id batches and sent one Facebook game request dialog at a time; each success starts
 * the next batch, and the last one reports the collected recipients to the server. While the
 * screen is in front, socket messages arrive through messageHandler, which onResume installs as
 * config.handler, to show server replies and a timed join-table banner.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so the close, invite, invite-all, Facebook and two banner
 * buttons share one onClick, which tells them apart by comparing the view with the stored fields.
 */
public class InviteFacebookFriends extends Activity implements View.OnClickListener {
    /**
     * Replaced by filterFriends on every search change, and null until loadFriends finds at least
     * one friend, which is why the search watcher checks it.
     */
    InviteFriendsAdapter friendsAdapter;
    FontHolder fontHolder;
    GridView friendsGrid;
    ImageView gridDivider;
    LinearLayout closeLinear;
    Button inviteButton, inviteAllButton, facebookButton;
    ImageView closeButton;
    FrameLayout mainBgFrame, mainFrame, friendsFrame;
    TextView usernameText, noDataText, termLabel, termValue;
    ImageView termChips,titleUnderline;
    LinearLayout facebookLinear, bottomLinear;
    EditText searchEdit;
    TextView bodyText;
    /**
     * Created in onCreate before any dialog registers on it; onActivityResult hands results to it
     * so the game request callbacks fire.
     */
    CallbackManager callbackManager;
    /**
     * Time of the last accepted click, shared by every button in onClick, so a second click on any
     * of them within 1000 ms is dropped.
     */
    private long lastClickTime = 0;
    SoundManager soundPlayer;
    /**
     * Built on the first showAlert call and reused; later calls only change its texts.
     */
    Dialog alertDialog = null;
    TextView alertUsername, alertMessage;
    Button alertButton;
    /**
     * Index-aligned with visibleFriends: entry i tells whether the friend at position i is
     * checked. It is reallocated, all false, whenever that list is rebuilt, so checks do not
     * survive a search change.
     */
    boolean[] selectedFlags;
    LoaderDialog loadingDialog;
    int startOffset = 0;
    /**
     * Join request details kept from the latest 1055 message so the accept and close buttons can
     * answer it later; requestNid also names the notification to delete.
     */
    String requestTableId = "";
    String requestNid, requestIndex;
    /**
     * Friends currently shown; the adapter holds this same list, and the invite batch builders
     * read it as well.
     */
    ArrayList<HashMap<String, String>> visibleFriends = new ArrayList<HashMap<String, String>>();
    /**
     * Every friend loaded from the intent, holding the same map objects as visibleFriends; each
     * search filters from this list.
     */
    ArrayList<HashMap<String, String>> allFriends = new ArrayList<HashMap<String, String>>();

    LinearLayout requestFrame;
    TextView requestText;
    ImageView closeRequest, acceptRequest;
    Animation slideInRightAnim, slideInLeftAnim;
    AppConfig config = AppConfig.getInstance();

    /**
     * Parses the JSON that onCreate passes in: each element of the "data" array becomes a map
     * holding its fid, un and pp values under the id, name and image column keys. The loader is
     * hidden first, so it goes away even when parsing throws; an exception is only printed,
     * leaving any friends parsed so far in the lists but no adapter set.
     */
    private void loadFriends(String data) {
        loadingDialog.hide();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // An empty array hides the bottom bar with the invite buttons and shows the no-data
            // text in place of the grid.
            if (jsonArray.length() != 0) {
                friendsFrame.setVisibility(View.VISIBLE);
                gridDivider.setVisibility(View.VISIBLE);
                friendsGrid.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // One map per friend goes into both lists, so filtering later never copies or
                    // loses entries.
                    HashMap<String, String> friend = new HashMap<String, String>();
                    friend.put(config.idColumn, jsonArray.getJSONObject(i).getString("fid"));
                    friend.put(config.nameColumn, jsonArray.getJSONObject(i).getString("un"));
                    friend.put(config.imageColumn, jsonArray.getJSONObject(i).getString("pp"));
                    visibleFriends.add(friend);
                    allFriends.add(friend);
                }
                // Sized after the loop so it matches visibleFriends exactly; the explicit false
                // fill repeats Java's default.
                selectedFlags = new boolean[visibleFriends.size()];
                for (int index = 0; index < selectedFlags.length; index++) {
                    selectedFlags[index] = false;
                }
                // The adapter keeps a reference to visibleFriends, not a copy, so later in-place
                // changes to that list are what it shows.
                friendsAdapter = new InviteFriendsAdapter(visibleFriends);
                friendsGrid.setAdapter(friendsAdapter);
            } else {
                bottomLinear.setVisibility(View.GONE);
                Logger.log("_INVITE_NO_DATA : 975");
                noDataText.setVisibility(View.VISIBLE);
                noDataText.bringToFront();
                gridDivider.setVisibility(View.GONE);
                friendsGrid.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a one-button message dialog whose button closes this activity, whatever the message
     * says. The dialog is inflated, sized and wired only while alertDialog is null. Every call
     * then sets the three texts and shows the dialog unless it is already visible or the activity
     * is finishing.
     */
    private void showAlert(String title, String message, String button1) {
        if (alertDialog == null) {
            alertDialog = new Dialog(InviteFacebookFriends.this, R.style.Theme_Transparent);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            // Not cancelable, so back and outside touches cannot dismiss it; its button is the
            // only way out.
            alertDialog.setCancelable(false);
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

            FrameLayout mainFrame = (FrameLayout) alertDialog.findViewById(R.id.main_frame);
            LinearLayout mainLinear = (LinearLayout) alertDialog.findViewById(R.id.main_linear);
            alertUsername = (TextView) alertDialog.findViewById(R.id.username_txt);
            ImageView line = (ImageView) alertDialog.findViewById(R.id.line);
            alertMessage = (TextView) alertDialog.findViewById(R.id.message);
            alertButton = (Button) alertDialog.findViewById(R.id.button1);

            // Sizes are given in pixels through config.scaleHeight so the text follows the scaled
            // layout and is not affected by the system font scale.
            alertUsername.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
            alertMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
            alertButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

            alertUsername.setTypeface(fontHolder.typeface);
            alertMessage.setTypeface(fontHolder.typeface);
            alertButton.setTypeface(fontHolder.typeface);

            // This evaluates to config.screenHeight, and frameHeight to config.screenWidth. Other
            // sizes are scaled against a 1280 by 720 reference, using screenHeight for widths and
            // screenWidth for heights.
            int frameWidth = (config.screenHeight * 1280) / 1280;
            int frameHeight = (config.screenWidth * 720) / 720;
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(frameWidth, frameHeight, Gravity.CENTER);
            mainFrame.setLayoutParams(frameParams);

            // At the 1280 reference this makes a 650 px wide panel, and at a screenHeight of 1920
            // a 975 px one, about half the width either way.
            int layoutWidth = (config.screenHeight * 650) / 1280;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            mainLinear.setLayoutParams(layoutParams);

            int lineWidth = (config.screenHeight * 160) / 1280;
            // Keeps the 160 by 6 image ratio, so the line is 160 by 6 px at the reference; its 15
            // px margins are fixed and not scaled.
            int lineHeight = (lineWidth * 6) / 160;
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
            lineParams.bottomMargin = 15;
            lineParams.topMargin = 15;
            line.setLayoutParams(lineParams);

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Vertical margins scale with screenWidth against 720, giving 15 px at the reference.
            textParams.topMargin = textParams.bottomMargin = (config.screenWidth * 15) / 720;
            alertMessage.setLayoutParams(textParams);

            int buttonWidth = (config.screenHeight * 177) / 1280;
            // Keeps the 177 by 77 ratio: 177 by 77 px at the reference, with a 15 px top margin
            // from 77 / 5 in integer division.
            int buttonHeight = (buttonWidth * 77) / 177;
            LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            buttonParam.topMargin = (int) buttonHeight / 5;
            alertButton.setLayoutParams(buttonParam);

            alertButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    soundPlayer.playClick();
                    try {
                        // A failure to dismiss is only printed, so the activity still closes
                        // below.
                        GameSocketManager.dismissDialogSafely(alertDialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Every alert ends the screen here, including the invite result alerts and the
                    // no-friends alert from invite-all.
                    finish();
                    overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                }
            });
        }

        try {
            // The "" + prefix turns a null argument into the text "null" instead of throwing.
            alertUsername.setText("" + title);
            alertMessage.setText("" + message);
            alertButton.setText("" + button1);
            // When the dialog is already up, a repeated call only refreshes its texts.
            if (alertDialog != null && !alertDialog.isShowing() && !isFinishing()) {
                GameSocketManager.showDialogSafely(alertDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Comma-joined id strings, one per game request dialog, built by prepareSelectedBatches or
     * prepareAllBatches.
     */
    JSONArray inviteBatches = new JSONArray();
    /**
     * Recipients collected across the dialogs of one invite round; cleared when the round's first
     * batch succeeds.
     */
    JSONArray sentIds = new JSONArray();
    /**
     * batchIndex is the batch being sent, counted up in the success callback; batchCount is the
     * number of entries in inviteBatches.
     */
    int batchIndex, batchCount;
    /**
     * Set by the first 1039 server reply after an invite click, so later replies in the same round
     * show no further alert; each invite click clears it.
     */
    boolean inviteBusy;

    /**
     * Opens a Facebook game request dialog addressed to one comma-separated batch of ids and, on
     * success, chains to the next batch. A new dialog and callback are made for each batch, all
     * registered on the shared callbackManager. Cancel and error just end the chain: later batches
     * are not sent and nothing is reported to the server.
     */
    private void sendInvite(String ids) {
        GameRequestDialog mMultiFriendSelectDialog = new GameRequestDialog(this);
        mMultiFriendSelectDialog.registerCallback(this.callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }

            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                // Only a non-null result advances the round; a null one leaves batchIndex
                // unchanged and stops the chain.
                if (result != null) {
                    Logger.log("WWWWWWWWWWWWWW result NULL");
                    try {
                        // Counting up before the check below makes batchIndex name the next batch
                        // to send. With three batches, it is 1 after the first success and batch 1
                        // is sent, then 2 and batch 2 is sent. After the third success it is 3,
                        // equal to batchCount, and the round ends.
                        batchIndex++;
                        if (batchIndex == 1) {
                            // Only the first success of a round clears the collected ids, so
                            // recipients from an earlier round are not reported again.
                            sentIds = new JSONArray();
                        }
                        for (int i = 0; i < result.getRequestRecipients().size(); i++) {
                            sentIds.put(result.getRequestRecipients().get(i));
                        }
                        // send the next batch of ids until all have been invited
                        if (batchCount > batchIndex) {
                            String ids = inviteBatches.get(batchIndex).toString();
                            sendInvite(ids);
                        } else {
                            // Reached after the last batch. idsArray holds the recipients returned
                            // by every dialog of this round, and those are what is reported to the
                            // server.
                            showAlert("Success!", "Your friends are successfully invited!", "OK");
                            Logger.log("INVITE FRDDD IDSSSS  " + result.getRequestRecipients());
                            JSONArray idsArray = sentIds;
                            ServerEvents.sendFacebookIds(idsArray);
                            ServerEvents.sendInviteSent(idsArray.length());
                            Logger.log("INVITE USER LENGH :  .... " + idsArray.length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The whole batch string goes to setTo; the recipients the dialog hands back in its result
        // are what the callback above collects.
        mMultiFriendSelectDialog.show(new GameRequestContent.Builder().setMessage("Invited you to play Sueca!").setTo(ids).build());
    }

    /**
     * Looks up the screen's views, sizes them against the 1280 by 720 reference and wires their
     * listeners. It reads fontHolder and config, so onCreate must create fontHolder and call
     * setContentView first. applyLayout runs midway, after every view it touches has been found.
     */
    private void initViews() {
        termLabel = (TextView) findViewById(R.id.term_text);
        termValue = (TextView) findViewById(R.id.term_text_value);
        termChips = (ImageView) findViewById(R.id.term_chips);
        // Shows config.fbInviteBonusChips formatted by PreferenceManager.formatCoins, after a leading space.
        termValue.setText(" " + PreferenceManager.formatCoins(config.fbInviteBonusChips));

        friendsGrid = (GridView) findViewById(R.id.list_grid);
        gridDivider = (ImageView) findViewById(R.id.gridview_devider);
        closeLinear = (LinearLayout) findViewById(R.id.close_linear);
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        usernameText = (TextView) findViewById(R.id.username_txt);
        closeButton = (ImageView) findViewById(R.id.close);
        searchEdit = (EditText) findViewById(R.id.search_name);
        titleUnderline = (ImageView) findViewById(R.id.title_underline);
        bottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
        inviteButton = (Button) findViewById(R.id.invite);
        inviteAllButton = (Button) findViewById(R.id.invite_all);
        noDataText = (TextView) findViewById(R.id.no_data);
        Logger.log("_INVITE_NO_DATA : 181");
        // Shown later by loadFriends or filterFriends when no friend is listed.
        noDataText.setVisibility(View.GONE);
        friendsFrame = (FrameLayout) findViewById(R.id.friends_frame);
        mainBgFrame = (FrameLayout) findViewById(R.id.mainbgfrm);

        // Facebook login frame
        facebookLinear = (LinearLayout) findViewById(R.id.facebook_linear);
        bodyText = (TextView) findViewById(R.id.body_text);
        facebookButton = (Button) findViewById(R.id.facebook_btn);
        // Shown by onCreate only when the login type is not FB.
        facebookLinear.setVisibility(View.GONE);

        usernameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
        inviteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));
        inviteAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(35));
        bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(23));

        usernameText.setTypeface(fontHolder.typeface);
        inviteButton.setTypeface(fontHolder.typeface);
        inviteAllButton.setTypeface(fontHolder.typeface);
        noDataText.setTypeface(fontHolder.typeface);
        searchEdit.setTypeface(fontHolder.typeface);
        bodyText.setTypeface(fontHolder.typeface);
        applyLayout();

        requestFrame = (LinearLayout) findViewById(R.id.request_frame);
        requestText = (TextView) findViewById(R.id.request_text);
        closeRequest = (ImageView) findViewById(R.id.close_request);
        acceptRequest = (ImageView) findViewById(R.id.accept_request);
        // Stays hidden until a 1055 message fills in the banner and slides it in.
        requestFrame.setVisibility(View.GONE);

        // Loaded once and reused: slide_in_right runs as the banner appears and slide_in_left as
        // it is hidden.
        slideInRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        slideInLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);

        acceptRequest.setOnClickListener(this);
        closeRequest.setOnClickListener(this);

        LinearLayout.LayoutParams crossParams, acceptParams;
        int crossWidth = config.screenHeight * 84 / 1280;
        int crossHeight = crossWidth * 83 / 84;
        crossParams = new LinearLayout.LayoutParams(crossWidth, crossHeight);
        FrameLayout.LayoutParams crossFrameParams = new FrameLayout.LayoutParams(crossWidth, crossHeight);
        crossFrameParams.topMargin = crossHeight / 17;

        FrameLayout.LayoutParams requestParams;
        // At a screenHeight of 1280 the banner is 347 by 66, enlarged by 1.2 to 416 by 79 px after
        // the int casts, and placed 103/720 of screenWidth from the top and 50/1280 of
        // screenHeight from the left.
        int requestWidth = config.screenHeight * 347 / 1280;
        int requestHeight = (int) ((requestWidth * 66) / 347);
        requestParams = new FrameLayout.LayoutParams((int) (requestWidth * 1.2), (int) (requestHeight * 1.2), Gravity.LEFT | Gravity.TOP);

        requestParams.topMargin = config.screenWidth * 103 / 720;
        requestParams.leftMargin = config.screenHeight * 50 / 1280;

        requestFrame.setLayoutParams(requestParams);
        // closeSize is 40 px at the reference, so both banner buttons become 48 by 48 px, and the
        // accept button gets a 10 px left margin.
        int closeSize = config.screenHeight * 40 / 1280;
        int closeHeight = (closeSize * 40) / 40;
        crossParams = new LinearLayout.LayoutParams((int) (closeSize * 1.2), (int) (closeHeight * 1.2));
        closeRequest.setLayoutParams(crossParams);

        acceptParams = new LinearLayout.LayoutParams((int) (closeSize * 1.2), (int) (closeHeight * 1.2));
        acceptParams.leftMargin = (int) closeSize / 4;
        acceptRequest.setLayoutParams(acceptParams);

        closeButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        inviteAllButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);

        // Every keystroke refilters the grid from allFriends. friendsAdapter is null when no
        // friends were loaded, and then typing does nothing.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchKey = searchEdit.getText().toString().trim();
                if (friendsAdapter != null) {
                    friendsAdapter.filterFriends(searchKey);
                }
            }
        });

        requestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(18));
        requestText.setTypeface(fontHolder.typeface);
        // Brought to the front so the banner is drawn above its sibling views when it slides in.
        requestFrame.bringToFront();
    }

    /**
     * Sizes the grid, search box, divider, title, bottom buttons, close bar and Facebook panel.
     * Widths scale with config.screenHeight against 1280, and most heights and top margins with
     * config.screenWidth against 720. Several views have their existing params edited in place
     * without setLayoutParams; this works because the method runs from initViews in onCreate,
     * before the first layout pass reads them.
     */
    private void applyLayout() {
        // At the reference the grid has 400 px columns with 40 px between them and an 850 px
        // width, so two columns and one gap take 840 px.
        int itemsSpacing = 40 * config.screenHeight / 1280;
        friendsGrid.setHorizontalSpacing(itemsSpacing);

        int itemWidth = 400 * config.screenHeight / 1280;
        friendsGrid.setColumnWidth(itemWidth);
        friendsGrid.setVerticalSpacing((5 * config.screenHeight) / 1280);

        LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) friendsGrid.getLayoutParams();
        gridParams.topMargin = (int) ((10 * config.screenWidth) / 720);
        // The grid height is scaled from screenHeight like the widths: 440 px at the reference.
        gridParams.height = config.screenHeight * 440 / 1280;
        gridParams.width = (config.screenHeight * 850) / 1280;

        LinearLayout.LayoutParams searchParam = (LinearLayout.LayoutParams) searchEdit.getLayoutParams();
        searchParam.topMargin = (int) ((130 * config.screenWidth) / 720);
        searchParam.height = config.screenHeight * 40 / 1280;
        searchParam.width = (config.screenHeight * 700) / 1280;
        searchEdit.setPadding(config.scaleHeightDefault(15), 0, 0, 0);

        // The divider is a fixed 10 px wide and 435/720 of screenWidth tall, centred horizontally
        // at the top.
        FrameLayout.LayoutParams devideParams = new FrameLayout.LayoutParams(10, (config.screenWidth * 435) / 720);
        devideParams.topMargin = (145 * config.screenWidth) / 720;
        devideParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        gridDivider.setLayoutParams(devideParams);

        View termtextlayout = findViewById(R.id.bottom_term_text_layout);
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) termtextlayout.getLayoutParams();
        param.topMargin = (int) config.scaleHeightDefault(5);
        param.bottomMargin = (int) config.scaleHeightDefault(5);

        termLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(23));
        termLabel.setTypeface(fontHolder.typeface);
        termValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(23));
        termValue.setTypeface(fontHolder.typeface);

        LinearLayout.LayoutParams chipParam = (LinearLayout.LayoutParams) termChips.getLayoutParams();
        // The chip icon is square, scaled by config.scaleHeightDefault(22).
        chipParam.height = chipParam.width = (int) config.scaleHeightDefault(22);

        FrameLayout.LayoutParams usernameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        usernameParams.topMargin = (45 * config.screenWidth) / 720;
        usernameText.setLayoutParams(usernameParams);

        int width = (config.screenHeight * 500) / 1280;
        int height = (config.screenWidth * 445) / 720;

        FrameLayout.LayoutParams underLineParam = new FrameLayout.LayoutParams((config.screenHeight * 1000) / 1280, (config.screenHeight * 10) / 1280, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        underLineParam.topMargin = (config.screenWidth * 105) / 720;
        titleUnderline.setLayoutParams(underLineParam);

        FrameLayout.LayoutParams noDataParam = new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        noDataParam.topMargin = (150 * config.screenWidth) / 720;
        noDataText.setLayoutParams(noDataParam);

        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        linearParams.bottomMargin = (27 * config.screenHeight) / 1280;
        bottomLinear.setLayoutParams(linearParams);

        int buttonWidth = (170 * config.screenHeight) / 1280;
        // Both invite buttons keep a 170 by 65 ratio. At the reference they are 170 by 65 px with
        // a 5 px bottom margin; inviteButton gets a 17 px left margin and inviteAllButton a 17 px
        // right margin.
        int buttonHeight = (buttonWidth * 65) / 170;
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int) buttonWidth, (int) buttonHeight);
        buttonParams.bottomMargin = (int) buttonHeight / 12;
        buttonParams.leftMargin = (int) buttonWidth / 10;
        inviteButton.setLayoutParams(buttonParams);

        buttonParams = new LinearLayout.LayoutParams((int) buttonWidth, (int) buttonHeight);
        buttonParams.rightMargin = (int) buttonWidth / 10;
        buttonParams.bottomMargin = (int) buttonHeight / 12;
        inviteAllButton.setLayoutParams(buttonParams);

        width = (int) ((360 * config.screenHeight) / 1280);
        height = (int) (60 * width) / 400;
        // The close button is 84 by 83 px at the reference, inside a bar 90 px tall (closeDim * 90
        // / 84) inset 10 px from the right and from the top.
        int closeDim = (int) (84 * config.screenHeight) / 1280;
        int closeDimHeight = (closeDim * 83) / 84;
        // The third argument gives the close button a layout weight of 21 inside its bar.
        buttonParams = new LinearLayout.LayoutParams(closeDim, closeDimHeight, 21f);
        closeButton.setLayoutParams(buttonParams);

        FrameLayout.LayoutParams closeLinearParams = (FrameLayout.LayoutParams) closeLinear.getLayoutParams();
        closeLinearParams.height = (closeDim * 90) / 84;
        closeLinearParams.rightMargin = (10 * config.screenHeight) / 1280;
        closeLinearParams.topMargin = (10 * config.screenWidth) / 720;

        buttonWidth = (470 * config.screenHeight) / 1280;
        // The Facebook login button keeps a 470 by 86 ratio: 470 by 86 px at the reference with a
        // 28 px top margin.
        buttonHeight = (buttonWidth * 86) / 470;
        buttonParams = new LinearLayout.LayoutParams((int) buttonWidth, (int) buttonHeight);
        buttonParams.topMargin = (int) buttonHeight / 3;
        facebookButton.setLayoutParams(buttonParams);

        FrameLayout.LayoutParams facebookLinearParam = new FrameLayout.LayoutParams((config.screenHeight * 600) / 1280, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        facebookLinear.setLayoutParams(facebookLinearParam);
    }

    /**
     * Builds the handler that receives socket messages while this screen is in front; onResume
     * installs it as config.handler. Messages are told apart by msg.what, and the callback returns
     * false for all of them.
     */
    private void setupHandler() {
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // result of the invite sent to the server
                if (msg.what == 1039) {
                    // The loader is hidden for every reply, but only the first reply after an
                    // invite click reaches the alert; inviteBusy then blocks the rest until the
                    // next click clears it.
                    loadingDialog.hide();
                    if (inviteBusy) {
                        return false;
                    }

                    inviteBusy = true;
                    try {
                        JSONObject response = new JSONObject(msg.obj.toString());
                        // An err of false shows the server's own title and text; a true err or any
                        // parse failure shows a fixed failure message. Either way the alert's
                        // button closes the screen.
                        if (!response.getBoolean("err")) {
                            String message = response.getJSONObject("data").getString("msg");
                            String title = response.getJSONObject("data").getString("title");
                            showAlert(title, message, "OK");
                        } else {
                            showAlert("Message", "Friends not invited", "OK");
                        }
                    } catch (Exception e) {
                        showAlert("Message", "Friends not invited", "OK");
                        e.printStackTrace();
                    }
                } else if (msg.what == 1060 || msg.what == 2010 || msg.what == 2005 || msg.what == 1006) {
                    // These codes change nothing on screen except hiding the loader.
                    loadingDialog.hide();
                } else if (msg.what == 1055) {
                    // another player asks to join a table
                    try {
                        JSONObject response = new JSONObject(msg.obj.toString());
                        JSONObject data = response.getJSONObject("data");
                        String message = data.getString("name");
                        // Overwrites any earlier request, so the banner buttons answer only the
                        // latest one.
                        requestTableId = data.getString("t_id");
                        requestNid = data.getString("nid");
                        requestIndex = data.getString("index");
                        requestText.setText(PreferenceManager.shortenName(message) + " request you to join the table");
                        requestFrame.setVisibility(View.VISIBLE);
                        requestFrame.startAnimation(slideInRightAnim);
                        // Hides the banner after 7000 ms unless a button or a 1072 message has
                        // already hidden it; the visibility check then skips a second slide-out.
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
                } else if (msg.what == 1072) {
                    // the join request notification was removed
                    if (requestFrame.getVisibility() == View.VISIBLE) {
                        // The notification is deleted on the server only while the banner is still
                        // up; a 1072 for a banner already dismissed does nothing.
                        ServerEvents.sendDeleteNotification(requestNid);
                        requestFrame.setVisibility(View.GONE);
                        requestFrame.startAnimation(slideInLeftAnim);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Collects the ids of checked friends in visibleFriends order and splits them into
     * comma-joined batches in inviteBatches, setting batchIndex to 0 and batchCount to the number
     * of batches. It returns false and leaves batch state untouched when nothing is checked. An
     * exception while collecting is printed and ends collection, keeping the ids gathered so far.
     */
    public boolean prepareSelectedBatches() {
        JSONArray unselectedIdsArray = new JSONArray();
        if (visibleFriends != null) {
            try {
                for (int i = 0; i < visibleFriends.size(); i++) {
                    // selectedFlags must be at least as long as visibleFriends; loadFriends and
                    // filterFriends rebuild both together.
                    if (selectedFlags[i]) {
                        unselectedIdsArray.put(visibleFriends.get(i).get(config.idColumn));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int length = unselectedIdsArray.length();
        String item = new String();
        JSONArray arr = new JSONArray();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                // A batch is closed, minus its trailing comma, just before id i whenever i + 1 is
                // a multiple of 50. With 120 ids the first batch holds ids 0 to 48 (49 ids), the
                // second 49 to 98 (50), and ids 99 to 119 (21) are added after the loop. With 50
                // ids there are two batches, of 49 and 1.
                if (i > 0 && ((i + 1) % 50 == 0)) {
                    arr.put(item.substring(0, item.length() - 1));
                    item = "";
                }
                try {
                    item = item + unselectedIdsArray.getString(i) + ",";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The last batch is stored as built, ending with a comma.
            arr.put(item);

            // Starting the round at batch 0 is what lets the success callback's count decide when
            // the round is over.
            batchIndex = 0;
            batchCount = arr.length();
            inviteBatches = arr;
            return true;
        }
        return false;
    }

    /**
     * Builds the same batches as prepareSelectedBatches, but from every friend in visibleFriends
     * whatever their checkboxes, so invite-all after a search covers only the matching friends.
     * Returns false only when visibleFriends is empty.
     */
    public boolean prepareAllBatches() {
        JSONArray unselectedIdsArray = new JSONArray();
        if (visibleFriends != null) {
            for (int i = 0; i < visibleFriends.size(); i++) {
                unselectedIdsArray.put(visibleFriends.get(i).get(config.idColumn));
            }
        }

        int length = unselectedIdsArray.length();
        String item = new String();
        JSONArray arr = new JSONArray();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                // Same cut rule: a batch closes before each id i with i + 1 divisible by 50, so
                // the first batch has 49 ids and each later full one has 50.
                if (i > 0 && ((i + 1) % 50 == 0)) {
                    arr.put(item.substring(0, item.length() - 1));
                    item = "";
                }
                try {
                    item = item + unselectedIdsArray.getString(i) + ",";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            arr.put(item);

            batchIndex = 0;
            batchCount = arr.length();
            inviteBatches = arr;
            return true;
        }
        return false;
    }

    /**
     * Passes activity results to callbackManager, which delivers the game request dialog's outcome
     * to the callback registered in sendInvite. Results with null data, and all results while
     * callbackManager is null, are dropped, super call included; exceptions are ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        try {
            if ((data != null && callbackManager != null)) {
                super.onActivityResult(requestCode, resultCode, data);
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } catch (final Exception e) {

        }
    }

    /**
     * Back closes the screen with the same slide-out transition as the close button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
    }

    /**
     * The first check drops any click within 1000 ms of the last accepted one, whichever button it
     * lands on.
     */
    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        } else {
            lastClickTime = SystemClock.elapsedRealtime();
        }
        if (v == closeButton) {
            soundPlayer.playClick();
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        } else if (v == inviteButton) {
            // Clearing inviteBusy lets the next 1039 reply show its alert.
            inviteBusy = false;
            soundPlayer.playClick();
            Logger.log("nnnnnnnnnnnnn 1");
            // Emptied first, so a click that finds nothing checked leaves no batches from an
            // earlier round.
            inviteBatches = new JSONArray();
            boolean flag = prepareSelectedBatches();
            try {
                if (!flag) {
                    // Only a toast follows, so the screen stays open when nothing is checked.
                    loadingDialog.hide();
                    Logger.log("nnnnnnnnnnnnn 2");
                    try {
                        Toast.makeText(getApplicationContext(), "Please Select Friends", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // prepareSelectedBatches has just set batchIndex to 0, so this sends the first
                    // batch; the rest follow from the success callback.
                    String ids = inviteBatches.getString(batchIndex);
                    Logger.log("nnnnnnnnnnnnn 3");
                    sendInvite(ids);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Handler handler = new Handler();
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    inviteButton.setEnabled(true);
                }
            };
            handler.postDelayed(run, 100);
        } else if (v == inviteAllButton) {
            inviteBusy = false;
            soundPlayer.playClick();
            Logger.log("nnnnnnnnnnnnn 1");
            inviteBatches = new JSONArray();
            boolean flag = prepareAllBatches();
            try {
                if (!flag) {
                    loadingDialog.hide();
                    Logger.log("nnnnnnnnnnnnn 2");
                    // Unlike the invite button, this case goes through showAlert, whose button
                    // closes the screen.
                    showAlert("Alert", "Please select friend to Invite", "Ok");
                } else {
                    String ids = inviteBatches.getString(batchIndex);
                    Logger.log("nnnnnnnnnnnnn 3");
                    sendInvite(ids);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Handler handler = new Handler();
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    inviteButton.setEnabled(true);
                }
            };
            handler.postDelayed(run, 100);
        } else if (v == facebookButton) {
            soundPlayer.playClick();
            Message msg = new Message();
            msg.what = 2008;
            DashBoard.uiHandler.sendMessage(msg);
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        } else if (v == acceptRequest) {
            soundPlayer.playClick();
            // Uses the table id, index and notification id stored by the latest 1055 message; the
            // banner is hidden at once rather than waiting for its 7000 ms timer.
            ServerEvents.sendJoinTable(requestTableId, requestIndex);
            ServerEvents.sendDeleteNotification(requestNid);
            requestFrame.setVisibility(View.GONE);
            requestFrame.startAnimation(slideInLeftAnim);
        } else if (v == closeRequest) {
            soundPlayer.playClick();
            // Declining only deletes the notification; no join is sent.
            ServerEvents.sendDeleteNotification(requestNid);
            requestFrame.setVisibility(View.GONE);
            requestFrame.startAnimation(slideInLeftAnim);
        }
    }

    /**
     * Built by setupHandler in onCreate, installed as config.handler in onResume and set to null
     * in onDestroy.
     */
    Handler messageHandler;

    /**
     * Order matters here: callbackManager exists before any dialog registers on it, setContentView
     * comes before initViews looks views up, and fontHolder and soundPlayer are ready before
     * initViews and the listeners use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.invite_facebook_friends);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        loadingDialog = new LoaderDialog(this);
        fontHolder = new FontHolder(getAssets());
        soundPlayer = SoundManager.getInstance(getApplicationContext());
        initViews();
        setupHandler();
        if (DashBoard.uiHandler != null) {
            DashBoard.uiHandler.sendEmptyMessage(2071);
        }

        // With a Facebook login the friend JSON comes in the intent extra "data", and loadFriends
        // hides the loader shown here. Other login types get the Facebook login panel instead of
        // the friend list.
        if (PreferenceManager.getLoginType().equals("FB")) {
            loadingDialog.show();
            allFriends.clear();
            visibleFriends.clear();
            Bundle extra = getIntent().getExtras();
            if (extra != null) {
                loadFriends(extra.getString("data"));
            }
        } else {
            facebookLinear.setVisibility(View.VISIBLE);
            friendsFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the alert dialog reference and the message handler, and passes the background frame to
     * AppConfig.recycleViews; a failure there is printed so the remaining steps still run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog = null;
        }
        try {
            AppConfig.recycleViews(mainBgFrame);
        } catch (Exception e) {
            e.printStackTrace();
        }
        messageHandler = null;
        System.gc();
    }

    @Override
    protected void onResume() {
        // GameSocketManager.resumeConnection is called with this activity on each resume; a
        // failure in either step is only printed.
        super.onResume();
        try {
            Logger.log("hhhhhhhhhhhhhhhhhhhh invite frd");
            // Socket events go to whichever screen set config.handler last. Setting it on every
            // resume routes them back here after another screen was in front.
            config.handler = messageHandler;
            GameSocketManager.resumeConnection(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Feeds the friend grid from the list it was built with, which is visibleFriends, and keeps
     * checkbox states by position in the outer selectedFlags. It also holds the search filter,
     * which replaces this adapter with a new one.
     */
    private class InviteFriendsAdapter extends BaseAdapter {
        ArrayList<HashMap<String, String>> friends;

        public InviteFriendsAdapter(ArrayList<HashMap<String, String>> friendsList) {
            friends = friendsList;
        }

        /**
         * Rebuilds visibleFriends from allFriends, keeping the friends whose name contains
         * searchKey ignoring case, or all of them for an empty key, then installs a fresh adapter.
         * For example, "ana" matches "Mariana" and "ANA" but not "Ann". Every call clears all
         * checkboxes, so checks are lost on each keystroke.
         */
        public void filterFriends(String searchKey) {
            visibleFriends.clear();
            // The grid is detached before visibleFriends, which this adapter also reads, is
            // cleared and refilled.
            friendsGrid.setAdapter(null);
            if (searchKey.length() == 0) {
                for (int i = 0; i < allFriends.size(); i++) {
                    HashMap<String, String> data = allFriends.get(i);
                    visibleFriends.add(data);
                }
            } else {
                for (int i = 0; i < allFriends.size(); i++) {
                    if (allFriends.get(i).get(config.nameColumn).toLowerCase().
                            contains(searchKey.toLowerCase().trim())) {
                        HashMap<String, String> data = allFriends.get(i);
                        visibleFriends.add(data);
                    }
                }
            }
            // No match hides the grid and the invite bar and shows the no-data text; any match
            // restores them.
            if (visibleFriends.size() > 0) {
                selectedFlags = new boolean[visibleFriends.size()];
                for (int index = 0; index < selectedFlags.length; index++) {
                    selectedFlags[index] = false;
                }
                friendsAdapter = new InviteFriendsAdapter(visibleFriends);
                friendsGrid.setAdapter(friendsAdapter);
                noDataText.setVisibility(View.GONE);
                Logger.log("_INVITE_NO_DATA : 1130");
                bottomLinear.setVisibility(View.VISIBLE);
                friendsFrame.setVisibility(View.VISIBLE);
                gridDivider.setVisibility(View.VISIBLE);
                friendsGrid.setVisibility(View.VISIBLE);
            } else {
                Logger.log("_INVITE_NO_DATA : 1140");
                noDataText.setVisibility(View.VISIBLE);
                noDataText.bringToFront();
                gridDivider.setVisibility(View.GONE);
                friendsGrid.setVisibility(View.GONE);
                bottomLinear.setVisibility(View.GONE);
            }
        }

        @Override
        public int getCount() {
            return friends.size();
        }

        /**
         * Returns the position itself, not the friend map; the row code reads friends directly.
         */
        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Inflates and sizes a row only when no view can be recycled; a recycled row takes its
         * ViewHolder from the tag and only has its data rebound.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.fb_invite_list_item, arg2, false);
                holder = new ViewHolder();
                holder.row = (LinearLayout) convertView.findViewById(R.id.main_linear);
                holder.avatar = (CircularImageView) convertView.findViewById(R.id.image);
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                holder.onlineText = (TextView) convertView.findViewById(R.id.online);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
                holder.itemDivider = (ImageView) convertView.findViewById(R.id.devider);

                // Rows are 75 px tall at the 720 reference, with a 5 px divider at the bottom at
                // the 1280 reference.
                int height = (75 * config.screenWidth) / 720;
                FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                holder.row.setLayoutParams(rowParams);

                int itemSpacing = (5 * config.screenHeight) / 1280;
                FrameLayout.LayoutParams deviderParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemSpacing, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                holder.itemDivider.setLayoutParams(deviderParam);

                // avatar
                int avatarDimen = (52 * config.screenHeight) / 1280;
                LinearLayout.LayoutParams avatarParam = new LinearLayout.LayoutParams((int) avatarDimen, (int) avatarDimen);
                avatarParam.rightMargin = avatarDimen / 2;
                holder.avatar.setLayoutParams(avatarParam);

                // The checkbox keeps a 35 by 30 ratio: 35 by 30 px at the reference.
                int checkBoxWidth = (int) ((35 * config.screenHeight) / 1280);
                int checkBoxHeight = (int) (checkBoxWidth * 30) / 35;
                LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
                        checkBoxWidth,
                        checkBoxHeight);
                checkParams.rightMargin = checkBoxWidth / 2;
                holder.checkBox.setLayoutParams(checkParams);

                // name
                holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));
                holder.onlineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(22));

                holder.nameText.setTypeface(fontHolder.typeface);
                holder.onlineText.setTypeface(fontHolder.typeface);
                // The online label is hidden once, at inflation, and this adapter never shows it.
                holder.onlineText.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The stored image value is made absolute through PreferenceManager.toAbsoluteUrl, and
            // ImageLoader then loads the avatar into the view asynchronously.
            ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(friends.get(position).get(config.imageColumn)), holder.avatar);
            holder.nameText.setText("" + friends.get(position).get(config.nameColumn));
            // The old listener is removed before setChecked because, in a recycled row, it still
            // holds the previous position, and changing the state would write to that entry. For
            // example, a row moved from position 3 to position 11 would otherwise copy item 11's
            // state into selectedFlags[3].
            holder.checkBox.setOnCheckedChangeListener(null);
            if (selectedFlags[position]) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);

            }

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    soundPlayer.playClick();
                    // Writes straight into the outer array by this row's position, so the invite
                    // button reads checks without going through the adapter.
                    selectedFlags[position] = isChecked;
                }
            });
            return convertView;
        }

        /**
         * Caches a row's child views in the row's tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            LinearLayout row;
            CircularImageView avatar;
            ImageView itemDivider;
            TextView nameText, onlineText;
            CheckBox checkBox;
        }
    }
}
