package com.tuya.smart.scene.ext.api.bridge;

/**
 * Gives the scene module the home it works in.
 */
public interface ISceneFamilyProvider {
    long getCurrentHomeId();
}
