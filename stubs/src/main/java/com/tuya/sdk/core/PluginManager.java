// Stand-in for the cloud SDK's plugin registry: services by interface, the in-memory cloud's own ones registered from the start;
// component services (AbstractComponentService) are the implementations the app's module config names under "services".
package com.tuya.sdk.core;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;

import com.tuya.smart.home.sdk.cloud.CloudPlugins;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.interior.api.ITuyaPersonalCenterPlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;

import java.io.InputStream;
import java.lang.reflect.Constructor;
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
        if (service == null) {
            Application app = TuyaSmartSdk.getApplication();
            Object impl = newConfiguredService(app, type);
            if (impl instanceof AbstractComponentService) {
                ((AbstractComponentService) impl).dependencies();
                ((AbstractComponentService) impl).init(app);
                SERVICES.put(type, impl);
                service = impl;
            }
        }
        return (T) service;
    }

    /** A new instance of the implementation the app's module config names for the type, or null when none. */
    public static Object newConfiguredService(Context context, Class<?> type) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open("module_config.json")) {
            byte[] data = new byte[in.available()];
            int n = in.read(data);
            JSONObject services = JSON.parseObject(new String(data, 0, Math.max(n, 0), "UTF-8")).getJSONObject("services");
            String implName = services == null ? null : services.getString(type.getName());
            if (implName == null) {
                return null;
            }
            Constructor<?> constructor = Class.forName(implName, true, PluginManager.class.getClassLoader()).getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            return null;
        }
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
