// Stand-in for the cloud SDK's request parameters under their older name: the same API name, version and post data.
package com.tuya.smart.android.network;

import com.tuya.smart.android.base.ApiParams;

public class TuyaApiParams extends ApiParams {
    public TuyaApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }
}
