package com.tuya.smart.scene.business.bean;

import android.app.Activity;

/**
 * What the scene business service was last told: the home it works in, the app's location, and
 * the map screen it opens.
 */
public class SceneScope {
    private static long homeId;
    private static double lat;
    private static double lng;
    private static Class<? extends Activity> mapClazz;

    public static long getHomeId() {
        return homeId;
    }

    public static void setHomeId(long homeId) {
        SceneScope.homeId = homeId;
    }

    public static double getLat() {
        return lat;
    }

    public static void setLat(double lat) {
        SceneScope.lat = lat;
    }

    public static double getLng() {
        return lng;
    }

    public static void setLng(double lng) {
        SceneScope.lng = lng;
    }

    public static Class<? extends Activity> getMapClazz() {
        return mapClazz;
    }

    public static void setMapClazz(Class<? extends Activity> mapClazz) {
        SceneScope.mapClazz = mapClazz;
    }
}
