/*
 * Generic callback reporting a social-login outcome: a T result, an ISocialError, or cancellation.
 */
package com.tuya.smart.sociallogin_api;

public interface ISocialListener<T> {

    void onComplete(T t);

    void onError(ISocialError error);

    void onCancel();
}
