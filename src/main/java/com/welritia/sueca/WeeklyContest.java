/*
 * Shows a weekly contest leaderboard: the top three players for the current or previous week, the
 * user's own coin line and the three prize amounts. onCreate builds the views and sizes them
 * against a 1280x720 reference, then requests "cw" data behind a loader. Server replies reach
 * createHandler's callback once onResume points AppConfig's handler at it, and code 1079 hands the
 * JSON to populateRanking. The week tabs resend the request with "cw" or "lw", and the visibility
 * of the share button doubles as the record of which tab is showing. Sharing captures the window
 * into screenshot, then opens the Facebook share dialog or hands off to DashBoard when no access
 * token exists.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaria.BlinkAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Displays weekly contest rankings.
 * Allows users to view weekly tournament winners and rankings.
 * Integrates Facebook sharing functionality and this week / last week viewing.
 *
 * Features:
 * - Display weekly contest rankings (top 3 players)
 * - Switch between this week's and last week's rankings
 * - Facebook share integration with screenshot capability
 * - Join table request handling from other players
 * - User statistics and contest participation display
 * - Dynamic ranking card display with avatars and chip counts
 */
public class WeeklyContest extends Activity implements OnClickListener {

    // Assets and fonts
    FontHolder typefaces;
    SoundManager soundPlayer;
    LoaderDialog loader;
    Handler messageHandler;
    /**
     * Created in onCreate before any share can start; onActivityResult forwards every result to it
     * so the callback registered in shareToFacebook receives the share outcome.
     */
    CallbackManager callbackManager;
    Animation clickAnimation;

    // Main container views
    FrameLayout backgroundFrame, mainFrame;
    LinearLayout mainLinear, contestLinear, userLinear;

    // Header and navigation views
    TextView titleText, thisWeekButton, lastWeekButton, userName, chipsText;
    ImageView closeButton, chipsIcon;
    FrameLayout weekSelectFrame;
    LinearLayout requestFrame;
    TextView requestText;
    ImageView closeRequestButton, acceptRequest;
    Animation slideInRight, slideInLeft;
    /**
     * Filled from a 1055 message in the handler and read by the accept and close-request clicks.
     * requestTableId starts as "" while requestNid and requestIndex start null until the first
     * request arrives.
     */
    String requestNid;
    String requestTableId = "", requestIndex;
    Button facebookShare;
    CircularImageView userImage;

    // Ranking display arrays
    LinearLayout[] playerRows = new LinearLayout[3];
    FrameLayout[] playerFrames = new FrameLayout[3];
    CircularImageView[] playerImages = new CircularImageView[3];
    FrameLayout[] playerBadgeFrames = new FrameLayout[3];
    TextView[] playerCups = new TextView[3];
    TextView[] playerNames = new TextView[3];
    ImageView[] playerChipsIcons = new ImageView[3];
    TextView[] playerChips = new TextView[3];

    // Divider lines and bottom reward rows
    ImageView[] dividerLines = new ImageView[2];
    LinearLayout[] bottomRows = new LinearLayout[3];
    TextView[] bottomCups = new TextView[3];
    ImageView[] bottomLines = new ImageView[3];
    ImageView[] bottomChipsIcons = new ImageView[3];
    TextView[] bottomChips = new TextView[3];

