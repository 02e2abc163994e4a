// Stand-in for the cloud SDK's builder that activates devices found on the local network (free-pass / gateway-router).
package com.tuya.smart.home.sdk.builder;

import com.tuya.smart.home.sdk.cloud.ActivatorSettings;
import com.tuya.smart.sdk.api.ISyteNoActivatorListener;

import java.util.List;

public class TuyaAutoConfigActivatorBuilder extends ActivatorSettings<TuyaAutoConfigActivatorBuilder> {
    public TuyaAutoConfigActivatorBuilder setDevIds(List<String> devIds) {
        this.devIds = devIds;
        return this;
    }

    public TuyaAutoConfigActivatorBuilder setListener(ISyteNoActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
