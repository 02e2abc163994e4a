/*
 * Exposes one JavaScript-callable method to pages in the WebView; whatever the page passes as a
 * phone number goes to the inherited result method with message code 41.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.SafeHandler;

public class PhoneApi extends BaseApi {

    private static final String TAG = "PhoneApi";
    public static final int WHAT_MSG_PHONE_NUMBER = 41;

    public PhoneApi(SafeHandler handler) {
        super(handler);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void handlePhoneNumber(Object msg) {
        result(WHAT_MSG_PHONE_NUMBER, msg);
    }
}
