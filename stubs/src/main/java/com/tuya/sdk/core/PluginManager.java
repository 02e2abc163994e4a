// Stand-in for the cloud SDK's plugin registry: services by interface, the in-memory cloud's own ones registered from the start.
package com.tuya.sdk.core;

import android.app.Application;

import com.tuya.smart.android.base.TuyaSmartSdk;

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

    /** Plug-ins found by class name on first use, as the SDK finds its plug-in modules: service type, plug-in class. */
    private static final String[][] PLUGINS = {
            {"com.tuya.smart.interior.api.ITuyaHomePlugin", "com.tuya.sdk.home.HomePlugin"},
    };

    @SuppressWarnings("unchecked")
    public static synchronized <T> T service(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            for (String[] plugin : PLUGINS) {
                if (plugin[0].equals(type.getName())) {
                    try {
                        install((HolderPlugin) Class.forName(plugin[1]).newInstance(), TuyaSmartSdk.getApplication());
                    } catch (ReflectiveOperationException | ClassCastException e) {
                        return null;
                    }
                    service = SERVICES.get(type);
                }
            }
        }
        return (T) service;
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
