package com.tuya.smart.scene.business.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;

/**
 * Declares the scene add and edit entry points and the map and location hooks, all abstract and
 * with no state of its own. What requestCode, the Activity and the saved map data are used for is
 * left to the concrete MicroService subclass.
 */
public abstract class ITuyaSceneBusinessService extends MicroService {

    /**
     * add Scene
     *
     * @param mActivity
     * @param homeId
     * @param requestCode
     */
    public abstract void addScene(Activity mActivity, long homeId, int requestCode);


    /**
     * edit Scene
     *
     * @param mActivity
     * @param homeId
     * @param sceneBean
     * @param requestCode
     */
    public abstract void editScene(Activity mActivity, long homeId, SceneBean sceneBean, int requestCode);

    /**
     * set app location data
     *
     * @param latitude  latitude
     * @param longitude longitude
     */
    public abstract void setAppLocation(double latitude, double longitude);

    /**
     * Set a page with a map
     *
     * @param mapClass
     */
    public abstract void setMapActivity(Class mapClass);

    /**
     * Save map data, like location or address
     *
     * @param latitude  latitude that you want to save
     * @param longitude longitude that you want save
     * @param location  name or location name
     * @param address   address name
     */
    public abstract void saveMapData(double latitude, double longitude, String location, String address);
}
