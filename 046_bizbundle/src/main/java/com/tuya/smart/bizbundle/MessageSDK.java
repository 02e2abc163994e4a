/*
 * Implements IMessageBizBundle on the Optimus manager base, with an empty init and a fixed
 * identifier and version.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IMessageBizBundle.class)
public class MessageSDK extends AbstractOptimusManager implements IMessageBizBundle {

    @Override
    public void init(Context context) {

    }

    @Override
    public long identifier() {
        return 33L;
    }

    @Override
    public String version() {
        // Same string as VERSION_NAME in the message package's BuildConfig.
        return "3.20.0-3";
    }
}
