/*
 * Exposes this bundle's build version, through IOtaBizBundle, as a numeric identifier and a
 * version name, both read from the generated BuildConfig constants.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.bizbundle.ota.BuildConfig;
import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IOtaBizBundle.class)
public class OtaSDK extends AbstractOptimusManager implements IOtaBizBundle {

    @Override
    public long identifier() {
        // Returns the integer version code, 42 in the shown BuildConfig.
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public String version() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Does no setup; the context is ignored.
     */
    @Override
    public void init(Context context) {
    }
}
