/*
 * Makes the server calls behind alarm do-not-disturb: switching the feature on or off, reading its
 * status, listing devices and schedule entries, and adding, editing or removing an entry. Each
 * method builds an ApiParams for one API name and fills in post data. It then hands that, with the
 * caller's listener, to a base class helper that parses the reply as a boolean, a Long id, or a
 * list of the named bean class. No state is kept between calls, and results reach the caller only
 * through the listener.
 */
package com.tuya.smart.message.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.ArrayList;

public class NoDisturbBusiness extends Business {

    /**
     * Each API name below is the first argument to exactly one ApiParams constructor in this
     * class.
     */
    private final static String API_NODISTURB_SETTING = "tuya.m.device.alarm.nodisturb.setting";
    private final static String API_NODISTURB_STATUS = "tuya.m.device.alarm.nodisturb.status";
    private final static String API_NODISTURB_DEVICES = "tuya.m.device.alarm.nodisturb.devices";
    private final static String API_NODISTURB_ADD_ALARM = "tuya.m.device.alarm.nodisturb.add";
    private final static String API_NODISTURB_LIST = "tuya.m.device.alarm.nodisturb.list";
    private final static String API_NODISTURB_REMOVE = "tuya.m.device.alarm.nodisturb.remove";
    private final static String API_NODISTURB_UPDATE = "tuya.m.device.alarm.nodisturb.update";

    /**
     * 设置整体告警免打扰功能
     */
    public void noDisturbSetting(boolean open, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_SETTING, "1.0");
        apiParams.setSessionRequire(true);
        // The flag is posted under the key "open", and the reply is read as a boolean.
        apiParams.putPostData("open", open);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 获取告警免打扰状态
     */
    public void noDisturbStatus(ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_STATUS, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 获取免打扰设备列表
     */
    public void noDisturbDeviceList(ResultListener<ArrayList<NodisturbDevicesBean>> listener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_DEVICES, "1.0");
        apiParams.setSessionRequire(true);
        // Each item of the reply is parsed into a NodisturbDevicesBean.
        asyncArrayList(apiParams, NodisturbDevicesBean.class, listener);
    }

    /**
     * 新增免打扰告警
     *
     * @param startTime 免打扰开始时间
     * @param endTime   免打扰结束时间
     * @param devIds    设备ids
     * @param loops     周期
     * @param listener  返回id
     */
    public void noDisturbAddAlarm(String startTime, String endTime, String devIds, String loops, ResultListener<Long> listener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_ADD_ALARM, "1.0");
        apiParams.setSessionRequire(true);
        // The four strings are posted exactly as given, with no format or null checks here.
        apiParams.putPostData("startTime", startTime);
        apiParams.putPostData("endTime", endTime);
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("loops", loops);
        // The reply is parsed as a Long, and the listener receives it as the new entry's id.
        asyncRequest(apiParams, Long.class, listener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取免打扰列表
     */
    public void getNodisturbList(ResultListener<ArrayList<DeviceAlarmNotDisturbVO>> listener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_LIST, "1.0");
        apiParams.setSessionRequire(true);
        // Each item of the reply is parsed into a DeviceAlarmNotDisturbVO.
        asyncArrayList(apiParams, DeviceAlarmNotDisturbVO.class, listener);
    }

    /**
     * 删除免打扰列表项
     */
    public void removeNodisturbList(long id, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_REMOVE, "1.0");
        apiParams.setSessionRequire(true);
        // The entry is picked out by its long id alone, and the reply is read as a boolean.
        apiParams.putPostData("id", id);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 免打扰列表，编辑的时候调用
     *
     * @param mStartTime       免打扰开始时间
     * @param mEndTime         免打扰结束时间
     * @param devIds           设备ids
     * @param loops            周期
     */
    public void editNodisturbAlarm(long nodisturbAlarmId, String mStartTime, String mEndTime, String devIds, String loops, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_UPDATE, "1.0");
        // Posts the same four fields as noDisturbAddAlarm plus the id of the entry to change, and
        // reads the reply as a boolean rather than as a new id.
        apiParams.putPostData("id", nodisturbAlarmId);
        apiParams.putPostData("startTime", mStartTime);
        apiParams.putPostData("endTime", mEndTime);
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("loops", loops);
        asyncRequestBoolean(apiParams, listener);
    }
}
