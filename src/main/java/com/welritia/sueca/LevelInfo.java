/*
 * Shows the player's level screen: the current and next badge, progress toward the next level as a
 * read-only bar with a percentage label that follows it, and a horizontally scrolling strip of all
 * badges centred on the current one. onCreate finds and sizes every view, builds a message
 * handler, then fills in level data from PreferenceManager and AppConfig; onResume hands that
 * handler to appConfig so join-table requests from other players reach this screen. A request
 * shows a sliding banner whose table id, notification id and index stay in fields until the player
 * accepts or closes it, a dismiss message arrives, or seven seconds pass.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import org.json.JSONObject;

/**
 * Every on-screen size here comes from a 1280 by 720 design: widths, heights and side margins are
 * scaled by appConfig.screenHeight/1280 and top margins by appConfig.screenWidth/720.
 */
public class LevelInfo extends Activity implements View.OnClickListener
{
	SoundManager soundManager;
	TextView nextLevelText,firstLevelText,winText,usernameText,currentLevelText,percentageBox;
	FontHolder fonts;
	ImageView closeButton,iconImages[]=new ImageView[10],lineImage,nextArrow,previousArrow,levelImages[]=new ImageView[12],nextLevelImage,firstLevelImage;
	Button okButton;
	AppConfig appConfig=AppConfig.getInstance();
	HorizontalScrollView scrollView;
	LinearLayout mainLinear,bottomLinear,firstLinear,nextLinear,levelLayouts[]=new LinearLayout[12],scrollLayout,seekBarLinear;
	LinearLayout.LayoutParams largeIconParams,smallIconParams;
	FrameLayout topFrame,firstFrame,nextFrame,secondFrame,mainBgFrame,scrollFrame;
	Animation slideInRightAnim,slideInLeftAnim;
	LinearLayout requestFrame;
	ImageView closeRequestButton,acceptRequestButton;
	TextView requestText;
	/**
	 * Details of the latest join request; a new request overwrites them, so accept and close act
	 * on the most recent one. requestTableId starts empty and the other two are null until a
	 * request arrives.
	 */
	String requestTableId,requestNid,requestIndex;
	SeekBar progressSeek;
	/**
	 * Built once in onCreate and assigned to appConfig.handler on every resume.
	 */
	Handler messageHandler;
	
	public LevelInfo()
	{
		requestTableId="";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Must come before initViews, whose findViewById calls need this layout inflated.
		setContentView(R.layout.level_icon_screen);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		fonts=new FontHolder(getAssets());
		
		soundManager=SoundManager.getInstance(getApplicationContext());
		
		// initViews has to run first, because updateLevelDisplay uses smallIconParams and
		// largeIconParams, which are created there.
		initViews();
		
		initMessageHandler();
		
		try{
			// An exception here is printed and the rest of the level update is skipped, so the
			// screen still opens.
			updateLevelDisplay();
		}catch(Exception e){e.printStackTrace();}
		
		
	}
	
	/**
	 * Indexed by level minus one: level 1 (Bronze) is index 0 and level 10 (VIP) is index 9;
	 * badgeIcons and badgeNames follow the same order.
	 */
	int roundedBadgeIcons[]={R.drawable.i_1_rounded_bronz,R.drawable.i_2_rounded_silver,R.drawable.i_3_rounded_gold,
			  					  R.drawable.i_4_rounded_platinum,R.drawable.i_5_rounded_diamond,R.drawable.i_6_rounded_ruby,
			  					  R.drawable.i_7_rounded_gem,R.drawable.i_8_rounded_crown,R.drawable.i_9_rounded_saphhire,
							   	  R.drawable.i_10_rounded_vip};
	
	int badgeIcons[]={R.drawable.i_1_bronz,R.drawable.i_2_silver,R.drawable.i_3_gold,R.drawable.i_4_platinum,
			  					  R.drawable.i_5_diamond,R.drawable.i_6_ruby,R.drawable.i_7_gem,R.drawable.i_8_crown,
			  					  R.drawable.i_9_sapphire,R.drawable.i_10_vip};
	
	String badgeNames[]={"Bronze","Silver","Gold","Platinum","Diamond","Ruby","Gem","Crown","Sapphire","VIP"};
	
