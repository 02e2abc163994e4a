/*
 * Abstract micro service declaring split-caller operations whose results arrive through callbacks
 * rather than return values.
 */
package com.tuya.smart.panelsplitcaller.api;

import androidx.annotation.UiThread;

import com.tuya.smart.api.service.MicroService;

public abstract class PanelSplitCallerService extends MicroService {
    /**
     * Marked for the UI thread, and its callback can report only success.
     */
    @UiThread
    public abstract void checkEnableRunSplitServer(EnableSplitCallback callback);

    abstract public void linkCurrentPath(String bundleName, SymlinkCallback callback);

    abstract public void createBaseReactContext();
}
