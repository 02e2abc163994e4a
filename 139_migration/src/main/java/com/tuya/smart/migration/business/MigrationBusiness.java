/*
 * Wraps the server calls that gateway migration uses: starting a migration from one gateway to
 * another, listing the gateways a given gateway may move to, and fetching a service agreement.
 * Each method builds an ApiParams with an API name and version, sets the session rule and any post
 * data, and passes it to the matching asynchronous helper of Business. That helper reports the
 * result to the listener.
 */
package com.tuya.smart.migration.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;
import java.util.Map;

public class MigrationBusiness extends Business {
    private static final String enableListApi = "tuya.m.transfer.gw.enable.list";
    private static final String migrationApi = "tuya.m.transfer.gw";
    private static final String GET_SERVICE_AGREEMENT = "tuya.m.app.build.common.get";


    /**
     * 开始一键换网
     * @param gwId 原网关id
     * @param otherGwId 目标网关id
     */
    public void startMigrationGateway(String gwId, String otherGwId, long homeId, ResultListener<Map<String,Object>> listener){
        // The source gateway goes under "sourcesGwId" and the target under "snOrGwId".
        ApiParams apiParams = new ApiParams(migrationApi,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("sourcesGwId", gwId);
        apiParams.putPostData("snOrGwId", otherGwId);
        apiParams.setGid(homeId);
        // The result arrives as a map whose values may be of any type.
        asyncHashMap(apiParams, Object.class, listener);
    }

    /**
     * 获取可迁移的网关列表
     */
    public void getTransferGatewayEnableList(String gwId, long homeId, ResultListener<ArrayList<String>> listener) {
        ApiParams apiParams = new ApiParams(enableListApi,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", gwId);
        apiParams.setGid(homeId);
        // The result is parsed as a list of strings, one per gateway id.
        asyncArrayList(apiParams, String.class,listener);
    }

    public void getServiceAgreement(ResultListener<JSONObject> listener){
        ApiParams apiParams = new ApiParams(GET_SERVICE_AGREEMENT, "2.0");
        // This call needs no login session, unlike the two gateway calls.
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, JSONObject.class, listener);
    }
}
