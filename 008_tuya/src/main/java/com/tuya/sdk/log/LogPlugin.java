/*
 * A plugin whose only work is in configure, which hands an ooo0o0ooo built around a new ooo0oo000
 * to registerService under the oo0oo0o000 type; the other lifecycle hooks are empty.
 */
package com.tuya.sdk.log;

import android.app.Application;

import com.tuya.smart.common.oOOO0oOO;
import com.tuya.smart.common.oo0oo0o000;
import com.tuya.smart.common.ooo0o0ooo;
import com.tuya.smart.common.ooo0oo000;

public class LogPlugin extends oOOO0oOO.O000000o {
    private ooo0oo000 mSdk = new ooo0oo000();
    /**
     * Built during construction from mSdk, so both objects exist before configure registers this
     * one.
     */
    private oo0oo0o000 mPlugin = new ooo0o0ooo(mSdk);

    @Override
    public void dependency() {

    }

    @Override
    public void configure() {
        registerService(oo0oo0o000.class, mPlugin);
    }

    @Override
    public void execute() {

    }

    @Override
    public void initApplication(Application context) {

    }
}
