package com.tuya.smart.scene.base.event;

import unnamed.FunctionListHolder;

/**
 * Callback that receives a FunctionListHolder; the interface has only this method.
 */
public interface SceneModifyFunctionEvent {
    void onEvent(FunctionListHolder event);
}
