/*
 * Sort page contract: toasts by text or resource id, closing, refreshing, and showing scenes in
 * sorted order.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

public interface ISceneSortView {

    void showToast(String text);
    void showToast(int stringResId);

    void finishActivity();

    void refreshList();

    void showSortedScenes(List<SmartSceneBean> sortedScenes);
}
