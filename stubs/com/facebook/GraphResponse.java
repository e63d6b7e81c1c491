// Stand-in for the Facebook SDK's Graph API response (sign-in service).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

	private final JSONObject body;

	GraphResponse(JSONObject body) {
		this.body = body;
	}

	public String getRawResponse() {
		return body.toString();
	}

	public JSONObject getJSONObject() {
		return body.has("error") ? null : body;
	}

	@Override
	public String toString() {
		return "{Response: " + body + "}";
	}
}
