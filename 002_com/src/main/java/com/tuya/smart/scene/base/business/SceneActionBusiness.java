/*
 * Sends scene events to the "panelAction" route. Each method builds a Bundle with an "action" key
 * plus event data and passes it to UrlRouter, returning nothing. Create, edit and delete of an
 * automation share the "autoEvent" action and differ only in the "autoType" code.
 */
package com.tuya.smart.scene.base.business;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.scene.base.bean.CreateSceneSourceType;

public class SceneActionBusiness {

    /**
     * Reports a scene-creation outcome with action CREATE_SCENE and the success flag under "suc".
     */
    public void createZigbee(Context context, boolean success){
        Bundle bundle = new Bundle();
        bundle.putString("action", CreateSceneSourceType.CREATE_SCENE);
        bundle.putBoolean("suc", success);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }


    // 0是添加，1是删除，2是编辑
    public static final int AUTO_TYPE_CREATE = 0;
    public static final int AUTO_TYPE_DELETE = 1;
    public static final int AUTO_TYPE_EDIT = 2;

    /**
     * Sends autoType 0 with the new scene ID under "sceneId".
     */
    public void createAutoSuc(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "autoEvent");
        bundle.putString("sceneId", id);
        bundle.putInt("autoType", AUTO_TYPE_CREATE);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }

    public void editAuto(Context context, String id){
        Bundle bundle = new Bundle();
        bundle.putString("action", "autoEvent");
        bundle.putString("sceneId", id);
        bundle.putInt("autoType", AUTO_TYPE_EDIT);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }

    /**
     * Sends autoType 1 (AUTO_TYPE_DELETE) with the given scene ID, under the same "autoEvent"
     * action that create and edit use.
     */
    public void sceneDelete(Context context, String id){
        Bundle bundle = new Bundle();
        bundle.putString("action", "autoEvent");
        bundle.putString("sceneId", id);
        bundle.putInt("autoType", AUTO_TYPE_DELETE);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }


}
