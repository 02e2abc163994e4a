/*
 * Carries a bridge call's answer to the page. CallBackContext turns it into text with toJson,
 * which always includes the data object, empty unless filled, and adds the message only when there
 * is one; for example Result("x") gives {"data":{},"message":"x"}.
 */
package com.syteno.stencil.component.webview.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a bridge call answers its page: a data object, or a message.
 */
public class Result {
    /**
     * Starts as an empty object, so a success without data still sends "data":{}.
     */
    private JSONObject data = new JSONObject();
    private String message;

    public Result() {
    }

    public Result(String message) {
        this.message = message;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A JSONException from put, such as for a NaN or infinite double, becomes an unchecked
     * IllegalArgumentException.
     */
    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** {"data": {...}} or, with a message, {"message": "..."} as well. */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("data", data);
            if (message != null) {
                json.put("message", message);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
