package com.tuya.smart.scene.base.event;

import unnamed.CountHolder;

/**
 * Unlike the sibling event interfaces, the method here is named onEventMainThread.
 */
public interface SceneTaskRefreshEvent {
    void onEventMainThread(CountHolder event);
}
