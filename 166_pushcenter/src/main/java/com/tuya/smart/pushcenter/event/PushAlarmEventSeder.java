/*
 * Posts an empty PushAlarmGroupBean through the inherited send, so subscribers get it as a signal
 * that carries no data.
 */
package com.tuya.smart.pushcenter.event;

import com.tuya.smart.android.base.event.BaseEventSender;
import com.tuya.smart.pushcenter.bean.PushAlarmGroupBean;

public class PushAlarmEventSeder extends BaseEventSender {
    public static void sendPushAlarmBean() {
        PushAlarmGroupBean pushAlarmBean = new PushAlarmGroupBean();

        send(pushAlarmBean);
    }
}
