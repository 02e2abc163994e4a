package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AlarmTimerEventModel;
import com.syteno.stencil.event.type.GroupDeviceJumpEventModel;
import com.syteno.stencil.event.type.GroupNameEditEventModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Posts the app's event models on the SDK event bus.
 */
public class EventSender {

    /** Closes the screens opened before the current one (subscribers of PageCloseEvent). */
    public static void closeBeforeActivity() {
        TuyaSdk.getEventBus().post(new PageCloseEventModel());
    }

    /** Tells the timer lists that a timer was added or edited (subscribers of AlarmTimerEvent). */
    public static void addTimer(AlarmTimerBean alarmTimerBean) {
        TuyaSdk.getEventBus().post(new AlarmTimerEventModel(alarmTimerBean));
    }

    /** Posts an event model to its subscribers. */
    public static void send(Object event) {
        TuyaSdk.getEventBus().post(event);
    }

    /** A group was made: its panel is to be opened (subscribers of GroupDeviceJumpEvent). */
    public static void sendJumpToGroupPage(long groupId) {
        TuyaSdk.getEventBus().post(new GroupDeviceJumpEventModel(groupId));
    }

    /** A group was renamed (the group panels hear of it). */
    public static void groupNameEdit() {
        TuyaSdk.getEventBus().post(new GroupNameEditEventModel());
    }
}
