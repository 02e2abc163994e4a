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

    /** Takes a while to start (its onCreate), as a service that first reads its storage does. */
    public static class SlowImpl extends FrameworkTestService {
        static final java.util.concurrent.CountDownLatch CREATING = new java.util.concurrent.CountDownLatch(1);
        private volatile boolean created;

        @Override
        public void onCreate() {
            CREATING.countDown();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            created = true;
        }

        boolean created() {
            return created;
        }

        @Override
        public String name() {
            return "slow";
        }
    }
}
