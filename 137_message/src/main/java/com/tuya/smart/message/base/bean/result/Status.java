package com.tuya.smart.message.base.bean.result;

/**
 * Where a request stands: running, done, or failed.
 */
public enum Status {
    LOADING, SUCCESS, FAILED
}
