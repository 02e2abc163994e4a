/*
 * Queries and removes sharing records on the server. Both lookups call the same API and differ
 * only in resType: "device" with a string id, or "device_group" with a long group id, each read
 * into a ShareInfoBean. The removal sends a group id with resType "device_group" and reports a
 * Boolean. None of these requests sets the session requirement, and each logs the id before
 * sending.
 */
package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.ShareInfoBean;

/**
 * 面板分享功能的获取设备的信息
 *
 */

public class PanelShareBusiness extends Business {

    public static final String TAG = "PanelShareBusiness";
    /**
     * Shared by getShareDevFromInfo and getShareGroupFromInfo.
     */
    public static final String API_SHARE_DEV_FROM = "tuya.m.sharing.sharer.resowner.find";

    /**
     * 获取这个设备分享者的信息
     *
     * @param devId
     * @param listener
     */
    public void getShareDevFromInfo(String devId, final ResultListener<ShareInfoBean> listener) {
        L.d(TAG, "--devId--" + devId);
        ApiParams apiParams = new ApiParams(API_SHARE_DEV_FROM, "1.0");
        apiParams.putPostData("resId", devId);
        apiParams.putPostData("resType", "device");
        asyncRequest(apiParams, ShareInfoBean.class, listener);
    }

    /**
     * 获取这个集团组的分享者的信息
     * @param groupId
     * @param listener
     */
    public void getShareGroupFromInfo(long groupId, final ResultListener<ShareInfoBean> listener) {
        L.d(TAG, "--devId--" + groupId);
        ApiParams apiParams = new ApiParams(API_SHARE_DEV_FROM, "1.0");
        apiParams.putPostData("resId", groupId);
        apiParams.putPostData("resType", "device_group");
        asyncRequest(apiParams, ShareInfoBean.class, listener);
    }

    /**
     * 删除一个群组
     * @param groupId
     * @param listener
     */
    public void removeShareGroup(long groupId, ResultListener<Boolean> listener) {
        L.d("Business", "--groupId--" + groupId);
        // Uses a different API from the lookups but the same resId and resType pair.
        ApiParams apiParams = new ApiParams("tuya.m.sharing.sharer.remove.res", "1.0");
        apiParams.putPostData("resId", groupId);
        apiParams.putPostData("resType", "device_group");
        asyncRequestBoolean(apiParams, listener);
    }
}