	private void initMessageHandler()
	{
		// Created on the thread running onCreate, so the callback runs on the UI thread and may
		// change views directly.
		messageHandler=new Handler(new Handler.Callback() 
		{
			@Override
			public boolean handleMessage(Message msg) 
			{
				// join-table request from another player
				if(msg.what==1055)
				{
					
					try
					{
						String	data = msg.obj.toString();
						
						// The message's string form must be JSON with a data object holding name,
						// t_id, nid and index; a missing key throws, the error is printed and no
						// banner appears.
						JSONObject	dataObj = (new JSONObject(data)).getJSONObject("data");
						
						String name = dataObj.getString("name");
						
						requestTableId = dataObj.getString("t_id");
						
						requestNid = dataObj.getString("nid");
						
						requestIndex = dataObj.getString("index");
						
						requestText.setText(PreferenceManager.shortenName(name)+" request you to join the table");
						
						requestFrame.setVisibility(View.VISIBLE);
						requestFrame.startAnimation(slideInRightAnim);
						
						Handler		handler1 = new Handler();
						
						Runnable	outRunnable = new Runnable() 
						{
							public void run() 
							{
								// The check keeps the hide animation from replaying when the
								// player has already accepted or closed the banner.
								if(requestFrame.getVisibility()==View.VISIBLE)
								{
									requestFrame.setVisibility(View.GONE);
									requestFrame.startAnimation(slideInLeftAnim);
								}
							}
						};
						
						handler1.postDelayed(outRunnable, 7000);
					}catch(Exception e){e.printStackTrace();}
				}
				// pending request is dismissed
				else if(msg.what==1072)
				{
					// Only a visible banner is dismissed, so a dismiss message with no banner
					// sends no delete notification.
					if(requestFrame.getVisibility()==View.VISIBLE)
					{
						ServerEvents.sendDeleteNotification(requestNid);
						requestFrame.setVisibility(View.GONE);
						requestFrame.startAnimation(slideInLeftAnim);
					}
				}
				
				// Returning false lets the Handler's own handleMessage run as well; for a plain
				// Handler it does nothing.
				return false;
			}
		});
	}
	
	private void initViews()
	{
		nextLevelText=(TextView)findViewById(R.id.next_level_txt);
		firstLevelText=(TextView)findViewById(R.id.first_level_txt);
		usernameText=(TextView)findViewById(R.id.username_txt);
		closeButton=(ImageView)findViewById(R.id.close);
		lineImage=(ImageView)findViewById(R.id.line);
		mainLinear=(LinearLayout)findViewById(R.id.main_linear);
		topFrame=(FrameLayout)findViewById(R.id.top_frame);
		firstLinear=(LinearLayout)findViewById(R.id.first_linear);
		firstFrame=(FrameLayout)findViewById(R.id.first_frame);
		firstLevelImage=(ImageView)findViewById(R.id.first_level);
		nextLinear=(LinearLayout)findViewById(R.id.next_linear);
		nextFrame=(FrameLayout)findViewById(R.id.next_frame);
		nextLevelImage=(ImageView)findViewById(R.id.next_level);
		winText=(TextView)findViewById(R.id.win_text);
		seekBarLinear=(LinearLayout)findViewById(R.id.seekBarLinear);
		progressSeek=(SeekBar)findViewById(R.id.progress_seek);
		percentageBox=(TextView)findViewById(R.id.percentage_box);
		currentLevelText=(TextView)findViewById(R.id.current_level);
		secondFrame=(FrameLayout)findViewById(R.id.second_frame);
		previousArrow=(ImageView)findViewById(R.id.previous_arrow);
		nextArrow=(ImageView)findViewById(R.id.next_arrow);
		scrollFrame=(FrameLayout)findViewById(R.id.scroll_frame);
		scrollView=(HorizontalScrollView)findViewById(R.id.scroll_view);
		scrollLayout=(LinearLayout)findViewById(R.id.scroll_layout);
		bottomLinear=(LinearLayout)findViewById(R.id.bottom_linear);
		okButton=(Button)findViewById(R.id.ok_button);
		
		try
		{
			mainBgFrame=(FrameLayout)findViewById(R.id.mainbgfrm);
		}catch(Exception e){e.printStackTrace();}

		for(int i=0;i<iconImages.length;i++)
		{
			// Views icon_1 to icon_10 are found by resource name and start hidden.
			iconImages[i]=(ImageView)findViewById(getResources().getIdentifier("icon_"+(i+1), "id", getPackageName()));
			iconImages[i].setVisibility(View.GONE);
		}

		// Slots l1 to l12, each with image iN and text tN. The first two slots get no badge and
		// act as spacers; slot i from 2 on shows badge i-2, so level L sits in slot L+1.
		for(int i=0;i<levelLayouts.length;i++)
		{
			levelLayouts[i]=(LinearLayout)findViewById(getResources().getIdentifier("l"+(i+1), "id", getPackageName()));
			
			levelImages[i]=(ImageView)findViewById(getResources().getIdentifier("i"+(i+1), "id", getPackageName()));
			
			// levelTexts is declared further down, but field initializers run before the
			// constructor body, so the array already exists here.
			levelTexts[i]=(TextView)findViewById(getResources().getIdentifier("t"+(i+1), "id", getPackageName()));
			
			if(i>=2){
				levelImages[i].setImageResource(roundedBadgeIcons[i-2]);
		    	levelTexts[i].setText(""+badgeNames[i-2]);
		    }
		}
		
		applyTextStyles();
		
		requestFrame=(LinearLayout) findViewById(R.id.request_frame);
		requestText=(TextView) findViewById(R.id.request_text);
		closeRequestButton=(ImageView) findViewById(R.id.close_request);
		acceptRequestButton=(ImageView) findViewById(R.id.accept_request);
		
		// The request banner stays hidden until a 1055 message shows it.
		requestFrame.setVisibility(View.GONE);
	    
	    slideInRightAnim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
	    slideInLeftAnim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
	    
	    acceptRequestButton.setOnClickListener(this);
		closeRequestButton.setOnClickListener(this);
		
		int width=(84*appConfig.screenHeight)/1280,height=(width*83)/84,leftMargin=0;
		
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, height);
		
