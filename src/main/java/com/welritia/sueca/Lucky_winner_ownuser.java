/*
 * Shows the result of a lucky card draw, read from gameSettings.luckyWinnerJson, and lets the
 * winning player collect and share the reward. onCreate binds and sizes the views, fills them with
 * populateWinners and builds messageHandler, which onResume publishes as gameSettings.handler so
 * server replies reach this screen. Pressing collect or share shows the loader and sends
 * ServerEvents.sendCr; a reply with code 1056 that parses as JSON opens the share dialog. Each
 * share outcome, a failed parse or the close button finishes the screen and sends 2087 to
 * DashBoard.uiHandler.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lucky_winner_ownuser extends Activity implements View.OnClickListener {

	/**
	 * Static so other code can reach it through gameSettings.handler; it is created in
	 * setupMessageHandler and set to null in onDestroy.
	 */
	public static Handler messageHandler;
	Dialog dialog;
	ImageView userImage, cardImage;
	TextView totalText, collectText;
	Button closeButton, shareButton, extraButton;
	TextView winnerTitle, congratsText, wonText, amountText, noDataText;
	ImageView dividerLine;
	ListView loserList;
	FrameLayout loserListFrame;
	FontHolder typefaces;
	SoundManager soundPlayer;
	FrameLayout transparentLayer;

	ProgressBar progressBar;
	LinearLayout buttonLayout;
	LinearLayout collectLayout;
	FrameLayout shareButtonFrame;

	AppConfig gameSettings = AppConfig.getInstance();
	LoaderDialog loader;
	private long lastClickTime = 0;
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000))
			.showImageOnLoading(com.welritia.sueca.R.drawable.user_default)
			.showImageForEmptyUri(com.welritia.sueca.R.drawable.user_default)
			.showImageOnFail(com.welritia.sueca.R.drawable.user_default)
			.cacheInMemory(true).build();
	/**
	 * Reward of the player's own entry; it stays 0 when the player is not among the users.
	 */
	long rewardAmount = 0;

	/**
	 * Replaced by a fresh instance in shareWin; onActivityResult forwards to whichever instance is
	 * current, which is the one the share dialog registered with.
	 */
	private CallbackManager callbackManager;
	private ShareDialog shareDialog;
	private String shareMessage = "";

	/**
	 * Scales a design value by gameSettings.screenWidth against 720, multiplying before the
	 * integer division, so 90 on a 1080 width gives 90*1080/720 = 135 and any fraction is dropped.
	 */
	private int heightPx(int value) {
		return value * gameSettings.screenWidth / 720;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without an Intent never reach the callback manager, so the share callbacks fire
		// only when data is present.
		if (data != null) {
			try {
				if (callbackManager != null) {
					super.onActivityResult(requestCode, resultCode, data);
					callbackManager.onActivityResult(requestCode, resultCode,
							data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setupMessageHandler() {
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// These codes only dismiss the loader.
				if (msg.what == 1060
						|| msg.what == 2010
						|| msg.what == 2005) {
					loader.hide();
				}
				// The reply's contents are only checked to parse and are not used otherwise; a
				// parse failure finishes the screen instead of sharing.
				if (msg.what == 1056) {
					loader.hide();
					try {
						Logger.log("<<<<<<<<<<<<< Uc Lucky_winner_ownuser in "
								+ msg.obj.toString());
						// throws if the response is not valid JSON
						new JSONObject(msg.obj.toString());
						shareWin();
					} catch (Exception e) {
						e.printStackTrace();
						finish();
						if (DashBoard.uiHandler != null) {
							DashBoard.uiHandler
									.sendEmptyMessage(2087);
						}
					}
				}
				// Returning false lets the Handler's own handleMessage run as well.
				return false;
			}
		});
	}

	/**
	 * Scales a design value by gameSettings.screenHeight against 1280, e.g. 200 on a 1920 height
	 * gives 200*1920/1280 = 300; small inputs truncate, so 35 on a 720 height gives 19.
	 */
	private int widthPx(int value) {
		return value * gameSettings.screenHeight / 1280;
	}

	/**
	 * Builds a new callback manager and share dialog on each call, so an earlier registration is
	 * discarded. All three callbacks finish the screen and notify DashBoard; only onSuccess also
	 * reports the share through ServerEvents.sendQusShare.
	 */
	private void shareWin() {
		callbackManager = CallbackManager.Factory.create();

		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager,
				new FacebookCallback<Sharer.Result>() {

					@Override
					public void onCancel() {
						Logger.log("WWWWWW onCancel");
						finish();
						if (DashBoard.uiHandler != null) {
							DashBoard.uiHandler
									.sendEmptyMessage(2087);
						}
					}

					@Override
					public void onError(FacebookException error) {
						Logger.log("WWWWWW onError");
						finish();
						if (DashBoard.uiHandler != null) {
							DashBoard.uiHandler
									.sendEmptyMessage(2087);
						}
					}

					@Override
					public void onSuccess(Sharer.Result result) {
						Logger.log("WWWWWW onSuccess");
						ServerEvents.sendQusShare();
						finish();
						if (DashBoard.uiHandler != null) {
							DashBoard.uiHandler
									.sendEmptyMessage(2087);
						}
					}

				});

		// When the dialog cannot show link content, the screen finishes and sends 2087 to DashBoard.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			// The quote carries shareMessage, set in onCreate, and the hashtag is fixed.
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setShareHashtag(
							new ShareHashtag.Builder()
									.setHashtag("#I_just_Won_Lucky_Card")
									.build())
					.setQuote(shareMessage)
					.setContentUrl(Uri.parse("https://fb.me/YOUR_APP_LINK_ID"))
					.build();

			// The outcome arrives later, through onActivityResult and the callback registered
			// above.
			shareDialog.show(content);
		} else {
			finish();
			if (DashBoard.uiHandler != null) {
				DashBoard.uiHandler
						.sendEmptyMessage(2087);
			}
		}

	}

	/**
	 * Splits data.users into the player's own entry, matched case-insensitively on _id against
	 * PreferenceManager.getId, and all other entries; if more than one entry matches, the last one
	 * is used. An own entry fills the image, reward and total and hides the loser list and close
	 * button. Without one, the winner panels are hidden, the card is recentred, and the others are
	 * listed or the no-data text is shown.
	 */
	private void populateWinners(String response) {
		try {
			JSONObject data = new JSONObject(response);
			JSONObject d = data.getJSONObject("data");
			JSONArray users = d.getJSONArray("users");
			JSONArray losers = new JSONArray();
			int ownUser = -1;
			for (int i = 0; i < users.length(); i++) {
				if (users.getJSONObject(i).getString("_id")
						.equalsIgnoreCase(PreferenceManager.getId())) {
					ownUser = i;
				} else {
					losers.put(users.get(i));
				}
			}
			if (ownUser != -1) {
				String pp = users.getJSONObject(ownUser).getString(
						"pp");
				ImageLoader.getInstance().displayImage(
						PreferenceManager.toAbsoluteUrl(pp), userImage,
						displayOptions);
				rewardAmount = users.getJSONObject(ownUser).getLong("reward");
				amountText.setText(" "
						+ PreferenceManager.formatCoins(rewardAmount));
				totalText.setText("" + PreferenceManager
						.formatCoins(rewardAmount));
				loserListFrame.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
			} else {
				findViewById(R.id.f1).setVisibility(View.GONE);
				findViewById(R.id.frm_2).setVisibility(View.GONE);
				findViewById(R.id.user_bg).setVisibility(View.GONE);
				// With no own entry the close button becomes the visible way out, since
				// onBackPressed does nothing.
				closeButton.setVisibility(View.VISIBLE);
				if (losers.length() > 0) {
					findViewById(R.id.card).setRotation(0);
					noDataText.setVisibility(View.GONE);
					// The params that layoutViews set are changed in place; this runs from
					// onCreate before the first layout pass, so the new values take effect when
					// the view is first laid out.
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(
							R.id.card).getLayoutParams();
					params.height = widthPx(190);
					params.width = widthPx(150);
					params.leftMargin = widthPx(305);
					params.topMargin = 0;
					params.gravity = Gravity.CENTER_VERTICAL;
					LuckyDrawAdapter adapter = new LuckyDrawAdapter(losers,
							this);
					loserList.setAdapter(adapter);
				} else {
					findViewById(R.id.card).setRotation(0);
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(
							R.id.card).getLayoutParams();
					params.height = widthPx(190);
					params.width = widthPx(150);
					params.leftMargin = widthPx(305);
					params.topMargin = 0;
					params.gravity = Gravity.CENTER_VERTICAL;

					loserList.setVisibility(View.GONE);
					noDataText.setVisibility(View.VISIBLE);
				}
			}
			// Runs for both branches. getCardDrawable gives 0 for an unknown card, which clears
			// the background, and a missing lCard key throws into the catch below.
			cardImage
					.setBackgroundResource(getCardDrawable(d
							.getString("lCard")));
		} catch (JSONException e) {
			e.printStackTrace();
			loserList.setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs setContentView and typefaces to be ready, since it looks up views and applies
	 * typefaces.typeface; it ends by calling layoutViews.
	 */
	private void bindViews() {
		transparentLayer = (FrameLayout) findViewById(R.id.transparent);
		winnerTitle = (TextView) findViewById(R.id.lucky_winner_title);

		congratsText = (TextView) findViewById(R.id.title_1);
		wonText = (TextView) findViewById(R.id.title_2);
		amountText = (TextView) findViewById(R.id.title_3);
		loserList = (ListView) findViewById(R.id.looser_list);
		loserListFrame = (FrameLayout) findViewById(R.id.looser_list_frame);
		noDataText = (TextView) findViewById(R.id.no_data);
		closeButton = (Button) findViewById(R.id.close_btn);

		congratsText.setText("Congratulations...!");
		wonText.setText("You Won ");

		shareButton = (Button) findViewById(R.id.textView4);
		shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthPx(35));
		shareButton.setTypeface(typefaces.typeface);

		extraButton = (Button) findViewById(R.id.textView5);

		dividerLine = (ImageView) findViewById(R.id.vertical_line);

		congratsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleHeight(40, gameSettings.screenHeight));
		congratsText.setTypeface(typefaces.typeface);

		wonText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleHeight(40, gameSettings.screenHeight));
		wonText.setTypeface(typefaces.typeface);

		amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleHeight(40, gameSettings.screenHeight));
		amountText.setTypeface(typefaces.typeface);

		gameSettings.applyLayout(loserList, LayoutParams.WRAP_CONTENT, 500, 0,
				0, 0, 0);
		gameSettings.applyLayout(loserListFrame, 400, 520, 0, 0, 80, 0);

		gameSettings.applyLayout(closeButton, 70, 70, 0, 10, 10, 0);

		gameSettings.applyLayout(dividerLine, 600, 2, 0, 0, 0, 0);

		closeButton.setOnClickListener(this);
		cardImage = ((ImageView) findViewById(R.id.card));
		userImage = ((ImageView) findViewById(R.id.user_img));
		progressBar = ((ProgressBar) findViewById(R.id.progress_1));

		shareButton.setOnClickListener(this);
		extraButton.setOnClickListener(this);

		winnerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleHeight(40, gameSettings.screenHeight));
		winnerTitle.setTypeface(typefaces.typeface);

		totalText = ((TextView) findViewById(R.id.total_collect_txt));
		collectText = ((TextView) findViewById(R.id.collect_txt));
		collectText.setText("Collect".toUpperCase());

		buttonLayout = ((LinearLayout) findViewById(R.id.button_lin));

		collectLayout = ((LinearLayout) findViewById(R.id.button_lin_collect));
		shareButtonFrame = ((FrameLayout) findViewById(R.id.button_frm_collect_share));
		totalText.setTypeface(typefaces.typeface);
		collectText.setTypeface(typefaces.typeface);
		noDataText.setTypeface(typefaces.typeface);

		totalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthPx(30));
		collectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthPx(20));
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthPx(35));

		// The collect layout, the share frame and the share button all lead to the same collect
		// request in onClick.
		shareButtonFrame.setOnClickListener(this);
		collectLayout.setOnClickListener(this);

		layoutViews();
	}

	/**
	 * Mutates each view's existing layout params in place, so settings from the layout file are
	 * kept. scaleWidth(x, screenWidth) equals heightPx(x) and scaleHeight(x, screenHeight) equals
	 * widthPx(x), so the mixed helpers give the same values.
	 */
	private void layoutViews() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(
				R.id.lucky_winner_title).getLayoutParams();
		params.topMargin = scaleWidth(20, gameSettings.screenWidth);

		params = (LinearLayout.LayoutParams) findViewById(R.id.line3)
				.getLayoutParams();
		params.topMargin = heightPx(10);
		params.height = heightPx(8);
		params.width = widthPx(850);
		FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) findViewById(
				R.id.user_bg).getLayoutParams();
		params2.leftMargin = widthPx(120);

		// The user background is sized 486 by 502 design units, e.g. 729 wide and 753 tall with
		// screenHeight 1920 and screenWidth 1080.
		int height = scaleWidth(502, gameSettings.screenWidth);
		params2.width = scaleHeight(486, gameSettings.screenHeight);
		params2.height = height;

		params2 = (FrameLayout.LayoutParams) findViewById(R.id.extra_txt)
				.getLayoutParams();
		params2.topMargin = 8 * gameSettings.screenWidth / 720;

		params = (LinearLayout.LayoutParams) findViewById(
				R.id.button_lin_collect).getLayoutParams();
		params.height = heightPx(90);
		params.width = widthPx(200);
		params.bottomMargin = heightPx(15);

		params = (LinearLayout.LayoutParams) findViewById(
				R.id.button_frm_collect_share).getLayoutParams();
		params.height = heightPx(78);
		params.width = widthPx(183);
		params.bottomMargin = heightPx(15);
		params.leftMargin = widthPx(20);

		params = (LinearLayout.LayoutParams) findViewById(R.id.textView4)
				.getLayoutParams();
		params.height = heightPx(81);
		params.width = widthPx(253);
		params.topMargin = heightPx(30);
		params.rightMargin = widthPx(30);

		params = (LinearLayout.LayoutParams) findViewById(R.id.textView5)
				.getLayoutParams();
		params.height = heightPx(81);
		params.width = widthPx(260);
		params.topMargin = heightPx(30);

		params = (LinearLayout.LayoutParams) findViewById(R.id.extra_chips)
				.getLayoutParams();
		params.rightMargin = widthPx(100);
		params.topMargin = widthPx(5);
		int dim = scaleHeight(38, gameSettings.screenHeight);
		params = (LinearLayout.LayoutParams) findViewById(R.id.chips_img)
				.getLayoutParams();
		params.height = dim;
		params.width = dim;

		params2 = (FrameLayout.LayoutParams) findViewById(R.id.frm_2)
				.getLayoutParams();
		params2.rightMargin = widthPx(100);

		params2 = (FrameLayout.LayoutParams) findViewById(R.id.f1)
				.getLayoutParams();
		params2.leftMargin = widthPx(289);
		params2.topMargin = heightPx(135);

		dim = scaleHeight(155, gameSettings.screenHeight);

		params2 = (FrameLayout.LayoutParams) findViewById(R.id.user_img)
				.getLayoutParams();
		params2.height = dim;
		params2.width = dim;

		dim = scaleHeight(70, gameSettings.screenHeight);

		params2 = (FrameLayout.LayoutParams) findViewById(R.id.progress_1)
				.getLayoutParams();
		params2.height = dim;
		params2.width = dim;

		// Position and size for the winner view; populateWinners overrides them when the player
		// has no entry.
		params2 = (FrameLayout.LayoutParams) findViewById(R.id.card)
				.getLayoutParams();
		params2.leftMargin = widthPx(435);
		params2.topMargin = heightPx(140);

		dim = scaleHeight(100, gameSettings.screenHeight);
		int dim2 = scaleWidth(130, gameSettings.screenWidth);

		params2.width = dim;
		params2.height = dim2;

		params = (LinearLayout.LayoutParams) findViewById(R.id.button_lin)
				.getLayoutParams();
		params.topMargin = heightPx(10);

	}

	/**
	 * Same integer scaling as widthPx, but with the reference size passed in; 40 with a height of
	 * 1280 stays 40.
	 */
	public int scaleHeight(int origSize, int height) {
		return (origSize * height) / 1280;
	}

	/**
	 * Maps a card id to a drawable named card_ plus the id, with hyphens turned into underscores,
	 * so "a-b" looks up card_a_b; getIdentifier returns 0 when no such drawable exists.
	 */
	public int getCardDrawable(String cardId) {
		if (cardId.contains("-")) {
			cardId = cardId.replace("-", "_");
		}
		return getResources().getIdentifier("card_" + cardId, "drawable",
				getPackageName());
	}

	public int scaleWidth(int origSize, int width) {
		return (origSize * width) / 720;
	}

	/**
	 * Back is swallowed, so the screen leaves only through its own buttons or the share flow.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View view) {
		// Drops clicks that come within one second of the last accepted click, e.g. accepted at
		// 5000 ms, then 5800 is ignored and 6000 is accepted.
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		// The share dialog opens only after the server's 1056 reply to this request.
		if (view == collectLayout || view == shareButtonFrame || view == shareButton) {
			if (soundPlayer != null) {
				soundPlayer.playClick();
			}
			try {
				loader.show();
				ServerEvents.sendCr();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (view == closeButton) {
			finish();
			// Slides out with the close animation instead of the default transition.
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			if (DashBoard.uiHandler != null) {
				DashBoard.uiHandler
						.sendEmptyMessage(2087);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created first so onActivityResult has a manager even before any share starts; shareWin
		// replaces it later.
		callbackManager = CallbackManager.Factory.create();
		setContentView(com.welritia.sueca.R.layout.activity_lucky_winner_ownuser);
		loader = new LoaderDialog(this);
		typefaces = new FontHolder(getAssets());
		soundPlayer = SoundManager.getInstance(getApplicationContext());

		shareMessage = "I just won lucky card draw. Try your luck on Mindi Multiplayer and won million of chips and coins!";
		bindViews();
		// Must follow bindViews, because it writes into the bound views and their layout params.
		populateWinners(gameSettings.luckyWinnerJson);
		// Built here but only published to gameSettings.handler in onResume.
		setupMessageHandler();

	}

	@Override
	protected void onDestroy() {
		// An exception in any step skips the remaining steps but is only printed; clearing the
		// static handler stops messages reaching this screen through that field.
		super.onDestroy();
		try {
			if (loader != null) {
				loader.hide();
				loader = null;
			}
			if (dialog != null && dialog.isShowing()) {
				GameSocketManager.dismissDialogSafely(dialog);
				dialog = null;
			}
			transparentLayer.setBackgroundResource(0);
			userImage.setBackgroundResource(0);
			shareButton.setBackgroundResource(0);
			extraButton.setBackgroundResource(0);
			messageHandler = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Republishes the handler each time the screen returns to the foreground, then resumes the
		// socket connection.
		super.onResume();
		gameSettings.handler = messageHandler;
		GameSocketManager.resumeConnection(this);
	}
}
