// Stand-in for the SDK's geofence plug-in service (obfuscated name kept).
package com.tuya.smart.common;

public interface oo000ooooo {
    void addGeoFence(String id, double lat, double lon, float radius);

    void removeGeoFence(String id);
}
