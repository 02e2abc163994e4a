package com.syteno.stencil.debug;

import com.tuya.smart.api.service.MicroService;

/**
 * Debug settings of the app (test environment tag sent with web requests).
 */
public abstract class AbstractDebugConfigService extends MicroService {

    public abstract String getEnvTag();
}
