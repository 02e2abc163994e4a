/*
 * Converts scene data from the home SDK into forms the React Native side can read: a map that
 * splits scene beans into automations and manual scenes, and JSON strings for log lists. Only
 * whether a bean has conditions decides the split. Each bean is copied field by field into a
 * SceneAndAutoBean. fastjson then serializes the list, and the string is parsed back into a
 * writable array.
 */
package com.tuya.smart.rnplugin.tyrctscenepanelmanager.model;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.scene.api.bean.SceneAndAutoBean;

import java.util.ArrayList;
import java.util.List;

public class SceneAndAutoModel {
    private final static String SCENE = "scenes";
    private final static String AUTO = "autos";
    /**
     * Returns an empty map for null or empty input. A key is present only when at least one bean
     * falls into it, so for three beans where two have conditions, "autos" holds two entries and
     * "scenes" holds one.
     */
    public WritableMap convertToSceneAndAuto(List<SceneBean> sceneBeanList) {
        WritableMap convertMap = Arguments.createMap();
        if (null != sceneBeanList && sceneBeanList.size() > 0) {
            List autoList = new ArrayList();
            List sceneList = new ArrayList();
            for (SceneBean sceneAndAutoBean : sceneBeanList) {
                SceneAndAutoBean model = new SceneAndAutoBean();
                List<SceneCondition> conditions = sceneAndAutoBean.getConditions();
                model.setId(sceneAndAutoBean.getId());
                model.setName(sceneAndAutoBean.getName());
                model.setDisplayColor(sceneAndAutoBean.getDisplayColor());
                model.setBackground(sceneAndAutoBean.getBackground());
                model.setDisplayIcon(sceneAndAutoBean.getCoverIcon());
                if (null != conditions && conditions.size() > 0) {
                    model.setEnabled((sceneAndAutoBean.isEnabled()));
                    autoList.add(model);
                    // Each add re-serializes the whole list so far and replaces the key, so after
                    // the loop the key holds every bean of its kind in input order.
                    String autoStr = JSON.toJSONString(autoList);
                    convertMap.putArray(AUTO, TYRCTCommonUtil.parseToWritableArray(JSON.parseArray(autoStr)));
                } else {
                    // Manual scenes are always reported as disabled, whatever the bean says.
                    model.setEnabled(false);
                    sceneList.add(model);
                    String sceneStr = JSON.toJSONString(sceneList);
                    convertMap.putArray(SCENE, TYRCTCommonUtil.parseToWritableArray(JSON.parseArray(sceneStr)));
                }
            }
        }
        return convertMap;
    }

    public String convertToSceneLogs(List<SceneLogResBean.SceneLog> sceneLogList) {
        // Null or empty input gives an empty string rather than "[]", and convertToSceneDetail
        // below follows the same rule.
        String sceneLogs = "";
        if (null != sceneLogList && sceneLogList.size() > 0) {
            sceneLogs = JSON.toJSONString(sceneLogList);
        }
        return sceneLogs;
    }

    public String convertToSceneDetail(ArrayList<SceneLogDetailBean> sceneLogDetailList) {
        String sceneDetail = "";
        if (null != sceneLogDetailList && sceneLogDetailList.size() > 0) {
            sceneDetail = JSON.toJSONString(sceneLogDetailList);
        }
        return sceneDetail;
    }

}
