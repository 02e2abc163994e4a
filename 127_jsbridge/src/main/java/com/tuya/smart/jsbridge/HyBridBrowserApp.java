/*
 * Routes two URI keys, "hybrid_browser" and "tuyaweb", to the web view activity and keeps a stored
 * token in step with login events. route looks up the activity class and lets addWebIntent
 * normalise the bundle for "tuyaweb". It then copies the bundle into the intent and launches only
 * when a "Uri" extra is present, for a result when possible, with an optional bottom-to-top
 * animation. invokeEvent fetches and saves a token after login and clears it on logout.
 */
package com.tuya.smart.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.utils.WebContainerHelper;

import java.util.HashMap;
import java.util.Map;

public class HyBridBrowserApp extends ModuleApp {

    /**
     * Static map from route key to activity class, filled once by the static block; both keys lead
     * to WebViewActivity.
     */
    private static Map<String, Class> activityMap = new HashMap<>();

    static {
        activityMap.put("hybrid_browser", WebViewActivity.class);
        activityMap.put("tuyaweb", WebViewActivity.class);
    }

    @Override
    public void route(Context context, String uri, Bundle bundle, int requestCode) {
        // Keys not in the map are ignored silently and no activity starts.
        Class cls = activityMap.get(uri);
        if (cls == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        // Must run before putExtras, so that a "url" value copied into "Uri" is part of the
        // extras.
        addWebIntent(context, uri, bundle, intent);

        intent.putExtras(bundle);
        // With no URL there is nothing to load, so the route stops; only "tuyaweb" gets the "url"
        // fallback, so "hybrid_browser" callers must set "Uri" themselves.
        if (TextUtils.isEmpty(intent.getStringExtra("Uri"))) {
            return;
        }

        WebContainerHelper.statOpenWebAct(context, intent);

        // Results need an Activity, so a positive requestCode from a non-Activity context falls
        // back to a plain start; a requestCode of 0 or less always starts without a result.
        if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }

        // The animation override follows the start call so it applies to this transition, and only
        // when the context is an Activity.
        if ("bottom_to_top".equals(bundle.getString("transition_type"))) {
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.slide_bottom_to_top, R.anim.slide_none_medium_time);
            }
        }
    }

    /**
     * Acts only for "tuyaweb": fills "Uri" in the caller's bundle from "url" when empty, and adds
     * FLAG_ACTIVITY_NEW_TASK for non-Activity contexts, which Android requires to start an
     * activity from them.
     */
    private void addWebIntent(Context context, String uri, Bundle bundle, Intent intent) {
        if (bundle == null || !"tuyaweb".equals(uri)) {
            return;
        }
        String url = bundle.getString("Uri");
        if (TextUtils.isEmpty(url)) {
            url = bundle.getString("url");
            // If "url" is also missing, null is stored and route then stops at its empty-URL
            // check.
            bundle.putString("Uri", url);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    @Override
    public void invokeEvent(String name, Bundle data) {

        // Only "global_user_event" is handled; for it, data must be non-null.
        if (TextUtils.equals(name, "global_user_event")) {
            boolean isLogin = data.getBoolean("login");
            //如果进行了登录，则将请求用户的token信息
            if (isLogin) {
                BrowserBusiness browserBusiness = new BrowserBusiness();
                // The request is asynchronous; a failure is ignored and leaves any stored token
                // unchanged.
                browserBusiness.getToken(new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {

                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        if (jsonObject == null) {
                            return;
                        }
                        // Only a non-empty "token" value is saved; a null response or a missing or
                        // empty field changes nothing.
                        String token = jsonObject.getString("token");
                        if (!TextUtils.isEmpty(token)) {
                            TokenUtil.saveToken(token);
                        }
                    }
                });
            } else {
                //如果是登出，就清除token
                TokenUtil.clean();
            }
        }
    }
}
