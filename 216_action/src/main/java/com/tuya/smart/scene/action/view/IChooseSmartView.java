/*
 * Callbacks a view implements to show smart scenes, confirm a choice, and finish.
 */
package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

public interface IChooseSmartView {
    void updateData(List<SmartSceneBean> deviceBeanList);

    void choose();

    void finishActivity();

}
