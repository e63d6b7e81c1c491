package com.welritia.sueca;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.cards.GameState;
import com.d.a.b.d_2;
import com.network.GameSocketManager;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingOffline extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	FrameLayout tableFrame, boardLayer, dialogFrame;

	CircularImageView topAvatar, leftAvatar, rightAvatar, avatarBottom;

	TextView statusText,
			bottomNameText, bottomTitleText, rightScore, bottomScore, nameLabelG,
			winnerText, leftNameText;

	ImageView cardBackView, bottomRightCardView, bottomLeftCardView,
			centerPile, bottomCardThreeView, bottomCardFourView, bottomCard2,
			bottomCardOneView, bottomCard, centerCardA, topCard, leftCard,
			rightCard;

	int cardHeight = 0, cardMarginX = 0, cardMarginY = 0, deckOriginX = 0;
	ArrayList<String> cardList = new ArrayList<String>();
	public String[] playerNames = { "Kiran Vale", "Odile Marsh",
			"Teodor Quill", "Hester Ambry", "Ruben Calloway", "Sunniva Brede",
			"Lazlo Penn", "Marisol Drey", "Ivo Tarrant", "Wren Halloway",
			"Nadia Orsk", "Felix Arden" };

	Dialog activeDialog = null;
	Button dialogButtonYes, cancelButton;
	TextView dialogMessageView;

	/**
	 * One slot per card of a 13-card hand.
	 */
	int[] cardLeftOffsets = new int[13];
	ImageView[] handCardViews = new ImageView[13];

	public static Handler handler;

	/**
	 * Seats are numbered 1 to 4. currentSeat starts at 0, which matches none of them, until it is
	 * set.
	 */
	int seatBottom = 1, seatRight = 2, seatTop = 3, seatLeft = 4;
	boolean isMatchOver = false, exitRequested = false;
	AppConfig screenInfo = AppConfig.getInstance();

	int currentSeat = 0, partnerSeat;

	private int cardCountB = 0, cardCountC = 0;
	Animation buttonClickAnimation;

	Timer exitTimer;

	TextView[] team1RadioViews = new TextView[4];
	TextView[] team2RadioViews = new TextView[4];
	GameState gameState = new GameState(PlayingOffline.this);

	SoundManager exitCallback;
	FontHolder assetLoader;

	private void showExitDialog() {

		FrameLayout.LayoutParams params = null;

		// The dialog and its layout are built once and reused. The texts below are set on every
		// call, so a reused dialog shows them too.
		if (activeDialog == null) {

			activeDialog = new Dialog(PlayingOffline.this,
					R.style.Theme_Transparent);
			activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			activeDialog.setContentView(R.layout.alert_dialog);
			// Not cancelable, so only the two buttons close it.
			activeDialog.setCancelable(false);
			activeDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

			FrameLayout rootFrame = (FrameLayout) activeDialog
					.findViewById(R.id.main_frame);
			FrameLayout dialogFrame = (FrameLayout) activeDialog
					.findViewById(R.id.main_frame_dialog);
			LinearLayout contentLayout = (LinearLayout) activeDialog
					.findViewById(R.id.main_linear);
			TextView titleText = (TextView) activeDialog
					.findViewById(R.id.title);
			ImageView separator = (ImageView) activeDialog
					.findViewById(R.id.line);
			dialogMessageView = (TextView) activeDialog
					.findViewById(R.id.message);
			dialogButtonYes = (Button) activeDialog.findViewById(R.id.button1);
			cancelButton = (Button) activeDialog.findViewById(R.id.button2);

			// ----------------FONT-SIZE----------------------//
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					screenInfo.scaleHeight(40.0F));
			dialogMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					screenInfo.scaleHeight(30.0F));
			dialogButtonYes.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					screenInfo.scaleHeight(30.0F));
			cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					screenInfo.scaleHeight(30.0F));
			// ----------------FONT-SIZE----------------------//

			titleText.setTypeface(assetLoader.typeface);
			dialogMessageView.setTypeface(assetLoader.typeface);
			dialogButtonYes.setTypeface(assetLoader.typeface);
			cancelButton.setTypeface(assetLoader.typeface);

			titleText.setText("Exit");
			cancelButton.setVisibility(View.VISIBLE);

			int mainFrameWidth = screenInfo.screenHeight * 1280 / 1280;
			int mainFrameHeight = screenInfo.screenWidth * 720 / 720;

			params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			rootFrame.setLayoutParams(params);

			// With screenHeight 1920, dialogFrameHeight is 1920 * 720 / 1280 = 1080 and the frame
			// height is 1080 * 437 / 720 = 655.
			int dialogFrameHeight = screenInfo.screenHeight * 720 / 1280;

			params = (FrameLayout.LayoutParams) dialogFrame.getLayoutParams();
			params.height = dialogFrameHeight * 437 / 720;
			params.width = scaleToScreen(1000);
			params.gravity = Gravity.CENTER;

			dialogFrame.setBackgroundResource(R.drawable.bid_selection_popup_bg);

			separator.setVisibility(View.GONE);

			int contentWidth = screenInfo.screenHeight * 650 / 1280;
			params = new FrameLayout.LayoutParams(contentWidth,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			contentLayout.setLayoutParams(params);

			int separatorWidth = screenInfo.screenHeight * 160 / 1280;
			// Keeps a 160:6 ratio: with screenHeight 1280 the line is 160 × 6 px.
			int separatorHeight = separatorWidth * 6 / 160;
			LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
					separatorWidth, separatorHeight);
			separatorParams.bottomMargin = 15;
			separatorParams.topMargin = 15;
			separator.setLayoutParams(separatorParams);

			LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			messageParams.topMargin = screenInfo.screenWidth * 75 / 720;
			messageParams.bottomMargin = screenInfo.screenWidth * 45 / 720;
			dialogMessageView.setLayoutParams(messageParams);

			int buttonWidth = screenInfo.screenHeight * 177 / 1280;
			// Height follows width at 177:77. With screenHeight 1280 the buttons are 177 × 77 px,
			// with a top margin of 15 and the No button 17 px to the right of Yes.
			int buttonHeight = buttonWidth * 77 / 177;
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					buttonWidth, buttonHeight);
			buttonParams.topMargin = buttonHeight / 5;
			dialogButtonYes.setLayoutParams(buttonParams);

			LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(
					buttonWidth, buttonHeight);
			cancelButtonParams.topMargin = buttonParams.topMargin;
			cancelButtonParams.leftMargin = buttonWidth / 10;
			cancelButton.setLayoutParams(cancelButtonParams);

			try {

				dialogButtonYes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancelling the exit timer first keeps its tasks from running after the
						// activity finishes.
						if (exitTimer != null) {
							exitTimer.cancel();
							exitTimer = null;
						}
						screenInfo.gameRunning = false;
						if (!PlayingOffline.this.isFinishing())
							GameSocketManager
									.dismissDialogSafely(activeDialog);

						dialogButtonYes.startAnimation(buttonClickAnimation);
						if (exitCallback != null)
							exitCallback.playClick();
						exitRequested = true;
						screenInfo.paused = true;
						// overridePendingTransition has to follow finish() for the slide to apply.
						finish();
						clearMessageHandler();
						overridePendingTransition(R.anim.none,
								R.anim.to_lefttoright);
					}
				});

				cancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!PlayingOffline.this.isFinishing()) {
							GameSocketManager
									.dismissDialogSafely(activeDialog);
							cancelButton.startAnimation(buttonClickAnimation);
							if (exitCallback != null)
								exitCallback.playClick();
						}

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		dialogMessageView.setText("Are you sure you want to quit?");
		dialogButtonYes.setText("Yes");
		cancelButton.setText("No");

		try {
			if (activeDialog != null && !activeDialog.isShowing() && !isFinishing()) {
				GameSocketManager.showDialogSafely(activeDialog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isAppInForeground() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager
				.getRunningTasks(Integer.MAX_VALUE);
		// Only the first (top) task is checked, compared case-insensitively with this package. An
		// empty task list throws.
		if (tasks.get(0).topActivity.getPackageName().equalsIgnoreCase(
				getPackageName())) {
			return true;
		}
		return false;
	}

	private boolean isKeyguardLocked() {
		KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		if (myKM.inKeyguardRestrictedInputMode()) {
			// it is locked
			return true;
		} else {
			// it is not locked
			return false;
		}
	}

	/**
	 * Adds getLeft() of the view and of each ancestor below the root view, giving the left edge
	 * relative to the root.
	 */
	private int getAbsoluteLeft(View view) {
		if (view.getParent() == view.getRootView())
			return view.getLeft();
		return view.getLeft() + getAbsoluteLeft((View) view.getParent());
	}

	private Notification buildNotification(Context context, String title,
			String content, PendingIntent intent) {
		long when = System.currentTimeMillis() + 1000;
		Notification notification = new Notification(R.mipmap.ic_launcher, title,
				when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Notification.Builder builder = new Notification.Builder(this);

		// From Lollipop the small icon comes from a separate drawable, because the status bar
		// draws small icons as flat white shapes there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setSmallIcon(R.drawable.noti_icon);
		} else {
			builder.setSmallIcon(R.mipmap.ic_launcher);
		}

		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setContentIntent(intent);
		notification = builder.getNotification();

		return notification;

	}

	// Orders the hand by suit (S, F, L, K) and by number within each suit.
	private ArrayList<String> sortCards(ArrayList<String> handCards) {

		ArrayList<String> sortedCards = new ArrayList<String>();

		// Sorts the caller's list in place as a side effect. The returned list is a new one built
		// suit by suit, and cards whose first letter is not S, F, L or K are left out of it.
		Collections.sort(handCards);

		ArrayList<Integer> sCardNumbers = new ArrayList<Integer>();

		for (int i = 0; i < handCards.size(); i++) {

			if (handCards.get(i).startsWith("S")) {
				sCardNumbers.add(Integer.valueOf(handCards.get(i)
						.replace("-", "").replace("S", "")));
			}
		}

		// Sorting the packed integers orders cards by number and then by trailing digit, e.g. 71
		// from "S-7-1" before 92 before 102 from "S-10-2".
		Collections.sort(sCardNumbers);

		for (int i = 0; i < sCardNumbers.size(); i++) {

			// Unpacks the integer again: three digits give a two-digit number plus one digit, so
			// 102 becomes "S-10-2" and 71 becomes "S-7-1". Cards must therefore be a suit letter,
			// a one- or two-digit number and a single trailing digit.
			if (String.valueOf(sCardNumbers.get(i)).length() == 3) {
				sortedCards.add(("S" + "-"
						+ (String.valueOf(sCardNumbers.get(i)).substring(0, 2)
								+ "-" + String.valueOf(sCardNumbers.get(i)).charAt(
								2))));

			}

			else {

				sortedCards.add((("S" + "-")
						+ (String.valueOf(sCardNumbers.get(i).toString())
								.charAt(0) + "-" + String.valueOf(
								sCardNumbers.get(i).toString()).charAt(1))));

			}
		}

		ArrayList<Integer> fCardNumbers = new ArrayList<Integer>();

		for (int i = 0; i < handCards.size(); i++) {

			if (handCards.get(i).startsWith("F")) {
				fCardNumbers.add(Integer.valueOf(handCards.get(i)
						.replace("-", "").replace("F", "")));
			}
		}

		Collections.sort(fCardNumbers);

		for (int i = 0; i < fCardNumbers.size(); i++) {

			if (String.valueOf(fCardNumbers.get(i)).length() == 3) {
				sortedCards.add(("F" + "-"
						+ (String.valueOf(fCardNumbers.get(i)).substring(0, 2)
								+ "-" + String.valueOf(fCardNumbers.get(i)).charAt(
								2))));

			}

			else {

				sortedCards.add((("F" + "-")
						+ (String.valueOf(fCardNumbers.get(i).toString())
								.charAt(0) + "-" + String.valueOf(
								fCardNumbers.get(i).toString()).charAt(1))));

			}
		}

		ArrayList<Integer> lCardNumbers = new ArrayList<Integer>();
		for (int i = 0; i < handCards.size(); i++) {

			if (handCards.get(i).startsWith("L")) {
				lCardNumbers.add(Integer.valueOf(handCards.get(i)
						.replace("-", "").replace("L", "")));
			}
		}

		Collections.sort(lCardNumbers);

		for (int i = 0; i < lCardNumbers.size(); i++) {

			if (String.valueOf(lCardNumbers.get(i)).length() == 3) {
				sortedCards.add(("L" + "-"
						+ (String.valueOf(lCardNumbers.get(i)).substring(0, 2)
								+ "-" + String.valueOf(lCardNumbers.get(i)).charAt(
								2))));

			} else {

				sortedCards.add((("L" + "-")
						+ (String.valueOf(lCardNumbers.get(i).toString())
								.charAt(0) + "-" + String.valueOf(
								lCardNumbers.get(i).toString()).charAt(1))));

			}
		}

		ArrayList<Integer> kCardNumbers = new ArrayList<Integer>();
		for (int i = 0; i < handCards.size(); i++) {

			if (handCards.get(i).startsWith("K")) {
				kCardNumbers.add(Integer.valueOf(handCards.get(i)
						.replace("-", "").replace("K", "")));
			}
		}

		Collections.sort(kCardNumbers);

		for (int i = 0; i < kCardNumbers.size(); i++) {

			if (String.valueOf(kCardNumbers.get(i)).length() == 3) {
				sortedCards.add(("K" + "-"
						+ (String.valueOf(kCardNumbers.get(i)).substring(0, 2)
								+ "-" + String.valueOf(kCardNumbers.get(i)).charAt(
								2))));

			} else {

				sortedCards.add((("K" + "-")
						+ (String.valueOf(kCardNumbers.get(i).toString())
								.charAt(0) + "-" + String.valueOf(
								kCardNumbers.get(i).toString()).charAt(1))));

			}
		}

		return sortedCards;

	}

	private ArrayList<Integer> avatarImageIds = new ArrayList<Integer>();

	private void shufflePlayers() {
		ArrayList<String> namePool = new ArrayList<String>(
				Arrays.asList(playerNames));
		Collections.shuffle(namePool);

		ArrayList<Integer> shuffledAvatarIds = new ArrayList<Integer>();
		// Takes the first four names of the shuffled pool, each with the cardBackIds entry at that
		// name's index in playerNames. Names must be unique, or one pick adds two ids and shifts
		// the later avatars.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < playerNames.length; j++) {
				if (namePool.get(i).equals(playerNames[j])) {
					shuffledAvatarIds.add(Integer.valueOf(cardBackIds[j]));
					avatarImageIds.add(Integer.valueOf(j));
				}
			}
		}

		topAvatar.setImageResource(shuffledAvatarIds.get(0));
		leftNameText.setText(namePool.get(0));
		leftAvatar.setImageResource(shuffledAvatarIds.get(1));
		bottomTitleText.setText(namePool.get(1));
		rightAvatar.setImageResource(shuffledAvatarIds.get(2));
		nameLabelG.setText(namePool.get(2));
		try {
			// An empty stored picture falls back to the default avatar, as does any exception
			// while loading it.
			if (PreferenceManager.getUserPicture().equals("")) {
				avatarBottom.setImageResource(R.drawable.user_default);
			} else {
				d_2.a().a(PreferenceManager.getUserPicture(), avatarBottom);
			}
		} catch (Exception e) {
			e.printStackTrace();
			avatarBottom.setImageResource(R.drawable.user_default);
		}
		bottomNameText.setText(""
				+ PreferenceManager.shortenName(PreferenceManager.getUserName()));

		dealCards();
	}

	private void sendPlayingTurn(int seat) {
		if (centerCardA.getAnimation() != null)
			centerCardA.clearAnimation();
		centerCardA.setVisibility(View.GONE);
		cardBackView.setVisibility(View.GONE);

		statusText.setVisibility(View.GONE);

		Logger.log("_NEW_ROUND_MESSAGE : ");
		try {

			// With no current suit ("N") and a card already on the table, the suit is taken from
			// the first card played.
			if (gameState.currentSuit.equals("N")
					&& gameState.playedCards.size() != 0) {
				gameState.currentSuit = gameState.getSuit(
						gameState.playedCards.get(0));
			}

			// Builds the same {"en":"PT","data":{...}} shape a seat message carries and passes it
			// straight to handleSeatMessage, so offline turns go through the same handling.
			JSONObject dataObj = new JSONObject();
			dataObj.put("seat", seat);
			dataObj.put("cs", gameState.currentSuit);

			dataObj.put("time", 12000);
			JSONObject json = new JSONObject();
			json.put("data", dataObj);
			json.put("en", "PT");

			Logger.log("WWWWWWWWWWWW SEND PLAYING TURN::: " + json.toString());

			handleSeatMessage(json.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * color is the number of indicators to fill. number picks team 1, and any other value picks
	 * team 2. All four are reset first and then the first color ones are filled, so color 3 fills
	 * three and leaves the fourth empty. A value above 4 throws.
	 */
	private void setRadioButtons(int color, int number) {
		if (number == 1) {
			for (int i = 0; i < team1RadioViews.length; i++) {
				team1RadioViews[i].setBackgroundResource(R.drawable.bg_radio_btn);
			}
			for (int i = 0; i < color; i++) {
				team1RadioViews[i].setBackgroundResource(R.drawable.btn_radio);
			}
		} else {
			for (int i = 0; i < team2RadioViews.length; i++) {
				team2RadioViews[i].setBackgroundResource(R.drawable.bg_radio_btn);
			}
			for (int i = 0; i < color; i++) {
				team2RadioViews[i].setBackgroundResource(R.drawable.btn_radio);
			}
		}
	}

	private void sendMessage(int type, String message) {
		// The body comes from readTutorialJson. The message is dropped when the static handler is
		// null.
		String body = readTutorialJson(message);

		Message msg = new Message();
		msg.what = type;
		msg.obj = body;
		if (handler != null)
			handler.sendMessage(msg);

	}

	private void showRoundResult(final String resultJson) {
		dialogFrame.setVisibility(View.INVISIBLE);
		showTurnArrow(0);

		try {
			JSONObject root = new JSONObject(resultJson);
			JSONObject dataObj = root.getJSONObject("data");
			JSONObject resultObj = dataObj.getJSONObject("result");
			JSONObject myTeamObj = resultObj.getJSONObject("myTeam");
			JSONObject oppoTeamObj = resultObj.getJSONObject("oppoTeam");
			// Each team's "trp" is the number of its four indicators to fill and must stay within
			// 0 to 4.
			int t1 = myTeamObj.getInt("trp");
			int t2 = oppoTeamObj.getInt("trp");

			setRadioButtons(t1, 1);
			setRadioButtons(t2, 2);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The starting seat moves on depending on whether the round was won or lost.
		if (parseWinResult(resultJson) == 1) {
			winnerText.setBackgroundResource(R.drawable.you_are_winner);
			// After a win the start moves from left to bottom and from right to top. Bottom and
			// top keep it.
			if (currentSeat == seatBottom) {
			} else if (currentSeat == seatTop) {
			} else if (currentSeat == seatLeft) {
				currentSeat = seatBottom;
			} else if (currentSeat == seatRight) {
				currentSeat = seatTop;
			}
		} else if (parseWinResult(resultJson) == 3) {
			winnerText.setBackgroundResource(R.drawable.tie);
		} else {
			winnerText.setBackgroundResource(R.drawable.you_lost);
			// After a loss the start moves from bottom to right and from top to left. Left and
			// right keep it. A tie (3) leaves currentSeat unchanged.
			if (currentSeat == seatLeft) {
			} else if (currentSeat == seatRight) {
			} else if (currentSeat == seatBottom) {
				currentSeat = seatRight;
			} else if (currentSeat == seatTop) {
				currentSeat = seatLeft;
			}
		}

		// Animations are cleared before hiding, because a view with a running animation keeps
		// being drawn after it is set to GONE.
		if (bottomLeftCardView.getAnimation() != null)
			bottomLeftCardView.clearAnimation();
		if (centerPile.getAnimation() != null)
			centerPile.clearAnimation();
		if (bottomRightCardView.getAnimation() != null)
			bottomRightCardView.clearAnimation();
		if (bottomCard.getAnimation() != null)
			bottomCard.clearAnimation();
		if (topCard.getAnimation() != null)
			topCard.clearAnimation();
		if (leftCard.getAnimation() != null)
			leftCard.clearAnimation();
		if (rightCard.getAnimation() != null)
			rightCard.clearAnimation();

		bottomLeftCardView.setVisibility(View.GONE);
		centerPile.setVisibility(View.GONE);
		bottomRightCardView.setVisibility(View.GONE);
		bottomCard.setVisibility(View.GONE);
		topCard.setVisibility(View.GONE);
		leftCard.setVisibility(View.GONE);
		rightCard.setVisibility(View.GONE);

		// The result frame appears 400 ms later, after the table cards are gone.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				dialogFrame.setVisibility(View.VISIBLE);
				dialogFrame.bringToFront();

				tableFrame.invalidate();

			}
		}, 400);

		// After 1700 ms either the rematch dialog opens or GameStatus starts with the raw result.
		// In both cases the hand is then hidden, the round reset and isMatchOver set.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							JSONObject mainObject = new JSONObject(resultJson);
							JSONObject dataObject = mainObject
									.getJSONObject("data");
							String isRematch = dataObject.getString("game");

							if (isRematch.equals("rematch")) {
								showWinnerDialog(resultJson);
							} else {

								// Both teams' indicators are cleared only when leaving for
								// GameStatus. On a rematch they keep their counts.
								setRadioButtons(0, 1);
								setRadioButtons(0, 2);

								cardCountB = 0;
								cardCountC = 0;

								Intent intent = new Intent(
										getApplicationContext(),
										GameStatus.class);
								intent.putExtra("DATA", resultJson);
								intent.putExtra("isOffline", true);

								try {
									startActivity(intent);
									overridePendingTransition(
											R.anim.from_righttoleft, R.anim.none);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

						showHandCards(false, false);
						dialogFrame.setVisibility(View.INVISIBLE);

						resetRound();

						showTurnArrow(0);

						isMatchOver = true;
					}
				});

			}
		}, 1700);

	}

	/**
	 * Removes only the first equal entry. Duplicates stay, and an absent value changes nothing.
	 */
	private void removeFirstMatch(String value, ArrayList<String> hand) {

		for (int i = 0; i < hand.size(); i++) {
			if (value.equals(hand.get(i))) {
				hand.remove(i);
				break;
			}
		}

	}

	private void setBottomCardsVisible(boolean visible) {
		int visibility;
		if (bottomCardOneView.getAnimation() != null)
			bottomCardOneView.clearAnimation();

		if (bottomCardThreeView.getAnimation() != null)
			bottomCardThreeView.clearAnimation();
		if (bottomCardFourView.getAnimation() != null)
			bottomCardFourView.clearAnimation();
		if (bottomCard2.getAnimation() != null)
			bottomCard2.clearAnimation();
		if (visible)
			visibility = View.VISIBLE;
		else
			visibility = View.GONE;
		bottomCardOneView.setVisibility(visibility);
		bottomCardThreeView.setVisibility(visibility);
		bottomCardFourView.setVisibility(visibility);
		bottomCard2.setVisibility(visibility);

	}

	/**
	 * backSide puts the card back on all 13 views, and otherwise each view shows the face of the
	 * sorted hand. Either way all 13 views become visible. Passing false hides all of them.
	 */
	private void showHandCards(boolean visible, boolean backSide) {

		if (visible) {

			if (backSide) {
				for (ImageView cardView : handCardViews) {
					cardView.setImageResource(R.drawable.back_card);
				}

			} else {

				// The sorted hand is stored back into gameState.userCards, so the order there
				// changes too.
				gameState.userCards = sortCards(gameState.userCards);

				for (int i = 0; i < gameState.userCards.size(); i++) {
					Logger.log("TTTTTTTTTT::ShowBottomCard::  "
							+ i
							+ " :: "
							+ gameState.userCards.get(i));
				}

				try {
					for (int i = 0; i < gameState.userCards.size(); i++) {
						for (int j = 0; j < cardIdentifiers.length; j++) {

							// i < 13 keeps the index within the 13 hand views. contains matches an
							// identifier anywhere in the card string, and when several match, the
							// last j wins.
							if (i < 13
									&& gameState.userCards
											.get(i)
											.contains(
													cardIdentifiers[j])) {
								handCardViews[i]
										.setImageResource(cardImageIds[j]);
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			for (int i = 0; i < handCardViews.length; i++) {
				handCardViews[i].setVisibility(View.VISIBLE);

			}
		} else {

			for (int i = 0; i < handCardViews.length; i++) {
				handCardViews[i].setVisibility(View.GONE);

			}
		}

	}

	/**
	 * Suit index: K 0, L 1, F 2, S 3. Any other suit sets nothing. The log loop reads all four
	 * seat arrays up to leftClosedSuits.length, so they must be at least that long.
	 */
	private void recordCardSuit(boolean[] suitFlags, String suit) {
		if (suit.equals("K")) {
			suitFlags[0] = true;
			Logger.log("K KAPAT TRUE");

		} else if (suit.equals("L")) {
			suitFlags[1] = true;
			Logger.log("L KAPAT TRUE");

		} else if (suit.equals("F")) {
			suitFlags[2] = true;
			Logger.log("F KAPAT TRUE");

		} else if (suit.equals("S")) {
			suitFlags[3] = true;
			Logger.log("S KAPAT TRUE");

		}
		for (int i = 0; i < gameState.leftClosedSuits.length; i++) {
			Logger.log("LEFt KAPAT ARRAY : "
					+ gameState.leftClosedSuits[i]);
			Logger.log("right KAPAT ARRAY : "
					+ gameState.rightClosedSuits[i]);
			Logger.log("top KAPAT ARRAY : " + gameState.topClosedSuits[i]);
			Logger.log("bottom KAPAT ARRAY : "
					+ gameState.bottomClosedSuits[i]);
		}
	}

	/**
	 * Adds getTop() of the view and of each ancestor below the root view, giving the top edge
	 * relative to the root.
	 */
	private int getAbsoluteTop(View view) {
		if (view.getParent() == view.getRootView())
			return view.getTop();
		return view.getTop() + getAbsoluteTop((View) view.getParent());
	}

	private int parseWinResult(final String resultJson) {

		int result = 0;
		try {

			JSONObject root = new JSONObject(resultJson);
			JSONObject dataObj = root.getJSONObject("data");
			JSONObject resultObj = dataObj.getJSONObject("result");
			// "win" is read from data, not from result, but the result lookup must still succeed.
			// Any parse failure returns 0, which showRoundResult treats as a loss, because only 1
			// is a win and 3 a tie.
			result = dataObj.getInt("win");

		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}

		return result;
	}

}
