/*
 * Marks a bridge response as successful and sends it as JSON through the completion handler,
 * either as the final answer or as progress data.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

public class SuccessUtil {

    /**
     * 回复成功；complete为false时作为进度数据回复，回调保留以便再次回复
     */
    public static void success(ResponseData responseData, Object data, CompletionHandler handler, boolean complete) {
        // With no handler nothing is sent and responseData is left unchanged.
        if (handler == null) {
            return;
        }
        responseData.setSuccess(true);
        responseData.setData(data);
        if (complete) {
            handler.complete(JSON.toJSON(responseData));
        } else {
            handler.setProgressData(JSON.toJSON(responseData));
        }
    }
}
