/*
 * Runs one HTTP request on its own thread, started with start(). run() builds a form POST when
 * params are given, otherwise sends a plain GET, reads the whole reply as UTF-8, logs it and posts
 * it to the handler under the caller's code. Handler.sendMessage queues the message onto the
 * handler's own looper, so the receiving screen handles it on that thread. A failure posts no
 * message at all.
 */
package com.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.utils.Logger;
import com.welritia.sueca.LoginActivity;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Fetches a URL off the main thread and posts the reply text to the handler under the code the
 * caller gives. With no params the request is a GET, otherwise a form POST. When the request fails
 * and reportTimeout is set, a LoginActivity caller shows its no-internet dialog.
 */
public class RequestTask extends Thread {

	private Context context;
	private String url;
	private List<NameValuePair> params;
	private Handler handler;
	/**
	 * Caller-chosen msg.what, so one handler can tell several RequestTasks apart.
	 */
	private int what;
	/**
	 * Only matters on failure, and only when the context is a LoginActivity.
	 */
	private boolean reportTimeout;

	public RequestTask(Context context, String url, List<NameValuePair> params, Handler handler, int what,
			boolean reportTimeout) {
		this.context = context;
		this.url = url;
		this.params = params;
		this.handler = handler;
		this.what = what;
		this.reportTimeout = reportTimeout;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// A null or empty list skips this block, leaving HttpURLConnection's default GET.
			if (params != null && params.size() > 0) {
				StringBuilder form = new StringBuilder();
				for (NameValuePair pair : params) {
					if (form.length() > 0) {
						form.append('&');
					}
					// Each name and value is URL-encoded, so separators inside a value cannot
					// split the form; for example name "a b" with value "x&y" becomes a+b=x%26y.
					form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				reply.write(buffer, 0, read);
			}
			in.close();
			String text = reply.toString("UTF-8");
			Logger.log("REQUEST " + url + " : " + text);
			// A null handler is allowed: the reply is still logged, just not delivered.
			if (handler != null) {
				Message msg = new Message();
				msg.what = what;
				msg.obj = text;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Any exception, including an HTTP error status thrown by getInputStream, ends here
			// without a message to the handler.
			e.printStackTrace();
			if (reportTimeout && context instanceof LoginActivity) {
				((LoginActivity) context).onTimeOut();
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
