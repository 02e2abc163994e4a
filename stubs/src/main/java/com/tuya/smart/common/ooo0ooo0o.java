// Stand-in for the SDK's geofence plug-in (obfuscated name kept): keeps the fences in memory.
package com.tuya.smart.common;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class ooo0ooo0o implements oo000ooooo {
    private final Application application;
    private final Map<String, double[]> fences = new HashMap<>();

    public ooo0ooo0o(Application application) {
        this.application = application;
    }

    @Override
    public synchronized void addGeoFence(String id, double lat, double lon, float radius) {
        fences.put(id, new double[]{lat, lon, radius});
    }

    @Override
    public synchronized void removeGeoFence(String id) {
        fences.remove(id);
    }
}
