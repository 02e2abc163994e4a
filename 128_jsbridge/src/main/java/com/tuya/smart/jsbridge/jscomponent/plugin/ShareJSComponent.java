/*
 * Exposes a share action to web pages through the JavaScript bridge. toAll checks that the
 * container and arguments exist, parses the arguments into ShareData, and looks up the share
 * service. It then hands the actual share to the UI thread and returns success to the caller at
 * once, before the share has run. The result of the share is never passed back to the page.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.share.api.ShareApi;
import com.tuya.share.api.ShareCallback;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.data.ShareData;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;
import java.util.Map;

public class ShareJSComponent extends JSComponent {
    public ShareJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    /**
     * Success here means only that the request was accepted and queued. A missing context, missing
     * arguments, unparsable data, an empty link or an absent service each return an
     * ErrorResponseData instead.
     */
    @JavascriptInterface
    public ResponseData toAll(final Object args) {
        ResponseData response = new ResponseData();
        response.setSuccess(true);

        if (null == args || null == mContext) {
            ErrorResponseData error = new ErrorResponseData();
            // When the context and the args are both null, the container error wins over the
            // argument error.
            error.setErrorCode((null == mContext) ? ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID
                    : ErrorResponseData.RESPONSE_ARGS_INVALID);
            return error;
        }
        // The arguments are read as JSON text through toString, so any object whose string form is
        // ShareData JSON is accepted.
        final ShareData shareData = JSONObject.parseObject(args.toString(), ShareData.class);
        final ShareApi shareServer = (ShareApi) MicroServiceManager.getInstance()
                .findServiceByInterface(ShareApi.class.getName());
        if (null == shareData || TextUtils.isEmpty(shareData.link) || null == shareServer) {
            ErrorResponseData error = new ErrorResponseData();
            // A missing service takes priority over bad share data, so that case reports the
            // container error.
            error.setErrorCode((null == shareServer)
                    ? ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID
                    : ErrorResponseData.RESPONSE_ARGS_INVALID);
            return error;
        }

        // The service is set up and called on the UI thread, so toAll returns before either step
        // runs.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String wxAppKey = mContext.getString(R.string.wxAppKey);

                String qqAppKey = mContext.getString(R.string.qqAppKey);
                // platform keys: 0 = WeChat, 2 = QQ
                Map<Integer, String> map = new HashMap<>();
                // An empty key leaves its platform out, so init may receive an empty map.
                if (!TextUtils.isEmpty(wxAppKey)) {
                    map.put(0, wxAppKey);
                }

                if (!TextUtils.isEmpty(qqAppKey)) {
                    map.put(2, qqAppKey);
                }
                shareServer.init(mContext.getApplicationContext(), map);

                shareServer.share(mContext.getCurrentActivity(), mContext.getResources().getString(R.string.app_name),
                        shareData.title, shareData.desc, shareData.img_url
                        , shareData.desc, shareData.link,
                        new ShareCallback() {
                            // All three callbacks are empty, so success, error and cancel are
                            // dropped here.
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(int i, String s) {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
        return response;
    }

    @Override
    public String getName() {
        return "plugin.share";
    }
}
