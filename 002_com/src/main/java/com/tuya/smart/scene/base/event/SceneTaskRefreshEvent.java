/*
 * Callback that receives a SceneTaskRefreshModel through its single method onEventMainThread.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneTaskRefreshModel;

public interface SceneTaskRefreshEvent {
    void onEventMainThread(SceneTaskRefreshModel model);
}
