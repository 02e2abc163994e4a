/*
 * Pairs a camera function with its sort position, using -1 when no position is given.
 */
package com.tuya.smart.ipc.panelmore.utils;

import com.tuya.smart.camera.base.func.ICameraFunc;

class CameraFuncHolder {
    ICameraFunc func;
    int index = -1;

    public CameraFuncHolder(ICameraFunc func, Integer index) {
        this.func = func;
        this.index = index == null ? -1 : index;
    }
}