    // Statistics display
    FrameLayout statisticsFrame;
    ImageView statisticsImage;
    FrameLayout bottomFrame;
    /**
     * Written by captureScreenshot and read by shareToFacebook as the photo bitmap; each capture
     * replaces the previous one.
     */
    Bitmap screenshot;
    /**
     * Shared singleton supplying screen width and height for all sizing, the weekly prize amounts,
     * and the handler slot that onResume fills.
     */
    AppConfig display = AppConfig.getInstance();
    boolean shareInProgress = false, resultReceived = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weekly_contest);
        // Must exist before shareToFacebook registers its callback and before onActivityResult
        // forwards to it.
        callbackManager = CallbackManager.Factory.create();
        // Keeps the display awake while this screen is open, including while the loader waits for
        // the server.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        typefaces = new FontHolder(getAssets());
        loader = new LoaderDialog(WeeklyContest.this);
        soundPlayer = SoundManager.getInstance(getApplicationContext());
        initViews();
        createHandler();
        // The loader stays up until the handler receives 1079 (ranking data) or one of the codes
        // that only hide it.
        loader.show();
        // Send command to server to fetch "cw" - current week data
        ServerEvents.sendFilteredList("cw");
    }



    /**
     * Looks up every view, sizes the join-request banner by hand, fills the per-player arrays by
     * resource name, then hands off to the style and layout helpers. The order matters:
     * applyTextStyles and applyLayoutParams dereference the arrays, so they can only run after the
     * loop.
     */
    private void initViews(){

        mainFrame = (FrameLayout)findViewById(R.id.main_frame);
        titleText = (TextView)findViewById(R.id.title);
        closeButton = (ImageView)findViewById(R.id.close);
        mainLinear = (LinearLayout)findViewById(R.id.main_linear);
        weekSelectFrame = (FrameLayout)findViewById(R.id.week_select_frame);
        thisWeekButton = (TextView)findViewById(R.id.this_week);
        lastWeekButton = (TextView)findViewById(R.id.last_week);

        contestLinear = (LinearLayout)findViewById(R.id.contest_linear);
        dividerLines[0] = (ImageView)findViewById(R.id.line1);
        dividerLines[1] = (ImageView)findViewById(R.id.line2);

        statisticsFrame = (FrameLayout)findViewById(R.id.user_statistics_frame);
        statisticsImage = (ImageView)findViewById(R.id.user_statistics_patti);
        facebookShare = (Button)findViewById(R.id.facebook_share);

        userLinear = (LinearLayout)findViewById(R.id.user_linear);
        userImage = (CircularImageView)findViewById(R.id.user_image);
        userName = (TextView)findViewById(R.id.name);
        chipsIcon = (ImageView)findViewById(R.id.chips_icon);
        chipsText = (TextView)findViewById(R.id.chips_text);
        bottomFrame		= (FrameLayout)findViewById(R.id.bottom_frame);


        try{
            backgroundFrame = (FrameLayout)findViewById(R.id.mainbgfrm);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        requestFrame = (LinearLayout)findViewById(R.id.request_frame);
        requestText = (TextView)findViewById(R.id.request_text);
        closeRequestButton = (ImageView)findViewById(R.id.close_request);
        acceptRequest = (ImageView)findViewById(R.id.accept_request);

        // The join-request banner starts hidden; only a 1055 message in the handler shows it.
        requestFrame.setVisibility(View.GONE);
        slideInRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
        acceptRequest.setOnClickListener(this);
        closeRequestButton.setOnClickListener(this);

        int helperImageWidth = 84*display.screenWidth/1280;
        int helperImageHeight = helperImageWidth * 83/84;
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(helperImageWidth,helperImageHeight);
        FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(helperImageWidth,helperImageHeight);
        params4.topMargin = helperImageHeight/17;

        // The banner is 1.2 times a 347x76 reference image. On a 1280-wide screen that is 347x76,
        // drawn at 416x91 after the int casts, with a top margin of 103/720 of the screen height.
        helperImageWidth = 347*display.screenWidth/1280;
        helperImageHeight = helperImageWidth * 76/347;
        params4 = new FrameLayout.LayoutParams((int)(helperImageWidth*1.2),(int)(helperImageHeight*1.2),Gravity.TOP | Gravity.LEFT);
        params4.topMargin = 103*display.screenHeight/720;
        params4.leftMargin = 50*display.screenWidth/1280;
        requestFrame.setLayoutParams(params4);

        // The request buttons are square, 43 units of a 1280 width scaled by 1.2; the accept
        // button is offset from the close button by a quarter of the unscaled width.
        helperImageWidth = 43*display.screenWidth/1280;
        helperImageHeight = helperImageWidth * 43/43;

        params3 = new LinearLayout.LayoutParams((int)(helperImageWidth*1.2),(int)(helperImageHeight*1.2));
        closeRequestButton.setLayoutParams(params3);
        params3 = new LinearLayout.LayoutParams((int)(helperImageWidth*1.2),(int)(helperImageHeight*1.2));
        params3.leftMargin = helperImageWidth/4;
        acceptRequest.setLayoutParams(params3);

        int resId;

        // Ids are resolved by name, so the layout must declare l1..l3, f1..f3, user_image1..3 and
        // the other suffixed names for indices 1 to 3; the later style and layout passes use every
        // slot.
        for(int i=0;i<playerRows.length;i++){
            resId = getResources().getIdentifier("l"+(i+1), "id", getPackageName());
            playerRows[i] = (LinearLayout)findViewById(resId);
            resId = getResources().getIdentifier("f"+(i+1), "id", getPackageName());
            playerFrames[i] = (FrameLayout)findViewById(resId);
            resId = getResources().getIdentifier("user_image"+(i+1), "id", getPackageName());
            playerImages[i] = (CircularImageView)findViewById(resId);
            resId = getResources().getIdentifier("ff"+(i+1), "id", getPackageName());
            playerBadgeFrames[i] = (FrameLayout)findViewById(resId);

            resId = getResources().getIdentifier("cup"+(i+1), "id", getPackageName());
            playerCups[i] = (TextView)findViewById(resId);
            resId = getResources().getIdentifier("name"+(i+1), "id", getPackageName());
            playerNames[i] = (TextView)findViewById(resId);
            resId = getResources().getIdentifier("chips_icon"+(i+1), "id", getPackageName());
            playerChipsIcons[i] = (ImageView)findViewById(resId);
            resId = getResources().getIdentifier("chips_text"+(i+1), "id", getPackageName());
            playerChips[i] = (TextView)findViewById(resId);

            resId = getResources().getIdentifier("bottom_linear" + (i + 1), "id", getPackageName());
            bottomRows[i] = (LinearLayout)findViewById(resId);
            resId = getResources().getIdentifier("bottom_cup" + (i + 1), "id", getPackageName());
            bottomCups[i] = (TextView)findViewById(resId);
            resId = getResources().getIdentifier("bottom_line" + (i + 1), "id", getPackageName());
            bottomLines[i] = (ImageView)findViewById(resId);
            resId = getResources().getIdentifier("bottom_chips_icon" + (i + 1), "id", getPackageName());
            bottomChipsIcons[i] = (ImageView)findViewById(resId);
            resId = getResources().getIdentifier("bottom_chips_text" + (i + 1), "id", getPackageName());
            bottomChips[i] = (TextView)findViewById(resId);
        }//for

        clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_click);

        applyTextStyles();
        applyLayoutParams();

        closeButton.setOnClickListener(this);
        thisWeekButton.setOnClickListener(this);
        lastWeekButton.setOnClickListener(this);
        facebookShare.setOnClickListener(this);

        // This starting state matches the this-week tab: own coin row shown, share button gone.
        // showAlert reads the share button's visibility to tell which tab is active.
        userLinear.setVisibility(View.VISIBLE);
        facebookShare.setVisibility(View.GONE);

        // The user's own name and picture come from stored preferences, not from the ranking
        // reply; only the coin text beside them is filled later by populateRanking.
        userName.setText(""+PreferenceManager.shortenName(PreferenceManager.getUserName()));
        // Load user profile image
        ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(PreferenceManager.getUserPicture()), userImage);

        // Prize amounts come from AppConfig and are set once here, so switching weeks does not
        // change them.
        bottomChips[0].setText(""+PreferenceManager.formatWithCommas(""+display.weeklyFirstPrize));
        bottomChips[1].setText(""+PreferenceManager.formatWithCommas(""+display.weeklySecondPrize));
        bottomChips[2].setText(""+PreferenceManager.formatWithCommas(""+display.weeklyThirdPrize));

    }//initViews


    /**
     * Populate the weekly ranking display with data from server.
     * Parses ranking JSON and displays top 3 players with their statistics.
     * Shows user's position and corresponding reward eligibility.
     *
     * @param data JSON string containing ranking information
     *             Expected fields: err, data[], un (name), wc (coins), pp (picture), rank
     */
    private void populateRanking(String data){
        // Rows are filled only for the entries present, so a reply with fewer than three entries
        // leaves the remaining rows showing whatever they held before.
        try{
            JSONObject dataObj = new JSONObject(data);

            if(!dataObj.getBoolean("err")){

                // Parse ranking array (top players)
                JSONArray dataArray = dataObj.getJSONArray("data");
                for(int i=0; i < dataArray.length(); i++){
                    JSONObject currentData = dataArray.getJSONObject(i);
                    // Entries 0 to 2 go to the three columns; from index 3 on, each entry
                    // overwrites chipsText, so the last entry in the array is the one whose coins
                    // remain shown.
                    if(i<=2){
                        // Display top 3 players with profile pictures
                        playerNames[i].setText(""+PreferenceManager.shortenName(currentData.getString("un")+""));
                        playerChips[i].setText(""+PreferenceManager.formatCoins(currentData.getLong("wc")));
                        ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(currentData.getString("pp")+""), playerImages[i]);
                    }


                    // For example, with four entries where the fourth has rank 5, the columns get
                    // entries 0 to 2, chipsText gets the fourth entry's coins and statisticsFrame
                    // ends visible; with rank 2 it ends invisible.
                    if(i>2){
                        // Show coins for users below top 3
                        chipsText.setText(""+PreferenceManager.formatCoins(currentData.getLong("wc")));
                    }
                    else{
                        // Display reward section for top 3 users
                        statisticsFrame.setVisibility(View.VISIBLE);
                    }
                    if(i>=3){
                        // Check if current user is in top 3 rankings
                        if(currentData.getInt("rank") < 3){
                            statisticsFrame.setVisibility(View.INVISIBLE);
                        }
                        else{
                            statisticsFrame.setVisibility(View.VISIBLE);
                        }
                    }
                }//for loop
            }//err
            else{
                // Both a server-reported error and any parse failure land in showAlert, whose OK
                // button may switch the screen to last week.
                showAlert("Alert", "Data not Available", "OK");
            }
        }
        catch(Exception e){
            e.printStackTrace();
            showAlert("Alert", "Data not Available", "OK");
        }
    }


    /**
     * Pressing OK switches the screen to the last-week tab and requests "lw", whatever title and
     * message were passed in, unless the last-week tab is already showing. This covers the error
     * path of populateRanking and the missing-app path of shareToFacebook.
     */
    private void showAlert(String title, String message, String buttonText){

        Button okButton;
        // Same transparent alert layout as showShareDialog; sizes and fonts are set by hand from
        // the screen size.
        final Dialog dialog = new Dialog(WeeklyContest.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        // The dialog cannot be cancelled with back or an outside tap, so the OK button is the
        // only way out.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        FrameLayout mainFrame = (FrameLayout)dialog.findViewById(R.id.main_frame);
        LinearLayout mainLinear = (LinearLayout)dialog.findViewById(R.id.main_linear);
        TextView titleText = (TextView)dialog.findViewById(R.id.title);
        ImageView line = (ImageView)dialog.findViewById(R.id.line);
        TextView msgText = (TextView)dialog.findViewById(R.id.message);
        okButton = (Button)dialog.findViewById(R.id.button1);

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(40));
        msgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(30));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(30));

        titleText.setTypeface(typefaces.typeface);
        msgText.setTypeface(typefaces.typeface);
        okButton.setTypeface(typefaces.typeface);

        titleText.setText(""+title);
        msgText.setText(""+message);
        okButton.setText(""+buttonText);

        // Multiplying by 1280 and dividing by 1280 yields the full screen width, and the same
        // holds for height, so the dialog frame covers the whole screen.
        int w = 1280*display.screenWidth/1280;
        int h = 720*display.screenHeight/720;
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(w, h,Gravity.CENTER);
        mainFrame.setLayoutParams(params2);

        w = 650*display.screenWidth/1280;
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
        mainLinear.setLayoutParams(params3);

        int lineW = 160*display.screenWidth/1280;
        // The divider keeps a 160:6 ratio; on a 1280-wide screen it is 160x6 with fixed 15-pixel
        // margins.
        int lineH= lineW * 6/160;
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(lineW, lineH);
        params5.bottomMargin = 15;
        params5.topMargin = 15;
        line.setLayoutParams(params5);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.topMargin = params4.bottomMargin =15*display.screenHeight/720;
        msgText.setLayoutParams(params4);

        // The OK button keeps a 177:77 ratio; at width 1280 it is 177x77 with a top margin of 15.
        w = 177*display.screenWidth/1280;
        h=w*77/177;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(w, h);
        param.topMargin = h/5;
        okButton.setLayoutParams(param);


        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(soundPlayer!=null){
                    soundPlayer.playClick();
                }
                GameSocketManager.dismissDialogSafely(dialog);
                // A visible share button means the last-week tab is already showing, so OK only
                // dismisses. When shareToFacebook reports a missing app the button is visible, so
                // that alert never reloads data.
                if(facebookShare.getVisibility() == View.VISIBLE){
                    return;
                }

                // Mirrors the lastWeekButton branch of onClick, then requests "lw" itself since no
                // click passes through onClick here.
                weekSelectFrame.setBackgroundResource(R.drawable.weekly_right);
                statisticsFrame.setVisibility(View.VISIBLE);
                userLinear.setVisibility(View.INVISIBLE);
                facebookShare.setVisibility(View.VISIBLE);
                loader.show();
                ServerEvents.sendFilteredList("lw");
            }
        });

        GameSocketManager.showDialogSafely(dialog);
    }


    /**
     * Only the text differs by flag: true asks the user to log in with Facebook, false says
     * sharing becomes possible once a winner is declared. The OK button just closes the dialog.
     */
    private void showShareDialog(final boolean isFacebook){

        Button okButton;
        final Dialog dialog = new Dialog(WeeklyContest.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        FrameLayout mainFrame = (FrameLayout)dialog.findViewById(R.id.main_frame);
        LinearLayout mainLinear = (LinearLayout)dialog.findViewById(R.id.main_linear);
        TextView titleText = (TextView)dialog.findViewById(R.id.title);
        ImageView line = (ImageView)dialog.findViewById(R.id.line);
        TextView msgText = (TextView)dialog.findViewById(R.id.message);
        okButton = (Button)dialog.findViewById(R.id.button1);

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(40));
        msgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(30));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(30));

        titleText.setTypeface(typefaces.typeface);
        msgText.setTypeface(typefaces.typeface);
        okButton.setTypeface(typefaces.typeface);

        okButton.setText("Ok");
        String s = "";
        if(isFacebook){
            titleText.setText("Login with Facebook");
            s = "Let's login with Facebook & share your success!";
        }
        else{
            titleText.setText("Message");
            s = "Once winner is declared you can share this screenshot !";
        }
        msgText.setText(""+s);

        int w = 1280*display.screenWidth/1280;
        int h = 720*display.screenHeight/720;
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(w, h,Gravity.CENTER);
        mainFrame.setLayoutParams(params2);

        w = 650*display.screenWidth/1280;
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
        mainLinear.setLayoutParams(params3);

        int lineW = 160*display.screenWidth/1280;
        int lineH= lineW * 6/160;
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(lineW, lineH);
        params5.bottomMargin = 15;
        params5.topMargin = 15;
        line.setLayoutParams(params5);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.topMargin = params4.bottomMargin =15*display.screenHeight/720;
        msgText.setLayoutParams(params4);

        // This OK button uses a 167:77 reference, slightly narrower than the 177:77 one in
        // showAlert.
        w = 167*display.screenWidth/1280;
        h=w*77/167;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(w, h);
        param.topMargin = h/5;
        okButton.setLayoutParams(param);


        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // soundPlayer is not null-checked here, so any failure in the click sound is
                // caught instead.
                try{
                    soundPlayer.playClick();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                GameSocketManager.dismissDialogSafely(dialog);

                // The click animation starts on the button after its dialog has been dismissed.
                okButton.startAnimation(clickAnimation);
            }
        });

        GameSocketManager.showDialogSafely(dialog);
    }


    /**
     * Builds the callback that onResume installs as AppConfig's handler; each branch is chosen by
     * msg.what.
     */
    private void createHandler(){

        // Constructed on the main thread without a Looper argument, so callbacks run on the UI
        // thread and may touch views directly.
        messageHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // These three codes only close the loader and change nothing else on screen.
                if(msg.what == 1060
                        || msg.what == 2010 || msg.what == 2005){
                    loader.hide();
                }
                else if(msg.what == 1079){
                    loader.hide();
                    populateRanking(msg.obj.toString());
                }
                else if(msg.what == 1055){
                    // Reads name, t_id, nid and index from the nested data object; a missing key
                    // throws before the banner is shown, and the exception is only printed.
                    try{
                        JSONObject obj1 = new JSONObject(msg.obj.toString());
                        JSONObject obj2 = obj1.getJSONObject("data");
                        String nid = obj2.getString("name");
                        requestTableId = obj2.getString("t_id");
                        requestNid = obj2.getString("nid");
                        requestIndex =obj2.getString("index");
                        requestText.setText(""+PreferenceManager.shortenName(nid)+" request you to join the table");

                        requestFrame.setVisibility(View.VISIBLE);
                        requestFrame.startAnimation(slideInRight);
                        // Auto-hides the banner 7000 ms after it appears, but only if it is still
                        // visible; an earlier accept or close has already hidden it.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if(requestFrame.getVisibility() == View.VISIBLE){
                                    requestFrame.setVisibility(View.GONE);
                                    requestFrame.startAnimation(slideInLeft);
                                }
                            }
                        },7000);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }
                else if(msg.what == 1072){
                    // Sends the delete notification only while the banner is showing, so an
                    // already answered or expired request is not deleted twice from here.
                    if(requestFrame.getVisibility() == View.VISIBLE){
                        ServerEvents.sendDeleteNotification(requestNid);
                        requestFrame.setVisibility(View.GONE);
                        requestFrame.startAnimation(slideInLeft);
                    }
                }
                else if(msg.what == 1018){

                    System.out.println("Loader close: 5");
                    // Starts the playing screen with the message payload as "DATA" and TUT set to
                    // 0, then finishes this one so back does not return here.
                    Intent intent = new Intent(WeeklyContest.this.getApplicationContext(),PlayingActivity.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("TUT", 0);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
                    finish();
                }
                // Returning false lets Handler fall through to its own handleMessage, which a
                // plain Handler leaves empty.
                return false;
            }
        });
    }


    /**
     * Sets pixel text sizes from display.scaleHeight, the shared typeface and avatar borders; it
     * needs the arrays filled by initViews.
     */
    private void applyTextStyles(){

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(40));
        thisWeekButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(30));
        lastWeekButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(30));

        userImage.setBorderWidth((int)(display.scaleHeight(3)));
        userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(25));
        chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(25));

        titleText.setTypeface(typefaces.typeface);
        thisWeekButton.setTypeface(typefaces.typeface);
        lastWeekButton.setTypeface(typefaces.typeface);
        userName.setTypeface(typefaces.typeface);
        chipsText.setTypeface(typefaces.typeface);

        for(int i=0;i<playerRows.length;i++){
            playerImages[i].setBorderWidth((int)(display.scaleHeight(3)));
            playerNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(25));
            playerChips[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(25));

            bottomCups[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(30));
            bottomChips[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(25));

            playerCups[i].setTypeface(typefaces.typeface);
            playerNames[i].setTypeface(typefaces.typeface);
            playerChips[i].setTypeface(typefaces.typeface);
            bottomCups[i].setTypeface(typefaces.typeface);
            bottomChips[i].setTypeface(typefaces.typeface);

            playerImages[i].setBorderColor(getResources().getColor(R.color.game_status_user_border));
        }
        // The cup labels shrink from first to third place (24, 19, 15), matching the badge frames
        // sized 66, 57 and 50 in applyLayoutParams.
        playerCups[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(24));
        playerCups[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(19));
        playerCups[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, display.scaleHeight(15));

        userImage.setBorderColor(getResources().getColor(R.color.game_status_user_border));
    }


    /**
     * Sizes every main view from reference pixels on a 1280x720 design: widths scale by
     * screenWidth/1280, heights mostly follow the image's own ratio, and vertical margins scale by
     * screenHeight/720. Integer division truncates, e.g. at width 1920 the close button is
     * 84*1920/1280 = 126 wide and 126*83/84 = 124 high.
     */
    private void applyLayoutParams(){

        int helperImageWidth = 84*display.screenWidth/1280;
        int helperImageHeight = helperImageWidth * 83/84;
        FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(helperImageWidth,helperImageHeight,Gravity.TOP | Gravity.RIGHT);
        params4.rightMargin = 18*display.screenWidth/1280;
        params4.topMargin = 14*display.screenHeight/720;
        closeButton.setLayoutParams(params4);

        params4 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params4.topMargin = 15*display.screenHeight/720;
        titleText.setLayoutParams(params4);

        View underline = findViewById(R.id.title_underline);
        display.applyLayout(underline, LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 0, 70, 0, 0);

        params4 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params4.topMargin = 95*display.screenHeight/720;
        mainLinear.setLayoutParams(params4);

        // The tab bar keeps a 604:57 ratio; the two tab labels are pinned to its left and right
        // edges with equal 45-unit margins.
        int frameW = 604*display.screenWidth/1280;
        int frameH = frameW * 57/604;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(frameW, frameH);
        params.bottomMargin = 25*display.screenHeight/720;
        weekSelectFrame.setLayoutParams(params);

        params4 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.FILL_PARENT,Gravity.CENTER_VERTICAL | Gravity.LEFT);
        params4.leftMargin = 45*display.screenWidth/1280;
        thisWeekButton.setLayoutParams(params4);
        params4 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.FILL_PARENT,Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        params4.rightMargin = 45*display.screenWidth/1280;
        lastWeekButton.setLayoutParams(params4);

        // Avatar frames and images are square, 176 units of width, so all three columns line up at
        // the same size.
        helperImageWidth = 176*display.screenWidth/1280;
        helperImageHeight = helperImageWidth;
        params = new LinearLayout.LayoutParams(helperImageWidth,helperImageHeight);
        playerFrames[0].setLayoutParams(params);
        playerFrames[1].setLayoutParams(params);
        playerFrames[2].setLayoutParams(params);

        params4 = new FrameLayout.LayoutParams(helperImageWidth,helperImageHeight,Gravity.CENTER);
        playerImages[0].setLayoutParams(params4);
        playerImages[1].setLayoutParams(params4);
        playerImages[2].setLayoutParams(params4);

        // Dividers are sized from height: at height 720 they are 208 tall and 208*2/208 = 2 wide.
        helperImageHeight = 208*display.screenHeight/720;
        helperImageWidth = helperImageHeight * 2/208;
        params = new LinearLayout.LayoutParams(helperImageWidth,helperImageHeight);
        params.leftMargin = params.rightMargin = 17*display.screenWidth/1280;
        dividerLines[0].setLayoutParams(params);
        dividerLines[1].setLayoutParams(params);

        // Badges shrink from first to third place while their top margins grow (0, 12, 20 units of
        // height), so smaller badges sit lower beside the avatar.
        helperImageWidth = 66*display.screenWidth/1280;
        helperImageHeight = helperImageWidth;
        params4 = new FrameLayout.LayoutParams(helperImageWidth,helperImageHeight,Gravity.TOP | Gravity.RIGHT);
        playerBadgeFrames[0].setLayoutParams(params4);
        helperImageWidth = 57*display.screenWidth/1280;
        helperImageHeight = helperImageWidth;
        params4 = new FrameLayout.LayoutParams(helperImageWidth,helperImageHeight,Gravity.TOP | Gravity.RIGHT);
        params4.topMargin = 12*display.screenHeight/720;
        playerBadgeFrames[1].setLayoutParams(params4);
        helperImageWidth = 50*display.screenWidth/1280;
        helperImageHeight = helperImageWidth;
        params4 = new FrameLayout.LayoutParams(helperImageWidth,helperImageHeight,Gravity.TOP | Gravity.RIGHT);
        params4.topMargin = 20*display.screenHeight/720;
        playerBadgeFrames[2].setLayoutParams(params4);

        helperImageWidth = 45*display.screenWidth/1280;
        helperImageHeight = helperImageWidth * 40/45;
        params4 = new FrameLayout.LayoutParams(helperImageWidth,helperImageHeight,Gravity.CENTER);
        playerCups[0].setLayoutParams(params4);
        helperImageWidth = 41*display.screenWidth/1280;
        helperImageHeight = helperImageWidth * 36/41;
        params4 = new FrameLayout.LayoutParams(helperImageWidth,helperImageHeight,Gravity.CENTER);
        playerCups[1].setLayoutParams(params4);
        helperImageWidth = 34*display.screenWidth/1280;
        helperImageHeight = helperImageWidth * 29/34;
        params4 = new FrameLayout.LayoutParams(helperImageWidth,helperImageHeight,Gravity.CENTER);
        playerCups[2].setLayoutParams(params4);

        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = 17*display.screenHeight/720;
        params.bottomMargin=10*display.screenHeight/720;
        playerNames[0].setLayoutParams(params);
        playerNames[1].setLayoutParams(params);
        playerNames[2].setLayoutParams(params);

        helperImageWidth = 18*display.screenWidth/1280;
        helperImageHeight = helperImageWidth * 17/18;
        params = new LinearLayout.LayoutParams(helperImageWidth, helperImageHeight);
        params.rightMargin = helperImageWidth/6;
        playerChipsIcons[0].setLayoutParams(params);
        playerChipsIcons[1].setLayoutParams(params);
        playerChipsIcons[2].setLayoutParams(params);

        // The user's own chip icon reuses the same 18:17 params as the ranking rows so both lines
        // match.
        chipsIcon.setLayoutParams(params);

        // userLinear takes its height from the 95-unit avatar and its width from 300 units; at
        // width 1280 that is 300x95.
        helperImageWidth = 95*display.screenWidth/1280;
        helperImageHeight = helperImageWidth;
        params = new LinearLayout.LayoutParams(helperImageWidth,helperImageHeight);
        userImage.setLayoutParams(params);
        helperImageWidth = 300*display.screenWidth/1280;
        params4 = new FrameLayout.LayoutParams(helperImageWidth,helperImageHeight,Gravity.CENTER);
        userLinear.setLayoutParams(params4);

        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = 10*display.screenHeight/720;
        params.bottomMargin= 10*display.screenHeight/720;
        statisticsFrame.setLayoutParams(params);

        // A 765:3 reference makes this a thin strip; at width 1280 it is 765x3.
        helperImageWidth = 765*display.screenWidth/1280;
        helperImageHeight = helperImageWidth * 3/765;
        params4 = new FrameLayout.LayoutParams(helperImageWidth,helperImageHeight,Gravity.CENTER);
        statisticsImage.setLayoutParams(params4);

        helperImageWidth = 207*display.screenWidth/1280;
        helperImageHeight = helperImageWidth * 50/207;
        params4 = new FrameLayout.LayoutParams(helperImageWidth,helperImageHeight,Gravity.CENTER);
        facebookShare.setLayoutParams(params4);

        helperImageWidth = 600*display.screenWidth/1280;
        params = new LinearLayout.LayoutParams(helperImageWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomFrame.setLayoutParams(params);

        helperImageWidth = 67*display.screenWidth/1280;
        helperImageHeight = helperImageWidth * 60/67;
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(helperImageWidth,helperImageHeight);
        bottomCups[0].setLayoutParams(params5);
        bottomCups[1].setLayoutParams(params5);
        bottomCups[2].setLayoutParams(params5);

        // At width 1280 each bottom line is 160x5 with top and bottom margins of 5*4 = 20.
        int lineW = 160*display.screenWidth/1280;
        int lineH= lineW * 5/160;
        params5 = new LinearLayout.LayoutParams(lineW, lineH);
        params5.bottomMargin = params5.topMargin = lineH*4;
        bottomLines[0].setLayoutParams(params5);
        bottomLines[1].setLayoutParams(params5);
        bottomLines[2].setLayoutParams(params5);

        helperImageWidth = 23*display.screenWidth/1280;
        helperImageHeight = helperImageWidth * 22/23;
        params5 = new LinearLayout.LayoutParams(helperImageWidth, helperImageHeight);
        params5.rightMargin = helperImageWidth/6;
        bottomChipsIcons[0].setLayoutParams(params5);
        bottomChipsIcons[1].setLayoutParams(params5);
        bottomChipsIcons[2].setLayoutParams(params5);
    }//applyLayoutParams


    /**
     * Hides the share button so it is not in the picture, copies the window's drawing cache into
     * screenshot, restores the button and continues to shareOrLogin. The copy must be made before
     * the cache is disabled, because disabling it discards the cached bitmap.
     */
    private void captureScreenshot(){

        try{
            facebookShare.setVisibility(View.INVISIBLE);
            View v = getWindow().getDecorView().getRootView();
            v.setDrawingCacheEnabled(true);
            screenshot = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);
            facebookShare.setVisibility(View.VISIBLE);
            loader.show();
            shareOrLogin();
        }
        catch(Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * With a current Facebook access token the share opens here; without one, DashBoard's handler
     * gets code 2008 and this screen closes.
     */
    private void shareOrLogin(){
        if(com.facebook.AccessToken.getCurrentAccessToken()!=null){
            loader.hide();
            shareToFacebook();
        }
        else{
            loader.hide();
            Message msg = new Message();
            msg.what = 2008;
            DashBoard.uiHandler.sendMessage(msg);
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        }
    }


    /**
     * Native mode needs the Facebook app, so the install check decides between the share dialog
     * and an alert. The loader stays up until one of the three callbacks hides it, and only
     * success notifies the server through sendQusShare.
     */
    private void shareToFacebook(){

        if(isFacebookInstalled()){
            loader.show();
            final SharePhoto sharePhoto = new SharePhoto.Builder()
            .setBitmap(WeeklyContest.this.screenshot)
            .setCaption("Enjoying hours of playing! \nJoin me on Sueca!"+PreferenceManager.getReferenceLink())
            .build();

            final SharePhotoContent content = new SharePhotoContent.Builder()
            .addPhoto(sharePhoto)
            .setRef("Enjoying hours of playing! \nJoin me on Sueca !"+PreferenceManager.getReferenceLink())
            .build();

            com.facebook.share.widget.ShareDialog share = new com.facebook.share.widget.ShareDialog(WeeklyContest.this);
            share.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>(){

                @Override
                public void onCancel() {
                    loader.hide();
                }


                @Override
                public void onError(FacebookException arg0) {
                    loader.hide();
                }

                @Override
                public void onSuccess(Sharer.Result arg0) {
                    loader.hide();
                    ServerEvents.sendQusShare();
                }
            });
            share.show(content, com.facebook.share.widget.ShareDialog.Mode.NATIVE);
        }
        else{
            showAlert("Alert!!", "Facebook app is not installed", "OK");
        }
    }


    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so the result is
     * true only when com.facebook.katana is installed.
     */
    private boolean isFacebookInstalled()
    {
        boolean installed;
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the share dialog's result would never reach the FacebookCallback
        // registered in shareToFacebook, and the loader would stay up.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Back closes the screen with the same slide-out as the close button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
    }


    // Debounce click events to prevent rapid consecutive button presses
    private long lastClickTime = 0; // Track last click time for debouncing

    @Override
    public void onClick(View v_) {
        // Debounce protection: ignore clicks within 1300ms of previous click
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1300) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (v_ == closeButton) {
            closeButton.startAnimation(clickAnimation);
            if (soundPlayer != null) soundPlayer.playClick();
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            return;
        }

        // n stays "" unless a week tab was tapped; every other branch returns before the request
        // at the end.
        String n = "";
        // This tab leaves statisticsFrame as populateRanking last set it, while the last-week tab
        // always forces it visible.
        if (v_ == thisWeekButton) {
            if (soundPlayer != null) soundPlayer.playClick();
            weekSelectFrame.setBackgroundResource(R.drawable.weekly_left);
            userLinear.setVisibility(View.VISIBLE);
            facebookShare.setVisibility(View.GONE);
            loader.show();
            n = "cw";
        } else if (v_ == lastWeekButton) {
            if (soundPlayer != null) soundPlayer.playClick();
            weekSelectFrame.setBackgroundResource(R.drawable.weekly_right);
            statisticsFrame.setVisibility(View.VISIBLE);
            userLinear.setVisibility(View.INVISIBLE);
            facebookShare.setVisibility(View.VISIBLE);
            loader.show();
            n = "lw";
        } else if (v_ == facebookShare) {
            if (soundPlayer != null) soundPlayer.playClick();
            facebookShare.startAnimation(clickAnimation);
            // Only users who logged in with Facebook get a screenshot; others see the login prompt
            // from showShareDialog(true).
            if (PreferenceManager.getLoginType().equals("FB")) {
                // Blink the main frame before capturing the screenshot
                new BlinkAnimator(mainFrame).setCycleCount(1)
                        .setDuration(100L)
                        .animate();
                captureScreenshot();
            } else {
                showShareDialog(true);
            }
            return; // early return - user flow continues after screenshot/showDialog
        } else if (v_ == acceptRequest) {
            if (soundPlayer != null) soundPlayer.playClick();
            // The loader stays up after joining until a handler message hides it or code 1018
            // leaves this screen.
            loader.show();
            // requestTableId and requestIndex should be set when request arrives
            ServerEvents.sendJoinTable(requestTableId, requestIndex);
            ServerEvents.sendDeleteNotification(requestNid);
            requestFrame.setVisibility(View.GONE);
            requestFrame.startAnimation(slideInLeft);
            return;
        } else if (v_ == closeRequestButton) {
            if (soundPlayer != null) soundPlayer.playClick();
            ServerEvents.sendDeleteNotification(requestNid);
            requestFrame.setVisibility(View.GONE);
            requestFrame.startAnimation(slideInLeft);
            return;
        } else {
            // don't run filtered list for unknown views
            return;
        }

        // Common action for week select clicks
        ServerEvents.sendFilteredList(n);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            backgroundFrame.setBackgroundResource(0);
            closeButton.setImageResource(0);
            requestFrame.setBackgroundResource(0);
            closeRequestButton.setImageResource(0);
            acceptRequest.setImageResource(0);
            weekSelectFrame.setBackgroundResource(0);
            for(int i=0;i<playerRows.length;i++){
                playerImages[i].setImageResource(0);
                playerBadgeFrames[i].setBackgroundResource(0);
                playerCups[i].setBackgroundResource(0);
                playerChipsIcons[i].setBackgroundResource(0);

                bottomCups[i].setBackgroundResource(0);
                bottomLines[i].setBackgroundResource(0);
                bottomChipsIcons[i].setBackgroundResource(0);
            }
            statisticsImage.setBackgroundResource(0);
            facebookShare.setBackgroundResource(0);
            userImage.setImageResource(0);
            chipsIcon.setBackgroundResource(0);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Re-points AppConfig's shared handler at this screen on every resume, so server messages
        // handled above reach this activity while it is in front.
        display.handler = messageHandler;

        GameSocketManager.resumeConnection(this);
    }
}//class
