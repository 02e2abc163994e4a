/*
 * Finds the error reporter by class name through reflection, builds it once on first use and keeps
 * it in a static field, then forwards every report to it. When that class can't be loaded or
 * built, the report is only logged.
 */
package com.tuya.smart.pushcenter.error;

import com.tuya.smart.android.common.utils.L;

import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * Reports push-centre errors through the push centre's error reporter (stat.StatExceptionImpl, made once).
 */
public final class PushExceptionStatHelper {
    private static final String TAG = "PushExceptionStatHelper";
    private static final String REPORTER = "com.tuya.smart.pushcenter.stat.StatExceptionImpl";
    private static AbsErrorStatService sReporter;

    private PushExceptionStatHelper() {
    }

    /**
     * synchronized so that two threads arriving on first use can't build two reporters;
     * setAccessible lets a non-public no-argument constructor be used.
     */
    private static synchronized AbsErrorStatService reporter() throws ReflectiveOperationException {
        if (sReporter == null) {
            Constructor<?> constructor = Class.forName(REPORTER).getDeclaredConstructor();
            constructor.setAccessible(true);
            sReporter = (AbsErrorStatService) constructor.newInstance();
        }
        return sReporter;
    }

    public static void statException(String errCode, String errorMsg, Map<String, String> request) {
        try {
            reporter().statException(errCode, errorMsg, request);
        } catch (ReflectiveOperationException e) {
            L.e(TAG, "no error reporter: " + e.getMessage());
        }
    }
}
