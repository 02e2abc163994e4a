/*
 * Static logging facade that forwards every call to one shared ILogger. It starts as a
 * DefaultLogger and can be replaced through setLogger.
 */
package com.tuya.smart.api.logger;

public class LogUtil {

    private static ILogger logger;

    static {
        logger = new DefaultLogger();
    }

    public static void setLogger(ILogger iLogger) {
        // A null argument is dropped, so the shared logger is never null and the forwarding
        // methods need no null check.
        if (iLogger == null) {
            return;
        }

        logger = iLogger;
    }

    public static void v(String tag, String msg) {
        logger.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        logger.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        logger.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        logger.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        logger.e(tag, msg);
    }


    public static void w(String tag, String msg, Throwable tr) {
        logger.w(tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        logger.e(tag, msg, tr);
    }
}
