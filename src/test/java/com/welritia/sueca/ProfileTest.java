/*
 * Checks the profile screen, reached from a guest lobby, against a replay game server. profile
 * starts the server from a replies file through Social, logs in and opens the profile; the server
 * is kept in a field so stop can shut it down after each test. The tests change the name, pick a
 * store avatar and upload a cropped camera picture. They also check a refused name change and an
 * avatar dearer than the guest's chips. Outcomes are read from the screen, from PreferenceManager
 * and from the packets the server received.
 */
package com.welritia.sueca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.utils.PreferenceManager;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ProfileTest {

	private GameServer server;

	@After
	public void stop() {
		// Runs after every test, so each test starts its own server.
		server.stop();
	}

	private Device profile(String replies) throws Exception {
		// The field is set before lobby runs, so stop can shut the server down even when login
		// fails.
		Device device = Social.lobby(server = Social.server(replies));
		assertTrue(device.tap("profile_frame", 5000));
		assertTrue(device.runUntil(() -> device.front instanceof ProfileScreen, 10000));
		return device;
	}

	@Test
	public void theProfileShowsTheUserAndTheNewNameGoesOut() throws Exception {
		Device device = profile("social.json");
		// These values come from the social.json replies.
		assertEquals("Guest 1", ((TextView) device.front.findViewById(R.id.username_txt)).getText().toString());
		assertEquals(" 778899", ((TextView) device.front.findViewById(R.id.unique_id_txt)).getText().toString());
		assertEquals("(40%)", ((TextView) device.front.findViewById(R.id.text_detail13)).getText().toString());
		assertTrue(device.tap("change_name", 5000));
		Dialog dialog = Social.dialog(device, R.id.edit_name);
		((EditText) dialog.findViewById(R.id.edit_name)).setText("Ana ");
		assertTrue(device.tap(dialog.findViewById(R.id.button1), 5000));
		// The name was typed with a trailing space, yet the name shown, sent and stored is "Ana".
		assertTrue(device.runUntil(() -> ((TextView) device.front.findViewById(R.id.username_txt)).getText().toString().equals("Ana"), 5000));
		// Both parts must be in the same packet.
		assertTrue(Social.sent(server, "\"en\":\"EN\"", "\"un\":\"Ana\""));
		assertEquals("Ana", PreferenceManager.getUserName());
	}

	/** The avatar store, opened from the profile's picture choices, once its two avatars show. */
	private GridView avatars(Device device) throws Exception {
		// change_profile opens a chooser dialog, recognised by its button4, whose button1 leads to
		// the avatar store.
		assertTrue(device.tap("change_profile", 5000));
		assertTrue(device.tap(Social.dialog(device, R.id.button4).findViewById(R.id.button1), 5000));
		assertTrue(device.runUntil(() -> device.front instanceof AvatarScreen, 5000));
		GridView grid = (GridView) device.front.findViewById(R.id.avatar_grid);
		// Waits for both grid cells to be laid out, not just for the adapter to be set.
		assertTrue(device.runUntil(() -> grid.getChildCount() == 2, 5000));
		return grid;
	}

	@Test
	public void anAvatarFromTheStoreBecomesTheUsersPicture() throws Exception {
		Device device = profile("social.json");
		GridView grid = avatars(device);
		assertEquals("Free 50,000", Social.texts(grid));
		assertTrue(device.tap(grid.getChildAt(0).findViewById(R.id.image), 5000));
		assertTrue(device.runUntil(() -> PreferenceManager.getUserPicture().endsWith("img/a1.png"), 5000));
		assertTrue(Social.sent(server, "\"en\":\"CA\"", "\"aid\":\"a1\""));
	}

	@Test
	public void aCameraPictureIsCroppedAndUploaded() throws Exception {
		Device device = profile("social.json");
		Activity profile = device.front;
		assertTrue(device.tap(profile.findViewById(R.id.change_profile), 5000));
		// button3 of the same chooser starts the camera.
		assertTrue(device.tap(Social.dialog(device, R.id.button4).findViewById(R.id.button3), 5000));
		device.run(100);
		// The last intent sent outside the app is the camera request.
		Intent camera = device.outside.get(device.outside.size() - 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Without external storage the screen keeps the picture in its own files.
		File photo = new File(profile.getFilesDir(), "temp_photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Writes a 40×30 JPEG, wider than tall, so the crop has to change its shape.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Answers the camera request as if a picture was taken.
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertTrue(device.runUntil(() -> PreferenceManager.getUserPicture().endsWith("uploads/guest1.jpg"), 10000));
		try (FileInputStream in = new FileInputStream(photo)) {
			Bitmap cropped = BitmapFactory.decodeStream(in);
			// The crop rewrote the same file, which is now square.
			assertEquals(cropped.getWidth(), cropped.getHeight());
		}
	}

	@Test
	public void aRefusedNameChangeKeepsTheName() throws Exception {
		Device device = profile("refusals.json");
		assertTrue(device.tap("change_name", 5000));
		Dialog dialog = Social.dialog(device, R.id.edit_name);
		((EditText) dialog.findViewById(R.id.edit_name)).setText("Ana");
		assertTrue(device.tap(dialog.findViewById(R.id.button1), 5000));
		// With refusals.json the server turns the change down, and the dialog reports it.
		assertTrue(device.runUntil(() -> Social.message().equals("UserName Not Changed"), 5000));
		assertEquals("Guest 1", ((TextView) device.front.findViewById(R.id.username_txt)).getText().toString());
		assertEquals("Guest 1", PreferenceManager.getUserName());
	}

	@Test
	public void anAvatarDearerThanTheChipsAsksForChipsInstead() throws Exception {
		Device device = profile("social.json");
		GridView grid = avatars(device);
		assertTrue(device.tap(grid.getChildAt(1).findViewById(R.id.image), 5000));
		// The second avatar costs more than the guest's chips, so an Out of Chips dialog shows in
		// place of a purchase.
		Dialog dialog = Social.dialog(device, R.id.title);
		assertEquals("Out of Chips", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		device.run(1000);
		// Even after a second, no CA packet went out.
		assertFalse(Social.sent(server, "\"en\":\"CA\""));
		// Free Chips plays the lobby's video panel's video, whose reward goes out.
		assertTrue(device.tap(dialog.findViewById(R.id.button2), 5000));
		assertTrue(device.runUntil(() -> Social.sent(server, "\"en\":\"VB\""), 8000));
	}
}
