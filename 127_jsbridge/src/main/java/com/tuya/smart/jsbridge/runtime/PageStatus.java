/*
 * Values other code uses to tell what state a hybrid page is in.
 */
package com.tuya.smart.jsbridge.runtime;

/**
 * 页面状态：加载中、显示、隐藏
 */
public enum PageStatus {
    ON_LOAD,
    ON_SHOW,
    ON_HIDE
}
