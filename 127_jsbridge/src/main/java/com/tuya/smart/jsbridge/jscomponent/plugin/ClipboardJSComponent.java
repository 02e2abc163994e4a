/*
 * Lets page scripts write to and read from the system clipboard under the "plugin.clipboard" name.
 * Each call goes through ClipboardUtil with the component's hybrid context and returns a
 * ResponseData built on the calling thread.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.jscomponent.util.ClipboardUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class ClipboardJSComponent extends JSComponent {

    public ClipboardJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @Override
    public String getName() {
        return "plugin.clipboard";
    }

    @JavascriptInterface
    public ResponseData write(Object msg){
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        // A null argument skips the clipboard and swaps the preset success response for an error
        // carrying RESPONSE_ARGS_INVALID. A non-null value is cast to String before it is written.
        if (msg != null){
            ClipboardUtil.writeToClipboard(mContext, (String) msg);
        }else{
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setSuccess(false);
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = errorResponseData;
        }
        return responseData;
    }

    @JavascriptInterface
    public ResponseData read(Object obj){
        String result = "";
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        try {
           result = ClipboardUtil.readFromClipBoard(mContext);
        } catch (Exception e) {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorMsg(e.getMessage());
            responseData = errorResponseData;
        }
        // Data is set after the try block, so on failure the error response still carries the
        // initial empty string alongside the exception message.
        responseData.setData(result);
        return responseData;
    }
}
