/*
 * A full-screen Activity that shows a titled message with one action button, taking its texts from
 * a HashMap in the "DATA" extra and a mode from the integer "Code" extra. On resume it puts its
 * static Handler into config.handler, so messages sent to that shared handler arrive here. Those
 * messages can slide in a join-table request panel, open PlayingActivity, or relaunch this screen
 * when it is not in front. The action button branches on config.showTutorial and dialogCode: it
 * reconnects the socket, posts code 2006 back through config.handler, or, for 2012, disconnects
 * and restarts at LoginActivity before killing the process. When there is no network, a second
 * dialog offers Retry or a switch to offline mode.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.HashMap;

import org.json.JSONObject;

public class AlertBox extends Activity implements OnClickListener {

	TextView titleText, messageText;
	LinearLayout mainLinear;
	FrameLayout mainFrame;
	ImageView divider;
	Button actionButton;
	/**
	 * Static and replaced by initHandler on every onCreate, so the newest instance's handler wins;
	 * onResume copies it into config.handler, and onPause leaves it there.
	 */
	public static Handler messageHandler;
	FontHolder fontLoader;
	SoundManager clickSoundPlayer;
	
	LinearLayout requestFrame;
	TextView requestText;
	ImageView closeRequest, acceptRequest;
	Animation slideInRight, slideInLeft;
	FrameLayout mainBackground;
	
	/**
	 * The three request fields hold the values from the latest 1055 message and are later read by
	 * onClick. notificationId stays null and tableId stays "" until such a message has been
	 * parsed.
	 */
	String tableId = "";
	String notificationId;
	String tableIndex;
	
	Animation buttonClickAnim;
	/**
	 * Read from the "Code" extra in onCreate. The value 2012 selects the disconnect-and-restart
	 * branches of the action button; any other value is forwarded as arg1 of message 2006 in the
	 * tutorial path.
	 */
	int dialogCode = 0;
	
	AppConfig config = AppConfig.getInstance();
	
	String disconnectMessage = "Looks like the server is disconnected due to no or slow Internet connection. Please check if Internet is connected & working and then press Reconnect. Sorry for any inconvenience caused.";

	/**
	 * Static, so it is shared across instances; showDisconnectDialog dismisses a still-showing one
	 * before building a replacement.
	 */
	private static Dialog disconnectDialog;
	
	
	/**
	 * String concatenation turns a key missing from the map (a null value) into the text "null"
	 * instead of throwing.
	 */
	private void bindTexts(HashMap<String, String> dataMap) {
		titleText.setText("" + (String) dataMap.get(config.titleKey));
		messageText.setText("" + (String) dataMap.get(config.messageKey));
		actionButton.setText("" + (String) dataMap.get(config.buttonKey));
	}
	
	
	/**
	 * The callback returns false, so the Handler's own handleMessage also runs after each branch.
	 */
	private void initHandler(){
		messageHandler = new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
                  // Reads name, t_id, nid and index from the "data" object in order, so a missing
                  // field throws partway through. The JSONException is caught, the panel is not
                  // shown, and any fields assigned before the failure keep their new values. For
                  // example, tableId is already overwritten if "nid" is absent.
                  if(msg.what == 1055){
					try{
						JSONObject object = new JSONObject(msg.obj.toString());
						JSONObject dataO = object.getJSONObject("data");
						String name = dataO.getString("name");
						tableId = dataO.getString("t_id");
						notificationId = dataO.getString("nid");
						tableIndex = dataO.getString("index");
						
						requestText.setText(PreferenceManager.shortenName(name)+" request you to join the table");
						requestFrame.setVisibility(View.VISIBLE);
						requestFrame.startAnimation(slideInRight);
						// This Handler binds to the current looper, and messageHandler runs on the
						// UI thread that created it. The visibility check means a panel already
						// closed by a click or by 1072 is not hidden and animated a second time
						// when the 7000 ms delay ends.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if(requestFrame.getVisibility() == View.VISIBLE)
								{
									requestFrame.setVisibility(View.GONE);
									requestFrame.startAnimation(slideInLeft);
								}
							}
						}, 7000);
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
					
				  } else if(msg.what == 1072){
					// Only a visible panel is dismissed, and the notification delete uses
					// whichever nid the last 1055 message stored.
					if(requestFrame.getVisibility() == View.VISIBLE)
					{
						ServerEvents.sendDeleteNotification(notificationId);
						requestFrame.setVisibility(View.GONE);
						requestFrame.startAnimation(slideInLeft);
					}
				  } else if(msg.what == 1018){
					  
					  System.out.println("Loader close: 5");
					  
					  // The message payload is passed on as a string in "DATA", with TUT fixed at
					  // 0, and this screen finishes right after the launch.
					  Intent alertBoxIntent = new Intent(getApplicationContext(), PlayingActivity.class);
						alertBoxIntent.putExtra("DATA", msg.obj.toString());
						alertBoxIntent.putExtra("TUT",0);
						startActivity(alertBoxIntent);
						overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
						finish();
				  } else if(msg.what == 2031){
					  // isVisible is false between onPause and onResume, so a new AlertBox is
					  // started only while this one is not in front. The new instance is started
					  // without extras.
					  if(isVisible == false){
							if(config.showTutorial == false){
									Intent alertBoxIntent = new Intent(getApplicationContext(), AlertBox.class);
									startActivity(alertBoxIntent);
									overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
							}
						}
				  }
				return false;
			}
		});
	}
	
	
	private void initViews(){
		
		mainBackground = (FrameLayout) findViewById(R.id.mainbgfrm);
		
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		mainLinear = (LinearLayout) findViewById(R.id.main_linear);
	
		titleText = (TextView) findViewById(R.id.title);
		messageText = (TextView) findViewById(R.id.message);
		divider = (ImageView) findViewById(R.id.line);
		actionButton = (Button) findViewById(R.id.button);
		
		
		buttonClickAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		requestFrame = (LinearLayout) findViewById(R.id.request_frame);
		requestText = (TextView) findViewById(R.id.request_text);
		closeRequest = (ImageView) findViewById(R.id.close_request);
		acceptRequest = (ImageView) findViewById(R.id.accept_request);
		requestFrame.setVisibility(View.GONE);
		slideInRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		
		acceptRequest.setOnClickListener(this);
		closeRequest.setOnClickListener(this);
		
		LayoutParams layoutParams;
		// Sizes are scaled from a 1280-unit design along config.screenHeight. For example,
		// screenHeight 1920 gives dtWidth 84*1920/1280 = 126 and dtHeight 126*83/84 = 124 by
		// integer division.
		int dtWidth = 84*config.screenHeight/1280,dtHeight = dtWidth*83/84;
		layoutParams = new LayoutParams(dtWidth,dtHeight);
		FrameLayout.LayoutParams layoutParameters = new FrameLayout.LayoutParams(dtWidth,dtHeight);
		layoutParameters.topMargin = dtHeight/17;
		
		dtWidth = (347*config.screenHeight/1280);
		dtHeight = (dtWidth*76/347);
		
		// The panel is 1.2 times its 347x76 design size. At screenHeight 1280 this gives 416x91
		// after the int casts, and its top margin scales screenWidth against 720 rather than
		// screenHeight.
		layoutParameters = new FrameLayout.LayoutParams((int) (dtWidth*1.2),(int) (dtHeight*1.2), Gravity.LEFT|Gravity.TOP);
		layoutParameters.topMargin = (103*config.screenWidth/720);
		layoutParameters.leftMargin = (50*config.screenHeight/1280);
		requestFrame.setLayoutParams(layoutParameters);
		
		// Both request icons are square, at 1.2 times 43 scaled units. At screenHeight 1280 that
		// is 51x51 pixels, and the accept icon gets a left margin of 43/4 = 10.
		dtWidth = ((43*config.screenHeight/1280));
		dtHeight = (dtWidth*(43)/43);
		dtWidth = (int) (dtWidth*1.2);
		dtHeight = (int) (dtHeight*1.2);
		
		layoutParams = new LayoutParams(dtWidth, dtHeight);
		closeRequest.setLayoutParams(layoutParams);
		
		layoutParams = new LayoutParams(dtWidth, dtHeight);
		layoutParams.leftMargin = (43*config.screenHeight/1280)/4;
		acceptRequest.setLayoutParams(layoutParams);
		
		dtWidth = (550*config.screenHeight/1280);
		layoutParameters = new FrameLayout.LayoutParams(dtWidth, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		mainLinear.setLayoutParams(layoutParameters);
		
		
		dtWidth = (160*config.screenHeight/1280);
		dtHeight = ((6*dtWidth/160));
		layoutParams = new LayoutParams(dtWidth, dtHeight);
		// The divider's vertical margins are three times its height. At screenHeight 1280 it is
		// 160x6 with 18-pixel margins.
		layoutParams.bottomMargin = layoutParams.topMargin = 3*dtHeight;
		divider.setLayoutParams(layoutParams);
		
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = layoutParams.topMargin = (15*config.screenWidth/720); 
		messageText.setLayoutParams(layoutParams);
		
		// The button keeps a 167:77 ratio with a top margin of a third of its height. At
		// screenHeight 1280 that is 167x77 with a margin of 25.
		dtWidth = (167*config.screenHeight/1280);
		dtHeight = (dtWidth*(77)/167);
		layoutParams = new LayoutParams(dtWidth, dtHeight);
		
		layoutParams.topMargin = dtHeight/3;
		actionButton.setLayoutParams(layoutParams);
		
		/** Setting fonts */
		
		try{
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
			messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
			actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
			
			titleText.setTypeface(fontLoader.typeface);
			messageText.setTypeface(fontLoader.typeface);
			actionButton.setTypeface(fontLoader.typeface);
			
		} catch(Exception e){
			e.printStackTrace();
		}
		
		actionButton.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				
				if(clickSoundPlayer!=null){
					clickSoundPlayer .playClick();
				}
				
				actionButton.startAnimation(buttonClickAnim);
				
				if(config.showTutorial == false){
					Logger.log("SSSSSSSSSSSSSSSSSSSSS:: SOCKET DISCONNECTED IN ALERT BOX");
					// Unless the code is 2012, a working network leads to a flagged manual
					// disconnect, an immediate reconnect and closing this screen. Without a
					// network it opens the disconnect dialog instead.
					if(dialogCode != 2012){
						if(GameSocketManager.isNetworkAvailable(getApplicationContext())) {
							AppConfig.setManualDisconnect(true);
							GameSocketManager.disconnectSocket();
							Logger.log("www disconnect 1");
		    				GameSocketManager.connectSocket(true, null);
		    				finish();
							overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
						} else {
		    				Logger.log("www disconnect 2");
							showDisconnectDialog();
						}
					} else {
						Logger.log("SSSSSSSSSSSSSSSSSSSSS:: SOCKET DISCONNECTED IN ALERT BOX IDLE_TIME");
						// Clears the dialog-suppression preference, drops the socket, then starts
						// LoginActivity in a cleared task before ending the process.
						AppConfig.setManualDisconnect(true);
						PreferenceManager.setSuppressDialogs(false);
						GameSocketManager.disconnectSocket();
	    				Logger.log("www disconnect 2");
	    				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    				startActivity(intent);
	    				finish();
	    				android.os.Process.killProcess(android.os.Process.myPid());
	    				System.exit(0);
					}
				} else {
					if(dialogCode != 2012){
						Logger.log("SSSSSSSSSSSSSSSSSSSSS:: SOCKET CONNECT IN ALERT BOX");
						
						// Sends to whatever handler config.handler holds at click time, which
						// onResume set to this screen's own messageHandler. It also resets
						// inviteSent, which onCreate set to true.
						Message message = new Message();
						message.what = 2006;
						message.arg1 = dialogCode;
						if(config.handler != null)
							config.handler.sendMessage(message);
						config.inviteSent = false;
						finish();
						overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
					} else {
						Logger.log("SSSSSSSSSSSSSSSSSSSSS:: SOCKET DISCONNECTED IN ALERT BOX IDLE_TIME");
						AppConfig.setManualDisconnect(true);
						PreferenceManager.setSuppressDialogs(false);
						GameSocketManager.disconnectSocket();
	    				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    				startActivity(intent);
	    				finish();
	    				android.os.Process.killProcess(android.os.Process.myPid());
	    				System.exit(0);
					}
				}
			}
		});
		
		requestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(18));
		requestText.setTypeface(fontLoader.typeface);
		// Raises the request panel above the dialog content in the same parent so it stays visible
		// when it slides in.
		requestFrame.bringToFront();
			
	}
	
	
	/**
	 * True only between onResume and onPause; the 2031 branch reads it to avoid stacking a second
	 * copy of this screen.
	 */
	boolean isVisible = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_box);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		fontLoader = new FontHolder(getAssets());
		clickSoundPlayer = SoundManager.getInstance(getApplicationContext());
		
		// Stays true while this screen is open; only the tutorial path of the action button sets
		// it back to false.
		config.inviteSent = true;
		
		// initViews must run before bindTexts, which writes into the views it looks up, and after
		// fontLoader is created.
		initViews();
		initHandler();
			
		HashMap<String, String> dataMap;
		
		dataMap = (HashMap<String, String>) getIntent().getSerializableExtra("DATA");
		// A missing "Code" key gives 0, which takes the non-2012 branches.
		dialogCode = getIntent().getExtras().getInt("Code");
		bindTexts(dataMap);
	}
	

	@Override
	public void onBackPressed() {
		
		// back navigation is disabled on this screen
		return;
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting resource 0 detaches the drawables from the views as the screen is destroyed. Any
		// exception is caught, in which case isVisible may be left unchanged.
		try{
			mainBackground.setBackgroundResource(0);
			requestFrame.setBackgroundResource(0);
			closeRequest.setImageResource(0);
			acceptRequest.setImageResource(0);
			divider.setBackgroundResource(0);
			actionButton.setBackgroundResource(0);
			isVisible = false;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isVisible = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log("WWWW  : ALERT ON RESUME");
		// Routes messages sent through config.handler to this screen while it is in front.
		config.handler = messageHandler;
		isVisible = true;
	}
	
	
	private void showDisconnectDialog(){
		try {
			// Logs every frame of the current call stack, one line each, before building the
			// dialog.
			StackTraceElement[] stack = Thread.currentThread().getStackTrace();
	        for (int stki = 0; stki < stack.length; ++stki) {
	        	Logger.log("www INTER NOT AVAILABLE::::::::::::::::::::::::::::" + stki +" : "+ stack[stki].toString());
	        }
			
			try {
				// Dismisses a dialog left showing by an earlier call, since the static field is
				// about to be replaced.
				if(disconnectDialog != null && disconnectDialog.isShowing()) {
					GameSocketManager.dismissDialogSafely(disconnectDialog);
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			
			Message message = new Message();
			message.what = 2010;
			// A null config.handler throws here; the outer catch swallows it and no dialog is
			// built.
			config.handler.sendMessage(message);
			
			disconnectDialog = new Dialog(this, R.style.Theme_Transparent);
			disconnectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			disconnectDialog.setContentView(R.layout.alert_dialog);
			// Not cancelable, so the dialog closes only through Retry, Go Offline or a later
			// dismiss.
			disconnectDialog.setCancelable(false);
			disconnectDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			SoundManager soundPlayer = SoundManager.getInstance(getApplicationContext());
			
			LinearLayout.LayoutParams params;
			FrameLayout.LayoutParams params1;
			
	    	FrameLayout mainFrame = (FrameLayout) disconnectDialog.findViewById(R.id.main_frame);
	    	LinearLayout mainLinear = (LinearLayout) disconnectDialog.findViewById(R.id.main_linear);
	    	FrameLayout dialogMainFrame = (FrameLayout) disconnectDialog.findViewById(R.id.main_frame_dialog);
	    	TextView titleText = (TextView) disconnectDialog.findViewById(R.id.title);
	    	ImageView divider = (ImageView) disconnectDialog.findViewById(R.id.line);
	    	TextView messageText = (TextView) disconnectDialog.findViewById(R.id.message);
	    	Button actionButton = (Button) disconnectDialog.findViewById(R.id.button1);
	    	Button buttonOffline = (Button) disconnectDialog.findViewById(R.id.button2);
	    	
	    	titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
			messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
			actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
			buttonOffline.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
	    	
	    	FontHolder fontLoader = new FontHolder(getAssets());
	    	
	    	titleText.setTypeface(fontLoader.typeface);
			messageText.setTypeface(fontLoader.typeface);
			actionButton.setTypeface(fontLoader.typeface);
			buttonOffline.setTypeface(fontLoader.typeface);
			
			titleText.setText("Attention!");
			messageText.setText("   It seems like your internet is Disconnected");
			actionButton.setText("Retry");
			buttonOffline.setText("Go Offline");
			
			
			// Multiplying and dividing by the same constant gives exactly screenHeight by
			// screenWidth, so the outer frame fills the screen.
			int dtWidth = (1280*config.screenHeight/1280),dtHeight = (720*config.screenWidth/720);
			params1 = new FrameLayout.LayoutParams(dtWidth,dtHeight, Gravity.CENTER);
			mainFrame.setLayoutParams(params1);
			
			// The panel's height keeps a 437:720 ratio to a 720-unit width and its width is 1000
			// units. At screenHeight 1280 that is 1000x437, and the existing LayoutParams object
			// is edited in place.
			dtWidth = (720*config.screenHeight/1280);
			dtHeight = (437*dtWidth/(720));
			
			params1 = (android.widget.FrameLayout.LayoutParams) dialogMainFrame.getLayoutParams();
			params1.height = dtHeight;		
			params1.width = config.screenHeight * 1000 /1280;
			params1.gravity = Gravity.CENTER;
			dialogMainFrame.setBackgroundResource(R.drawable.bid_selection_popup_bg);

			divider.setVisibility(View.GONE);
			
			dtWidth = (650*config.screenHeight/1280);
			params1 = new FrameLayout.LayoutParams(dtWidth - 0, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			mainLinear.setLayoutParams(params1);
			
			dtWidth = (160*config.screenHeight/1280);
			dtHeight = ((6*dtWidth/160));
			params = new LinearLayout.LayoutParams(dtWidth, dtHeight);
			// These margins are fixed 15 pixels, unlike the scaled sizes around them, and the
			// divider is already hidden.
			params.bottomMargin = params.topMargin = 15; 
			divider.setLayoutParams(params);
			
			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// At screenWidth 720 the message gets a 65-pixel top margin and a 45-pixel bottom
			// margin.
			params.bottomMargin = (45*config.screenWidth/720);
			params.topMargin = (65*config.screenWidth/720); 
			messageText.setLayoutParams(params);
			
			dtWidth = (167*config.screenHeight/1280);
			dtHeight = (dtWidth*(77)/167);
			params = new LinearLayout.LayoutParams(dtWidth, dtHeight);
			
			params.topMargin = dtHeight/5;
			actionButton.setLayoutParams(params);
			
			params = new LinearLayout.LayoutParams(dtWidth, dtHeight);
			
			params.topMargin = dtHeight/5;
			params.leftMargin = dtHeight/5;
			buttonOffline.setLayoutParams(params);
			buttonOffline.setVisibility(View.VISIBLE);
			
			// Retry does nothing while the network is unavailable, and the dialog stays open. With
			// a network it reconnects like the main button and finishes the activity.
			actionButton.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View view) {
					if(GameSocketManager.isNetworkAvailable(getApplicationContext())){
						try {
							soundPlayer.playClick();
						} catch(Exception ex) {
							ex.printStackTrace();
						}
						
						AppConfig.setManualDisconnect(true);
						GameSocketManager.disconnectSocket();
	    				Logger.log("www disconnect 1");
						GameSocketManager.connectSocket(true, null);
					
							finish();
							overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
						
					}
				}
			});
			
			// Stores the offline connection type, closes the dialog and brings DashBoard forward,
			// then posts 2092 to it only if its handler exists. This activity is not finished
			// here.
			buttonOffline.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View view) {
					
					PreferenceManager.setConnectionType("offline_mode");
					GameSocketManager.dismissDialogSafely(disconnectDialog);
					Intent alertBoxIntent = new Intent(getApplicationContext(), DashBoard.class);
					alertBoxIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(alertBoxIntent);
					overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
					if(DashBoard.uiHandler != null) {
						DashBoard.uiHandler.sendEmptyMessage(2092);
					}
				}
			});
			
			// The dialog is shown only in offline state. When config.offlineGameActive is set, the same
			// offline switch and 2092 message happen without showing it.
			if(!isFinishing() && !disconnectDialog.isShowing()) {
				if(config.offlineGameActive) {
					PreferenceManager.setConnectionType("offline_mode");
					if(DashBoard.uiHandler != null) {
						DashBoard.uiHandler.sendEmptyMessage(2092);
					}
				} else {
					GameSocketManager.showDialogSafely(disconnectDialog);
				}
			}
		} catch(Exception ex) {
	         ex.printStackTrace();
	   	}
	}

	/**
	 * The request panel's two icons share this listener, and any other view returns early. Accept
	 * sends a join for the stored table id and index. Both accept and close then delete the stored
	 * notification and slide the panel out.
	 */
	@Override
	public void onClick(View view) {
		if (view==acceptRequest) {
		
			if(clickSoundPlayer!=null){
				clickSoundPlayer .playClick();
			}
			
			ServerEvents.sendJoinTable(tableId, tableIndex);
		}
		else if(view==closeRequest){
			
			if(clickSoundPlayer!=null){
				clickSoundPlayer .playClick();
			}
		} else {
			return;
		}
		ServerEvents.sendDeleteNotification(notificationId);
		requestFrame.setVisibility(View.GONE);
		requestFrame.startAnimation(slideInLeft);
	}
}
