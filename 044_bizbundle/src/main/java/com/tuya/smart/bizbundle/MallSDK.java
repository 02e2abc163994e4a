/*
 * Exposes the mall bundle as a service under IMallBizBundle, reporting the mall module's build
 * version name and code; init does nothing.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.bizbundle.mall.BuildConfig;
import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IMallBizBundle.class)
public class MallSDK extends AbstractOptimusManager implements IMallBizBundle {
    @Override
    public String version() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public long identifier() {
        // The int build code widens to long.
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public void init(Context context) {

    }
}
