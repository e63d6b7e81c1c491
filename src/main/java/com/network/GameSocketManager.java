/*
 * Keeps all connection state in static fields, so every screen shares one socket, one writer and
 * one reader thread. connectSocket starts a reader thread that opens the socket, publishes it and
 * its writer under the class lock, and then reads lines until the stream ends. The same thread
 * then tears the connection down and decides whether to report the drop. Outgoing packets pass
 * through a single-thread executor so they keep their order without blocking the caller. The file
 * also builds the shared alert dialogs, sized from the AppConfig screen dimensions.
 */
package com.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import com.welritia.sueca.BuyChips;
import com.welritia.sueca.DashBoard;
import com.welritia.sueca.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The one connection to the game server that every screen shares. Packets are JSON objects
 * {"en": NAME, "data": {...}}, one per line, over a TCP socket to devServerUrl
 * ("proto://host:port"). Each packet that arrives goes to AppConfig.getInstance().handler as a
 * Message whose what is the code MessageCodes gives its name and whose obj is the packet text;
 * the answer to a heartbeat goes to the lobby's handler, whose timer sent it.
 * Local codes: 2001 once connected, 2010 when a connect fails, 2005 then 2012 when an open
 * connection drops without a manual disconnect.
 */
public class GameSocketManager {

	/**
	 * Never null. It is a fresh unconnected Socket whenever no connection is open.
	 */
	public static volatile Socket socket = new Socket();
	public static String serverUrl = "";
	/**
	 * Must hold a URI with a host and port before connectSocket runs. A value without a port gives
	 * getPort -1, which makes the address throw; the attempt then ends as a failed connect and
	 * posts 2010.
	 */
	public static String devServerUrl = "";
	/**
	 * showRateUsDialog and showAdminMessage take their activity from here, since they are not
	 * given one.
	 */
	public static Activity currentActivity;
	/**
	 * Static so that the Rate Now click can dismiss the dialog through this field.
	 */
	public static Dialog rateUsDialog;

