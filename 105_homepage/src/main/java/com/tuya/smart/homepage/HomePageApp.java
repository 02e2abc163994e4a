/*
 * Handles module-level events for the home page and does no routing of its own. When the global
 * user event arrives with a true "login" flag, it asks the home SDK's user instance to query all
 * business domains. The result of that query is only logged, on success or on error.
 */
package com.tuya.smart.homepage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class HomePageApp extends ModuleApp {

    private static final String TAG = HomePageApp.class.getSimpleName();

    @Override
    public void route(Context context, String uri, Bundle bundle, int requestCode) {
    }

    @Override
    public void invokeEvent(String type, Bundle bundle) {
        super.invokeEvent(type, bundle);
        // Only "global_user_event" is handled; the base class still sees every event first because
        // super.invokeEvent runs before this check.
        if (TextUtils.equals(type, "global_user_event")) {
            // getBoolean returns false when the "login" key is absent, so a logout or a bundle
            // without the key skips the domain query.
            boolean status = bundle.getBoolean("login");
            if (status) {
                queryAllBizDomains();
            }
        }
    }

    private void queryAllBizDomains() {
        TuyaHomeSdk.getUserInstance().queryAllBizDomains(new IQurryDomainCallback() {
            @Override
            public void onSuccess(String domain) {
                L.i(TAG, "queryAllBizDomains onSuccess");
            }

            @Override
            public void onError(String code, String error) {
                L.e(TAG, "queryAllBizDomains onError: " + error);
            }
        });
    }
}
