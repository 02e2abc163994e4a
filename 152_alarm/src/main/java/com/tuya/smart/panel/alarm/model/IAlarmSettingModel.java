/*
 * Contract for creating and editing alarm timers from a wrapper bean, with outcomes reported
 * through handler message codes.
 */
package com.tuya.smart.panel.alarm.model;

import com.syteno.stencil.bean.AlarmTimerWrapperBean;

public interface IAlarmSettingModel {

    /**
     * Codes run from 12 to 17: add is 12/13, edit is 14/15, then group add is 16 and group edit is
     * 17.
     */
    int MSG_ADD_TIMER_SUCCESS = 12;
    int MSG_ADD_TIMER_FAIL = MSG_ADD_TIMER_SUCCESS + 1;

    int MSG_EDIT_TIMER_SUCCESS = MSG_ADD_TIMER_FAIL + 1;
    int MSG_EDIT_TIMER_FAIL = MSG_EDIT_TIMER_SUCCESS + 1;

    int MSG_ADD_GROUP_TIMER_SUCCESS = MSG_EDIT_TIMER_FAIL + 1;

    int MSG_EDIT_GROUP_TIMER_SUCCESS = MSG_ADD_GROUP_TIMER_SUCCESS + 1;

    void addTimer(AlarmTimerWrapperBean alarmTimerWrapperBean);

    void editTimer(AlarmTimerWrapperBean alarmTimerWrapperBean);
}
