/*
 * Callback that receives the model describing a scene list UI refresh.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneUIListRefreshEventModel;

/**
 *  场景列表刷新事件
 */
public interface SceneListUiRefreshEvent {
    void onEvent(SceneUIListRefreshEventModel eventModel);
}
