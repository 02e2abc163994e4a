/*
 * Receives activity results with their request code, result code and intent.
 */
package com.tuya.smart.jsbridge.base;

import android.content.Intent;

/**
 * 组件Activity结果监听
 */
public interface ActivityEventListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
