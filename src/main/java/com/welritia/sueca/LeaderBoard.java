/*
 * Shows the card-game leaderboard: the top three players on a podium and everyone else in a
 * scrolling list, along with a banner for incoming table invitations. onCreate builds and sizes
 * the views, creates the message handler, shows the loader and sends the first leaderboard request
 * with scope "global" and sort "WLB". onResume puts that handler on the shared AppConfig so socket
 * replies reach this screen. The handler dispatches on msg.what: it parses leaderboard JSON into
 * topThreeList and rankList, shows or hides the invitation banner, or switches to PlayingActivity.
 * Tapping a scope or period label stores the choice in selectedScope or sortType and requests the
 * board again, while the accept and close buttons act on the request fields saved from the last
 * invitation.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so every tappable view is routed through onClick and
 * compared by identity there.
 */
public class LeaderBoard extends Activity implements View.OnClickListener{

	LinearLayout requestFrame;
	private LinearLayout bottomDataLayout;

	TextView requestText,titleText,noDataText,friendSelected,nationalSelected,globalSelected,thisWeekSelected,
	monthlySelected,allTimeSelected;
	ImageView closeRequest,acceptRequest,closeButton;

	Animation slideInRight,slideInLeft;

	/**
	 * Filled from the latest invitation message and read when the banner is accepted, closed or
	 * withdrawn.
	 */
	String requestNid,requestIndex;
	FrameLayout mainBgFrame,mainFrame,selectFrame1,selectFrame2;
	ImageView crownImage,verticalDivider,frame2Image;
	ListView leaderList;

	LeaderAdapter adapter;
	LoaderDialog loader;
	Handler handler;

	DisplayImageOptions imageOptions;
	FontHolder fontHolder;
	SoundManager soundPlayer;

	/**
	 * Scope sent with every request; onClick sets it to "friend", "country" or "global".
	 */
	String selectedScope="global";
	/**
	 * Starts as "WLB" to match the first request sent from onCreate; onClick switches it between
	 * "WLB" and "LB".
	 */
	String sortType="WLB";

	/**
	 * Shared singleton that supplies screen sizes, scaling helpers and row column keys; onResume
	 * also stores this activity's handler in it.
	 */
	AppConfig screenConfig = AppConfig.getInstance();

	Animation clickAnimation;
	/**
	 * Stays empty until an invitation message arrives.
	 */
	String requestTableId="";

	/**
	 * Time of the last accepted click, used by onClick to drop taps that come less than a second
	 * apart.
	 */
	private long lastClickTime = 0;

	/**
	 * Leaderboard entries from position 4 on; the adapter holds this same list object, so it is
	 * refilled in place rather than replaced.
	 */
	ArrayList<HashMap<String, String>> rankList = new ArrayList<HashMap<String, String>>();
	/**
	 * The first three entries of the response, in server order.
	 */
	ArrayList<HashMap<String, String>> topThreeList = new ArrayList<HashMap<String, String>>();
	/**
	 * Each podium array is indexed by slot 0 to 2, and slot i is bound to the layout ids ending in
	 * i+1.
	 */
	LinearLayout[] topLayouts = new LinearLayout[3];
	TextView[] topNumbers = new TextView[3];
	FrameLayout[] topFrames = new FrameLayout[3];
	CircularImageView[] topImages = new CircularImageView[3];
	TextView[] topNames = new TextView[3];
	TextView[] topChipIcons = new TextView[3];
	TextView[] topChips = new TextView[3];
	LinearLayout[] topChipLayouts = new LinearLayout[3];

