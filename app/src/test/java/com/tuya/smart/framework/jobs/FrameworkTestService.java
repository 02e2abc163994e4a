package com.tuya.smart.framework.jobs;

import com.tuya.smart.api.service.MicroService;

/**
 * Test service interface with its implementation named in the tests' own framework_test_config.json.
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
