/*
 * Starts the app by handing the Application to the LauncherApplicationAgent singleton. Overloads
 * can first install a logger, or a logger plus a TaskDispatcher executor. A public static debug
 * flag can be set directly or through setDebug. startPipeLine triggers the application sync and
 * async pipelines on demand.
 */
package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.logger.ILogger;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.api.start.PipeLineManager;
import com.tuya.smart.startup.TaskDispatcher;

import java.util.concurrent.Executor;

public class SmartInitializer {
    public static boolean isDebug = false;

    public static void init(final Application application) {
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

    public static void init(final Application application, ILogger logger) {
        // LogUtil ignores null, so passing a null logger keeps the current one and startup still
        // proceeds.
        LogUtil.setLogger(logger);
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

    public static void init(final Application application, ILogger logger, Executor executor) {
        LogUtil.setLogger(logger);

        // Logger and executor are both set before onCreate, so they are already in place when the
        // agent's startup code runs.
        TaskDispatcher.getInstance().setExecutor(executor);

        LauncherApplicationAgent.getInstance().onCreate(application);
    }


    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * 主动开启流水线
     */
    public static void startPipeLine() {
        // The sync pipeline is started before the async one. The tab-launcher pipeline is not
        // started here.
        PipeLineManager.startSyncApplicationPipeLine();
        PipeLineManager.startAsyncApplicationPipeLine();
    }
}
