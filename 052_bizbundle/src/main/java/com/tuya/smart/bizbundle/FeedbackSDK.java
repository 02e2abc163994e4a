/*
 * Subclasses AbstractOptimusManager and implements IFeedbackBizBundle with fixed constant values
 * and an empty init.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IFeedbackBizBundle.class)
public class FeedbackSDK extends AbstractOptimusManager implements IFeedbackBizBundle {

    @Override
    public String version() {
        return "3.22.0-6";
    }

    @Override
    public long identifier() {
        return 34L;
    }

    /**
     * The context is ignored, so calling init has no effect on what version or identifier return.
     */
    @Override
    public void init(Context context) {
    }

}
