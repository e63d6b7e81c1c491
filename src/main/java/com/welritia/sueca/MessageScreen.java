/*
 * Shows a private chat with one peer as a scrolling list and lets the user send new lines to that
 * peer. onCreate fills the screen's message list in one of two ways. When IsFrom is set, it splits
 * a single received map into rows. Otherwise it filters the shared config.privateChatMessages by
 * peer id. Sending appends a "Me : " row to both lists and hands the text to ServerEvents.
 * MessageAdapter draws each row as a two-colour HTML line. Every size is scaled from a 1280 by 720
 * reference through config.screenHeight and config.screenWidth.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageScreen extends Activity implements OnClickListener {

	FrameLayout mainFrame, bgFrame;

	TextView title;

	ImageView closeButton;

	LinearLayout mainLinear;

	ListView messageList;

	EditText chatEdit;

	Button sendButton, deleteHistoryButton, userProfileButton,
			blockUserButton;

	private MessageAdapter adapter;

	/**
	 * Backing list for MessageAdapter; the adapter keeps this same reference, so adding here and
	 * calling notifyDataSetChanged is enough to show a new row.
	 */
	ArrayList<HashMap<String, String>> messages = new ArrayList<HashMap<String, String>>();

	/**
	 * Id of the other chat participant, taken from the intent in onCreate; it is stored in the id
	 * column of every row and used as the send target.
	 */
	String peerId = "";

	boolean isFrom = false;

	LinearLayout bottomLinear;

	FontHolder fontLoader;

	SoundManager helper;

	AppConfig config = AppConfig.getInstance();

	/**
	 * Looks up the views, applies scaled text sizes and the shared typeface, sizes them through
	 * layoutViews and wires clicks. It reads fontLoader.typeface, so onCreate must create
	 * fontLoader before calling it.
	 */
	private void initViews() {
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);

		title = (TextView) findViewById(R.id.title);

		closeButton = (ImageView) findViewById(R.id.close);

		mainLinear = (LinearLayout) findViewById(R.id.main_linear);

		messageList = (ListView) findViewById(R.id.message_list);

		chatEdit = (EditText) findViewById(R.id.edit_chat);

		sendButton = (Button) findViewById(R.id.send);

		deleteHistoryButton = (Button) findViewById(R.id.delete_history);
		userProfileButton = (Button) findViewById(R.id.user_profile);
		blockUserButton = (Button) findViewById(R.id.block_user);

		bottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);

		try {
			bgFrame = (FrameLayout) findViewById(R.id.mainbgfrm);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Text sizes are in raw pixels from config.scaleHeight, so they follow the screen instead
		// of the user's font-scale setting.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
		chatEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));
		deleteHistoryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
		userProfileButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
		blockUserButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

		title.setTypeface(fontLoader.typeface);
		chatEdit.setTypeface(fontLoader.typeface);
		sendButton.setTypeface(fontLoader.typeface);
		deleteHistoryButton.setTypeface(fontLoader.typeface);
		userProfileButton.setTypeface(fontLoader.typeface);
		blockUserButton.setTypeface(fontLoader.typeface);

		layoutViews();

		closeButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		deleteHistoryButton.setOnClickListener(this);
		userProfileButton.setOnClickListener(this);
		blockUserButton.setOnClickListener(this);

		// The row holding the delete, profile and block buttons starts hidden, although those
		// buttons are still sized and wired above.
		bottomLinear.setVisibility(View.GONE);

	}

	/**
	 * Horizontal sizes scale by screenHeight/1280 and vertical ones by screenWidth/720. For
	 * example, with screenHeight 1920 the close button is 84*1920/1280 = 126 px wide and 83*126/84
	 * = 124 px tall, which keeps the 84:83 aspect.
	 */
	private void layoutViews() {
		FrameLayout.LayoutParams params;
		int imgWidth, imgHeight;
		LinearLayout.LayoutParams params2;
		LinearLayout.LayoutParams params3;
		int dimen = 0;

		imgWidth = 84 * config.screenHeight / 1280;
		imgHeight = 83 * imgWidth / 84;

		params = new FrameLayout.LayoutParams(imgWidth, imgHeight, Gravity.TOP | Gravity.RIGHT);
		params.rightMargin = 18 * config.screenHeight / 1280;
		params.topMargin = 14 * config.screenWidth / 720;
		closeButton.setLayoutParams(params);

		params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		params.topMargin = 35 * config.screenWidth / 720;
		title.setLayoutParams(params);

		params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		params.topMargin = 135 * config.screenWidth / 720;
		mainLinear.setLayoutParams(params);

		dimen = 500 * config.screenHeight / 1280;
		imgHeight = 400 * config.screenWidth / 720;
		params2 = new LinearLayout.LayoutParams(dimen, imgHeight);
		messageList.setLayoutParams(params2);

		int chatPadding = 15 * config.screenHeight / 1280;

		dimen = 400 * config.screenHeight / 1280;
		// Height is derived from the width so the edit box keeps a 400:61 ratio whatever the
		// screen size.
		imgHeight = 61 * dimen / 400;
		params2 = new LinearLayout.LayoutParams(dimen, imgHeight);
		params2.topMargin = 10 * config.screenWidth / 720;
		chatEdit.setLayoutParams(params2);
		chatEdit.setPadding(chatPadding, 0, chatPadding, 0);

		dimen = 88 * config.screenHeight / 1280;
		imgHeight = 62 * dimen / 88;
		params2 = new LinearLayout.LayoutParams(dimen, imgHeight);
		params2.leftMargin = 10 * config.screenHeight / 1280;
		params2.topMargin = 10 * config.screenWidth / 720;
		sendButton.setLayoutParams(params2);

		params3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params3.topMargin = 70 * config.screenWidth / 720;
		bottomLinear.setLayoutParams(params3);

		dimen = 237 * config.screenHeight / 1280;
		imgHeight = 79 * dimen / 237;
		params2 = new LinearLayout.LayoutParams(dimen, imgHeight);
		deleteHistoryButton.setLayoutParams(params2);

		// The profile and block buttons share one params object, so both get the same size and the
		// 30-unit left margin.
		params2 = new LinearLayout.LayoutParams(dimen, imgHeight);
		params2.leftMargin = 30 * config.screenHeight / 1280;
		userProfileButton.setLayoutParams(params2);

		blockUserButton.setLayoutParams(params2);

	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			if (helper != null) {
				helper.playClick();
			}
		} else if (v == sendButton) {
			// Blank or whitespace-only input is ignored, but the text that is stored and sent is
			// the untrimmed original.
			if (chatEdit.getText().toString().trim().length() == 0) {
				return;
			}
			if (helper != null) {
				helper.playClick();
			}
			String msg = chatEdit.getText().toString();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(config.idColumn, peerId);
			map.put(config.nameColumn, "Me : ");
			map.put(config.msgColumn, msg);
			// The same map goes into the shared privateChatMessages and into this screen's list. Reopening
			// a chat for this peer id without IsFrom shows it again.
			config.privateChatMessages.add(map);
			messages.add(map);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
				// Jumps the list to the newest row after the refresh.
				messageList.setSelection(adapter.getCount() - 1);
			} else {
				adapter = new MessageAdapter(messages);
				messageList.setAdapter(adapter);
			}
			// The sender id comes from PreferenceManager and the message is tagged "private"; the
			// input is cleared only after the send call returns.
			ServerEvents.sendChatMessage(PreferenceManager.getId(), peerId, msg, "private");
			chatEdit.getText().clear();
			return;
		} else if (v == deleteHistoryButton) {
			return;
		} else if (v == userProfileButton) {
			return;
		} else if (v == blockUserButton) {
			return;
		} else {
			return;
		}
		// Only the close branch reaches here, because every other view has already
		// returned.
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		fontLoader = new FontHolder(getAssets());
		helper = SoundManager.getInstance(getApplicationContext());
		initViews();
		// Bundle.getBoolean yields false when IsFrom is absent, so a missing flag takes the
		// peer-id path below. The intent must still carry extras.
		isFrom = getIntent().getExtras().getBoolean("IsFrom");
		messages.clear();
		if (isFrom) {
			HashMap<String, String> maps = (HashMap<String, String>) getIntent().getSerializableExtra("DATA");
			peerId = maps.get(config.idColumn);
			// The message column holds a bracketed, quoted list. For example, ["hi","ok"] becomes
			// hi,ok after stripping, and then two rows "hi" and "ok". Any comma inside a message
			// also splits it into separate rows.
			String array = maps.get(config.msgColumn);
			array = array.replace("[", "");
			array = array.replace("]", "");
			array = array.replace("\"", "");
			if (array.contains(",")) {
				String[] msgArray = array.split(",");
				for (int i = 0; i < msgArray.length; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(config.idColumn, peerId);
					// Every row from the received map carries the sender's name plus " : ", which
					// the adapter shows in yellow before the text.
					map.put(config.nameColumn, maps.get(config.nameColumn) + " : ");
					map.put(config.msgColumn, msgArray[i]);
					messages.add(map);
				}
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(config.idColumn, peerId);
				map.put(config.nameColumn, maps.get(config.nameColumn) + " : ");
				map.put(config.msgColumn, array);
				messages.add(map);
			}
			adapter = new MessageAdapter(messages);
		} else {
			peerId = getIntent().getExtras().getString("DATA");
			// Without IsFrom, DATA is just the peer id. The conversation is rebuilt from every
			// privateChatMessages entry whose id column equals it, in list order.
			for (int i = 0; i < config.privateChatMessages.size(); i++) {
				// Each privateChatMessages entry must have a non-null id column, or equals is
				// called on null.
				if (config.privateChatMessages.get(i).get(config.idColumn).equals(peerId)) {
					messages.add(config.privateChatMessages.get(i));
				}
			}
			adapter = new MessageAdapter(messages);
		}
		messageList.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			bgFrame.setBackgroundResource(0);
			closeButton.setImageResource(0);
			chatEdit.setBackgroundResource(0);
			sendButton.setBackgroundResource(0);
			deleteHistoryButton.setBackgroundResource(0);
			userProfileButton.setBackgroundResource(0);
			blockUserButton.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter over the rows built in onCreate and onClick, reusing inflated rows through a
	 * ViewHolder stored as the view tag.
	 */
	private class MessageAdapter extends BaseAdapter {

		ArrayList<HashMap<String, String>> items;

		public MessageAdapter(ArrayList<HashMap<String, String>> maplist) {
			items = maplist;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view. Its one-time styling
			// (text size, typeface, hidden dots) is applied here, and recycled rows keep it.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.text_list_item, arg2, false);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.text);
				holder.dots = (ImageView) convertView.findViewById(R.id.dots);
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(18));
				holder.textView.setTypeface(fontLoader.typeface);
				holder.dots.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Builds an HTML string with the name column in yellow, preceded by a space, and the
			// message in white. Html.fromHtml interprets any tags contained in the name or message
			// text as well.
			String text = "<font color=" + "#F4C514" + "> " + items.get(arg0).get(config.nameColumn) + "</font>" + "<font color=" + "#FFFFFF" + ">" + items.get(arg0).get(config.msgColumn) + "</font>";
			holder.textView.setText(Html.fromHtml(text));
			return convertView;
		}

		class ViewHolder {

			TextView textView;
			ImageView dots;

		}
	}
}
