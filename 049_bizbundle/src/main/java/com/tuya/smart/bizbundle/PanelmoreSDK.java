/*
 * Serves as the service implementation for IPanelmoreBizBundle, as declared by its annotation; it
 * reports a fixed version and identifier, and init does nothing.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IPanelmoreBizBundle.class)
public class PanelmoreSDK extends AbstractOptimusManager implements IPanelmoreBizBundle {

    @Override
    public void init(Context context) {

    }

    @Override
    public String version() {
        // Same value as VERSION_NAME in the panelmore BuildConfig.
        return "3.22.0-6";
    }

    @Override
    public long identifier() {
        // Same value as VERSION_CODE in that BuildConfig.
        return 41;
    }
}
