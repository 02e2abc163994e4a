/*
 * Push spec registered under the "common" message type; RegisterLoader creates it by reflection
 * through this no-argument constructor and adds it to the push center registry.
 */
package com.tuya.smart.pushcenter;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.pushcenter.spec.AbstractPushSpec;

public class CommonRegister extends AbstractPushSpec {
    public static final String  MSG_TYPE = "common";
    public static final String  TAG      = "PUSH-CommonRegister";

    public CommonRegister() {
        L.i(TAG, "CommonRegister");
    }

    @Override
    public String setMessageType() {
        return MSG_TYPE;
    }

    @Override
    public int setDisplayType() {
        return 1;
    }
}
