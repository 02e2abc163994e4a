/*
 * Record of one change: the new and old values already converted to T, plus the ChangeType;
 * callers can only read it, while construction and setters are limited to package code.
 */
package com.tuya.smart.android.tangram.api;

import com.tuya.smart.android.tangram.model.ChangeType;

/**
 * 变化的监听回调
 */
public class ValueChangeEvent<T> {
    private T oldValue;
    private T newValue;
    private ChangeType type;

    /**
     * Arguments run new value first, then old; ValueChanged.callChanged passes them in this order.
     */
    ValueChangeEvent(T newValue, T oldValue, ChangeType type) {
        this.newValue = newValue;
        this.oldValue = oldValue;
        this.type = type;
    }

    /**
     * @return old value. can be null
     */
    public T getOldValue() {
        return oldValue;
    }

    public T getNewValue() {
        return newValue;
    }

    public ChangeType getType() {
        return type;
    }

    void setOldValue(T oldValue) {
        this.oldValue = oldValue;
    }

    void setNewValue(T newValue) {
        this.newValue = newValue;
    }

    void setType(ChangeType type) {
        this.type = type;
    }
}
