/*
 * Abstract MicroService contract through which a custom login module starts its own login flow
 * from a Context and Bundle.
 */
package com.tuya.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsCustomLoginModuleService extends MicroService {
    /**
     * 执行登录
     */
    public abstract void goLogin(Context context, Bundle bundle );

}
