// Stand-in for the cloud SDK's plugin registry: plugins register services by interface.
package com.tuya.sdk.core;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PluginManager {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private PluginManager() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T service(Class<T> type) {
        return (T) SERVICES.get(type);
    }

    public static synchronized <T> void registerService(Class<T> type, T impl) {
        SERVICES.put(type, impl);
    }

    /** Starts a plugin: its dependencies are declared, then its services registered and its start run. */
    public static void install(HolderPlugin plugin, Application application) {
        plugin.dependency();
        plugin.configure();
        plugin.initApplication(application);
        plugin.execute();
    }

    /** A plugin: declares what it depends on, registers its services, and runs its start. */
    public abstract static class HolderPlugin {
        private final List<Class<?>> dependencies = new ArrayList<>();

        protected abstract void dependency();

        protected abstract void configure();

        protected abstract void execute();

        public void initApplication(Application application) {
        }

        protected void dependsOn(Class<?> type) {
            dependencies.add(type);
        }

        protected <T> void registerService(Class<T> type, T impl) {
            PluginManager.registerService(type, impl);
        }
    }
}
