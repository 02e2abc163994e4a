/*
 * Static entry point that starts the framework. Each init variant installs whichever collaborators
 * it is given and then hands the Application to LauncherApplicationAgent. The other methods
 * forward a redirect switch, record a debug flag and start the two application pipelines.
 */
package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.logger.ILogger;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.api.start.PipeLineManager;
import com.tuya.smart.framework.TaskDispatcher;

import java.util.concurrent.Executor;

public class SmartInitializer {
    /**
     * Public and mutable, so any class can read or overwrite it directly; setDebug is the writer
     * shown here.
     */
    public static boolean isDebug = false;

    public static void init(Application application) {
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

    public static void init(Application application, ILogger logger) {
        LogUtil.setLogger(logger);
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

    public static void init(Application application, ILogger logger, Executor workerExecutor) {
        // The logger and executor are installed before onCreate, so work started from onCreate can
        // already use them.
        LogUtil.setLogger(logger);
        TaskDispatcher.getInstance().setExecutor(workerExecutor);
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

    public static void setEnableServiceRedirect(boolean isEnable) {
        MicroServiceManager.getInstance().setEnableRedirect(isEnable);
    }

    public static void setDebug(boolean isDebug) {
        SmartInitializer.isDebug = isDebug;
    }

    public static void startPipeLine() {
        // The sync list is started before the async list.
        PipeLineManager.startSyncApplicationPipeLine();
        PipeLineManager.startAsyncApplicationPipeLine();
    }
}
