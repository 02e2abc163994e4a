/*
 * Reports a single online or offline result from a device check.
 */
package com.tuya.smart.bleota.presenter;

public interface OnlineCheckCallback {

    void onResult(boolean isOnline);
}
