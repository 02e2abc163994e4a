/*
 * Sends two session-bound API requests through the Business base class and delivers the results
 * asynchronously to the given listener. One is a UI upgrade lookup parsed into UiBean; the other
 * is a translation fetch returned as a raw String.
 */
package com.tuya.sdk.panel.download;

import com.tuya.sdk.panel.download.bean.UiBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class GwUpdateBussiness extends Business {

    private static final String TUYA_GW_UI_UPGRADE = "s.m.ui.upgrade";

    public void updateGWUI(String uiId,String uiType,String uiPhase,Business.ResultListener<UiBean> resultListener){
        // API s.m.ui.upgrade, version 2.0. The three ui fields are posted exactly as passed in.
        ApiParams apiParams =new ApiParams(TUYA_GW_UI_UPGRADE,"2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uiId", uiId);
        apiParams.putPostData("uiType", uiType);
        apiParams.putPostData("uiPhase",uiPhase);
        asyncRequest(apiParams, UiBean.class, resultListener);
    }

    public void getI18n(String productId, Business.ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.i18n.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        // moduleName, endId and osId are fixed for every request; only productId varies.
        apiParams.putPostData("moduleName", "h5");
        apiParams.putPostData("endId", 2);
        apiParams.putPostData("osId", 0);
        asyncRequest(apiParams, String.class, listener);
    }
}
