/*
 * Abstract micro-service that holds two boolean switches, a debug flag and a use-device-time-zone
 * flag, each with a getter and a setter.
 */
package com.tuya.smart.ipc.debugtool.api;

import com.tuya.smart.api.service.MicroService;

public abstract class IPCDebugToolService extends MicroService {

    public abstract boolean isDebug();

    public abstract void setDebug(boolean isDebug);

    public abstract boolean isUseDevTimeZone();

    public abstract void setUseDevTimeZone(boolean isDebug);
}
