package com.tuya.smart.framework.jobs;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test pipeline runnables (in the tests' own framework_test_config.json): each records its name and the
 * Application it ran for, so a test can tell the runs of its own app start apart.
 */
public class FrameworkTestPipeLines {
    public static final List<String> RUNS = new CopyOnWriteArrayList<>();

    static String app() {
        return "@" + System.identityHashCode(MicroContext.getApplication());
    }

    public static class First extends AbstractPipeLineRunnable {
        @Override
        public void run() {
            RUNS.add("First" + app());
        }
    }

    public static class Second extends AbstractPipeLineRunnable {
        @Override
        public void run() {
            RUNS.add("Second" + app());
        }
    }

    public static class Async extends AbstractPipeLineRunnable {
        @Override
        public void run() {
            RUNS.add("Async" + app());
        }
    }

    public static class TabLauncher extends AbstractPipeLineRunnable {
        @Override
        public void run() {
            RUNS.add("TabLauncher" + app());
        }
    }
}
