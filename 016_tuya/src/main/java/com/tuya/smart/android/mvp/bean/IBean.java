package com.tuya.smart.android.mvp.bean;

/**
 * Marks a plain data bean of the MVP layer.
 */
public interface IBean {
}
