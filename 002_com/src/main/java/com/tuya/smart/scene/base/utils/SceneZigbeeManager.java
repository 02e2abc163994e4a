/*
 * Holds one shared ITuyaZigBeeLocalScene created by the SDK scene manager from tasks to add and
 * delete. init must run before getTuyaZigBeeLocalScene, which returns null before init and after
 * onDestroy; each init replaces the previous instance.
 */
package com.tuya.smart.scene.base.utils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * zigbee场景缓存
 */
public final class SceneZigbeeManager {
    private static ITuyaZigBeeLocalScene mScene;
    private SceneZigbeeManager(){

    }
    public static void init(List<SceneTask> addTasks,List<SceneTask> deleteTasks){
        mScene = TuyaHomeSdk.getSceneManagerInstance().newTuyaZigBeeLocalScene(addTasks,deleteTasks);
    }
    public static ITuyaZigBeeLocalScene getTuyaZigBeeLocalScene(){
        return mScene;
    }

    public  static void onDestroy(){
        mScene = null;
    }
}
