/*
 * Shows a gift screen for a table. On create it reads the target username and table data from the
 * intent, shows a loader and asks the server for the gift list. It then fills four category lists
 * from the JSON reply and shows one category at a time in a grid. Server replies arrive as
 * messages on a main-thread handler, which hides the loader, passes a sent-gift result to the
 * playing screen, shows or dismisses a join-table request banner, or opens the playing screen. The
 * grid adapter and the tab clicks share selectedFlags and selectedGiftId, which the send buttons
 * read to send a private or public gift. All sizes are computed in pixels from the screen
 * dimensions held by the shared AppConfig instance.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the close, tab, send and request buttons; the gift cells set
 * their own listeners inside GiftAdapter.
 */
public class TableGift extends Activity implements OnClickListener {

	/**
	 * Static and replaced by each createMessageHandler call, so it points at the handler of the
	 * most recently created instance; onResume also copies it into the shared AppConfig.
	 */
	public static Handler messageHandler;
	SoundManager soundPlayer;
	FrameLayout mainFrame, mainBgFrame;
	TextView titleText;
	ImageView closeButton;
	LinearLayout mainLinear;
	TextView animalText, carText, christmasText, drinkText;
	ImageView divider;
	GridView giftGrid;
	TextView categoryText;
	LinearLayout bottomLinear;
	Button sendGiftButton, sendAllButton;
	TextView textForUser, textForAll;
	LoaderDialog loadingDialog;
	FontHolder fonts;

	/**
	 * Filled by loadGifts, one list per known category; each map holds id, image and price under
	 * the AppConfig column keys. Nothing here clears them, so each call to loadGifts appends to
	 * them.
	 */
	ArrayList<HashMap<String, String>> animalGifts, carGifts, christmasGifts,
			drinkGifts;
	/**
	 * One flag per gift in the list now shown in the grid. Every tab switch and loadGifts replaces
	 * it with a new array of that list's size before setting the adapter, because getView indexes
	 * it by position.
	 */
	boolean[] selectedFlags;
	/**
	 * Empty means no gift is selected; both send buttons do nothing while it stays empty.
	 */
	String selectedGiftId;

	String tableData;
	String username;

	AppConfig screenScaler;

	Animation buttonClickAnim;

	/**
	 * Filled from the latest join-table request message and read by the accept and close handlers;
	 * a new request overwrites them.
	 */
	String tableId, requestIndex, requestNid;
	LinearLayout requestFrame;
	ImageView closeRequest, acceptRequest;
	TextView requestText;
	Animation slideInRightAnim, slideInLeftAnim;

	/**
	 * Gives the string fields empty values so the equals checks in onClick have a non-null target
	 * before any data arrives. It also fetches the shared AppConfig early, because initViews sizes
	 * everything from it.
	 */
	public TableGift() {
		super();
		animalGifts = new ArrayList<>();
		carGifts = new ArrayList<>();
		christmasGifts = new ArrayList<>();
		drinkGifts = new ArrayList<>();
		selectedGiftId = "";
		tableData = "";
		username = "";
		screenScaler = AppConfig.getInstance();
		tableId = "";
	}

