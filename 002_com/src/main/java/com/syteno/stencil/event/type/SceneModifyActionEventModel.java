package com.syteno.stencil.event.type;

/**
 * A scene condition or action changed on another screen: the changed item.
 */
public class SceneModifyActionEventModel {
    private final Object bean;

    public SceneModifyActionEventModel(Object bean) {
        this.bean = bean;
    }

    public Object getBean() {
        return bean;
    }
}
