package com.tuya.smart.scene.main.interactor.respority;

/**
 * Exposes four int readings and nothing else. This interface has no setters or change callbacks.
 */
public interface SmartRespority {
    /** How many automations the home has. */
    int getSceneNum();

    /** How many automations the home may have; -1 while not known. */
    int getSceneLimitNum();

    /** How many tap-to-run scenes the home has. */
    int getMaunalNum();

    /** How many tap-to-run scenes the home may have; -1 while not known. */
    int getMaunalLimitNum();
}
