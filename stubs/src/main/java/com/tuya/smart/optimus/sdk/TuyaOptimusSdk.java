// Stand-in for the optimus SDK's manager registry: managers are looked up by interface in the app's
// module config ("services" in assets/module_config.json), created once and initialised with the
// context given to init (else the SDK's application, else the running one).
package com.tuya.smart.optimus.sdk;

import android.content.Context;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

public final class TuyaOptimusSdk {

    private static Context sContext;
    private static final Map<Class<?>, Object> MANAGERS = new HashMap<>();

    private TuyaOptimusSdk() {
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The manager registered for the interface (created on first use), or null when none is registered. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getManager(Class<T> managerInterface) {
        Object manager = MANAGERS.get(managerInterface);
        if (sContext == null) {
            sContext = TuyaSdk.getApplication();
        }
        if (sContext == null) {
            sContext = currentApplication();
        }
        if (manager != null || sContext == null) {
            return (T) manager;
        }
        manager = PluginManager.newConfiguredService(sContext, managerInterface);
        if (manager == null) {
            return null;
        }
        if (manager instanceof AbstractOptimusManager) {
            ((AbstractOptimusManager) manager).init(sContext);
        }
        MANAGERS.put(managerInterface, manager);
        return (T) manager;
    }
}
