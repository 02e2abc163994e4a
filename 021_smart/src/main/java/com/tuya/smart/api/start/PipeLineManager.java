/*
 * Static facade over PipeLineManagerImpl that starts the application sync, application async and
 * tab-launcher pipelines; the three string constants name those pipelines.
 */
package com.tuya.smart.api.start;

import com.tuya.smart.framework.pipeline.PipeLineManagerImpl;

public class PipeLineManager {


    public static final String PIPE_LINE_APPLICATION_SYNC = "PIPE_LINE_APPLICATION_SYNC";


    public static final String PIPE_LINE_APPLICATION_ASYNC = "PIPE_LINE_APPLICATION_ASYNC";


    public static final String PIPE_LINE_TAB_LAUNCHER_STARTED = "PIPE_LINE_TAB_LAUNCHER_STARTED";

    public static void startSyncApplicationPipeLine() {
        PipeLineManagerImpl.startSyncApplicationPipeLine();
    }


    public static void startAsyncApplicationPipeLine() {
        PipeLineManagerImpl.startAsyncApplicationPipeLine();
    }


    /**
     * SmartInitializer.startPipeLine does not call this; it starts only the two application
     * pipelines.
     */
    public static void startTabLauncherPipeLine() {
        PipeLineManagerImpl.startTabLauncherPipeLine();
    }

}
