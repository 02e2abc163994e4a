/*
 * Builds the summary bean used for scene and automation lists from a scene bean. It copies the
 * identity and display fields, and derives icons through SceneUtil from a SmartSceneBean wrapper.
 * A scene with a null or empty condition list is always reported disabled; otherwise it keeps its
 * own enabled flag.
 */
package com.tuya.smart.scene;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.api.AbsSceneCommonService;
import com.tuya.smart.scene.api.bean.SceneAndAutoBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.utils.SceneUtil;

import java.util.List;

public class SceneCommonServiceImpl extends AbsSceneCommonService {
    @Override
    public SceneAndAutoBean convertToSceneAndAuto(SceneBean sceneBean) {
        SceneAndAutoBean sceneAndAutoBean = new SceneAndAutoBean();
        List<SceneCondition> conditions =sceneBean.getConditions();
        sceneAndAutoBean.setId(sceneBean.getId());
        sceneAndAutoBean.setName(sceneBean.getName());
        sceneAndAutoBean.setDisplayColor(sceneBean.getDisplayColor());
        sceneAndAutoBean.setBackground(sceneBean.getBackground());
        // The scene's cover icon is what the summary shows as its display icon.
        sceneAndAutoBean.setDisplayIcon(sceneBean.getCoverIcon());
        sceneAndAutoBean.setSceneIcons(SceneUtil.getSmartSceneIcons(new SmartSceneBean(sceneBean)));
        if (conditions == null || conditions.size() <= 0) {
            sceneAndAutoBean.setEnabled(false);
        } else {
            sceneAndAutoBean.setEnabled(sceneBean.isEnabled());
        }
        return sceneAndAutoBean;
    }
}
