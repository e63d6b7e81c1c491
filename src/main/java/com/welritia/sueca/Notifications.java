/*
 * Shows the player's notifications (table invites, chat messages, buddy requests, chip gifts and
 * invite bonuses) in a list and acts on them through server calls. onCreate builds the scaled
 * views, creates the static message handler, requests the list through ServerEvents and shows a
 * loader. Messages posted to messageHandler then drive the screen: code 1047 parses the rows into
 * string maps in items, and NotificationsAdapter renders them with buttons chosen per type. Each
 * row button sends its server events, deletes the notification and drops the row locally through
 * selectedPosition and removeAndRefresh. When opened from a game (the Playing extra), table
 * actions and join results go to PlayingActivity.messageHandler instead of starting a new game
 * screen.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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
 * Implements OnClickListener only for the close and read-all buttons; row buttons get their own
 * anonymous listeners in the adapter.
 */
public class Notifications extends Activity implements OnClickListener {
	ListView listView;
	Button readAllButton;
	FrameLayout mainFrame;
	ImageView closeButton;
	ImageView divider;
	TextView title;
	TextView noDataText;

	LoaderDialog progress;
	FontHolder fonts;
	SoundManager soundPlayer;
	Animation clickAnimation;

	NotificationsAdapter adapter;
	/**
	 * Backing list shared by reference with each NotificationsAdapter; every map holds one row
	 * under the config key names, and fields a type lacks are stored as empty strings so the
	 * adapter's lookups find a value. keyIndex is written only for table rows, the only type that
	 * reads it.
	 */
	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	/**
	 * Index of the row whose button was tapped last; removeAndRefresh removes this index, so each
	 * row listener must set it before calling it.
	 */
	int selectedPosition = 0;
	/**
	 * True when the Playing extra is set; table joins and some results are then forwarded to
	 * PlayingActivity.messageHandler rather than opening a new game screen.
	 */
	boolean fromPlaying = false;
	/**
	 * Stays empty unless fromPlaying is true; an empty value skips the same-table checks in the
	 * row listeners.
	 */
	String tableId = "";
	/**
	 * Static so other classes can post to the live screen; reassigned on each onCreate and copied
	 * into config.handler in onResume.
	 */
	public static Handler messageHandler;
	AppConfig config = AppConfig.getInstance();

