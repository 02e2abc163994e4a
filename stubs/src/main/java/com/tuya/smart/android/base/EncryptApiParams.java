// Stand-in for the cloud SDK's encrypted request parameters (same as ApiParams here: nothing leaves the process).
package com.tuya.smart.android.base;

public class EncryptApiParams extends ApiParams {
    public EncryptApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }
}
