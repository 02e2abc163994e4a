/*
 * Contract for loading, deleting and switching alarm timers, with the handler message codes and
 * bundle key used to report results.
 */
package com.tuya.smart.panel.alarm.model;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

public interface IAlarmModel {

    String KEY_REFRESH_DATA = "key_refresh_data";
    /**
     * Refresh is 99/100, delete is 97/98 and modify is 95/96; each fail code is its success code
     * plus one.
     */
    int MSG_REFRESH_DATA = 99;
    int MSG_REFRESH_DATA_FAIL = MSG_REFRESH_DATA + 1;

    int MSG_DELETE_SUCCESS = MSG_REFRESH_DATA - 2;
    int MSG_DELETE_FAIL = MSG_DELETE_SUCCESS + 1;

    int MSG_MODIFY_TIMER_SUCCESS = MSG_DELETE_SUCCESS - 2;
    int MSG_MODIFY_TIMER_FAIL = MSG_MODIFY_TIMER_SUCCESS + 1;

    void refreshData(String pendingId);

    void deleteTimer(AlarmTimerBean alarmTimerBean);

    void modifyTimer(AlarmTimerBean alarmTimerBean,int status);
}
