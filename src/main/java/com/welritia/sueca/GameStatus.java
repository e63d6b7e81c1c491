/*
 * Shows the end-of-game result screen for online, offline and tutorial play: it places four player
 * slots with the winning side first, fills in the two score columns, and runs a countdown that
 * closes the screen when it reaches zero. onCreate reads the intent extras, builds and sizes the
 * views, installs the static message handler, then fills the result from the "DATA" JSON.
 * Continue, exit and other events are passed on as Message objects to PlayingActivity,
 * PlayingOffline or DashBoard handlers rather than through intents. The handler also shows an
 * incoming join-table request banner, and onResume registers that handler with AppConfig while the
 * screen is in front.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameStatus extends Activity implements OnClickListener{

	/**
	 * Filled by the handler when a join request arrives (message 1055) and read by the accept and
	 * close icons, so the banner's buttons act on the last request received.
	 */
	String requestTableId = "", requestNid, requestIndex;
	FrameLayout mainBgFrame, bottomFrame, shareFrame;
	LinearLayout requestFrame, userDpLayout, rubberLayout, pointLayout, mainLayout, winLossLabelLayout;
	FrameLayout[] userLinears = new FrameLayout[4];
	CircularImageView[] userImages = new CircularImageView[4]; 
	TextView[] userNames = new TextView[4];
	ImageView closeRequestIcon, acceptRequestIcon, winnerImage1, winnerImage2, belowDpLine, belowRubberLine, shareBg, shareIcon;
	TextView titleText, requestText, winnerText, loserText, rubberScoreTeam1, rubberScoreTeam2, pointScoreTeam1, pointScoreTeam2, 
	rubberScoreLabel, pointScoreLabel, timerText;
	Animation slideInRightAnim, slideInLeftAnim, winnerAnim, buttonClickAnim;
	FontHolder fontLoader ;
	SoundManager soundManager;
	Button continueButton, exitButton;
	/**
	 * Holds milliseconds from the server until startCountdown divides it, then whole seconds that
	 * the timer counts down and the continue button converts back to milliseconds.
	 */
	int remainingTime = 0;
	Bitmap screenshot;
	boolean readyFlag = false;
	Dialog loginDialog = null;
	boolean isTutorial = false;
	/**
	 * Chooses between the offline result path (PlayingOffline handler, "myTeam"/"oppoTeam" JSON)
	 * and the online one (PlayingActivity handler, "g1"/"g2" JSON).
	 */
	private boolean isOffline = false;
	/**
	 * Static so other components can post messages into this screen; set in createMessageHandler
	 * and cleared in onDestroy, so senders must check it for null.
	 */
	public static Handler messageHandler;
	/**
	 * Created in onCreate before any share can start, because onActivityResult forwards every
	 * result to it and would fail on null.
	 */
	CallbackManager facebookCallbackManager;
	/**
	 * Only one countdown runs at a time: startCountdown cancels any earlier timer before starting
	 * a new one.
	 */
	Timer countdownTimer;
	AppConfig settings = AppConfig.getInstance();
	String suitCodes[] = {"S","F","L","K",};
	String tableId = "";
	private  boolean isDoublePay = false;
	private ImageView doublePayIcon;

	/**
	 * Seat index sent to the server by the online exit path; defaults to 1 until showOnlineResult
	 * reads the "My" extra.
	 */
	private int myPosition = 1;
	/**
	 * Finds which group the logged-in user is in by comparing each "id" in the "user" arrays of
	 * "g1" then "g2" against the stored id; returns 1 or 2. If the id is in neither group or the
	 * JSON is malformed it falls back to 1, so a missing user is treated as group 1.
	 */
	private int getMyTeamNo(JSONObject scoreObj) {
		try {
			JSONObject jsonObject_g1 = scoreObj.getJSONObject("g1");
			JSONObject jsonObject_g2 = scoreObj.getJSONObject("g2");
			JSONArray jsonArray_user_g1 = jsonObject_g1.getJSONArray("user");
			JSONArray jsonArray_user_g2 = jsonObject_g2.getJSONArray("user");
			String myId = PreferenceManager.getId();
			for (int i = 0; i < jsonArray_user_g1.length(); i++) {
				JSONObject pUser = jsonArray_user_g1.getJSONObject(i);
				String pId = pUser.getString("id");
				if (pId.equals(myId) == true) {
					return 1;
				}
			}
			for (int i = 0; i < jsonArray_user_g2.length(); i++) {
				JSONObject pUser = jsonArray_user_g2.getJSONObject(i);
				String pId = pUser.getString("id");
				if (pId.equals(myId) == true) {
					return 2;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * Finds every view, sizes the request banner and its icons, and wires the click listeners; it
	 * must run after setContentView and after fontLoader and isDoublePay are set, which onCreate
	 * does in that order, and it calls applyTextSizes before layoutViews.
	 */
	private void initViews() {
		try {
			mainBgFrame = (FrameLayout) findViewById(R.id.mainbgfrm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		titleLayout = (LinearLayout) findViewById(R.id.title_linear);
		titleText = (TextView) findViewById(R.id.title_txt);
		titleUnderline = (ImageView) findViewById(R.id.title_underline);
		
		shareFrame = (FrameLayout) findViewById(R.id.share_frm);
		shareBg = (ImageView) findViewById(R.id.share_bg);
		shareIcon = (ImageView) findViewById(R.id.icn_share);
		

		mainLayout = (LinearLayout) findViewById(R.id.main_linear);
		winLossLabelLayout = (LinearLayout) findViewById(R.id.win_loss_label_linear);
		winnerText = (TextView) findViewById(R.id.winner_text);
		loserText = (TextView) findViewById(R.id.losser_text);
		userDpLayout = (LinearLayout) findViewById(R.id.user_dp_linear);
		winnerImage1 = (ImageView) findViewById(R.id.user_winner1);
		winnerImage2 = (ImageView) findViewById(R.id.user_winner2);
		for (int i = 0; i < 4; i++) {
			// The four seat views are looked up by name built from the loop index, so the layout
			// must define user_linear1..4, user_image1..4 and user_name1..4 or findViewById
			// returns null and later calls fail.
			userLinears[i] = (FrameLayout) findViewById(getResources().getIdentifier("user_linear" + (i + 1), "id", getPackageName()));
			userImages[i] = (CircularImageView) findViewById(getResources().getIdentifier("user_image" + (i + 1), "id", getPackageName()));
			userNames[i] = (TextView) findViewById(getResources().getIdentifier("user_name" + (i + 1), "id", getPackageName()));
		}
		belowDpLine = (ImageView) findViewById(R.id.below_dp_line);
		belowRubberLine = (ImageView) findViewById(R.id.below_rubber_line);
		rubberLayout = (LinearLayout) findViewById(R.id.rubber_linear);
		rubberScoreTeam1 = (TextView) findViewById(R.id.rubber_score_team1);
		rubberScoreLabel = (TextView) findViewById(R.id.rubber_score_label);
		rubberScoreTeam2 = (TextView) findViewById(R.id.rubber_score_team2);
		pointLayout = (LinearLayout) findViewById(R.id.point_linear);
		pointScoreTeam1 = (TextView) findViewById(R.id.point_score_team1);
		pointScoreLabel = (TextView) findViewById(R.id.point_score_label);
		pointScoreTeam2 = (TextView) findViewById(R.id.point_score_team2);
		continueButton = (Button) findViewById(R.id.continu);
		timerText = (TextView) findViewById(R.id.timer_text);

		exitButton = (Button) findViewById(R.id.exit);
		bottomFrame = (FrameLayout) findViewById(R.id.bottom_frame);
		doublePayIcon = (ImageView)findViewById(R.id.doublepay);
		try {
			if(isDoublePay) {
				doublePayIcon.setVisibility(View.VISIBLE);
			}else{
				doublePayIcon.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestFrame = (LinearLayout) findViewById(R.id.request_frame);
		requestText = (TextView) findViewById(R.id.request_text);
		closeRequestIcon = (ImageView) findViewById(R.id.close_request);
		acceptRequestIcon = (ImageView) findViewById(R.id.accept_request);
		requestFrame.setVisibility(View.GONE);

		slideInRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		slideInLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		winnerAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.winner_user_animation);

		acceptRequestIcon.setOnClickListener(this);
		closeRequestIcon.setOnClickListener(this);
		
		// Sizes scale from a 1280 reference on settings.screenHeight; for example a screenHeight
		// of 1920 gives 84*1920/1280 = 126 px for the height and 126*83/84 = 124 px for the width.
		int height = (settings.screenHeight) * (84) / 1280;
		int width = (height * 83) / 84;
		
		new LinearLayout.LayoutParams(height, width);
		FrameLayout.LayoutParams iconParam = new FrameLayout.LayoutParams(height, width);
		iconParam.topMargin= ((width/17));
		
		width = (settings.screenHeight) * (347) / 1280;
		height = (width * 76) / 347;
		
		// The banner keeps a 347:76 aspect and is then enlarged by 1.2; with screenHeight 1280 it
		// is 347x76 scaled to 416x91 px (the casts truncate), placed from the top-left corner.
		FrameLayout.LayoutParams requestParam = new FrameLayout.LayoutParams((int)(width*1.2), (int)(height*1.2), Gravity.LEFT|Gravity.TOP);
		requestParam.topMargin = (settings.screenWidth) * (103) / 720;
		requestParam.leftMargin = (settings.screenHeight) * (50) / 1280;
		requestFrame.setLayoutParams(requestParam);

		// The close and accept icons are square; at screenHeight 1280 each is 43 px scaled to 51
		// px, and the accept icon is pushed 10 px (43/4) away from the close icon.
		height = (settings.screenHeight) * (43) / 1280;
		width = (height * 43) / 43;

		LinearLayout.LayoutParams iconLinearParam = new LinearLayout.LayoutParams((int)(width*1.2), (int)(height*1.2));
		closeRequestIcon.setLayoutParams(iconLinearParam);
		
		iconLinearParam = new LinearLayout.LayoutParams((int)(width*1.2), (int)(height*1.2));
		iconLinearParam.leftMargin = width/4;
		acceptRequestIcon.setLayoutParams(iconLinearParam);

		applyTextSizes();
		layoutViews();

		buttonClickAnim =AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);

		continueButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}

	ImageView titleUnderline;
	LinearLayout titleLayout;

	/**
	 * Avatar drawables for the computer players in offline games; the offline JSON's "TopImage",
	 * "LeftImage" and "RightImage" values index this array, so valid values are 0 to 11.
	 */
	public int[] cardImages = new int[] 
			{
			R.drawable.u1,
			R.drawable.u2,
			R.drawable.u3,
			R.drawable.u4,
			R.drawable.u5,
			R.drawable.u6,
			R.drawable.u7,
			R.drawable.u8,
			R.drawable.u9,
			R.drawable.u10,
			R.drawable.u11,
			R.drawable.u12,
			};

	public String[] playerNames = new String[]
			{
			"Bram Ostley",
			"Cora Venn",
			"Dalia Mireth",
			"Evander",
			"Fenella",
			"Galen Brisk",
			"Horatian",
			"Ivo Parsel",
			"Jana Quill",
			"kelso rund",
			"Lena Vardy",
			"milo strand",
			
			};

	/**
	 * An index outside 0 to 11 throws ArrayIndexOutOfBoundsException, which the callers' catch
	 * blocks absorb, leaving that seat's image unchanged.
	 */
	private void setCardImage(CircularImageView imageView , int index ){
		imageView.setImageResource(cardImages[index]);		
	}

	/**
	 * Parses the online result: reads seat and table from the intent, starts the countdown from
	 * "time", then fills the four seats and scores so that whichever group is in "win" occupies
	 * slots 0 and 1 and the first score column. Any JSONException outside the per-seat try blocks
	 * stops filling at that point, leaving the remaining views with their layout defaults.
	 */
	private void showOnlineResult(String result) {
		// Assumes the intent carries extras; onCreate only reaches here when it is not a tutorial
		// and not offline.
		myPosition  = getIntent().getExtras().getInt("My");
		tableId  = getIntent().getExtras().getString("Table");

		try {
			JSONObject json = new JSONObject(result);
			JSONObject data = json.getJSONObject("data");

			String wonType = data.getString("game");

			// A "rematch" result hides the exit button but keeps its space (INVISIBLE), so the
			// layout does not shift.
			if(wonType.equals("rematch")){
				exitButton.setVisibility(View.INVISIBLE);
			}else{
				exitButton.setVisibility(View.VISIBLE);
			}

			// The countdown is started before the seats are filled, so it still runs if the score
			// JSON later fails to parse.
			remainingTime = data.getInt("time");

			startCountdown();

			JSONObject scoreObj = data.getJSONObject("result");


			JSONObject myTeamScore = null;
			JSONObject otherTeamScore = null;
			int myTeam = getMyTeamNo(scoreObj);

			if(myTeam == 1){
				myTeamScore = scoreObj.getJSONObject("g1");
				otherTeamScore = scoreObj.getJSONObject("g2");
			}else{
				myTeamScore = scoreObj.getJSONObject("g2");
				otherTeamScore = scoreObj.getJSONObject("g1");
			}

			winnerImage1.startAnimation(winnerAnim);
			winnerImage2.startAnimation(winnerAnim);

			// When "win" is "g1", g1's players go to slots 0 and 1 and g1's numbers to the team-1
			// column; any other value takes the else branch, which puts g2 first. The win sound
			// plays only in the g1 branch.
			String winnerGroup = data.getString("win");

			if (winnerGroup.equals("g1")) {
				if (soundManager != null) {
					soundManager.playWin();
				}
				
				JSONArray jsonArray_user = scoreObj.getJSONObject("g1").getJSONArray("user");
				JSONArray jsonArray_user_g2 = scoreObj.getJSONObject("g2").getJSONArray("user");

				// A seat entry without a "un" key is shown as "Comp" with the computer image;
				// otherwise its "un" is shortened for the name and its "pp" is resolved with
				// toAbsoluteUrl and loaded asynchronously by ImageLoader. Each group's "user"
				// array must have at least two entries or getJSONObject throws and the method
				// stops.
				if (!jsonArray_user.getJSONObject(0).has("un")) {
					userNames[0].setText("Comp");
					userImages[0].setImageResource(R.drawable.comp_image);
				} else {
					try 
					{
						userNames[0].setText("" + PreferenceManager.shortenName(jsonArray_user.getJSONObject(0).getString("un")));
						ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(jsonArray_user.getJSONObject(0).getString("pp")),userImages[0]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (!jsonArray_user.getJSONObject(1).has("un"))  {
					userNames[1].setText("Comp");

					userImages[1].setImageResource(R.drawable.comp_image);
				} else {

					try {
						userNames[1].setText("" + PreferenceManager.shortenName(jsonArray_user.getJSONObject(1).getString("un")));

						ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(jsonArray_user.getJSONObject(1).getString("pp")),userImages[1]);
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
				}

				if (!jsonArray_user_g2.getJSONObject(0).has("un"))
				{
					userNames[2].setText("Comp");

					userImages[2].setImageResource(R.drawable.comp_image);
				}
				else
				{
					try 
						{
							userNames[2].setText("" + PreferenceManager.shortenName(jsonArray_user_g2.getJSONObject(0).getString("un")));
							ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(jsonArray_user_g2.getJSONObject(0).getString("pp")),userImages[2]);
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
				}

				if (!jsonArray_user_g2.getJSONObject(1).has("un")) {
					userNames[3].setText("Comp");
					userImages[3].setImageResource(R.drawable.comp_image);
				} else 
				{

					try {
						userNames[3].setText("" + PreferenceManager.shortenName(jsonArray_user_g2.getJSONObject(1).getString("un")));

						ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(jsonArray_user_g2.getJSONObject(1).getString("pp")),userImages[3]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}



				// "trp" values go to the rubber row and "rp" values to the point row, both shown
				// as the raw strings from the JSON.
				rubberScoreTeam1.setText(scoreObj.getJSONObject("g1").getString("trp"));
				rubberScoreTeam2.setText(scoreObj.getJSONObject("g2").getString("trp"));

				pointScoreTeam1.setText(scoreObj.getJSONObject("g1").getString("rp"));
				pointScoreTeam2.setText(scoreObj.getJSONObject("g2").getString("rp"));

			} else {
				
				// Mirror of the branch above with g2 as the winner: g2's two users fill slots 0
				// and 1, g1's fill slots 2 and 3, and the score columns are swapped to match.
				JSONArray jsonArray_user = scoreObj.getJSONObject("g1").getJSONArray("user");
				JSONArray jsonArray_g2_user = scoreObj.getJSONObject("g2").getJSONArray("user");

				if (!jsonArray_g2_user.getJSONObject(0).has("un")) {

					userNames[0].setText("Comp");
					userImages[0].setImageResource(R.drawable.comp_image);
				} else 
				{
					try {
						userNames[0].setText("" + PreferenceManager.shortenName(jsonArray_g2_user.getJSONObject(0).getString("un")));

						ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(jsonArray_g2_user.getJSONObject(0).getString("pp")),userImages[0]);
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
				}


				if (!jsonArray_g2_user.getJSONObject(1).has("un")) {

					userNames[1].setText("Comp");
					userImages[1].setImageResource(R.drawable.comp_image);
				} else 
				{

					try {
						userNames[1].setText("" + PreferenceManager.shortenName(jsonArray_g2_user.getJSONObject(1).getString("un")));
						ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(jsonArray_g2_user.getJSONObject(1).getString("pp")),userImages[1]);
					} catch (Exception e) 
					{
						e.printStackTrace();
					}

				}


				if (!jsonArray_user.getJSONObject(0).has("un")) {

					userNames[2].setText("Comp");
					userImages[2].setImageResource(R.drawable.comp_image);
				} else 
				{
					try {

						userNames[2].setText("" + PreferenceManager.shortenName(jsonArray_user.getJSONObject(0).getString("un")));
						ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(jsonArray_user.getJSONObject(0).getString("pp")),userImages[2]);
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
				}

				if (!jsonArray_user.getJSONObject(1).has("un")) {

					userNames[3].setText("Comp");
					userImages[3].setImageResource(R.drawable.comp_image);
				} else 
				{

					try {
						userNames[3].setText("" + PreferenceManager.shortenName(jsonArray_user.getJSONObject(1).getString("un")));
						ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(jsonArray_user.getJSONObject(1).getString("pp")),userImages[3]);
					} catch (Exception e) 
					{
						e.printStackTrace();
					}

				}
				rubberScoreTeam1.setText(scoreObj.getJSONObject("g2").getString("trp"));
				rubberScoreTeam2.setText(scoreObj.getJSONObject("g1").getString("trp"));

				pointScoreTeam1.setText(scoreObj.getJSONObject("g2").getString("rp"));
				pointScoreTeam2.setText(scoreObj.getJSONObject("g1").getString("rp"));

			}
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a one-button, non-cancelable message dialog from the shared alert_dialog layout each
	 * time it is called; tapping the button plays the click sound and dismisses it.
	 */
	private void showAlertDialog(String title, String msg, String button) {
		final Dialog dialog = new Dialog(this,R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		FrameLayout mainframe = (FrameLayout) dialog.findViewById(R.id.main_frame);
		LinearLayout mainlinear = (LinearLayout) dialog.findViewById(R.id.main_linear);
		TextView titleText = (TextView) dialog.findViewById(R.id.title);
		ImageView lineImage = (ImageView) dialog.findViewById(R.id.line);
		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		Button okButton = (Button) dialog.findViewById(R.id.button1);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(40f));
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(30f));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(30f));

		titleText.setTypeface(fontLoader.typeface);
		messageText.setTypeface(fontLoader.typeface);
		okButton.setTypeface(fontLoader.typeface);

		titleText.setText("" + title);
		messageText.setText("" + msg);
		okButton.setText("" + button);


		// These multiply and divide by the same number, so the frame takes the full screen size;
		// note the first argument of the params is the width.
		int height = (settings.screenHeight) * (1280) / 1280;
		int width = (settings.screenWidth) * (720) / 720;

		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(height, width,
				Gravity.CENTER);
		mainframe.setLayoutParams(params1);


		width = (settings.screenHeight) * 650 / 1280;
		params1 = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		mainlinear.setLayoutParams(params1);


		// The divider line keeps a 160:6 ratio, for example 160x6 px at screenHeight 1280 or 240x9
		// px at 1920.
		int innerLineWidth = (settings.screenHeight * 160) / 1280;
		int innerLineHeight = (innerLineWidth * 6) / 160;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(innerLineWidth,innerLineHeight );
		params.topMargin = 15;
		params.bottomMargin = 15;
		lineImage.setLayoutParams(params);


		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT );
		params.bottomMargin = params.topMargin = (settings.screenWidth) * (15) / 720;
		messageText.setLayoutParams(params);

		width = (settings.screenHeight) * (177) / 1280;
		height = (width * 77) / 177;
		params = new LinearLayout.LayoutParams(width,height);
		params.topMargin = height/5;
		okButton.setLayoutParams(params);


		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (soundManager != null)
					soundManager.playClick();
				GameSocketManager.dismissDialogSafely(dialog);
			}
		});

		GameSocketManager.showDialogSafely(dialog);
	}

	/**
	 * The back key does nothing here, so the screen closes only through the buttons, the countdown
	 * or a handler message.
	 */
	@Override
	public void onBackPressed() {
	}
	/**
	 * Shared by every clickable view on this screen, so a tap on one control also blocks a tap on
	 * another for the next second.
	 */
	private long lastClickTime = 0;
	@Override
	public void onClick(View v) {
		// Ignore a click that comes within a second of the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		
		if (v == continueButton) {
			continueButton.startAnimation(buttonClickAnim);
			if (soundManager != null) {
				soundManager.playClick();

			}
			// Offline, continue posts an "en":"GS" message with empty data to PlayingOffline's
			// handler (if it exists) and then closes this screen, whether or not the JSON step
			// succeeded.
			if (isOffline) {
				try {
					JSONObject jsonObject = new JSONObject();

					JSONObject message_obj = new JSONObject();
					message_obj.put("data", jsonObject);
					message_obj.put("en", "GS");

					Message message = new Message();
					message.what = 1017;
					message.obj = message_obj;

					if(PlayingOffline.handler!=null)
						PlayingOffline.handler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				finish();
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
				return;
			}

			try {

				JSONObject jsonObject = new JSONObject();
				// remainingTime is in seconds after startCountdown, so it is converted back to
				// milliseconds for PlayingActivity; for example 7 seconds left sends 7000.
				jsonObject.put("time", remainingTime*1000);
				JSONObject message_obj = new JSONObject();
				message_obj.put("data", jsonObject);
				message_obj.put("en", "GS");

				Message message = new Message();
				message.what = 1017;
				message.obj = message_obj;

				if(PlayingActivity.messageHandler!=null)
				PlayingActivity.messageHandler.sendMessage(message);

				// Here finish is inside the try, so if building the message throws, the screen
				// stays open.
				finish();
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}

		} else if (v == exitButton) {
			exitButton.startAnimation(buttonClickAnim);
			if (soundManager != null) {
				soundManager.playClick();
			}
			// Offline, the screen closes first and then message 2009 goes to PlayingOffline;
			// posting to a Handler is asynchronous, so finishing first does not stop delivery.
			if (isOffline) {
				finish();
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
				Logger.log("EXIT !!!!!");
				Message message = new Message();
				message.what = 2009;

				try 
				{
					if(PlayingOffline.handler!=null)
					PlayingOffline.handler.sendMessage(message);
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			} else {
				// Online, the server is told about the exit for this seat and table before the
				// screen closes and PlayingActivity is sent message 2006 with arg1 2039.
				ServerEvents.sendBlock(myPosition,tableId);
				finish();
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);

				Message message = new Message();
				message.what = 2006;
				message.arg1 = 2039;
				try {
					if(PlayingActivity.messageHandler!=null)
					PlayingActivity.messageHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else if (v == shareFrame) {
			
			if (soundManager != null) {
				soundManager.playClick();
			}
			shareFrame.startAnimation(buttonClickAnim);
			
			// Only a "FB" login type goes straight to capturing and sharing; any other type gets
			// the Facebook login prompt instead.
			String type = PreferenceManager.getLoginType();
			if(type.equals("FB")) {
				try {
					// The blink effect runs only on API level 14 and above; on older versions the
					// capture still happens without it.
					if (Build.VERSION.SDK_INT>13) {
						com.raltaria.BlinkAnimator blankAni = new com.raltaria.BlinkAnimator(mainLayout);
						blankAni.setCycleCount(1).setDuration(100L).animate();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				captureScreenshot();

			} else {
				showFacebookLoginDialog();
			}
			
		} else if (v == acceptRequestIcon) {
			if (soundManager != null) {
				soundManager.playClick();
			}
			// Accepting joins the requested table with the stored index and also deletes the
			// notification, while closing only deletes it; both hide the banner and slide it out.
			ServerEvents.sendJoinTable(requestTableId, requestIndex);

			ServerEvents.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideInLeftAnim);
		} else if (v == closeRequestIcon) {
			if (soundManager != null) {
				soundManager.playClick();
			}
			ServerEvents.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideInLeftAnim);
		}
	}

	/**
	 * Reads the extras before initViews because initViews uses isDoublePay and layoutViews uses
	 * isTutorial, then installs the handler and fills the screen from one of three paths:
	 * tutorial, online or offline.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		facebookCallbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.game_status);
		fontLoader = new FontHolder(getAssets());
		soundManager = SoundManager.getInstance(getApplicationContext());
		// Keeps the display on while the countdown runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		

		// Each flag is read only when its extra is present, so missing extras leave the defaults:
		// not a tutorial, no double-pay icon, online.
		if (getIntent().getExtras() != null) {
			if (getIntent().hasExtra("Tutorial"))
				isTutorial = true;
			
			if(getIntent().hasExtra("isShowDoublePay")){
				isDoublePay = getIntent().getExtras().getBoolean("isShowDoublePay");
			}
			
			if (getIntent().hasExtra("isOffline"))
				isOffline = getIntent().getExtras().getBoolean("isOffline");
		}

		initViews();
		// The handler is created after initViews because its cases touch requestFrame and the
		// animations, which must already exist when a message arrives.
		createMessageHandler();
		
		// The tutorial path shows fixed seats and tells the server the timeout has happened
		// instead of starting a countdown.
		if (isTutorial) {
			setupTutorial();
			shareFrame.setVisibility(View.GONE);
			ServerEvents.sendTimeout();
		} else {
			if (!isOffline) {
				showOnlineResult(getIntent().getExtras().getString("DATA"));

			} else {
				// Offline games have no countdown, so the timer text is hidden and sharing is
				// turned off.
				showOfflineResult(getIntent().getExtras().getString("DATA"));
				timerText.setVisibility(View.INVISIBLE);
				shareFrame.setVisibility(View.GONE);
			}
		}
		Logger.log("NNNNNNNNNNN LOAD ADD 1");
		// r is uniform in 0 to adProbabilityRange-1, so with adFlag at 1 the ad shows about once in
		// adProbabilityRange visits, for example 1 in 3 for a limit of 3. A limit of 0 or below keeps r at
		// 0, and the ad then shows every time.
		int r = 0;
		if(settings.adProbabilityRange>0)
			r = new Random().nextInt(settings.adProbabilityRange);
		
		Logger.log("NNNNNNNNNNN LOAD ADD 2:: SHOW:,, r: "+r+",, server: "+settings.adFlag);
		
		if(r==0 && settings.adFlag==1) {
			Logger.log("NNNNNNNNNNN LOAD ADD 3");
			showInterstitialAd();
		}
		
		// When LevelUp's handler is present the share button is hidden as well.
		if(LevelUp.sHandler!=null){
			shareFrame.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Clearing the static handler here makes the null checks in other components skip this screen
	 * once it is gone; the images and backgrounds are released by setting resource 0.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		messageHandler = null;
		try {
			mainBgFrame.setBackgroundResource(0);
			for(int i=0;i<4;i++){
				userImages[i].setImageResource(0);
			}
			requestFrame.setBackgroundResource(0);
			closeRequestIcon.setImageResource(0);
			acceptRequestIcon.setImageResource(0);
			exitButton.setBackgroundResource(0);
			continueButton.setBackgroundResource(0);
			timerText.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Offline counterpart of showOnlineResult: reads "myTeam" and "oppoTeam" and, depending on
	 * "win", puts either the local player's side or the opponents in slots 0 and 1 with their
	 * scores in the first column. Each seat has its own try block, so one bad name or image index
	 * leaves only that seat unfilled.
	 */
	private void showOfflineResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			JSONObject data = json.getJSONObject("data");
			
			String wonType = data.getString("game");
			
			if(wonType.equals("rematch")){
				exitButton.setVisibility(View.INVISIBLE);
			}else{
				exitButton.setVisibility(View.VISIBLE);
			}
			
			JSONObject scoreObj = data.getJSONObject("result");

			JSONObject json_myTeam = scoreObj.getJSONObject("myTeam");
			JSONObject json_oppoTeam = scoreObj.getJSONObject("oppoTeam");
			
			winnerImage1.startAnimation(winnerAnim);
			winnerImage2.startAnimation(winnerAnim);

			// A "win" of 1 means the local team won: the local player takes slot 0 and the "Top"
			// player slot 1, with "Left" and "Right" in slots 2 and 3; any other value puts "Left"
			// and "Right" first.
			if (data.getInt("win") == 1) {
				if (soundManager != null) {
					soundManager.playWin();
					}
				try {
					userNames[0].setText("" + PreferenceManager.shortenName(json_myTeam.getString("MyUN")));
					
					try {
						// An empty stored picture, or any error while loading it, falls back to
						// the default user drawable.
						if(PreferenceManager.getUserPicture().equals("")) {
							userImages[0].setImageResource(R.drawable.user_default);
						} else {
							ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), userImages[0]);
						}
					} catch(Exception e) {
						e.printStackTrace();
						userImages[0].setImageResource(R.drawable.user_default);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					userNames[1].setText("" + PreferenceManager.shortenName(json_myTeam.getString("TopUN")));
					setCardImage(userImages[1], json_myTeam.getInt("TopImage"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					userNames[2].setText("" + PreferenceManager.shortenName(json_oppoTeam.getString("LeftUN")));
					setCardImage(userImages[2], json_oppoTeam.getInt("LeftImage"));
				} catch (Exception e) {

					e.printStackTrace();
				}
				try {
					userNames[3].setText("" + PreferenceManager.shortenName(json_oppoTeam.getString("RightUN")));

					setCardImage(userImages[3], json_oppoTeam.getInt("RightImage"));
				} catch (Exception e) {

					e.printStackTrace();
				}
				
				rubberScoreTeam1.setText(json_myTeam.getString("trp"));
				rubberScoreTeam2.setText(json_oppoTeam.getString("trp"));

				pointScoreTeam1.setText(json_myTeam.getString("rp"));
				pointScoreTeam2.setText(json_oppoTeam.getString("rp"));

			} else {

				try {
					userNames[0].setText("" + PreferenceManager.shortenName(json_oppoTeam.getString("LeftUN")));
					setCardImage(userImages[0], json_oppoTeam.getInt("LeftImage"));
				} catch (Exception e) {

					e.printStackTrace();
				}
				try {
					userNames[1].setText("" + PreferenceManager.shortenName(json_oppoTeam.getString("RightUN")));
					setCardImage(userImages[1], json_oppoTeam.getInt("RightImage"));
				} catch (Exception e) {

					e.printStackTrace();
				}
				try {
					userNames[2].setText("" + PreferenceManager.shortenName(json_myTeam.getString("MyUN")));
					
					try {
						if(PreferenceManager.getUserPicture().equals("")) {
							userImages[2].setImageResource(R.drawable.user_default);
						} else {
							ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), userImages[2]);
						}
					} catch(Exception e) {
						e.printStackTrace();
						userImages[2].setImageResource(R.drawable.user_default);
					}
					
				} catch (Exception e) {

					e.printStackTrace();
				}
				try {
					userNames[3].setText("" + PreferenceManager.shortenName(json_myTeam.getString("TopUN")));
					setCardImage(userImages[3], json_myTeam.getInt("TopImage"));
				} catch (Exception e) {

					e.printStackTrace();
				}
				
				// In the losing branch the opponent numbers fill the team-1 column, keeping the
				// winners' scores under the first two slots.
				rubberScoreTeam1.setText(json_oppoTeam.getString("trp"));
				rubberScoreTeam2.setText(json_myTeam.getString("trp"));

				pointScoreTeam1.setText(json_oppoTeam.getString("rp"));
				pointScoreTeam2.setText(json_myTeam.getString("rp"));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sizes and positions the buttons, share icon, title, dividers, seats, score rows and timer
	 * from the screen size, mostly by changing the params objects the views already hold; those
	 * edits take effect because the first layout pass runs after onCreate.
	 */
	private void layoutViews() {
		

		// buttonWidth (83/84 of the height) is passed as the params' height, and buttonWidth2 =
		// 2.5 x buttonHeight as the width; at screenHeight 1280 that is 210x83 px.
		int buttonHeight = (settings.screenHeight * 84) / 1280;
		int buttonWidth = (buttonHeight * 83) / 84;
		// A local value that reuses the name screenHeight: 720/1280 of settings.screenHeight, used
		// for vertical sizes below; for example 1280 gives 720 and 1920 gives 1080.
		int screenHeight = (settings.screenHeight * 720) / 1280;
		int buttonWidth2 = (int) (buttonHeight * 2.5);

		FrameLayout.LayoutParams exitParams = new FrameLayout.LayoutParams(buttonWidth2, buttonWidth, Gravity.CENTER_VERTICAL|Gravity.LEFT);
		exitButton.setLayoutParams(exitParams);

		// In the tutorial the exit button shows only after settings.rewardClaimed is true;
		// otherwise it is removed from layout.
		if (isTutorial) {
			if(settings.rewardClaimed) {
				exitButton.setVisibility(View.VISIBLE);

				exitParams = new FrameLayout.LayoutParams(buttonWidth2,buttonWidth, Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				exitParams.rightMargin = (settings.screenHeight) * (18) / 1280;
				exitParams.bottomMargin = (settings.screenWidth) * (14) / 720;
				continueButton.setLayoutParams(exitParams);

			} else {
				exitButton.setVisibility(View.GONE);
				
				
				exitParams = new FrameLayout.LayoutParams(buttonWidth2,buttonWidth, Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
				exitParams.rightMargin = (settings.screenHeight) * (18) / 1280;
				exitParams.bottomMargin = (settings.screenWidth) * (14) / 720;
				continueButton.setLayoutParams(exitParams);
			}

		} else {
			exitButton.setVisibility(View.VISIBLE);
			exitParams = new FrameLayout.LayoutParams(buttonWidth2,buttonWidth, Gravity.CENTER_VERTICAL|Gravity.RIGHT);
			exitParams.rightMargin = (settings.screenHeight) * (18) / 1280;
			exitParams.bottomMargin = (settings.screenWidth) * (18) / 720;
			continueButton.setLayoutParams(exitParams);
		}

		
		// The share background and icon both get the 85x85 size in AppConfig's scaled units, with
		// no margins, so they stack exactly.
		settings.applyLayout(shareBg,85,85,0,0,0,0);
		settings.applyLayout(shareIcon,85,85,0,0,0,0);
		shareFrame.setOnClickListener(this);

		exitParams = new FrameLayout.LayoutParams(buttonWidth2,buttonWidth, Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		
		continueButton.setLayoutParams(exitParams);

		FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) titleLayout.getLayoutParams();
		param1.topMargin = (screenHeight) * (8) / 720;

		param1 = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
		param1.topMargin = (screenHeight) * (80) / 720;

		// Both vertical dividers share the same top margin and height: at a scaled height of 720
		// they start 104 px down and are 480 px tall, set 65/1280 of screenHeight in from their
		// sides.
		View view = findViewById(R.id.vertical_devider1);
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) view.getLayoutParams();
		param.topMargin = (screenHeight) * (104) / 720;
		int margin = param.topMargin;
		param.rightMargin = (settings.screenHeight) * (65) / 1280;
		param.height = (screenHeight) * (480) / 720;
		int height = param.height;

		view = findViewById(R.id.vertical_devider2);
		param = (FrameLayout.LayoutParams) view.getLayoutParams();
		param.topMargin = margin;
		param.leftMargin = (settings.screenHeight) * (65) / 1280;
		param.height = height;


		LinearLayout.LayoutParams llparams;
		llparams = (LinearLayout.LayoutParams) userDpLayout.getLayoutParams();
		int paddingTop = (screenHeight) * (50) / 720;
		llparams.topMargin = paddingTop;
		llparams.bottomMargin = paddingTop;

		paddingTop = (screenHeight) * (50) / 720;	

		// The params object of seat 2 is also given to seat 4, so those two frames share one
		// params instance and any later change to it affects both.
		llparams = (LinearLayout.LayoutParams) userLinears[0].getLayoutParams();
		llparams.height = (screenHeight) * (210) / 720;
		llparams.width = (settings.screenHeight * 180) / 1280;

		llparams = (LinearLayout.LayoutParams) userLinears[1].getLayoutParams();
		llparams.leftMargin = (settings.screenHeight) * (35) / 1280;
		llparams.height = (screenHeight) * (210) / 720;
		llparams.width = (settings.screenHeight * 180) / 1280;
		userLinears[3].setLayoutParams(llparams);

		llparams = (LinearLayout.LayoutParams) userLinears[2].getLayoutParams();
		llparams.leftMargin = (settings.screenHeight) * (200) / 1280;
		llparams.height = (screenHeight) * (210) / 720;
		llparams.width = (settings.screenHeight * 180) / 1280;


		FrameLayout.LayoutParams llparams1;
		llparams1 = (FrameLayout.LayoutParams) winnerImage2.getLayoutParams();

		// The same params object sizes both winner images as squares and lifts them 20/720 of the
		// scaled height above their position, for example 215x215 px moved up 20 px at 720.
		llparams1.height = llparams1.width = (screenHeight) * (215) / 720;
		llparams1.topMargin = -(screenHeight) * (20) / 720;
		winnerImage1.setLayoutParams(llparams1);


		// Seat 1's image params are shared with the other three images, so all four images have
		// the same height.
		llparams1 = (FrameLayout.LayoutParams) userImages[0].getLayoutParams();
		

		llparams1.height =  (screenHeight) * (180) / 720;
		userImages[1].setLayoutParams(llparams1);
		userImages[2].setLayoutParams(llparams1);
		userImages[3].setLayoutParams(llparams1);



		llparams1 = (FrameLayout.LayoutParams) userNames[0].getLayoutParams();
		llparams1.height =  (screenHeight) * (50) / 720;

		userNames[1].setLayoutParams(llparams1);
		userNames[2].setLayoutParams(llparams1);
		userNames[3].setLayoutParams(llparams1);


		LinearLayout.LayoutParams lparams2;
		lparams2 = (LinearLayout.LayoutParams) loserText.getLayoutParams();

		lparams2.leftMargin = (settings.screenHeight) * (360) / 1280;
		belowRubberLine.setLayoutParams(lparams2);


		lparams2 = (LinearLayout.LayoutParams) belowDpLine.getLayoutParams();
		lparams2.height =  (screenHeight) * (4) / 720;

		lparams2.width = (settings.screenHeight) * (1000) / 1280;
		belowRubberLine.setLayoutParams(lparams2);

		view = findViewById(R.id.below_point_line);
		view.setLayoutParams(lparams2);



		LinearLayout.LayoutParams llparams2;
		llparams2 = (LinearLayout.LayoutParams) rubberScoreTeam1.getLayoutParams();
		llparams2.height =  (screenHeight) * (45) / 720;

		llparams2.width = (settings.screenHeight * 300) / 1280;
		rubberScoreTeam2.setLayoutParams(llparams2);



		pointScoreTeam1.setLayoutParams(llparams2);

		pointScoreTeam2.setLayoutParams(llparams2);


		LinearLayout.LayoutParams hparams2 = (LinearLayout.LayoutParams) rubberScoreLabel.getLayoutParams();
		hparams2.height =  (screenHeight) * (50) / 720;
		hparams2.width = (settings.screenHeight * 180) / 1280;
		pointScoreLabel.setLayoutParams(hparams2);


		// The timer banner keeps a 941:99 ratio of screenHeight, for example 941x99 px at 1280,
		// anchored bottom-centre.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((settings.screenHeight*(941)/1280), (settings.screenHeight*(941)/1280)*99/941, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		timerText.setLayoutParams(layoutParams);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		lp.topMargin = (settings.screenWidth) * 25 / 720;
		bottomFrame.setLayoutParams(lp);
	}

	/**
	 * Text sizes are pixel values scaled from the screen height via AppConfig.scaleHeight, so they
	 * grow with the screen; fontLoader must already exist.
	 */
	private void applyTextSizes() {
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(40f));

		winnerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(25f));
		loserText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(25f));
		pointScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(25f));
		rubberScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(25f));
		pointScoreTeam1.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(29f));
		pointScoreTeam2.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(29f));
		rubberScoreTeam1.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(29f));
		rubberScoreTeam2.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(29f));
		timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(30f));
		

		// Sets the name text size, font, image border width and border colour for each of the four
		// seats.
		for (int i = 0; i < userNames.length; i++) {
			userNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(25f));
				userImages[i].setBorderWidth((int)(settings.scaleHeight(4f)));
			userNames[i].setTypeface(fontLoader.typeface);
			userImages[i].setBorderColor(getResources().getColor(R.color.game_status_user_border));
		}
		exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(30f));
		continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(30f));

		titleText.setTypeface(fontLoader.typeface);
		winnerText.setTypeface(fontLoader.typeface);
		loserText.setTypeface(fontLoader.typeface);
		timerText.setTypeface(fontLoader.typeface);
		exitButton.setTypeface(fontLoader.typeface);
		continueButton.setTypeface(fontLoader.typeface);
		pointScoreLabel.setTypeface(fontLoader.typeface);
		rubberScoreLabel.setTypeface(fontLoader.typeface);
		pointScoreTeam1.setTypeface(fontLoader.typeface);
		pointScoreTeam2.setTypeface(fontLoader.typeface);
		rubberScoreTeam1.setTypeface(fontLoader.typeface);
		rubberScoreTeam2.setTypeface(fontLoader.typeface);
	}
	
	private void createMessageHandler() {
		// Handles messages posted from other screens and the network layer. Each case returns
		// false, so Android's Handler then also runs its own handleMessage; only message 2009 and
		// the forwarding case of 1018 reach the finish at the end of the callback.
		messageHandler = new Handler(new Callback() {

			public boolean handleMessage(Message msg) {
				 Message message;
				// Message 2009 is passed on unchanged to PlayingActivity (when it exists) and then
				// this screen closes through the shared finish at the end.
				if (msg.what == 2009) {
					
					message = new Message();
					message.what = 2009;
					
					if(PlayingActivity.messageHandler!=null)
					PlayingActivity.messageHandler.sendMessage(message);
					 
				} else if (msg.what == 1055) {
					
					// Message 1055 carries JSON text in obj; its "name" fills the banner text and
					// "t_id", "nid" and "index" are kept for the accept and close icons. A parse
					// error leaves the banner as it was.
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						JSONObject json = jsonObject.getJSONObject("data");

						String userName = json.getString("name");
						requestTableId = json.getString("t_id");
						requestNid = json.getString("nid");
						requestIndex = json.getString("index");

						requestText.setText(PreferenceManager.shortenName(userName) + " request you to join the table");
						requestFrame.setVisibility(View.VISIBLE);
						requestFrame.startAnimation(slideInRightAnim);
						// The banner hides itself 7000 ms later if still visible, without deleting
						// the notification; a tap or message 1072 before then removes it sooner.
						new Handler().postDelayed(new Runnable() {
							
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
					
					return false;
				}
				else if (msg.what == 1072) {
					// Message 1072 removes a visible request banner and deletes its notification
					// on the server; when the banner is hidden it does nothing.
					if (requestFrame.getVisibility() == View.VISIBLE) {
						
						ServerEvents.sendDeleteNotification(requestNid);
						requestFrame.setVisibility(View.GONE);
						requestFrame.startAnimation(slideInLeftAnim);
					}
					
					return false;
				} else if(msg.what == 1018) {

					// If PlayingActivity has no live handler, a new PlayingActivity is started
					// with the payload and TUT 0 and this screen closes; otherwise the payload is
					// forwarded as a string and the screen closes through the shared finish below.
					if (PlayingActivity.messageHandler == null) {
						Intent intent = new Intent(getApplicationContext(),PlayingActivity.class);
						intent.putExtra("DATA", msg.obj.toString());
						intent.putExtra("TUT", 0);
						startActivity(intent);
						overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
						finish();
						return false;
					} else {
						
						message = new Message();
						message.what = 1018;

						message.obj = msg.obj.toString();
						
						PlayingActivity.messageHandler.sendMessage(message);
					}
					
				} else if (msg.what == 1022) {

					// Message 1022 closes the screen unless it is already closing, and always
					// clears tournament mode in the shared settings.
					if(!(GameStatus.this.isFinishing())){
					GameStatus.this.finish();
					overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
					}
					settings.tournamentMode = false;
					return false;
				} else {
					return false;
				}
				// Reached only by the cases that do not return early.
				GameStatus.this.finish();
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);

				return false;
			}
		});
	}

	/**
	 * Counts down once per second from the value in remainingTime, updates the banner text, and
	 * closes the screen at zero; a second call restarts the count.
	 */
	private void startCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		// Input is milliseconds with the remainder dropped, so 10500 becomes 10 seconds.
		remainingTime = remainingTime / 1000;
		countdownTimer = new Timer();
		// Runs first with no delay and then every 1000 ms on the Timer's own thread: the first
		// tick already subtracts one, so with 10 seconds the text shows 9 at once, reaches 0 about
		// 9 seconds later, and the screen then closes.
		countdownTimer.scheduleAtFixedRate( 
				new TimerTask() {

					@Override
					public void run() {
						remainingTime--;

						

						// View updates must run on the UI thread, so the text change is posted
						// there while the count itself changes on the timer thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								timerText.setText("New game start in " + remainingTime + " seconds");
							}
						});

						// Reaching zero or below cancels the timer so it stops ticking, then
						// closes the screen.
						if (remainingTime <= 0) {
							
							if (countdownTimer != null) {
								countdownTimer.cancel();
								countdownTimer = null;
							}
							
							finish();
							overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
						}
					}
				}, 0, 1000);
	}

	/**
	 * Builds the Facebook login prompt only on first use and keeps it in loginDialog; later calls
	 * only show the cached dialog if it is not already showing.
	 */
	private void showFacebookLoginDialog() {
		if (loginDialog == null) {
			loginDialog = new Dialog(this, R.style.Theme_Transparent);
			loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loginDialog.setContentView(R.layout.alert_dialog);
			loginDialog.setCancelable(false);
			loginDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			FrameLayout mainframe = (FrameLayout) loginDialog.findViewById(R.id.main_frame);
			LinearLayout mainlinear = (LinearLayout) loginDialog.findViewById(R.id.main_linear);
			TextView titleText = (TextView) loginDialog.findViewById(R.id.title);
			ImageView lineImage = (ImageView) loginDialog.findViewById(R.id.line);

			TextView messageText = (TextView) loginDialog.findViewById(R.id.message);
			final Button okButton = (Button) loginDialog.findViewById(R.id.button1);

			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(40f));
			messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(30f));
			okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(30f));

			titleText.setTypeface(fontLoader.typeface);
			messageText.setTypeface(fontLoader.typeface);
			okButton.setTypeface(fontLoader.typeface);

			okButton.setText("Ok");
			titleText.setText("Login with Facebook");
			messageText.setText("Let's login with Facebook & share your success!");


			int height = (settings.screenHeight) * (1280) / 1280;
			int width = (settings.screenWidth) * (720) / 720;

			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(height, width, Gravity.CENTER);
			mainframe.setLayoutParams(params1);


			width = (settings.screenHeight) * (650) / 1280;
			params1 = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			mainlinear.setLayoutParams(params1);


			int innerLineWidth = (settings.screenHeight * 160) / 1280;
			int innerLineHeight = (innerLineWidth * 6) / 160;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(innerLineWidth,
					innerLineHeight);
			params.topMargin = 15;
			params.bottomMargin = 15;
			lineImage.setLayoutParams(params);


			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.bottomMargin = params.topMargin = (settings.screenWidth) * (15) / 720;
			messageText.setLayoutParams(params);

			// The OK button keeps a 167:77 ratio, for example 167x77 px at screenHeight 1280, with
			// a top margin of one fifth of its height.
			width = (settings.screenHeight) * (167) / 1280;
			height = (width * 77) / 167;
			params = new LinearLayout.LayoutParams(width, height);
			params.topMargin = height / 5;
			okButton.setLayoutParams(params);


			okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					okButton.startAnimation(buttonClickAnim);

					GameSocketManager.dismissDialogSafely(loginDialog);
				}
			});
		}

		if (loginDialog != null && !loginDialog.isShowing()) {
			
			GameSocketManager.showDialogSafely(loginDialog);
		}
	}

	/**
	 * Captures the current window's root view from its drawing cache into screenshot, then hands
	 * off to the share flow; any Throwable, including running out of memory, is caught so the
	 * screen stays open without sharing.
	 */
	private void captureScreenshot() {
		try {
			View v = getWindow().getDecorView().getRootView();
			v.setDrawingCacheEnabled(true);
			Bitmap bmm = Bitmap.createBitmap(v.getDrawingCache());
			v.setDrawingCacheEnabled(false);
			screenshot = bmm;
			shareWhenLoggedIn();
		} catch (Throwable e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shares at once when the Facebook SDK has a current access token; without one it posts
	 * message 2008 to DashBoard's handler and closes this screen.
	 */
	private void shareWhenLoggedIn() 
	{
		if (com.facebook.AccessToken.getCurrentAccessToken() != null) {
			shareToFacebook();
		} else {
			Message msg = new Message();
			msg.what = 2008;
			DashBoard.uiHandler.sendMessage(msg);
			finish();
			GameStatus.this.overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, which is the only
	 * way this returns false.
	 */
	private boolean isFacebookInstalled() {
		PackageManager packageManager = getPackageManager();
		boolean app_installed = false;
		try {
			packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	private void shareToFacebook() {
		if(isFacebookInstalled()) {
			// The caption and the content ref both use the same text with the stored reference
			// link appended.
			SharePhoto p = new SharePhoto.Builder().setBitmap(screenshot).setCaption("Enjoying hours of playing! \nJoin me on Sueca! "+PreferenceManager.getReferenceLink()).build();
			SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(p).setRef("Enjoying hours of playing! \nJoin me on Sueca! "+PreferenceManager.getReferenceLink()).build();

			com.facebook.share.widget.ShareDialog dialog = new com.facebook.share.widget.ShareDialog(this);

			// NATIVE mode asks the installed Facebook app to show the share dialog; its result
			// comes back through onActivityResult, which forwards it to facebookCallbackManager
			// and on to the callback registered below.
			dialog.show(content, com.facebook.share.widget.ShareDialog.Mode.NATIVE);
			dialog.registerCallback(facebookCallbackManager, new FacebookCallback<com.facebook.share.Sharer.Result>() {

				@Override
				public void onCancel() {
					Logger.log("WWWWWW onCancel");
				}

				@Override
				public void onError(com.facebook.FacebookException arg0) {
					Logger.log("WWWWWW onError");
				}

				@Override
				public void onSuccess(com.facebook.share.Sharer.Result arg0) {
					Logger.log("WWWWWW onSuccess");
					// Only a successful share reports back to the server; cancel and error are
					// just logged.
					ServerEvents.sendQusShare();
				}                
			});
		} else {
			// Without the Facebook app the user gets an alert instead of a share.
			showAlertDialog("Alert!!", "Facebook app is not installed", "OK");
		}
		

	}

	/**
	 * Fills the four seats with the stored user name and picture in slot 0 and fixed names and
	 * avatars in slots 1 to 3, hides sharing and the timer; no scores are set on this path.
	 */
	private void setupTutorial() {
		
		userNames[0].setText("" + PreferenceManager.shortenName(PreferenceManager.getUserName()));
		userNames[1].setText("Uday");
		userNames[2].setText("RDX");
		userNames[3].setText("Majnu");
		
		shareFrame.setVisibility(View.GONE);

		ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), userImages[0]);
		// The avatar paths are relative and are made absolute through PreferenceManager before
		// ImageLoader fetches them.
		ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl("images/avatar/1.png"), userImages[1]);
		ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl("images/avatar/2.png"), userImages[2]);
		ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl("images/avatar/3.png"), userImages[3]);
		

		timerText.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the shared interstitial only if it has already finished loading; this method does not
	 * start a load, so an unloaded ad is skipped.
	 */
	private void showInterstitialAd() {
		if (settings.interstitialAd.isLoaded()) {
			settings.interstitialAd.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Required so the Facebook share dialog's result reaches the callback registered in
		// shareToFacebook.
		facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen comes to the front, its handler becomes the one AppConfig routes
		// messages to, and the game socket connection is resumed with this activity.
		settings.handler = GameStatus.messageHandler;
		GameSocketManager.resumeConnection(this);
	}


}
