package com.tuya.smart.scene.main.interactor;

/**
 * Whether the home may have another automation or tap-to-run scene (the cloud's limits).
 */
public interface SmartCreatInteractor {

    boolean checkSceneIsInLimit();

    boolean checkMaunalIsInLimit();
}
