package com.welritia.sueca;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.utils.LoaderDialog;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	ImageView leftCardView;
	ImageView rightCard;
	ImageView avatarRight;
	ImageView topCardView;
	ImageView bottomCard;
	ImageView centerCard;
	ImageView eastCard;
	ImageView choiceNo;
	ImageView choiceYes;
	ImageView choiceCancel;
	ImageView bottomCardTurn;
	FrameLayout overlayLayout;
	FrameLayout tableLayout;
	LinearLayout betInfoLayout;
	FrameLayout boardLayout;
	LoaderDialog soundPlayer;
	FrameLayout resultFrame;
	TextView bigScoreText;
	int screenWidth;
	ImageView animatedCardA;
	ImageView animatedCardB;
	int cardCount;
	ImageView[] handCards = new ImageView[13];
	int[] handCardValues = new int[13];
	int seatOne = 1;
	String tableId = "";
	boolean gameFinished = false;
	boolean hasBet = false;
	boolean animationRunning = false;

	private void showGameResult(final String json) {

		resultFrame.setVisibility(View.INVISIBLE);

		resetIndicators(0);

		try {
			JSONObject data = new JSONObject(json)
					.getJSONObject("data")
					.getJSONObject("result");

			int myGame = 1;
			int otherGame = 2;

			// Seat 1 reads its own result from g1 and the opponent's from g2; any other seat swaps
			// them.
			boolean amSeatOne = findUserSeat(data) == 1;

			JSONObject myRes = amSeatOne
					? data.getJSONObject("g1")
					: data.getJSONObject("g2");

			JSONObject otherRes = amSeatOne
					? data.getJSONObject("g2")
					: data.getJSONObject("g1");

			highlightRadios(myRes.getInt("trp"), myGame);
			highlightRadios(otherRes.getInt("trp"), otherGame);

		} catch (JSONException e) {
			// On a parse failure the radios stay cleared, but the winner image and the delayed
			// steps below still run.
			e.printStackTrace();
		}

		// Update winner / loser UI
		if (isWinner(json)) {
			bigScoreText.setBackgroundResource(R.drawable.you_are_winner);
		} else if (isTie(json)) {
			bigScoreText.setBackgroundResource(R.drawable.tie);
		} else {
			bigScoreText.setBackgroundResource(R.drawable.you_lost);
		}

		// Animations are cleared before hiding, since a view with a running animation can keep
		// drawing after it is set to GONE.
		if (centerCard.getAnimation() != null)
			centerCard.clearAnimation();
		if (bottomCard.getAnimation() != null)
			bottomCard.clearAnimation();
		if (eastCard.getAnimation() != null)
			eastCard.clearAnimation();
		if (topCardView.getAnimation() != null)
			topCardView.clearAnimation();
		if (avatarRight.getAnimation() != null)
			avatarRight.clearAnimation();
		if (leftCardView.getAnimation() != null)
			leftCardView.clearAnimation();
		if (rightCard.getAnimation() != null)
			rightCard.clearAnimation();


		centerCard.setVisibility(View.GONE);
		bottomCard.setVisibility(View.GONE);
		eastCard.setVisibility(View.GONE);
		topCardView.setVisibility(View.GONE);
		avatarRight.setVisibility(View.GONE);
		leftCardView.setVisibility(View.GONE);
		rightCard.setVisibility(View.GONE);

		if (animatedCardA.getAnimation() != null)
			animatedCardA.clearAnimation();

		if (animatedCardB.getAnimation() != null)
			animatedCardB.clearAnimation();

		animatedCardA.setVisibility(View.INVISIBLE);
		animatedCardB.setVisibility(View.INVISIBLE);
		// The result frame appears after 400 ms; the 1700 ms step below hides it again, so it
		// stays up for about 1.3 s.
		final Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {

				resultFrame.setVisibility(View.VISIBLE);
				resultFrame.bringToFront();
				tableLayout.invalidate();


			}
		}, 400);


		final Handler h2 = new Handler();
		h2.postDelayed(new Runnable() {
			@Override
			public void run() {

				// Either show the rematch dialog or open the game status screen
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							String msgType = new JSONObject(json)
									.getJSONObject("data")
									.getString("game");

							if (msgType.equals("rematch")) {
								showWinnerDialog(json);
							} else {
								// Bet state and radios are cleared only when leaving for
								// GameStatus; a rematch keeps them.
								hasBet = false;
								betInfoLayout.setVisibility(View.INVISIBLE);
								highlightRadios(0, 1);
								highlightRadios(0, 2);

								Intent intent = new Intent(getApplicationContext(), GameStatus.class);
								intent.putExtra("DATA", json);
								intent.putExtra("My", seatOne);
								intent.putExtra("Table", tableId);
								intent.putExtra("isShowDoublePay", animationRunning);

								// A failed launch is swallowed so the board cleanup below still
								// runs.
								try {
									startActivity(intent);
									overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

						// This cleanup runs on both paths, and even when the message fails to
						// parse; gameFinished is set last.
						showBottomCards(false, false);

						resultFrame.setVisibility(View.INVISIBLE);

						soundPlayer.stop();
						resetBoard();

						resetIndicators(0);
						gameFinished = true;
					}
				});
			}
		}, 1700);
	}
	private void setArrowsVisible(boolean bool) {
		// Animations are cleared first so the visibility change below shows at once.
		if (bottomCardTurn.getAnimation() != null)
			bottomCardTurn.clearAnimation();

		if (choiceYes.getAnimation() != null)
			choiceYes.clearAnimation();

		if (choiceNo.getAnimation() != null)
			choiceNo.clearAnimation();

		if (choiceCancel.getAnimation() != null)
			choiceCancel.clearAnimation();

		bottomCardTurn.setVisibility(bool ? View.VISIBLE : View.GONE);
		choiceYes.setVisibility(bool ? View.VISIBLE : View.GONE);
		choiceNo.setVisibility(bool ? View.VISIBLE : View.GONE);
		choiceCancel.setVisibility(bool ? View.VISIBLE : View.GONE);

	}
	// Scales a size laid out for a 1280-wide screen to the actual screen width
	private int scaleByHeight(int size) {
		// Integer division truncates; for example screenWidth 1920 and size 64 give 96.
		return (screenWidth * size) / 1280;
	}

	// Scales a size laid out for a 720-high screen to the given dimension
	private int scaleByWidth(int size, int width) {
		// For example size 100 and width 1080 give 150, with any remainder dropped.
		return (size * width) / 720;
	}

}