	/**
	 * Must run after fonts is created, since every label takes fonts.typeface. It ends with the
	 * animal tab highlighted and the join-request banner hidden.
	 */
	private void initViews() {
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		titleText = (TextView) findViewById(R.id.title);
		closeButton = (ImageView) findViewById(R.id.close);
		mainLinear = (LinearLayout) findViewById(R.id.main_linear);
		animalText = (TextView) findViewById(R.id.animal_text);
		carText = (TextView) findViewById(R.id.car_text);
		christmasText = (TextView) findViewById(R.id.christmas_text);
		drinkText = (TextView) findViewById(R.id.drink_text);
		divider = (ImageView) findViewById(R.id.divider);
		giftGrid = (GridView) findViewById(R.id.grid_gift);
		bottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
		sendGiftButton = (Button) findViewById(R.id.send_gift);
		sendAllButton = (Button) findViewById(R.id.send_all);
		textForUser = (TextView) findViewById(R.id.text_for_user);
		textForAll = (TextView) findViewById(R.id.text_for_all);
		categoryText = (TextView) findViewById(R.id.category_text);
		try {
			// findViewById returns null rather than throwing when the id is absent, so this field
			// can stay null; onDestroy touches it first.
			mainBgFrame = (FrameLayout) findViewById(R.id.mainbgfrm);

		} catch (Exception e) {
			e.printStackTrace();
		}
		buttonClickAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.button_click);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleHeight(40f));
		categoryText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleHeight(38f));
		animalText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleHeight(33f));
		carText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleHeight(33f));
		christmasText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleHeight(33f));
		drinkText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleHeight(33f));
		sendGiftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleHeight(30f));
		sendAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleHeight(30f));
		textForUser.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleHeight(30f));
		textForAll.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleHeight(30f));

		titleText.setTypeface(fonts.typeface);
		animalText.setTypeface(fonts.typeface);
		carText.setTypeface(fonts.typeface);
		christmasText.setTypeface(fonts.typeface);
		drinkText.setTypeface(fonts.typeface);
		sendGiftButton.setTypeface(fonts.typeface);
		sendAllButton.setTypeface(fonts.typeface);
		textForUser.setTypeface(fonts.typeface);
		textForAll.setTypeface(fonts.typeface);
		categoryText.setTypeface(fonts.typeface);

		applyLayout();

		closeButton.setOnClickListener(this);
		animalText.setOnClickListener(this);
		carText.setOnClickListener(this);
		christmasText.setOnClickListener(this);
		drinkText.setOnClickListener(this);
		sendGiftButton.setOnClickListener(this);
		sendAllButton.setOnClickListener(this);
		highlightTab(animalText);

		requestFrame = (LinearLayout) findViewById(R.id.request_frame);
		requestText = (TextView) findViewById(R.id.request_text);
		closeRequest = (ImageView) findViewById(R.id.close_request);
		acceptRequest = (ImageView) findViewById(R.id.accept_request);
		requestFrame.setVisibility(View.GONE);
		slideInRightAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_in_right);
		slideInLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_in_left);

		acceptRequest.setOnClickListener(this);
		closeRequest.setOnClickListener(this);

		int close_w = 84 * screenScaler.screenHeight / 1280;
		int close_h = close_w * 83 / 84;
		LinearLayout.LayoutParams tappedItemParams = new LinearLayout.LayoutParams(
				close_w, close_h);
		FrameLayout.LayoutParams selectedItemParams = new FrameLayout.LayoutParams(
				close_w, close_h);
		selectedItemParams.topMargin = close_h / 17;

		// The banner keeps a 347:76 ratio and is then enlarged by 1.2. With screenHeight 1920,
		// close_w = 347*1920/1280 = 520 and close_h = 520*76/347 = 113, giving 624 by 135 after
		// the int casts.
		close_w = 347 * screenScaler.screenHeight / 1280;
		close_h = close_w * 76 / 347;
		FrameLayout.LayoutParams requestFrameParams = new FrameLayout.LayoutParams(
				((int) (close_w * 1.2)), ((int) (close_h * 1.2)),
				Gravity.TOP | Gravity.LEFT);
		requestFrameParams.topMargin = 103 * screenScaler.screenWidth / 720;
		requestFrameParams.leftMargin = 50 * screenScaler.screenHeight / 1280;
		requestFrame.setLayoutParams(requestFrameParams);

		// The accept and close icons are squares, each 1.2 times the scaled 43-unit size; accept
		// gets a left margin of a quarter of that base width.
		close_w = 43 * screenScaler.screenHeight / 1280;
		close_h = close_w * 43 / 43;
		LinearLayout.LayoutParams closeActionParams = new LinearLayout.LayoutParams(
				((int) (close_w * 1.2)), ((int) (close_h * 1.2)));
		closeRequest.setLayoutParams(closeActionParams);
		LinearLayout.LayoutParams acceptActionParams = new LinearLayout.LayoutParams(
				((int) (close_w * 1.2)), ((int) (close_h * 1.2)));
		acceptActionParams.leftMargin = close_w / 4;
		acceptRequest.setLayoutParams(acceptActionParams);
	}

	/**
	 * Resets all four tabs first and only then marks the given one, so the given view, which is
	 * one of the four, ends up selected. The callers set the text colors separately.
	 */
	private void highlightTab(TextView view) {
		animalText.setBackgroundResource(R.drawable.daily_detail);
		carText.setBackgroundResource(R.drawable.daily_detail);
		christmasText.setBackgroundResource(R.drawable.daily_detail);
		drinkText.setBackgroundResource(R.drawable.daily_detail);
		view.setBackgroundResource(R.drawable.daily_detail_selected);
	}

	/**
	 * Expects an object with a boolean err and a data array of categories, each with CategoryName
	 * and a Gifts array of GiftId, GiftImage and GiftPrice. When err is true nothing changes. Any
	 * parse failure is swallowed by the catch, and the lists keep whatever was added before it.
	 */
	private void loadGifts(String giftData) {
		try {
			JSONObject giftsObj = new JSONObject(giftData);
			if (!giftsObj.getBoolean("err")) {
				JSONArray giftArray = giftsObj.getJSONArray("data");
				for (int i = 0; i < giftArray.length(); i++) {
					String catName = giftArray.getJSONObject(i).getString(
							"CategoryName");
					JSONArray giftList = giftArray.getJSONObject(i)
							.getJSONArray("Gifts");
					for (int k = 0; k < giftList.length(); k++) {
						JSONObject gObj = giftList.getJSONObject(k);
						HashMap<String, String> map = new HashMap<>();
						map.put(screenScaler.idColumn,
								gObj.getString("GiftId"));
						map.put(screenScaler.imageColumn,
								gObj.getString("GiftImage"));
						map.put(screenScaler.priceColumn,
								gObj.getString("GiftPrice"));
						// Category names are matched exactly and case-sensitively; gifts under any
						// other name are dropped.
						if (catName.equals("Animal")) {
							animalGifts.add(map);
						} else if (catName.equals("Car")) {
							carGifts.add(map);
						} else if (catName.equals("Christmas")) {
							christmasGifts.add(map);
						} else if (catName.equals("Drink")) {
							drinkGifts.add(map);
						}
					}
				}
				// Selects the first animal gift. If no animal gifts arrived, get(0) throws into
				// the catch below, so no adapter is set and selectedGiftId stays empty.
				selectedFlags = new boolean[animalGifts.size()];
				selectedGiftId = animalGifts.get(0).get(screenScaler.idColumn);
				selectedFlags[0] = true;
				giftGrid.setAdapter(new GiftAdapter(animalGifts));
				animalText.setTextColor(Color.parseColor("#FFFFFF"));
				updatePrice(animalGifts.get(0).get(screenScaler.priceColumn));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createMessageHandler() {
		// Created on the main thread, so Handler(Callback) binds to the main looper and every
		// branch may touch views directly. Returning false lets the Handler's own handleMessage
		// run as well, which does nothing in a plain Handler.
		messageHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1033) {
					// gift list received
					loadingDialog.hide();
					loadGifts(msg.obj.toString());
				} else if (msg.what == 1034) {
					// gift sent: pass the result on to the table screen
					loadingDialog.hide();
					// A new Message is built because the incoming one is still being dispatched,
					// and Android refuses to send a message that is in use. The obj is passed on
					// as its text. The screen closes whether or not the playing screen's handler
					// exists.
					Message message = new Message();
					message.what = 1034;
					message.obj = msg.obj.toString();
					if (PlayingActivity.messageHandler != null) {
						PlayingActivity.messageHandler.sendMessage(message);
					}
					finish();
					overridePendingTransition(R.anim.none,
							R.anim.to_lefttoright);
				} else if (msg.what == 1060
						|| msg.what == 2010
						|| msg.what == 2005) {
					// These codes only close the loader and leave the screen open.
					loadingDialog.hide();
				} else if (msg.what == 2009) {
					// Closes the loader and then this screen, with the same exit animation as the
					// back and close buttons.
					loadingDialog.hide();
					try {
						finish();
						overridePendingTransition(R.anim.none,
								R.anim.to_lefttoright);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1055) {
					// another player asks to join a table
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						JSONObject data = json.getJSONObject("data");
						String from = data.getString("name");
						// Kept for the accept and close buttons and for a later 1072 message.
						tableId = data.getString("t_id");
						requestNid = data.getString("nid");
						requestIndex = data.getString("index");
						requestText.setText(PreferenceManager.shortenName(from)
								+ " request you to join the table");
						requestFrame.setVisibility(View.VISIBLE);
						requestFrame.startAnimation(slideInRightAnim);
						// Hides the banner after 7000 ms if it is still shown, without sending a
						// delete notification, unlike the close button and message 1072. A second
						// request inside that window keeps the earlier timer: requests at 0 s and
						// 5 s mean the second banner is hidden at 7 s.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (requestFrame.getVisibility() == View.VISIBLE) {
									requestFrame.setVisibility(View.GONE);
									requestFrame
											.startAnimation(slideInLeftAnim);
								}
							}
						}, 7000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1072) {
					// dismiss a pending join request
					if (requestFrame.getVisibility() == View.VISIBLE) {
						// This only runs while the banner is shown, so requestNid belongs to a
						// request still on screen.
						ServerEvents.sendDeleteNotification(requestNid);
						requestFrame.setVisibility(View.GONE);
						requestFrame.startAnimation(slideInLeftAnim);
					}
				} else if (msg.what == 1018) {
					System.out.println("Loader close: 5");
					// Opens the playing screen with the message text as DATA and TUT set to 0,
					// then closes this screen.
					Intent intent = new Intent(getApplicationContext(),
							PlayingActivity.class);
					intent.putExtra("DATA", msg.obj.toString());
					intent.putExtra("TUT", 0);
					startActivity(intent);
					overridePendingTransition(R.anim.from_righttoleft,
							R.anim.none);
					finish();
				}
				return false;
			}
		});
	}

	/**
	 * Shows one category list and reads and writes the outer selectedFlags and selectedGiftId.
	 * Each new instance must be paired with a fresh flags array of the same size as its list.
	 */
	private class GiftAdapter extends BaseAdapter {
		ArrayList<HashMap<String, String>> gifts;

		public GiftAdapter(ArrayList<HashMap<String, String>> giftData) {
			this.gifts = giftData;
		}

		@Override
		public int getCount() {
			return gifts.size();
		}

		/**
		 * Returns the position itself, not the gift map; code that needs gift data reads gifts
		 * directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the view-holder pattern. Sizes, fonts and child lookups happen only when a row is
		 * inflated. Image, selection mark, price and click listener are rebound on every call,
		 * because a recycled row may show a different gift.
		 */
		@Override
		public View getView(final int pos, View row, ViewGroup parent) {
			GiftViewHolder holder;
			if (row == null) {
				row = getLayoutInflater().inflate(R.layout.gift_list_item,
						parent, false);
				holder = new GiftViewHolder();
				holder.container = (LinearLayout) row
						.findViewById(R.id.main_linear);
				holder.frame = (FrameLayout) row.findViewById(R.id.main_frame);
				holder.image = (ImageView) row.findViewById(R.id.image);
				holder.selectIcon = (ImageView) row.findViewById(R.id.select);
				holder.priceText = (TextView) row.findViewById(R.id.price);
				holder.chipsIcon = (ImageView) row.findViewById(R.id.gift_chips_icon);
				holder.progressBar = (ProgressBar) row.findViewById(R.id.progressBar);

				// With screenHeight 1920 and screenWidth 1080, the cell is 137*1920/1280 = 205 by
				// 180*1080/720 = 270, and the image frame is a 205-pixel square.
				int conWidth = 137 * screenScaler.screenHeight / 1280;
				int conHeight = 180 * screenScaler.screenWidth / 720;
				FrameLayout.LayoutParams conParams = new FrameLayout.LayoutParams(
						conWidth, conHeight, Gravity.CENTER);
				holder.container.setLayoutParams(conParams);

				LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
						conWidth, conWidth);
				holder.frame.setLayoutParams(frameParams);
				
				// Edits the chips icon's existing params in place, keeping the other attributes
				// from the layout; the width is set equal to the height.
				LinearLayout.LayoutParams imageParams1 = (LinearLayout.LayoutParams) holder.chipsIcon.getLayoutParams();
				imageParams1.height = 22 * screenScaler.screenHeight / 1280;
				imageParams1.width = imageParams1.height;
				
				int itemPadding = screenScaler.screenWidth * 10 / 720;
				FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				imageParams.setMargins(itemPadding, itemPadding, itemPadding,
						itemPadding);
				holder.image.setLayoutParams(imageParams);
				holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						screenScaler.scaleHeight(30f));
				holder.priceText.setTypeface(fonts.typeface);
				row.setTag(holder);
			} else {
				holder = (GiftViewHolder) row.getTag();
			}
			// A final copy is needed because holder is assigned in two branches, so the anonymous
			// listener cannot capture it.
			final GiftViewHolder holder1 = holder;
			// Starts a load on every bind. The spinner is shown when loading starts and hidden on
			// completion; a failed or cancelled load leaves it as it was.
			ImageLoader.getInstance().displayImage(
					PreferenceManager.toAbsoluteUrl(gifts.get(pos).get(
							screenScaler.imageColumn)), holder.image,
					new ImageLoadingListener() {
						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							holder1.progressBar.setVisibility(View.GONE);

						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							holder1.progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}
					});
			if (selectedFlags[pos]) {
				holder.selectIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectIcon.setVisibility(View.GONE);
			}
			holder.priceText.setText("" + gifts.get(pos).get(screenScaler.priceColumn));
			// A new listener is set on each bind so it captures the current pos. Clicking the
			// selected gift only plays the sound. Otherwise all flags are cleared, the new one is
			// set, the grid is redrawn and the price labels are updated. These cell clicks do not
			// pass through the one-second guard in onClick.
			holder.image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (soundPlayer != null)
						soundPlayer.playClick();
					if (selectedFlags[pos]) {
						return;
					} else {
						for (int i = 0; i < selectedFlags.length; i++) {
							selectedFlags[i] = false;
						}
						selectedGiftId = gifts.get(pos).get(
								screenScaler.idColumn);
						selectedFlags[pos] = true;
						GiftAdapter.this.notifyDataSetChanged();
						updatePrice(gifts.get(pos).get(screenScaler.priceColumn));
					}
				}
			});
			return row;
		}

		class GiftViewHolder {
			LinearLayout container;
			FrameLayout frame;
			ImageView image, selectIcon;
			TextView priceText;
			ImageView chipsIcon;
			ProgressBar progressBar;
		}

	}

	private void updatePrice(String price) {
		// The price must be a plain integer string, otherwise parseInt throws. The send-all label
		// is tablePlayerCount times the price: a price of 50 with tablePlayerCount 4 shows 200.
		int requiredChips = Integer.parseInt(price);
		// parseInt runs before either label is set, so a bad price throws with both labels
		// unchanged.
		sendGiftButton.setText("" + price);
		sendAllButton.setText(""
				+ (screenScaler.tablePlayerCount * requiredChips));
	}

	/**
	 * Widths scale by screenHeight against 1280 and heights by screenWidth against 720, with
	 * integer division truncating. With screenHeight 1920, the close button is 84*1920/1280 = 126
	 * wide and 126*83/84 = 124 high.
	 */
	private void applyLayout() {
		int close_w = 84 * screenScaler.screenHeight / 1280;
		int close_h = close_w * 83 / 84;
		FrameLayout.LayoutParams tappedItemParams = new FrameLayout.LayoutParams(
				close_w, close_h, Gravity.TOP | Gravity.RIGHT);
		tappedItemParams.rightMargin = 18 * screenScaler.screenHeight / 1280;
		tappedItemParams.topMargin = 14 * screenScaler.screenWidth / 720;
		closeButton.setLayoutParams(tappedItemParams);

		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP
						| Gravity.CENTER_HORIZONTAL);
		titleParams.topMargin = 30 * screenScaler.screenWidth / 720;
		titleText.setLayoutParams(titleParams);

		int bottom_h = 75 * screenScaler.screenWidth / 720;
		FrameLayout.LayoutParams bottomLinearParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, bottom_h,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		bottomLinear.setLayoutParams(bottomLinearParams);

		// The buttons keep a 127:61 ratio: with screenHeight 1920 they are 190 by 91, and the
		// 55-unit left padding is 82 px. Both buttons share one params object, so changing it
		// affects both.
		int button_w = 127 * screenScaler.screenHeight / 1280;
		int button_h = button_w * 61 / 127;

		LinearLayout.LayoutParams giftCommonParams = new LinearLayout.LayoutParams(
				button_w, button_h);
		giftCommonParams.leftMargin = 17 * screenScaler.screenHeight / 1280;
		sendGiftButton.setLayoutParams(giftCommonParams);
		sendAllButton.setLayoutParams(giftCommonParams);
		sendGiftButton.setPadding(55 * screenScaler.screenHeight / 1280, 0, 0,
				0);
		sendAllButton.setPadding(55 * screenScaler.screenHeight / 1280, 0, 0, 0);

		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = 120 * screenScaler.screenHeight / 1280;
		textForAll.setLayoutParams(textParams);

		// All four tabs keep a 207:64 ratio. The animal tab has no top margin, and the other three
		// each get a top margin of 40 scaled units.
		int tabButton_w = 207 * screenScaler.screenHeight / 1280;
		int tabButton_h = tabButton_w * 64 / 207;
		LinearLayout.LayoutParams categoryParams = new LinearLayout.LayoutParams(
				tabButton_w, tabButton_h);
		animalText.setLayoutParams(categoryParams);

		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
				tabButton_w, tabButton_h);
		tabParams.topMargin = 40 * screenScaler.screenWidth / 720;
		carText.setLayoutParams(tabParams);
		christmasText.setLayoutParams(tabParams);
		drinkText.setLayoutParams(tabParams);

		int div_w = 2 * screenScaler.screenHeight / 1280;
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
				div_w, LinearLayout.LayoutParams.MATCH_PARENT);
		dividerParams.leftMargin = 145 * screenScaler.screenHeight / 1280;
		divider.setLayoutParams(dividerParams);

		int grid_w = 710 * screenScaler.screenHeight / 1280;
		int grid_h = 495 * screenScaler.screenWidth / 720;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				grid_w, grid_h);
		layoutParams.leftMargin = 20 * screenScaler.screenHeight / 1280;
		giftGrid.setLayoutParams(layoutParams);

		FrameLayout.LayoutParams mainLinearParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, grid_h, Gravity.TOP
						| Gravity.CENTER_HORIZONTAL);
		// mainLinear takes the grid's height so its row of tabs, divider and grid matches the
		// grid.
		mainLinearParams.topMargin = 140 * screenScaler.screenWidth / 720;
		mainLinear.setLayoutParams(mainLinearParams);

		// Changes categoryText's existing params in place, which requires its parent to be a
		// FrameLayout or the cast throws.
		FrameLayout.LayoutParams textLayoutParams = ((FrameLayout.LayoutParams) categoryText
				.getLayoutParams());
		textLayoutParams.topMargin = 120 * screenScaler.screenWidth / 720;
		textLayoutParams.leftMargin = 118 * screenScaler.screenWidth / 720;

		int verticalSpace = 15 * screenScaler.screenWidth / 720;
		giftGrid.setVerticalSpacing(verticalSpace);
	}

	/**
	 * Leaves with the same exit animation as the close button.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}

	/**
	 * Shared by every view handled in onClick, so a tab click also blocks a send click for one
	 * second.
	 */
	private long lastClickTime = 0;

	@Override
	public void onClick(View v) {

		// ignore clicks within one second of the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();

		if (v == closeButton) {
			closeButton.startAnimation(buttonClickAnim);
			if (soundPlayer != null)
				soundPlayer.playClick();
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		} else if (v == sendGiftButton) {
			if (!selectedGiftId.equals("")) {
				if (soundPlayer != null)
					soundPlayer.playClick();
				sendGiftButton.startAnimation(buttonClickAnim);
				loadingDialog.show();
				// The stored table data is passed as is. The loader stays up until a reply message
				// hides it, and a 1034 reply closes this screen.
				ServerEvents.sendGift(PreferenceManager.getId(), tableData,
						selectedGiftId, "private");
			}
		} else if (v == sendAllButton) {
			if (!selectedGiftId.equals("")) {
				if (soundPlayer != null)
					soundPlayer.playClick();
				sendAllButton.startAnimation(buttonClickAnim);
				loadingDialog.show();
				ServerEvents.sendGift(PreferenceManager.getId(), tableData,
						selectedGiftId, "public");
			}
		} else if (v == animalText) {
			// Each tab branch follows the same steps. It highlights the tab, and only if the list
			// has gifts does it reset the flags, select the first gift, swap the adapter and
			// update the prices. An empty category keeps the old grid and selection while its tab
			// is highlighted and recolored.
			highlightTab(animalText);
			if (animalGifts.size() > 0) {
				if (soundPlayer != null)
					soundPlayer.playClick();
				selectedFlags = new boolean[animalGifts.size()];
				selectedFlags[0] = true;
				selectedGiftId = animalGifts.get(0).get(screenScaler.idColumn);
				giftGrid.setAdapter(new GiftAdapter(animalGifts));
				updatePrice(animalGifts.get(0).get(screenScaler.priceColumn));
			}
			animalText.setTextColor(Color.parseColor("#FFFFFF"));
			carText.setTextColor(getResources().getColor(R.color.white_text));
			christmasText.setTextColor(getResources().getColor(R.color.white_text));
			drinkText.setTextColor(getResources().getColor(R.color.white_text));
		} else if (v == carText) {
			highlightTab(carText);
			if (carGifts.size() > 0) {
				if (soundPlayer != null)
					soundPlayer.playClick();
				selectedFlags = new boolean[carGifts.size()];
				selectedFlags[0] = true;
				selectedGiftId = carGifts.get(0).get(screenScaler.idColumn);
				giftGrid.setAdapter(new GiftAdapter(carGifts));
				updatePrice(carGifts.get(0).get(screenScaler.priceColumn));
			}
			carText.setTextColor(Color.parseColor("#FFFFFF"));
			animalText.setTextColor(getResources().getColor(R.color.white_text));
			christmasText.setTextColor(getResources().getColor(R.color.white_text));
			drinkText.setTextColor(getResources().getColor(R.color.white_text));
		} else if (v == christmasText) {
			highlightTab(christmasText);
			if (christmasGifts.size() > 0) {
				if (soundPlayer != null)
					soundPlayer.playClick();
				selectedFlags = new boolean[christmasGifts.size()];
				selectedFlags[0] = true;
				selectedGiftId = christmasGifts.get(0).get(
						screenScaler.idColumn);
				giftGrid.setAdapter(new GiftAdapter(christmasGifts));
				updatePrice(christmasGifts.get(0).get(screenScaler.priceColumn));
			}
			christmasText.setTextColor(Color.parseColor("#FFFFFF"));
			carText.setTextColor(getResources().getColor(R.color.white_text));
			animalText.setTextColor(getResources().getColor(R.color.white_text));
			drinkText.setTextColor(getResources().getColor(R.color.white_text));
		} else if (v == drinkText) {
			highlightTab(drinkText);
			if (drinkGifts.size() > 0) {
				if (soundPlayer != null)
					soundPlayer.playClick();
				selectedFlags = new boolean[drinkGifts.size()];
				selectedFlags[0] = true;
				selectedGiftId = drinkGifts.get(0).get(screenScaler.idColumn);
				giftGrid.setAdapter(new GiftAdapter(drinkGifts));
				updatePrice(drinkGifts.get(0).get(screenScaler.priceColumn));
			}
			drinkText.setTextColor(Color.parseColor("#FFFFFF"));
			carText.setTextColor(getResources().getColor(R.color.white_text));
			christmasText.setTextColor(getResources().getColor(R.color.white_text));
			animalText.setTextColor(getResources().getColor(R.color.white_text));
		} else if (v == acceptRequest) {
			if (soundPlayer != null)
				soundPlayer.playClick();
			// Joins with the stored table id and index, then deletes the notification by its id;
			// both use values from the last request message.
			ServerEvents.sendJoinTable(tableId, requestIndex);
			ServerEvents.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideInLeftAnim);
		} else if (v == closeRequest) {
			if (soundPlayer != null)
				soundPlayer.playClick();
			ServerEvents.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideInLeftAnim);
		}
	}

	/**
	 * fonts must exist before initViews, which applies fonts.typeface. If the intent has no
	 * extras, getExtras() returns null and the catch skips the loader and the gift request. If
	 * only USERNAME is missing, the request is already sent when username.equals throws, so the
	 * user label stays unset.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_gift);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		loadingDialog = new LoaderDialog(this);
		fonts = new FontHolder(getAssets());

		soundPlayer = SoundManager.getInstance(getApplicationContext());
		initViews();
		createMessageHandler();
		try {
			username = getIntent().getExtras().getString("USERNAME");
			tableData = getIntent().getExtras().getString("DATA");
			loadingDialog.show();
			ServerEvents.sendGetGif();
			if (username.equals(PreferenceManager.getUserName())) {
				textForUser.setText("For You");
			} else {
				textForUser.setText("For " + username);
			}
		} catch (Exception e) {
			// missing extras are ignored
		}
		textForAll.setText("For All");
	}

	/**
	 * Clears the drawables from the views. mainBgFrame comes first, so if it is null the exception
	 * skips every later clear.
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
			animalText.setBackgroundResource(0);
			christmasText.setBackgroundResource(0);
			carText.setBackgroundResource(0);
			drinkText.setBackgroundResource(0);
			divider.setBackgroundResource(0);
			bottomLinear.setBackgroundResource(0);
			sendGiftButton.setBackgroundResource(0);
			sendAllButton.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores this instance's handler in the shared AppConfig before resuming the socket connection
	 * with this activity, so the handler is in place when that call runs.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		screenScaler.handler = messageHandler;
		GameSocketManager.resumeConnection(this);
	}

}
