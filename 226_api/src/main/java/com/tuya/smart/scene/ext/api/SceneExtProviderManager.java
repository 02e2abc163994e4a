/*
 * Keeps a single shared registry of three scene-extension providers (family, location and map)
 * that callers register through the setters and later fetch through the getters. Each getter
 * returns null until its setter has run, and every later set replaces the earlier provider.
 */
package com.tuya.smart.scene.ext.api;

import com.tuya.smart.scene.ext.api.bridge.ISceneFamilyProvider;
import com.tuya.smart.scene.ext.api.bridge.ISceneLocationProvider;
import com.tuya.smart.scene.ext.api.bridge.ISceneMapProvider;

public class SceneExtProviderManager {

    private ISceneFamilyProvider mSceneFamilyProvider;

    private ISceneLocationProvider mSceneLocationProvider;

    private ISceneMapProvider mSceneMapProvider;


    /**
     * The holder class creates INSTANCE only on the first getInstance call, and Java's class
     * initialization makes that creation happen once.
     */
    private static class SingleInstance {
        private static final SceneExtProviderManager INSTANCE = new SceneExtProviderManager();
    }

    public static SceneExtProviderManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    public ISceneFamilyProvider getSceneFamilyProvider() {
        return mSceneFamilyProvider;
    }

    public void setSceneFamilyProvider(ISceneFamilyProvider sceneFamilyProvider) {
        this.mSceneFamilyProvider = sceneFamilyProvider;
    }

    public ISceneLocationProvider getSceneLocationProvider() {
        return mSceneLocationProvider;
    }

    public void setSceneLocationProvider(ISceneLocationProvider sceneLocationProvider) {
        this.mSceneLocationProvider = sceneLocationProvider;
    }

    public ISceneMapProvider getSceneMapProvider() {
        return mSceneMapProvider;
    }

    /**
     * The parameter has the same name as the field, so the explicit this is what writes the field.
     */
    public void setSceneMapProvider(ISceneMapProvider mSceneMapProvider) {
        this.mSceneMapProvider = mSceneMapProvider;
    }
}
