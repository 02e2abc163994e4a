/*
 * Declares an abstract service that opens a floating window for a device from an activity, closes
 * it, and checks whether a given device plays there.
 */
package com.tuya.smart.ipc.panel.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsCameraFloatWindowService extends MicroService {

    public abstract boolean openFloatWindow(Activity activity, String devId);
    public abstract void closeFloatWindow();
    public abstract boolean isPlayInFloatWindow(String devId);

}
