/*
 * Wraps two warning endpoints on top of the network Business base: one fetches a home's latest
 * product warnings and the other marks one warning as read. Each call builds ApiParams from an API
 * name and version "1.0", attaches the home id with setGid, and passes the result to the caller's
 * listener asynchronously instead of returning it.
 */
package com.tuya.smart.homepage.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.homepage.bean.WarnBean;

import java.util.ArrayList;

public class WarnBusiness extends Business {
    private static final String API_WARN_LIST = "tuya.m.device.latest.product.warn.info";
    private static final String API_WARN_READ = "tuya.m.device.latest.product.warn.read";

    /**
     * 标记已读警告
     */
    public void warnRead(long gid, String devId, long latestProdWarnId, String uid, ResultListener<Boolean> listener) {
        // The warning is identified by device id, warning id and user id together, all sent as
        // post data.
        ApiParams apiParams = new ApiParams(API_WARN_READ, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("latestProdWarnId", latestProdWarnId);
        apiParams.putPostData("uid", uid);
        apiParams.setGid(gid);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 获取警告列表
     */
    public void warnList(long gid, ResultListener<ArrayList<WarnBean>> listener) {
        ApiParams apiParams = new ApiParams(API_WARN_LIST, "1.0");
        apiParams.setGid(gid);
        // The list call sends only the home id, and the response is parsed into WarnBean elements.
        asyncArrayList(apiParams, WarnBean.class, listener);
    }
}
