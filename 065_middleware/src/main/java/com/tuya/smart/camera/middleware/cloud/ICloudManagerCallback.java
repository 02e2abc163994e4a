package com.tuya.smart.camera.middleware.cloud;

/**
 * getCloudStorageUrl passes the built URL as result, and -1 on failure.
 */
public interface ICloudManagerCallback<T> {
    /**
     * get url callback
     */
    void onSuccess(T result);

    /**
     * error callback
     */
    void onError(int error);
}
