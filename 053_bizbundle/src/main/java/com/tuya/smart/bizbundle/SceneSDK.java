/*
 * Provides an ISceneBizBundle implementation on the Optimus manager base that reports a fixed
 * identifier and a fixed version string.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(ISceneBizBundle.class)
public class SceneSDK extends AbstractOptimusManager implements ISceneBizBundle {

    /**
     * The body is empty, so the given context is neither stored nor used.
     */
    @Override
    public void init(Context context) {

    }


    @Override
    public long identifier() {
        return 39;
    }

    @Override
    public String version() {
        return "3.22.0-6";
    }
}
