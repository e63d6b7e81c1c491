/*
 * Shows the list of game tables for one speed mode and lets the player switch between ordinary and
 * fast modes, join a table, or answer another player's invitation. onCreate binds and sizes the
 * views, builds the static Handler, shows the loader and asks the server for mode 0 tables.
 * onResume then registers that Handler in the shared AppConfig so that server events reach it.
 * Server replies arrive as Message codes: 1041 rebuilds tableItems behind a new TableAdapter, 1018
 * opens PlayingActivity with the payload, and 1055 shows an invitation banner that hides itself
 * after seven seconds. Button taps and row taps each use their own one-second debounce.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

public class PlayOnTable extends Activity implements View.OnClickListener{
	
	FrameLayout mainFrame, mainBgFrame;
	
	TextView speedText, ordinaryText, fastText, titleText;
	
	/**
	 * Filled in bindViews from the ids "line2" and "line3". Index 0 is the short line above the
	 * speed buttons and index 1 is the wide line above the list.
	 */
	ImageView[] lines = new ImageView[2];
	
	/**
	 * Filled from the ids "t1" to "t3". layoutViews gives these column labels their widths.
	 */
	TextView[] labels = new TextView[3];
	
	ImageView closeButton, divider;
	
	FontHolder fonts;
	
	/**
	 * Each map is keyed by the column names from AppConfig. TableAdapter keeps this same list
	 * instance, and joinTable reads the table id from it by row position, so rows and ids stay
	 * aligned.
	 */
	ArrayList<HashMap<String, String>> tableItems = new ArrayList<HashMap<String,String>>();
	
	AppConfig settings;
	
	LoaderDialog progressDialog;
	
	ListView tableList;
	
	LinearLayout mainLinear, secondLinear;
	
	Animation clickAnim;
	
	SoundManager soundPlayer;
	
	private long lastClickTime = 0;
	
	/**
	 * Static and replaced each time onCreate runs. onResume copies it into settings.handler, which
	 * is how messages reach this screen.
	 */
	public static Handler messageHandler;
	
	/**
	 * 0 means ordinary and 1 means fast. The value is sent with every list request and every table
	 * join.
	 */
	int selectedMode = 0;
	
	/**
	 * Sent unchanged with every list request and join request.
	 */
	String gameType = "H";
	
	/**
	 * Overwritten by each 1055 invitation. The accept button, the close button and code 1072 act
	 * on the most recent invitation only.
	 */
	String requestNid; String requestIndex;
	
	LinearLayout requestFrame;
	Animation slideRightAnim, slideLeftAnim;
	ImageView closeRequestButton, acceptRequestButton; TextView requestText; 
	
	/**
	 * Stays empty until the first invitation arrives. Accepting sends whatever value it holds at
	 * that time.
	 */
	String requestTableId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_on_table);
		
		// Keeps the display awake while the player picks a table.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		settings = AppConfig.getInstance();
		progressDialog = new LoaderDialog(this);
		fonts = new FontHolder(getAssets());
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		
		// Views must be bound before the handler is created, because the handler callbacks touch
		// them.
		bindViews();
		
		initMessageHandler();
		
		// The loader stays up until a reply code such as 1041, 1060, 2005 or 2010 hides it.
		progressDialog.show();		
		// Requests mode 0 to match the ordinary button that bindViews marks as selected.
		ServerEvents.sendTableSpeedMode(selectedMode, gameType);		
				
	}
	
	private void bindViews() {				
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		titleText = (TextView) findViewById(R.id.title); 
		closeButton = (ImageView) findViewById(R.id.close); 
		
		mainLinear = (LinearLayout) findViewById(R.id.main_linear);
		secondLinear = (LinearLayout) findViewById(R.id.second_linear);
		tableList = (ListView) findViewById(R.id.table_list);
		
		speedText = (TextView) findViewById(R.id.speed_text);
		ordinaryText = (TextView) findViewById(R.id.ordinary_text);
		fastText = (TextView) findViewById(R.id.fast_text);
		divider = (ImageView) findViewById(R.id.divider);
		
		try {
			mainBgFrame = (FrameLayout) findViewById(R.id.mainbgfrm); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Ids are looked up by name at runtime. For i = 0 the name is "line" + 2, giving "line2".
		for (int i=0; i<lines.length; i++)
			lines[i] = (ImageView) findViewById(getResources().getIdentifier("line" + (i+2), "id", getPackageName()));
		
		for (int i=0; i<labels.length; i++)
			labels[i] = (TextView) findViewById(getResources().getIdentifier("t" + (i+1), "id", getPackageName()));
		
		clickAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		
		closeButton.setOnClickListener(this);
		ordinaryText.setOnClickListener(this);
		fastText.setOnClickListener(this);
		
		requestFrame = (LinearLayout) findViewById(R.id.request_frame);
		requestText = (TextView) findViewById(R.id.request_text);
		closeRequestButton = (ImageView) findViewById(R.id.close_request);
		acceptRequestButton = (ImageView) findViewById(R.id.accept_request);
		
		requestFrame.setVisibility(View.GONE);
		
		slideRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		slideLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		
		acceptRequestButton.setOnClickListener(this);
		closeRequestButton.setOnClickListener(this);
		
		int btnW = settings.screenHeight *84/1280;
		int btnH = btnW * 83/84;
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(btnW, btnH);
		
		params = new FrameLayout.LayoutParams(btnW, btnH);
		((FrameLayout.LayoutParams)params).topMargin = btnH*1/17;
				
		// Sizes scale against a 1280x720 reference, with screenHeight used for horizontal sizes
		// and screenWidth for vertical ones. At screenHeight 1280 the width is 347 and the height
		// is 347*76/347 = 76. After the 1.2 factor the frame is 416x91, since 416.4 and 91.2
		// truncate.
		btnW = settings.screenHeight*347/1280; btnH= btnW*76/347;
		params = new FrameLayout.LayoutParams((int)(btnW*1.2), (int)(btnH*1.2), Gravity.LEFT | Gravity.TOP); 
		((FrameLayout.LayoutParams)params).topMargin = settings.screenWidth*103/720;
		((FrameLayout.LayoutParams)params).leftMargin = settings.screenHeight*50/1280;
		requestFrame.setLayoutParams(params);
		
		// The request buttons are square. At the reference size, 43 becomes (int)51.6 = 51 pixels
		// on each side.
		btnW = settings.screenHeight*43/1280; btnH= btnW*43/43;
		params = new LinearLayout.LayoutParams((int)(btnW*1.2), (int)(btnH*1.2));
		closeRequestButton.setLayoutParams(params);
		
		// A fresh params object is built so that the left margin applies only to the accept button
		// and not to the close button.
		params = new LinearLayout.LayoutParams((int)(btnW*1.2), (int)(btnH*1.2)); 
		((LinearLayout.LayoutParams)params).leftMargin = btnW*1/4;
		acceptRequestButton.setLayoutParams(params);
		
		applyTextStyle();
		layoutViews();
		
		// Default selection state. It must agree with the mode sent by the first request in
		// onCreate.
		selectedMode=0; 
		ordinaryText.setBackgroundResource(R.drawable.daily_detail_selected);
		fastText.setBackgroundResource(R.drawable.daily_detail);
		
		ordinaryText.setTextColor(Color.parseColor("#FFFFFF"));
		fastText.setTextColor(getResources().getColor(R.color.white_text));
	}
	
	/**
	 * Recomputes every size and margin from the screen dimensions. Integer division truncates at
	 * each step, so small screens round down.
	 */
	private void layoutViews() {
		//Close button
		int x = settings.screenHeight*84/1280, y = x * 83/84;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(x, y, Gravity.RIGHT | Gravity.TOP);
		params.rightMargin = settings.screenHeight*18/1280;
		params.topMargin = settings.screenWidth*14/720;
		closeButton.setLayoutParams(params);
		
		//TitleText
		params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		params.topMargin = settings.screenWidth*40/720;
		titleText.setLayoutParams(params);
		
		params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		params.topMargin = settings.screenWidth*135/720;
		mainLinear.setLayoutParams(params);
		
		// The line keeps a 177:8 ratio. At screenHeight 640, x = 88 and y = 88*8/177 = 3 (704/177
		// truncates). The top margin equals the line's thickness.
		x = settings.screenHeight * 177/1280; y = x * 8/177;
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(x, y);
		lparams.topMargin = y;
		lines[0].setLayoutParams(lparams);
		
		x= settings.screenHeight *136/1280; y=x*67/136;
		lparams = new LinearLayout.LayoutParams(x, y); 
		lparams.topMargin = settings.screenWidth*12/720;
		// Both speed buttons share one LayoutParams instance, so they always get the same size and
		// margin.
		ordinaryText.setLayoutParams(lparams);
		fastText.setLayoutParams(lparams);
		
		// This x is reused below as the list width, so the list lines up exactly with the line
		// above it.
		x = settings.screenHeight * 770/1280; y = x * 2/770;
		lparams = new LinearLayout.LayoutParams(x, y); 
		lparams.topMargin = settings.screenWidth*12/720;
		lines[1].setLayoutParams(lparams);
		
		y = settings.screenWidth*468/720;
		lparams = new LinearLayout.LayoutParams(x, y);
		tableList.setLayoutParams(lparams);
		
		lparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		secondLinear.setLayoutParams(lparams);
		
		x = settings.screenHeight*170/1280;
		lparams = new LinearLayout.LayoutParams(x, LayoutParams.WRAP_CONTENT); 
		lparams.leftMargin = x/5;
		labels[0].setLayoutParams(lparams);
		
		x = settings.screenHeight*170/1280;
		lparams = new LinearLayout.LayoutParams(x, LayoutParams.WRAP_CONTENT); 
		lparams.leftMargin = x/5;
		labels[1].setLayoutParams(lparams);
		
		x = settings.screenHeight*170/1280;
		// The third label is narrowed by scaleHeightPx(5) and given a wider x/4 margin, unlike the
		// first two labels.
		lparams = new LinearLayout.LayoutParams(x-settings.scaleHeightPx(5), LayoutParams.WRAP_CONTENT); 
		lparams.leftMargin = x/4;
		labels[2].setLayoutParams(lparams);
		
		// At the reference size the divider is 480 pixels tall and 480*3/480 = 3 pixels wide.
		y = settings.screenWidth*480/720; x=y*3/480;
		lparams = new LinearLayout.LayoutParams(x, y);
		lparams.leftMargin = lparams.rightMargin = settings.screenHeight*65/1280;
		divider.setLayoutParams(lparams);
	}
	
	private void applyTextStyle() {
		// Text sizes are given in raw pixels from scaleHeight, so text scales with the screen
		// instead of the system font setting.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(40));
		for (int i=0; i<labels.length; i++)
			labels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(25));
		speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(30));
		ordinaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(30));
		fastText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(30));
		
		titleText.setTypeface(fonts.typeface);
		speedText.setTypeface(fonts.typeface);
		ordinaryText.setTypeface(fonts.typeface);
		fastText.setTypeface(fonts.typeface);
		
		for (int i=0; i<labels.length; i++)
			labels[i].setTypeface(fonts.typeface);
	}
	
	/**
	 * Each code is handled independently. Codes that are not listed here are ignored.
	 */
	private void initMessageHandler() {
		messageHandler = new Handler(new Handler.Callback() {			
			@Override
			public boolean handleMessage(Message msg) {
				// DATA carries the raw join payload to PlayingActivity. finish() removes this
				// screen so Back does not return to it.
				if (msg.what == 1018) {
					// Table joined: open the game screen
					progressDialog.hide();
					
					Intent intent = new Intent(getApplicationContext(), PlayingActivity.class);
					intent.putExtra("TUT", 0);
					intent.putExtra("DATA", msg.obj.toString());
		    		startActivity(intent);
					overridePendingTransition(R.anim.from_righttoleft, R.anim.none); 
					finish();
				} else if (msg.what == 1041) {
					// Table list received
					try {
						progressDialog.hide();
						JSONObject parent = new JSONObject(msg.obj.toString());
						// When err is true, tableItems is not cleared, and the old rows are set
						// again under a new adapter.
						if (!parent.getBoolean("err")) {
							JSONArray array = parent.getJSONArray("data");
							
							tableItems.clear();
							for(int i=0; i<array.length(); i++) {								
								JSONObject object = array.getJSONObject(i);
								
								HashMap<String, String> map = new HashMap<String, String>();
								// getString throws if any key is missing. Control then jumps to
								// the catch before setAdapter, leaving tableItems only partly
								// rebuilt.
								map.put(settings.bootValueColumn, object.getString("bv"));
								map.put(settings.countColumn, object.getString("count"));
								map.put(settings.idColumn, object.getString("_id"));
								map.put(settings.nameColumn, object.getString("name"));
								
								tableItems.add(map);
							}						
						}
						
						// A new adapter on each reply resets the scroll position and replays the
						// wave animation on every visible row.
						tableList.setAdapter(new TableAdapter(tableItems));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1060 || msg.what == 2010 || msg.what == 2005) {
					progressDialog.hide();
				} else if (msg.what == 2009){
					try {
						progressDialog.hide();
						finish();
						overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
					} catch (Exception e) {e.printStackTrace();}
				} else if (msg.what == 1042) {
					progressDialog.hide();
					
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						// The dialog appears only when the reply reports err true.
						if (object.getBoolean("err"))
							GameSocketManager.showOutOfChipsDialog(PlayOnTable.this, true, true, getResources().getString(R.string.instructionTexts), "Out of Chips");						
					} catch (Exception e) {
						e.printStackTrace();
					}					
				} else if (msg.what == 1055) {
					// Join request from another player
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						object = object.getJSONObject("data");
						
						String userName = object.getString("name");
						requestTableId = object.getString("t_id");
						requestNid = object.getString("nid");
						requestIndex = object.getString("index");
						
						requestText.setText(PreferenceManager.shortenName(userName) + " request you to join the table");
						requestFrame.setVisibility(View.VISIBLE);
						requestFrame.startAnimation(slideRightAnim);
						
						// Hides the banner after 7000 ms. The visibility check skips the slide-out
						// if the player has already accepted or closed the invitation.
						new Handler().postDelayed(new Runnable() {							
							@Override
							public void run() {
								if (requestFrame.getVisibility() == View.VISIBLE) {
									requestFrame.setVisibility(View.GONE);
									requestFrame.startAnimation(slideLeftAnim);
								}
							}
						}, 7000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what  == 1072) {
					if (requestFrame.getVisibility() == View.VISIBLE) {
						ServerEvents.sendDeleteNotification(requestNid);
						requestFrame.setVisibility(View.GONE);
						requestFrame.startAnimation(slideLeftAnim);
					}
				}
				
				// Returning false lets the Handler's own handleMessage run as well, and the base
				// Handler does nothing there.
				return false;				
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}
	
	/**
	 * One timer is shared by all five buttons, so any tap within 1000 ms of the last accepted tap
	 * is dropped. Row joins use lastDebouceTime instead.
	 */
	@Override
	public void onClick(View v) {
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
			return;
		else
			lastClickTime = SystemClock.elapsedRealtime();
		
		if (v == closeButton) {
			closeButton.startAnimation(clickAnim);
			
			if (soundPlayer != null)
				soundPlayer.playClick();
			
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		} else if (v == ordinaryText) {
			if (soundPlayer != null)
				soundPlayer.playClick();
			
			selectedMode=0; 
			ordinaryText.setBackgroundResource(R.drawable.daily_detail_selected);
			fastText.setBackgroundResource(R.drawable.daily_detail);
			
			ordinaryText.setTextColor(Color.parseColor("#FFFFFF"));
			fastText.setTextColor(getResources().getColor(R.color.white_text));
			
			progressDialog.show();		
			ServerEvents.sendTableSpeedMode(selectedMode, gameType);
			
		} else if (v == fastText) {
			if (soundPlayer != null)
				soundPlayer.playClick();
			
			selectedMode=1; 
			fastText.setBackgroundResource(R.drawable.daily_detail_selected);
			ordinaryText.setBackgroundResource(R.drawable.daily_detail);
			
			fastText.setTextColor(Color.parseColor("#FFFFFF"));
			ordinaryText.setTextColor(getResources().getColor(R.color.white_text));
			
			progressDialog.show();		
			ServerEvents.sendTableSpeedMode(selectedMode, gameType);
		} else if (v == acceptRequestButton) {
			if (soundPlayer != null)
				soundPlayer.playClick();
			
			// Joins the invited table at the sent index, then clears the notification and hides
			// the banner.
			ServerEvents.sendJoinTable(requestTableId, requestIndex);
			ServerEvents.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideLeftAnim);
		} else if (v  == closeRequestButton) {
			if (soundPlayer != null)
				soundPlayer.playClick();
			
			ServerEvents.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideLeftAnim);
		}
	}
	
	/**
	 * A separate debounce clock for joinTable, so a tap on a row is not blocked by a recent button
	 * tap.
	 */
	private long lastDebouceTime = 0;
	
	/**
	 * Keeps the list reference it is given, not a copy. getItem returns the position instead of
	 * the row map.
	 */
	private class TableAdapter extends BaseAdapter {
		ArrayList<HashMap<String, String>> list; 
		
		public TableAdapter(ArrayList<HashMap<String, String>> list) {
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		class ViewHolder {
			LinearLayout rowLayout;
			TextView indexText;
			TextView nameText;
			TextView valueText;
			TextView countText;
			Button selectButton;
			ImageView chipsIcon;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.play_on_table_list_item, parent, false);
				
				holder = new ViewHolder();
				holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.main_linear);
				holder.indexText = (TextView) convertView.findViewById(R.id.index);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.valueText = (TextView) convertView.findViewById(R.id.value);
				holder.countText = (TextView) convertView.findViewById(R.id.count);
				holder.selectButton = (Button) convertView.findViewById(R.id.select);
				holder.chipsIcon = (ImageView) convertView.findViewById(R.id.chips_icon_table);
				
				//Layout
				convertView.setTag(holder);				
				int x = settings.screenWidth*75/720;
				FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, x);
				holder.rowLayout.setLayoutParams(fparams);
				
				x = settings.screenHeight*20/1280;
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(x, LayoutParams.WRAP_CONTENT);
				lparams.rightMargin = x;
				holder.indexText.setLayoutParams(lparams);
				
				x = settings.screenHeight*200/1280;
				lparams = new LinearLayout.LayoutParams(x, LayoutParams.WRAP_CONTENT);
				holder.nameText.setLayoutParams(lparams);
				
				// Changes the width and height on the params object from the inflated layout in
				// place, instead of building new params.
				lparams = (LinearLayout.LayoutParams) holder.chipsIcon.getLayoutParams();
				lparams.height = lparams.width = settings.scaleHeightPx(20);

				x = settings.screenHeight*150/1280;
				lparams = new LinearLayout.LayoutParams(x, LayoutParams.WRAP_CONTENT);
				lparams.leftMargin = x*1/25;
				holder.valueText.setLayoutParams(lparams);
				
				x = settings.screenHeight*170/1280;
				lparams = new LinearLayout.LayoutParams(x, LayoutParams.WRAP_CONTENT);
				holder.countText.setLayoutParams(lparams);
				
				x = settings.screenHeight*150/1280; int y = settings.screenWidth*65/720;
				lparams = new LinearLayout.LayoutParams(x, y);
				lparams.leftMargin = x*1/6;
				holder.selectButton.setLayoutParams(lparams);
				
				//Text Size
				holder.indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(25));
				holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(25));
				holder.valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(25));
				holder.selectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(25));
				holder.countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleHeight(25));
				
				//Font 	
				holder.indexText.setTypeface(fonts.typeface);
				holder.nameText.setTypeface(fonts.typeface);
				holder.valueText.setTypeface(fonts.typeface);
				holder.selectButton.setTypeface(fonts.typeface);
				holder.countText.setTypeface(fonts.typeface);
			} else
				holder = (ViewHolder) convertView.getTag();
			
			// The index column is always blanked.
			holder.indexText.setText("");
			holder.nameText.setText(""+list.get(position).get(settings.nameColumn));
			// bv must be an integer string because it is parsed with Long.parseLong.
			holder.valueText.setText(""+PreferenceManager.formatCoins(Long.parseLong(list.get(position).get(settings.bootValueColumn))));
			holder.countText.setText(""+PreferenceManager.formatWithCommas(list.get(position).get(settings.countColumn)));
			
			// A final copy is made so the anonymous listener below can reach this row's button.
			final ViewHolder rowHolder = holder;
			
			// Listeners are set again on every bind, so a recycled view joins the table at its
			// current position and not the position it was first built for.
			holder.selectButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					rowHolder.selectButton.startAnimation(clickAnim);
					try {
						// If soundPlayer is null, the resulting exception is caught here and the
						// join still goes ahead.
						soundPlayer.playClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					joinTable(position);
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					try {
						soundPlayer.playClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					joinTable(position);
				}
			});
			
			Animation waveAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wave);
			// Staggers the wave by row. For example, position 4 starts 200 ms after position 0.
			waveAnim.setStartOffset(position*50);
			convertView.startAnimation(waveAnim);			
			
			return convertView;
		}
		
	}
	
	/**
	 * Rejects a call within 1000 ms of the last accepted one. Otherwise it shows the loader and
	 * sends the table id, mode and gameType. A 1018 reply then opens the game.
	 */
	private void joinTable(int position) {
		if (SystemClock.elapsedRealtime() - lastDebouceTime < 1000)
			return ;
		else
			lastDebouceTime = SystemClock.elapsedRealtime();
		
		if (soundPlayer != null)
			soundPlayer.playClick();
		
		progressDialog.show();
		ServerEvents.sendTableMove(tableItems.get(position).get(settings.idColumn), selectedMode, gameType);	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Resource 0 clears each background or image. If one step throws, for example on a null
		// mainBgFrame, the remaining clears are skipped.
		try {
			mainBgFrame.setBackgroundResource(0);
			closeButton.setImageResource(0);
			
			requestFrame.setBackgroundResource(0);
			closeRequestButton.setImageResource(0); 
			acceptRequestButton.setImageResource(0);
			
			for (int i=0; i<lines.length; i++)
				lines[i].setBackgroundResource(0);
			
			ordinaryText.setBackgroundResource(0);
			fastText.setBackgroundResource(0);
			
			divider.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Registers this screen's Handler so that server events are delivered here while it is in
		// the foreground.
		settings.handler = messageHandler;
		
		// The waiting flag is cleared before openGameScreen is called, so the pending ad action
		// runs once per resume.
		if (settings.waitingForAd && settings.superSonicAdFlag == 1) {
			settings.waitingForAd = false;
			GameSocketManager.openGameScreen(PlayOnTable.this, true, false);
			Logger.log("_buyChips 13");
		}	
		
		// Resumes the socket connection after the handler is registered, so early replies have a
		// handler to receive them.
		GameSocketManager.resumeConnection(this);
	}
}
