/*
 * Runs the buddies screen of the game: three server-backed lists (online, all buddies, blocked), a
 * lookup by unique id, a one-to-one chat dialog and a sliding table-invitation banner. Tab clicks
 * and row buttons show the loading overlay and fire a ServerEvents request. Replies come back as
 * Messages on the static messageHandler, which onResume publishes through AppConfig.
 * handleBuddyList parses them into string maps in buddyItems, and BuddiesAdapter renders those
 * maps. Row actions share selectedIndex, selectedTab, the canClick gate and the lastClickTime
 * debounce with the activity.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.ChatListAdapter;
import com.utils.ChatMessage;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuddiesScreen extends Activity implements View.OnClickListener{

	FrameLayout mainFrame;
	ImageView closeButton;
	ImageView titleUnderline;
	ImageView closeRequest;
	ImageView acceptRequest;
	TextView title;
	TextView noDataText;
	TextView onlineTab;
	TextView buddiesTab;
	TextView blockedTab;
	TextView nameText;
	TextView chipsText;
	LinearLayout tabFrame;
	LinearLayout mainLinear;
	LinearLayout secondLinear;
	ListView buddiesListView;
	/**
	 * Rows of the current list, one map per user keyed by the column-name constants held in
	 * AppConfig. selectedIndex and removeBuddyAt always index this full list, never the filtered
	 * one.
	 */
	ArrayList<HashMap<String, String>> buddyItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Rows that match the search text. filterBuddies rebuilds it from buddyItems and, when it is
	 * non-empty, points a new adapter at it. handleBuddyList also appends each parsed row here.
	 */
	ArrayList<HashMap<String, String>> visibleBuddies = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> blankRecord = new HashMap<String, String>();

	/**
	 * Tab ids. The message handler passes the same numbers 1 to 4 to handleBuddyList as literals,
	 * and BuddiesAdapter compares its selectionType against these fields, so both sides must keep
	 * the same values.
	 */
	private final int tabOnlineId = 1;
	private final int tabAllId = 2;
	private final int tabBlockedId = 3;
	private final int tabSearchId = 4;
	/**
	 * Tab whose list was last requested. The buddy-action reply re-requests this tab, and
	 * filterBuddies builds its adapter with it.
	 */
	private int selectedTab = tabAllId;
	/**
	 * Index into buddyItems of the row last acted on. The delete confirmation and removeBuddyAt
	 * read it later, when the server reply arrives, so it must still point at that row then.
	 */
	int selectedIndex = 0;
	/**
	 * Taken from the Playing extra. When true, join replies and some row actions are forwarded to
	 * PlayingActivity's handler, and this screen closes instead of starting a new PlayingActivity.
	 */
	boolean fromPlaying = false;
	String userId;
	AppConfig screenSize = AppConfig.getInstance();
	EditText searchField;
	GameRequestDialog shareDialog;
	CallbackManager callbackManager;
	Animation clickAnimation;
	FrameLayout mainBgFrame;
	/**
	 * Static so the network layer can post replies to it. onResume copies it into
	 * AppConfig.handler, and resetState or onDestroy set it to null.
	 */
	public static Handler messageHandler;

	LoaderDialog loadingOverlay;
	/**
	 * tableId, notificationId and tableIndex are filled by the invitation message and read back by
	 * the banner's accept and close buttons.
	 */
	String tableId = "";
	LinearLayout requestFrame;
	TextView requestText;
	String notificationId;
	String tableIndex;
	Animation slideInRight;
	Animation slideInLeft;
	FontHolder fontLoader;
	SoundManager soundPlayer;
	/**
	 * canRefresh and canClick are set back to true 500 ms after a list load or most server
	 * replies. Only canClick is read as a gate: invite and unblock taps on a row are ignored while
	 * it is false, and it starts false until the first list loads.
	 */
	boolean canRefresh = true;
	private boolean canClick = false;

	ArrayList<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
	Dialog chatDialog;
	FrameLayout chatFrame;
	ListView chatList;
	Button closeChatButton;
	Button sendChatButton;
	ChatListAdapter chatAdapter;
	String chatText = "";
	/**
	 * Id of the buddy whose chat is open. Incoming chat messages are shown only when their fuid
	 * equals it, and the close button resets it to empty.
	 */
	private String chatTargetId = "";
	private TextView chatTitle;
	private EditText chatInput;
	/**
	 * Shared by onClick and the row listeners. A tap less than 1000 ms after the last accepted tap
	 * is dropped, so two quick taps on different buttons count once.
	 */
	private long lastClickTime = 0;

	LinearLayout searchMain;
	EditText searchText;
	ImageView searchIcon;
	FrameLayout searchLayout;
	Button searchButton;
	TextView allSearchTab;

	DisplayImageOptions imageOptions;

	/**
	 * Set by resetState. When true, onDestroy leaves the static messageHandler alone, so this
	 * instance's late onDestroy cannot clear a handler that another screen installed after it.
	 */
	boolean keepHandler = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised before the CallbackManager and the GameRequestDialog below are
		// created, because both depend on it.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.buddies);
		fontLoader = new FontHolder(getAssets());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		loadingOverlay = new LoaderDialog(this);

		soundPlayer = SoundManager.getInstance(getApplicationContext());

		// Views are bound and laid out before the handler exists and before the first list request
		// goes out, so any reply finds its views ready.
		bindViews();
		createMessageHandler();

		Bundle extras = getIntent().getExtras();
		// The launching Intent must carry extras. getExtras returns null when there are none, and
		// this line would then throw.
		fromPlaying = extras.getBoolean("Playing");

		// Guest logins open on the all-buddies tab; every other login type opens on the online
		// tab. Each branch sends that tab's request and highlights only that tab.
		if (PreferenceManager.getLoginType().equals(
				"guest")) {
			selectedTab = tabAllId;

			loadingOverlay.show();
			ServerEvents.sendAcceptFriend();
			onlineTab.setBackgroundResource(0);
			blockedTab.setBackgroundResource(0);
			allSearchTab.setBackgroundResource(0);
			buddiesTab.setBackgroundResource(R.drawable.buddie_selected);
		} else {
			selectedTab = tabOnlineId;

			loadingOverlay.show();
			ServerEvents.sendOfflineInfo();
			onlineTab.setBackgroundResource(R.drawable.buddie_selected);
			blockedTab.setBackgroundResource(0);
			allSearchTab.setBackgroundResource(0);
			buddiesTab.setBackgroundResource(0);
		}
		shareDialog = new GameRequestDialog(BuddiesScreen.this);
		// Game-request results reach these callbacks through callbackManager in onActivityResult.
		// None of the three callbacks acts on the result.
		shareDialog.registerCallback(callbackManager,
				new FacebookCallback<GameRequestDialog.Result>() {
					@Override
					public void onCancel() {

					}

					@Override
					public void onError(FacebookException error) {

					}

					@Override
					public void onSuccess(
							GameRequestDialog.Result result) {

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to callbackManager so that the GameRequestDialog registered in
		// onCreate gets its outcome.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the game-request dialog addressed to one id, with the request object id from
	 * AppConfig. Callers pass the row's facebookIdKey value.
	 */
	private void shareInvite(String fb_id) {
		GameRequestContent linkContent = new GameRequestContent.Builder()
				.setMessage("Join me on world's first classic Sueca!")
				.setTo(fb_id)
				.setActionType(GameRequestContent.ActionType.SEND)
				.setObjectId(screenSize.fbRequestObjectId)
				.build();
		shareDialog.show(linkContent);
	}

	/**
	 * Looks up the views, sets scaled text sizes and the shared typeface, and hides the request
	 * banner and no-data text. It then calls layoutViews, wires the click listeners, builds the
	 * avatar image options and attaches the live name filter to searchField.
	 */
	private void bindViews() {
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		title = (TextView) findViewById(R.id.title);
		closeButton = (ImageView) findViewById(R.id.close);
		titleUnderline = (ImageView) findViewById(R.id.line);
		buddiesListView = (ListView) findViewById(R.id.buddies_list);
		noDataText = (TextView) findViewById(R.id.no_data);
		tabFrame = (LinearLayout) findViewById(R.id.frame_select);
		mainLinear = (LinearLayout) findViewById(R.id.main_linear);
		secondLinear = (LinearLayout) findViewById(R.id.second_linear);
		onlineTab = (TextView) findViewById(R.id.online_friends);
		buddiesTab = (TextView) findViewById(R.id.buddies);
		blockedTab = (TextView) findViewById(R.id.blocked);
		nameText = (TextView) findViewById(R.id.name);
		chipsText = (TextView) findViewById(R.id.chips);
		mainBgFrame = (FrameLayout) findViewById(R.id.mainbgfrm);

		// SearchStuff........
		searchField = (EditText) findViewById(R.id.search);
		searchMain = (LinearLayout) findViewById(R.id.layout_searchmain);

		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);

		searchLayout = (FrameLayout) findViewById(R.id.layout_search);
		allSearchTab = (TextView) findViewById(R.id.allsearch);
		allSearchTab.setOnClickListener(this);
		allSearchTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenSize.scaleHeight(30));
		allSearchTab.setTypeface(fontLoader.typeface);

		searchText = (EditText) findViewById(R.id.txt_search);
		searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenSize.scaleHeight(20));
		// Left padding is 10 px per 1280 of screenHeight; with screenHeight 1920 that is
		// 10*1920/1280 = 15 px.
		searchText.setPadding(10 * screenSize.screenHeight / 1280, 0, 0, 0);
		searchIcon = (ImageView) findViewById(R.id.icnsearch);

		// END.......

		requestFrame = (LinearLayout) findViewById(R.id.request_frame);
		requestText = (TextView) findViewById(R.id.request_text);
		closeRequest = (ImageView) findViewById(R.id.close_request);

		acceptRequest = (ImageView) findViewById(R.id.accept_request);
		// The invitation banner stays hidden until an invitation message arrives, which slides it
		// in.
		requestFrame.setVisibility(View.GONE);

		slideInRight = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_in_right);
		slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_in_left);
		acceptRequest.setOnClickListener(this);
		closeRequest.setOnClickListener(this);

		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.button_click);
		noDataText.setVisibility(View.GONE);
		noDataText.setText("Oops no data available !");

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenSize.scaleHeight(40));
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenSize.scaleHeight(40));
		onlineTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenSize.scaleHeight(30));
		buddiesTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenSize.scaleHeight(30));
		blockedTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenSize.scaleHeight(30));
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenSize.scaleHeight(25));
		chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenSize.scaleHeight(25));
		searchField.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenSize.scaleHeight(23));

		title.setTypeface(fontLoader.typeface);
		noDataText.setTypeface(fontLoader.typeface);
		onlineTab.setTypeface(fontLoader.typeface);
		buddiesTab.setTypeface(fontLoader.typeface);
		blockedTab.setTypeface(fontLoader.typeface);
		nameText.setTypeface(fontLoader.typeface);
		chipsText.setTypeface(fontLoader.typeface);
		searchField.setTypeface(fontLoader.typeface);

		layoutViews();

		closeButton.setOnClickListener(this);
		onlineTab.setOnClickListener(this);
		buddiesTab.setOnClickListener(this);
		blockedTab.setOnClickListener(this);

		// Avatars are cached in memory and on disk. user_default is shown while loading, when
		// loading fails and when the URI is empty.
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(
						R.drawable.user_default).showImageOnFail(
						R.drawable.user_default).showImageForEmptyUri(
						R.drawable.user_default).cacheOnDisk(true).build();

		// Each edit reruns filterBuddies on the trimmed text. Until a non-empty list has loaded,
		// buddiesAdapter is null and typing does nothing. handleBuddyList clears this field, which
		// also fires the watcher.
		searchField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String text = searchField.getText().toString().trim();
				if (buddiesAdapter != null) {
					buddiesAdapter.filterBuddies(text);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	BuddiesAdapter buddiesAdapter;

	/**
	 * Parses one list reply and rebuilds the list. selected is the tab id: 1 online, 2 all, 3
	 * blocked, 4 search. Tabs 1 to 3 expect data to be an array of users; search expects data to
	 * be a single user object. A JSON error, including a missing field in any one row, lands in
	 * the outer catch, which shows the no-data text.
	 */
	private void handleBuddyList(String data, int selected) {
		try {

			// The id search bar shows only on the search tab, and there the name filter field is
			// hidden.
			if (selectedTab != tabSearchId) {
				searchMain.setVisibility(View.GONE);
			} else {
				searchMain.setVisibility(View.VISIBLE);
				searchField.setVisibility(View.GONE);
			}

			searchField.setText("");
			// Lets row invite and unblock taps through again 500 ms after a list arrives.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					canClick = true;
				}
			}, 500);
			JSONObject jsonObj = new JSONObject(data);
			boolean isError = jsonObj.getBoolean("err");
			// The old rows and adapter are dropped before parsing, so a reply that fails part-way
			// leaves an empty list rather than a mix of old and new rows.
			buddyItems.clear();
			buddiesListView.setAdapter(null);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					canRefresh = true;
				}
			}, 500);
			if (selected != 4) {
				if (isError == false) {
					// optJSONArray returns null when data is missing or is not an array. The loop
					// is then skipped, and the empty buddyItems leads to the no-data text.
					JSONArray jsonArray = jsonObj.optJSONArray("data");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jObj = jsonArray.getJSONObject(i);
							HashMap<String, String> item = new HashMap<String, String>();
							item.put(screenSize.imageColumn, jObj.getString("pp"));
							item.put(screenSize.onlineColumn, jObj.getString("isOnline"));
							item.put(screenSize.nameColumn, jObj.getString("name"));
							item.put(screenSize.chipsColumn, jObj.getString("chips"));
							item.put(screenSize.idColumn,
									jObj.getString("id"));
							// Only the blocked list comes without t_id. getView reads the table id
							// only for the other tabs, so blocked rows never need it.
							if (selected != 3) { // not BLOCKED
								item.put(screenSize.tableIdKey,
										jObj.getString("t_id"));
							}
							// ic is optional, so rows without it simply lack the iconPrefix key.
							if (jObj.has("ic")) {
								Logger.log("wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww");
								item.put(screenSize.iconPrefix, jObj.getString("ic"));
							}
							buddyItems.add(item);
							visibleBuddies.add(item);
						}
					}
					if (buddyItems.size() > 0) {
						searchField.setVisibility(View.VISIBLE);
						noDataText.setVisibility(View.GONE);
						buddiesListView.setVisibility(View.VISIBLE);

						// The adapter is given buddyItems itself, so a row removed from that list
						// shows up once a new adapter is set.
						buddiesAdapter = new BuddiesAdapter(
								getApplicationContext(), buddyItems,
								selected);
						buddiesListView.setAdapter(buddiesAdapter);
					} else {
						searchField.setVisibility(View.GONE);
						noDataText.setVisibility(View.VISIBLE);
						noDataText.setText("Oops no data available !");
						buddiesListView.setVisibility(View.GONE);
						searchMain.setVisibility(View.GONE);
					}
				} else {
					searchField.setVisibility(View.GONE);
					buddiesListView.setVisibility(View.GONE);
					noDataText.setVisibility(View.VISIBLE);
					noDataText.setText("Oops no data available !");
					searchMain.setVisibility(View.GONE);
				}
			} else {
				// The search reply carries a single user whose name is under un rather than name.
				// It also carries the _if flag, which getView reads to choose between Add Buddie
				// and Remove Friend.
				searchField.setVisibility(View.GONE);
				if (isError == false) {
					JSONObject jsonSearch = jsonObj.getJSONObject("data");
					if (jsonSearch != null) {
						HashMap<String, String> itemSearch = new HashMap<String, String>();
						itemSearch.put(screenSize.imageColumn,
								jsonSearch.getString("pp"));
						itemSearch.put(screenSize.onlineColumn,
								jsonSearch.getString("isOnline"));
						itemSearch.put(screenSize.nameColumn,
								jsonSearch.getString("un"));
						itemSearch.put(screenSize.chipsColumn,
								jsonSearch.getString("chips"));
						itemSearch.put(screenSize.idColumn,
								jsonSearch.getString("id"));
						if (selected != 3) { // not BLOCKED
							itemSearch.put(screenSize.tableIdKey,
									jsonSearch.getString("t_id"));
						}
						if (jsonSearch.has("_if")) {
							itemSearch.put(screenSize.ifKey,
									jsonSearch.getString("_if"));
						}
						if (jsonSearch.has("ic")) {
							itemSearch.put(screenSize.iconPrefix, jsonSearch.getString("ic"));
						}
						if (selected == 1) {
							itemSearch.put(screenSize.facebookIdKey,
									jsonSearch.getString("fid"));
						}
						buddyItems.add(itemSearch);

					}
					if (buddyItems.size() > 0) {
						try {

							buddiesListView.setVisibility(View.VISIBLE);

							buddiesAdapter = new BuddiesAdapter(
									getApplicationContext(), buddyItems,
									selected);
							buddiesListView.setAdapter(buddiesAdapter);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						noDataText.setVisibility(View.VISIBLE);
						noDataText.setText("Oops no data available !");
						buddiesListView.setVisibility(View.GONE);
					}
				} else {
					buddiesListView.setVisibility(View.GONE);
					noDataText.setVisibility(View.VISIBLE);
					// On a search error the server's own msg text replaces the generic no-data
					// text.
					noDataText.setText(jsonObj.getString("msg"));
					searchField.setVisibility(View.GONE);
				}
			}

		} catch (Exception e) {
			// Any parse failure resets to the empty state and hides both search bars.
			buddiesListView.setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);
			noDataText.setText("Oops no data available !");
			searchField.setVisibility(View.GONE);
			searchMain.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	/**
	 * Shows a modal dialog. With is_delete, the positive button sends a remove request for
	 * buddyItems[selectedIndex] and the 1028 reply finishes the job. Without it, pressing the
	 * positive button closes this whole screen, including after error or success notices. Only the
	 * buttons can dismiss it, because it is not cancelable.
	 */
	private void showConfirmDialog(String title, String message,
			String postiveBtn, final boolean is_delete) {
		final Dialog dialog = new Dialog(BuddiesScreen.this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);
		final WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

		wmlp.windowAnimations = R.style.PauseDialogAnimation;

		FrameLayout frameLayout = (FrameLayout) dialog
				.findViewById(R.id.main_frame);
		LinearLayout dialogMainFrame = (LinearLayout) dialog
				.findViewById(R.id.main_linear);
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.title);
		ImageView line = (ImageView) dialog.findViewById(R.id.line);
		TextView dialogMessage = (TextView) dialog.findViewById(R.id.message);
		final Button positiveBtn = (Button) dialog
				.findViewById(R.id.button1);
		final Button cancelBtn = (Button) dialog
				.findViewById(R.id.button2);

		dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenSize.scaleHeight(40));
		dialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenSize.scaleHeight(30));
		positiveBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenSize.scaleHeight(30));
		cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenSize.scaleHeight(30));

		dialogTitle.setTypeface(fontLoader.typeface);
		dialogMessage.setTypeface(fontLoader.typeface);
		positiveBtn.setTypeface(fontLoader.typeface);
		cancelBtn.setTypeface(fontLoader.typeface);

		dialogTitle.setText("" + title);
		dialogMessage.setText("" + message);
		positiveBtn.setText("" + postiveBtn);
		cancelBtn.setText("No");

		// Reduces to screenHeight by screenWidth, so the outer frame is sized to the full screen
		// with the content centred inside it.
		int _w = (screenSize.screenHeight * 1280) / 1280;
		int _h = (screenSize.screenWidth * 720) / 720;
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(_w, _h,
				Gravity.CENTER));

		// The content column is 650 per 1280 of screenHeight; with 1920 it is 975 px wide.
		int _wa = (screenSize.screenHeight * 650) / 1280;
		dialogMainFrame.setLayoutParams(new FrameLayout.LayoutParams(_wa,
				LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		int line_W = (screenSize.screenHeight * 160) / 1280;
		// The divider keeps a 160:6 ratio. With screenHeight 1920 it is 240 px wide and 240*6/160
		// = 9 px high.
		int line_H = (line_W * 6) / 160;
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(line_W,
				line_H);
		lp1.bottomMargin = 15;
		lp1.topMargin = 15;
		line.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp4.topMargin = lp4.bottomMargin = 15 * screenSize.screenWidth / 720;
		dialogMessage.setLayoutParams(lp4);

		int buttonWidth = (screenSize.screenHeight * 177) / 1280;
		// Buttons keep a 177:77 ratio. With screenHeight 1920 they are 265 px wide and 265*77/177
		// = 115 px high, with a 23 px top margin and a 26 px gap before the cancel button.
		int buttonHeight = (buttonWidth * 77) / 177;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth,
				buttonHeight);
		lp.topMargin = buttonHeight / 5;
		positiveBtn.setLayoutParams(lp);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(buttonWidth,
				buttonHeight);
		lp2.topMargin = lp.topMargin;
		lp2.leftMargin = (buttonWidth) / 10;
		cancelBtn.setLayoutParams(lp2);

		// The cancel button is made visible only for delete confirmations.
		if (is_delete) {
			cancelBtn.setVisibility(View.VISIBLE);
		}

		positiveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (soundPlayer != null) {
					soundPlayer.playClick();
				}
				positiveBtn.startAnimation(clickAnimation);

				if (is_delete) {
					loadingOverlay.show();
					// selectedIndex was set from buddyItems.indexOf when the delete button was
					// pressed, so it points into the full list and not the filtered one.
					ServerEvents.sendRemoveBdid(PreferenceManager.getId(),
							buddyItems.get(selectedIndex).get(screenSize.idColumn));

				} else {
					resetState();
					finish();
					overridePendingTransition(R.anim.none,
							R.anim.to_lefttoright);
				}
				// The dialog is dismissed after either action. For a delete, the overlay stays up
				// until the 1028 reply hides it.
				GameSocketManager.dismissDialogSafely(dialog);
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (soundPlayer != null) {
					soundPlayer.playClick();
				}
				cancelBtn.startAnimation(clickAnimation);
				GameSocketManager.dismissDialogSafely(dialog);
			}
		});
		GameSocketManager.showDialogSafely(dialog);
	}

	/**
	 * Nulls the static handler before leaving, so later server messages are not delivered to this
	 * finishing screen. It also sets keepHandler so that onDestroy skips its own clearing.
	 */
	private void resetState() {
		keepHandler = true;
		messageHandler = null;
	}

	/**
	 * Sizes views from reference numbers scaled by screenHeight/1280 or screenWidth/720. For
	 * example, with screenHeight 1920 the close button is 84*1920/1280 = 126 px wide and 126*83/84
	 * = 124 px high.
	 */
	private void layoutViews() {
		int buttonWidth = (screenSize.screenHeight * 84) / 1280;
		int buttonHeight = (buttonWidth * 83) / 84;
		LayoutParams lp = new LayoutParams(buttonWidth,
				buttonHeight, Gravity.TOP | Gravity.RIGHT);
		lp.rightMargin = 18 * screenSize.screenHeight / 1280;
		lp.topMargin = 14 * screenSize.screenWidth / 720;
		closeButton.setLayoutParams(lp);

		LayoutParams lpTitle = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		lpTitle.topMargin = 15 * screenSize.screenWidth / 720;
		title.setLayoutParams(lpTitle);

		screenSize.applyLayout(findViewById(R.id.title_underline), LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0f, 70f, 0f, 0f);

		LayoutParams mainFrameParam = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// With screenWidth 1080 the list area starts 125*1080/720 = 187 px below the top.
		mainFrameParam.topMargin = 125 * screenSize.screenWidth / 720;
		mainLinear.setLayoutParams(mainFrameParam);

		int _W = 70 * screenSize.screenWidth / 720;
		// The tab bar is 1123/1280 of screenHeight wide and 70/720 of screenWidth high, so 1684 by
		// 105 px at 1920 by 1080.
		int _w = 1123 * screenSize.screenHeight / 1280;
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(_w, _W);
		tabFrame.setLayoutParams(tabParams);

		int secondLinear_W = 55 * screenSize.screenWidth / 720;
		LinearLayout.LayoutParams secondTabFrameParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, secondLinear_W);
		secondLinear.setLayoutParams(secondTabFrameParams);

		int line_W = 3 * screenSize.screenWidth / 720;
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, line_W);
		titleUnderline.setLayoutParams(lp1);

		// searchField's existing params are edited in place rather than replaced. This runs in
		// onCreate, before the first layout pass, so that pass picks up the changes.
		FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams) searchField.getLayoutParams();
		fParams.topMargin = 14 * screenSize.screenWidth / 720;
		fParams.rightMargin = 110 * screenSize.screenWidth / 720;
		fParams.height = 50 * screenSize.screenHeight / 1280;
		fParams.width = 350 * screenSize.screenHeight / 1280;

		searchField.setPadding(screenSize.scaleHeightDefault(15), 0, 0, 0);

		// One weighted params object is shared by three tabs, each with weight 1, so they split
		// the remaining bar width equally. buddiesTab keeps the params from the layout file.
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1f);
		onlineTab.setLayoutParams(l);
		blockedTab.setLayoutParams(l);
		allSearchTab.setLayoutParams(l);

		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		buddiesListView.setLayoutParams(lParams);
		noDataText.setLayoutParams(lParams);

		LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		nameParam.leftMargin = 295 * screenSize.screenHeight / 1280;
		nameText.setLayoutParams(nameParam);

		LinearLayout.LayoutParams chipsParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		chipsParams.leftMargin = 150 * screenSize.screenHeight / 1280;
		chipsText.setLayoutParams(chipsParams);

		LinearLayout.LayoutParams searchMainParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		searchMainParams.gravity = Gravity.CENTER;
		searchMainParams.topMargin = 10 * screenSize.screenHeight / 720;
		searchMain.setLayoutParams(searchMainParams);

		int searchLyoutWidth = 250 * screenSize.screenHeight / 1280;
		int searchLayoutHeight = 55 * screenSize.screenWidth / 720;
		LinearLayout.LayoutParams searchLayoutParams = new LinearLayout.LayoutParams(
				searchLyoutWidth, searchLayoutHeight);
		searchLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		searchLayout.setLayoutParams(searchLayoutParams);

		LayoutParams searchParams = new LayoutParams(
				searchLyoutWidth,
				searchLayoutHeight);
		searchText.setLayoutParams(searchParams);

		int searchiconWidth = 40 * screenSize.screenWidth / 720;
		LayoutParams searchIconParams = new LayoutParams(searchiconWidth,
				searchiconWidth, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		searchIconParams.rightMargin = 10 * screenSize.screenHeight / 1280;
		searchIcon.setLayoutParams(searchIconParams);

		secondLinear.setVisibility(View.GONE);// Visibilty Gone
		titleUnderline.setVisibility(View.GONE);

		int closeWidth = (screenSize.screenHeight * 84) / 1280;
		int closeHeight = (closeWidth * 83) / 84;

		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(closeWidth,
				closeHeight);
		LayoutParams acceptParam = new LayoutParams(closeWidth,
				closeHeight);
		acceptParam.topMargin = closeHeight / 17;

		int _wgh = 347 * screenSize.screenHeight / 1280;
		int _hgh = _wgh * 76 / 347;
		// The banner keeps a 347:76 ratio, enlarged by 1.2. With screenHeight 1920, _wgh is 520
		// and _hgh is 113, giving a 624 by 135 px banner.
		LayoutParams lpt = new LayoutParams(
				(int) (_wgh * 1.2), (int) (_hgh * 1.2), Gravity.TOP | Gravity.LEFT);
		lpt.topMargin = 40 * screenSize.screenWidth / 720;
		lpt.leftMargin = 50 * screenSize.screenHeight / 1280;
		requestFrame.setLayoutParams(lpt);

		int h_w = 43 * screenSize.screenHeight / 1280;
		// The banner's icon buttons are square. With screenHeight 1920, h_w is 64, so each icon is
		// 76 px after the 1.2 factor and the gap between them is 16 px.
		int h_h = h_w * 43 / 43;

		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
				(int) (h_w * 1.2), (int) (h_h * 1.2));
		closeRequest.setLayoutParams(rlp);

		LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(
				(int) (h_w * 1.2), (int) (h_h * 1.2));
		alp.leftMargin = h_w / 4;
		acceptRequest.setLayoutParams(alp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Publishes this screen's handler through AppConfig each time the screen comes forward, so
		// replies reach it again after another screen has been on top.
		screenSize.handler = messageHandler;
		GameSocketManager.resumeConnection(BuddiesScreen.this);
	}

	@Override
	protected void onDestroy() {
		// Drops the drawables of the large views so their bitmaps can be released. Any exception
		// while doing so is caught and logged.
		super.onDestroy();
		try {
			if (!keepHandler) {
				messageHandler = null;
			}
			mainBgFrame.setBackgroundResource(0);
			requestFrame.setBackgroundResource(0);
			closeRequest.setImageResource(0);
			acceptRequest.setImageResource(0);

			tabFrame.setBackgroundResource(0);
			titleUnderline.setBackgroundResource(0);
			closeButton.setImageResource(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Leaves the same way as the close button: finish, clear the handler, then slide out to
		// the right.
		finish();
		resetState();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}

	/**
	 * Removes the row at selectedIndex from buddyItems and, when that index exists there, from
	 * visibleBuddies too. It then rebuilds the adapter over the full buddyItems, so an active name
	 * filter is no longer applied. selectedIndex must be a valid index into buddyItems.
	 */
	private void removeBuddyAt() {
		buddyItems.remove(selectedIndex);

		if (visibleBuddies != null) {

			if (visibleBuddies.size() > selectedIndex) {
				visibleBuddies.remove(selectedIndex);
			}
		}
		if (buddyItems.size() > 0) {
			noDataText.setVisibility(View.GONE);
			buddiesListView.setVisibility(View.VISIBLE);
			buddiesAdapter = new BuddiesAdapter(getApplicationContext(),
					buddyItems, selectedTab);
			buddiesListView.setAdapter(buddiesAdapter);
		} else {
			noDataText.setVisibility(View.VISIBLE);
			buddiesListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Debounce: with lastClickTime 10000 ms, a tap at 10600 ms is ignored and a tap at 11200
		// ms is accepted and becomes the new mark.
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
			return;
		}else
			lastClickTime = SystemClock.elapsedRealtime();

		if (v == closeButton) {
			closeButton.startAnimation(clickAnimation);
			if (soundPlayer != null) {
				soundPlayer.playClick();
			}
			finish();
			resetState();
			overridePendingTransition(R.anim.none,
					R.anim.to_lefttoright);
		} else if (v == onlineTab) {
			if (soundPlayer != null) {
				soundPlayer.playClick();
			}
			// Each tab branch records the tab before sending its request, because handleBuddyList
			// and the buddy-action reply read selectedTab when the reply comes back.
			selectedTab = tabOnlineId;

			loadingOverlay.show();
			ServerEvents.sendOfflineInfo();
			buddiesTab.setBackgroundResource(0);
			blockedTab.setBackgroundResource(0);
			allSearchTab.setBackgroundResource(0);
			onlineTab.setBackgroundResource(R.drawable.buddie_selected);
		} else if (v == buddiesTab) {
			if (soundPlayer != null) {
				soundPlayer.playClick();
			}
			selectedTab = tabAllId;

			loadingOverlay.show();
			ServerEvents.sendAcceptFriend();
			onlineTab.setBackgroundResource(0);
			blockedTab.setBackgroundResource(0);
			allSearchTab.setBackgroundResource(0);
			buddiesTab.setBackgroundResource(R.drawable.buddie_selected);
		} else if (v == blockedTab) {
			if (soundPlayer != null) {
				soundPlayer.playClick();
			}
			selectedTab = tabBlockedId;

			loadingOverlay.show();
			// The blocked tab's request; its reply arrives in the blocked-users branch of the
			// handler, which passes 3 to handleBuddyList.
			ServerEvents.sendBuyItemInfo();
			onlineTab.setBackgroundResource(0);
			buddiesTab.setBackgroundResource(0);
			allSearchTab.setBackgroundResource(0);
			blockedTab.setBackgroundResource(R.drawable.buddie_selected);
		} else if (v == allSearchTab) {
			if (soundPlayer != null) {
				soundPlayer.playClick();
			}
			selectedTab = tabSearchId;

			searchText.setText("");
			searchText.setHint("Enter Unique Id..");

			searchButton.setVisibility(View.VISIBLE);
			searchMain.setVisibility(View.VISIBLE);
			searchField.setVisibility(View.GONE);
			try {
				buddyItems.clear();
				buddiesListView.setAdapter(null);
				// buddiesAdapter is still null if no list has ever loaded; the resulting exception
				// is caught so the tab switch still completes.
				buddiesAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// INVISIBLE instead of GONE keeps the no-data text's space in the layout while the
			// search tab is empty.
			noDataText.setVisibility(View.INVISIBLE);
			onlineTab.setBackgroundResource(0);
			buddiesTab.setBackgroundResource(0);
			blockedTab.setBackgroundResource(0);
			allSearchTab.setBackgroundResource(R.drawable.buddie_selected);
		} else if (v == searchButton) {
			selectedTab = tabSearchId;
			try {
				// Sends the typed id as it is and clears the box. The search-result branch of the
				// handler passes the reply to handleBuddyList with 4.
				ServerEvents.sendInviteUser(
						searchText
								.getText().toString());
				searchText.setText("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v == acceptRequest) {
			if (soundPlayer != null) {
				soundPlayer.playClick();
			}
			// Accepting joins the table named in the last invitation and deletes its notification.
			// The banner then hides with the slide-out animation.
			ServerEvents.sendJoinTable(tableId, tableIndex);
			ServerEvents.sendDeleteNotification(notificationId);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideInLeft);
		} else if (v == closeRequest) {
			if (soundPlayer != null) {
				soundPlayer.playClick();
			}
			// Declining only deletes the notification and hides the banner.
			ServerEvents.sendDeleteNotification(notificationId);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideInLeft);
		}
	}

	/**
	 * Builds the handler that dispatches on msg.what, where msg.obj holds the JSON text of a
	 * server reply. Most branches hide the overlay and re-arm canClick and canRefresh after 500
	 * ms. The callback returns false except on one error path in the buddy-action branch, so
	 * Handler.handleMessage still runs after it in every other case.
	 */
	private void createMessageHandler() {
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				if (msg.what == 1068) { // all buddies
					Logger.log("BUDDIES GET_ALL_BUDDIES");
					loadingOverlay.hide();
					// Each list branch passes the tab id that matches its list, so handleBuddyList
					// and BuddiesAdapter lay out the right buttons.
					handleBuddyList(msg.obj.toString(), 2);
				} else if (msg.what == 1067) { // online friends
					Logger.log("BUDDIES GET_ONLINE_FRIEND");
					loadingOverlay.hide();
					handleBuddyList(msg.obj.toString(), 1);
				} else if (msg.what == 1069) { // blocked users
					Logger.log("BUDDIES GET_BLOCK_USER");
					loadingOverlay.hide();
					handleBuddyList(msg.obj.toString(), 3);
				} else if (msg.what == 2089) { // search result
					loadingOverlay.hide();
					handleBuddyList(msg.obj.toString(), 4);
				} else if (msg.what == 1058) { // user unblocked
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canClick = true;
						}
					}, 500);
					loadingOverlay.hide();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canRefresh = true;
						}
					}, 500);

					// On success the server's notice is shown first and then the unblocked row is
					// removed. Pressing OK on that notice closes the screen, because it is a
					// non-delete dialog.
					try {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						if (!jsonObj.getBoolean("err")) {
							String message = jsonObj.getJSONObject("data")
									.getString("msg");
							String title = jsonObj.getString("title");
							showConfirmDialog(title, message, "OK",
									false);
							removeBuddyAt();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1028) { // buddy removed
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canClick = true;
						}
					}, 500);
					loadingOverlay.hide();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canRefresh = true;
						}
					}, 500);
					try {

						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						boolean isError = jsonObj.getBoolean("err");

						// After a successful removal the row is dropped and the whole screen
						// closes right away. A failure shows a notice whose OK button closes the
						// screen as well.
						if (!isError) {
							removeBuddyAt();

							finish();
							resetState();
							overridePendingTransition(R.anim.none,
									R.anim.to_lefttoright);
						} else {

							showConfirmDialog("Message", "Buddie not removed", "OK", false);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1039) { // buddies invited
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canClick = true;
						}
					}, 500);
					loadingOverlay.hide();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canRefresh = true;
						}
					}, 500);
					try {

						JSONObject jsonObj = new JSONObject(msg.obj.toString());

						boolean isError = jsonObj.getBoolean("err");

						// Here both title and msg are read from inside data. Any failure,
						// including bad JSON, falls back to the same Friends not invited notice.
						if (!isError) {
							String message = jsonObj.getJSONObject("data")
									.getString("msg");
							String title = jsonObj.getJSONObject("data")
									.getString("title");
							showConfirmDialog(title, message, "OK", false);
						} else {
							showConfirmDialog("Message", "Friends not invited", "OK", false);
						}
					} catch (Exception e) {
						showConfirmDialog("Message","Friends not invited", "OK", false);
						e.printStackTrace();
					}
				} else if (msg.what == 1060) {
					// These three replies only re-arm the gates and hide the overlay; their
					// payload is not read.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canClick = true;
						}
					}, 500);
					loadingOverlay.hide();

				} else if (msg.what == 2010) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canClick = true;
						}
					}, 500);
					loadingOverlay.hide();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canRefresh = true;
						}
					}, 500);
				} else if (msg.what == 2005) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canClick = true;
						}
					}, 500);
					loadingOverlay.hide();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canRefresh = true;
						}
					}, 500);
				} else if (msg.what == 1055) { // invitation to join a table
					try {

						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						JSONObject dataObj = jsonObj.getJSONObject("data");

						// The sender name goes through PreferenceManager.shortenName before it is
						// shown.
						String senderName = dataObj.getString("name");
						// The table id, notification id and seat index are kept in fields for the
						// banner's accept and close buttons.
						tableId = dataObj.getString("t_id");
						notificationId = dataObj.getString("nid");
						tableIndex = dataObj.getString("index");

						requestText.setText(PreferenceManager
								.shortenName(senderName)
								+ " request you to join the table");
						requestFrame.setVisibility(View.VISIBLE);
						requestFrame.startAnimation(slideInRight);

						// The banner hides itself after 7 seconds unless a button or the 1072
						// message has already hidden it. The visibility check avoids playing the
						// slide-out animation twice.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (requestFrame.getVisibility() == View.VISIBLE) {
									requestFrame.setVisibility(View.GONE);
									requestFrame.startAnimation(slideInLeft);
								}
							}
						}, 7000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1072) {
					// Hides an invitation banner that is still showing and deletes its
					// notification on the server.
					if (requestFrame.getVisibility() == View.VISIBLE) {
						ServerEvents.sendDeleteNotification(notificationId);
						requestFrame.setVisibility(View.GONE);
						requestFrame.startAnimation(slideInLeft);
					}
				} else if (msg.what == 1018) { // joined a table
					loadingOverlay.hide();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canClick = true;
						}
					}, 500);
					// Opened from a game, the join reply is forwarded to PlayingActivity with the
					// same what and payload, and this screen closes. Otherwise a new
					// PlayingActivity starts with the reply as DATA and TUT 0.
					if (fromPlaying) {
						Message msg2 = new Message();
						msg2.what = 1018;
						msg2.obj = msg.obj.toString();
						if (PlayingActivity.messageHandler != null) {
							PlayingActivity.messageHandler.sendMessage(msg2);
						}
						finish();
						resetState();
						overridePendingTransition(R.anim.none,
								R.anim.to_lefttoright);
					} else {
						Intent newIntent = new Intent(getApplicationContext(),
								PlayingActivity.class);
						newIntent.putExtra("DATA", msg.obj.toString());
						newIntent.putExtra("TUT", 0);
						startActivity(newIntent);
						overridePendingTransition(R.anim.from_righttoleft,
								R.anim.none);
						finish();
						resetState();
					}
				} else if (msg.what == 1023) { // other user's profile
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canClick = true;
						}
					}, 500);
					loadingOverlay.hide();
					// Opens the profile screen with the reply as DATA and MyProfile false.
					Intent intent = new Intent(getApplicationContext(),
							ProfileScreen.class);
					intent.putExtra("DATA",
							msg.obj.toString());
					intent.putExtra("MyProfile", false);
					intent.putExtra("ID", userId);
					startActivity(intent);
					overridePendingTransition(R.anim.from_righttoleft,
							R.anim.none);

				} else if (msg.what == 2054) { // chat history
					loadingOverlay.hide();
					Logger.log("Chat =>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");

					try {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());

						JSONArray jsonArray = jsonObj.optJSONArray("data");
						// chatMessages is cleared only when data is an array, so a reply without
						// one keeps the previous messages. The rows are then reversed, which puts
						// the first element of the reply last.
						if (jsonArray != null) {
							chatMessages.clear();
							for (int i = 0; i < jsonArray.length(); i++) {

								Logger.log("Chat =>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> "
										+ i);

								ChatMessage message = new ChatMessage();
								message.setUserId(jsonArray.getJSONObject(i)
										.getString("fu"));
								message.setName(jsonArray.getJSONObject(i)
										.getString("fun"));
								message.setMessage(jsonArray.getJSONObject(i)
										.getString("m"));
								message.setTimestamp(jsonArray.getJSONObject(i)
										.getString("cd"));
								message.setImageUrl(jsonArray.getJSONObject(i)
										.getString("pp"));

								chatMessages.add(message);
							}
						}

						if (chatMessages.size() > 0) {
							Collections.reverse(chatMessages);
						}

						// Creates the dialog on first use and shows it. A new adapter is bound
						// only if the dialog is showing afterwards.
						setupChatDialog();

						if (isChatOpen()) {
							chatAdapter = new ChatListAdapter(BuddiesScreen.this,
									chatMessages);
							chatList.setAdapter(chatAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == 2054) {
					loadingOverlay.hide();
					Logger.log("Chat =>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");

					try {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());

						JSONArray jsonArray = jsonObj.optJSONArray("data");
						if (jsonArray != null) {
							chatMessages.clear();
							for (int i = 0; i < jsonArray.length(); i++) {

								Logger.log("Chat =>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> "
										+ i);

								ChatMessage message = new ChatMessage();
								message.setUserId(jsonArray.getJSONObject(i)
										.getString("fu"));
								message.setName(jsonArray.getJSONObject(i)
										.getString("fun"));
								message.setMessage(jsonArray.getJSONObject(i)
										.getString("m"));
								message.setTimestamp(jsonArray.getJSONObject(i)
										.getString("cd"));
								message.setImageUrl(jsonArray.getJSONObject(i)
										.getString("pp"));

								chatMessages.add(message);
							}
						}

						if (chatMessages.size() > 0) {
							Collections.reverse(chatMessages);
						}

						setupChatDialog();

						if (isChatOpen()) {
							chatAdapter = new ChatListAdapter(BuddiesScreen.this,
									chatMessages);
							chatList.setAdapter(chatAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1054) { // buddy action result
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canClick = true;
						}
					}, 500);
					loadingOverlay.hide();
					try {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						// On success the list of the current tab is requested again; the search
						// tab sends nothing. When opened from a game, PlayingActivity is also
						// notified with what 2006 and arg1 1054.
						if (jsonObj.getBoolean("err") == false) {

							if (selectedTab == tabOnlineId) {
								ServerEvents.sendOfflineInfo();
							} else if (selectedTab == tabAllId) {
								ServerEvents.sendAcceptFriend();
							} else if (selectedTab == tabBlockedId) {
								ServerEvents.sendBuyItemInfo();
							}
							if (fromPlaying) {
								Message msg2 = new Message();
								msg2.what = 2006;
								msg2.arg1 = 1054;
								if (PlayingActivity.messageHandler != null) {
									PlayingActivity.messageHandler
											.sendMessage(msg2);
								}
							}

						} else {
							int resultCode = jsonObj.getInt("errcode");
							// Error code 1111 opens the game screen. Any other error shows the
							// server's title and msg, and returns true so Handler.handleMessage is
							// skipped.
							if (resultCode == 1111) {
								GameSocketManager
										.openGameScreen(BuddiesScreen.this, false,false);
							} else {
								String message = jsonObj.getString("msg");
								String title = jsonObj.getString("title");

								showConfirmDialog(title, message, "OK", false);
								return true;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if (msg.what == 2056) { // incoming chat message
					Logger.log("111111111111111111111111111111111111111111111111 => 1");

					// Chat messages that arrive while the dialog is closed are dropped, not
					// queued.
					if (!isChatOpen()) {
						return false;
					}

					Logger.log("111111111111111111111111111111111111111111111111 => 2");

					try {

						// T and Z are quoted literals, so the zone is set to GMT to make the
						// trailing Z correct. The stamp uses the device clock at arrival, not a
						// server time.
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
						format.setTimeZone(TimeZone.getTimeZone("GMT"));
						String timeStamp = format.format(Calendar.getInstance()
								.getTime());

						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						JSONObject jsonData = jsonObj.getJSONObject("data");

						String toUserID = jsonData.getString("fuid");

						// Only messages whose sender fuid equals chatTargetId are appended;
						// messages from other buddies are ignored.
						if (toUserID.contentEquals(chatTargetId)) {
							Logger.log("111111111111111111111111111111111111111111111111 => 3");

							// for creating new message object and add it item to
							// list
							ChatMessage message = new ChatMessage();
							message.setUserId(jsonObj.getJSONObject("data")
									.getString("fuid"));
							message.setName(jsonObj.getJSONObject("data")
									.getString("fun"));
							message.setMessage(jsonObj.getJSONObject("data")
									.getString("m"));
							message.setTimestamp(timeStamp);
							message.setImageUrl(jsonObj.getJSONObject("data")
									.getString("pp"));
							chatMessages.add(message);

							if (chatAdapter != null) {
								chatAdapter.notifyDataSetChanged();
							}

							scrollChatToEnd();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				return false;
			}
		});
	}

	/**
	 * Renders the rows of the list it is given, and selectionType decides which buttons each row
	 * shows. Sizes, button labels and visibility are set only when a row view is first inflated.
	 * Avatar, name, chips, online dot, join state and invite state are rebound on every call.
	 */
	private class BuddiesAdapter extends BaseAdapter {
		ArrayList<HashMap<String, String>> items;
		Context context;
		int selectionType = 0;

		public BuddiesAdapter(Context c,
				ArrayList<HashMap<String, String>> i, int selected) {
			context = c;
			items = i;
			selectionType = selected;
		}

		/**
		 * Matches name case-insensitively as a substring over buddyItems; for example an matches
		 * Ana and Joana. Empty text copies every row. The result replaces the activity's
		 * buddiesAdapter with one over visibleBuddies, so later filters still read the full
		 * buddyItems.
		 */
		public void filterBuddies(String charcerToSearch) {
			visibleBuddies.clear();
			buddiesListView.setAdapter(null);

			if (charcerToSearch.length() == 0) {
				for (int i = 0; i < buddyItems.size(); i++) {
					HashMap<String, String> tempObj = buddyItems.get(i);
					visibleBuddies.add(tempObj);
				}
			} else {
				for (int i = 0; i < buddyItems.size(); i++) {
					if (buddyItems.get(i).get(screenSize.nameColumn).toLowerCase()
							.contains(charcerToSearch.toLowerCase().trim())) {
						HashMap<String, String> tempObj = buddyItems.get(i);
						visibleBuddies.add(tempObj);

					}
				}
			}

			if (visibleBuddies.size() > 0) {
				buddiesAdapter = new BuddiesAdapter(getApplicationContext(),
						visibleBuddies, selectedTab);
				buddiesListView.setAdapter(buddiesAdapter);

				noDataText.setVisibility(View.GONE);
				buddiesListView.setVisibility(View.VISIBLE);

				Logger.log("_INVITE_NO_DATA : 1130");

			} else {
				Logger.log("_INVITE_NO_DATA : 1140");

				noDataText.setVisibility(View.VISIBLE);

				// Brings the no-data text in front of its siblings so it is drawn on top when
				// nothing matches.
				noDataText.bringToFront();
				buddiesListView.setVisibility(View.GONE);
			}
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			if (view == null) {
				view = getLayoutInflater().inflate(
						R.layout.buddies_list_item, parent, false);

				holder = new ViewHolder();
				holder.mainLayout = (LinearLayout) view.findViewById(R.id.main_linear);
				holder.imageFrame = (FrameLayout) view
						.findViewById(R.id.image_frame);
				holder.avatar = (CircularImageView) view.findViewById(R.id.image);
				holder.nameLabel = (TextView) view.findViewById(R.id.name);
				holder.chipLabel = (TextView) view.findViewById(R.id.chip_text);
				holder.onlineDot = (ImageView) view.findViewById(R.id.online);
				holder.chipIcon = (ImageView) view.findViewById(R.id.chip_icon);
				holder.joinButton = (Button) view.findViewById(R.id.join_table);
				holder.inviteButton = (Button) view.findViewById(R.id.invite);
				holder.deleteButton = (Button) view.findViewById(R.id.delete);
				holder.sendMsgButton = (Button) view
						.findViewById(R.id.send_msg);

				// Row height is 85/720 of screenWidth, 127 px at 1080.
				int itemHeight = (screenSize.screenWidth * 85) / 720;
				FrameLayout.LayoutParams mainFrameParams = new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, itemHeight);
				holder.mainLayout.setLayoutParams(mainFrameParams);

				// The avatar is a square of 60/1280 of screenHeight, 90 px at 1920, with a left
				// margin of 225 px.
				int imageWidth = (screenSize.screenHeight * 60) / 1280;
				LinearLayout.LayoutParams avatarParam = new LinearLayout.LayoutParams(
						imageWidth, imageWidth);
				avatarParam.leftMargin = screenSize.screenHeight * 150 / 1280;
				holder.imageFrame.setLayoutParams(avatarParam);

				int onlineImageWidth = (screenSize.screenHeight * 22) / 1280;
				FrameLayout.LayoutParams onlineParams = new FrameLayout.LayoutParams(
						onlineImageWidth, onlineImageWidth, Gravity.TOP | Gravity.RIGHT);
				holder.onlineDot.setLayoutParams(onlineParams);
				int text_W = (screenSize.screenHeight * 270) / 1280;
				LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
						text_W, LayoutParams.WRAP_CONTENT);
				textParams.leftMargin = 25 * screenSize.screenHeight / 1280;
				holder.nameLabel.setLayoutParams(textParams);

				int chipIconWidth = (screenSize.screenHeight * 25) / 1280;
				LinearLayout.LayoutParams chipIconParams = new LinearLayout.LayoutParams(
						chipIconWidth, chipIconWidth);
				chipIconParams.leftMargin = chipIconWidth;
				chipIconParams.rightMargin = chipIconWidth / 3;
				holder.chipIcon.setLayoutParams(chipIconParams);

				Logger.log("SELECTED ::: " + selectionType);

				if (selectionType == tabOnlineId) {
					int buttonWidth = (screenSize.screenHeight * 163) / 1280;
					// Action buttons keep a 163:63 ratio, so at screenHeight 1920 they are 244 by
					// 94 px. The chat button is 244/2.6 = 93 px wide at the same height.
					int buttonHeight = (buttonWidth * 63) / 163;

					LinearLayout.LayoutParams bttonLp = new LinearLayout.LayoutParams(
							(int) (buttonWidth / 2.6), buttonHeight);
					bttonLp.rightMargin = 100 * screenSize.screenHeight / 1280;
					holder.sendMsgButton.setLayoutParams(bttonLp);

					bttonLp = new LinearLayout.LayoutParams(
							buttonWidth, buttonHeight);

					bttonLp.rightMargin = 20 * screenSize.screenHeight / 1280;
					holder.inviteButton.setLayoutParams(bttonLp);
					// invite and join share one params object, so changing it later changes both
					// buttons.
					holder.joinButton.setLayoutParams(bttonLp);

					holder.inviteButton.setText("Invite");
					holder.inviteButton.setBackgroundResource(R.drawable.red_button);
					holder.joinButton.setText("Join Table");
					holder.joinButton.setBackgroundResource(R.drawable.red_button);
					holder.deleteButton.setVisibility(View.GONE);
				} else if (selectionType == tabAllId) {
					int buttonWidth = (screenSize.screenHeight * 163) / 1280;
					int buttonHeight = (buttonWidth * 63) / 163;
					LinearLayout.LayoutParams bttonLp = new LinearLayout.LayoutParams(
							(int) (buttonWidth / 2.6), buttonHeight);

					bttonLp.rightMargin = 100 * screenSize.screenHeight / 1280;
					holder.deleteButton.setLayoutParams(bttonLp);

					buttonWidth = (screenSize.screenHeight * 163) / 1280;
					bttonLp = new LinearLayout.LayoutParams(
							(buttonWidth), buttonHeight);
					bttonLp.rightMargin = 20 * screenSize.screenHeight / 1280;
					holder.inviteButton.setLayoutParams(bttonLp);
					holder.joinButton.setLayoutParams(bttonLp);

					int sendWidth = (screenSize.screenHeight * 163) / 1280;
					bttonLp = new LinearLayout.LayoutParams(
							(int) (sendWidth / 2.6), buttonHeight);
					bttonLp.rightMargin = 20 * screenSize.screenHeight / 1280;

					holder.sendMsgButton.setLayoutParams(bttonLp);

					holder.inviteButton.setText("Invite");
					holder.inviteButton.setBackgroundResource(R.drawable.red_button);
					holder.joinButton.setText("Join Table");
					holder.joinButton.setBackgroundResource(R.drawable.red_button);
					holder.deleteButton.setVisibility(View.VISIBLE);
				} else if (selectionType == tabBlockedId) {
					// Blocked rows keep only the invite button, relabelled UnBlock; the join,
					// delete and chat buttons are hidden.
					int buttonHeight = (screenSize.screenWidth * 58) / 720;
					int buttonWidth = (screenSize.screenHeight * 120) / 1280;
					LinearLayout.LayoutParams bttonLp = new LinearLayout.LayoutParams(
							buttonWidth, buttonHeight);
					bttonLp.rightMargin = 135 * screenSize.screenHeight / 1280;
					holder.inviteButton.setLayoutParams(bttonLp);
					holder.deleteButton.setVisibility(View.GONE);
					holder.joinButton.setVisibility(View.GONE);
					holder.sendMsgButton.setVisibility(View.GONE);
					holder.inviteButton.setText("UnBlock");
					holder.inviteButton
							.setBackgroundResource(R.drawable.red_button);
				} else if (selectionType == tabSearchId) {
					Logger.log("SEARCH_SELECTED ::: " + tabSearchId);

					int buttonHeight = (screenSize.screenWidth * 62) / 720;
					int buttonWidth = (screenSize.screenHeight * 150) / 1280;
					LinearLayout.LayoutParams bttonLp = new LinearLayout.LayoutParams(
							buttonWidth, buttonHeight);
					bttonLp.rightMargin = 158 * screenSize.screenHeight / 1280;
					holder.inviteButton.setLayoutParams(bttonLp);
					holder.inviteButton.setVisibility(View.VISIBLE);
					holder.joinButton.setVisibility(View.GONE);
					holder.deleteButton.setVisibility(View.GONE);
					holder.sendMsgButton.setVisibility(View.GONE);
					holder.inviteButton.setBackgroundResource(R.drawable.red_button);
					// _if equal to "0" labels the button Add Buddie, and any other value labels it
					// Remove Friend. The label is set only at inflation.
					if (items.get(position).get(screenSize.ifKey).equals("0")) {
						holder.inviteButton.setText("Add Buddie");
					} else {
						holder.inviteButton
								.setText("Remove Friend");
					}
				}

				holder.nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						screenSize.scaleHeight(25));
				holder.chipLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						screenSize.scaleHeight(25));
				holder.joinButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						screenSize.scaleHeight(25));
				holder.inviteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						screenSize.scaleHeight(20));

				holder.nameLabel.setTypeface(fontLoader.typeface);
				holder.joinButton.setTypeface(fontLoader.typeface);
				holder.inviteButton.setTypeface(fontLoader.typeface);
				holder.chipLabel.setTypeface(fontLoader.typeface);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(items.get(position).get(screenSize.imageColumn)),
					holder.avatar, imageOptions);

			holder.nameLabel.setText("" + items.get(position).get(screenSize.nameColumn));
			// chips must be a decimal long; a non-numeric value throws NumberFormatException out
			// of getView.
			holder.chipLabel.setText(""
							+ PreferenceManager.formatChips(Long
									.parseLong(items.get(position).get(
											screenSize.chipsColumn))));
			// Only the exact string "1" counts as online.
			if (items.get(position).get(screenSize.onlineColumn)
					.equals("1")) {
				holder.onlineDot.setVisibility(View.VISIBLE);
				holder.onlineDot.setBackgroundResource(R.drawable.dot_online);
			} else {
				holder.onlineDot.setVisibility(View.GONE);
			}

			// A t_id of "0" greys out and disables the join button. Blocked rows skip this check
			// because they have no t_id.
			if (selectionType != tabBlockedId) {
				if ((items.get(position).get(screenSize.tableIdKey))
						.equals("0")) {
					holder.joinButton.setAlpha((float) 0.5);
					holder.joinButton.setEnabled(false);
				} else {
					holder.joinButton.setAlpha((float) 1.0);
					holder.joinButton.setEnabled(true);
				}
			}

			// In the online and all tabs every branch below leaves the invite button gone; only
			// its background, enabled state and alpha differ between branches.
			if (fromPlaying) {

				if (selectionType == tabOnlineId) {
					if (items.get(position).get(screenSize.onlineColumn)
							.equals("1")) {
						holder.inviteButton
								.setBackgroundResource(R.drawable.btn_buzz);
						holder.inviteButton.setEnabled(false);
						holder.inviteButton.setAlpha((float) 0.5);
						holder.inviteButton.setVisibility(View.GONE);
					} else {
						holder.inviteButton
								.setBackgroundResource(R.drawable.btn_buzz);
						holder.inviteButton.setVisibility(View.GONE);
						holder.inviteButton.setEnabled(true);
						holder.inviteButton.setAlpha((float) 1.0);
					}
				} else if (selectionType == tabAllId) {

					if (items.get(position).get(screenSize.onlineColumn)
							.equals("1")) {
						holder.inviteButton
								.setBackgroundResource(R.drawable.btn_invite);
						holder.inviteButton.setEnabled(true);
						holder.inviteButton.setAlpha((float) 1.0);
					} else {
						holder.inviteButton
								.setBackgroundResource(R.drawable.btn_invite);
						holder.inviteButton.setEnabled(false);
						holder.inviteButton.setAlpha((float) 0.5);
					}

					holder.inviteButton.setVisibility(View.GONE);
				}
			} else {
				if (selectionType == tabOnlineId) {

					if (items.get(position).get(screenSize.onlineColumn)
							.equals("1")) {
						holder.inviteButton
								.setBackgroundResource(R.drawable.btn_buzz);
						holder.inviteButton.setEnabled(false);
						holder.inviteButton.setVisibility(View.GONE);
						holder.inviteButton.setAlpha((float) 0.5);
					} else {
						holder.inviteButton
								.setBackgroundResource(R.drawable.btn_buzz);
						holder.inviteButton.setEnabled(true);
						holder.inviteButton.setAlpha((float) 1.0);
						holder.inviteButton.setVisibility(View.GONE);
					}

				} else if (selectionType == tabAllId) {
					if (items.get(position).get(screenSize.onlineColumn)
							.equals("1")) {
						holder.inviteButton
								.setBackgroundResource(R.drawable.btn_invite);
						holder.inviteButton.setEnabled(false);
						holder.inviteButton.setAlpha((float) 0.5);
						holder.inviteButton.setVisibility(View.GONE);
					} else {
						holder.inviteButton
								.setBackgroundResource(R.drawable.btn_invite);
						holder.inviteButton.setEnabled(false);
						holder.inviteButton.setAlpha((float) 0.5);
						holder.inviteButton.setVisibility(View.GONE);
					}
				}
			}

			final ViewHolder finalHolder = holder;
			// One listener per bind captures position and items and is shared by five views, so it
			// tells them apart by comparing v with the holder's buttons.
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the same debounce timestamp as the activity's onClick, so tapping a tab
					// and then a row within a second drops the row tap.
					if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
						return;
					}else
						lastClickTime = SystemClock.elapsedRealtime();

					if (v == finalHolder.joinButton) {
						if (!canRefresh) {
							canRefresh = false;
						}

						finalHolder.joinButton.startAnimation(clickAnimation);
						if (soundPlayer != null) {
							soundPlayer.playClick();
						}
						selectedIndex = position;
						loadingOverlay.show();
						// From a game, PlayingActivity is told about the join, with arg1 1047,
						// before the request goes out. The reply returns through the joined-table
						// branch of the handler.
						if (fromPlaying) {
							Message msg2 = new Message();
							msg2.what = 2006;
							msg2.arg1 = 1047;

							if (PlayingActivity.messageHandler != null) {
								PlayingActivity.messageHandler
										.sendMessage(msg2);
							}
						}

						ServerEvents.sendJoinTable(items
								.get(position).get(screenSize.tableIdKey), "");
					} else if (v == finalHolder.avatar) {
						if (soundPlayer != null) {
							soundPlayer.playClick();
						}

						loadingOverlay.hide();
						Intent intent = new Intent(getApplicationContext(),
								ProfileScreen.class);
						intent.putExtra("MyProfile", false);
						intent.putExtra("ID",
								items.get(position).get(screenSize.idColumn));
						startActivity(intent);

						overridePendingTransition(R.anim.from_righttoleft,
								R.anim.none);
					} else if (v == finalHolder.inviteButton) {
						// indexOf maps a filtered row back to its place in buddyItems, so later
						// removal deletes the right entry. It gives -1 if the map is not in
						// buddyItems.
						selectedIndex = buddyItems.indexOf(items.get(position));

						if (!canClick) {
							return;
						}

						if (selectionType == tabBlockedId) {
							if (soundPlayer != null) {
								soundPlayer.playClick();
							}
							// Further invite taps stay blocked until the unblock reply re-arms
							// canClick 500 ms after it arrives.
							canClick = false;

							finalHolder.inviteButton
									.startAnimation(clickAnimation);

							loadingOverlay.show();
							ServerEvents
									.sendUnblockBdid(items.get(position).get(
											screenSize.idColumn));
						}

						if (fromPlaying) {
							if (selectionType == tabOnlineId) {

								if (soundPlayer != null) {
									soundPlayer.playClick();
								}
								finalHolder.inviteButton
										.startAnimation(clickAnimation);
								// An online buddy gets a table player action with a one-element id
								// array, 3 and true. An offline buddy gets a game-request invite
								// instead.
								if (items.get(position).get(screenSize.onlineColumn)
										.equals("1")) {
									try {
										JSONArray jsonArray = new JSONArray();
										jsonArray
												.put(items.get(position).get(
														screenSize.idColumn));
										loadingOverlay.show();
										ServerEvents.sendTablePlayerAction(jsonArray,
												3,
												true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									shareInvite(items.get(position).get(screenSize.facebookIdKey));
								}

							} else if (selectionType == tabAllId) {
								if (items.get(position).get(screenSize.onlineColumn)
										.equals("1")) {
									if (soundPlayer != null) {
										soundPlayer.playClick();
									}
									finalHolder.inviteButton
											.startAnimation(clickAnimation);
									try {
										JSONArray jsonArray = new JSONArray();
										jsonArray
												.put(items.get(position).get(
														screenSize.idColumn));
										loadingOverlay.show();
										ServerEvents.sendTablePlayerAction(jsonArray,
												3,
												true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									return;
								}
							} else if (selectionType == tabSearchId) {
								// The search button toggles on _if: "1" sends a remove and
								// relabels the button, any other value sends an add request and
								// disables the button. The row map is not updated, so _if keeps
								// its old value.
								if (items.get(position).get(screenSize.ifKey)
										.equals("1")) {
									ServerEvents
											.sendRemoveBdid(PreferenceManager.getId(),
													items.get(position)
															.get(screenSize.idColumn));
									finalHolder.inviteButton
											.setText("Add as buddie");
									finalHolder.inviteButton.setEnabled(true);
								} else {
									ServerEvents
											.sendAddBdidRequest(PreferenceManager.getId(),
													items.get(position)
															.get(screenSize.idColumn));
									finalHolder.inviteButton
											.setText("Send Request");
									finalHolder.inviteButton.setEnabled(false);
									finalHolder.inviteButton.setAlpha((float) 0.5);
								}
							}
						} else {
							if (selectionType == tabOnlineId) {
								// An online buddy in the online tab gets no action here; only
								// offline buddies get a game-request invite.
								if (items.get(position).get(screenSize.onlineColumn)
										.equals("1")) {

								} else {
									if (soundPlayer != null) {
										soundPlayer.playClick();
									}
									finalHolder.inviteButton
											.startAnimation(clickAnimation);
									shareInvite(items.get(position)
											.get(screenSize.facebookIdKey));
								}
							} else if (selectionType == tabSearchId) {
								if (items.get(position).get(screenSize.ifKey)
										.equals("1")) {
									ServerEvents
											.sendRemoveBdid(PreferenceManager.getId(),
													items.get(position)
															.get(screenSize.idColumn));
									finalHolder.inviteButton
											.setText("Add as buddie");
									finalHolder.inviteButton.setEnabled(true);
								} else {
									ServerEvents
											.sendAddBdidRequest(PreferenceManager.getId(),
													items.get(position)
															.get(screenSize.idColumn));
									finalHolder.inviteButton
											.setText("Send Request");
									finalHolder.inviteButton.setEnabled(false);
									finalHolder.inviteButton.setAlpha((float) 0.5);
								}
							}
						}
					} else if (v == finalHolder.deleteButton) {
						if (soundPlayer != null) {
							soundPlayer.playClick();
						}
						finalHolder.deleteButton.startAnimation(clickAnimation);
						// The index is resolved in buddyItems before the confirmation, because the
						// dialog's remove request and removeBuddyAt both read selectedIndex.
						selectedIndex = buddyItems.indexOf(items.get(position));
						showConfirmDialog("Confirm!!",
								"Are you sure you want to delete this buddy?", "Yes",true);

					} else if (v == finalHolder.sendMsgButton) {
						soundPlayer.playClick();

						loadingOverlay.show();
						// The target id is set before the history request so that chat messages
						// arriving as soon as the dialog opens are filtered against it.
						chatTargetId = items.get(position).get(screenSize.idColumn);
						ServerEvents.sendGetChatHistory(items
								.get(position).get(screenSize.idColumn));
					}
				}
			};

			holder.joinButton.setOnClickListener(listener);
			holder.avatar.setOnClickListener(listener);
			holder.inviteButton.setOnClickListener(listener);
			holder.deleteButton.setOnClickListener(listener);
			holder.sendMsgButton.setOnClickListener(listener);

			Animation myanim = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.wave);
			// Each row's wave animation starts 50 ms per position later; row 6 starts 300 ms after
			// row 0. It runs on every bind, including rows recycled while scrolling.
			myanim.setStartOffset(position * 50);
			view.startAnimation(myanim);
			return view;
		}
	}

	/**
	 * Holds a row's child views in the row's tag so rebinding a recycled row skips findViewById.
	 */
	class ViewHolder {
		LinearLayout mainLayout;
		FrameLayout imageFrame;
		CircularImageView avatar;
		TextView nameLabel;
		TextView chipLabel;
		ImageView onlineDot;
		ImageView chipIcon;
		Button joinButton;
		Button inviteButton;
		Button deleteButton;
		Button sendMsgButton;
	}

	private boolean isChatOpen() {
		return chatDialog != null && chatDialog.isShowing();
	}

	/**
	 * Builds and sizes the chat dialog only on the first call. It reattaches the button and editor
	 * listeners on every call, then shows the dialog if it is not already showing and the activity
	 * is not finishing.
	 */
	private void setupChatDialog() {

		if (chatDialog == null) {

			chatDialog = new Dialog(BuddiesScreen.this, R.style.Theme_Transparent);
			chatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			chatDialog.setContentView(R.layout.chatdialog);

			chatFrame = (FrameLayout) chatDialog
					.findViewById(R.id.frmMainFrame);
			chatTitle = (TextView) chatDialog.findViewById(R.id.tvTitle);
			chatList = (ListView) chatDialog.findViewById(R.id.lvMessages);
			chatInput = (EditText) chatDialog
					.findViewById(R.id.etChatMessage);
			closeChatButton = (Button) chatDialog
					.findViewById(R.id.btnClose);
			sendChatButton = (Button) chatDialog.findViewById(R.id.btnSend);

			int _w = (screenSize.screenHeight * 770) / 1280;
			// The chat frame keeps a 770:670 ratio; at screenHeight 1920 it is 1155 by 1005 px.
			// Margins below are scaled by _h/532.
			int _h = (_w * 670) / 770;
			FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(_w, _h,
					Gravity.CENTER);
			chatFrame.setLayoutParams(fp);

			LayoutParams lp = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					60 * screenSize.screenHeight / 1280, Gravity.CENTER_HORIZONTAL);

			lp.topMargin = 20 * _h / 532;
			chatTitle.setLayoutParams(lp);
			chatTitle.setGravity(Gravity.CENTER);

			int inputWidth = (_w * 543) / 770;
			// The input field is 543/770 of the frame width at a 543:56 ratio, so 814 by 83 px for
			// a 1155 px frame.
			int inputHeight = (inputWidth * 56) / 543;
			FrameLayout.LayoutParams fpp = new FrameLayout.LayoutParams(inputWidth,
					inputHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			fpp.bottomMargin = 82 * _h / 532;
			chatInput.setLayoutParams(fpp);

			int listWidth = (_w * 770) / 770;
			int listHeight = (listWidth * 400) / 770;
			fpp = new FrameLayout.LayoutParams(listWidth, listHeight,
					Gravity.CENTER_HORIZONTAL);
			fpp.topMargin = 85 * _h / 532;
			chatList.setLayoutParams(fpp);

			int buttonWidth = (_w * 175) / 770;
			int buttonHeight = (buttonWidth * 85) / 175;
			LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
			closeChatButton.setLayoutParams(lpp);

			lpp.leftMargin = 21 * _w / 770;
			sendChatButton.setLayoutParams(lpp);

			chatTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenSize.scaleHeight(32));
			chatInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenSize.scaleHeight(28));
			int inputPadding = _w * 5 / 770;
			chatInput.setPadding(inputPadding, inputPadding, inputPadding, inputPadding);
			closeChatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenSize.scaleHeight(28));
			sendChatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenSize.scaleHeight(28));

			chatTitle.setTypeface(fontLoader.typeface);
			chatInput.setTypeface(fontLoader.typeface);
			closeChatButton.setTypeface(fontLoader.typeface);
			sendChatButton.setTypeface(fontLoader.typeface);
		}

		closeChatButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					soundPlayer.playClick();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Clearing the target makes the handler ignore further incoming chat messages
				// until another chat is opened.
				chatTargetId = "";
				GameSocketManager.dismissDialogSafely(chatDialog);
			}
		});

		sendChatButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chatText = chatInput.getText().toString().trim();
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
				format.setTimeZone(TimeZone.getTimeZone("GMT"));
				String timeStamp = format.format(Calendar.getInstance()
						.getTime());
				// Whitespace-only input is trimmed to empty and ignored. Otherwise the message is
				// added locally with the user's own id, name and picture before it is sent, so it
				// shows without waiting for the server.
				if (chatText.length() > 0) {

					// for creating new message object and add it item to list
					ChatMessage message = new ChatMessage();
					message.setUserId(PreferenceManager
							.getId());
					message.setName(PreferenceManager
							.getUserName());
					message.setMessage(chatText);
					message.setTimestamp(timeStamp);
					message.setImageUrl(PreferenceManager
							.getUserPicture());
					chatMessages.add(message);

					try {
						soundPlayer.playClick();
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (chatAdapter != null) {
						chatAdapter.notifyDataSetChanged();
					}

					scrollChatToEnd();

					chatInput.setText("");

					try {

						// Message Json
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("tu", chatTargetId);
						jsonObj.put("m", chatText);

						// The outgoing text is passed to ServerEvents.sendPlayerReport together
						// with the target id.
						ServerEvents.sendPlayerReport(
								chatTargetId, chatText);

					} catch (JSONException je) {
						je.printStackTrace();
					}
				}
			}
		});

		chatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The Done key triggers the send button. Returning false still lets the default
				// editor action run.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					sendChatButton.performClick();
				}
				return false;
			}
		});

		if (chatDialog != null) {
			if (!chatDialog.isShowing() && !isFinishing()) {
				GameSocketManager.showDialogSafely(chatDialog);
			}
		}
	}

	/**
	 * Posting the scroll defers it until the list has processed the new item, so the last row, at
	 * index getCount() - 1, exists. chatAdapter must be set before this runs.
	 */
	private void scrollChatToEnd() {
		chatList.post(new Runnable() {
			@Override
			public void run() {
				chatList.setSelection(chatAdapter.getCount() - 1);
			}
		});
	}
}
