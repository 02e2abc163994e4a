/*
 * Runs named startup stages read from the pipe line map of ModuleConfigLoader, where each stage
 * key maps to a list of class names. Each name is loaded through AppUtils' class loader and built
 * with its no-arg constructor. If the instance is an AbstractPipeLineRunnable, it is wrapped in a
 * SmartExecutor.TaggedRunnable tagged with that name. The async application and tab launcher
 * stages hand these to postTask and the sync application stage to runTask, in list order. A static
 * flag lets the tab launcher stage start only once per process.
 */
package com.tuya.smart.framework.pipeline;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.util.AppUtils;

import java.util.List;
import java.util.Map;

public class PipeLineManagerImpl {
    private static final String TAG = "PipeLineManager";
    /**
     * Set by the first startTabLauncherPipeLine call and never reset, so later calls only log and
     * return. It is set before the map lookup, so it stays true even when no tab launcher list is
     * configured.
     */
    private static volatile boolean sTabLauncherPipeLineStarted = false;

    /**
     * Start application async pipe line, run on thread pool
     */
    public static void startAsyncApplicationPipeLine() {
        LogUtil.d(TAG, "startAsyncApplicationPipeLine");
        Map<String, List<String>> pipeLine = ModuleConfigLoader.getInstance().getPipeLineMap();
        // A missing map or missing key skips the stage silently, and an empty list runs nothing.
        if (null != pipeLine && null != pipeLine.get("PIPE_LINE_APPLICATION_ASYNC")) {
            List<String> appPipeLine = pipeLine.get("PIPE_LINE_APPLICATION_ASYNC");
            runPipeLineOnExecutor(appPipeLine);
        }
    }

    /**
     * Start application pipe line on main thread
     */
    public static void startSyncApplicationPipeLine() {
        LogUtil.d(TAG, "startSyncApplicationPipeLine");
        Map<String, List<String>> pipeLine = ModuleConfigLoader.getInstance().getPipeLineMap();
        if (null != pipeLine && null != pipeLine.get("PIPE_LINE_APPLICATION_SYNC")) {
            List<String> appPipeLine = pipeLine.get("PIPE_LINE_APPLICATION_SYNC");
            runPipeLineOnMain(appPipeLine);
        }
    }

    public static void startTabLauncherPipeLine() {
        LogUtil.d(TAG, "startTabLauncherPipeLine");
        if (sTabLauncherPipeLineStarted) {
            LogUtil.e(TAG, "startTabLauncherPipeLine has started, return");
            return;
        }
        sTabLauncherPipeLineStarted = true;
        Map<String, List<String>> pipeLine = ModuleConfigLoader.getInstance().getPipeLineMap();
        if (null != pipeLine && null != pipeLine.get("PIPE_LINE_TAB_LAUNCHER_STARTED")) {
            List<String> appPipeLine = pipeLine.get("PIPE_LINE_TAB_LAUNCHER_STARTED");
            runPipeLineOnExecutor(appPipeLine);
        }
    }

    /**
     * Loading and construction happen on the calling thread; only run() of each instance is
     * posted. A Throwable from one entry, such as ClassNotFoundException or a constructor failure,
     * is logged and the loop goes on to the next entry.
     */
    private static void runPipeLineOnExecutor(List<String> pipeLineList) {
        for (final String s : pipeLineList) {
            try {
                Object runnableObject = AppUtils.getClassLoader().loadClass(s).newInstance();
                // An entry whose class is not an AbstractPipeLineRunnable is still instantiated,
                // but it is never run.
                if (runnableObject instanceof AbstractPipeLineRunnable) {
                    SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable(s) {
                        @Override
                        public void run() {
                            ((AbstractPipeLineRunnable)runnableObject).run();
                        }
                    });
                } else {
                    LogUtil.e(TAG, "pipeLine is not AbstractPipeLineRunnable: " + s);
                }
            } catch (Throwable e) {
                LogUtil.e(TAG, "Load pipe line failed: " + s, e);
            }
        }
    }

    /**
     * Works like the executor path, except that each task goes to runTask rather than postTask.
     */
    private static void runPipeLineOnMain(List<String> pipeLineList) {
        for (final String s : pipeLineList) {
            try {
                Object runnableObject = AppUtils.getClassLoader().loadClass(s).newInstance();
                if (runnableObject instanceof AbstractPipeLineRunnable) {
                    SmartExecutor.getInstance().runTask(new SmartExecutor.TaggedRunnable(s) {
                        @Override
                        public void run() {
                            ((AbstractPipeLineRunnable)runnableObject).run();
                        }
                    });
                } else {
                    LogUtil.e(TAG, "pipeLine is not AbstractPipeLineRunnable: " + s);
                }
            } catch (Throwable e) {
                LogUtil.e(TAG, "Load pipe line failed: " + s, e);
            }
        }
    }
}
