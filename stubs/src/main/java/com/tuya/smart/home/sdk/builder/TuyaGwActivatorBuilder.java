// Stand-in for the cloud SDK's builder of a wired gateway's pairing run.
package com.tuya.smart.home.sdk.builder;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.cloud.ActivatorSettings;
import com.tuya.smart.sdk.api.ISyteNoActivatorListener;

public class TuyaGwActivatorBuilder extends ActivatorSettings<TuyaGwActivatorBuilder> {
    public TuyaGwActivatorBuilder setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
        return this;
    }

    public TuyaGwActivatorBuilder setListener(ISyteNoActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
