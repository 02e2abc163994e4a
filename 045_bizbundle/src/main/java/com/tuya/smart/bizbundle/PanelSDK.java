/*
 * Declared through its annotation as the IPanelBizBundle implementation, it does nothing in init
 * and reports the panel library's build version code and name.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.bizbundle.panel.BuildConfig;
import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IPanelBizBundle.class)
public class PanelSDK extends AbstractOptimusManager implements IPanelBizBundle {
    @Override
    public void init(Context context) {

    }

    @Override
    public long identifier() {
        // The int VERSION_CODE, 35, widens implicitly to the long return type.
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public String version() {
        return BuildConfig.VERSION_NAME;
    }
}
