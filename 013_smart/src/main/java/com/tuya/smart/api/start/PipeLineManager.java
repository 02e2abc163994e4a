/*
 * Public facade over PipeLineStarter that names the three pipeline keys the starter looks up in
 * the module config. The application sync and async pipelines start on every call, while the
 * tab-launcher pipeline is guarded so it runs only once.
 */
package com.tuya.smart.api.start;

import com.tuya.smart.framework.PipeLineStarter;

public class PipeLineManager {
    /**
     * These values must match the literals PipeLineStarter uses when it reads the pipeline map.
     */
    public static final String PIPE_LINE_APPLICATION_SYNC = "PIPE_LINE_APPLICATION_SYNC";
    public static final String PIPE_LINE_APPLICATION_ASYNC = "PIPE_LINE_APPLICATION_ASYNC";
    public static final String PIPE_LINE_TAB_LAUNCHER_STARTED = "PIPE_LINE_TAB_LAUNCHER_STARTED";

    public static void startSyncApplicationPipeLine() {
        PipeLineStarter.startSyncPipeLine();
    }

    public static void startAsyncApplicationPipeLine() {
        PipeLineStarter.startAsyncPipeLine();
    }

    /**
     * call pipeline[PIPE_LINE_TAB_LAUNCHER_STARTED], only once
     */
    public static void startTabLauncherPipeLine() {
        PipeLineStarter.startTabLauncherPipeLine();
    }
}
