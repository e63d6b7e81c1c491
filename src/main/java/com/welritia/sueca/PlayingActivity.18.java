package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.facebook.e_2;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * Table screen: handles taps on the menu, seats, gifts and tutorial, plus the sound and vibrate
 * settings.
 */
public class PlayingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	AppConfig gameState = AppConfig.getInstance();
	Button noButton, yesButton, buyChipsButton, tutorialButton, quitButton;
	FrameLayout overlayFrame;
	ImageView helpIcon, backButton, buddiesButton, cardSlotTwo, magicBoxIcon, dashButtonIcon;
	ImageView rightGiftImage, leftGiftImage, topGiftImage,
			bottomGiftButton;
	TextView bidIndicatorText, infoText, infoLabelTwo, infoLabelFive, exitText, helpText, helpText2;
	ImageView backgroundImage, emoteOne, emoteTwo, emoteThree, emoteFour,
			emoteFive, helpArrow, exitIcon, 
					buyChipsIcon, avatarBadge, closeMenu;
	CircularImageView topAvatar, leftAvatar, rightAvatar, bottomAvatar;
	TextView dialogMessage,  messageText;
	CheckBox soundCheck, vibrateCheck;

	HashMap<String, String> userInfo = new HashMap<String, String>();
	ArrayList<HashMap<String, String>> chatMessages = new ArrayList<HashMap<String, String>>();
	ImageView cards[] = new ImageView[13];
	FrameLayout boardLayout, bottomArea;
	FrameLayout tableLayout, backMenuFrame;
	LinearLayout actionPanel;
	TextView acceptRequest, closeRequest;
	private boolean boardRequested = false;
	Timer resetTimer;
	int boardTop, handCount, cardStartX;
	int dealerIndex;
	int roundNumber, cardWidth, cardHeight, seatOffset, turnIndex, trickCount;
	/**
	 * seatOne goes with the leave request. The other three are the INDEX values sent when inviting
	 * to the right, top and left seats.
	 */
	int seatOne = 1, seatTwo = 2, seatThree = 3, seatFour = 4;
	int tutorialStep = 0;
	int betAmount = 100, gameSpeed = 1;
	String gameCategory = "N";
	String joinRequestTableId = "", infoKey, tableId = "";
	boolean autoPlay2 = false, leavingTable = false, switchingTable = false, hasBet = false;
	SoundManager clickSound;
	LoaderDialog soundPlayer;
	Animation clickAnimation, panelHideAnim, menuShowAnim, menuHideAnim;
	/**
	 * Static, so the value is shared by all instances and outlives this one. It is set just before
	 * finish() on both exit paths.
	 */
	private static boolean exitRequested = false;
	private long lastClickTime = 0;
	e_2 adHelper;
	Dialog exitDialog = null;
	FontHolder fontHolder;
	
	private void showExitDialog() {

		// The dialog and its listeners are built once and reused. Only the message and button
		// labels below are refreshed on each call, so hasBet is read when the dialog is shown, not
		// when it was built.
		if (exitDialog == null) {

			exitDialog = new Dialog(this, R.style.Theme_Transparent);
			exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			exitDialog.setContentView(R.layout.alert_dialog);
			exitDialog.setCancelable(false);

			
			exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			FrameLayout mainFrame = (FrameLayout) exitDialog.findViewById(R.id.main_frame);
			FrameLayout frame = (FrameLayout) exitDialog.findViewById(R.id.main_frame_dialog);
			LinearLayout linear = (LinearLayout) exitDialog.findViewById(R.id.main_linear);

			TextView title = (TextView) exitDialog.findViewById(R.id.title);
			ImageView imageView = (ImageView) exitDialog.findViewById(R.id.line);
			dialogMessage = (TextView) exitDialog.findViewById(R.id.message);
			yesButton = (Button) exitDialog.findViewById(R.id.button1);
			noButton = (Button) exitDialog.findViewById(R.id.button2);
			
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX,gameState.scaleHeight(40.0F));
			dialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,gameState.scaleHeight(30.0F));
			yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,gameState.scaleHeight(30.0F));
			noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,gameState.scaleHeight(30.0F));
			
			//Applying fonts to dialog
	        title.setTypeface(fontHolder.typeface);
	        dialogMessage.setTypeface(fontHolder.typeface);
	        yesButton.setTypeface(fontHolder.typeface);
	        noButton.setTypeface(fontHolder.typeface);
			
			title.setText("Exit");
			noButton.setVisibility(View.VISIBLE);

			// Multiplying and then dividing by the same number leaves the value unchanged under
			// integer math, as long as the product does not overflow.
			int screenHeight = gameState.screenHeight * 1280 / 1280;
			int screenWidth = gameState.screenWidth * 720 / 720;
			mainFrame.setLayoutParams(new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
			
			//Dialog frame
			int differenceInHeight = (screenHeight * 720) / 1280;
			
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
			
			params.height = (differenceInHeight * 437) / 720;
			params.width = getScaledWidth(1000);
			
			params.gravity = Gravity.CENTER;
			
			frame.setBackgroundResource(R.drawable.bid_selection_popup_bg);

			imageView.setVisibility(View.GONE);

			//Linear layout
			int linearWidth = (screenHeight * 650) / 1280;
			
			linear.setLayoutParams(new FrameLayout.LayoutParams(linearWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			
			int width = (screenHeight * 160) / 1280;
			
			int imageHeight =  (width * 6)/ 160;
			
			LinearLayout.LayoutParams paramas = new LinearLayout.LayoutParams(width, imageHeight);
			paramas.bottomMargin = 15;
			paramas.topMargin = 15;
			imageView.setLayoutParams(paramas);		

			LinearLayout.LayoutParams layoutParametersTopMargin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// At screenWidth 720 these margins are 75 px above and 45 px below the message.
			layoutParametersTopMargin.topMargin = (screenWidth * 75) / 720;
			layoutParametersTopMargin.bottomMargin = (screenWidth * 45) / 720;

			dialogMessage.setLayoutParams(layoutParametersTopMargin);

			//Button layout
			int buttonWidth = (screenHeight * 177) / 1280;			
			int buttonHeight =(buttonWidth * 77) / 177;

			//Yes Button
			LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
			layoutParameters.topMargin = buttonHeight / 5;

			yesButton.setLayoutParams(layoutParameters);
			
			//No Button
			LinearLayout.LayoutParams layoutParametersNew = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
			layoutParametersNew.topMargin = (buttonHeight / 5);
			layoutParametersNew.leftMargin = (buttonWidth / 10);

			noButton.setLayoutParams(layoutParametersNew);

			try {
				yesButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// The timer is stopped before the leave request goes out, so it cannot
						// fire after the player has chosen to leave.
						if (resetTimer != null) {

							resetTimer.cancel();
							resetTimer = null;
						}

						gameState.gameRunning = false;

						// Nothing is sent when DashBoard has no handler.
						if (DashBoard.uiHandler != null) DashBoard.uiHandler.sendEmptyMessage(2423);
						if (!isFinishing()) GameSocketManager.dismissDialogSafely(exitDialog);
						yesButton.startAnimation(clickAnimation);

						if (clickSound != null) clickSound.playClick();

						// leavingTable is set before sendBlock, so it is already true by the time
						// any reply arrives.
						leavingTable = true;
						ServerEvents.sendBlock(seatOne,tableId);
						soundPlayer.show();
						gameState.paused = true;					
					}
				});
				
				noButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if (!isFinishing()) {

							GameSocketManager.dismissDialogSafely(exitDialog);

							noButton.startAnimation(clickAnimation);

							if (clickSound != null && clickSound != null) clickSound.playClick();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (hasBet) {
			dialogMessage.setText("If you leave, you will loose your bet amount. Are you sure?");
		} else {
			dialogMessage.setText("Are you sure you want to quit?");
		}
		
		yesButton.setText("Yes");
		noButton.setText("No");
		
		try {
			// The dialog is shown only when it is not already up and the activity is not
			// finishing.
			if (exitDialog != null && !exitDialog.isShowing() && !isFinishing()) {
				GameSocketManager.showDialogSafely(exitDialog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts a status-bar notification only when push notifications are enabled in preferences. Any
	 * failure is printed and otherwise ignored.
	 */
	private void showNotification(String body_notification) {

		try {

			if (PreferenceManager.isPushNotificationEnabled()) {

				Intent notificationIntent = new Intent(this, PlayingActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				notificationIntent.putExtra("ReloadData",true);

				PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
						notificationIntent, 0);

				String titleNoti = "Sueca";
				String body = body_notification;

				Notification notification = buildNotification(this, titleNoti, body, contentIntent);
				// Auto-cancel removes the notification once it is tapped.
				notification.flags |= Notification.FLAG_AUTO_CANCEL; // clear noti

				NotificationManager notificationManager = (NotificationManager) 
						this.getSystemService(Context.NOTIFICATION_SERVICE);

				// The fixed id 0 means each new notification replaces the previous one posted
				// here.
				notificationManager.notify(0, notification);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) { 
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// The result is forwarded to adHelper after the framework has handled it.
		adHelper.a(requestCode, resultCode, imageReturnedIntent);
	 }

	@Override
	public void onBackPressed() {

		// super.onBackPressed() is never called, so Back never closes this screen. It only toggles
		// the back menu, and does nothing at all while the overlay is visible or in autoPlay2
		// mode.
		if (overlayFrame.getVisibility() == View.VISIBLE) {
			return;
		}

		if (!autoPlay2) {
			if (backMenuFrame.getVisibility() == View.GONE) {

				if (clickSound != null) clickSound.playClick();

				// The menu is raised above its siblings and the table is redrawn, so the menu
				// appears on top.
				backMenuFrame.bringToFront();
				backMenuFrame.setVisibility(View.VISIBLE);
				tableLayout.invalidate();
				backMenuFrame.startAnimation(menuShowAnim);

				setMenuOpen(false);

			} else {
				if (clickSound != null) clickSound.playClick();

				backMenuFrame.setVisibility(View.GONE);
				backMenuFrame.startAnimation(menuHideAnim);

				setMenuOpen(true);
			}
		}
	}	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Only the vibrate and sound boxes reach sendSettings; any other button returns first.
		if (buttonView == vibrateCheck) {

			clickSound.playClick();
			PreferenceManager.setVibrate(isChecked);

		} else if (buttonView == soundCheck) {

			clickSound.playClick();
			PreferenceManager.setSound(isChecked);

			// Music is paused when sound is switched off; switching sound back on does not resume
			// it here.
			if (isChecked == false) { //FOR MUSIC

				clickSound.pauseMusic();
			}
		} else {
			return;
		}

		ServerEvents.sendSettings();
	}
	
	@Override
	public void onClick(View v) {

		/* MIS-TOUCH PREVENTION CODE */
	    long elapsedRealtime = SystemClock.elapsedRealtime();
	    // Debounce across every clickable view: a click within 1000 ms of the last accepted one is
	    // dropped, and only accepted clicks move the timestamp. Clicks at 0, 600 and 1200 ms run
	    // at 0 and 1200; the one at 600 is dropped and does not restart the window.
	    if (elapsedRealtime - lastClickTime < 1000) return;
	    else lastClickTime = elapsedRealtime;

		// The timestamp is already updated here, so a click swallowed by the visible overlay still
		// blocks the next second of clicks.
		if (overlayFrame.getVisibility() == View.VISIBLE) {
			return;
		}

		if (v == backButton) {

			backButton.startAnimation(clickAnimation);

			if (clickSound != null) clickSound.playClick();

			backMenuFrame.bringToFront();
			tableLayout.invalidate();
			backMenuFrame.setVisibility(View.VISIBLE);
			backMenuFrame.startAnimation(menuShowAnim);

			setMenuOpen(false);
			
			return;
		}

		// Branches that return handle everything themselves; any branch that falls through to the
		// end must assign i, because the shared tail starts it unconditionally.
		Intent i = null;

		if (v == buyChipsButton) {

			buyChipsButton.startAnimation(clickAnimation);

			buyChipsIcon.startAnimation(clickAnimation);

			if (clickSound != null) clickSound.playClick();

			i = new Intent(getApplicationContext(), BuyChips.class);

		} else if (v == cardSlotTwo) {

			cardSlotTwo.startAnimation(clickAnimation);
			if (clickSound != null) clickSound.playClick();
			i = new Intent(getApplicationContext(), ChatScreen.class);
			i.putExtra("DATA", chatMessages);

		} else if (v == buddiesButton) {

			buddiesButton.startAnimation(clickAnimation);
			if (clickSound != null) clickSound.playClick();
			i = new Intent(getApplicationContext(), BuddiesScreen.class);
			i.putExtra("Playing", true);

		} else if (v == dashButtonIcon) {

			dashButtonIcon.startAnimation(clickAnimation);

			if (clickSound != null) clickSound.playClick();

			i = new Intent(getApplicationContext(), Notifications.class);
			i.putExtra("Playing", true);
			i.putExtra("TableId", joinRequestTableId);

		} else if (v == closeMenu) {

			closeMenu.startAnimation(clickAnimation);

			if (clickSound != null) clickSound.playClick();

			backMenuFrame.setVisibility(View.GONE);
			backMenuFrame.startAnimation(menuHideAnim);
			setMenuOpen(true);
			return;

		} else if ((v == emoteOne) || (v == exitText)) {

			if (clickSound != null) clickSound.playClick();
			showExitDialog();		

			backMenuFrame.setVisibility(View.GONE);
			backMenuFrame.startAnimation(menuHideAnim);
			setMenuOpen(true);
			return;

		} else if ((v == emoteTwo) || (v == infoLabelTwo)) {

			if (clickSound != null) clickSound.playClick();

			soundPlayer.show();

			// The loader is shown and switchingTable is set before the switch request is sent.
			switchingTable = true;

			ServerEvents.sendSwitchTable();

			gameState.gameRunning = true;		

			backMenuFrame.setVisibility(View.GONE);
			backMenuFrame.startAnimation(menuHideAnim);
			setMenuOpen(true);
			return;

		} else if ((v == emoteThree) || (v == helpText)) {

			if (clickSound != null) clickSound.playClick();

			i  = new Intent(getApplicationContext(), HelpInfo.class);
			i.putExtra("DATA", true);
			i.putExtra("Boot", betAmount);
			i.putExtra("Speed", gameSpeed);
			i.putExtra("Category", gameCategory);
			startActivity(i);
			overridePendingTransition(R.anim.from_righttoleft,R.anim.none);

			backMenuFrame.setVisibility(View.GONE);
			backMenuFrame.startAnimation(menuHideAnim);
			setMenuOpen(true);
			return;

		} else if ((v == emoteFour) || (v == helpText2) || (v == helpArrow)) {

			if (clickSound != null) clickSound.playClick();

			i = new Intent(getApplicationContext(), HelpInfo.class);
			i.putExtra("DATA", false);
			startActivity(i);
			overridePendingTransition(R.anim.from_righttoleft,R.anim.none);		

			backMenuFrame.setVisibility(View.GONE);
			backMenuFrame.startAnimation(menuHideAnim);
			setMenuOpen(true);
			return;

		} else if ((v == emoteFive) || (v == infoLabelFive) || (v == exitIcon)) {

			// These views take the click but do nothing.
			return;

		} else if (v == bottomAvatar) {

			if (autoPlay2) {
				return;
			}

			if (clickSound != null) clickSound.playClick();

			// locked is set before requesting the player's own info.
			gameState.locked = true;

			ServerEvents.sendUserInfoRequest(PreferenceManager.getId());

			return;

		} else if (v == leftAvatar) {

			if (autoPlay2) {
				return;
			}

			// An empty seat, meaning no name key, opens the invite screen with that seat's index:
			// left uses seatFour, top seatThree, right seatTwo. A named seat with no id, or with
			// the id "comp", ignores the tap.
			if (!userInfo.containsKey("left_user_name")) {
				if (clickSound != null) clickSound.playClick();

				i = new Intent(getApplicationContext(), InviteFriends.class);
				i.putExtra("Facebook", false);
				i.putExtra("INDEX", seatFour);
			} else {

				if (!userInfo.containsKey("left_user_id")) {
					return;

				} else {

					if (userInfo.get("left_user_id").equals("comp"))
						return;

					if (clickSound != null) clickSound.playClick();
					i = new Intent(getApplicationContext(), ProfileScreen.class);
					i.putExtra("MyProfile", false);
					i.putExtra("ID", userInfo.get("left_user_id"));
				}
			}

		} else if (v == topAvatar) {

			if (autoPlay2) {
				return;
			}

			if (!userInfo.containsKey("top_user_name")) {

				if (clickSound != null) clickSound.playClick();

				i = new Intent(getApplicationContext(), InviteFriends.class);
				i.putExtra("Facebook", false);
				i.putExtra("INDEX", seatThree);

			} else {

				if (!userInfo.containsKey("top_user_id")) {
					return;

				} else {

					if (userInfo.get("top_user_id").equals("comp"))
						return;

					if (clickSound != null) clickSound.playClick();
					i = new Intent(getApplicationContext(), ProfileScreen.class);
					i.putExtra("MyProfile", false);
					i.putExtra("ID", userInfo.get("top_user_id"));
				}
			}

		} else if (v == rightAvatar) {

			if (autoPlay2) {				
				return;
			}

			if (!userInfo.containsKey("right_user_name")) {

				if (clickSound != null) clickSound.playClick();

				i = new Intent(getApplicationContext(), InviteFriends.class);
				i.putExtra("Facebook", false);
				i.putExtra("INDEX", seatTwo);

			} else {

				if (!userInfo.containsKey("right_user_id")) {
					return;

				} else {

					if (userInfo.get("right_user_id").equals("comp"))
						return;

					if (clickSound != null) clickSound.playClick();
					i = new Intent(getApplicationContext(), ProfileScreen.class);
					i.putExtra("MyProfile", false);
					i.putExtra("ID", userInfo.get("right_user_id"));
				}
			}

		} else if (v == bottomGiftButton) {

			if (clickSound != null) clickSound.playClick();

			// The player count is stored before any gift screen is opened.
			gameState.roundCount = countPlayers();

			i = new Intent(getApplicationContext(), TableGift.class);
			// There is no name or "comp" check for the player's own gift button. HashMap.get
			// returns null when the key is absent, so DATA may be null.
			i.putExtra("DATA", userInfo.get("bottom_user_id"));
			i.putExtra("USERNAME", "You");

		} else if (v == leftGiftImage) {

			if (userInfo.containsKey("left_user_name")) {

				if (!userInfo.containsKey("left_user_id")) {
					return;

				} else {

					if (userInfo.get("left_user_id").equals("comp"))
						return;

					if (clickSound != null) clickSound.playClick();
					gameState.roundCount = countPlayers();
					i = new Intent(getApplicationContext(), TableGift.class);
					i.putExtra("DATA", userInfo.get("left_user_id"));
					i.putExtra("USERNAME", userInfo.get("left_user_name"));
				}

			} else {
				return;
			}

		} else if (v == topGiftImage) {

			if (userInfo.containsKey("top_user_name")) {

				if (!userInfo.containsKey("top_user_id")) {
					return;

				} else {

					if (userInfo.get("top_user_id").equals("comp"))
						return;

					if (clickSound != null) clickSound.playClick();
					gameState.roundCount = countPlayers();
					i = new Intent(getApplicationContext(), TableGift.class);
					i.putExtra("DATA", userInfo.get("top_user_id"));
					i.putExtra("USERNAME", userInfo.get("top_user_name"));
				}

			} else {
				return;
			}
		} else if (v == rightGiftImage) {

			if (userInfo.containsKey("right_user_name")) {

				if (!userInfo.containsKey("right_user_id")) {
					return;

				} else {

					if (userInfo.get("right_user_id").equals("comp"))
						return;

					if (clickSound != null) clickSound.playClick();
					gameState.roundCount = countPlayers();
					i = new Intent(getApplicationContext(), TableGift.class);
					i.putExtra("DATA", userInfo.get("right_user_id"));
					i.putExtra("USERNAME", userInfo.get("right_user_name"));
				}

			} else {
				return;
			}

		} else if (v == acceptRequest) {

			if (clickSound != null) clickSound.playClick();
			handleAcceptRequest();
			return;

		} else if (v == closeRequest) {

			if (clickSound != null) clickSound.playClick();
			// The server notification is deleted by infoKey before the panel is hidden.
			ServerEvents.sendDeleteNotification(infoKey);
			actionPanel.setVisibility(View.GONE);
			actionPanel.startAnimation(panelHideAnim);
			return;

		} else if (v == magicBoxIcon) {

			// The flag is cleared at once, so further taps do nothing until it is set again. The
			// board request is posted 150 ms later on this thread's looper.
			if (gameState.flagged) {

				if (magicBoxIcon.getAnimation() != null)
					magicBoxIcon.clearAnimation();

				clickSound.playClick();
				gameState.flagged = false;

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// boardRequested is set immediately before the request is sent.
						boardRequested = true;
						ServerEvents.sendGetBoard();
					}
				}, 150);

			}
			return;

		} else if (v == quitButton) {			

			quitButton.startAnimation(clickAnimation);

			gameState.rewardClaimed = false;
			PreferenceManager.setFirstTime(0);

			if (clickSound != null) clickSound.playClick();

			exitRequested = true;
			finish();
			overridePendingTransition(R.anim.none,R.anim.to_lefttoright);
			
			return;
		
		} else if (v == tutorialButton) {

			tutorialButton.startAnimation(clickAnimation);
			// The button is disabled on every tap. Steps 1 and 4 re-enable it. Steps 2 and 3 hide
			// it and hand control to handleTutorialEvent without changing tutorialStep here. Any
			// other step leaves it disabled.
			tutorialButton.setEnabled(false);
			if (clickSound != null) clickSound.playClick();

			if (tutorialStep == 1) {
				tutorialStep = 2;

				messageText.setText("The player with the highest card will win the turn selection round and will get a chance to decide RUNG.");
				messageText.setVisibility(View.VISIBLE);
				tutorialButton.setVisibility(View.VISIBLE);				
				tutorialButton.setEnabled(true);
				return;

			} else if (tutorialStep == 2) {

				Logger.log("_NEW_ROUND_MESSAGE : 8709"); 

				messageText.setVisibility(View.GONE);
				tutorialButton.setVisibility(View.GONE);
				handleTutorialEvent(1014, "TC");

			} else if (tutorialStep == 3) {
				
				Logger.log("_NEW_ROUND_MESSAGE : 8719");
				
				messageText.setVisibility(View.GONE);
				tutorialButton.setVisibility(View.GONE);
				handleTutorialEvent(1016, "PC");

			} else if (tutorialStep == 4) {
				
				messageText.setVisibility(View.VISIBLE);
				tutorialButton.setVisibility(View.VISIBLE);
				tutorialButton.setEnabled(true);
				messageText.setText("Likewise game continue and the party that wins seven or more tricks wins the game.");
				tutorialStep = 5;
				return;

			} else if (tutorialStep == 5) {
				
				soundPlayer.hide();
				Intent gameStatusIntent = new Intent(getApplicationContext(), GameStatus.class);

				gameStatusIntent.putExtra("Tutorial", true);

				try {
					startActivity(gameStatusIntent);
					overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The board is reset after GameStatus is started and before this activity
				// finishes.
				resetBoard();
				exitRequested = true;
				finish();
			}
			
			return;
		} else {
			return;
		}

		startActivity(i);
		overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
	}

}
