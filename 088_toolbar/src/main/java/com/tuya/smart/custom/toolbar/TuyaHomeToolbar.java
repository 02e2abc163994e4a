/*
 * Holds a shared toolbar configuration and an optional add-device handler behind the one instance
 * returned by getDefault; settings are stored with setConfig and setMenuClickProcessor, and
 * goToAddDevice forwards to the handler.
 */
package com.tuya.smart.custom.toolbar;

import android.view.MenuItem;

/**
 * 对外暴露的TuyaHomeToolbar相关配置
 */

public class TuyaHomeToolbar {
    //标题栏相关配置
    private static TuyaHomeToolbarConfig toolbarConfig;

    public void setConfig(TuyaHomeToolbarConfig config) {
        this.toolbarConfig = config;
    }

    public TuyaHomeToolbarConfig getConfig() {
        return toolbarConfig;
    }

    public interface OnMenuClickCallback {
        void onMenuItemClick(MenuItem item);
    }

    private IMenuClickProcessor menuClickImpl;

    public interface IMenuClickProcessor {
        void onMenuAddDeviceClick();
    }

    private TuyaHomeToolbar() {

    }

    /**
     * The instance is made when this holder is first initialised, on the first getDefault call.
     */
    private static class InstanceHolder {
        private static final TuyaHomeToolbar mInstance = new TuyaHomeToolbar();
    }

    public static TuyaHomeToolbar getDefault() {
        return InstanceHolder.mInstance;
    }

    public void goToAddDevice() {
        // With no handler registered the call is silently ignored.
        if (menuClickImpl != null) {
            menuClickImpl.onMenuAddDeviceClick();
        }
    }

    public void setMenuClickProcessor(IMenuClickProcessor menuClickHolder) {
        this.menuClickImpl = menuClickHolder;
    }

}
