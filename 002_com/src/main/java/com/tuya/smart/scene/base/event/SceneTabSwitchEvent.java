package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneTabSwitchModel;

/**
 * Callback that receives a SceneTabSwitchModel; the interface has only this method.
 */
public interface SceneTabSwitchEvent {
    void onEvent(SceneTabSwitchModel model);
}
