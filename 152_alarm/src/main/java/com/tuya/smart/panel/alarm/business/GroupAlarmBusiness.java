/*
 * Sends alarm timer requests for a device group to the cloud API: list, add and update. Each call
 * is tagged with type device_group and uses the numeric group id as bizId. Every method builds
 * ApiParams for a versioned endpoint name, marks it as needing a session, and hands it to the
 * inherited async helpers along with the given ResultListener. Add and update also send time,
 * loops and status from the bean. They add an instruct JSON string that names the group and
 * carries its dp values.
 */
package com.tuya.smart.panel.alarm.business;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.utils.TimeZoneUtils;

import java.util.ArrayList;

public class GroupAlarmBusiness extends Business {

    private static final String TUYA_GW_ALARM_TIMER_GET_LIST = "s.m.linkage.timer.get.v2";
    private static final String TUYA_GW_ALARM_TIMER_ADD = "s.m.linkage.timer.add.v2";
    private static final String TUYA_GW_ALARM_TIMER_UPDATE = "s.m.linkage.timer.update.v2";

    /**
     * 闹钟列表
     *
     * @param gwId
     * @param listResultListener
     */
    public void getGroupAlarmTimerList(long gwId, ResultListener<ArrayList<AlarmTimerBean>> listResultListener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_GET_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", gwId);
        apiParams.putPostData("type", "device_group");
        // asyncArrayList is asked to parse the reply as a list of AlarmTimerBean.
        asyncArrayList(apiParams, AlarmTimerBean.class, listResultListener);
    }

    /**
     * add alarm timer by gwId
     *
     * @param gwId
     * @param alarmTimerBean
     * @param listener
     */
    public void addAlarmTimer(long gwId, AlarmTimerBean alarmTimerBean, ResultListener<Integer> listener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_ADD, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", gwId);
        apiParams.putPostData("type", "device_group");
        // Add prefers the user's account timezone id, converted to GMT form, and falls back to the
        // phone's timezone when that id is empty. Update always sends the phone's timezone.
        String timezoneId = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
        if (TextUtils.isEmpty(timezoneId)) {
            apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        } else {
            apiParams.putPostData("timeZone", TimeZoneUtils.getTimezoneGCMById(timezoneId));
        }
        apiParams.putPostData("time", alarmTimerBean.getTime());
        apiParams.putPostData("loops", alarmTimerBean.getLoops());
        apiParams.putPostData("status", alarmTimerBean.getStatus());
        // dps is spliced in raw, so getValue must already be a JSON object; e.g. gwId 12 with
        // value {"1":true} gives {"groupId": 12,"dps":{"1":true}}.
        apiParams.putPostData("instruct", "{\"groupId\": " + gwId +
                ",\"dps\":" + alarmTimerBean.getValue() + "}");
        asyncRequest(apiParams, Integer.class, listener);
    }

    /**
     * * update alarm timer by gwId
     *
     * @param gwId
     * @param alarmTimerBean
     * @param listener
     */
    public void updateAlarmTimer(long gwId, AlarmTimerBean alarmTimerBean, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_UPDATE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", gwId);
        apiParams.putPostData("type", "device_group");
        // Update names the timer by the bean's id, which add does not send.
        apiParams.putPostData("id", alarmTimerBean.getId());
        apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        apiParams.putPostData("time", alarmTimerBean.getTime());
        apiParams.putPostData("loops", alarmTimerBean.getLoops());
        apiParams.putPostData("status", alarmTimerBean.getStatus());
        apiParams.putPostData("instruct", "{\"groupId\": " + gwId +
                ",\"dps\":" + alarmTimerBean.getValue() + "}");
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
