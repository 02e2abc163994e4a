package com.tuya.smart.config.ble.mvp;

/**
 *
 * View 基类,所有 View 都必须继承此接口
 */
public interface BaseView<T> {
    /**
     * FreeWiFiConfigPresenter calls this from its own constructor.
     */
    void setPresenter(T presenter);
}
