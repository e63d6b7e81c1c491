/*
 * Starts a replay game server, brings a new device to the lobby, and finds dialogs, list rows and
 * shown texts for the social tests. The waiting helpers poll through device.runUntil and throw
 * AssertionError when time runs out, so a test fails at the step that stalled. sent reads the
 * server's received packets, which lobby also uses to know the lobby is ready.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import server.GameServer;

/** The social screens' tests' shared steps: a guest in the lobby, and reading what lists show. */
class Social {

	static GameServer server(String replies) throws Exception {
		// The replies path is relative to the working directory, and the property points the app
		// at the server's URL.
		GameServer server = GameServer.start("src/test/resources/replies/" + replies, 0);
		System.setProperty("sueca.server.live", server.url());
		return server;
	}

	/**
	 * A new device where the guest has logged in and the lobby is in front, once it has asked for
	 * its friends (the lobby that the start-up offers leave).
	 */
	static Device lobby(GameServer server) throws Exception {
		Device device = new Device();
		device.launch(LoginActivity.class);
		// The tap's result is not checked, because the wait below decides.
		device.tap("guest_btn", 10000);
		// All three must hold on the same poll within 15 s.
		if (!device.runUntil(() -> device.front instanceof DashBoard && device.front.findViewById(R.id.buddies_btn).isShown()
				&& sent(server, "\"en\":\"FBB\""), 15000)) {
			throw new AssertionError("no lobby");
		}
		return device;
	}

	/** The dialog holding the view that shows up within a few seconds. */
	static Dialog dialog(Device device, int view) throws Exception {
		// Only the latest dialog is checked, so an older dialog that holds the view does not
		// count.
		if (!device.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(view) != null, 5000)) {
			throw new AssertionError("no dialog");
		}
		return ShadowDialog.getLatestDialog();
	}

	/** The message of the dialog in front, or "" when none shows. */
	static String message() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.message) == null) {
			return "";
		}
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	static boolean sent(GameServer server, String... parts) {
		// Holds the list's lock while walking it. With an empty list the result is false.
		synchronized (server.received) {
			for (String packet : server.received) {
				boolean all = true;
				for (String part : parts) {
					// A packet matches only if it contains every part, so with no parts the first
					// packet matches.
					all &= packet.contains(part);
				}
				if (all) {
					return true;
				}
			}
		}
		return false;
	}

	/** The rows of the list on the screen, once it has laid them out. */
	static int rows(Activity screen, int list) {
		ListView view = (ListView) screen.findViewById(list);
		// Gives 0 while there is no list or adapter or a layout is pending, so a caller polling it
		// sees the count only once the rows are laid out.
		return view == null || view.getAdapter() == null || view.isLayoutRequested() ? 0 : view.getAdapter().getCount();
	}

	/** The row at the position in the front screen's list, once laid out. */
	static View row(Device device, int list, int position) throws Exception {
		ListView view = (ListView) device.front.findViewById(list);
		// Only visible rows have children, so the child index is the position minus the first
		// visible position: position 5 with row 3 shown first is child 2.
		if (!device.runUntil(() -> view.getChildAt(position - view.getFirstVisiblePosition()) != null, 5000)) {
			throw new AssertionError("no row " + position);
		}
		return view.getChildAt(position - view.getFirstVisiblePosition());
	}

	/** The shown texts under the view in layout order, with single spaces. */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		// Texts are joined with spaces and runs of whitespace collapse, so "Free" and "50,000" in
		// two views read "Free 50,000".
		return out.toString().replaceAll("\\s+", " ").trim();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is INVISIBLE or GONE is skipped with all its children.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append(' ');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
