/*
 * Pluggable logger with five levels, plus warn and error variants taking a Throwable; installed
 * through LogUtil.setLogger.
 */
package com.tuya.smart.api.logger;

public interface ILogger {

    void v(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void w(String tag, String msg, Throwable e);

    void e(String tag, String msg, Throwable e);
}
