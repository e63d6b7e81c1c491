/*
 * Shows the coin packs that the server sends and sells them through in-app billing. onCreate shows
 * a loader, asks the server for packs with ServerEvents.sendCnsWithUid and builds a static
 * Handler, which onResume installs as the shared config's handler. The pack list comes back as a
 * COIN_PACKS message: populateCoins fills parallel arrays and the grid, then sets up billing once.
 * A grid click arrives as COIN_PACK_CLICK and launches the purchase flow; the finished listener
 * reports the purchase to the server and then consumes it. The same handler also shows a
 * table-join request banner, which slides out after seven seconds, on accept or refuse, or on a
 * dismiss message.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.core.AdRewardListener;
import com.ads.core.AsyncTaskHelper;
import com.ads.core.BillingHelper;
import com.ads.core.Purchase;
import com.network.GameSocketManager;
import com.network.MessageCodes;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.CoinPackAdapter;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the close button and both request-banner buttons; onClick tells
 * them apart by object identity.
 */
public class CoinStore extends Activity implements OnClickListener {

	/**
	 * Shared by all instances and read only by randomString.
	 */
	static SecureRandom rnd = new SecureRandom();
	LinearLayout requestFrame;
	ImageView closeRequestView, acceptRequestView;
	TextView requestText;
	FrameLayout backgroundFrame;
	ImageView closeButton;
	int screenHeight, screenWidth;
	TextView purchaseText;
	TextView titleView;
	GridView coinGrid;
	/**
	 * Built in setupMessageHandler during onCreate and handed to screenConfig.handler in onResume,
	 * so that other code can post messages to this screen; being static, each new instance
	 * replaces it.
	 */
	public static Handler messageHandler;

	Animation slideInAnimation, slideOutAnimation;
	Dialog loadingDialog;
	Dialog pendingDialog;
	Dialog infoDialog = null;
	LoaderDialog progressIndicator;
	CoinPackAdapter coinAdapter;
	// The helper object
	BillingHelper billingHelper;
	/**
	 * Filled with a 15-character random string when a finished purchase has an empty order id.
	 */
	String developerPayload;
	/**
	 * Index i of productIds, prices, inAppIds, coinAmounts and itemEnabled describes the same
	 * pack. populateCoins allocates them, so they stay null until the first pack list arrives.
	 */
	String[] productIds;
	String[] prices, inAppIds;
	int[] coinAmounts;
	boolean[] itemEnabled;
	/**
	 * Layout math divides screenConfig.screenHeight by 1280 and screenConfig.screenWidth by 720,
	 * so the former is treated as the long 1280 axis of the reference layout.
	 */
	AppConfig screenConfig = AppConfig.getInstance();
	FontHolder fontLoader;

	SoundManager requestSound;
	/**
	 * Set to the clicked pack's coin count just before the purchase flow starts, and later sent as
	 * the DATA extra to EarnFreeChips.
	 */
	int selectedCoinAmount = 0;

	/**
	 * Filled from the latest request message. Accept joins with the table id and index; both
	 * accept and refuse delete the notification by requestNid, which stays null until a request
	 * arrives.
	 */
	String requestTableId = "", requestNid, requestIndex;

