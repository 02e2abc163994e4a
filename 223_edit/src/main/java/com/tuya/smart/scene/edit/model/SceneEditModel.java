/*
 * Model for editing an existing scene. It takes the current edit bean from SceneDataModelManager
 * and remembers that bean's actions as the old task list. It reads the scene map from the
 * launching activity's intent and reports whether any action uses an executor outside the known
 * set.
 */
package com.tuya.smart.scene.edit.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.manager.SceneTaskManager;

import java.util.List;
import java.util.Map;

public class SceneEditModel extends BaseSceneModel implements IBaseSceneModel {

    public SceneEditModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    protected SmartSceneBean createSceneBean() {
        SmartSceneBean bean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        // Copies the actions present when editing starts; skipped if mOldTasks or the action list
        // is null.
        if(null != mOldTasks && null != bean.getActions()){
            mOldTasks.addAll(bean.getActions());
        }
        return bean;
    }

    @Override
    protected Map<String, SmartSceneBean> createSceneMap() {
        // mContext must be an Activity whose intent carries a serializable map under
        // "scene_map_data"; a missing extra yields null.
        Map<String, SmartSceneBean> map = (Map<String, SmartSceneBean>) ((Activity) mContext).getIntent().getSerializableExtra("scene_map_data");
        return map;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true on the first action whose executor is not in SceneTaskManager.ACTIONEXECUTORS;
     * a null or empty action list gives false.
     */
    @Override
    public boolean isNeedShowUpdate() {
        List<SceneTask> actions = mCurSceneData.getActions();
        if (null != actions && !actions.isEmpty()) {
            for (SceneTask sceneTask : actions) {
                boolean isContainaction = isContainAction(SceneTaskManager.ACTIONEXECUTORS, sceneTask.getActionExecutor());
                if (!isContainaction) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isRecommended() {
        return mCurSceneData.isRecommended();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null target matches a null entry; an empty
     * array gives false.
     */
    public static boolean isContainAction(String[] arr, String targetValue) {
        for (String s : arr) {
            if (TextUtils.equals(s, targetValue)) {
                return true;
            }
        }
        return false;
    }
}
