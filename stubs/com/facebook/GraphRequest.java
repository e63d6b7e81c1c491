// Stand-in for the Facebook SDK's Graph API request (sign-in service). It answers for the test
// user that LoginManager signed in: "me" (or the user's id) with the user's id, name and email
// (system properties facebook.test.name and facebook.test.email), ".../permissions" with the
// granted permissions, and friend lists as empty. Answers arrive on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private Bundle parameters;
	private final Callback callback;
	private GraphJSONObjectCallback objectCallback;

	/**
	 * httpMethod is ignored here, where the SDK sends the request with it; every path is answered
	 * as a read.
	 */
	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters != null ? parameters : new Bundle();
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		GraphRequest request = new GraphRequest(accessToken, "me", null, HttpMethod.GET, null);
		request.objectCallback = callback;
		return request;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		final GraphResponse response = new GraphResponse(answer());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (objectCallback != null) {
					objectCallback.onCompleted(response.getJSONObject(), response);
				}
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	private JSONObject answer() {
		JSONObject body = new JSONObject();
		try {
			if (accessToken == null) {
				return body.put("error", new JSONObject().put("message", "An active access token must be used."));
			}
			String path = graphPath.split("\\?")[0];
			if (path.startsWith("/")) {
				path = path.substring(1);
			}
			String[] parts = path.split("/");
			if (!parts[0].equals("me") && !parts[0].equals(accessToken.getUserId())) {
				return body.put("error", new JSONObject().put("message", "Unknown object " + parts[0] + "."));
			}
			if (parts.length == 1) {
				JSONObject user = new JSONObject();
				user.put("id", accessToken.getUserId());
				user.put("name", System.getProperty("facebook.test.name", ""));
				String email = System.getProperty("facebook.test.email");
				if (email != null && !email.isEmpty()) {
					user.put("email", email);
				}
				String fields = parameters.getString("fields");
				// Without fields this stub returns id, name and any email, where the Graph API
				// gives only id and name.
				if (fields == null) {
					return user;
				}
				// Only the listed fields come back here, while the Graph API always adds the
				// object's id.
				for (String field : fields.split(",")) {
					if (user.has(field.trim())) {
						body.put(field.trim(), user.get(field.trim()));
					}
				}
				return body;
			}
			JSONArray data = new JSONArray();
			if (parts[1].equals("permissions")) {
				for (String permission : accessToken.getPermissions()) {
					data.put(new JSONObject().put("permission", permission).put("status", "granted"));
				}
			} else if (!parts[1].equals("friends") && !parts[1].equals("invitable_friends")) {
				return body.put("error", new JSONObject().put("message", "Unknown edge " + parts[1] + "."));
			}
			return body.put("data", data);
		} catch (JSONException e) {
			return body;
		}
	}
}
