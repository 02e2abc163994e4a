package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.AddSceneListTaskEventModel;

/**
 * Callback that receives a AddSceneListTaskEventModel: actions were chosen for the scene being edited.
 */
public interface AddSceneListEvent {
    void onEvent(AddSceneListTaskEventModel model);
}
