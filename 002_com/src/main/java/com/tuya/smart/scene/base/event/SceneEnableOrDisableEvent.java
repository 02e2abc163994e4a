package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.EnabelDisableSamrtModel;

/**
 * Callback that receives a EnabelDisableSamrtModel: ask to enable or disable an automation.
 */
public interface SceneEnableOrDisableEvent {
    void onEventMainThread(EnabelDisableSamrtModel model);
}
