package com.tuya.smart.login_country.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small shared pool for background work of this module (the country list cache write).
 */
public final class FixedThreadPool {

    private static final FixedThreadPool INSTANCE = new FixedThreadPool();

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    private FixedThreadPool() {
    }

    public static FixedThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
