/*
 * Shows a reward screen for a gift, video bonus, chip or coin purchase, scratch result or
 * notification bonus, choosing its texts from Intent extras in onCreate. Most paths end in
 * animateCoins: coins fly to the balance badge, then showChipsAndExit refreshes the balance label
 * and finishes the activity after a delay. A Handler is placed into the shared AppConfig in
 * onResume. It receives server messages that show or hide a table-join banner, or open
 * PlayingActivity. In share mode the buttons instead close the screen or open a Facebook share
 * dialog, whose result comes back through onActivityResult.
 */
package com.welritia.sueca;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareHashtag;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import com.utils.TranslateAnimator;

import org.json.JSONObject;

/**
 * Back presses are ignored, so the screen leaves only through finish() calls in the click, share,
 * animation and message paths.
 */
public class EarnFreeChips extends Activity implements View.OnClickListener {

	FrameLayout mainFrame, chipsFrame, magicBoxFrame, mainBgFrame;
	TextView titleText, earnText1, earnText2;
	ImageView closeButton, chipsBigImage, chipsBigImage2, chipsSmallImage, lineImage, chipsBuyIcon;
	Button watchNowButton, chipButton;
	FontHolder fontLoader;
	LinearLayout mainLayout, descTextLayout, requestFrame;
	/**
	 * Shared singleton supplying screen dimensions for layout scaling, and holding the handler
	 * field that onResume points at this screen.
	 */
	AppConfig displayConfig=AppConfig.getInstance();
	private TranslateAnimator coinAnimator;
	
	/**
	 * Pixel positions set in layoutViews; they are both the resting spot of the coin images and
	 * the start and end points of their flight.
	 */
	private int coinStartX, coinStartY, coinEndX, coinEndY;
	SoundManager soundPlayer;
	ImageView closeRequestIcon, acceptRequestIcon;
	TextView requestText;
	Animation slideInRightAnim, slideInLeftAnim;
	
	/**
	 * Built once in createMessageHandler and published through displayConfig.handler on every
	 * resume.
	 */
	Handler messageHandler;
	/**
	 * Set true at declaration and again for gift rewards; animateCoins finishes at once without
	 * animating if this is false.
	 */
	boolean canAnimate = true;
	Animation shakeAnim, buttonClickAnim;
	/**
	 * Filled from a join-request message and read later by onClick and the withdrawal branch, so
	 * accept and delete act on the last request received.
	 */
	String requesterTableId = "", notificationId, tableIndex;
	/**
	 * rewardAmount defaults to 100 when the "DATA" extra is absent, and it is subtracted from the
	 * current chip total to give the starting value of the counter.
	 */
	int rewardAmount = 100, bonusValue = 0;
	/**
	 * Ten coin sprites created in bindViews; the array length sets both the number of animations
	 * and which coin's end clears the shake.
	 */
	ImageView[] coinImages = new ImageView[10];
	int rewardType = 0; //1=Gift, 2=Video reward, 3=Chips Purches 4=Coin Purches
	CallbackManager callbackManager;
	/**
	 * True only for a shareable scratch result; it turns the close and OK taps into exit and share
	 * instead of the coin animation.
	 */
	private boolean isShareEnabled = false;
	/**
	 * Makes the final balance label show coins rather than chips after a coin purchase.
	 */
	private boolean isCoinPurchase = false;
	
