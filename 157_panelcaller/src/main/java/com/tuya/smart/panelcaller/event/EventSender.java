package com.tuya.smart.panelcaller.event;

import com.tuya.smart.panelcaller.event.type.PaneOpenEventModel;
import com.tuya.smart.panelcaller.event.type.PanelLoadCancelEventModel;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Posts the panel caller's events on the SDK event bus.
 */
public final class EventSender {

    private EventSender() {
    }

    /** A panel opened for the device (and group, -1 for none): the panel-open listeners hear of it. */
    public static void notifyPanelOpen(String devId, long groupId) {
        TuyaSdk.getEventBus().post(new PaneOpenEventModel(devId, groupId));
    }

    /** The user cancelled a panel download: the running checks stop. */
    public static void sendPanelCancelEvent() {
        TuyaSdk.getEventBus().post(new PanelLoadCancelEventModel());
    }
}
