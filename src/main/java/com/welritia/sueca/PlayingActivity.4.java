package com.welritia.sueca;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.CircularProgress;
import com.utils.FlipImageView;
import com.utils.Logger;
import com.utils.PreferenceManager;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for a four-seat table. The local player sits at the bottom and the other seats are top,
 * left and right. The activity is its own click listener and its own checkbox listener.
 */
public class PlayingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	ImageView topCard, rightCard, leftCard, bottomCard,
	topCard2, leftCard2, rightCard2, centerCard, centerCardGlow,
	topCardTurn, leftCardTurn, rightCardTurn, bottomCardTurn;
	FrameLayout bottomUserFrame, topUserFrame, leftUserFrame, rightUserFrame;
	CircularImageView bottomUserImage, topUserImage, leftUserImage, rightUserImage;
	ImageView bottomUserGiftIcon, topUserGiftIcon, leftUserGiftIcon, rightUserGiftIcon;
	FrameLayout tableLayout;
	TextView bottomUserName, topUserName, leftUserName, rightUserName;
	CircularProgress bottomUserProgress, topUserProgress, leftUserProgress, rightUserProgress;
	ImageView topProgressRing, rightProgressRing, bottomProgressRing, leftProgressRing;
	ImageView bottomUserStar, leftUserStar, topUserStar, rightUserStar;
	TextView bottomDealerText, leftDealerText, topDealerText, rightDealerText;
	ImageView bottomBootAmount, topBootAmount, leftBootAmount, rightBootAmount;
	ImageView winnerAnimBottom, winnerAnimTop, winnerAnimLeft, winnerAnimRight;
	TextView bottomUserStarCount, topUserStarCount, leftUserStarCount, rightUserStarCount, centerMessageText;
	ImageView backButton, hukumBack, hukumIcon, infoIcon, chatIcon, buddiesButton, notificationButton;
	FrameLayout notificationFrame;
	Button chipButton;
	TextView buddiesButtonText, notificationText;
	FrameLayout chipsFrame;
	ImageView buyChipsIcon;
	LinearLayout betInfoLayout;
	FrameLayout boardLayout;
	Animation ringScaleAnimation;
	CheckBox soundCheck, vibrateCheck;
	TextView betText;
	ImageView bootIcon;
	ObjectAnimator hukumRotationAnimator;
	LinearLayout messageLayout;
	TextView messageText;
	Button tutorialNextButton;
	TextView rungFrameMessageText;
	FrameLayout backMenuFrame;
	ImageView closeMenuButton, exitIcon, switchIcon, tableInfoIcon, helpIcon, helpArrow, settingIcon, settingArrow;
	TextView exitText, switchText, tableInfoText, helpText, settingText, soundText, vibrateText;
	Animation slideInRightAnimation, slideInLeftAnimation;
	ImageView timeoutImage, rungDeclaredImage;
	Animation hukamRotateAnimation;
	DisplayImageOptions displayOptions;
	TextView chatBox, chatBoxRight, chatBoxLeft, chatBoxTop;
	Animation profileScaleAnimation;
	FrameLayout winnerFrame;
	TextView winnerText;
	Animation magicBoxShakeAnimation, shakeAnimation;
	Button skipButton;
	LinearLayout topMenuLeft, topMenuRight;
	Animation winnerUserAnimation;
	LinearLayout topUserCardLayout, leftUserCardLayout, rightUserCardLayout;
	LinearLayout requestFrame;
	TextView requestText, requestTitle, closeRequest, acceptRequest;
	LinearLayout challengeArrow;
	Animation slideInRightAnimation2, slideInLeftAnimation2;
	TextView privateLabel, maintenanceText;
	FrameLayout magicBoxFrame;
	LinearLayout magicBoxLayout;
	ImageView magicBoxIcon;
	TextView magicBoxText;
	ImageView line1Image, line2Image, line3Image, line4Image, line5Image, line6Image;
	FlipImageView flipCardView;
	FrameLayout middleFrame, selectRungFrame;
	TextView selectRungTitle;
	LinearLayout selectRungButtons;
	ImageView circuitButton, fullyButton, lalButton, kaaliButton;
	FrameLayout hukamMiddleBack;
	ImageView hukumMiddleIcon;
	ProgressBar cardLoader;
	Animation clickAnimation;
	private TextView addedChips;
	int lastPlayed;
	int cardsPlayed2;

	ImageView[] cardViews = new ImageView[13];
	int[] cardValues = new int[13];
	ImageView[] lineImages = new ImageView[8];
	ArrayList<HashMap<String, String>> chatMessages = new ArrayList<HashMap<String,String>>();
	ImageView[] coinImages = new ImageView[10];
	/**
	 * Shared game state from the AppConfig singleton. Its rank and flagged values decide the last
	 * step of initViews.
	 */
	AppConfig gameState = AppConfig.getInstance();

	/**
	 * Finds every view, sets the starting visibility, loads the animations, attaches listeners,
	 * then resets the board and restores the timer or the collect-chips state. The layout must
	 * already be the content view, since every lookup here goes through findViewById.
	 */
	private void initViews(){
		// This runs before any view field below is assigned.
		resetCardSlots();

		notificationFrame = (FrameLayout) findViewById(R.id.noti_frame);

		line1Image = (ImageView) findViewById(R.id.line1);
		line2Image = (ImageView) findViewById(R.id.line2);
		line3Image = (ImageView) findViewById(R.id.line3);
		line4Image = (ImageView) findViewById(R.id.line4);
		line5Image = (ImageView) findViewById(R.id.line5);
		line6Image = (ImageView) findViewById(R.id.line6);

		middleFrame = (FrameLayout) findViewById(R.id.middle_card_frame);
		tableLayout = (FrameLayout) findViewById(R.id.main_frame);
		boardLayout = (FrameLayout) findViewById(R.id.playing_frame);

		topCard = (ImageView) findViewById(R.id.top_card);
		rightCard = (ImageView) findViewById(R.id.right_card);
		leftCard = (ImageView) findViewById(R.id.left_card);
		bottomCard = (ImageView) findViewById(R.id.bottom_card);
		centerCard = (ImageView) findViewById(R.id.middle_card);
		centerCardGlow = (ImageView) findViewById(R.id.middle_card2);
		topCard2 = (ImageView) findViewById(R.id.top_card_top);
		rightCard2 = (ImageView) findViewById(R.id.right_card_right);
		leftCard2 = (ImageView) findViewById(R.id.left_card_left);
		topCardTurn = (ImageView) findViewById(R.id.top_card_turn);
		leftCardTurn = (ImageView) findViewById(R.id.left_card_turn);
		rightCardTurn = (ImageView) findViewById(R.id.right_card_turn);
		bottomCardTurn = (ImageView) findViewById(R.id.bottom_card_turn);

		flipCardView = (FlipImageView) findViewById(R.id.flip_imageview);
		// The flip takes 400 ms and turns only around the Y axis. The view stays hidden until a
		// flip is needed.
		flipCardView.setDuration(400);
		flipCardView.setRotationYEnabled(true);
		flipCardView.setRotationXEnabled(false);
        flipCardView.setRotationZEnabled(false);
        flipCardView.setVisibility(View.GONE);

		addedChips =  (TextView)findViewById(R.id.added_chips);
		addedChips.setVisibility(View.GONE);

		betInfoLayout = (LinearLayout) findViewById(R.id.boot_value_frame);
		bootIcon = (ImageView) findViewById(R.id.boot_icon);
		betText = (TextView) findViewById(R.id.boot_value_text);
		// INVISIBLE rather than GONE, so the bet info still holds its space in the layout while
		// hidden.
		betInfoLayout.setVisibility(View.INVISIBLE);

		centerMessageText = (TextView) findViewById(R.id.tutorial_label);

		centerCard.setVisibility(View.GONE);
		centerCardGlow.setVisibility(View.GONE);
		setArrowsVisible(false);

		// card slots are looked up by their ids my_card_1 .. my_card_13
		int i = 0;
		while(i < cardViews.length) {
			// Java evaluates the array index before the right-hand side. So with i = 0, slot 0
			// gets my_card_1, and with i = 12, slot 12 gets my_card_13. The ++i is the loop's only
			// increment; taking it out of the call would make the loop run forever. A name that
			// finds no view leaves a null slot, and the listener loop below would then throw on
			// it.
			cardViews[i] = (ImageView)findViewById(getResources().getIdentifier("my_card_"+(++i), "id", getPackageName()));
		}
		bottomUserFrame = (FrameLayout)findViewById(R.id.bottom_user_frame);
		bottomUserImage = (CircularImageView)findViewById(R.id.bottom_user_image);
		bottomUserGiftIcon = (ImageView)findViewById(R.id.bottom_user_gift_icon);
		bottomUserName = (TextView)findViewById(R.id.bottom_user_name);
		bottomUserProgress = (CircularProgress)findViewById(R.id.bottom_user_prgoress);
		bottomProgressRing = (ImageView)findViewById(R.id.bottom_user_progress_ring);
		bottomUserStar = (ImageView)findViewById(R.id.bottom_user_star);
		bottomDealerText = (TextView)findViewById(R.id.bottom_user_dealer);
		bottomBootAmount = (ImageView)findViewById(R.id.bottom_user_boot_amount);
		winnerAnimBottom = (ImageView)findViewById(R.id.winner_anim_bottom);
		bottomUserStarCount  = (TextView) findViewById(R.id.bottom_user_star_count);

		topUserFrame = (FrameLayout)findViewById(R.id.top_user_frame);
		topUserImage = (CircularImageView)findViewById(R.id.top_user_image);
		topUserGiftIcon = (ImageView)findViewById(R.id.top_user_gift_icon);
		topUserName = (TextView)findViewById(R.id.top_user_name);
		topUserProgress = (CircularProgress)findViewById(R.id.top_user_progress);
		topProgressRing = (ImageView)findViewById(R.id.top_user_progress_ring);
		topUserStar = (ImageView)findViewById(R.id.top_user_star);
		topDealerText = (TextView)findViewById(R.id.top_user_dealer);
		topBootAmount = (ImageView)findViewById(R.id.top_user_boot_amount);
		winnerAnimTop = (ImageView)findViewById(R.id.winner_anim_top);
		topUserStarCount  = (TextView) findViewById(R.id.top_user_star_count);

		leftUserFrame = (FrameLayout)findViewById(R.id.left_user_frame);
		leftUserImage = (CircularImageView)findViewById(R.id.left_user_image);
		leftUserGiftIcon = (ImageView)findViewById(R.id.left_user_gift_icon);
		leftUserName = (TextView)findViewById(R.id.left_user_name);
		leftUserProgress = (CircularProgress)findViewById(R.id.left_user_prgoress);
		leftProgressRing = (ImageView)findViewById(R.id.left_user_progress_ring);
		leftUserStar = (ImageView)findViewById(R.id.left_user_star);
		leftDealerText = (TextView)findViewById(R.id.left_user_dealer);
		leftBootAmount = (ImageView)findViewById(R.id.left_user_boot_amount);
		winnerAnimLeft = (ImageView)findViewById(R.id.winner_anim_left);
		leftUserStarCount = (TextView)findViewById(R.id.left_user_star_count);

		rightUserFrame = (FrameLayout)findViewById(R.id.right_user_frame);
		rightUserImage = (CircularImageView)findViewById(R.id.right_user_image);
		rightUserGiftIcon = (ImageView)findViewById(R.id.right_user_gift_icon);
		rightUserName = (TextView)findViewById(R.id.right_user_name);
		rightUserProgress = (CircularProgress)findViewById(R.id.right_user_prgoress);
		rightProgressRing = (ImageView)findViewById(R.id.right_user_progress_ring);
		rightUserStar = (ImageView)findViewById(R.id.right_user_star);
		rightDealerText = (TextView)findViewById(R.id.right_user_dealer);
		rightBootAmount = (ImageView)findViewById(R.id.right_user_boot_amount);
		winnerAnimRight = (ImageView)findViewById(R.id.winner_anim_right);
		rightUserStarCount = (TextView)findViewById(R.id.right_user_star_count);

		bottomUserFrame.setVisibility(View.VISIBLE);
		topUserFrame.setVisibility(View.VISIBLE);
		leftUserFrame.setVisibility(View.VISIBLE);
		rightUserFrame.setVisibility(View.VISIBLE);
		winnerAnimBottom.setVisibility(View.INVISIBLE);
		winnerAnimTop.setVisibility(View.INVISIBLE);
		winnerAnimLeft.setVisibility(View.INVISIBLE);
		winnerAnimRight.setVisibility(View.INVISIBLE);

		bottomDealerText.setVisibility(View.GONE);
		topDealerText.setVisibility(View.GONE);
		leftDealerText.setVisibility(View.GONE);
		rightDealerText.setVisibility(View.GONE);

		maintenanceText = (TextView) findViewById(R.id.maintenance_text);
		maintenanceText.setVisibility(View.GONE);

		chatBox = (TextView) findViewById(R.id.chat_box);
		chatBox.setVisibility(View.INVISIBLE);
		chatBoxLeft = (TextView) findViewById(R.id.chat_boxleft);
		chatBoxLeft.setVisibility(View.INVISIBLE);
		chatBoxRight = (TextView) findViewById(R.id.chat_boxright);
		chatBoxRight.setVisibility(View.INVISIBLE);
		chatBoxTop = (TextView) findViewById(R.id.chat_boxtop);
		chatBoxTop.setVisibility(View.INVISIBLE);

		leftUserCardLayout = (LinearLayout)  findViewById(R.id.left_user_card_linear);
		topUserCardLayout = (LinearLayout)  findViewById(R.id.top_user_card_linear);
		rightUserCardLayout = (LinearLayout)  findViewById(R.id.right_user_card_linear);

		selectRungFrame = (FrameLayout) findViewById(R.id.select_rung_frame);
		selectRungTitle = (TextView) findViewById(R.id.select_rung_title);

		selectRungButtons = (LinearLayout) findViewById(R.id.select_rung_btn_linear);
		circuitButton = (ImageView) findViewById(R.id.circut_btn);
		fullyButton = (ImageView) findViewById(R.id.fully_btn);
		lalButton = (ImageView) findViewById(R.id.lal_btn);
		kaaliButton = (ImageView) findViewById(R.id.kaali_btn);

		hukamMiddleBack = (FrameLayout) findViewById(R.id.hukam_middle_back);
		hukumMiddleIcon = (ImageView) findViewById(R.id.hukum_middle_icon);

		cardLoader = (ProgressBar) findViewById(R.id.card_loader);

		winnerFrame = (FrameLayout) findViewById(R.id.winner_frame);
		winnerText = (TextView) findViewById(R.id.winner_text);
		winnerFrame.setVisibility(View.INVISIBLE);

		timeoutImage = (ImageView) findViewById(R.id.timeout_image);
		timeoutImage.setVisibility(View.GONE);
		rungDeclaredImage = (ImageView) findViewById(R.id.rung_declared_image);
		rungDeclaredImage.setVisibility(View.INVISIBLE);

		chipsFrame = (FrameLayout) findViewById(R.id.chips_frame);
		buyChipsIcon = (ImageView) findViewById(R.id.chips_icon_buy);

		backButton = (ImageView) findViewById(R.id.back_btn);
		chipButton = (Button) findViewById(R.id.chip_btn);

		hukumBack = (ImageView) findViewById(R.id.hukum_back);
		hukumIcon = (ImageView) findViewById(R.id.hukum_icon);

		infoIcon = (ImageView) findViewById(R.id.info_icon);
		chatIcon = (ImageView)findViewById(R.id.chat_icon);

		buddiesButton = (ImageView)findViewById(R.id.buddies_icon);
		buddiesButtonText = (TextView)findViewById(R.id.buddies_text);

		notificationButton = (ImageView) findViewById(R.id.notification_btn);
		notificationText = (TextView) findViewById(R.id.noti_text);

		privateLabel = (TextView) findViewById(R.id.private_lable);
		skipButton = (Button) findViewById(R.id.skip);

		topMenuLeft  = (LinearLayout) findViewById(R.id.top_menu_left);
		topMenuRight  	 = (LinearLayout) findViewById(R.id.top_menu_right);

		hukumIcon.setVisibility(View.GONE);
		messageLayout = (LinearLayout) findViewById(R.id.message_linear);
		messageText = (TextView) findViewById(R.id.message_text);
		messageText.setVisibility(View.INVISIBLE);
		Logger.log("_NEW_ROUND_MESSAGE : 785");

		tutorialNextButton = (Button) findViewById(R.id.tutorial_next);
		rungFrameMessageText=(TextView) findViewById(R.id.message_text_rung_frame);

		backMenuFrame = (FrameLayout) findViewById(R.id.back_menu_frame);
		closeMenuButton = (ImageView) findViewById(R.id.close_menu);
		exitIcon = (ImageView) findViewById(R.id.exit_icon);
		exitText = (TextView) findViewById(R.id.exit_text);

		switchIcon = (ImageView) findViewById(R.id.switch_icon);
		switchText = (TextView) findViewById(R.id.switch_text);

		tableInfoIcon = (ImageView) findViewById(R.id.table_info_iocn);
		tableInfoText = (TextView) findViewById(R.id.table_info_text);

		helpIcon = (ImageView) findViewById(R.id.help_icon);
		helpText = (TextView) findViewById(R.id.help_text);
		helpArrow = (ImageView) findViewById(R.id.help_arrow);

		settingIcon = (ImageView) findViewById(R.id.setting_icon);
		settingText = (TextView) findViewById(R.id.setting_text);
		settingArrow = (ImageView) findViewById(R.id.setting_arrow);
		soundText = (TextView) findViewById(R.id.sound_text);
		soundCheck = (CheckBox) findViewById(R.id.sound_check);
		vibrateText = (TextView) findViewById(R.id.vibrate_text);
		vibrateCheck = (CheckBox) findViewById(R.id.vibrate_check);

		helpArrow.setVisibility(View.GONE);

		requestFrame = (LinearLayout) findViewById(R.id.request_frame);
		closeRequest=(TextView)findViewById(R.id.close_request);
		acceptRequest=(TextView)findViewById(R.id.accept_request);
		challengeArrow=(LinearLayout)findViewById(R.id.challengearrow);
		requestTitle=(TextView) findViewById(R.id.request_title);

		// The net result of these two calls is that requestFrame starts GONE.
		requestFrame.setVisibility(View.VISIBLE);

		requestText =(TextView) findViewById(R.id.request_text);
		requestFrame.setVisibility(View.GONE);

		magicBoxFrame=(FrameLayout) findViewById(R.id.magic_box_frame);
		magicBoxLayout=(LinearLayout) findViewById(R.id.magic_box_layout);
		magicBoxIcon=(ImageView) findViewById(R.id.magic_box_icon);
		magicBoxText=(TextView) findViewById(R.id.magic_box_text);

		// One coin image for each of the 10 slots in coinImages. Each is added to magicBoxFrame
		// and starts GONE.
		for(int l =0 ; l < coinImages.length; l++) {
			coinImages[l] = new ImageView(getApplicationContext());
			coinImages[l].setImageResource(R.drawable.coin_icon);
			magicBoxFrame.addView(coinImages[l]);
			coinImages[l].setVisibility(View.GONE);
		}
		displayOptions = new DisplayImageOptions.Builder()
		.c(R.drawable.user_default)
		.d(R.drawable.user_default)
		.b(R.drawable.user_default)
		.a(true).build();

		// line images are looked up by their ids line1 .. line8
		i = 0;
		while(i < lineImages.length) {
			// Same index-before-increment order as the card lookup: slot 0 gets line1 and slot 7
			// gets line8. The first six slots refer to the same views as line1Image to line6Image.
			lineImages[i] = (ImageView)findViewById(getResources().getIdentifier("line"+(++i), "id", getPackageName()));
		}
		backMenuFrame.setVisibility(View.GONE);
		slideInRightAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		slideInLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		ringScaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.profile_progress_ring_scale);
		ringScaleAnimation.setRepeatCount(1);
		// This later call replaces the count of 1, so the ring scale repeats without end once
		// started.
		ringScaleAnimation.setRepeatCount(Animation.INFINITE);
		profileScaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.profile_scale);
		hukamRotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.card_hukam_rotate);
		// These are separate instances from the ones at 359 and 360. Each Animation holds its own
		// start time and state, so two views can slide at the same time without sharing one
		// animation.
		slideInRightAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		slideInLeftAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		magicBoxShakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.magic_box_shake);
		shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_anim);
		winnerUserAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.winner_user_animation);
		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);

		// One full turn around Y every 3600 ms. With the linear interpolator that is a steady 100
		// degrees per second.
		hukumRotationAnimator = ObjectAnimator.ofFloat(hukumIcon, "rotationY", 0.0f, 360f);
		hukumRotationAnimator.setDuration(3600);
		// Animation.INFINITE and ValueAnimator.INFINITE are both -1, so the animator repeats
		// forever.
		hukumRotationAnimator.setRepeatCount(Animation.INFINITE);
		hukumRotationAnimator.setInterpolator(new LinearInterpolator());

		// Both calls come after every lookup above, so they can use any of the view fields.
		applyTextSizesAndFonts();
		layoutTable();

		// Empty seats show "Invite" and the invite_play picture until a player fills them.
		topUserName.setText("Invite");
		rightUserName.setText("Invite");
		leftUserName.setText("Invite");
		bottomBootAmount.setVisibility(View.INVISIBLE);
		topBootAmount.setVisibility(View.INVISIBLE);
		leftBootAmount.setVisibility(View.INVISIBLE);
		rightBootAmount.setVisibility(View.INVISIBLE);
		boardLayout.setVisibility(View.GONE);
		topUserProgress.setVisibility(View.GONE);
		rightUserProgress.setVisibility(View.GONE);
		bottomUserProgress.setVisibility(View.GONE);
		leftUserProgress.setVisibility(View.GONE);
		// Only the local player's gift icon and star count are shown at start. The other seats use
		// INVISIBLE, so they keep their layout space.
		bottomUserGiftIcon.setVisibility(View.VISIBLE);
		leftUserGiftIcon.setVisibility(View.INVISIBLE);
		topUserGiftIcon.setVisibility(View.INVISIBLE);
		rightUserGiftIcon.setVisibility(View.INVISIBLE);

		bottomUserStarCount.setVisibility(View.VISIBLE);
		leftUserStarCount.setVisibility(View.INVISIBLE);
		topUserStarCount.setVisibility(View.INVISIBLE);
		rightUserStarCount.setVisibility(View.INVISIBLE);

		backButton.setOnClickListener(this);
		chipButton.setOnClickListener(this);
		infoIcon.setOnClickListener(this);
		chatIcon.setOnClickListener(this);
		buddiesButton.setOnClickListener(this);
		notificationButton.setOnClickListener(this);

		closeMenuButton.setOnClickListener(this);
		exitIcon.setOnClickListener(this);
		exitText.setOnClickListener(this);
		switchIcon.setOnClickListener(this);
		switchText.setOnClickListener(this);
		tableInfoIcon.setOnClickListener(this);
		tableInfoText.setOnClickListener(this);
		helpText.setOnClickListener(this);

		// The listener is attached before the saved values are applied. Restoring a value that
		// differs from the checkbox's current state therefore goes through onCheckedChanged.
		soundCheck.setOnCheckedChangeListener(this);
		vibrateCheck.setOnCheckedChangeListener(this);
		vibrateCheck.setChecked(PreferenceManager.isVibrationEnabled());
		soundCheck.setChecked(PreferenceManager.isSoundEnabled());
		vibrateCheck.setChecked(PreferenceManager.isVibrationEnabled());
		soundCheck.setChecked(PreferenceManager.isSoundEnabled());
		helpIcon.setOnClickListener(this);
		helpArrow.setOnClickListener(this);
		settingIcon.setOnClickListener(this);
		settingText.setOnClickListener(this);
		settingArrow.setOnClickListener(this);

		bottomUserImage.setOnClickListener(this);
		bottomUserGiftIcon.setOnClickListener(this);
		leftUserImage.setOnClickListener(this);
		leftUserGiftIcon.setOnClickListener(this);
		topUserImage.setOnClickListener(this);
		topUserGiftIcon.setOnClickListener(this);
		rightUserImage.setOnClickListener(this);
		rightUserGiftIcon.setOnClickListener(this);

		acceptRequest.setOnClickListener(this);
		closeRequest.setOnClickListener(this);
		magicBoxIcon.setOnClickListener(this);

		skipButton.setOnClickListener(this);
		tutorialNextButton.setOnClickListener(this);

		// All 13 card slots share one listener, so every slot must hold a view by this point.
		for(i=0;i<cardViews.length;i++)
		{
			cardViews[i].setOnClickListener(cardClickListener);
		}

		// The four rung buttons share one listener.
		circuitButton.setOnClickListener(rungListener);
		fullyButton.setOnClickListener(rungListener);
		lalButton.setOnClickListener(rungListener);
		kaaliButton.setOnClickListener(rungListener);

		topUserImage.setImageResource(R.drawable.invite_play);
		leftUserImage.setImageResource(R.drawable.invite_play);
		rightUserImage.setImageResource(R.drawable.invite_play);

		ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomUserImage);
		// The empty-string prefix makes the formatted chip count a String for setText.
		chipButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));

		// The board is reset only after every view and listener above is in place.
		resetBoard();

		chatMessages.clear();

		// A flagged state always leads to showCollectChips, whatever the rank. The timer starts
		// only when rank is above 0 and the state is not flagged. When rank is 0 or less and the
		// state is not flagged, neither runs.
		if(gameState.rank > 0 && !gameState.flagged){
			updateTimer("");
		}else if(gameState.flagged){
			showCollectChips();
		}
	}

}
