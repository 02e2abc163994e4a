/*
 * Fetches a token from the server for the web page and answers asynchronously. getToken starts a
 * BrowserBusiness request and returns at once; the listener later completes the page's handler
 * once on each path. It always sends a serialized Response that carries either success with the
 * token or an error code.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.business.bean.Response;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

public class TokenApi extends BaseApi {
    private static final String TAG = "TokenApi";
    /**
     * One BrowserBusiness per TokenApi, shared by all getToken calls on that instance.
     */
    BrowserBusiness browserBusiness = new BrowserBusiness();

    public TokenApi(SafeHandler safeHandler) {
        super(safeHandler);
    }

    @JavascriptInterface
    public void getToken(Object msg, CompletionHandler<String> handler) {
        browserBusiness.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String transparent) {
                Response response = new Response();
                response.setErrorCode(Response.REQUEST_SERVER_FAIL);
                // The server's message is passed through so the page can show why the request
                // failed.
                response.setErrorMsg(businessResponse.getErrorMsg());
                handler.complete(JSONObject.toJSONString(response));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String transparent) {
                Response response = new Response();
                if (jsonObject == null) {
                    response.setErrorCode(Response.REQUEST_SERVER_NO_DATA);
                    response.setErrorMsg(businessResponse.getErrorMsg());
                    handler.complete(JSONObject.toJSONString(response));
                } else {
                    // getString yields null when the body has no token key; that case takes the
                    // no-data branch below, with an empty message.
                    String token = jsonObject.getString("token");
                    if (token != null) {
                        response.setSuccess(true);
                        // Only the token is copied into a fresh object for data; other fields of
                        // the body are not returned.
                        JSONObject o = new JSONObject();
                        o.put("token", token);
                        response.setData(o);
                        handler.complete(JSONObject.toJSONString(response));
                    } else {
                        response.setErrorCode(Response.REQUEST_SERVER_NO_DATA);
                        response.setErrorMsg("");
                        handler.complete(JSONObject.toJSONString(response));
                    }
                }
            }
        });
    }

}
