/*
 * Shows a horizontally scrolling row of other apps from config.moreGamesList, each with a name and
 * an icon loaded asynchronously by Universal Image Loader. Tapping an app opens its store page.
 * onCreate closes the screen right away when the list is empty or when building it throws;
 * otherwise it builds the row and then creates messageHandler. onResume installs that static
 * handler as config.handler and resumes the game socket, so messages sent through config.handler
 * reach this screen while it is in front. Those messages drive a table-invitation popup, a jump
 * into PlayingActivity, or closing the screen, and onClick answers the popup.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import org.json.JSONObject;

public class MoreApps extends Activity implements OnClickListener {

	LinearLayout[] appLayouts;

	ImageView[] appIcons;

	ProgressBar[] appLoaders;

	TextView[] appNames;

	AppConfig config = AppConfig.getInstance();

	FontHolder fontLoader;

	SoundManager helper;

	/**
	 * Table id, notification id and seat index from the latest invitation; onClick and the dismiss
	 * branch send them back through ServerEvents.
	 */
	String tableId = "", nid, index;

	LinearLayout popupLayout;

	TextView popupText;

	ImageView declineButton, acceptButton;

	Animation slideIn;
	Animation slideOut;

	/**
	 * Static, so other classes can reach it; onResume also copies it into the shared
	 * config.handler.
	 */
	public static Handler messageHandler;

	/**
	 * Scales a width from the 1280 reference by screenHeight; with screenHeight 1920,
	 * scaleWidth(20) is 1920*20/1280 = 30.
	 */
	private int scaleWidth(int mWidth) {
		return config.screenHeight * mWidth / 1280;
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}

	private void initHandler() {
		// Runs on the looper of the thread that calls initHandler, which is the UI thread from
		// onCreate, so the branches can touch views directly.
		messageHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1055) {
					// request to join a table: show the invitation popup for a few seconds
					try {
						JSONObject object = new JSONObject(msg.obj.toString()).getJSONObject("data");
						String message = object.getString("name");
						tableId = object.getString("t_id");
						nid = object.getString("nid");
						index = object.getString("index");

						popupText.setText(PreferenceManager.shortenName(message) + " request you to join the table");
						popupLayout.setVisibility(View.VISIBLE);
						popupLayout.startAnimation(slideIn);

						// Hides the popup after 7000 ms only if it is still visible, so a popup
						// already answered through onClick is not animated out a second time.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (popupLayout.getVisibility() == View.VISIBLE) {
									popupLayout.setVisibility(View.GONE);
									popupLayout.startAnimation(slideOut);
								}
							}
						}, 7000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1072) {
					// Dismisses only a visible popup and deletes its notification on the server
					// using the stored nid.
					if (popupLayout != null && popupLayout.getVisibility() == View.VISIBLE) {
						ServerEvents.sendDeleteNotification(nid);
						popupLayout.setVisibility(View.GONE);
						popupLayout.startAnimation(slideOut);
					}
				} else if (msg.what == 1018) {
					System.out.println("Loader close: 5");
					Intent intent = new Intent(getApplicationContext(), PlayingActivity.class);
					// The message object's string form is passed on as DATA, with TUT set to 0;
					// this screen then finishes so that back does not return to it.
					intent.putExtra("DATA", msg.obj.toString());
					intent.putExtra("TUT", 0);
					startActivity(intent);
					overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
					finish();
				} else if (msg.what == 2009) {
					try {
						finish();
						overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Returning false lets the Handler's own handleMessage run after this callback as
				// well.
				return false;
			}
		});
	}

	/**
	 * Builds the whole app strip from config.moreGamesList. It needs at least one entry, which
	 * onCreate checks first, and any exception here closes the screen through onCreate's catch.
	 */
	private void populateMoreApps() {

		if (DashBoard.uiHandler != null) {
			DashBoard.uiHandler.sendEmptyMessage(2071);
		}
		System.out.println("_MORE APPSSSSS:::::" + config.moreGamesList);
		// The local final copies shadow the fields so that the anonymous listeners below can
		// capture them.
		final AppConfig config = AppConfig.getInstance();
		final SoundManager helper = SoundManager.getInstance(getApplicationContext());

		FrameLayout moreGamesPopup;

		ImageView closeButton, divider;

		TextView titleMoreApps, calculatedChips;

		HorizontalScrollView scrollView;

		LinearLayout gamesLinear, buttonLayout;

		scrollView = (HorizontalScrollView) findViewById(R.id.hsl_view);
		buttonLayout = (LinearLayout) findViewById(R.id.hsl_btn_layout);
		gamesLinear = (LinearLayout) findViewById(R.id.gamesLinear);
		moreGamesPopup = (FrameLayout) findViewById(R.id.moreGamesPopup);
		closeButton = (ImageView) findViewById(R.id.close);
		calculatedChips = (TextView) findViewById(R.id.calculatedChips);
		divider = (ImageView) findViewById(R.id.divider);
		titleMoreApps = (TextView) findViewById(R.id.titleMoreApps);

		// While loading, on failure or for an empty URI, the launcher icon is shown; icons are
		// cached in memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).showImageOnLoading(R.drawable.ic_launcher).cacheInMemory(true).considerExifParams(true).build();

		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				helper.playClick();
				finish();
				ServerEvents.sendLevelUp();
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			}
		});

		int imgWidth, imgHeight;
		imgWidth = 84 * config.screenHeight / 1280;
		imgHeight = 83 * imgWidth / 84;
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(imgWidth, imgHeight, Gravity.TOP | Gravity.END);
		params1.rightMargin = 18 * config.screenHeight / 1280;
		params1.topMargin = 14 * config.screenWidth / 720;
		closeButton.setLayoutParams(params1);

		// These params objects are edited in place before the first layout pass, so no
		// setLayoutParams call is needed for them to apply.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gamesLinear.getLayoutParams();
		params.width = 850 * config.screenHeight / 1280;
		params.height = 400 * config.screenWidth / 720;
		params.bottomMargin = 80 * config.screenHeight / 1280;

		FrameLayout.LayoutParams moreAppsParams = (FrameLayout.LayoutParams) moreGamesPopup.getLayoutParams();
		moreAppsParams.width = 900 * config.screenHeight / 1280;
		moreAppsParams.height = 600 * config.screenWidth / 720;

		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) calculatedChips.getLayoutParams();
		param.topMargin = 10 * config.screenWidth / 720;
		param.bottomMargin = 10 * config.screenWidth / 720;

		param = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
		param.leftMargin = param.rightMargin = 20 * config.screenHeight / 720;

		param = (LinearLayout.LayoutParams) divider.getLayoutParams();
		param.height = 20 * config.screenWidth / 720;
		param.bottomMargin = 30 * config.screenWidth / 720;
		param.rightMargin = param.leftMargin = 40 * config.screenHeight / 1280;

		calculatedChips.setCompoundDrawablePadding(scaleWidth(10));
		// Shows the absolute value of config.purchaseTime with thousands separators.
		calculatedChips.setText("" + PreferenceManager.formatWithCommas(String.valueOf(Math.abs(config.purchaseTime))));
		calculatedChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(50));

		// This is the same object assigned to closeButton at params1, so these values replace the
		// size and margins set there. The button becomes a 90-unit square with a negative right
		// margin that pushes it past the frame edge.
		FrameLayout.LayoutParams chipsParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		chipsParams.height = chipsParams.width = 90 * config.screenHeight / 1280;
		chipsParams.rightMargin = -20 * config.screenHeight / 1280;
		chipsParams.topMargin = 45 * config.screenHeight / 1280;

		FrameLayout.LayoutParams moreAppsTitle = (FrameLayout.LayoutParams) titleMoreApps.getLayoutParams();
		moreAppsTitle.topMargin = 20 * config.screenWidth / 720;

		titleMoreApps.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(45));
		titleMoreApps.setTypeface(fontLoader.typeface);

		buttonLayout.removeAllViews();

		appLayouts = new LinearLayout[config.moreGamesList.size()];
		appIcons = new ImageView[config.moreGamesList.size()];
		appLoaders = new ProgressBar[config.moreGamesList.size()];
		appNames = new TextView[config.moreGamesList.size()];

		// moreGamesList has at least one entry here, because onCreate returns early when it is
		// empty. This array holds size-1 separators, one between each pair of items.
		ImageView[] arr = new ImageView[config.moreGamesList.size() - 1];
		for (int i = 0; i < config.moreGamesList.size(); i++) {
			View v = getLayoutInflater().inflate(R.layout.more_apps_list, null);
			appLayouts[i] = (LinearLayout) v.findViewById(R.id.main_linear);
			appIcons[i] = (ImageView) v.findViewById(R.id.app_icon);
			appLoaders[i] = (ProgressBar) v.findViewById(R.id.imgLoading);
			appNames[i] = (TextView) v.findViewById(R.id.app_name);

			int parentitem, imageitem, texitem;

			parentitem = 180 * config.screenHeight / 1280;
			imageitem = 180 * config.screenWidth / 720;

			// Each app cell is a fixed 180-unit width scaled by screenHeight, and its height wraps
			// the content.
			FrameLayout.LayoutParams imageicon = new FrameLayout.LayoutParams(parentitem, LayoutParams.WRAP_CONTENT, Gravity.CENTER);

			appLayouts[i].setLayoutParams(imageicon);

			FrameLayout.LayoutParams iconParam = new FrameLayout.LayoutParams(parentitem, parentitem);
			iconParam.topMargin = 15 * config.screenHeight / 1280;
			appIcons[i].setLayoutParams(iconParam);

			texitem = 80 * config.screenWidth / 720;
			int mWidth = 70 * config.screenWidth / 720;

			LinearLayout.LayoutParams textIcon = new LinearLayout.LayoutParams(parentitem, mWidth);
			appNames[i].setLayoutParams(textIcon);
			appNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(28));
			appNames[i].setTypeface(fontLoader.typeface);
			FrameLayout.LayoutParams loadingParam = new FrameLayout.LayoutParams(50 * config.screenHeight / 1280, 50 * config.screenHeight / 1280, Gravity.CENTER);
			appLoaders[i].setLayoutParams(loadingParam);

			appNames[i].setText("" + config.moreGamesList.get(i).get("name"));
			// Copies i into a final local so that the image listener updates the icon and spinner
			// of this cell, not whatever i holds later.
			final int pos = i;

			ImageLoader.getInstance().displayImage(config.moreGamesList.get(i).get("image"), appIcons[i], options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					// While the image loads, the icon is hidden and the spinner shown;
					// onLoadingComplete reverses this.
					appIcons[pos].setVisibility(View.INVISIBLE);
					appLoaders[pos].setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					appIcons[pos].setVisibility(View.VISIBLE);
					appLoaders[pos].setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {

				}
			});
			buttonLayout.addView(v);
			// A separator follows every item except the last. For example, three apps give item,
			// separator, item, separator, item, filling both slots of arr.
			if (i < config.moreGamesList.size() - 1) {
				arr[i] = new ImageView(this);
				arr[i].setBackgroundResource(R.drawable.verticalsaperator);

				LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(scaleWidth(20), LayoutParams.MATCH_PARENT);
				param2.rightMargin = param2.leftMargin = 25 * config.screenHeight / 1280;
				arr[i].setLayoutParams(param2);
				buttonLayout.addView(arr[i]);
			}

			appLayouts[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					helper.playClick();
					// Finds the tapped cell's index by comparing v with each stored layout, then
					// reads that entry's tag as the package id for the store link.
					for (int i = 0; i < appLayouts.length; i++) {
						if (appLayouts[i] == v) {
							String url = config.moreGamesList.get(i).get("tag");
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url));
								startActivity(intent);
							} catch (ActivityNotFoundException anfe) {
								// A market: URI that no installed app can handle throws
								// ActivityNotFoundException, so the same package id is opened as a
								// web store URL instead.
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + url));
								startActivity(intent);
							}
						}
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Accept joins the invited table with the stored tableId and index; decline only plays the
		// click. Both then fall through to delete the notification and hide the popup.
		if (v == acceptButton) {
			if (helper != null) {
				helper.playClick();
			}
			ServerEvents.sendJoinTable(tableId, index);
		} else if (v == declineButton) {
			if (helper != null) {
				helper.playClick();
			}
		} else {
			// Clicks from any other view leave the popup untouched.
			return;
		}

		ServerEvents.sendDeleteNotification(nid);
		popupLayout.setVisibility(View.GONE);
		popupLayout.startAnimation(slideOut);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_apps);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		fontLoader = new FontHolder(getAssets());
		helper = SoundManager.getInstance(getApplicationContext());
		// An empty list closes the screen before populateMoreApps, whose separator array needs a
		// size of at least one.
		if (config.moreGamesList.size() <= 0) {
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			return;
		}

		try {
			populateMoreApps();
		} catch (Exception e) {
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			e.printStackTrace();
		}
		// Runs even when populateMoreApps threw and finish was already called, so messageHandler
		// is still replaced.
		initHandler();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen comes to the front, it takes over the shared config.handler so that
		// incoming socket messages are dispatched to this screen's handler.
		config.handler = messageHandler;
		GameSocketManager.resumeConnection(this);
	}
}
