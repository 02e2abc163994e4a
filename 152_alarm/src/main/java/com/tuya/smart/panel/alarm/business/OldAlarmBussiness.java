/*
 * Sends single-device alarm timer requests to the cloud API. Add and update go through the 2.0
 * timer endpoints, while remove, status change and listing go through the 1.0 linkage timer
 * endpoints. A further call checks whether timer notices are supported. Each method builds
 * ApiParams, marks it as needing a session, and passes it to the inherited async helpers with the
 * expected reply type. Add and update carry the device id both as a field and inside the instruct
 * JSON, together with the bean's push flag, alias, time, loops and status. Remove and status
 * change identify the timer only by its numeric id.
 */
package com.tuya.smart.panel.alarm.business;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerTypeEnum;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

public class OldAlarmBussiness extends Business {

    private static final String TUYA_GW_ALARM_TIMER_ADD = "tuya.m.timer.add";
    private static final String TUYA_GW_ALARM_TIMER_UPDATE = "tuya.m.timer.update";
    private static final String TUYA_GW_ALARM_TIMER_REMOVE = "s.m.linkage.timer.remove";
    private static final String TUYA_GW_ALARM_TIMER_GET_LIST = "s.m.linkage.timer.get.v2";
    private static final String TUYA_GW_ALARM_TIMER_STATUS = "s.m.linkage.timer.status";
    private static final String TUYA_TIMER_IS_SUPPORT_NOTICE = "tuya.m.timer.support.notice";

    /**
     * Adds a timer for devId under bizId; the reply is parsed as Integer for the listener.
     */
    public void addAlarmTimer(String bizId, String devId, AlarmTimerBean alarmTimerBean, ResultListener<Integer> listener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_ADD, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", bizId);
        apiParams.putPostData("actionType", "device");
        apiParams.putPostData("bizType", 0);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("id", alarmTimerBean.getId());
        apiParams.putPostData("isAppPush", alarmTimerBean.isIsAppPush());
        apiParams.putPostData("aliasName", alarmTimerBean.getAliasName());
        apiParams.putPostData("options", "");

        // If the device is not in the local cache, the request is still sent with the phone's
        // timezone, as update does.
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        String timeZoneId = dev == null ? null : dev.getTimezoneId();
        // Uses the device's timezone id, or the phone's when it is empty or the device is not
        // cached, and sends it converted to GMT form.
        if (TextUtils.isEmpty(timeZoneId)) {
            timeZoneId = TyCommonUtil.getTimeZoneId();
        }

        apiParams.putPostData("timeZone", TyCommonUtil.getTimezoneGCMById(timeZoneId));
        apiParams.putPostData("time", alarmTimerBean.getTime());
        apiParams.putPostData("loops", alarmTimerBean.getLoops());
        apiParams.putPostData("status", alarmTimerBean.getStatus());

        // Unlike the group variant, devId is quoted as a JSON string; e.g. devId abc with value
        // {"1":true} gives {"devId": "abc","dps":{"1":true}}. getValue must already be JSON.
        apiParams.putPostData("instruct", "{\"devId\": \"" + devId + "\",\"dps\":" + alarmTimerBean.getValue() + "}");
        asyncRequest(apiParams, Integer.class, listener);
    }

    /**
     * update alarm timer by gwId
     *
     * @param bizId
     * @param alarmTimerBean
     * @param listener
     */
    public void updateAlarmTimer(String bizId, String devId, AlarmTimerBean alarmTimerBean, ResultListener<Boolean> listener) {
        // Update mirrors add field by field except for where the timezone comes from.
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_UPDATE, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", bizId);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("actionType", "device");
        apiParams.putPostData("bizType", 0);
        apiParams.putPostData("id", alarmTimerBean.getId());
        // Update sends the phone's timezone from getTimeZone and does not look up the device's own
        // timezone as add does.
        apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        apiParams.putPostData("time", alarmTimerBean.getTime());
        apiParams.putPostData("loops", alarmTimerBean.getLoops());
        apiParams.putPostData("status", alarmTimerBean.getStatus());
        apiParams.putPostData("isAppPush", alarmTimerBean.isIsAppPush());
        apiParams.putPostData("aliasName", alarmTimerBean.getAliasName());
        apiParams.putPostData("options", "");

        apiParams.putPostData("instruct", "{\"devId\": \"" + devId + "\",\"dps\":" + alarmTimerBean.getValue() + "}");
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 删除定时
     *
     * @param id       定时闹钟id
     * @param listener
     */
    public void removeAlarmTimer(long id, ResultListener<Boolean> listener) {
        // Removal names the timer by its id alone, with no device or biz id.
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_REMOVE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("id", id);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void updateAlarmTimerStatus(long id, int status, ResultListener<Boolean> listener) {
        // Switches a timer's status by id without resending its time, loops or instruct.
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_STATUS, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("id", id);
        apiParams.putPostData("status", status);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 闹钟列表
     *
     * @param gwId
     * @param listResultListener
     */
    public void getAlarmTimerList(String gwId, ResultListener<ArrayList<AlarmTimerBean>> listResultListener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_GET_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", gwId);
        // type device selects single-device timers, where the group class sends device_group. Here
        // the id is a String rather than a long.
        apiParams.putPostData("type", "device");
        asyncArrayList(apiParams, AlarmTimerBean.class, listResultListener);
    }

    /**
     * 是否支持定时通知
     *
     * @param devId
     * @param timerType
     * @param listener
     */
    public void isSupportTimerNotice(String devId, TimerTypeEnum timerType, ResultListener<Boolean> listener) {
        // bizId here is the device id itself.
        ApiParams apiParams = new ApiParams(TUYA_TIMER_IS_SUPPORT_NOTICE, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", devId);
        // TimerTypeEnum.DEVICE maps to bizType 0 and every other type maps to 1; 0 is the same
        // value that add and update send for devices.
        apiParams.putPostData("bizType", timerType == TimerTypeEnum.DEVICE ? 0 : 1);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
