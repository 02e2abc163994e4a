/*
 * Implements the scene business service that opens the add and edit screens from outside the
 * module and passes location and map data in. Each screen method records the given homeId in
 * SceneDisplayUtil before launching. editScene wraps the SceneBean, chooses the editor by the same
 * condition rule as SceneApp.openSceneEditor, and stores the wrapped scene as the current scene
 * before starting the editor for a result.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.business.api.ITuyaSceneBusinessService;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import com.tuya.smart.scene.base.event.model.MapEventModel;
import unnamed.SceneCacheHelper;
import unnamed.SceneDisplayUtil;

public class TuyaSceneBusinessManager extends ITuyaSceneBusinessService {

    @Override
    public void addScene(Activity activity, long homeId, int requestCode) {
        SceneDisplayUtil.setHomeId(homeId);
        Intent newIntent = SmartAddActivity.getAddSmartActivityIntent(activity);
        // The caller's requestCode is passed through, so the add screen's result returns to the
        // given Activity.
        ActivityUtils.startActivityForResult(activity, newIntent, requestCode,0,false);
    }

    @Override
    public void editScene(Activity activity, long homeId, SceneBean sceneBean, int requestCode) {
        SceneDisplayUtil.setHomeId(homeId);
        Intent newIntent = new Intent();
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SmartSceneBean smartSceneBean = new SmartSceneBean(sceneBean);
        // Scenes without conditions get one placeholder condition of entity type 99 and go to the
        // manual editor; all others go to the smart editor.
        if (smartSceneBean.getConditions() != null && !smartSceneBean.getConditions().isEmpty()) {
            newIntent.setClass(activity, SmartEditActivity.class);
        } else {
            List<SceneCondition> conditions = new ArrayList<>();
            SceneCondition sceneCondition = new SceneCondition();
            sceneCondition.setEntityType(99);
            conditions.add(sceneCondition);
            smartSceneBean.setConditions(conditions);
            newIntent.setClass(activity, ManualEditActivity.class);
        }
        // The current scene is stored only after the placeholder is attached, and the intent
        // carries no scene data of its own.
        SceneCacheHelper.getInstance().setCurrentScene(smartSceneBean);
        ActivityUtils.startActivityForResult(activity,newIntent,requestCode,0,false);
    }

    @Override
    public void setAppLocation(double lat, double lon) {
        // The coordinates are passed on with longitude first, the reverse of this method's own
        // parameter order.
        SceneDisplayUtil.setLocation(lon, lat);
    }

    @Override
    public void setMapActivity(Class activity) {
        SceneDisplayUtil.setSceneClass(activity);
    }

    @Override
    public void saveMapData(double latitude, double longitude, String address, String addressDetail) {
        // The picked map location is broadcast on the SDK event bus as a MapEventModel built with
        // longitude first; any subscriber to that type receives it.
        TuyaSdk.getEventBus().post(new MapEventModel(longitude, latitude, address, addressDetail));
    }
}
