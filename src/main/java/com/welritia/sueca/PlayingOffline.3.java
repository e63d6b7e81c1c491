package com.welritia.sueca;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anim.effect.Flib;
import com.welritia.cards.GameState;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.Logger;
import com.utils.SoundManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Offline game table. Seats are numbered 1 bottom, 2 right, 3 top, 4 left, and bottom and top play
 * as one team against right and left.
 */
public class PlayingOffline extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	/**
	 * Deal messages are posted here only while it is non-null.
	 */
	public static Handler handler; 
	ArrayList<String> cardList = new ArrayList<String>();
	ImageView[] handCardViews = new ImageView[13];
	int screenWidth;
	int screenHeight;
	int bottomRightSeatX;
	int bottomLeftSeatX;
	int leadSeat;
	int dealerSeat;
	int centerPileY;
	int cardWidth3;
	int cardHeight4;
	FrameLayout tableFrame;
	ImageView centerCardA;
	ImageView boardTex;
	FrameLayout boardLayer;
	int bottomLeftSeatY;
	CircularImageView avatarBottom;
	TextView statusLabel;
	LinearLayout messageLayout;
	TextView bottomUserDealer;
	TextView infoLabelN;
	TextView infoLabelM;
	TextView infoLabelO;
	TextView mysuitimage;
	TextView bottomRightScoreLabel;
	TextView bottomLeftScoreLabel;
	ImageView avatarMine;
	int cardCount;
	CircularImageView topAvatar;
	TextView leftUserStarCount;
	CircularImageView leftAvatar;
	CircularImageView rightAvatar;
	int cardMarginX;
	int cardMarginY;
	int dealDelay;
	int cardTopOffset;
	SoundManager exitCallback;
	boolean dealtBottom;
	boolean dealtLeft;
	boolean dealtRight;
	boolean dealtTop;
	boolean allowInput = true;
	boolean autoPlay2 = false;
	boolean cardSelectionPending = false;
	boolean flagW = false;
	int seatBottom = 1; 
	int seatRight = 2;
	int seatTop = 3;
	int seatLeft = 4;    
	String bottomCardName = "";
	String lastSuit = "";
	String leftPlayedCards = "";
	String leadSuit = "";
	String currentCard = "";
	boolean awaitingReply = false;
	int cardsDealtCount = 0;
	TextView labelO;
	TextView enemyPointsLabel;
	AppConfig screenInfo = AppConfig.getInstance();
	int cardsPlayedThisRound = 0;
	GameState gameState = new GameState(this);
	/**
	 * Running point totals per seat: V bottom, W top, X right, Y left. Z and A hold the two team
	 * totals.
	 */
	private int dropOffsetV = 0;
	private int dropOffsetW = 0;
	private int dropOffsetX = 0;
	private int dropOffsetY = 0;
	private int cardCountZ = 0;
	private int cardCountA = 0;


	
	/**
	 * Deals 40 shuffled cards, 10 per seat, and picks a random dealer. It moves one random card
	 * out of the dealer's hand as the hidden card and posts the result to the static handler.
	 */
	private void dealCards() {
		try {
			ArrayList<String> shuffledCards = new ArrayList<String>();
			int firstGiveC = 0;
			Random random_dealer = new Random();
			// dealPos is a seat number from 1 to 4.
			int dealPos = random_dealer.nextInt(4) + 1;
			// firstGiveC is the seat number after the dealer, wrapping 4 back to 1, so dealer 2
			// gives 3.
			if (dealPos == 4) {
				firstGiveC = 1;
			} else {
				firstGiveC = dealPos + 1;
			}
			gameState.bottomCards.clear();
			gameState.leftCards.clear();
			gameState.topCards.clear();
			gameState.rightCards.clear();
			shuffledCards.clear();
			Collections.addAll(shuffledCards, legalCardIds);
			Collections.shuffle(shuffledCards);
			// Each hand gets a consecutive block of the shuffled list: bottom 0–9, left 10–19, top
			// 20–29, right 30–39.
			for (int i = 0; i < 10; i++) {
				gameState.bottomCards.add(shuffledCards.get(i));
				gameState.leftCards.add(shuffledCards.get(i + 10));
				gameState.topCards.add(shuffledCards.get(i + 20));
				gameState.rightCards.add(shuffledCards.get(i + 30));
			}
			// Any hand that is not exactly 10 cards closes the activity and drops the handler, so
			// nothing more is posted.
			if (gameState.bottomCards.size() != 10 || gameState.leftCards.size() != 10 || gameState.topCards.size() != 10 || gameState.rightCards.size() != 10) {
				finish();
				clearMessageHandler();
				Toast.makeText(getApplicationContext(),
						"THERE IS SOME PROBLEM IN GIVE CARD", Toast.LENGTH_LONG)
						.show();
				return;
			}
			try {
				JSONObject dataObj = new JSONObject();
				// The dealer's hidden card is drawn from the dealer's own hand
				if (dealPos == seatBottom) {
					// After this removal the dealer holds 9 cards, and the removed card travels
					// only as "hcard".
					int randCardIndex = gameState.random.nextInt(10);
					currentCard = gameState.bottomCards.get(randCardIndex);
					gameState.bottomCards.remove(randCardIndex);
				} else {
					int randCardIndex = gameState.random.nextInt(10);
					if (dealPos == seatLeft) {
						currentCard = gameState.leftCards.get(randCardIndex);
						gameState.leftCards.remove(randCardIndex);
						Logger.log("QQQQQQQQQQQQ LEFT CARD ARRAY:: "
								+ gameState.leftCards.size());
					} else if (dealPos == seatTop) {
						currentCard = gameState.topCards.get(randCardIndex);
						gameState.topCards.remove(randCardIndex);
						Logger.log("QQQQQQQQQQQQ TOP CARD ARRAY:: "
								+ gameState.topCards.size());
					} else if (dealPos == seatRight) {
						currentCard = gameState.rightCards.get(randCardIndex);
						gameState.rightCards.remove(randCardIndex);
						Logger.log("QQQQQQQQQQQQ RIGHT CARD ARRAY:: "
								+ gameState.rightCards.size());
					}
				}
				// Only the bottom seat's hand is sent. When the bottom seat deals, it holds 9
				// cards here.
				JSONArray jarr = new JSONArray();
				for (int i = 0; i < gameState.bottomCards.size(); i++) {
					jarr.put(gameState.bottomCards.get(i));
				}
				dataObj.put("dealer", dealPos);
				dataObj.put("sfrom", firstGiveC);
				dataObj.put("card", jarr);
				dataObj.put("hcard", currentCard);
				JSONObject jobj = new JSONObject();
				jobj.put("data", dataObj);
				jobj.put("en", "PC");
				Logger.log("WWWWWWWWWWWW SEND PLAYING CARD::: "
						+ jobj.toString() + ",,,, hideCardString:: "
						+ currentCard);
				// Nothing is posted once clearMessageHandler has set the handler to null.
				if (handler != null) {
					Message msg = new Message();
					msg.what = 1016;
					msg.obj = jobj.toString();
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the label for seat t and hides the others. A value that matches no seat leaves all
	 * four hidden.
	 */
	private void showTurnIndicator(int t) {
		bottomUserDealer.setVisibility(View.GONE);
		infoLabelN.setVisibility(View.GONE);
		infoLabelM.setVisibility(View.GONE);
		infoLabelO.setVisibility(View.GONE);
		if (t == seatBottom) {
			bottomUserDealer.setVisibility(View.VISIBLE);
			infoLabelN.setVisibility(View.GONE);
			infoLabelM.setVisibility(View.GONE);
		} else if (t == seatLeft) {
			bottomUserDealer.setVisibility(View.GONE);
			infoLabelN.setVisibility(View.GONE);
			infoLabelM.setVisibility(View.VISIBLE);
		} else if (t == seatRight) {
			bottomUserDealer.setVisibility(View.GONE);
			infoLabelN.setVisibility(View.GONE);
			infoLabelM.setVisibility(View.GONE);
			infoLabelO.setVisibility(View.VISIBLE);
			// The right seat returns here so the final hide does not undo infoLabelO.
			return;
		} else if (t == seatTop) {
			bottomUserDealer.setVisibility(View.GONE);
			infoLabelN.setVisibility(View.VISIBLE);
			infoLabelM.setVisibility(View.GONE);
		}
		infoLabelO.setVisibility(View.GONE);
	}

	// Each seat's animation hands the deck on to the next seat until all four seats have been dealt
	private void startDealAnimation(int turnPos, final int totalAnimCount) {
		setBottomCardsVisible(false);
		float bottomDistance = cardTopOffset - cardMarginY;
		final TranslateAnimation animMy = new TranslateAnimation(0.0f, 0.0f, 0, bottomDistance);
		animMy.setDuration(110);
		// Fill-after is off so the card returns to the pile after each pass, and the next seat's
		// animation starts from the centre.
		animMy.setFillAfter(false);
		// With a repeat count of n, each seat's animation runs n + 1 times, so 9 repeats give 10
		// passes.
		animMy.setRepeatCount(totalAnimCount);
		animMy.setRepeatMode(Animation.RESTART);
		float topDistance = centerPileY - cardMarginY;
		final TranslateAnimation animTop2 = new TranslateAnimation(0, 0, 0, topDistance);
		animTop2.setDuration(110);
		animTop2.setFillAfter(false);
		animTop2.setRepeatCount(totalAnimCount);
		animTop2.setRepeatMode(Animation.RESTART);
		float left1DistanceX = leadSeat - cardMarginX;
		float left1DistanceY = getAbsoluteTop(leftUserStarCount) - cardMarginY;
		final TranslateAnimation animLeft1 = new TranslateAnimation(0, left1DistanceX, 0, left1DistanceY);
		animLeft1.setDuration(110);
		animLeft1.setFillAfter(false);
		animLeft1.setRepeatCount(totalAnimCount);
		animLeft1.setRepeatMode(Animation.RESTART);	
		float left2DistanceX = dealerSeat - cardMarginX;
		float left2DistanceY = getAbsoluteTop(bottomLeftScoreLabel) - cardMarginY;
		final TranslateAnimation animLeft2 = new TranslateAnimation(0, left2DistanceX, 0, left2DistanceY);
		animLeft2.setDuration(110);
		animLeft2.setFillAfter(false);
		animLeft2.setRepeatCount(totalAnimCount);
		animLeft2.setRepeatMode(Animation.RESTART);
		centerCardA.bringToFront();
		boardLayer.invalidate();
		refreshLayers();
		if (centerCardA.getAnimation() != null) {
			centerCardA.clearAnimation();
		}
		boardLayer.setVisibility(View.VISIBLE);
		centerCardA.setAnimation(null);
		centerCardA.setVisibility(View.VISIBLE);
		boardTex.setVisibility(View.VISIBLE);
		statusLabel.setText("Dealing cards");
		statusLabel.setVisibility(View.VISIBLE);
		messageLayout.bringToFront();
		tableFrame.invalidate();
		// The flags must be cleared before the chain starts, or a second deal would find seats
		// already marked and stop early.
		dealtBottom = false;
		dealtLeft = false;
		dealtRight = false;
		dealtTop = false;
		System.out.println("Dealing : startIndex" + turnPos);
		Logger.log("TTTTTTTTTTTTTT:: " + turnPos);
		if (turnPos == seatBottom) {
			if (isAppInForeground() && !isKeyguardLocked()) {
				if (exitCallback != null) {
					exitCallback.playDealSound();
				}
			}
			dealtBottom = true;
			System.out.println("Dealing : start MyseatIndex");
			centerCardA.startAnimation(animMy);
		} else if (turnPos == seatLeft) {
			if (isAppInForeground() && !isKeyguardLocked()) {
				if (exitCallback != null) {
					exitCallback.playDealSound();
				}
			}
			dealtLeft = true;
			System.out.println("Dealing : start LeftseatIndex");
			centerCardA.startAnimation(animLeft1);
		} else if (turnPos == seatTop) { 
			if (isAppInForeground() && !isKeyguardLocked()) {
				if (exitCallback != null) {
					exitCallback.playDealSound();
				}
			}
			dealtTop = true;
			System.out.println("Dealing : start TopseatIndex");
			centerCardA.startAnimation(animTop2);
		} else if (turnPos == seatRight) {
			if (isAppInForeground() && !isKeyguardLocked()) {
				if (exitCallback != null) {
					exitCallback.playDealSound();
				}
			}
			dealtRight = true;
			System.out.println("Dealing : start RightseatIndex");
			centerCardA.startAnimation(animLeft2);
		}
		// Listeners are attached after startAnimation. This works because the animation only
		// begins on a later frame of the UI thread.
		animMy.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				messageLayout.bringToFront();
				if (centerCardA.getAnimation() != null) {
					centerCardA.clearAnimation();
				}
				if (dealtRight == false) {
					centerCardA.startAnimation(animLeft2);
					if (isAppInForeground() && !isKeyguardLocked()) {
						if (exitCallback != null) {
							exitCallback.playDealSound();
						}
					}
				} else {
               playDealtCard();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							redrawCards(totalAnimCount);
						}
					}, 700);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				messageLayout.bringToFront();
				if (isAppInForeground() && !isKeyguardLocked()) {
					if (exitCallback != null) {
						exitCallback.playDealSound();
					}
				}
				// Only the bottom seat's repeats lay out the cards again.
				layoutCards();
			}
			@Override
			public void onAnimationStart(Animation animation) {
				dealtBottom = true;
				messageLayout.bringToFront();
			}
		});
		animLeft1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (centerCardA.getAnimation() != null) {
					centerCardA.clearAnimation();
				}
				if (dealtBottom == false) {
					centerCardA.startAnimation(animMy);
					if (isAppInForeground() && !isKeyguardLocked()) {
						if (exitCallback != null) {
							exitCallback.playDealSound();
						}
					}
				} else {
               playDealtCard();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							redrawCards(totalAnimCount);
						}
					}, 700);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				if (isAppInForeground() && !isKeyguardLocked()) {
					if (exitCallback != null) {
						exitCallback.playDealSound();
					}
				}
			}
			@Override
			public void onAnimationStart(Animation animation) {
				messageLayout.bringToFront();
				dealtLeft = true;
			}
		});
		animTop2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (centerCardA.getAnimation() != null) {
					centerCardA.clearAnimation();
				}
				if (dealtLeft == false) {
					centerCardA.startAnimation(animLeft1);
					if (isAppInForeground() && !isKeyguardLocked()) {
						if (exitCallback != null) {
							exitCallback.playDealSound();
						}
					}
				} else {
                playDealtCard();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							redrawCards(totalAnimCount);
						}
					}, 700);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				if (isAppInForeground() && !isKeyguardLocked()) {
					if (exitCallback != null) {
						exitCallback.playDealSound();
					}
				}
			}
			@Override
			public void onAnimationStart(Animation animation) {
				messageLayout.bringToFront();
				dealtTop = true;
			}
		});
		// The deal chain runs bottom, right, top, left and back to bottom. Each end handler starts
		// the next seat only while that seat's flag is still false, so the chain stops once all
		// four seats are dealt. It then shows the dealt card and redraws 700 ms later.
		animLeft2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (centerCardA.getAnimation() != null) {
					centerCardA.clearAnimation();
				}
				if (dealtTop == false) {
					centerCardA.startAnimation(animTop2);
					if (isAppInForeground() && !isKeyguardLocked()) {
						if (exitCallback != null) {
							exitCallback.playDealSound();
						}
					}
				} else {
                playDealtCard();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							redrawCards(totalAnimCount);
						}
					}, 700);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				if (isAppInForeground() && !isKeyguardLocked()) {
					if (exitCallback != null) {
						exitCallback.playDealSound();
					}
				}
			}
			@Override
			public void onAnimationStart(Animation animation) {
				messageLayout.bringToFront();
				dealtRight = true;
			}
		});
	}

	private void setButtonsEnabled(boolean enable) {
		avatarMine.setEnabled(enable);
		avatarBottom.setEnabled(enable);
		topAvatar.setEnabled(enable);
		leftAvatar.setEnabled(enable);
		rightAvatar.setEnabled(enable);
	}

	/**
	 * Scales a size given for a 720-pixel-wide reference to the real width. Multiplying before
	 * dividing keeps precision, so 100 becomes 150 at 1080 and 75 at 540.
	 */
	private int scaleForScreen(int base, int screenWidth) {
		return (base * screenWidth) / 720;
	}

	/**
	 * With the static handler set to null, dealCards stops posting, and the session is marked as
	 * not online.
	 */
	private void clearMessageHandler() {
		handler = null;
		screenInfo.online = false;
	}


	/**
	 * Credits this round's table points to the winning seat and its team, then passes the totals
	 * to handleRoundWinner as a "WOR" message.
	 */
	private void sendRoundWinner(int winnerPos) {
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("w", winnerPos);
			// Points must be counted here, before handleRoundWinner clears the table cards.
			int roundPoints = gameState.countPoints(gameState.tableCards);
			// Bottom and top seats form one team, right and left seats the other
			if (winnerPos == seatBottom || winnerPos == seatTop) {
				if (winnerPos == seatBottom) {
					dropOffsetV = dropOffsetV + roundPoints;
				} else {
					dropOffsetW = dropOffsetW + roundPoints;
				}
				cardCountZ = cardCountZ + roundPoints;
			} else {
				// Any winner other than 1 or 3 scores for the right and left team, and any of
				// those other than 2 is credited to the left seat.
				if (winnerPos == seatRight) {
					dropOffsetX = dropOffsetX + roundPoints;
				} else {
					dropOffsetY = dropOffsetY + roundPoints;
				}
				cardCountA = cardCountA + roundPoints;
			}
			// Keys s1 to s4 follow the seat numbers: s1 bottom, s2 right, s3 top, s4 left. oc is
			// the bottom and top team, ec the right and left team. For example, a bottom win worth
			// 11 points adds 11 to both s1 and oc.
			dataObj.put("s1_cnt", dropOffsetV);
			dataObj.put("s2_cnt", dropOffsetX);
			dataObj.put("s3_cnt", dropOffsetW);
			dataObj.put("s4_cnt", dropOffsetY);
			dataObj.put("oc", cardCountZ);
			dataObj.put("ec", cardCountA);
			JSONObject allObj = new JSONObject();
			allObj.put("data", dataObj);
			allObj.put("en", "WOR");
			Logger.log("WWWWWWWWWWWW SEND WINNER OF ROUND::: " + allObj.toString());
			handleRoundWinner(allObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Per-round state is reset before the message is parsed, so it is cleared even when parsing
	 * fails.
	 */
	private void handleRoundWinner(String ws) {
		cardsDealtCount = cardsDealtCount + 1;
		cardsPlayedThisRound = 0;
		gameState.tableCards.clear();
		awaitingReply = false;
		allowInput = true;
		autoPlay2 = false;
		cardSelectionPending = false;
		gameState.roundFlag = "N";
		gameState.roundFlag = "N";
		flagW = false;
		bottomCardName = "";
		lastSuit = "";
		leftPlayedCards = "";
		leadSuit = "";
		if (exitCallback != null) {
			exitCallback.pauseMusic();
		}
		Logger.log("CCCCCCCCCCCCCCCC IN WINNER OF ROUND METHOD");
		try {
			JSONObject allObj = new JSONObject(ws);
			JSONObject dataObj = allObj.getJSONObject("data");
			int winnerPos = dataObj.getInt("w");
			animateCollectToSeat(winnerPos);
			showTurnArrow(0);
			// Opens the label of the winning team's total.
			if ((winnerPos == seatBottom || winnerPos == seatTop)) {
            new Flib(labelO).open();
			} else {
            new Flib(enemyPointsLabel).open();
			}
			if (exitCallback != null) {
				if (isAppInForeground() && !isKeyguardLocked()) {
					exitCallback.playHathComing();
				}
			}
			labelO.setText("" + dataObj.getInt("oc"));
			enemyPointsLabel.setText("" + dataObj.getInt("ec"));
			bottomRightScoreLabel.setText("" + dataObj.getInt("s1_cnt"));
			bottomLeftScoreLabel.setText("" + dataObj.getInt("s2_cnt"));
			mysuitimage.setText("" + dataObj.getInt("s3_cnt"));
			leftUserStarCount.setText("" + dataObj.getInt("s4_cnt"));
			// With no cards left, the result is sent after 400 ms. Otherwise the hand reappears
			// after 300 ms, as far as cardsEnabled allows.
			if (isHandEmpty()) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									// The delayed step skips all view work once the activity is
									// finishing.
									if (!isFinishing()) {
                                 setBottomCardsVisible(false);
										sendWinnerResult();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}, 400);
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									if (!isFinishing()) {
										setBottomCardsVisible(gameState.cardsEnabled);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}, 300);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}
