/*
 * Contract for a model that loads the condition options of a device, then serves lookups and
 * updates on the loaded list.
 */
package com.tuya.smart.scene.condition.model;

import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;

import java.util.List;

public interface IConditionListModel {

    /**
     * 获得设备可设置的条件列表
     */
    void getConditionActionList(String devId);

    /**
     * 获得列表条件中其中对象
     *
     * @param id
     * @return
     */
    ConditionBeanWrapper getConditionActionBean(long id);

    /**
     * 获得列表中的条件对象
     */
    List<ConditionBeanWrapper> getConditionBeanList();

    /**
     * 更新条件对象接口
     *
     * @param model
     */
    boolean updateConditionActionWrapper(ConditionBeanWrapper model);
}
