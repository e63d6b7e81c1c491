/*
 * Settings panel of the card game, shown as an Activity, that lets the player toggle vibration,
 * sound, push notifications and challenge requests, and that opens help, feedback, policy pages,
 * tutorial, chips history and weekly contest screens. onCreate builds the view references, sizes
 * every view from AppConfig screen dimensions and syncs the checkboxes and icons with
 * PreferenceManager. Toggle changes are written back to PreferenceManager and pushed with
 * ServerEvents.sendSettings, except that turning challenges off waits for a confirmation dialog.
 * The account button either logs a Facebook user fully out and restarts at LoginActivity, or hands
 * a message to DashBoard.uiHandler and closes.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

/**
 * Acts as its own click and checked-change listener, so onClick and onCheckedChanged tell sources
 * apart by comparing the view against the fields set in initViews.
 */
public class SettingScreen extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener 
{
	SoundManager				soundManager;
	FrameLayout					frame1,mainFrame;
	ScrollView					scrollView;
	ImageView					closeButton,howToArrow,weeklyArrow;
	/**
	 * Filled from ids icn1..icn12; indices 0 to 3 show the vibrate, sound, push and challenge
	 * state and are swapped between on and off drawables whenever those settings change.
	 */
	ImageView[]					iconViews = new ImageView[12];
	TextView					title,vibrateText,soundText,userIdText,weeklyText,pushText,helpText,challengeText,chipsHistoryText,
								feedbackText,privacyText,termsText,howToText,versionName;
	CheckBox					vibrateCheck,soundCheck,pushCheck,challengeCheck;
	/**
	 * Stays false until initViews has pushed the stored preferences into the checkboxes, so
	 * onCheckedChanged ignores the callbacks those setChecked calls fire.
	 */
	boolean						ready =  false;
	private Dialog				exitDialog;
	/**
	 * Time from SystemClock.elapsedRealtime of the last click that got past the one-second guard
	 * in onClick.
	 */
	private long 				lastClickTime = 0;
	ImageView					helpArrow,chipsHistoryImage;
	ImageView					feedbackArrow;
	ImageView					privacyArrow, termsArrow;
	/**
	 * Filled from ids line1..line13; index 0 is the top divider placed with FrameLayout params,
	 * the rest are row dividers inside the scroll list.
	 */
	ImageView[]					lineViews = new ImageView[13];
	FontHolder					fontLoader;
	LinearLayout					settingLinear;
	
	Animation					clickAnimation;
	
	AppConfig configholder = AppConfig.getInstance();
	LoaderDialog 				loader;
	Button fbButton;
	
	/**
	 * Static handler slot that onResume copies into AppConfig.handler and onDestroy clears. It
	 * may be null here.
	 */
	public static Handler sharedHandler;
	
