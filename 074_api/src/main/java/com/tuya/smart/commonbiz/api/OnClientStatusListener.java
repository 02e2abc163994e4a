package com.tuya.smart.commonbiz.api;

/**
 * Common type of the device and group status listeners.
 */
public interface OnClientStatusListener {
}
