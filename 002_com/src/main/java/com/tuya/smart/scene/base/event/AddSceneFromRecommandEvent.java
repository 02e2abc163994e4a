package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.AddSceneFromRecommandModel;

/**
 * Callback that receives a AddSceneFromRecommandModel: a recommended scene was added.
 */
public interface AddSceneFromRecommandEvent {
    void onEvent(AddSceneFromRecommandModel model);
}
