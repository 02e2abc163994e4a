/*
 * Static shortcuts that delegate to the LauncherApplicationAgent and MicroServiceManager
 * singletons, so callers need not reach each one.
 */
package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.start.LauncherApplicationAgent;

/**
 * Static access to the started app: its Application, the launcher agent and the service manager.
 */
public class MicroContext {

    /**
     * Null until LauncherApplicationAgent.onCreate has received the Application.
     */
    public static Application getApplication() {
        return LauncherApplicationAgent.getInstance().getApplication();
    }

    public static LauncherApplicationAgent getLauncherApplicationAgent() {
        return LauncherApplicationAgent.getInstance();
    }

    public static MicroServiceManager getServiceManager() {
        return MicroServiceManager.getInstance();
    }

    /**
     * T is chosen by the type the caller assigns the result to.
     */
    public static <T extends MicroService> T findServiceByInterface(String serviceName) {
        return MicroServiceManager.getInstance().findServiceByInterface(serviceName);
    }
}
