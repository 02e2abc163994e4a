/*
 * Wraps cloud API calls for the device's more-settings panel: removing or looking up a device
 * share, the third-party control list, device details, AP status and product freeze state. Each
 * method builds an ApiParams with an API name and version "1.0", usually adds the device id as
 * post data, and passes it to an async helper of Business, which reports the result to the
 * listener. The helper chosen decides the result's form: a Boolean, a bean, a list of beans or a
 * JSONObject. Only the third-party list, device detail and AP status calls set the session
 * requirement.
 */
package com.tuya.smart.ipc.panelmore.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.uiview.bean.ThirdControlBean;
import com.tuya.smart.panel.base.bean.ShareInfoBean;

import java.util.ArrayList;

/**
 * 封装更多接口
 **/
public class PanelMoreBusiness extends Business {
    public static final String TAG = "PanelMoreBusiness";
    /**
     * 查询分享来源
     */
    public static final String API_SHARE_DEV_FROM = "tuya.m.sharing.sharer.resowner.find";
    /*删除分享用户设备*/
    public static final String API_REMOVE_SHARE_DEV = "tuya.m.sharing.sharer.remove.res";
    /**
     * 设备详情
     */
    public static final String API_QUERY_DEV_INFO = "tuya.m.device.get";
    private static final String API_AP_STATUS_GET = "tuya.m.ipc.ap.status";//  AP 状态
    /**
     * 查询产品是否被冻结
     */
    private static final String API_GET_PRODUCT_FREEZE = "tuya.m.device.freeze.get";

    public PanelMoreBusiness() {
    }

    /**
     * The shared device id is sent under "resId", not "devId", and the result arrives as a
     * Boolean.
     */
    public void removeShareDev(final String devId, ResultListener<Boolean> listener) {
        L.d(TAG, "--devId--" + devId);
        final ApiParams apiParams = new ApiParams(API_REMOVE_SHARE_DEV, "1.0");
        apiParams.putPostData("resId", devId);
        asyncRequestBoolean(apiParams, listener);
    }

    /*
     *查询分享来源
     */
    public void getShareDevFromInfo(String devId, ResultListener<ShareInfoBean> listener) {
        L.d(TAG, "--devId--" + devId);
        final ApiParams apiParams = new ApiParams(API_SHARE_DEV_FROM, "1.0");
        apiParams.putPostData("resId", devId);
        asyncRequest(apiParams, ShareInfoBean.class, listener);
    }


    /**
     * query allow control list
     */
    public void queryThirdControlList(ResultListener<ArrayList<ThirdControlBean>> listener) {
        // Takes no device id and names its API inline; the response becomes a list of
        // ThirdControlBean.
        final ApiParams apiParams = new ApiParams("tuya.m.app.third.party.info", "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdControlBean.class, listener);
    }

    public void queryDevInfo(String devId, ResultListener<JSONObject> listener) {
        final ApiParams apiParams = new ApiParams(API_QUERY_DEV_INFO, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, JSONObject.class, listener);
    }
    /**
     * 获取AP状态
     */
    public void getAPStatus(String devId, ResultListener<JSONObject> listener) {
        final ApiParams apiParams = new ApiParams(API_AP_STATUS_GET, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        // Uses the two-argument asyncRequest with no target class, unlike queryDevInfo.
        asyncRequest(apiParams, listener);
    }

    /**
     * 查询产品是否被冻结
     *
     * @param devId
     */
    public void getDeviceFreeze(String devId, ResultListener<JSONObject> listener) {
        // No session requirement is set here, unlike queryDevInfo and getAPStatus.
        final ApiParams apiParams = new ApiParams(API_GET_PRODUCT_FREEZE, "1.0");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, listener);
    }
}
