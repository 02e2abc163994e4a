/*
 * Sends an asynchronous, session-bound request for a product's translation data, passing fixed
 * module, end and OS values, and delivers the response as a raw string to the caller's listener.
 */
package com.tuya.smart.panel.i18n;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class I18nRequest extends Business {

    public static final String API_NAME = "tuya.m.i18n.get";

    public void requestI18n(String productId, ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams(API_NAME, "2.0");
        apiParams.setSessionRequire(true);

        apiParams.putPostData("productId", productId);
        apiParams.putPostData("moduleName", "h5");
        apiParams.putPostData("endId", 2);
        apiParams.putPostData("osId", 0);
        asyncRequest(apiParams, String.class, resultListener);
    }

}
