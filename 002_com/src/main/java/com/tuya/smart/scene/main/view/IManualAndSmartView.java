/*
 * View that shows loading, a smart scene list with an open-sensor count, an empty state, or one
 * updated item by position.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

public interface IManualAndSmartView {

    void showLoading();

    void showSmartScenes(List<SmartSceneBean> smartSceneBeans,int openSensorCount);

    void showEmptyView();

    void updateSceneItem(int pos, SmartSceneBean smartSceneBean, int isOpenSensor);

}
