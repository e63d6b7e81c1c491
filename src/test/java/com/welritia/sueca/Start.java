/*
 * Runs the real app from the command line for a set time, taps the named views, and leaves a
 * screenshot of the screen in front.
 */
package com.welritia.sueca;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/**
 * Starts the app as a device would: launches LoginActivity, runs the app for -Dseconds (20), taps
 * the views named in -Dtaps one after another as they show (the user's part), then prints the
 * activity in front and saves the screen to target/screen.png. With -Dreplies=FILE the stand-in
 * game server runs on loopback and the app is pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Start {

	@Test
	public void start() throws Exception {
		String replies = System.getProperty("replies", "");
		if (!replies.isEmpty()) {
			System.setProperty("sueca.server.live", GameServer.start(replies, 0).url());
		}
		Device device = new Device();
		device.launch(LoginActivity.class);
		// seconds is read in seconds, and end is one wall-clock deadline shared by all taps and
		// the final run.
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 20);
		for (String tap : System.getProperty("taps", "").split(",")) {
			// Blank entries, such as the one split yields when taps is unset, are skipped.
			if (!tap.isEmpty()) {
				// Each tap waits at most for the time left until end.
				device.tap(tap, end - System.currentTimeMillis());
			}
		}
		// Runs out the rest of the time, or nothing if the taps used it all.
		device.run(Math.max(0, end - System.currentTimeMillis()));
		System.out.println("In front: " + device.front.getClass().getName());
		View root = device.front.getWindow().getDecorView();
		// The bitmap matches the laid-out size of the front window's root view.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
