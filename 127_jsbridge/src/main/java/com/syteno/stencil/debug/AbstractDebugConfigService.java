package com.syteno.stencil.debug;

import com.tuya.smart.api.service.MicroService;

/**
 * Debug settings of the app (test environment tag sent with web requests) and its debug log files.
 */
public abstract class AbstractDebugConfigService extends MicroService {

    public abstract String getEnvTag();

    /** Keeps a debug log line under a key (appended to what it holds when append is true). */
    public abstract void saveDebugFile(String key, String msg, boolean append);
}
