package com.tuya.smart.statapi;

/**
 * Told about a temporary statistics event; no member is called in the tree.
 */
public interface TemporaryCallBack {
}
