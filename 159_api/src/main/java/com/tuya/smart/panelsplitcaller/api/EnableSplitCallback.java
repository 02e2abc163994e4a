/*
 * Single-method callback that checkEnableRunSplitServer uses to report success.
 */
package com.tuya.smart.panelsplitcaller.api;

public interface EnableSplitCallback {
    void onSuccess();
}
