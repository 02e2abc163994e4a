package com.tuya.smart.scene.ext.api.bridge;

import android.app.Activity;

/**
 * Opens the app's map screen for the scene module; the pick comes back through the callback.
 */
public interface ISceneMapProvider {
    void openMapActivity(Activity activity, MapDataCallback callback);
}
