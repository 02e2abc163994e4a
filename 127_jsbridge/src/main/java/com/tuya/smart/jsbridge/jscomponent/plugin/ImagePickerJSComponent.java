/*
 * Starts image picking for page scripts under "plugin.imagePicker". Results reach the page later
 * through the CompletionHandler passed on to ImagePickerUtil, not through a return value.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.ImagePickerUtil;

public class ImagePickerJSComponent extends JSComponent {

    /**
     * Passed to ImagePickerUtil by both pick methods as the cancel code.
     */
    private static final int USER_CANCEL_CODE = 2003;

    public ImagePickerJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @Override
    public String getName() {
        return "plugin.imagePicker";
    }

    @JavascriptInterface
    public void single(Object object, CompletionHandler<Object> _handler) {
        // A null argument returns without ever calling the handler. The argument's string form is
        // parsed as JSON once per field, and a missing needCrop reads as false.
        if (object != null) {
            String bizCode = JSONObject.parseObject(object.toString()).getString("bizCode");
            boolean needCrop = JSONObject.parseObject(object.toString()).getBooleanValue("needCrop");
            ImagePickerUtil.pickImage(bizCode,needCrop,false,mContext,USER_CANCEL_CODE,_handler);
        }

    }

    @JavascriptInterface
    public void origin(Object object, CompletionHandler<Object> _handler) {
        if (object != null) {
            boolean needCrop = JSONObject.parseObject(object.toString()).getBooleanValue("needCrop");
            ImagePickerUtil.pickImageOrigin(mContext,needCrop,false,USER_CANCEL_CODE,_handler);
        }
    }
}
