/*
 * Static entry point that hands a context to loginSuccess on a new LoginActionBusiness; the
 * private constructor prevents instantiation.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;

import com.tuya.smart.login.base.action.LoginActionBusiness;

public final class LoginHomeHelper {
    private LoginHomeHelper() {
    }

    public static void login(Context context) {
        LoginActionBusiness loginActionBusiness = new LoginActionBusiness();
        loginActionBusiness.loginSuccess(context);
    }

}
