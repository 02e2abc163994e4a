/*
 * Starts startup pipelines listed in the config loader's pipeline map. Each phase key maps to a
 * list of class names, which are instantiated by reflection and wrapped in tagged runnables. The
 * tab-launcher phase and the async application phase hand them to SmartExecutor.postTask; the sync
 * phase uses runTask. A class that fails to load or is not an AbstractPipeLineRunnable is logged,
 * and toasted in debug builds, while the remaining entries still run. Only the tab-launcher phase
 * has a started flag; the application phases resubmit their tasks on every call.
 */
package com.tuya.smart.startup;

import com.tuya.smart.framework.pipeline.SmartExecutor;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.framework.util.AppUtils;

import java.util.List;
import java.util.Map;

/**
 * 任务分发与调用执行者
 *
 */
public class PipeLineManager2 {

    private static final String PIPE_LINE_TAG = "PipeLineManager";

    public static void startAsyncPipeLine() {
        LogUtil.d(PIPE_LINE_TAG, "startAsyncApplicationPipeLine");
        Map<String, List<String>> pipeLine = ModuleConfigLoader.getInstance().getPipeLineMap();
        // A null map or an absent phase key starts nothing, and nothing is logged beyond the debug
        // line above.
        if (pipeLine != null && pipeLine.get("PIPE_LINE_APPLICATION_ASYNC") != null) {
            List<String> appPipeLine = pipeLine.get("PIPE_LINE_APPLICATION_ASYNC");
            runAsyncPipeLines(appPipeLine);
        }
    }

    public static void startSyncPipeLine() {
        LogUtil.d(PIPE_LINE_TAG, "startSyncApplicationPipeLine");
        Map<String, List<String>> pipeLine = ModuleConfigLoader.getInstance().getPipeLineMap();
        if (pipeLine != null && pipeLine.get("PIPE_LINE_APPLICATION_SYNC") != null) {
            List<String> appPipeLine = pipeLine.get("PIPE_LINE_APPLICATION_SYNC");
            runSyncPipeLines(appPipeLine);
        }
    }

    /**
     * The flag is set before the config lookup, so a call that finds no tab-launcher list still
     * marks the phase started, and every later call returns early.
     */
    private static volatile boolean tabLauncherStarted = false;
    public static void startTabLauncherPipeLine() {
        LogUtil.d(PIPE_LINE_TAG, "startTabLauncherPipeLine");
        if (tabLauncherStarted) {
            LogUtil.e(PIPE_LINE_TAG, "startTabLauncherPipeLine has started, return");
            return;
        }
        tabLauncherStarted = true;
        Map<String, List<String>> pipeLine = ModuleConfigLoader.getInstance().getPipeLineMap();
        if (pipeLine != null && pipeLine.get("PIPE_LINE_TAB_LAUNCHER_STARTED") != null) {
            List<String> appPipeLine = pipeLine.get("PIPE_LINE_TAB_LAUNCHER_STARTED");
            runAsyncPipeLines(appPipeLine);
        }
    }


    /**
     * Tasks are submitted in list order. Each class is loaded and instantiated here on the calling
     * thread, so constructor work delays the caller; only run() goes to the executor.
     */
    private static void runAsyncPipeLines(final List<String> pipeLineList) {
        for (String pipeLineName : pipeLineList) {
            try {
                final Object runnableObject = AppUtils.getClassLoader().loadClass(pipeLineName).newInstance();
                if (runnableObject instanceof AbstractPipeLineRunnable) {
                    // The pipeline class name is passed as the runnable's tag.
                    SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable(pipeLineName) {
                        @Override
                        public void run() {
                            ((AbstractPipeLineRunnable) runnableObject).run();
                        }
                    });
                } else {
                    LogUtil.e(PIPE_LINE_TAG, "pipeLine is not AbstractPipeLineRunnable: " + pipeLineName);
                    if (SmartInitializer.isDebug) {
                        ToastHelper.showToast("pipeLine is not AbstractPipeLineRunnable: " + pipeLineName);
                    }
                }
            } catch (Throwable e) {
                LogUtil.e(PIPE_LINE_TAG, "Load pipe line failed: " + pipeLineName, e);
                if (SmartInitializer.isDebug) {
                    ToastHelper.showToast("Run pipeLine failed: " + pipeLineName + ", " + e);
                }
            }
        }
    }

    /**
     * This mirrors runAsyncPipeLines; the only difference is that each runnable goes through
     * SmartExecutor.runTask instead of postTask.
     */
    private static void runSyncPipeLines(final List<String> pipeLineList) {
        for (String pipeLineName : pipeLineList) {
            try {
                final Object runnableObject = AppUtils.getClassLoader().loadClass(pipeLineName).newInstance();
                if (runnableObject instanceof AbstractPipeLineRunnable) {
                    SmartExecutor.getInstance().runTask(new SmartExecutor.TaggedRunnable(pipeLineName) {
                        @Override
                        public void run() {
                            ((AbstractPipeLineRunnable) runnableObject).run();
                        }
                    });
                } else {
                    LogUtil.e(PIPE_LINE_TAG, "pipeLine is not AbstractPipeLineRunnable: " + pipeLineName);
                    if (SmartInitializer.isDebug) {
                        ToastHelper.showToast("pipeLine is not AbstractPipeLineRunnable: " + pipeLineName);
                    }
                }
            } catch (Throwable e) {
                LogUtil.e(PIPE_LINE_TAG, "Load pipe line failed: " + pipeLineName, e);
                if (SmartInitializer.isDebug) {
                    ToastHelper.showToast("Run pipeLine failed: " + pipeLineName + ", " + e);
                }
            }
        }
    }


}
