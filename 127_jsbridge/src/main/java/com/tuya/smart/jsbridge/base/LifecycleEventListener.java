/*
 * Callbacks a component gets as its host resumes, pauses, stops and is destroyed.
 */
package com.tuya.smart.jsbridge.base;

/**
 * 组件生命周期接口
 */
public interface LifecycleEventListener {

    void onHostResume();

    void onHostPause();

    void onHostStop();

    void onHostDestroy();
}
