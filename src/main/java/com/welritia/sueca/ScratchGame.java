/*
 * Runs a five-slot scratch card screen. It lays every view out by scaling reference pixel sizes to
 * the display, then waits for card data from the START_CARD intent extra or from server messages
 * that arrive on messageHandler. Those messages fill cardValues and slotValues, paint each slot as
 * a chip amount or a better-luck image, and refresh the coin display and the play-again panel.
 * Scratching any slot reports that slot's index once through ServerEvents.sendScratchResult.
 * handleReward shows the outcome only after both the full reveal and the server slots from message
 * 2065 have arrived. The start button either restarts the activity for a new card or opens the
 * coin store.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cooltechworks.views.ScratchTextView;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, touch and animation listener, so all buttons share onClick and
 * all five scratch views share onTouch; the three animation callbacks do nothing.
 */
public class ScratchGame extends Activity implements View.OnClickListener,
		View.OnTouchListener, Animation.AnimationListener {
	/**
	 * Shown by restartActivity and hidden at the start of each message branch that handles server
	 * data.
	 */
	LoaderDialog progressHelper;
	FrameLayout layoutFrame1, layoutFrame2, layoutFrame3, layoutFrame4,
			layoutFrame5;
	ImageView playAgainChipIcon;
	ImageView resultChipIcon;
	TextView playAgainChipText;
	TextView resultChipsText;
	LinearLayout sourceLayout, startButtonLayout;
	/**
	 * Slot amounts as received, from the intent extra or from messages 2022 and 2065;
	 * populateSlots and displayCard copy its entries into slotValues by index.
	 */
	JSONArray cardValues;
	/**
	 * Integer amount of each slot, reallocated to cardValues' length whenever new card data
	 * arrives.
	 */
	int slotValues[];
	/**
	 * Rebuilt on each fill: true for a slot with a nonzero amount, false for a zero slot.
	 */
	boolean slotRevealed[];
	private ScratchTextView scratchView1, scratchView2, scratchView3,
			scratchView4, scratchView5;
	TextView chipText1, chipText2, chipText3, chipText4, chipText5,
			resultText, buttonText, titleView;
	/**
	 * Slot whose amount is copied into winChips when slots are painted; startScratch sets it to
	 * the revealed slot, and it is 0 before that.
	 */
	int selectedIndex;
	/**
	 * Set by startScratch to the same index as selectedIndex.
	 */
	int pendingIndex;
	/**
	 * Static, so it can be reached without a reference to this activity; every onCreate replaces
	 * it, and onResume hands it to appState.handler.
	 */
	public static Handler messageHandler;
	ImageView chipImage1, chipImage2, chipImage3, chipImage4, chipImage5;
	TextView playAgainText;
	ImageView closeButton, coinIcon, backButton;
	LinearLayout playAgainLayout;
	Button userChipsButton;
	ImageView homeButton;
	/**
	 * Chip amount for the picked slot, taken from data.winchips in message 2023 or from
	 * slotValues[selectedIndex] when slots are painted.
	 */
	int winChips;
	/**
	 * Touch gate for scratchView1, while clickable2 to clickable5 gate the other four slots;
	 * setScratchEnabled sets all five at once, and onTouch re-arms the other four when a slot with
	 * a cleared flag is touched.
	 */
	boolean allowClicks = true;
	/**
	 * Loaded in onCreate with this activity as its listener.
	 */
	private Animation toMiddleAnimation;
	FontHolder fontHolder;
	SoundManager soundPlayer;
	boolean clickable2 = true, clickable3 = true, clickable4 = true,
			clickable5 = true;
	Boolean busy = false, enabled = true;
	/**
	 * Filled with the strings 0 to 4 in onCreate.
	 */
	ArrayList<String> keyPool = new ArrayList<String>();
	/**
	 * revealed is set by any slot's onRevealed; resultReady is set once message 2023 or
	 * handleReward has shown a result.
	 */
	Boolean revealed = false, flagH = false, resultReady = false;

	// Scales a value laid out for a 1280 px wide reference screen.
	public int scaleToWidth(int value, int myWidth) {
		// Multiplies before dividing so integer truncation happens once; e.g. value 40 on a 1920
		// px width gives 1920 * 40 / 1280 = 60.
		int scaleWidth = myWidth * value / 1280;
		return scaleWidth;
	}

	// Scales a value laid out for a 720 px high reference screen.
	public int scaleToHeight(int value, int myHeight) {
		// E.g. value 30 on a 1080 px height gives 1080 * 30 / 720 = 45.
		int scaleWidth = myHeight * value / 720;
		return scaleWidth;
	}
	/**
	 * Shared application state: this screen reads and writes screen size, freeScratchPlays,
	 * adProbabilityRange and the current handler through it.
	 */
	AppConfig appState = AppConfig.getInstance();
	/**
	 * displayCard starts a HideViewsTask only when loaded is false.
	 */
	boolean started = true, loaded = true;
	/**
	 * Time of the last accepted click, compared in onClick so that clicks under one second apart
	 * are dropped.
	 */
	private long lastClickTime = 0;
	/**
	 * Starts a new copy of this activity from the same intent so the next card begins with fresh
	 * fields; transitions are overridden to none on both sides of finish so the swap does not
	 * animate.
	 */
	public void restartActivity() {
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// finish only schedules this instance to close, so startActivity below still runs from it.
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
		try {
			// Any exception from showing the loader here is printed and ignored.
			progressHelper.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs hideScratchViews off the UI thread; that method posts the visibility changes back
	 * through runOnUiThread, so no view is touched from the background thread.
	 */
	private class HideViewsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			hideScratchViews();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
	
	int screenHeight, screenWidth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scratch_game);
		DisplayMetrics metrics = new android.util.DisplayMetrics();
		// Fills metrics with the display size for the current orientation.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		try {
			// The stored pair is the same in either orientation: a 1080x1920 portrait screen
			// stores 1080 and 1920, and the same device in landscape, reporting 1920x1080, also
			// stores 1080 and 1920.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				appState.screenWidth = metrics.widthPixels;
				appState.screenHeight = metrics.heightPixels;
			} else {
				appState.screenWidth = metrics.heightPixels;
				appState.screenHeight = metrics.widthPixels;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These come from appState before any view is sized; applyLayout overwrites both with the
		// resource display metrics partway through.
		screenHeight = appState.screenWidth;
		screenWidth = appState.screenHeight;
		// Must exist before bindViews, which applies fontHolder.typeface to the title and the
		// start button text.
		fontHolder = new FontHolder(getAssets());
		soundPlayer = SoundManager.getInstance(this.getApplicationContext());
		progressHelper = new LoaderDialog(this);
		// The views have to be bound first, because setScratchEnabled, setupRevealListeners and
		// applyLayout all dereference the bound fields.
		bindViews();
		setScratchEnabled(true);
		// Creates the handler here; it only starts receiving server messages once onResume stores
		// it in appState.handler.
		createMessageHandler();
		setupRevealListeners();
		toMiddleAnimation = AnimationUtils.loadAnimation(this,
				R.anim.to_middle);
		toMiddleAnimation.setAnimationListener(this);

		Collections.shuffle(keyPool);
		// Adds the slot keys 0 to 4 in order.
		for (int i = 0; i < 5; i++) {
			keyPool.add(String.valueOf(i));
		}
		// Runs after bindViews, and must run before updatePlayState, because it is where
		// playAgainText gets bound.
		applyLayout();
		// Sends message 2072 to the dashboard and clears its interstitialPending flag; both steps
		// are skipped when the dashboard has no handler.
		if(DashBoard.uiHandler!=null){
			DashBoard.uiHandler.sendEmptyMessage(2072);
			DashBoard.interstitialPending = false;
		}
		// With a START_CARD extra the card is read from that JSON array; without it, the play
		// panel is shown so the player can start a card.
		if (getIntent().hasExtra("START_CARD")) {
			try {
				Bundle b = getIntent().getExtras();
				// A malformed array is printed and leaves cardValues and slotValues as they were;
				// displayCard still runs afterwards.
				cardValues = new JSONArray(b.getString("START_CARD"));
				slotValues = new int[cardValues.length()];
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// cardLoaded is still false here, so displayCard resets the texts and panels and opens
			// the card for scratching without painting any slot.
			displayCard();
		} else {
			updatePlayState(true);
		}
	}

	/**
	 * Scales against appState.screenHeight with a 1280 reference; e.g. screenHeight 1920 gives
	 * scaleWidth(7) = 13440 / 1280 = 10, with 10.5 truncated.
	 */
	private int scaleWidth(int val) {
		return val * appState.screenHeight / 1280;
	}
	/**
	 * Copied from data.isFree in message 2065.
	 */
	int isFree;

	/**
	 * Sizes and positions every view in pixels from reference sizes, using the scale helpers. It
	 * dereferences userChipsButton, playAgainChipText, playAgainLayout, resultText,
	 * resultChipsText and both chip icons, so bindViews must have run first.
	 */
	private void applyLayout() {
		// These paddings use screenHeight as set in onCreate; the two assignments just after this
		// block replace it, and every later size in this method uses the new value.
		scratchView1.setPadding(0, 0, 0, scaleToHeight(30, screenHeight));
		scratchView2.setPadding(0, 0, 0, scaleToHeight(30, screenHeight));
		scratchView3.setPadding(0, 0, 0, scaleToHeight(30, screenHeight));
		scratchView4.setPadding(0, 0, 0, scaleToHeight(30, screenHeight));
		scratchView5.setPadding(0, 0, 0, scaleToHeight(30, screenHeight));
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		int w1, h1;
		FrameLayout.LayoutParams chipLayoutPar = (FrameLayout.LayoutParams) userChipsButton
				.getLayoutParams();
		// The chip button is 240 reference units wide with a 240 by 78 shape; e.g. screenHeight
		// 1920 gives w1 = 360 and h1 = 78 * 360 / 240 = 117.
		w1 = 240 * appState.screenHeight / 1280;
		h1 = 78 * w1 / 240;
		// w1 only receives each assigned value as a side effect; the layout params are what take
		// effect.
		w1 = chipLayoutPar.width = w1;
		w1 = chipLayoutPar.height = h1;
		w1 = chipLayoutPar.topMargin = scaleWidth(7);
		w1 = chipLayoutPar.leftMargin = scaleWidth(88);
		FrameLayout.LayoutParams homeButtonLayoutPar = (FrameLayout.LayoutParams) homeButton
				.getLayoutParams();
		// Square home button with side 78 * 1920 / 1280 = 117 px on a 1920 screen, the same as the
		// chip button height.
		h1 = 78 * appState.screenHeight / 1280;
		h1 = homeButtonLayoutPar.height = homeButtonLayoutPar.width = h1;
		w1 = homeButtonLayoutPar.topMargin = scaleWidth(7);
		w1 = homeButtonLayoutPar.leftMargin = scaleWidth(7);
		FrameLayout.LayoutParams screenchips = (FrameLayout.LayoutParams) findViewById(
				R.id.layout_screatch).getLayoutParams();
		// Scaling 1280 and 720 by their own references returns screenWidth and screenHeight
		// unchanged, so the scratch container covers the full display.
		int dw = scaleToWidth(1280, screenWidth);
		int dh = scaleToHeight(720, screenHeight);
		screenchips.width = dw;
		screenchips.height = dh;
		LinearLayout.LayoutParams Tlayout = (LinearLayout.LayoutParams) findViewById(
				R.id.scratch_title).getLayoutParams();
		// Title sits 20 reference units down with 40-unit text; e.g. a 1920 px width gives 60 px
		// text.
		int dy = scaleToHeight(20, screenHeight);
		Tlayout.topMargin = dy;
		((TextView) findViewById(R.id.scratch_title)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, scaleToWidth(40, screenWidth));
		LinearLayout.LayoutParams line3 = (LinearLayout.LayoutParams) findViewById(R.id.line3)
				.getLayoutParams();
		int width = scaleToWidth(490, screenWidth);
		int height = scaleToHeight(2, screenHeight);
		int margin = scaleWidth(15);
		line3.topMargin = margin;
		FrameLayout.LayoutParams layoutFirst = (FrameLayout.LayoutParams) findViewById(
				R.id.layout_frame1).getLayoutParams();
		// The first row is pushed 200 of 720 reference units down; e.g. 300 px on a 1080 px
		// height.
		int dtop = scaleToHeight(200, screenHeight);
		layoutFirst.topMargin = dtop;
		FrameLayout.LayoutParams framelayout = (FrameLayout.LayoutParams) findViewById(
				R.id.frmae_child).getLayoutParams();
		int left = scaleToHeight(30, screenHeight);
		int right = scaleToHeight(30, screenHeight);
		framelayout.leftMargin = left;
		framelayout.rightMargin = right;
		// This local shadows the layoutFrame1 field, so the field is not changed here.
		LinearLayout.LayoutParams layoutFrame1 = (LinearLayout.LayoutParams) findViewById(
				R.id.layout_image1).getLayoutParams();
		// Each slot box is 240 reference units high with 10-unit side margins; the image and the
		// scratch view inside it both get 180 by 220, so the scratch layer covers the image
		// exactly, e.g. 270 by 330 px on a 1920x1080 screen.
		int h = scaleToHeight(240, screenHeight);
		int leftMargin = scaleToHeight(10, screenHeight);
		int rightMargin = scaleToHeight(10, screenHeight);
		layoutFrame1.leftMargin = leftMargin;
		layoutFrame1.rightMargin = rightMargin;
		layoutFrame1.height = h;
		FrameLayout.LayoutParams layoutimage1 = (FrameLayout.LayoutParams) findViewById(
				R.id.image1).getLayoutParams();
		int w = scaleToWidth(180, screenWidth);
		h = scaleToHeight(220, screenHeight);
		ImageView img = (ImageView) findViewById(R.id.image1);
		layoutimage1.width = w;
		layoutimage1.height = h;
		FrameLayout.LayoutParams scratchTextView = (FrameLayout.LayoutParams) findViewById(
				R.id.scratch_chiptxt1).getLayoutParams();
		int bm = scaleToHeight(30, screenHeight);
		scratchTextView.bottomMargin = bm;
		((TextView) findViewById(R.id.scratch_chiptxt1)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, scaleToWidth(30, screenWidth));
		FrameLayout.LayoutParams layoutScratch1 = (FrameLayout.LayoutParams) findViewById(
				R.id.scratch_view1).getLayoutParams();
		w = scaleToWidth(180, screenWidth);
		h = scaleToHeight(220, screenHeight);
		layoutScratch1.width = w;
		layoutScratch1.height = h;
		// Slots 2 to 5 repeat slot 1's reference sizes so the five cards line up; a change to one
		// slot's numbers needs the same change in the other four.
		LinearLayout.LayoutParams layoutframeChild2 = (LinearLayout.LayoutParams) findViewById(
				R.id.layout_image2).getLayoutParams();
		int h2 = scaleToHeight(240, screenHeight);
		int lm2 = scaleToHeight(10, screenHeight);
		int rm2 = scaleToHeight(10, screenHeight);
		layoutframeChild2.leftMargin = lm2;
		layoutframeChild2.rightMargin = rm2;
		layoutframeChild2.height = h2;
		FrameLayout.LayoutParams layoutimage2 = (FrameLayout.LayoutParams) findViewById(
				R.id.image2).getLayoutParams();
		int imgw2 = scaleToWidth(180, screenWidth);
		int imgh2 = scaleToHeight(220, screenHeight);
		ImageView img2 = (ImageView) findViewById(R.id.image2);
		layoutimage2.width = imgw2;
		layoutimage2.height = imgh2;
		FrameLayout.LayoutParams scratch2TextView = (FrameLayout.LayoutParams) findViewById(
				R.id.scratch_chiptxt2).getLayoutParams();
		int bm2 = scaleToHeight(30, screenHeight);
		scratch2TextView.bottomMargin = bm2;
		((TextView) findViewById(R.id.scratch_chiptxt2)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, scaleToWidth(30, screenWidth));
		FrameLayout.LayoutParams layoutScratch2 = (FrameLayout.LayoutParams) findViewById(
				R.id.scratch_view2).getLayoutParams();
		int spwidth2 = scaleToWidth(180, screenWidth);
		int spheight2 = scaleToHeight(220, screenHeight);
		layoutScratch2.width = spwidth2;
		layoutScratch2.height = spheight2;
		LinearLayout.LayoutParams layoutframeChild3 = (LinearLayout.LayoutParams) findViewById(
				R.id.layout_image3).getLayoutParams();
		int h3 = scaleToHeight(240, screenHeight);
		int lm3 = scaleToHeight(10, screenHeight);
		int rm3 = scaleToHeight(10, screenHeight);
		layoutframeChild3.leftMargin = lm3;
		layoutframeChild3.rightMargin = rm3;
		layoutframeChild3.height = h3;
		FrameLayout.LayoutParams layoutimage3 = (FrameLayout.LayoutParams) findViewById(
				R.id.image3).getLayoutParams();
		int imgw3 = scaleToWidth(180, screenWidth);
		int imgh3 = scaleToHeight(220, screenHeight);
		ImageView img3 = (ImageView) findViewById(R.id.image3);
		layoutimage3.width = imgw3;
		layoutimage3.height = imgh3;
		FrameLayout.LayoutParams scratch3TextView = (FrameLayout.LayoutParams) findViewById(
				R.id.scratch_chiptxt3).getLayoutParams();
		int bm3 = scaleToHeight(30, screenHeight);
		scratch3TextView.bottomMargin = bm3;
		((TextView) findViewById(R.id.scratch_chiptxt3)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, scaleToWidth(30, screenWidth));
		FrameLayout.LayoutParams layoutScratch3 = (FrameLayout.LayoutParams) findViewById(
				R.id.scratch_view3).getLayoutParams();
		int spwidth3 = scaleToWidth(180, screenWidth);
		int spheight3 = scaleToHeight(220, screenHeight);
		layoutScratch3.width = spwidth3;
		layoutScratch3.height = spheight3;
		LinearLayout.LayoutParams layoutframeChild4 = (LinearLayout.LayoutParams) findViewById(
				R.id.layout_image4).getLayoutParams();
		int h4 = scaleToHeight(240, screenHeight);
		int lm4 = scaleToHeight(10, screenHeight);
		int rm4 = scaleToHeight(10, screenHeight);
		layoutframeChild4.leftMargin = lm4;
		layoutframeChild4.rightMargin = rm4;
		layoutframeChild4.height = h4;
		FrameLayout.LayoutParams layoutimage4 = (FrameLayout.LayoutParams) findViewById(
				R.id.image4).getLayoutParams();
		int imgw4 = scaleToWidth(180, screenWidth);
		int imgh4 = scaleToHeight(220, screenHeight);
		ImageView img4 = (ImageView) findViewById(R.id.image3);
		layoutimage4.width = imgw4;
		layoutimage4.height = imgh4;
		FrameLayout.LayoutParams scratch4TextView = (FrameLayout.LayoutParams) findViewById(
				R.id.scratch_chiptxt4).getLayoutParams();
		int bm4 = scaleToHeight(30, screenHeight);
		scratch4TextView.bottomMargin = bm4;
		((TextView) findViewById(R.id.scratch_chiptxt4)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, scaleToWidth(30, screenWidth));
		FrameLayout.LayoutParams layoutScratch4 = (FrameLayout.LayoutParams) findViewById(
				R.id.scratch_view4).getLayoutParams();
		int spwidth4 = scaleToWidth(180, screenWidth);
		int spheight4 = scaleToHeight(220, screenHeight);
		layoutScratch4.width = spwidth4;
		layoutScratch4.height = spheight4;
		LinearLayout.LayoutParams layoutframeChild5 = (LinearLayout.LayoutParams) findViewById(
				R.id.layout_image5).getLayoutParams();
		int h5 = scaleToHeight(240, screenHeight);
		int lm5 = scaleToHeight(10, screenHeight);
		int rm5 = scaleToHeight(10, screenHeight);
		layoutframeChild5.leftMargin = lm5;
		layoutframeChild5.rightMargin = rm5;
		layoutframeChild5.height = h5;
		FrameLayout.LayoutParams layoutimage5 = (FrameLayout.LayoutParams) findViewById(
				R.id.image5).getLayoutParams();
		int imgw5 = scaleToWidth(180, screenWidth);
		int imgh5 = scaleToHeight(220, screenHeight);
		ImageView img5 = (ImageView) findViewById(R.id.image5);
		layoutimage5.width = imgw5;
		layoutimage5.height = imgh5;
		FrameLayout.LayoutParams scratch5TextView = (FrameLayout.LayoutParams) findViewById(
				R.id.scratch_chiptxt4).getLayoutParams();
		int bm5 = scaleToHeight(30, screenHeight);
		scratch5TextView.bottomMargin = bm5;
		((TextView) findViewById(R.id.scratch_chiptxt5)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, scaleToWidth(30, screenWidth));
		FrameLayout.LayoutParams layoutScratch5 = (FrameLayout.LayoutParams) findViewById(
				R.id.scratch_view5).getLayoutParams();
		int spwidth5 = scaleToWidth(180, screenWidth);
		int spheight5 = scaleToHeight(220, screenHeight);
		layoutScratch5.width = spwidth5;
		layoutScratch5.height = spheight5;
		// Keeps the source panel 210 reference units above the bottom edge.
		FrameLayout.LayoutParams layoutSource = (FrameLayout.LayoutParams) findViewById(
				R.id.layout_src).getLayoutParams();
		int sm = scaleToHeight(210, screenHeight);
		layoutSource.bottomMargin = sm;
		// playAgainText is bound here rather than in bindViews, so updatePlayState relies on
		// applyLayout having run first.
		playAgainText = (TextView) findViewById(R.id.play_again_text);
		playAgainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(30,
				screenWidth));
		playAgainChipText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToWidth(30, screenWidth));
		FrameLayout.LayoutParams linearPlayAgain = (FrameLayout.LayoutParams) playAgainLayout
				.getLayoutParams();
		// The play-again panel sits 160 reference units above the bottom, below the source panel.
		int bmPlayAgain = scaleToHeight(160, screenHeight);
		linearPlayAgain.bottomMargin = bmPlayAgain;
		// Replaces the slot 5 left margin set earlier with a value scaled against the width.
		layoutframeChild5.leftMargin = scaleToWidth(10, screenWidth);
		resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(27,
				screenWidth));
		resultChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(27,
				screenWidth));
		// All four result and play-again texts share the font from fontHolder.
		resultText.setTypeface(fontHolder.typeface);
		resultChipsText.setTypeface(fontHolder.typeface);
		playAgainText.setTypeface(fontHolder.typeface);
		playAgainChipText.setTypeface(fontHolder.typeface);
		// The start button is 195 by 66 reference units.
		FrameLayout.LayoutParams startBtnLayout = (FrameLayout.LayoutParams) findViewById(
				R.id.scr_startBtn).getLayoutParams();
		int sbw = scaleToWidth(195, screenWidth);
		int sbh = scaleToHeight(66, screenHeight);
		int bm_start = scaleToHeight(40, screenWidth);
		startBtnLayout.bottomMargin=bm_start;
		startBtnLayout.width=sbw;
		startBtnLayout.height=sbh;
		LinearLayout.LayoutParams textPlay = (LinearLayout.LayoutParams) findViewById(
				R.id.scr_txtonbtn).getLayoutParams();
		((TextView) findViewById(R.id.scr_txtonbtn)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, scaleToWidth(26, screenWidth));
		// The coin icon on the start button is 36 by 36 reference units, with a 20-unit gap on its
		// right.
		LinearLayout.LayoutParams imagePlay = (LinearLayout.LayoutParams) findViewById(
				R.id.scr_coinicon).getLayoutParams();
		int imw = scaleToWidth(36, screenWidth);
		int imh = scaleToHeight(36, screenHeight);
		int bmg = scaleToHeight(4, screenHeight);
		int rmg = scaleToWidth(20, screenWidth);
		imagePlay.bottomMargin=bmg;
		imagePlay.rightMargin=rmg;
		imagePlay.width=imw;
		imagePlay.height=imh;
		// The close button is 75 by 75 reference units, near the top corner.
		FrameLayout.LayoutParams closeButton_scratch = (FrameLayout.LayoutParams) findViewById(
				R.id.close_btn_scratch).getLayoutParams();
		int close_imw = scaleToWidth(75, screenWidth);
		int close_imh = scaleToHeight(75, screenHeight);
		int close_tmg = scaleToHeight(15, screenWidth);
		int close_rmg = scaleToWidth(20, screenWidth);
		closeButton_scratch.topMargin=close_tmg;
		closeButton_scratch.rightMargin = close_rmg;
		closeButton_scratch.width  = close_imw;
		closeButton_scratch.height = close_imh;
		LinearLayout.LayoutParams chip_icon = (LinearLayout.LayoutParams) playAgainChipIcon
				.getLayoutParams();
		// Both chip icons are squares scaled by scaleWidth; e.g. 25 * 1920 / 1280 = 37 px, with
		// 37.5 truncated.
		chip_icon.width = scaleWidth(25);
		chip_icon.height = scaleWidth(25);
		LinearLayout.LayoutParams result_chip_icon = (LinearLayout.LayoutParams) resultChipIcon
				.getLayoutParams();
		result_chip_icon.width = scaleWidth(25);
		result_chip_icon.height = scaleWidth(25);
	}

	/**
	 * Builds the callback that turns server messages into screen updates. Each code is matched on
	 * msg.what, and its payload is parsed from msg.obj.toString() as JSON, so a null obj throws
	 * and is caught in the branches that catch Exception.
	 */
	private void createMessageHandler() {
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Replaces cardValues with data.cardvalue and resizes slotValues to match before
				// displayCard redraws the card.
				if (msg.what == 2022) {
					progressHelper.hide();
					try {
						Logger.log("WWW :::IN SCRATCH SCRATCH_CARD_START");
						JSONObject json = new JSONObject(msg.obj.toString());
						json = json.getJSONObject("data");
						cardValues = json.getJSONArray("cardvalue");
						slotValues = new int[json.getJSONArray("cardvalue")
								.length()];
						displayCard();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 2023) {
					progressHelper.hide();
					Logger.log("WWWW : SCRATCH_CARD_RESULT IN SCRATCH GAME ");
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						boolean err = json.getBoolean("err");
						if (!err) {
							long chips = json.getJSONObject("data").getLong(
									"winchips");
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
								}
							}, 1000);
							if (chips > 0) {
								try {
									soundPlayer.playHukumOpen();
								} catch (Exception e) {
									e.printStackTrace();
								}
								resultText.setText("Congratulations! You Won ");
								resultChipsText
										.setText(PreferenceManager.formatCoins(chips)+" Chips");
								resultChipIcon.setVisibility(View.VISIBLE);
								resultChipsText.setVisibility(View.VISIBLE);
							} else {
								try {
									soundPlayer.playLose();
								} catch (Exception e) {
									e.printStackTrace();
								}
								resultText
										.setText("Oops!! Better Luck for Next Time!!");
								resultChipsText.setVisibility(View.GONE);
								resultChipIcon.setVisibility(View.GONE);
							}
							// price is optional: when the key is missing, the exception is
							// printed, 0 is kept, and the no-price branch runs.
							long rechargeToUnlock = 0;
							try {
								rechargeToUnlock = json.getJSONObject("data").getLong("price");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							setChipsText(json.getJSONObject("data").getLong(
									"uc"));
							winChips = (int) chips;
							resultReady = true;
							// updatePlayState runs first because it writes playAgainChipText; the
							// formatted price written after it replaces that text.
							if (rechargeToUnlock > 0) {
								updatePlayState(true);
								playAgainChipText
										.setText(PreferenceManager
												.formatCoins((rechargeToUnlock))
												+ "");
							} else
								updatePlayState(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == 2009) {
					progressHelper.hide();
					ServerEvents.noOp();
					Logger.log("wwww : SCRATCH FINISH 1");
					finish();
					overridePendingTransition(R.anim.none,
							R.anim.to_lefttoright);
				} else if (msg.what == 2021) {
					progressHelper.hide();
					Logger.log("WWWW : SCRATCH_CARD_INFORMATION IN SCRATCH GAME ");
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						boolean err = json.getBoolean("err");
						if (!err) {
							long price = json.getJSONObject("data").getLong(
									"price");
							String title = json.getString("title");
							showPrizeInfo(title, price);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1060 || msg.what == 1006) {
					progressHelper.hide();
				} else if (msg.what == 2063) {
					progressHelper.hide();
					try {
						Logger.log("WWW :::IN SCRATCH SCRATCH_CARD_START");
						JSONObject json = new JSONObject(msg.obj.toString());
						boolean err = json.getBoolean("err");
						if (!err) {
							json = json.getJSONObject("data");
							cardKey = json.getString("key");
							if (json.has("coin")) {
								setChipsText(json.getLong("coin"));
							}
                            if(json.has("dscl")){
                                appState.freeScratchPlays=json.getInt("dscl");
                            }
							displayCard();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 2065) {
					progressHelper.hide();
					Logger.log("WWWW : SCRATCH_CARD_RESULT IN SCRATCH GAME ");
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						boolean err = json.getBoolean("err");
						if (!err) {
							cardLoaded = true;
							JSONObject data = json.getJSONObject("data");
							// isFree is required: if it is missing, the JSONException skips the
							// rest of this branch and cardLoaded stays true with the old slots.
							isFree = data.getInt("isFree");
							cardValues = data.getJSONArray("slots");
							slotValues = new int[data.getJSONArray("slots").length()];
                            if(data.has("dscl")){
                                appState.freeScratchPlays=data.getInt("dscl");
                            }
							populateSlots();
							if (scratchDone) {
								handleReward();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if(msg.what == 1053){
					setChipsText(PreferenceManager.getCoins());
				}
				// Returning false lets the Handler also call its own handleMessage, which does
				// nothing for a plain Handler.
				return false;
			}

		});
	}

	/**
	 * Set by message 2063 and sent with each scratch report.
	 */
	public String cardKey = "";
	/**
	 * Slot the player began scratching, set by the first percentage callback; handleReward reads
	 * its amount from cardValues.
	 */
	private int pickedIndex = 0;
	/**
	 * Makes the report one-shot: the first slot to report any scratched percentage sends its
	 * index, and later changes on any slot send nothing.
	 */
	private boolean revealHandled = false;
	/**
	 * cardLoaded and scratchDone are the two halves of the join that handleReward waits on.
	 */
	private boolean cardLoaded = false;
	private boolean scratchDone = false;

	// Runs once the card has been scratched and the server slots have arrived.
	private void handleReward() {
		// The reveal and the server slots can arrive in either order, and each path calls this
		// method. Only the call that finds both flags set goes on. The result and the play-again
		// state stay on this instance until the player starts again.
		if (scratchDone && cardLoaded) {
			try {
				// A positive amount at pickedIndex counts as a win and opens EarnFreeChips with
				// that amount; zero or less shows the losing text on this screen.
				if (((Integer) cardValues.get(pickedIndex)).intValue() > 0) {
					try {
						soundPlayer.playHukumOpen();
					} catch (Exception e) {
						e.printStackTrace();
					}
					resultChipsText.setVisibility(View.GONE);
					resultChipIcon.setVisibility(View.GONE);
					// The extras mark this as a scratch result with a share option and carry the
					// won amount read with getLong.
					Intent intentDispatcher=new Intent(ScratchGame.this,EarnFreeChips.class);
					intentDispatcher.putExtra("ScratchResult", true);
					intentDispatcher.putExtra("Tmsg", "Scratch Card");
					intentDispatcher.putExtra("isShare", true);
					intentDispatcher.putExtra("chips", cardValues.getLong(pickedIndex));
					startActivity(intentDispatcher) ;
					overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
				} else {
					try { 
						soundPlayer.playLose();
					} catch (Exception e) {
						e.printStackTrace();
					}
					resultText.setText("Oops!! Better Luck for Next Time!!");
					resultChipsText.setVisibility(View.GONE);
					resultChipIcon.setVisibility(View.GONE);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Runs for a win or a loss, and also after a JSON failure, so the play panel always
			// comes back once both halves have arrived.
			resultReady = true;
			updatePlayState(false);
		}
	}

	/**
	 * Copies cardValues into slotValues and paints all five slots: a zero slot hides its chip text
	 * and shows the better-luck image, while a nonzero slot shows its formatted amount over the
	 * coin image.
	 */
	private void populateSlots() {
		// Returns until message 2065 has set cardLoaded and sized slotValues.
		if (!cardLoaded || slotValues == null)
			return;
		try {
			slotRevealed = new boolean[slotValues.length];
			for (int i = 0; i < slotValues.length; i++) {
				slotValues[i] = (Integer) cardValues.get(i);
				slotRevealed[i] = false;
			}

			// Overwrites the false values written just above with nonzero tests.
			for (int i = 0; i < slotValues.length; i++) {
				slotRevealed[i] = slotValues[i] == 0 ? false : true;
			}

			// If selectedIndex is out of range, the last slot's amount is used instead; e.g.
			// selectedIndex 7 on five slots gives slotValues[4].
			try {
				winChips = slotValues[selectedIndex];
			} catch (Exception e) {
				e.printStackTrace();
				try {
					winChips = slotValues[slotValues.length - 1];
				} catch (Exception es) {
				    es.printStackTrace();
					Logger.log(":p");
				}
			}

			if (slotValues[0] == 0) {
				chipText1.setVisibility(View.INVISIBLE);
				chipImage1.setBackgroundResource(R.drawable.betterluck);
				// Every scratch view carries the text 0 in both cases; the amount the player sees
				// is in the chipText views.
				scratchView1.setText("0");
				scratchView1
						.setBackgroundResource(R.drawable.betterluck);
			} else {
				chipText1.setText("" + PreferenceManager.formatCoins((long) slotValues[0]));
				scratchView1
						.setText(0 + "");
				chipText1.setVisibility(View.VISIBLE);
				chipImage1.setBackgroundResource(R.drawable.scratch_coinimage);
			}
			if (slotValues[1] == 0) {
				chipText2.setVisibility(View.INVISIBLE);
				chipImage2.setBackgroundResource(R.drawable.betterluck);
				scratchView2.setText("0");
				scratchView2.setBackgroundResource(0);
			} else {
				scratchView2.setText("0");
				chipText2.setText("" + PreferenceManager.formatCoins((long) slotValues[1]));
				chipText2.setVisibility(View.VISIBLE);
				chipImage2.setBackgroundResource(R.drawable.scratch_coinimage);
			}
			if (slotValues[2] == 0) {
				chipText3.setVisibility(View.INVISIBLE);
				chipImage3.setBackgroundResource(R.drawable.betterluck);
				scratchView3.setText("0");
				scratchView3.setBackgroundResource(0);
			} else {
				scratchView3.setText("0");
				chipText3.setText("" + PreferenceManager.formatCoins((long) slotValues[2]));
				chipText3.setVisibility(View.VISIBLE);
				chipImage3.setBackgroundResource(R.drawable.scratch_coinimage);
			}
			if (slotValues[3] == 0) {
				chipText4.setVisibility(View.INVISIBLE);
				chipImage4.setBackgroundResource(R.drawable.betterluck);
				scratchView4.setText("0");
				scratchView4.setBackgroundResource(0);
			} else {
				scratchView4.setText("0");
				chipText4.setText("" + PreferenceManager.formatCoins((long) slotValues[3]));
				chipText4.setVisibility(View.VISIBLE);
				chipImage4.setBackgroundResource(R.drawable.scratch_coinimage);
			}
			if (slotValues[4] == 0) {
				chipText5.setVisibility(View.INVISIBLE);
				chipImage5.setBackgroundResource(R.drawable.betterluck);
				scratchView5.setText("0");
				scratchView5.setBackgroundResource(0);
			} else {
				scratchView5.setText("0");
				chipText5.setText("" + PreferenceManager.formatCoins((long) slotValues[4]));
				chipText5.setVisibility(View.VISIBLE);
				chipImage5.setBackgroundResource(R.drawable.scratch_coinimage);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the screen for a new card: the result text goes back to the invitation, the result
	 * chip and both panels are hidden, and scratching is opened. When cardLoaded is set, it also
	 * repaints the five slots in the same way as populateSlots.
	 */
	private void displayCard() {
		try {
			setChipsText(PreferenceManager.getCoins());
			resultText.setVisibility(View.VISIBLE);
			resultChipIcon.setVisibility(View.GONE);
			resultChipsText.setVisibility(View.GONE);
			startButtonLayout.setVisibility(View.GONE);
			playAgainLayout.setVisibility(View.GONE);
			resultText
					.setText("Scratch the card and Get Chance to win Millions chips!");
			if (cardLoaded && slotValues != null) {
				slotRevealed = new boolean[slotValues.length];
				for (int i = 0; i < slotValues.length; i++) {
					slotValues[i] = (Integer) cardValues.get(i);
					slotRevealed[i] = false;
				}

				for (int i = 0; i < slotValues.length; i++) {
					slotRevealed[i] = slotValues[i] == 0 ? false : true;
				}
				// There is no fallback here: an out-of-range selectedIndex jumps to the catch
				// below, which also skips setScratchEnabled(false).
				winChips = slotValues[selectedIndex];
				if (slotValues[0] == 0) {
					chipText1.setVisibility(View.INVISIBLE);
					chipImage1.setBackgroundResource(R.drawable.betterluck);
					scratchView1.setText("0");
					scratchView1.setBackgroundResource(R.drawable.betterluck);
				} else {
					chipText1.setText("" + PreferenceManager.formatCoins((long) slotValues[0]));
					scratchView1.setText(0 + "");
					chipText1.setVisibility(View.VISIBLE);
					chipImage1
							.setBackgroundResource(R.drawable.scratch_coinimage);
				}
				if (slotValues[1] == 0) {
					chipText2.setVisibility(View.INVISIBLE);
					chipImage2.setBackgroundResource(R.drawable.betterluck);
					scratchView2.setText("0");
					scratchView2.setBackgroundResource(0);
				} else {
					scratchView2.setText("0");
					chipText2.setText("" + PreferenceManager.formatCoins((long) slotValues[1]));
					chipText2.setVisibility(View.VISIBLE);
					chipImage2
							.setBackgroundResource(R.drawable.scratch_coinimage);
				}
				if (slotValues[2] == 0) {
					chipText3.setVisibility(View.INVISIBLE);
					chipImage3.setBackgroundResource(R.drawable.betterluck);
					scratchView3.setText("0");
					scratchView3.setBackgroundResource(0);
				} else {
					scratchView3.setText("0");
					chipText3.setText("" + PreferenceManager.formatCoins((long) slotValues[2]));
					chipText3.setVisibility(View.VISIBLE);
					chipImage3
							.setBackgroundResource(R.drawable.scratch_coinimage);
				}
				if (slotValues[3] == 0) {
					chipText4.setVisibility(View.INVISIBLE);
					chipImage4.setBackgroundResource(R.drawable.betterluck);
					scratchView4.setText("0");
					scratchView4.setBackgroundResource(0);
				} else {
					scratchView4.setText("0");
					chipText4.setText("" + PreferenceManager.formatCoins((long) slotValues[3]));
					chipText4.setVisibility(View.VISIBLE);
					chipImage4
							.setBackgroundResource(R.drawable.scratch_coinimage);
				}
				if (slotValues[4] == 0) {
					chipText5.setVisibility(View.INVISIBLE);
					chipImage5.setBackgroundResource(R.drawable.betterluck);
					scratchView5.setText("0");
					scratchView5.setBackgroundResource(0);
				} else {
					scratchView5.setText("0");
					chipText5.setText("" + PreferenceManager.formatCoins((long) slotValues[4]));
					chipText5.setVisibility(View.VISIBLE);
					chipImage5
							.setBackgroundResource(R.drawable.scratch_coinimage);
				}
			}

			// loaded starts true, so this hide runs only if something clears it.
			if (!loaded) {
				new HideViewsTask().execute();
			}

			Logger.log("WWWW :: GAME START");

			// Clearing every flag makes onTouch pass touches through to all five scratch views, so
			// the card becomes scratchable from this point.
			setScratchEnabled(false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Back is consumed without calling super, so the screen can only be left through its buttons
	 * or message 2009.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		// E.g. accepted clicks at 5000 ms and a tap at 5600 ms: the tap is dropped, and
		// lastClickTime stays 5000 because only accepted clicks update it.
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();

		if (v == startButtonLayout) {
			
			try {
				soundPlayer.playClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.log("WWWWWW  START CLICKED  " + buttonText.getText().toString());
			// With at least 2 coins, sendGscb is sent and the activity restarts to wait for the
			// new card; with fewer, the coin store opens, MiniGame is sent 2009 and this screen
			// closes.
			if (PreferenceManager.getCoins() >= 2) {
				ServerEvents.sendGscb();
				restartActivity();
				
				Logger.log("SCRATCG FINISH 5 11"); 
			} else {
				startActivity(new Intent(this, CoinStore.class));
				overridePendingTransition(R.anim.from_righttoleft,
						R.anim.none);
				if (MiniGame.handler != null) {
					MiniGame.handler
							.sendEmptyMessage(2009);
				}

				ServerEvents.noOp();
				finish();
				Logger.log("SCRATCG FINISH 5 22"); 
			}
			Logger.log("wwww : SCRATCH FINISH 5"); 
		} else if (v == homeButton) {
            // nextInt gives 0 to adProbabilityRange - 1, and 0 is turned into 1. With adProbabilityRange 4, the
            // draws 0 and 1 both request an interstitial, a chance of 2 in 4. A limit of 0 or 1
            // requests it every time. A null DashBoard.uiHandler throws into the catch below.
            int imageIntValue = 0;
            try {
                if (appState.adProbabilityRange > 0) {
                    imageIntValue = new Random().nextInt(appState.adProbabilityRange);
                }
                if (imageIntValue == 0) {
                    imageIntValue = 1;
                }
                // Ask the dashboard to show an interstitial when the draw hits 1
                if (imageIntValue == 1) {
                    DashBoard.interstitialPending=true;
                    DashBoard.uiHandler.sendEmptyMessage(2073);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
			// Click sound, then MiniGame is sent 2009 if it has a handler, then the screen slides
			// out.
			soundPlayer.playClick();
			if (MiniGame.handler != null) {
				MiniGame.handler.sendEmptyMessage(2009);
			}
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		} else if (v == closeButton || v == backButton) {
			// A second tap while the screen is already closing does nothing.
			if(isFinishing()){
				return;
			}
			if (soundPlayer != null)
				soundPlayer.playClick();
			Logger.log("wwww : SCRATCH FINISH 6");
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		} else if(v==userChipsButton){
			// Opens the coin store over this screen without finishing it.
			soundPlayer.playClick();
			startActivity(new Intent(getApplicationContext(), CoinStore.class));
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
	}

	/**
	 * Writes the formatted chip count onto the chip button.
	 */
	private void setChipsText(long chips) {
		userChipsButton.setText(""+PreferenceManager.formatCoins(chips));
	}

	/**
	 * Shows one of three panels. With at least 2 coins and no free plays left it offers Play for 2
	 * with the coin icon; with at least 2 coins and free plays left it offers Play for Free; with
	 * fewer than 2 coins it offers Buy Coins?, e.g. 1 coin with 3 free plays still shows Buy
	 * Coins?. The scan argument does not change the result.
	 */
	private void updatePlayState(boolean scan) {
		playAgainText.setVisibility(View.VISIBLE);
		if (PreferenceManager.getCoins() >= 2) {
			if (appState.freeScratchPlays <= 0) {
				sourceLayout.setVisibility(View.GONE);
				playAgainChipText.setVisibility(View.VISIBLE);
				playAgainChipIcon.setVisibility(View.VISIBLE);
				playAgainLayout.setVisibility(View.VISIBLE);
				startButtonLayout.setVisibility(View.VISIBLE);
				playAgainText.setText("Use");
				playAgainChipText.setText("to Scratch card and win up to Millions chips!");
				buttonText.setText("Play for 2");
				coinIcon.setVisibility(View.VISIBLE);
			} else {
				sourceLayout.setVisibility(View.GONE);
				playAgainChipText.setVisibility(View.VISIBLE);
				playAgainChipIcon.setVisibility(View.VISIBLE);
				playAgainLayout.setVisibility(View.VISIBLE);
				playAgainText.setVisibility(View.GONE);
				playAgainChipText
						.setText("Scratch the card and Get a chance to win Millions chips!");
				playAgainChipIcon.setVisibility(View.GONE);
				startButtonLayout.setVisibility(View.VISIBLE);
				buttonText.setText("Play for Free");
			}
		} else {
			sourceLayout.setVisibility(View.GONE);
			playAgainChipText.setVisibility(View.VISIBLE);
			playAgainChipIcon.setVisibility(View.VISIBLE);
			playAgainLayout.setVisibility(View.VISIBLE);
			playAgainText.setVisibility(View.GONE);
			playAgainChipText
					.setText("You Don't have enough coins to play. Buy More Coins to continue");
			playAgainChipIcon.setVisibility(View.GONE);
			startButtonLayout.setVisibility(View.VISIBLE);
			buttonText.setText("Buy Coins?");
		}
		// Each path ends by refreshing the chip button from the stored coins.
		setChipsText(PreferenceManager.getCoins());
	}

	/**
	 * Hides all five scratch layers on the UI thread; it is safe to call from HideViewsTask's
	 * background thread.
	 */
	private void hideScratchViews() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					scratchView1.setVisibility(View.GONE);
					scratchView2.setVisibility(View.GONE);
					scratchView3.setVisibility(View.GONE);
					scratchView4.setVisibility(View.GONE);
					scratchView5.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Binds the fields to their views, makes this activity the click listener for the chip, home,
	 * start and close buttons, and makes it the touch listener for all five scratch views.
	 */
	private void bindViews() {
		layoutFrame1 = (FrameLayout) findViewById(R.id.layout_image1);
		layoutFrame2 = (FrameLayout) findViewById(R.id.layout_image2);
		layoutFrame3 = (FrameLayout) findViewById(R.id.layout_image3);
		layoutFrame4 = (FrameLayout) findViewById(R.id.layout_image4);
		layoutFrame5 = (FrameLayout) findViewById(R.id.layout_image5);
		playAgainLayout = (LinearLayout) findViewById(R.id.play_again_linear);
		resultChipsText = (TextView) findViewById(R.id.resultchips);
		playAgainChipIcon = (ImageView) findViewById(R.id.playagain_chip_icon);
		resultChipIcon = (ImageView) findViewById(R.id.result_chip_icon);
		playAgainChipText = (TextView) findViewById(R.id.playagain_chip_text);
		sourceLayout = (LinearLayout) findViewById(R.id.layout_src);
		userChipsButton = (Button) findViewById(R.id.userchips_button);
		userChipsButton.setOnClickListener(this);
		homeButton = (ImageView) findViewById(R.id.scratch_home);
		homeButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.scratch_title);
		// Needs fontHolder, which onCreate creates before calling this.
		titleView.setTypeface(fontHolder.typeface);
		resultText = (TextView) findViewById(R.id.resultwin_lose);
		buttonText = (TextView) findViewById(R.id.scr_txtonbtn);
		buttonText.setTypeface(fontHolder.typeface, Typeface.BOLD);
		coinIcon = (ImageView) findViewById(R.id.scr_coinicon);
		startButtonLayout = (LinearLayout) findViewById(R.id.scr_startBtn);
		startButtonLayout.setOnClickListener(this);
		chipText1 = (TextView) findViewById(R.id.scratch_chiptxt1);
		chipText2 = (TextView) findViewById(R.id.scratch_chiptxt2);
		chipText3 = (TextView) findViewById(R.id.scratch_chiptxt3);
		chipText4 = (TextView) findViewById(R.id.scratch_chiptxt4);
		chipText5 = (TextView) findViewById(R.id.scratch_chiptxt5);
		closeButton = (ImageView) findViewById(R.id.close_btn_scratch);
		closeButton.setOnClickListener(this);
		chipImage1 = (ImageView) findViewById(R.id.image1);
		chipImage2 = (ImageView) findViewById(R.id.image2);
		chipImage3 = (ImageView) findViewById(R.id.image3);
		chipImage4 = (ImageView) findViewById(R.id.image4);
		chipImage5 = (ImageView) findViewById(R.id.image5);
		scratchView1 = (ScratchTextView) findViewById(R.id.scratch_view1);
		scratchView2 = (ScratchTextView) findViewById(R.id.scratch_view2);
		scratchView3 = (ScratchTextView) findViewById(R.id.scratch_view3);
		scratchView4 = (ScratchTextView) findViewById(R.id.scratch_view4);
		scratchView5 = (ScratchTextView) findViewById(R.id.scratch_view5);
		scratchView1.setVisibility(View.VISIBLE);
		scratchView2.setVisibility(View.VISIBLE);
		scratchView3.setVisibility(View.VISIBLE);
		scratchView4.setVisibility(View.VISIBLE);
		scratchView5.setVisibility(View.VISIBLE);
		scratchView1.setTextColor(getResources().getColor(R.color.red_text));
		scratchView2.setTextColor(getResources().getColor(R.color.red_text));
		scratchView3.setTextColor(getResources().getColor(R.color.red_text));
		scratchView4.setTextColor(getResources().getColor(R.color.red_text));
		scratchView5.setTextColor(getResources().getColor(R.color.red_text));
		// Keeps the 0 text on the scratch views tiny: 1 * 1920 / 1280 = 1 px, and widths under
		// 1280 give 0 px.
		scratchView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(1, screenWidth));
		scratchView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(1, screenWidth));
		scratchView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(1, screenWidth));
		scratchView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(1, screenWidth));
		scratchView5.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(1, screenWidth));
		scratchView1.setOnTouchListener(this);
		scratchView2.setOnTouchListener(this);
		scratchView3.setOnTouchListener(this);
		scratchView4.setOnTouchListener(this);
		scratchView5.setOnTouchListener(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		try {
			Logger.log("wwww : SCRATCH DESTROY 1"); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * Each time the screen comes to the front, it resumes the socket and routes incoming messages
	 * to this screen's handler. Both steps share one try, so a failure in resumeConnection also
	 * skips the handler assignment.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			Logger.log("wwww : SCRATCH RESUME 1"); 
			GameSocketManager.resumeConnection(this);
			appState.handler = messageHandler;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from onRevealed with the revealed slot's index for both arguments. It records the
	 * index, hides the scratch layers on a background task, and sets every touch flag so onTouch
	 * consumes all further touches and the card stays locked.
	 */
	private void startScratch(final int time, int i) {
		busy = false;
		selectedIndex = time;
		pendingIndex = i;
		new HideViewsTask().execute();
		setScratchEnabled(true);

	}

	private void showPrizeInfo(String message, long rechargeAmount) {
		startButtonLayout.setVisibility(View.VISIBLE);
		playAgainChipText.setVisibility(View.VISIBLE);
		playAgainText.setVisibility(View.VISIBLE);
		playAgainChipIcon.setVisibility(View.VISIBLE);
		playAgainChipText.setText(PreferenceManager.formatCoins(rechargeAmount) + " chips?");
		playAgainChipText.setVisibility(View.VISIBLE);
	}

	/**
	 * Returning true consumes the event so the scratch view never sees it, and returning false
	 * lets the scratch view handle it. Touching a slot whose flag is cleared returns false and
	 * sets the other four flags, so the first slot touched is the only one that can be scratched.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Events with x below 1 or y below 0 are always consumed.
		if (e.getX() < 1 || e.getY() < 0) {
			return true;
		}
		// A card whose flag is cleared swallows no touch; the other flags are re-armed
		if(v==scratchView1&&!allowClicks){
			clickable2=true;
			clickable3=true;
			clickable4=true;
			clickable5=true;
			Logger.log("wwwwwwwwwwwwwwww " + e.getX());
			Logger.log("wwwwwwwwwwwwwwww " + e.getY());
			Logger.log("wwwwwwwwwwwwwwww "+"tttttttttttt111111tttttttt");
			return allowClicks;
		}
		 else if(v==scratchView2&&!clickable2){
			 allowClicks=true;
			clickable3=true;
			clickable4=true;
			clickable5=true;
			Logger.log("wwwwwwwwwwwwwwww " + e.getX());
			Logger.log("wwwwwwwwwwwwwwww " + e.getY());
			Logger.log("wwwwwwwwwwwwwwww "+"tttttttttttttttttttt222222222");
			return clickable2;
		}
		 else if(v==scratchView3&&!clickable3){
			 clickable2=true;
			 allowClicks=true;
			clickable4=true;
			clickable5=true;
			Logger.log("wwwwwwwwwwwwwwww " + e.getX());
			Logger.log("wwwwwwwwwwwwwwww " + e.getY());
			Logger.log("wwwwwwwwwwwwwwww "+"tttttttttttttttttttt33333333333");
			return clickable3;
		}
		 else if(v==scratchView4&&!clickable4){
			 clickable2=true;
			 clickable3=true;
			 allowClicks=true;
			clickable5=true;
			Logger.log("wwwwwwwwwwwwwwww " + e.getX());
			Logger.log("wwwwwwwwwwwwwwww " + e.getY());
			Logger.log("wwwwwwwwwwwwwwww "+"tttttttttttttttttttt4444444444444");
			return clickable4;
		}
		 else if(v==scratchView5&&!clickable5){
			 clickable2=true;
			 clickable3=true;
			 clickable4=true;
			 allowClicks=true;
			Logger.log("wwwwwwwwwwwwwwww " + e.getX());
			Logger.log("wwwwwwwwwwwwwwww " + e.getY());
			Logger.log("wwwwwwwwwwwwwwww "+"tttttttttttttttttttt5555555555");
			return clickable5;
		}
	 // A slot whose flag is already set is blocked here.
	 return true;
	}
	/**
	 * true locks the card, because onTouch then consumes every touch, and false opens it; each
	 * view's clickable state is set to the same value.
	 */
	private void setScratchEnabled(boolean enableScratch) {
		allowClicks=enableScratch;
		clickable2=enableScratch;
		clickable3=enableScratch;
		clickable4=enableScratch;
		clickable5=enableScratch;
		scratchView1.setClickable(enableScratch);
		scratchView2.setClickable(enableScratch);
		scratchView3.setClickable(enableScratch);
		scratchView4.setClickable(enableScratch);
		scratchView5.setClickable(enableScratch);
	}
	/**
	 * Each slot's listener does the same work with its own index. The first positive scratch
	 * percentage on any slot reports that index with cardKey. A full reveal sets scratchDone,
	 * locks the card through startScratch, and calls handleReward if the server slots are already
	 * loaded.
	 */
	private void setupRevealListeners() {
		scratchView1.setRevealListener(new ScratchTextView.IRevealListener() {
			@Override
			public void onRevealed(ScratchTextView scratchTextView) {
				try {
					revealed = true;
                    // scratchDone has to be set before handleReward, which returns without doing
                    // anything unless both flags are true.
                    scratchDone = true;
                    startScratch(0, 0);
                    if (cardLoaded) {
                        handleReward();
                    }
					// Also clears clickability on the other slots, which startScratch had just set
					// to true through setScratchEnabled.
					scratchView2.setClickable(false);
					scratchView3.setClickable(false);
					scratchView4.setClickable(false);
					scratchView5.setClickable(false);

					scratchView5.setClickable(false);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRevealPercentChangedListener(final ScratchTextView sView, float v) {
				// Report the chosen slot to the server on the first scratch only
				if(v>0&&!revealHandled){
				revealHandled=true;
				pickedIndex = 0;
				ServerEvents.sendScratchResult(pickedIndex, cardKey);
				}
			}
		});
		// Slot 2 follows the same pattern with index 1.
		scratchView2.setRevealListener(new ScratchTextView.IRevealListener() {
			@Override
			public void onRevealed(ScratchTextView scratchTextView) {
				try {
					revealed=true;
					scratchDone = true;
					// Here clickability is cleared before handleReward, whereas slot 1 clears it
					// after; the outcome is the same because handleReward does not read it.
					startScratch(1,1);
				scratchView1.setClickable(false);
				scratchView3.setClickable(false);
				scratchView4.setClickable(false);
				scratchView5.setClickable(false);
					if (cardLoaded) {
						handleReward();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRevealPercentChangedListener(final ScratchTextView sView, float v) {
				if(v>0&&!revealHandled){
					revealHandled=true;
				pickedIndex = 1;
				ServerEvents.sendScratchResult(pickedIndex, cardKey);
			}
			}
		});
		// Slot 3 follows the same pattern with index 2.
		scratchView3.setRevealListener(new ScratchTextView.IRevealListener() {
			@Override
			public void onRevealed(ScratchTextView scratchTextView) {
				try {
					revealed=true;
					scratchDone = true;
					startScratch(2,2);
				scratchView2.setClickable(false);
				scratchView1.setClickable(false);
				scratchView4.setClickable(false);
				scratchView5.setClickable(false);
					if (cardLoaded) {
		                    handleReward();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }

			@Override
			public void onRevealPercentChangedListener(final ScratchTextView sView, float v) {
				if(v>0&&!revealHandled){
				revealHandled=true;
				pickedIndex = 2;
				ServerEvents.sendScratchResult(pickedIndex, cardKey);
			}
			}
		});
		// Slot 4 follows the same pattern with index 3.
		scratchView4.setRevealListener(new ScratchTextView.IRevealListener() {
			@Override
			public void onRevealed(ScratchTextView scratchTextView) {
				try {
					revealed=true;
					scratchDone = true;
					startScratch(3, 3);
				scratchView2.setClickable(false);
				scratchView3.setClickable(false);
				scratchView1.setClickable(false);
				scratchView5.setClickable(false);
					if (cardLoaded) {
		                    handleReward();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRevealPercentChangedListener(final ScratchTextView sView, float v) {
				if(v>0&&!revealHandled){
					revealHandled=true;
				pickedIndex = 3;
				ServerEvents.sendScratchResult(pickedIndex, cardKey);
			}
			}		});
		// Slot 5 follows the same pattern with index 4, the last position in slotValues.
		scratchView5.setRevealListener(new ScratchTextView.IRevealListener() {
			@Override
			public void onRevealed(ScratchTextView scratchTextView) {
				try {
					revealed=true;
					scratchDone = true;
					startScratch(4, 4);
				scratchView2.setClickable(false);
				scratchView3.setClickable(false);
				scratchView1.setClickable(false);
				scratchView4.setClickable(false);
					if (cardLoaded) {
		                    handleReward();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRevealPercentChangedListener(final ScratchTextView sView, float v) {
				if(v>0&&!revealHandled){
					revealHandled=true;
				pickedIndex = 4;
				ServerEvents.sendScratchResult(pickedIndex, cardKey);
			}
			}
		});
	}
}
