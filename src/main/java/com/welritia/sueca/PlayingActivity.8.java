package com.welritia.sueca;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.utils.AppConfig;
import com.utils.LoaderDialog;
import com.utils.SoundManager;
import org.json.JSONObject;

/**
 * Game table screen. The code here sends a finished trick to the winning seat and shows the chosen
 * trump suit.
 */
public class PlayingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	int cardStartX;
	int cardStartY;
	ImageView leftCardView;
	ImageView rightCard;
	ImageView avatarRight;
	ImageView topCardView;
	FrameLayout frameR;
	FrameLayout bottomPlayerFrame;
	FrameLayout frameT;
	FrameLayout frameUi;
	FrameLayout cardLayoutMain;
	ImageView dashIconTwo;
	ImageView dashIconThree;
	ImageView hukamImage;
	FrameLayout shuffleLayout;
	LoaderDialog soundPlayer;
	private ObjectAnimator hukamPulseAnimator;
	Animation bottomAreaHideAnim;
	TranslateAnimation glowAnimSeatFour;
	TranslateAnimation glowAnimSeatThree;
	TranslateAnimation glowAnimSeatOne;
	TranslateAnimation glowAnimSeatTwo;
	public ImageView centerCardGlow;
	SoundManager clickSound;
	FrameLayout bottomArea;
	public ImageView actionButton1;
	public ImageView actionButton2;
	public ImageView actionButton3;
	public ImageView actionButton4;
	FrameLayout centerBadgeFrame;
	ImageView centerBadgeIcon;
	int dealerSeat;
	int passCount;
	int bidCount;
	int roundCount;

	int[] cardValues = new int[13];
	/**
	 * Suit codes in the same order as suitIconIds. The index of a code is the index of its icon.
	 */
	String[] suitCodes = new String[] { "S", "F", "L", "K" };
	int[] suitIconIds = new int[] { R.drawable.hukum_chircut_icon, R.drawable.hukum_fully_icon, R.drawable.hukum_heart_icon, R.drawable.hukum_kali_icon };
	/**
	 * -1 until set. animateCardsToSeat puts it back to -1.
	 */
	int lastTrickWinner = -1;
	// seat identifiers
	int seatOne = 1, seatTwo = 2, seatThree = 3, seatFour = 4;
	/**
	 * Milliseconds. Used for both the card moves and the delay before resetCardState.
	 */
	long animDuration = 300;

	/**
	 * Holds "N" until handleHukamResponse stores the received code.
	 */
	String trumpSuit = "N";
	boolean trumpChosen = false;
	boolean autoPlay2 = false;
	AppConfig gameState = AppConfig.getInstance();
	private int mySeat = 0;
	int firstTurnSeat = 0;
	boolean flagEo = false;

	/**
	 * Moves the four played cards (top, right avatar, left, right) onto the frame of the seat that
	 * took the trick. It then resets card state after animDuration. Seat 1 goes to frameR, seat 2
	 * to frameUi, seat 3 to bottomPlayerFrame and seat 4 to frameT.
	 */
	private void animateCardsToSeat(int receivingSeat) {
		// Cleared before any branch, so even an unknown seat leaves these values reset.
		lastTrickWinner = -1;
		mySeat = 0;
		hideTrickAnimations();

		if (receivingSeat == seatOne) {
			// The true argument makes the rotation and translation share one interpolator.
			AnimationSet animSetTrick = new AnimationSet(true);
			final RotateAnimation rotationTricks = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

			// The rotation starts 50 ms late and lasts animDuration - 50, so it ends with the 300
			// ms translation. Changing animDuration keeps the two in step.
			rotationTricks.setStartOffset(50);
			rotationTricks.setDuration(animDuration - 50);
			animSetTrick.addAnimation(rotationTricks);

			int mLoadAvatarFot_LI = getAbsoluteLeft(frameR);
			int mLoadAvatarsecond_LI = getAbsoluteLeft(topCardView);
			// Each offset is the target frame's absolute position minus the card's, so the card
			// ends over the frame. For example, a frame left of 600 and a card left of 400 give a
			// 200 px move to the right.
			float fromXDelta = mLoadAvatarFot_LI-mLoadAvatarsecond_LI;

			int mLoadAvatarFot_TI = getAbsoluteTop(frameR);
			int mLoadAvatarsecond_TI = getAbsoluteTop(topCardView);
			float fromYDelta = mLoadAvatarFot_TI-mLoadAvatarsecond_TI;

			TranslateAnimation animCardSend = new TranslateAnimation(0, fromXDelta, 0, fromYDelta);
			animCardSend.setDuration(animDuration);
			animSetTrick.addAnimation(animCardSend);

			// With fill-after off, every card jumps back to its own spot when the animation ends.
			// resetCardState, run after the same animDuration, has to take over the view state
			// from there.
			animSetTrick.setFillAfter(false);

			AnimationSet animSetTrick1 = new AnimationSet(true);
			final RotateAnimation rotationTricks1 = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

			rotationTricks1.setStartOffset(50);
			rotationTricks1.setDuration(animDuration - 50);
			animSetTrick1.addAnimation(rotationTricks1);

			int mGiveCard1XR = getAbsoluteLeft(frameR);
			int mGiveCard1XR_B = getAbsoluteLeft(avatarRight);
			float mGiveCard1XCorR = mGiveCard1XR-mGiveCard1XR_B;

			int mGiveCard1YR = getAbsoluteTop(frameR);
			int mGiveCard1YR_B = getAbsoluteTop(avatarRight);
			float mGiveCard1YCorR = mGiveCard1YR-mGiveCard1YR_B;

			TranslateAnimation animCardSend1 = new TranslateAnimation(0, mGiveCard1XCorR, 0, mGiveCard1YCorR);
			animCardSend1.setDuration(animDuration);
			animSetTrick1.addAnimation(animCardSend1);

			animSetTrick1.setFillAfter(false);

			int mAnimleftXCor = getAbsoluteLeft(frameR);
			int mAnimleftXCor1 = getAbsoluteLeft(leftCardView);
			float mAnimleftXCor11 = mAnimleftXCor-mAnimleftXCor1;

			int mLoadAvatarX_LR = getAbsoluteTop(frameR);
			int mLoadAvatarY_LR = getAbsoluteTop(leftCardView);
			float mLoadAvatarsY_LR = mLoadAvatarX_LR-mLoadAvatarY_LR;

			// This card is only translated, with no rotation set.
			TranslateAnimation animCardLeft = new TranslateAnimation(0, mAnimleftXCor11, 0, mLoadAvatarsY_LR);
			animCardLeft.setDuration(animDuration);
			animCardLeft.setFillAfter(false);

			AnimationSet animSetTrick3 = new AnimationSet(true);
			final RotateAnimation rotationTricks3 = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

			rotationTricks3.setStartOffset(50);
			rotationTricks3.setDuration(animDuration - 50);
			animSetTrick3.addAnimation(rotationTricks3);

			int mAnimRightXCor = getAbsoluteLeft(frameR);
			int mAnimRightXCor1 = getAbsoluteLeft(rightCard);
			float mAnimRightXCor2 = mAnimRightXCor-mAnimRightXCor1;

			int mLoadAvatarX_RR = getAbsoluteTop(frameR);
			int mLoadAvatarY_RR = getAbsoluteTop(rightCard);
			float mLoadAvatarsY_RR = mLoadAvatarX_RR-mLoadAvatarY_RR;

			TranslateAnimation animCardRight = new TranslateAnimation(0, mAnimRightXCor2, 0, mLoadAvatarsY_RR);
			animCardRight.setDuration(animDuration);
			animSetTrick3.addAnimation(animCardRight);

			animSetTrick3.setFillAfter(false);

			topCardView.startAnimation(animSetTrick);
			avatarRight.startAnimation(animSetTrick1);
			leftCardView.startAnimation(animCardLeft);
			rightCard.startAnimation(animSetTrick3);

			// The Handler is bound to the calling thread's looper. The runOnUiThread wrapper keeps
			// the reset on the UI thread either way.
			final Handler handler = new Handler();
			handler.postDelayed(
					new Runnable() {

						@Override
						public void run() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									resetCardState();
									// The flag is cleared before animateTrickCards runs, so a
									// pending trick animation plays only once per collection. It
									// also means a flag set during these 300 ms is picked up here.
									if (flagEo == true) {
										flagEo = false;
										animateTrickCards();
									}

								}
							});
						}
					}, animDuration);

		} else if (receivingSeat == seatThree) {
			AnimationSet animSet = new AnimationSet(true);
			final RotateAnimation rotation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

			rotation.setStartOffset(50);
			rotation.setDuration(animDuration - 50);
			animSet.addAnimation(rotation);

			int mGiveCard1XR = getAbsoluteLeft(bottomPlayerFrame);
			int mGiveCard1XR_B = getAbsoluteLeft(topCardView);
			float mGiveCard1XCorR = mGiveCard1XR-mGiveCard1XR_B;

			int mGiveCard1YR = getAbsoluteTop(bottomPlayerFrame);
			int mGiveCard1YR_B = getAbsoluteTop(topCardView);
			float mGiveCard1YCorR = mGiveCard1YR-mGiveCard1YR_B;

			TranslateAnimation animCardSend = new TranslateAnimation(0, mGiveCard1XCorR, 0, mGiveCard1YCorR);
			animCardSend.setDuration(animDuration);
			animSet.addAnimation(animCardSend);

			animSet.setFillAfter(false);

			AnimationSet animSet1 = new AnimationSet(true);
			final RotateAnimation rotation1 = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

			rotation1.setStartOffset(50);
			rotation1.setDuration(animDuration - 50);
			animSet1.addAnimation(rotation1);

			int mGiveCard11RR = getAbsoluteLeft(bottomPlayerFrame);
			int mGiveCard11XBR_B = getAbsoluteLeft(avatarRight);
			float mGiveCard11XCorRR = mGiveCard11RR-mGiveCard11XBR_B;

			int mGiveCard1YRR = getAbsoluteTop(bottomPlayerFrame);
			int mGiveCard1YRR_BR = getAbsoluteTop(avatarRight);
			float mGiveCard1YCorRR = mGiveCard1YRR-mGiveCard1YRR_BR;

			TranslateAnimation animCardSend1 = new TranslateAnimation(0, mGiveCard11XCorRR, 0, mGiveCard1YCorRR);
			animCardSend1.setDuration(animDuration);
			animSet1.addAnimation(animCardSend1);

			animSet1.setFillAfter(false);

			int mAnimleftXCor = getAbsoluteLeft(bottomPlayerFrame);
			int mAnimleftXCor1 = getAbsoluteLeft(leftCardView);
			float mAnimleftXCor11 = mAnimleftXCor-mAnimleftXCor1;

			int mLoadAvatarX_LR = getAbsoluteTop(bottomPlayerFrame);
			int mLoadAvatarY_LR = getAbsoluteTop(leftCardView);
			float mLoadAvatarsY_LR = mLoadAvatarX_LR-mLoadAvatarY_LR;

			TranslateAnimation animCardLeft = new TranslateAnimation(0, mAnimleftXCor11, 0, mLoadAvatarsY_LR);
			animCardLeft.setDuration(animDuration);
			animCardLeft.setFillAfter(false);

			AnimationSet animRight = new AnimationSet(true);
			final RotateAnimation rRight = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

			rRight.setStartOffset(50);
			rRight.setDuration(animDuration - 50);
			animRight.addAnimation(rRight);

			int mAnimRightXCor = getAbsoluteLeft(bottomPlayerFrame);
			int mAnimRightXCor1 = getAbsoluteLeft(rightCard);
			float mAnimRightXCor2 = mAnimRightXCor-mAnimRightXCor1;

			int mLoadAvatarX_RR = getAbsoluteTop(bottomPlayerFrame);
			int mLoadAvatarY_RR = getAbsoluteTop(rightCard);
			float mLoadAvatarsY_RR = mLoadAvatarX_RR-mLoadAvatarY_RR;

			TranslateAnimation animCardRight = new TranslateAnimation(0, mAnimRightXCor2, 0, mLoadAvatarsY_RR);
			animCardRight.setDuration(animDuration);
			animRight.addAnimation(animCardRight);

			animRight.setFillAfter(false);

			topCardView.startAnimation(animSet);
			avatarRight.startAnimation(animSet1);
			leftCardView.startAnimation(animCardLeft);
			rightCard.startAnimation(animRight);


			final Handler handler = new Handler();
			handler.postDelayed(
					new Runnable() {

						@Override
						public void run() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									resetCardState();
									if (flagEo == true) {
										flagEo = false;
										animateTrickCards();
									}

								}
							});
						}
					}, animDuration);

		} else if (receivingSeat == seatFour) {
			AnimationSet animSet = new AnimationSet(true);
			final RotateAnimation rotation = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

			rotation.setStartOffset(50);
			rotation.setDuration(animDuration - 50);
			animSet.addAnimation(rotation);

			int mGiveCard1XR = getAbsoluteLeft(frameT);
			int mGiveCard1XR_B = getAbsoluteLeft(topCardView);
			float mGiveCard1XCorR = mGiveCard1XR-mGiveCard1XR_B;

			int mGiveCard1YR = getAbsoluteTop(frameT);
			int mGiveCard1YR_B = getAbsoluteTop(topCardView);
			float mGiveCard1YCorR = mGiveCard1YR-mGiveCard1YR_B;

			TranslateAnimation animCardSend = new TranslateAnimation(0, mGiveCard1XCorR, 0, mGiveCard1YCorR);
			animCardSend.setDuration(animDuration);
			animSet.addAnimation(animCardSend);

			animSet.setFillAfter(false);

			AnimationSet animSet1 = new AnimationSet(true);
			final RotateAnimation rotation1 = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

			rotation1.setStartOffset(50);
			rotation1.setDuration(animDuration - 50);
			animSet1.addAnimation(rotation1);

			int mGiveCard11RR = getAbsoluteLeft(frameT);
			int mGiveCard11XBR_B = getAbsoluteLeft(avatarRight);
			float mGiveCard11XCorRR = mGiveCard11RR-mGiveCard11XBR_B;

			int mGiveCard1YRR = getAbsoluteTop(frameT);
			int mGiveCard1YRR_BR = getAbsoluteTop(avatarRight);
			float mGiveCard1YCorRR = mGiveCard1YRR-mGiveCard1YRR_BR;

			TranslateAnimation animCardSend1 = new TranslateAnimation(0, mGiveCard11XCorRR, 0, mGiveCard1YCorRR);
			animCardSend1.setDuration(animDuration);
			animSet1.addAnimation(animCardSend1);

			animSet1.setFillAfter(false);

			AnimationSet animLeft = new AnimationSet(true);
			final RotateAnimation rLeft = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

			rLeft.setStartOffset(50);
			rLeft.setDuration(animDuration - 50);
			animLeft.addAnimation(rLeft);
			int mAnimleftXCor = getAbsoluteLeft(frameT);
			int mAnimleftXCor1 = getAbsoluteLeft(leftCardView);
			float mAnimleftXCor11 = mAnimleftXCor - mAnimleftXCor1;

			int mLoadAvatarX_LR = getAbsoluteTop(frameT);
			int mLoadAvatarY_LR = getAbsoluteTop(leftCardView);
			float mLoadAvatarsY_LR = mLoadAvatarX_LR-mLoadAvatarY_LR;

			TranslateAnimation animCardLeft = new TranslateAnimation(0, mAnimleftXCor11, 0, mLoadAvatarsY_LR);
			animCardLeft.setDuration(animDuration);
			animCardLeft.setFillAfter(false);
			animLeft.addAnimation(animCardLeft);
			animLeft.setFillAfter(false);

			int mAnimRightXCor = getAbsoluteLeft(frameT);
			int mAnimRightXCor1 = getAbsoluteLeft(rightCard);
			float mAnimRightXCor2 = mAnimRightXCor-mAnimRightXCor1;

			int mLoadAvatarX_RR = getAbsoluteTop(frameT);
			int mLoadAvatarY_RR = getAbsoluteTop(rightCard);
			float mLoadAvatarsY_RR = mLoadAvatarX_RR-mLoadAvatarY_RR;

			// Started on its own, so this card moves without rotating in this branch.
			TranslateAnimation animCardRight = new TranslateAnimation(0, mAnimRightXCor2, 0, mLoadAvatarsY_RR);
			animCardRight.setDuration(animDuration);
			animCardRight.setFillAfter(false);

			topCardView.startAnimation(animSet);
			avatarRight.startAnimation(animSet1);
			leftCardView.startAnimation(animLeft);
			rightCard.startAnimation(animCardRight);

			final Handler handler = new Handler();
			handler.postDelayed(
					new Runnable() {

						@Override
						public void run() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									resetCardState();
									if (flagEo == true) {
										flagEo = false;
										animateTrickCards();
									}

								}
							});
						}
					}, animDuration);
		} else if (receivingSeat == seatTwo) {
			AnimationSet animSet = new AnimationSet(true);
			final RotateAnimation rotation = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

			rotation.setStartOffset(50);
			rotation.setDuration(animDuration - 50);
			animSet.addAnimation(rotation);

			int mGiveCard1XR = getAbsoluteLeft(frameUi);
			int mGiveCard1XR_B = getAbsoluteLeft(topCardView);
			float mGiveCard1XCorR = mGiveCard1XR-mGiveCard1XR_B;

			int mGiveCard1YR = getAbsoluteTop(frameUi);
			int mGiveCard1YR_B = getAbsoluteTop(topCardView);
			float mGiveCard1YCorR = mGiveCard1YR-mGiveCard1YR_B;

			TranslateAnimation animCardSend = new TranslateAnimation(0, mGiveCard1XCorR, 0, mGiveCard1YCorR);
			animCardSend.setDuration(animDuration);
			animSet.addAnimation(animCardSend);

			animSet.setFillAfter(false);

			AnimationSet animSet1 = new AnimationSet(true);
			final RotateAnimation rotation1 = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

			rotation1.setStartOffset(50);
			rotation1.setDuration(animDuration - 50);
			animSet1.addAnimation(rotation1);

			int mGiveCard11RR = getAbsoluteLeft(frameUi);
			int mGiveCard11XBR_B = getAbsoluteLeft(avatarRight);
			float mGiveCard11XCorRR = mGiveCard11RR-mGiveCard11XBR_B;

			int mGiveCard1YRR = getAbsoluteTop(frameUi);
			int mGiveCard1YRR_BR = getAbsoluteTop(avatarRight);
			float mGiveCard1YCorRR = mGiveCard1YRR-mGiveCard1YRR_BR;

			TranslateAnimation animCardSend1 = new TranslateAnimation(0, mGiveCard11XCorRR, 0, mGiveCard1YCorRR);
			animCardSend1.setDuration(animDuration);
			animSet1.addAnimation(animCardSend1);

			animSet1.setFillAfter(false);

			AnimationSet animLeft = new AnimationSet(true);
			final RotateAnimation rLeft = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

			rLeft.setStartOffset(50);
			rLeft.setDuration(animDuration - 50);
			animLeft.addAnimation(rLeft);
			int mAnimleftXCor = getAbsoluteLeft(frameUi);
			int mAnimleftXCor1 = getAbsoluteLeft(leftCardView);
			float mAnimleftXCor11 = mAnimleftXCor - mAnimleftXCor1;

			int mLoadAvatarX_LR = getAbsoluteTop(frameUi);
			int mLoadAvatarY_LR = getAbsoluteTop(leftCardView);
			float mLoadAvatarsY_LR = mLoadAvatarX_LR-mLoadAvatarY_LR;

			TranslateAnimation animCardLeft = new TranslateAnimation(0, mAnimleftXCor11, 0, mLoadAvatarsY_LR);
			animCardLeft.setDuration(animDuration);
			animCardLeft.setFillAfter(false);
			animLeft.addAnimation(animCardLeft);
			animLeft.setFillAfter(false);

			int mAnimRightXCor = getAbsoluteLeft(frameUi);
			int mAnimRightXCor1 = getAbsoluteLeft(rightCard);
			float mAnimRightXCor2 = mAnimRightXCor-mAnimRightXCor1;

			int mLoadAvatarX_RR = getAbsoluteTop(frameUi);
			int mLoadAvatarY_RR = getAbsoluteTop(rightCard);
			float mLoadAvatarsY_RR = mLoadAvatarX_RR-mLoadAvatarY_RR;

			TranslateAnimation animCardRight = new TranslateAnimation(0, mAnimRightXCor2, 0, mLoadAvatarsY_RR);
			animCardRight.setDuration(animDuration);
			animCardRight.setFillAfter(false);

			topCardView.startAnimation(animSet);
			avatarRight.startAnimation(animSet1);
			leftCardView.startAnimation(animLeft);
			rightCard.startAnimation(animCardRight);

			final Handler handler = new Handler();
			handler.postDelayed(
					new Runnable() {

						@Override
						public void run() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									resetCardState();
									if (flagEo == true) {
										flagEo = false;
										animateTrickCards();
									}

								}
							});
						}
					}, animDuration);
		} else {
			// For a seat other than 1 to 4, nothing is animated or scheduled. lastTrickWinner,
			// mySeat and the hidden trick animations have already been reset above, though.
			return;
		}
	}
	/**
	 * Expects JSON shaped {"data":{"hukam":code}}. It runs a timed sequence: the glow starts at
	 * once, at 1000 ms the badge scales in, at 1500 ms it moves toward dashIconTwo, and at 2000 ms
	 * it hides while the dash icons and action buttons return.
	 */
	private void handleHukamResponse(String mHkValue) {
		// These run before parsing, so bad JSON still marks trump as chosen and hides the bottom
		// area. In that case no timed step is scheduled, because the exception skips them all.
		trumpChosen = true;
		bottomArea.setVisibility(View.GONE);
		bottomArea.startAnimation(bottomAreaHideAnim);
		setArrowsVisible(false);
		try {
			JSONObject jsonObject = new JSONObject(mHkValue);
			JSONObject data = jsonObject.getJSONObject("data");
			final String hukamVal = data.getString("hukam");
			trumpSuit = hukamVal;
			// suitCodes and suitIconIds are index-aligned. An unknown code leaves both icons
			// unchanged while trumpSuit still takes the new value.
			for (int i = 0; i < suitCodes.length; i++) {
				if (trumpSuit.equals(suitCodes[i])) {
					dashIconThree.setImageResource(suitIconIds[i]);
					centerBadgeIcon.setImageResource(suitIconIds[i]);
				}
			}

			centerBadgeFrame.setVisibility(View.GONE);

			// Only seats 1 to 4 start a glow. Any other firstTurnSeat leaves centerCardGlow as it
			// was until the 1000 ms step.
			if (firstTurnSeat == seatFour) {
				centerCardGlow.setVisibility(View.VISIBLE);
				centerCardGlow.startAnimation(glowAnimSeatFour);
			} else if (firstTurnSeat == seatTwo) {
				centerCardGlow.setVisibility(View.VISIBLE);
				centerCardGlow.startAnimation(glowAnimSeatTwo);
			} else if (firstTurnSeat == seatOne) {
				centerCardGlow.setVisibility(View.VISIBLE);
				centerCardGlow.startAnimation(glowAnimSeatOne);
			} else if (firstTurnSeat == seatThree) {
				centerCardGlow.setVisibility(View.VISIBLE);
				centerCardGlow.startAnimation(glowAnimSeatThree);
			}

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Any glow animation is cleared even if firstTurnSeat matched no seat. In that
					// case nothing was started, and the view is only hidden.
					if (centerCardGlow.getAnimation() != null) {
						centerCardGlow.clearAnimation();
					}
					centerCardGlow.setVisibility(View.GONE);

					// Scales a 370x110 design size from a 1280-high reference using integer math.
					// For example, screenHeight 720 gives width 208 and height 208*110/370 = 61.
					int fixedWidth = (gameState.screenHeight * 370) / 1280;
					int fixedHeight = (fixedWidth * 110) / 370;
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(fixedWidth, fixedHeight);
					centerCardGlow.setLayoutParams(params);
					soundPlayer.hide();
					// Grows the badge from zero to full size around its centre over 500 ms.
					Animation scaleDown = new ScaleAnimation(0f,1f,0f,1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
					scaleDown.setDuration(500);
					scaleDown.setFillAfter(false);
					centerBadgeFrame.setVisibility(View.VISIBLE);
					// bottomArea is set GONE again at each step, so it stays hidden for the whole
					// sequence.
					bottomArea.setVisibility(View.GONE);
					centerBadgeFrame.startAnimation(scaleDown);
				}
			}, 1000);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// The offset from the badge to dashIconTwo. Fill-after is off, and the
							// badge is hidden at 2000 ms, so it never has to stay at the icon.
							float xFrom = getAbsoluteLeft(dashIconTwo)
									- getAbsoluteLeft(centerBadgeFrame);
							float yFrom = getAbsoluteTop(dashIconTwo)
									- getAbsoluteTop(centerBadgeFrame);
							Animation translateAnimation = new TranslateAnimation(
									0, xFrom, 0, yFrom);
							translateAnimation.setDuration(500);
							translateAnimation.setFillAfter(false);
							soundPlayer.hide();
							bottomArea.setVisibility(View.GONE);
							// Clears the scale-in before the move so the two animations do not
							// stack.
							if (centerBadgeFrame.getAnimation() != null) {
								centerBadgeFrame.clearAnimation();
							}
							if (centerCardGlow.getAnimation() != null) {
								centerCardGlow.clearAnimation();
							}
							centerBadgeFrame.startAnimation(translateAnimation);
						}
					});

				}
			}, 1500);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							soundPlayer.hide();
							hukamPulseAnimator.start();
							dashIconTwo.setVisibility(View.VISIBLE);
							dashIconThree.setVisibility(View.VISIBLE);

							if (centerBadgeFrame.getAnimation() != null) {
								centerBadgeFrame.clearAnimation();
							}
							if (centerCardGlow.getAnimation() != null) {
								centerCardGlow.clearAnimation();
							}
							centerBadgeFrame.setVisibility(View.GONE);
							bottomArea.setVisibility(View.GONE);
							// The action buttons come back only at the end of the 2000 ms
							// sequence.
							actionButton1.setEnabled(true);
							actionButton4.setEnabled(true);
							actionButton2.setEnabled(true);
							actionButton3.setEnabled(true);
						}
					});
				}
			}, 2000);

			// With autoPlay2, message 1016 "PC1" is sent at 1500 ms, before the buttons are
			// re-enabled at 2000 ms.
			if (this.autoPlay2) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								sendHandlerMessage(1016, "PC1");
							}
						});
					}
				}, 1500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The sound plays even when parsing failed. clickSound may be null and is checked.
		if (isSoundOn() && !isMuted() && clickSound != null) {
			clickSound.playHukumOpen();
		}
	}

}
