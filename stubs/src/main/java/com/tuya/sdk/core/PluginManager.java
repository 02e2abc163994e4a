// Stand-in for the cloud SDK's plugin registry: services by interface, the in-memory cloud's own ones registered from the start.
package com.tuya.sdk.core;

import android.app.Application;

import com.tuya.smart.home.sdk.cloud.CloudPlugins;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.interior.api.ITuyaPersonalCenterPlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PluginManager {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(ITuyaDevicePlugin.class, CloudPlugins.INSTANCE);
        SERVICES.put(ITuyaGroupPlugin.class, CloudPlugins.INSTANCE);
        SERVICES.put(ITuyaUserPlugin.class, CloudPlugins.INSTANCE);
        SERVICES.put(ITuyaMqttPlugin.class, CloudPlugins.INSTANCE);
        SERVICES.put(ITuyaBlueMeshPlugin.class, CloudPlugins.INSTANCE);
        SERVICES.put(ITuyaPersonalCenterPlugin.class, CloudPlugins.INSTANCE);
    }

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

        public List<Class<?>> getDependencies() {
            return dependencies;
        }
    }
}
