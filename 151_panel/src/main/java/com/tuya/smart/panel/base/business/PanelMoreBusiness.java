/*
 * Adds the panel's setup and settings requests on top of the offline-warning ones inherited from
 * BasePanelMoreBusiness. Every method follows the same shape: an ApiParams with the session
 * requirement set, a few post fields, then one inherited async call with a result class matching
 * the listener's type. The methods share no state, so they can be called in any order.
 * OfflineStatusRepositoryImpl and GroupInfoRepositoryImpl create their own instances of this
 * class.
 */
package com.tuya.smart.panel.base.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.DevInfoBean;
import com.tuya.smart.panel.base.bean.RssiExtremityBean;
import com.tuya.smart.panel.base.bean.ThirdControlInnerBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 面板初始化需要的一些业务数据的请求定义
 */

public class PanelMoreBusiness extends BasePanelMoreBusiness {

    /**
     * Hides the inherited TAG, with the same value.
     */
    public static final String TAG = "PanelMoreBusiness";

    /**
     * 获取本设备的详细信息
     *
     * @param devId 设备id
     * @param listener 结果回调
     */
    public void queryDevInfo(String devId, ResultListener<DevInfoBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.get", "4.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, DevInfoBean.class, listener);
    }

    /**
     * 获取子设备的详细信息
     *
     * @param meshId 网关devId
     * @param devId 子设备id
     * @param listener 事件回调
     */
    public void queryMeshSubDevInfo(String meshId, String devId, ResultListener<DevInfoBean> listener) {
        // Sub-devices are looked up by the pair of meshId and devId, and the reply is read into
        // the same DevInfoBean as in queryDevInfo.
        ApiParams apiParams = new ApiParams("tuya.m.device.sub.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, DevInfoBean.class, listener);
    }

    /**
     * 查询当前可用的第三方接入的设备的icon和展示的文案
     *
     * @param listener
     */
    public void queryThirdControlList(ResultListener<ArrayList<ThirdControlInnerBean>> listener) {
        // No post data is sent; the whole list comes back as ThirdControlInnerBean items through
        // asyncArrayList.
        ApiParams apiParams = new ApiParams("tuya.m.app.third.party.info", "2.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdControlInnerBean.class, listener);
    }

    /**
     * 修改本群组的icon图标
     *
     * @param groupId
     * @param fileName
     */
    public void uploadGroupImg(long groupId, String fileName, ResultListener<String> resultListener) {
        // fileName is the icon key; GroupInfoRepositoryImpl passes the cloud key from its file
        // upload with the first character removed.
        ApiParams apiParams = new ApiParams("tuya.m.device.group.icon.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("groupId", groupId);
        apiParams.putPostData("icon", fileName);
        asyncRequest(apiParams, String.class, resultListener);
    }

    /**
     * 获取最大、小信号接口
     */
    public void getRssiExtremity(int type, String devId, ResultListener<RssiExtremityBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.rssi.info.query", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("type", type);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, RssiExtremityBean.class, resultListener);
    }

    public void isDefaultIcon(String devId, ResultListener<JSONObject> listener) {
        // Returns the raw reply as a fastjson JSONObject, leaving callers to read the fields they
        // need.
        ApiParams apiParams = new ApiParams("tuya.m.device.info.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    public void resetDefaultIcon(String devId, ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.icon.reset", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, JSONObject.class, listener);
    }


    public void checkDeviceSupportShare(String devId, final ResultListener<Integer> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.share.resources.permit", "1.0");
        apiParams.setSessionRequire(true);
        // The device id is sent as bizId with bizType 1, and the reply is read as an Integer.
        apiParams.putPostData("bizId", devId);
        apiParams.putPostData("bizType", 1);
        asyncRequest(apiParams, Integer.class, listener);
    }

    /**
     * @param gwId   网关的devId
     * @param listener 事件监听
     */
    public void getMigrationDeviceState(String gwId, ResultListener<Map<String, Object>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.transfer.gw.status", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", gwId);
        // asyncHashMap with Object.class yields a map of string keys to untyped values, so callers
        // must cast each value they read.
        asyncHashMap(apiParams, Object.class, listener);
    }
}
