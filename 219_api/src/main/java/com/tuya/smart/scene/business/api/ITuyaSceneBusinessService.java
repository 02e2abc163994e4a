/*
 * Declares an abstract microservice for scene features: callers set a map activity class and a
 * location, start scene add or edit flows for a home with a request code, and pass map data.
 */
package com.tuya.smart.scene.business.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;

public abstract class ITuyaSceneBusinessService extends MicroService {

    public abstract void setMapActivity(Class<? extends Activity> clazz);

    public abstract void setAppLocation(double lat, double lon);


    public abstract void addScene(Activity activity, long homeId, int requestCode);

    public abstract void editScene(Activity activity, long homeId, SceneBean sceneBean, int requestCode);

    public abstract void saveMapData(double lat, double lon, String addrName, String geoCodeInfoJson);
}
