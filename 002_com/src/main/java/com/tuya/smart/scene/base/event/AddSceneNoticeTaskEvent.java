package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.AddSceneNoticeTaskventModel;

/**
 * Callback that receives a AddSceneNoticeTaskventModel: a notice action was chosen.
 */
public interface AddSceneNoticeTaskEvent {
    void onEvent(AddSceneNoticeTaskventModel model);
}
