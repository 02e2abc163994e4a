/*
 * Reads named lists of class names from the module config and runs each class as an
 * AbstractPipeLineRunnable. The two application pipelines look up their key and pass the list to a
 * runner. The tab-launcher pipeline does the same, but a static flag lets only its first call
 * through. Both runners instantiate every class on the calling thread and differ only in whether
 * the TaggedRunnable, tagged with the class name, goes to SmartExecutor.postTask or runTask.
 */
package com.tuya.smart.framework;

import com.tuya.smart.framework.pipeline.SmartExecutor;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.util.AppUtils;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;

import java.util.List;
import java.util.Map;

public class PipeLineStarter {
    /**
     * Set by the first startTabLauncherPipeLine call, and volatile so that calls on other threads
     * see it.
     */
    private volatile static boolean pipeLineStarted = false;

    public static void startAsyncPipeLine() {
        LogUtil.d("PipeLineManager", "startAsyncApplicationPipeLine");
        Map<String, List<String>> pipeLineMap = ModuleConfigLoader.getInstance().getPipeLineMap();
        // A missing config or key is skipped silently; the key string must equal the matching
        // PipeLineManager constant.
        if (pipeLineMap != null && pipeLineMap.get("PIPE_LINE_APPLICATION_ASYNC") != null) {
            List<String> pipelines = pipeLineMap.get("PIPE_LINE_APPLICATION_ASYNC");
            runAsyncPipeLines(pipelines);
        }
    }

    public static void startSyncPipeLine() {
        LogUtil.d("PipeLineManager", "startSyncApplicationPipeLine");
        Map<String, List<String>> pipeLineMap = ModuleConfigLoader.getInstance().getPipeLineMap();
        if (pipeLineMap != null && pipeLineMap.get("PIPE_LINE_APPLICATION_SYNC") != null) {
            List<String> pipelines = pipeLineMap.get("PIPE_LINE_APPLICATION_SYNC");
            runSyncPipeLines(pipelines);
        }
    }

    public static void startTabLauncherPipeLine() {
        LogUtil.d("PipeLineManager", "startTabLauncherPipeLine");
        if (pipeLineStarted) {
            LogUtil.e("PipeLineManager", "startTabLauncherPipeLine has started, return");
            return;
        }
        // The flag is set before the config is read, so later calls return early even when no
        // tab-launcher list exists.
        pipeLineStarted = true;
        Map<String, List<String>> pipeLineMap = ModuleConfigLoader.getInstance().getPipeLineMap();
        if (pipeLineMap != null && pipeLineMap.get("PIPE_LINE_TAB_LAUNCHER_STARTED") != null) {
            List<String> pipelines = pipeLineMap.get("PIPE_LINE_TAB_LAUNCHER_STARTED");
            // Runs through the same async path as the application async pipeline.
            runAsyncPipeLines(pipelines);
        }
    }

    private static void runAsyncPipeLines(List<String> pipeLineList) {
        for (String pipeLine : pipeLineList) {
            try {
                // The object is created here on the caller's thread, so constructor work is not
                // deferred; only run() goes to the executor.
                final Object runnableObject = AppUtils.getClassLoader().loadClass(pipeLine).newInstance();
                if (runnableObject instanceof AbstractPipeLineRunnable) {
                    SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable(pipeLine) {
                        @Override
                        public void run() {
                            ((AbstractPipeLineRunnable) runnableObject).run();
                        }
                    });
                } else {
                    LogUtil.e("PipeLineManager", "pipeLine is not AbstractPipeLineRunnable: " + pipeLine);
                }
            } catch (Throwable e) {
                LogUtil.e("PipeLineManager", "Load pipe line failed: " + pipeLine, e);
            }
        }
    }

    private static void runSyncPipeLines(List<String> pipeLineList) {
        for (String pipeLine : pipeLineList) {
            try {
                final Object runnableObject = AppUtils.getClassLoader().loadClass(pipeLine).newInstance();
                if (runnableObject instanceof AbstractPipeLineRunnable) {
                    // Identical to the async runner except that it calls runTask instead of
                    // postTask.
                    SmartExecutor.getInstance().runTask(new SmartExecutor.TaggedRunnable(pipeLine) {
                        @Override
                        public void run() {
                            ((AbstractPipeLineRunnable) runnableObject).run();
                        }
                    });
                } else {
                    LogUtil.e("PipeLineManager", "pipeLine is not AbstractPipeLineRunnable: " + pipeLine);
                }
            } catch (Throwable e) {
                LogUtil.e("PipeLineManager", "Load pipe line failed: " + pipeLine, e);
            }
        }
    }
}
