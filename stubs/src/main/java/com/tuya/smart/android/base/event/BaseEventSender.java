// Stand-in for the cloud SDK's event sender base: posts events on the SDK event bus.
package com.tuya.smart.android.base.event;

public class BaseEventSender {
    protected static void send(Object event) {
        SdkEventBus.getDefault().post(event);
    }
}
