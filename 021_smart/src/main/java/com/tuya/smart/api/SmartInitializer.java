/*
 * Static entry point that installs an optional logger and executor, then hands the Application to
 * the launcher agent. It also toggles service redirection, sets the public debug flag and starts
 * the sync and async application pipelines on demand.
 */
package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.logger.ILogger;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.api.start.PipeLineManager;
import com.tuya.smart.framework.pipeline.SmartExecutor;

import java.util.concurrent.Executor;

public class SmartInitializer {

    /**
     * Public mutable flag, written by setDebug and readable directly by any caller.
     */
    public static boolean isDebug = false;


    public static void init(Application app) {
        LauncherApplicationAgent.getInstance().onCreate(app);
    }


    public static void init(Application app, ILogger logger) {
        LogUtil.setLogger(logger);

        LauncherApplicationAgent.getInstance().onCreate(app);
    }


    /**
     * Logger and executor are set before onCreate, so startup code it triggers can already use
     * them.
     */
    public static void init(Application app, ILogger logger, Executor executor) {
        LogUtil.setLogger(logger);
        SmartExecutor.getInstance().setExecutor(executor);

        LauncherApplicationAgent.getInstance().onCreate(app);
    }


    public static void setEnableServiceRedirect(boolean enable) {
        MicroServiceManager.getInstance().setEnableRedirect(enable);
    }


    /**
     * 手动启动各个PipeLine，启动后的PipeLine中任务将立即执行
     */
    public static void startPipeLine() {
        PipeLineManager.startSyncApplicationPipeLine();
        PipeLineManager.startAsyncApplicationPipeLine();
    }


    public static void setDebug(boolean debug) {
        isDebug = debug;
    }
}
