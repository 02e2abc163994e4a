/*
 * Abstract micro-service that pairs a temporary-user check with two navigation hooks, each taking
 * a Context; implementations supply all three.
 */
package com.tuya.smart.api.loginapi;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class LoginUserService extends MicroService {

    public abstract boolean isTemporaryUser();

    public abstract void gotoLogoutTemporaryUser(Context context);

    public abstract void gotoCompleteUserInfoViewController(Context context);
}
