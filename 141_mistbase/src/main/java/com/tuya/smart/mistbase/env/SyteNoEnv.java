/*
 * Lazily creates a shared holder for one Env whose packageName comes from the SDK's application;
 * calls after the first creation reuse that holder.
 */
package com.tuya.smart.mistbase.env;

import com.tuya.smart.litho.mist.api.Env;
import com.tuya.smart.android.base.TuyaSmartSdk;

public class SyteNoEnv {

    private static SyteNoEnv mEnv;

    private Env env = new Env();

    public Env getEnv() {
        return env;
    }

    /**
     * The package name is read once, when the first getInstance call builds the holder.
     */
    private SyteNoEnv() {
        env.packageName = TuyaSmartSdk.getApplication().getPackageName();
    }

    public static SyteNoEnv getInstance() {
        if (mEnv == null) {
            synchronized (SyteNoEnv.class) {
                mEnv = new SyteNoEnv();
            }
        }
        return mEnv;
    }
}
