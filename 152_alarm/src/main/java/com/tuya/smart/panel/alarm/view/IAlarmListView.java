/*
 * Callbacks a list screen implements to show all alarm timers, remove one, refresh one's switch
 * and report its title colour.
 */
package com.tuya.smart.panel.alarm.view;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;

public interface IAlarmListView {
    void update(ArrayList<AlarmTimerBean> alarmTimerBeans);

    void delete(AlarmTimerBean alarmTimerBean);

    void updateListSwitchButton(AlarmTimerBean alarmTimerBean);

    int getTitleColorSegment();
}
