/*
 * Implements ICloud_StorageBizBundle as an Optimus manager, reporting the generated build's
 * version code as identifier and its version name as version, while init does nothing.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.bizbundle.cloud_storage.BuildConfig;
import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(ICloud_StorageBizBundle.class)
public class Cloud_StorageSDK extends AbstractOptimusManager implements ICloud_StorageBizBundle {

    @Override
    public long identifier() {
        // The int version code widens to long, so 40 becomes 40L.
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public String version() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public void init(Context context) {
    }
}
