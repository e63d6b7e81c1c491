/*
 * Carries a response's status code, message and JSON payload. data starts as an empty JSONObject,
 * so getData stays non-null unless setData is given null.
 */
package com.utils;

import org.json.JSONObject;

public class ResponseData {
    int statusCode;
    String message;
    JSONObject data = new JSONObject();
    public String getMessage() {
        return message;
    }
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setData(JSONObject data) {
        this.data = data;
    }
    public JSONObject getData() {
        return data;
    }
}
