// Stand-in for the cloud SDK's builder that binds a device by the code scanned from it.
package com.tuya.smart.home.sdk.builder;

import com.tuya.smart.home.sdk.cloud.ActivatorSettings;
import com.tuya.smart.sdk.api.ISyteNoActivatorListener;

public class TuyaQRCodeActivatorBuilder extends ActivatorSettings<TuyaQRCodeActivatorBuilder> {
    public TuyaQRCodeActivatorBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public TuyaQRCodeActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public TuyaQRCodeActivatorBuilder setListener(ISyteNoActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
