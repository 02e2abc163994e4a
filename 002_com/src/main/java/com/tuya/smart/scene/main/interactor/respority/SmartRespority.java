package com.tuya.smart.scene.main.interactor.respority;

/**
 * Exposes four int readings and nothing else. This interface has no setters or change callbacks.
 */
public interface SmartRespority {
    int getSceneCount();

    int getTaskCount();

    int getConditionCount();

    int getStatus();

}
