/*
 * Sends an error result to the page through a CompletionHandler: it marks the given
 * ErrorResponseData failed, sets its code, and converts it with fastjson. The three-argument form
 * always completes the call.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

public class InvalidUtil {

    public static void invalidate(ErrorResponseData errorResponseData, int errorCode, CompletionHandler handler) {
        invalidate(errorResponseData, errorCode, handler, true);
    }

    /**
     * 回复错误；complete为false时作为进度数据回复
     */
    public static void invalidate(ErrorResponseData errorResponseData, int errorCode, CompletionHandler handler, boolean complete) {
        // Checked first, so with no handler the data object is left unchanged.
        if (handler == null) {
            return;
        }
        errorResponseData.setSuccess(false);
        errorResponseData.setErrorCode(errorCode);
        if (complete) {
            handler.complete(JSON.toJSON(errorResponseData));
        } else {
            // Sent as progress, which leaves the page callback in place for further answers.
            handler.setProgressData(JSON.toJSON(errorResponseData));
        }
    }
}
