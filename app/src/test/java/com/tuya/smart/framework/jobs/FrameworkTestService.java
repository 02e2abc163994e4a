package com.tuya.smart.framework.jobs;

import com.tuya.smart.api.service.MicroService;

/**
 * Test service interface with its implementation registered in module_config.json.
 */
public abstract class FrameworkTestService extends MicroService {
    public abstract String name();

    public static class ConfigImpl extends FrameworkTestService {
        @Override
        public String name() {
            return "config";
        }
    }
}
