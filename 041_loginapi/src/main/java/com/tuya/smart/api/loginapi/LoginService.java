/*
 * Abstract micro-service with one hook, taking a Context, that implementations run on login
 * success.
 */
package com.tuya.smart.api.loginapi;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class LoginService extends MicroService {

    public abstract void loginSuccess(Context context);
}
