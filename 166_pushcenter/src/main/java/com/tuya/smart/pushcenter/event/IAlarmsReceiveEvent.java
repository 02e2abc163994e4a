package com.tuya.smart.pushcenter.event;

import com.tuya.smart.pushcenter.bean.PushAlarmGroupBean;

/**
 * Subscriber of "one more alarm arrived".
 */
public interface IAlarmsReceiveEvent {
    void onEventMainThread(PushAlarmGroupBean pushAlarmBean);
}
