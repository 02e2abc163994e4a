/*
 * View contract that receives face person groups to list; the second overload also passes the
 * existing scene conditions.
 */
package com.tuya.smart.scene.condition.view;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;

import java.util.ArrayList;
import java.util.List;

public interface IFaceDetectView {
    void updateDataList(ArrayList<FacePersonGroupBean> beanList);
    void updateDataList(ArrayList<FacePersonGroupBean> beanList, List<SceneCondition> conditionList);
}
