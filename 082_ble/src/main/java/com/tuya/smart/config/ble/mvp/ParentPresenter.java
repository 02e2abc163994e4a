/*
 * Lifecycle contract for presenters: start begins work, destroy releases it.
 */
package com.tuya.smart.config.ble.mvp;

/**
 * 父 Presenter，负责生命周期处理
 */

public interface ParentPresenter {

    void start();

    void destroy();
}
