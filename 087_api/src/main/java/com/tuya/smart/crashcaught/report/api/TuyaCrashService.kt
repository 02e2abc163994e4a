/*
 * Abstract crash-reporting contract built on MicroService, with reporting entry points for Java,
 * React Native, Flutter and generic errors. Most entry points take an Android Context plus an
 * optional HashMap of extra fields. How reports are sent is left to subclasses.
 */
package com.tuya.smart.crashcaught.report.api

import android.content.Context

import androidx.annotation.Keep

import com.tuya.smart.api.service.MicroService

import java.util.HashMap

@Keep
abstract class TuyaCrashService : MicroService() {
    /**
     * 补充信息。
     */
    abstract fun reportGlobalParams(params: String)

    /**
     * java 代码异常
     */
    abstract fun reportJavaCrash(context: Context, content: String)

    /**
     * Overload that sends only the optional map, with no content string.
     */
    abstract fun reportJavaCrash(
        context: Context,
        params: HashMap<String, Any>?
    )

    /**
     * RN java 代码异常
     */
    abstract fun reportJavaCrashForRn(
        context: Context,
        content: String,
        params: HashMap<String, Any>?
    )

    /**
     * Flutter 异常
     */
    abstract fun reportFlutterCrash(
        context: Context,
        reason: String,
        starkTrace: List<String>,
        params: HashMap<String, Any>?,
        killProcess: Boolean
    )

    /**
     * RN js 代码异常
     */
    abstract fun reportRnCrash(
        context: Context,
        reason: String,
        jsStarkTrace: List<String>,
        params: HashMap<String, Any>?
    )

    /**
     * Takes no reason or stack trace, only the context and the optional map.
     */
    abstract fun reportError(
        context: Context,
        params: HashMap<String, Any>?
    )
}
