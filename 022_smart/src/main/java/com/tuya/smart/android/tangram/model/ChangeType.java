/*
 * Kinds of change carried by ValueChangeEvent to ValueChanged listeners.
 */
package com.tuya.smart.android.tangram.model;

public enum ChangeType {
    /**
     * 变化
     */
    CHANGE,

    /**
     * 插入新值
     */
    INSERT,

    /**
     * 删除值
     */
    DELETE
}
