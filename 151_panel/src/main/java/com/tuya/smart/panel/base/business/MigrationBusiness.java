/*
 * Asks the server, through the transfer enable API, about a single gateway given by gwId. It logs
 * the id first and returns the answer as a Boolean through asyncRequestBoolean.
 */
package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;

/**
 * 查询迁移到云端的可用状态
 */
public class MigrationBusiness extends Business {
    public static final String API_QUERY_GW_ENABLE = "tuya.m.transfer.gw.enable";
    private static final String TAG = "MigrationBusiness";

    public void queryGatewayEnable(String gwId, final ResultListener<Boolean> listener) {
        L.d(TAG, "--devId--" + gwId);
        ApiParams apiParams = new ApiParams(API_QUERY_GW_ENABLE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", gwId);
        asyncRequestBoolean(apiParams, listener);
    }
}
