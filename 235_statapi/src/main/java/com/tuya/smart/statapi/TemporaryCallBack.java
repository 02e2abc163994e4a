package com.tuya.smart.statapi;

/**
 * Told when a batch of temporary events has been handled.
 */
public interface TemporaryCallBack {
}