	/**
	 * Looks up every view, sizes and styles them, wires listeners and copies stored settings into
	 * the controls; fontLoader and configholder must be set before this runs.
	 */
	private void initViews()
	{
		frame1		= (FrameLayout) findViewById(R.id.frame1);
		mainFrame	= (FrameLayout) findViewById(R.id.main_frame);
		title		= (TextView) findViewById(R.id.title);
		
		closeButton	= (ImageView) findViewById(R.id.close);
		
		scrollView	= (ScrollView) findViewById(R.id.scroll_view);
		settingLinear	= (LinearLayout) findViewById(R.id.setting_linear);
		
		vibrateText	= (TextView) findViewById(R.id.vibrate_text);
		vibrateCheck= (CheckBox) findViewById(R.id.vibrate_check);
		
		soundText	= (TextView) findViewById(R.id.sound_text);
		soundCheck	= (CheckBox) findViewById(R.id.sound_check);
		
		weeklyText=(TextView) findViewById(R.id.weekly_text);
		
		pushText	= (TextView) findViewById(R.id.push_text);
		pushCheck	= (CheckBox) findViewById(R.id.push_check);
		
		
		helpText=(TextView) findViewById(R.id.help_text);
		chipsHistoryText	= (TextView) findViewById(R.id.chips_history_txt);
		helpArrow=(ImageView) findViewById(R.id.help_arrow);
		
		feedbackText=(TextView) findViewById(R.id.feedback_text);
		feedbackArrow=(ImageView) findViewById(R.id.feedback_arrow);
		
		privacyText=(TextView) findViewById(R.id.privacy_text);
		privacyArrow=(ImageView) findViewById(R.id.privacy_arrow);
		
		termsText=(TextView) findViewById(R.id.terms_text);
		termsArrow=(ImageView) findViewById(R.id.terms_arrow);
		
		howToText=(TextView) findViewById(R.id.how_to_text);
		howToArrow=(ImageView) findViewById(R.id.how_to_arrow);
		
		weeklyArrow=(ImageView) findViewById(R.id.weekly_arrow);
		
		 chipsHistoryImage	= (ImageView)findViewById(R.id.chips_history_img);
		
		fbButton = (Button)findViewById(R.id.fb_btn);
		
		challengeText	= (TextView) findViewById(R.id.challenge_text);
		challengeCheck	= (CheckBox) findViewById(R.id.challenge_check);
		userIdText		= (TextView) findViewById(R.id.User_Id);
		versionName		= (TextView) findViewById(R.id.versionname);
		
		// Ids are resolved by name, so each icnN from 1 to 12 must exist in the settings layout;
		// getIdentifier returns 0 for a missing name and the next loop would then fail on a null
		// view.
		for( int i = 0; i < iconViews.length; i++ )
			iconViews[i]	= (ImageView) findViewById(getResources().getIdentifier("icn"+(i+1), "id", getPackageName()));
		// Every icon's parent must be a LinearLayout for this cast; icon 12 gets size 25 with 22
		// px side margins, icon 7 gets size 32 with 18 px margins, and all others 70.
		for( int i = 0; i < iconViews.length; i++ )
		{
			if( i == 11 )
			{
				LinearLayout.LayoutParams 	lParams	= (LinearLayout.LayoutParams) iconViews[i].getLayoutParams();
				lParams.height					= lParams.width = configholder.scaleHeightDefault(25);
				lParams.rightMargin 			= configholder.scaleHeightPx(22); lParams.leftMargin = configholder.scaleHeightPx(22);
			}
			else if(i == 6){
				LinearLayout.LayoutParams 	lParams	= (LinearLayout.LayoutParams) iconViews[i].getLayoutParams();
				lParams.height					= lParams.width = configholder.scaleHeightDefault(32);
				lParams.rightMargin 			= configholder.scaleHeightPx(18); lParams.leftMargin = configholder.scaleHeightPx(18);
				
			}else{
				LinearLayout.LayoutParams 	lParams	= (LinearLayout.LayoutParams) iconViews[i].getLayoutParams();
				lParams.height					= lParams.width = configholder.scaleHeightDefault(70);
			}
		}
		
		// Icons are set straight from the stored preferences here, before the checkboxes are
		// checked, because the checked-change callbacks that would also set them are ignored while
		// ready is false.
		if(PreferenceManager.isPushNotificationEnabled())
		{
			iconViews[2].setImageResource(R.drawable.icnnoti);
			
		}
		else
		{
			iconViews[2].setImageResource(R.drawable.icnnoti_off);
			
		}
		
		if(PreferenceManager.isChallenge())
		{
			iconViews[3].setImageResource(R.drawable.icn_challenge);
			
		}
		else{
			iconViews[3].setImageResource(R.drawable.icn_challenge_off);
			
		}
		
		if(PreferenceManager.isSoundEnabled())
		{
			iconViews[1].setImageResource(R.drawable.icnsoundon);
			
		}
		else
		{
			iconViews[1].setImageResource(R.drawable.icnsoundoff);
		}
		
		if(PreferenceManager.isVibrateEnabled())
		{
			iconViews[0].setImageResource(R.drawable.icnvibrationon);
		}
		else
		{
			iconViews[0].setImageResource(R.drawable.icnvibrationoff);
		}
		
		
		for( int i = 0; i < lineViews.length; i++ )
			lineViews[i]	= (ImageView) findViewById(getResources().getIdentifier("line"+(i+1), "id", getPackageName()));
		
		clickAnimation	=  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		
		// styleTexts needs fontLoader.typeface, and layoutViews replaces the LayoutParams that the
		// icon loop above only edited in place.
		styleTexts();
		layoutViews();
		
		frame1.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		helpText.setOnClickListener(this);
		chipsHistoryImage.setOnClickListener(this);
		chipsHistoryText.setOnClickListener(this);
		helpArrow.setOnClickListener(this);
		feedbackText.setOnClickListener(this);
		feedbackArrow.setOnClickListener(this);
		privacyText.setOnClickListener(this);
		privacyArrow.setOnClickListener(this);
		termsText.setOnClickListener(this);
		termsArrow.setOnClickListener(this);
		howToText.setOnClickListener(this);
		howToArrow.setOnClickListener(this);
		weeklyText.setOnClickListener(this);
		weeklyArrow.setOnClickListener(this);
		// mainFrame has a listener but no branch in onClick, so its clicks reach the final else
		// and return, though they still reset the click timer.
		mainFrame.setOnClickListener(this);
		fbButton.setOnClickListener(this);
		
		// A stored type of "guest" offers Facebook login; any other value shows Logout, and
		// onClick decides what that button really does.
		String loginType = PreferenceManager.getLoginType();
		if(loginType.equals("guest"))
		{
			fbButton.setText("Log in with Facebook");
		}
		else
		{
			fbButton.setText("Logout");
		}
		
		// Listeners are attached before setChecked, so these four calls can fire onCheckedChanged;
		// setChecked only notifies when the state actually changes.
		vibrateCheck.setOnCheckedChangeListener(this);
		soundCheck.setOnCheckedChangeListener(this);
		pushCheck.setOnCheckedChangeListener(this);
		challengeCheck.setOnCheckedChangeListener(this);
		
		vibrateCheck.setChecked(PreferenceManager.isVibrateEnabled());
		soundCheck.setChecked(PreferenceManager.isSoundEnabled());
		pushCheck.setChecked(PreferenceManager.isPushNotificationEnabled());
		challengeCheck.setChecked(PreferenceManager.isChallenge());
		
		userIdText.setText(""+configholder.userIdNumber);
		
		
		// Set last so that every callback raised during setup above is dropped by the guard in
		// onCheckedChanged.
		ready		= true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Font and sound objects are created before initViews because styleTexts and the click
		// handlers use them.
		fontLoader		= new FontHolder(getAssets());
		soundManager = SoundManager.getInstance(getApplicationContext());
		initViews();
		
		// The loader dialog and version text are set after initViews, which is where versionName
		// is found.
		loader = new LoaderDialog(SettingScreen.this);
		
		
		versionName.setText("2.1");
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Copied on every resume so AppConfig.handler points at whatever handler is stored in the
		// static slot when this screen comes back to the front.
		configholder.handler	= sharedHandler;
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Drawables are released by setting resource 0; one exception inside this block skips the
		// remaining steps, including clearing sharedHandler.
		try
		{
			mainFrame.setBackgroundResource(0);
			closeButton.setImageResource(0);
			for( int i = 0; i < lineViews.length; i++ )
				lineViews[i].setBackgroundResource(0);
			vibrateCheck.setBackgroundResource(0);
			soundCheck.setBackgroundResource(0);
			pushCheck.setBackgroundResource(0);
			weeklyArrow.setBackgroundResource(0);
			howToArrow.setBackgroundResource(0);
			helpArrow.setBackgroundResource(0);
			chipsHistoryImage.setBackgroundResource(0);
			feedbackArrow.setBackgroundResource(0);
			privacyArrow.setBackgroundResource(0);
			termsArrow.setBackgroundResource(0);
			
			fbButton.setBackgroundResource(0);
			
			if(sharedHandler != null)
			{
				sharedHandler = null;
			}
			
			
			System.gc();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void styleTexts()
	{
		title.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(30));
		vibrateText.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(27));
		soundText.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(27));
		weeklyText.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(27));
		pushText.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(27));
		helpText.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(27));
		chipsHistoryText.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(27));
		feedbackText.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(27));
		privacyText.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(27));
		termsText.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(27));
		howToText.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(27));
		
		fbButton.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(25));
		
		challengeText.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(27));
		userIdText.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(27));
		
		title.setTypeface(fontLoader.typeface);
		challengeText.setTypeface(fontLoader.typeface);
		vibrateText.setTypeface(fontLoader.typeface);
		soundText.setTypeface(fontLoader.typeface);
		weeklyText.setTypeface(fontLoader.typeface);
		pushText.setTypeface(fontLoader.typeface);
		helpText.setTypeface(fontLoader.typeface);
		chipsHistoryText.setTypeface(fontLoader.typeface);
		feedbackText.setTypeface(fontLoader.typeface);
		privacyText.setTypeface(fontLoader.typeface);
		termsText.setTypeface(fontLoader.typeface);
		howToText.setTypeface(fontLoader.typeface);
		
		userIdText.setTypeface(fontLoader.typeface);
		
	}
	
	/**
	 * Widths scale by configholder.screenHeight over a 1280 base and vertical margins by
	 * screenWidth over a 720 base, with integer division truncating each result.
	 */
	private void layoutViews()
	{
		int baseWidth				= 797;
		int baseHeight				= 83;
		// With screenHeight 1920 the panel width is 1920*797/1280 = 1195 px after truncation; the
		// panel fills the full height and is pinned to the top right.
		int rWidth					= configholder.screenHeight*baseWidth/1280;
		int rHeight					= rWidth*baseHeight/84;
		FrameLayout.LayoutParams  lParams 	= new FrameLayout.LayoutParams( rWidth, LayoutParams.MATCH_PARENT , Gravity.TOP|Gravity.RIGHT);
		mainFrame.setLayoutParams(lParams);
		
		// Close button
		baseWidth					= 84;
		baseHeight					= 83;
		rWidth						= configholder.screenHeight*baseWidth/1280;
		rHeight						= rWidth*baseHeight/baseWidth;
		// At screenHeight 1280 the close button is 84 px wide and 84*83/84 = 83 px tall.
		lParams 					= new FrameLayout.LayoutParams(rWidth, rHeight, Gravity.TOP|Gravity.RIGHT);
		lParams.rightMargin			= configholder.screenHeight*18/1280;
		lParams.topMargin			= configholder.screenWidth*14/720;
		closeButton.setLayoutParams(lParams);
		
		lParams 					= new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		lParams.topMargin			= configholder.screenWidth*45/720;
		// Uses the close button width still held in rWidth, so at screenHeight 1280 the title is
		// pushed 168 px from the left.
		lParams.leftMargin			= rWidth*2;
		title.setLayoutParams(lParams);
		
		baseWidth					= 400;
		baseHeight					= 2;
		rWidth						= configholder.screenHeight*baseWidth/1280;
		rHeight						= rWidth*baseHeight/baseWidth;
		// The divider is 400/1280 of screenHeight wide and keeps a 200:1 ratio, for example 600 by
		// 3 px at screenHeight 1920.
		lParams 					= new FrameLayout.LayoutParams(rWidth, rHeight, Gravity.TOP|Gravity.RIGHT);
		lParams.topMargin			= configholder.screenWidth*115/720;
		lineViews[0].setLayoutParams(lParams);
		
		
		lParams 					= new FrameLayout.LayoutParams(rWidth, LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.RIGHT);
		
		// The list starts at 118/720 of screenWidth, three units below the divider at 115, and
		// shares the divider width.
		lParams.topMargin			= configholder.screenWidth*118/720;
		
		scrollView.setLayoutParams(lParams);
		
		// One LayoutParams object is shared by every row label, so changing it later would change
		// all of them at once; row height is 78/720 of screenWidth.
		LinearLayout.LayoutParams 	sParams 	= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, configholder.screenWidth*78/720,1.0f);
		vibrateText.setLayoutParams(sParams);
		soundText.setLayoutParams(sParams);
		weeklyText.setLayoutParams(sParams);
		pushText.setLayoutParams(sParams);
		helpText.setLayoutParams(sParams);
		chipsHistoryText.setLayoutParams(sParams);
		feedbackText.setLayoutParams(sParams);
		privacyText.setLayoutParams(sParams);
		termsText.setLayoutParams(sParams);
		howToText.setLayoutParams(sParams);
		
		challengeText.setLayoutParams(sParams);
		userIdText.setLayoutParams(sParams);
		
		baseWidth					= 356;
		baseHeight					= 60;
		rWidth						= configholder.screenHeight*baseWidth/1280;
		rHeight						= rWidth*baseHeight/baseWidth;
		sParams 					= new LinearLayout.LayoutParams(rWidth,rHeight);
		// At screenWidth 720 the account button gets 9 px above and below; at screenHeight 1280 it
		// measures 356 by 60 px.
		sParams.topMargin = sParams.bottomMargin=configholder.screenWidth*9/720;
		
		fbButton.setLayoutParams(sParams);
		
		baseWidth					= 77;
		baseHeight					= 49;
		rWidth						= configholder.screenHeight*baseWidth/1280;
		rHeight						= rWidth*baseHeight/baseWidth;
		// Checkboxes and arrows share the same right margin
		int rightMargin				= rHeight/3;
		
		sParams 					= new LinearLayout.LayoutParams(rWidth,rHeight);
		sParams.rightMargin=rightMargin;
		
		vibrateCheck.setLayoutParams(sParams);
		soundCheck.setLayoutParams(sParams);
		pushCheck.setLayoutParams(sParams);
		challengeCheck.setLayoutParams(sParams);
		
		baseWidth					= 16;
		baseHeight					= 32;
		rWidth						= configholder.screenHeight*baseWidth/1280;
		rHeight						= rWidth*baseHeight/baseWidth;
		sParams						= new LinearLayout.LayoutParams(rWidth,rHeight);
		sParams.rightMargin			= rightMargin;
		
		helpArrow.setLayoutParams(sParams);
		chipsHistoryImage.setLayoutParams(sParams);
		feedbackArrow.setLayoutParams(sParams);
		privacyArrow.setLayoutParams(sParams);
		termsArrow.setLayoutParams(sParams);
		howToArrow.setLayoutParams(sParams);
		weeklyArrow.setLayoutParams(sParams);
		
		
		
		
		baseWidth					= 400;
		baseHeight					= 2;
		rWidth						= configholder.screenHeight*baseWidth/1280;
		rHeight						= rWidth*baseHeight/baseWidth;
		
		sParams 					= new LinearLayout.LayoutParams(rWidth,rHeight);
		
		// Starts at 1 so lineViews[0] keeps the FrameLayout params set above; the row dividers get
		// LinearLayout params.
		for( int i = 1; i < lineViews.length; i++ )
			lineViews[i].setLayoutParams(sParams);
	}
	
	

	@Override
	public void onClick(View v) 
	{
		
		// Clicks within 1000 ms of the last accepted one are dropped; after an accepted click at
		// 5000 ms, one at 5800 ms is ignored and one at 6100 ms passes.
		long elapsedRealtime = SystemClock.elapsedRealtime();
		
		if(elapsedRealtime - lastClickTime < 1000)
		{
			return;
		}
		// The timer is reset before the view is matched, so a click on a view with no branch still
		// blocks the next second of clicks.
		lastClickTime = SystemClock.elapsedRealtime();
		if( v == closeButton )
		{
			closeButton.startAnimation(clickAnimation);
			if(soundManager != null)
			{
				soundManager.playClick();
			}
			finish();
			// finish comes first and the exit animation is set right after, so the screen slides
			// out left to right.
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		}
		else if( v == frame1 )
		{
			if(soundManager != null)
			{
				soundManager.playClick();
			}
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		}
		else if( v == helpText || v == helpArrow )
		{
			if(soundManager != null)
			{
				soundManager.playClick();
			}
			
			Intent intent 	= new Intent( getApplicationContext(), Help.class );
			// Help is started with DATA set to false and this screen closes behind it.
			intent.putExtra("DATA", false);
			startActivity(intent);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
			finish();
		}
		else if( v == feedbackText || v == feedbackArrow )
		{		
			if(soundManager != null)
			{
				soundManager.playClick();
			}

				Intent intent 	= new Intent( getApplicationContext(), Feedback.class );
				startActivity(intent);
				overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
				finish();
		
		}
		else if( v == privacyText || v == privacyArrow )
		{
			
			if(soundManager != null)
			{
				soundManager.playClick();
			}
			
			// The policy and terms branches open the page in a browser and keep this screen open,
			// unlike most other branches.
			String url = GameSocketManager.serverUrl+"/privacy_policy";
			openUrl( url);
			return;
		}
		else if( v == termsText || v == termsArrow )
		{
			
			if(soundManager != null)
			{
				soundManager.playClick();
			}
			
			String url = GameSocketManager.serverUrl+"/Term_Conditions";
			openUrl( url);
			return;
		}
		else if(v ==  howToText || v ==howToArrow )
		{
			// The flag is set on the shared AppConfig before PlayingActivity is started with TUT
			// set to 1.
			configholder.rewardClaimed = true;
			if(soundManager != null)
			{
				soundManager.playClick();
			}
			
			Intent intent 	= new Intent( getApplicationContext(), PlayingActivity.class );
			intent.putExtra("TUT", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
			finish();
		}
		else if(v == chipsHistoryImage||v == chipsHistoryText)
		{
			
			try {
				soundManager.playClick();
				} catch (Exception e) {e.printStackTrace();}
			try {
			
			// This screen is finished before the chips history Activity starts; the whole sequence
			// sits in a try so a failure only prints a stack trace.
			finish();
			
			Intent intent 	= new Intent( getApplicationContext(), ChipsHistory.class );
			
			startActivity(intent);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
			} catch (Exception e) {e.printStackTrace();}
			
		}
		
		else if(v == weeklyArrow ||v == weeklyText)
		{
			
			if(soundManager != null)
			{
				soundManager.playClick();
			}
			finish();
			Intent intent 	= new Intent( getApplicationContext(), WeeklyContest.class );
			startActivity(intent);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
		
		else if( v == fbButton )
		{
			if(soundManager != null)
			{
				soundManager.playClick();
			}
			try{
			fbButton.startAnimation(clickAnimation);
			String loginType = PreferenceManager.getLoginType();
			// Only "FB" logs out. Any other login type sends message 2008 to DashBoard.uiHandler and
			// closes this screen.
			if(loginType.equals("FB"))
			{
				// Logs out of the Facebook SDK and blanks every stored account field before
				// tearing down the connection.
				LoginManager.getInstance().logOut();
				PreferenceManager.setLoginType("");
				PreferenceManager.setAccessToken("");
				PreferenceManager.setId("");
				PreferenceManager.setUserName("");
				PreferenceManager.setUserEmail("");
				PreferenceManager.setFbId("");
				PreferenceManager.setUserPicture("");
				
				configholder.configSent = false;
				configholder.debugMode = false;
				if(DashBoard.uiHandler != null)
				{
					// The dashboard is sent 2034 only when its handler exists.
					DashBoard.uiHandler.sendEmptyMessage(2034);
				}
				
				// The manual disconnect flag is set before the socket is closed.
				AppConfig.setManualDisconnect(true);
				PreferenceManager.setSuppressDialogs(false);
				
				GameSocketManager.disconnectSocket();
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				// CLEAR_TASK with NEW_TASK removes every Activity in the task, this one included,
				// so LoginActivity becomes the only screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("isShowWelritiaAnim", false);
				startActivity(intent);
				overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

				
			}else{
				
				// Code 2008 must match what DashBoard.uiHandler expects.
				Message msg = new Message();
				msg.what = 2008;
					
				DashBoard.uiHandler.sendMessage(msg);
				
				finish();
				overridePendingTransition(R.anim.none,R.anim.to_lefttoright);

			}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		} else 
		{
			return;
		}
		
	}
	/**
	 * Hands the address to whatever app handles ACTION_VIEW for it; startActivity throws if no app
	 * can handle it.
	 */
	private void openUrl(String url)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent); 
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		Logger.log("YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY");
		// Drops callbacks raised during initViews, before ready is set.
		if( !ready )
			return;
		if( buttonView == vibrateCheck )
		{
			if(soundManager != null)
			{
				soundManager.playClick();
			}
			// Each of vibrate, sound and push follows one order: click sound, save the preference,
			// send the settings to the server, then swap the icon.
			PreferenceManager.setVibrate(isChecked);
			ServerEvents.sendSettings();
			try 
			{
				if( isChecked )
				{
					iconViews[0].setImageResource(R.drawable.icnvibrationon);
				}
				else 
				{
					iconViews[0].setImageResource(R.drawable.icnvibrationoff);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		else if( buttonView == soundCheck )
		{
			if(soundManager != null)
			{
				soundManager.playClick();
			}
			PreferenceManager.setSound(isChecked);
			
			ServerEvents.sendSettings();
			
			try 
			{
				if( isChecked )
				{	
					iconViews[1].setImageResource(R.drawable.icnsoundon);
				
				}
				else 
				{
					iconViews[1].setImageResource(R.drawable.icnsoundoff);
					
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if( buttonView == pushCheck )
		{
			if(soundManager != null)
			{
				soundManager.playClick();
			}
			PreferenceManager.setPushNotification(isChecked);
			ServerEvents.sendSettings();
			
			try 
			{
				if( isChecked )
				{
					iconViews[2].setImageResource(R.drawable.icnnoti);
				}
				else 
				{
					iconViews[2].setImageResource(R.drawable.icnnoti_off);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		else if( buttonView == challengeCheck )
		{
			
			soundManager.playClick();
			
			try 
			{ 
				// Turning challenges on saves and sends at once; turning them off changes nothing
				// yet and leaves the decision to the dialog.
				if(isChecked)
				{
					iconViews[3].setImageResource(R.drawable.icn_challenge);
					PreferenceManager.setChallenge(isChecked);
					ServerEvents.sendSettings();
					Logger.log("ExitConfirm Setting Challanghe : 221 ");
				}
				else
				{

					// The checkbox already shows unchecked while the dialog is open; the stored
					// preference still says enabled until Yes is pressed.
					showExitDialog(isChecked);
					
					Logger.log("ExitConfirm Setting Challanghe : 21 ");
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the confirm dialog on first use and caches it in exitDialog; its listeners keep the
	 * enabled value of the call that built it, and every call shown passes false.
	 */
	private void showExitDialog( final boolean enabled )
	{
		Logger.log("ExitConfirm Setting Challanghe : 11 ");
		
		if( this.exitDialog == null )
		{
			
			Logger.log("ExitConfirm Setting Challanghe : 12 ");
			this.exitDialog				= new Dialog( this, R.style.Theme_Transparent );
			this.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.exitDialog.setContentView(R.layout.alert_dialog);
			// Not cancelable, so only Yes or No can close it and the checkbox and stored
			// preference cannot be left out of step by a back press.
			this.exitDialog.setCancelable(false);
			
			exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			
			final FrameLayout		frame			= (FrameLayout) this.exitDialog.findViewById(R.id.main_frame);
			final LinearLayout		mainLinear		= (LinearLayout) this.exitDialog.findViewById(R.id.main_linear);
			final TextView			title			= (TextView) this.exitDialog.findViewById(R.id.title);
			final ImageView			line			= (ImageView) this.exitDialog.findViewById(R.id.line);
			final TextView			message			= (TextView) this.exitDialog.findViewById(R.id.message);
			final Button			okButton		= (Button) this.exitDialog.findViewById(R.id.button1);
			final Button			cancelButton	= (Button) this.exitDialog.findViewById(R.id.button2);
			
			title.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(40));
			message.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(30));
			okButton.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(30));
			cancelButton.setTextSize( TypedValue.COMPLEX_UNIT_PX, configholder.scaleHeight(30));
			
			title.setTypeface(fontLoader.typeface);
			message.setTypeface(fontLoader.typeface);
			okButton.setTypeface(fontLoader.typeface);
			cancelButton.setTypeface(fontLoader.typeface);
			
			title.setText("Exit");
			
			
			
			cancelButton.setVisibility(View.VISIBLE);
			
			
			int baseWidth					= 1280;
			int baseHeight					= 720;
			// The outer frame is sized to the full scaled 1280 by 720 canvas and centred, with the
			// content block 650 units wide inside it.
			int rWidth						= configholder.screenHeight*baseWidth/1280;
			int rHeight						= configholder.screenWidth*baseHeight/720;
			FrameLayout.LayoutParams lParams= new FrameLayout.LayoutParams( rWidth, rHeight, Gravity.CENTER);
			frame.setLayoutParams(lParams);
			
			baseWidth						= 650;
			rWidth							= configholder.screenHeight*baseWidth/1280;
			lParams							= new FrameLayout.LayoutParams( rWidth,LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			mainLinear.setLayoutParams(lParams);
			
			baseWidth						= 160;
			baseHeight						= 6;
			rWidth							= configholder.screenHeight*baseWidth/1280;
			// The line keeps a 160:6 ratio, for example 160 by 6 px at screenHeight 1280; its 15
			// px margins are not scaled.
			rHeight							= (rWidth*6)/baseWidth;
			LinearLayout.LayoutParams sParams	= new LayoutParams(rWidth, rHeight);
			sParams.bottomMargin			=  15;
			sParams.topMargin				= 15;
			line.setLayoutParams(sParams);
			
			sParams							= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			sParams.topMargin				= sParams.bottomMargin = (15*configholder.screenWidth)/720;
			message.setLayoutParams(sParams);
			 
			baseWidth						= 177;
			baseHeight						= 77;
			rWidth							= configholder.screenHeight*baseWidth/1280;
			rHeight							= (rWidth*77)/baseWidth;
			
			sParams							= new LayoutParams(rWidth, rHeight);
			sParams.topMargin				= rHeight/5;
			okButton.setLayoutParams(sParams);

			sParams							= new LayoutParams(rWidth, rHeight);
			
			sParams.topMargin				= rHeight/5;
			sParams.leftMargin				= rWidth/10;
			
			cancelButton.setLayoutParams(sParams);
			
			okButton.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					Logger.log("ExitConfirm Setting Challanghe : 13 ");
					// Acts only while the dialog is showing and the Activity is alive; the click
					// sound below plays either way.
					if (exitDialog != null && exitDialog.isShowing() && !isFinishing()) 
					{
						try 
						{
							Logger.log("ExitConfirm Setting Challanghe : 14 ");
							iconViews[3].setImageResource(R.drawable.icn_challenge_off);
							// Saves false, sends the settings and shows the off icon, which
							// completes the switch-off that onCheckedChanged deferred.
							PreferenceManager.setChallenge(enabled);
							
							ServerEvents.sendSettings();
							
							GameSocketManager.dismissDialogSafely(exitDialog);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					try 
					{
						soundManager.playClick();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
			
			cancelButton.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					if (exitDialog != null && exitDialog.isShowing() && !isFinishing()) 
					{
						try 
						{
							soundManager.playClick();
							
							// Re-checks the box, which re-enters onCheckedChanged with isChecked
							// true; that path saves challenges as enabled, sends the settings
							// again and restores the on icon.
							challengeCheck.setChecked(!enabled);
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
						
						try 
						{
							GameSocketManager.dismissDialogSafely(exitDialog);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			});
			
			message.setText("Are you sure?, You will not receive play requests from other?");
			okButton.setText("Yes");
			cancelButton.setText("No");
			
		}
		// A dialog that is already showing is not shown a second time.
		if( this.exitDialog != null )
		{
			if( !this.exitDialog.isShowing() )
			{
				Logger.log("ExitConfirm Setting Challanghe : 15 ");
				GameSocketManager.showDialogSafely(exitDialog);
			}
		}	
	
		
	}

	@Override
	public void onBackPressed() 
	{
		// Closes with the same slide-out animation as the close button.
		finish();
		
		overridePendingTransition( R.anim.none, R.anim.to_lefttoright );
	}
	 
}
