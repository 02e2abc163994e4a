/*
 * Declares the base for device-binding models. It passes context and handler to BaseModel and
 * defines the four what codes that subclasses report through resultSuccess and resultError.
 */
package com.tuya.smart.deviceconfig.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

public abstract class DeviceBaseBindModel extends BaseModel {
    public DeviceBaseBindModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Find and bind codes mark progress steps; config success or failure carries the final
     * outcome.
     */
    public static final int DEVICE_CONFIG_ON_DEVICE_FIND_SUCCESS = 1;
    public static final int DEVICE_CONFIG_ON_DEVICE_BIND_SUCCESS = 2;
    public static final int DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS = 3;
    public static final int DEVICE_CONFIG_ON_DEVICE_CONFIG_FAILURE = 4;

}
