/*
 * Thin wrapper whose three start methods each forward to the matching PipeLineManager2 method. It
 * also holds three string constants, each equal to its own name, for the application-sync,
 * application-async and tab-launcher pipelines.
 */
package com.tuya.smart.api.start;

import com.tuya.smart.startup.PipeLineManager2;

/**
 * 流水线管理
 */
public class PipeLineManager {

    /**
     * 启动application里面的同步任务
     */
    public final static String PIPE_LINE_APPLICATION_SYNC = "PIPE_LINE_APPLICATION_SYNC";

    /**
     * 启动application里面的异步任务
     */
    public final static String PIPE_LINE_APPLICATION_ASYNC = "PIPE_LINE_APPLICATION_ASYNC";

    /**
     * 启动TabLauncher之后的流水线任务
     */
    public final static String PIPE_LINE_TAB_LAUNCHER_STARTED = "PIPE_LINE_TAB_LAUNCHER_STARTED";

    /**
     * 启动application里面的同步任务
     */
    public static void startSyncApplicationPipeLine() {
        PipeLineManager2.startSyncPipeLine();
    }

    /**
     * 启动application里面的异步任务
     */
    public static void startAsyncApplicationPipeLine() {
        PipeLineManager2.startAsyncPipeLine();
    }


    /**
     * 启动TabLauncher之后的流水线任务
     */
    public static void startTabLauncherPipeLine() {
        // SmartInitializer.startPipeLine does not call this, so the tab-launcher pipeline must be
        // started separately.
        PipeLineManager2.startTabLauncherPipeLine();
    }
}
