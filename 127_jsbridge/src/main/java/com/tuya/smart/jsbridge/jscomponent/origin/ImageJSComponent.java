/*
 * Handles page script calls under "Image". openAlbum reads bizCode from the msg JSON and passes it
 * to ImagePickerUtil along with the handler, leaving completion to that utility. previewImage
 * starts a cloud media preview and completes the handler at once.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.jscomponent.util.MediaPreviewUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.ImagePickerUtil;

/**
 * 处理H5 Image相关能力
 */
public class ImageJSComponent extends JSComponent {

    private static final int USER_CANCEL = 2001;


    public ImageJSComponent(HybridContext context) {
        super(context);
    }


    @Override
    public String getName() {
        return "Image";
    }

    /**
     * 封装打开相册功能
     */
    @JavascriptInterface
    public void openAlbum(Object msg, CompletionHandler<Object> handler) {
        // msg is parsed as JSON text through toString, so a null msg throws before the picker
        // opens. A missing bizCode key yields null.
        String bizCode = JSONObject.parseObject(msg.toString()).getString("bizCode");
        // The handler is forwarded unchanged and is never completed by this method itself.
        ImagePickerUtil.pickImage(bizCode, true, true, mContext, ErrorResponseData.REQUEST_SERVER_USER_CANCEL, handler);

    }

    /**
     * h5云图预览
     */
    @JavascriptInterface
    public void previewImage(Object msg, CompletionHandler<String> handler) {
        String cloudUrl = JSONObject.parseObject(msg.toString()).getString("cloudUrl");
        MediaPreviewUtil.previewMedia(mContext, cloudUrl, "1");
        // Completes with no value as soon as previewMedia returns, without waiting for the preview
        // to close.
        handler.complete();
    }
}
