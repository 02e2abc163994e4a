/*
 * A plugin whose configure registers an ooo0ooo0o under the oo000ooooo type; dependency, execute
 * and initApplication do nothing.
 */
package com.tuya.sdk.map;

import android.app.Application;

import com.tuya.smart.common.oOOO0oOO;
import com.tuya.smart.common.oo000ooooo;
import com.tuya.smart.common.ooo0ooo0o;
import com.tuya.smart.sdk.TuyaSdk;

public class GeoFencePlugin extends oOOO0oOO.O000000o {
    @Override
    public void dependency() {

    }

    @Override
    public void configure() {
        // The application comes from TuyaSdk.getApplication() at the moment configure runs, not
        // from initApplication's argument.
        registerService(oo000ooooo.class, new ooo0ooo0o(TuyaSdk.getApplication()));
    }

    @Override
    public void execute() {

    }

    @Override
    public void initApplication(Application context) {

    }
}
