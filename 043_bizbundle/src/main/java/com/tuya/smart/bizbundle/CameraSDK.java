/*
 * Exposes the camera bundle as the ICameraBizBundle service and reports the generated build's
 * version code and name; its init takes no action.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.bizbundle.camera.BuildConfig;
import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(ICameraBizBundle.class)
public class CameraSDK extends AbstractOptimusManager implements ICameraBizBundle {
    @Override
    public void init(Context context) {

    }

    @Override
    public long identifier() {
        // The int version code is widened to long here.
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public String version() {
        return BuildConfig.VERSION_NAME;
    }

}
