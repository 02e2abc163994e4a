/*
 * Declares the abstract contract for a crash-reporting micro-service. It covers setting up
 * reporting and an uncaught-exception handler, restarting the app, checking stored exception
 * records, and posting caught exceptions or event logs.
 */
package com.tuya.smart.push.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class CrashReportService extends MicroService {

    public abstract void initBugly();

    public abstract void ininCaughtExceptionHandler();

    public abstract void restartApp(Context context);

    public abstract boolean buglyOpen();

    public abstract boolean existExceptionRecord(Context context, int length);

    public abstract boolean showCrashSwitch();

    public abstract void postCatchedException(Throwable throwable);

    public abstract void postELog(String eventLog);
}
