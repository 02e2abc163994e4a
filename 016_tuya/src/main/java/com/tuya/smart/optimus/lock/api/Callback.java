/*
 * Generic callback: success carries data, failure carries a code and message.
 */
package com.tuya.smart.optimus.lock.api;

public interface Callback<T> {
    void onSuccess(T data);

    void onFailure(String errorCode, String errorMessage);
}
