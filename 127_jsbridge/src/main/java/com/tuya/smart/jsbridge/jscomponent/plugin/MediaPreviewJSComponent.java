/*
 * Opens native previews for media URLs sent by page scripts under "plugin.preview". media maps a
 * type string to a numeric media type and hands the URL to MediaPreviewUtil. images builds a
 * bundle for the "video_or_pic" route and launches it on the UI thread. Both return a success
 * response at once unless parsing fails or the context is missing.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ImageData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.jscomponent.util.MediaPreviewUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPreviewJSComponent extends JSComponent {

    public MediaPreviewJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @Override
    public String getName() {
        return "plugin.preview";
    }

    @JavascriptInterface
    public ResponseData media(Object obj) {
        // Expects an org.json JSONObject. A missing "url" or "type" throws JSONException, which
        // yields args-invalid.
        JSONObject previewObj = (JSONObject) obj;
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        try {
            String url = previewObj.getString("url");
            String type = previewObj.getString("type");
            // Any type other than "video", including unknown ones, falls back to "1". For example,
            // "audio" is previewed the same way as "image".
            String mediaType = "1";
            if ("image".equals(type)) {
                mediaType = "1";
            } else if ("video".equals(type)) {
                mediaType = "2";
            }
            MediaPreviewUtil.previewMedia(mContext, url, mediaType);
        } catch (JSONException e) {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = errorResponseData;
        }
        return responseData;
    }


    @JavascriptInterface
    public ResponseData images(Object obj) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        try {
            // The argument's string form is parsed into ImageData. Any exception from parsing or
            // field access, such as a null argument, becomes args-invalid.
            ImageData imageData = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), ImageData.class);
            // An empty list, or an initialIndex at or past the end, skips the preview but still
            // returns success. For example, three images with initialIndex 3 open nothing.
            if (imageData.images != null && imageData.images.size() > 0 && imageData.initialIndex < imageData.images.size()) {
                final Bundle bundle = new Bundle();
                HashMap<String, Object> arg = new HashMap<>();
                arg.put("urls", imageData.images);
                arg.put("selectIndex", imageData.initialIndex);
                // The route receives urls and selectIndex together as one JSON string under
                // message_media_url, with the fixed media type "3".
                bundle.putString("message_media_url", JSON.toJSONString(arg));
                bundle.putString("message_media_type", "3");
                if (mContext != null) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "video_or_pic", bundle));
                        }
                    });
                } else {
                    ErrorResponseData errorResponseData = new ErrorResponseData();
                    errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
                    responseData = errorResponseData;
                }
            }

        } catch (Exception e) {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = errorResponseData;
        }

        return responseData;
    }
}