		FrameLayout.LayoutParams params2=new FrameLayout.LayoutParams(width, height);
		params2.topMargin=height/17;
		
		// Banner size at a screenHeight of 1280: width 347 and height 66. The compound multiply
		// truncates back to int, giving 416 by 79.
		width=(347*appConfig.screenHeight)/1280;
		height=(66*width)/347;
		width*=1.2;
		height*=1.2;
		
        params2=new FrameLayout.LayoutParams(width, height,Gravity.TOP|Gravity.LEFT);
        params2.topMargin=(103*appConfig.screenWidth)/720;
        params2.leftMargin=(50*appConfig.screenHeight)/1280;
        
        requestFrame.setLayoutParams(params2);
        
        width=(40*appConfig.screenHeight)/1280;
		height=(40*width)/40;
		
		// The margin is taken before the 1.2 scaling: at 1280 the button is 40, the margin 10, and
		// the final button 48 by 48.
		leftMargin=width/4;
		
		width*=1.2;
		height*=1.2;
		
		
		LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(width, height);
        
        closeRequestButton.setLayoutParams(params1);
     
		params=new LinearLayout.LayoutParams(width,height);
		params.leftMargin=leftMargin;
		
		acceptRequestButton.setLayoutParams(params);
		
		// After this call largeIconParams and smallIconParams are set, which updateLevelDisplay
		// relies on.
		applyLayoutParams();
	    
		for(int i=0;i<iconImages.length;i++)
		{
			iconImages[i].setImageResource(roundedBadgeIcons[i]);
			// Tints every badge icon with the same yellow.
			iconImages[i].setColorFilter(Color.parseColor("#fecc0c"));
		}

		closeButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		previousArrow.setOnClickListener(this);
		nextArrow.setOnClickListener(this);
		
