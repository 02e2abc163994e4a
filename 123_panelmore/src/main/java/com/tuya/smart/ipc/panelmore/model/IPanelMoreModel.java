/*
 * Lifecycle contract for the panel models that extend it: pause, resume, destroy.
 */
package com.tuya.smart.ipc.panelmore.model;

public interface IPanelMoreModel {

    /**
     * 暂停
     */
    void onPause();

    /**
     * 恢复
     */
    void onResume();

    /**
     * 页面销毁
     */
    void onDestroy();
}
