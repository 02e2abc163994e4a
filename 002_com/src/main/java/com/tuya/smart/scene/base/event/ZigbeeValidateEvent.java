package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.EventSceneZigbeeModel;

/**
 * Callback that receives a EventSceneZigbeeModel: the Zigbee gateways' answer for a saved scene.
 */
public interface ZigbeeValidateEvent {
    void onEvent(EventSceneZigbeeModel model);
}
