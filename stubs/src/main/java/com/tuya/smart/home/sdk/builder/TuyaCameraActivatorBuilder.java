// Stand-in for the cloud SDK's camera (QR code) activator builder.
package com.tuya.smart.home.sdk.builder;

import com.tuya.smart.home.sdk.cloud.ActivatorSettings;
import com.tuya.smart.sdk.api.ISyteNoCameraActivatorListener;

public class TuyaCameraActivatorBuilder extends ActivatorSettings<TuyaCameraActivatorBuilder> {
    public TuyaCameraActivatorBuilder setListener(ISyteNoCameraActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
