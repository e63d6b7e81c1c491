/*
 * Shows a level-up screen built from a JSON string passed in the launching Intent's "DATA" extra,
 * and closes itself after a few seconds unless the user presses the button. onCreate builds the
 * views and scales them to the screen, then hands the JSON to applyLevelData. applyLevelData
 * stores the new level values in PreferenceManager, fills in the text and icons, and starts a
 * background Timer that finishes the Activity. The button cancels that Timer and opens a Facebook
 * share dialog, whose callback also finishes the Activity. The Timer field is shared between the
 * UI thread and the Timer thread, and the back button, the click handler and the Timer itself each
 * cancel it before closing.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LevelUp extends Activity {
	
	static Handler sHandler;
	/**
	 * Shared singleton that supplies screen sizes for the layout maths; onCreate also clears its
	 * pendingLevelUpJson after reading the extra.
	 */
	com.utils.AppConfig screenScaler = com.utils.AppConfig.getInstance();
	FrameLayout mainBgFrame;
	ImageView line;
	FrameLayout firstFrame,secondFrame,thirdFrame,yellowFrame;
	ImageView firstIcon,lpAnimation,leftArrow,rightArrow,middleIcon;
	TextView levelFrom,labelText,levelTo,thirdText;
	TextView title, text;
	Button button;
	LinearLayout firstLinear,middleLinear,thirdLinear;
	Animation clickAnimation;
	SoundManager soundPlayer;
	com.utils.FontHolder fontLoader;
	CallbackManager callbackManager;
	Timer countdownTimer;
	
	
	
	/**
	 * Parallel to levelNames: index i of each array must describe the same level, because
	 * applyLevelData finds a name's index and uses it to pick the icon.
	 */
	int levelIcons[]={R.drawable.i_1_bronz,R.drawable.i_2_silver,R.drawable.i_3_gold,R.drawable.i_4_platinum,R.drawable.i_5_diamond,R.drawable.i_6_ruby,R.drawable.i_7_gem,R.drawable.i_8_crown,R.drawable.i_9_sapphire,R.drawable.i_10_vip};	
	String levelNames[]={"Bronze","Silver","Gold","Platinum","Diamond","Ruby","Gem","Crown","Sapphire","VIP"};
	/**
	 * Counted up by the Timer thread and reset to 0 each time startCountdown runs.
	 */
	int elapsedSeconds = 0;
	
	/**
	 * Share fields stay empty unless the JSON supplies "title" or "description"; shareToFacebook
	 * reads them when building the post.
	 */
	private String shareTitle="";
	private String shareDescription="";
	private String shareImageUrl = "";

	private void initViews() {

		title = (TextView) findViewById(R.id.title);
		text = (TextView) findViewById(R.id.text);
		line = (ImageView) findViewById(R.id.line);
		button = (Button) findViewById(R.id.button);
		
		// If this lookup throws, the error is only printed and mainBgFrame stays null; onDestroy's
		// own catch then absorbs the null access.
		try {
			mainBgFrame = (FrameLayout) findViewById(R.id.mainbgfrm);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		middleLinear = (LinearLayout) findViewById(R.id.middle_linear);
		firstLinear = (LinearLayout) findViewById(R.id.first_linear);
		firstFrame = (FrameLayout) findViewById(R.id.first_frame);
		levelFrom = (TextView) findViewById(R.id.level_from);
		secondFrame = (FrameLayout) findViewById(R.id.second_frame);
		lpAnimation = (ImageView) findViewById(R.id.lp_animation);
		leftArrow = (ImageView) findViewById(R.id.left_arrow);
		rightArrow = (ImageView) findViewById(R.id.right_arrow);
		yellowFrame = (FrameLayout) findViewById(R.id.yellow_frame);
		middleIcon = (ImageView) findViewById(R.id.middle_icon);
		labelText = (TextView) findViewById(R.id.label_text);
		thirdLinear = (LinearLayout)findViewById(R.id.third_linear);
		thirdFrame = (FrameLayout)findViewById(R.id.third_frame);
		levelTo = (TextView)findViewById(R.id.level_to);
		firstIcon = (ImageView)findViewById(R.id.first_icon);
		thirdText = (TextView)findViewById(R.id.third_text);
		
		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.button_click);
		
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so each size is in raw pixels as returned by
		// scaleHeight.
		title.setTextSize(0, screenScaler.scaleHeight(40));
		text.setTextSize(0, screenScaler.scaleHeight(30));
		button.setTextSize(0, screenScaler.scaleHeight(30));
		levelFrom.setTextSize(0, screenScaler.scaleHeight(30));
		levelTo.setTextSize(0, screenScaler.scaleHeight(30));
		labelText.setTextSize(0, screenScaler.scaleHeight(45));
		thirdText.setTextSize(0, screenScaler.scaleHeight(25));
		// Must run after every findViewById above, because it sets layout params on all of these
		// views.
		applyLayoutParams();
		
		// fontLoader must already exist; onCreate creates it before calling initViews.
		title.setTypeface(fontLoader.typeface);
		text.setTypeface(fontLoader.typeface);
		button.setTypeface(fontLoader.typeface);
		levelFrom.setTypeface(fontLoader.typeface);
		levelTo.setTypeface(fontLoader.typeface);
		labelText.setTypeface(fontLoader.typeface,Typeface.BOLD);
		thirdText.setTypeface(fontLoader.typeface);
		

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Only the static handler reference is cleared; the drawable resets below let the
			// images be released with the Activity.
			if (sHandler != null) {
				sHandler = null;
			}
			
			// A null view here throws and is caught, which skips every reset after it.
			mainBgFrame.setBackgroundResource(0);

			line.setBackgroundResource(0);

			firstFrame.setBackgroundResource(0);
			firstIcon.setImageResource(0);
			lpAnimation.setImageResource(0);
			leftArrow.setImageResource(0);
			rightArrow.setImageResource(0);
			yellowFrame.setBackgroundResource(0);
			middleIcon.setImageResource(0);
			labelText.setBackgroundResource(0);
			thirdFrame.setBackgroundResource(0);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	private void applyLayoutParams() {

		MarginLayoutParams layoutParams = null;

		LinearLayout.LayoutParams LParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Sizes are scaled from a 1280x720 reference using integer maths, left to right; for
		// example, a 720-pixel screen height gives a margin of 65*720/720 = 65.
		LParam.topMargin = 65 * screenScaler.screenHeight / 720;

		title.setLayoutParams(LParam);

		// On a 1920-wide screen the width is 850*1920/1280 = 1275 and the height is 1275*8/850 =
		// 12, which keeps the 850:8 aspect ratio.
		LParam = new LinearLayout.LayoutParams(850 * screenScaler.screenWidth / 1280,
				850 * screenScaler.screenWidth / 1280 * 8 / 850);
		LParam.topMargin=15*screenScaler.screenHeight/720;
		line.setLayoutParams(LParam);

		LParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT );
		// The negative top margin pulls the icon row up so it overlaps the line above it.
		LParam.topMargin=-15*screenScaler.screenHeight/720;
		middleLinear.setLayoutParams(LParam);
		
		// On a 1920-wide screen this gives 156*1920/1280 = 234 wide and 234*201/156 = 301 high;
		// the fraction is dropped by integer division.
		LParam = new LinearLayout.LayoutParams(156 * screenScaler.screenWidth / 1280,
				156 * screenScaler.screenWidth / 1280 * 201 / 156);
		LParam.bottomMargin = 7 * screenScaler.screenHeight / 720;
		firstFrame.setLayoutParams(LParam);
		LParam = new LinearLayout.LayoutParams(156 * screenScaler.screenWidth / 1280,
				156 * screenScaler.screenWidth / 1280 * 201 / 156);
		LParam.bottomMargin = 7 * screenScaler.screenHeight / 720;
		thirdFrame.setLayoutParams(LParam);
		
		LParam = new LinearLayout.LayoutParams(465 * screenScaler.screenWidth / 1280,
				465 * screenScaler.screenWidth / 1280 * 464 / 465);
		LParam.leftMargin = 30 * screenScaler.screenWidth / 1280;
		LParam.rightMargin = 30 * screenScaler.screenWidth / 1280;
		secondFrame.setLayoutParams(LParam);

		// Square and the same width as secondFrame, so the animation image fills the centre frame.
		FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(
				465 * screenScaler.screenWidth / 1280,
				465 * screenScaler.screenWidth / 1280, Gravity.CENTER);
		lpAnimation.setLayoutParams(frameParam);

		// A MarginLayoutParams carries only the width and height into the FrameLayout params;
		// gravity is set on the copy afterwards.
		layoutParams = new MarginLayoutParams(87 * screenScaler.screenWidth / 1280,
				87 * screenScaler.screenWidth / 1280 * 62 / 87);
		frameParam = new FrameLayout.LayoutParams(
				layoutParams);
		frameParam.gravity=Gravity.CENTER_VERTICAL|Gravity.LEFT;
		leftArrow.setLayoutParams(frameParam);

		layoutParams = new MarginLayoutParams(87 * screenScaler.screenWidth / 1280,
				87 * screenScaler.screenWidth / 1280 * 62 / 87);
		frameParam = new FrameLayout.LayoutParams(layoutParams);
		frameParam.gravity=Gravity.CENTER_VERTICAL|Gravity.RIGHT;
		rightArrow.setLayoutParams(frameParam);

		layoutParams = new MarginLayoutParams(218 * screenScaler.screenWidth / 1280,
				218 * screenScaler.screenWidth / 1280 * 279 / 218);
		frameParam = new FrameLayout.LayoutParams(layoutParams);
		frameParam.gravity=Gravity.CENTER;
		yellowFrame.setLayoutParams(frameParam);

		layoutParams = new MarginLayoutParams(143 * screenScaler.screenWidth / 1280,
				143 * screenScaler.screenWidth / 1280 * 147 / 143);
		frameParam = new FrameLayout.LayoutParams(layoutParams);
		frameParam.gravity=Gravity.CENTER;
		middleIcon.setLayoutParams(frameParam);
		
		
		layoutParams = new MarginLayoutParams(340 * screenScaler.screenWidth / 1280,
				340 * screenScaler.screenWidth / 1280 * 89 / 340); 
		frameParam = new FrameLayout.LayoutParams(layoutParams);
		frameParam.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		frameParam.bottomMargin=60*screenScaler.screenHeight/720;
		labelText.setLayoutParams(frameParam);
		// Top padding shifts the level name down inside its label background.
		labelText.setPadding(0, 7*screenScaler.screenHeight/720, 0, 0);
		
		LParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LParam.topMargin=-40*screenScaler.screenHeight/720;
		text.setLayoutParams(LParam);
		
		
		LParam = new LinearLayout.LayoutParams(
				174 * screenScaler.screenWidth / 1280,174 * screenScaler.screenWidth / 1280 * 85 / 174);
		LParam.topMargin = 30 * screenScaler.screenHeight / 720;
		button.setLayoutParams(LParam);
		button.setPadding(15 * screenScaler.screenWidth / 1280, 0, 0, 0);

		
		layoutParams = new MarginLayoutParams(104 * screenScaler.screenWidth / 1280,
				104 * screenScaler.screenWidth / 1280 * 101 / 104); 
		frameParam = new FrameLayout.LayoutParams(layoutParams);
		frameParam.gravity=Gravity.CENTER;
		firstIcon.setLayoutParams(frameParam);
		
	
		layoutParams = new MarginLayoutParams(130 * screenScaler.screenWidth / 1280,
				130 * screenScaler.screenWidth / 1280 * 130 / 130); 
		frameParam = new FrameLayout.LayoutParams(layoutParams);
		frameParam.gravity=Gravity.CENTER;
		thirdText.setLayoutParams(frameParam);

	}

	private void shareToFacebook() {
		
		
		// Replaces the manager created in onCreate, so later onActivityResult calls reach the
		// callback registered just below.
		callbackManager = CallbackManager.Factory.create();
		
		ShareDialog shareDialog = new ShareDialog(this);
		
		// Every outcome closes the screen with the same slide transition; only onSuccess reports
		// the share to the server first.
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
            	Logger.log("WWWWWW onCancel");
        		finish();
        		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            }

            @Override
            public void onError(FacebookException error) {
            	Logger.log("WWWWWW onError");
        		finish();
        		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            }

            @Override
            public void onSuccess(Sharer.Result result) {
            	Logger.log("WWWWWW onSuccess");
            	com.network.ServerEvents.sendQusShare();
        		finish();
        		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                
            }
        });

		
		// If the dialog cannot show link content, nothing happens here. The click handler has
		// already stopped the countdown, so the screen then stays open until back is pressed.
		if( ShareDialog.canShow(ShareLinkContent.class) ) 
		{

			ShareLinkContent linkContent=new ShareLinkContent.Builder()
			.setContentUrl(Uri.parse("https://fb.me/APP_LINK_ID"))
			.setShareHashtag(
					new ShareHashtag.Builder()
					.setHashtag("#"+shareTitle)
					.build())
			 .setQuote(shareDescription)
								.build();
			
			shareDialog.show(linkContent);
	     }
		
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results that arrive without an Intent never reach the Facebook callback manager.
		if (data != null) {
			try {

				if (callbackManager != null) {
					super.onActivityResult(requestCode, resultCode, data);
					// Lets the Facebook SDK match the result to the share dialog and fire
					// onSuccess, onCancel or onError.
					callbackManager.onActivityResult(requestCode, resultCode, data);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		callbackManager = CallbackManager.Factory.create();
		
		setContentView(R.layout.level_up);
		// Keeps the display awake while the countdown runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Created before initViews, which reads fontLoader.typeface.
		fontLoader = new com.utils.FontHolder(getAssets());
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		initViews();
		// The scaler's currency is cleared only when this extra arrived.
		if (getIntent().hasExtra("DATA")) {
			applyLevelData(getIntent().getExtras().getString("DATA"));
			screenScaler.pendingLevelUpJson="";

		}
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPlayer.playClick();
				// Stops the automatic close so the screen does not finish while the share dialog
				// is open.
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}

				shareToFacebook();
				
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			}
		});

	}
	
	private void applyLevelData(String string) {
		try {
			// Expects an object with a "data" member. A missing or wrongly typed key throws and is
			// only printed, which leaves the rest of this method undone, including startCountdown.
			JSONObject obj = new JSONObject(string);
			JSONObject data = obj.getJSONObject("data");
			// Preferences are written before any view is touched, so a failure later in the method
			// still leaves the new level saved.
			PreferenceManager.setLevel(data.getInt("level"));
			PreferenceManager.setLevelName(data.getString("c_l_name"));
			PreferenceManager.setLevelProgress(data.getInt("l_p"));
			PreferenceManager.setChips(data.getLong("chips"));
			
			
			levelFrom.setText(""+data.getString("p_l_name"));
			// Shows the current level name read back from PreferenceManager after it was saved
			// above.
			labelText.setText(""+PreferenceManager.getLevelName());
			levelTo.setText(""+data.getString("n_l_name"));
			
			if (data.has("title")) {
				shareTitle = data.getString("title");
			}
			if (data.has("description")) {
				shareDescription = data.getString("description");
			}
			if (data.has("image_url")) {
				shareImageUrl = data.getString("image_url");
			}
			
			text.setText("Congratulations! You won "+PreferenceManager.formatWithCommas(""+data.getInt("bonus")) +" Chips.");
			thirdText.setText("Get "+data.getInt("n_l_points") +" points to reach this level");
			
			// Each of the previous and next names is looked up separately; a name missing from
			// levelNames leaves that icon unchanged.
			for(int i=0;i<levelNames.length;i++){
				if(data.getString("p_l_name").equals(levelNames[i])){
					firstIcon.setImageResource(levelIcons[i]);
					// The colour filter tints the whole icon one flat colour.
					firstIcon.setColorFilter(Color.parseColor("#102a32"));
				}
				if(data.getString("n_l_name").equals(levelNames[i])){
					middleIcon.setImageResource(levelIcons[i]);
					middleIcon.setColorFilter(Color.parseColor("#102a32"));
				}
			}
			// The automatic close starts only once every value above has been read without error.
			startCountdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Closes the screen automatically once seven one-second ticks have passed.
	private void startCountdown() {
		// Cancels any earlier Timer so that only one countdown can ever call finish.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		elapsedSeconds = 0;

		countdownTimer = new Timer();
		// The first run comes at delay 0, so elapsedSeconds reaches 1 at once and 7 on the run at
		// about 6000 ms; runs then repeat every 1000 ms.
		countdownTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {

				elapsedSeconds++;
				if (elapsedSeconds >= 7) {
					if (countdownTimer != null) {
						countdownTimer.cancel();
						countdownTimer = null;
					}
					
						// The TimerTask runs on the Timer's own thread, so finish and the
						// transition are posted to the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								finish();
								overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
							}
						});
					
				
				}

			}
		}, 0, 1000);
	}
	

	@Override
	public void onBackPressed() {
		// Cancelling first keeps the Timer from calling finish a second time after the screen has
		// closed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}

}
