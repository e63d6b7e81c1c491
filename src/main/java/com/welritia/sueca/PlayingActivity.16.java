package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.network.GameSocketManager;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class PlayingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	AppConfig gameState = AppConfig.getInstance();

	ArrayList<String> handCards = new ArrayList<String>();

	int[] cardValues = new int[13];

	boolean restrictToLeadSuit = false;
	int currentPlayer;
	int bottomSeat, seatOne = 1, seatTwo = 2, seatThree = 3, seatFour = 4;
	int lastTrickWinner = -1;
	int dealerIndex;
	int boardTop;
	int cardsPlayed2;
	int eastX;
	int highlightColor = Color.argb(150, 77, 77, 77);
	int clearColor = Color.argb(0, 0, 0, 0);

	String trumpSuit = "N";
	String currentSuit = "N";

	FontHolder fontHolder;

	FrameLayout rootFrame;
	ImageView cardSlotOne;
	TextView bidLabelOne;
	TextView dashCountText;
	TextView bottomNameText;
	TextView topNameText;
	TextView leftNameText;
	TextView rightNameText;
	TextView scoreLabelA;
	TextView scoreLabelB;
	TextView messageText;
	TextView messageTextRungFrame;
	TextView exitText;
	TextView infoLabelTwo;
	TextView helpText;
	TextView helpText2;
	TextView infoLabelFive;

	TextView bigScoreText;
	TextView bottomNameText2;
	TextView bubbleSeat2;
	TextView bubbleSeat3;
	TextView bubbleSeat4;
	TextView betText;
	TextView hintText;
	TextView dealText2;
	TextView maintenanceText;
	TextView largeText;
	TextView magicBoxText;

	public static Handler messageHandler;

	FrameLayout boardLayout;
	FrameLayout tableLayout;
	ImageView dashIconThree;
	CircularImageView topAvatar;
	CircularImageView leftAvatar;
	CircularImageView rightAvatar;
	CircularImageView bottomAvatar;

	Button confirmButton;
	LinearLayout bottomBar;

	ImageView[] cardViews = new ImageView[13];
	float cardWidth;
	float cardHeight;

	HashMap<String, String> userInfo = new HashMap<String, String>();

	int lastWinner = 0;

	TextView centerMessageText;
	int countdownSeconds = 0;
	Timer countdownTimer;

	Button actionButton;
	ImageView helpIcon;
	Button quitButton;

	// ═══════════════════════════════════════════════
	// METHOD: showWinnerDialog
	// ═══════════════════════════════════════════════
	private void showWinnerDialog(String message) {
		// Cleared first so a failed parse of the message leaves it at 0 and the timer below closes
		// the dialog on its first tick.
		countdownSeconds = 0;
		final Dialog dialogRef = new Dialog(this, R.style.Theme_Transparent);
		dialogRef.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogRef.setContentView(R.layout.winner_dialog);
		dialogRef.setCancelable(false);
		dialogRef.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		FrameLayout mainFrame = (FrameLayout) dialogRef.findViewById(R.id.main_frame);
		ImageView verticalDevider1 = (ImageView)dialogRef.findViewById(R.id.vertical_devider1);
		ImageView verticalDevider2 = (ImageView)dialogRef.findViewById(R.id.vertical_devider2);
		ImageView titleUnderline = (ImageView)dialogRef.findViewById(R.id.title_underline);
		ImageView belowDpLine = (ImageView)dialogRef.findViewById(R.id.below_dp_line);
		ImageView belowRubberLine = (ImageView)dialogRef.findViewById(R.id.below_rubber_line);
		ImageView belowPointLine = (ImageView)dialogRef.findViewById(R.id.below_point_line);
		LinearLayout mainLinear = (LinearLayout)dialogRef.findViewById(R.id.main_linear);
		LinearLayout winLossLabelLinear = (LinearLayout)dialogRef.findViewById(R.id.win_loss_label_linear);
		LinearLayout rubberLinear = (LinearLayout)dialogRef.findViewById(R.id.rubber_linear);
		LinearLayout pointLinear = (LinearLayout)dialogRef.findViewById(R.id.point_linear);
		TextView titleText = (TextView)dialogRef.findViewById(R.id.title_text);
		TextView winLossText = (TextView)dialogRef.findViewById(R.id.win_loss_text);
		TextView weText = (TextView)dialogRef.findViewById(R.id.we_text);
		TextView themText = (TextView)dialogRef.findViewById(R.id.them_text);
		TextView rubberScoreTeam1 = (TextView)dialogRef.findViewById(R.id.rubber_score_team1);
		TextView rubberScoreLabel = (TextView)dialogRef.findViewById(R.id.rubber_score_label);
		TextView rubberScoreTeam2 = (TextView)dialogRef.findViewById(R.id.rubber_score_team2);
		TextView pointScoreTeam1 = (TextView)dialogRef.findViewById(R.id.point_score_team1);
		TextView pointScoreLabel = (TextView)dialogRef.findViewById(R.id.point_score_label);
		TextView pointScoreTeam2 = (TextView)dialogRef.findViewById(R.id.point_score_team2);
		Button okButton = (Button)dialogRef.findViewById(R.id.ok_button);

		// ─── LAYOUT SCALING ───
		int scaledHeight = (gameState.screenHeight * 720) / 1280;

		FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams)mainFrame.getLayoutParams();
		fl.height = scaleByWidth(scaledHeight, 560);
		fl.width = scaleHeight(800);

		FrameLayout.LayoutParams verticalDevider1Params = (FrameLayout.LayoutParams)verticalDevider1.getLayoutParams();
		verticalDevider1Params.height = scaleByWidth(scaledHeight, 145);
		verticalDevider1Params.topMargin = scaleByWidth(scaledHeight, 228);
		verticalDevider1Params.rightMargin = scaleByWidth(scaledHeight, 70);

		FrameLayout.LayoutParams verticalDevider2Params = (FrameLayout.LayoutParams)verticalDevider2.getLayoutParams();
		verticalDevider2Params.height = scaleByWidth(scaledHeight, 145);
		verticalDevider2Params.topMargin = scaleByWidth(scaledHeight, 228);
		verticalDevider2Params.leftMargin = scaleByWidth(scaledHeight, 70);

		FrameLayout.LayoutParams mainLinearParams = (FrameLayout.LayoutParams)mainLinear.getLayoutParams();
		mainLinearParams.topMargin = scaleByWidth(scaledHeight, 15);

		LinearLayout.LayoutParams winLossTextParams = (LinearLayout.LayoutParams)winLossText.getLayoutParams();
		winLossTextParams.topMargin = scaleByWidth(scaledHeight, 40);

		// If titleUnderline's params are not LinearLayout params the cast throws; only that margin
		// is skipped, and the rest of the layout still applies.
		try {
			LinearLayout.LayoutParams titleUnderlineParams = (LinearLayout.LayoutParams)titleUnderline.getLayoutParams();
			titleUnderlineParams.topMargin = scaleByWidth(scaledHeight, 5);
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		LinearLayout.LayoutParams winLossLabelLinearParams = (LinearLayout.LayoutParams)winLossLabelLinear.getLayoutParams();
		winLossLabelLinearParams.topMargin = scaleByWidth(scaledHeight, 30);

		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)rubberLinear.getLayoutParams();
		ll.height = scaleByWidth(scaledHeight, 50);
		// The rubber row's params object is handed to the point row too, so both rows get the same
		// scaled height.
		pointLinear.setLayoutParams(ll);

		ll = (LinearLayout.LayoutParams)rubberScoreTeam1.getLayoutParams();
		ll.width = scaleHeight(300);
		// One params object, with its width set to 300 scaled, is shared by all four team score
		// cells; the height stays whatever rubberScoreTeam1 had.
		rubberScoreTeam2.setLayoutParams(ll);

		pointScoreTeam1.setLayoutParams(ll);
		pointScoreTeam2.setLayoutParams(ll);

		ll = (LinearLayout.LayoutParams)rubberScoreLabel.getLayoutParams();
		ll.width = scaleHeight(110);
		pointScoreLabel.setLayoutParams(ll);

		FrameLayout.LayoutParams okButtonParams = (FrameLayout.LayoutParams)okButton.getLayoutParams();
		okButtonParams.bottomMargin = scaleByWidth(scaledHeight, 30);
		okButtonParams.height = scaleByWidth(scaledHeight, 70);
		okButtonParams.width = scaleHeight(190);

		// ─── TEXT SIZE SCALING ───
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(45F));
		winLossText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(37F));
		weText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(30F));
		themText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(30F));
		rubberScoreTeam1.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(30F));
		rubberScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(30F));
		rubberScoreTeam2.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(30F));
		pointScoreTeam1.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(30F));
		pointScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(30F));
		pointScoreTeam2.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(30F));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(28F));

		// ─── FONT APPLICATION ───
		titleText.setTypeface(fontHolder.typeface);
		winLossText.setTypeface(fontHolder.typeface);
		weText.setTypeface(fontHolder.typeface);
		themText.setTypeface(fontHolder.typeface);
		rubberScoreTeam1.setTypeface(fontHolder.typeface);
		rubberScoreLabel.setTypeface(fontHolder.typeface);
		rubberScoreTeam2.setTypeface(fontHolder.typeface);
		pointScoreTeam1.setTypeface(fontHolder.typeface);
		pointScoreLabel.setTypeface(fontHolder.typeface);
		pointScoreTeam2.setTypeface(fontHolder.typeface);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					GameSocketManager.dismissDialogSafely(dialogRef);
					JSONObject innerData2 = new JSONObject();
					// countdownSeconds holds whole seconds left at this point, so it is turned
					// back into milliseconds, e.g. 3 seconds left sends 3000.
					innerData2.put("time", countdownSeconds * 1000);
					JSONObject data2 = new JSONObject();
					data2.put("data", innerData2);
					data2.put("en", "GS");
					Message msg = new Message();
					msg.what = 1017;
					msg.obj = data2;
					if (messageHandler != null) {
						messageHandler.sendMessage(msg);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		try {
			JSONObject json = new JSONObject(message);
			JSONObject data = json.getJSONObject("data");
			// "time" arrives in milliseconds and is converted to seconds only after parsing, just
			// before the timer starts.
			countdownSeconds = data.getInt("time");
			JSONObject result = data.getJSONObject("result");
			JSONObject team1 = null, team2 = null;

			// Any seat other than 1 puts g2 in the left-hand team columns, so the left column
			// always shows the player's own group.
			if (findUserSeat(result) == 1) {
				team1 = result.getJSONObject("g1");
				team2 = result.getJSONObject("g2");
			}
			else {
				team1 = result.getJSONObject("g2");
				team2 = result.getJSONObject("g1");
			}

			rubberScoreTeam1.setText(team1.getString("trp"));
			rubberScoreTeam2.setText(team2.getString("trp"));
			pointScoreTeam1.setText(team1.getString("rp"));
			pointScoreTeam2.setText(team2.getString("rp"));

			try {
				JSONObject rootJson = new JSONObject(message);
				JSONObject rootData = rootJson.getJSONObject("data");
				JSONObject rootResult = rootData.getJSONObject("result");
				// The result text is set only when "win" is "g1" or "g2"; any other value leaves
				// the layout's default text.
				if (data.getString("win").equals("g1")) {
					if (findUserSeat(rootResult) == 1) {
						winLossText.setText("Congratulations!\nYou Won this round.");
					}
					else {
						winLossText.setText("Oops!\nBetter Luck for Next Time.");
					}
				}

				if (data.getString("win").equals("g2")) {
					if (findUserSeat(rootResult) == 2) {
						winLossText.setText("Congratulations!\nYou Won this round.");
					}
					else {
						winLossText.setText("Oops!\nBetter Luck for Next Time.");
					}
				}

				// Checked last so a tie overrides the win or loss text set just above.
				if (isGameTie(message)) {
					winLossText.setText("Game Tie!\nBetter Luck for Next Time.");
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// A timer left over from an earlier dialog is cancelled so two timers never decrement the
		// same counter.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		// Example: "time" 5000 gives 5. The first tick runs at once with no delay (5 to 4), so the
		// dialog closes about 4 seconds after it is shown.
		countdownSeconds = countdownSeconds / 1000;
		countdownTimer = new Timer();
		countdownTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread, not the UI thread; the dialog is closed through
				// dismissDialogSafely from here.
				countdownSeconds--;
				if (countdownSeconds <= 0) {
					if (countdownTimer != null) {
						countdownTimer.cancel();
						countdownTimer = null;
					}
					GameSocketManager.dismissDialogSafely(dialogRef);
				}
			}
		}, 0, 1000);

		Logger.log("NNNNNNNNNNN LOAD ADD 2:: SHOW:,, r: " + (gameState.retryLimit > 0 ? new Random().nextInt(gameState.retryLimit) : 0) + ",, server: " + gameState.maxChips);

		GameSocketManager.showDialogSafely(dialogRef);
	}

	// ═══════════════════════════════════════════════
	// METHOD: getSeatForUser
	// ═══════════════════════════════════════════════
	private int getSeatForUser(String userId) {
		// Seat numbers go bottom 1, right 2, top 3, left 4. userId must not be null, but a missing
		// map entry just fails the match.
		if (userId.equals(userInfo.get("bottom_user_id"))) {
			return seatOne;
		}
		else if (userId.equals(userInfo.get("left_user_id"))) {
			return seatFour;
		}
		else if (userId.equals(userInfo.get("top_user_id"))) {
			return seatThree;
		}
		else if (userId.equals(userInfo.get("right_user_id"))) {
			return seatTwo;
		}
		// An id that matches no seat is treated as the bottom seat.
		return 1;
	}

	// ═══════════════════════════════════════════════
	// METHOD: applyTextSizesAndFonts
	// ═══════════════════════════════════════════════
	private void applyTextSizesAndFonts() {
		// ─── TEXT SIZE SCALING ───
		topNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(25F));
		leftNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(25F));
		rightNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(25F));
		bottomNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(25F));
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(25F));
		bidLabelOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(20F));
		dashCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(20F));
		magicBoxText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(22F));
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(30F));
		messageTextRungFrame.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(30F));
		exitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(25F));
		infoLabelTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(25F));
		helpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(25F));
		helpText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(25F));
		infoLabelFive.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(25F));
		centerMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(55F));
		scoreLabelA.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(25F));
		scoreLabelB.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(25F));
		topAvatar.setBorderWidth((int)gameState.scaleHeight(4F));
		leftAvatar.setBorderWidth((int)gameState.scaleHeight(4F));
		rightAvatar.setBorderWidth((int)gameState.scaleHeight(4F));
		bottomAvatar.setBorderWidth((int)gameState.scaleHeight(4F));
		// Opposite seats share a border colour: top and bottom green, left and right red.
		topAvatar.setBorderColor(getResources().getColor(R.color.green_border));
		bottomAvatar.setBorderColor(getResources().getColor(R.color.green_border));
		leftAvatar.setBorderColor(getResources().getColor(R.color.red_border));
		rightAvatar.setBorderColor(getResources().getColor(R.color.red_border));

		bigScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(75F));
		bottomNameText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(22F));

		bubbleSeat4.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(22F));
		bubbleSeat2.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(22F));
		bubbleSeat3.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(22F));
		betText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(22F));
		hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(18F));
		dealText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(22F));
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(30F));
		maintenanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(25F));
		quitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(35F));
		largeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.scaleHeight(65F));

		// ─── FONT APPLICATION ───
		topNameText.setTypeface(fontHolder.typeface);
		leftNameText.setTypeface(fontHolder.typeface);
		rightNameText.setTypeface(fontHolder.typeface);
		bottomNameText.setTypeface(fontHolder.typeface);
		actionButton.setTypeface(fontHolder.typeface);
		bidLabelOne.setTypeface(fontHolder.typeface);
		dashCountText.setTypeface(fontHolder.typeface);
		dealText2.setTypeface(fontHolder.typeface);
		centerMessageText.setTypeface(fontHolder.typeface);
		scoreLabelA.setTypeface(fontHolder.typeface);
		scoreLabelB.setTypeface(fontHolder.typeface);
		messageText.setTypeface(fontHolder.typeface);
		messageTextRungFrame.setTypeface(fontHolder.typeface);
		exitText.setTypeface(fontHolder.typeface);
		infoLabelTwo.setTypeface(fontHolder.typeface);
		helpText.setTypeface(fontHolder.typeface);
		helpText2.setTypeface(fontHolder.typeface);
		infoLabelFive.setTypeface(fontHolder.typeface);

		bigScoreText.setTypeface(fontHolder.typeface);
		bottomNameText2.setTypeface(fontHolder.typeface);

		bubbleSeat4.setTypeface(fontHolder.typeface);
		bubbleSeat2.setTypeface(fontHolder.typeface);
		bubbleSeat3.setTypeface(fontHolder.typeface);
		betText.setTypeface(fontHolder.typeface);
		hintText.setTypeface(fontHolder.typeface);
		magicBoxText.setTypeface(fontHolder.typeface);
		confirmButton.setTypeface(fontHolder.typeface);
		maintenanceText.setTypeface(fontHolder.typeface);
		quitButton.setTypeface(fontHolder.typeface);
		largeText.setTypeface(fontHolder.typeface);
	}

	// ═══════════════════════════════════════════════
	// METHOD: redrawHand
	// ═══════════════════════════════════════════════
	private void redrawHand() {
		// Repeated at the end because the card views call bringToFront during relayout and would
		// otherwise cover the message and the bottom bar.
		messageText.bringToFront();
		bottomBar.bringToFront();
		tableLayout.invalidate();

		try {
			// Each call reveals one more card view (see the visibility loop below). A value of -1
			// would become 0 here and is bumped to 1, so at least one card shows.
			lastWinner += 1;
			if (lastWinner == 0) {
				lastWinner = 1;
			}
			lastTrickWinner = -1;
			int screenW = gameState.screenHeight;
			// Left edge of a full hand, e.g. 1920 / 5.3 = 362 px.
			int totalHandW = (int) (screenW / 5.3);
			float cardW = cardWidth;
			int numCards = handCards.size();
			int slideAmount = (int) (cardW / 4F);
			// Number of cards already gone from a 13-card hand. It selects the rows of cardOffsets
			// and cardAngles and shifts the hand right.
			int missing = 13 - numCards;
			try {
				// With an empty hand, cardValues keeps the positions from the previous call.
				if (handCards.size() > 0) {
					// primary slot
					cardValues = new int[handCards.size()];
					// Each missing card shifts the hand a quarter card to the right. Example:
					// cardW 180 with 10 cards gives 362 + 45 * 3 = 497.
					cardValues[0] = totalHandW + slideAmount * missing;
					// spacing
					for (int i = 1; i < cardValues.length; i++) {
						// Cards overlap, each starting cardW / 1.8 after the first, e.g. 100 px
						// apart for cardW 180.
						cardValues[i] = (int) (cardValues[0] + i * (cardW / 1.8));
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// All 13 views are reset and hidden first, so views past the current hand size do not
			// keep old rotation or animation.
			for (int i = 0; i < cardViews.length; i++) {
				if (cardViews[i].getAnimation() != null)
					cardViews[i].clearAnimation();
				cardViews[i].setRotation(0.0F);
				cardViews[i].bringToFront();
				boardLayout.invalidate();
				cardViews[i].setVisibility(View.GONE);
			}
			
			refreshBoardLayers();
			try {
				for (int i = 0; i < handCards.size(); i++) {
					FrameLayout.LayoutParams paramsTmp = 
							new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
					paramsTmp.leftMargin = cardValues[i];
					paramsTmp.topMargin =
							(int) (boardTop + cardHeight * cardOffsets[missing][i] / 720.0F);
					cardViews[i].setRotation(cardAngles[missing][i]);
					cardViews[i].setLayoutParams(paramsTmp);
					cardViews[i].bringToFront();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			Logger.log("WWWWWWWWWWWWWW:: " + trumpSuit  + "TEMP INDEX :: " + lastWinner);
			// The hand is sorted after positions are set. Positions depend only on the index, so
			// each sorted card takes the slot for its index.
			handCards = sortCards(handCards);
			for (int i = 0; i < handCards.size(); i++) {
				for (int j = 0; j < cardCodes.length; j++) {
					// Matching is by substring. If several codes occur in one card string, the
					// last matching code in cardCodes sets the image.
					if (handCards.get(i).contains(cardCodes[j])) {
						try {
							if (i < cardViews.length) {
								cardViews[i].setImageResource(normalCardImages[j]);
								cardViews[i].setColorFilter(clearColor);
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// "N" means no trump. Otherwise cards containing the trump suit get their image from
			// cardDrawables instead of normalCardImages.
			if (!trumpSuit.equals("N")) {
				for (int i = 0; i < handCards.size(); i++) {
					for (int j = 0; j < cardCodes.length; j++) {
						if (handCards.get(i).contains(trumpSuit) &&
								handCards.get(i).contains(cardCodes[j])) {
							try {
								if (i < cardViews.length) {
									cardViews[i].setImageResource(cardDrawables[j]);
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			// Off-suit cards are dimmed with the translucent grey only while hasLeadSuitOnTable()
			// is true; cards of currentSuit always stay clear.
			if (restrictToLeadSuit) {
				try {
					for (int i = 0; i < handCards.size(); i++) {
						if (i < cardViews.length) {
							if (handCards.get(i).contains(currentSuit)) {
								cardViews[i].setColorFilter(clearColor);
							}
							else if (hasLeadSuitOnTable()) {
								cardViews[i].setColorFilter(highlightColor);
							}
							else {
								cardViews[i].setColorFilter(clearColor);
							}
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				try {
					for (int i = 0; i < handCards.size(); i++) {
						if (i < cardViews.length) {
							cardViews[i].setColorFilter(clearColor);
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// Only the first lastWinner views, at most 13, are made visible; it can differ
				// from handCards.size().
				for (int i = 0; i < lastWinner; i++) {
					if (i < cardViews.length) {
						cardViews[i].bringToFront();
						cardViews[i].setVisibility(View.VISIBLE);
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			boardLayout.invalidate();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		messageText.bringToFront();
		bottomBar.bringToFront();
		tableLayout.invalidate();
	}
}
