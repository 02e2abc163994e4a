package com.tuya.smart.asynclib.schedulers;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
// LOCAL ONLY (not committed): stands in for 042's unfinished ThreadEnv during P04's local test runs
public class ThreadEnv {
    private static final Executor IO = Executors.newCachedThreadPool();
    public static Executor io() { return IO; }
}
