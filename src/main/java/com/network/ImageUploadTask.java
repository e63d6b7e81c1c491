/*
 * Runs the upload on AsyncTask's worker thread: doInBackground sends a multipart body holding the
 * stored user id and the file's bytes, reads the whole reply, and turns any failure into the same
 * failure JSON. onPostExecute then runs on the main thread, logs the result and forwards it to
 * whichever handler AppConfig holds at that moment. The reply therefore goes to the screen that is
 * current when it arrives, not necessarily the one that started the upload.
 */
package com.network;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.utils.AppConfig;
import com.utils.Logger;
import com.utils.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads the chosen profile picture as a multipart POST to serverUrl/uploadImage. The reply,
 * {"isUploaded": true, "image": path} or {"isUploaded": false}, goes to the current handler as 1070.
 */
public class ImageUploadTask extends AsyncTask<Void, Void, String> {

	private Activity activity;
	private String path;

	public ImageUploadTask(Activity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	protected String doInBackground(Void... voids) {
		// The clock makes the boundary differ between uploads; it must not appear inside the image
		// bytes, or the server would end the part early.
		String boundary = "----upload" + System.currentTimeMillis();
		HttpURLConnection connection = null;
		try {
			File file = new File(path);
			connection = (HttpURLConnection) new URL(GameSocketManager.serverUrl + "/uploadImage").openConnection();
			// Connect timeout 15 s, read timeout 30 s; when either runs out an exception is
			// thrown, which the catch turns into the failure reply.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = connection.getOutputStream();
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"uid\"\r\n\r\n"
					+ PreferenceManager.getId() + "\r\n").getBytes("UTF-8"));
			// The part is always labelled image/jpeg, whatever the file holds.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			// The leading CRLF ends the file data; the trailing "--" marks this as the closing
			// boundary of the body.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();

			in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			while ((read = in.read(buffer)) != -1) {
				reply.write(buffer, 0, read);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "{\"isUploaded\":false}";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Logger.log("IMAGE_UPLOAD " + path + " : " + result);
		Handler handler = AppConfig.getInstance().handler;
		// With no handler, or with the activity finishing, the result is only logged and no screen
		// receives it.
		if (handler != null && !activity.isFinishing()) {
			Message msg = new Message();
			msg.what = 1070;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}
}
