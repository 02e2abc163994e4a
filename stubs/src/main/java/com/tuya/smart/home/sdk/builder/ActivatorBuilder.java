// Stand-in for the cloud SDK's Wi-Fi (EZ / AP) activator builder.
package com.tuya.smart.home.sdk.builder;

import com.tuya.smart.home.sdk.cloud.ActivatorSettings;
import com.tuya.smart.sdk.api.ISyteNoActivatorListener;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

public class ActivatorBuilder extends ActivatorSettings<ActivatorBuilder> {
    private ActivatorModelEnum activatorModel = ActivatorModelEnum.TY_EZ;

    public ActivatorBuilder setActivatorModel(ActivatorModelEnum activatorModel) {
        this.activatorModel = activatorModel;
        return this;
    }

    public ActivatorModelEnum getActivatorModel() {
        return activatorModel;
    }

    public ActivatorBuilder setListener(ISyteNoActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
