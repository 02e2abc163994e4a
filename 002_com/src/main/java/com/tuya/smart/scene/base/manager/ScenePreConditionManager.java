/*
 * Sets the precondition list of the current edit scene, which always ends up holding one
 * PreCondition. Both editing methods act only when SceneDataModelManager's edit scene exists and
 * its id equals the given sceneId. scenePreCondtionCreate fills that slot with the all-day time
 * check built by getDefaultPreCondition.
 */
package com.tuya.smart.scene.base.manager;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ScenePreConditionManager {

    private static class SingleInstance {
        private static final ScenePreConditionManager INSTANCE = new ScenePreConditionManager();
    }

    public static ScenePreConditionManager getInstance() {
        return SingleInstance.INSTANCE;
    }


    /**
     * 用给定的 preCondition 替换当前编辑场景的 precond_list
     *
     * @param sceneId
     * @param preCondition
     */
    public void scenePreConditionUpdate(String sceneId,
                                        PreCondition preCondition) {
        SmartSceneBean curEditSmartSceneBean = SceneDataModelManager.getInstance()
                .getCurEditSmartSceneBean();
        if (null != curEditSmartSceneBean
                && TextUtils.equals(curEditSmartSceneBean.getId(), sceneId)) {
            // A new one-element list replaces any earlier preconditions instead of appending to
            // them.
            List<PreCondition> preConditions = new ArrayList<PreCondition>();
            preConditions.add(preCondition);
            curEditSmartSceneBean.setPreConditions(preConditions);
        }
    }

    // 给当前场景加上 precond_list
    public List<PreCondition> scenePreCondtionCreate(String sceneId) {
        SmartSceneBean curEditSmartSceneBean = SceneDataModelManager.getInstance()
                .getCurEditSmartSceneBean();

        if (null != curEditSmartSceneBean
                && TextUtils.equals(curEditSmartSceneBean.getId(), sceneId)) {
            PreCondition preCondition = getDefaultPreCondition();
            List<PreCondition> preConditions = new ArrayList<PreCondition>();
            preConditions.add(preCondition);
            curEditSmartSceneBean.setPreConditions(preConditions);
            return preConditions;
        }
        return null;
    }

    public PreCondition getDefaultPreCondition() {
        PreCondition preCondition = new PreCondition();
        PreConditionExpr expr = new PreConditionExpr();
        expr.setCityName("");
        expr.setCityId("");
        // The default window covers the whole day, 00:00 to 23:59, and the city fields are left
        // empty.
        expr.setStart("00:00");
        expr.setEnd("23:59");
        expr.setLoops("1111111");
        expr.setTimeInterval("allDay");
        preCondition.setCondType("timeCheck");
        // The time zone is the device's default at the time of the call.
        expr.setTimeZoneId(TimeZone.getDefault().getID());
        preCondition.setExpr(expr);
        return preCondition;
    }
}
