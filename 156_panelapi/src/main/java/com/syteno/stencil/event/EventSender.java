package com.syteno.stencil.event;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Posts the app's events on the SDK event bus.
 */
public class EventSender {

    /** Posts an event model to its subscribers. */
    public static void send(Object event) {
        TuyaSdk.getEventBus().post(event);
    }
}
