package com.welritia.sueca;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.utils.CircularImageView;
import com.utils.FlipImageView;

public class PlayingOffline extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	TextView bottomScore, starCount, leftUserScore, rightScore;

	public static Handler handler;

	int cardCount, handSize, pointCount, seat2TargetY, dealDelay, seat3X, cardHeight, indexN, indexO, indexP, indexQ,
			indexR, indexS, bottomRowX,
			bottomRowY, seat1TargetY, seat2TargetX, partnerSeat, seat3Y, cardTopOffset, deckOriginX, bidCount,
			cardWidth3, cardHeight4, bottomLeftSeatX,
			bottomRightSeatX, centerPileY, bottomLeftSeatY, leftSeatY, dealerIndex2, centerPileX, cardLeftOffsets[] = new int[13], leadSeat, cardMarginX,
			cardMarginY, dealerSeat;

	private int scaledHeight = 720;
	private int discardX, discardY, discardRightX, discardRightY;

	TextView winnerText;

	// Animation vars
	TranslateAnimation cardSlideX, cardSlideY, bottomSlideAnim;

	// widgets
	ImageView deckView, topCard, bottomLeftCardView, rightCard, centerPileA, centerPile;

	ImageView leftCard, bottomCard2, bottomCardOneView, bottomCardTwoView, bottomCardThreeView;
	ImageView centerCardA, centerCardB, bottomCard, bottomRightCardView;
	ImageView[] playedCardViews = new ImageView[13], leftHandViews = new ImageView[13], backCardViews = new ImageView[13];
	ImageView[] handCardViews = new ImageView[13];
	FlipImageView flipCard;
	ImageView dealAnimView, handIconE, cornerViewA, cornerViewB, cornerViewC, cornerViewD,
    cardSlotL, actionIconA, actionIconB, actionIconC, actionIconD, actionIconE, cardSlotQ, cardSlotS;
	ImageView emojiSlotB,emojiSlotC,emojiSlotD, avatarMine, avatarFrameA, avatarFrameB, avatarFrameC, avatarFrameD, emblemK,
    emblemH, emblemI, bottomTurnArrow, bottomFirstTurnIcon;
	CircularImageView avatarBottom, localAvatarSlot, topAvatar, rightAvatar;
	Button continueButton;

	TextView nameLabelA, nameLabelB, nameLabelG, infoLabelJ, infoLabelK, bottomUserDealer, infoLabelM, infoLabelN;
	FrameLayout mainScreenLayout, rightSlot, bottomCenterPanel, bottomSlot, cardsContainer, bottomLeftPanel,
    centerPileB;
	LinearLayout handLayoutB, handLayoutC, handLayoutD;
	TextView bottomNameText, bottomTitleText, leftNameText;
	private TextView addedChipsText;
	FrameLayout.LayoutParams bigAvatarParams, avatarParams;
	float cardWidth, cardHeight2;
	com.utils.AppConfig screenInfo = com.utils.AppConfig.getInstance();

	ImageView[] lineViews = new ImageView[8];
	TranslateAnimation moveAnimation, moveToSeat1Anim, moveToSeat2Anim, leftCardAnim, bottomCardAnim;

	ImageView frameViewA, frameViewB;
	CheckBox soundCheckBox, vibrateCheckBox;

	/**
	 * Sizes and places every view in pixels from screenInfo. Horizontal values scale screenHeight
	 * against 1280 and vertical values scale screenWidth against 720, so screenHeight is treated
	 * as the long side. Every view field it touches must already be bound. It also adds child
	 * views to the three hand layouts, so it should run once per layout.
	 */
	private void layoutViews() {
		// This is 720/1280 of screenHeight. A screenHeight of 1920 gives 1080, so 395 *
		// scaledHeight / 720 below works out to about 395 * screenHeight / 1280.
		scaledHeight = 720 * screenInfo.screenHeight / 1280;

		// card size is scaled from a 1280-wide reference layout
		cardWidth = 125 * screenInfo.screenHeight / 1280;
		// Keeps the 125:173 card ratio. At screenHeight 1280 the card is 125 x 173.
		cardHeight2 = (int) cardWidth * 173 / 125;
		cardWidth3 = screenInfo.screenHeight / 2 - (int) cardHeight2;

		cardCount = scaleHeight(281);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
		// At screenHeight 1280 this is 640 - 173 = 467.
		layoutParams.leftMargin = cardWidth3;
		layoutParams.topMargin = cardCount;
		topCard.setLayoutParams(layoutParams);

		// For a 125-wide card this is 83 px.
		leadSeat = (int) (cardWidth / 1.5);
		// At screenWidth 720 this is 360 - 166.25, truncated to 193.
		leftSeatY = (int) (screenInfo.screenWidth / 2 - cardWidth * 1.33);

		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
		layoutParams2.leftMargin = leadSeat;
		layoutParams2.topMargin = leftSeatY;
		bottomLeftCardView.setLayoutParams(layoutParams2);

		cardHeight4 = screenInfo.screenHeight / 2;
		pointCount = cardCount;

		FrameLayout.LayoutParams layoutBottomLeft2 = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
		layoutBottomLeft2.leftMargin = cardHeight4;
		layoutBottomLeft2.topMargin = pointCount;
		rightCard.setLayoutParams(layoutBottomLeft2);

		// At 1280 this is 1280 - 173 - 83.3, truncated to 1023.
		dealerSeat = (int) (screenInfo.screenHeight - cardHeight2 - cardWidth / 1.5);
		dealerIndex2 = leftSeatY;

		FrameLayout.LayoutParams layoutRight = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
		layoutRight.leftMargin = dealerSeat;
		layoutRight.topMargin = dealerIndex2;
		bottomRightCardView.setLayoutParams(layoutRight);

		// At 1280 this is 640 - 83.3, truncated to 556.
		bottomLeftSeatX = (int) (screenInfo.screenHeight / 2 - cardWidth / 1.5);
		bottomLeftSeatY = scaleHeight(377);

		FrameLayout.LayoutParams layoutBottom = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
		layoutBottom.leftMargin = bottomLeftSeatX;
		layoutBottom.topMargin = bottomLeftSeatY;
		bottomCard.setLayoutParams(layoutBottom);

		// leftCard shares this horizontal position with bottomCard. Only their top margins differ.
		bottomRightSeatX = (int) (bottomLeftSeatX);

		bidCount = scaleHeight(187);

		FrameLayout.LayoutParams leftCardInfo = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
		leftCardInfo.topMargin = bidCount;
		leftCardInfo.leftMargin = bottomRightSeatX;
		leftCard.setLayoutParams(leftCardInfo);

		// The cast requires cardsContainer's parent to be a FrameLayout. The existing params
		// object is edited in place.
		FrameLayout.LayoutParams param7 = (FrameLayout.LayoutParams) cardsContainer.getLayoutParams();
		if (!isCompactLayout()) {
			param7.height = 395 * scaledHeight / 720;
			param7.width = scaleToScreen(390);
			param7.topMargin = scaleToScreen(9);
		} else {
			param7.height = 350 * scaledHeight / 720;
			param7.width = scaleToScreen(390);
			param7.topMargin = handSize / 2;
		}
		param7.rightMargin = scaleToScreen(23);

		int tempPos3 = screenInfo.screenHeight / 2 - (int) cardWidth / 2;
		centerPileX = tempPos3;
		// A negative top margin. For a 125 card it is -104, so the card starts partly above its
		// parent's top edge.
		centerPileY = (int) -(cardWidth / 1.2);

		FrameLayout.LayoutParams centerPileCard = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
		centerPileCard.leftMargin = centerPileX;
		centerPileCard.topMargin = centerPileY;
		centerPile.setLayoutParams(centerPileCard);

		// The fan starts at 1280 / 5.3 = 241. Each next card steps cardWidth / 1.8, about 69 px,
		// so index 12 starts at 1074.
		cardLeftOffsets[0] = (int) (screenInfo.screenHeight / 5.3);
		for (int loopIndex = 1; loopIndex < cardLeftOffsets.length; loopIndex++) {
			cardLeftOffsets[loopIndex] = (int) (cardLeftOffsets[0] + loopIndex * (cardWidth / 1.8));
		}

		// Span of the fanned hand, from the first card's left edge to the last card's right edge:
		// 1074 + 125 - 241 = 958.
		int d19 = cardLeftOffsets[12] + (int) cardWidth - cardLeftOffsets[0];
		// Left margin of a card centred on that span: 241 + 479 - 62 = 658.
		dealDelay = (int) cardLeftOffsets[0] + (d19 / 2) - (int) (cardWidth / 2);

		// Top edge of the bottom row, one card height above the bottom and pushed down a seventh,
		// so part of each card runs off screen. At 720 with a 173 card this is 720 - 173 + 24 =
		// 571.
		cardTopOffset = screenInfo.screenWidth - (int) cardHeight2 + (int) cardHeight2 / 7;
		// This loop indexes handCardViews, cardLeftOffsets and row 0 of cardRankPositions and
		// cardRankOffsets with the same index. Each of those must have at least as many entries as
		// handCardViews (13).
		for (int loopIndex = 0; loopIndex < handCardViews.length; loopIndex++) {
			FrameLayout.LayoutParams layoutParams17 = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
			layoutParams17.leftMargin = cardLeftOffsets[loopIndex];
			// The per-card vertical offset from row 0 of cardRankPositions is scaled by
			// cardHeight2 / 720.
			layoutParams17.topMargin = cardTopOffset + (cardRankPositions[0][loopIndex] * (int) cardHeight2 / 720);
			handCardViews[loopIndex].setRotation(cardRankOffsets[0][loopIndex]);
			handCardViews[loopIndex].setLayoutParams(layoutParams17);
		}

		// The same value as centerPileX: a card centred horizontally, 578 at 1280.
		cardMarginX = screenInfo.screenHeight / 2 - (int) cardWidth / 2;

		cardMarginY = screenInfo.screenWidth / 2 - (int) cardHeight2 / 2;

		// This second assignment is the value used below. At 720 high with a 173 card it gives 273
		// + 173 - 86 = 360, so the card's top edge sits on the vertical centre line.
		cardMarginY = (screenInfo.screenWidth - (int) cardHeight2) / 2 + (int) cardHeight2 - (int) cardHeight2 / 2;

		// One params object is shared by the three centre views, so changing a field on it later
		// moves all three. Its size is 70% of a card.
		FrameLayout.LayoutParams layoutParams9 = new FrameLayout.LayoutParams((int) (cardWidth * .7),
				(int) (cardHeight2 * .7), Gravity.CENTER);
		centerCardA.setLayoutParams(layoutParams9);
		centerCardB.setLayoutParams(layoutParams9);
		flipCard.setLayoutParams(layoutParams9);

		FrameLayout.LayoutParams layoutParams11 = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
		layoutParams11.leftMargin = cardMarginX;
		layoutParams11.topMargin = cardMarginY;
		// bottomCard2 and its three siblings start at (cardMarginX, cardMarginY). The seat
		// animations below are offsets from that point.
		bottomCard2.setLayoutParams(layoutParams11);
		bottomCardOneView.setLayoutParams(layoutParams11);
		bottomCardTwoView.setLayoutParams(layoutParams11);
		bottomCardThreeView.setLayoutParams(layoutParams11);

		indexN = screenInfo.screenHeight * 47 / 1280;

		indexO = screenInfo.screenWidth * 543 / 720;

		indexR = screenInfo.screenHeight * 99 / 1280;

		indexS = screenInfo.screenWidth * 207 / 720;

		indexP = screenInfo.screenHeight * 558 / 1280;

		indexQ = 0;

		bottomRowY = screenInfo.screenHeight * 1011 / 1280;

		bottomRowX = screenInfo.screenWidth * 207 / 720;

		deckOriginX = cardMarginX;

		cardHeight = (int) cardHeight2;

		seat3X = cardMarginX;
		// Top edge that puts the card's bottom on the screen's bottom edge.
		seat3Y = screenInfo.screenWidth - cardHeight;

		partnerSeat = screenInfo.screenHeight * 280 / 1280;
		// At 720 with a 173 card: 360 - 86 - 62 = 212.
		seat1TargetY = screenInfo.screenWidth / 2 - cardHeight / 2 - (int) cardWidth / 2;

		// At 1280: 1280 - 173 * 2.4 = 864.8, truncated to 864.
		seat2TargetX = (int) (screenInfo.screenHeight - cardHeight2 * 2.4);
		seat2TargetY = seat1TargetY;

		bottomCardTwoView.setBackgroundResource(R.drawable.back_card);
		bottomCardThreeView.setBackgroundResource(R.drawable.back_card);
		bottomCard2.setBackgroundResource(R.drawable.back_card);
		bottomCardOneView.setBackgroundResource(R.drawable.back_card);
		// The badge is 370 x 110 at screenHeight 1280.
		int wd = 370 * screenInfo.screenHeight / 1280;
		int ht = 110 * wd / 370;
		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(wd, ht);
		dealAnimView.setLayoutParams(lp);
		// TranslateAnimation values here are pixel offsets from the badge's own top-left position,
		// and lp has no gravity, so they read as coordinates from the parent's top-left corner. At
		// 1280x720, px is 12 and bottomSlideAnim moves from (98, 634) to the centred spot (455,
		// 305).
		int px = (int) cardWidth / 10;
		// each animation slides the deal badge from a seat to the table centre
		bottomSlideAnim = new TranslateAnimation(px + cardHeight / 2, screenInfo.screenHeight / 2 - wd / 2,
				screenInfo.screenWidth - cardHeight / 2, screenInfo.screenWidth / 2 - ht / 2);
		bottomSlideAnim.setDuration(500);

		// Keeps x fixed at the centred column and slides down from half a card height.
		cardSlideY = new TranslateAnimation(screenInfo.screenHeight / 2 - wd / 2, screenInfo.screenHeight / 2 - wd / 2,
				cardHeight / 2, screenInfo.screenWidth / 2 - ht / 2 - scaleHeight(10));
		cardSlideY.setDuration(500);

		cardSlideX = new TranslateAnimation(cardHeight / 2 + (int) cardWidth / 2, screenInfo.screenHeight / 2 - wd / 2,
				screenInfo.screenWidth / 2 - cardHeight / 2, screenInfo.screenWidth / 2 - ht / 2);
		cardSlideX.setDuration(500);

		// Starts with the badge's right edge on the right edge: 1280 - 370 = 910.
		moveAnimation = new TranslateAnimation(screenInfo.screenHeight - wd, screenInfo.screenHeight / 2 - wd / 2,
				screenInfo.screenWidth / 2 - cardHeight / 2, screenInfo.screenWidth / 2 - ht / 2);
		moveAnimation.setDuration(500);
		// Shared by all four listeners. After a slide ends, the badge is re-anchored with centre
		// gravity so it stays centred once its animation is cleared.
		final FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(wd, ht, Gravity.CENTER);

		bottomSlideAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {

				// The same end sequence is repeated in the three listeners below.
				if (dealAnimView.getAnimation() != null)
					dealAnimView.clearAnimation();
				dealAnimView.setLayoutParams(lp1);
				// After one second the badge is hidden and given top-left params again, so the
				// next slide's offsets start from the corner.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {

								if (dealAnimView.getAnimation() != null)
									dealAnimView.clearAnimation();
								dealAnimView.setVisibility(View.GONE);
								int wd = 370 * screenInfo.screenHeight / 1280;
								int ht = wd * 110 / 370;
								FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(wd, ht);
								dealAnimView.setLayoutParams(lp);

							}
						});
					}
				}, 1000);
			}
		});

		cardSlideY.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {

				if (dealAnimView.getAnimation() != null)
					dealAnimView.clearAnimation();
				dealAnimView.setLayoutParams(lp1);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {

								if (dealAnimView.getAnimation() != null)
									dealAnimView.clearAnimation();
								dealAnimView.setVisibility(View.GONE);
								int wd = 370 * screenInfo.screenHeight / 1280;
								int ht = wd * 110 / 370;
								FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(wd, ht);
								dealAnimView.setLayoutParams(lp);

							}
						});
					}
				}, 1000);
			}
		});

		cardSlideX.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {

				if (dealAnimView.getAnimation() != null)
					dealAnimView.clearAnimation();
				dealAnimView.setLayoutParams(lp1);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {

								if (dealAnimView.getAnimation() != null)
									dealAnimView.clearAnimation();
								dealAnimView.setVisibility(View.GONE);
								int wd = 370 * screenInfo.screenHeight / 1280;
								int ht = wd * 110 / 370;
								FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(wd, ht);
								dealAnimView.setLayoutParams(lp);

							}
						});
					}
				}, 1000);
			}
		});

		moveAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {

				if (dealAnimView.getAnimation() != null)
					dealAnimView.clearAnimation();
				dealAnimView.setLayoutParams(lp1);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {

								if (dealAnimView.getAnimation() != null)
									dealAnimView.clearAnimation();
								dealAnimView.setVisibility(View.GONE);
								int wd = 370 * screenInfo.screenHeight / 1280;
								int ht = wd * 110 / 370;
								FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(wd, ht);
								dealAnimView.setLayoutParams(lp);

							}
						});
					}
				}, 1000);
			}
		});

		// An opponent card is 90 x 123 at screenHeight 1280.
		int wd4 = 90 * screenInfo.screenHeight / 1280;
		int ht4 = 123 * wd4 / 90;
		LinearLayout.LayoutParams lpTable = new LinearLayout.LayoutParams(wd4, ht4);

		// overlapping small cards for the three opponent hands
		for (int loopIndex = 0; loopIndex < playedCardViews.length; loopIndex++) {
			LinearLayout.LayoutParams cardParams;
			// Every card after the first gets a negative left margin of half its width, so each
			// overlaps the one before by half.
			if (loopIndex == 0)
				cardParams = new LinearLayout.LayoutParams(wd4, ht4);
			else {
				cardParams = new LinearLayout.LayoutParams(wd4, ht4);
				cardParams.leftMargin = -wd4 / 2;
			}
			playedCardViews[loopIndex] = new ImageView(getApplicationContext());
			leftHandViews[loopIndex] = new ImageView(getApplicationContext());
			backCardViews[loopIndex] = new ImageView(getApplicationContext());
			// One params object is shared by the three views of the same index.
			playedCardViews[loopIndex].setLayoutParams(cardParams);
			leftHandViews[loopIndex].setLayoutParams(cardParams);
			backCardViews[loopIndex].setLayoutParams(cardParams);
			playedCardViews[loopIndex].setBackgroundResource(R.drawable.card_c_1);
			leftHandViews[loopIndex].setBackgroundResource(R.drawable.card_c_1);
			backCardViews[loopIndex].setBackgroundResource(R.drawable.card_c_1);

			// Views are added on every call, so a second call would grow each hand from 13 to 26
			// cards. Cards start hidden.
			handLayoutB.addView(playedCardViews[loopIndex]);
			handLayoutC.addView(leftHandViews[loopIndex]);
			handLayoutD.addView(backCardViews[loopIndex]);

			playedCardViews[loopIndex].setVisibility(View.GONE);
			leftHandViews[loopIndex].setVisibility(View.GONE);
			backCardViews[loopIndex].setVisibility(View.GONE);
		}
		// The top hand is centred at the top. The two side hands hang from the left and right
		// edges, 225 px down at screenWidth 720.
		FrameLayout.LayoutParams lfs = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		lfs.topMargin = 20 * screenInfo.screenWidth / 720;
		handLayoutB.setLayoutParams(lfs);

		lfs = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.TOP);
		lfs.topMargin = 225 * screenInfo.screenWidth / 720;
		lfs.leftMargin = 20 * screenInfo.screenHeight / 1280;
		handLayoutC.setLayoutParams(lfs);

		lfs = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.TOP);
		lfs.topMargin = 225 * screenInfo.screenWidth / 720;
		lfs.rightMargin = 20 * screenInfo.screenHeight / 1280;
		handLayoutD.setLayoutParams(lfs);
		int wd2 = 129 * screenInfo.screenHeight / 1280;
		int ht2 = 61 * (int) cardWidth / 129;

		int wd3 = 190 * screenInfo.screenHeight / 1280;
		int ht3 = (int) cardHeight2 + scaleToScreen(10);
		FrameLayout.LayoutParams llParam = new FrameLayout.LayoutParams(wd3, (int) ht3,
				Gravity.LEFT | Gravity.BOTTOM);
		llParam.leftMargin = px;
		bottomLeftPanel.setLayoutParams(llParam);

		ht3 = (int) cardHeight2 + scaleToScreen(10);
		llParam = new FrameLayout.LayoutParams(wd3, (int) ht3, Gravity.CENTER | Gravity.TOP);
		llParam.rightMargin = (int) cardWidth / 6;
		bottomSlot.setLayoutParams(llParam);

		ht3 = (int) cardHeight2 + scaleToScreen(10);
		llParam = new FrameLayout.LayoutParams(wd3, (int) ht3, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		llParam.leftMargin = (int) cardWidth / 2;
		llParam.bottomMargin = (int) cardWidth / 2;
		bottomCenterPanel.setLayoutParams(llParam);

		ht3 = (int) cardHeight2 + scaleToScreen(10);
		llParam = new FrameLayout.LayoutParams(wd3, (int) ht3, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		llParam.rightMargin = (int) (cardWidth / 1.15);
		llParam.bottomMargin = (int) cardWidth / 2;
		rightSlot.setLayoutParams(llParam);

		wd2 = 146 * screenInfo.screenHeight / 1280;
		ht2 = 146 * screenInfo.screenHeight / 1280;
		bigAvatarParams = new FrameLayout.LayoutParams(wd2, ht2, Gravity.CENTER | Gravity.TOP);
		bigAvatarParams.topMargin = 15 * screenInfo.screenWidth / 720;

		wd2 = 136 * screenInfo.screenHeight / 1280;
		ht2 = 136 * screenInfo.screenHeight / 1280;
		// Shared by the four avatars and the four emblems below, so editing it later changes all
		// eight.
		avatarParams = new FrameLayout.LayoutParams(wd2, ht2, Gravity.CENTER | Gravity.TOP);
		avatarParams.topMargin = 15 * screenInfo.screenWidth / 720;

		localAvatarSlot.setLayoutParams(avatarParams);
		avatarBottom.setLayoutParams(avatarParams);
		topAvatar.setLayoutParams(avatarParams);
		rightAvatar.setLayoutParams(avatarParams);

		llParam = new FrameLayout.LayoutParams((int) cardHeight2, (int) cardHeight2, Gravity.CENTER);

		emojiSlotB.setLayoutParams(llParam);
		bottomFirstTurnIcon.setLayoutParams(llParam);
		emojiSlotC.setLayoutParams(llParam);
		emojiSlotD.setLayoutParams(llParam);

		emblemH.setLayoutParams(avatarParams);
		bottomTurnArrow.setLayoutParams(avatarParams);
		emblemK.setLayoutParams(avatarParams);
		emblemI.setLayoutParams(avatarParams);

		int wd5 = 66 * screenInfo.screenHeight / 1280;
		int ht5 = 80 * wd5 / 66;
		FrameLayout.LayoutParams llp6 = new FrameLayout.LayoutParams((int) wd5, (int) ht5, Gravity.CENTER | Gravity.LEFT);

		rightSlot.invalidate();
		bottomLeftPanel.invalidate();
		bottomSlot.invalidate();
		bottomCenterPanel.invalidate();

		wd2 = 55 * screenInfo.screenHeight / 1280;
		ht2 = wd2 * 53 / 55;

		FrameLayout.LayoutParams llpstar1 = new FrameLayout.LayoutParams((int) wd2, (int) ht2,
				Gravity.TOP | Gravity.RIGHT);
		llpstar1.topMargin = 10 * screenInfo.screenHeight / 1280;
		llpstar1.rightMargin = 13 * screenInfo.screenHeight / 1280;

		// The four score views share these params.
		starCount.setLayoutParams(llpstar1);
		bottomScore.setLayoutParams(llpstar1);
		leftUserScore.setLayoutParams(llpstar1);
		rightScore.setLayoutParams(llpstar1);

		wd2 = 40 * screenInfo.screenHeight / 1280;
		ht2 = wd2 * 40 / 40;
		FrameLayout.LayoutParams dealerLP = new FrameLayout.LayoutParams((int) wd2, (int) ht2,
				Gravity.BOTTOM | Gravity.RIGHT);
		dealerLP.bottomMargin = 38 * screenInfo.screenHeight / 1280;
		dealerLP.rightMargin = 10 * screenInfo.screenHeight / 1280;
		infoLabelJ.setLayoutParams(dealerLP);
		bottomUserDealer.setLayoutParams(dealerLP);
		infoLabelM.setLayoutParams(dealerLP);
		infoLabelN.setLayoutParams(dealerLP);

		dealerLP = new FrameLayout.LayoutParams(wd3, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		bottomNameText.setLayoutParams(dealerLP);
		bottomTitleText.setLayoutParams(dealerLP);
		leftNameText.setLayoutParams(dealerLP);
		nameLabelG.setLayoutParams(dealerLP);

		int fgh = 48 * screenInfo.screenHeight / 1280;
		dealerLP = new FrameLayout.LayoutParams(fgh, fgh, Gravity.CENTER);
		avatarFrameA.setLayoutParams(dealerLP);
		avatarFrameC.setLayoutParams(dealerLP);
		avatarFrameB.setLayoutParams(dealerLP);
		avatarFrameD.setLayoutParams(dealerLP);

		wd2 = 84 * screenInfo.screenHeight / 1280;
		ht2 = wd2 * 83 / 84;

		LinearLayout.LayoutParams lip7 = new LinearLayout.LayoutParams((int) wd2, (int) ht2);

		avatarMine.setLayoutParams(lip7);

		int tyu = 74 * screenInfo.screenHeight / 1280;
		FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(tyu, tyu);
		deckView.setLayoutParams(llp);
		handIconE.setLayoutParams(llp);

		wd2 = 227 * screenInfo.screenHeight / 1280;
		ht2 = 146 * wd2 / 227;
		FrameLayout.LayoutParams homeScreenLP = new FrameLayout.LayoutParams(2 * (int) wd2, 2 * (int) ht2,
				Gravity.CENTER);

		int fgHt = 100 * screenInfo.screenHeight / 1280;
		FrameLayout.LayoutParams fgLp = new FrameLayout.LayoutParams(fgHt, fgHt, Gravity.CENTER);
		centerPileA.setLayoutParams(fgLp);
		centerPileB.setLayoutParams(fgLp);

		wd2 = 620 * screenInfo.screenHeight / 1280;
		ht2 = 125 * screenInfo.screenWidth / 720;
		LinearLayout.LayoutParams lp_small = new LinearLayout.LayoutParams(wd2, LayoutParams.WRAP_CONTENT);
		lp_small.rightMargin = 20 * screenInfo.screenHeight / 1280;
		infoLabelK.setLayoutParams(lp_small);

		wd2 = 10 * screenInfo.screenHeight / 1280;
		infoLabelK.setPadding(wd2, wd2, wd2, wd2);

		wd2 = 90 * screenInfo.screenHeight / 1280;
		ht2 = 33 * wd2 / 90;
		lp_small = new LinearLayout.LayoutParams(2 * (int) wd2, 2 * (int) ht2);
		continueButton.setLayoutParams(lp_small);

		wd2 = 239 * screenInfo.screenHeight / 1280;
		ht2 = wd2 * 47 / 239;
		// Computed once here. At 1280x720, discardX is 1119 and discardY is 95.
		discardX = 1119 * screenInfo.screenHeight / 1280;
		discardY = 95 * screenInfo.screenWidth / 720;

		discardRightX = 143 * screenInfo.screenHeight / 1280;
		discardRightY = 37 * screenInfo.screenWidth / 720;

		wd2 = 84 * screenInfo.screenHeight / 1280;
		ht2 = wd2 * 83 / 84;
		lp_small = new LinearLayout.LayoutParams((int) wd2, (int) ht2);
		lp_small.leftMargin = (int) wd2 / 7;
		lp_small.topMargin = (int) ht2 / 7;
		lp_small.bottomMargin = (int) ht2 / 6;
		cardSlotL.setLayoutParams(lp_small);

		wd2 = 77 * screenInfo.screenHeight / 1280;
		ht2 = wd2;
		lp_small = new LinearLayout.LayoutParams((int) wd2, (int) ht2);
		actionIconA.setLayoutParams(lp_small);
		actionIconB.setLayoutParams(lp_small);
		actionIconC.setLayoutParams(lp_small);
		actionIconD.setLayoutParams(lp_small);
		actionIconE.setLayoutParams(lp_small);

		lp_small = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) wd2);
		nameLabelA.setLayoutParams(lp_small);
		nameLabelB.setLayoutParams(lp_small);

		wd2 = 38 * screenInfo.screenHeight / 1280;
		ht2 = wd2;
		lp_small = new LinearLayout.LayoutParams((int) wd2, (int) ht2);
		cardSlotQ.setLayoutParams(lp_small);
		cardSlotS.setLayoutParams(lp_small);

		wd2 = 365 * screenInfo.screenHeight / 1280;
		lp_small = new LinearLayout.LayoutParams((int) wd2, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < lineViews.length; i++) {
			lineViews[i].setLayoutParams(lp_small);
		}

		wd2 = 399 * screenInfo.screenHeight / 1280;
		ht2 = wd2 * 97 / 399;
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams((int) wd2, (int) ht2);

		wd2 = 437 * screenInfo.screenHeight / 1280;
		ht2 = wd2 * 168 / 437;
		frameParams = new FrameLayout.LayoutParams((int) wd2, (int) ht2, Gravity.CENTER);
		winnerText.setLayoutParams(frameParams);

		// played cards slide from the table centre towards each seat
		float d1 = scaleToScreen(10);
		// Seat animations start from the shared centre point (cardMarginX, cardMarginY), so each
		// offset is target minus start. Fill-after keeps the card at the target once the animation
		// ends. This one ends with the card's top edge at y = cardHeight.
		float d2 = (float) cardHeight - cardMarginY;
		moveToSeat1Anim = new TranslateAnimation(0, d1, 0, d2);
		moveToSeat1Anim.setFillAfter(true);
		moveToSeat1Anim.setDuration(250);

		d1 = (float) partnerSeat - cardMarginX;
		d2 = seat1TargetY - cardMarginY;
		// At 1280x720, partnerSeat is 280 and seat1TargetY is 212, so the offset is (280 - 578,
		// 212 - 360) = (-298, -148).
		moveToSeat2Anim = new TranslateAnimation(0, d1, 0, d2);
		moveToSeat2Anim.setFillAfter(true);
		moveToSeat2Anim.setDuration(250);

		d1 = (float) seat2TargetX - cardMarginX;
		d2 = seat2TargetY - cardMarginY;
		// At 1280x720 the offset is (864 - 578, 212 - 360) = (286, -148).
		bottomCardAnim = new TranslateAnimation(0, d1, 0, d2);
		bottomCardAnim.setFillAfter(true);
		bottomCardAnim.setDuration(250);

		d1 = (float) seat3X - cardMarginX;
		d2 = seat3Y - cardMarginY;
		// The x offset is zero, since seat3X equals cardMarginX. The card drops so its bottom
		// meets the bottom edge: 547 - 360 = 187.
		leftCardAnim = new TranslateAnimation(0, d1, 0, d2);
		leftCardAnim.setFillAfter(true);
		leftCardAnim.setDuration(250);

		cornerViewA.setBackgroundResource(R.drawable.border);
		cornerViewB.setBackgroundResource(R.drawable.border);
		cornerViewC.setBackgroundResource(R.drawable.border);
		cornerViewD.setBackgroundResource(R.drawable.border);

		frameViewA.setBackgroundResource(R.drawable.border);
		frameViewB.setBackgroundResource(R.drawable.border);

		wd2 = 62 * screenInfo.screenHeight / 1280;
		// 62 x 38 at 1280, with a right margin of a third of the height (12).
		ht2 = 38 * wd2 / 62;
		int ht6 = ht2 / 3;
		LinearLayout.LayoutParams lp99 = new LinearLayout.LayoutParams(wd2, ht2);
		lp99.rightMargin = ht6;
		lp99.leftMargin = 5 * screenInfo.screenHeight / 1280;
		vibrateCheckBox.setLayoutParams(lp99);
		soundCheckBox.setLayoutParams(lp99);
		soundCheckBox.setPadding(5 * screenInfo.screenHeight / 1280, 0, 0, 0);
		vibrateCheckBox.setPadding(5 * screenInfo.screenHeight / 1280, 0, 0, 0);
		// The cast requires addedChipsText's parent to be a FrameLayout.
		FrameLayout.LayoutParams layoutParamsMargin = (FrameLayout.LayoutParams) addedChipsText.getLayoutParams();
		layoutParamsMargin.leftMargin = screenInfo.scaleHeightDefault(160);
		// Draws it above its siblings in the same parent.
		addedChipsText.bringToFront();
	}
}
