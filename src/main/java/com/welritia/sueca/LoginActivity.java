/*
 * Runs the launch screen. It asks for each runtime permission in turn, sizes the splash and login
 * views, may play a logo intro, and then either shows the Facebook and guest login buttons or, for
 * a user with a stored login type, starts connecting. Connecting first asks a chooseServer
 * endpoint for the socket address and update status, then opens the socket. The static
 * messageHandler then takes each numbered reply, stores config and profile data in the shared
 * AppConfig and PreferenceManager, and moves on to DashBoard. A looping progress bar or a loader
 * dialog covers the waits, and alert dialogs handle denied permissions, a lost network, reconnects
 * and updates. Screen sizes live in appState, with screenWidth as the shorter side and
 * screenHeight as the longer, so most pixel sizes are written as n*screenHeight/1280 or
 * n*screenWidth/720.
 */
package com.welritia.sueca;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.AppLinks;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gcm.GCMRegistrar;
import com.network.GameSocketManager;
import com.network.MessageCodes;
import com.network.RequestTask;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.DeviceIdProvider;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import io.fabric.sdk.android.Fabric;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements OnClickListener {

	/**
	 * Static, and onResume also hands it to appState.handler. It is rebuilt in
	 * createMessageHandler, which runs only on the onCreate path that does not finish at once.
	 */
	public static Handler messageHandler;
	@SuppressWarnings("unused")
	HashMap<String, String> stringMap = new HashMap<String, String>();
	FontHolder typefaceHolder;
	/**
	 * Guards checkLoginState so connectToServer starts at most once for this activity instance,
	 * however many times login completes.
	 */
	boolean dataRequested = false;
	AppConfig appState = AppConfig.getInstance();
	ImageView preloaderImage;
	ImageView progressBarBg;
	LoaderDialog loadingHelper;
	TextView noteText;
	boolean shouldRun = true;
	boolean animationFinished = false;
	FrameLayout mainFrame;
	/**
	 * Current bar position on a 0 to maxProgress scale. The same number is used as the drawable
	 * level of progressBarBg.
	 */
	private int progressValue=0;
	/**
	 * Static so that a later call to showReconnectDialog, even from a new instance, finds the open
	 * dialog and returns.
	 */
	static Dialog reconnectDialog;
	AnimationDrawable rocketAnimation;
	ImageView pattiImage;
	/**
	 * Amount added to progressValue on each 5 ms tick. It is recomputed only when needsIncrement
	 * is set.
	 */
	private float progressIncrement=0;
	/**
	 * Acts as the nominal length in ms of one bar sweep. The step is
	 * 5*(target-current)/splashDelay, so 4000 gives about 800 ticks of 5 ms.
	 */
	private final int splashDelay = 4000;
	/**
	 * Top of the bar scale. Its value of 10000 matches the full range of a drawable level, and
	 * showProgressBar and hideLoader both set it back to 10000.
	 */
	private int maxProgress = 10000;
	WeakReference<LoginActivity> activityRef;
	LinearLayout loginFrame;
	FrameLayout logoLayout;
	ImageView splashImage;
	Animation logoAnimation;
	/**
	 * When true, connectToServer first asks the user to pick Live, Local or Dev before it requests
	 * the socket address.
	 */
	private boolean showServerChoice = false;
	/**
	 * The target percentage last passed to showProgress. A lower request is ignored, so the bar
	 * never aims backwards during a sweep.
	 */
	private int progressStep = 0;
	/**
	 * Set by showProgress so that the next animateProgress call recomputes progressIncrement for
	 * the new target. That call then clears it.
	 */
	private boolean needsIncrement = false;
	ImageView logoIconImage;
	ImageView logoTextImage;
	Button facebookButton;
	Button guestButton;
	TextView orText;
	TextView guestText;
	TextView getCoinText;
	TextView getCoinValue;
	ImageView getCoinIcon;
	Animation clickAnimation;
	private SoundManager soundPlayer;
	/**
	 * Full wake lock created in onCreate. onResume acquires it and onPause releases it, so it is
	 * held only while this screen is in front.
	 */
	@SuppressWarnings("deprecation")
	private PowerManager.WakeLock wakeLock;
	private Dialog networkDialog;
	CallbackManager callbackManager;
	LoginManager facebookLoginManager;
	RelativeLayout progressContainer;
	/**
	 * Request codes paired by index with requiredPermissions. Both arrays hold eight entries and
	 * must keep the same length, because checkAppPermissions reads both with permissionIndex.
	 */
	private static int permissionRequestCodes[] = {3001,3002,3003,3005,3006,3007,3008,3010};
	/**
	 * Static position in the permission walk, so it survives a new instance of this activity in
	 * the same process. onRequestPermissionsResult moves it back one step when a permission is
	 * denied.
	 */
	private static int permissionIndex=0;
	/**
	 * Checked in this order, one request at a time. Any permission the system already reports as
	 * granted is skipped without a prompt.
	 */
	private String[] requiredPermissions = {
			Manifest.permission.INTERNET, 
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.WAKE_LOCK,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.GET_TASKS,
			Manifest.permission.VIBRATE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
	};
	/**
	 * The elapsedRealtime of the last accepted click. onClick uses it to drop repeats that come
	 * within one second.
	 */
	private long lastClickTime = 0;
	/**
	 * Set in onCreate just before the permission walk begins, so the intro timer in
	 * startLogoAnimation does not start the walk a second time.
	 */
	private boolean permissionWalkStarted = false;

	public LoginActivity() {

	}
	/**
	 * Starts or retargets the bar sweep toward per percent. progressStep only grows until the
	 * sweep wraps and resets it, so a lower per, such as 40 after 100, returns without change.
	 */
	private void showProgress(int per){
		if(progressStep>per){
			return;
		}
		noteText.setVisibility(View.VISIBLE);
		progressStep = per;
		needsIncrement = true;
		animateProgress();
	}


	/**
	 * Builds a one-button modal from the shared alert_dialog layout, sized for the current screen,
	 * which the user cannot cancel. Its only caller is showPermissionDeniedDialog. Its button
	 * resumes the permission walk, so closing it requests the refused permission again.
	 */
	private void showAlertDialog(String title, String message, String yourbutton){
		final Dialog dialog = new Dialog(LoginActivity.this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		FrameLayout mainFrame = (FrameLayout) dialog.findViewById(R.id.main_frame);
		LinearLayout mainLinear = (LinearLayout) dialog.findViewById(R.id.main_linear);
		TextView titleText = (TextView) dialog.findViewById(R.id.title);
		ImageView line = (ImageView) dialog.findViewById(R.id.line);
		TextView message1 = (TextView) dialog.findViewById(R.id.message);
		Button okButton = (Button) dialog.findViewById(R.id.button1);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(40));
		message1.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(30));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(30));

		titleText.setTypeface(typefaceHolder.typeface);
		message1.setTypeface(typefaceHolder.typeface);
		okButton.setTypeface(typefaceHolder.typeface);

		titleText.setText(String.valueOf(title));
		message1.setText(String.valueOf(message));
		okButton.setText(String.valueOf(yourbutton));

		// The outer frame fills the screen, because 1280*screenHeight/1280 is screenHeight and
		// 720*screenWidth/720 is screenWidth. On a 1920 by 1080 screen the frame is 1920 by 1080.
		int width = (1280*appState.screenHeight)/1280;
		int height = (720*appState.screenWidth)/720;		
		mainFrame.setLayoutParams(new FrameLayout.LayoutParams(width, height,Gravity.CENTER));

		// The content column is 650/1280 of the long side, which is 975 px on a 1920 px screen.
		width = (650*appState.screenHeight)/1280;
		mainLinear.setLayoutParams(new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT,Gravity.CENTER));


		// The divider keeps the 543 by 30 ratio of its art. On a 1920 px screen it is 814 px wide
		// and 30*814/543 = 44 px high, and the same 44 px is used for its top and bottom margins.
		width = (543*appState.screenHeight)/1280;
		height = (30*width)/543; 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.bottomMargin = height;
		params.topMargin = height;
		line.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = params.bottomMargin = (15*appState.screenWidth)/720;
		message1.setLayoutParams(params);

		// The button keeps a 177 by 77 ratio, giving 265 by 115 px on a 1920 px screen, with a
		// fifth of its height, 23 px, above it.
		width = (177*appState.screenHeight)/1280;
		height =(77*width)/177; 

		params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = height/5;
		okButton.setLayoutParams(params);

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (soundPlayer != null){
					soundPlayer.playClick();
				}
				// Resumes the walk. onRequestPermissionsResult already stepped permissionIndex
				// back, so the refused permission is requested again.
				checkAppPermissions();
				GameSocketManager.dismissDialogSafely(dialog);
				System.gc();
			}
		});
		GameSocketManager.showDialogSafely(dialog);

	}
	/**
	 * Shows the update prompt raised by the chooseServer reply. With fource true there is no Skip
	 * button, so Download, which leaves the app, is the only way on. With fource false, Skip
	 * carries on with the normal load and connects the socket.
	 */
	private void showUpdateDialog(boolean fource){
		final Dialog dialog = new Dialog(LoginActivity.this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		FrameLayout mainFrame = (FrameLayout) dialog.findViewById(R.id.main_frame);
		LinearLayout mainLinear = (LinearLayout) dialog.findViewById(R.id.main_linear);
		TextView titleText = (TextView) dialog.findViewById(R.id.title);
		ImageView line = (ImageView) dialog.findViewById(R.id.line);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		Button okButton = (Button) dialog.findViewById(R.id.button1);
		Button cancelButton = (Button) dialog.findViewById(R.id.button2);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(40));
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(30));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(30));
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(30));


		titleText.setTypeface(typefaceHolder.typeface);
		message.setTypeface(typefaceHolder.typeface);
		okButton.setTypeface(typefaceHolder.typeface);
		cancelButton.setTypeface(typefaceHolder.typeface);

		String updateMsg = "";
		if(fource){
			titleText.setText("Mandatory Version Available");
			cancelButton.setVisibility(View.GONE);
			updateMsg = "This is mandatory update to the game. Please download to have more fun with awesome features added.";
			message.setText(updateMsg);
			okButton.setText("Download");
		}else{
			titleText.setText("New Version Available");
			cancelButton.setVisibility(View.VISIBLE);
			updateMsg = "New version is available! Please download to have more fun with awesome features added.";
			message.setText(updateMsg);
			okButton.setText("Download");
			cancelButton.setText("Skip");
		}

		int width = (1280*appState.screenHeight)/1280;
		int height = (720*appState.screenWidth)/720;		
		mainFrame.setLayoutParams(new FrameLayout.LayoutParams(width, height,Gravity.CENTER));

		width = (650*appState.screenHeight)/1280;
		mainLinear.setLayoutParams(new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT,Gravity.CENTER));


		// This divider uses a 160 by 6 ratio with fixed 15 px margins, unlike the 543 by 30
		// divider in showAlertDialog.
		width = (160*appState.screenHeight)/1280;
		height = (6*width)/160; 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.bottomMargin = params.topMargin = 15;
		line.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = params.bottomMargin = (15*appState.screenWidth)/720;
		message.setLayoutParams(params);

		width = (177*appState.screenHeight)/1280;
		height =(77*width)/177; 

		params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = height/5;
		okButton.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = height/5;
		params.leftMargin = width/10;
		cancelButton.setLayoutParams(params);

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the store page through the market scheme. If no app handles that scheme,
				// the ActivityNotFoundException branch opens the store's web page instead.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + getPackageName()));
					startActivity(intent);
				}  catch (ActivityNotFoundException anfe) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.welritia.sueca"));
					startActivity(intent);
				}
				// The process ends right after the store opens, so the app stops here and must be
				// launched again after updating.
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skip carries on as if no update had been offered. finishLoading shows the loader
				// or the bar, and the 2011 branch has already stored the socket address in
				// devServerUrl before this dialog appeared.
				GameSocketManager.dismissDialogSafely(dialog);
				try {
					soundPlayer.playClick();
				} catch (Exception e) {
					e.printStackTrace();
				}
				finishLoading();
				GameSocketManager.connectSocket(false, null);
			}
		});
		GameSocketManager.showDialogSafely(dialog);
	}
	/**
	 * Maps a TelephonyManager network type constant to a generation label. Any constant not
	 * listed, including NETWORK_TYPE_UNKNOWN, gives "Unknown". For example, NETWORK_TYPE_HSPAP
	 * gives "4G" and NETWORK_TYPE_EHRPD gives "2G".
	 */
	private String getNetworkTypeName(int type) {
		switch (type) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "4G";
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		}
		return "Unknown";
	}

	/**
	 * Each call shows at most one prompt. A permission already granted moves the index on and the
	 * method calls itself again. A missing one is requested, and the walk pauses until
	 * onRequestPermissionsResult calls back in. For example, with the first five granted and the
	 * sixth missing, one call recurses five times, then prompts for index 5 and leaves
	 * permissionIndex at 6.
	 */
	private void checkAppPermissions() {
		/**
		 * Requests the required permissions one at a time; once all are handled, continues initialisation.
		 */
		Logger.log("_APP_PERMISSIONS : checkAppPermissions() Called with values :: CURRENT_PERMISSION = "+permissionIndex+" , permissions.length = "+requiredPermissions.length);
		
		// Means the same as permissionIndex < length. Once the index is past the last entry, every
		// later call goes straight to initAfterPermissions.
		if(permissionIndex<=(requiredPermissions.length-1)) {
			if (ContextCompat.checkSelfPermission(this,requiredPermissions[permissionIndex]) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { requiredPermissions[permissionIndex] }, permissionRequestCodes[permissionIndex]);
				// The index moves past the prompted permission now, so a grant goes on to the next
				// one and a denial has to step it back.
				permissionIndex+=1;
				Logger.log("_APP_PERMISSIONS : if");
				
			} else { 
				permissionIndex+=1;
				Logger.log("_APP_PERMISSIONS : if");
				checkAppPermissions();			
			}
		} else {
			initAfterPermissions();
		}
	}

	/**
	 * Requests the more-games list from the url given in the config reply. The request is tagged
	 * 2013, so the handler's 2013 branch filters the list by installed packages. If the request
	 * cannot be started, the error is only printed.
	 */
	private void fetchMoreGames(String url)
	{
		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			RequestTask reqtsk = new RequestTask(this, url,
					param, messageHandler, 2013, false);
			reqtsk.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Shows a notice the user cannot cancel, whose button drops the socket on purpose. If a
	 * reconnect dialog is already showing, that dialog stays and a second call with new text is
	 * ignored. It needs loadingHelper, which initAfterPermissions creates before it calls this
	 * method.
	 */
	private void showReconnectDialog(String title, String message, String yourbutton){
		Logger.log("_RECONNECT : 1");
		if (reconnectDialog != null && reconnectDialog.isShowing()){
			return;
		}
		Logger.log("_RECONNECT : 4");
		reconnectDialog = new Dialog(LoginActivity.this, R.style.Theme_Transparent);
		reconnectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		reconnectDialog.setContentView(R.layout.alert_dialog);
		reconnectDialog.setCancelable(false);
		reconnectDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		FrameLayout mainFrame = (FrameLayout) reconnectDialog.findViewById(R.id.main_frame);
		LinearLayout mainLinear = (LinearLayout) reconnectDialog.findViewById(R.id.main_linear);
		TextView titleText = (TextView) reconnectDialog.findViewById(R.id.title);
		ImageView line = (ImageView) reconnectDialog.findViewById(R.id.line);
		TextView message1 = (TextView) reconnectDialog.findViewById(R.id.message);
		Button okButton = (Button) reconnectDialog.findViewById(R.id.button1);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(40));
		message1.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(30));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(30));

		titleText.setTypeface(typefaceHolder.typeface);
		message1.setTypeface(typefaceHolder.typeface);
		okButton.setTypeface(typefaceHolder.typeface);

		titleText.setText(title+ "");
		message1.setText(message+ "");
		okButton.setText(yourbutton+ "");

		int width = (1280*appState.screenHeight)/1280;
		int height = (720*appState.screenWidth)/720;		
		mainFrame.setLayoutParams(new FrameLayout.LayoutParams(width, height,Gravity.CENTER));

		width = (650*appState.screenHeight)/1280;
		mainLinear.setLayoutParams(new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT,Gravity.CENTER));


		width = (160*appState.screenHeight)/1280;
		height = (6*width)/160; 

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.bottomMargin = params.topMargin = 15;  
		line.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = params.bottomMargin = (15*appState.screenWidth)/720;
		message1.setLayoutParams(params);

		width = (167*appState.screenHeight)/1280;
		height =(77*width)/167; 

		params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = height/5;
		okButton.setLayoutParams(params);
		// Hides the loader so it does not sit over the dialog. loadingHelper must already exist at
		// this point.
		loadingHelper.hide();

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				GameSocketManager.dismissDialogSafely(reconnectDialog);
				soundPlayer.playClick();

				// The manual-disconnect flag is set before disconnectSocket, in the same order
				// used by the no-internet Retry button and by the 2006 branch.
				AppConfig.setManualDisconnect(true);
				GameSocketManager.disconnectSocket();
				Logger.log("www disconnect 14");
			}
		});
		if(reconnectDialog!=null && !reconnectDialog.isShowing()) {
			GameSocketManager.showDialogSafely(reconnectDialog);
		}
	}


	private void showPermissionDeniedDialog() {
		showAlertDialog("Stop!", "Sueca MultiPlayer needs minimum following permissions to proceed. \n\nManange Phone State\nRead Account Information\nExternal Storage Access\n\nPlease go back and grant those permissions. Your data is safe and secure with us!", "Ok");
	}

	/**
	 * Runs once the permission walk finishes, or at once below Marshmallow. It sets up the loader
	 * and fonts, logs signing key hashes and records the app version for the later update check.
	 * It then resets the daily flags, clears a stored login when launched with a TITLE extra, and
	 * either warns about a missing network or starts login.
	 */
	@SuppressLint("MissingPermission")
	private void initAfterPermissions() {

		String language = Locale.getDefault().getLanguage();
		PreferenceManager.setUserLanguage(language);

		Logger.log("HHHHHHHHHHHH:: "+appState.screenWidth+",,, WWWWWWWWWWWWW:: "+appState.screenHeight);
		loadingHelper = new LoaderDialog(this);
		// This new FontHolder replaces the one made in onCreate. initViews has already used that
		// first one for its text.
		typefaceHolder = new FontHolder(getAssets());
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Logs the Base64 SHA digest of each signing certificate. A missing package or digest
			// algorithm is logged and start-up carries on.
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				System.out.println("KEYYYYYYY>>>>>>>>"+Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Logger.log("On NameNotFoundException"+e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("On NoSuchAlgorithmException"+e.getMessage());
		}

		PackageInfo pInfo = null;
		try {
			// Flags 0 asks only for basic package data, which is enough to read versionName.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			// pInfo stays null if the lookup failed, and this catch keeps that from stopping
			// start-up. appState.appVersionName holds this versionName for the version check in
			// reply 2011.
			appState.appVersionName = pInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The splash stays up while start-up continues. checkLoginState later shows the login
		// buttons only to a user with no stored login type.
		loginFrame.setVisibility(View.GONE);
		splashImage.setVisibility(View.VISIBLE);

		// reset the daily flags when the day of month has changed
		int date = Calendar.getInstance().get(Calendar.DATE);
		// Only the day of the month is compared with the stored one. For example, with 14 stored
		// and 15 today, the stored day becomes 15 and the weekly winner and daily bonus show flags
		// are cleared.
		if(date != PreferenceManager.getFlagResetDay())
		{
			System.out.println("www .... not last time match");
			PreferenceManager.setFlagResetDay(date);
			PreferenceManager.setWeeklyWinnerShow(false);
			PreferenceManager.setDailyBonusShow(false);
		}

		// A TITLE extra turns this launch into a forced sign-out. The Facebook session and every
		// stored identity field are cleared before the reconnect dialog shows TITLE and MESSAGE.
		if(getIntent().hasExtra("TITLE"))
		{
			String title = getIntent().getExtras().getString("TITLE");
			String message = getIntent().getExtras().getString("MESSAGE");
			LoginManager.getInstance().logOut();
			PreferenceManager.setLoginType("");
			PreferenceManager.setAccessToken("");
			PreferenceManager.setId("");
			PreferenceManager.setUserName("");
			PreferenceManager.setUserEmail("");
			PreferenceManager.setFbId("");
			PreferenceManager.setUserPicture("");

			showReconnectDialog(title, message,"Retry");
		}

		Logger.log(": GCMRegistrar :-1 ");
		// The no-internet dialog appears only for a user with a stored login type. A new user
		// without a network still reaches checkLoginState and sees the login buttons.
		if (!GameSocketManager.isNetworkAvailable(getApplicationContext()) && !PreferenceManager.getLoginType().equals("")){
			showNoInternetDialog();
		}else {
			detectNetworkType();
			registerGcm();
			checkLoginState();
		}
		try {
			// Clears all of this app's notifications at launch. A failure here does not stop
			// start-up.
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Finds and sizes the login screen views. typefaceHolder must be set first, which onCreate
	 * does before calling this. The layoutViews call at the end measures the screen again and lays
	 * out the buttons, splash and preloader.
	 */
	private void initViews(){

		progressBarBg = (ImageView) findViewById(R.id.progressbarbg);
		progressContainer = (RelativeLayout) findViewById(R.id.progressbar_cont);


		progressBarBg.setImageLevel(0);
		noteText = (TextView) findViewById(R.id.note);
		noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(25));
		noteText.setTypeface(typefaceHolder.typeface);
		// The note under the bar gets a top margin of 15/720 of the short side, which is 22 px on
		// a 1080 px side.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noteText.getLayoutParams();

		params.topMargin = (appState.screenWidth*15)/720;

		// The bar's height follows 77 of a 720 reference. The width here is 720*1920/1280 = 1080
		// on a 1920 px long side, giving 77*1080/720 = 115 px, and the bar is 750/1280 of the long
		// side, 1125 px.
		int width = (appState.screenHeight*720)/1280;
		RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams)progressBarBg.getLayoutParams();
		progressParams.height = (77*width)/720;
		progressParams.width = (750*appState.screenHeight)/1280;

		loginFrame = (LinearLayout) findViewById(R.id.login_frame);
		facebookButton = (Button) findViewById(R.id.facebook_btn);

		guestButton = (Button) findViewById(R.id.guest_btn);
		orText = (TextView) findViewById(R.id.or_text);
		splashImage = (ImageView) findViewById(R.id.splash);
		guestText = (TextView) findViewById(R.id.guest_text);
		getCoinText = (TextView) findViewById(R.id.get_coin_get);
		getCoinValue = (TextView) findViewById(R.id.get_coin_value);
		getCoinIcon = (ImageView) findViewById(R.id.get_coin_icon);
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		preloaderImage = (ImageView) findViewById(R.id.preloader);

		logoLayout = (FrameLayout) findViewById(R.id.welritia_layout);
		logoLayout.setVisibility(View.VISIBLE);
		logoIconImage = (ImageView) findViewById(R.id.welritia_a);
		pattiImage = (ImageView) findViewById(R.id.welritia_patti);
		logoTextImage = (ImageView) findViewById(R.id.welritia_txt);
		logoTextImage.setVisibility(View.INVISIBLE);

		facebookButton.setOnClickListener(this);
		guestButton.setOnClickListener(this);
		try {
			clickAnimation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.click_anim);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		guestText.setTypeface(typefaceHolder.typeface);
		getCoinText.setTypeface(typefaceHolder.typeface);
		getCoinValue.setTypeface(typefaceHolder.typeface);
		orText.setTypeface(typefaceHolder.typeface);
		guestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(25));
		getCoinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(25));
		getCoinValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(25));
		orText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(25));
		layoutViews();

		getCoinValue.setText("10,000 free chips");
	}

	/**
	 * Runs one tick of the bar sweep. It computes the target t from progressStep, sets the note
	 * text from the current value, and posts a check 5 ms later that advances progressValue and
	 * calls this method again. The chain stops when the activity finishes or progressContainer is
	 * hidden. It wraps to zero at maxProgress, so the bar keeps looping until hideLoader hides it.
	 */
	private void animateProgress(){


		loginFrame.setVisibility(View.GONE);
		progressBarBg.bringToFront();
		progressBarBg.setVisibility(View.VISIBLE);
		int total = progressStep;

		// The target level: progressStep 100 with maxProgress 10000 gives t = 10000.
		final int t = total*maxProgress/100;
		try{
			if(needsIncrement){
				// The step per tick, chosen so the remaining distance takes about splashDelay ms.
				// From 0 to 10000 it is 5*10000/4000 = 12.5, which the ceil below turns into steps
				// of 13 (0, 13, 26, 39, ...), about 770 ticks.
				progressIncrement = (float) 5 * (t-progressValue) / splashDelay;
				needsIncrement = false;
			}

			// The note text follows the value in fifths: below 2000 Connecting, below 4000 Chips,
			// below 6000 Online Users, below 8000 Leaderboard and below 10000 Active Tables. At
			// 10000 the text is left as it was. For example, 4500 shows Getting Online Users.
			if(progressValue < (20*maxProgress)/100)
			{
				noteText.setText("Connecting Server...");
			}
			else if(progressValue < (40*maxProgress)/100)
			{
				noteText.setText("Getting Your Chips...");
			}
			else if(progressValue < (60*maxProgress)/100)
			{
				noteText.setText("Getting Online Users...");
			}
			else if(progressValue < (80*maxProgress)/100)
			{
				noteText.setText("Getting Leaderboard...");
			}
			else if(progressValue < (100*maxProgress)/100)
			{
				noteText.setText("Getting Active Tables...");
			}

			// advance the bar one step every 5 ms until the target is reached
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					if (isFinishing() || progressContainer.getVisibility() != View.VISIBLE){
						return;
					}
					// At the top of the scale the bar wraps. All sweep state is set back to zero,
					// the level returns to 0, and showProgress(100) starts a fresh sweep.
					if (progressValue>=maxProgress){
						progressStep = 0;
						needsIncrement = false;
						progressValue=0;
						progressBarBg.setImageLevel(0);
						showProgress(100);
					}else{
						// Below the target the value advances and the next tick is scheduled. Once
						// the value reaches t while still below maxProgress, nothing is posted and
						// the chain rests until showProgress is called again.
						if (progressValue<t){
							progressValue=(int)Math.ceil(progressValue+progressIncrement);
							progressBarBg.setImageLevel((int)Math.ceil(progressValue));
							progressValue=(int)Math.ceil(progressValue);
							animateProgress();
						}
					}
				}
			}, 5);

		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Measures the screen from the display metrics and lays out the login, splash and preloader
	 * views. Whichever way the orientation branch sets the sizes, the swap below leaves
	 * screenWidth as the shorter side and screenHeight as the longer, which every n/1280 and n/720
	 * scale here relies on.
	 */
	private void layoutViews() {

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		appState.screenWidth = metrics.heightPixels;
		appState.screenHeight = metrics.widthPixels;

		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			appState.screenWidth = metrics.widthPixels;
			appState.screenHeight = metrics.heightPixels;
		}else {
			appState.screenWidth = metrics.heightPixels;
			appState.screenHeight = metrics.widthPixels;
		}

		// keep screenWidth as the smaller dimension
		if (appState.screenWidth > appState.screenHeight)
		{
			int smaller = appState.screenHeight;
			appState.screenHeight = appState.screenWidth;
			appState.screenWidth = smaller;
		}

		// The Facebook button is 470/1280 of the long side with a 470 by 86 ratio, so it is 705 by
		// 129 px on a 1920 px side. Its top margin of 129/15 = 8 px is also used for the guest
		// button.
		int width = (470*appState.screenHeight)/1280;
		int height = (86*width)/470; 
		int margin = height/15;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = margin;
		facebookButton.setLayoutParams(params);

		FrameLayout.LayoutParams mainFrameParams = (FrameLayout.LayoutParams) progressContainer.getLayoutParams();
		mainFrameParams.bottomMargin = (15*appState.screenHeight)/1280;

		// The guest button uses a 318 by 58 ratio, giving 477 by 87 px on a 1920 px long side.
		width = (318*appState.screenHeight)/1280;
		height = (58*width)/318; 
		params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = margin;
		guestButton.setLayoutParams(params);

		FrameLayout.LayoutParams loginFrameParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// The login block sits at the bottom centre, raised by a twelfth of the short side, which
		// is 90 px on a 1080 px side.
		loginFrameParams.bottomMargin = (appState.screenWidth/12);
		loginFrame.setLayoutParams(loginFrameParams);

		width = (286*appState.screenHeight)/1280;
		height = (113*width)/286; 
		FrameLayout.LayoutParams preloaderParams = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		preloaderParams.bottomMargin = appState.screenWidth/10;
		preloaderImage.setLayoutParams(preloaderParams);
		width = (661*appState.screenHeight)/1280;
		height = (263*width)/661;
		FrameLayout.LayoutParams splashImageParms = new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL);
		// The splash image is 661/1280 of the long side with a 661 by 263 ratio, placed 150/720 of
		// the short side from the top. On 1920 by 1080 that is 991 by 394 px at 225 px down.
		splashImageParms.topMargin = (150*appState.screenWidth)/720;

		splashImage.setLayoutParams(splashImageParms);

		// The coin icon is 21/1280 of the long side, 31 px on 1920, with a height of 22*31/21 = 32
		// px and side margins of a third of its width.
		width = (21*appState.screenHeight)/1280;
		height = (22*width)/21; 
		params = new LinearLayout.LayoutParams(width, height);
		params.leftMargin = params.rightMargin = width/3;  
		getCoinIcon.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = params.rightMargin = params.topMargin = (15*appState.screenWidth)/720;  
		orText.setLayoutParams(params);

	}


	/**
	 * With no stored login type, loading stops and the login buttons are shown. Otherwise, on the
	 * first call only, the loader is hidden and the buttons become invisible, so finishLoading
	 * picks the progress bar, and then connectToServer begins.
	 */
	private void checkLoginState() {
		if (PreferenceManager.getLoginType().equals("")) {
			hideLoader();
			loginFrame.setVisibility(View.VISIBLE);
			splashImage.setVisibility(View.VISIBLE);
		}else {
			if (!dataRequested){
				dataRequested = true;
				loadingHelper.hide();
				loginFrame.setVisibility(View.INVISIBLE);
				connectToServer();
			}
		}
	}


	/**
	 * Builds the main-thread handler that receives every numbered server and UI message during
	 * login. Each branch handles one code. Most parse msg.obj as JSON, store the fields in
	 * appState or PreferenceManager, then send the next request or open another screen. A JSON
	 * error is printed and ends that branch, so no step after the failing field runs. The callback
	 * always returns false.
	 */
	@SuppressLint({ "InlinedApi", "HandlerLeak" })
	private void createMessageHandler() {

		messageHandler = new Handler(new Handler.Callback() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean handleMessage(Message msg) {

				// Code 2001 clears the invite flag, records online_mode and sends the config
				// request through ServerEvents.
				if (msg.what == 2001) {


						appState.inviteSent = false;
						PreferenceManager.setConnectionType("online_mode");
						Logger.log("SSSSSSSSSSSSS CONNECT IN LOGIN SCREEN");

						ServerEvents.sendConfig();
					}
					else if (msg.what == 2003) {
						hideLoader();
					}
					else if (msg.what == 1071) {

						// Config branch. IMAGE_BASE_URL, BASE_URL, FB_REQUEST_ID, GAME_POINT,
						// WIN_POINT, CHAT_MESSAGE and PRIVATE_SLOT are read without a has check.
						// If any of them is missing, the branch stops there and neither
						// finishLoading nor sendProfile runs. Every other key is optional and
						// keeps its old value when absent.
						try {
							appState.debugMode = true;


							JSONObject root = new JSONObject(msg.obj.toString());
							JSONObject data = root.getJSONObject("data");

							appState.imageServerUrl = data.getString("IMAGE_BASE_URL");
							AppConfig.imageBaseUrl = data.getString("BASE_URL");
							appState.fbRequestObjectId = data.getString("FB_REQUEST_ID");
							appState.speedLevel = data.getInt("GAME_POINT");
							appState.difficulty = data.getInt("WIN_POINT");

							JSONArray messeges = data.getJSONArray("CHAT_MESSAGE");
							// An empty CHAT_MESSAGE array keeps the previous quickChatMessages.
							if (messeges.length() > 0){
								appState.quickChatMessages = new String[messeges.length()];
								for (int i=0; i < messeges.length(); i++){
									appState.quickChatMessages[i] = messeges.getString(i);
								}
							}
							if (data.has("IS_CANVAS")){
								appState.minChips = data.getInt("IS_CANVAS");
							}
							if (data.has("FWWR")){
								appState.weeklyFirstPrize = data.getInt("FWWR");
							}
							if (data.has("SWWR")){
								appState.weeklySecondPrize = data.getInt("SWWR");
							}
							if (data.has("TWWR")){
								appState.weeklyThirdPrize = data.getInt("TWWR");
							}

							if (data.has("RATE_BONUS")){
								appState.rateBonusChips = data.getInt("RATE_BONUS");
							}
							if (data.has("FB_LOGIN_BONUS")){
								appState.readTimeoutMs = data.getInt("FB_LOGIN_BONUS");
							}
							if (data.has("FBIB")){
								appState.fbInviteBonusChips = data.getLong("FBIB");
							}
							if (data.has("PING_COUNT")){
								appState.maxMissedPings = data.getInt("PING_COUNT");
							}
							if (data.has("SUPER_SONIC_AD")){
								appState.superSonicAdFlag = data.getInt("SUPER_SONIC_AD");
							}
							if (data.has("VIDEO_SECONDS")){
								appState.videoAdWaitSeconds = data.getInt("VIDEO_SECONDS");
							}
							if (data.has("BG_FLAG")){
								AppConfig.launchCount = data.getInt("BG_FLAG");
							}

							if (data.has("BG_AND")){
								AppConfig.serverUrl = data.getString("BG_AND");
							}
							if (data.has("LCPC")){
								appState.luckyCardGamesTarget = data.getInt("LCPC");
							}
							if (data.has("LCPPC")){
								appState.luckyCardPrivateGamesTarget = data.getInt("LCPPC");
							}
							if (data.has("BCCW")){
								appState.luckyCardPurchaseMultiplier = data.getInt("BCCW");
							}
							if (data.has("LWR")){
								appState.luckyCardWinChips = data.getLong("LWR");
							}	
							if (data.has("ANDROID_MORE_GAME")){
								fetchMoreGames(data.getString("ANDROID_MORE_GAME"));
							}
							if (data.has("VIDEO_FLAG")){
								appState.loginStep = data.getInt("VIDEO_FLAG");
							}
							if (data.has("IF_BTN_AND")){
								appState.gemBalance = data.getInt("IF_BTN_AND");
							}
							if (data.has("IFR_BIMG_AND")){
								appState.referralCode = data.getString("IFR_BIMG_AND");
							}
							if (data.has("FC_BIMG_AND")){
								appState.shareText = data.getString("FC_BIMG_AND");
							}
							// Maintenance data is read only when MAINTAINANCE_MODE is true. A
							// negative StartAfter, such as -5, is stored as 0.
							if(data.has("MAINTAINANCE_MODE")  &&  data.getBoolean("MAINTAINANCE_MODE"))
							{
								if(data.has("MAINTAINANCE_DATA"))
								{
									JSONObject main = data.getJSONObject("MAINTAINANCE_DATA");
									appState.maintenanceStartDelay = main.getInt("StartAfter");
									if(appState.maintenanceStartDelay<0)
										appState.maintenanceStartDelay = 0;
								}
							}


							getCoinValue.setText("10,000 free chips");

							// An empty PRIVATE_SLOT array keeps the current
							// PrivateTable.chipValues. A non-empty one replaces it, so [100, 500]
							// gives a two-entry array.
							JSONArray slots = data.getJSONArray("PRIVATE_SLOT");
							if (slots.length() > 0){
								PrivateTable.chipValues = new int[slots.length()];
								for (int i=0; i < slots.length(); i++){
									PrivateTable.chipValues[i] = slots.getInt(i);
								}
							}

							// Once config is stored, the bar or loader shows again and the profile
							// request is sent.
							finishLoading();

							ServerEvents.sendProfile();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if(msg.what == 2083)
					{
						appState.luckyWinnerJson = msg.obj.toString();
					}
					else if (msg.what == 1031) {

						// Code 1031 brings the wait indicator back, stores the daily bonus payload
						// and sends the sign-out request through ServerEvents.
						finishLoading();

						appState.dailyBonusJson = msg.obj.toString();
						ServerEvents.sendSignOut();
					}else if (msg.what == 1073) {

						// Code 1073 stores the special offer payload, sets keepLoaderOnResume and
						// replaces this screen with DashBoard. sendQuc is sent only until the
						// JSON_REPLY branch records the follow-up as sent.
						hideLoader();

						appState.specialOfferJson = msg.obj.toString();
						appState.keepLoaderOnResume = true;
						Intent dashBoard = new Intent(getApplicationContext(), DashBoard.class);
						startActivity(dashBoard);
						overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
						finish();

						if (!PreferenceManager.isFollowUpSent()) {
							ServerEvents.sendQuc();
						}
					}else if (msg.what == 1060) {

						hideLoader();

					}else if (msg.what == 1063) {
						Logger.log("wwwwwwwwww WEKLY IN LOGIN");

						appState.weeklyWinnerJson = msg.obj.toString();
						Logger.log(" WEEEEEKly 1212121 "+appState.weeklyWinnerJson);
						appState.keepLoaderOnResume = true;

					}else if (msg.what == 2006) {
						// Only arg1 1060 acts here: the socket is dropped with the manual flag set
						// and is then connected again.
						if (msg.arg1 == 1060){

							try {
								AppConfig.setManualDisconnect(true);
								GameSocketManager.disconnectSocket();
								GameSocketManager.connectSocket(false,null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					else if (msg.what == 2009) {
						// Code 2009 carries a UI action in arg1. Value 1 clears suppressDialogs
						// and ends the process, and 2 opens DashBoard. Value 2009 comes from the
						// guest button and stores a guest login before connecting, 2008 starts
						// Facebook login, and 11 connects to the server. Any other value does
						// nothing.
						if (msg.arg1 == 1) {
							PreferenceManager.setSuppressDialogs(false);
							finish();
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
						}else if (msg.arg1 == 2) {
							appState.keepLoaderOnResume = true;
							Intent dashBoard = new Intent(getApplicationContext(), DashBoard.class);
							startActivity(dashBoard);
							overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
							finish();
						}else if (msg.arg1 == 2009) {
							// loginFrame becomes invisible before finishLoading runs, so
							// finishLoading shows the progress bar and not the loader dialog.
							PreferenceManager.setLoginType("guest");
							loginFrame.setVisibility(View.INVISIBLE);
							finishLoading();
							connectToServer();
						}else if (msg.arg1 == 2008) {
							loginWithFacebook();
						}else if (msg.arg1 == 11) {
							connectToServer();
						}
					}else if (msg.what == 2010 || msg.what == 2005 || msg.what == 1006) {
						hideLoader();
					}
					else if (msg.what == 2011) {
						// Handles the chooseServer reply. When m_mode is true, Maintenance opens
						// with RemoveAfter, or 0 if it is absent, and the branch stops. Otherwise
						// the socket address is built from proto, host and port, the update rules
						// run, and the socket connects unless an update dialog was shown.
						try {
							JSONObject json = new JSONObject(msg.obj.toString());
							
							boolean mode = json.getBoolean("m_mode");
							appState.serverAddressReceived = true;
							if (mode){
					
								Logger.log("MAINTENMODE TRUE");
								
								int date = 0;
								
								if(json.has("RemoveAfter"))
									date = json.getInt("RemoveAfter");
								hideLoader();
							
								Intent intent = new Intent(getApplicationContext(), Maintenance.class);
								intent.putExtra("DATA", date);
								startActivity(intent);
								overridePendingTransition(R.anim.from_righttoleft,
								R.anim.none);
								return false;
								
							}else {
							
								String proto = json.getString("proto");
								String host = json.getString("host");
								String port = json.getString("port");
								// Stored before the update check, so the address is already in
								// place when an update dialog interrupts the branch below.
								GameSocketManager.devServerUrl = proto + "://" + host + ":" + port;
								Logger.log("WWWWWWWWWWW SOCKET URL:: "+GameSocketManager.devServerUrl);
	
								
								// AFDNV 1 forces the update. Any other AFDNV value compares LV
								// with the installed versionName after the dots are removed. For
								// example, LV 1.2.5 gives 125 and an installed 1.2.4 gives 124, so
								// the optional update dialog opens. Without AFDNV no version check
								// is made.
								if (json.has("AFDNV") ){
									if (json.getInt("AFDNV")==1){
										hideLoader();
										showUpdateDialog(true);
										return false;
									}else {
										// If either string is not a whole number once the dots are
										// gone, parseInt throws and the branch ends without
										// connecting the socket.
										int live_version = Integer.parseInt(json.getString("LV").replace(".", ""));
										int cur_version = Integer.parseInt(appState.appVersionName.replace(".", ""));											
										if (live_version > cur_version){										
											hideLoader();										
											showUpdateDialog(false);
											return false;
										}else {
											finishLoading();
										}
									}
								}else {
									finishLoading();
								}
	
								GameSocketManager.connectSocket(false,null);
							
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if(msg.what == 1075) {
						// nothing to do for this reply
					}
				else if(msg.what == 1022){

					try {
						// Profile branch, which acts only when err is false. Each field under
						// offerData is optional. pp, un, _id, chips, rfc, level, l_name, l_p, rfl,
						// _ftp, vi, su, noti and isTrack are required, and a missing one stops the
						// branch before the next screen is chosen.
						JSONObject res = new JSONObject(msg.obj.toString());
						if (!res.getBoolean("err")) {
							JSONObject data = res.getJSONObject("data");

							if (data.has("rifc")) {
								// rifc and Invite_Bonus arrive as strings and are parsed to int. A
								// non-numeric value stops the branch.
								appState.invitableFriendCount = Integer.parseInt(data.getString("rifc"));
							}
							if (data.has("Invite_Bonus")) {
								appState.inviteBonusChips = Integer.parseInt(data.getString("Invite_Bonus"));
							}
							if (data.has("offerData")) {
								JSONObject offerData = data.getJSONObject("offerData");
								if (offerData.has("BasePrice")) {
									appState.lastPingTime = offerData.getLong("BasePrice");
								}
								if (offerData.has("FreeItems")) {
									appState.offerFreeItems = offerData.getLong("FreeItems");
								}
								if (offerData.has("InAppId")) {
									appState.offerSku = offerData.getString("InAppId");
								}
								if (offerData.has("Items")) {
									appState.offerItems = offerData.getLong("Items");
								}
								if (offerData.has("OfferImage")) {
									appState.offerImageUrl = offerData.getString("OfferImage");
								}
								if (offerData.has("PlanImage")) {
									appState.sessionId = offerData.getString("PlanImage");
								}
								if (offerData.has("Price")) {
									appState.offerPrice = offerData.getDouble("Price");
								}
								if (offerData.has("_id")) {
									appState.specialOfferId = offerData.getString("_id");
								}
								// uin is read from data, but only when offerData is present.
								if (data.has("uin")) {
									appState.userIdNumber = data.getString("uin");
								}
								if (offerData.has("spImgShow")) {
									int show = offerData.getInt("spImgShow");
									appState.showOfferImage = show > 0;
								}
							}
							// pp is passed through toAbsoluteUrl before it is stored as the
							// picture.
							PreferenceManager.setUserPicture(PreferenceManager.toAbsoluteUrl(data.getString("pp")));
							PreferenceManager.setUserName(data.getString("un"));
							PreferenceManager.setId(data.getString("_id"));
							PreferenceManager.setChips(data.getLong("chips"));
							if (data.has("coin")) {
								PreferenceManager.setCoins(data.getLong("coin"));
							}
							PreferenceManager.setReferenceCode(data.getString("rfc"));
							PreferenceManager.setLevel(data.getInt("level"));
							PreferenceManager.setLevelName(data.getString("l_name"));
							PreferenceManager.setLevelProgress(data.getInt("l_p"));
							PreferenceManager.setReferenceLink(data.getString("rfl"));
							PreferenceManager.setFirstTime(data.getInt("_ftp"));
							if (data.has("notiBonusChips")) {
								appState.notificationBonusChips = data.getLong("notiBonusChips");
								appState.notificationBonusMessage = data.getString("notiBonusMsg");
							}
							if (data.has("adFlag")) {
								appState.adFlag = data.getInt("adFlag");
							}
							if (data.has("dscl")) {
								appState.freeScratchPlays = data.getInt("dscl");
							}
							if (data.has("dfhl")) {
								appState.freeHiLoPlays = data.getInt("dfhl");
							}
							if (data.has("dfab")) {
								appState.freeAndarBaharPlays = data.getInt("dfab");
							}
							if (data.has("adProb")) {
								appState.adProbabilityRange = data.getInt("adProb");
							}

							// vi, su and noti use 1 for on. Any other number, such as 0 or 2,
							// turns the setting off.
							if (data.getInt("vi") == 1) {
								PreferenceManager.setVibrate(true);
							} else {
								PreferenceManager.setVibrate(false);
							}

							if (data.getInt("su") == 1) {
								PreferenceManager.setSound(true);
							} else {
								PreferenceManager.setSound(false);
							}

							if (data.getInt("noti") == 1) {
								PreferenceManager.setPushNotification(true);
							} else {
								PreferenceManager.setPushNotification(false);
							}
							if (data.has("isRated")) {
								PreferenceManager.setRate(data.getInt("isRated"));
							}
							if (data.has("vtr")) {
								appState.idleTimeout = data.getInt("vtr");
							}
							if (data.has("rjgame")) {
								appState.pendingRoomCode = data.getString("rjgame");
							}
							appState.minPlayers = data.getInt("isTrack");

							ServerEvents.sendWwRequest();


							// A dashboard flag of 1 skips the remaining login steps and opens
							// DashBoard at once.
							if (PreferenceManager.getDashboardFlag() == 1) {
								appState.keepLoaderOnResume = true;
								Intent dashBoard = new Intent(getApplicationContext(), DashBoard.class);
								startActivity(dashBoard);
								overridePendingTransition(R.anim.from_righttoleft,
										R.anim.none);
								finish();
							} else {
								// With no room to rejoin and openedFromOfferNotification false, login continues on
								// this screen. A pending room code or a set openedFromOfferNotification goes
								// straight to the dashboard.
								if (appState.pendingRoomCode.equals("") && !appState.openedFromOfferNotification) {
									if (PreferenceManager.getFirstTime() == 1) {
										System.out.println("www ... sign up called");
									}
									ServerEvents.sendDbRequest();


								} else {
									// a room to rejoin is pending
									Intent dashBoard = new Intent(getApplicationContext(), DashBoard.class);
									startActivity(dashBoard);
									overridePendingTransition(R.anim.from_righttoleft,
											R.anim.none);
									finish();
								}
							}
							// sendLdwl is sent on every path of this branch, including after
							// finish() has been called.
							ServerEvents.sendLdwl();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if (msg.what == 2012) {
						loadingHelper.hide();
					}
					else if (msg.what == 2013)
					{
						// More-games reply. The list is rebuilt from games, keeping only entries
						// whose package name pn is not installed, each stored as a map keyed by
						// the column names in appState. A missing n, i or pn stops the loop and
						// keeps the entries added so far.
						try 
						{
							Logger.log("______MORE APPPP : "+msg.obj.toString());
							JSONObject object = new JSONObject(msg.obj.toString());
							JSONArray array = object.getJSONArray("games");
							appState.moreGamesList.clear();
							for(int i=0; i<array.length(); i++)
							{
								String title = array.getJSONObject(i).getString("n");
								String image = array.getJSONObject(i).getString("i");
								String tag  = array.getJSONObject(i).getString("pn");
								if(!isPackageInstalled(tag))
								{
									Logger.log("@@@@@@@@@MARKETTING "+tag+" not installed adding");
									HashMap<String, String> map = new HashMap<String, String>();
									map.put(appState.nameColumn, title);
									map.put(appState.imageColumn, image);
									map.put(appState.tagColumn, tag);

									appState.moreGamesList.add(map);
								}	
							}

						} catch (Exception e) {
							e.printStackTrace();
						}



					}else if (msg.what == 2035) {

						appState.adminMessageJson = msg.obj.toString();
						Logger.log("NEW MESSAGE GOT IN LOGIN ");
					}
					else if (msg.what == MessageCodes.JSON_REPLY) {
						// The err field must exist. If it is missing, the JSONException skips
						// storing the reply and the follow-up flag stays unset, so the 1073 branch
						// will send sendQuc again.
						try {
							JSONObject jsonReplyObject = new JSONObject(msg.obj.toString());
							jsonReplyObject.getBoolean("err");
							appState.chatText = msg.obj.toString();
							PreferenceManager.setFollowUpSent(true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					return false;
				}
		});

	}

	/**
	 * Starts Facebook login for public_profile, user_friends and email, and registers the result
	 * callback on callbackManager, which onActivityResult feeds. On success the token is stored
	 * and a Graph me request fetches the profile. Cancel and error are only logged, so the login
	 * buttons stay as they are.
	 */
	private void loginWithFacebook()
	{
		facebookLoginManager = LoginManager.getInstance();
		facebookLoginManager.logInWithReadPermissions(this,Arrays.asList("public_profile", "user_friends", "email"));

		facebookLoginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onCancel() {
				Logger.log("FACEBOOK ONCANCEL");
			}

			@Override
			public void onError(FacebookException exception) {
				Logger.log("FACEBOOK ONEmyDataOR:: "+exception.getMessage());
			}

			@Override
			public void onSuccess(LoginResult loginResult) {
				PreferenceManager.setAccessToken(loginResult.getAccessToken().getToken());
				GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),new GraphRequest.GraphJSONObjectCallback() {

					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {

						try {
							// A null profile object stores nothing, so the login type stays as it
							// was. If none was stored, checkLoginState below shows the login
							// buttons again.
							if (object!=null) {

								// The email field is optional in the Graph reply and becomes an
								// empty string when it is absent.
								PreferenceManager.setUserEmail(object.has("email")?(object.getString("email")!=null?object.getString("email"):""):"");
								Logger.log("DDDDDDDDDD FACEBOOK::::::: ");
								String id = object.getString("id");
								String name = object.getString("name");
								// The picture URL is built from the user id at 140 by 140.
								String imageImgUrl = "https://graph.facebook.com/"+id+"/picture?width=140&height=140";

								PreferenceManager.setFbId(id);
								PreferenceManager.setUserName(name);
								PreferenceManager.setUserPicture(imageImgUrl);

								PreferenceManager.setLoginType("FB");
							}
							else {
								Logger.log("FFFFFFFFFFFFFFFF FACEBOOK::::::: ");
							}
							// finishLoading runs while the login buttons are still visible, so it
							// shows the loader dialog. checkLoginState then hides that loader and
							// connects when FB was stored.
							finishLoading();
							checkLoginState();


						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,name,email,gender,birthday");
				request.setParameters(parameters);
				request.executeAsync();
			}

		});


	}

	/**
	 * Resets the scale to 10000, makes the bar container visible and starts a full sweep. The
	 * container must be visible first, because each tick stops when it is hidden.
	 */
	private void showProgressBar() {
		maxProgress = 10000;
		progressContainer.setVisibility(View.VISIBLE);
		showProgress(100);
	}

	/**
	 * Picks the wait indicator from the login buttons' visibility. While they are VISIBLE the
	 * loader dialog is shown, and created if missing. When they are GONE or INVISIBLE the progress
	 * bar runs.
	 */
	private void finishLoading() {
		int visibility = loginFrame.getVisibility();
		try {
			if (visibility == View.VISIBLE){
				if (loadingHelper != null){
					loadingHelper.show();
				}else {
					loadingHelper = new LoaderDialog(this);
					loadingHelper.show();
				}
			}else {
				showProgressBar();
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Hides the loader dialog, the preloader and the bar container. Hiding the container ends the
	 * bar's tick chain at its next check. loadingHelper must already exist.
	 */
	private void hideLoader(){
		loadingHelper.hide();
		if(preloaderImage.getAnimation()!=null){
			preloaderImage.clearAnimation();
		}

		preloaderImage.setVisibility(View.GONE);
		progressContainer.setVisibility(View.GONE);
		maxProgress = 10000;
	}


	/**
	 * Sets the live server as the HTTP base from a system property, or from a built-in default if
	 * the property is not set, and asks it for the socket address. When showServerChoice is true,
	 * a dialog first offers Live, Local and Dev. Each choice sets both URLs the same way and then
	 * makes the same request.
	 */
	private void connectToServer(){

		if (!showServerChoice){
			GameSocketManager.serverUrl = System.getProperty("sueca.server.live", "https://live.playhub.example:4000");
			GameSocketManager.devServerUrl = GameSocketManager.serverUrl;
			finishLoading();
			requestServerChoice();
			return;
		}

		finishLoading();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Select server");
		builder.setCancelable(false);
		builder.setPositiveButton("Live", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				GameSocketManager.serverUrl = System.getProperty("sueca.server.live", "https://live.playhub.example:4000");
				GameSocketManager.devServerUrl = GameSocketManager.serverUrl;
				requestServerChoice();
			}
		});
		builder.setNeutralButton("Local", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				GameSocketManager.serverUrl = System.getProperty("sueca.server.local", "http://192.168.0.95:3099");
				GameSocketManager.devServerUrl = GameSocketManager.serverUrl;
				requestServerChoice();
			}
		});
		builder.setNegativeButton("Dev", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				GameSocketManager.serverUrl = System.getProperty("sueca.server.dev", "https://dev.studio.example:3099");
				GameSocketManager.devServerUrl = GameSocketManager.serverUrl;
				requestServerChoice();
			}
		});

		builder.create().show();
	}

	/**
	 * Sends a GET to chooseServer on serverUrl with the device type and the installed versionName,
	 * tagged 2011 for the handler's chooseServer branch. If the package lookup fails, no request
	 * is made and the waiting bar keeps looping.
	 */
	private void requestServerChoice() {
		try {
			String v = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			String url = GameSocketManager.serverUrl+"/chooseServer?DeviceType=android&v="+v;
			RequestTask reqtsk = new RequestTask(LoginActivity.this, url, params, messageHandler, 2011,true);
			reqtsk.start();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows a two-button notice for a lost network that the user cannot cancel. If one is already
	 * showing, the call returns early. Retry reconnects only once a network is available again,
	 * and Go Offline opens DashBoard in offline mode.
	 */
	private void showNoInternetDialog(){

		if (networkDialog != null && networkDialog.isShowing()){
			return;
		}

		networkDialog = new Dialog(LoginActivity.this, R.style.Theme_Transparent);
		networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		networkDialog.setContentView(R.layout.alert_dialog);
		networkDialog.setCancelable(false);
		networkDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		FrameLayout mainFrame = (FrameLayout) networkDialog.findViewById(R.id.main_frame);
		LinearLayout mainLinear = (LinearLayout) networkDialog.findViewById(R.id.main_linear);
		TextView titleText = (TextView) networkDialog.findViewById(R.id.title);
		ImageView line = (ImageView) networkDialog.findViewById(R.id.line);
		TextView message = (TextView) networkDialog.findViewById(R.id.message);
		Button retryButton = (Button) networkDialog.findViewById(R.id.button1);
		Button offlineButton = (Button) networkDialog.findViewById(R.id.button2);
		FrameLayout dialog = (FrameLayout) networkDialog.findViewById(R.id.main_frame_dialog);


		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(40));
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(30));
		retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(30));
		offlineButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appState.scaleHeight(30));


		titleText.setTypeface(typefaceHolder.typeface);
		message.setTypeface(typefaceHolder.typeface);
		retryButton.setTypeface(typefaceHolder.typeface);
		offlineButton.setTypeface(typefaceHolder.typeface);

		titleText.setText("Attention!");
		message.setText("It seems like your internet is Disconnected");
		retryButton.setText("Retry");

		offlineButton.setText("Go Offline");



		int width = (1280*appState.screenHeight)/1280;
		int height = (720*appState.screenWidth)/720;		
		mainFrame.setLayoutParams(new FrameLayout.LayoutParams(width, height,Gravity.CENTER));


		// The inner panel is sized from a 1280 by 720 box scaled by the long side. The height base
		// is 720*1920/1280 = 1080, so the panel is 437*1080/720 = 655 px high and 1000*1920/1280 =
		// 1500 px wide.
		height = (720*appState.screenHeight)/1280;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialog.getLayoutParams();
		params.height = (437*height)/720;
		params.width = (1000*appState.screenHeight)/1280;
		params.gravity = Gravity.CENTER;
		dialog.setBackgroundResource(R.drawable.bid_selection_popup_bg);
		line.setVisibility(View.GONE);

		width = (650*appState.screenHeight)/1280;
		mainLinear.setLayoutParams(new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT,Gravity.CENTER));

		width = (160*appState.screenHeight)/1280;
		height = (6*width)/160; 
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, height);
		params1.topMargin = params1.bottomMargin = height*5;
		line.setLayoutParams(params1);

		params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The message has margins of 65/720 above and 45/720 below, measured on the short side: 97
		// and 67 px on a 1080 px side.
		params1.topMargin = (65*appState.screenWidth)/720;
		params1.bottomMargin = (45*appState.screenWidth)/720;
		message.setLayoutParams(params1);

		// Both buttons use a 167 by 77 ratio, 250 by 115 px on a 1920 px long side. A fifth of the
		// height serves as the top margin and as the gap between them.
		width = (167*appState.screenHeight)/1280;
		height =(77*width)/167; 
		int temp = height/5;

		params1 = new LinearLayout.LayoutParams(width, height);
		params1.topMargin = temp;
		retryButton.setLayoutParams(params1);

		params1 = new LinearLayout.LayoutParams(width, height);
		params1.leftMargin = temp;
		params1.topMargin = temp;
		offlineButton.setLayoutParams(params1);
		offlineButton.setVisibility(View.VISIBLE);



		retryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					// Without a network the click does nothing and the dialog stays open. With a
					// network, a logged-in user gets a new socket after the manual-disconnect flag
					// is set, and a user with no login type only closes the dialog.
					if (GameSocketManager.isNetworkAvailable(getApplicationContext())){
						if (!PreferenceManager.getLoginType().equals("")){
							// disconnect and reconnect
							AppConfig.setManualDisconnect(true);
							try {
								soundPlayer.playClick();
							} catch (Exception e) {
								e.printStackTrace();
							}
							GameSocketManager.disconnectSocket();
							Logger.log("www disconnect 1");
							GameSocketManager.dismissDialogSafely(networkDialog);
							GameSocketManager.connectSocket(true,null);
						}else {
							GameSocketManager.dismissDialogSafely(networkDialog);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		offlineButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Offline mode still points serverUrl at the live server. DashBoard is brought to
				// the front with CLEAR_TOP and REORDER_TO_FRONT, and if its handler exists it is
				// sent 2092.
				PreferenceManager.setConnectionType("offline_mode");
				// The lobby's connect button asks the live server's address for the socket.
				GameSocketManager.serverUrl = System.getProperty("sueca.server.live", "https://live.playhub.example:4000");
				GameSocketManager.dismissDialogSafely(networkDialog);
				Intent intent = new Intent(LoginActivity.this, DashBoard.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);			

				startActivity(intent);
				overridePendingTransition(R.anim.from_righttoleft,
						R.anim.none);
				if(DashBoard.uiHandler!= null){
					DashBoard.uiHandler.sendEmptyMessage(2092);
				}
				
			}
		});

		// The dialog is not shown if the activity is already finishing.
		if (!isFinishing()){
		GameSocketManager.showDialogSafely(networkDialog);
		}
	}

	/**
	 * Sets appState.networkType. The telephony label is stored first, and a connected or
	 * connecting mobile network keeps it. Only when mobile is not connected, a connected or
	 * connecting Wi-Fi network replaces it with WIFI. In any other case the telephony label stays.
	 */
	private void detectNetworkType() {

		TelephonyManager teleManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		final int networkType = teleManager.getNetworkType();
		String type = getNetworkTypeName(networkType);
		appState.networkType = type;

		ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State mobileState = NetworkInfo.State.DISCONNECTED;				
		NetworkInfo.State wifiState = NetworkInfo.State.DISCONNECTED;
		try {
			mobileState = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		} catch (Exception e) {
			// no mobile network info on this device
		}
		wifiState = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

		if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
			type = getNetworkTypeName(networkType);
			appState.networkType = type;
		}else if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {			
			appState.networkType = "WIFI";
		}								
	}



	// Stores the push registration id delivered by broadcast
	private class GcmRegistrationReceiver extends
	BroadcastReceiver {
		public GcmRegistrationReceiver() {
		}
		/**
		 * Stores the registration_id extra as the GCM id. getStringExtra returns null when the
		 * extra is absent, and that null is what setGcmId receives.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String token = intent.getStringExtra("registration_id"); 

				Logger.log("TTTTTTTTTTTTTTTTTTTT:: "+token);
				PreferenceManager.setGcmId(token);
				Log.v("Notify", "onReceive: " + intent.getAction());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Checks that the device and manifest support GCM, then registers only when both the registrar
	 * and PreferenceManager hold an empty id. Any exception from these steps is printed and
	 * start-up goes on.
	 */
	private void registerGcm(){
		try {
			Logger.log(": GCMRegistrar 1: ");
			new GcmRegistrationReceiver();
			new IntentFilter().addAction("com.welritia.sueca.ON_REGISTERED");
			
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			
			final String regId = GCMRegistrar.getRegistrationId(this);
			Logger.log(": GCMRegistrar : " + regId);
			if (regId.equals("") && PreferenceManager.getGcmId().equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");

			}


		}catch (Exception e){
			e.printStackTrace();
		}
	}

	//Method to print keyhash
	public void printHashKey(Context pContext) {
		// Logs the Base64 SHA digest of each signing certificate, the same value that onCreate and
		// initAfterPermissions also log. Errors are only logged.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String hashKey = new String(Base64.encode(md.digest(), 0));

				Logger.log("printHashKey() Hash Key: " + hashKey);
			}
		} catch (NoSuchAlgorithmException e) {
			Logger.log("printHashKey()"+ e);
		} catch (Exception e) {
			Logger.log("printHashKey()"+ e);
		}
	}
	/**
	 * Passes activity results on to the Facebook callbackManager, through which the login callback
	 * registered in loginWithFacebook is delivered.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * After the default back handling the whole process ends, so pressing back on this screen does
	 * not leave the app running.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Click handler for the two login buttons. A click within 1000 ms of the last accepted one is
	 * dropped without updating lastClickTime. With clicks at 5000, 5600 and 6100 ms, only the
	 * first and third act.
	 */
	@Override
	public void onClick(View v){
		
		long elapsedRealtime = SystemClock.elapsedRealtime();
		
		// ignore clicks within a second of the previous one
        if (elapsedRealtime - this.lastClickTime < 1000) {
            return;
        }
        
        this.lastClickTime = SystemClock.elapsedRealtime(); 

		if (v == facebookButton){
			// Facebook login needs a network. Without one, the no-internet dialog is shown
			// instead.
			if(GameSocketManager.isNetworkAvailable(getApplicationContext())){
				try {
					if (soundPlayer != null){
						soundPlayer.playClick();
					}
					loginWithFacebook();

				}catch (Exception e){
					e.printStackTrace();
				}
			}else {
				showNoInternetDialog();						
			}
		}
		else if (v == guestButton){
			if (soundPlayer != null){
				soundPlayer.playClick();
			}
			
			// The guest button posts 2009 with arg1 2009, so guest login runs later in the
			// handler's 2009 branch on the main loop.
			Message msg = new Message();
			msg.what = 2009;
			msg.arg1 = 2009;
			
			if (messageHandler!=null){
				messageHandler.sendMessage(msg);
			}
			this.overridePendingTransition(R.anim.none, R.anim.to_lefttoright);

		}
	}

	/**
	 * Starts crash reporting and the Facebook SDK, sets the layout and starts the device id task
	 * on every launch. The rest runs only while suppressDialogs reads false: it sets the flag,
	 * reads launch extras, measures the screen, prepares fonts, sound and wake lock, and builds
	 * the views and handler. It then starts the permission walk and decides whether to play the
	 * logo intro. If the flag already reads true, the activity finishes at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.login_screen);

		activityRef = new WeakReference<LoginActivity>(this);
		// The weak reference lets the background task run without keeping the activity alive after
		// it is destroyed.
		new UniqueIdTask(activityRef).execute();
		Logger.log("RRRRR: FOR RESUME GAME WHEN GAME IS IN BACKGROUND AND USER OPEN FROM PLAY STORE"+PreferenceManager.isSuppressDialogs());
		if(!PreferenceManager.isSuppressDialogs())
		{
			// Set at once, so while it holds, any further launch of this activity takes the else
			// branch and finishes. The handler's 2009 branch with arg1 1 clears it before ending
			// the process.
			PreferenceManager.setSuppressDialogs(true);
			if(getIntent().getExtras()!=null &&  getIntent().getExtras().containsKey("so_flag"))
				appState.openedFromOfferNotification = getIntent().getExtras().getBoolean("so_flag");
			Uri uri = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
			Logger.log((uri!= null)?"RRRRRRRRRRRRRRRRR:: "+uri.toString():"RRRRRRRRRRRRRRRRR:: NULL ");			

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// First screen measurement. It starts from the landscape reading and uses the portrait
			// one if that gives a larger width, so screenWidth ends as the shorter side: 1080
			// against 1920 in either orientation.
			appState.screenWidth = metrics.heightPixels;
			appState.screenHeight = metrics.widthPixels;

			if (appState.screenWidth > appState.screenHeight)
			{
				appState.screenWidth = metrics.widthPixels;
				appState.screenHeight = metrics.heightPixels;
			}
			typefaceHolder = new FontHolder(getAssets());
			try {
				soundPlayer = SoundManager.getInstance(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// At launch, offerImageUrl is cleared and matchDuration is stamped with
			// elapsedRealtime.
			appState.offerImageUrl = "";
			appState.matchDuration = SystemClock.elapsedRealtime();
			PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
			if (manager != null){
				wakeLock = manager.newWakeLock(PowerManager.FULL_WAKE_LOCK, ":MYWAKELOCK");
			}				
			// Keeps the screen on while this window shows, alongside the wake lock.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			initViews();
			createMessageHandler();	


			permissionWalkStarted = true;
			// Marshmallow and above ask for permissions at runtime. Older versions go straight to
			// initAfterPermissions.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
				checkAppPermissions();
			}else {
				initAfterPermissions();
			
			}


			// A launch URI with an id query parameter is stored as the gift code.
			Uri data = getIntent().getData();
			if (data!= null && data.getQueryParameter("id")!= null){
				appState.giftCode = data.getQueryParameter("id");
				Logger.log("GIFT CODE :::::    -->> "+appState.giftCode);	
			}

			// The intro extra overrides showIntroAnimation only when it is present. Otherwise the
			// current value is kept.
			if (getIntent().hasExtra("isShowWelritiaAnim"))
			{
				appState.showIntroAnimation = getIntent().getExtras().getBoolean("isShowWelritiaAnim");
			}
			// The intro runs only when the caller enabled it and did not pass isshowsplash.
			// Otherwise showIntroAnimation is cleared so it reads as off afterwards.
			if (appState.showIntroAnimation && !getIntent().hasExtra("isshowsplash"))
			{
				startLogoAnimation();	
			}
			else
			{
				logoLayout.setVisibility(View.GONE);
				appState.showIntroAnimation = false;
			}
			// Logs the SHA digest of each signing certificate. These errors are logged and do not
			// stop onCreate.
			try{
				PackageInfo info = getPackageManager().getPackageInfo(
						getPackageName(), 
						PackageManager.GET_SIGNATURES);
				for (Signature signature : info.signatures) { 
					MessageDigest md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
					Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("name not found", e.toString());
			} catch (NoSuchAlgorithmException e) {					             
				Log.e("no such an algorithm", e.toString());
			}
			printHashKey(this);
		}else{
			shouldRun = false;
			finish();
		}
	}

	/**
	 * Sizes the logo frame, text, icon and divider on the 1280 by 720 reference, then starts the
	 * icon's frame animation and its upward move. After five seconds it runs logoAnimation on the
	 * whole logo, and when that ends the logo is hidden and animationFinished is set.
	 */
	private void startLogoAnimation() {
		FrameLayout gameFrame = (FrameLayout) findViewById(R.id.a_layout);		
		FrameLayout.LayoutParams params = (LayoutParams) gameFrame.getLayoutParams();		
		// The logo frame is 700/1280 of the long side by 215/720 of the short side, 1050 by 322 px
		// on 1920 by 1080, and sits 449/1280 of the long side from the left.
		int width = (700*appState.screenHeight)/1280;
		int height = (215*appState.screenWidth)/720;
		params.width = width;
		params.height = height;
		params.leftMargin = (449*appState.screenHeight)/1280;

		width = (558*appState.screenHeight)/1280;
		height = (215*width)/558;
		FrameLayout.LayoutParams params1 = (LayoutParams) logoTextImage.getLayoutParams();
		params1.width = width;
		params1.height =height;

		// The icon keeps a 128 by 170 ratio, 192 by 255 px on a 1920 px long side, and sits
		// 280/1280 of that side from the left, 420 px.
		width = (128*appState.screenHeight)/1280;
		height = (170*width)/128;
		FrameLayout.LayoutParams params2 = (LayoutParams) logoIconImage.getLayoutParams();
		params2.width = width;
		params2.height =height;
		params2.leftMargin = (280*appState.screenHeight)/1280;

		// The divider is 4/1280 of the long side, 6 px on 1920, with a height of 215*6/4 = 322 px.
		width = (4*appState.screenHeight)/1280;
		height = (215*width)/4;
		FrameLayout.LayoutParams params3 = (LayoutParams) pattiImage.getLayoutParams();
		params3.width = width;
		params3.height =height;
		params3.leftMargin = (445*appState.screenHeight)/1280;

		pattiImage.setVisibility(View.INVISIBLE);
		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotation_a);
		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_line);
		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_welritia);
		logoAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.welritia_animation);

		Logger.log("WWW : : POST STUDIO ANIM METHOD CALLED");

		logoIconImage.setBackgroundResource(R.drawable.rocket_animation);

		// The cast relies on the background set just above being an AnimationDrawable.
		rocketAnimation = (AnimationDrawable) logoIconImage.getBackground();

		logoAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {


			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animationFinished = true;
				logoLayout.setVisibility(View.GONE);
			}
		});

		// after the intro, hide the logo; the permission check runs here only if onCreate has not started it
		new CountDownTimer(5000, 1000)
		{

			@Override
			public void onTick(long millisUntilFinished)
			{

			}
		
			// Once five seconds have passed, and only while the activity is alive, any running
			// animation on the logo is cleared and logoAnimation starts.
			@Override
			public void onFinish()
			{
				if (!isFinishing()){
					try{
						if(logoLayout.getAnimation()!=null)
						{
							logoLayout.clearAnimation();
						}
					}catch (Exception e){
						e.printStackTrace();
					}
					logoLayout.startAnimation(logoAnimation);
					if(!permissionWalkStarted && Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
					{
						Logger.log("WWW : : POST END ANIMATION 1 CALLED");
						checkAppPermissions();
					}else if (!permissionWalkStarted)
					{
						Logger.log("WWW : : POST END ANIMATION else 2 CALLED");
						initAfterPermissions();
					}
				}
			}
		}.start();

		if(rocketAnimation == null)
		{
			rocketAnimation = (AnimationDrawable) logoIconImage.getBackground();
		}
		rocketAnimation.start();
		logoTextImage.setVisibility(View.VISIBLE);
		animateLogoIcon();
	}

	/**
	 * Moves the logo icon up by 650/1280 of the long side, 975 px on 1920, over 3500 ms with
	 * acceleration. runOnUiThread runs it at once when already on the main thread.
	 */
	private void animateLogoIcon()
	{
		runOnUiThread(new Runnable() { 
			@Override
			public void run() {
				ObjectAnimator move = ObjectAnimator.ofFloat(logoIconImage, "translationY", 0, -(650 * appState.screenHeight /1280));
				move.setDuration(3500);
				move.setInterpolator(new AccelerateInterpolator());
				move.start();
			}
		});

	}


	/**
	 * Releases the sound player and removes the drawables from this screen's views, so their
	 * images can be freed once the activity is gone. Failures are printed and ignored.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (soundPlayer!=null){
				soundPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
			if (progressBarBg != null){
				progressBarBg.setImageResource(0);
			}
			mainFrame.setBackgroundResource(0);
			splashImage.setBackgroundResource(0);
			preloaderImage.setBackgroundResource(0);
			guestButton.setBackgroundResource(0);
			facebookButton.setBackgroundResource(0);
			getCoinIcon.setImageResource(0);
			logoIconImage.setImageResource(0);
			pattiImage.setBackgroundResource(0);
			logoTextImage.setImageResource(0);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * A grant continues the walk with the next permission. A denial, or an empty result as when
	 * the request is interrupted, steps permissionIndex back to the refused entry and shows the
	 * alert whose Ok button asks for it again.
	 */
	@Override 
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] 
			grantResults) {

		if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			checkAppPermissions();
		}else{
			permissionIndex--;
			showPermissionDeniedDialog();
		}

	}

	/**
	 * Fills in the stored device id off the main thread. It keeps a stored id if there is one,
	 * otherwise takes one from DeviceIdProvider, and falls back to ANDROID_ID when the result is
	 * empty or equals one fixed value. If the activity is already gone, get() returns null and the
	 * resulting exception is caught, leaving the id as it was.
	 */
	private static class UniqueIdTask extends AsyncTask<Void, Void, Void> 
	{

		private WeakReference<LoginActivity> activityRef;

		private UniqueIdTask(WeakReference<LoginActivity> activityRef) {
			this.activityRef = activityRef;
		}

		@Override
		protected Void doInBackground(Void... voids) 
		{
			try
			{
				Logger.log("Unique Id or Mac Id ::: before");
				if(TextUtils.isEmpty(PreferenceManager.getDeviceIds()))
				{
					PreferenceManager.setDeviceId(DeviceIdProvider.getDeviceId(activityRef.get().getApplicationContext()));
				}

				// fall back to ANDROID_ID when no usable id was found
				if(TextUtils.isEmpty(PreferenceManager.getDeviceIds()) || PreferenceManager.getDeviceIds().equals("02:00:00:00:00:00"))
				{
					PreferenceManager.setDeviceId(Settings.Secure.getString(activityRef.get().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
				}
				Logger.log("Unique Id or Mac Id ::: after");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			Logger.log("Unique Id or Mac Id ::: post execute");
		}
	}
	
	/**
	 * Posts the no-internet dialog to the main thread, so it can be called from any thread. It
	 * always returns false.
	 */
	public boolean onTimeOut()
	{
		System.out.println("TIME OUT..... !!!!!!");
		try{
			runOnUiThread(new Runnable()
			{
	
				@Override
				public void run() {
					System.out.println("TIME OUT..... 22222222");
					showNoInternetDialog();
				}
			});
			}catch (Exception e) {
				e.printStackTrace();
			}
		return false;
	}

	/**
	 * Reports whether a package with this name is installed. A successful getPackageInfo means
	 * yes, and any exception, such as NameNotFoundException, means no. The 2013 branch uses it to
	 * filter the more-games list.
	 */
	public boolean isPackageInstalled(String packagename) 
	{
		PackageManager pm = getPackageManager();
		try
		{
			pm.getPackageInfo(packagename, 1);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Releases the wake lock only if it is held, so a pause without a matching acquire leaves it
	 * alone.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		try {
			if (wakeLock != null && wakeLock.isHeld()){
				wakeLock.release();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Points appState.handler back at this screen's handler and resumes the socket connection. It
	 * then measures the screen again by the same rule as layoutViews and acquires the wake lock. A
	 * null wake lock makes acquire throw, and that exception is caught.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		appState.handler = messageHandler;
		GameSocketManager.resumeConnection(LoginActivity.this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		appState.screenWidth = metrics.heightPixels;
		appState.screenHeight = metrics.widthPixels;

		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			appState.screenWidth = metrics.widthPixels;
			appState.screenHeight = metrics.heightPixels;
		}else {
			appState.screenWidth = metrics.heightPixels;
			appState.screenHeight = metrics.widthPixels;
		}

		// keep screenWidth as the smaller dimension
		if (appState.screenWidth > appState.screenHeight)
		{
			int smaller = appState.screenHeight;
			appState.screenHeight = appState.screenWidth;
			appState.screenWidth = smaller;
		}

		try {
			wakeLock.acquire();
		}catch (Exception e){
			// wake lock may not have been created
		}
	}
}
