/*
 * The fixed set of pipeline kinds that TYPipeLine's type element chooses from.
 */
package com.tuya.smart.tymodule_annotation;

public enum PipeLineType {
    APP_SYNC, APP_ASYNC, TabLauncher, APP_CUSTOM_DISPATCHER
}
