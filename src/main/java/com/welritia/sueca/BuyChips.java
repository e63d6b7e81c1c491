/*
 * Runs the chip store screen: it asks the game server for chip packs, lists them in a grid, and
 * sells them through in-app billing. Server replies reach the callback built in
 * createMessageHandler; a pack list goes to parseChipList, which fills the shared chipItems list,
 * sets the grid adapter and only then starts billing. The billing service connection replaces
 * server prices with store prices, while the billing helper consumes a pack that is still owned.
 * Tapping a tile launches the purchase flow, whose result returns through onActivityResult to
 * purchaseListener, which reports the order to the server and consumes it. The same handler also
 * shows table invitations and hands off to the game screen.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.ads.core.AdRewardListener;
import com.ads.core.AsyncTaskHelper;
import com.ads.core.BillingHelper;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the invitation accept and close buttons and the offerwall
 * button; onClick tells them apart by reference.
 */
public class BuyChips extends Activity implements OnClickListener {

	/**
	 * Tile icons by grid position, stored from icon_buy8 down to icon_buy1; getView reuses index 5
	 * for positions past the eighth.
	 */
	int[] iconResIds = {
			R.drawable.icon_buy8,R.drawable.icon_buy7,R.drawable.icon_buy6,R.drawable.icon_buy5,R.drawable.icon_buy4,
			R.drawable.icon_buy3,R.drawable.icon_buy2,R.drawable.icon_buy1
	};
	LoaderDialog loader;
	/**
	 * Pack rows shared by parseChipList, the adapter, the SKU price update and the purchase
	 * listeners; each map is keyed by column names held on the AppConfig instance, and all values
	 * are strings, so numbers are parsed back where needed.
	 */
	ArrayList<HashMap<String, String>> chipItems = new ArrayList<HashMap<String,String>>();
	TextView chipsText,titleText,buyChipsText,youHaveText,limitedText,requestText;
	FrameLayout mainBackground,mainFrame;
	GridView chipsGrid;
	/**
	 * Chip count of the last tapped pack, sent as DATA to EarnFreeChips on message 1074; it stays
	 * 100 until a tile is tapped.
	 */
	int selectedChips = 100;
	ImageView lineView,closeButton,chipsIcon,closeRequestButton,
	acceptRequestButton;
	AppConfig scaler;
	FontHolder typefaces;
	LinearLayout myChipsLayout,requestFrame;
	Button freeOfferwallButton;
	Animation clickAnim,slideInRightAnim,slideInLeftAnim;
	/**
	 * Filled by an invitation message (1055) and read by the accept button and by the notification
	 * deletion; tableId starts empty, the other two null.
	 */
	String tableId = "",seatIndex,notificationId;
	Handler messageHandler;
	/**
	 * Position of the last tapped tile, -1 before any tap.
	 */
	int clickedPosition = -1;
	IInAppBillingService billingService;
	ServiceConnection billingConnection;
	BillingHelper billingHelper;
	SoundManager soundPlayer;
	/**
	 * Index into chipItems read by the success text of showResultDialog; the failure path resets
	 * it to -1.
	 */
	private int lastPurchaseIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_chips);
		// Keeps the display on while the store is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		loader = new LoaderDialog(this);
		scaler = AppConfig.getInstance();
		typefaces = new FontHolder(getAssets());
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		initViews();
		createMessageHandler();
		loader.show();
		ServerEvents.sendCheckStatus();

		// Unless the caller passed the extra named isShowEarnChipsfalse, the shared waitingForAd
		// flag is raised; only the key's presence is checked, not its value.
		if (!getIntent().hasExtra("isShowEarnChipsfalse"))
		{
			scaler.waitingForAd = true;
			Logger.log("_buyChips 11");
		}
	}

	private void initViews() {

		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		titleText = (TextView) findViewById(R.id.title);
		closeButton = (ImageView) findViewById(R.id.close);
		lineView = (ImageView) findViewById(R.id.line);
		chipsText = (TextView) findViewById(R.id.chips_text);
		buyChipsText = (TextView) findViewById(R.id.buy_chips_text);
		myChipsLayout = (LinearLayout) findViewById(R.id.my_chips_linear);
		chipsIcon = (ImageView) findViewById(R.id.chips_icon);
		chipsGrid = (GridView) findViewById(R.id.chips_list);
		youHaveText = (TextView) findViewById(R.id.you_have);
		limitedText = (TextView) findViewById(R.id.limited);
		freeOfferwallButton = (Button) findViewById(R.id.free_offerwall);
		// Text sizes on this screen are raw pixels from scaleHeight, so they follow the AppConfig
		// scale rather than the user's font size setting.
		freeOfferwallButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeight(26));
		freeOfferwallButton.setOnClickListener(this);

		if(scaler.superSonicAdFlag == 1){
			freeOfferwallButton.setVisibility(View.VISIBLE);
		} else {
			freeOfferwallButton.setVisibility(View.GONE);
		}

		freeOfferwallButton.setVisibility(View.GONE);
		mainBackground = (FrameLayout) findViewById(R.id.mainbgframe);
		requestFrame = (LinearLayout) findViewById(R.id.request_frame);
		requestText = (TextView) findViewById(R.id.request_text);
		closeRequestButton = (ImageView) findViewById(R.id.close_request);
		acceptRequestButton = (ImageView) findViewById(R.id.accept_request);
		requestFrame.setVisibility(View.GONE);
		slideInRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		slideInLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		acceptRequestButton.setOnClickListener(this);
		closeRequestButton.setOnClickListener(this);
		clickAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_click);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeight(40));
		chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeight(35));
		buyChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeight(31));
		youHaveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeight(24));
		limitedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeight(24));

		titleText.setTypeface(typefaces.typeface);
		chipsText.setTypeface(typefaces.typeface);
		buyChipsText.setTypeface(typefaces.typeface);
		youHaveText.setTypeface(typefaces.typeface);
		limitedText.setTypeface(typefaces.typeface);

		// Shows the stored balance at start with formatCoins; onResume and message 1053 later
		// redraw it with formatWithCommas.
		chipsText.setText("" + PreferenceManager.formatCoins(
						PreferenceManager.getChips()));
		// layoutViews needs every view above already looked up, since it replaces their layout
		// params.
		layoutViews();


		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				closeButton.startAnimation(clickAnim);

				if (soundPlayer != null)
					soundPlayer.playClick();
				// Leaving slides the screen out with to_lefttoright, the same transition
				// onBackPressed uses.
				finish();
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			}
		});
	}


	/**
	 * Last reply from getSkuDetails, overwritten by each query.
	 */
	Bundle skuDetails = new Bundle();



	/**
	 * Asks the bound billing service for store details of the given SKUs and copies each returned
	 * price into the matching pack, replacing the server's "$ " price. It is called from
	 * onServiceConnected, after billingService has been set.
	 */
	private void querySkuDetails(final Bundle querySkus) {

		Logger.log("ppppppppppppppppppppp:: getSkuDetails");
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Logger.log("pppppppppppppppppppp:: getSkuDetails111111111111111111 ");
				try {
					// API version 3 with product type "inapp"; a RESPONSE_CODE of 0 is the billing
					// API's success code, and any other code leaves the server prices on screen.
					skuDetails = billingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
					int response = skuDetails.getInt("RESPONSE_CODE");

					Logger.log("ppppppppppppppppppppp:: skuDetails:: " + skuDetails);
					Logger.log("ppppppppppppppppppppp:: getSkuDetails2222222222222222222222:: " + response);

					if (response == 0) {
						ArrayList<String> skuDetailList = skuDetails.getStringArrayList("DETAILS_LIST");

						Logger.log("pppppppppppppppppppppp:: getSkuDetails3333333333333333333333:: " + skuDetailList.size());

						// DETAILS_LIST holds one JSON string per product the store found; SKUs it
						// does not know simply have no entry and keep their server price.
						for (int i = 0; i < skuDetailList.size(); i++) {
							JSONObject inappObject = new JSONObject(skuDetailList.get(i));
							System.out.println("SKU DETAIL:::" + inappObject.toString());

							String price = inappObject.getString("price");
							String sku = inappObject.getString("productId");

							Logger.log("pppppppppppppppppp:: getSkuDetails4444444444:: " + price);

							for (int j = 0; j < chipItems.size(); j++) {
								// Matching ignores case because onServiceConnected sends the SKUs
								// lowercased while chipItems keeps the server's casing: a pack
								// stored as "Chips_100" is queried as "chips_100" and still
								// matched here.
								if (sku.equalsIgnoreCase(chipItems.get(j).get(scaler.skuColumn))) {
									HashMap<String, String> chipItem = chipItems.get(j);
									chipItem.put(scaler.priceColumn, price);
									chipItems.set(j, chipItem);
									break;
								}
							}
						}

						// A new adapter is set so the grid redraws with the store prices.
						chipsGrid.setAdapter(new ChipsAdapter(chipItems));
						System.out.println("SKU onServiceConnected22222");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Shows the loader and reports the purchase to the server as a "chip_store" purchase for the
	 * pack id in chips; the loader stays up until the handler receives one of the codes that hide
	 * it.
	 */
	private  void logPurchase(String packPrice, String chips, com.ads.core.Purchase purchase){
		loader.show();
		ServerEvents.sendPurchase("chip_store",chips,packPrice,purchase);
	}

	/**
	 * Called by the billing helper when the purchase flow started from a tile ends; a failure
	 * opens the failure dialog through onPurchaseCancelled.
	 */
	com.ads.core.BillingHelper.OnPurchaseFinishedListener purchaseListener = new com.ads.core.BillingHelper.OnPurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(final AsyncTaskHelper result, final com.ads.core.Purchase purchase) {
			try {
				if (result.isFailure()) {
					onPurchaseCancelled("Error purchasing: " + result);
					return;
				} else {

					for (int i = 0; i < chipItems.size(); i++) {

						String iap_id = chipItems.get(i).get(scaler.skuColumn);
						String chipId = chipItems.get(i).get(scaler.idColumn);

						// Each pack whose SKU equals the purchased one, ignoring case, is reported
						// and consumed; the first argument to logPurchase is the order id, or the
						// purchase token when the order id is empty.
						if (purchase.getSku().equalsIgnoreCase(iap_id)) {
							logPurchase(purchase.getOrderId().equals("") ? purchase.getToken() : purchase.getOrderId(), chipId, purchase);
							if (billingHelper != null) {
								// Consuming after reporting lets the same pack be bought again;
								// consumeListener reacts only to a failed consume.
								billingHelper.consumeAsync(purchase, consumeListener);
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * Runs once billing setup has succeeded; a failed query shows an error alert.
	 */
	com.ads.core.BillingHelper.QueryInventoryFinishedListener inventoryListener = new com.ads.core.BillingHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(final AsyncTaskHelper result, final AdRewardListener inventory) {
			try {
				if (result.isFailure()) {
					showError("Failed to query inventory: " + result);
					return;
				} else {

					// Scans packs in list order and returns after the first one found owned, so at
					// most one pack is consumed per inventory query.
					for(int i = 0;i < chipItems.size();i++)
					{
						String iap_id = chipItems.get(i).get(scaler.skuColumn);
						// An owned pack is consumed so that it can be bought again
						if (inventory.hasPurchase(iap_id)) {
							Log.d("TAG", "We have gas. Consuming it.");
							if (billingHelper != null) {
								billingHelper.consumeAsync(inventory.getPurchase(iap_id), consumeListener);
							}
							return;
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	// Called when consumption is complete
	com.ads.core.BillingHelper.OnConsumeFinishedListener consumeListener = new com.ads.core.BillingHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(final com.ads.core.Purchase purchase, final AsyncTaskHelper result) {

			// A successful consume shows nothing; only failures raise an alert.
			if (!result.isSuccess()) {
				showError("Error while consuming: " + result);
			}
		}
	};
	/**
	 * Builds and shows a one-button message for a purchase outcome; setCancelable(false) means
	 * back and outside taps do not close it, only the Ok button does.
	 */
	private void showResultDialog(boolean success){

		final Dialog dialog = new Dialog(this,R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		FrameLayout mainFrame = (FrameLayout) dialog.findViewById(R.id.main_frame);
		LinearLayout tempLayout = (LinearLayout) 
				dialog.findViewById(R.id.main_linear);
		TextView titleText = (TextView) dialog.findViewById(R.id.title);
		ImageView lineView = (ImageView) dialog.findViewById(R.id.line);
		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		final Button okButton = (Button) dialog.findViewById(R.id.button1);
		ImageView closeButton = (ImageView) dialog.findViewById(R.id.close);
		closeButton.setVisibility(View.GONE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeight(40));
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeight(30));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeight(30));

		titleText.setTypeface(typefaces.typeface);
		messageText.setTypeface(typefaces.typeface);
		okButton.setTypeface(typefaces.typeface);

		titleText.setText("Message");
		okButton.setText("Ok");

		if(success) {
			try {
				// The chip count comes from lastPurchaseIndex; when that is -1 or past the list,
				// get throws and the catch shows the text without a count.
				messageText.setText("Purchase success.\n" + chipItems.get(lastPurchaseIndex).get(scaler
						.chipsColumn) + " Chips added in your account.");
			} catch (Exception ex){
				messageText.setText("Purchase success.\nChips added in your account.");
			}
		} else {
			messageText.setText("Your chips could not be added.\nPlease try again");
			lastPurchaseIndex = -1;
		}

		// As elsewhere in this class, widths scale screenHeight against a 1280 base and heights
		// scale screenWidth against 720; these two keep the frame at the full screenHeight by
		// screenWidth, and at a screenHeight of 1920 the inner layout below gets 1920*650/1280 =
		// 975.
		int width = scaler.screenHeight * 1280 / 1280;
		int height = scaler.screenWidth * 720 / 720;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				width,height,Gravity.CENTER);

		mainFrame.setLayoutParams(params);

		width = scaler.screenHeight * 650/1280;

		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
				width, LayoutParams.WRAP_CONTENT,Gravity.CENTER);

		tempLayout.setLayoutParams(params1);

		// At a screenHeight of 1920 the divider is 240 wide and 6*240/160 = 9 high, keeping its
		// 160:6 shape.
		width = scaler.screenHeight * 160 / 1280;
		height = 6 * width / 160;

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				width,height);
		params2.topMargin = params2.bottomMargin = 15;
		lineView.setLayoutParams(params2);


		LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params6.topMargin = params6.bottomMargin = scaler.screenWidth * 15/720;
		messageText.setLayoutParams(params6);

		// The button keeps a 177:77 shape: at a screenHeight of 1920 it is 265 by 115, with a top
		// margin of 115/5 = 23.
		width = scaler.screenHeight * 177 / 1280;
		height = width * 77/177;
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				width, height);
		params3.topMargin = height/5;
		okButton.setLayoutParams(params3);

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if(soundPlayer != null)
					soundPlayer.playClick();
				okButton.startAnimation(clickAnim);
				GameSocketManager.dismissDialogSafely(dialog);
			}
		});

		GameSocketManager.showDialogSafely(dialog);
	}


	/**
	 * Builds the handler that takes server replies for this screen, branching on msg.what;
	 * onResume publishes it on the AppConfig instance. Being created in onCreate, it runs every
	 * branch on the UI thread.
	 */
	private void createMessageHandler() {

		messageHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// chip pack list
				if (msg.what == 1044) {

					// parseChipList replaces the pack list and then begins billing setup.
					loader.hide();
					parseChipList(msg.obj.toString());
				} else if (msg.what == 1060 || 
						msg.what == 2010 ||
						msg.what == 2005) {

					// These replies only end the loading state.
					loader.hide();

				} else if(msg.what == 1074){
					loader.hide();
					try {
						JSONObject resObject = new JSONObject(msg.obj.toString());
						boolean	error = resObject.getBoolean("err");
						if(error){
							showResultDialog(false);
						} else {
							Intent offerwallActivityIntent = new Intent(getApplicationContext(), EarnFreeChips.class);
							offerwallActivityIntent.putExtra("Referell", 3);
							offerwallActivityIntent.putExtra("DATA", selectedChips);
							startActivity(offerwallActivityIntent);
							overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
						}
					} catch (Exception ex){
						showResultDialog(false);
						ex.printStackTrace();
					}
				} else if(msg.what == 1053){

					// Redraws the balance from stored preferences; the message payload is not
					// read.
					chipsText.setText("" + PreferenceManager.formatWithCommas(
									"" + PreferenceManager.getChips()));

				} else if(msg.what == 1055){
					// another player invites the user to a table
					try {
						JSONObject resObject = new JSONObject(msg.obj.toString());
						JSONObject dataObject = resObject.getJSONObject("data");

						String senderName = dataObject.getString("name");
						// These three values are kept for the accept button and for deleting the
						// notification when the banner is dismissed.
						tableId = dataObject.getString("t_id");
						notificationId = dataObject.getString("nid");
						seatIndex = dataObject.getString("index");

						requestText.setText(PreferenceManager.shortenName(
								senderName) + " request you to join the table");
						requestFrame.setVisibility(View.VISIBLE);
						requestFrame.startAnimation(slideInRightAnim);
						// Hides the banner after 7000 ms only if it is still showing, so a banner
						// already closed by a tap is not animated out again.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if(requestFrame.getVisibility() == View.VISIBLE){
									requestFrame.setVisibility(View.GONE);
									requestFrame.startAnimation(slideInLeftAnim);
								}
							}
						}, 7000);
					} catch (Exception ex){
						ex.printStackTrace();
					}

				} else if (msg.what == 1072) {

					// Deletes the pending notification and hides the banner, but only while a
					// banner is showing; otherwise the message does nothing.
					if(requestFrame.getVisibility() == View.VISIBLE) {
						ServerEvents.sendDeleteNotification(notificationId);
						requestFrame.setVisibility(View.GONE);
						requestFrame.startAnimation(slideInLeftAnim);
					}
				} else if (msg.what == 1018) {

					System.out.println("Loader close: 5");
					// If the game screen's static handler exists, the payload goes to it as a new
					// message with the same code and this screen closes; otherwise a game screen
					// is started with the payload as DATA and TUT 0, and this screen finishes
					// after starting it.
					if (PlayingActivity.messageHandler != null) {
						Message msge = new Message();
						msge.what = 1018;
						msge.obj = msg.obj.toString();
						PlayingActivity.messageHandler.sendMessage(msge);
						finish();
						overridePendingTransition(R.anim.none,
								R.anim.to_lefttoright);
					} else {
						Intent dashBoard = new Intent(getApplicationContext(),
								PlayingActivity.class);
						dashBoard.putExtra("DATA", msg.obj.toString());
						dashBoard.putExtra("TUT", 0);

						startActivity(dashBoard);
						overridePendingTransition(R.anim.from_righttoleft,
								R.anim.none);
						finish();
					}
				}

				// Returning false lets the Handler's own handleMessage run as well, which for a
				// plain Handler does nothing.
				return false;
			}
		});
	}
	/**
	 * Sizes and places the fixed views from the screen size: widths come from screenHeight over a
	 * 1280 base, heights from screenWidth over 720, or from the width to keep an image's aspect.
	 */
	private void layoutViews() {

		// At 1920 by 1080 the close button is 1920*84/1280 = 126 wide and 126*83/84 = 124 high, 21
		// from the top and 27 from the right.
		int width = scaler.screenHeight * 84 / 1280;
		int height = width * 83/84;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				width, height,Gravity.TOP | Gravity.RIGHT);
		params.topMargin = scaler.screenWidth * 14/720;
		params.rightMargin = scaler.screenHeight * 18/1280;
		closeButton.setLayoutParams(params);

		scaler.applyLayout(findViewById(R.id.title_underline),
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0,
				67, 0, 0);

		// This reuses the close button's height, so the offerwall button is 276 by 124 at a
		// screenHeight of 1920.
		width = scaler.screenHeight * 184 / 1280;

		FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(
				width, height,Gravity.TOP | Gravity.RIGHT);
		params6.topMargin = scaler.screenWidth * 14/720;
		params6.rightMargin = scaler.screenHeight * 120/1280;
		freeOfferwallButton.setLayoutParams(params6);

		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.TOP | Gravity
				.CENTER_HORIZONTAL);

		params1.topMargin = scaler.screenWidth * 20/720;
		titleText.setLayoutParams(params1);
		width = scaler.screenHeight * 21 / 1280;
		height = width * 22/21;

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				width, height);
		params2.rightMargin = width/2;
		chipsIcon.setLayoutParams(params2);

		params1 = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.TOP | Gravity
				.CENTER_HORIZONTAL);

		params1.topMargin = scaler.screenWidth * 113/720;
		myChipsLayout.setLayoutParams(params1);

		params1 = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.TOP | Gravity
				.CENTER_HORIZONTAL);

		params1.topMargin = scaler.screenWidth * 85/720;
		buyChipsText.setLayoutParams(params1);

		params1 = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.TOP | Gravity
				.CENTER_HORIZONTAL);

		params1.topMargin = scaler.screenWidth * 153/720;
		limitedText.setLayoutParams(params1);

		// The limited text shows only when the shared adFlag is 1.
		if(scaler.adFlag == 1)
			limitedText.setVisibility(View.VISIBLE);
		else
			limitedText.setVisibility(View.GONE);

		// The divider keeps an 850:8 shape: at 1920 by 1080 it is 1275 by 12 pixels and sits 285
		// from the top.
		width = scaler.screenHeight * 850 / 1280;
		height = width * 8/850;

		FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(
				width, height,Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		params3.topMargin = scaler.screenWidth * 190/720;
		lineView.setLayoutParams(params3);

		height = scaler.screenWidth * 500 / 720;
		// The grid spans 1100/1280 of screenHeight, 1650 at 1920, and its height wraps its
		// content.
		width = scaler.screenHeight * 1100 / 1280;

		FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(
				width, LayoutParams.WRAP_CONTENT,Gravity.TOP | Gravity
				.CENTER_HORIZONTAL);
		params5.topMargin = scaler.screenWidth * 200/720;
		chipsGrid.setLayoutParams(params5);
		chipsGrid.setHorizontalSpacing(scaler.scaleHeightDefault(20));
		chipsGrid.setVerticalSpacing(scaler.scaleWidth(20));

		width = scaler.screenHeight * 84 / 1280;
		height = width * 83/84;

		LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(
				width,height);

		params6 = new FrameLayout.LayoutParams(
				width,height);
		params6.topMargin = height/17;

		// The invitation banner is 347:76 enlarged by 1.2: at 1920 the base is 520 by 113, giving
		// 624 by 135 after truncation.
		width = scaler.screenHeight * 347 / 1280;
		height = width * 76/347;

		params6 = new FrameLayout.LayoutParams(
				(int)(width * 1.2), (int)(height * 1.2),
				Gravity.TOP | Gravity.LEFT);
		params6.topMargin = scaler.screenWidth * 103/720;
		params6.leftMargin = scaler.screenHeight * 50/1280;
		requestFrame.setLayoutParams(params6);

		// The two banner buttons are square, 43/1280 of screenHeight times 1.2: at 1920 that is
		// 64, then 76, and accept sits 64/4 = 16 to the right of close.
		width = scaler.screenHeight * 43 / 1280;
		height = width * 43/43;

		LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(
				(int)(width * 1.2), (int)(height * 1.2));
		closeRequestButton.setLayoutParams(params7);

		params7 = new LinearLayout.LayoutParams(
				(int)(width * 1.2), (int)(height * 1.2));
		params7.leftMargin = width/4;
		acceptRequestButton.setLayoutParams(params7);

	}

	/**
	 * Binds the billing service used for price queries and creates the billing helper used for
	 * purchases and consumes. billingConnection must already exist, which parseChipList ensures by
	 * calling createServiceConnection first.
	 */
	private void setupBilling() {
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// An explicit package is needed because newer Android releases reject implicit intents in
		// bindService.
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
		// Public key of the app from the Play developer console, used to verify purchase signatures
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Create the helper, passing it our context and the public key to verify signatures with
		Log.d("TrivialDrive", "Creating IAB helper.");
		billingHelper = new com.ads.core.BillingHelper(this, base64EncodedPublicKey);

		billingHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d("TrivialDrive", "Starting setup.");
		billingHelper.startSetup(new com.ads.core.BillingHelper.OnSetupFinishedListener() {
			@Override
			public void onSetupFinished(AsyncTaskHelper result) {

				// A setup failure shows an alert and skips the inventory query.
				if (!result.isSuccess()) {
					showError("Problem setting up in-app billing: " + result);
					return;
				}

				// Setup done: query the owned items
				try {
					billingHelper.queryInventoryAsync(inventoryListener);
				} catch (Exception e) {
					showError("Problem setting up In-App Billing");
				}
			}
		});
	}

	/**
	 * Parses the pack list reply: when "err" is false it rebuilds chipItems from "data", sets a
	 * new adapter and starts billing. A missing required field throws, and the outer catch then
	 * leaves chipItems partly filled and skips the adapter and billing.
	 */
	private void parseChipList(String arg){
		try {

			JSONObject responseObject = new JSONObject(arg);
			boolean error = responseObject.getBoolean("err");

			if(!error){

				chipItems.clear();
				JSONArray data = responseObject.getJSONArray("data");

				for (int i = 0; i < data.length(); i++) {
					JSONObject object = data.getJSONObject(i);

					String id = object.getString("_id");
					String sku = object.getString("InAppId");
					String price = object.getString("BasePrice");
					String realPrice = object.getString("Price");
					String chips = object.getString("Items");
					String discount = object.getString("Discount");
					String tag = "0";
					String sport_code = "0";
					// The image URL joins the server URL and the relative PlanImage path with a
					// slash.
					String image = GameSocketManager.serverUrl + "/" + object.getString("PlanImage");

					if(object.has("spo"))
						sport_code = object.getInt("spo") +"";


					if(object.has("Tag"))
						tag = object.getString("Tag");

					// Keeps only the integer part of the discount: "25.50" becomes "25".
					if(discount.contains(".")){

						discount = discount.split("\\.")[0];
					}

					HashMap<String,String> listItem = new HashMap<String,String>();
					listItem.put(scaler.idColumn, id);
					listItem.put(scaler.skuColumn, sku);
					listItem.put(scaler.basePriceColumn, price);
					// This "$ " price shows until querySkuDetails replaces it with the store's
					// price for the same SKU.
					listItem.put(scaler.priceColumn, "$ " + realPrice);
					listItem.put(scaler.chipsColumn, chips);
					listItem.put(scaler.discountColumn, discount);
					listItem.put(scaler.tagColumn, tag);
					listItem.put(scaler.imageColumn, image);


					long totalItems = 0 ;

					if(object.has("TotalItems"))
						totalItems = object.getLong("TotalItems");

					// spo and TotalItems are optional; when absent they stay "0", which getView
					// treats as a plain pack.
					listItem.put(scaler.sportCode, sport_code+"");
					listItem.put(scaler.totalItemsColumn, totalItems+"");
					chipItems.add(listItem);
				}


				chipsGrid.setAdapter(new ChipsAdapter(chipItems));
				// The headline uses the first pack's discount. An empty data array makes get(0)
				// throw, and the outer catch then skips billing setup.
				buyChipsText.setText("Up to " + chipItems.get(0).get(
						scaler.discountColumn) + "% OFF! Grab it Now!");

				try {

					// The connection object must exist before setupBilling passes it to
					// bindService.
					createServiceConnection();
					setupBilling();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Grid adapter over a pack list; it keeps the caller's list, not a copy, so later changes to
	 * chipItems show once the grid redraws.
	 */
	private class ChipsAdapter extends BaseAdapter {

		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String,String>>();

		public ChipsAdapter(ArrayList<HashMap<String, String>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			ViewHolder viewHolder;
			// Sizing, fonts and the fixed pack name are applied only when a row view is first
			// inflated; a recycled view keeps them, and only the data binding below runs on each
			// call.
			if (view==null) {

				view = getLayoutInflater().inflate(R.layout.buy_chips_list_item, parent, false);

				viewHolder = new ViewHolder();

				viewHolder.mainFrame = (FrameLayout)view.findViewById(R.id.main_frame);
				viewHolder.eraserTextFrame = (FrameLayout) view.findViewById(R.id.eraser_text_frame);
				viewHolder.chipsContainer = (LinearLayout) view.findViewById(R.id.chipsContainer);
				viewHolder.iconBuy = (ImageView) view.findViewById(R.id.icon_buy);
				viewHolder.topRibbon = (ImageView) view.findViewById(R.id.top_ribin);
				viewHolder.chipsText = (TextView) view.findViewById(R.id.chips_text);
				viewHolder.erasedChipText = (TextView) view.findViewById(R.id.erased_chip_text);
				viewHolder.erasedChipTextLine = (TextView) view.findViewById(R.id.erased_chip_text_line);
				viewHolder.packName = (TextView) view.findViewById(R.id.packname);
				viewHolder.packName.setText("Bag of Chips");
				viewHolder.priceButton = (Button) view.findViewById(R.id.price);
				
				// Tiles are square at 250/720 of screenWidth: at 1080 that is 375, the ribbon is
				// 375/3.89 = 96 wide, and its top and left margins are -138 so it overlaps the
				// corner.
				int width = scaler.screenWidth * 250/720;
				int height = scaler.screenWidth * 250/720;
				
				FrameLayout.LayoutParams params = (LayoutParams) viewHolder.chipsContainer.getLayoutParams();
				params.width = height;
				params.height = height;
				viewHolder.chipsContainer.setPadding(scaler.scaleHeightDefault(15), 0, scaler.scaleHeightDefault(15),
						scaler.scaleHeightDefault(15));
				
				params = (LayoutParams) viewHolder.topRibbon.getLayoutParams();
				params.width = (int) (height / 3.89);
				params.height = params.width;
				params.topMargin = params.leftMargin = (int) (-height/2.7);
				viewHolder.topRibbon.bringToFront();

				LinearLayout.LayoutParams params1 = (android.widget.LinearLayout.LayoutParams) 
						viewHolder.iconBuy.getLayoutParams();
				params1.setMargins(scaler.scaleHeightDefault(15), scaler.scaleHeightDefault(15),
						scaler.scaleHeightDefault(15), scaler.scaleHeightDefault(15));
				
				FrameLayout.LayoutParams params3 = (LayoutParams)
						viewHolder.erasedChipTextLine.getLayoutParams();
				params3.height = 6 * scaler.screenHeight/1280;

				LinearLayout.LayoutParams params2 = (android.widget.LinearLayout.LayoutParams)
						viewHolder.eraserTextFrame.getLayoutParams();
				params2.rightMargin = 10 * scaler.screenHeight/1280;

				viewHolder.chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeight(35));
				viewHolder.erasedChipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeight(32));
				viewHolder.packName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeight(22));
				viewHolder.priceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeight(30));

				viewHolder.chipsText.setTypeface(typefaces.typeface);
				viewHolder.erasedChipText.setTypeface(typefaces.typeface);
				viewHolder.packName.setTypeface(typefaces.typeface);
				viewHolder.priceButton.setTypeface(typefaces.typeface);

				view.setTag(viewHolder);
			}
			else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// Positions past the eighth icon reuse index 5, so position 9 shows icon_buy3.
			if(position >= iconResIds.length)
				viewHolder.iconBuy.setImageResource(iconResIds[5]);
			else
				viewHolder.iconBuy.setImageResource(iconResIds[position]);

			viewHolder.chipsText.setText("" + PreferenceManager.formatWithCommas(items.get(position).get(scaler.chipsColumn)));
			viewHolder.priceButton.setText("In " + items.get(position).get(scaler.priceColumn));
			// sportCode is stored as text; "1" marks a pack that shows the ribbon and the second
			// amount from totalItemsColumn, with both texts shrunk to 24 scaled pixels.
			int sportCode = Integer.parseInt(items.get(position).get(scaler.sportCode));


			if(sportCode == 1)
			{
				viewHolder.topRibbon.setVisibility(View.VISIBLE);
				viewHolder.erasedChipText.setText(PreferenceManager.formatWithCommas(items.get(position)
						.get(scaler.totalItemsColumn)));

				viewHolder.eraserTextFrame.setVisibility(View.VISIBLE);
				viewHolder.chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeight(24));
				viewHolder.erasedChipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeight(24));
			}
			else
			{
				// A recycled view may come from a ribbon tile, so this branch resets visibility
				// and text size.
				viewHolder.topRibbon.setVisibility(View.GONE);
				viewHolder.eraserTextFrame.setVisibility(View.GONE);
				viewHolder.chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeight(35));
			}

			// The listener is set on each bind so it captures the current position. A tap records
			// the pack's chip count and position, then starts the purchase flow with request code
			// 10001; nothing starts while billingHelper is null.
			viewHolder.chipsContainer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					soundPlayer.playClick();
					final String sku = items.get(position).get(scaler.skuColumn);
					selectedChips = Integer.parseInt(items.get(position).get(scaler.chipsColumn));

					clickedPosition = position;
					try {
						// display the purchase flow for the selected chip pack
						if (billingHelper != null) {
							billingHelper.launchPurchaseFlow(BuyChips.this, sku, 10001, purchaseListener);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return view;
		}

		class ViewHolder{

			FrameLayout mainFrame;
			FrameLayout eraserTextFrame;
			LinearLayout chipsContainer;
			ImageView iconBuy;
			TextView chipsText;
			TextView erasedChipText;
			TextView erasedChipTextLine;
			TextView packName;
			ImageView topRibbon;
			Button priceButton;
		}
	}
	/**
	 * Builds the connection that setupBilling binds. On connect it queries store details for every
	 * pack's SKU in lowercase; on disconnect it clears billingService, which makes onDestroy skip
	 * unbinding.
	 */
	private void createServiceConnection() {

		billingConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				System.out.println("SKU onServiceDisconnected");
				billingService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				billingService = IInAppBillingService.Stub.asInterface(service);
				System.out.println("SKU onServiceConnected");

				ArrayList<String> skuList = new ArrayList<String> ();

				for(int i = 0;i < chipItems.size();i++)
					skuList.add(chipItems.get(i).get(scaler.skuColumn).toLowerCase());

				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

				querySkuDetails(querySkus);
				System.out.println("SKU onServiceConnected1111");

			}
		};
	}
	/**
	 * Prefixes "Error: " and shows a plain alert.
	 */
	void showError(String t){
		showAlert("Error: " + t);
	}

	/**
	 * A failed or cancelled purchase shows the failure dialog, which also resets
	 * lastPurchaseIndex.
	 */
	void onPurchaseCancelled(String message){
		showResultDialog(false);
		Logger.log("Purchase Cancel:: " + message);
	}

	void showAlert(String message){
		try {


			AlertDialog.Builder bld = new AlertDialog.Builder(this);
			bld.setMessage(message);
			bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			// Skips showing while the activity is finishing, since a dialog on a finishing window
			// can fail to attach.
			if (!isFinishing())
				bld.create().show();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * Purchase results come back here; the helper claims its own request codes, such as 10001, and
	 * anything else gets the default handling. If billingHelper is still null, the call throws and
	 * the catch drops the result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Pass on the activity result to the helper for handling
			if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled by the billing helper
				super.onActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {

		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}

	@Override
	public void onClick(View v) {

		// Accept asks the server to seat the user at the invited table and seat; the offerwall
		// branch and any other view return early.
		if(v == acceptRequestButton){

			if(soundPlayer != null)
				soundPlayer.playClick();
			ServerEvents.sendJoinTable(tableId, seatIndex);
		}
		else if(v == closeRequestButton){

			if(soundPlayer != null)
				soundPlayer.playClick();
		}
		else if(v == freeOfferwallButton){
			try {

				soundPlayer.playClick();

				return;
			}
			catch (Exception ex)
			{
				try {
					ex.printStackTrace();
				}
				catch (Exception ex1)
				{
					ex1.printStackTrace();
				}
			}
			return;
		}else
			return;

		// Reached only from the accept and close branches: both delete the server notification and
		// slide the banner out.
		ServerEvents.sendDeleteNotification(notificationId);
		requestFrame.setVisibility(View.GONE);
		requestFrame.startAnimation(slideInLeftAnim);
	}

	/**
	 * Releases billing first: the helper is disposed, and the service is unbound only while
	 * connected. Clearing drawables releases their images early; setting messageHandler to null
	 * leaves the reference stored in AppConfig by onResume unchanged.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (billingHelper != null)
				billingHelper.dispose();
			if (billingService != null)
				unbindService(billingConnection);
			billingHelper = null;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		try {
			mainBackground.setBackgroundResource(0);
			requestFrame.setBackgroundResource(0);
			closeRequestButton.setImageResource(0);
			acceptRequestButton.setImageResource(0);
			chipsIcon.setBackgroundResource(0);
			lineView.setBackgroundResource(0);
			closeButton.setImageResource(0);
		} catch (Exception ex){
			ex.printStackTrace();
		}
		if(messageHandler != null)
			messageHandler = null;
		System.gc();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Each return to the screen redraws the balance, makes this screen's handler the one on the
	 * AppConfig instance and asks GameSocketManager to resume the connection for this activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();

			chipsText.setText("" + PreferenceManager.formatWithCommas(
					"" + PreferenceManager.getChips()));

		scaler.handler = messageHandler;
		GameSocketManager.resumeConnection(this);
	}

}
