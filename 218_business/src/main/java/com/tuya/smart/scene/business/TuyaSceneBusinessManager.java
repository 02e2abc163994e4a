/*
 * Adapts the scene service interface to the scene extension's singleton manager by storing home,
 * location and map-activity data in SceneScope and registering providers that read it back when
 * asked. addScene and editScene record the home id before delegating, so the family provider
 * registered in the constructor returns it. A map provider launches the stored activity class and
 * keeps its callback, which saveMapData later completes.
 */
package com.tuya.smart.scene.business;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.scene.business.api.ITuyaSceneBusinessService;
import com.tuya.smart.scene.business.bean.SceneScope;
import com.tuya.smart.scene.ext.SceneBusinessManager;
import com.tuya.smart.scene.ext.api.bean.Location;
import com.tuya.smart.scene.ext.api.bridge.ISceneFamilyProvider;
import com.tuya.smart.scene.ext.api.bridge.ISceneLocationProvider;
import com.tuya.smart.scene.ext.api.bridge.ISceneMapProvider;
import com.tuya.smart.scene.ext.api.bridge.MapDataCallback;

public class TuyaSceneBusinessManager extends ITuyaSceneBusinessService {
    // Callback of the last opened map activity, completed through saveMapData
    private static MapDataCallback sMapDataCallback;

    public TuyaSceneBusinessManager() {
        // The provider reads SceneScope on each call rather than capturing a value, so later home
        // id changes are seen without re-registering.
        SceneBusinessManager.getInstance().setSceneFamilyProvider(new ISceneFamilyProvider() {
            @Override
            public long getCurrentHomeId() {
                return SceneScope.getHomeId();
            }
        });
    }

    @Override
    public void addScene(Activity context, long homeId, int requestCode) {
        SceneScope.setHomeId(homeId);
        SceneBusinessManager.getInstance().addScene(context, requestCode);
    }

    @Override
    public void editScene(Activity context, long homeId, SceneBean sceneBean, int requestCode) {
        SceneScope.setHomeId(homeId);
        SceneBusinessManager.getInstance().editScene(context, sceneBean, requestCode);
    }

    @Override
    public void setAppLocation(double lat, double lng) {
        SceneScope.setLng(lng);
        SceneScope.setLat(lat);
        if (SceneBusinessManager.getInstance().getSceneLocationProvider() == null) {
            // Registered only once; later calls just update SceneScope, which getLocation reads at
            // call time.
            SceneBusinessManager.getInstance().setSceneLocationProvider(new ISceneLocationProvider() {
                @Override
                public Location getLocation() {
                    return new Location(SceneScope.getLat(), SceneScope.getLng());
                }
            });
        }
    }

    @Override
    public void setMapActivity(Class<? extends Activity> clz) {
        // A null class is ignored, leaving any earlier class and provider in place.
        if (clz == null) return;
        SceneScope.setMapClazz(clz);
        if (SceneBusinessManager.getInstance().getSceneMapProvider() == null) {
            SceneBusinessManager.getInstance().setSceneMapProvider(new ISceneMapProvider() {
                @Override
                public void openMapActivity(Activity activity, MapDataCallback callback) {
                    Intent intent = new Intent();
                    intent.setClass(activity, SceneScope.getMapClazz());
                    activity.startActivity(intent);
                    // Each opened map replaces the earlier callback, so only the latest one
                    // receives saveMapData results.
                    sMapDataCallback = callback;
                }
            });
        }
    }

    @Override
    public void saveMapData(double lat, double lng, String name, String address) {
        // Does nothing until a map activity has been opened; the callback gets longitude before
        // latitude.
        if (sMapDataCallback!=null){
            sMapDataCallback.invoke(lng,lat,name,address);
        }
    }
}