		// the progress bar is display-only, so touches are consumed
		progressSeek.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				return true;
			}
		});
		
		requestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(18.0F));
		requestText.setTypeface(fonts.typeface);
		
		// Moves the banner last among its siblings so it draws on top of them.
		requestFrame.bringToFront();
	}
	
	private void applyTextStyles()
	{
		usernameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(40.0F));
		winText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(27.0F));
		percentageBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(16.0F));
		currentLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(40.0F));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(30.0F));
		nextLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(30.0F));
		firstLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(30.0F));
		
		usernameText.setTypeface(fonts.typeface);
		winText.setTypeface(fonts.typeface);
		percentageBox.setTypeface(fonts.typeface);
		currentLevelText.setTypeface(fonts.typeface);
		okButton.setTypeface(fonts.typeface);
		firstLevelText.setTypeface(fonts.typeface);
		nextLevelText.setTypeface(fonts.typeface);
	}
	
	private void applyLayoutParams()
	{
		// At a screenHeight of 1920 the close button is 126 wide and 126*83/84 = 124 high.
		int width=(84*appConfig.screenHeight)/1280,height=(width*83)/84;
		
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(width, height, Gravity.TOP|Gravity.RIGHT);
		params.rightMargin=(18*appConfig.screenHeight)/1280;
		params.topMargin=(14*appConfig.screenWidth)/720;
		
		closeButton.setLayoutParams(params);
		
		params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		params.topMargin=(43*appConfig.screenWidth)/720;
		
		usernameText.setLayoutParams(params);
		
		width=(850*appConfig.screenHeight)/1280;
		height=(8*width)/850;
		
		params=new FrameLayout.LayoutParams(width, height, Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		params.topMargin=(100*appConfig.screenWidth)/720;
		
		lineImage.setLayoutParams(params);
		
		params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		params.topMargin=(140*appConfig.screenWidth)/720;
		mainLinear.setLayoutParams(params);
		
		width=(655*appConfig.screenHeight)/1280;
		height=(220*width)/535;
		
		LinearLayout.LayoutParams linearParams=new LinearLayout.LayoutParams(width, height);
		
		topFrame.setLayoutParams(linearParams);
		
		width=(200*appConfig.screenHeight)/1280;
		height=(220*width)/200;
		
		linearParams=new LinearLayout.LayoutParams(width, height);
		linearParams.bottomMargin=appConfig.scaleHeightDefault(5);

		firstFrame.setLayoutParams(linearParams);
		
		linearParams=new LinearLayout.LayoutParams(width, height);
		linearParams.bottomMargin=appConfig.scaleHeightDefault(5);
		
		nextFrame.setLayoutParams(linearParams);
		
		// These parameters are changed in place rather than replaced. Because this runs in
		// onCreate before the first layout pass, that pass picks them up.
		FrameLayout.LayoutParams firstLayoutParams=(FrameLayout.LayoutParams) findViewById(R.id.first_linear).getLayoutParams();
		
		firstLayoutParams.gravity=Gravity.TOP|Gravity.LEFT;
		firstLayoutParams.topMargin=appConfig.scaleHeightDefault(10);
		
		FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) findViewById(R.id.next_linear).getLayoutParams();
		
		layoutParams.gravity=Gravity.TOP|Gravity.RIGHT;
		layoutParams.topMargin=appConfig.scaleHeightDefault(10);
		
        
		width=(170*appConfig.screenHeight)/1280;
		height=width;
		
		params=new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
		
		firstLevelImage.setLayoutParams(params);
		nextLevelImage.setLayoutParams(params);
		
		params=new FrameLayout.LayoutParams((310*appConfig.screenHeight)/1280, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		winText.setLayoutParams(params);
		
		linearParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		linearParams.topMargin=(30*appConfig.screenWidth)/720;
		
		currentLevelText.setLayoutParams(linearParams);
		
		width=(831*appConfig.screenHeight)/1280;
		height=(206*width)/831;
		
		int scrollHeight=height;
		
		params=new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
		
		scrollFrame.setLayoutParams(params);
		
		// The strip shows five slots at a time: at 1280 the frame is 831 wide, so each slot is
		// 166.
		width/=5;
		
		linearParams=new LinearLayout.LayoutParams(width, height);
		
		for(int i=0;i<levelLayouts.length;i++){
			levelLayouts[i].setLayoutParams(linearParams);
		}
		
		width=(110*appConfig.screenHeight)/1280;
		height=width;
		
		// The current level's badge uses the large size and all the others the small one.
		largeIconParams=new LinearLayout.LayoutParams(width, height);
		
		width=(70*appConfig.screenHeight)/1280;
		height=width;
		
		smallIconParams=new LinearLayout.LayoutParams(width, height);
		
		width=(960*appConfig.screenHeight)/1280;
		
		// The frame holding the arrows and strip takes the strip's height.
		linearParams=new LinearLayout.LayoutParams(width, scrollHeight);
		
		secondFrame.setLayoutParams(linearParams);
		
		width=(100*appConfig.screenHeight)/1280;
		height=width;
		
		params=new FrameLayout.LayoutParams(width, height, Gravity.CENTER|Gravity.LEFT);
		
		previousArrow.setLayoutParams(params);
		
		params=new FrameLayout.LayoutParams(width, height, Gravity.CENTER|Gravity.RIGHT);
		
		nextArrow.setLayoutParams(params);
		
		linearParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		linearParams.topMargin=(30*appConfig.screenWidth)/720;
		
		bottomLinear.setLayoutParams(linearParams);
		
		width=(55*appConfig.screenHeight)/1280;
		height=width;
		
		linearParams=new LinearLayout.LayoutParams(width, height);
		linearParams.leftMargin=linearParams.rightMargin=(6*appConfig.screenHeight)/1280;
		
		for(int i=0;i<iconImages.length;i++)
		{
			iconImages[i].setLayoutParams(linearParams);
		}

		width=(150*appConfig.screenHeight)/1280;
		height=(width*70)/150;
		
		linearParams=new LinearLayout.LayoutParams(width, height);
		linearParams.leftMargin=linearParams.rightMargin=(15*appConfig.screenHeight)/1280;

		okButton.setLayoutParams(linearParams);
	}
	
	@Override
	public void onClick(View v)
	{
		// Close and OK both leave the screen with the same exit animation that the back key uses.
		if(v==closeButton || v==okButton)
		{
			soundManager.playClick();
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		}
		else if(v==previousArrow)
		{
			soundManager.playClick();
			// Each arrow moves the strip by one visible width. smoothScrollTo keeps the target
			// inside the scroll range, so at either end the strip stops at the edge.
			scrollView.smoothScrollTo(scrollView.getScrollX()-scrollView.getWidth(),scrollView.getScrollY());
		}
		else if(v==nextArrow)
		{
			soundManager.playClick();
			scrollView.smoothScrollTo(scrollView.getScrollX()+scrollView.getWidth(),scrollView.getScrollY());
		}
		else if(v==acceptRequestButton)
		{
			soundManager.playClick();
			// Joins with the stored table id and index, then removes the notification so it is not
			// offered again.
			ServerEvents.sendJoinTable(requestTableId, requestIndex);
			ServerEvents.sendDeleteNotification(requestNid);
			
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideInLeftAnim);
		}
		else if(v==closeRequestButton)
		{
			soundManager.playClick();
			// Declining only deletes the notification; no join is sent.
			ServerEvents.sendDeleteNotification(requestNid);
			
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideInLeftAnim);
		}
	}
	
	TextView levelTexts[]=new TextView[12];
	
	private void updateLevelDisplay()
	{
		// appConfig.pointsToNextLevel is shown as the points still needed, with "Point" only when it is
		// exactly 1.
		winText.setText("Win "+appConfig.pointsToNextLevel+(appConfig.pointsToNextLevel==1?" Point":" Points")+" to\nreach next level");
		
		try
		{
			// Every badge is first reset to the small size, so only the current level, enlarged
			// below, stands out.
			for(int i=0;i<levelLayouts.length;i++)
			{
				levelImages[i].setLayoutParams(smallIconParams);
			}
		}catch(Exception e){e.printStackTrace();}
		
		try
		{
			for(int i=0;i<levelLayouts.length;i++)
			{
				levelTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(22.0F));
				levelTexts[i].setTypeface(fonts.typeface);
			}
		}catch(Exception e){e.printStackTrace();}
		
		Logger.log("WWWWWWWWWWWWW LLLLLLLLLLLLLL:: "+PreferenceManager.getLevel());
		
		try
		{
			// Spacers keep the current badge in the middle of five slots. At level 1 both spacers
			// are invisible but keep their space, so badge 1 is in the third slot. At level 2 one
			// spacer is gone, and badges 1 and 2 follow the other. From level 3 both are gone and
			// the scroll below does the centring.
			if(PreferenceManager.getLevel()>=3){
				levelLayouts[0].setVisibility(View.GONE);
				levelLayouts[1].setVisibility(View.GONE);
			}else if(PreferenceManager.getLevel()>=2){
				levelLayouts[0].setVisibility(View.GONE);
				levelLayouts[1].setVisibility(View.INVISIBLE);
			}else if(PreferenceManager.getLevel()>=1){
				levelLayouts[0].setVisibility(View.INVISIBLE);
				levelLayouts[1].setVisibility(View.INVISIBLE);
			}
			
			// Slot L+1 holds level L's badge, as set up in initViews.
			levelImages[PreferenceManager.getLevel()+1].setLayoutParams(largeIconParams);
			levelTexts[PreferenceManager.getLevel()+1].setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(28.0F));
			levelTexts[PreferenceManager.getLevel()+1].setTextColor(getResources().getColor(R.color.white_text));
		}catch(Exception e){}
		
		// Posted so it runs after layout, when the children report real widths.
		scrollView.post(new Runnable()
		{

			@Override
			public void run() 
			{
				if(PreferenceManager.getLevel()!=0)
				{
					int width=0;
					
					// Sums the first L-1 children. Gone spacers count 0, so at level 3 the offset
					// is 0 and Bronze, Silver, Gold fill the first three slots. At level 4 it adds
					// Bronze's width, leaving Silver, Gold, Platinum with Platinum in the third
					// slot.
					for(int i=0;i<PreferenceManager.getLevel()-1;i++)
					{
						width+=((LinearLayout)scrollView.getChildAt(0)).getChildAt(i).getWidth();
					}
					
					scrollView.scrollTo(width, 0);
				}
			}
			
		});
		
		int width=(37*appConfig.screenHeight)/1280,height=(width*33)/37;
		
		LinearLayout.LayoutParams linearParams=new LinearLayout.LayoutParams(width, height);

		percentageBox.setLayoutParams(linearParams);
		
		width=(277*appConfig.screenHeight)/1280;
		height=(width*20)/287;
		
		linearParams=new LinearLayout.LayoutParams(width, height);
		linearParams.leftMargin=linearParams.rightMargin=(37*appConfig.screenHeight)/1280/2;
		
		progressSeek.setLayoutParams(linearParams);
		
		// The label's left margin tracks the bar: with the bar 277 wide at 1280 and progress 50,
		// the margin is 50*277/100 = 138.
		int remarign=(PreferenceManager.getLevelProgress()*width)/100;
		
		width=(37*appConfig.screenHeight)/1280;
		height=(width*33)/37;
		
		linearParams=new LinearLayout.LayoutParams(width, height);
		linearParams.leftMargin=remarign;
		
		percentageBox.setLayoutParams(linearParams);
		
		percentageBox.setText(PreferenceManager.getLevelProgress()+"%");
		// The setProgress value assumes the SeekBar's range is 0 to 100, matching the percentage
		// text.
		progressSeek.setProgress(PreferenceManager.getLevelProgress());
		
		System.out.println("www PreferenceManager.GetLevelProgress()"+PreferenceManager.getLevelProgress());
		
		// Below the top level the next badge is at index L, one past the current one at L-1.
		firstLevelImage.setImageResource(roundedBadgeIcons[PreferenceManager.getLevel()-1]);
		if(PreferenceManager.getLevel()<badgeNames.length)
	    	nextLevelImage.setImageResource(roundedBadgeIcons[PreferenceManager.getLevel()]);
		
		try{
			firstLevelText.setText(badgeNames[PreferenceManager.getLevel()-1]);
			if(PreferenceManager.getLevel()<badgeNames.length)
				nextLevelText.setText(badgeNames[PreferenceManager.getLevel()]);
			else{
				// At level 10 there is no next level. The next-level text falls back to the last
				// name, the win text, next column and progress bar are hidden, and the current
				// badge column moves to the centre.
				nextLevelText.setText(badgeNames[badgeNames.length-1]);
				winText.setVisibility(View.GONE);
				nextLinear.setVisibility(View.GONE);
				seekBarLinear.setVisibility(View.GONE);

				FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) firstLinear.getLayoutParams();
				
				layoutParams.gravity=Gravity.CENTER_HORIZONTAL;
				layoutParams.topMargin=appConfig.scaleHeightDefault(10);
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	@Override
	public void onBackPressed() 
	{
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		try{
			// Hands the background frame to AppConfig.recycleViews once the activity is destroyed;
			// any failure is only printed.
			AppConfig.recycleViews(mainBgFrame);
		}catch(Exception e){e.printStackTrace();}
		
		System.gc();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		try
		{
			// Set on every resume, so appConfig.handler points at this screen whenever it comes
			// back to the front.
			appConfig.handler=messageHandler;
			
		}catch(Exception e){e.printStackTrace();}
	}
}
