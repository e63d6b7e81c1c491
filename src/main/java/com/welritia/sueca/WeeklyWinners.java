/*
 * Shows a weekly winners screen built from the JSON string passed in the DATA intent extra. It
 * shows either a ranking of up to three winners with the user's statistics, or, when the winners
 * list is empty, a single-winner panel where the bonus is collected as is or collected 10% higher
 * through a Facebook share. onCreate inflates the layout, binds the views, styles and sizes them
 * in pixels scaled from AppConfig's screen size, and then parses the data. Collect, a successful
 * share, close, back in ranking mode and any parse failure each post a Message with what 2009 and
 * arg1 9 to DashBoard.uiHandler when it is non-null, and then finish with the same slide
 * animation. The share result only arrives because onActivityResult forwards it to the
 * callbackManager that shareScreenshot creates.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeeklyWinners extends Activity implements View.OnClickListener {

	/**
	 * Static, and replaced on each onCreate by createHandler; no message sent to it does anything,
	 * as its callback returns false.
	 */
	public static Handler handler;

	FrameLayout mainFrame;
	TextView titleText;
	ImageView closeButton;
	LinearLayout mainLinear;
	LinearLayout bottomLinear;
	LinearLayout singleUserLayout;
	SoundManager soundManager;
	FrameLayout statisticsFrame;
	FrameLayout mainBgFrame;
	TextView congratsText;
	TextView youWinText;
	TextView prizeChipsText;
	TextView collectButton;
	TextView shareButton;
	TextView systemInfoText;
	FrameLayout winnerFrameBackground;
	CircularImageView winnerPhoto;
	CallbackManager callbackManager;
	private ImageView pattiIcon;
	private CircularImageView userImage;
	private LinearLayout userLinear;
	private TextView userChipsText;
	private ImageView chipsIcon;
	private TextView nameText;
	FrameLayout statsFrame;
	TextView statisticsText;
	ImageView statisticsPatti;

	/**
	 * Indexed by rank 0 to 2: slot i of each array holds the matching view of the i-th winner,
	 * filled by bindViews from the ids numbered i+1.
	 */
	FrameLayout[] rankFrames = new FrameLayout[3];
	LinearLayout[] rankLayouts = new LinearLayout[3];
	CircularImageView[] rankImages = new CircularImageView[3];
	FrameLayout[] rankBadgeFrames = new FrameLayout[3];
	TextView[] rankCups = new TextView[3];
	TextView[] rankNames = new TextView[3];
	ImageView[] rankChipsIcons = new ImageView[3];
	TextView[] rankChipsTexts = new TextView[3];

	/**
	 * Both dividers are hidden together with the rank layouts in single-winner mode.
	 */
	ImageView[] dividerLines = new ImageView[2];

	/**
	 * Four statistics rows bound from ids numbered 1 to 4; parseWinners fills statValues with the
	 * rank, gp, gw and wc values of the UI object in that order, and only statPercents[2] receives
	 * text.
	 */
	LinearLayout[] statLayouts = new LinearLayout[4];
	TextView[] statLabels = new TextView[4];
	ImageView[] statLines = new ImageView[4];
	TextView[] statValues = new TextView[4];
	TextView[] statPercents = new TextView[4];

	FontHolder fontHolder;

	/**
	 * Shared singleton that supplies screenWidth and screenHeight for sizing and holds the bonus
	 * amounts and the weeklyWinnerShared flag written by the collect and share paths.
	 */
	AppConfig config = AppConfig.getInstance();
	/**
	 * Set by parseWinners; while true the close button is hidden and onBackPressed does nothing,
	 * so the screen can only be left through collect or a successful share.
	 */
	boolean	singleWinner=false;

	/**
	 * Returning false lets each message fall through to Handler.handleMessage, which a plain
	 * Handler leaves empty; the handler binds to the looper of the thread running onCreate.
	 */
	private void createHandler() {
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message message) {
				return false;
			}
		});
	}

	/**
	 * Captures the winners frame into a JPEG file, then opens the Facebook share dialog with the
	 * captured bitmap or a link. The reward is only reported from the dialog's onSuccess callback,
	 * not here.
	 */
	private void shareScreenshot(long amount2) {
		Bitmap bitmap = null;
		File file = null;
		// Only a mounted external storage gets a screenshot; otherwise bitmap and file stay null
		// into the share step below.
		boolean mExternalStorageWriteable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		Logger.log("WEEKLY...feed dialog");

		View statusView = findViewById(R.id.main_frame_weeklyWinner);
		statusView.getRootView();
		if (mExternalStorageWriteable) {
			File myPic = new File(Environment.getExternalStorageDirectory() + "/myPic");
			if (!myPic.exists()) myPic.mkdir();
			// The drawing cache has to be built before getDrawingCache returns it, and
			// destroyDrawingCache frees it after the file is written. The file name is fixed, so
			// each share overwrites the previous JPEG.
			statusView.setDrawingCacheEnabled(true);
			statusView.buildDrawingCache(true);
			bitmap = statusView.getDrawingCache();
			file = new File(myPic + "/PCB_Screenshot.jpg");
			{

				try {
					// Any exception while copying, creating or writing the file is only printed,
					// and the share still goes ahead with whichever bitmap is held at that point.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
					file.createNewFile();
					FileOutputStream ostream = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
					Logger.log("WEEKLY.....phto saved");
					ostream.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			statusView.destroyDrawingCache();
		}
		else {
			Logger.log("WEEKLY...else....not saved");
		}
		Uri.parse(file == null ? "" : file.getAbsolutePath());
		// A new CallbackManager on every share; onActivityResult forwards the dialog's result to
		// it, and that forwarding is what triggers the callbacks registered below.
		callbackManager = CallbackManager.Factory.create();
		com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(this);
		shareDialog.registerCallback(callbackManager, new FacebookCallback < com.facebook.share.Sharer.Result > () {
			// Reports the share with sendWwbChip(1) and finishes first. Both branches then post
			// the 2009/9 message with config.weeklyWinnerShareBonus as obj, for example 1100 for a
			// bonus of 1000. Only a result with a post id also sets weeklyWinnerShared and calls
			// finish a second time.
			@Override
			public void onSuccess(com.facebook.share.Sharer.Result result) {
				ServerEvents.sendWwbChip(1);
				finish();
				overridePendingTransition( R.anim.none,R.anim.to_lefttoright );
				if(result.getPostId() != null) {
					config.weeklyWinnerShared = true;
					Message message = new Message();
					message.what = 2009;
					message.arg1 = 9;
					message.obj=config.weeklyWinnerShareBonus;
					if (DashBoard.uiHandler != null) DashBoard.uiHandler.sendMessage(message);
					Logger.log("WEEKLY...just ok..dialog...@ weekly winner...if");
					finish();
					overridePendingTransition( R.anim.none,R.anim.to_lefttoright );
				} else {
					Message message = new Message();
					message.what = 2009;
					message.arg1 = 9;
					message.obj=config.weeklyWinnerShareBonus;
					if (DashBoard.uiHandler != null) DashBoard.uiHandler.sendMessage(message);
					Logger.log("WEEKLY...just ok..dialog...@ weekly winner....else");
				}
			}

			// Cancel and error only log, so the activity stays open and the user can press collect
			// or share again.
			@Override
			public void onCancel() {
				Logger.log("WEEKLY...fb cancel =");
			}

			@Override
			public void onError(com.facebook.FacebookException error) {
				Logger.log("WEEKLY...fb exception error = " + error);
			}
		});
		// If this check fails, nothing is shown and the activity stays open, with weeklyWinnerShared
		// already set by onClick.
		if (com.facebook.share.widget.ShareDialog.canShow(com.facebook.share.model.ShareLinkContent.class)) {
			// With the Facebook app installed, the screenshot goes out as a photo in native mode.
			// Without it, a link share with a hashtag and a quote is shown, which carries no
			// image.
			if(isFacebookInstalled()){
				SharePhoto	sharePhoto = new SharePhoto.Builder()
						.setBitmap(bitmap)
						.setCaption("Got free chips on Weekly winner! " + "\n" + "Join me on world's first classic Sueca Game!").build();
				SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
				shareDialog.show(content, com.facebook.share.widget.ShareDialog.Mode.NATIVE);
			}else{
				com.facebook.share.model.ShareLinkContent content = new com.facebook.share.model.ShareLinkContent.Builder()
						.setShareHashtag(new ShareHashtag.Builder().setHashtag("#Weekly_winner_Bonus_Collected_on_Sueca").build())
						.setQuote("Got free chips on Weekly winner! " + "\n" + "Join me on world's first classic Sueca Game!").setContentUrl(Uri.parse("https://fb.me/APP_LINK_ID")).build();
				shareDialog.show(content);
			}
		}

	}

	/**
	 * Fills the screen from the DATA JSON. Any exception, whether from malformed JSON, a missing
	 * key or a null string, lands in the catch block, which posts the 2009/9 message and closes
	 * the screen, the same as an err flag of true.
	 */
	private void parseWinners(String data) {
		JSONObject response, object;
		Logger.log("WEEKLY_....json = " + data);
		JSONArray array = null;
			try {
				// "static" carries no JSON and ends in the error path below
				if (data.equals("static")) {
					response = new JSONObject((String) null);
				}
				else {
					response = new JSONObject(data);
				}
				// An err flag of true closes the screen before any view is filled.
				if (response.getBoolean("err") == true) {
					Message message = new Message();
					message.what = 2009;
					message.arg1 = 9;
					if (DashBoard.uiHandler != null) DashBoard.uiHandler.sendMessage(message);
					finish();
					overridePendingTransition( R.anim.none,R.anim.to_lefttoright );
					return;
				}
				// data holds WU, the winners array, and UI, the user's object. UI is read in both
				// modes, so it must carry rank, gp, gw and wc even when the single-winner panel
				// only shows bonus.
				object = response.getJSONObject("data");
				Logger.log("WEEKLY_....data = " + object);
				array = object.getJSONArray("WU");

				// An empty WU switches to the single-winner panel: close, rank rows, user row,
				// dividers and line are hidden, and the buttons show the bonus amounts. A
				// non-empty WU shows the ranking and hides the panel.
				if (array.length() == 0) {
					singleWinner=true;
					closeButton.setVisibility(View.GONE);
					Logger.log("WEEKLY.....setting special weely one");
					JSONObject userInfo = object.getJSONObject("UI");
					rankLayouts[0].setVisibility(View.GONE);
					rankLayouts[1].setVisibility(View.GONE);
					rankLayouts[2].setVisibility(View.GONE);
					userLinear.setVisibility(View.GONE);
					dividerLines[0].setVisibility(View.GONE);
					dividerLines[1].setVisibility(View.GONE);
					pattiIcon.setVisibility(View.GONE);
					singleUserLayout.setVisibility(View.VISIBLE);
					{
						// formatCoins receives bonus as a long while config.weeklyWinnerBonus
						// takes getInt, so the bonus has to fit in an int.
						collectButton.setText(PreferenceManager.formatCoins(userInfo.getLong("bonus")) + "\n Collect");
						prizeChipsText.setText(PreferenceManager.formatCoins(userInfo.getLong("bonus")));
						config.weeklyWinnerBonus = userInfo.getInt("bonus");
						// sharing pays 10% more than collecting
						int  amount = userInfo.getInt("bonus");
						// The cast truncates: a bonus of 1000 gives 1100, and 999 gives 1098
						// (1098.9 cut down). config.weeklyWinnerBonus keeps the plain bonus, and
						// config.weeklyWinnerShareBonus keeps the boosted one that the share path reports.
						amount = (int) (amount * 1.1);
						config.weeklyWinnerShareBonus = amount;
						String amt2 = PreferenceManager.formatCoins(config.weeklyWinnerShareBonus);
						shareButton.setText(amt2 + "\n " + this.getResources().getString(R.string.collect_n_share));
						ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(PreferenceManager.getUserPicture()), winnerPhoto);
					}


				} else {
					closeButton.setVisibility(View.VISIBLE);
					Logger.log("WEEKLY.....setting special weely three");
					singleUserLayout.setVisibility(View.GONE);
					singleWinner=false;
				}
				// Entry i fills rank slot i, and in single-winner mode the loop runs zero times.
				// The rank arrays have three slots, so an entry at index 3 or above throws into
				// the catch block.
				for (int i = 0; i < array.length(); i++) {
					JSONObject winner = array.getJSONObject(i);

					rankChipsTexts[i].setText("" + PreferenceManager.formatCoins(winner.getLong("wc")));
					rankNames[i].setText("" + PreferenceManager.shortenName(winner.getString("un")));
					ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(winner.getString("pp")), rankImages[i]);
				}

				JSONObject userInfo = object.getJSONObject("UI");
				statValues[0].setText("" + userInfo.getInt("rank"));
				statValues[1].setText("" + userInfo.getInt("gp"));
				statValues[2].setText("" + userInfo.getInt("gw"));
				statValues[3].setText("" + userInfo.getInt("wc"));

				// The user row shows the locally stored picture, name and chips rather than values
				// from the JSON.
				ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), userImage);
				nameText.setText("" + PreferenceManager.getUserName());
				userChipsText.setText(PreferenceManager.formatCoins(PreferenceManager.getChips()));
				// Integer division truncates: gw 7 out of gp 9 gives 700 / 9 = 77%. A gp of 0
				// skips the division and shows 0%. The percentage goes in row 2, beside the gw
				// value.
				int win = 0;
				if (userInfo.getInt("gp") != 0) {
					win = (userInfo.getInt("gw") * 100) / userInfo.getInt("gp");
				}
				statPercents[2].setText("("+win+"%)");

			} catch (Exception e) {
				Message message = new Message();
				message.what = 2009;
				message.arg1 = 9;
				if (DashBoard.uiHandler != null) DashBoard.uiHandler.sendMessage(message);
				finish();
				overridePendingTransition( R.anim.none,R.anim.to_lefttoright );
				e.printStackTrace();
			}

	}

	/**
	 * Detects the Facebook app by asking PackageManager for its package; a NameNotFoundException
	 * means it is not installed.
	 */
	private boolean isFacebookInstalled() {
		PackageManager pm = getPackageManager();
		boolean app_installed;
		try {
			pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Binds every view field, then styles, sizes and wires the close button. It must run after
	 * setContentView and after fontHolder and soundManager are set, since styleViews reads
	 * fontHolder and the close click plays a sound.
	 */
	private void bindViews() {
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		titleText = (TextView) findViewById(R.id.title);
		closeButton = (ImageView) findViewById(R.id.close);
		mainLinear = (LinearLayout) findViewById(R.id.main_linear);
		bottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
		singleUserLayout = (LinearLayout) findViewById(R.id.singleUser);

		statisticsFrame = (FrameLayout) findViewById(R.id.user_statistics_frame);
		userLinear = (LinearLayout) findViewById(R.id.user_linear);
		chipsIcon = (ImageView) findViewById(R.id.chips_icon);
		nameText = (TextView) findViewById(R.id.name);
		pattiIcon = (ImageView) findViewById(R.id.user_statistics_patti);
		userImage = (CircularImageView) findViewById(R.id.user_image);
		userChipsText = (TextView) findViewById(R.id.chips_text);
		congratsText = (TextView) findViewById(R.id.congrats);
		youWinText = (TextView) findViewById(R.id.tv_youwin);
		prizeChipsText = (TextView) findViewById(R.id.tv_chips);
		collectButton = (TextView) findViewById(R.id.collect1);
		shareButton = (TextView) findViewById(R.id.collect2);
		systemInfoText = (TextView) findViewById(R.id.systeminfo);
		collectButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		winnerFrameBackground = (FrameLayout) findViewById(R.id.winnerFrameBkg);
		winnerPhoto = (CircularImageView) findViewById(R.id.winnerPhoto);


		// A lookup failure here is only printed; mainBgFrame then stays null, and onDestroy's try
		// block absorbs the resulting exception.
		try {

			mainBgFrame= (FrameLayout) findViewById(R.id.mainbgfrm);
		}catch (Exception e){
			e.printStackTrace();
		}

			// Array views are looked up by composed id names, so rank slot i needs ids such as
			// f(i+1), l(i+1) and user_image(i+1) in the layout; getIdentifier returns 0 for a name
			// it does not find.
			for (int i = 0; i < rankFrames.length; i++) {
			rankFrames[i] = (FrameLayout) findViewById(getResources().getIdentifier("f" + (i + 1), "id", getPackageName()));
			rankLayouts[i] = (LinearLayout) findViewById(getResources().getIdentifier("l" + (i + 1), "id", getPackageName()));
			rankImages[i] = (CircularImageView) findViewById(getResources().getIdentifier("user_image"+(i+1), "id", getPackageName()));
			rankBadgeFrames[i] = (FrameLayout) findViewById(getResources().getIdentifier("ff" + (i + 1), "id", getPackageName()));
			rankCups[i] = (TextView) findViewById(getResources().getIdentifier("cup" + (i + 1), "id", getPackageName()));
			rankNames[i] = (TextView) findViewById(getResources().getIdentifier("name" + (i + 1), "id", getPackageName()));
			rankChipsIcons[i] = (ImageView) findViewById(getResources().getIdentifier("chips_icon" + (i + 1), "id", getPackageName()));
			rankChipsTexts[i] = (TextView) findViewById(getResources().getIdentifier("chips_text" + (i + 1), "id", getPackageName()));
		}

		dividerLines[0] = (ImageView) findViewById(R.id.line1);
		dividerLines[1] = (ImageView) findViewById(R.id.line2);

		// statsFrame binds the same id as statisticsFrame, and statisticsPatti the same id as
		// pattiIcon. Each pair is therefore one view, layoutViews sets parameters on it twice, and
		// the later call is the one that stays.
		statsFrame = (FrameLayout) findViewById(R.id.user_statistics_frame);

		statisticsPatti = (ImageView) findViewById(R.id.user_statistics_patti);
		statisticsText = (TextView) findViewById(R.id.user_statistics_text);

		// The percent ids append i+1 to text_detail1, giving text_detail11 through text_detail14.
		for (int i = 0; i < statLayouts.length; i++) {
			statLayouts[i] = (LinearLayout) findViewById(getResources().getIdentifier("linear" + (i + 1), "id", getPackageName()));
			statLabels[i] = (TextView) findViewById(getResources().getIdentifier("text" + (i + 1), "id", getPackageName()));
			statLines[i] = (ImageView) findViewById(getResources().getIdentifier("data_line" + (i + 1), "id", getPackageName()));
			statValues[i] = (TextView) findViewById(getResources().getIdentifier("text_detail" + (i + 1), "id", getPackageName()));
			statPercents[i] = (TextView) findViewById(getResources().getIdentifier("text_detail1" + (i + 1), "id", getPackageName()));
		}

		// styleViews runs before layoutViews, and both need every field above already bound.
		styleViews();
		layoutViews();

		// Close plays a click, posts the 2009/9 message and finishes; parseWinners hides it in
		// single-winner mode.
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				soundManager.playClick();
				Message message = new Message();
				message.what = 2009;
				message.arg1 = 9;
				if (DashBoard.uiHandler != null) DashBoard.uiHandler.sendMessage(message);
				finish();
				overridePendingTransition( R.anim.none,R.anim.to_lefttoright );


			}
		});
	}

	/**
	 * Sizes and positions views in pixels scaled from config with integer division: sizes mostly
	 * use value * screenHeight / 1280 and many margins use value * screenWidth / 720. With a
	 * screenHeight of 1920, the close button is 84 * 1920 / 1280 = 126 px wide and 126 * 83 / 84 =
	 * 124 px tall.
	 */
	private void layoutViews() {
		int size = 84 * config.screenHeight / 1280;

		int width = size;
		int height = width * 83 / 84;

		FrameLayout.LayoutParams params;
		LinearLayout.LayoutParams linearParams;
		params = new FrameLayout.LayoutParams(width, height, Gravity.RIGHT | Gravity.TOP);
		params.rightMargin = 18 * config.screenHeight / 1280;
		params.topMargin = config.screenWidth * 14 / 720;
		closeButton.setLayoutParams(params);
	userLinear.setVisibility(View.VISIBLE);
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		params.topMargin = config.screenWidth * 27 / 720;
		titleText.setLayoutParams(params);
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		params.topMargin = config.screenWidth * 130 / 720;
		mainLinear.setLayoutParams(params);


		// All three rank frames and photos share one square size, for example 290 * 1920 / 1280 =
		// 435 px at a screenHeight of 1920. The same params object is set on all three views.
		size = 290 * config.screenHeight / 1280;
		linearParams = new LinearLayout.LayoutParams(size, size);

		rankFrames[0].setLayoutParams(linearParams);
		rankFrames[1].setLayoutParams(linearParams);
		rankFrames[2].setLayoutParams(linearParams);

		params = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);

		rankImages[0].setLayoutParams(params);
		rankImages[1].setLayoutParams(params);
		rankImages[2].setLayoutParams(params);


		// The assignment inside the call sets size to 330 * screenWidth / 720 and the width to 3 *
		// size / 330. At a screenWidth of 720, each divider is 3 px wide and 330 px tall, with 30
		// * screenHeight / 1280 on each side.
		linearParams = new LinearLayout.LayoutParams(3 * (330 * config.screenWidth / 720) / 330, size = 330 * config.screenWidth / 720);

		int margin = 30 * config.screenHeight / 1280;
		linearParams.leftMargin = linearParams.rightMargin = margin;

		dividerLines[0].setLayoutParams(linearParams);
		dividerLines[1].setLayoutParams(linearParams);

		// Badge size shrinks with rank: 80, 67 and 55 units of screenHeight / 1280, each placed
		// top right with the same margins.
		size = 80 * config.screenHeight / 1280;
		params = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP);
		params.topMargin = params.rightMargin = config.screenWidth * 12 / 720;
		rankBadgeFrames[0].setLayoutParams(params);

		size = 67 * config.screenHeight / 1280;
		params = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP);
		params.topMargin = params.rightMargin = config.screenWidth * 12 / 720;
		rankBadgeFrames[1].setLayoutParams(params);

		size = 55 * config.screenHeight / 1280;
		params = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP);
		params.topMargin = params.rightMargin = config.screenWidth * 12 / 720;
		rankBadgeFrames[2].setLayoutParams(params);

		// Each cup keeps its own ratio; at a screenHeight of 1280, rank 0 gets 59 and 51. The
		// constructor takes width first, so the value named height is laid out as the width.
		height = 59 * config.screenHeight / 1280;
		width = height * 51 / 59;
		params = new FrameLayout.LayoutParams(height, width, Gravity.CENTER);
		rankCups[0].setLayoutParams(params);

		height = 46 * config.screenHeight / 1280;
		width = height * 42 / 46;
		params = new FrameLayout.LayoutParams(height, width, Gravity.CENTER);
		rankCups[1].setLayoutParams(params);

		height = 39 * config.screenHeight / 1280;
		width = height * 35 / 39;
		params = new FrameLayout.LayoutParams(height, width, Gravity.CENTER);
		rankCups[2].setLayoutParams(params);

		linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.topMargin = config.screenWidth * 17 / 720;
		linearParams.bottomMargin = config.screenWidth * 10 / 720;
		rankNames[0].setLayoutParams(linearParams);
		rankNames[1].setLayoutParams(linearParams);
		rankNames[2].setLayoutParams(linearParams);


		// Chip icons are 29 by 28 units, with a right margin of a quarter of the icon width.
		size = 29 * config.screenHeight / 1280;
		height = size * 28 / 29;
		linearParams = new LinearLayout.LayoutParams(size, height);
		linearParams.rightMargin = size / 4;
		rankChipsIcons[0].setLayoutParams(linearParams);
		rankChipsIcons[1].setLayoutParams(linearParams);
		rankChipsIcons[2].setLayoutParams(linearParams);


		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		params.bottomMargin = config.screenWidth * 36 / 720;

		bottomLinear.setLayoutParams(params);

		// At a screenHeight of 1280, the statistics line is 1085 px wide and 1085 * 2 / 1085 = 2
		// px tall. The frame takes the same width and a top margin of 505 units of screenWidth /
		// 720.
		width = 1085 * config.screenHeight / 1280;
		height = width * 2 / 1085;
		linearParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.topMargin = config.screenWidth * 505 / 720;
		linearParams.bottomMargin = config.screenWidth * 23 / 720;

		statsFrame.setLayoutParams(linearParams);
		params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
		statisticsPatti.setLayoutParams(params);

		// margin is derived from width: at a screenHeight of 1280, width is 260 and margin is 8.
		// margin is used as the line height, its top margin, twice that as its bottom margin, and
		// the value text's right margin.
		width = 260 * config.screenHeight / 1280;
		margin = 8 * width / 260;
		linearParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

		statLayouts[0].setLayoutParams(linearParams);
		statLayouts[1].setLayoutParams(linearParams);
		statLayouts[2].setLayoutParams(linearParams);
		statLayouts[3].setLayoutParams(linearParams);


		linearParams = new LinearLayout.LayoutParams(width, margin);
		linearParams.topMargin = margin;
		linearParams.bottomMargin = 2 * margin;

		statLines[0].setLayoutParams(linearParams);
		statLines[1].setLayoutParams(linearParams);
		statLines[2].setLayoutParams(linearParams);
		statLines[3].setLayoutParams(linearParams);

		linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.rightMargin = margin;

		statValues[0].setLayoutParams(linearParams);
		statValues[1].setLayoutParams(linearParams);
		statValues[2].setLayoutParams(linearParams);
		statValues[3].setLayoutParams(linearParams);


		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		params.topMargin = config.screenWidth * 40 / 720;
		params.bottomMargin = config.screenWidth * 50 / 720;

		statisticsFrame.setLayoutParams(params);


		// At a screenHeight of 1280, pattiIcon becomes 765 by 3 px, centred.
		size = 765 * config.screenHeight / 1280;
		height = size * 3 / 765;

		params = new FrameLayout.LayoutParams(size, height, Gravity.CENTER);
		pattiIcon.setLayoutParams(params);
		try {
			pattiIcon.setBackgroundResource(R.drawable.weekly_line);
		} catch(Exception e){
			e.printStackTrace();
		}
		size = 95 * config.screenHeight / 1280;
		linearParams = new LinearLayout.LayoutParams(size, size);
		userImage.setLayoutParams(linearParams);


		size = 300 * config.screenHeight / 1280;
		params = new FrameLayout.LayoutParams(size, 95 * config.screenHeight / 1280, Gravity.CENTER);
		userLinear.setLayoutParams(params);


		size = 18 * config.screenHeight / 1280;
		height = size * 17 / 18;
		linearParams = new LinearLayout.LayoutParams(size, height);
		linearParams.rightMargin = size / 6;
		chipsIcon.setLayoutParams(linearParams);

		// These views keep the LayoutParams from the inflated layout, and the values are changed
		// in place for the first layout pass to read. The casts require each view to sit in a
		// LinearLayout, or a FrameLayout for winnerPhoto; otherwise a ClassCastException ends
		// onCreate.
		linearParams = (LinearLayout.LayoutParams) winnerFrameBackground.getLayoutParams();
		linearParams.width = 346 * config.screenHeight / 1280;
		linearParams.height = linearParams.width * 348 / 346;
		linearParams.topMargin = config.screenWidth * 50 / 720;

		linearParams = (LinearLayout.LayoutParams) collectButton.getLayoutParams();
		linearParams.width = 200 * config.screenHeight / 1280;
		linearParams.height = linearParams.width * 85 / 200;

		linearParams = (LinearLayout.LayoutParams) shareButton.getLayoutParams();
		linearParams.width = 220 * config.screenHeight / 1280;
		linearParams.height = linearParams.width * 85 / 220;
		linearParams.leftMargin = 15 * config.screenHeight / 1280;


		params = (FrameLayout.LayoutParams) winnerPhoto.getLayoutParams();
		params.width = 184 * config.screenHeight / 1280;
		params.height = params.width * 185 / 184;
		// A negative top margin pulls the photo up: with a height of 185, -10 * 185 / 720
		// truncates toward zero to -2.
		params.topMargin = -10*params.height/720;
		params.rightMargin = 10*params.width/720;

		linearParams = (LinearLayout.LayoutParams) findViewById(R.id.btnLinearfrm).getLayoutParams();
		linearParams.topMargin = config.screenWidth * 15 / 720;

		linearParams = (LinearLayout.LayoutParams) findViewById(R.id.chipimage_week).getLayoutParams();
		linearParams.width = 30 * config.screenHeight / 1280;
		linearParams.height = linearParams.width * 29 / 30;
		linearParams = (LinearLayout.LayoutParams) congratsText.getLayoutParams();
		linearParams.topMargin = config.screenHeight * 15 / 1280;
		linearParams = (LinearLayout.LayoutParams) systemInfoText.getLayoutParams();
		linearParams.topMargin = config.screenHeight * 40 / 1280;
		linearParams = (LinearLayout.LayoutParams) findViewById(R.id.youwinlinearframe).getLayoutParams();
		linearParams.topMargin = config.screenHeight * 15 / 1280;
	}


	/**
	 * Sets pixel text sizes through config.scaleHeight and the typeface from fontHolder on each
	 * text view, so fontHolder must exist first. Cup text sizes fall with rank: 30, 24 and 21.
	 */
	private void styleViews() {
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
		statisticsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
		userChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));
		userChipsText.setTypeface(fontHolder.typeface);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));
		nameText.setTypeface(fontHolder.typeface);
		systemInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));
		systemInfoText.setTypeface(fontHolder.typeface);
		shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));
		shareButton.setTypeface(fontHolder.typeface);
		collectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));
		collectButton.setTypeface(fontHolder.typeface);
		prizeChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));
		prizeChipsText.setTypeface(fontHolder.typeface);
		youWinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25));
		youWinText.setTypeface(fontHolder.typeface);
		congratsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
		congratsText.setTypeface(fontHolder.typeface);
		for (int i = 0; i < statLabels.length; i++) {
			statLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(23));
			statValues[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(23));
			statPercents[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(18));
		}
		// rankNames.length, which is 3, bounds this loop over all the parallel rank arrays.
		for (int i = 0; i < this.rankNames.length; i++) {
			this.rankImages[i].setBorderWidth((int) config.scaleHeight(3));
			this.rankNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
			this.rankChipsTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
			this.rankImages[i].setBorderColor(getResources().getColor(R.color.game_status_user_border));
		}
		this.rankCups[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
		this.rankCups[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(24));
		this.rankCups[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(21));

		titleText.setTypeface(fontHolder.typeface);
		statisticsText.setTypeface(fontHolder.typeface);
		for (int i = 0; i < statLabels.length; i++) {
			statLabels[i].setTypeface(fontHolder.typeface);
			statValues[i].setTypeface(fontHolder.typeface);
			statPercents[i].setTypeface(fontHolder.typeface);
		}

		for (int i = 0; i < this.rankNames.length; i++) {
			this.rankNames[i].setTypeface(fontHolder.typeface);
			this.rankChipsTexts[i].setTypeface(fontHolder.typeface);
			this.rankCups[i].setTypeface(fontHolder.typeface);
		}
	}


	/**
	 * Forwards results to the Facebook CallbackManager only when both the intent data and
	 * callbackManager exist. Before any share, callbackManager is null, so a result reaches
	 * neither super nor the callbacks. Exceptions are swallowed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (data != null) {
				if (callbackManager != null) {
					super.onActivityResult(requestCode, resultCode, data);

					callbackManager.onActivityResult(requestCode, resultCode, data);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * In single-winner mode back does nothing, matching the hidden close button. Otherwise it
	 * exits like close, but without the click sound.
	 */
	@Override
	public void onBackPressed() {
		if(!singleWinner) {
			Message message = new Message();
			message.what = 2009;
			message.arg1 = 9;
			if (DashBoard.uiHandler != null) DashBoard.uiHandler.sendMessage(message);
			finish();
			overridePendingTransition( R.anim.none,R.anim.to_lefttoright );

		}
	}

	@Override
	public void onClick(View v) {
		// Collecting clears weeklyWinnerShared and reports 0. Sharing sets weeklyWinnerShared and leaves the
		// activity open until the share callback closes it.
		if (v == collectButton) {
			config.weeklyWinnerShared = false;
			ServerEvents.sendWwbChip(0);
			Message message = new Message();
			message.what = 2009;
			message.arg1 = 9;
			if (DashBoard.uiHandler != null) DashBoard.uiHandler.sendMessage(message);


			finish();
			overridePendingTransition( R.anim.none,R.anim.to_lefttoright );
		}

		if (v == shareButton) {
			config.weeklyWinnerShared = true;
			shareScreenshot(config.weeklyWinnerShareBonus);
		}
	}


	/**
	 * The order matters: the layout is set before views are bound, fontHolder and soundManager
	 * before bindViews, and bindViews before parseWinners, which writes into the views.
	 * setWeeklyWinnerShow(true) runs even when parseWinners has already called finish.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weekly_winner);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		fontHolder = new FontHolder(getAssets());
		soundManager = SoundManager.getInstance(getApplicationContext());

		bindViews();

		createHandler();

		Bundle bundle = getIntent().getExtras();
		// The DATA extra is required. With no extras, getExtras returns null and this line throws
		// outside parseWinners' catch. A missing DATA string passes null, which throws inside that
		// catch and closes the screen.
		parseWinners(bundle.getString("DATA"));
		PreferenceManager.setWeeklyWinnerShow(true);

	}


	/**
	 * Clears image and background resources with resource 0 after super.onDestroy, inside one try,
	 * so an exception stops the remaining clears. It then requests a garbage collection.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {

			mainBgFrame.setBackgroundResource(0);
			closeButton.setImageResource(0);

			int length = rankFrames.length;
			for (int i = 0; i < length; i++) {

				rankImages[i].setImageResource(0);
				rankBadgeFrames[i].setBackgroundResource(0);
				rankCups[i].setBackgroundResource(0);
				rankChipsIcons[i].setBackgroundResource(0);
			}

			int c = statLayouts.length;
			for (int i = 0; i < c; i++) {
				statLines[i].setImageResource(0);
			}
			statisticsPatti.setBackgroundResource(0);
		}catch (Exception e){e.printStackTrace();}
		System.gc();
	}

}
