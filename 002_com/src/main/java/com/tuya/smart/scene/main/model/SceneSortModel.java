/*
 * Reorders and deletes the current home's scenes through the Tuya home SDK and reports each
 * outcome to the handler as a numeric result code. sortScene sends the scene ids in list order.
 * deleteScene can first ask the ZigBee gateway to drop a manual scene's local actions through
 * zigbeeAllDelete, then deletes the scene on the server and removes it from the local cache once
 * the server confirms. onDestroy releases the SceneZigbeeManager state that zigbeeAllDelete sets
 * up.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneConditionManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneSortModel extends BaseModel implements ISceneSortModel {

    public SceneSortModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void sortScene(List<SmartSceneBean> sceneBeanList) {
        // Ids are added in list order, so the order of sceneBeanList is exactly the order sent to
        // the server.
        List<String> targetList = new ArrayList<>();
        for (SmartSceneBean sceneBean : sceneBeanList) {
            targetList.add(sceneBean.getId());
        }

        TuyaHomeSdk.getSceneManagerInstance().sortSceneList(SceneUtil.getHomeId(), targetList, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // The handler tells the outcomes apart by code: 1501 for a failed sort, 1500 for
                // success.
                resultError(1501, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1500, "");
            }
        });
    }

    @Override
    public void deleteScene(final SmartSceneBean sceneBean) {
        //device delete
        List<SceneTask> tastList = sceneBean.getActions();
        List<SceneCondition> conditions = sceneBean.getConditions();
        // Gateway cleanup applies only when the scene is not a local linkage, has at least one
        // action, and its conditions count as manual; a null or empty action list goes straight to
        // the server delete.
        if (!sceneBean.isLocalLinkage() && null != tastList && !tastList.isEmpty() && SceneConditionManager.getInstance().isManual(conditions)) {
            boolean need = false;
            // One ZigBee sub-device among the actions is enough, so the loop stops at the first
            // one; an action whose entity id has no cached device is passed over.
            for (SceneTask task : tastList) {
                String entityId = task.getEntityId();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                if (null != deviceBean && deviceBean.isZigBeeSubDev()) {
                    need = true;
                    break;
                }
            }
            // When the scene qualifies, every action is handed on, not just the ZigBee ones.
            if (need) {
                //zigbee stop
                zigbeeAllDelete(sceneBean.getActions());
            }
        }
        // The server delete starts right after the gateway request and does not wait for its
        // callback, so the scene is deleted whether or not the gateway step succeeds.
        TuyaHomeSdk.newSceneInstance(sceneBean.getId()).deleteScene(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1503, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                // The cache entry is removed only after the server confirms, and before success
                // (1502) is reported.
                SceneDataModelManager.getInstance().removeScene(sceneBean.getId());
                resultSuccess(1502, "");
            }
        });
    }


    /**
     * 手动场景，zigbee类型设备，删除自己关联
     * @param deleteTasks 要删除的联动,zigbee通知网关关闭
     */
    public void zigbeeAllDelete(List<SceneTask> deleteTasks) {
        // The actions are copied into a new list before they are passed to the manager.
        List<SceneTask> delete = new ArrayList<>();
        delete.addAll(deleteTasks);
        // The first argument is an empty list and the second holds the actions.
        SceneZigbeeManager.init(new ArrayList<SceneTask>(), delete);
        ITuyaZigBeeLocalScene tuyaZigBeeLocalScene = SceneZigbeeManager.getTuyaZigBeeLocalScene();
        tuyaZigBeeLocalScene.startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list, Map<String, Integer> map) {
                // The result is only logged; the handler gets no code for the gateway step.
                L.i("HHHHH", null != list ? "zigbee delete size:" + list.size() : "zigbee delete size 0");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clears the manager state set up by init in zigbeeAllDelete.
        SceneZigbeeManager.onDestroy();
    }
}
