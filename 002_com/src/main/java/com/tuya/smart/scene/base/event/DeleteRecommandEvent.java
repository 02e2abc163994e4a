package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.DeleteRecommandModel;

/**
 * Callback that receives a DeleteRecommandModel: a recommended scene was dismissed.
 */
public interface DeleteRecommandEvent {
    void onEvent(DeleteRecommandModel model);
}
