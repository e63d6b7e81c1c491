/*
 * Hosts a gift panel with two switchable lists and a pop-up join-table banner, driven by server
 * messages. onCreate builds the fonts and sound helper, then initViews sizes and wires the views,
 * then createHandler builds the Handler whose callback reads fields that initViews has already
 * filled. onResume publishes that Handler on the shared AppConfig instance, so incoming messages
 * reach it on the main thread. A banner message stores the table, notification and index ids in
 * fields; onClick later sends them back through ServerEvents when the player accepts or dismisses.
 * A join confirmation replaces this screen with PlayingActivity.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import org.json.JSONObject;

public class AcceptSendGift extends Activity implements OnClickListener
{
	SoundManager helper;
	FrameLayout mainFrame,selectFrame;
	TextView title,friendSelected,sendSelected;
	ImageView close,line,imageFrame;
	ListView listView;
	LinearLayout bottomLinear;
	Button sendAllButton,sendButton,acceptAllButton;

	/**
	 * Both adapters are built once in initViews and swapped on the same ListView by the two tab
	 * labels, so each list keeps its adapter object across tab switches.
	 */
	InviteAdapter inviteAdapter;
	AcceptGiftAdapter acceptAdapter;


	LinearLayout requestFrame;
	TextView requestText;
	ImageView closeRequest,acceptRequest;
	Animation slideInRight,slideOutLeft;
	/**
	 * notificationId and giftIndex stay null until the first banner message arrives; each new
	 * banner message overwrites them and tableId, so only the latest request can be accepted or
	 * deleted.
	 */
	String notificationId,giftIndex;
	String tableId="";


	AppConfig screen=AppConfig.getInstance();
	FontHolder fonts;	
	/**
	 * Created in onCreate on the main thread, so its callback runs on the main looper and may
	 * touch views directly.
	 */
	Handler handler;

	/**
	 * The callback returns false for every code, so the Handler's own handleMessage also runs
	 * afterwards. It does nothing here because the Handler is a plain instance. The what codes are
	 * compared one by one, and any other code is ignored.
	 */
	private void createHandler()
	{
		handler=new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) 
			{
				// join-table request from another player
				if(msg.what==1055)
				{
					try 
					{
						// msg.obj must hold JSON text with a data object carrying name, t_id, nid
						// and index. A missing key or malformed text throws into the catch below,
						// and then the banner is not shown.
						JSONObject mainObject = new JSONObject(msg.obj.toString());
						JSONObject dataObj = mainObject.getJSONObject("data");

						String name = dataObj.getString("name");

						tableId = dataObj.getString("t_id");
						notificationId = dataObj.getString("nid");
						giftIndex = dataObj.getString("index");
						requestText.setText(PreferenceManager.shortenName(name)+" request you to join the table");

						requestFrame.setVisibility(View.VISIBLE);
						// The banner is made visible before the animation starts, because an
						// animation on a GONE view would not be drawn.
						requestFrame.startAnimation(slideInRight);

						// Auto-hides the banner 7000 ms later. The visibility check skips the hide
						// when a button or a withdrawal has already closed it. The notification is
						// not deleted on this timeout path.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() 
							{
								if(requestFrame.getVisibility() == View.VISIBLE)
								{
									requestFrame.setVisibility(View.GONE);
									requestFrame.startAnimation(slideOutLeft);
								}
							}
						}, 7000);
					} 
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				// request withdrawn: drop the notification
				else if(msg.what==1072)
				{
					// Only a visible banner triggers the delete, so a withdrawal that arrives
					// after the banner was closed or timed out sends nothing.
					if(requestFrame.getVisibility() == View.VISIBLE)
					{
						ServerEvents.sendDeleteNotification(notificationId);
	
						requestFrame.setVisibility(View.GONE);
						requestFrame.startAnimation(slideOutLeft);
					}
				}
				// table joined: open the game screen
				else if(msg.what==1018)
				{
					System.out.println("Loader close: 5");
					// The raw message payload is handed over as the DATA extra, and TUT is set to
					// 0. finish() removes this screen from the back stack, so Back from the game
					// does not return here.
					Intent intent=new Intent(getApplicationContext(),PlayingActivity.class);
					intent.putExtra("DATA", msg.obj.toString());
					intent.putExtra("TUT", 0);
					startActivity(intent);
					overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
					finish();
				}
				return false;
			}
		});

	}

	/**
	 * Must run before createHandler and before any click, because the handler and onClick
	 * dereference requestFrame, the animations and the buttons assigned here.
	 */
	private void initViews()
	{
		mainFrame=(FrameLayout)findViewById(R.id.main_frame);
		title=(TextView)findViewById(R.id.title);
		close=(ImageView)findViewById(R.id.close);
		line=(ImageView)findViewById(R.id.line);
		selectFrame=(FrameLayout)findViewById(R.id.select_frame);
		friendSelected=(TextView)findViewById(R.id.friend_selected);
		sendSelected=(TextView)findViewById(R.id.send_selected);
		imageFrame=(ImageView)findViewById(R.id.image_frame);
		listView=(ListView)findViewById(R.id.list_view);
		bottomLinear=(LinearLayout)findViewById(R.id.bottom_linear);
		sendAllButton=(Button)findViewById(R.id.send_all);
		sendButton=(Button)findViewById(R.id.send);
		acceptAllButton=(Button)findViewById(R.id.accept_all);


		requestFrame = (LinearLayout)findViewById(R.id.request_frame);
		requestText = (TextView)findViewById(R.id.request_text);
		closeRequest = (ImageView)findViewById(R.id.close_request);
		acceptRequest = (ImageView)findViewById(R.id.accept_request);

		// The banner starts hidden; only a banner message from the handler shows it.
		requestFrame.setVisibility(View.GONE);
		slideInRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		slideOutLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);


		acceptRequest.setOnClickListener(this);
		closeRequest.setOnClickListener(this);

		// Sizes and fonts are applied after every findViewById, since both helpers dereference
		// these fields.
		applyTextStyles();
		applyLayouts();

		close.setOnClickListener(this);
		friendSelected.setOnClickListener(this);
		sendSelected.setOnClickListener(this);
		sendAllButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		acceptAllButton.setOnClickListener(this);
		// This matches the first tab's state: the invite list with Send and Send All showing and
		// Accept All hidden.
		acceptAllButton.setVisibility(View.GONE);

		inviteAdapter=new InviteAdapter();
		acceptAdapter=new AcceptGiftAdapter();
		listView.setAdapter(inviteAdapter);

	}

	/**
	 * Text sizes come from screen.scaleHeight in raw pixels. Any exception, such as a null
	 * typeface holder, is printed, and the remaining styles in the block are skipped.
	 */
	private void applyTextStyles()
	{
		try {
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(27.0f));
			friendSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(25.0f));
			sendSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(25.0f));
			sendAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(22.0f));
			sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(22.0f));
			acceptAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(22.0f));
			title.setTypeface(fonts.typeface);
			friendSelected.setTypeface(fonts.typeface);
			sendSelected.setTypeface(fonts.typeface);
			sendAllButton.setTypeface(fonts.typeface);
			sendButton.setTypeface(fonts.typeface);
			acceptAllButton.setTypeface(fonts.typeface);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	private void applyLayouts()
	{
		// Horizontal sizes scale by screenHeight/1280 and vertical margins by screenWidth/720.
		// Integer division truncates each result, e.g. screenHeight 1920 gives a panel width of
		// 797*1920/1280 = 1195.
		int mFrameW=797*screen.screenHeight/1280;
		int mFrameH=(83*mFrameW)/84;

		FrameLayout.LayoutParams mFrame=new FrameLayout.LayoutParams(mFrameW, LayoutParams.MATCH_PARENT, Gravity.RIGHT|Gravity.TOP);
		mainFrame.setLayoutParams(mFrame);

		// The close button keeps an 84:83 ratio. At screenHeight 1920, closeX = 126 and closeY =
		// 83*126/84 = 124 after truncation.
		int closeX=84*screen.screenHeight/1280;
		int closeY=(83*closeX)/84;

		FrameLayout.LayoutParams closeFrame=new FrameLayout.LayoutParams(closeX, closeY, Gravity.RIGHT|Gravity.TOP);
		closeFrame.rightMargin=18*screen.screenHeight/1280;
		closeFrame.topMargin=14*screen.screenWidth/720;
		close.setLayoutParams(closeFrame);

		FrameLayout.LayoutParams titleFrame=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER|Gravity.TOP);
		titleFrame.topMargin=45*screen.screenWidth/720;
		titleFrame.leftMargin=2*closeX;
		title.setLayoutParams(titleFrame);

		int lineW=400*screen.screenHeight/1280;
		// The line's height is 1/200 of its width: at screenHeight 1920, lineW = 600 and lineH =
		// 3. The list and the select strip reuse lineW, so all three share one width.
		int lineH=(2*lineW)/400;
		FrameLayout.LayoutParams lineFrame=new FrameLayout.LayoutParams(lineW, lineH, Gravity.RIGHT|Gravity.TOP);
		lineFrame.topMargin=115*screen.screenWidth/720;
		line.setLayoutParams(lineFrame);

		int listViewH=465*screen.screenWidth/720;
		FrameLayout.LayoutParams listViewFrame=new FrameLayout.LayoutParams(lineW, listViewH, Gravity.RIGHT|Gravity.TOP);
		listViewFrame.topMargin=180*screen.screenWidth/720;
		listView.setLayoutParams(listViewFrame);

		int selectFrameH=62*screen.screenWidth/720;
		FrameLayout.LayoutParams selectMainFrame=new FrameLayout.LayoutParams(lineW, selectFrameH, Gravity.RIGHT|Gravity.TOP);
		selectMainFrame.topMargin=118*screen.screenWidth/720;
		selectFrame.setLayoutParams(selectMainFrame);

		// At screenHeight 1920 the inner term is 540 and imageH = 8*540/360 = 12. The send label's
		// right margin is twice that.
		int imageH=(8*(360*screen.screenHeight/1280))/360;
		FrameLayout.LayoutParams imageFrameF=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageH, Gravity.RIGHT|Gravity.BOTTOM);
		imageFrame.setLayoutParams(imageFrameF);

		FrameLayout.LayoutParams sendSelectedF=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT|Gravity.CENTER);
		sendSelectedF.rightMargin=2*imageH;
		sendSelected.setLayoutParams(sendSelectedF);

		FrameLayout.LayoutParams bottomLinearF=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT|Gravity.BOTTOM);
		bottomLinear.setLayoutParams(bottomLinearF);

		int sendAllX=148*screen.screenHeight/1280;
		int sendAllY=(60*sendAllX)/148;
		// A single LayoutParams object is shared by Send All and Send, so a later change to
		// sendAllFrame resizes both buttons.
		LinearLayout.LayoutParams sendAllFrame=new LinearLayout.LayoutParams(sendAllX, sendAllY);
		sendAllFrame.rightMargin=sendAllX/8;
		sendAllButton.setLayoutParams(sendAllFrame);
		sendButton.setLayoutParams(sendAllFrame);

		LinearLayout.LayoutParams acceptAllFrame=new LinearLayout.LayoutParams(sendAllX, sendAllY);
		// int divided by double gives a double before the cast. At sendAllX 222 the margin is
		// (int)148.0 = 148, compared with 222/8 = 27 for the send buttons.
		acceptAllFrame.rightMargin=(int)(sendAllX/1.5);
		acceptAllButton.setLayoutParams(acceptAllFrame);


		int closeRequestX=84*screen.screenHeight/1280;
		int closeRequestY=(83*closeRequestX)/84;

		LinearLayout.LayoutParams profileFrame=new LinearLayout.LayoutParams(closeRequestX, closeRequestY);

		FrameLayout.LayoutParams tAvtaFrame=new FrameLayout.LayoutParams(closeRequestX, closeRequestY);
		tAvtaFrame.topMargin=closeRequestY/17;


		int rMainX=347*screen.screenHeight/1280;
		int rMainY=(76*rMainX)/347;
		// The banner is enlarged by 1.2 after its ratio is computed. At screenHeight 1280 it goes
		// from 347x76 to 416x91, because the cast truncates 416.4 and 91.2.
		rMainX = (int) (rMainX * 1.2);
		rMainY = (int) (rMainY * 1.2);
		FrameLayout.LayoutParams rMainFrame=new FrameLayout.LayoutParams(rMainX, rMainY, Gravity.LEFT|Gravity.TOP);
		rMainFrame.topMargin=103*screen.screenWidth/720;
		rMainFrame.leftMargin=50*screen.screenHeight/1280;
		requestFrame.setLayoutParams(rMainFrame);


		int aCrossX=43*screen.screenHeight/1280;
		int aCrossY=(43*aCrossX)/43;
		// Both banner buttons are square. At screenHeight 1280 the side is 43, and 43*1.2 = 51.6
		// truncates to 51. The accept button gets a left gap of 51/4 = 12.
		aCrossX = (int) (aCrossX * 1.2);
		aCrossY = (int) (aCrossY * 1.2);
		LinearLayout.LayoutParams aCrossFrame=new LinearLayout.LayoutParams(aCrossX,aCrossY);
		closeRequest.setLayoutParams(aCrossFrame);

		LinearLayout.LayoutParams aAceptFrame=new LinearLayout.LayoutParams(aCrossX, aCrossY);
		aAceptFrame.leftMargin=aCrossX/4;
		acceptRequest.setLayoutParams(aAceptFrame);
	}

	/**
	 * Dispatches by comparing the clicked view with the stored field references, so each listener
	 * registered in initViews must have a matching branch.
	 */
	@Override
	public void onClick(View v) 
	{
		if(v==close)
		{
			// helper stays null if SoundManager.getInstance threw in onCreate. The try here
			// catches the resulting exception, so the screen still closes.
			try {
				helper.playClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		}
		else if(v==friendSelected)
		{
			try {
				helper.playClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Switching tabs swaps the strip image, the visible bottom buttons and the adapter
			// together. Changing only one of them would leave the buttons not matching the list.
			imageFrame.setBackgroundResource(R.drawable.gift_send_patti);
			sendAllButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			acceptAllButton.setVisibility(View.GONE);
			listView.setAdapter(inviteAdapter);
		}
		else if(v==sendSelected)
		{
			try {
				helper.playClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
			imageFrame.setBackgroundResource(R.drawable.gift_accept_patti);
			sendAllButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			acceptAllButton.setVisibility(View.VISIBLE);
			listView.setAdapter(acceptAdapter);
		}
		else if(v==sendAllButton)
		{

		}
		else if(v==sendButton)
		{

		}
		else if(v==acceptAllButton)
		{

		}
		else if(v==acceptRequest || v==closeRequest)
		{

			// Unlike the tab branches, these branches guard playClick with a null check instead of
			// a try block.
			if(v==acceptRequest)
			{
				if (helper != null) {
					helper.playClick();
				}

				// Uses the tableId and giftIndex stored by the last banner message.
				ServerEvents.sendJoinTable(tableId, giftIndex);
			}
			else if(v==closeRequest)
			{
				if (helper != null) {
					helper.playClick();
				}
			}
			// Runs for both accept and dismiss, so the notification is deleted whichever button
			// was pressed.
			ServerEvents.sendDeleteNotification(notificationId);

			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideOutLeft);
		}
	}

	/**
	 * Both adapters report a fixed 25 rows, and position is not used to fill row content. Each row
	 * shows whatever its inflated layout holds.
	 */
	private class InviteAdapter extends BaseAdapter
	{
		@Override
		public int getCount() 
		{
			return 25;
		}

		@Override
		public Object getItem(int position) 
		{
			return position;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			InviteHolder holder;
			// Sizing and fonts are applied only when a row is inflated. Recycled rows come back
			// through the tag with those settings already in place.
			if(convertView==null)
			{
				convertView=getLayoutInflater().inflate(R.layout.invite_list_item, parent,false);
				holder=new InviteHolder();
				holder.rowLayout=(LinearLayout)convertView.findViewById(R.id.main_linear);
				holder.avatar=(CircularImageView)convertView.findViewById(R.id.image);
				holder.nameText=(TextView)convertView.findViewById(R.id.name);
				holder.onlineText=(TextView)convertView.findViewById(R.id.online);
				holder.checkBox=(CheckBox)convertView.findViewById(R.id.check);

				// The row height is 75 per 720 of screen width, e.g. 75 px at width 720. The
				// avatar is square and has a right margin of half its side.
				int rLayoutH=75*screen.screenWidth/720;
				FrameLayout.LayoutParams rowFrame=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, rLayoutH);
				holder.rowLayout.setLayoutParams(rowFrame);

				int avatarX=52*screen.screenHeight/1280;
				LinearLayout.LayoutParams avatarFrame=new LinearLayout.LayoutParams(avatarX,avatarX);
				avatarFrame.rightMargin=avatarX/2;
				holder.avatar.setLayoutParams(avatarFrame);

				int checkX=35*screen.screenHeight/1280;
				// The check box keeps a 35:30 ratio, so checkX 35 gives checkY 30, with a right
				// margin of 17 after truncation.
				int checkY=(30*checkX)/35;
				LinearLayout.LayoutParams boxFrame=new LinearLayout.LayoutParams(checkX,checkY);
				boxFrame.rightMargin=checkX/2;
				holder.checkBox.setLayoutParams(boxFrame);

				holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(25.0f));
				holder.onlineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(22.0f));
				holder.nameText.setTypeface(fonts.typeface);
				holder.onlineText.setTypeface(fonts.typeface);
				convertView.setTag(holder);
			}
			else
			{
				holder=(InviteHolder)convertView.getTag();
			}

			return convertView;
		}

		class InviteHolder
		{
			LinearLayout rowLayout;
			CircularImageView avatar;
			TextView nameText;
			TextView onlineText;
			CheckBox checkBox;
		}

	}

	/**
	 * This adapter follows the same holder pattern as InviteAdapter, with taller rows and an
	 * accept button.
	 */
	private class AcceptGiftAdapter extends BaseAdapter
	{
		@Override
		public int getCount() 
		{
			return 25;
		}

		@Override
		public Object getItem(int position) 
		{
			return position;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			AcceptGiftHolder holder;
			if(convertView==null)
			{
				convertView=getLayoutInflater().inflate(R.layout.accept_send_list_item, parent,false);
				holder=new AcceptGiftHolder();
				holder.rowLayout=(LinearLayout)convertView.findViewById(R.id.main_linear);
				holder.avatar=(CircularImageView)convertView.findViewById(R.id.image);
				holder.nameText=(TextView)convertView.findViewById(R.id.name);
				holder.descText=(TextView)convertView.findViewById(R.id.desc);
				holder.sendBackText=(TextView)convertView.findViewById(R.id.send_back);
				holder.acceptButton=(Button)convertView.findViewById(R.id.accept);

				// The rows here are 130 per 720 of screen width, so they are much taller than the
				// invite rows.
				int rLayoutH=130*screen.screenWidth/720;
				FrameLayout.LayoutParams rowFrame=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, rLayoutH);
				holder.rowLayout.setLayoutParams(rowFrame);

				int avatarX=52*screen.screenHeight/1280;
				LinearLayout.LayoutParams avatarFrame=new LinearLayout.LayoutParams(avatarX,avatarX);
				avatarFrame.rightMargin=avatarX/2;
				holder.avatar.setLayoutParams(avatarFrame);

				int aButtonX=115*screen.screenHeight/1280;
				int aButtonY=(62*aButtonX)/115;
				LinearLayout.LayoutParams aButtonFrame=new LinearLayout.LayoutParams(aButtonX,aButtonY);
				// The accept button keeps a 115:62 ratio with equal side margins. At screenHeight
				// 1280 that is 115x62, with margins of 115/15 = 7.
				aButtonFrame.rightMargin=aButtonFrame.leftMargin=aButtonX/15;
				holder.acceptButton.setLayoutParams(aButtonFrame);

				holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(25.0f));
				holder.descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(22.0f));
				holder.sendBackText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(25.0f));
				holder.acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(25.0f));
				holder.nameText.setTypeface(fonts.typeface);
				holder.descText.setTypeface(fonts.typeface);
				holder.sendBackText.setTypeface(fonts.typeface);
				holder.acceptButton.setTypeface(fonts.typeface);
				convertView.setTag(holder);
			}
			else
			{
				holder=(AcceptGiftHolder)convertView.getTag();
			}

			return convertView;
		}

		class AcceptGiftHolder
		{
			LinearLayout rowLayout;
			CircularImageView avatar;
			TextView nameText,descText,sendBackText;
			Button acceptButton;
		}

	}

	/**
	 * fonts must exist before initViews runs, because the style helpers and the row builders read
	 * fonts.typeface.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accept_send_gift);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		fonts=new FontHolder(getAssets());

		try {
			// A failure here leaves helper null. The click handlers then rely on their try blocks
			// or null checks.
			helper = SoundManager.getInstance(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}

		initViews();
		createHandler();
	}

	@Override
	protected void onDestroy() 
	{
		// Resource 0 clears each view's drawable. The try block makes a missing view print a trace
		// rather than abort destruction.
		super.onDestroy();
		try {
			mainFrame.setBackgroundResource(0);
			close.setImageResource(0);
			line.setBackgroundResource(0);

			requestFrame.setBackgroundResource(0);
			closeRequest.setImageResource(0);
			acceptRequest.setImageResource(0);

			imageFrame.setBackgroundResource(0);
			sendAllButton.setBackgroundResource(0);
			sendButton.setBackgroundResource(0);

			acceptAllButton.setBackgroundResource(0);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The AppConfig singleton receives this screen's Handler every time it resumes, so it becomes
	 * the active receiver again after returning from another screen.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		screen.handler=handler;
	}

}
