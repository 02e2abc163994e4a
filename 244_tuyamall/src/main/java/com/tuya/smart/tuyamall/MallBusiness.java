/*
 * Network layer for the mall. It sends one encrypted request that needs a session, asking whether
 * the mall entrance is shown for a site code. The site code is posted as JSON under the "input"
 * key, and the listener receives a Boolean result.
 */
package com.tuya.smart.tuyamall;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.base.EncryptApiParams;
import com.tuya.smart.android.network.Business;

final class MallBusiness extends Business {

    void showEntrance(@NonNull String siteCode, @Nullable ResultListener<Boolean> resultListener) {
        JSONObject body = new JSONObject();
        body.put("site", siteCode);

        ApiParams apiParams = new EncryptApiParams("tuya.mall.app.site.app.access", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("input", body);

        asyncRequest(apiParams, Boolean.class, resultListener);
    }
}
