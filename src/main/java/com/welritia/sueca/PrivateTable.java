/*
 * Lets the user pick a chip stake with a slider and a play speed (ordinary or fast), then asks the
 * server to create a private table. It also shows table invitations sent by friends. onCreate
 * finds, sizes and styles the views against a 1280 by 720 reference, then builds a Handler.
 * onResume installs that Handler as settings.handler, so server responses reach it. The Handler
 * hides the loader, reports create errors, opens PlayingActivity when a table is ready, and shows
 * or dismisses the invite banner. onClick reads the shared state that the slider, the speed tabs
 * and the Handler fill in (selectedAmount, gameMode, tableId, requestNid, requestIndex) and sends
 * it back through ServerEvents.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.PreferenceManager;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.SoundManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateTable extends Activity implements OnClickListener{

	FontHolder typefaces;
	FrameLayout mainFrame, mainBgFrame;
	TextView titleText;
	ImageView closeButton;
	
	LinearLayout mainLinear;
	TextView speedText, ordinaryText, fastText;
	TextView chipsAmountText, chipsValueText;
	ImageView dividerLine, line2, coinIcon, line3;
	SeekBar loadingSlider;
	Button createTableBtn;
	
	LinearLayout secondLinear, facebookLinear;
	TextView bodyText;
	Button facebookBtn;
	
	LinearLayout userChips;
	ImageView chipsIcon;
	TextView chipsText;
		
	/**
	 * Shared singleton holding screen size and scaling helpers. Its handler field is reassigned in
	 * onResume, so server messages route to this screen.
	 */
	AppConfig settings = AppConfig.getInstance();
	LoaderDialog loader;
	Animation slideInRight, slideInLeft;
	
	LinearLayout requestFrame;
	TextView requestText;
	ImageView closeRequest;
	ImageView acceptRequest;
	/**
	 * The Handler sets these three fields from an invite message (1055), and onClick reads them
	 * when the banner is accepted or closed. requestNid and requestIndex stay null until the first
	 * invite arrives.
	 */
	String tableId = "";
	String requestNid;
	String requestIndex;
	
	/**
	 * One timestamp for every clickable view, so the debounce in onClick covers all buttons
	 * together.
	 */
	private long lastClickTime = 0;
	SoundManager soundPlayer ;

	// selectable chip amounts for the table
	public static int chipValues [] = {100, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000, 1500000, 3000000, 5000000,10000000};
	/**
	 * Starts at the first stake (100), matching slider position 0. Only setChipValue changes it
	 * afterwards.
	 */
	int selectedAmount = chipValues[0];
	
	/**
	 * 0 means ordinary speed and 1 means fast. onClick sends it with the create-table request.
	 */
	int gameMode = 0;
	/**
	 * Not reassigned in this class, so every create request from here sends "S".
	 */
	String tableType = "S";

	Animation buttonClickAnim;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, because every findViewById there looks up views in this
		// layout.
		setContentView(R.layout.private_table);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		loader = new LoaderDialog(this);
		typefaces = new FontHolder(getAssets());
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		
		// initViews runs before initHandler. The Handler is only handed to settings in onResume,
		// which runs after onCreate, so handler_ is already built by then.
		initViews();
		initHandler();
	}
	
	@SuppressWarnings("deprecation")
	private void initViews(){
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		titleText = (TextView) findViewById(R.id.title);
		closeButton = (ImageView) findViewById(R.id.close);
		mainLinear = (LinearLayout) findViewById(R.id.main_linear);
		speedText = (TextView) findViewById(R.id.speed_text);
		
		ordinaryText = (TextView) findViewById(R.id.ordinary_text);
		fastText = (TextView) findViewById(R.id.fast_text);
		
		chipsAmountText = (TextView) findViewById(R.id.chips_amount);
		chipsValueText = (TextView) findViewById(R.id.chips_value);
		
		dividerLine = (ImageView) findViewById(R.id.divider);
		line2 = (ImageView) findViewById(R.id.line2);
		coinIcon = (ImageView) findViewById(R.id.coin_icon);
		loadingSlider = (SeekBar) findViewById(R.id.loading_slider);
		createTableBtn = (Button) findViewById(R.id.create_table);
		line3 = (ImageView) findViewById(R.id.line3);
		
		
		try {
			mainBgFrame = (FrameLayout) findViewById(R.id.mainbgfrm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		requestFrame = (LinearLayout) findViewById(R.id.request_frame);
		requestText = (TextView) findViewById(R.id.request_text);
		closeRequest = (ImageView) findViewById(R.id.close_request);
		acceptRequest = (ImageView) findViewById(R.id.accept_request);
		
		requestFrame.setVisibility(View.GONE);
		
		slideInRight = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slide_in_right);
		slideInLeft = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slide_in_left);

		acceptRequest.setOnClickListener(this);
		closeRequest.setOnClickListener(this);

		// Sizes in this method are scaled from a reference: screenHeight over 1280, screenWidth
		// over 720.
		int height = settings.screenHeight * 84 / 1280;
		int width = (int) (height * 83 / 84);
		
		LayoutParams layoutParams3 = new LayoutParams(height, width);
		android.widget.FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(height, width);
		
		layoutParams4.topMargin = width / 17;

		// Sizes the invite banner. On a 1920 screenHeight: 1920*347/1280 = 520 and 520*76/347 =
		// 113. After the 1.2 factor these become 624 and 135. They are passed as the banner's
		// width and height.
		height = settings.screenHeight * 347 / 1280;
		width = (int) (height * 76 / 347);
		height =(int)(height*1.2);
		width =(int)(width*1.2);

		android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				height, width, Gravity.LEFT
						| Gravity.TOP);
		layoutParams.topMargin = (settings.screenWidth * 103) / 720;
		layoutParams.leftMargin = settings.screenHeight * 50 / 1280;
		requestFrame.setLayoutParams(layoutParams);

		// Size of the accept and close icons. For 1920: 1920*43/1280 = 60, so the margin is 15,
		// and the icons are 72 by 72 after the 1.2 factor.
		height = settings.screenHeight * 43 / 1280;
		width = height * 43 / 43;
		// margin uses the size before scaling
		int requestMargin = height / 4;
		width =(int)(width*1.2);
		height =(int)(height*1.2);
		LayoutParams layoutParams1 = new LayoutParams(width, height);
		closeRequest.setLayoutParams(layoutParams1);
		LayoutParams layoutParams2 = new LayoutParams(width, height);
		// Only the accept icon gets a left margin, which leaves the gap between the two icons.
		layoutParams2.leftMargin = requestMargin;
		acceptRequest.setLayoutParams(layoutParams2);
		
		ordinaryText.setBackgroundResource(R.drawable.daily_detail_selected);
		fastText.setBackgroundResource(R.drawable.daily_detail);
		
		
		secondLinear = (LinearLayout) findViewById(R.id.second_linear);
		facebookLinear = (LinearLayout) findViewById(R.id.facebook_linear);
		bodyText = (TextView) findViewById(R.id.body_text);
		facebookBtn = (Button) findViewById(R.id.facebook_btn);
		userChips = (LinearLayout) findViewById(R.id.user_chips);
		chipsIcon = (ImageView) findViewById(R.id.chips_icon);
		chipsText = (TextView) findViewById(R.id.chips_text);
		
		// load animations
		buttonClickAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		
		// set text size
		titleText.setTextSize(0,settings.scaleHeight(40));
		speedText.setTextSize(0,settings.scaleHeight(30));
		ordinaryText.setTextSize(0,settings.scaleHeight(30));
		fastText.setTextSize(0,settings.scaleHeight(30));
		chipsAmountText.setTextSize(0,settings.scaleHeight(30));
		chipsValueText.setTextSize(0,settings.scaleHeight(40));
		createTableBtn.setTextSize(0,settings.scaleHeight(30));
		bodyText.setTextSize(0,settings.scaleHeight(40));
		chipsText.setTextSize(0,settings.scaleHeight(30));


		// Set fonts
		titleText.setTypeface(typefaces.typeface);
		speedText.setTypeface(typefaces.typeface);
		ordinaryText.setTypeface(typefaces.typeface);
		fastText.setTypeface(typefaces.typeface);
		chipsAmountText.setTypeface(typefaces.typeface);
		chipsValueText.setTypeface(typefaces.typeface);
		createTableBtn.setTypeface(typefaces.typeface);
		bodyText.setTypeface(typefaces.typeface);
		chipsText.setTypeface(typefaces.typeface);
		
		// Runs after every findViewById above, because it sets layout params on these view fields.
		resizeViews();
		
		closeButton.setOnClickListener(this);
		ordinaryText.setOnClickListener(this);
		fastText.setOnClickListener(this);
		createTableBtn.setOnClickListener(this);
		
		facebookBtn.setOnClickListener(this);
		
		// With 13 stakes the max is 12, so each slider position is a direct index into chipValues.
		// Position 3, for example, selects 2000.
		loadingSlider.setMax(chipValues.length - 1);
		
		loadingSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Each move rewrites the label and selectedAmount together, so the stake sent on
				// create always matches what is shown.
				setChipValue(getChipValue(loadingSlider.getProgress()));
				getWindow().getDecorView().invalidate();
				
			}
		});
		
		loadingSlider.setProgress(0);
		// Calling setChipValue directly shows 100 and sets selectedAmount whether or not
		// setProgress(0) fires the listener.
		setChipValue(getChipValue(loadingSlider.getProgress()));
		getWindow().getDecorView().invalidate();

		// A login that matches settings.loginProvider gets the stake panel (secondLinear). Any
		// other login gets facebookLinear with facebookBtn instead.
		if(PreferenceManager.getLoginType().equals(settings.loginProvider)){
			secondLinear.setVisibility(View.VISIBLE);
			facebookLinear.setVisibility(View.GONE);
		}else{
			secondLinear.setVisibility(View.GONE);
			facebookLinear.setVisibility(View.VISIBLE);
		}
		
		gameMode = 0;
		ordinaryText.setBackgroundResource(R.drawable.daily_detail_selected);
		fastText.setBackgroundResource(R.drawable.daily_detail);
		
		ordinaryText.setTextColor(Color.parseColor("#FFFFFF"));
		fastText.setTextColor(getResources().getColor(R.color.white_text));
		// The balance is read from PreferenceManager once, at creation. Nothing in this class
		// refreshes it later.
		chipsText.setText("" + PreferenceManager.formatWithCommas(PreferenceManager.getChips() + ""));
		
	}

	/**
	 * Builds a centered alert from alert_dialog. Only its buttons close it: Ok dismisses it, and
	 * Buy Chips dismisses it and opens BuyChips. The second button is visible only when code is
	 * 1111.
	 */
	private void showErrorDialog(final int code, final String txt, final String title) {

		Logger.log("www : errrr 3");

		final Dialog dialog;
		dialog = new Dialog(this,
				R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		// The back key cannot dismiss this dialog, so the user has to press one of its buttons.
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		final SoundManager abc = SoundManager
				.getInstance(PrivateTable.this);

		FrameLayout mainFrame = (FrameLayout) dialog
				.findViewById(R.id.main_frame);

		LinearLayout mainLinear = (LinearLayout) dialog
				.findViewById(R.id.main_linear);

		TextView titleText = (TextView) dialog.findViewById(R.id.title);
		ImageView lineText = (ImageView) dialog.findViewById(R.id.line);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		Button button1 = (Button) dialog.findViewById(R.id.button1);
		Button button2 = (Button) dialog.findViewById(R.id.button2);
		// Resizing
		titleText.setTextSize(0, settings.scaleHeight(40));
		message.setTextSize(0, settings.scaleHeight(30));
		button1.setTextSize(0, settings.scaleHeight(30));
		button2.setTextSize(0, settings.scaleHeight(30));

		// Fonts
		FontHolder typefaces = new FontHolder(getAssets());

		titleText.setTypeface(typefaces.typeface);
		message.setTypeface(typefaces.typeface);
		button1.setTypeface(typefaces.typeface);
		button2.setTypeface(typefaces.typeface);

		titleText.setText(title + "");
		message.setText(txt + "");
		button1.setText("Ok");
		button2.setText("Buy Chips");

		// Multiplying and dividing by the same factor keeps the full screen size. screenHeight
		// becomes the frame's width and screenWidth its height.
		int screenHeight = (settings.screenHeight * 1280) / 1280;
		int screenWidth = (settings.screenWidth * 720) / 720;
		mainFrame
				.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
						screenHeight, screenWidth, Gravity.CENTER));

		mainFrame.setBackgroundResource(R.drawable.background_custom);
		int width = settings.screenHeight * 650 / 1280;
		android.widget.FrameLayout.LayoutParams controlsLayoutParams = new FrameLayout.LayoutParams(
				width, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		mainLinear.setLayoutParams(controlsLayoutParams);

		width = settings.screenHeight * 160 / 1280;
		int height = width * 6 / 160;
		LayoutParams layoutParams = new LayoutParams(width, height);
		// These margins are a fixed 15 pixels and do not scale with the screen.
		layoutParams.bottomMargin = 15;
		layoutParams.topMargin = 15;
		lineText.setLayoutParams(layoutParams);

		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = layoutParams.bottomMargin = (settings.screenWidth * 15) / 720;
		message.setLayoutParams(layoutParams);

		width = settings.screenHeight * 177 / 1280;
		height = width * 77 / 177;
		layoutParams = new LayoutParams(width, height);
		layoutParams.topMargin = height / 5;
		button1.setLayoutParams(layoutParams);

		layoutParams = new LayoutParams(width, height);
		layoutParams.topMargin = height / 5;
		layoutParams.leftMargin = width / 10;
		button2.setLayoutParams(layoutParams);

		// the "Buy Chips" button is only offered for the out-of-chips error
		if (code == 1111) {
			button2.setVisibility(View.VISIBLE);
		} else {
			button2.setVisibility(View.GONE);
		}

		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Dismisses only while the dialog is showing. Any exception from the sound or the
				// dismiss is caught, so the click cannot crash the screen.
				try {
					if (abc != null)
						abc.playClick();
					if (dialog.isShowing()) {
						Logger.log("www : errrr 5");
						GameSocketManager.dismissDialogSafely(dialog);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Dismisses before starting BuyChips. This activity stays on the back stack
				// underneath.
				GameSocketManager.dismissDialogSafely(dialog);
				if (abc != null)
					abc.playClick();
				Intent i = new Intent(PrivateTable.this, BuyChips.class);
				startActivity(i);
				overridePendingTransition(R.anim.from_righttoleft,
						R.anim.none);
			}
		});
		Logger.log("www : errrr 4");
		GameSocketManager.showDialogSafely(dialog);

	}
	
	/**
	 * Gives each view a pixel size scaled from the reference. On a 1280 screenHeight, for example,
	 * the close button is 84 wide and 83 tall, 18 pixels from the right edge.
	 */
	private void resizeViews() {
		int height = (settings.screenHeight * 84) / 1280;
		int width = (int) ((height * 83) / 84);
		android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				height, width, Gravity.TOP | Gravity.RIGHT);
		layoutParams.rightMargin = settings.screenHeight * 18 / 1280;
		layoutParams.topMargin = (settings.screenWidth * 14) / 720;
		closeButton.setLayoutParams(layoutParams);
		
		android.widget.FrameLayout.LayoutParams controlsLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		controlsLayoutParams.topMargin = (settings.screenWidth * 40) / 720;
		titleText.setLayoutParams(controlsLayoutParams);
		
		controlsLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		controlsLayoutParams.topMargin = (settings.screenWidth * 135) / 720;
		mainLinear.setLayoutParams(controlsLayoutParams);
		
		height = (settings.screenHeight * 470) / 1280;
		width = (int) ((height * 86) / 470);
		// facebookBtn is 470 by 86 at reference size, with a top margin of one third of its
		// height.
		LayoutParams controlsLayoutParams2 = new LayoutParams(height, width);
		controlsLayoutParams2.topMargin = width/3;
		facebookBtn.setLayoutParams(controlsLayoutParams2);
		
		
		height = (settings.screenHeight * 136) / 1280;
		width = (int) ((height * 67) / 136);
		controlsLayoutParams2 = new LayoutParams(height,width);
		controlsLayoutParams2.topMargin = (settings.screenWidth * 12) / 720;
		ordinaryText.setLayoutParams(controlsLayoutParams2);
		
		// fastText reuses the same LayoutParams object as ordinaryText, so both tabs share one
		// size and margin, and changing that object affects both.
		fastText.setLayoutParams(controlsLayoutParams2);
		
		
		// The divider is vertical, so here the larger value goes to the height argument. At 720
		// screenWidth it is 480 tall and 3 wide.
		height = (settings.screenWidth * 480) / 720;
		width = (int) ((height * 3) / 480);
		controlsLayoutParams2 = new LayoutParams(width, height);
		controlsLayoutParams2.leftMargin = controlsLayoutParams2.rightMargin = (settings.screenHeight * 35) / 1280;
		dividerLine.setLayoutParams(controlsLayoutParams2);
		
		
		height = (settings.screenHeight * 180) / 1280;
		width = (int) ((height * 7) / 180);
		controlsLayoutParams2 = new LayoutParams(height, width);
		// The margins above and below line2 equal its thickness (7 at reference size).
		controlsLayoutParams2.topMargin = width;
		controlsLayoutParams2.bottomMargin = width;
		line2.setLayoutParams(controlsLayoutParams2);
		
		height = (settings.screenHeight * 543) / 1280;
		width = (int) ((height * 6) / 543);
		controlsLayoutParams2 = new LayoutParams(height, width);
		controlsLayoutParams2.topMargin =  width;
		// line3 gets four times its thickness as bottom margin, which leaves room before the next
		// row.
		controlsLayoutParams2.bottomMargin = width * 4;
		line3.setLayoutParams(controlsLayoutParams2);

		
		height = (settings.screenHeight * 22) / 1280;
		width = (int) ((height * 21) / 22);
		controlsLayoutParams2 = new LayoutParams(height, width);
		controlsLayoutParams2.rightMargin = height / 2;
		coinIcon.setLayoutParams(controlsLayoutParams2);
		
		
		height = (settings.screenHeight * 241) / 1280;
		width = (int) ((height * 81) / 241);
		controlsLayoutParams2 = new LayoutParams(height, width);
		controlsLayoutParams2.topMargin = width/2;
		createTableBtn.setLayoutParams(controlsLayoutParams2);
		
		height = (settings.screenHeight * 600) / 1280;
		controlsLayoutParams2 = new LayoutParams(height, LayoutParams.WRAP_CONTENT);
		facebookLinear.setLayoutParams(controlsLayoutParams2);
		
		
		controlsLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		controlsLayoutParams.topMargin = (settings.screenWidth * 100) / 720;
		userChips.setLayoutParams(controlsLayoutParams);
		
		height = settings.screenHeight * 40 / 1280;
		// Uses one value for both sides, so the chips icon is always square.
		controlsLayoutParams2 = new LayoutParams(height, height);
		controlsLayoutParams2.rightMargin = height / 3;
		chipsIcon.setLayoutParams(controlsLayoutParams2);
		
		
		controlsLayoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		controlsLayoutParams2.topMargin =  (settings.screenWidth * 40) / 720;
		speedText.setLayoutParams(controlsLayoutParams2);
		
	}
	
	Handler handler_;
	private void initHandler() {
		// Created on the UI thread in onCreate, so every message is handled there and can touch
		// views directly.
		handler_ = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// table is ready: open the game screen
				if (msg.what == 1018) {
					// Code 1018 means the table is ready. The message text goes to PlayingActivity
					// as DATA, and finish removes this screen so back does not return to it.
					loader.hide();

					Intent intent = new Intent(getApplicationContext(),
							PlayingActivity.class);
					intent.putExtra("IsPrivate", true);
					intent.putExtra("TUT", 0);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
					overridePendingTransition(R.anim.from_righttoleft,
							R.anim.none);
					finish();


				} else if (msg.what == 1022
						|| msg.what == 1006
						|| msg.what == 1060
						|| msg.what == 2010
						|| msg.what == 2005) {


					// These codes only end the loading state. Nothing else on the screen changes.
					loader.hide();


				} else if(msg.what == 1055){
					// a friend invites the user to a table
					try {
						// Expects an object whose "data" holds name, t_id, nid and index. The
						// fields are assigned in that order, so a missing key raises an exception
						// after the earlier ones are already stored, and the banner stays hidden.
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						jsonObject = jsonObject.getJSONObject("data");
						String name = jsonObject.getString("name");
						
						tableId = jsonObject.getString("t_id");
						requestNid = jsonObject.getString("nid");
						requestIndex = jsonObject.getString("index");
						requestText.setText(PreferenceManager.shortenName(name) + " request you to join the table");
						requestFrame.setVisibility(View.VISIBLE);
						
						requestFrame.startAnimation(slideInRight);
						
						// After 7000 ms the banner is hidden, but only if it is still visible. If
						// the user has already accepted or closed it, nothing happens.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if(requestFrame.getVisibility() == View.VISIBLE){
									requestFrame.setVisibility(View.GONE);
									requestFrame.startAnimation(slideInLeft);
								}
							}
						}, 7000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} else if(msg.what == 1072){
					// Code 1072 withdraws a shown invite. The server notification is deleted with
					// the stored requestNid, and the banner slides out. If no banner is visible,
					// the message does nothing.
					if(requestFrame.getVisibility() == View.VISIBLE){
						ServerEvents.sendDeleteNotification(requestNid);
						
						requestFrame.setVisibility(View.GONE);
						requestFrame.startAnimation(slideInLeft);
					}
					
				} else if (msg.what == 1049) {
					// response to the create table request
					loader.hide();
					
					// An "err" of true with errcode 1111 opens the out-of-chips dialog, and any
					// other code goes to showErrorDialog. Without an error nothing more happens
					// here, and a missing key lands in the catch.
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						if(jsonObject.getBoolean("err")){
							int code = jsonObject.getInt("errcode");
							String txt = jsonObject.getString("msg");
							String title = jsonObject.getString("title");
							
							if (code == 1111) {
								GameSocketManager.showOutOfChipsDialog(PrivateTable.this, 
										true, 
										true, 
										getResources().getString(
											R.string.instructionTexts),
											"Out of Chips");
							} else {
								showErrorDialog(code, txt, title);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// Returning false lets Handler.handleMessage run as well, after this callback.
				return false;
			}
		});
	}
	

	
	/**
	 * The only place that updates selectedAmount, so the label and the stored stake change
	 * together.
	 */
	public void setChipValue(int i) {
		chipsValueText.setText("" + PreferenceManager.formatWithCommas(i + ""));
		selectedAmount = i;
	}

	/**
	 * The index must be between 0 and 12. The slider's max keeps its progress inside that range.
	 */
	public int getChipValue(int index) {
		return chipValues[index];
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}

	@Override
	public void onClick(View v) {

		// ignore clicks within 1.5 seconds of the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < 1500) { return; }
		lastClickTime = SystemClock.elapsedRealtime();
		
		// The close and facebook branches fall through to finish at the end of this method. Every
		// other branch returns early.
		if(v == closeButton){
			closeButton.startAnimation(buttonClickAnim);
			if (soundPlayer != null) soundPlayer.playClick();
		}else if(v == ordinaryText){
			if (soundPlayer != null) soundPlayer.playClick();
			
			gameMode = 0;
			ordinaryText.setBackgroundResource(R.drawable.daily_detail_selected);
			fastText.setBackgroundResource(R.drawable.daily_detail);
			
			ordinaryText.setTextColor(Color.parseColor("#FFFFFF"));
			fastText.setTextColor(getResources().getColor(R.color.white_text));
			
			return;
		}else if(v == fastText){
			if (soundPlayer != null) soundPlayer.playClick();
			gameMode = 1;
			ordinaryText.setBackgroundResource(R.drawable.daily_detail);
			fastText.setBackgroundResource(R.drawable.daily_detail_selected);
			
			fastText.setTextColor(Color.parseColor("#FFFFFF"));
			ordinaryText.setTextColor(getResources().getColor(R.color.white_text));
			
			return;
			
		}else if(v == createTableBtn){
			createTableBtn.startAnimation(buttonClickAnim);
			// The button is disabled for only 100 ms. The loader shown next stays up until a
			// Handler message hides it.
			createTableBtn.setEnabled(false);
			if (soundPlayer != null) soundPlayer.playClick();

			loader.show();
			
			// Sends the stake, the speed and the table type. The reply comes back through the
			// Handler as 1049, 1018 or one of the codes that only hide the loader.
			ServerEvents.sendBetSpeedReport(selectedAmount, gameMode, tableType);
			
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					createTableBtn.setEnabled(true);
				}
			}, 100);
			
			return ;
		}else if(v == facebookBtn){
			if (soundPlayer != null) soundPlayer.playClick();

			// Asks DashBoard's handler to act on code 2008, then this screen closes.
			Message message = new Message();
			message.what = 2008;
			DashBoard.uiHandler.sendMessage(message);
			
		} else if (v == acceptRequest || v == closeRequest) {
			if (soundPlayer != null) soundPlayer.playClick();

			// Only accept joins, using the table id and seat index from the invite. Accept and
			// close both delete the server notification.
			if (v == acceptRequest) {
				ServerEvents.sendJoinTable(tableId, requestIndex);
			}

			ServerEvents.sendDeleteNotification(requestNid);

			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideInLeft);
			return;
		} else {
			return;
		}
		
		// Reached only from the close and facebook branches.
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Setting resource 0 removes the drawable from each view as the screen is torn down.
			mainBgFrame.setBackgroundResource(0);
			closeButton.setImageResource(0);
			
			requestFrame.setBackgroundResource(0);
			closeRequest.setImageResource(0);
			acceptRequest.setImageResource(0);
			
			line2.setBackgroundResource(0);
			line3.setBackgroundResource(0);
			
			ordinaryText.setBackgroundResource(0);
			fastText.setBackgroundResource(0);
			
			dividerLine.setBackgroundResource(0);
			chipsIcon.setImageResource(0);
			
			createTableBtn.setBackgroundResource(0);
			facebookBtn.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume points settings.handler back at this screen, so server responses arrive
		// here while it is in front.
		settings.handler = handler_;
		if (settings.waitingForAd
				&& settings.superSonicAdFlag == 1) {
			// The flag is cleared before the game screen opens, so the pending ad result is
			// handled only once.
			settings.waitingForAd = false;
			GameSocketManager.openGameScreen(PrivateTable.this,
					true, false);
		}

		GameSocketManager.resumeConnection(PrivateTable.this);
	}

}
