package com.tuya.smart.scene.base.event.model;

import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;

/**
 * A device function of a scene action was set on its value screen.
 */
public class SceneModifyFunctionEventModel {
    private final FunctionListBeanWrapper bean;

    public SceneModifyFunctionEventModel(FunctionListBeanWrapper bean) {
        this.bean = bean;
    }

    public FunctionListBeanWrapper getBean() {
        return bean;
    }
}
