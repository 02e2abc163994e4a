/*
 * Single-method callback that receives one value of type T.
 */
package com.tuya.smart.jsbridge.dsbridge;

public interface OnReturnValue<T> {
    public void onValue(T retValue);
}
