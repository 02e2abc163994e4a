/*
 * Loads a web page with a current token. If the stored token is still valid, it goes straight to
 * the update step; otherwise it fetches a new token through a network business object first. The
 * update step builds request headers and asks the whitelist component whether its status is
 * confirmed. If confirmed, the webview component loads with those headers; if not, the whitelist
 * component is asked to request its list and is given the headers. The business object is created
 * once per loader and released when the host is destroyed.
 */
package com.tuya.smart.jsbridge.utils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.Map;

public class TokenLoader implements LifecycleEventListener {

    private BrowserBusiness mBrowseBusiness;

    public void loadPageWithToken(final HybridContext context) {
        if (TokenUtil.checkTokenValidated()) {
            updatePageByToken(context);
        } else {
            // Creating the object lazily also registers this loader with the context only once, so
            // repeated calls do not add the same listener again.
            if (mBrowseBusiness == null) {
                mBrowseBusiness = new BrowserBusiness();
                context.addLifecycleEventListener(this);
            }
            mBrowseBusiness.getToken(new Business.ResultListener<JSONObject>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, JSONObject apiResponse, String apiVersion) {
                    // A failed fetch still goes on to the update step, with whatever token the
                    // header builder reads.
                    updatePageByToken(context);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, JSONObject response, String apiVersion) {
                    // The token is saved and the page updated only for a non-null response. A null
                    // response leaves the page as it is.
                    if (response != null && context != null) {
                        String token = response.getString("token");
                        TokenUtil.saveToken(token);
                        updatePageByToken(context);
                    }
                }
            });
        }
    }

    private void updatePageByToken(HybridContext context) {
        Map<String, String> headers = RequestHeaderUtil.generateHeader();
        Boolean isTokenStatusConfirmed = (Boolean) context.getComponentManager().doAction(R.id.whitelist_component, R.id.whitelist_update_list_action, null);
        // A null result from the whitelist query leads to neither action.
        if (null != isTokenStatusConfirmed) {
            if (isTokenStatusConfirmed) {
                 context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, headers);
            } else {
                // The flag and the headers are passed together as one argument array. What the
                // flag means is up to the whitelist component.
                Object[] args = new Object[]{true, headers};
                context.getComponentManager().doAction(R.id.whitelist_component, R.id.whitelist_request_list_action, args);
            }
        }
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        // Releases the business object made for the first fetch. Nothing happens if the stored
        // token was always valid.
        if (mBrowseBusiness != null) {
            mBrowseBusiness.onDestroy();
        }
    }
}
