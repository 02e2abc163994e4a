/*
 * Publishes the device activator bundle as an Optimus service whose version and identifier are
 * read from its generated build constants; init does no setup.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.bizbundle.device_activator.BuildConfig;
import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IDevice_ActivatorBizBundle.class)
public class Device_ActivatorSDK extends AbstractOptimusManager implements IDevice_ActivatorBizBundle {


    @Override
    public String version() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public long identifier() {
        // The int version code widens to long without loss, so the identifier equals the version
        // code.
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public void init(Context context) {

    }


}
