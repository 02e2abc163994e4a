package com.tuya.tuyasmart.rn_share_api;

/**
 * How a share ended.
 */
public interface ShareCallback {
    void onSuccess();

    void onError(String code, String message);

    void onCancel();
}
