/*
 * Registers this manager as the IFamilyBizBundle service through its annotation; it does nothing
 * when given a Context and reports a fixed identifier and version.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IFamilyBizBundle.class)
public class FamilySDK extends AbstractOptimusManager implements IFamilyBizBundle {

    @Override
    public void init(Context context) {

    }

    @Override
    public long identifier() {
        return 43;
    }

    @Override
    public String version() {
        return "3.22.0-5";
    }
}
