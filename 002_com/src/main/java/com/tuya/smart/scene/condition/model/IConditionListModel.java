/*
 * Contract for a store of condition wrappers: add one with a success flag, find one by id, list
 * all, flag a device error.
 */
package com.tuya.smart.scene.condition.model;

import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;

import java.util.List;

public interface IConditionListModel {
    boolean addCondition(ConditionBeanWrapper conditionBeanWrapper);

    ConditionBeanWrapper getCondition(long id);

    List<ConditionBeanWrapper> getConditionList();

    void showConditionError(String deviceId);
}
