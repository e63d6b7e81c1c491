/*
 * Shows a chip offer screen whose text comes from a JSON string in the intent extra "DATA", buys
 * the offer's in-app product through Play billing and reports the purchase to the game server.
 * onCreate builds and scales the views, creates the message handler, loads the offer, then binds
 * the Play billing service and sets up BillingHelper. The bound service only refreshes the shown
 * price, while BillingHelper runs the purchase, the consume step and the owned-item check. Server
 * events arrive as Messages on the handler that onResume puts into the shared AppConfig; they
 * close the loader, show the purchase result dialog or pop a table-join request banner. Closing or
 * going back notifies DashBoard.uiHandler before finishing.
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
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.ads.core.AdRewardListener;
import com.ads.core.AsyncTaskHelper;
import com.ads.core.BillingHelper;
import com.ads.core.Purchase;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class SpecialOffer extends Activity implements View.OnClickListener{
	
	/**
	 * Static, so every instance of this screen shares it. setupBilling replaces it and onDestroy
	 * disposes and nulls it, which is why the buy button checks it for null before use.
	 */
	private static BillingHelper billingHelper;        
	 
	LinearLayout chipsButtonLayout;
	
	/**
	 * Product id of the offer. It stays empty until loadOfferData reads InAppId, so loadOfferData
	 * must run before the service connects and before any purchase, because both use this value.
	 */
	String skuId ="";
	/**
	 * Chip counts read from Items and FreeItems. Their sum is shown as the total, so 10000 and
	 * 2000 show the formatted value of 12000.
	 */
	long items,freeItems;
	/**
	 * Server id of the offer (_id), sent with each purchase report by logPurchase.
	 */
	String offerId ="";
	double price;
	int discount;
	
	FrameLayout mainFrame;
	ImageView closeIcon,icon1,icon2;
	TextView titleText,prize1Text,value1Text,plusText,prize2Text,value2Text,totalText;
	TextView totalValueText,limitedText,removeAdsText,descriptionText,discountText,line1Text,line2Text;
	LinearLayout middleLayout;
	Button buyButton,labelButton;
	FrameLayout buttonFrame,mainBgFrame;
	ImageView chip1Icon,chip2Icon,chip3Icon;
	
	FontHolder fontLoader;
	SoundManager clickSound;		
	/**
	 * Shared singleton that supplies the screen size, the scaling helpers and the flags read here.
	 * onResume also stores this screen's handler in it.
	 */
	AppConfig screenConfig = AppConfig.getInstance();
	LoaderDialog loadingDialog;
	
	private Handler handler;
	
	/**
	 * Time of the last accepted click from SystemClock.elapsedRealtime. onClick uses it to drop
	 * clicks that come within one second.
	 */
	private long lastClickTime = 0;
	
	
	/**
	 * Popup text and flag from the offer data. The text is shown only when the flag is 1 and
	 * auto-login is on.
	 */
	private String popMessage = "";private int popupFlag = 0;
	
	// request view init
	LinearLayout requestFrame;
	TextView requestText;
	ImageView closeRequestIcon,acceptRequestIcon;
	
	/**
	 * slideInRightAnim plays when the join banner appears and slideInLeftAnim when it is hidden.
	 */
	Animation slideInRightAnim,slideInLeftAnim;
	
	/**
	 * Table id, notification id and seat index from the latest join request. Accepting uses the
	 * table id and index. Accepting, dismissing and message 1072 each delete the notification by
	 * requestNid.
	 */
	String requestTableId = "";
	String requestNid;
	String requestIndex;
	
	/**
	 * Connection to the Play billing service, created by createServiceConnection; onDestroy also
	 * uses it to unbind.
	 */
	private ServiceConnection serviceConnection;
	IInAppBillingService billingService;
	/**
	 * Last reply of getSkuDetails, replaced on each query.
	 */
	Bundle skuDetailsBundle = new Bundle();
	/**
	 * Asks the bound billing service (API version 3, type inapp) for details of the products in
	 * skuRequest. On RESPONSE_CODE 0 it writes each returned price string into prize1Text and the
	 * buy button. The work is posted to the UI thread because it changes views. With several
	 * products in the list the last one's price wins. Any failure is caught, and the offer keeps
	 * the price set by loadOfferData.
	 */
	private void querySkuDetails(final Bundle skuRequest) {
		Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails");
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails111111111111111111 ");
				try {					
					skuDetailsBundle = billingService.getSkuDetails(
							3, getPackageName(), "inapp", skuRequest);

					int response = skuDetailsBundle.getInt("RESPONSE_CODE");
					Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails2222222222222222222222:: " + response);
					if (response == 0) {
						ArrayList<String> details = skuDetailsBundle
								.getStringArrayList("DETAILS_LIST");
						Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails3333333333333333333333  " + details);
						for (int i = 0; i < details.size(); i++) {
							String thisResponse = details.get(i);
							JSONObject object;

							object = new JSONObject(thisResponse.toString());
							System.out.println("SKU DETAIL:::" + object.toString());
							// The store sends this price already formatted, so it replaces the "$
							// " form that was built from the offer data.
							String price = object.getString("price");
							prize1Text.setText(""+price);
							buyButton.setText("Only For "+price);
							Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails3333333333333333333333 11: " + price);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	/**
	 * BillingHelper calls this after the purchase flow ends. A failed result shows the failure
	 * dialog, and a purchase of a different product is ignored. For this offer the purchase is
	 * reported to the server first and then consumed, so it can be bought again.
	 */
	BillingHelper.OnPurchaseFinishedListener purchaseListener = new BillingHelper.OnPurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(AsyncTaskHelper result, Purchase purchase) {
			try {
				
				if (result.isFailure()) {
					onPurchaseCancelled("Error purchasing: " + result);
					return;
				}
				String purchaseSkuID = purchase.getSku().toString();
				
				if( purchaseSkuID.equalsIgnoreCase(skuId)){
					// An empty order id falls back to the purchase token, so the server gets the
					// token when there is no order id.
					if (purchase.getOrderId().equals("")) {
						logPurchase(purchase.getToken(),offerId,purchase);
					}else {
						logPurchase(purchase.getOrderId(),offerId,purchase);
					}

					if ( billingHelper != null)
						billingHelper.consumeAsync(purchase, consumeListener);
				}				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Runs once BillingHelper setup succeeds. If the account still owns this offer's product, that
	 * purchase is consumed so the product can be bought again. A failed query only shows an error
	 * alert.
	 */
	BillingHelper.QueryInventoryFinishedListener inventoryListener = new BillingHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(AsyncTaskHelper result, AdRewardListener inventory) {

			try {
				if (result.isFailure()) {
					showError("Failed to query inventory: " + result);
					return;
				}

				// Consume a purchase of this offer that is still owned
				if (inventory.hasPurchase(skuId)) {
					Log.d("TAG", "We have gas. Consuming it.");
					billingHelper.consumeAsync(inventory.getPurchase(skuId), consumeListener);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Only reports failures. The result dialog is shown from handler message 1074, not from here.
	 */
	BillingHelper.OnConsumeFinishedListener consumeListener = new BillingHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, AsyncTaskHelper result) {
			
			if (!result.isSuccess()) {
				showError("Error while consuming: " + result);
			}
		}
	};

	/**
	 * Shows the loader and sends the purchase to the server under "chip_store", with the offer id
	 * and the order id or token. The loader stays up until a handler message hides it, and message
	 * 1074 then shows the result dialog.
	 */
	private void logPurchase(String oId,String ofId,Purchase purchase){
		loadingDialog.show();
		ServerEvents.sendPurchase("chip_store",ofId,oId,purchase);
	}
	
	/**
	 * Builds a non-cancelable dialog that says whether chips were added. Sizes scale with the
	 * screen: at screenHeight 1920 the box is 650*1920/1280 = 975 px wide, the divider is 240 x 9
	 * and the OK button is 265 x 115 with a 23 px top margin. OK plays a click and closes the
	 * dialog. On success it also finishes the screen; on failure the offer stays open for another
	 * try.
	 */
	private void showResultDialog(final boolean status){
		
		final Dialog chipsDialog = new Dialog(SpecialOffer.this, R.style.Theme_Transparent);
		chipsDialog.requestWindowFeature(1);		
		chipsDialog.setContentView(R.layout.alert_dialog);		
		chipsDialog.setCancelable(false);		
		WindowManager.LayoutParams lp1 = chipsDialog.getWindow().getAttributes();
		lp1.windowAnimations = R.style.PauseDialogAnimation;
		
		FrameLayout mainFrame = (FrameLayout)chipsDialog.findViewById(R.id.main_frame);
		LinearLayout mainLinear = (LinearLayout)chipsDialog.findViewById(R.id.main_linear);
		TextView title = (TextView)chipsDialog.findViewById(R.id.title);
		ImageView line = (ImageView)chipsDialog.findViewById(R.id.line);
		TextView message = (TextView)chipsDialog.findViewById(R.id.message);
		Button yesButton = (Button)chipsDialog.findViewById(R.id.button1);		
	
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(40));
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(30));
		yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(30));
	
		title.setTypeface(fontLoader.typeface);
		message.setTypeface(fontLoader.typeface);
		yesButton.setTypeface(fontLoader.typeface);
		
		title.setText("Message");	
		yesButton.setText("Ok");	
		
		
		if(status){
			message.setText("Purchase success.\nChips added in your account.");			
		}else{
			message.setText("Your chips could not be added.\nPlease try again");
		}		
		
		// Multiplying and dividing by the same reference leaves these values equal to the full
		// screen height and width.
		int frameHeight = screenConfig.screenHeight * 1280 / 1280;
		int frameWidth = screenConfig.screenWidth * 720 / 720;
		
		FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(frameHeight,frameWidth,Gravity.CENTER);	
		mainFrame.setLayoutParams(frameLayout);	

		
		int baseWidth = 650;
		int width = screenConfig.screenHeight*baseWidth/1280;
		
		
		FrameLayout.LayoutParams gridLayout = new FrameLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT,Gravity.CENTER);
		mainLinear.setLayoutParams(gridLayout);	
	
	
		
		baseWidth = 160;
		int baseHeight = 6;
		
		width = (int)(screenConfig.screenHeight*baseWidth)/1280;
		int height = (width*baseHeight)/baseWidth;
		
		
		LinearLayout.LayoutParams imageView = new LinearLayout.LayoutParams(width, height);
		imageView.bottomMargin = 15;
		imageView.topMargin = 15;
		line.setLayoutParams(imageView);
	
		
		
		baseWidth = 15;
		// The margin above and below the message is 15 units of a 720 reference, for example 30 px
		// at screenWidth 1440.
		width = (int)(screenConfig.screenWidth*baseWidth)/720;
		
		
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.topMargin = width;
		textParams.bottomMargin = width;
		message.setLayoutParams(textParams);
	
		
		
		
		baseWidth = 177;
		baseHeight = 77;
		
		width = (int)(screenConfig.screenHeight*baseWidth)/1280;
		height = (width*baseHeight)/baseWidth;
		
		LinearLayout.LayoutParams buttPparams = new LinearLayout.LayoutParams(width, height);
		buttPparams.topMargin = (int)(height/5);
		yesButton.setLayoutParams(buttPparams);
		
	
		
		yesButton.setOnClickListener(new View.OnClickListener() {					
			@Override				
			public void onClick(View v) {
				try {
					clickSound.playClick();
				}catch (Exception e) {
					e.printStackTrace();
				}
				try {
					GameSocketManager.dismissDialogSafely(chipsDialog);
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				// Only a successful purchase closes the offer screen.
				if(status){
					finish();	
					overridePendingTransition(R.anim.none,R.anim.to_lefttoright);					
				}
			}
		});
		
		try {
			GameSocketManager.showDialogSafely(chipsDialog);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Looks up every view, sets text sizes and typeface, and calls layoutViews for the offer
	 * panel. It then sizes the hidden join-request banner and wires the click listeners. It must
	 * run before loadOfferData and before any handler message, because both write into these
	 * views.
	 */
	private void initViews (){	
		
		chipsButtonLayout = (LinearLayout)findViewById(R.id.chips_button_linear);	
		
		mainFrame = (FrameLayout)findViewById(R.id.main_frame);
		closeIcon = (ImageView)findViewById(R.id.close);
		titleText = (TextView)findViewById(R.id.title);
		middleLayout = (LinearLayout)findViewById(R.id.linear_middle);
		icon1 = (ImageView)findViewById(R.id.icon1);
		prize1Text = (TextView)findViewById(R.id.prize1);
		chip1Icon = (ImageView)findViewById(R.id.chip1);	
		
		value1Text = (TextView)findViewById(R.id.value1);	
		
		
		plusText = (TextView)findViewById(R.id.plus);
		icon2 = (ImageView)findViewById(R.id.icon2);
		prize2Text = (TextView)findViewById(R.id.prize2);
		
		chip2Icon = (ImageView)findViewById(R.id.chip2);
		value2Text = (TextView)findViewById(R.id.value2);
		totalText = (TextView)findViewById(R.id.total_text);
		
		
		chip3Icon = (ImageView)findViewById(R.id.chip3);
		totalValueText = (TextView)findViewById(R.id.total_value);
		
		buttonFrame = (FrameLayout)findViewById(R.id.button_frame);
		buyButton = (Button)findViewById(R.id.button);
		labelButton = (Button)findViewById(R.id.label);
		limitedText = (TextView)findViewById(R.id.limited);
		removeAdsText = (TextView)findViewById(R.id.removeads);
		descriptionText = (TextView)findViewById(R.id.description);
		
		line1Text = (TextView)findViewById(R.id.line1);
		line2Text = (TextView)findViewById(R.id.line2);
		discountText = (TextView)findViewById(R.id.discount_percentange);
		
		try {
			mainBgFrame = (FrameLayout)findViewById(R.id.mainbgfrm);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// Sizes are given in pixels from AppConfig.scaleHeight, so text follows the screen size
		// rather than the user's font scale.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(40));
		prize1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(25));
		value1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(25));
		prize2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(25));
		value2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(25));
		totalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(25));
		totalValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(25));
		labelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(28));
		buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(28));
		limitedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(25));
		removeAdsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(20));
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(30));
		
		discountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(25));
		line1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(25));
		line2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(25));
		plusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(50));
	
		
		titleText.setTypeface(fontLoader.typeface);
		prize1Text.setTypeface(fontLoader.typeface);
		value1Text.setTypeface(fontLoader.typeface);
		prize2Text.setTypeface(fontLoader.typeface);
		value2Text.setTypeface(fontLoader.typeface);
		totalText.setTypeface(fontLoader.typeface);
		totalValueText.setTypeface(fontLoader.typeface);
		labelButton.setTypeface(fontLoader.typeface);
		buyButton.setTypeface(fontLoader.typeface);
		limitedText.setTypeface(fontLoader.typeface);
		discountText.setTypeface(fontLoader.typeface);
		line1Text.setTypeface(fontLoader.typeface);
		line2Text.setTypeface(fontLoader.typeface);
		removeAdsText.setTypeface(fontLoader.typeface);
		descriptionText.setTypeface(fontLoader.typeface);
		
		
		// layoutViews needs the views found above, including mainBgFrame and chipsButtonLayout,
		// whose existing layout params it edits.
		layoutViews();
		
		
		// REQUEST VIEW
		
		requestFrame = (LinearLayout)findViewById(R.id.request_frame);
		requestText = (TextView)findViewById(R.id.request_text);
		closeRequestIcon = (ImageView)findViewById(R.id.close_request);
		acceptRequestIcon = (ImageView)findViewById(R.id.accept_request);
		// The banner starts hidden and only handler message 1055 shows it.
		requestFrame.setVisibility(View.GONE);
		
		slideInRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		slideInLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		
		acceptRequestIcon.setOnClickListener(this);
		closeRequestIcon.setOnClickListener(this);
		
		int baseWidth = 84;
		int baseHeight = 83;
		
		double baseDecide = 1.20;
		
		int width = (int)(screenConfig.screenHeight*baseWidth)/1280;
		int height = (width*baseHeight)/baseWidth;
		
		
		LinearLayout.LayoutParams decLayout = new LinearLayout.LayoutParams(width, height);
		
		
		FrameLayout.LayoutParams decFrame = new FrameLayout.LayoutParams(width, height);
		decFrame.topMargin = (int)(height/17);
		
		
		
		// The banner is 347 reference units wide and enlarged by 1.2. At screenHeight 1920 that
		// gives 520 x 98 px before scaling and 624 x 117 after. It sits 103/720 of screenWidth
		// from the top and 50/1280 of screenHeight from the left.
		baseWidth = 347;
		baseHeight = 66;
		
		width = (int)(screenConfig.screenHeight*baseWidth)/1280;
		height = (width*baseHeight)/baseWidth;
		
		
		baseDecide=1.20;
		
		double widthD = (double)width;
		double heightD = (double)height;
		
		widthD = widthD*baseDecide;
		heightD = heightD*baseDecide;
		
		width = (int)widthD;
		height = (int)heightD;
		
		FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(width, height,Gravity.TOP|Gravity.LEFT);
		textViewParams.topMargin = (screenConfig.screenWidth*103)/720;
		textViewParams.leftMargin = (int)(screenConfig.screenHeight*50)/1280;
		requestFrame.setLayoutParams(textViewParams);
		
		
		// Both request icons are 40 reference units square: 60 px at screenHeight 1920, then 72 px
		// after the 1.2 enlargement, while the accept margin stays at 60/4 = 15 px.
		baseWidth = 40;
		baseHeight = 40;
		
		width = (int)(screenConfig.screenHeight*baseWidth)/1280;
		height = (width*baseHeight)/baseWidth;
		
		// the accept icon's margin uses the unscaled width
		int acceptMargin = width/4;
		
		baseDecide=1.20;
		
		widthD = (double)width;
		heightD = (double)height;
		
		widthD = widthD*baseDecide;
		heightD = heightD*baseDecide;
		
		width = (int)widthD;
		height = (int)heightD;
		
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(width, height);
		closeRequestIcon.setLayoutParams(closeParams);
		
		
		LinearLayout.LayoutParams acceptIcon = new LinearLayout.LayoutParams(width, height);
		acceptIcon.leftMargin = acceptMargin;
		acceptRequestIcon.setLayoutParams(acceptIcon);
		
		
		LinearLayout.LayoutParams textDParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textDParams.topMargin = (screenConfig.screenWidth*10)/720;
		line1Text.setLayoutParams(textDParams);
		
		
		// The buy and close listeners share onClick, which tells the views apart by identity.
		closeIcon.setOnClickListener(this);buyButton.setOnClickListener(this);
		
		
		
		baseWidth = 18;
		requestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(baseWidth));
		requestText.setTypeface(fontLoader.typeface);
		
		// Raising the banner keeps it drawn above the offer panel when it is shown.
		requestFrame.bringToFront();
		
		
	}
		
	/**
	 * Creates the handler that onResume puts into AppConfig, so server events for this screen
	 * arrive here on the main thread, sorted by message code. The callback reads views, so the
	 * handler must be created after initViews. It returns false for every code.
	 */
	private void initHandler (){		
		
		handler = new Handler(new Handler.Callback() {			
			@Override
			public boolean handleMessage(Message msg) {
				// Code 1044 carries a new offer JSON, which replaces the shown offer through
				// loadOfferData.
				if(msg.what == 1044){
					loadingDialog.hide();
					loadOfferData(msg.obj.toString());
				}else if(msg.what == 1060 || msg.what == 2010 || msg.what == 2005){
					loadingDialog.hide();					
				} else if(msg.what == 1074){
					loadingDialog.hide();
					try {
						JSONObject jObj = new JSONObject(msg.obj.toString());
						boolean status  = jObj.getBoolean("err");
						if(status){
							showResultDialog(false);
						}else{							
							showResultDialog(true);							
						}
					}catch (Exception e) {
						showResultDialog(false);
						e.printStackTrace();
					}
				} else if(msg.what == 1053){
					Message loginMsg = new Message();
					loginMsg.what = 1053;
					DashBoard.uiHandler.sendMessage(loginMsg);				
				} else if(msg.what == 1055){
					
					try {
						JSONObject jObject = new JSONObject(msg.obj.toString());
						
						JSONObject mObject = jObject.getJSONObject("data");
						String name = mObject.getString("name");
						requestTableId = mObject.getString("t_id");
						requestNid = mObject.getString("nid");
						requestIndex = mObject.getString("index");
						name = PreferenceManager.shortenName(name);
						requestText.setText(name+" request you to join the table");
						
						requestFrame.setVisibility(View.VISIBLE);
						requestFrame.startAnimation(slideInRightAnim);
						
						// After 7 s the banner slides out, unless accept, dismiss or code 1072 has
						// already hidden it.
						new Handler().postDelayed(new Runnable() {				
							@Override
							public void run() {
								if(requestFrame.getVisibility() == View.VISIBLE){
									requestFrame.setVisibility(View.GONE);
									requestFrame.startAnimation(slideInLeftAnim);
								}				        
							}
						}, 7*1000);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}else if(msg.what==1072){
					// Code 1072 deletes the notification on the server and slides out a banner
					// that is showing. With no banner showing it does nothing.
					if(requestFrame.getVisibility() == View.VISIBLE){
						ServerEvents.sendDeleteNotification(requestNid);
						requestFrame.setVisibility(View.GONE);
						requestFrame.startAnimation(slideInLeftAnim);
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * Sizes the offer panel from reference sizes. Widths use screenHeight over 1280 and vertical
	 * margins use screenWidth over 720, and heights keep each image's aspect ratio. At
	 * screenHeight 1920 the close icon becomes 126 x 124 px, the offer icons 307 x 182 and the
	 * main background 1350 x 825. It ends by starting the buy button's frame animation.
	 */
	private void layoutViews(){
		
		int baseWidth = 84;
		int baseHeight = 83;
		
		int width = (int)(screenConfig.screenHeight*baseWidth)/1280;
		int height = (width*baseHeight)/baseWidth;
		
		
		FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(width, height,Gravity.TOP|Gravity.RIGHT);
		imgParams.topMargin = 50*screenConfig.screenWidth/720;
		// A negative right margin pushes the close icon slightly past the panel edge. At
		// screenHeight 1920, -5760/1280 truncates toward zero to -4 px.
		imgParams.rightMargin = -screenConfig.screenHeight*3/1280;
		closeIcon.setLayoutParams(imgParams);
		
		
		
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		baseWidth = 35;
		
		layoutParams.bottomMargin = (int)(screenConfig.screenWidth*baseWidth)/720;
		layoutParams.topMargin = (int)(screenConfig.screenWidth*baseWidth)/720;
		layoutParams.leftMargin = (int)(screenConfig.screenWidth*baseWidth)/720;
		
		middleLayout.setLayoutParams(layoutParams);
		
		
		
		int baseWith1 = 205;
		int baseHeight1 = 122;
		
		int width1 = (int)(screenConfig.screenHeight*baseWith1)/1280;
		int height1 = (width1*baseHeight1)/baseWith1;
		
		LinearLayout.LayoutParams imgParams1 = new LinearLayout.LayoutParams(width1, height1);
		imgParams1.bottomMargin = (int)(screenConfig.screenWidth*15)/720;
		icon1.setLayoutParams(imgParams1);
		icon2.setLayoutParams(imgParams1);
		
		int decide = 5;
			
		LinearLayout.LayoutParams plusParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The plus sign gets 5 reference units on each side, 7 px at screenHeight 1920.
		plusParams.leftMargin = screenConfig.screenHeight*decide/1280;
		plusParams.rightMargin = screenConfig.screenHeight*decide/1280;
		plusText.setLayoutParams(plusParams);
		
		
		int baseWith = 40;
		baseHeight = 40;
		
		width = (int)(screenConfig.screenHeight*baseWith)/1280;
		height = (width*baseHeight)/baseWith;
		
		
		// The three chip icons share one params object: 60 px square at screenHeight 1920, with 12
		// px side margins.
		LinearLayout.LayoutParams imgParams3 = new LinearLayout.LayoutParams(width, height);
		imgParams3.leftMargin = (int)(width/5);
		imgParams3.rightMargin = (int)(width/5);
		
		chip1Icon.setLayoutParams(imgParams3);
		chip2Icon.setLayoutParams(imgParams3);
		chip3Icon.setLayoutParams(imgParams3);
		
		
		
		baseWidth = 160;
		baseHeight = 161;
		
		width =  (int)(screenConfig.screenHeight*baseWidth)/1280;
		height = (width*baseHeight)/baseWidth;		
		
		
		// The label is 240 x 241 px at screenHeight 1920, centred vertically on the left of the
		// button frame.
		FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(width, height,Gravity.CENTER_VERTICAL|Gravity.LEFT);
		labelButton.setLayoutParams(labelParams);
		
		// The label background is set in a posted Runnable, so it is applied on a later pass of
		// the main thread's queue, not during this layout code.
		labelButton.post(new Runnable() {
			
			@Override
			public void run() {
				labelButton.setBackgroundResource(R.drawable.special_label);						
			}
		});
		
		
		decide = 575;
		baseWidth = 165;
		baseHeight = 160;
		
		// the button frame's height follows the label width
		height = (width*baseWidth)/baseHeight;		
		// width still holds the label width when the height above is computed, so this
		// reassignment must stay after that line. At screenHeight 1920 the frame is 862 x 247 px.
		width =  (int)(screenConfig.screenHeight*decide)/1280;
		
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(width, height);
		
		buttonParams.topMargin = (int)(screenConfig.screenWidth*5)/720;
		buttonFrame.setLayoutParams(buttonParams);
		
		
		baseWidth = 319;
		baseHeight = 309;
		
		// At screenHeight 1920 the buy button is 478 x 111 px with a 30 px top margin, all derived
		// from its 319 reference width.
		width =  (int)(screenConfig.screenHeight*baseWidth)/1280;
		
		decide = 72;
		height = (width*decide)/baseHeight;
		FrameLayout.LayoutParams buyParams = new FrameLayout.LayoutParams(width, height,Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		decide = 20;
		buyParams.topMargin = (width*decide)/baseHeight;
		buyButton.setLayoutParams(buyParams);
		
		
		
	
		
		FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.RIGHT|Gravity.BOTTOM);
		textViewParams.rightMargin = (screenConfig.screenHeight*140)/1280;
		textViewParams.bottomMargin = (screenConfig.screenWidth*20)/720;
		limitedText.setLayoutParams(textViewParams);
		
		
		
		FrameLayout.LayoutParams removeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		removeParams.bottomMargin = (screenConfig.screenWidth*35)/720;
		removeAdsText.setLayoutParams(removeParams);
		
		
		// The description and chip-button params are edited in place rather than replaced, so they
		// keep the other values set in the layout file.
		LinearLayout.LayoutParams descParams = (LinearLayout.LayoutParams)descriptionText.getLayoutParams();
		descParams.height = screenConfig.scaleHeightDefault(95);
		descParams.leftMargin = (screenConfig.screenHeight*100)/1280;
		descParams.rightMargin = (screenConfig.screenHeight*100)/1280;
		descParams.topMargin = (screenConfig.screenWidth*75)/720;
		
		
		
		LinearLayout.LayoutParams chipsButtonParams = (LinearLayout.LayoutParams)chipsButtonLayout.getLayoutParams();
		chipsButtonParams.topMargin = (screenConfig.screenHeight*20)/1280;
		
		baseWidth = 900;
		baseHeight = 550;
		
		
		 width =  (int)(screenConfig.screenHeight*baseWidth)/1280;
		 height = (width*baseHeight)/baseWidth;		
		
		
		
		// At screenHeight 1920 this is 1350 x 825 px; like the params above, the object is edited
		// in place.
		FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams)mainBgFrame.getLayoutParams();
		
		mainParams.height = height;
		mainParams.width = width;
		
		// The background must be an animation-list drawable, because it is cast to
		// AnimationDrawable and started; onDestroy clears it.
		buyButton.setBackgroundResource(R.drawable.special_offer_button);		
		AnimationDrawable frameAnimation =  (AnimationDrawable) buyButton.getBackground();
		frameAnimation.start();
	}
	
	
	/**
	 * Parses an offer JSON and fills the panel. With err false, data supplies the product id,
	 * offer id, chip counts, price, discount and popup fields. With err true or any parse error
	 * the screen finishes, whether the offer came from the intent or from message 1044. For Price
	 * 4.99 and Discount 20 the panel shows "$ 4.99", "20% More" and "Only for $ 4.99". If the flag
	 * key is missing, the title keeps its current text.
	 */
	private void loadOfferData(String str){
		try {
			JSONObject jObject = new JSONObject(str);
			boolean status = jObject.getBoolean("err");
			if(!status){
				JSONObject dataObject = jObject.getJSONObject("data");
				skuId = dataObject.getString("InAppId");
				offerId = dataObject.getString("_id");
				items = dataObject.getLong("Items");
				freeItems = dataObject.getLong("FreeItems");
				price = dataObject.getDouble("Price");
				discount = dataObject.getInt("Discount");
				popMessage = dataObject.getString("popmsg");
				popupFlag = dataObject.getInt("popup");
				
				if(popupFlag==1 && screenConfig.autoLogin){
					descriptionText.setVisibility(View.VISIBLE);
					descriptionText.setText(popMessage);
				}else{
					descriptionText.setVisibility(View.GONE);
				}
				
				discountText.setText(discount+"% More");
				prize1Text.setText("$ "+price);
				value1Text.setText(""+PreferenceManager.formatCoins(items));
				value2Text.setText(""+PreferenceManager.formatCoins(freeItems));
				prize2Text.setText("Free");
				totalText.setText("Total");
				totalValueText.setText(""+PreferenceManager.formatCoins(items+freeItems));
				
				labelButton.setText(dataObject.getInt("Discount")+"%\nMORE");
				
				// querySkuDetails replaces this text with the store price when it succeeds.
				buyButton.setText("Only for $ "+price);
				
				if(dataObject.has("flag")){
					int flag = dataObject.getInt("flag");
					if(flag==1){
						titleText.setText("First Time\nPurchase Offer");
					}else{
						titleText.setText("Special Offer");
					}
				}
			
			}else{
				finish();	
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			}
		}catch (Exception e) {
			finish();	
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			e.printStackTrace();
		}
	}
	
	 /**
	  * Binds the Play billing service, whose connection only fetches the store price. It then
	  * starts BillingHelper separately, and a finished setup triggers the owned-item check.
	  * serviceConnection must already exist when bindService is called, which is why
	  * createServiceConnection runs first in onCreate. A failed setup shows an error alert and
	  * skips the inventory query.
	  */
	 private void setupBilling (){
		 try {
			 Intent serviceIntent = new Intent(
						"com.android.vending.billing.InAppBillingService.BIND");
				// Limiting the intent to the Play Store package makes the service bind explicit.
				serviceIntent.setPackage("com.android.vending");
				bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
				Log.d("TrivialDrive", "Creating IAB helper.");
			    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
				billingHelper = new BillingHelper(SpecialOffer.this, base64EncodedPublicKey);
				billingHelper.enableDebugLogging(true);
			
				Log.d("TrivialDrive", "Starting setup.");
				billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
					@Override
					public void onSetupFinished(AsyncTaskHelper result1) {
						if (!result1.isSuccess()) {
							 showError("Problem setting up in-app billing: " + result1);
							return;
						}
						// IAB is fully set up. Now, let's get an inventory of stuff we own.
						try {
							billingHelper.queryInventoryAsync(inventoryListener);
						}catch (Exception e) {
							showError("Problem setting up In-App Billing");
						}
					}
				});
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	 /**
	  * On connect it keeps the service interface and asks for details of the single product skuId,
	  * so loadOfferData must have set skuId before the bind completes. On disconnect the interface
	  * is dropped, which also stops onDestroy from unbinding.
	  */
	 private void createServiceConnection() {
			serviceConnection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					try {
						billingService = IInAppBillingService.Stub
								.asInterface(service);
						System.out.println("SKU onServiceConnected");
						ArrayList<String> skuList = new ArrayList<String>();
						skuList.add(skuId);
						Bundle querySkus = new Bundle();
						querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
						querySkuDetails(querySkus);
						System.out.println("SKU onServiceConnected1111");
					}catch (Exception e) {
						e.printStackTrace();
					}
					
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					System.out.println("SKU onServiceDisconnected");
					billingService = null;
				}
			};
		}

	 /**
	  * Adds the "Error: " prefix and shows the text in an OK alert.
	  */
	 void showError(String str){
		 showAlert("Error: "+str);
	 }
	 
	 /**
	  * A failed purchase flow shows the failure dialog and logs the reason.
	  */
	 void onPurchaseCancelled(String str){
		 showResultDialog(false);
		 Logger.log("Purchase Cancel:: "+str);
	 }
	
	/**
	 * The alert is shown only while the screen is not finishing, so errors that arrive during
	 * close are dropped instead of opening on a closing window.
	 */
	void showAlert(String str){
		try {		
			AlertDialog.Builder builder = new AlertDialog.Builder(SpecialOffer.this);
			builder.setMessage(str);
			builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					try{
						arg0.dismiss();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			if(!SpecialOffer.this.isFinishing())
				builder.create().show();
		}catch (Exception e) {
			e.printStackTrace();
		}
		 
	 }
	 
	 
	/**
	 * Passes results to BillingHelper, so request 10001 from the buy button reaches
	 * purchaseListener. Results BillingHelper does not handle go to the default handling. If
	 * billingHelper is null, the exception is caught and the result is dropped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {					
		try{
			if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {				
				super.onActivityResult(requestCode, resultCode, data);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends message 2009 with arg1 6 to the dashboard when its handler exists, then finishes with
	 * the same exit animation as the close icon.
	 */
	@Override
	public void onBackPressed() {
		
		Message msg = new Message();
		msg.what = 2009;
		msg.arg1 = 6;
		if (DashBoard.uiHandler != null)
			DashBoard.uiHandler.sendMessage(msg);
		
		finish();	
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		
	}
	
	/**
	 * Drops any click that comes within 1000 ms of the last accepted one; clicks at 5000, 5600 and
	 * 6100 ms run the first and third only. The close icon does the same as back. The buy button
	 * starts the purchase flow only once billingHelper exists. Accept joins the requested table at
	 * the given index and deletes the notification; dismiss only deletes it, and both slide the
	 * banner out.
	 */
	@Override
	public void onClick(View view) {
		
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		
		if(view == closeIcon){
			clickSound.playClick();
			Message msg = new Message();
			msg.what = 2009;
			msg.arg1 = 6;
			if (DashBoard.uiHandler != null)
				DashBoard.uiHandler.sendMessage(msg);
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		}else if (view == buyButton) {
			clickSound.playClick();
			try {
				if ( billingHelper != null){
					billingHelper.launchPurchaseFlow(this, skuId, 10001, purchaseListener);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if(view == acceptRequestIcon){
			clickSound.playClick();
			ServerEvents.sendJoinTable(requestTableId, requestIndex);			
			ServerEvents.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideInLeftAnim);
		}else if(view == closeRequestIcon){
			clickSound.playClick();
			ServerEvents.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideInLeftAnim);
		}
	}
	
	/**
	 * The order matters: views first, then the handler, then the offer from the DATA extra, which
	 * sets skuId, then the service connection and billing setup that use skuId.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_offer);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		fontLoader = new FontHolder(this.getAssets());
		loadingDialog = new LoaderDialog(this);
		clickSound = SoundManager.getInstance(this.getApplicationContext());		
		
		
		initViews();
		initHandler();
		
		// The intent is expected to carry a DATA string; loadOfferData finishes the screen if it
		// is not a valid offer.
		Bundle extras = getIntent().getExtras();			
		loadOfferData(extras.getString("DATA"));
		
		try {
			createServiceConnection();
			setupBilling();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		try{
			// Shows the remove-ads note only when adFlag is 1.
			if(screenConfig.adFlag ==1)
				removeAdsText.setVisibility(View.VISIBLE);
			else	
				removeAdsText.setVisibility(View.GONE);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Disposes the shared BillingHelper and unbinds only if the service connected. It then clears
	 * view backgrounds and images to let go of their drawables before requesting a garbage
	 * collection.
	 */
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		
		try{
			if(billingHelper != null)
				billingHelper.dispose();
			
			if (billingService != null) {
				unbindService(serviceConnection);
			}
			
			billingHelper =  null;
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		if(handler!=null)
			handler = null;
		
		try{
			mainBgFrame.setBackgroundResource(0);
			closeIcon.setImageResource(0);
			requestFrame.setBackgroundResource(0);
			closeRequestIcon.setImageResource(0);
			acceptRequestIcon.setImageResource(0);
			icon1.setBackgroundResource(0);
			icon2.setBackgroundResource(0);
			chip1Icon.setBackgroundResource(0);
			chip2Icon.setBackgroundResource(0);
			chip3Icon.setBackgroundResource(0);
			buyButton.setBackgroundResource(0);	
			labelButton.setBackgroundResource(0);	
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		System.gc();
	}
	
	/**
	 * On each resume this screen's handler becomes the receiver in AppConfig and the socket
	 * connection is resumed, so events reach this screen while it is in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try{	
			screenConfig.handler = handler;
			GameSocketManager.resumeConnection(this);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
