package com.welritia.sueca;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.a.b.d_2;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.CircularProgress;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	int stateC;
	int stateD;
	// cards played on the table in the current trick
	ImageView leftCardView;
	ImageView rightCard;
	ImageView avatarRight;
	ImageView topCardView;
	ImageView arrowLeft;
	ImageView arrowRight;
	CircularImageView topUserImg;
	ImageView topGiftImg;
	FrameLayout mainFrame;
	TextView userStarCntTxt;
	TextView topAngleTxt;
	TextView leftAngleTxt;
	TextView rightAngleTxt;
	ImageView dashIconTwo;
	ImageView dashIconThree;
	LinearLayout betLayout;
	TextView topUserNameTxt;
	CircularProgress bottomTimer;
	CircularProgress topTimer;
	CircularProgress leftTimer;
	CircularProgress rightTimer;
	FrameLayout layoutGame;
	Timer timerBack;
	TextView txtViewStakes;
	ObjectAnimator fadeIn;
	TextView messageTxt;
	ImageView emoteTwo;
	TextView infoLabelTwo;
	SoundManager clickSound;
	TextView txtViewStakes2;
	Timer currentTimer;
	int stateE;
	TextView topUserScoreTxt;
	TextView bottomUserScoreTxt;
	ImageView animatedCardA;
	ImageView animatedCardB;
	int stateJ;
	int stateL;
	int stateM;
	int stateN;
	int stateU;
	int stateW;
	int stateX;
	int stateY;
	int stateZ;

	// The card images
	ImageView[] cardViews = new ImageView[13];

	// The card values
	int[] cardValues = new int[13];
	ImageView[] emoteArray = new ImageView[8];
	/**
	 * Order must match suitDrawables, because a suit's index in this array selects its icon.
	 */
	String[] suitArray = { "S", "F", "L", "K" };
	int[] suitDrawables = { com.welritia.sueca.R.drawable.hukum_chircut_icon, com.welritia.sueca.R.drawable.hukum_fully_icon,
			com.welritia.sueca.R.drawable.hukum_heart_icon, com.welritia.sueca.R.drawable.hukum_kali_icon };
	float timeInt = 0.0F;
	public ArrayList<String> playerCards = new ArrayList<String>();
	boolean isMyTurn = false;
	boolean canPlayCard = false;
	/**
	 * Seats are numbered 1 to 4. seatTwo, seatThree and seatFour hold the other seats' numbers as
	 * seen from this one.
	 */
	int mySeatIndex = 1;
	int seatTwo = 2;
	int seatThree = 3;
	int seatFour = 4;
	String tableId = "";
	int dealerSeat = 0;
	/**
	 * "N" marks that no trump or current suit is set yet.
	 */
	String trumpSuit = "N";
	String currentSuit = "N";
	boolean isCardPlayed = false;
	HashMap<String, String> userInfo = new HashMap<>();
	/**
	 * Semi-transparent grey used to dim unplayable cards. highColor is fully transparent, so
	 * applying it removes the tint.
	 */
	int mycolor = Color.argb(150, 77, 77, 77);
	int highColor = Color.argb(0, 0, 0, 0);
	int betValue = 100;
	int timValue = 1;
	String gameCategory = "N";
	boolean revive = false;
	AppConfig myData = AppConfig.getInstance();
	int roundLeadSeat = 0;
	int playerTurnSeat = 0;
	boolean sideAnimation = false;
	boolean animationRunning = false;
	private boolean onBoard = false;

	private void vibrate2(int milisec) {
		Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		v.vibrate(milisec);
	}

	/**
	 * Restores the whole table from a rejoin payload. Any missing key or bad value throws into the
	 * outer catch, which skips the rest of the restore, but the table change and board requests
	 * after the catch still run. The back timer is cancelled and the turn is cleared first so
	 * nothing from the old session fires against the restored state.
	 */
	private void handleRejoin(String data) {
		try {
			if (timerBack != null) {
				timerBack.cancel();
				timerBack = null;
			}
			setCurrentTurn(0);
			JSONObject jsonObject = new JSONObject(data);
			jsonObject = jsonObject.getJSONObject("data");
			tableId = jsonObject.getString("t_id");
			if (jsonObject.has("bv")) {
				betValue = jsonObject.getInt("bv");
			}
			revive = true;
			betLayout.setVisibility(View.VISIBLE);

			// The stake shown is four times the bet value, so bv 100 shows "400".
			txtViewStakes.setText(" " + PreferenceManager.formatWithCommas("" + betValue * 4) + "\nBet");

			if (jsonObject.has("speed")) {
				timValue = jsonObject.getInt("speed");
			}
			if (jsonObject.has("category")) {
				gameCategory = jsonObject.getString("category");
			}

			playerTurnSeat = jsonObject.getInt("tw");

			if (jsonObject.has("type")) {
				if (jsonObject.getString("type").equals("PR")) {
					txtViewStakes2.setVisibility(View.VISIBLE);
					emoteTwo.setVisibility(View.GONE);
					infoLabelTwo.setVisibility(View.GONE);
					emoteArray[2].setVisibility(View.GONE);
				} else {
					txtViewStakes2.setVisibility(View.GONE);
					emoteTwo.setVisibility(View.VISIBLE);
					infoLabelTwo.setVisibility(View.VISIBLE);
					emoteArray[2].setVisibility(View.VISIBLE);
				}
			}

			// Each of s1 to s4 must be present or the restore aborts. If none matches the local
			// id, mySeatIndex keeps its previous value, which is 1 by default.
			if (jsonObject.getJSONObject("s1").has("id")) {
				if (jsonObject.getJSONObject("s1").getString("id").equals(PreferenceManager.getId())) {
					mySeatIndex = 1;
					Logger.log("wwww _MYSEATINDEX 9 " + mySeatIndex);
					topUserNameTxt.setText("" + PreferenceManager.shortenName(jsonObject.getJSONObject("s1").getString("name")));
					userInfo.put("bottom_user_name", jsonObject.getJSONObject("s1").getString("name"));
					userInfo.put("bottom_user_id", jsonObject.getJSONObject("s1").getString("id"));
					d_2.a().a(PreferenceManager.getUserPicture(), topUserImg);
					if (!jsonObject.getJSONObject("s1").getString("gift").equals("")) {
						d_2.a().a(PreferenceManager
								.toAbsoluteUrl(jsonObject.getJSONObject("s1").getString("gift")), topGiftImg);
					}
				}
			}

			if (jsonObject.getJSONObject("s2").has("id")) {
				if (jsonObject.getJSONObject("s2").getString("id").equals(PreferenceManager.getId())) {
					mySeatIndex = 2;
					Logger.log("wwww _MYSEATINDEX 8 " + mySeatIndex);
					topUserNameTxt.setText("" + PreferenceManager.shortenName(jsonObject.getJSONObject("s2").getString("name")));
					userInfo.put("bottom_user_name", jsonObject.getJSONObject("s2").getString("name"));
					userInfo.put("bottom_user_id", jsonObject.getJSONObject("s2").getString("id"));
					d_2.a().a(PreferenceManager.getUserPicture(), topUserImg);
					if (!jsonObject.getJSONObject("s2").getString("gift").equals("")) {
						d_2.a().a(PreferenceManager
								.toAbsoluteUrl(jsonObject.getJSONObject("s2").getString("gift")), topGiftImg);
					}
				}
			}

			if (jsonObject.getJSONObject("s3").has("id")) {
				if (jsonObject.getJSONObject("s3").getString("id").equals(PreferenceManager.getId())) {
					mySeatIndex = 3;
					Logger.log("wwww _MYSEATINDEX 7 " + mySeatIndex);
					topUserNameTxt.setText("" + PreferenceManager
							.shortenName(jsonObject.getJSONObject("s3").getString("name")));
					userInfo.put("bottom_user_name", jsonObject.getJSONObject("s3").getString("name"));
					userInfo.put("bottom_user_id", jsonObject.getJSONObject("s3").getString("id"));
					d_2.a().a(PreferenceManager.getUserPicture(), topUserImg);
					if (!jsonObject.getJSONObject("s3").getString("gift").equals("")) {
						d_2.a().a(PreferenceManager
								.toAbsoluteUrl(jsonObject.getJSONObject("s3").getString("gift")), topGiftImg);
					}
				}
			}

			if (jsonObject.getJSONObject("s4").has("id")) {
				if (jsonObject.getJSONObject("s4").getString("id").equals(PreferenceManager.getId())) {
					mySeatIndex = 4;
					Logger.log("wwww _MYSEATINDEX 6 " + mySeatIndex);
					topUserNameTxt.setText("" + PreferenceManager
							.shortenName(jsonObject.getJSONObject("s4").getString("name")));
					userInfo.put("bottom_user_name", jsonObject.getJSONObject("s4").getString("name"));
					userInfo.put("bottom_user_id", jsonObject.getJSONObject("s4").getString("id"));
					d_2.a().a(PreferenceManager.getUserPicture(), topUserImg);
					if (!jsonObject.getJSONObject("s4").getString("gift").equals("")) {
						d_2.a().a(PreferenceManager
								.toAbsoluteUrl(jsonObject.getJSONObject("s4").getString("gift")), topGiftImg);
					}
				}
			}

			// rotate the other seats around the local player's seat
			if (mySeatIndex == 1) {
				seatTwo = 2;
				seatThree = 3;
				seatFour = 4;
			} else if (mySeatIndex == 2) {
				seatTwo = 3;
				seatFour = 1;
				seatThree = 4;
			} else if (mySeatIndex == 3) {
				seatThree = 1;
				seatTwo = 4;
				seatFour = 2;
			} else if (mySeatIndex == 4) {
				seatFour = 3;
				seatThree = 2;
				seatTwo = 1;
			}

			Logger.log("www MMMMMMMMMMMMM:: MySeatIndex:: " + mySeatIndex);

			// Only seats whose lock is 1 get their player info drawn, each into the view slot
			// given by the rotation.
			if (mySeatIndex == 1) {
				if (jsonObject.getJSONObject("s2").getInt("lock") == 1) {
					showUserInfo(seatTwo, jsonObject, "s2");
				}
				if (jsonObject.getJSONObject("s3").getInt("lock") == 1) {
					showUserInfo(seatThree, jsonObject, "s3");
				}
				if (jsonObject.getJSONObject("s4").getInt("lock") == 1) {
					showUserInfo(seatFour, jsonObject, "s4");
				}
			} else if (mySeatIndex == 2) {
				if (jsonObject.getJSONObject("s3").getInt("lock") == 1) {
					showUserInfo(seatTwo, jsonObject, "s3");
				}
				if (jsonObject.getJSONObject("s4").getInt("lock") == 1) {
					showUserInfo(seatThree, jsonObject, "s4");
				}
				if (jsonObject.getJSONObject("s1").getInt("lock") == 1) {
					showUserInfo(seatFour, jsonObject, "s1");
				}
			} else if (mySeatIndex == 3) {
				if (jsonObject.getJSONObject("s4").getInt("lock") == 1) {
					showUserInfo(seatTwo, jsonObject, "s4");
				}
				if (jsonObject.getJSONObject("s1").getInt("lock") == 1) {
					showUserInfo(seatThree, jsonObject, "s1");
				}
				if (jsonObject.getJSONObject("s2").getInt("lock") == 1) {
					showUserInfo(seatFour, jsonObject, "s2");
				}
			} else if (mySeatIndex == 4) {
				if (jsonObject.getJSONObject("s1").getInt("lock") == 1) {
					showUserInfo(seatTwo, jsonObject, "s1");
				}
				if (jsonObject.getJSONObject("s2").getInt("lock") == 1) {
					showUserInfo(seatThree, jsonObject, "s2");
				}
				if (jsonObject.getJSONObject("s3").getInt("lock") == 1) {
					showUserInfo(seatFour, jsonObject, "s3");
				}
			}

			for (int i = 0; i < cardViews.length; i++) {
				cardViews[i].setColorFilter(highColor);
			}// clearing old colors

			// "N" means no trump yet. The icon is picked by the matching index in suitArray. An
			// unknown suit leaves the old image but still shows it.
			if (!jsonObject.getString("hukam").equals("N")) {
				trumpSuit = jsonObject.getString("hukam");
				for (int i = 0; i < suitArray.length; i++) {
					if (trumpSuit.equals(suitArray[i])) {
						dashIconThree.setImageResource(suitDrawables[i]);
					}
				}
				dashIconThree.setVisibility(View.VISIBLE);
				fadeIn.start();
				dashIconTwo.setVisibility(View.VISIBLE);
			}

			JSONArray jsonArray = jsonObject.getJSONArray("user_card");
			playerCards.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				String mm = jsonArray.getString(i);
				playerCards.add(mm);
				System.out.println("Card On reJoin : " + mm);
			}

			isCardPlayed = false;
			if (arrowLeft.getAnimation() != null) {
				arrowLeft.clearAnimation();
			}
			redrawCards(3);
			arrowLeft.setVisibility(View.GONE);
			arrowRight.setVisibility(View.GONE);
			messageTxt.setVisibility(View.GONE);
			Logger.log("_NEW_ROUND_MESSAGE : 6044");

			// Seats 1 and 3 show "oc" on top and "ec" below. Seats 2 and 4 swap both the scores
			// and the highlightRadios targets, so each side always sees its own team in the same
			// place.
			if (mySeatIndex != 1 && mySeatIndex != 3) {
				topUserScoreTxt.setText("" + jsonObject.getInt("ec"));
				bottomUserScoreTxt.setText("" + jsonObject.getInt("oc"));
				highlightRadios(jsonObject.getInt("o_trp"), 2);
				highlightRadios(jsonObject.getInt("e_trp"), 1);
			} else {
				topUserScoreTxt.setText("" + jsonObject.getInt("oc"));
				bottomUserScoreTxt.setText("" + jsonObject.getInt("ec"));
				highlightRadios(jsonObject.getInt("o_trp"), 1);
				highlightRadios(jsonObject.getInt("e_trp"), 2);
			}

			currentSuit = jsonObject.getString("cs");
			setArrowsVisible(false);
			if (clickSound != null) {
				clickSound.pauseMusic();
			}

			topTimer.setVisibility(View.GONE);
			rightTimer.setVisibility(View.GONE);
			bottomTimer.setVisibility(View.GONE);
			leftTimer.setVisibility(View.GONE);

			int playerTurn = jsonObject.getInt("turn");
			timeInt = jsonObject.getLong("time");
			setCurrentTurn(playerTurn);
			if (jsonObject.has("ctt")) {
				startProgress(playerTurn, jsonObject.getInt("ctt"));
			} else {
				startDefaultProgress(playerTurn);
			}

			if (jsonObject.has("dealer")) {
				dealerSeat = jsonObject.getInt("dealer");
			}
			updateBidIndicator(dealerSeat);

			// A current suit of "N" means no card has been led in this trick, so the player to
			// move leads.
			if (currentSuit.equals("N")) {
				resetCardState();
				roundLeadSeat = playerTurn;
			}
			// Both flags are cleared first and only the local seat's turn sets them again. A turn
			// matching no seat, such as 0, shows no timer.
			isMyTurn = false;
			canPlayCard = false;
			if (playerTurn == seatFour) {
				leftTimer.setVisibility(View.VISIBLE);
			} else if (playerTurn == seatThree) {
				topTimer.setVisibility(View.VISIBLE);
			} else if (playerTurn == seatTwo) {
				rightTimer.setVisibility(View.VISIBLE);
			} else if (playerTurn == mySeatIndex) {
				// The turn sound plays only when the player can act and holds cards. Otherwise a
				// notification is shown.
				if (canActNow() && !isHandEmpty() && clickSound != null) {
					clickSound.playUserTurnsCome();
				}
				canPlayCard = true;
				isMyTurn = true;
				bottomTimer.setVisibility(View.VISIBLE);
				if (!canActNow() || isHandEmpty()) {
					showNotification("Take your turn...");
				}
				if (PreferenceManager.isVibrateEnabled()) {
					vibrate2(500);
				}
			}

			// On the local turn, cards not of the current suit are dimmed only while the lead suit
			// is on the table. There must be no more cards than cardViews has slots, or indexing
			// fails.
			if (playerTurn == mySeatIndex) {
				for (int i = 0; i < playerCards.size(); i++) {
					if (playerCards.get(i).contains(currentSuit)) {
						cardViews[i].setColorFilter(highColor);
					} else {
						if (hasLeadSuitOnTable()) {
							cardViews[i].setColorFilter(mycolor);
						} else {
							cardViews[i].setColorFilter(highColor);
						}
					}
				}
				layoutGame.invalidate();
			} else {
				for (int i = 0; i < playerCards.size(); i++) {
					cardViews[i].setColorFilter(highColor);
				}
			}

			// Entry i of "cc" belongs to seat i + 1. The search below reads at least index 0 to 3,
			// so fewer than four entries throws and aborts the rest of the restore.
			JSONArray jsonArray22 = jsonObject.getJSONArray("cc");
			// the table cards are added twice so the search below can wrap around the seats
			ArrayList<String> testCardArray = new ArrayList<String>();
			for (int i = 0; i < jsonArray22.length(); i++) {
				testCardArray.add(jsonArray22.getString(i));
			}
			for (int k = 0; k < jsonArray22.length(); k++) {
				testCardArray.add(jsonArray22.getString(k));
			}
			String tempCurrentUserCards, tempNextUserCards;
			try {
				// The lead seat is the seat after the last entry containing "U" that is followed
				// by one without it. Example: "U" in entries 0 and 1 only gives r = 1, so the lead
				// is seat 3. If no such pair exists, roundLeadSeat keeps its earlier value.
				for (int r = 0; r < testCardArray.size() - 1; r++) {
					tempCurrentUserCards = testCardArray.get(r);
					tempNextUserCards = testCardArray.get(r + 1);
					if (tempCurrentUserCards.contains("U") && !tempNextUserCards.contains("U")) {
						roundLeadSeat = r + 2;
						break;
					}
				}
				// Only a result of exactly 5 or more is changed, and it becomes seat 1.
				if (roundLeadSeat >= 5)
					roundLeadSeat = 1;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// show the cards already played in the current trick
			if (mySeatIndex == 1) {
				for (int i = 0; i < jsonArray22.length(); i++) {
					for (int p = 0; p < stringArrayFm.length; p++) {
						if (jsonArray22.getString(0).contains(stringArrayFm[p])) {
							setCardImage(topCardView, p, jsonArray22.getString(0));
						}
						if (jsonArray22.getString(1).contains(stringArrayFm[p])) {
							setCardImage(rightCard, p, jsonArray22.getString(1));
						}
						if (jsonArray22.getString(2).contains(stringArrayFm[p])) {
							setCardImage(leftCardView, p, jsonArray22.getString(2));
						}
						if (jsonArray22.getString(3).contains(stringArrayFm[p])) {
							setCardImage(avatarRight, p, jsonArray22.getString(3));
						}
					}
				}
			} else if (mySeatIndex == 2) {
				for (int i = 0; i < jsonArray22.length(); i++) {
					for (int p = 0; p < stringArrayFm.length; p++) {
						if (jsonArray22.getString(1).contains(stringArrayFm[p])) {
							setCardImage(topCardView, p, jsonArray22.getString(1));
						}
						if (jsonArray22.getString(2).contains(stringArrayFm[p])) {
							setCardImage(rightCard, p, jsonArray22.getString(2));
						}
						if (jsonArray22.getString(3).contains(stringArrayFm[p])) {
							setCardImage(leftCardView, p, jsonArray22.getString(3));
						}
						if (jsonArray22.getString(0).contains(stringArrayFm[p])) {
							setCardImage(avatarRight, p, jsonArray22.getString(0));
						}
					}
				}
			} else if (mySeatIndex == 3) {
				for (int i = 0; i < jsonArray22.length(); i++) {
					for (int p = 0; p < stringArrayFm.length; p++) {
						if (jsonArray22.getString(2).contains(stringArrayFm[p])) {
							setCardImage(topCardView, p, jsonArray22.getString(2));
						}
						if (jsonArray22.getString(3).contains(stringArrayFm[p])) {
							setCardImage(rightCard, p, jsonArray22.getString(3));
						}
						if (jsonArray22.getString(0).contains(stringArrayFm[p])) {
							setCardImage(leftCardView, p, jsonArray22.getString(0));
						}
						if (jsonArray22.getString(1).contains(stringArrayFm[p])) {
							setCardImage(avatarRight, p, jsonArray22.getString(1));
						}
					}
				}
			} else if (mySeatIndex == 4) {
				for (int i = 0; i < jsonArray22.length(); i++) {
					for (int p = 0; p < stringArrayFm.length; p++) {
						if (jsonArray22.getString(3).contains(stringArrayFm[p])) {
							setCardImage(topCardView, p, jsonArray22.getString(3));
						}
						if (jsonArray22.getString(0).contains(stringArrayFm[p])) {
							setCardImage(rightCard, p, jsonArray22.getString(0));
						}
						if (jsonArray22.getString(1).contains(stringArrayFm[p])) {
							setCardImage(leftCardView, p, jsonArray22.getString(1));
						}
						if (jsonArray22.getString(2).contains(stringArrayFm[p])) {
							setCardImage(avatarRight, p, jsonArray22.getString(2));
						}
					}
				}
			}

			jsonObject.getInt("w");
			updateCardLayers();
			bringCardsToFront();

			if (!myData.winnerName.equals("")) {
				onTransferCard(myData.winnerName);
			}

			// Trick counts use the same rotation as the seats, so the local seat's count always
			// goes to userStarCntTxt.
			if (mySeatIndex == 1) {
				userStarCntTxt.setText("" + jsonObject.getInt("s1_cnt"));
				rightAngleTxt.setText("" + jsonObject.getInt("s2_cnt"));
				topAngleTxt.setText("" + jsonObject.getInt("s3_cnt"));
				leftAngleTxt.setText("" + jsonObject.getInt("s4_cnt"));
			} else if (mySeatIndex == 2) {
				userStarCntTxt.setText("" + jsonObject.getInt("s2_cnt"));
				rightAngleTxt.setText("" + jsonObject.getInt("s3_cnt"));
				topAngleTxt.setText("" + jsonObject.getInt("s4_cnt"));
				leftAngleTxt.setText("" + jsonObject.getInt("s1_cnt"));
			} else if (mySeatIndex == 3) {
				userStarCntTxt.setText("" + jsonObject.getInt("s3_cnt"));
				rightAngleTxt.setText("" + jsonObject.getInt("s4_cnt"));
				topAngleTxt.setText("" + jsonObject.getInt("s1_cnt"));
				leftAngleTxt.setText("" + jsonObject.getInt("s2_cnt"));
			} else if (mySeatIndex == 4) {
				userStarCntTxt.setText("" + jsonObject.getInt("s4_cnt"));
				rightAngleTxt.setText("" + jsonObject.getInt("s1_cnt"));
				topAngleTxt.setText("" + jsonObject.getInt("s2_cnt"));
				leftAngleTxt.setText("" + jsonObject.getInt("s3_cnt"));
			}

			// Player joins held in myData are applied once and then cleared. gameResult is shown
			// but left in place.
			if (!myData.topUserName.equals("")) {
				System.out.println("myData.NewUser1" + myData.topUserName);
				applyPlayerJson(myData.topUserName);
				myData.topUserName = "";
			}
			if (!myData.rightUserName.equals("")) {
				System.out.println("myData.NewUser2" + myData.rightUserName);
				applyPlayerJson(myData.rightUserName);
				myData.rightUserName = "";
			}
			if (!myData.bottomUserName.equals("")) {
				System.out.println("myData.NewUser3" + myData.bottomUserName);
				applyPlayerJson(myData.bottomUserName);
				myData.bottomUserName = "";
			}
			if (!myData.gameResult.equals("")) {
				showGameResult(myData.gameResult);
			}

			layoutGame.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sent even when parsing failed, since it is outside the try.
		ServerEvents.sendChangeTable(tableId);

		// If lboard is set, chips are collected. Otherwise a positive rank starts the countdown
		// unless one is already running. With neither, the board is requested from the server.
		if ((myData.rank > 0) || myData.lboard) {
			if (!myData.lboard) {
				onBoard = true;
				if (currentTimer == null)
					startCountDownTimer();
			} else {
				showCollectChips();
			}
		} else {
			ServerEvents.sendGetBoard();
		}
		// The stored avatar update is applied only when its id is the local user's. Parse errors
		// are only logged.
		if (!myData.hostAvatar.equals("")) {
			try {
				JSONObject tempJSONObject10 = new JSONObject(myData.hostAvatar);
				JSONObject jsonUserData = tempJSONObject10
						.getJSONObject("data");
				String avatarUserId = "";
				if (jsonUserData.has("id")) {
					avatarUserId = jsonUserData.getString("id");
				}
				if (avatarUserId.equals(PreferenceManager.getId())) {
					handleSeatUpdate(myData.hostAvatar);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Slides two cards toward the middle over 500 ms after a 200 ms delay, and fillAfter keeps
	 * them where they stop. animationRunning is set here and not cleared in this method.
	 */
	private void animateTrickCards() {
		// Sizes scale from a 1280 x 720 reference using integer division. Horizontal values use
		// screenHeight and vertical values use screenWidth. For screenHeight 1920: bs = 598 and fs
		// = 598 * 97 / 399 = 145.
		int bs = (myData.screenHeight * 399) / 1280;
		int fs = (bs * 97) / 399;
		float fromXDelta1 = 0, fromYDelta1 = 0, fromXDelta2 = 0, fromYDelta2 = 0;
		float toXDelta1 = 0, toYDelta1 = 0, toXDelta2 = 0, toYDelta2 = 0;

		// The side variant moves both cards horizontally, from the left edge and from screenHeight
		// - bs, to the centre x. The other variant moves them vertically, from the top and from
		// screenWidth - fs.
		if (sideAnimation) {
			fromXDelta1 = 0;
			fromYDelta1 = (myData.screenWidth * 250) / 720;

			fromXDelta2 = myData.screenHeight - bs;
			fromYDelta2 = (myData.screenWidth * 358) / 720;

			// Centre x is half the height minus half a card. For screenHeight 1280: 640 - 199 =
			// 441.
			toXDelta1 = (myData.screenHeight / 2) - (bs / 2);
			toYDelta1 = fromYDelta1;

			toXDelta2 = (myData.screenHeight / 2) - (bs / 2);
			toYDelta2 = fromYDelta2;
		} else {
			fromXDelta1 = (myData.screenHeight / 2) - (bs / 2);
			fromYDelta1 = 0;

			fromXDelta2 = (myData.screenHeight / 2) - (bs / 2);
			fromYDelta2 = myData.screenWidth - fs;

			toXDelta1 = fromXDelta1;
			// Vertical targets are 250 and 358 on a 720 basis. For screenWidth 1080 they are 375
			// and 537.
			toYDelta1 = (myData.screenWidth * 250) / 720;

			toXDelta2 = fromXDelta2;
			toYDelta2 = (myData.screenWidth * 358) / 720;
		}

		TranslateAnimation animation1 = new TranslateAnimation(fromXDelta1, toXDelta1, fromYDelta1, toYDelta1);
		animation1.setDuration(500);
		animation1.setStartOffset(200);
		animation1.setFillAfter(true);

		TranslateAnimation animation2 = new TranslateAnimation(fromXDelta2, toXDelta2, fromYDelta2, toYDelta2);
		animation2.setStartOffset(200);
		animation2.setDuration(500);
		animation2.setFillAfter(true);
		animatedCardA.setVisibility(View.VISIBLE);
		animatedCardB.setVisibility(View.VISIBLE);

		animationRunning = true;
		animatedCardA.startAnimation(animation1);
		animatedCardB.startAnimation(animation2);
	}
}
