package com.welritia.sueca;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.welritia.cards.GameState;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FlipImageView;
import com.utils.FontHolder;
import com.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PlayingOffline extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	LinearLayout messageLayout;
	Button continueButton;

	TextView bottomNameText, bottomScoreText, bottomTitleText;
	TextView topNameText, topTitleText;
	TextView leftNameText, leftScoreText, scoreLabelV;

	Timer countdownTimer;
	int countdownSeconds = 0;

	long animDuration2 = 300L;
	String currentCard = "";
	int currentPosition = 0;

	CircularImageView avatarBottom, topAvatar, rightAvatar, leftAvatar;
	boolean autoPlay2 = false;

	FrameLayout tableFrame, boardLayer;
	FrameLayout bottomCenterPanel, bottomLeftPanel;
	FrameLayout rightSlot, bottomSlot;
	FrameLayout centerPileB;

	ImageView centerCardA, leftCard, rightCard, topCard, bottomCard,
			handIconE, deckView, cardBackView, centerPileA, extraCardView;

	// Copies of the played cards that fly to the table before the real card is shown
	ImageView bottomLeftCardView, bottomRightCardView, centerPile;

	FlipImageView flipCard;

	// Target and start positions of the played card animations
	int topPlayTargetX, topPlayTargetY, topPlayStartX, topPlayStartY;
	int leftPlayTargetX, leftPlayTargetY, leftPlayStartX, leftPlayStartY;
	int rightPlayTargetX, rightPlayTargetY, rightPlayStartX, rightPlayStartY;
	int bottomSeatX, bottomSeatY;
	// Start position of the dealt trump card
	int dealCardX, dealCardY;

	ArrayList<String> cardList = new ArrayList<String>();
	int[] cardLeftOffsets = new int[13];
	String[] hukamCodes = { "S", "F", "L", "K" };
	int[] hukamIconRes = { R.drawable.hukum_chircut_icon,
			R.drawable.hukum_fully_icon, R.drawable.hukum_heart_icon,
			R.drawable.hukum_kali_icon };

	/**
	 * -1 means no card is selected.
	 */
	int selectedCardIndex = -1;
	/**
	 * The seat numbers 1 to 4 are compared with currentPosition, so each seat must keep a distinct
	 * value.
	 */
	int seatBottom = 1;
	int seatRight = 2;
	int seatTop = 3;
	int seatLeft = 4;

	String bottomCardName = "";
	String topCardName = "";
	String leftCardName = "";
	String rightCardName = "";

	public static Handler handler;
	AppConfig screenInfo = AppConfig.getInstance();
	FontHolder assetLoader;
	float cardWidth;
	ObjectAnimator hukamAnimator;
	/**
	 * Trump code used in name checks. It is replaced when the trump card is dealt.
	 */
	String trumpSuit = "N";
	/**
	 * Set when a deal finishes without autoPlay2.
	 */
	boolean awaitingNextRound = false;
	/**
	 * When false, played cards jump to the table without the flying copy.
	 */
	boolean animateCards = true;

	TextView statusText, exitLabel, helpText, helpLabel, winnerText;
	GameState gameState = new GameState(this);


	/**
	 * Flies a copy of the card played at the top seat to the table, then shows the real card
	 * there.
	 */
	private void animateTopPlay(String cardName) {
		if (topCard.getAnimation() != null) {
			topCard.clearAnimation();
		}
		topCard.setVisibility(View.GONE);
		// Every identifier contained in the name is tried, so if several match, the last index
		// decides the image. The trump image is used whenever the name contains the current trump
		// code.
		for (int i = 0; i < cardIdentifiers.length; i++) {
			if (cardName.contains(cardIdentifiers[i])) {
				if (cardName.contains(trumpSuit)) {
					bottomLeftCardView.setBackgroundResource(hukumCardImageIds[i]);
					topCard.setBackgroundResource(hukumCardImageIds[i]);
				} else {
					bottomLeftCardView.setBackgroundResource(cardImageIds[i]);
					topCard.setBackgroundResource(cardImageIds[i]);
				}
			}
		}
		AnimationSet as = new AnimationSet(true);
		// Type 1 is relative to self, so the pivot is the card's centre. With animDuration2 at
		// 300ms the half turn runs from 50ms to 300ms and ends together with the move.
		RotateAnimation ra = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1,
				0.5f);
		ra.setStartOffset(50L);
		ra.setDuration(animDuration2 - 50L);
		as.addAnimation(ra);

		// TranslateAnimation offsets are relative to the view's own place, hence target minus
		// start. A start at x=100 and a target at x=400 give dx=300.
		float dx = topPlayTargetX - topPlayStartX;
		float dy = topPlayTargetY - topPlayStartY;

		if (shouldAnimateCard(cardName)) {
			TranslateAnimation t = new TranslateAnimation(0.0f, dx, 0.0f, dy);
			t.setDuration(animDuration2);
			t.setFillAfter(true);
			as.addAnimation(t);
			// The card grows to 110% over 400ms and shrinks back during 600–700ms. The set
			// therefore lasts 700ms, although the move ends at 300ms.
			ScaleAnimation scale = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
					1, 0.5f, 1, 0.5f);
			scale.setDuration(400);
			scale.setFillAfter(true);
			as.addAnimation(scale);
			ScaleAnimation scaleBack = new ScaleAnimation(1.1f, 1.0f, 1.1f,
					1.0f, 1, 0.5f, 1, 0.5f);
			scaleBack.setDuration(100L);
			scaleBack.setStartOffset(600L);
			scaleBack.setFillAfter(true);
			as.addAnimation(scaleBack);
		} else {
			TranslateAnimation t = new TranslateAnimation(0.0f, dx, 0.0f, dy);
			t.setDuration(animDuration2);
			as.addAnimation(t);
		}
		// With fill-after off on the set, every transform is dropped when the set ends. The flying
		// copy is then hidden and the real card is shown at its own place on the table.
		as.setFillAfter(false);
		boardLayer.bringToFront();
		tableFrame.invalidate();
		bottomLeftCardView.bringToFront();
		boardLayer.invalidate();
		bottomLeftCardView.setVisibility(View.VISIBLE);
		if (animateCards) {
			bottomLeftCardView.startAnimation(as);
		} else {
			bottomLeftCardView.setVisibility(View.GONE);
			topCard.setVisibility(View.VISIBLE);
			topCard.bringToFront();
			boardLayer.invalidate();
			arrangeCardOrder();
		}

		// The card leaves the hand model now, while its copy is still in flight.
		removeFirstMatch(cardName, gameState.playerFourCards);
		refreshLayers();
		// The listener is attached after startAnimation. The animation only begins on the next
		// draw, so onAnimationEnd still fires. When animateCards is false nothing was started, so
		// this listener never runs, and the branch above repeats its steps inline. Keep both in
		// step.
		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				bottomLeftCardView.setVisibility(View.GONE);
				topCard.setVisibility(View.VISIBLE);
				topCard.bringToFront();
				boardLayer.invalidate();
				arrangeCardOrder();
			}
		});
	}

	/**
	 * Shows the countdown over the table and deals a new round once it has run out.
	 */
	private void startRoundCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		messageLayout.bringToFront();
		tableFrame.invalidate();
		statusText.setVisibility(View.VISIBLE);
		statusText.setText(
				"New round will start in " + countdownSeconds);
		countdownTimer = new Timer();
		// The first tick runs at once, so the shown count drops right away. Starting at 3, the
		// text reads 3, then 2, 1 and 0 a second apart, and -1 at about three seconds, when the
		// cards are dealt. Any earlier timer is cancelled first so that two timers never decrement
		// the same counter.
		countdownTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				// This decrement runs on the timer thread, while the text and the check below run
				// on the UI thread.
				countdownSeconds--;
				runOnUiThread(new Runnable() {
					public void run() {
						statusText.setText(
								"New round will start in " + countdownSeconds);
						// The text is set before this check, so "-1" is written just before the
						// status text is hidden.
						if (countdownSeconds < 0) {
							if (countdownTimer != null) {
								countdownTimer.cancel();
								countdownTimer = null;
							}
							dealCards();
							statusText.setVisibility(View.GONE);
							Logger.log("_NEW_ROUND_MESSAGE : 4749");
						}
					}
				});
			}
		}, 0, 1000);
	}

	/**
	 * Same sequence as animateTopPlay, for the left seat, with centerPile as the flying copy.
	 */
	private void animateLeftPlay(String cardName) {
		if (leftCard.getAnimation() != null) {
			leftCard.clearAnimation();
		}
		leftCard.setVisibility(View.GONE);

		for (int i = 0; i < cardIdentifiers.length; i++) {
			if (cardName.contains(cardIdentifiers[i])) {
				if (cardName.contains(trumpSuit)) {
					centerPile.setBackgroundResource(hukumCardImageIds[i]);
					leftCard.setBackgroundResource(hukumCardImageIds[i]);
				} else {
					centerPile.setBackgroundResource(cardImageIds[i]);
					leftCard.setBackgroundResource(cardImageIds[i]);
				}
			}
		}
		AnimationSet animSet = new AnimationSet(true);
		RotateAnimation rotateAnim = new RotateAnimation(0.0f, 180.0f, 1, 0.5f,
				1, 0.5f);
		rotateAnim.setStartOffset(50L);
		rotateAnim.setDuration(animDuration2 - 50L);
		animSet.addAnimation(rotateAnim);

		float dx = leftPlayTargetX - leftPlayStartX;
		float dy = leftPlayTargetY - leftPlayStartY;

		if (shouldAnimateCard(cardName)) {
			TranslateAnimation translate = new TranslateAnimation(0.0f, dx,
					0.0f, dy);
			translate.setDuration(animDuration2);
			translate.setFillAfter(true);
			animSet.addAnimation(translate);
			ScaleAnimation scaleUp = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
					1, 0.5f, 1, 0.5f);
			scaleUp.setDuration(400);
			scaleUp.setFillAfter(true);
			animSet.addAnimation(scaleUp);
			ScaleAnimation scaleDown = new ScaleAnimation(1.1f, 1.0f, 1.1f,
					1.0f, 1, 0.5f, 1, 0.5f);
			scaleDown.setDuration(100L);
			scaleDown.setStartOffset(600L);
			scaleDown.setFillAfter(true);
			animSet.addAnimation(scaleDown);
		} else {
			TranslateAnimation translate = new TranslateAnimation(0.0f, dx,
					0.0f, dy);
			translate.setDuration(animDuration2);
			animSet.addAnimation(translate);
		}
		animSet.setFillAfter(false);
		boardLayer.bringToFront();
		tableFrame.invalidate();
		centerPile.bringToFront();
		boardLayer.invalidate();
		centerPile.setVisibility(View.VISIBLE);

		if (animateCards) {
			centerPile.startAnimation(animSet);
		} else {
			centerPile.setVisibility(View.GONE);
			leftCard.setVisibility(View.VISIBLE);
			leftCard.bringToFront();
			boardLayer.invalidate();
			arrangeCardOrder();
		}

		removeFirstMatch(cardName, gameState.playerThreeCards);
		refreshLayers();

		animSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				PlayingOffline.this.centerPile.setVisibility(View.GONE);
				PlayingOffline.this.leftCard.setVisibility(View.VISIBLE);
				PlayingOffline.this.leftCard.bringToFront();
				PlayingOffline.this.boardLayer.invalidate();
				arrangeCardOrder();

			}
		});
	}

	/**
	 * Deals the trump card. It flips at 100ms, gets its face image at 300ms and slides to the seat
	 * from 900ms. After that it scales in, moves to the deck and finally shows the trump icon.
	 */
	private void playDealtCard() {
		centerCardA.bringToFront();
		flipCard.bringToFront();
		boardLayer.invalidate();
		flipCard.setVisibility(View.VISIBLE);
		flipCard.setImageResource(R.drawable.back_card);

		// The dealt card joins the hand list matched to currentPosition. A position that is none
		// of the four seats adds it nowhere.
		if (currentPosition == seatBottom) {
			gameState.playerOneCards.add(currentCard);
		} else if (currentPosition == seatRight) {
			gameState.playerTwoCards.add(currentCard);
		} else if (currentPosition == seatLeft) {
			gameState.playerFourCards.add(currentCard);
		} else if (currentPosition == seatTop) {
			gameState.playerThreeCards.add(currentCard);
		}

		trumpSuit = getCardSuit(currentCard);
		gameState.trumpSuit = trumpSuit;

		// hukamCodes and hukamIconRes are parallel, so index k gives the icon for code k. A trump
		// code not in the list leaves both icons unchanged.
		for (int k = 0; k < hukamCodes.length; k++) {
			if (trumpSuit.equals(hukamCodes[k])) {
				handIconE.setImageResource(hukamIconRes[k]);
				centerPileA.setImageResource(hukamIconRes[k]);
			}
		}
		refreshLayers();

		// This delayed call and the two below are posted from this method's thread and measured
		// from the same moment, so they run in the order of their delays.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				flipCard.a();
			}
		}, 100L);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				for (int i = 0; i < cardIdentifiers.length; i++) {
					if (currentCard.contains(cardIdentifiers[i])) {
						flipCard.setFlippedDrawable(
								getResources().getDrawable(cardImageIds[i]));
						centerCardA.setImageResource(cardImageIds[i]);
					}
				}
			}
		}, 300L);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						TranslateAnimation slideLeft;

						float deltaX = getAbsoluteLeft(bottomSlot) + cardWidth
								- dealCardX;
						float deltaY = getAbsoluteTop(bottomSlot) - dealCardY;

						TranslateAnimation toBox = new TranslateAnimation(0f,
								deltaX, 0f, deltaY);
						toBox.setDuration(400L);
						toBox.setFillAfter(false);

						centerCardA.setVisibility(View.GONE);

						if (currentPosition == seatBottom) {
							float targetX2 = bottomSeatX - dealCardX;
							float targetY2 = getAbsoluteTop(bottomLeftPanel)
									- dealCardY;

							slideLeft = new TranslateAnimation(0f, targetX2,
									0f, targetY2);
							slideLeft.setDuration(400L);
							slideLeft.setFillAfter(false);
						} else if (currentPosition == seatLeft) {
							float targetX2 = getAbsoluteLeft(bottomCenterPanel)
									- dealCardX;
							float targetY2 = getAbsoluteTop(bottomCenterPanel)
									- dealCardY;

							slideLeft = new TranslateAnimation(0f, targetX2,
									0f, targetY2);
							slideLeft.setDuration(400L);
							slideLeft.setFillAfter(false);
						} else if (currentPosition == seatTop) {
							float targetX2 = getAbsoluteLeft(bottomSlot)
									- dealCardX;
							float targetY2 = getAbsoluteTop(bottomSlot)
									- dealCardY;

							slideLeft = new TranslateAnimation(0f, targetX2,
									0f, targetY2);
							slideLeft.setDuration(400L);
							slideLeft.setFillAfter(false);
						} else if (currentPosition == seatRight) {
							float targetX2 = getAbsoluteLeft(rightSlot)
									- dealCardX;
							float targetY2 = getAbsoluteTop(rightSlot)
									- dealCardY;

							slideLeft = new TranslateAnimation(0f, targetX2,
									0f, targetY2);
							slideLeft.setDuration(400L);
							slideLeft.setFillAfter(false);
						} else {
							slideLeft = null;
						}

						flipCard.startAnimation(slideLeft);

						slideLeft.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								flipCard.setVisibility(View.GONE);
								centerCardA.setVisibility(View.GONE);
								centerCardA
										.setImageResource(R.drawable.back_card);

								ScaleAnimation scaleAnim = new ScaleAnimation(
										0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1,
										0.5F);
								scaleAnim.setDuration(500L);
								scaleAnim.setFillAfter(false);

								centerPileB.bringToFront();
								centerPileB.setVisibility(View.VISIBLE);
								centerPileB.startAnimation(scaleAnim);

								// The move starts 500ms after the 500ms scale-in, when the scale
								// has ended. It lasts 500ms and so ends at 1000ms, when the step
								// below clears it and hides the pile.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										runOnUiThread(new Runnable() {
											public void run() {
												float hukEndX = getAbsoluteLeft(
														deckView)
														- getAbsoluteLeft(
																centerPileB);
												float hukEndY = getAbsoluteTop(
														deckView)
														- getAbsoluteTop(
																centerPileB);

												TranslateAnimation hukumAnim2 = new TranslateAnimation(
														0f, hukEndX, 0f, hukEndY);
												hukumAnim2.setDuration(500L);
												hukumAnim2
														.setFillAfter(false);

												// A running animation on the pile is cleared first
												// so the new move starts from the pile's own place.
												Animation existingAnim = centerPileB
														.getAnimation();

												if (existingAnim != null) {
													centerPileB.clearAnimation();
												}
												centerPileB.startAnimation(
														hukumAnim2);
											}
										});
									}
								}, 500L);

								new Handler().postDelayed(new Runnable() {
									public void run() {
										runOnUiThread(new Runnable() {
											public void run() {
												hukamAnimator.start();
												deckView.setVisibility(
														View.VISIBLE);
												handIconE.setVisibility(
														View.VISIBLE);

												if (centerPileB
														.getAnimation() != null) {
													centerPileB.clearAnimation();
												}
												centerPileB
														.setVisibility(View.INVISIBLE);
												statusText.setVisibility(
														View.GONE);
												centerCardA.setVisibility(
														View.GONE);
												cardBackView.setVisibility(
														View.GONE);
											}
										});
									}
								}, 1000L);
								// The trump is known only now, so cards already on the table are
								// redrawn with trump images where they match.
								refreshPlayedBackgrounds();
								
								redrawCards(111212);
								
								// Without autoPlay2 the game waits, with awaitingNextRound set,
								// before the next step.
								if (autoPlay2) {
									updateCardViews(-1);
									awaitingNextRound = false;
								} else {
									awaitingNextRound = true;
								}
							}

							@Override
							public void onAnimationRepeat(
									Animation animation) {
							}
						});
					}
				});
			}
		}, 900L);
	}


	/**
	 * Same sequence as animateTopPlay, for the right seat, with bottomRightCardView as the flying
	 * copy.
	 */
	private void animateRightPlay(String cardName) {
		if (rightCard.getAnimation() != null) {
			rightCard.clearAnimation();
		}
		rightCard.setVisibility(View.GONE);

		for (int i = 0; i < cardIdentifiers.length; i++) {
			if (cardName.contains(cardIdentifiers[i])) {
				if (cardName.contains(trumpSuit)) {
					bottomRightCardView.setBackgroundResource(hukumCardImageIds[i]);
					rightCard.setBackgroundResource(hukumCardImageIds[i]);
				} else {
					bottomRightCardView.setBackgroundResource(cardImageIds[i]);
					rightCard.setBackgroundResource(cardImageIds[i]);
				}
			}
		}
		AnimationSet as = new AnimationSet(true);
		RotateAnimation rot = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1,
				0.5f);
		rot.setStartOffset(50L);
		rot.setDuration(animDuration2 - 50L);
		as.addAnimation(rot);

		float dx = rightPlayTargetX - rightPlayStartX;
		float dy = rightPlayTargetY - rightPlayStartY;

		if (shouldAnimateCard(cardName)) {
			TranslateAnimation t = new TranslateAnimation(0.0f, dx, 0.0f, dy);
			t.setDuration(animDuration2);
			t.setFillAfter(true);
			as.addAnimation(t);
			ScaleAnimation scale = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
					1, 0.5f, 1, 0.5f);
			scale.setDuration(400);
			scale.setFillAfter(true);
			as.addAnimation(scale);
			ScaleAnimation scaleBack = new ScaleAnimation(1.1f, 1.0f, 1.1f,
					1.0f, 1, 0.5f, 1, 0.5f);
			scaleBack.setDuration(100L);
			scaleBack.setStartOffset(600L);
			scaleBack.setFillAfter(true);
			as.addAnimation(scaleBack);
		} else {
			TranslateAnimation t = new TranslateAnimation(0.0f, dx, 0.0f, dy);
			t.setDuration(animDuration2);
			as.addAnimation(t);
		}
		as.setFillAfter(false);
		boardLayer.bringToFront();
		tableFrame.invalidate();
		bottomRightCardView.bringToFront();
		boardLayer.invalidate();
		bottomRightCardView.setVisibility(View.VISIBLE);
		if (animateCards) {
			bottomRightCardView.startAnimation(as);
		} else {
			bottomRightCardView.setVisibility(View.GONE);
			rightCard.setVisibility(View.VISIBLE);
			rightCard.bringToFront();
			boardLayer.invalidate();
			arrangeCardOrder();
		}
		// Unlike the top and left plays, the layers are refreshed here before the card leaves the
		// hand model.
		refreshLayers();
		removeFirstMatch(cardName, gameState.playerTwoCards);
		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				bottomRightCardView.setVisibility(View.GONE);
				rightCard.setVisibility(View.VISIBLE);
				rightCard.bringToFront();
				boardLayer.invalidate();
				arrangeCardOrder();
			}
		});
	}

	/**
	 * Reads assets/tutorial/<fileName>.json as UTF-8. Returns null on any IOException, so callers
	 * must handle null.
	 */
	private String readTutorialJson(String fileName) {
		try {
			AssetManager am = getAssets();
			InputStream is = am.open("tutorial/" + fileName + ".json");
			byte[] bytes = new byte[is.available()];
			is.read(bytes);
			is.close();
			return new String(bytes, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Only visible table cards whose name contains the trump code are changed. Any exception is
	 * caught so a failed lookup does not stop the deal callback that calls this.
	 */
	private void refreshPlayedBackgrounds() {
		try {
			if (bottomCard.getVisibility() == View.VISIBLE
					&& bottomCardName.contains(trumpSuit)) {
				for (int i = 0; i < cardIdentifiers.length; i++) {
					if (bottomCardName.contains(cardIdentifiers[i])) {
						bottomCard.setBackgroundResource(
								hukumCardImageIds[i]);
					}
				}
			}
			if (topCard.getVisibility() == View.VISIBLE
					&& topCardName.contains(trumpSuit)) {
				for (int i = 0; i < cardIdentifiers.length; i++) {
					if (topCardName.contains(cardIdentifiers[i])) {
						topCard.setBackgroundResource(
								hukumCardImageIds[i]);
					}
				}
			}

			if (leftCard.getVisibility() == View.VISIBLE
					&& leftCardName.contains(trumpSuit)) {
				for (int i = 0; i < cardIdentifiers.length; i++) {
					if (leftCardName.contains(cardIdentifiers[i])) {
						leftCard.setBackgroundResource(
								hukumCardImageIds[i]);
					}
				}
			}
			if (rightCard.getVisibility() == View.VISIBLE
					&& rightCardName.contains(trumpSuit)) {
				for (int i = 0; i < cardIdentifiers.length; i++) {
					if (rightCardName.contains(cardIdentifiers[i])) {
						rightCard.setBackgroundResource(
								hukumCardImageIds[i]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unit 0 is TypedValue.COMPLEX_UNIT_PX, so every size is a pixel value scaled from the screen
	 * height by AppConfig.
	 */
	private void applyTextSizes() {
		bottomTitleText.setTextSize(0, screenInfo.scaleHeight(25.0F));
		leftNameText.setTextSize(0, screenInfo.scaleHeight(25.0F));
		topTitleText.setTextSize(0, screenInfo.scaleHeight(25.0F));
		bottomNameText.setTextSize(0, screenInfo.scaleHeight(25.0F));
		statusText.setTextSize(0, screenInfo.scaleHeight(30.0F));
		exitLabel.setTextSize(0, screenInfo.scaleHeight(25.0F));
		leftScoreText.setTextSize(0, screenInfo.scaleHeight(25.0F));
		scoreLabelV.setTextSize(0, screenInfo.scaleHeight(25.0F));
		helpText.setTextSize(0, screenInfo.scaleHeight(25.0F));
		helpLabel.setTextSize(0, screenInfo.scaleHeight(25.0F));
		topNameText.setTextSize(0, screenInfo.scaleHeight(25.0F));
		bottomScoreText.setTextSize(0, screenInfo.scaleHeight(25.0F));
		leftAvatar.setBorderWidth((int) screenInfo.scaleHeight(4.0F));
		topAvatar.setBorderWidth((int) screenInfo.scaleHeight(4.0F));
		rightAvatar.setBorderWidth((int) screenInfo.scaleHeight(4.0F));
		avatarBottom.setBorderWidth((int) screenInfo.scaleHeight(4.0F));
		// Bottom and left avatars get the red border, and top and right the green one.
		leftAvatar.setBorderColor(getResources().getColor(R.color.red_border));
		avatarBottom
				.setBorderColor(getResources().getColor(R.color.red_border));
		topAvatar
				.setBorderColor(getResources().getColor(R.color.green_border));
		rightAvatar
				.setBorderColor(getResources().getColor(R.color.green_border));
		winnerText.setTextSize(0, screenInfo.scaleHeight(75.0F));
		continueButton.setTextSize(0, screenInfo.scaleHeight(30.0F));

		bottomTitleText.setTypeface(assetLoader.typeface);
		leftNameText.setTypeface(assetLoader.typeface);
		topTitleText.setTypeface(assetLoader.typeface);
		bottomNameText.setTypeface(assetLoader.typeface);
		topNameText.setTypeface(assetLoader.typeface);
		bottomScoreText.setTypeface(assetLoader.typeface);
		statusText.setTypeface(assetLoader.typeface);
		exitLabel.setTypeface(assetLoader.typeface);
		leftScoreText.setTypeface(assetLoader.typeface);
		scoreLabelV.setTypeface(assetLoader.typeface);
		helpText.setTypeface(assetLoader.typeface);
		helpLabel.setTypeface(assetLoader.typeface);
		winnerText.setTypeface(assetLoader.typeface);
		continueButton.setTypeface(assetLoader.typeface);
	}

}
