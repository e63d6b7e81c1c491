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
	SoundManager refresher;
	Animation clickAnimation;

	NotificationsAdapter adapter;
	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	int selectedPosition = 0;
	boolean fromPlaying = false;
	String tableId = "";
	public static Handler messageHandler;
	AppConfig screen = AppConfig.getInstance();

	private long lastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notifications);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		progress = new LoaderDialog(this);
		fonts = new FontHolder(getAssets());
		refresher = SoundManager.getInstance(getApplicationContext());

		initViews();
		// The handler is created before the notifications request goes out, so it exists by the
		// time onResume makes it the active handler.
		setupMessageHandler();

		// The starting intent must carry extras; getExtras() returns null otherwise and this line
		// throws before the request is sent.
		fromPlaying = getIntent().getExtras().getBoolean("Playing");
		if (fromPlaying) {
			tableId = getIntent().getExtras().getString("TableId");
		}

		progress.show();
		ServerEvents.sendGetNotifications();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// Resource id 0 clears the drawable from each view; any failure is only logged.
			mainFrame.setBackgroundResource(0);
			divider.setBackgroundResource(0);
			closeButton.setImageResource(0);
			readAllButton.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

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

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(30f));
		readAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(22f));
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(27f));

		title.setTypeface(fonts.typeface);
		readAllButton.setTypeface(fonts.typeface);
		noDataText.setTypeface(fonts.typeface);

		layoutViews();

		closeButton.setOnClickListener(this);
		readAllButton.setOnClickListener(this);
	}

	/**
	 * Parses the list response. The list is cleared only when err is false; with err true the
	 * screen stays as it was. A row with an unknown mt is skipped, so a non-empty array of only
	 * unknown types leaves an empty list without the no-data text.
	 */
	private void loadNotifications(String response) {
		try {
			JSONObject object = new JSONObject(response);
			if (object.getBoolean("err") == false) {
				JSONArray array = object.getJSONArray("data");
				items.clear();
				if (array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject row = array.getJSONObject(i);
						String type = row.getString("mt");
						HashMap<String, String> map = new HashMap<String, String>();

						// Only table rows store an index, which joinTable needs; the other types
						// fill unused keys with empty strings so every map has the same keys.
						if (type.equals("table")) {
							map.put(screen.keyMessageType, type);
							map.put(screen.idColumn, row.getString("id"));
							map.put(screen.tableIdKey, row.getString("t_id"));
							map.put(screen.nameColumn, row.getString("name"));
							map.put(screen.chipsColumn, row.getString("bv"));
							map.put(screen.typeKey, row.getString("type"));
							map.put(screen.imageColumn, row.getString("pp"));
							map.put(screen.keyNotificationId, row.getString("nid"));
							map.put(screen.msgColumn, "");
							map.put(screen.keyIndex, row.getString("index"));
							items.add(map);

						} else if (type.equals("chat")) {
							map.put(screen.keyMessageType, type);
							map.put(screen.idColumn, row.getString("s_id"));
							map.put(screen.tableIdKey, "");
							map.put(screen.nameColumn, row.getString("s_name"));
							map.put(screen.chipsColumn, "");
							map.put(screen.typeKey, row.getString("type"));
							map.put(screen.imageColumn, row.getString("pp"));
							map.put(screen.keyNotificationId, row.getString("nid"));
							map.put(screen.msgColumn, row.getString("msg"));
							items.add(map);

						} else if (type.equals("buddy")) {
							map.put(screen.keyMessageType, type);
							map.put(screen.idColumn, row.getString("id"));
							map.put(screen.tableIdKey, "");
							map.put(screen.nameColumn, row.getString("name"));
							map.put(screen.chipsColumn, "");
							map.put(screen.typeKey, "");
							map.put(screen.imageColumn, row.getString("pp"));
							map.put(screen.keyNotificationId, row.getString("nid"));
							map.put(screen.msgColumn, "");
							items.add(map);

						} else if (type.equals("chips")) {
							map.put(screen.keyMessageType, type);
							map.put(screen.idColumn, row.getString("id"));
							map.put(screen.tableIdKey, "");
							map.put(screen.nameColumn, row.getString("name"));
							map.put(screen.chipsColumn, row.getString("uc"));
							map.put(screen.typeKey, "");
							map.put(screen.imageColumn, row.getString("pp"));
							map.put(screen.keyNotificationId, row.getString("nid"));
							map.put(screen.msgColumn, "");
							items.add(map);
						} else if (type.equals("invitation_bonus")) {
							map.put(screen.keyMessageType, type);
							map.put(screen.idColumn, row.getString("id"));
							map.put(screen.tableIdKey, "");
							map.put(screen.nameColumn, row.getString("name"));
							map.put(screen.chipsColumn, row.getString("bonus"));
							map.put(screen.typeKey, "");
							map.put(screen.imageColumn, row.getString("pp"));
							map.put(screen.keyNotificationId, row.getString("nid"));
							map.put(screen.msgColumn, "");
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

	private void showAlertDialog(String title, String msg, String button1) {

		final Dialog dialog = new Dialog(Notifications.this,
				R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		// Not cancelable, so the button is the only way to close the dialog.
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		FrameLayout main_frame = (FrameLayout) dialog
				.findViewById(R.id.main_frame);
		LinearLayout main_linear = (LinearLayout) dialog
				.findViewById(R.id.main_linear);
		final TextView t1 = (TextView) dialog.findViewById(R.id.title);
		ImageView imgview = (ImageView) dialog.findViewById(R.id.line);
		TextView t2 = (TextView) dialog.findViewById(R.id.message);
		final Button b1 = (Button) dialog.findViewById(R.id.button1);

		t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(40f));
		t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(30f));
		b1.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(30f));

		t1.setTypeface(fonts.typeface);
		t2.setTypeface(fonts.typeface);
		b1.setTypeface(fonts.typeface);

		t1.setText("" + title);
		t2.setText("" + msg);
		b1.setText("" + button1);

		int width = 0;
		int height = 0;
		FrameLayout.LayoutParams params;
		// Multiplying and dividing by the same reference size leaves the full screen size; the
		// frame covers the screen.
		width = (screen.screenHeight * 1280) / 1280;
		height = (screen.screenWidth * 720) / 720;
		params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
		main_frame.setLayoutParams(params);

		width = (screen.screenHeight * 650) / 1280;
		height = LayoutParams.WRAP_CONTENT;
		params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
		main_linear.setLayoutParams(params);

		width = (screen.screenHeight * 160) / 1280;
		height = (width * 6) / 160;
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				width, height);
		// Fixed pixel margins, not scaled with the screen.
		params1.topMargin = 15;
		params1.bottomMargin = 15;
		imgview.setLayoutParams(params1);

		params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.bottomMargin = params1.topMargin = (screen.screenWidth * 15) / 720;
		t2.setLayoutParams(params1);

		width = (screen.screenHeight * 177) / 1280;
		// Keeps the button at a 177:77 ratio; for 1920 width that is 265 by 115.
		height = (width * 77) / 177;
		params1 = new LinearLayout.LayoutParams(width, height);
		params1.topMargin = height / 5;
		b1.setLayoutParams(params1);

		b1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (refresher != null)
					refresher.playClick();

				b1.startAnimation(clickAnimation);
				// Shown and dismissed through GameSocketManager rather than directly on the
				// dialog.
				GameSocketManager.dismissDialog(dialog);
			}
		});

		GameSocketManager.showDialog(dialog);

	}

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

		@Override
		public Object getItem(int position) {
			// Returns the position, not the row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int ops, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				try {
					view = getLayoutInflater().inflate(
							R.layout.notifications_list_item, parent, false);
					holder = new ViewHolder();
					holder.a = (LinearLayout) view.findViewById(R.id.main_linear);
					holder.c = (CircularImageView) view.findViewById(R.id.image);
					holder.d = (TextView) view.findViewById(R.id.name);
					holder.e = (TextView) view.findViewById(R.id.desc);
					holder.h = (Button) view.findViewById(R.id.accept);
					holder.i = (Button) view.findViewById(R.id.block);
					holder.j = (Button) view.findViewById(R.id.ignore);
					holder.k = (ImageView) view.findViewById(R.id.message);

					holder.b = (LinearLayout) view.findViewById(R.id.chip_wala_linear);
					holder.f = (TextView) view.findViewById(R.id.before_txt);
					holder.g = (TextView) view.findViewById(R.id.after_txt);
					holder.l = (ImageView) view.findViewById(R.id.chip_icn);

					// All sizes scale from a 1280x720 reference. For a 1080-high screen the row is
					// 155 * 1080 / 720 = 232 px.
					int height = (screen.screenWidth * 155) / 720;

					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.l.getLayoutParams();
					layoutParams.height = layoutParams.width = (screen.screenHeight * 18) / 1280;
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
					holder.a.setLayoutParams(params);

					int width = (screen.screenHeight * 52) / 1280;
					LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
							width, width);
					params1.rightMargin = width / 5;
					holder.c.setLayoutParams(params1);

					width = (screen.screenHeight * 50) / 1280;
					int margin = width / 7;
					params1 = new LinearLayout.LayoutParams(width, width);
					params1.rightMargin = margin;
					holder.k.setLayoutParams(params1);

					int width_r = (screen.screenHeight * 110) / 1280;
					// Keeps the accept/block/ignore buttons at a 120:61 ratio. For 1920 width,
					// width_r = 165 and height_r = 165 * 61 / 120 = 83.
					int height_r = (width_r * 61) / 120;
					params1 = new LinearLayout.LayoutParams(width_r, height_r);
					params1.setMargins(width_r / 4, height_r / 7, margin, 0);
					holder.h.setLayoutParams(params1);

					params1 = new LinearLayout.LayoutParams(width_r, height_r);
					params1.setMargins(0, height_r / 7, margin, 0);
					holder.i.setLayoutParams(params1);
					// Block and ignore share one params object, so changing it changes both.
					holder.j.setLayoutParams(params1);

					holder.d.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							screen.scaleHeight(25f));
					holder.e.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							screen.scaleHeight(19f));
					holder.f.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							screen.scaleHeight(20f));
					holder.g.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							screen.scaleHeight(20f));
					holder.h.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							screen.scaleHeight(25f));
					holder.i.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							screen.scaleHeight(25f));
					holder.j.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							screen.scaleHeight(25f));
					holder.d.setTypeface(fonts.typeface);
					holder.e.setTypeface(fonts.typeface);
					holder.f.setTypeface(fonts.typeface);
					holder.g.setTypeface(fonts.typeface);
					holder.h.setTypeface(fonts.typeface);
					holder.i.setTypeface(fonts.typeface);
					holder.j.setTypeface(fonts.typeface);

					holder.k.setVisibility(View.GONE);

					view.setTag(holder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				holder = (ViewHolder) view.getTag();
			}

			try {
				holder.h.setVisibility(View.VISIBLE);
				holder.i.setVisibility(View.VISIBLE);
				holder.k.setVisibility(View.GONE);
				holder.e.setVisibility(View.VISIBLE);
				holder.b.setVisibility(View.GONE);
				if (items.get(ops).get(screen.keyMessageType).equals("table")) {
					// table invite
					holder.j.setVisibility(View.VISIBLE);
					holder.h.setText("Join");

					String t2 = "";
					if (items.get(ops).get(screen.typeKey).equals("PR")) {
						t2 = "invited you on private table (bv: "
								+ items.get(ops).get(screen.chipsColumn) + ").";
					} else
						t2 = "invited you on public table (bv: "
								+ items.get(ops).get(screen.chipsColumn) + ").";

					holder.e.setText("" + t2);

				} else if (items.get(ops).get(screen.keyMessageType).equals("chat")) {
					// chat message
					holder.j.setVisibility(View.GONE);
					holder.h.setText("Reply");

					String t2 = "sent a message to you.";

					holder.e.setText("" + t2);

				} else if (items.get(ops).get(screen.keyMessageType).equals("buddy")) {
					// buddy request
					holder.j.setVisibility(View.VISIBLE);
					holder.h.setText("Accept");

					String t2 = "sent a buddy request";
					holder.e.setText("" + t2);

				} else if (items.get(ops).get(screen.keyMessageType).equals("chips")) {
					// chips received
					holder.h.setVisibility(View.GONE);
					holder.i.setVisibility(View.GONE);
					holder.j.setVisibility(View.GONE);
					holder.k.setVisibility(View.VISIBLE);
					holder.k.setImageResource(R.drawable.btn_close_play);

					// A non-numeric amount throws here; the outer catch then skips the name,
					// picture and all button listeners for this row.
					String t2 = "sent a " + PreferenceManager.formatCoins(Long.parseLong(items.get(ops).get(
							screen.chipsColumn)))
							+ " chips";
					holder.e.setText("" + t2);

				} else if (items.get(ops).get(screen.keyMessageType).equals("invitation_bonus")) {
					holder.h.setVisibility(View.GONE);
					holder.i.setVisibility(View.GONE);
					holder.j.setVisibility(View.GONE);
					holder.k.setVisibility(View.VISIBLE);
					holder.k.setImageResource(R.drawable.btn_close_play);
					holder.e.setVisibility(View.GONE);
					holder.b.setVisibility(View.VISIBLE);

					holder.f.setText("Invite Bonus ");
					holder.g.setText(PreferenceManager.formatCoins(Long.parseLong(items.get(ops).get(
							screen.chipsColumn)))
							+ " received");
				}

				ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(items.get(ops).get(screen.imageColumn)),
						holder.c);
				holder.d.setText("" + items.get(ops).get(screen.nameColumn));

				holder.h.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						selectedPosition = ops;
						refresher.playClick();

						if (items.get(ops).get(screen.keyMessageType).equals("buddy")) {
							ServerEvents.sendAddBdid(PreferenceManager.getId(),
									items.get(ops).get(screen.idColumn));
						} else if (items.get(ops).get(screen.keyMessageType).equals("chat")) {
							Intent intent = new Intent(getApplicationContext(),
									MessageScreen.class);
							// Passes the whole row map as a Serializable extra, so MessageScreen
							// reads the same keys built in loadNotifications.
							intent.putExtra("DATA", items.get(ops));
							intent.putExtra("IsFrom", true);
							startActivity(intent);
							overridePendingTransition(R.anim.from_righttoleft,
									R.anim.none);
						} else if (items.get(ops).get(screen.keyMessageType).equals("table")) {
							// A table invite for the table already being played tells
							// PlayingActivity first, and only when this screen was opened with a
							// table id.
							if (!tableId.equals("")) {
								if (items.get(ops).get(screen.tableIdKey).equals(tableId)) {
									Message msg = new Message();
									msg.what = 1072;
									if (PlayingActivity.messageHandler != null)
										PlayingActivity.messageHandler
												.sendMessage(msg);
								}

							}
							progress.show();

							if (fromPlaying) {
								Message msg = new Message();
								msg.what = 2006;
								msg.arg1 = 1047;
								if (PlayingActivity.messageHandler != null)
									PlayingActivity.messageHandler
											.sendMessage(msg);
							}
							ServerEvents.sendJoinTable(items.get(ops).get(screen.tableIdKey),
									items.get(ops).get(screen.keyIndex));
						}
						// Every accept path, whatever the type, deletes the notification on the
						// server and drops the row locally.
						ServerEvents.sendDeleteNotification(items.get(ops).get(screen.keyNotificationId));
						removeAndRefresh();
					}
				});

				holder.i.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedPosition = ops;
						refresher.playClick();

						if (items.get(ops).get(screen.keyMessageType).equals("table")) {
							if (!tableId.equals("")) {
								if (items.get(ops).get(screen.tableIdKey).equals(tableId)) {
									Message msg = new Message();
									msg.what = 1072;
									if (PlayingActivity.messageHandler != null)
										PlayingActivity.messageHandler
												.sendMessage(msg);
								}
							}
						} else if (items.get(ops).get(screen.keyMessageType)
								.equals("buddy")) {
							Message msg = new Message();
							msg.what = 1072;
							if (PlayingActivity.messageHandler != null)
								PlayingActivity.messageHandler.sendMessage(msg);
						}
						// Block and decline are sent for every row type, not only buddy requests.
						ServerEvents.sendBlockBdid(items.get(ops).get(screen.idColumn));
						ServerEvents.sendRemoveBdidRequest(PreferenceManager.getId(),
								items.get(ops).get(screen.idColumn));
						ServerEvents.sendDeleteNotification(items.get(ops).get(screen.keyNotificationId));
						removeAndRefresh();
					}
				});

				holder.j.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						refresher.playClick();
						selectedPosition = ops;
						if (items.get(ops).get(screen.keyMessageType).equals("table")) {
							if (!tableId.equals("")) {
								if (items.get(ops).get(screen.tableIdKey).equals(tableId)) {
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

							// Ignore only declines table invites; for other types it just deletes
							// the notification.
							ServerEvents.sendRemoveBdidRequest(PreferenceManager.getId(),
									items.get(ops).get(screen.idColumn));
						}
						ServerEvents.sendDeleteNotification(items.get(ops).get(screen.keyNotificationId));
						removeAndRefresh();
					}
				});

				holder.k.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							refresher.playClick();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Dismiss for chips and bonus rows: deletes without any other server call.
						selectedPosition = ops;
						ServerEvents.sendDeleteNotification(items.get(ops).get(screen.keyNotificationId));
						removeAndRefresh();
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		class ViewHolder {

			LinearLayout a,b;
			CircularImageView c;
			TextView d,e,f,g;
			Button h,i,j;
			ImageView k,l;
		}

	}

	@Override
	public void onClick(View v) {
		
		 // Drops any click within 1000 ms of the last accepted one, for every view routed to this
		 // listener.
		 if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
	            return;
	     }
		 lastClickTime = SystemClock.elapsedRealtime();

		
		if (v == closeButton) {
			closeButton.startAnimation(clickAnimation);
			if (refresher != null)
				refresher.playClick();
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		}
	}

	private void removeAndRefresh() {
		// Uses the position stored by the row's click handler just before this call, so every
		// button handler must set selectedPosition first. The adapter is rebuilt rather than
		// notified so every row is bound again and each listener's captured position matches the
		// shrunk list.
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

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen's handler as the active one each time it returns to the front.
		screen.handler = messageHandler;
		GameSocketManager.setCurrentActivity(this);
	}

	private void setupMessageHandler() {
		// Returning false lets the Handler's own handleMessage run as well after this callback.
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1027) {
					progress.hide();
					try {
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
					// Opened from the lobby, the join response starts PlayingActivity and closes
					// this screen; opened from a game, it is forwarded to the running
					// PlayingActivity instead.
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
					// The reply to the request sent in onCreate; each reply replaces the whole
					// list.
					loadNotifications(msg.obj.toString());
				} else if (msg.what == 2005) {
					progress.hide();
				} else if (msg.what == 1054) {
					progress.hide();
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

	private void layoutViews() {
		int width = 0;
		int height = 0;
		FrameLayout.LayoutParams params;

		// The panel takes 797/1280 of the width and the full height, anchored right; for 1920
		// width that is 1195 px.
		width = (screen.screenHeight * 797) / 1280;
		height = (width * 83) / 84;
		params = new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.TOP
				| Gravity.RIGHT);
		mainFrame.setLayoutParams(params);

		width = (screen.screenHeight * 84) / 1280;
		height = (width * 83) / 84;
		params = new FrameLayout.LayoutParams(width, height, Gravity.TOP
				| Gravity.RIGHT);
		params.rightMargin = (screen.screenHeight * 18) / 1280;
		params.topMargin = (screen.screenWidth * 14) / 720;
		closeButton.setLayoutParams(params);

		params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		params.topMargin = (screen.screenWidth * 45) / 720;
		// Must run before width is reassigned: it still holds the close button width, so the title
		// is pushed left by two close-button widths. For a 1920-wide screen, 84 * 1920 / 1280 =
		// 126, so the margin is 252.
		params.leftMargin = width*2;
		title.setLayoutParams(params);

		width = (screen.screenHeight * 400) / 1280;
		height = (width * 2) / 400;
		params = new FrameLayout.LayoutParams(width, height, Gravity.TOP
				| Gravity.RIGHT);
		params.topMargin = (screen.screenWidth * 115) / 720;
		divider.setLayoutParams(params);

		height = (screen.screenWidth * 530) / 720;
		// List and no-data text share one params object, so both get the divider's 400/1280 width
		// and start just below it.
		params = new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.TOP
				| Gravity.RIGHT);
		params.topMargin = (screen.screenWidth * 118) / 720;

		listView.setLayoutParams(params);
		noDataText.setLayoutParams(params);

		width = (screen.screenHeight * 148) / 1280;
		height = (width * 60) / 148;
		params = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL);
		// Shifts the centred button right by 1.4 of its own width.
		params.leftMargin = (int) (width * 1.4);
		readAllButton.setLayoutParams(params);

	}

}
