package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.welritia.cards.GameState;
import com.facebook.e_2;
import com.network.GameSocketManager;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.ArrayList;
import java.util.Timer;

public class PlayingOffline extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	public static Handler handler;
	private static boolean finishAfterTutorial;

	ArrayList<String> cardList = new ArrayList<>();

	ImageView bottomCard, topCard, centerCardA, leftCard, rightCard;
	ImageView centerPile, bottomLeftCardView, bottomRightCardView, cardBackView;
	ImageView deckView, handIconE, avatarMine;
	ImageView emblemH, emblemI, bottomTurnArrow, emblemK;
	TextView bottomScore, rightScore, leftUserStarCount, bottomNameLabel, exitLabel,
			helpLabel;
	ImageView cardSlotL, cardSlotS;
	TextView winnerText, statusText;
	Button continueButton;
	FrameLayout backMenuFrame, clearColorFrame, centerPileB, tableFrame, boardLayer;
	ImageView centerPileA;
	float cardWidth, cardHeight2;
	ImageView actionIconA, handIconD, aceBadge, actionIconC, actionIconD,
			actionIconE;
	CircularImageView leftAvatar, avatarBottom, topAvatar, rightAvatar;
	ImageView avatarFrameA, avatarFrameB, avatarFrameC, avatarFrameD;
	ImageView bottomFirstTurnIcon, emojiSlotB, emojiSlotC, emojiSlotD;
	GameState gameState = new GameState(this);

	int centerPileX, centerPileY, cardCount, bottomSeatX, bottomSeatY,
			rightSeatX, rightSeatY, topSeatX, topSeatY, leftSeatX, leftSeatY,
			cardTopOffset, screenWidth, screenHeight;
	int seatBottom = 1, seatRight = 2, seatTop = 3, seatLeftIndex = 4,
			cardsPlayedThisRoundCount = 0, tutorialStep = 0, selectedCardIndex = -1;

	Timer exitTimer, autoPlayTimer = null;

	LinearLayout messageLayout;
	ImageView dealAnimView, cornerViewA, cornerViewB, cornerViewC;
	ImageView frameViewA, frameViewB, frameViewC;

	boolean allowInput = true, autoPlay2 = false, cardSelectionPending = false, flagW = false;
	boolean awaitingReply = false;
	/**
	 * "N" is treated as no trump suit set: the trump image pass and hasTrumpInTable are both
	 * skipped while it holds.
	 */
	String trumpSuit = "N";

	CheckBox soundCheckBox, vibrateCheckBox;

	SoundManager exitCallback;
	Animation fadeInAnimationC, buttonClickAnimation;

	FontHolder assetLoader;
	LoaderDialog gameHelper;
	e_2 activityResultHandler;
	/**
	 * Semi-transparent grey (alpha 150) dims a card; the fully transparent clearColor leaves the
	 * card looking unfiltered.
	 */
	int dimColor = Color.argb(150, 77, 77, 77), clearColor = Color.argb(0, 0,
			0, 0);
	boolean animateCards = true, isPaused = false;
	AppConfig screenInfo = AppConfig.getInstance();
	int selectedCardPosition = 0;

	/**
	 * Dialog currently shown over the table, if any.
	 */
	Dialog activeDialog = null;
	private long lastClickTime = 0L;

	/**
	 * Sized for a full 13-card hand; layoutCards reallocates it to the current hand size, but
	 * keeps the old array when the hand is empty.
	 */
	int[] cardLeftOffsets = new int[13];
	ImageView[] handCardViews = new ImageView[13];

	@Override
	public void onBackPressed() {
		exitCallback.playClick();
		// Back first closes an open dialog, and only asks to exit when none is showing.
		if (activeDialog != null && activeDialog.isShowing()) {
			GameSocketManager.dismissDialog(activeDialog);
		} else {
			showExitDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!isPaused) {
			Logger.log("wwww Playing Resume");
			Logger.log("WWWWWWWWWWWWWWW onDestroy IFFFFFFFFFFFFF ");
			// These shared AppConfig fields outlive this screen, so they are blanked to keep this
			// table's names out of later screens.
			screenInfo.roomName = "";
			screenInfo.tableName = "";
			screenInfo.hostName = "";
			screenInfo.winnerName = "";
			screenInfo.productList.clear();

			isPaused = false;

			// Timers run on their own threads; cancelling them stops tasks firing after the
			// activity is gone.
			if (exitTimer != null) {
				exitTimer.cancel();
				exitTimer = null;
			}
			if (finishAfterTutorial) {
				Logger.log("handler destroy play");
				clearMessageHandler();
			}

		} else {
			Logger.log("WWWWWWWWWWWWWWW onDestroy ELSEEEEEEEEEEEEEEE ");
		}
		if (autoPlayTimer != null) {
			autoPlayTimer.cancel();
			autoPlayTimer = null;
		}

		// Image and background resources are released. One failing call skips every later line in
		// this block.
		try {
			exitCallback.pauseMusic();
			tableFrame.setBackgroundResource(0);
			avatarMine.setImageResource(0);
			deckView.setImageResource(0);
			handIconE.setImageResource(0);
			emblemH.setImageResource(0);
			bottomTurnArrow.setImageResource(0);

			emblemK.setImageResource(0);
		
			emblemI.setImageResource(0);
			leftAvatar.setImageResource(0);
			avatarBottom.setImageResource(0);
			topAvatar.setImageResource(0);
			rightAvatar.setImageResource(0);
			rightScore.setBackgroundResource(0);
			
			leftUserStarCount.setBackgroundResource(0);
			bottomNameLabel.setBackgroundResource(0);
			bottomScore.setBackgroundResource(0);
			emojiSlotB.setBackgroundResource(0);
			emojiSlotC.setBackgroundResource(0);
			emojiSlotD.setBackgroundResource(0);
			bottomFirstTurnIcon.setBackgroundResource(0);
			avatarFrameC.setBackgroundResource(0);
			avatarFrameD.setBackgroundResource(0);
			avatarFrameB.setBackgroundResource(0);
			
			avatarFrameA.setBackgroundResource(0);
			for (int i = 0; i < handCardViews.length; i++) {
				handCardViews[i].setImageResource(0);
			}
			centerCardA.setImageResource(0);
			cardBackView.setImageResource(0);
			dealAnimView.setBackgroundResource(0);
			clearColorFrame.setBackgroundResource(0);
			winnerText.setBackgroundResource(0);
			centerPileB.setBackgroundResource(0);
			centerPileA.setBackgroundResource(0);
			statusText.setBackgroundResource(0);
			continueButton.setBackgroundResource(0);
			backMenuFrame.setBackgroundResource(0);
			cardSlotL.setImageResource(0);
			cornerViewA.setBackgroundResource(0);
			cornerViewB.setBackgroundResource(0);
			cornerViewC.setBackgroundResource(0);
			frameViewA.setBackgroundResource(0);
			frameViewB.setBackgroundResource(0);
			frameViewC.setBackgroundResource(0);
			actionIconA.setImageResource(0);
			aceBadge.setImageResource(0);
			actionIconD.setImageResource(0);
			handIconD.setImageResource(0);
			actionIconC.setImageResource(0);
			actionIconE.setImageResource(0);
			cardSlotS.setImageResource(0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showNotification(String dataFromAnotherApp) {
		try {
			// Nothing is posted while push notifications are off in preferences.
			if (PreferenceManager.isPushNotificationEnabled()) {
				String contentTitle = "Sueca";
				String contentText = dataFromAnotherApp;
				Intent notificationIntent = new Intent(PlayingOffline.this,
						PlayingOffline.class);
				// Tapping the notification targets this activity with a ReloadData extra.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				notificationIntent.putExtra("ReloadData", true);
				PendingIntent contentIntent = PendingIntent
						.getActivity(PlayingOffline.this, 0,
								notificationIntent, 0);
				Notification notify = buildNotification(PlayingOffline.this,
						contentTitle, contentText, contentIntent);
				// Removed from the tray when tapped.
				notify.flags |= Notification.FLAG_AUTO_CANCEL;
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// Fixed id 0, so each new notification replaces the previous one.
				mNotificationManager.notify(0, notify);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the bottom hand: positions, sorted order, face images, trump images, dimming, then
	 * visibility. Each call shows one more card view than the last.
	 */
	private void layoutCards() {							
		statusText.bringToFront();
		messageLayout.bringToFront();
		tableFrame.invalidate();
		try {
			// A value of -1 would step to 0 and show no card, so 0 is bumped to 1 and at least one
			// card is always revealed.
			selectedCardPosition = selectedCardPosition + 1;
			if (selectedCardPosition == 0) {
				selectedCardPosition = 1;
			}
			selectedCardIndex = -1;
			final int bottomCenterOffset = (int) (screenInfo.screenWidth / 5.3);
			int startY = (int) (cardWidth / 4.0f);
			// Number of cards already played from a 13-card hand. It shifts the fan right and
			// picks the row of the position and rotation tables.
			int startX = 13 - gameState.handCards.size();
			try {
				// Fan the hand out from a left edge that moves right as cards are played.
				if (gameState.handCards.size() > 0) {
					cardLeftOffsets = new int[gameState.handCards.size()];
					// Example: screenWidth 1080 gives 203, cardWidth 120 gives startY 30, a
					// 10-card hand gives startX 3. The first card sits at 203 + 90 = 293 and each
					// next card adds 66.67, so the second sits at 359.
					cardLeftOffsets[0] = bottomCenterOffset + startY * startX;
					for (int i = 1; i < cardLeftOffsets.length; i++) {
						cardLeftOffsets[i] = (int) (cardLeftOffsets[0] + i
								* (cardWidth / 1.8));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Every card view is hidden before the current hand is laid out, so views past the
			// hand size stay hidden.
			for (ImageView card : handCardViews) {
				if (card.getAnimation() != null) {
					card.clearAnimation();
				}
				card.setRotation(0f);
				card.bringToFront();
				boardLayer.invalidate();
				card.setVisibility(View.GONE);
			}
			refreshLayers();

			try {
				for (int i = 0; i < gameState.handCards.size(); i++) {
					FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(
							(int) cardWidth, (int) cardHeight2);
					cardLp.leftMargin = cardLeftOffsets[i];
					cardLp.topMargin = (int) (cardTopOffset + (cardHeight2
							* cardRankPositions[startX][i] / 720.0f));
					handCardViews[i].setRotation(cardRankOffsets[startX][i]);
					handCardViews[i].setLayoutParams(cardLp);
					handCardViews[i].bringToFront();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Logger.log("WWWWWWWWWWWWWW:: " + trumpSuit + "TEMP INDEX :: "
					+ selectedCardPosition);
			// Positions are set before sorting, so they belong to slots, not to particular cards.
			// Images are bound after sorting so slot i shows sorted card i.
			ArrayList<String> handCardsSorted = sortCards(gameState.handCards);
			gameState.handCards = handCardsSorted;
			for (int i = 0; i < handCardsSorted.size(); i++) {
				// There is no break. If several identifiers match one card, the last match in the
				// array sets the image.
				for (int j = 0; j < cardIdentifiers.length; j++) {
					if (gameState.handCards.get(i).contains(cardIdentifiers[j])) {
						try {
							if (i < handCardViews.length) {
								handCardViews[i]
										.setImageResource(cardImageIds[j]);
								handCardViews[i].setColorFilter(clearColor);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			// Trump cards get their image swapped a second time, replacing the plain image set
			// just above.
			if (!trumpSuit.equals("N")) {

				for (int i = 0; i < gameState.handCards.size(); i++) {
					for (int j = 0; j < cardIdentifiers.length; j++) {
						if (gameState.handCards.get(i).contains(trumpSuit)) {
							if (gameState.handCards.get(i).contains(cardIdentifiers[j])) {
								try {
									if (i < handCardViews.length) {
										handCardViews[i]
												.setImageResource(hukumCardImageIds[j]);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
			try {
				// Cards off the led suit are dimmed while the hand still holds that suit.
				if (autoPlay2) {
					for (int i = 0; i < handCardsSorted.size(); i++) {
						if (i < handCardViews.length) {
							if (gameState.handCards.get(i).contains(gameState.followSuit)) {
								handCardViews[i].setColorFilter(clearColor);
							} else if (hasTrumpCardOnTable()) {
								handCardViews[i].setColorFilter(dimColor);
							} else {
								handCardViews[i].setColorFilter(clearColor);
							}
						}
					}
				} else {
					for (int i = 0; i < gameState.handCards.size(); i++) {
						if (i < handCardViews.length) {
							handCardViews[i].setColorFilter(clearColor);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Only the first selectedCardPosition views are made visible. Values above 13 are
				// capped by the length check.
				for (int i = 0; i < selectedCardPosition; i++) {
					if (i < handCardViews.length) {
						handCardViews[i].bringToFront();
						handCardViews[i].setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			boardLayer.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		statusText.bringToFront();
		messageLayout.bringToFront();
		tableFrame.invalidate();
	}

	/**
	 * Animations are cleared first because a running view animation can keep a view drawn after it
	 * is set to GONE.
	 */
	private void hideSideCards() {
		if (emojiSlotC.getAnimation() != null) {
			emojiSlotC.clearAnimation();
		}
		if (bottomFirstTurnIcon.getAnimation() != null) {
			bottomFirstTurnIcon.clearAnimation();
		}
		if (emojiSlotB.getAnimation() != null) {
			emojiSlotB.clearAnimation();
		}
		if (emojiSlotD.getAnimation() != null) {
			emojiSlotD.clearAnimation();
		}
		emojiSlotC.setVisibility(View.GONE);
		bottomFirstTurnIcon.setVisibility(View.GONE);
		emojiSlotB.setVisibility(View.GONE);
		emojiSlotD.setVisibility(View.GONE);

		if (emblemH.getAnimation() != null) {
			emblemH.clearAnimation();
		}
		if (bottomTurnArrow.getAnimation() != null) {
			bottomTurnArrow.clearAnimation();
		}
		if (emblemK.getAnimation() != null) {
			emblemK.clearAnimation();
		}
		if (emblemI.getAnimation() != null) {
			emblemI.clearAnimation();
		}

		emblemH.setVisibility(View.GONE);
		bottomTurnArrow.setVisibility(View.GONE);
		emblemK.setVisibility(View.GONE);
		emblemI.setVisibility(View.GONE);

	}

	/**
	 * True when any hand card contains the led suit. Table cards are not examined.
	 */
	private boolean hasTrumpCardOnTable() {
		boolean hasTrump = false;
		for (int i = 0; i < gameState.handCards.size(); i++) {
			if (gameState.handCards.get(i).contains(gameState.followSuit)) {
				hasTrump = true;
			}
		}
		return hasTrump;
	}

	private boolean hasTrumpSuitCard() {
		boolean hasTrump = false;
		for (int i = 0; i < gameState.handCards.size(); i++) {
			if (gameState.handCards.get(i).contains(trumpSuit)) {
				hasTrump = true;
			}
		}
		return hasTrump;
	}

	/**
	 * Always false while trumpSuit is "N".
	 */
	private boolean hasTrumpInTable() {
		boolean hasTrump = false;

		for (int i = 0; i < gameState.tableCards.size(); i++) {
			if (!trumpSuit.equals("N")) {
				if (gameState.tableCards.get(i).contains(trumpSuit)) {
					hasTrump = true;
				}
			}
		}
		return hasTrump;
	}

	/**
	 * Views are raised in array order, so the last one ends on top. A count outside 1 to 4 leaves
	 * the stacking unchanged.
	 */
	private void arrangeCardOrder() {
		ImageView[] cardOrder;
		if (cardsPlayedThisRoundCount == seatBottom) {
			cardOrder = new ImageView[] { bottomCard, rightCard, leftCard,
					topCard };
		} else if (cardsPlayedThisRoundCount == seatLeftIndex) {
			cardOrder = new ImageView[] { topCard, bottomCard, rightCard,
					leftCard };
		} else if (cardsPlayedThisRoundCount == seatTop) {
			cardOrder = new ImageView[] { leftCard, topCard, bottomCard,
					rightCard };
		} else if (cardsPlayedThisRoundCount == seatRight) {
			cardOrder = new ImageView[] { rightCard, leftCard, topCard,
					bottomCard };
		} else {
			return;
		}
		for (ImageView cardView : cardOrder) {
			cardView.bringToFront();
		}
		boardLayer.invalidate();
	}

	private void resetBoard() {
	
		// Input flags go back to their defaults. autoPlay2 is turned on again below only when
		// flagW is set.
		awaitingReply = false;
		allowInput = true;
		autoPlay2 = false;
		cardSelectionPending = false;

		final ImageView[] centerViews = { bottomLeftCardView,  centerPile,
				 bottomRightCardView, bottomCard, topCard, leftCard,
				rightCard };

		for (int i = 0; i < centerViews.length; i++) {

			if (centerViews[i].getAnimation() != null) {
				centerViews[i].clearAnimation();
			}
			
		}
		bottomLeftCardView.setVisibility(View.GONE);
		
		centerPile.setVisibility(View.GONE);
		
		bottomRightCardView.setVisibility(View.GONE);
		
		
		bottomCard.setVisibility(View.GONE);
		topCard.setVisibility(View.GONE);

		leftCard.setVisibility(View.GONE);
		rightCard.setVisibility(View.GONE);

		for (int j = 0; j < gameState.handCards.size(); j++) {
			// Guard matches the 13 card views, so a hand longer than 13 cannot index past them.
			if (j < 13) {
				handCardViews[j].setColorFilter(clearColor);
			}
		}
		
		// Reapplies the follow-suit dimming from layoutCards. Off-suit cards are dimmed only while
		// the hand still holds the led suit.
		if (flagW) {
			autoPlay2 = true;
			for (int w = 0; w < gameState.handCards.size(); w++) {
				if (gameState.handCards.get(w).contains(gameState.followSuit)) {
					if (w < 13) {
						handCardViews[w].setColorFilter(clearColor);
					}
				} else if (hasTrumpCardOnTable()) {
					if (w < 13) {
						handCardViews[w].setColorFilter(dimColor);
					}
				} else {
					if (w < 13) {
						handCardViews[w].setColorFilter(clearColor);
					}	
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		activityResultHandler.a(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The ad flag is consumed once so returning here again does not reopen the game screen.
		if(screenInfo.waitingForAd && screenInfo.selectedTab == 1){
			screenInfo.waitingForAd = false;
			GameSocketManager.openGameScreen(this,true,false);
		}
		Logger.log("wwww Playing offline Resume");
		Logger.log("PLaying offline onResume");
		animateCards = true;
		// Re-published on every resume so the shared config always points at this screen's
		// handler.
		screenInfo.handler=handler;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Read elsewhere to skip card animations while the screen is not in front.
		animateCards = false;
		Logger.log("PLaying Onpause");
	}

	@Override
	public void onClick(View v) {
		// A one-second debounce using elapsedRealtime, which is monotonic, so wall-clock changes
		// cannot block or release clicks.
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
			return;
		lastClickTime = SystemClock.elapsedRealtime();
		if (v == avatarMine) {
			exitCallback.playClick();
			if (activeDialog != null && activeDialog.isShowing()) {
				GameSocketManager.dismissDialog(activeDialog);
			} else {
				showExitDialog();
			}
		}
		else if (v == cardSlotL) {
			cardSlotL.startAnimation(buttonClickAnimation);
			if (exitCallback != null) {
				exitCallback.playClick();
			}
			backMenuFrame.setVisibility(View.GONE);
			backMenuFrame.startAnimation(fadeInAnimationC);
			setButtonsEnabled(true);
		} else if (v == actionIconA || v == exitLabel) {
			if (exitCallback != null) {
				exitCallback.playClick();
			}
			showExitDialog();
			backMenuFrame.setVisibility(View.GONE);
			backMenuFrame.startAnimation(fadeInAnimationC);
			setButtonsEnabled(true);
		} else if (v == actionIconE || v == helpLabel) {
			
		}
		else if (v == cardSlotS) {
				
		}
	
		// A separate if, not part of the chain above, so the continue button is handled regardless
		// of those branches.
		if (v == continueButton) {

			continueButton.startAnimation(buttonClickAnimation);
			// Disabled on every press. Only steps 1 and 4 re-enable it here; steps 2 and 3 hide it
			// and send a message instead.
			continueButton.setEnabled(false);
			if (exitCallback != null) {
				exitCallback.playClick();
			}

			if (tutorialStep == 1) {
				tutorialStep = 2;
				statusText
						.setText("The player with the highest card will win the turn selection round and will get a chance to decide RUNG.");
				statusText.setVisibility(View.VISIBLE);
				continueButton.setVisibility(View.VISIBLE);
				continueButton.setEnabled(true);
			} else if (tutorialStep == 2) {
				Logger.log("_NEW_ROUND_MESSAGE : 8709");
				statusText.setVisibility(View.GONE);
				continueButton.setVisibility(View.GONE);
				sendMessage(1014, "TC");
			} else if (tutorialStep == 3) {
				Logger.log("_NEW_ROUND_MESSAGE : 8719");
				statusText.setVisibility(View.GONE);
				continueButton.setVisibility(View.GONE);
				sendMessage(1016, "PC");
			} else if (tutorialStep == 4) {
				statusText.setVisibility(View.VISIBLE);
				continueButton.setVisibility(View.VISIBLE);
				continueButton.setEnabled(true);
				statusText
						.setText("Likewise game continue and the party that wins seven or more tricks wins the game.");
				tutorialStep = 5;
			} else if (tutorialStep == 5) {
				Intent intent = new Intent(getApplicationContext() , GameStatus.class);
				intent.putExtra("Tutorial", true);
				try {
					startActivity(intent);
					overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
				} catch (Exception e) {
					e.printStackTrace();
				}
				resetRound();
				// Set before finish() so onDestroy sees it as true.
				finishAfterTutorial = true;
				finish();
				clearMessageHandler();
			}
		}
	}

	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == vibrateCheckBox) {
			exitCallback.playClick();
			PreferenceManager.setVibrate(isChecked);
		} else if (buttonView == soundCheckBox) {
			exitCallback.playClick();
			PreferenceManager.setSound(isChecked);
			// Turning sound off stops music at once; turning it back on does not restart it here.
			if (!isChecked) {
				exitCallback.pauseMusic();
			}
		}
	}

	public String[] playerNames = { "Bria Halden", "Corin Vale",
			"Dessa Marr", "Eliott Brandt", "Fenna Soria", "Gwen Talbot",
			"Hollis Reed", "Ilka Moreno", "Jora Finch",
			"Kesta Lund", "Lorne Avery", "Mira Castell" };

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field is static and outlives earlier instances, so each new screen starts with it
		// cleared.
		finishAfterTutorial = false;
		setContentView(R.layout.playing_offline);
		// Keeps the display on for the whole game.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		assetLoader = new FontHolder(getAssets());
		exitCallback = SoundManager.getInstance(getApplicationContext());
		gameHelper = new LoaderDialog(this);
		initViews();
		createMessageHandler();
		screenInfo.online = true;
		try {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Clears all of this app's notifications, including any posted by showNotification.
			nm.cancelAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		centerPileB.setVisibility(View.GONE);
		Logger.log("WWWWWWWWWWWWWWW onCreate ELSEEEEEEEEEEEE");
		try {
			if (DashBoard.uiHandler != null) {
				DashBoard.uiHandler.sendEmptyMessage(2071);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		boardLayer.setVisibility(View.VISIBLE);
		showHandCards(false, false);
		showTurnArrow(0);
		shufflePlayers();
	}
}
