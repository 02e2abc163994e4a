package com.tuya.smart.pushcenter.view.adapter;

/**
 * Told when a list reaches its bottom, and when it leaves it.
 */
public interface OnBottomCallback {
    void onBottom();

    void onOntBotton();
}
