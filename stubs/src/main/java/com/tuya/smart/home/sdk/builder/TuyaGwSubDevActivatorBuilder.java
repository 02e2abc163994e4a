// Stand-in for the cloud SDK's builder of a gateway's sub-device pairing run.
package com.tuya.smart.home.sdk.builder;

import com.tuya.smart.home.sdk.cloud.ActivatorSettings;
import com.tuya.smart.sdk.api.ISyteNoActivatorListener;

public class TuyaGwSubDevActivatorBuilder extends ActivatorSettings<TuyaGwSubDevActivatorBuilder> {
    public TuyaGwSubDevActivatorBuilder setDevId(String gwId) {
        this.devId = gwId;
        return this;
    }

    public TuyaGwSubDevActivatorBuilder setListener(ISyteNoActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
