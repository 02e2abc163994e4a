/*
 * Parameterless callback handed to a discovery scan through startScan.
 */
package com.tuya.smart.deviceconfig.api;

public interface IResponse {
    void onResponse();
}
