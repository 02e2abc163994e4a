package com.tuya.smart.scene.main.adapter.delegate;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * Clicks on the scene cards of a list: a recommended scene, or a scene to edit.
 */
public interface OnCreateByTemplateItemListener {

    void onRecommendClick(int position, SmartSceneBean bean);

    void onSmartEditClick(SmartSceneBean bean);
}