	/**
	 * Sizes views against a 1280x720 reference layout. It reads fontLoader, purchaseText,
	 * titleView and coinGrid, so onCreate must set those first.
	 */
	private void setupLayout() {
		requestFrame = (LinearLayout) findViewById(R.id.request_frame);
		requestText = (TextView) findViewById(R.id.request_text);
		closeRequestView = (ImageView) findViewById(R.id.close_request);
		acceptRequestView = (ImageView) findViewById(R.id.accept_request);

		// The banner stays hidden until a request message shows it.
		requestFrame.setVisibility(View.GONE);

		slideInAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slide_in_right);
		slideOutAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slide_in_left);

		acceptRequestView.setOnClickListener(this);
		closeRequestView.setOnClickListener(this);

		// Scaling
		FrameLayout.LayoutParams requestFrameParams = null;
		// The banner is 347 reference units wide with a 347:66 ratio. With screenHeight 1920 it is
		// 520 by 98, and the 1.2 enlargement makes it 624 by 117.
		int requestFrameWidth = (347 * screenConfig.screenHeight) / 1280;
		int requestFrameHeight = (requestFrameWidth * 66) / 347;

		requestFrameWidth = (int) (requestFrameWidth * 1.2);
		requestFrameHeight = (int) (requestFrameHeight * 1.2);

		requestFrameParams = new FrameLayout.LayoutParams(requestFrameWidth,
				requestFrameHeight, Gravity.LEFT | Gravity.TOP);
		// The top margin scales on the 720 axis and the left margin on the 1280 axis.
		requestFrameParams.topMargin = (103 * screenConfig.screenWidth) / 720;
		requestFrameParams.leftMargin = (50 * screenConfig.screenHeight) / 1280;
		requestFrame.setLayoutParams(requestFrameParams);

		// The buttons are square. For 1920 the base is 60 px and the enlarged side is 72 px.
		int baseCloseWidth = (40 * screenConfig.screenHeight) / 1280;
		int closeHeight = (baseCloseWidth * 40) / 40;

		int closeWidth = (int) (baseCloseWidth * 1.2);
		closeHeight = (int) (closeHeight * 1.2);

		LinearLayout.LayoutParams refuseReqParams = null;
		refuseReqParams = new LinearLayout.LayoutParams(closeWidth,
				closeHeight);
		closeRequestView.setLayoutParams(refuseReqParams);

		refuseReqParams = null;
		// A separate params object is needed; reusing the close button's object would give both
		// buttons the left margin.
		refuseReqParams = new LinearLayout.LayoutParams(closeWidth,
				closeHeight);
		// the gap is taken from the unscaled button width
		refuseReqParams.leftMargin = baseCloseWidth / 4;
		acceptRequestView.setLayoutParams(refuseReqParams);

		requestText
				.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						screenConfig.scaleHeight(18.0F));
		requestText.setTypeface(fontLoader.typeface);
		requestFrame.bringToFront();

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(
				R.id.coine_per_title_bk).getLayoutParams();
		// This is the private scaleHeight, built on the screenHeight field over 720, and not
		// screenConfig.scaleHeight. For a field value of 1080, 15 becomes 22.
		params.topMargin = scaleHeight(5 + 10);
		params.height = scaleHeight(8);
		params.width = scaleWidth(850);

		params = (LinearLayout.LayoutParams) purchaseText.getLayoutParams();
		params.topMargin = scaleHeight(5 + 10);

		params.height = scaleHeight(33);
		params.width = scaleWidth(850);

		purchaseText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleHeight(24.0F));
		purchaseText.setTypeface(fontLoader.typeface);

		// When adFlag is 0 the purchase text is removed from the layout.
		if (screenConfig.adFlag == 0) {
			purchaseText.setVisibility(View.GONE);

		}

		FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) findViewById(
				R.id.coine_per_bk).getLayoutParams();
		// The background is forced to the full reference size of 1280x720 units.
		params2.height = scaleHeight(720);
		params2.width = scaleWidth(1280);

		LinearLayout.LayoutParams txtParams = null;
		txtParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
		txtParams.topMargin = scaleHeight(20);

		FrameLayout.LayoutParams imgLayParams = null;
		imgLayParams = (FrameLayout.LayoutParams) findViewById(
				R.id.close_btn_coin).getLayoutParams();
		imgLayParams.topMargin = scaleHeight(20);
		imgLayParams.rightMargin = scaleWidth(20);
		// Both sides use scaleWidth, so the 81-unit close icon stays square.
		imgLayParams.height = scaleWidth(40 * 2 + 1);
		imgLayParams.width = scaleWidth(40 * 2 + 1);

		FrameLayout.LayoutParams gridLayParams = null;
		gridLayParams = (FrameLayout.LayoutParams) findViewById(
				R.id.coin_listview).getLayoutParams();
		gridLayParams.leftMargin = screenConfig.scaleHeightDefault(16);
		gridLayParams.rightMargin = screenConfig.scaleHeightDefault(16);
		gridLayParams.height = screenConfig.scaleWidth(280 * 2);

		// The grid is 1100/1280 of the long axis, centred, with its top at 175/720 of the short
		// axis.
		int gridWidth = (1100 * screenConfig.screenHeight) / 1280;

		gridLayParams = new FrameLayout.LayoutParams(gridWidth,
				LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER);
		gridLayParams.topMargin = (175 * screenConfig.screenWidth) / 720;
		coinGrid.setLayoutParams(gridLayParams);
	}

	// show purchase result success/failure dialog

	private void showPurchaseResult(final boolean success) {
		// The dialog cannot be cancelled, so only its Ok button closes it.
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		FrameLayout mainFrame = (FrameLayout) dialog
				.findViewById(R.id.main_frame);
		LinearLayout mainLayout1 = (LinearLayout) dialog
				.findViewById(R.id.main_linear);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		ImageView line = (ImageView) dialog.findViewById(R.id.line);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		Button button1 = (Button) dialog.findViewById(R.id.button1);

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) screenConfig.scaleHeight(40));
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) screenConfig.scaleHeight(30));
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) screenConfig.scaleHeight(30));

		title.setTypeface(fontLoader.typeface);
		message.setTypeface(fontLoader.typeface);
		button1.setTypeface(fontLoader.typeface);

		title.setText("Message");
		button1.setText("Ok");

		String mesg = success ? "Purchase success.\nChips added in your account."
				: "Your chips could not be added.\nPlease try again";
		message.setText(mesg);

		// Multiplying and dividing by the same base yields the full screen extents;
		// screenConfig.screenHeight goes in as the width argument, matching its use as the long
		// axis.
		int height = (screenConfig.screenHeight * 1280) / 1280;
		int width = (screenConfig.screenWidth * 720) / 720;

		FrameLayout.LayoutParams linLayParams1 = new FrameLayout.LayoutParams(
				height, width, Gravity.CENTER);
		mainFrame.setLayoutParams(linLayParams1);

		// The content column is 650/1280 of the long axis, and its height wraps its content.
		width = (screenConfig.screenHeight * 650) / 1280;

		linLayParams1 = null;
		linLayParams1 = new FrameLayout.LayoutParams(
				width, LayoutParams.WRAP_CONTENT, Gravity.CENTER);

		mainLayout1.setLayoutParams(linLayParams1);

		int lineWidth = (160 * screenConfig.screenHeight) / 1280;
		// The divider keeps a 160:6 ratio; its 15 px margins are raw pixels and are not scaled.
		int lineHeight = (lineWidth * 6) / 160;

		LinearLayout.LayoutParams layParams = null;
		layParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
		layParams.bottomMargin = 15;
		layParams.topMargin = 15;
		line.setLayoutParams(layParams);

		LinearLayout.LayoutParams txtLayParams = null;
		txtLayParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		txtLayParams.bottomMargin = txtLayParams.topMargin = (15 * screenConfig.screenWidth) / 720;
		message.setLayoutParams(txtLayParams);

		int buttonWidth = (177 * screenConfig.screenHeight) / 1280;
		// The button keeps a 177:77 ratio, with a top gap of one fifth of its height; for 1920
		// that is 265 by 115 with a 23 px gap.
		int buttonHeight = (buttonWidth * 77) / 177;

		LinearLayout.LayoutParams btnLayParams = null;
		btnLayParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		btnLayParams.topMargin = buttonHeight / 5;
		button1.setLayoutParams(btnLayParams);

		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestSound.playClick();
				try {
					GameSocketManager.dismissDialogSafely(dialog);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Showing is skipped while the activity is finishing, since its window is going away.
		if (!isFinishing())
			GameSocketManager.showDialogSafely(dialog);
	}

	/**
	 * The callback runs on the thread that built the handler, the UI thread in onCreate. Returning
	 * false also lets Handler.handleMessage run, which is not overridden here.
	 */
	private void setupMessageHandler() {
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == MessageCodes.COIN_PACKS) {
					Logger.log("COIN STORE ::: ");
					populateCoins(msg.obj.toString());
				} else if (msg.what == 1074) {
					dismissProgress(2);
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						boolean err = object.getBoolean("err");
						if (!err) {
							if (infoDialog != null && infoDialog.isShowing())
								GameSocketManager.dismissDialogSafely(infoDialog);
							Intent earnchips = new Intent(
									getApplicationContext(),
									EarnFreeChips.class);
							earnchips.putExtra("Referell", 4);
							earnchips.putExtra("DATA", selectedCoinAmount);
							startActivity(earnchips);
							overridePendingTransition(R.anim.from_righttoleft,
									R.anim.none);
						} else {
							showPurchaseResult(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == MessageCodes.COIN_PACK_CLICK) {
					// arg1 is the grid position. Clicks are ignored until billing exists, which
					// happens after the first pack list, and a pack with an empty InAppId starts
					// no purchase.
					int pos = msg.arg1;
					try {
						if (billingHelper != null
								&& purchaseFinishedListener != null) {
							if (inAppIds[pos].length() > 0) {
								selectedCoinAmount = coinAmounts[pos];
								billingHelper.launchPurchaseFlow(CoinStore.this, inAppIds[pos],
										10001, purchaseFinishedListener);
								Logger.log(" COIN POSITION CLICK :5555:::::: ");
							}
							Logger.log(" COIN POSITION CLICK :6666:::::: ");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1055) {
					// Needs data with name, t_id, nid and index; if any key is missing, an
					// exception is caught and the banner is not shown.
					try {
						JSONObject invSeatJsonObj = new JSONObject(msg.obj
								.toString());
						JSONObject addCoinsJsonObj = invSeatJsonObj
								.getJSONObject("data");

						String playerName = addCoinsJsonObj.getString("name");
						requestTableId = addCoinsJsonObj.getString("t_id");
						requestNid = addCoinsJsonObj.getString("nid");
						requestIndex = addCoinsJsonObj.getString("index");

						requestText.setText(PreferenceManager
								.shortenName(playerName)
								+ " request you to join the table");

						requestFrame.setVisibility(View.VISIBLE);
						requestFrame.startAnimation(slideInAnimation);

						// After 7000 ms the banner slides out only if it is still visible, so a
						// banner already closed by accept or refuse is not animated twice.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (requestFrame.getVisibility() == View.VISIBLE) {
									requestFrame.setVisibility(View.GONE);
									requestFrame
											.startAnimation(slideOutAnimation);
								}
							}
						}, 7000);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1072) {
					// Dismisses a visible banner and deletes its notification on the server; when
					// the banner is hidden nothing happens.
					if (requestFrame.getVisibility() == View.VISIBLE) {
						ServerEvents.sendDeleteNotification(requestNid);
						requestFrame.setVisibility(View.GONE);
						requestFrame.startAnimation(slideOutAnimation);
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coin_store);
		progressIndicator = new LoaderDialog(CoinStore.this);
		fontLoader = new FontHolder(getAssets());
		requestSound = SoundManager.getInstance(getApplicationContext());

		// The fields swap axes: screenHeight holds the 720-axis size, matching the 720 base in
		// scaleHeight. For 1920 on the long axis, scaleWidth(50) gives a 75 px title.
		screenHeight = screenConfig.screenWidth;
		screenWidth = screenConfig.screenHeight;

		backgroundFrame = (FrameLayout) findViewById(R.id.coine_per_bk);

		titleView = (TextView) findViewById(R.id.coin_title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(50));
		titleView.setTypeface(fontLoader.typeface);

		purchaseText = (TextView) findViewById(R.id.purchase_txt);

		coinGrid = (GridView) findViewById(R.id.coin_listview);
		closeButton = (ImageView) findViewById(R.id.close_btn_coin);
		closeButton.setOnClickListener(this);
		// The loader stays up until populateCoins hides it once packs arrive.
		progressIndicator.show();

		// The reply comes back through the handler as a COIN_PACKS message.
		ServerEvents.sendCnsWithUid();

		setupMessageHandler();
		setupLayout();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		/*
		 * base helper object disposing
		 */
		try {
			// Billing is released first, wrapped in a catch so that a failing dispose does not
			// stop the dialog cleanup below.
			if (billingHelper != null)
				billingHelper.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (loadingDialog != null && loadingDialog.isShowing())
			GameSocketManager.dismissDialogSafely(loadingDialog);

		if (infoDialog != null && infoDialog.isShowing())
			GameSocketManager.dismissDialogSafely(infoDialog);

		if (pendingDialog != null && pendingDialog.isShowing()) {
			GameSocketManager.dismissDialogSafely(pendingDialog);
			pendingDialog = null;
		}

		try {
			if (progressIndicator != null) {
				progressIndicator.hide();
				progressIndicator = null;
			}

			// Clearing the background resources lets the views drop their drawables.
			backgroundFrame.setBackgroundResource(0);
			closeButton.setBackgroundResource(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	BillingHelper.OnPurchaseFinishedListener purchaseFinishedListener = new BillingHelper.OnPurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(AsyncTaskHelper result, Purchase purchase) {

			// On failure, including a user cancel, it shows the failure dialog and skips reporting
			// and consuming.
			if (result.isFailure()) {

				Logger.log("SUCCCCESSSSSSSSSSSSSSS  :: ------ " + purchase);

				onPurchaseCancelled("Error purchasing: " + result);
				return;
			}

			// Each pack whose InAppId matches the SKU, ignoring case, is reported to the server
			// and consumed. An empty order id sends the purchase token as the reference; otherwise
			// it sends the order id.
			for (int i = 0; i < inAppIds.length; i++) {
				Logger.log("SUCCCCESSSSSSSSSSSSSSS  :: ----111 ");
				if (purchase.getSku().toString()
						.equalsIgnoreCase(inAppIds[i])) {
					Logger.log("SUCCCCESSSSSSSSSSSSSSS  :: 0000 ");

					if (purchase.getOrderId().equals("")) {

						developerPayload = randomString(15);
						recordPurchaseWithToken(purchase.getToken(),
								productIds[i], purchase);
						Logger.log("SUCCCCESSSSSSSSSSSSSSS  :: 111222222222222222222222222222 o1 "
								+ purchase.getOrderId());

					} else {

						recordPurchaseWithOrderId(purchase.getOrderId(),
								productIds[i], purchase);

						Logger.log("SUCCCCESSSSSSSSSSSSSSS  :: 22222222323232323232323 o2 "
								+ purchase.getOrderId());

					}

					showProgress("");
					try {
						billingHelper.consumeAsync(purchase,
								consumeFinishedListener);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Logger.log("SUCCCCESSSSSSSSSSSSSSS  :: 11122222222222 ");
				}
			}
		}

	};

	/**
	 * Every failed purchase flow ends here and shows the failure dialog.
	 */
	void onPurchaseCancelled(String reason) {
		showPurchaseResult(false);
		Logger.log("Purchase Cancel:: " + reason);
	}

	/**
	 * Both record methods send the pack's server _id, tagged coin_store, with a purchase
	 * reference; they differ only in which reference they pass.
	 */
	public void recordPurchaseWithToken(String token, String finalData,
			Purchase purchase) {

		showProgress("");
		ServerEvents.sendPurchase("coin_store", finalData, token, purchase);
	}

	public void recordPurchaseWithOrderId(String orderId, String finalData,
			Purchase purchase) {

		showProgress("");
		ServerEvents
				.sendPurchase("coin_store", finalData, orderId, purchase);
	}

	// consumes the first owned item left over from an earlier purchase
	BillingHelper.QueryInventoryFinishedListener queryInventory = new BillingHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(AsyncTaskHelper result,
				AdRewardListener inventory) {
			try {
				// On failure it shows an alert and consumes nothing.
				if (result.isFailure()) {
					showError("Failed to query inventory: " + result);
					return;
				}

				Purchase cPurchase = null;
				// The break means at most one owned pack, the first in array order, is consumed
				// for each query.
				for (int i = 0; i < inAppIds.length; i++) {

					if (inventory.getPurchase(inAppIds[i]) != null
							&& inventory.hasPurchase(inAppIds[i])) {

						cPurchase = inventory.getPurchase(inAppIds[i]);
						billingHelper.consumeAsync(cPurchase, consumeFinishedListener);
						break;

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	BillingHelper.OnConsumeFinishedListener consumeFinishedListener = new BillingHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, AsyncTaskHelper result) {

			// A successful consume does nothing more here; only failures produce an alert.
			if (!result.isSuccess()) {
				showError("Error while consuming: " + result);
			}
		}
	};

	// Create random Developer Payload
	String randomString(int len) {
		// Each character is drawn from the 62 characters of AB using rnd, so a len of 15 gives 15
		// characters.
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++)
			sb.append(AB.charAt(rnd.nextInt(AB.length())));
		return sb.toString();
	}

	// Show errors
	void showError(String error) {
		// Adds an Error: prefix and routes the text through showAlert.
		showAlert("Error: " + error);
	}

	// Show messages
	void showAlert(String message) {
		try {
			AlertDialog.Builder bld = new AlertDialog.Builder(this);
			bld.setMessage(message);
			bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			// The alert is built but not shown while the activity is finishing.
			if (!isFinishing())
				bld.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dismissProgress(int what) {
		try {
			// After onDestroy sets progressIndicator to null, this call throws, and the catch
			// swallows it.
			progressIndicator.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showProgress(String message) {
		try {
			progressIndicator.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The server order is reversed, so data [A, B, C] becomes index 0 = C. With no data key it
	 * shows a toast and closes the screen. An empty array changes nothing and leaves the loader
	 * showing.
	 */
	private void populateCoins(String jsonObj) {
		JSONObject responseJsonObj;
		try {
			responseJsonObj = new JSONObject(jsonObj);

			JSONArray cndsArray = responseJsonObj.optJSONArray("data");

			if (cndsArray != null) {
				if (cndsArray.length() > 0) {

					productIds = new String[cndsArray.length()];
					prices = new String[cndsArray.length()];
					inAppIds = new String[cndsArray.length()];
					coinAmounts = new int[cndsArray.length()];
					itemEnabled = new boolean[cndsArray.length()];

					ArrayList<String> productIdList = new ArrayList<String>();
					ArrayList<Integer> coinAmountList = new ArrayList<Integer>();
					ArrayList<String> priceList = new ArrayList<String>();
					ArrayList<String> inAppIdList = new ArrayList<String>();

					int i = 0;
					while (i < cndsArray.length()) {

						productIdList.add(cndsArray.getJSONObject(i).getString(
								"_id"));
						coinAmountList.add(cndsArray.getJSONObject(i).getInt(
								"Coins"));
						priceList.add(cndsArray.getJSONObject(i).getString(
								"Price"));
						inAppIdList.add(cndsArray.getJSONObject(i).getString(
								"InAppId"));

						i++;
					}

					Collections.reverse(productIdList);
					Collections.reverse(coinAmountList);
					Collections.reverse(priceList);
					Collections.reverse(inAppIdList);

					for (i = 0; i < cndsArray.length(); i++) {
						productIds[i] = productIdList.get(i);
						coinAmounts[i] = coinAmountList.get(i);
						prices[i] = priceList.get(i);
						inAppIds[i] = inAppIdList.get(i);
						itemEnabled[i] = true;

					}

					// The old adapter is detached before the new one, built from the freshly
					// filled arrays, is attached.
					coinGrid.setAdapter(null);
					coinAdapter = new CoinPackAdapter(this, prices, coinAmounts,
							itemEnabled);

					coinGrid.setAdapter(coinAdapter);
					coinGrid.setHorizontalSpacing(screenConfig
							.scaleHeightDefault(20));
					coinGrid.setVerticalSpacing(screenConfig.scaleWidth(20));
					progressIndicator.hide();

					try {
						// Billing is created only once, after inAppIds exist, because the
						// inventory query and purchase clicks index that array.
						if (billingHelper == null)
							setupBilling();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else {
				Toast.makeText(getApplicationContext(), "Something went to Wrong try again", Toast.LENGTH_SHORT).show();
				finish();
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	private void setupBilling() {
		billingHelper = new BillingHelper(this,
				screenConfig.rsaPublicKey);
		billingHelper.enableDebugLogging(true);
		// When setup succeeds and no async operation is running, it queries the inventory, and
		// queryInventory then consumes any leftover owned pack.
		billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {

			@Override
			public void onSetupFinished(AsyncTaskHelper result) {

				if (!result.isSuccess()) {
					showError("Problem setting up in-app billing: " + result);
					return;
				}

				try {
					if (billingHelper.isSetupDone() && !billingHelper.isAsyncInProgress()) {
						billingHelper.queryInventoryAsync(queryInventory);
					}

				} catch (Exception e) {
					showError("Problem setting up In-App Billing");
				}

			}
		});

	}

	private int scaleHeight(int val) {
		// Scales against 720, using the screenHeight field; for a value of 1080, scaleHeight(20)
		// is 30.
		return (val * screenHeight) / 720;
	}

	private int scaleWidth(int val) {
		// Scales against 1280, using the screenWidth field; for a value of 1920, scaleWidth(850)
		// is 1275.
		return (val * screenWidth) / 1280;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling

		if (billingHelper == null) {
			return;
		}

		// Results the billing helper does not handle go on to the superclass. Before billing
		// exists, results are dropped without calling super.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d("SERVICES", "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * Ten digits and 52 letters, 62 characters in all.
	 */
	final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	@Override
	public void onBackPressed() {

		// Leaves with the same exit transition as the close button.
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}

	@Override
	public void onClick(View clickView) {

		if (clickView == closeButton) {
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			return;
		}

		if (clickView == acceptRequestView) {
			requestSound.playClick();
			// Accepting joins the requested table and also deletes the notification, as refusing
			// does.
			ServerEvents.sendJoinTable(requestTableId, requestIndex);
			ServerEvents.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideOutAnimation);
		} else if (clickView == closeRequestView) {
			requestSound.playClick();
			ServerEvents.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideOutAnimation);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the screen returns to the front, so server messages reach this handler
		// again, and resumes the socket connection with this activity.
		screenConfig.handler = messageHandler;
		GameSocketManager.resumeConnection(CoinStore.this);
	}

}
