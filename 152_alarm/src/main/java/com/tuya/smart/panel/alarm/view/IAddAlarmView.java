/*
 * Callbacks an add-alarm screen implements to receive the time mode, repeat text, data points and
 * notification support, and to report the chosen hour and minute.
 */
package com.tuya.smart.panel.alarm.view;

import com.syteno.stencil.bean.AlarmDpBean;

import java.util.List;

public interface IAddAlarmView {

    enum TIME_MODE {
        MODE_12,
        MODE_24
    }

    void updateTimeMode(TIME_MODE timeMode);

    void setRepeatShowTime(String text);

    void update(List<AlarmDpBean> listBeans);

    int getHour();

    int getMinute();

    int getTitleSegmentColor();

    void onGetIsSupportNotifition(boolean isSupport);
}
