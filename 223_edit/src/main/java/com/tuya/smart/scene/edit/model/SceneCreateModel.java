/*
 * Model for creating a new scene. The scene bean is the current edit bean held by
 * SceneDataModelManager, no scene map is supplied, and the scene never counts as recommended.
 */
package com.tuya.smart.scene.edit.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;

import java.util.Map;

public class SceneCreateModel extends BaseSceneModel {

    public SceneCreateModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    protected SmartSceneBean createSceneBean() {
        return SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
    }

    @Override
    protected Map<String, SmartSceneBean> createSceneMap() {
        // No map of existing scenes is available when creating.
        return null;
    }

    @Override
    public boolean isRecommended() {
        return false;
    }
}
