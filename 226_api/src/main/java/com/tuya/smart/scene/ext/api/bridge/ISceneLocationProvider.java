package com.tuya.smart.scene.ext.api.bridge;

import com.tuya.smart.scene.ext.api.bean.Location;

/**
 * Gives the scene module the app's location.
 */
public interface ISceneLocationProvider {
    Location getLocation();
}