	/**
	 * Looks up and styles the main views, sets the start state (global scope highlighted, no-data
	 * text and banner hidden) and attaches click listeners; it relies on fontHolder already being
	 * set by onCreate.
	 */
	private void initViews(){

		mainFrame = (FrameLayout)findViewById(R.id.main_frame);
		selectFrame1 = (FrameLayout)findViewById(R.id.select_frame1);
		selectFrame2 = (FrameLayout)findViewById(R.id.select_frame2);
		titleText = (TextView)findViewById(R.id.title);
		friendSelected = (TextView)findViewById(R.id.friend_selected);
		nationalSelected = (TextView)findViewById(R.id.national_selected);
		globalSelected = (TextView)findViewById(R.id.global_selected);
		thisWeekSelected = (TextView)findViewById(R.id.thisweek_selected);
		monthlySelected = (TextView)findViewById(R.id.monthly_selected);
		allTimeSelected = (TextView)findViewById(R.id.alltime_selected);
		closeButton = (ImageView)findViewById(R.id.close);
		frame2Image = (ImageView)findViewById(R.id.image_frame2);
		leaderList = (ListView)findViewById(R.id.leader_list);
		noDataText = (TextView)findViewById(R.id.no_data);
		
		// Must run before layoutViews, because it assigns bottomDataLayout, which layoutViews
		// resizes at its end.
		initTopViews();

		try {
			mainBgFrame = (FrameLayout)findViewById(R.id.mainbgfrm);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These visibilities and the global highlight match the "global" request that onCreate
		// sends.
		nationalSelected.setVisibility(View.VISIBLE);
		monthlySelected.setVisibility(View.GONE);
		frame2Image.setVisibility(View.GONE);
		selectFrame1.setBackgroundResource(R.drawable.leader_global_selected);
		
		noDataText.setVisibility(View.GONE);
		noDataText.setText("Ooops no data available !");

		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		// The default avatar is shown for an empty URI, on failure and while loading; decoded
		// images are kept in memory.
		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.user_default).showImageOnFail(R.drawable.user_default).showImageOnLoading(R.drawable.user_default).cacheInMemory(true).build();

		requestFrame = (LinearLayout)findViewById(R.id.request_frame);
		requestText = (TextView)findViewById(R.id.request_text);
		closeRequest = (ImageView)findViewById(R.id.close_request);
		acceptRequest = (ImageView)findViewById(R.id.accept_request);

		requestFrame.setVisibility(View.GONE);
		slideInRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);

		acceptRequest.setOnClickListener(this);
		closeRequest.setOnClickListener(this);

		// Sizes scale against a reference where screenHeight stands for 1280 and screenWidth for
		// 720; with screenHeight 1920 the width is 84*1920/1280 = 126 and the height 126*83/84 =
		// 124 after integer division.
		int imgSide = 84;
		int buttonWidth = screenConfig.screenHeight*imgSide/1280;
		int buttonHeight = (buttonWidth*83)/imgSide;

		new LinearLayout.LayoutParams(buttonWidth, buttonHeight);

		FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
		param1.topMargin = buttonHeight/17;

		// Invitation banner: at screenHeight 1280 it starts 347 by 76 and is then enlarged by 1.2
		// to 416 by 91.
		int widthImg = 347;
		buttonWidth = (screenConfig.screenHeight*widthImg)/1280;
		buttonHeight = (buttonWidth*76)/widthImg;

		buttonWidth = (int)(buttonWidth*1.2);
		buttonHeight = (int)(buttonHeight*1.2);

		FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams(buttonWidth, buttonHeight,Gravity.LEFT|Gravity.TOP);
		// The banner is pinned top-left, 103/720 of screenWidth down and 50/1280 of screenHeight
		// in.
		fParam.topMargin = (screenConfig.screenWidth*103)/720;
		fParam.leftMargin = (screenConfig.screenHeight*50)/1280;
		requestFrame.setLayoutParams(fParam);

		// The close and accept buttons are square; 43 at screenHeight 1280 becomes 51 after the
		// 1.2 enlargement.
		imgSide = 43;
		buttonWidth = screenConfig.screenHeight*imgSide/1280;
		buttonHeight = (buttonWidth*43)/43;

		buttonWidth = (int)(buttonWidth*1.2);
		buttonHeight = (int)(buttonHeight*1.2);
		LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		closeRequest.setLayoutParams(lParam);

		lParam = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		// margin uses the unscaled button width
		lParam.leftMargin = (screenConfig.screenHeight*imgSide/1280)/4;
		acceptRequest.setLayoutParams(lParam);

		// Both calls use fontHolder and views assigned above, so they stay after the lookups.
		applyTextStyles();
		layoutViews();

