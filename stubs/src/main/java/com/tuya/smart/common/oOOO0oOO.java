// Stand-in for the SDK's plug-in holder (obfuscated name kept): a plug-in registers the services it offers.
package com.tuya.smart.common;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class oOOO0oOO {

    public abstract static class O000000o {
        private final Map<Class<?>, Object> services = new HashMap<>();

        public abstract void dependency();

        public abstract void configure();

        public abstract void execute();

        public abstract void initApplication(Application context);

        protected <T> void registerService(Class<T> service, T impl) {
            services.put(service, impl);
        }
    }
}
