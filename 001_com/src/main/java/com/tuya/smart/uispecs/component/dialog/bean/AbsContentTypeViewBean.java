/*
 * Base holder shared by the dialog content beans: an int position and an untyped current object,
 * both plain get and set with no checks.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * 中间内容部分的统一接口，其他的具体内容部分都必须继承这个公共类
 */

public abstract class AbsContentTypeViewBean {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Starts null until setCurrentObject is called, and callers must cast it themselves.
     */
    private Object currentObject = null;

    public Object getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(Object tempObject) {
        this.currentObject = tempObject;
    }
}
