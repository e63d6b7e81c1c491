package com.welritia.sueca;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.CircularProgress;
import com.utils.FontHolder;
import com.utils.Logger;
import com.utils.PlayingMessenger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import com.utils.TranslateAnimator;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingActivity extends Activity
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	int dealerSeat;
	FrameLayout rootFrame;
	CircularImageView bottomAvatar, topAvatar, leftAvatar, rightAvatar;
	ImageView bottomGiftButton;
	FrameLayout tableLayout;
	ImageView cardSlotFive, backButton, cardSlotOne, cardSlotTwo,
			buddiesButton, dashButtonIcon;
	FrameLayout dashButtonLayout;
	Button actionButton;
	ImageView buyChipsIcon;
	LinearLayout betInfoLayout;
	ImageView topGiftImage, leftGiftImage, rightGiftImage;

	CircularProgress bottomTimer, leftTimer, leftTimer2, rightTimer;

	ImageView avatarBadgeOne, avatarBadgeTwo, avatarBadgeThree,
			avatarBadgeFour, avatarBadgeFive, avatarBadgeSix,
			avatarBadgeSeven, avatarBadgeEight;
	ImageView backgroundImage, helpIcon, chipStackImage;

	FrameLayout boardLayout;

	Animation seatPulseAnimation;

	Timer turnTimer;

	TextView betText;
	ImageView avatarIcon;
	TextView messageText;

	FrameLayout.LayoutParams avatarLayout, avatarLayoutLarge;

	Animation coinHitAnimation;

	PlayingMessenger messenger;

	FontHolder fontHolder;

	SoundManager clickSound;

	FrameLayout coinLayer;

	ImageView magicBoxIcon;

	int cardWidth;

	int pileOffset;

	LinearLayout rubberMainLayout;
	LinearLayout rubberTeamOneLayout;
	LinearLayout rubberTeamTwoLayout;
	TextView teamOneProgressText;
	TextView teamTwoProgressText;
	TextView ownScoreText;
	TextView enemyScoreText;

	int cardHeight;

	private TranslateAnimator coinAnimator;

	// start and end coordinates of the coin animation towards the magic box
	private int settingsMarginX;
	private int settingsMarginY;
	private int settingsSpacingX;
	private int settingsSpacingY;

	int handOffsetX;
	int handOffsetY;
	int roundNumber;
	int currentTurn;

	ImageView[] cardViews = new ImageView[13];
	int[] cardValues = new int[13];

	int chipsBase = 100;

	boolean autoPlay = true;
	int lastTrickWinner = -1;
	ArrayList<String> handCards = new ArrayList<>();
	boolean canPlay = true;
	boolean highlightActive = false;
	boolean trickFinished = false;

	int topSeat = 1;
	int bottomSeat = 2;
	int rightSeat = 3;
	int leftSeat = 4;
	boolean autoPlay2 = false;
	int cardsPlayed = 0;

	ImageView[] coinImages = new ImageView[10];

	int betAmount = 100;

	AppConfig appConfig = AppConfig.getInstance();

	TextView[] firstGroupRadios = new TextView[4];
	TextView[] secondGroupRadios = new TextView[4];

	/**
	 * Enabling also hides the dash button when maxPlayers is 0. Disabling leaves the dash button
	 * as it is, so it only comes back through other code.
	 */
	private void setButtonsEnabled(boolean enabled) {
		backButton.setEnabled(enabled);
		actionButton.setEnabled(enabled);
		cardSlotOne.setEnabled(enabled);
		cardSlotTwo.setEnabled(enabled);
		buddiesButton.setEnabled(enabled);
		bottomAvatar.setEnabled(enabled);
		bottomGiftButton.setEnabled(enabled);
		leftAvatar.setEnabled(enabled);
		leftGiftImage.setEnabled(enabled);
		topAvatar.setEnabled(enabled);
		topGiftImage.setEnabled(enabled);
		rightAvatar.setEnabled(enabled);
		rightGiftImage.setEnabled(enabled);
		if (enabled) {
			if (appConfig.maxPlayers == 0) {
				dashButtonIcon.setEnabled(false);
				dashButtonLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns true only when data.win equals "TIE", ignoring case. data.result must also exist
	 * even though it is not read; if it is missing, the lookup throws and the method returns
	 * false. Any parse failure also gives false.
	 */
	private boolean isTieResult(String str) {
		try {
			JSONObject root = new JSONObject(str);
			JSONObject dataObj = root.getJSONObject("data");
			dataObj.getJSONObject("result");
			String winner = dataObj.getString("win");
			if (winner.equalsIgnoreCase("TIE"))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns true when data.win names the group ("g1" or "g2") whose user list holds this
	 * player's id. The match is case-sensitive, unlike the tie check. Any parse failure gives
	 * false.
	 */
	private boolean isWinningTeam(String str) {
		try {
			JSONObject root = new JSONObject(str);
			JSONObject dataObj = root.getJSONObject("data");
			JSONObject resultObj = dataObj.getJSONObject("result");
			String winner = dataObj.getString("win");
			String winningTeam = "";
			// If g1 or g2 is missing, the exception is swallowed and winningTeam keeps the value
			// it had when the lookup failed.
			try {
				JSONObject g1 = resultObj.getJSONObject("g1");
				JSONObject g2 = resultObj.getJSONObject("g2");
				JSONArray user1Arr = g1.getJSONArray("user");
				JSONArray user2Arr = g2.getJSONArray("user");
				for (int j = 0; j < user1Arr.length(); j++) {
					JSONObject u = user1Arr.getJSONObject(j);
					if (u.getString("id").equals(PreferenceManager.getId())) {
						winningTeam = "g1";
					}
				}
				// Runs after the g1 loop, so an id found in both groups counts as "g2".
				for (int j = 0; j < user2Arr.length(); j++) {
					JSONObject u = user2Arr.getJSONObject(j);
					if (u.getString("id").equals(PreferenceManager.getId())) {
						winningTeam = "g2";
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (winner.equals(winningTeam)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Two taps play a card. A tap on a new index only selects it and lays out the hand. A second
	 * tap on the same index plays it. trickFinished stops a third tap from playing the same card
	 * again.
	 */
	private void selectCard(int index) {
		if (lastTrickWinner == index) {
			if (trickFinished)
				return;
			autoPlay = true;
			canPlay = false;
			highlightActive = false;
			if (autoPlay2) {
				trickFinished = true;
				try {
					if (index < handCards.size()
							&& index < handCards.size()) {
						transferCard(handCards.get(index));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// When the trick is full, the round result goes out after 2 s, which leaves the
				// last played card on screen first. Otherwise the next seat is asked to play at
				// once.
				if (messenger.isTrickFull()) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										messenger
												.sendRoundResult(cardsPlayed);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					}, 2000L);

				} else {
					messenger.sendNextSeat();
				}
			} else {
				requestPlay(index);
			}
		} else {
			// Clearing trickFinished here is what lets the newly selected card be played on its
			// next tap.
			trickFinished = false;
			lastTrickWinner = index;
			if (autoPlay2) {
				try {
					// Every code that the card string contains sets its image, so if several codes
					// match, the last one in cardCodes wins.
					for (int j = 0; j < cardCodes.length; j++) {
						if (index < handCards.size()
								&& handCards.get(index).contains(
										cardCodes[j])) {
							try {
								if (index < cardViews.length)
									cardViews[index]
											.setImageResource(cardImages[j]);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					layoutCards(index);
				} catch (Exception e) {

				}
			} else {
				layoutCards(index);
			}
		}
	}

	/**
	 * Clears every badge and restores every avatar, timer and badge to avatarLayout before
	 * enlarging one seat's group. Only one seat is ever highlighted. The seat numbers map to fixed
	 * views as written; for example, topSeat enlarges bottomAvatar.
	 */
	private void highlightSeat(int seat) {
		if (avatarBadgeOne.getAnimation() != null) {
			avatarBadgeOne.clearAnimation();
		}
		if (avatarBadgeThree.getAnimation() != null) {
			avatarBadgeThree.clearAnimation();
		}
		if (avatarBadgeFour.getAnimation() != null) {
			avatarBadgeFour.clearAnimation();
		}
		if (avatarBadgeTwo.getAnimation() != null) {
			avatarBadgeTwo.clearAnimation();
		}

		if (leftTimer.getAnimation() != null) {
			leftTimer.clearAnimation();
		}
		if (bottomTimer.getAnimation() != null) {
			bottomTimer.clearAnimation();
		}
		if (leftTimer2.getAnimation() != null) {
			leftTimer2.clearAnimation();
		}
		if (rightTimer.getAnimation() != null) {
			rightTimer.clearAnimation();
		}
		if (avatarBadgeSeven.getAnimation() != null) {
			avatarBadgeSeven.clearAnimation();
		}
		if (avatarBadgeFive.getAnimation() != null) {
			avatarBadgeFive.clearAnimation();
		}
		if (avatarBadgeSix.getAnimation() != null) {
			avatarBadgeSix.clearAnimation();
		}
		if (avatarBadgeEight.getAnimation() != null) {
			avatarBadgeEight.clearAnimation();
		}

		avatarBadgeOne.setVisibility(View.GONE);
		avatarBadgeThree.setVisibility(View.GONE);
		avatarBadgeFour.setVisibility(View.GONE);
		avatarBadgeTwo.setVisibility(View.GONE);
		avatarBadgeSeven.setVisibility(View.GONE);
		avatarBadgeFive.setVisibility(View.GONE);
		avatarBadgeSix.setVisibility(View.GONE);
		avatarBadgeEight.setVisibility(View.GONE);

		// All these views share one LayoutParams object, and so do the enlarged ones, so changing
		// avatarLayout or avatarLayoutLarge moves every view that holds it.
		topAvatar.setLayoutParams(avatarLayout);
		bottomAvatar.setLayoutParams(avatarLayout);
		leftAvatar.setLayoutParams(avatarLayout);
		rightAvatar.setLayoutParams(avatarLayout);
		avatarBadgeFive.setLayoutParams(avatarLayout);
		avatarBadgeSeven.setLayoutParams(avatarLayout);
		avatarBadgeSix.setLayoutParams(avatarLayout);
		avatarBadgeEight.setLayoutParams(avatarLayout);
		rightTimer.setLayoutParams(avatarLayout);
		bottomTimer.setLayoutParams(avatarLayout);
		leftTimer2.setLayoutParams(avatarLayout);
		leftTimer.setLayoutParams(avatarLayout);
		avatarBadgeOne.setLayoutParams(avatarLayout);
		avatarBadgeThree.setLayoutParams(avatarLayout);
		avatarBadgeFour.setLayoutParams(avatarLayout);
		avatarBadgeTwo.setLayoutParams(avatarLayout);
		if (seat == topSeat) {
			bottomAvatar.setLayoutParams(avatarLayoutLarge);
			bottomTimer.setLayoutParams(avatarLayoutLarge);
			avatarBadgeFive.setLayoutParams(avatarLayoutLarge);
			avatarBadgeThree.setLayoutParams(avatarLayoutLarge);
			avatarBadgeThree.setVisibility(View.VISIBLE);
			avatarBadgeThree.startAnimation(seatPulseAnimation);
			avatarBadgeFive.setVisibility(View.VISIBLE);
		} else if (seat == leftSeat) {
			leftAvatar.setLayoutParams(avatarLayoutLarge);
			leftTimer2.setLayoutParams(avatarLayoutLarge);
			avatarBadgeSix.setLayoutParams(avatarLayoutLarge);
			avatarBadgeFour.setLayoutParams(avatarLayoutLarge);
			avatarBadgeFour.setVisibility(View.VISIBLE);
			avatarBadgeFour.startAnimation(seatPulseAnimation);
			avatarBadgeSix.setVisibility(View.VISIBLE);
		} else if (seat == rightSeat) {
			topAvatar.setLayoutParams(avatarLayoutLarge);
			leftTimer.setLayoutParams(avatarLayoutLarge);
			avatarBadgeSeven.setLayoutParams(avatarLayoutLarge);
			avatarBadgeOne.setLayoutParams(avatarLayoutLarge);
			avatarBadgeOne.setVisibility(View.VISIBLE);
			avatarBadgeOne.startAnimation(seatPulseAnimation);
			avatarBadgeSeven.setVisibility(View.VISIBLE);
		} else if (seat == bottomSeat) {
			rightAvatar.setLayoutParams(avatarLayoutLarge);
			rightTimer.setLayoutParams(avatarLayoutLarge);
			avatarBadgeEight.setLayoutParams(avatarLayoutLarge);
			avatarBadgeTwo.setLayoutParams(avatarLayoutLarge);
			avatarBadgeTwo.setVisibility(View.VISIBLE);
			avatarBadgeTwo.startAnimation(seatPulseAnimation);
			avatarBadgeEight.setVisibility(View.VISIBLE);
		} else {
			if (turnTimer != null) {
				turnTimer.cancel();
				turnTimer = null;
			}
			Logger.log("wwww RESET DATA : : ");
			if (avatarBadgeOne.getAnimation() != null) {
				avatarBadgeOne.clearAnimation();
			}
			if (avatarBadgeThree.getAnimation() != null) {
				avatarBadgeThree.clearAnimation();
			}
			if (avatarBadgeFour.getAnimation() != null) {
				avatarBadgeFour.clearAnimation();
			}
			if (avatarBadgeTwo.getAnimation() != null) {
				avatarBadgeTwo.clearAnimation();
			}
			if (avatarBadgeSeven.getAnimation() != null) {
				avatarBadgeSeven.clearAnimation();
			}
			if (avatarBadgeFive.getAnimation() != null) {
				avatarBadgeFive.clearAnimation();
			}
			if (avatarBadgeSix.getAnimation() != null) {
				avatarBadgeSix.clearAnimation();
			}
			if (avatarBadgeEight.getAnimation() != null) {
				avatarBadgeEight.clearAnimation();
			}

			avatarBadgeOne.setVisibility(View.GONE);
			avatarBadgeThree.setVisibility(View.GONE);
			avatarBadgeFour.setVisibility(View.GONE);
			avatarBadgeTwo.setVisibility(View.GONE);
			avatarBadgeSeven.setVisibility(View.GONE);
			avatarBadgeFive.setVisibility(View.GONE);
			avatarBadgeSix.setVisibility(View.GONE);
			avatarBadgeEight.setVisibility(View.GONE);

			leftTimer.setVisibility(View.GONE);
			bottomTimer.setVisibility(View.GONE);
			leftTimer2.setVisibility(View.GONE);
			rightTimer.setVisibility(View.GONE);

			leftTimer.setValue(0.0F);
			bottomTimer.setValue(0.0F);
			leftTimer2.setValue(0.0F);
			rightTimer.setValue(0.0F);

			leftTimer2.setForegroundColor(Color.parseColor("#9012ff00"));
			rightTimer.setForegroundColor(Color.parseColor("#9012ff00"));
			bottomTimer.setForegroundColor(Color.parseColor("#9012ff00"));
			leftTimer.setForegroundColor(Color.parseColor("#9012ff00"));

		}
	}

	/**
	 * Slides the four images to the screen centre over 500 ms. Because fillAfter is false they
	 * would snap back, so they are hidden after the same 500 ms, and then the coin flight to
	 * avatarIcon starts.
	 */
	private void animateBootValues(int boot1, int boot2) {
		messageText.setText("Collecting boot values");

		messageText.setVisibility(View.VISIBLE);
		backgroundImage.setVisibility(View.VISIBLE);
		chipStackImage.setVisibility(View.VISIBLE);
		helpIcon.setVisibility(View.VISIBLE);
		cardSlotFive.setVisibility(View.VISIBLE);
		betInfoLayout.setVisibility(View.INVISIBLE);
		betText.setText("");

		// move the four images to the centre of the screen
		float dX = appConfig.screenHeight / 2
				- getAbsoluteLeft(backgroundImage);
		float dY = appConfig.screenWidth / 2
				- getAbsoluteTop(backgroundImage);
		TranslateAnimation anim1 = new TranslateAnimation(0.0F, dX, 0.0F, dY);
		anim1.setDuration(500L);
		anim1.setFillAfter(false);
		float dX2 = appConfig.screenHeight / 2 - getAbsoluteLeft(chipStackImage);
		float dY2 = appConfig.screenWidth / 2 - getAbsoluteTop(chipStackImage);
		TranslateAnimation anim2 = new TranslateAnimation(0.0F, dX2, 0.0F, dY2);
		anim2.setDuration(500L);
		anim2.setFillAfter(false);
		float dX3 = appConfig.screenHeight / 2 - getAbsoluteLeft(helpIcon);
		float dY3 = appConfig.screenWidth / 2 - getAbsoluteTop(helpIcon);
		TranslateAnimation anim3 = new TranslateAnimation(0.0F, dX3, 0.0F, dY3);
		anim3.setDuration(500L);
		anim3.setFillAfter(false);
		float dX4 = appConfig.screenHeight / 2
				- getAbsoluteLeft(cardSlotFive);
		float dY4 = appConfig.screenWidth / 2 - getAbsoluteTop(cardSlotFive);
		TranslateAnimation anim4 = new TranslateAnimation(0.0F, dX4, 0.0F, dY4);
		anim4.setDuration(500L);
		anim4.setFillAfter(false);
		backgroundImage.startAnimation(anim1);
		chipStackImage.startAnimation(anim2);
		helpIcon.startAnimation(anim3);
		cardSlotFive.startAnimation(anim4);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				backgroundImage.setVisibility(View.INVISIBLE);
				chipStackImage.setVisibility(View.INVISIBLE);
				helpIcon.setVisibility(View.INVISIBLE);
				cardSlotFive.setVisibility(View.INVISIBLE);
				animateMagicBox(false);
				betInfoLayout.setVisibility(View.VISIBLE);
			}
		}, 500L);
	}

	/**
	 * true flies all coinImages from the settings start to the settings end and updates the chip
	 * counter. false flies only the first 7 coins from the screen centre to avatarIcon and raises
	 * the bet.
	 */
	private void animateMagicBox(boolean isMagicBox) {
		coinLayer.bringToFront();
		tableLayout.invalidate();
		if (clickSound != null)
			clickSound.playMagicCollect();
		if (isMagicBox) {
			coinAnimator = new TranslateAnimator();
			coinAnimator.initAnimations(coinImages.length);

			// The coin size scales 48 px from a 1280 base. For example, screenHeight 1920 gives
			// 1920 * 48 / 1280 = 72 px.
			int imageSize = appConfig.screenHeight * 48 / 1280;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					imageSize, imageSize);
			params.leftMargin = settingsMarginX;
			params.topMargin = settingsMarginY;
			// Every coin gets the same LayoutParams object, so all of them start from one point.
			for (int i = 0; i < coinImages.length; i++) {
				coinImages[i].setLayoutParams(params);
			}

			coinAnimator.setTranslation(settingsMarginX, settingsSpacingX,
					settingsMarginY, settingsSpacingY);
			for (int i = 0; i < coinImages.length; i++) {
				coinImages[i].setVisibility(View.VISIBLE);
				coinImages[i].startAnimation(coinAnimator.animations[i]);
				final int index = i;
				coinAnimator.animations[i]
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {

							}

							@Override
							public void onAnimationRepeat(Animation arg0) {

							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								coinImages[index].setVisibility(View.GONE);
								if (magicBoxIcon.getAnimation() != null)
									magicBoxIcon.clearAnimation();
								// Only the first coin to land starts the hit effect and the
								// counter, so they run once and not once per coin.
								if (index == 0) {
									buyChipsIcon.startAnimation(coinHitAnimation);
									animateCounter(chipsBase, (int) PreferenceManager.getChips());
								}
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if (buyChipsIcon.getAnimation() != null)
											buyChipsIcon.clearAnimation();
									}
								}, 500L);
								// The last coin resets the magic box icon to its idle background.
								if (index == coinImages.length - 1) {
									if (buyChipsIcon.getAnimation() != null)
										buyChipsIcon.clearAnimation();
									if (magicBoxIcon.getAnimation() != null)
										magicBoxIcon.clearAnimation();
									magicBoxIcon
											.setBackgroundResource(R.drawable.magic_dash);
								}
							}
						});

			}
		} else {
			coinAnimator = new TranslateAnimator();
			// Must stay at or below coinImages.length (10). The loops below and the index == 6
			// check assume exactly 7.
			coinAnimator.initAnimations(7);

			int imageSize = appConfig.screenHeight * 48 / 1280;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					imageSize, imageSize);
			params.leftMargin = appConfig.screenHeight / 2;
			params.topMargin = appConfig.screenWidth / 2;
			for (int i = 0; i < 7; i++) {
				coinImages[i].setLayoutParams(params);
			}

			// The arguments follow the same order as the magic-box branch: start X, end X, start
			// Y, end Y.
			coinAnimator.setTranslation(appConfig.screenHeight / 2,
					getAbsoluteLeft(avatarIcon), appConfig.screenWidth / 2,
					getAbsoluteTop(avatarIcon));

			for (int i = 0; i < 7; i++) {
				coinImages[i].setVisibility(View.VISIBLE);
				coinImages[i].startAnimation(coinAnimator.animations[i]);
				final int index = i;
				coinAnimator.animations[i]
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {

							}

							@Override
							public void onAnimationRepeat(Animation arg0) {

							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								coinImages[index].setVisibility(View.GONE);
								if (index == 0) {
									avatarIcon.startAnimation(coinHitAnimation);
									animateBetIncrement(betAmount * 4);
								}
								if (index == 6) {
									if (avatarIcon.getAnimation() != null)
										avatarIcon.clearAnimation();
								}
							}
						});
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// For example, betAmount 100 shows " 400\nBet". The 7200 ms delay lets
							// the increment animation finish before the final text replaces it.
							betText.setText(" " + PreferenceManager.formatWithCommas(""
									+ (betAmount * 4)) + "\nBet");
						}
					});
				}
			}, 7200L);
		}
	}

	/**
	 * Sizes scale from a 1280 base through scaledSize = screenHeight * 720 / 1280. For
	 * screenHeight 1920, scaledSize is 1080, so the height is 140 * 1080 / 720 = 210 px. Each step
	 * truncates, so small screens can lose a pixel.
	 */
	private void layoutRubberTable() {
		int baseSize = 720;
		int scaledSize = appConfig.screenHeight * baseSize / 1280;

		// The casts require rubberMainLayout to sit in a FrameLayout and the rows and texts to sit
		// in LinearLayouts; any other parent throws ClassCastException.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rubberMainLayout
				.getLayoutParams();
		layoutParams.height = (140 * scaledSize) / baseSize;
		layoutParams.width = (255 * appConfig.screenHeight) / 1280;
		// When shouldOffsetTop() is true, pileOffset pushes the table down below its normal top
		// margin.
		if (shouldOffsetTop()) {
			layoutParams.topMargin = pileOffset
					+ (90 * scaledSize) / baseSize;
		} else {
			layoutParams.topMargin = (90 * scaledSize) / baseSize;
		}
		layoutParams.rightMargin = (200 * appConfig.screenHeight) / 1280;

		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rubberTeamOneLayout
				.getLayoutParams();
		layoutParams2.height = (70 * scaledSize) / baseSize;
		// Team two receives team one's own LayoutParams object, so both rows stay the same size.
		// The same sharing applies to the progress texts, the score texts and each pair of radios.
		rubberTeamTwoLayout.setLayoutParams(layoutParams2);

		LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) teamOneProgressText
				.getLayoutParams();
		layoutParams4.width = (75 * scaledSize) / baseSize;
		teamTwoProgressText.setLayoutParams(layoutParams4);
		LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) ownScoreText
				.getLayoutParams();
		layoutParams6.width = (45 * appConfig.screenHeight) / 1280;
		enemyScoreText.setLayoutParams(layoutParams6);

		for (int i = 0; i < firstGroupRadios.length; i++) {
			LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) firstGroupRadios[i]
					.getLayoutParams();
			layoutParams5.width = (30 * scaledSize) / baseSize;
			layoutParams5.height = (30 * scaledSize) / baseSize;
			secondGroupRadios[i].setLayoutParams(layoutParams5);
		}

		teamOneProgressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(25.0F));
		teamOneProgressText.setTypeface(fontHolder.typeface);
		teamTwoProgressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(25.0F));
		teamTwoProgressText.setTypeface(fontHolder.typeface);
		enemyScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				appConfig.scaleHeight(25.0F));
		enemyScoreText.setTypeface(fontHolder.typeface);
		ownScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				appConfig.scaleHeight(25.0F));
		ownScoreText.setTypeface(fontHolder.typeface);

	}

	private void bindViews() {
		rubberMainLayout = (LinearLayout) findViewById(R.id.rubber_main_linear);
		rubberTeamOneLayout = (LinearLayout) findViewById(R.id.rubber_team1_linear);
		teamOneProgressText = (TextView) findViewById(R.id.team_one_prog_txt);
		ownScoreText = (TextView) findViewById(R.id.team_one_score);
		enemyScoreText = (TextView) findViewById(R.id.team_two_score);
		// Finds radio_team1_1 to radio_team1_4 by name. If an id is missing, getIdentifier returns
		// 0 and the slot is left null, which fails in layoutRubberTable.
		for (int i = 0; i < this.firstGroupRadios.length; i++) {
			this.firstGroupRadios[i] = ((TextView) findViewById(getResources()
					.getIdentifier("radio_team1_" + (i + 1), "id",
							getPackageName())));
		}
		rubberTeamTwoLayout = (LinearLayout) findViewById(R.id.rubber_team2_linear);
		teamTwoProgressText = (TextView) findViewById(R.id.team_two_prog_txt);
		for (int i = 0; i < this.secondGroupRadios.length; i++) {
			this.secondGroupRadios[i] = ((TextView) findViewById(getResources()
					.getIdentifier("radio_team2_" + (i + 1), "id",
							getPackageName())));
		}

		// Must run after every rubber view above is bound, because it reads their LayoutParams.
		layoutRubberTable();

	}
}
