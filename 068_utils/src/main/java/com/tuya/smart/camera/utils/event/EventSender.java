/*
 * Posts any object to the event bus from TuyaSmartSdk. Camera notifications are logged first and
 * then go through the same send path.
 */
package com.tuya.smart.camera.utils.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public final class EventSender {

    private EventSender() {
    }

    public static void send(Object o) {
        TuyaSmartSdk.getEventBus().post(o);
    }

    public static void notifyCameraMessage(CameraNotifyModel model) {
        L.d("huohuo","notifyCameraMessage:"+model);
        send(model);
    }
}
