/*
 * Single-method callback that receives a success result as an untyped object.
 */
package com.tuya.smart.deviceconfig.base.interfaces;

public interface ISuccessCallback {

    void onSuccess(Object obj);
}
