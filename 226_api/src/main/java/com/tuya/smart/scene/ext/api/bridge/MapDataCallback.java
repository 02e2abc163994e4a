package com.tuya.smart.scene.ext.api.bridge;

/**
 * Receives the place picked on the map.
 */
public interface MapDataCallback {
    void invoke(double lng, double lat, String name, String address);
}