	/**
	 * Time of the last accepted click from elapsedRealtime, used by the one-second guard in
	 * onClick.
	 */
	private long lastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notifications);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		progress = new LoaderDialog(this);
		fonts = new FontHolder(getAssets());
		soundPlayer = SoundManager.getInstance(getApplicationContext());

		initViews();
		setupMessageHandler();

		// getExtras() must return non-null here, so any intent that starts this screen needs at
		// least one extra; TableId is read only when Playing is true.
		fromPlaying = getIntent().getExtras().getBoolean("Playing");
		if (fromPlaying) {
			tableId = getIntent().getExtras().getString("TableId");
		}

		// The loader stays up until the handler gets a message that hides it, such as 1047, whose
		// payload goes to loadNotifications.
		progress.show();
		ServerEvents.sendGetNotifications();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Passing 0 removes each drawable from its view; failures are only logged so teardown
		// carries on.
		try {
			mainFrame.setBackgroundResource(0);
			divider.setBackgroundResource(0);
			closeButton.setImageResource(0);
			readAllButton.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up the views, hides the no-data text and read-all button until a list result decides,
	 * and sets fonts and pixel text sizes before layoutViews sizes the frames.
	 */
	private void initViews() {
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		title = (TextView) findViewById(R.id.title);
		closeButton = (ImageView) findViewById(R.id.close);
		divider = (ImageView) findViewById(R.id.line);
		listView = (ListView) findViewById(R.id.list_view);
		readAllButton = (Button) findViewById(R.id.read_all);
		noDataText = (TextView) findViewById(R.id.no_data);
		noDataText.setVisibility(View.GONE);
		readAllButton.setVisibility(View.GONE);
		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);

		// Sizes are in raw pixels from config.scaleHeight, so text follows the same screen scaling
		// as the layout and not the user's font scale.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30f));
		readAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(22f));
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(27f));

		title.setTypeface(fonts.typeface);
		readAllButton.setTypeface(fonts.typeface);
		noDataText.setTypeface(fonts.typeface);

		// layoutViews uses the views looked up above, so it must run after them.
		layoutViews();

		closeButton.setOnClickListener(this);
		readAllButton.setOnClickListener(this);
	}

	/**
	 * When err is false, the data array replaces items, each row is copied into a string map by
	 * its mt value, and a new adapter is attached. An err of true changes nothing on screen. Rows
	 * with any other mt are skipped, so a non-empty array of only unknown types attaches an empty
	 * list without showing the no-data text.
	 */
	private void loadNotifications(String response) {
		try {
			JSONObject object = new JSONObject(response);
			if (object.getBoolean("err") == false) {
				JSONArray array = object.getJSONArray("data");
				// Cleared before parsing so a repeated response does not append duplicate rows.
				items.clear();
				if (array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject row = array.getJSONObject(i);
						String type = row.getString("mt");
						HashMap<String, String> map = new HashMap<String, String>();

						// Each branch writes the same key set: a chat row stores the sender's s_id
						// and s_name as id and name plus its msg text, while a chips row stores
						// its uc amount in the chips column.
						if (type.equals("table")) {
							map.put(config.keyMessageType, type);
							map.put(config.idColumn, row.getString("id"));
							map.put(config.tableIdKey, row.getString("t_id"));
							map.put(config.nameColumn, row.getString("name"));
							map.put(config.chipsColumn, row.getString("bv"));
							map.put(config.typeKey, row.getString("type"));
							map.put(config.imageColumn, row.getString("pp"));
							map.put(config.keyNotificationId, row.getString("nid"));
							map.put(config.msgColumn, "");
							// Only table rows keep the index, which the accept button sends back
							// with the table id in sendJoinTable.
							map.put(config.keyIndex, row.getString("index"));
							items.add(map);

						} else if (type.equals("chat")) {
							map.put(config.keyMessageType, type);
							map.put(config.idColumn, row.getString("s_id"));
							map.put(config.tableIdKey, "");
							map.put(config.nameColumn, row.getString("s_name"));
							map.put(config.chipsColumn, "");
							map.put(config.typeKey, row.getString("type"));
							map.put(config.imageColumn, row.getString("pp"));
							map.put(config.keyNotificationId, row.getString("nid"));
							map.put(config.msgColumn, row.getString("msg"));
							items.add(map);

						} else if (type.equals("buddy")) {
							map.put(config.keyMessageType, type);
							map.put(config.idColumn, row.getString("id"));
							map.put(config.tableIdKey, "");
							map.put(config.nameColumn, row.getString("name"));
							map.put(config.chipsColumn, "");
							map.put(config.typeKey, "");
							map.put(config.imageColumn, row.getString("pp"));
							map.put(config.keyNotificationId, row.getString("nid"));
							map.put(config.msgColumn, "");
							items.add(map);

						} else if (type.equals("chips")) {
							map.put(config.keyMessageType, type);
							map.put(config.idColumn, row.getString("id"));
							map.put(config.tableIdKey, "");
							map.put(config.nameColumn, row.getString("name"));
							map.put(config.chipsColumn, row.getString("uc"));
							map.put(config.typeKey, "");
							map.put(config.imageColumn, row.getString("pp"));
							map.put(config.keyNotificationId, row.getString("nid"));
							map.put(config.msgColumn, "");
							items.add(map);
						} else if (type.equals("invitation_bonus")) {
							map.put(config.keyMessageType, type);
							map.put(config.idColumn, row.getString("id"));
							map.put(config.tableIdKey, "");
							map.put(config.nameColumn, row.getString("name"));
							map.put(config.chipsColumn, row.getString("bonus"));
							map.put(config.typeKey, "");
							map.put(config.imageColumn, row.getString("pp"));
							map.put(config.keyNotificationId, row.getString("nid"));
							map.put(config.msgColumn, "");
							items.add(map);
						}
					}
					adapter = new NotificationsAdapter(items);
					listView.setAdapter(adapter);

				} else {
					noDataText.setVisibility(View.VISIBLE);
					readAllButton.setVisibility(View.GONE);
				}
			}

		} catch (Exception e) {
			noDataText.setVisibility(View.VISIBLE);
			readAllButton.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	/**
	 * Builds a transparent dialog that can't be cancelled, with one button that only closes it;
	 * showing and dismissing both go through GameSocketManager.
	 */
	private void showAlertDialog(String title, String msg, String button1) {

		final Dialog dialog = new Dialog(Notifications.this,
				R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		FrameLayout main_frame = (FrameLayout) dialog
				.findViewById(R.id.main_frame);
		LinearLayout main_linear = (LinearLayout) dialog
				.findViewById(R.id.main_linear);
		final TextView t1 = (TextView) dialog.findViewById(R.id.title);
		ImageView imgview = (ImageView) dialog.findViewById(R.id.line);
		TextView description = (TextView) dialog.findViewById(R.id.message);
		final Button b1 = (Button) dialog.findViewById(R.id.button1);

		t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40f));
		description.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30f));
		b1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30f));

		t1.setTypeface(fonts.typeface);
		description.setTypeface(fonts.typeface);
		b1.setTypeface(fonts.typeface);

		// Concatenating with an empty string turns a null argument into the text null instead of
		// throwing.
		t1.setText("" + title);
		description.setText("" + msg);
		b1.setText("" + button1);

		int width = 0;
		int height = 0;
		FrameLayout.LayoutParams params;
		// Multiplying and dividing by the same reference size leaves the full screen size; the
		// frame covers the config.
		width = (config.screenHeight * 1280) / 1280;
		height = (config.screenWidth * 720) / 720;
		params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
		main_frame.setLayoutParams(params);

		// Widths scale from config.screenHeight against 1280: with screenHeight 1920 the content
		// column is 1920*650/1280 = 975 pixels wide.
		width = (config.screenHeight * 650) / 1280;
		height = LayoutParams.WRAP_CONTENT;
		params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
		main_linear.setLayoutParams(params);

		width = (config.screenHeight * 160) / 1280;
		// Keeps the divider at a 160:6 width-to-height ratio.
		height = (width * 6) / 160;
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				width, height);
		// Fixed pixel margins, not scaled with the config.
		params1.topMargin = 15;
		params1.bottomMargin = 15;
		imgview.setLayoutParams(params1);

		params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Vertical margins scale from config.screenWidth against 720, so a screenWidth of 1080
		// gives 1080*15/720 = 22 pixels after integer division.
		params1.bottomMargin = params1.topMargin = (config.screenWidth * 15) / 720;
		description.setLayoutParams(params1);

		width = (config.screenHeight * 177) / 1280;
		// The button keeps a 177:77 ratio, and its top margin is a fifth of its height.
		height = (width * 77) / 177;
		params1 = new LinearLayout.LayoutParams(width, height);
		params1.topMargin = height / 5;
		b1.setLayoutParams(params1);

		b1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (soundPlayer != null)
					soundPlayer.playClick();

				b1.startAnimation(clickAnimation);
				GameSocketManager.dismissDialog(dialog);
			}
		});

		GameSocketManager.showDialog(dialog);

	}

	/**
	 * Closes with the same slide-out transition as the close button.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}

	// ListAdapter
	private class NotificationsAdapter extends BaseAdapter {
		ArrayList<HashMap<String, String>> items;

		public NotificationsAdapter(ArrayList<HashMap<String, String>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * Returns the position, not the row map; code that needs the map must read items directly.
		 */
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
			ViewHolder holder = null;
			// First use of a view: inflate it, find its children and apply every size and font
			// once; recycled views skip this and reuse the holder from the tag.
			if (view == null) {
				try {
					view = getLayoutInflater().inflate(
							R.layout.notifications_list_item, parent, false);
					holder = new ViewHolder();
					holder.rowLayout = (LinearLayout) view.findViewById(R.id.main_linear);
					holder.avatarImage = (CircularImageView) view.findViewById(R.id.image);
					holder.nameText = (TextView) view.findViewById(R.id.name);
					holder.descriptionText = (TextView) view.findViewById(R.id.desc);
					holder.acceptButton = (Button) view.findViewById(R.id.accept);
					holder.blockButton = (Button) view.findViewById(R.id.block);
					holder.ignoreButton = (Button) view.findViewById(R.id.ignore);
					holder.dismissButton = (ImageView) view.findViewById(R.id.message);

					holder.bonusLayout = (LinearLayout) view.findViewById(R.id.chip_wala_linear);
					holder.bonusLabelText = (TextView) view.findViewById(R.id.before_txt);
					holder.bonusAmountText = (TextView) view.findViewById(R.id.after_txt);
					holder.chipIcon = (ImageView) view.findViewById(R.id.chip_icn);

					// Row height scales from config.screenWidth: 1080*155/720 = 232 pixels.
					int height = (config.screenWidth * 155) / 720;

					// The chip icon's existing params are cast to LinearLayout params, so its
					// parent in the layout must stay a LinearLayout; a ClassCastException would be
					// caught below before setTag runs.
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.chipIcon.getLayoutParams();
					layoutParams.height = layoutParams.width = (config.screenHeight * 18) / 1280;
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
					holder.rowLayout.setLayoutParams(params);

					int width = (config.screenHeight * 52) / 1280;
					LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
							width, width);
					params1.rightMargin = width / 5;
					holder.avatarImage.setLayoutParams(params1);

					width = (config.screenHeight * 50) / 1280;
					int margin = width / 7;
					params1 = new LinearLayout.LayoutParams(width, width);
					params1.rightMargin = margin;
					holder.dismissButton.setLayoutParams(params1);

					int width_r = (config.screenHeight * 110) / 1280;
					// Buttons are 110/1280 of config.screenHeight wide with height width*61/120; a
					// screenHeight of 1920 gives 165 by 83 pixels.
					int height_r = (width_r * 61) / 120;
					params1 = new LinearLayout.LayoutParams(width_r, height_r);
					params1.setMargins(width_r / 4, height_r / 7, margin, 0);
					holder.acceptButton.setLayoutParams(params1);

					// Block and ignore share this one params object, so a later change to it moves
					// both buttons.
					params1 = new LinearLayout.LayoutParams(width_r, height_r);
					params1.setMargins(0, height_r / 7, margin, 0);
					holder.blockButton.setLayoutParams(params1);
					holder.ignoreButton.setLayoutParams(params1);

					holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							config.scaleHeight(25f));
					holder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							config.scaleHeight(19f));
					holder.bonusLabelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							config.scaleHeight(20f));
					holder.bonusAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							config.scaleHeight(20f));
					holder.acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							config.scaleHeight(25f));
					holder.blockButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							config.scaleHeight(25f));
					holder.ignoreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							config.scaleHeight(25f));
					holder.nameText.setTypeface(fonts.typeface);
					holder.descriptionText.setTypeface(fonts.typeface);
					holder.bonusLabelText.setTypeface(fonts.typeface);
					holder.bonusAmountText.setTypeface(fonts.typeface);
					holder.acceptButton.setTypeface(fonts.typeface);
					holder.blockButton.setTypeface(fonts.typeface);
					holder.ignoreButton.setTypeface(fonts.typeface);

					holder.dismissButton.setVisibility(View.GONE);

					view.setTag(holder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Defaults for a row with two buttons; each type branch below then shows or hides its
			// own controls.
			try {
				holder.acceptButton.setVisibility(View.VISIBLE);
				holder.blockButton.setVisibility(View.VISIBLE);
				holder.dismissButton.setVisibility(View.GONE);
				holder.descriptionText.setVisibility(View.VISIBLE);
				holder.bonusLayout.setVisibility(View.GONE);
				if (items.get(position).get(config.keyMessageType).equals("table")) {
					// table invite
					holder.ignoreButton.setVisibility(View.VISIBLE);
					holder.acceptButton.setText("Join");

					String description = "";
					// A type of PR marks a private table; any other value is shown as public.
					if (items.get(position).get(config.typeKey).equals("PR")) {
						description = "invited you on private table (bv: "
								+ items.get(position).get(config.chipsColumn) + ").";
					} else
						description = "invited you on public table (bv: "
								+ items.get(position).get(config.chipsColumn) + ").";

					holder.descriptionText.setText("" + description);

				} else if (items.get(position).get(config.keyMessageType).equals("chat")) {
					// chat message
					holder.ignoreButton.setVisibility(View.GONE);
					holder.acceptButton.setText("Reply");

					String description = "sent a message to you.";

					holder.descriptionText.setText("" + description);

				} else if (items.get(position).get(config.keyMessageType).equals("buddy")) {
					// buddy request
					holder.ignoreButton.setVisibility(View.VISIBLE);
					holder.acceptButton.setText("Accept");

					String description = "sent a buddy request";
					holder.descriptionText.setText("" + description);

				} else if (items.get(position).get(config.keyMessageType).equals("chips")) {
					// chips received
					holder.acceptButton.setVisibility(View.GONE);
					holder.blockButton.setVisibility(View.GONE);
					holder.ignoreButton.setVisibility(View.GONE);
					holder.dismissButton.setVisibility(View.VISIBLE);
					holder.dismissButton.setImageResource(R.drawable.btn_close_play);

					// The amount is parsed as a long before formatting; a non-numeric value throws
					// NumberFormatException, which the outer catch logs, leaving avatar, name and
					// listeners unbound on that pass.
					String description = "sent a " + PreferenceManager.formatCoins(Long.parseLong(items.get(position).get(
							config.chipsColumn)))
							+ " chips";
					holder.descriptionText.setText("" + description);

				} else if (items.get(position).get(config.keyMessageType).equals("invitation_bonus")) {
					holder.acceptButton.setVisibility(View.GONE);
					holder.blockButton.setVisibility(View.GONE);
					holder.ignoreButton.setVisibility(View.GONE);
					holder.dismissButton.setVisibility(View.VISIBLE);
					holder.dismissButton.setImageResource(R.drawable.btn_close_play);
					holder.descriptionText.setVisibility(View.GONE);
					holder.bonusLayout.setVisibility(View.VISIBLE);

					holder.bonusLabelText.setText("Invite Bonus ");
					holder.bonusAmountText.setText(PreferenceManager.formatCoins(Long.parseLong(items.get(position).get(
							config.chipsColumn)))
							+ " received");
				}

				// Every row type loads its avatar from its pp value after PreferenceManager makes
				// it absolute.
				ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(items.get(position).get(config.imageColumn)),
						holder.avatarImage);
				holder.nameText.setText("" + items.get(position).get(config.nameColumn));

				// Listeners are rebuilt on each bind and capture this position; removeAndRefresh
				// swaps the adapter after each removal so rows rebind with current indexes. For
				// example, after row 1 of three is removed, the former row 2 rebinds as index 1.
				holder.acceptButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						selectedPosition = position;
						soundPlayer.playClick();

						if (items.get(position).get(config.keyMessageType).equals("buddy")) {
							ServerEvents.sendAddBdid(PreferenceManager.getId(),
									items.get(position).get(config.idColumn));
						} else if (items.get(position).get(config.keyMessageType).equals("chat")) {
							Intent intent = new Intent(getApplicationContext(),
									MessageScreen.class);
							intent.putExtra("DATA", items.get(position));
							intent.putExtra("IsFrom", true);
							startActivity(intent);
							overridePendingTransition(R.anim.from_righttoleft,
									R.anim.none);
						} else if (items.get(position).get(config.keyMessageType).equals("table")) {
							// When the invite is for the table this screen was opened from,
							// PlayingActivity first receives code 1072.
							if (!tableId.equals("")) {
								if (items.get(position).get(config.tableIdKey).equals(tableId)) {
									Message msg = new Message();
									msg.what = 1072;
									if (PlayingActivity.messageHandler != null)
										PlayingActivity.messageHandler
												.sendMessage(msg);
								}

							}
							progress.show();

							// From a game, PlayingActivity also gets code 2006 with arg1 1047
							// before the join request is sent.
							if (fromPlaying) {
								Message msg = new Message();
								msg.what = 2006;
								msg.arg1 = 1047;
								if (PlayingActivity.messageHandler != null)
									PlayingActivity.messageHandler
											.sendMessage(msg);
							}
							ServerEvents.sendJoinTable(items.get(position).get(config.tableIdKey),
									items.get(position).get(config.keyIndex));
						}
						// Every accept path deletes the notification and drops the row locally
						// without waiting for a server reply.
						ServerEvents.sendDeleteNotification(items.get(position).get(config.keyNotificationId));
						removeAndRefresh();
					}
				});

				// Sends the block and request-removal calls with the row's id for any type, after
				// the same 1072 notice that accept uses; buddy rows send 1072 whatever the current
				// table is.
				holder.blockButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedPosition = position;
						soundPlayer.playClick();

						if (items.get(position).get(config.keyMessageType).equals("table")) {
							if (!tableId.equals("")) {
								if (items.get(position).get(config.tableIdKey).equals(tableId)) {
									Message msg = new Message();
									msg.what = 1072;
									if (PlayingActivity.messageHandler != null)
										PlayingActivity.messageHandler
												.sendMessage(msg);
								}
							}
						} else if (items.get(position).get(config.keyMessageType)
								.equals("buddy")) {
							Message msg = new Message();
							msg.what = 1072;
							if (PlayingActivity.messageHandler != null)
								PlayingActivity.messageHandler.sendMessage(msg);
						}
						ServerEvents.sendBlockBdid(items.get(position).get(config.idColumn));
						ServerEvents.sendRemoveBdidRequest(PreferenceManager.getId(),
								items.get(position).get(config.idColumn));
						ServerEvents.sendDeleteNotification(items.get(position).get(config.keyNotificationId));
						removeAndRefresh();
					}
				});

				// Sends a request removal only for table rows, using the row's id value, and
				// deletes the notification for any type.
				holder.ignoreButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						soundPlayer.playClick();
						selectedPosition = position;
						if (items.get(position).get(config.keyMessageType).equals("table")) {
							if (!tableId.equals("")) {
								if (items.get(position).get(config.tableIdKey).equals(tableId)) {
									Message msg = new Message();
									msg.what = 1072;
									try {
										if (PlayingActivity.messageHandler != null)
											PlayingActivity.messageHandler
													.sendMessage(msg);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

							ServerEvents.sendRemoveBdidRequest(PreferenceManager.getId(),
									items.get(position).get(config.idColumn));
						}
						ServerEvents.sendDeleteNotification(items.get(position).get(config.keyNotificationId));
						removeAndRefresh();
					}
				});

				holder.dismissButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							soundPlayer.playClick();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Dismiss for chips and bonus rows: deletes without any other server call.
						selectedPosition = position;
						ServerEvents.sendDeleteNotification(items.get(position).get(config.keyNotificationId));
						removeAndRefresh();
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		class ViewHolder {

			LinearLayout rowLayout,bonusLayout;
			CircularImageView avatarImage;
			TextView nameText,descriptionText,bonusLabelText,bonusAmountText;
			Button acceptButton,blockButton,ignoreButton;
			ImageView dismissButton,chipIcon;
		}

	}

	/**
	 * Accepts at most one click per second across the close and read-all buttons: after a click at
	 * 5000 ms, one at 5600 ms returns early and one at 6100 ms goes through. A read-all click
	 * still updates lastClickTime but matches no branch here.
	 */
	@Override
	public void onClick(View v) {
		
		 if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
	            return;
	     }
		 lastClickTime = SystemClock.elapsedRealtime();

		
		if (v == closeButton) {
			closeButton.startAnimation(clickAnimation);
			if (soundPlayer != null)
				soundPlayer.playClick();
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		}
	}

	/**
	 * Removes the tapped row and builds a new adapter over the same list, so every row rebinds and
	 * its listeners capture the current indexes; an emptied list shows the no-data text instead.
	 */
	private void removeAndRefresh() {
		items.remove(selectedPosition);
		Logger.log("WWWWWWWWWWW NOTI LIST SIZE:: " + items.size());
		listView.setAdapter(null);
		if (items.size() > 0) {
			adapter = new NotificationsAdapter(items);
			listView.setAdapter(adapter);

		} else {
			noDataText.setVisibility(View.VISIBLE);
			readAllButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs after onCreate has created messageHandler, so config.handler gets the live handler each
	 * time the screen returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		config.handler = messageHandler;
		GameSocketManager.setCurrentActivity(this);
	}

	private void setupMessageHandler() {
		// Dispatches on msg.what; every handled code except 2009 hides the loader first. Returning
		// false also lets the Handler's own handleMessage run, which a plain Handler leaves empty.
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1027) {
					progress.hide();
					try {
						// Shows the title and msg from data in an alert only when err is false;
						// parse errors are only logged.
						JSONObject object = new JSONObject(msg.obj.toString());
						if (object.getBoolean("err") == false) {
							String msg1 = object.getJSONObject("data").getString("msg");
							String title = object.getJSONObject("data").getString("title");
							showAlertDialog(title, msg1, "OK");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				else if (msg.what == 1018) {
					progress.hide();
					// Outside a game this opens PlayingActivity with the payload and TUT set to 0,
					// then closes; inside one it forwards the payload as code 1018 to
					// PlayingActivity and closes, so a second game screen is never stacked.
					if (!fromPlaying) {
						Intent i = new Intent(getApplicationContext(), PlayingActivity.class);
						i.putExtra("DATA", msg.obj.toString());
						i.putExtra("TUT", 0);
						startActivity(i);
						overridePendingTransition(R.anim.from_righttoleft,
								R.anim.none);
						finish();
					} else {
						Message msg1 = new Message();
						msg1.what = 1018;
						msg1.obj = msg.obj.toString();
						if (PlayingActivity.messageHandler != null)
							PlayingActivity.messageHandler.sendMessage(msg1);
						finish();
						overridePendingTransition(R.anim.none,
								R.anim.to_lefttoright);
					}

				}

				else if (msg.what == 1006) {
					progress.hide();
				} else if (msg.what == 1053) {
					progress.hide();
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						object.getBoolean("err");

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1060 || msg.what == 2010) {
					progress.hide();
				} else if (msg.what == 1047) {
					progress.hide();
					// Rebuilds items and the adapter from the list result.
					loadNotifications(msg.obj.toString());
				} else if (msg.what == 2005) {
					progress.hide();
				} else if (msg.what == 1054) {
					progress.hide();
					// From a game, PlayingActivity is told with code 2006 and arg1 1054.
					if (fromPlaying) {
						Message msg1 = new Message();
						msg1.what = 2006;
						msg1.arg1 = 1054;
						if (PlayingActivity.messageHandler != null)
							PlayingActivity.messageHandler.sendMessage(msg1);
					}
				} else if (msg.what == 2009) {
					finish();
					overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
				}
				return false;
			}
		});
	}

	/**
	 * Anchors the panel top-right; widths scale by config.screenHeight/1280 and heights by
	 * config.screenWidth/720. A screenHeight of 1920 gives a panel 1920*797/1280 = 1195 pixels
	 * wide.
	 */
	private void layoutViews() {
		int width = 0;
		int height = 0;
		FrameLayout.LayoutParams params;

		width = (config.screenHeight * 797) / 1280;
		height = (width * 83) / 84;
		params = new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.TOP
				| Gravity.RIGHT);
		mainFrame.setLayoutParams(params);

		width = (config.screenHeight * 84) / 1280;
		// The close button keeps an 84:83 ratio; its width is reused below for the title's left
		// margin.
		height = (width * 83) / 84;
		params = new FrameLayout.LayoutParams(width, height, Gravity.TOP
				| Gravity.RIGHT);
		params.rightMargin = (config.screenHeight * 18) / 1280;
		params.topMargin = (config.screenWidth * 14) / 720;
		closeButton.setLayoutParams(params);

		params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		params.topMargin = (config.screenWidth * 45) / 720;
		// width still holds the close button width here, so the title's left margin is twice that
		// width.
		params.leftMargin = width*2;
		title.setLayoutParams(params);

		width = (config.screenHeight * 400) / 1280;
		height = (width * 2) / 400;
		params = new FrameLayout.LayoutParams(width, height, Gravity.TOP
				| Gravity.RIGHT);
		params.topMargin = (config.screenWidth * 115) / 720;
		divider.setLayoutParams(params);

		height = (config.screenWidth * 530) / 720;
		// width still holds the divider width, so the list and no-data text share the divider's
		// column; both get one params object and so sit in the same place.
		params = new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.TOP
				| Gravity.RIGHT);
		params.topMargin = (config.screenWidth * 118) / 720;

		listView.setLayoutParams(params);
		noDataText.setLayoutParams(params);

		width = (config.screenHeight * 148) / 1280;
		height = (width * 60) / 148;
		params = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL);
		// A left margin of 1.4 times the button width moves it off the horizontal center: a
		// screenHeight of 1920 gives a 222 pixel button with a 310 pixel margin.
		params.leftMargin = (int) (width * 1.4);
		readAllButton.setLayoutParams(params);

	}

}