	/**
	 * Wraps the published socket's output stream. It is null whenever no connection is published,
	 * which sendToServer treats as offline.
	 */
	private static volatile Writer writer;
	/**
	 * Guarded by the class lock. It stays true from connectSocket until the reader thread
	 * publishes its socket or gives up, so overlapping calls start at most one reader.
	 */
	private static boolean connecting = false;
	/**
	 * Raised only when an open connection ends without a manual disconnect. resumeConnection
	 * reconnects on it, and a successful open clears it.
	 */
	private static volatile boolean dropped = false;
	/**
	 * One daemon thread writes every packet, so sends never block the caller and leave in
	 * submission order.
	 */
	private static final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "socket writer");
			thread.setDaemon(true);
			return thread;
		}
	});
	/**
	 * The free-chips button of the last out-of-chips dialog and its text, so
	 * setFreeChipsButtonText can relabel a dialog on screen as well as later ones.
	 */
	private static Button freeChipsButton;
	private static String freeChipsText = "Free Chips";

	/**
	 * Opens the connection to devServerUrl off the main thread. A call while a connection is open
	 * or being opened does nothing.
	 */
	public static synchronized void connectSocket(boolean isReconnect, Activity activity) {
		// The activity is remembered even when the call then returns early.
		if (activity != null) {
			currentActivity = activity;
		}
		// openAndRead takes the same class lock, so a second call cannot slip in between this
		// check and raising connecting.
		if (connecting || isSocketConnected()) {
			return;
		}
		Logger.log("CONNECT " + devServerUrl + (isReconnect ? " again" : ""));
		connecting = true;
		// Cleared so this connection's later drop is reported. A manual disconnect raised while
		// the connect is still running is caught by the check in openAndRead.
		AppConfig.setManualDisconnect(false);
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				openAndRead();
			}
		}, "socket reader");
		reader.setDaemon(true);
		reader.start();
	}

	private static void openAndRead() {
		// Works on a local socket and publishes it only once connected. Until then socket stays
		// unconnected and isSocketConnected is false, even during the 10-second connect.
		Socket s = new Socket();
		boolean opened = false;
		try {
			URI uri = new URI(devServerUrl);
			// The timeout is 10000 ms. A bad URL, an unreachable host or a timeout throws, leaving
			// opened false.
			s.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			// The manual-disconnect check and the publish happen together under the lock, so a
			// disconnect raised during the connect abandons this socket instead of publishing it.
			synchronized (GameSocketManager.class) {
				if (AppConfig.isManualDisconnect()) {
					throw new IOException("disconnected while connecting");
				}
				socket = s;
				writer = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"));
				connecting = false;
				dropped = false;
			}
			opened = true;
			// 2001 is posted only after the socket and writer are published, so a screen reacting
			// to it can send at once.
			post(2001, "");
			String line;
			// Blocks until the server ends the stream (readLine returns null) or the socket is
			// closed, for example by disconnectSocket, which throws into the catch.
			while ((line = reader.readLine()) != null) {
				receive(line);
			}
		} catch (Exception e) {
			Logger.log("SOCKET CLOSED " + e);
		}
		boolean current;
		boolean quiet;
		synchronized (GameSocketManager.class) {
			// A connect that never opened still holds connecting, so it is released here to allow
			// a new attempt.
			if (!opened) {
				connecting = false;
			}
			// Only the socket this thread published is swapped for a fresh one; a newer connection
			// that replaced it is left alone.
			current = socket == s;
			if (current) {
				socket = new Socket();
				writer = null;
			}
			// A connection that a newer one replaces or is replacing ends quietly, and so does a
			// manual disconnect.
			quiet = AppConfig.isManualDisconnect() || (opened && (!current || connecting));
		}
		try {
			s.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (quiet) {
			return;
		}
		// Worked case: the server closes an open connection, with no manual disconnect and no
		// newer connect pending. current is true and quiet is false, so dropped is raised and 2005
		// then 2012 are posted. A connect that never opened posts 2010 instead.
		if (opened) {
			dropped = true;
			post(2005, "");
			post(2012, "");
		} else {
			post(2010, "");
		}
	}

	/**
	 * Runs on the reader thread once per line, in arrival order. A line that is not a JSON object
	 * is printed and skipped without ending the connection.
	 */
	private static void receive(String line) {
		Logger.log("RECEIVED " + line);
		try {
			JSONObject packet = new JSONObject(line);
			String event = packet.optString("en");
			// A packet whose code is 0 is not posted to the screen handler.
			int code = MessageCodes.codeFor(event);
			// The counts are stored on the reader thread before the packet is posted, so the
			// screen already finds them in AppConfig when it handles the message.
			if (event.equals("NOF")) {
				storeCounts(packet.optJSONObject("data"));
			}
			// When the lobby handler is null, an HB falls through and is posted like any other
			// packet with a nonzero code.
			if (event.equals("HB") && DashBoard.uiHandler != null) {
				// The lobby's timer sends the heartbeats and counts the unanswered ones, whichever
				// screen is in front.
				DashBoard.uiHandler.sendEmptyMessage(code);
			} else if (code != 0) {
				post(code, line);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The badge counts that every screen's NOF branch shows from AppConfig: notifications,
	 * messages, buddy requests and events. A count that the packet leaves out stays as it was.
	 */
	private static void storeCounts(JSONObject data) {
		// A packet without a data object changes nothing. optInt keeps the old count as its
		// default, so {"messages":3} sets only messageCount, to 3.
		if (data != null) {
			AppConfig config = AppConfig.getInstance();
			config.notificationCount = data.optInt("notifications", config.notificationCount);
			config.messageCount = data.optInt("messages", config.messageCount);
			config.buddyRequestCount = data.optInt("requests", config.buddyRequestCount);
			config.eventCount = data.optInt("events", config.eventCount);
		}
	}

	/**
	 * The screen's handler is read on the main thread, so a packet that arrives while a screen is
	 * being opened reaches that screen once it has resumed.
	 */
	private static void post(final int what, final Object obj) {
		// Every post goes to the one main queue, so screens see messages in the order they were
		// posted.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// With no screen handler set, the message is dropped, not queued.
				Handler handler = AppConfig.getInstance().handler;
				if (handler != null) {
					// obj is the raw packet line for server packets and an empty string for the
					// local codes.
					Message msg = new Message();
					msg.what = what;
					msg.obj = obj;
					handler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Closes the open connection. Callers that mean to stay offline raise
	 * AppConfig.setManualDisconnect(true) first; otherwise the drop is reported as 2005 and 2012.
	 */
	public static void disconnectSocket() {
		synchronized (GameSocketManager.class) {
			try {
				// The reader thread's blocked readLine then fails, and that thread does the
				// cleanup and decides whether the drop is reported.
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Both timers are cancelled and cleared on every call, whether or not the disconnect is
		// manual.
		if (AppConfig.heartbeatTimer != null) {
			AppConfig.heartbeatTimer.cancel();
			AppConfig.heartbeatTimer = null;
		}
		if (AppConfig.pollTimer != null) {
			AppConfig.pollTimer.cancel();
			AppConfig.pollTimer = null;
		}
	}

	/**
	 * Each screen calls this from onResume. A connection that dropped by itself is opened again.
	 */
	public static void resumeConnection(Activity activity) {
		setCurrentActivity(activity);
		// Example: the server drops the link while the phone is offline. dropped stays true, so
		// the next onResume with the network back reconnects.
		if (dropped && !AppConfig.isManualDisconnect() && isNetworkAvailable(activity)) {
			// connectSocket itself returns early if a connect is already running.
			connectSocket(true, activity);
		}
	}

	public static boolean isSocketConnected() {
		// A connected socket that has been closed still reports isConnected true, so both checks
		// are needed.
		return socket.isConnected() && !socket.isClosed();
	}

	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a missing active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Writes the packet as one line, in call order, off the calling thread. Without a connection
	 * the packet is dropped.
	 */
	public static void sendToServer(JSONObject packet) {
		// The writer is captured now, so a queued packet goes to the connection that was open when
		// it was sent, even if a newer one replaces it.
		final Writer out = writer;
		final String text = packet.toString();
		Logger.log("SEND " + text);
		if (out == null) {
			Logger.log("NOT CONNECTED, NOT SENT " + text);
			return;
		}
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// A write error, for example on a writer whose socket has closed, is only
					// printed; the packet is lost and nothing here reports a drop.
					out.write(text);
					out.write('\n');
					// Flushed per packet so each line reaches the server at once despite the
					// buffered writer.
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public static void showDialog(Dialog dialog) {
		dialog.show();
	}

	public static void dismissDialog(Dialog dialog) {
		dialog.dismiss();
	}

	/**
	 * Skips a dialog already showing, and prints any exception from showing it instead of
	 * throwing.
	 */
	public static void showDialogSafely(Dialog dialog) {
		try {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skips a dialog that is not showing, and prints any exception from dismissing it instead of
	 * throwing.
	 */
	public static void dismissDialogSafely(Dialog dialog) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The out-of-chips dialog with the default text.
	 */
	public static void openGameScreen(Activity activity, boolean showBuy, boolean showFreeChips) {
		showOutOfChipsDialog(activity, showBuy, showFreeChips,
				activity.getResources().getString(R.string.instructionTexts), "Out of Chips");
	}

	/**
	 * Buy Chips opens BuyChips. The free chips button, whose text follows setFreeChipsButtonText,
	 * sends 2074 to DashBoard, which starts its video ad.
	 */
	public static void showOutOfChipsDialog(final Activity activity, boolean showBuy, boolean showFreeChips,
			String message, String title) {
		final Dialog dialog = buildAlert(activity, title, message);
		// buildAlert lays out these two buttons; either one can be hidden by its flag, and GONE
		// removes it from the row.
		Button buyButton = (Button) dialog.findViewById(R.id.button1);
		Button freeButton = (Button) dialog.findViewById(R.id.button2);
		buyButton.setText("Buy Chips");
		buyButton.setVisibility(showBuy ? View.VISIBLE : View.GONE);
		freeButton.setText(freeChipsText);
		freeButton.setVisibility(showFreeChips ? View.VISIBLE : View.GONE);
		// Remembered so setFreeChipsButtonText can relabel this button; the reference stays after
		// the dialog closes.
		freeChipsButton = freeButton;
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playClick(activity);
				dismissDialogSafely(dialog);
				activity.startActivity(new Intent(activity, BuyChips.class));
			}
		});
		freeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playClick(activity);
				dismissDialogSafely(dialog);
				if (DashBoard.uiHandler != null) {
					// 2074 goes straight to DashBoard's handler, not through the current screen's
					// handler.
					DashBoard.uiHandler.sendEmptyMessage(2074);
				}
			}
		});
		// Nothing is shown over an activity that is finishing; the built dialog is simply dropped.
		if (!activity.isFinishing()) {
			showDialogSafely(dialog);
		}
	}

	public static void setFreeChipsButtonText(String text) {
		// Stored for dialogs built later and applied at once to the one last built.
		freeChipsText = text;
		if (freeChipsButton != null) {
			freeChipsButton.setText(text);
		}
	}

	/**
	 * Rate Now opens the store page and asks the server for the rating bonus (RGB).
	 */
	public static void showRateUsDialog() {
		// Copied into a final local so the click handler uses the activity that showed the dialog,
		// even if currentActivity changes meanwhile.
		final Activity activity = currentActivity;
		if (activity == null || activity.isFinishing()) {
			return;
		}
		AppConfig config = AppConfig.getInstance();
		rateUsDialog = buildAlert(activity, "Rate this App", "Please give 5 star rating and get "
				+ PreferenceManager.formatWithCommas(config.rateBonusChips + "") + " FREE Chips");
		Button rateButton = (Button) rateUsDialog.findViewById(R.id.button1);
		rateButton.setText("Rate Now");
		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playClick(activity);
				dismissDialogSafely(rateUsDialog);
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + activity.getPackageName())));
				} catch (ActivityNotFoundException e) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
				}
				ServerEvents.sendRewardBonus();
			}
		});
		showDialogSafely(rateUsDialog);
	}

	public static void showAdminMessage(String message, String title) {
		final Activity activity = currentActivity;
		if (activity == null || activity.isFinishing()) {
			return;
		}
		final Dialog dialog = buildAlert(activity, title, message);
		Button okButton = (Button) dialog.findViewById(R.id.button1);
		okButton.setText("OK");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playClick(activity);
				dismissDialogSafely(dialog);
			}
		});
		showDialogSafely(dialog);
	}

	/**
	 * The alert_dialog frame as the screens lay it out: title, divider, message, one or two
	 * buttons sized from the 1280x720 design, and the close icon.
	 */
	private static Dialog buildAlert(final Activity activity, String title, String message) {
		// Horizontal sizes scale by config.screenHeight over 1280 and vertical margins by
		// config.screenWidth over 720, all in integer arithmetic.
		AppConfig config = AppConfig.getInstance();
		final Dialog dialog = new Dialog(activity, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		// Not cancelable, so back does not close it; only its buttons and the close icon do.
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		FrameLayout mainFrame = (FrameLayout) dialog.findViewById(R.id.main_frame);
		LinearLayout mainLinear = (LinearLayout) dialog.findViewById(R.id.main_linear);
		TextView titleText = (TextView) dialog.findViewById(R.id.title);
		ImageView line = (ImageView) dialog.findViewById(R.id.line);
		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		Button button1 = (Button) dialog.findViewById(R.id.button1);
		Button button2 = (Button) dialog.findViewById(R.id.button2);
		ImageView close = (ImageView) dialog.findViewById(R.id.close);

		FontHolder fontHolder = new FontHolder(activity.getAssets());
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
		button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
		titleText.setTypeface(fontHolder.typeface);
		messageText.setTypeface(fontHolder.typeface);
		button1.setTypeface(fontHolder.typeface);
		button2.setTypeface(fontHolder.typeface);
		// Concatenating with "" turns a null title or message into the text "null" rather than
		// passing null.
		titleText.setText("" + title);
		messageText.setText("" + message);

		mainFrame.setLayoutParams(new FrameLayout.LayoutParams(config.screenHeight, config.screenWidth, Gravity.CENTER));
		// Integer division: with screenHeight 1920 the panel is 650*1920/1280 = 975 px wide.
		int width = (650 * config.screenHeight) / 1280;
		mainLinear.setLayoutParams(new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		width = (160 * config.screenHeight) / 1280;
		// The divider keeps a 160:6 ratio; with screenHeight 1920 its width is 240 and its height
		// 9.
		int height = (6 * width) / 160;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		// These 15 px margins are fixed, not scaled.
		params.bottomMargin = params.topMargin = 15;
		line.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = params.bottomMargin = (15 * config.screenWidth) / 720;
		messageText.setLayoutParams(params);

		width = (177 * config.screenHeight) / 1280;
		// Buttons keep a 177:77 ratio. With screenHeight 1920, 177*1920/1280 = 265.5 truncates to
		// 265, and 77*265/177 = 115.28 truncates to 115.
		height = (77 * width) / 177;
		params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = height / 5;
		button1.setLayoutParams(params);
		params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = height / 5;
		// The second button gets a tenth of the button width as a left gap, 26 px in the example
		// above, separating the pair.
		params.leftMargin = width / 10;
		button2.setLayoutParams(params);

		width = (84 * config.screenHeight) / 1280;
		// The close icon keeps 84:83; with screenHeight 1920 it is 126 by 124 px at the top right.
		height = (83 * width) / 84;
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(width, height, Gravity.RIGHT | Gravity.TOP);
		closeParams.rightMargin = (18 * config.screenHeight) / 1280;
		closeParams.topMargin = (14 * config.screenWidth) / 720;
		close.setLayoutParams(closeParams);
		close.setVisibility(View.VISIBLE);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playClick(activity);
				dismissDialogSafely(dialog);
			}
		});
		return dialog;
	}

	/**
	 * Any failure of the click sound is printed, so it never stops a click from being handled.
	 */
	private static void playClick(Context context) {
		try {
			SoundManager.getInstance(context.getApplicationContext()).playClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
