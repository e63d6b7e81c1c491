/*
 * Runs a full-screen lucky-card draw. The player picks one card from a suit's thirteen, skipping
 * cards already held, then either buys it through in-app billing or claims it free once enough
 * games are played; the screen also shows held cards and the draw's winners. Server replies reach
 * the static handler as Message codes, and its callback parses the JSON and calls
 * applyLuckyDrawData, applyWinnerData or loadProductInfo, which rewrite the shared cards array,
 * button states and visible panel. onCreate must create fonts and the loader before initViews, and
 * must run initViews before applyLayoutSizes. The current selection lives in the Boolean tags of
 * cardViews, and purchaseDone carries a claim or purchase over to the next data reply so the
 * screen then switches to the My Card tab.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.core.AdRewardListener;
import com.ads.core.AsyncTaskHelper;
import com.ads.core.BillingHelper;
import com.ads.core.Purchase;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuckyCard extends Activity implements OnClickListener, OnCheckedChangeListener {

	ImageView closeButton, arrowNext, arrowPrev, winnerCard;
	AppConfig config = AppConfig.getInstance();

	RadioGroup buttonGroup, suitGroup;
	Bundle extras = new Bundle();

	RadioButton myCardRadio, buyCardRadio, winnerRadio;

	RelativeLayout myCardLayout;
	LinearLayout buyCardLayout, myCardList, winnerLayout;
	FrameLayout mainFrame;
	HorizontalScrollView cardScroller, myCardScroller;
	/**
	 * Set by createHandler and published to config.handler in onResume so server replies are
	 * delivered here; the finishing click paths and loadProductInfo's failure path set it back to
	 * null.
	 */
	public static Handler handler;
	TextView titleText, myCardDesc, myCardNoData, extraText, playNowText,
			privateText, winnerText, buyCardDesc;

	String skuId, itemId, price;

	LinearLayout cardList;
	LinearLayout dataMainLayout, myWinnerLayout;

	/**
	 * Rebuilt by every loadCards call with one view per card not yet held; each view's tag is a
	 * Boolean selection flag that selectCard writes and handleSelection reads.
	 */
	ArrayList<ImageView> cardViews;
	LinearLayout myCardContainer;
	ListView winnerListView;

	Button buyButton, playNowButton, privateButton;
	/**
	 * Base values for scaleHeight and scaleWidth, filled once in onCreate from config before any
	 * view is sized.
	 */
	int screenHeight, screenWidth;

	/**
	 * Copied from the server's gpc and pgpc fields; a value of exactly 1 disables the matching
	 * free-card button in applyLuckyDrawData.
	 */
	private int cardsCollected = 0, privateCardsCollected = 0;
	int gamesPlayed, privateGamesPlayed, spareCount;

	SoundManager clickSound;
	FontHolder fonts;
	BillingHelper billingHelper;
	/**
	 * Card codes the player already holds, such as "F-3", replaced on each lucky-draw reply;
	 * loadCards hides these from the buy list and applyLuckyDrawData draws them in the My Card
	 * strip.
	 */
	JSONArray cards = new JSONArray();

	private CircularImageView winnerImage;
	private ImageView winnerBackCard, winnerChipIcon;
	ImageView winnerSeparator;
	private TextView winnerName;
	TextView winnerChipText, winnerChipValue;
	private FrameLayout winnerImageFrame;
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

	/**
	 * selectedCard is reset on every handleSelection call and set only on the purchase path, so
	 * reportPurchase sends the card chosen just before the billing flow started.
	 */
	String selectedCard = "", cardCodes[] = { "S-14", "S-2", "S-3", "S-4",
			"S-5", "S-6", "S-7", "S-8", "S-9", "S-10", "S-11", "S-12", "S-13",
			"F-14", "F-2", "F-3", "F-4", "F-5", "F-6", "F-7", "F-8", "F-9",
			"F-10", "F-11", "F-12", "F-13", "K-14", "K-2", "K-3", "K-4", "K-5",
			"K-6", "K-7", "K-8", "K-9", "K-10", "K-11", "K-12", "K-13", "L-14",
			"L-2", "L-3", "L-4", "L-5", "L-6", "L-7", "L-8", "L-9", "L-10", "L-11",
			"L-12", "L-13" };

	int[] cardDrawables = {

	R.drawable.card_c_1,

	R.drawable.card_c_2, R.drawable.card_c_3,

	R.drawable.card_c_4,

	R.drawable.card_c_5, R.drawable.card_c_6, R.drawable.card_c_7,
			R.drawable.card_c_8, R.drawable.card_c_9, R.drawable.card_c_10,
			R.drawable.card_c_11, R.drawable.card_c_12, R.drawable.card_c_13,

			R.drawable.card_f_1, R.drawable.card_f_2, R.drawable.card_f_3,
			R.drawable.card_f_4, R.drawable.card_f_5, R.drawable.card_f_6,
			R.drawable.card_f_7, R.drawable.card_f_8, R.drawable.card_f_9,
			R.drawable.card_f_10, R.drawable.card_f_11, R.drawable.card_f_12,
			R.drawable.card_f_13,

			R.drawable.card_k_1, R.drawable.card_k_2, R.drawable.card_k_3,
			R.drawable.card_k_4, R.drawable.card_k_5, R.drawable.card_k_6,
			R.drawable.card_k_7, R.drawable.card_k_8, R.drawable.card_k_9,
			R.drawable.card_k_10, R.drawable.card_k_11, R.drawable.card_k_12,
			R.drawable.card_k_13,

			R.drawable.card_l_1, R.drawable.card_l_2, R.drawable.card_l_3,
			R.drawable.card_l_4, R.drawable.card_l_5, R.drawable.card_l_6,
			R.drawable.card_l_7, R.drawable.card_l_8, R.drawable.card_l_9,
			R.drawable.card_l_10, R.drawable.card_l_11, R.drawable.card_l_12,
			R.drawable.card_l_13 };

	int[] selectedCardDrawables = {

			R.drawable.card_select_c_1,

			R.drawable.card_select_c_2, R.drawable.card_select_c_3,

			R.drawable.card_select_c_4,

			R.drawable.card_select_c_5, R.drawable.card_select_c_6,
			R.drawable.card_select_c_7, R.drawable.card_select_c_8,
			R.drawable.card_select_c_9, R.drawable.card_select_c_10,
			R.drawable.card_select_c_11, R.drawable.card_select_c_12,
			R.drawable.card_select_c_13,

			R.drawable.card_select_f_1, R.drawable.card_select_f_2,
			R.drawable.card_select_f_3, R.drawable.card_select_f_4,
			R.drawable.card_select_f_5, R.drawable.card_select_f_6,
			R.drawable.card_select_f_7, R.drawable.card_select_f_8,
			R.drawable.card_select_f_9, R.drawable.card_select_f_10,
			R.drawable.card_select_f_11, R.drawable.card_select_f_12,
			R.drawable.card_select_f_13,

			R.drawable.card_select_k_1, R.drawable.card_select_k_2,
			R.drawable.card_select_k_3, R.drawable.card_select_k_4,
			R.drawable.card_select_k_5, R.drawable.card_select_k_6,
			R.drawable.card_select_k_7, R.drawable.card_select_k_8,
			R.drawable.card_select_k_9, R.drawable.card_select_k_10,
			R.drawable.card_select_k_11, R.drawable.card_select_k_12,
			R.drawable.card_select_k_13,

			R.drawable.card_select_l_1, R.drawable.card_select_l_2,
			R.drawable.card_select_l_3, R.drawable.card_select_l_4,
			R.drawable.card_select_l_5, R.drawable.card_select_l_6,
			R.drawable.card_select_l_7, R.drawable.card_select_l_8,
			R.drawable.card_select_l_9, R.drawable.card_select_l_10,
			R.drawable.card_select_l_11, R.drawable.card_select_l_12,
			R.drawable.card_select_l_13 };
	/**
	 * Semi-transparent yellow tint that marks the one selected card; clearColor has zero alpha, so
	 * applying it removes the tint from every other card.
	 */
	int highlightColor = Color.argb(190, 255, 216, 74);
	int clearColor = Color.argb(0, 0, 0, 0);
	/**
	 * Only a failed inventory query is acted on, by raising an error alert; a successful result
	 * needs no further step here.
	 */
	BillingHelper.QueryInventoryFinishedListener queryListener = new BillingHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(AsyncTaskHelper result, AdRewardListener inventory) {

			if (result.isFailure()) {
				showError(getString(R.string.Failed_to_query_inventory) + " : " + result);
			}
		}
	};

	/**
	 * Sizes views against a 1280x720 design grid, with widths going through scaleWidth and heights
	 * through scaleHeight. Several sizes keep an image's aspect ratio by deriving height from the
	 * scaled width, e.g. the arrows at 38x65 design units. It reads privateButton, so it must run
	 * after initViews.
	 */
	private void applyLayoutSizes() {

		((LinearLayout.LayoutParams) findViewById(R.id.card_list).getLayoutParams()).height = scaleHeight(130);

		LayoutParams params = ((LayoutParams) findViewById(R.id.close_btn).getLayoutParams());
		params.height = scaleWidth(81);
		params.width = scaleWidth(81);

		params = ((LayoutParams) findViewById(R.id.lucky_draw_bk).getLayoutParams());
		params.height = scaleHeight(720);
		params.width = scaleWidth(1280);

		params = ((LayoutParams) findViewById(R.id.luckydraw_frm1).getLayoutParams());
		params.width = scaleWidth(900);
		params.leftMargin = scaleWidth(10);
		params.rightMargin = scaleWidth(10);
		params.topMargin = scaleHeight(10);
		params.bottomMargin = scaleHeight(10);

		params = ((LayoutParams) findViewById(R.id.buycard_layout).getLayoutParams());
		params.width = scaleWidth(900);
		params.topMargin = scaleHeight(120);

		LinearLayout.LayoutParams linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.lucydraw_lin1).getLayoutParams());
		linearParams.topMargin = scaleHeight(10);

		int width = scaleWidth(38);
		// With screenWidth 1280, width is 38 and height 38*65/38 = 65; the bottom margin then
		// works out to 65*30/65 = 30.
		int height = (width) * 65 / 38;

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.arrow_pre).getLayoutParams());
		linearParams.height = height;
		linearParams.width = width;
		linearParams.bottomMargin = height * 30 / 65;

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.arrow_next).getLayoutParams());
		linearParams.height = height;
		linearParams.width = width;
		linearParams.bottomMargin = height * 30 / 65;

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.luckydraw_rel1).getLayoutParams());
		linearParams.leftMargin = scaleWidth(10);
		linearParams.rightMargin = scaleWidth(10);

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.rdb_club).getLayoutParams());
		linearParams.height = scaleWidth(122);
		linearParams.width = scaleWidth(122);

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.rdb_heart).getLayoutParams());
		linearParams.height = scaleWidth(122);
		linearParams.width = scaleWidth(122);

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.rdb_diamond).getLayoutParams());
		linearParams.height = scaleWidth(122);
		linearParams.width = scaleWidth(122);

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.rdb_spade).getLayoutParams());
		linearParams.height = scaleWidth(122);
		linearParams.width = scaleWidth(122);

		RelativeLayout.LayoutParams relativeParams = ((RelativeLayout.LayoutParams) findViewById(R.id.card_scroller).getLayoutParams());
		relativeParams.topMargin = scaleHeight(30);

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.luckydraw_lin1).getLayoutParams());
		linearParams.topMargin = scaleHeight(20);

		int valueWidth = scaleWidth(253);
		// Keeps the 253:72 button shape; with screenWidth 1920, width is 379 and height 379*72/253
		// = 107 after integer division.
		int valueHeight = (valueWidth) * 72 / 253;

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.buybtn).getLayoutParams());
		linearParams.width = valueWidth;
		linearParams.height = valueHeight;

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.textor).getLayoutParams());
		linearParams.leftMargin = scaleWidth(10);
		linearParams.rightMargin = scaleWidth(10);
		linearParams.topMargin = scaleHeight(10);

		// The same LayoutParams object is given to textor1, so any later change to these params
		// affects both "or" labels.
		findViewById(R.id.textor1).setLayoutParams(linearParams);

		valueWidth = scaleWidth(253);
		valueHeight = (valueWidth) * 72 / 253;

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.luckydraw_playnow).getLayoutParams());
		linearParams.width = valueWidth;
		linearParams.height = valueHeight;
		// privateButton shares the play-now button's params object, so both buttons always get
		// identical size and margins.
		privateButton.setLayoutParams(linearParams);

		params = ((LayoutParams) findViewById(R.id.mycard_layout).getLayoutParams());
		params.height = scaleHeight(500);
		params.topMargin = scaleHeight(120);

		width = scaleWidth(38);
		height = (width) * 65 / 38;

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.mycard_prev).getLayoutParams());
		linearParams.height = height;
		linearParams.width = width;

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.luckydraw_rel2).getLayoutParams());
		linearParams.leftMargin = scaleWidth(20);
		linearParams.rightMargin = scaleWidth(20);
		linearParams.topMargin = scaleWidth(10);

		width = scaleWidth(540);
		height = (width) * 140 / 540;

		relativeParams = ((RelativeLayout.LayoutParams) findViewById(R.id.mycard_scroller).getLayoutParams());
		relativeParams.width = width;

		params = ((FrameLayout.LayoutParams) findViewById(R.id.mycard_list).getLayoutParams());
		params.height = scaleHeight(169);
		params.width = width;

		width = scaleWidth(800);
		height = (width) * 200 / 800;
		relativeParams = ((RelativeLayout.LayoutParams) findViewById(R.id.ivWinnerCoinImage).getLayoutParams());
		relativeParams.width = width;
		relativeParams.height = height;

		width = scaleWidth(38);
		height = (width) * 65 / 38;

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.mycard_next).getLayoutParams());
		linearParams.height = height;
		linearParams.width = width;

		params = ((FrameLayout.LayoutParams) findViewById(R.id.mycard_nodata).getLayoutParams());
		params.topMargin = scaleHeight(20);

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.mycard_desc).getLayoutParams());
		linearParams.topMargin = scaleHeight(30);

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.winner_layout).getLayoutParams());

		width = scaleWidth(220);
		height = (width) * 160 / 220;

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.winner_card).getLayoutParams());
		linearParams.height = height;
		linearParams.width = width;
		linearParams.topMargin = linearParams.bottomMargin = height * 10 / 160;
		linearParams.rightMargin = linearParams.leftMargin = width * 10 / 220;

		linearParams = ((LinearLayout.LayoutParams) findViewById(R.id.winner_listview).getLayoutParams());
		linearParams.height = scaleWidth(500);
		linearParams.topMargin = scaleWidth(20);

		params = ((FrameLayout.LayoutParams) findViewById(R.id.luckydraw_title).getLayoutParams());
		params.topMargin = scaleHeight(10);

		config.applyLayout(findViewById(R.id.title_underline), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 0, 70, 0, 0);
		width = scaleWidth(900);
		height = (width) * 60 / 900;

		params = ((FrameLayout.LayoutParams) findViewById(R.id.rdg_btn).getLayoutParams());
		params.height = height;
		params.width = width;
		// The top margin is derived from the scaled height; with screenWidth 1280, height is 60
		// and the margin is 60*100/58 = 103.
		params.topMargin = height * 100 / 58;

		config.applyLayout(findViewById(R.id.shadow_trump_line), 55, 600, 0, 85, 0, 0);

	}

	/**
	 * Hides the My Card, Buy Card and winner panels and then shows v, so exactly one of the three
	 * is visible when v is one of them.
	 */
	private void showPanel(View v) {

		myCardLayout.setVisibility(View.GONE);
		buyCardLayout.setVisibility(View.GONE);
		dataMainLayout.setVisibility(View.GONE);
		v.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Purchase results come back here after startPurchase launches the flow; only results that
		// billingHelper does not claim go on to the default handling.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	void showError(String message) {
		showAlert("Error: " + message);
	}

	/**
	 * The message argument is not displayed; the alert always shows the fixed cancellation text.
	 */
	void showCancelled(String message) {
		showAlert("Your Transaction Cancelled");
	}

	/**
	 * Card view ids encode the suit kind as the first digit and the rank as the rest, e.g. 212 is
	 * kind 2, rank 12. The click sound plays only for kinds 1 to 4.
	 */
	private void selectCard(ImageView sender) {

		String idTxt = "" + sender.getId();

		int kind = Integer.parseInt(String.valueOf(idTxt.charAt(0)));
		int number = Integer.parseInt(idTxt.substring(1, idTxt.length()));

		String card = "";
		if (kind == 1) {
			if (clickSound != null)
				clickSound.playClick();

			card = "f" + number;
		}
		if (kind == 2) {
			if (clickSound != null)
				clickSound.playClick();

			card = "l" + number;
		}
		if (kind == 3) {
			if (clickSound != null)
				clickSound.playClick();

			card = "c" + number;
		}
		if (kind == 4) {
			if (clickSound != null)
				clickSound.playClick();

			card = "k" + number;
		}

		System.out.println("Card " + card);

		// Leaves exactly one view tagged true, the sender, and clears the tag and tint on every
		// other card, so handleSelection finds at most one selection.
		for (int i = 0; i < cardViews.size(); i++) {
			if (sender.getId() == cardViews.get(i).getId()) {
				cardViews.get(i).setTag(true);
				cardViews.get(i).setColorFilter(highlightColor);
			} else {
				cardViews.get(i).setTag(false);
				cardViews.get(i).setColorFilter(clearColor);
			}
		}
	}

	/**
	 * Called only for the winners entry whose _id matches this player, so the picture comes from
	 * the stored user picture rather than from obj; reward and name come from obj's "reward" and
	 * "un" fields.
	 */
	private void showWinner(JSONObject obj) {

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), winnerImage, displayOptions);

		try {
			winnerChipValue.setText("" + PreferenceManager.formatCoins(obj.getLong("reward")));
			winnerName.setText(obj.getString("un"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales a 720-tall design value to the screen with integer math, e.g. 130 on a 1080 base
	 * gives 1080*130/720 = 195.
	 */
	private int scaleHeight(int heightInPercent) {

		return screenHeight * heightInPercent / 720;
	}

	/**
	 * Looks up every view the later setup code uses and applies typeface and pixel text sizes. It
	 * needs fonts and the screen size fields set first, and it runs initWinnerViews before the
	 * rest so the winner panel fields exist.
	 */
	private void initViews() {

		clickSound = SoundManager.getInstance(getApplicationContext());
		mainFrame = (FrameLayout) findViewById(R.id.lucky_main);

		initWinnerViews();

		extraText = (TextView) findViewById(R.id.luckydraw_extra);

		titleText = (TextView) findViewById(R.id.luckydraw_title);
		buyCardLayout = (LinearLayout) findViewById(R.id.buycard_layout);
		buyCardDesc = (TextView) findViewById(R.id.buycard_desc);

		arrowPrev = (ImageView) findViewById(R.id.arrow_pre);
		arrowNext = (ImageView) findViewById(R.id.arrow_next);

		suitGroup = (RadioGroup) findViewById(R.id.rdg_suit);

		cardScroller = (HorizontalScrollView) findViewById(R.id.card_scroller);
		cardList = (LinearLayout) findViewById(R.id.card_list);
		buyButton = (Button) findViewById(R.id.buybtn);

		playNowText = (TextView) findViewById(R.id.luckydraw_playnow_txt);
		privateText = (TextView) findViewById(R.id.luckydraw_private_txt);
		playNowButton = (Button) findViewById(R.id.luckydraw_playnow);
		privateButton = (Button) findViewById(R.id.luckydraw_private_btn);

		myCardRadio = (RadioButton) findViewById(R.id.rdb_mycard);
		buyCardRadio = (RadioButton) findViewById(R.id.rdb_buycard);
		winnerRadio = (RadioButton) findViewById(R.id.rdb_winner);

		myCardLayout = (RelativeLayout) findViewById(R.id.mycard_layout);
		myCardContainer = (LinearLayout) findViewById(R.id.mycard_container);
		myCardNoData = (TextView) findViewById(R.id.mycard_nodata);
		myCardNoData.setPadding(0, 0, 0, scaleHeight(10));
		myCardPrev = (ImageView) findViewById(R.id.mycard_prev);
		myCardNext = (ImageView) findViewById(R.id.mycard_next);
		myCardScroller = (HorizontalScrollView) findViewById(R.id.mycard_scroller);
		myCardList = (LinearLayout) findViewById(R.id.mycard_list);
		myCardDesc = (TextView) findViewById(R.id.mycard_desc);

		winnerText = (TextView) findViewById(R.id.winner_txt);
		winnerText.setTypeface(fonts.typeface);
		winnerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(33));
		config.applyLayout(winnerText, LinearLayout.LayoutParams.FILL_PARENT, 400, 0, 0, 0, 0);

		winnerLayout = (LinearLayout) findViewById(R.id.winner_layout);
		winnerCard = (ImageView) findViewById(R.id.winner_card);
		winnerListView = (ListView) findViewById(R.id.winner_listview);

		buttonGroup = (RadioGroup) findViewById(R.id.rdg_btn);
		closeButton = (ImageView) findViewById(R.id.close_btn);

		myCardDesc.setTypeface(fonts.typeface);
		myCardDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));

		titleText.setTypeface(fonts.typeface);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(50));

		buyCardRadio.setText(getString(R.string.BuyCard));
		buyCardRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));
		myCardRadio.setText(getString(R.string.MyCard));
		myCardRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));
		winnerRadio.setText(getString(R.string.Winner));
		winnerRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));

		buyCardRadio.setTypeface(fonts.typeface);
		myCardRadio.setTypeface(fonts.typeface);
		winnerRadio.setTypeface(fonts.typeface);

		buyButton.setTypeface(fonts.typeface);
		buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));

		buyCardDesc.setTypeface(fonts.typeface);
		buyCardDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(22));

		myCardNoData.setTypeface(fonts.typeface);
		myCardNoData.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));

		extraText.setTypeface(fonts.typeface);
		extraText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));

		TextView orText = (TextView) findViewById(R.id.textor);
		orText.setTypeface(fonts.typeface);
		orText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));

		orText = (TextView) findViewById(R.id.textor1);
		orText.setTypeface(fonts.typeface);
		orText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));

		playNowButton.setTypeface(fonts.typeface);
		playNowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));

		privateButton.setTypeface(fonts.typeface);
		privateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));

	}

	/**
	 * Scales a 1280-wide design value with integer division, e.g. 81 on a 1920 base gives
	 * 1920*81/1280 = 121.
	 */
	private int scaleWidth(int widthInPercent) {
		return screenWidth * widthInPercent / 1280;
	}

	private void initWinnerViews() {

		dataMainLayout = (LinearLayout) findViewById(R.id.data_main_linear);
		winnerSeparator = (ImageView) findViewById(R.id.luckwinner_seprator);
		winnerImageFrame = (FrameLayout) findViewById(R.id.winner_image_frame);
		winnerBackCard = (ImageView) findViewById(R.id.winner_back_card);
		winnerImage = (CircularImageView) findViewById(R.id.winner_circular_image);
		winnerName = (TextView) findViewById(R.id.winner_name);
		winnerChipLinear = (LinearLayout) findViewById(R.id.winner_chip_linear);
		winnerChipText = (TextView) findViewById(R.id.winner_chip_text);
		winnerChipIcon = (ImageView) findViewById(R.id.winner_chip_icon);
		winnerChipValue = (TextView) findViewById(R.id.winner_chip_value);

		myWinnerLayout = (LinearLayout) findViewById(R.id.my_winner_layout);

		styleWinnerViews();

	}

	/**
	 * Builds the image options used by showWinner so the default user picture appears while
	 * loading, on failure and for an empty address, with loaded images cached in memory.
	 */
	private void styleWinnerViews() {

		this.displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.user_default)
				.showImageOnFail(R.drawable.user_default)
				.showImageOnLoading(R.drawable.user_default)
				.cacheInMemory(true)
				.build();

		config.applyLayout(winnerBackCard, 130, 100, 0, 0, 0, 0);
		config.applyLayout(winnerImageFrame, 280, 280, 0, 0, 0, 0);

		config.applyLayout(winnerChipLinear, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 10, 0, 0);

		LayoutParams params = (FrameLayout.LayoutParams) winnerImage.getLayoutParams();
		// The circular picture is kept square by giving both sides the same scaled width.
		params.height = params.width = scaleWidth(230);

		config.applyLayout(dataMainLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0, 70, 0, 0);
		config.applyLayout(winnerSeparator, LayoutParams.FILL_PARENT, 3, 0, 0, 0, 0);
		config.applyLayout(winnerChipIcon, 25, 25, 0, 0, 0, 0);

		winnerChipText.setTypeface(fonts.typeface);
		winnerChipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));
		winnerChipValue.setTypeface(fonts.typeface);
		winnerChipValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));

		config.applyLayout(winnerName, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, -10, 0, 0);
		winnerName.setTypeface(fonts.typeface);
		winnerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));

	}

	/**
	 * Rebuilds the buy list for one suit. The radio id picks the suit kind (club 1, heart 2,
	 * diamond 3, spade 4) and the drawable prefix, and the rank loop skips any card already in
	 * cards. If no suit radio matches, kind stays 0 and cardType stays empty.
	 */
	private void loadCards(int rdbId) throws JSONException {

		String cardType = "";
		boolean isFound = false;

		int kind = 0;
		if (rdbId == R.id.rdb_club) {
			if (clickSound != null)
				clickSound.playClick();

			kind = 1;
			cardType = "card_f";
		}

		if (rdbId == R.id.rdb_heart) {
			if (clickSound != null)
				clickSound.playClick();

			kind = 2;
			cardType = "card_l";
		}
		if (rdbId == R.id.rdb_diamond) {
			if (clickSound != null)
				clickSound.playClick();

			kind = 3;
			cardType = "card_c";
		}

		if (rdbId == R.id.rdb_spade) {
			if (clickSound != null)
				clickSound.playClick();

			kind = 4;
			cardType = "card_k";
		}

		// Old views and their selection are dropped each time, so switching suits or receiving new
		// data clears any pending selection.
		cardList.removeAllViews();
		cardViews = new ArrayList<ImageView>();

		for (int i = 0; i < 13; i++) {
			isFound = false;

			// cards the player already holds are not offered again
			for (int j = 0; j < cards.length(); j++) {

				Logger.log(">>>>>>>>>>>>>>>data in array path"
						+ cards.getString(j).toLowerCase().replace("-", "_"));

				// E.g. a held "F-3" becomes "card_f_3", which equals "card_f" + "_" + 3 when i is
				// 2, so that rank gets no view.
				String checkCard = "card_"
						+ cards.getString(j).toLowerCase().replace("-", "_");
				if (checkCard.equals(cardType + "_" + (i + 1))) {
					isFound = true;
					break;
				}
			}
			if (isFound)
				continue;

			ImageView img = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					toPixels(50), LayoutParams.FILL_PARENT);
			params.setMargins(0, 0, toPixels(5), 0);
			img.setLayoutParams(params);
			img.setTag(false);
			// The drawable is found by name at run time, so the resource card_f_1 through
			// card_k_13 must exist for each suit prefix and rank.
			img.setImageResource(getResources().getIdentifier(
					cardType + "_" + (i + 1), "drawable", getPackageName()));
			// Builds the id from kind and rank as digits, e.g. kind 3 and rank 10 give 310;
			// selectCard and handleSelection rely on this layout to decode the card.
			img.setId(Integer.parseInt("" + kind + (i + 1)));

			cardViews.add(img);

			if (cardList != null)
				cardList.addView(img);
		}

		for (int i = 0; i < cardViews.size(); i++) {
			cardViews.get(i).setOnClickListener(this);
		}

	}

	/**
	 * Turns a dp value into pixels after enlarging it for big screens: doubled on extra-large and
	 * multiplied by 1.5 on large layouts, then times density and rounded. E.g. 5 dp on a large
	 * screen gives (int)7.5 = 7, and at density 2.0 that is 14 px.
	 */
	private int toPixels(int dp) {

		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		if (size == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			dp = dp * 2;

		if (size == Configuration.SCREENLAYOUT_SIZE_LARGE)
			dp = (int) (dp * 1.5);

		final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
		return (int) Math.round(dp * scale);
	}

	/**
	 * Builds the handler with the constructor that binds to the calling thread's looper, which is
	 * the UI thread because onCreate calls it. Each branch parses msg.obj as JSON text. The
	 * callback returns false, so the handler's own handleMessage also runs afterwards.
	 */
	private void createHandler() {

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// Winner-list reply: the loader is hidden first so it does not stay up if
				// applyWinnerData throws.
				if (msg.what == 2077) {
					try {
						hideLoader(0);
						applyWinnerData(msg.obj.toString());

						Logger.log("LLLLL:" + msg.obj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1074) {
					// A reply without "err" set marks purchaseDone, so the following 2078 data
					// reply switches to the My Card tab; a true "err" or bad JSON only raises an
					// alert.
					loader.hide();
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						if (json.getBoolean("err")) {
							showAlert("Your Transaction Failed");
						} else
							purchaseDone = true;

					} catch (Exception e) {
						showAlert("Your Transaction Failed");
						e.printStackTrace();
					}
				}

				// Lucky-draw data reply. The My Card check must come after applyLuckyDrawData,
				// because that method ends by checking the Buy Card tab. Code 2079 always switches
				// tabs, while 2078 switches only when a claim or purchase set purchaseDone.
				if (msg.what == 2078 || msg.what == 2079) {
					try {
						hideLoader(0);

						JSONObject obj = new JSONObject(msg.obj.toString());
						if (!obj.getBoolean("err")) {
							applyLuckyDrawData(msg.obj.toString());

							if (msg.what == 2079
									|| purchaseDone) {
								buttonGroup.check(R.id.rdb_mycard);
								purchaseDone = false;
							}
						} else {
							String s = obj.getString("msg");

							showInfoDialog(s);
							// A server error still clears purchaseDone, so a later unrelated data
							// reply does not jump to the My Card tab.
							purchaseDone = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (msg.what == 2080) {
					// Product reply: price and sku are loaded before billing setup runs again, so
					// startPurchase later has a skuId to launch.
					loadProductInfo(msg.obj.toString());
					setupBilling();

					logScreenView();
				}

				if (msg.what == 2052) {
					try {
						// If the reply lacks "message", getString throws and the loader is not
						// shown.
						JSONObject obj = new JSONObject(msg.obj.toString());
						obj.getString("message");

						showLoader();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == 2053) {
					hideLoader(0);
				}

				return false;
			}

		});
	}

	private Dialog alertDialog, infoDialog, dialog;
	ImageView myCardPrev, myCardNext;

	/**
	 * Checks the Buy Card tab before attaching the listener, so this first check does not trigger
	 * showSection; the description texts are built from the config chip and multiplier values.
	 * Ends by filling the buy list for the suit that is checked at start.
	 */
	private void initDefaults() {

		buttonGroup.check(R.id.rdb_buycard);

		buttonGroup.setOnCheckedChangeListener(this);
		suitGroup.setOnCheckedChangeListener(this);
		closeButton.setOnClickListener(this);

		buyButton.setOnClickListener(this);
		playNowButton.setOnClickListener(this);
		privateButton.setOnClickListener(this);

		// The chip amount comes from config.luckyCardWinChips and the multiplier from
		// config.luckyCardPurchaseMultiplier. myCardDesc and extraText use the same values.
		buyCardDesc
				.setText(
						"Choose any card and wait for the lucky card Annoucement At "
								+ "5:30 AM(IST). If selected card matches with Lucky card you will get " + PreferenceManager.formatCoins(config.luckyCardWinChips)
								+ " chips for Free! If it's purchased card. You will get "+config.luckyCardPurchaseMultiplier+"X"
								+ " Bonus Chips! Choose more cards to increase your Winning Chances.");
		myCardDesc
				.setText("If your card matches with Lucky Card you will get "
						+ PreferenceManager.formatCoins(config.luckyCardWinChips) + " Chips for"
						+ "\nFREE! If it's purchased card, you will get "+config.luckyCardPurchaseMultiplier+"X"
						+ " Bonus Chips! Winner will be declared at 05:30 AM (IST).");

		try {
			loadCards(suitGroup.getCheckedRadioButtonId());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Puts the group's background on the picked tab and clears the other radio backgrounds. The
	 * winner tab only sends a request; its panel appears later, when the 2077 reply reaches
	 * applyWinnerData.
	 */
	private void showSection(int checkedId) {

		if (checkedId == R.id.rdb_mycard) {

			buyCardRadio.setBackgroundResource(0);
			buttonGroup.setBackgroundResource(R.drawable.my_card_select);
			winnerRadio.setBackgroundResource(0);

			showMyCardTab();
		}
		if (checkedId == R.id.rdb_buycard) {
			buttonGroup.setBackgroundResource(R.drawable.buy_card_select);
			myCardRadio.setBackgroundResource(0);
			winnerRadio.setBackgroundResource(0);
			showBuyCardTab();
		}
		if (checkedId == R.id.rdb_winner) {
			buyCardRadio.setBackgroundResource(0);
			myCardRadio.setBackgroundResource(0);
			buttonGroup.setBackgroundResource(R.drawable.winner_select);
			showWinnerTab();
		}
	}

	/**
	 * An empty string shows the HTML resource that asks the player to pick a card; any other text
	 * is shown as is. Only the first button is used, and it just dismisses the dialog.
	 */
	private void showInfoDialog(String string) {

		infoDialog = new Dialog(LuckyCard.this, R.style.Theme_Transparent);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		infoDialog.setContentView(R.layout.noti_small_dialog);
		ViewGroup.LayoutParams params = infoDialog.findViewById(R.id.mainlinear_so).getLayoutParams();
		params.width = scaleWidth(800);
		TextView title = (TextView) infoDialog.findViewById(R.id.tvTitle);
		title.setPadding(scaleWidth(20), scaleHeight(20), scaleWidth(20), scaleHeight(20));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
		title.setTypeface(fonts.typeface);
		title.setText("Lucky Card");

		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) infoDialog.findViewById(R.id.line)
				.getLayoutParams();
		linear.height = scaleHeight(4);
		linear.width = scaleWidth(600);

		TextView subTitle = (TextView) infoDialog.findViewById(R.id.tvMessage);
		subTitle.setTypeface(fonts.typeface);
		subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));
		Button okButton = (Button) infoDialog.findViewById(R.id.button1);
		okButton.setTypeface(fonts.typeface);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
		okButton.setText("Ok");
		Button button = (Button) infoDialog.findViewById(R.id.button2);
		button.setVisibility(View.GONE);

		linear = (LinearLayout.LayoutParams) infoDialog.findViewById(R.id.button1)
				.getLayoutParams();
		linear.height = scaleHeight(60);
		linear.width = scaleWidth(120);

		linear = (LinearLayout.LayoutParams) infoDialog.findViewById(R.id.tvMessage)
				.getLayoutParams();
		linear.topMargin = scaleHeight(30);

		linear = (LinearLayout.LayoutParams) infoDialog.findViewById(R.id.llButtons)
				.getLayoutParams();
		linear.topMargin = scaleHeight(30);

		linear = (LinearLayout.LayoutParams) infoDialog.findViewById(R.id.button2)
				.getLayoutParams();
		linear.height = scaleHeight(60);
		linear.width = scaleWidth(120);

		subTitle.setText((string.equals("")) ? Html
				.fromHtml(getString(R.string.please_select_lucky_card)) : string);

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				GameSocketManager.dismissDialogSafely(infoDialog);

			}
		});
		// The dialog is shown only while the activity is not finishing.
		if (!isFinishing())
			GameSocketManager.showDialogSafely(infoDialog);

	}

	private void logScreenView() {

		ServerEvents.sendGmlc();

	}

	/**
	 * One listener serves both radio groups: the tab group switches panels and the suit group
	 * rebuilds the buy list.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group == buttonGroup) {
			showSection(checkedId);
		}
		if (group == suitGroup) {
			try {
				loadCards(checkedId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Setup order matters: the screen base values and fonts before initViews, views before
	 * applyLayoutSizes and initDefaults, and createHandler before onResume publishes the handler.
	 * It ends by showing the loader and sending the opening request, whose replies arrive through
	 * the handler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.luckycard);

		screenHeight = config.screenWidth;
		screenWidth = config.screenHeight;

		loader = new LoaderDialog(LuckyCard.this);
		fonts = new FontHolder(getAssets());

		initViews();

		applyLayoutSizes();

		setupBilling();

		initDefaults();

		createHandler();

		showLoader();

		buyCardRadio.setText(getString(R.string.BuyCard));
		myCardRadio.setText(getString(R.string.MyCard));
		winnerRadio.setText(getString(R.string.Winner));

		arrowNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Each arrow scrolls by one visible width of its scroller; smoothScrollTo clamps
				// the position, so pressing past either end stops at the edge.
				cardScroller.smoothScrollTo(cardScroller.getScrollX() + cardScroller.getWidth(), cardScroller.getScrollY());

			}
		});

		arrowPrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				cardScroller.smoothScrollTo(cardScroller.getScrollX() - cardScroller.getWidth(), cardScroller.getScrollY());

			}
		});

		myCardNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				myCardScroller.smoothScrollTo(myCardScroller.getScrollX() + myCardScroller.getWidth(), myCardScroller.getScrollY());

			}
		});

		myCardPrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				myCardScroller.smoothScrollTo(myCardScroller.getScrollX() - myCardScroller.getWidth(), myCardScroller.getScrollY());

			}
		});

		loader.show();

		ServerEvents.sendOpsDetails();

	}

	/**
	 * Releases the billing helper and any open dialog one by one, each in its own try block, so a
	 * failure in one step does not stop the others from running.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();

		try {
			if (billingHelper != null)
				billingHelper.dispose();
			billingHelper = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (infoDialog != null && infoDialog.isShowing()) {
				infoDialog.cancel();
				infoDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Recycles the screen's views from the root frame down after the dialogs are closed.
		AppConfig.recycleViews(mainFrame);

		System.gc();

	}

	/**
	 * Two time windows apply. Any click within 500 ms of the last accepted click is ignored. Card
	 * clicks after that still select, but the buttons act only once 1500 ms have passed. E.g. a
	 * button at time T, a card at T+800 is selected without resetting the timer, and a button at
	 * T+1200 is ignored.
	 */
	@Override
	public void onClick(View arg0) {

		if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
			return;
		}

		// Card view ids have at most three digits, the largest being 413; this check relies on
		// every other view id being longer.
		if (String.valueOf(arg0.getId()).length() <= 3) {
			selectCard((ImageView) arg0);
		}

		if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();

		if (arg0 == playNowButton) {
			clickSound.playClick();

			// The text match only succeeds when the GetFreeCard resource equals the literal "Get
			// Free Card" set in applyLuckyDrawData. Otherwise the click sends 2082 to the
			// dashboard handler and closes the screen.
			if (playNowButton.getText().toString().equals(getString(R.string.GetFreeCard))) {
				handleSelection(1);
			} else {

				if (DashBoard.uiHandler != null)
					DashBoard.uiHandler.sendEmptyMessage(2082);

				finish();
				handler = null;
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			}
		}
		if (arg0 == privateButton) {
			clickSound.playClick();

			if (privateButton.getText().toString().equals(getString(R.string.GetFreeCard))) {
				handleSelection(2);
			} else {
				finish();

				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
				handler = null;
				// The private path sends 2081 instead, so the dashboard can tell which button
				// closed the screen.
				if (DashBoard.uiHandler != null)
					DashBoard.uiHandler.sendEmptyMessage(2081);
			}
		}
		if (arg0 == buyButton) {
			clickSound.playClick();
			handleSelection(0);
		}

		if (arg0 == closeButton) {
			clickSound.playClick();
			finish();
			handler = null;
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		}

	}

	/**
	 * Finds the first card tagged as selected and turns its id into a code such as "l-12".
	 * selectionNumber 1 and 2 claim the card for normal or private play; 0 starts a purchase.
	 * Without a selection, the default prompt dialog is shown.
	 */
	private void handleSelection(int selectionNumber) {

		String card = "";
		selectedCard = "";
		for (int j = 0; j < cardViews.size(); j++) {
			if ((Boolean) cardViews.get(j).getTag()) {

				String idTxt = "" + cardViews.get(j).getId();

				int kind = Integer.parseInt(String.valueOf(idTxt.charAt(0)));
				int number = Integer.parseInt(idTxt.substring(1, idTxt.length()));

				if (kind == 1) {
					card = "f-" + number;
				}
				if (kind == 2) {
					card = "l-" + number;
				}
				if (kind == 3) {
					card = "c-" + number;
				}
				if (kind == 4) {
					card = "k-" + number;
				}
				break;
			}
		}
		try {

			if (card.length() > 0) {

				if (selectionNumber == 1) {
					showLoader();
					ServerEvents.sendClaimCard(card, "n_play");
					// Set before the reply arrives, so the next 2078 data reply switches to the My
					// Card tab.
					purchaseDone = true;
				}
				if (selectionNumber == 2) {
					showLoader();
					ServerEvents.sendClaimCard(card, "p_play");
					purchaseDone = true;
				}
				if (selectionNumber == 0) {
					// Stored for reportPurchase, which sends it once the billing flow reports
					// success.
					selectedCard = card;
					startPurchase();
				}

			} else {
				showInfoDialog("");
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Keeps one alert at a time; a message raised while an alert is already showing is dropped.
	 * The dialog cannot be cancelled by back or by an outside tap, only by its button.
	 */
	private void showAlert(String message) {

		if (alertDialog != null && alertDialog.isShowing()) {
			return;
		}
		alertDialog = new Dialog(LuckyCard.this, R.style.Theme_Transparent);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.alert_dialog);
		alertDialog.setCancelable(false);

		alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		FrameLayout mainFrame = (FrameLayout) alertDialog.findViewById(R.id.main_frame);
		LinearLayout mainLinear = (LinearLayout) alertDialog.findViewById(R.id.main_linear);
		TextView titleText = (TextView) alertDialog.findViewById(R.id.title);
		ImageView line = (ImageView) alertDialog.findViewById(R.id.line);
		TextView bodyText = (TextView) alertDialog.findViewById(R.id.message);
		Button okButton = (Button) alertDialog.findViewById(R.id.button1);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
		bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

		titleText.setTypeface(fonts.typeface);
		bodyText.setTypeface(fonts.typeface);
		okButton.setTypeface(fonts.typeface);

		titleText.setText("Message");
		okButton.setText("Ok");
		bodyText.setText(message);

		// set width and height
		int mainFrameWidth = config.screenHeight * 1280 / 1280;
		// Both factors cancel out, so the frame takes the config screen values unchanged.
		int mainFrameHeight = config.screenWidth * 720 / 720;
		mainFrame.setLayoutParams(new LayoutParams(mainFrameWidth, mainFrameHeight, Gravity.CENTER));

		int linearHeight = (config.screenHeight * 650 / 1280);
		mainLinear.setLayoutParams(new LayoutParams(linearHeight, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		int lineWidth = (config.screenHeight * 160 / 1280);
		// Keeps the line's 160:6 shape, e.g. 160 design units wide gives 6 units tall.
		int lineHeight = lineWidth * 6 / 160;

		LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(lineWidth, lineHeight);
		temp.bottomMargin = 15;
		temp.topMargin = 15;
		line.setLayoutParams(temp);

		temp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		temp.topMargin = temp.bottomMargin = (config.screenWidth * 15 / 720);
		bodyText.setLayoutParams(temp);

		int buttonWidth = (config.screenHeight * 177 / 1280);
		// Keeps the 177:77 button shape, with a top margin of one fifth of the height.
		int buttonHeight = (buttonWidth) * 77 / 177;

		temp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		temp.topMargin = buttonHeight / 5;
		okButton.setLayoutParams(temp);

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				clickSound.playClick();

				try {
					GameSocketManager.dismissDialogSafely(alertDialog);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		if (!isFinishing())
			GameSocketManager.showDialogSafely(alertDialog);

	}

	/**
	 * Time of the last click that passed both windows in onClick, measured with elapsedRealtime.
	 */
	private long lastClickTime = 0;
	LoaderDialog loader;
	/**
	 * Bridges a claim or purchase to the next 2078 reply; that handler resets it after switching
	 * tabs or on a server error.
	 */
	private boolean purchaseDone = false;
	LinearLayout winnerChipLinear;

	
	/**
	 * Shows the loader and requests the winner list; the reply goes to the 2077 branch.
	 */
	private void showWinnerTab()
	{
		showLoader();
		ServerEvents.sendLwl();
	}
	/**
	 * MY CARD
	 */
	private void showMyCardTab() {

		showPanel(myCardLayout);

		titleText.setText("Lucky Draw");

		int state;

		// More than four held cards overflow the strip, so the scroll arrows are shown at full
		// alpha; with four or fewer, they are hidden.
		if (cards.length() > 4) {
			state = View.VISIBLE;
			com.nineoldandroids.view.ViewHelper.setAlpha(myCardPrev, 1);
			com.nineoldandroids.view.ViewHelper.setAlpha(myCardNext, 1);

		} else {
			state = View.INVISIBLE;
			com.nineoldandroids.view.ViewHelper.setAlpha(myCardPrev, 0.6f);
			com.nineoldandroids.view.ViewHelper.setAlpha(myCardNext, 0.6f);
		}

		myCardNext.setVisibility(state);
		myCardPrev.setVisibility(state);

	}

	private void showBuyCardTab() {

		showPanel(buyCardLayout);
		titleText.setText("Lucky Draw");

	}

	private void showWinnerPanel() {

		showPanel(dataMainLayout);
		titleText.setText("Lucky Draw");
		Logger.log("LUCKY WIN 8");
	}

	/**
	 * Launches the store flow for the loaded skuId with request code 10001, and the result comes
	 * back through onActivityResult. Nothing happens when billingHelper is null.
	 */
	private void startPurchase() {

		try {

			if (billingHelper != null) {

				Logger.log("SKU:" + skuId);

				billingHelper.launchPurchaseFlow(LuckyCard.this, skuId, 10001, purchaseListener);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	BillingHelper.OnPurchaseFinishedListener purchaseListener = new BillingHelper.OnPurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(AsyncTaskHelper result, Purchase purchase) {

			if (result.isFailure()) {
				showCancelled("Error purchasing: " + result);
				return;
			}

			// Only a result for this screen's sku is reported and consumed; any other sku is left
			// alone.
			if (purchase.getSku().toString().equalsIgnoreCase(skuId)) {

				showLoader();

				// The order id is preferred as the purchase reference, and the token is used when
				// the order id is empty.
				if (purchase.getOrderId().equals("") || purchase.getOrderId() == null)
					reportPurchase(purchase.getToken(), itemId, purchase);
				else
					reportPurchase(purchase.getOrderId(), itemId, purchase);

				// Consumes after reporting, so the same product can be bought again for another
				// card.
				billingHelper.consumeAsync(purchase, consumeListener);

			}
		}
	};

	/**
	 * Creates a new billing helper with the app key. When setup succeeds, it queries inventory
	 * only if no other async billing call is running.
	 */
	private void setupBilling() {
		billingHelper = new BillingHelper(LuckyCard.this, config.rsaPublicKey);

		billingHelper.enableDebugLogging(true);

		billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
			@Override
			public void onSetupFinished(AsyncTaskHelper result) {
				if (!result.isSuccess()) {

					showError(getString(R.string.Problem_setting_up_inapp_billing) + " : " + result);
					return;
				}

				try {
					if (billingHelper.isSetupDone() && !billingHelper.isAsyncInProgress())
						billingHelper.queryInventoryAsync(queryListener);
				} catch (Exception e) {
					showError(getString(R.string.Problem_setting_up_inapp_billing));
				}
			}
		});
	}

	/**
	 * Posts to the UI thread, so it can be called from any thread, including the billing
	 * callbacks.
	 */
	private void showLoader() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loader.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideLoader(int errorCode) {
		try {
			loader.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	BillingHelper.OnConsumeFinishedListener consumeListener = new BillingHelper.OnConsumeFinishedListener() {

		@Override
		public void onConsumeFinished(Purchase purchase, AsyncTaskHelper result) {

			if (!result.isSuccess()) {
				showError("Error while consuming: " + result);
			}
		}
	};

	/**
	 * Reads the product list under "data" and keeps the entry whose InAppId equals the fixed id.
	 * If several match, the last one wins; if none match, post stays 0 and the first entry is
	 * used. Any parse failure, including an empty list, closes the screen.
	 */
	public void loadProductInfo(String productInfo) {

		try {

			try {

				if (billingHelper == null)
					setupBilling();

			} catch (Exception e) {
				e.printStackTrace();
			}

			JSONObject jsondata = new JSONObject(productInfo);

			int post = 0;
			for (int i = 0; i < jsondata.getJSONArray("data").length(); i++) {
				if (jsondata.getJSONArray("data").getJSONObject(i).getString("InAppId")
						.equals("mindimultiplayerluckycard"))
					post = i;
			}
			JSONObject json = jsondata.getJSONArray("data").getJSONObject(post);

			itemId = json.getString("_id");
			price = json.getString("Price");
			skuId = json.getString("InAppId");

			buyButton.setText("Buy" + " $" + price.toString());
			extraText.setText("Extra " + ""+config.luckyCardPurchaseMultiplier+"x Chips");

			Logger.log("TTTTTTTTTTTTTID::" + itemId + "  Price:" + price + "  SKUID:" + skuId + "   BUY:" + buyButton.getText().toString());

		} catch (Exception e) {
			e.printStackTrace();

			finish();

			handler = null;
			LuckyCard.this.overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		}
	}

	/**
	 * Uses the token when purchaseId is empty and sends the stored selectedCard with the report.
	 */
	public void reportPurchase(String purchaseId, String itemId, Purchase purchase) {

		@SuppressWarnings("unused")
		JSONObject json = new JSONObject();
		try {

			if (purchaseId.equals("")) {
				ServerEvents.sendPurchaseWithCard("other_store", itemId, purchase.getToken(), purchase, selectedCard);
			} else {

				ServerEvents.sendPurchaseWithCard("other_store", itemId, purchaseId, purchase, selectedCard);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Applies the data.luckyD object: the game counts, the collected flags and the held cards.
	 * Then it sets the two free-card buttons, redraws the held-card strip and rebuilds the buy
	 * list, so cards just gained disappear from it.
	 */
	protected void applyLuckyDrawData(String string) throws JSONException {

		JSONObject obj = new JSONObject(string);
		obj = obj.getJSONObject("data");
		JSONObject subObj = obj.getJSONObject("luckyD");
		gamesPlayed = subObj.getInt("gp");
		privateGamesPlayed = subObj.getInt("pgp");
		cardsCollected = subObj.getInt("gpc");
		privateCardsCollected = subObj.getInt("pgpc");

		cards = subObj.getJSONArray("cards");

		playNowText.setText("Games : " + gamesPlayed + "/" + config.luckyCardGamesTarget);

		privateText.setText("Games : " + privateGamesPlayed + "/" + config.luckyCardPrivateGamesTarget);

		// Below the target from config.luckyCardGamesTarget, the button leads to a table. At or above it, the
		// text switches to the free-card claim. E.g. 3 games of 5 shows "Games : 3/5" and "Select
		// Table".
		if (gamesPlayed < config.luckyCardGamesTarget) {
			playNowButton.setEnabled(true);
			playNowButton.setText("Select Table");
		} else {
			playNowButton.setText("Get Free Card");
			playNowButton.setEnabled(true);
		}
		playNowButton.setBackgroundResource(R.drawable.greenbutton);
		// A collected value of 1 overrides either state, e.g. gp 7 with target 5 and gpc 1 gives a
		// disabled "Select Table" button and "Already Collected".
		if (cardsCollected == 1) {
			playNowButton.setText("Select Table");
			playNowButton.setEnabled(false);
			playNowButton.setBackgroundResource(R.drawable.btn_disable);
			playNowText.setText("Already Collected");
		}

		// Same rule for private tables, with the target taken from config.luckyCardPrivateGamesTarget.
		if (privateGamesPlayed < config.luckyCardPrivateGamesTarget) {
			privateButton.setEnabled(true);
			privateButton.setText("Private Table");
		} else {
			privateButton.setText("Get Free Card");
			privateButton.setEnabled(true);
		}
		privateButton.setBackgroundResource(R.drawable.greenbutton);

		if (privateCardsCollected == 1) {
			privateButton.setText("Private Table");
			privateButton.setEnabled(false);
			privateButton.setBackgroundResource(R.drawable.btn_disable);
			privateText.setText("Already Collected");
		}

		myCardList.removeAllViews();

		myCardNoData.setText("You haven't selected any card. Please purchase first.");

		if (cards.length() > 0) {
			for (int i = 0; i < cards.length(); i++) {
				// Maps a code such as "K-7" to the drawable card_k_7; the conversion order matches
				// loadCards.
				String card = "card_" + cards.getString(i).replace("-", "_").toLowerCase();

				ImageView img = new ImageView(this);
				// Keeps the 110:164 card shape, e.g. a 1280 base gives 110 by 164 pixels.
				int width = (int) (config.screenHeight * 110 / 1280);
				int height = (int) (width * 164 / 110);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
				params.setMargins(0, 0, toPixels(5), 0);
				img.setLayoutParams(params);
				img.setImageResource(getResources().getIdentifier(card, "drawable", getPackageName()));

				if (myCardList != null) {
					myCardList.addView(img);
				}
			}
			myCardNoData.setVisibility(View.GONE);
			myCardContainer.setVisibility(View.VISIBLE);
		} else {
			myCardContainer.setVisibility(View.INVISIBLE);
			myCardNoData.setVisibility(View.VISIBLE);
		}

		// If the Buy Card tab is already checked, check() does not call the listener again, so
		// showSection is called directly to make sure the Buy Card panel is shown.
		buttonGroup.check(R.id.rdb_buycard);

		showSection(R.id.rdb_buycard);

		loadCards(suitGroup.getCheckedRadioButtonId());
	}

	/**
	 * An empty data object means no draw result yet: the card is cleared and the placeholder text
	 * shown. Otherwise lCard picks the lucky-card drawable, and the users array is split into this
	 * player's entry and the others. E.g. with three users including this player, two are listed,
	 * the player's own layout shows and winnerCard stays hidden.
	 */
	protected void applyWinnerData(String string) throws JSONException {

		JSONObject obj = new JSONObject(string);
		obj = obj.getJSONObject("data");

		if (obj.length() > 0) {

			Logger.log("LUCKY WIN 1");
			JSONArray arr = obj.getJSONArray("users");

			String card = obj.getString("lCard").toLowerCase().replace("-", "_");
			int resourceId = getResources().getIdentifier("card_" + card, "drawable", getPackageName());
			
			winnerCard.setImageResource(resourceId);
			winnerBackCard.setImageResource(resourceId);
			
			JSONArray winnerArray = new JSONArray();
			boolean iamWinner = false;
			try {
				for (int i = 0; i < arr.length(); i++) {

					if (arr.getJSONObject(i).getString("_id").equals(PreferenceManager.getId())) {
						
						showWinner(arr.getJSONObject(i));
						myWinnerLayout.setVisibility(View.VISIBLE);
						winnerCard.setVisibility(View.GONE);
						iamWinner = true;
					} else {

						winnerArray.put(arr.get(i));
						Logger.log("LUCKY WIN -2 " + arr.get(i));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The list and separator are shown only when someone other than this player won.
			if (winnerArray.length() > 0) {
				Logger.log("LUCKY WIN 2" + winnerArray.length());

				LuckyDrawAdapter adapter = new LuckyDrawAdapter(winnerArray, this);
				winnerListView.setAdapter(adapter);
				winnerText.setVisibility(View.GONE);
				winnerListView.setVisibility(View.VISIBLE);
				winnerSeparator.setVisibility(View.VISIBLE);
			} else {
				winnerText.setVisibility(View.VISIBLE);
				winnerSeparator.setVisibility(View.GONE);
				winnerListView.setVisibility(View.GONE);
				Logger.log("LUCKY WIN 2");
			}

			// This block runs after the list block, so its visibility for winnerText wins whenever
			// users is not empty.
			if (arr.length() > 0) {

				Logger.log("LUCKY WIN 3");
				winnerText.setVisibility(View.GONE);
				if (!iamWinner) {
					winnerCard.setVisibility(View.VISIBLE);
				} else {
					myWinnerLayout.setVisibility(View.VISIBLE);
				}
			} else {
				winnerText.setVisibility(View.VISIBLE);
				winnerSeparator.setVisibility(View.VISIBLE);
				Logger.log("LUCKY WIN 4");
			}

			winnerLayout.setVisibility(View.VISIBLE);

		} else {
			Logger.log("LUCKY WIN 5");

			winnerCard.setImageDrawable(null);
			winnerCard.setBackgroundResource(0);
			winnerText.setVisibility(View.VISIBLE);
			dataMainLayout.setVisibility(View.VISIBLE);
			winnerListView.setVisibility(View.GONE);
		}
		// Every path ends by showing the winner panel, including the no-result path.
		showWinnerPanel();
	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Republishing the handler on each resume points the shared config back at this screen
		// after another activity has been in front.
		GameSocketManager.resumeConnection(this);
		config.handler = handler;

	}
}
