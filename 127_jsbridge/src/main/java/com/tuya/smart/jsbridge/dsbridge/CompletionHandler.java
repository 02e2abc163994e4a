/*
 * Callback that completes with a value, completes empty, or receives progress data.
 */
package com.tuya.smart.jsbridge.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
