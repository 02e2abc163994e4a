/*
 * Receiver contract for home-change messages, delivered to onEventMainThread.
 */
package com.tuya.sdk.home.event;

import com.tuya.smart.interior.device.confusebean.MQ_39_40_HomeChanged;

public interface HomeChangeEvent {

    void onEventMainThread(MQ_39_40_HomeChanged event);
}
