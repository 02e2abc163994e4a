/*
 * Holds the outcome of configuring Zigbee local-scene actions as success and failure lists plus
 * error codes. getData loads these from a map and returns successes followed by failures.
 * retryTask resends the failures through SceneZigbeeManager. In the callback it moves the ones
 * that succeeded into the success list, then publishes the lists again.
 */
package com.tuya.smart.scene.edit.model;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneZigbeeModel extends BaseModel implements ISceneZigbeeModel {

    private List<SceneTask> mSucTasks = new ArrayList<>();
    private List<SceneTask> mFailTasks = new ArrayList<>();
    private Map<String,Integer> mErrorCode = new HashMap<>();

    public SceneZigbeeModel(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public List<SceneTask> getData(Map<String, Object> map) {
        List<SceneTask> data = new ArrayList<>();
        // The lists from the map are kept by reference, so later retries change the caller's lists
        // too; both keys must hold non-null lists or addAll throws.
        mSucTasks = (List<SceneTask>) map.get("sucTasks");
        mFailTasks = (List<SceneTask>) map.get("failTasks");
        mErrorCode = (Map<String,Integer>) map.get("errorCode");
        data.addAll(mSucTasks);
        data.addAll(mFailTasks);
        return data;
    }

    @Override
    public Map<String, Integer> getErrorCode() {
        return mErrorCode;
    }

    @Override
    public void retryTask() {

        List<SceneTask> tasks = new ArrayList<>();
        // Sends a copy, because the callback modifies mFailTasks.
        tasks.addAll(mFailTasks);

        SceneZigbeeManager.getTuyaZigBeeLocalScene().retrySendCommandTask(tasks, new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> suc, Map<String, Integer> errCodeMap) {

                mSucTasks.addAll(suc);
                mFailTasks.removeAll(suc);

                Map<String, Object> map = new HashMap<>();
                map.put("sucTasks", mSucTasks);
                map.put("failTasks", mFailTasks);
                map.put("errorCode", errCodeMap);
                // Uses the same keys that getData reads, so the published map can be passed back
                // into it.
                resultSuccess(2001, map);
            }
        });
    }

    @Override
    public List<SceneTask> getSucTasks() {
        return mSucTasks;
    }

    @Override
    public List<SceneTask> getFailTasks() {
        return mFailTasks;
    }
}