	/**
	 * The callback returns false, so the Handler's own handleMessage still runs after it; message
	 * codes without a branch are simply ignored.
	 */
	private void createMessageHandler() {
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// join request from another player
				if (msg.what == 1055) {
					try {
						// msg.obj is read as JSON with a nested "data" object; any missing key or
						// parse error lands in the catch, and the banner is not shown.
						String jsonStr = msg.obj.toString();
						JSONObject object = new JSONObject(jsonStr);
						JSONObject jsonObject = object.getJSONObject("data");
						String hostName = jsonObject.getString("name");
						requesterTableId = jsonObject.getString("t_id");
						notificationId = jsonObject.getString("nid");
						tableIndex = jsonObject.getString("index");
						
						requestText.setText(PreferenceManager.shortenName(hostName)+" request you to join the table");
						requestFrame.setVisibility(View.VISIBLE);
						requestFrame.startAnimation(slideInRightAnim);
						
						// The banner hides itself after 7 seconds unless a tap or a withdrawal
						// message has already hidden it.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if(requestFrame.getVisibility() == View.VISIBLE) {
									requestFrame.setVisibility(View.GONE);
									requestFrame.startAnimation(slideInLeftAnim);
								}
							}
						}, 7000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if(msg.what == 1072){
					// join request withdrawn
					if(requestFrame.getVisibility() == View.VISIBLE) {
						// Uses the stored notificationId from the last join request, and only
						// while the banner is still on screen.
						ServerEvents.sendDeleteNotification(notificationId);
						requestFrame.setVisibility(View.GONE);
						requestFrame.startAnimation(slideInLeftAnim);
					}
				} else if (msg.what == 1018) {
					// table found, open the game screen
					System.out.println("Loader close: 5");
					// The raw message text is handed on as "DATA" with "TUT" 0, and this screen
					// finishes so it is not left under the game.
					Intent intent = new Intent(getApplicationContext(), PlayingActivity.class);
					intent.putExtra("DATA", msg.obj.toString());
					intent.putExtra("TUT", 0);
					startActivity(intent);
					overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
					finish();
				} 
				return false;
			}
		});
	}

	/**
	 * Must run after setContentView and after fontLoader is set, because every findViewById result
	 * and the typeface are used right away.
	 */
	private void bindViews() {
		mainFrame = (FrameLayout)findViewById(R.id.main_frame);
		mainLayout = (LinearLayout)findViewById(R.id.main_linear);
		titleText = (TextView)findViewById(R.id.title);
		earnText1 = (TextView)findViewById(R.id.earn_text1);
		earnText2 = (TextView)findViewById(R.id.earn_text2);
		closeButton = (ImageView)findViewById(R.id.close);
		chipsBigImage = (ImageView)findViewById(R.id.chips_big);
		chipsBigImage2 = (ImageView)findViewById(R.id.chips_big_2);
		chipsSmallImage = (ImageView)findViewById(R.id.chips_snall);
		lineImage = (ImageView)findViewById(R.id.line);
		watchNowButton = (Button)findViewById(R.id.watch_now);
		descTextLayout = (LinearLayout)findViewById(R.id.desc_text_lin);
		magicBoxFrame = (FrameLayout)findViewById(R.id.magic_box_frame);
		chipsFrame = (FrameLayout)findViewById(R.id.chips_frame);
		chipButton = (Button)findViewById(R.id.chip_btn);
		chipsBuyIcon = (ImageView)findViewById(R.id.chips_icon_buy);
		mainBgFrame = (FrameLayout)findViewById(R.id.mainbgfrm);
		
		requestFrame = (LinearLayout)findViewById(R.id.request_frame);
		requestText = (TextView)findViewById(R.id.request_text);
		closeRequestIcon = (ImageView)findViewById(R.id.close_request);
		acceptRequestIcon = (ImageView)findViewById(R.id.accept_request);
		// The banner starts hidden and appears only when a join-request message arrives.
		requestFrame.setVisibility(View.GONE);
		
		slideInRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		slideInLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		
		acceptRequestIcon.setOnClickListener(this);
		closeRequestIcon.setOnClickListener(this);
		
		// Sizes are design pixels scaled by screenHeight/1280 horizontally and screenWidth/720
		// vertically, multiplying before dividing so integer division keeps precision. For
		// example, screenHeight 1920 gives 84*1920/1280 = 126 wide and 83*126/84 = 124 high.
		int c_width = (84*displayConfig.screenHeight)/1280;
		int c_height = (83*c_width)/84;
		LinearLayout.LayoutParams closeParam = new LinearLayout.LayoutParams(c_width, c_height);
		
		FrameLayout.LayoutParams closeParam1 = new FrameLayout.LayoutParams(c_width, c_height);
		closeParam1.topMargin = c_height/17;
		
		int rwidth = ((347*displayConfig.screenHeight)/1280);
		int rheight = (rwidth*76)/347;
		// Banner is 347x76 design units enlarged by 1.2; at screenHeight 1280 that is 416x91 after
		// truncation.
		FrameLayout.LayoutParams requestParam = new FrameLayout.LayoutParams((int)(rwidth*1.2), (int)(rheight*1.2), Gravity.TOP|Gravity.LEFT);
		requestParam.topMargin = (103*displayConfig.screenWidth)/720;
		requestParam.leftMargin = (50*displayConfig.screenHeight)/1280;
		requestFrame.setLayoutParams(requestParam);
		
		int r_width = (43*displayConfig.screenHeight)/1280;
		int r_height = (43*r_width)/43;
		
		LinearLayout.LayoutParams closeReqParam = new LinearLayout.LayoutParams((int)(r_width*1.2), (int)(r_height*1.2));
		closeRequestIcon.setLayoutParams(closeReqParam);
		LinearLayout.LayoutParams acceptReqParam = new LinearLayout.LayoutParams((int)(r_width*1.2), (int)(r_height*1.2));
		acceptReqParam.leftMargin = r_width/4;
		acceptRequestIcon.setLayoutParams(acceptReqParam);
		// The sprites are added to magicBoxFrame once and kept hidden until animateCoins shows
		// them.
		for(int i = 0; i < coinImages.length; i++) {
			coinImages[i] = new ImageView(getApplicationContext());
			coinImages[i].setImageResource(R.drawable.coin_icon);
			magicBoxFrame.addView(coinImages[i]);
			coinImages[i].setVisibility(View.GONE);
		}
		
		buttonClickAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		shakeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_anim);
		
		titleText.setTextSize(0, displayConfig.scaleHeight(40));
		earnText1.setTextSize(0, displayConfig.scaleHeight(25));
		earnText2.setTextSize(0, displayConfig.scaleHeight(25));
		watchNowButton.setTextSize(0, displayConfig.scaleHeight(30));
		chipButton.setTextSize(0, displayConfig.scaleHeight(25));
		
		// Reads fontLoader.typeface, so onCreate has to create fontLoader before calling
		// bindViews.
		titleText.setTypeface(fontLoader.typeface);
		earnText1.setTypeface(fontLoader.typeface);
		earnText2.setTypeface(fontLoader.typeface);
		watchNowButton.setTypeface(fontLoader.typeface);
		chipButton.setTypeface(fontLoader.typeface);
		
		earnText1.setVisibility(View.GONE);
		chipsSmallImage.setVisibility(View.GONE);
		
		layoutViews();
		
		closeButton.setOnClickListener(this);
		watchNowButton.setOnClickListener(this);
		
		// By default only the OK button is shown; the close button returns only in share mode.
		closeButton.setVisibility(View.GONE);
		watchNowButton.setText("OK");
	}

	/**
	 * Every coin sprite gets the same LayoutParams object placed at coinStartX and coinStartY, so
	 * changing it would move all ten together.
	 */
	private void layoutViews() {
		int c_width = (84*displayConfig.screenHeight)/1280;
		int c_height = (83*c_width)/84;
		FrameLayout.LayoutParams closeParam1 = new FrameLayout.LayoutParams(c_width, c_height, Gravity.TOP|Gravity.RIGHT);
		closeParam1.rightMargin = (18*displayConfig.screenHeight)/1280;
		closeParam1.topMargin = (14*displayConfig.screenWidth)/720;
		closeButton.setLayoutParams(closeParam1);
		
		FrameLayout.LayoutParams titleParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		titleParam.topMargin = (88*displayConfig.screenWidth)/720;
		titleText.setLayoutParams(titleParam);
		
		
		int c_width1 = (447*displayConfig.screenHeight)/1280;
		int c_height1 = (277*c_width1)/447;
		LinearLayout.LayoutParams circlrBgParam = new LinearLayout.LayoutParams(c_width1, c_height1);
		circlrBgParam.bottomMargin = (35*displayConfig.screenWidth)/720;
		circlrBgParam.topMargin = (225*displayConfig.screenWidth)/720;
		chipsBigImage.setLayoutParams(circlrBgParam);
		
		LinearLayout.LayoutParams circlrBgParam1 = new LinearLayout.LayoutParams(c_width1, c_height1);
		circlrBgParam1.topMargin = (35*displayConfig.screenWidth)/720;
		chipsBigImage2.setLayoutParams(circlrBgParam1);
		
		int c_width2 = (211*displayConfig.screenHeight)/1280;
		int c_height2 = (81*c_width2)/211;
		LinearLayout.LayoutParams watcNowParam = new LinearLayout.LayoutParams(c_width2, c_height2);
		watcNowParam.topMargin = (15*displayConfig.screenWidth)/720;
		watchNowButton.setLayoutParams(watcNowParam);
		
		// Coins start near the centre-bottom of the design (555,615) and end at the balance badge
		// near the top-left (60,55).
		coinStartX = (555*displayConfig.screenHeight)/1280;
		coinStartY = (615*displayConfig.screenWidth)/720;
		coinEndX = (60*displayConfig.screenHeight)/1280;
		coinEndY = (55*displayConfig.screenWidth)/720;
		
		int c_width8 = (211*displayConfig.screenHeight)/1280;
		int c_height8 = (6*c_width8)/211;
		LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(c_width8, c_height8);
		lineParam.topMargin = c_height8*2;
		lineImage.setLayoutParams(lineParam);
		
		int c_width5 = (22*displayConfig.screenHeight)/1280;
		int c_height5 = (21*c_width5)/22;
		LinearLayout.LayoutParams chipsParam = new LinearLayout.LayoutParams(c_width5, c_height5);
		chipsParam.leftMargin = chipsParam.rightMargin = c_width5/3;
		chipsSmallImage.setLayoutParams(chipsParam);
		
		
		int c_width3 = (307*displayConfig.screenHeight)/1280;
		int c_height3 = (83*c_width3)/307;
		FrameLayout.LayoutParams chipsParam1 = new FrameLayout.LayoutParams(c_width3, c_height3);
		chipsParam1.leftMargin = (18*displayConfig.screenHeight)/1280;
		chipsParam1.topMargin = (14*displayConfig.screenWidth)/720;
		chipsFrame.setLayoutParams(chipsParam1);
		
		FrameLayout.LayoutParams chipsParam2 = new FrameLayout.LayoutParams(c_width3, c_height3, Gravity.CENTER);
		chipButton.setLayoutParams(chipsParam2);
		
		int c_width6 = (37*displayConfig.screenHeight)/1280;
		int c_height6 = (34*c_width6)/37;
		FrameLayout.LayoutParams coinIconParam = new FrameLayout.LayoutParams(c_width6, c_height6, Gravity.CENTER_VERTICAL|Gravity.LEFT);
		coinIconParam.leftMargin = (22*displayConfig.screenHeight)/1280;
		chipsBuyIcon.setLayoutParams(coinIconParam);
		
		int c_width4 = (48*displayConfig.screenHeight)/1280;
		FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(c_width4, c_width4);
		imgParam.leftMargin = coinStartX;
		imgParam.topMargin = coinStartY;
		
		for(int i = 0; i < coinImages.length; i++) {
			coinImages[i].setLayoutParams(imgParam);
		}
	}
	
	/**
	 * Empty override: the back key does nothing.
	 */
	@Override
	public void onBackPressed() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any share can start, because the share dialog registers on it and
		// onActivityResult forwards to it.
		callbackManager = com.facebook.CallbackManager.Factory.create();
		setContentView(R.layout.earn_free_chips);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Needed before bindViews, which uses this typeface and the sound manager is used by later
		// clicks.
		fontLoader = new FontHolder(getAssets());
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		
		bindViews();
		createMessageHandler();

		// The badge first shows the chip balance; a coin purchase replaces it with the coin
		// balance below.
		chipButton.setText(""+PreferenceManager.formatCoins(PreferenceManager.getChips()));
		
		// "Referell" selects rewardType 1 to 4, and "DATA" overrides rewardAmount. Without
		// "Referell", the scratch-result or bonus extras are checked instead, and if none match
		// the default OK screen stays.
		if(getIntent().hasExtra("Referell")) {
			rewardType = getIntent().getExtras().getInt("Referell");
			if(getIntent().hasExtra("DATA"))
				rewardAmount = getIntent().getExtras().getInt("DATA");
			
			if(rewardType == 1) {
				titleText.setText("Congratulation");
				if(getIntent().hasExtra("DATA")) {
					earnText1.setVisibility(View.VISIBLE);
					earnText1.setText("You got ");
					
					earnText2.setText(PreferenceManager.formatWithCommas(rewardAmount+"")+" chips as Gift Bonus.");
					chipsSmallImage.setVisibility(View.VISIBLE);
				} else if(getIntent().hasExtra("msg")) {
					earnText2.setText(getIntent().getExtras().getString("msg"));
					chipsSmallImage.setVisibility(View.GONE);
				}
				canAnimate = true;
			} else if(rewardType == 2) {
				titleText.setText("Watching Video Bonus");
				earnText2.setText("Congratulations! You got "+PreferenceManager.formatWithCommas(rewardAmount+"")+" chips as watching video bonus.");
				chipsSmallImage.setVisibility(View.VISIBLE);
			} else if(rewardType == 3) {
				titleText.setText("Chips Purchase");
				earnText2.setText("Congratulations! You have purchase "+PreferenceManager.formatWithCommas(rewardAmount+"")+" chip is success.");
				chipsSmallImage.setVisibility(View.VISIBLE);
				
				// Purchases disable both buttons and start the animation on their own one second
				// later, so a tap cannot start a second animation.
				watchNowButton.setEnabled(false);
				closeButton.setEnabled(false);
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						EarnFreeChips.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								animateCoins();
							}
						});
					}
				}, 1000);
			} else if (rewardType == 4) {
				// Coin purchases swap the sprite image to the coin drawable and show the coin
				// balance, and isCoinPurchase makes showChipsAndExit keep showing coins.
				isCoinPurchase = true;
				titleText.setText("Coins Purchase");
				earnText2.setText("Congratulations! You have purchase "+PreferenceManager.formatWithCommas(rewardAmount+"")+" coin is success.");
				chipsSmallImage.setVisibility(View.VISIBLE);
				watchNowButton.setEnabled(false);
				closeButton.setEnabled(false);
				for(int i = 0; i < coinImages.length; i++) {
					coinImages[i].setImageResource(R.drawable.coinicon);
				}
				chipsSmallImage.setVisibility(View.GONE);
				chipButton.setText(PreferenceManager.formatCoins(PreferenceManager.getCoins()));
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						EarnFreeChips.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								animateCoins();
							}
						});
					}
				}, 1000);
			}
		} else {
			// The scratch result shows "Tmsg" as title and the long "chips" extra as the amount;
			// its buttons keep their normal coin-animation behaviour unless "isShare" is true.
			if(getIntent().hasExtra("ScratchResult")) {
				String title = getIntent().getExtras().getString("Tmsg");
				titleText.setText(title);
				
				earnText2.setText("Congratulation!\nYou Got "+PreferenceManager.formatCoins(getIntent().getExtras().getLong("chips"))+" Chips");
				earnText2.setTextColor(getResources().getColor(R.color.white));
				watchNowButton.setTextColor(getResources().getColor(R.color.white));
				// Share mode restyles the OK button as Share!, shows the close button, hides the
				// balance badge and swaps the big chip image.
				boolean isOpen = getIntent().getExtras().getBoolean("isShare");
				if(isOpen) {
					watchNowButton.setBackgroundResource(R.drawable.btn_fb);
    				watchNowButton.setText("Share!");
    				watchNowButton.setPadding((15*displayConfig.screenHeight)/1280, 0, 0, 0);
					isShareEnabled = true;
					chipsFrame.setVisibility(View.GONE);
					closeButton.setVisibility(View.VISIBLE);
					chipsBigImage.setVisibility(View.GONE);
					chipsBigImage2.setVisibility(View.VISIBLE);
					
					// Changes the existing layout params object of descTextLayout in place to set
					// its top margin.
					LinearLayout.LayoutParams descParam = (LinearLayout.LayoutParams) descTextLayout.getLayoutParams();
					descParam.topMargin = (200*displayConfig.screenHeight)/1280;
				}
			} else if(getIntent().hasExtra("Bonus")) {
				titleText.setText("Chips Bonus");
				// The bonus text comes from the shared config rather than from the Intent.
				earnText2.setText(displayConfig.notificationBonusMessage);
				chipsSmallImage.setVisibility(View.VISIBLE);
				
				watchNowButton.setEnabled(false);
				closeButton.setEnabled(false);
				
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						EarnFreeChips.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								animateCoins();
							}
						});
					}
				}, 1000);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Sets background and image resources to 0 to drop drawable references; the try keeps any
		// failure from escaping onDestroy.
		try {
			mainBgFrame.setBackgroundResource(0);
			closeButton.setImageResource(0);
			requestFrame.setBackgroundResource(0);
			closeRequestIcon.setImageResource(0);
			acceptRequestIcon.setImageResource(0);
			chipButton.setBackgroundResource(0);
			chipsBuyIcon.setBackgroundResource(0);
			chipsBigImage.setImageResource(0);
			chipsSmallImage.setImageResource(0);
			lineImage.setImageResource(0);
			watchNowButton.setBackgroundResource(0);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-installs the handler on each resume so server messages posted through
		// displayConfig.handler reach this screen while it is in front.
		displayConfig.handler = messageHandler;
	}
	
		
	@Override
	public void onClick(View v) {
		if(v == closeButton || v == watchNowButton) {
			soundPlayer.playClick();
			// Outside share mode, both buttons run the coin animation, which ends by finishing the
			// activity.
			if(!isShareEnabled)
				animateCoins();
			else {
				if(v == closeButton) {
					finish();
    				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
				} else if(v == watchNowButton){
					shareToFacebook();
				}
			}
		} else if(v == closeRequestIcon || v == acceptRequestIcon){
			if(soundPlayer != null) {
				soundPlayer.playClick();
			}
			
			// Only accept sends a join request with the stored table id and index; both buttons
			// then delete the notification and hide the banner.
			if(v == acceptRequestIcon) {
				ServerEvents.sendJoinTable(requesterTableId, tableIndex);
			} 
			
			ServerEvents.sendDeleteNotification(notificationId);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideInLeftAnim);
		}
	}
	
	/**
	 * Share flow: all three outcomes finish the screen, and only success reports to the server. If
	 * the link dialog cannot be shown, nothing happens and the screen stays open.
	 */
	private void shareToFacebook() {
		com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(this);
		
		shareDialog.registerCallback(callbackManager, new FacebookCallback<com.facebook.share.Sharer.Result>() {
			@Override
			public void onCancel() {
				Logger.log("WWWWWW onCancel");
				finish();
    			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			}

			@Override
			public void onError(com.facebook.FacebookException error) {
				Logger.log("WWWWWW onError");
				finish();
				Toast.makeText(getApplicationContext(), "Error Occur", Toast.LENGTH_SHORT).show();
    			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			}

			@Override
			public void onSuccess(com.facebook.share.Sharer.Result result) {
				Logger.log("WWWWWW onSuccess");
				// The server is told of the share before the screen closes.
				ServerEvents.sendQusShare();
				finish();
    			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			}
		});
		
		// The dialog opens only when the installed Facebook support can show link content.
		if (com.facebook.share.widget.ShareDialog.canShow(com.facebook.share.model.ShareLinkContent.class)) {
			String share = "Won chips in playing Minigame";
			String hastag = "#Sueca";
			
		    com.facebook.share.model.ShareLinkContent content = new com.facebook.share.model.ShareLinkContent.Builder()
		        .setShareHashtag(new ShareHashtag.Builder()
		                .setHashtag(hastag)
		                .build())
		        .setQuote(share)
		        .setContentUrl(Uri.parse("https://fb.me/APP_LINK_ID"))
		        .build();
		    shareDialog.show(content);
		}
	}
	
	/**
	 * Builds one animation per sprite, plays the collect sound and starts all coins at once. The
	 * first coin to finish its listener triggers the balance update and the delayed exit.
	 */
	private void animateCoins() {
		if(!canAnimate) {
			finish();
    		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
    		return;
		}
		// Arguments are passed as start X, end X, start Y, end Y.
		coinAnimator = new TranslateAnimator();
		coinAnimator.initAnimations(coinImages.length);
		coinAnimator.setTranslation(coinStartX, coinEndX, coinStartY, coinEndY);
		
		if(soundPlayer != null) soundPlayer.playMagicCollect();
		for(int i = 0; i < coinImages.length; i++) {
			final int index = i;
			coinImages[i].setVisibility(View.VISIBLE);
			coinImages[i].startAnimation(coinAnimator.animations[i]);
			coinAnimator.animations[i].setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					coinImages[index].setVisibility(View.GONE);
					// Index 0 drives the exit so that showChipsAndExit runs once, not once per
					// coin.
					if(index == 0) {
						chipsBuyIcon.startAnimation(shakeAnim);
						// The counter range runs from the balance before the reward to the current
						// balance. For example, 1500 chips and a reward of 100 give 1400 to 1500.
						showChipsAndExit((int) (PreferenceManager.getChips()-rewardAmount), (int) (PreferenceManager.getChips()));
					}
					
					// The last coin's end stops the badge shake that coin 0 started.
					if(index == (coinImages.length-1)) {
						if(chipsBuyIcon.getAnimation() != null) {
							chipsBuyIcon.clearAnimation();
						}
					}
				}
			});
		}
	}

	/**
	 * The label update is scheduled at 600 ms and the exit at 800 ms, so the new balance is
	 * visible for about 200 ms before the screen closes.
	 */
	private void showChipsAndExit(int i, int j) {
		String str = PreferenceManager.formatCoins(PreferenceManager.getChips());
		// When the formatted chip total contains a dot, the label is set at once; otherwise it is
		// set after the delay.
		if(str.contains(".")) {
			chipButton.setText(""+PreferenceManager.formatCoins(PreferenceManager.getChips()));
		} else {
			ValueAnimator valueAnim = new ValueAnimator();
			valueAnim.setObjectValues(i, j);
			valueAnim.setDuration(500);
			// The delayed text shows coins or chips according to isCoinPurchase.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Logger.log("WWWWWWWWWWWWWW INCREMENT COUNTER");
							chipButton.setText(""+PreferenceManager.formatCoins(isCoinPurchase?PreferenceManager.getCoins():PreferenceManager.getChips()));
						}
					});
				}
			}, 600);
		}
		
		// finish runs on the UI thread with the slide-out transition.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				EarnFreeChips.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
			    		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
					}
				});
			}
		}, 800);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// Only a non-null result Intent is passed to callbackManager; this is how the share
		// dialog's outcome reaches the registered callback.
		if(intent != null) {
			try {
				if(callbackManager != null) {
					super.onActivityResult(requestCode, responseCode, intent);
					callbackManager.onActivityResult(requestCode, responseCode, intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