		closeButton.setOnClickListener(this);
		friendSelected.setOnClickListener(this);
		nationalSelected.setOnClickListener(this);
		globalSelected.setOnClickListener(this);
		thisWeekSelected.setOnClickListener(this);
		monthlySelected.setOnClickListener(this);
		allTimeSelected.setOnClickListener(this);
	}
	/**
	 * Expects JSON with a boolean "err" and an optional "data" array whose entries carry string
	 * fields "_id", "un", "chips" and "pp", plus an optional "onf"; any JSON error is caught and
	 * printed, so rows added before it stay in the lists.
	 */
	private void parseResponse(String result){
		try {
			JSONObject mainObject = new JSONObject(result);
			boolean error = mainObject.getBoolean("err");//to get status of response
			// Visibility is reset before "err" is checked, so list, divider and all three podium
			// slots come back even for an error response, which otherwise leaves both lists as
			// they were.
			leaderList.setVisibility(View.VISIBLE);
			verticalDivider.setVisibility(View.VISIBLE);
			topLayouts[0].setVisibility(View.VISIBLE);
			topLayouts[1].setVisibility(View.VISIBLE);
			topLayouts[2].setVisibility(View.VISIBLE);
			if(!error){//if no error
				JSONArray dataArray = mainObject.optJSONArray("data");//get the names and chips content into arraylist.
				
				// Cleared in place because the adapter keeps a reference to rankList; a new list
				// would not reach it.
				rankList.clear();
				topThreeList.clear();
				// With no "data" array both lists stay empty, which later hides the list, the
				// divider and the podium container.
				if(dataArray != null){
				Logger.log("MMMMMMMMMMMMMMMMMMMM   LEADERBOARD  size = "+dataArray.length());
				for(int i=0; i<dataArray.length(); i++){
					// Indices 0 to 2 go to the podium and the rest to the list; with five entries,
					// 0, 1 and 2 fill the podium and 3 and 4 show as ranks 4 and 5.
					if(i>2){
						JSONObject user = dataArray.getJSONObject(i);
						Logger.log("MMMMMMMMMMMMMMMMMMMM   LEADERBOARD  "+i+"  "+user.getString("un"));
						HashMap<String, String> row = new HashMap<String, String>();
						row.put(screenConfig.idColumn, user.getString("_id"));
						row.put(screenConfig.nameColumn, user.getString("un"));
						row.put(screenConfig.chipsColumn, user.getString("chips"));
						row.put(screenConfig.imageColumn, user.getString("pp"));

						// A missing "onf" becomes "0"; the adapter marks a player online only for
						// "1".
						if(user.has("onf"))
							row.put(screenConfig.onlineColumn, user.getString("onf"));
						else
							row.put(screenConfig.onlineColumn, "0");

						rankList.add(row);
					}else{
						JSONObject user = dataArray.getJSONObject(i);
						HashMap<String, String> row = new HashMap<String, String>();
						row.put(screenConfig.idColumn, user.getString("_id"));
						row.put(screenConfig.nameColumn, user.getString("un"));
						row.put(screenConfig.chipsColumn, user.getString("chips"));
						row.put(screenConfig.imageColumn, user.getString("pp"));

						if(user.has("onf"))
							row.put(screenConfig.onlineColumn, user.getString("onf"));
						else
							row.put(screenConfig.onlineColumn, "0");

						topThreeList.add(row);
					}
				}
				}
				
				// The adapter is created only once rankList has rows, so an empty first response
				// leaves it null and a later non-empty one creates it.
				if(adapter == null){
					try {
						if(rankList.size() != 0){
							adapter = new LeaderAdapter(rankList);
							leaderList.setAdapter(adapter);
						}else{
							leaderList.setVisibility(View.GONE);
							verticalDivider.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// Later responses reuse the adapter; the list is hidden again when this
					// response has no rows beyond the podium.
					adapter.notifyDataSetChanged();
					if(rankList.size() == 0){
						leaderList.setVisibility(View.GONE);
						verticalDivider.setVisibility(View.GONE);
					}
				}
				
				// Runs after topThreeList is filled, since it reads its size and rows.
				populateTopViews();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds each podium view by building its id name from a fixed prefix and the suffix i+1, then
	 * sizes and styles them.
	 */
	private void initTopViews(){

			crownImage = (ImageView) findViewById(R.id.crown1);
			bottomDataLayout = (LinearLayout) findViewById(R.id.bottom_data_linear);
			
			for(int i=0; i<topNames.length; i++ ){
				topNames[i] = (TextView) findViewById(getResources().getIdentifier("username"+(i+1), "id", getPackageName()));
				topNumbers[i] = (TextView) findViewById(getResources().getIdentifier("text_number"+(i+1), "id", getPackageName()));
				topChipIcons[i] = (TextView) findViewById(getResources().getIdentifier("user_chip_icn"+(i+1), "id", getPackageName()));
				topChips[i] = (TextView) findViewById(getResources().getIdentifier("user_chip"+(i+1), "id", getPackageName()));
				topLayouts[i] = (LinearLayout) findViewById(getResources().getIdentifier("left_linear"+(i+1), "id", getPackageName()));
				topChipLayouts[i] = (LinearLayout) findViewById(getResources().getIdentifier("left_chip_linear"+(i+1), "id", getPackageName()));
				topImages[i] = (CircularImageView) findViewById(getResources().getIdentifier("circularimage"+(i+1), "id", getPackageName()));
				topFrames[i] = (FrameLayout) findViewById(getResources().getIdentifier("user_frame"+(i+1), "id", getPackageName()));
			}
			verticalDivider = (ImageView)findViewById(R.id.vertical_devider_leaderboard) ;
			
			// Needs fontHolder, which onCreate creates before initViews.
			layoutTopViews();
	}
	/**
	 * Slot 1 is filled with first place by populateTopViews, so it gets larger values (170 against
	 * 150) and its own margins passed to applyLayout.
	 */
	private void layoutTopViews(){

			for(int i=0; i<topNames.length; i++ ){
				if(i==1){
					screenConfig.applyLayout(topFrames[i], 170, 170, 0, 5, 0, 5);
					screenConfig.applyLayout(topLayouts[i], LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 20, 0,20,60);
				}else{
					screenConfig.applyLayout(topFrames[i], 150, 150, 0, 5, 0, 5);
					screenConfig.applyLayout(topLayouts[i], LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
				}
				screenConfig.applyLayout(topChipIcons[i], 25, 25, 0, 0, 5, 0);
				screenConfig.applyLayout(topChipLayouts[i], 47, LayoutParams.MATCH_PARENT, 0, 0, 0, 0);
				// Text sizes are given in pixels, scaled from screenHeight by scaleHeight.
				topNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(22));
				topNumbers[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(30));
				topChips[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(22));

				topNames[i].setTypeface(fontHolder.typeface);
				topNumbers[i].setTypeface(fontHolder.typeface);
				topChips[i].setTypeface(fontHolder.typeface);

				topNames[i].setTextColor(android.support.v4.content.ContextCompat.getColor(this,R.color.white_text));
				topNumbers[i].setTextColor(android.support.v4.content.ContextCompat.getColor(this,R.color.white_text));
				topChips[i].setTextColor(android.support.v4.content.ContextCompat.getColor(this,R.color.white_text));
			}
			// The crown and divider are laid out once here, outside the per-slot loop.
			screenConfig.applyLayout(crownImage, 85, 88, -28, -28, 0, 0);
			
			screenConfig.applyLayout(verticalDivider, LayoutParams.MATCH_PARENT, 5, 0, 0, 0, 0);
	}
	
	/**
	 * Sets position and size for the close button, title, the two selector bars and their labels,
	 * the no-data text and the bottom container, all scaled from the same 1280 by 720 reference.
	 */
	private void layoutViews(){
		int widRatio;
		int heightRatio = 84;
		// Same 84 by 83 sizing as in initViews; at screenHeight 1280 the close button is 84 by 83.
		int buttonWidth = screenConfig.screenHeight*heightRatio/1280;
		int buttonHeight = (buttonWidth*83)/heightRatio;
		FrameLayout.LayoutParams labelParam;

		labelParam = new FrameLayout.LayoutParams(buttonWidth, buttonHeight,Gravity.TOP|Gravity.RIGHT);
		labelParam.rightMargin = (screenConfig.screenHeight*18)/1280;
		labelParam.topMargin = (screenConfig.screenWidth*14)/720;
		
		closeButton.setLayoutParams(labelParam);

		labelParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		labelParam.topMargin = (screenConfig.screenWidth*15)/720;
		titleText.setLayoutParams(labelParam);

		screenConfig.applyLayout(findViewById(R.id.title_underline), LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0, 70, 0, 0);

		// Both selector bars are 850 by 58 at screenHeight 1280; the second sits 63/720 of
		// screenWidth lower (185 minus 122).
		widRatio = 850;
		heightRatio = 58;
		buttonWidth = (screenConfig.screenHeight*widRatio)/1280;
		buttonHeight = (buttonWidth*heightRatio)/widRatio;
		labelParam = new FrameLayout.LayoutParams(buttonWidth, buttonHeight,Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		labelParam.topMargin = (screenConfig.screenWidth*122)/720;
		selectFrame1.setLayoutParams(labelParam);

		labelParam = new FrameLayout.LayoutParams(buttonWidth, buttonHeight,Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		labelParam.topMargin = (screenConfig.screenWidth*185)/720;
		selectFrame2.setLayoutParams(labelParam);

		// Keeps the bar width and uses an 8/850 height ratio, giving 8 pixels when the width is
		// 850.
		heightRatio = 8;
		buttonHeight = (buttonWidth*heightRatio)/widRatio;
		labelParam = new FrameLayout.LayoutParams(buttonWidth, buttonHeight,Gravity.CENTER|Gravity.BOTTOM);
		frame2Image.setLayoutParams(labelParam);

		// Only the outer labels get explicit params; nationalSelected and monthlySelected keep
		// their XML layout.
		labelParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL|Gravity.LEFT);
		labelParam.leftMargin = (screenConfig.screenHeight*120)/1280;
		friendSelected.setLayoutParams(labelParam);

		labelParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		labelParam.rightMargin = (screenConfig.screenHeight*120)/1280;
		globalSelected.setLayoutParams(labelParam);

		labelParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL|Gravity.LEFT);
		labelParam.leftMargin = (screenConfig.screenHeight*100)/1280;
		thisWeekSelected.setLayoutParams(labelParam);

		labelParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		labelParam.rightMargin = (screenConfig.screenHeight*110)/1280;
		allTimeSelected.setLayoutParams(labelParam);

		// The width scales with screenHeight and the height with screenWidth, so the two follow
		// different screen sides.
		widRatio = 850;
		heightRatio = 466;
		buttonWidth = (screenConfig.screenHeight*widRatio)/1280;
		buttonHeight = (screenConfig.screenWidth*heightRatio)/720;
		labelParam = new FrameLayout.LayoutParams(buttonWidth, buttonHeight,Gravity.CENTER|Gravity.BOTTOM);
		labelParam.bottomMargin = (screenConfig.screenWidth*10)/720;
		noDataText.setLayoutParams(labelParam);
		
		// The existing params are edited in place without setLayoutParams; this runs from onCreate
		// before the first layout pass, and the cast needs a FrameLayout parent.
		int height = (screenConfig.screenWidth*466)/720;
		FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams) bottomDataLayout.getLayoutParams();
		headerParams.height = height;
		headerParams.gravity = Gravity.CENTER|Gravity.BOTTOM;
	}
	/**
	 * Sets pixel text sizes through scaleHeight and applies the shared typeface; fontHolder must
	 * be non-null.
	 */
	private void applyTextStyles(){

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(40));
		friendSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(30));
		nationalSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(30));
		globalSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(30));
		thisWeekSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(25));
		monthlySelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(25));
		allTimeSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(25));
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(40));

		titleText.setTypeface(fontHolder.typeface);
		friendSelected.setTypeface(fontHolder.typeface);
		nationalSelected.setTypeface(fontHolder.typeface);
		globalSelected.setTypeface(fontHolder.typeface);
		thisWeekSelected.setTypeface(fontHolder.typeface);
		monthlySelected.setTypeface(fontHolder.typeface);
		allTimeSelected.setTypeface(fontHolder.typeface);
		noDataText.setTypeface(fontHolder.typeface);
	}
	/**
	 * Built in onCreate, so the callback runs on the main thread's Looper, where touching views is
	 * allowed.
	 */
	private void createHandler(){
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// 1036 carries leaderboard JSON in msg.obj; the loader is hidden before parsing,
				// so it closes even if parsing fails.
				if(msg.what == 1036){
					loader.hide();
					parseResponse(msg.obj.toString());
				}else if(msg.what == 1060 || msg.what == 2010|| msg.what == 2005){
					loader.hide();
				}else if(msg.what == 1055){
					JSONObject mainObject;
					try {
						mainObject = new JSONObject(msg.obj.toString());
						mainObject = mainObject.getJSONObject("data");
						String playerName = mainObject.getString("name");
						requestTableId = mainObject.getString("t_id");
						requestNid = mainObject.getString("nid");
						requestIndex = mainObject.getString("index");
						requestText.setText(PreferenceManager.shortenName(playerName)+" request you to join the table");
						requestFrame.setVisibility(View.VISIBLE);
						requestFrame.startAnimation(slideInRight);

						// After 7000 ms the banner is hidden only if still visible, so one already
						// accepted or closed is not animated out twice.
						new Handler().postDelayed(new Runnable(){
							@Override
							public void run() {
								if(requestFrame.getVisibility() ==  View.VISIBLE){
									requestFrame.setVisibility(View.GONE);
									requestFrame.startAnimation(slideInLeft);
								}
							}}, 7000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if(msg.what == 1072){
					if(requestFrame.getVisibility() ==  View.VISIBLE){
						ServerEvents.sendDeleteNotification(requestNid);
						requestFrame.setVisibility(View.GONE);
						requestFrame.startAnimation(slideInLeft);
					}
				}
				else if(msg.what == 1018){
					System.out.println("Loader close: 5");
					Intent intent = new Intent(getApplicationContext(),PlayingActivity.class);
					intent.putExtra("DATA", msg.obj.toString());
					intent.putExtra("TUT", 0);
					startActivity(intent);
					overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
					finish();
				}
				// Returning false lets the Handler also call its own handleMessage, which does
				// nothing on a plain Handler.
				return false;
			}
		});
	}
	
	/**
	 * Shows as many podium slots as there are top entries and fills them; the third entry goes to
	 * slot 2.
	 */
	private void populateTopViews(){
		
		bottomDataLayout.setVisibility(View.VISIBLE);
		
		// With zero entries the whole bottom container is hidden, while slot visibility stays as
		// parseResponse left it.
		if(topThreeList.size() <= 0)
			bottomDataLayout.setVisibility(View.GONE);
		// One entry shows only the middle slot; two show slots 0 and 1, matching the order the
		// loop fills them in.
		if(topThreeList.size() == 1){
			topLayouts[0].setVisibility(View.GONE);
			topLayouts[1].setVisibility(View.VISIBLE);
			topLayouts[2].setVisibility(View.GONE);
		}if(topThreeList.size() == 2){
			topLayouts[0].setVisibility(View.VISIBLE);
			topLayouts[1].setVisibility(View.VISIBLE);
			topLayouts[2].setVisibility(View.GONE);
		}
		if(topThreeList.size() == 3){
			topLayouts[0].setVisibility(View.VISIBLE);
			topLayouts[1].setVisibility(View.VISIBLE);
			topLayouts[2].setVisibility(View.VISIBLE);
		}
			// first place goes in the middle slot, second on the left
			for (int i = 0; i < topThreeList.size(); i++) {
				
			if(i==0){
				topNames[1].setText(""+topThreeList.get(i).get(screenConfig.nameColumn));
				ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(topThreeList.get(i).get(screenConfig.imageColumn)), topImages[1], imageOptions);
				// The chips string is parsed as a long; a non-numeric value throws here and is
				// caught by parseResponse.
				topChips[1].setText(""+(PreferenceManager.formatCoins(Long.parseLong(topThreeList.get(i).get(screenConfig.chipsColumn)))));
			}
			else if(i==1){
				topNames[0].setText(""+topThreeList.get(i).get(screenConfig.nameColumn));
				ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(topThreeList.get(i).get(screenConfig.imageColumn)), topImages[0], imageOptions);
				topChips[0].setText(""+(PreferenceManager.formatCoins(Long.parseLong(topThreeList.get(i).get(screenConfig.chipsColumn)))));
			}
			else if(i==2){
				topNames[2].setText(""+topThreeList.get(i).get(screenConfig.nameColumn));
				ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(topThreeList.get(i).get(screenConfig.imageColumn)), topImages[2], imageOptions);
				topChips[2].setText(""+(PreferenceManager.formatCoins(Long.parseLong(topThreeList.get(i).get(screenConfig.chipsColumn)))));
			}
		}
	}
	
	/**
	 * Leaves with the same exit animation as the close button.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}
	@Override
	public void onClick(View v) {

		// Clicks less than 1000 ms after the last accepted one are dropped, and only accepted
		// clicks move the timestamp; taps at 0, 600 and 1100 ms accept the first and third.
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();

		if(v == closeButton){
			closeButton.startAnimation(clickAnimation);
			if (soundPlayer != null)
				soundPlayer.playClick();
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		}else if(v == friendSelected){
			if (soundPlayer != null)
				soundPlayer.playClick();
			selectedScope = "friend";
			loader.show();
			ServerEvents.sendLeaderboard(selectedScope, sortType);
			selectFrame1.setBackgroundResource(R.drawable.leader_friend_selected);
		}else if(v == nationalSelected){
			if (soundPlayer != null)
				soundPlayer.playClick();
			selectedScope = "country";
			loader.show();
			ServerEvents.sendLeaderboard(selectedScope, sortType);
			selectFrame1.setBackgroundResource(R.drawable.leader_national_selected);
		}else if(v == globalSelected){
			if (soundPlayer != null)
				soundPlayer.playClick();
			selectedScope = "global";
			loader.show();
			ServerEvents.sendLeaderboard(selectedScope, sortType);
			selectFrame1.setBackgroundResource(R.drawable.leader_global_selected);
		}else if(v == thisWeekSelected){
			if (soundPlayer != null)
				soundPlayer.playClick();
			sortType = "WLB";
			loader.show();
			ServerEvents.sendLeaderboard(selectedScope, sortType);
			// The period bar reuses the same three highlight drawables as the scope bar.
			selectFrame2.setBackgroundResource(R.drawable.leader_friend_selected);
		}else if(v == monthlySelected){
			if (soundPlayer != null)
				soundPlayer.playClick();
			loader.show();
			ServerEvents.sendLeaderboard(selectedScope, sortType);
			selectFrame2.setBackgroundResource(R.drawable.leader_national_selected);
		}else if(v == allTimeSelected){
			if (soundPlayer != null)
				soundPlayer.playClick();
			sortType = "LB";
			loader.show();
			ServerEvents.sendLeaderboard(selectedScope, sortType);
			selectFrame2.setBackgroundResource(R.drawable.leader_global_selected);
		}else if(v == acceptRequest){
			if (soundPlayer != null)
				soundPlayer.playClick();
			ServerEvents.sendJoinTable(requestTableId,requestIndex);
			ServerEvents.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);

			requestFrame.startAnimation(slideInLeft);
		}else if(v == closeRequest){
			if (soundPlayer != null)
				soundPlayer.playClick();
			ServerEvents.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideInLeft);
		}
	}

	/**
	 * The loader, fontHolder and soundPlayer are created before initViews because the view setup
	 * and clicks use them; the handler is created here so onResume can register it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.leaderboard);
		// Keeps the screen on while this activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		loader = new LoaderDialog(this);
		fontHolder = new FontHolder(getAssets());
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		
		initViews();
		createHandler();
		
		loader.show();
		// Uses the same literals as the selectedScope and sortType defaults, so the first board
		// matches the start highlight.
		ServerEvents.sendLeaderboard("global", "WLB");
	}
	/**
	 * Clears backgrounds and images so the views drop their drawables; an exception is only
	 * printed and skips the views after it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			mainBgFrame.setBackgroundResource(0);
			closeButton.setImageResource(0);
			requestFrame.setBackgroundResource(0);
			closeRequest.setImageResource(0);
			acceptRequest.setImageResource(0);
			selectFrame1.setBackgroundResource(0);
			selectFrame2.setBackgroundResource(0);
			frame2Image.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Registered on each resume, so socket messages are routed to this screen again whenever it
	 * comes back to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		screenConfig.handler = handler;//register handler for incoming messages
		GameSocketManager.resumeConnection(this);
	}

	/**
	 * Binds rows of the list it is given; it keeps that list by reference, so count and rows
	 * follow later changes to it.
	 */
	private class LeaderAdapter extends BaseAdapter{
		ArrayList<HashMap<String, String>> items;

		public LeaderAdapter(final ArrayList<HashMap<String, String>> list){

			items = list;
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int i) {
			return i;
		}
		@Override
		public long getItemId(int i) {
			return i;
		}
		@Override
		public View getView(int index, View view, ViewGroup viewGroup) {
			final ViewHolder holder;
			if(view == null){

				view = getLayoutInflater().inflate(R.layout.leader_list_item, viewGroup, false);

				holder = new ViewHolder();
				holder.mainLayout = (LinearLayout) view.findViewById(R.id.main_linear);
				holder.rankText = (TextView)view.findViewById(R.id.rank);
				holder.nameText = (TextView)view.findViewById(R.id.name);
				holder.onlineDot = (ImageView)view.findViewById(R.id.online);
				holder.cupText = (TextView)view.findViewById(R.id.cup);
				holder.chipText = (TextView)view.findViewById(R.id.chip);
				holder.chipIcon = (TextView)view.findViewById(R.id.chip_icon_leader);
				holder.avatarImage = (CircularImageView)view.findViewById(R.id.image);
				holder.avatarFrame = (FrameLayout)view.findViewById(R.id.image_frame);

				// Row height is 75/720 of screenWidth, so 75 pixels on a 720 screenWidth.
				int buttonWidth = screenConfig.screenWidth*75/720;
				FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonWidth);
				holder.mainLayout.setLayoutParams(param);

				// Avatar frame and rank cell are squares 50/1280 of screenHeight with a right
				// margin of half that.
				int cellHeight = (screenConfig.screenHeight*50)/1280;
				LinearLayout.LayoutParams lenLay = new LinearLayout.LayoutParams(cellHeight,cellHeight);
				lenLay.rightMargin = cellHeight/2;
				holder.avatarFrame.setLayoutParams(lenLay);

				FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams((screenConfig.screenHeight*50)/1280, (screenConfig.screenHeight*50)/1280,Gravity.CENTER);

				holder.avatarImage.setLayoutParams(fParam);

				lenLay = new LinearLayout.LayoutParams((screenConfig.screenHeight*50)/1280, (screenConfig.screenHeight*50)/1280);
				lenLay.rightMargin = ((screenConfig.screenHeight*50)/1280)/2;
				holder.rankText.setLayoutParams(lenLay);

				// The online dot is a 17/1280 square pinned to the top right of the avatar frame.
				int Size = screenConfig.screenHeight*17/1280;
				param = new FrameLayout.LayoutParams(Size, Size, Gravity.TOP|Gravity.RIGHT);

				holder.onlineDot.setLayoutParams(param);

				int width = screenConfig.screenHeight*250/1280;
				LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
				holder.nameText.setLayoutParams(lParam);

				width = screenConfig.screenHeight*42/1280;
				int height = (width*40)/42;
				lParam = new LinearLayout.LayoutParams(width, height);
				holder.cupText.setLayoutParams(lParam);
				holder.cupText.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
				// The cup text is sized and padded here but starts hidden, and binding hides it
				// again.
				holder.cupText.setPadding(0, 0, 0, (int)(height/2.5));
				holder.cupText.setVisibility(View.GONE);

				width = screenConfig.screenHeight*170/1280;
				lParam = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
				lParam.rightMargin = width/20;
				holder.chipText.setLayoutParams(lParam);

				// The chip icon's existing params are edited in place to a square 22/1280 of
				// screenHeight.
				LinearLayout.LayoutParams lParam1 = (LinearLayout.LayoutParams) holder.chipIcon.getLayoutParams();
				lParam1.height = screenConfig.screenHeight*22/1280;
				lParam1.width = lParam1.height;

				holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(25));
				holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(28));
				holder.chipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(33));
				holder.cupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(28));

				holder.rankText.setTypeface(fontHolder.typeface);
				holder.nameText.setTypeface(fontHolder.typeface);
				holder.chipText.setTypeface(fontHolder.typeface);
				holder.cupText.setTypeface(fontHolder.typeface);

				view.setTag(holder);
			}else{
				holder = (ViewHolder)view.getTag();
			}

			// A row whose id equals the stored player id shows "Me" with its own background.
			if(items.get(index).get(screenConfig.idColumn).equals(PreferenceManager.getId())){
				holder.rankText.setText("Me");
				holder.mainLayout.setBackgroundResource(R.drawable.leader_my_bg);
			}else{
				// the top three are shown separately, so list ranks start at 4
				holder.rankText.setText(""+(index+4));
				// The background is cleared because recycled rows may have been the highlighted
				// "Me" row.
				holder.mainLayout.setBackgroundResource(0);
			}
			{
			holder.cupText.setVisibility(View.GONE);
			holder.nameText.setText(""+items.get(index).get(screenConfig.nameColumn));

			ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(items.get(index).get(screenConfig.imageColumn)), holder.avatarImage, imageOptions);

			holder.chipText.setText(""+PreferenceManager.formatCoins(Long.parseLong(items.get(index).get(screenConfig.chipsColumn))));

			// Only the exact string "1" counts as online; anything else shows the offline dot.
			if(items.get(index).get(screenConfig.onlineColumn).equals("1")){
				holder.onlineDot.setBackgroundResource(R.drawable.dot_online);
			}
			else{
				holder.onlineDot.setBackgroundResource(R.drawable.dot_offline);
			}
		}
		// Each getView call, including on scrolling, replays the wave animation, delayed 50 ms per
		// index, so row 10 starts 500 ms late.
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wave);
			anim.setStartOffset(index*50);
			view.startAnimation(anim);

			return view;
		}
		/**
		 * Holds a row's child views so recycled rows skip findViewById.
		 */
		class ViewHolder{
			LinearLayout mainLayout;
			TextView rankText,nameText,cupText,chipText,chipIcon;
			ImageView onlineDot;
			FrameLayout avatarFrame;
			CircularImageView avatarImage;
		}
	}
}
