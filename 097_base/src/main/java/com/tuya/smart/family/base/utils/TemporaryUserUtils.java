/*
 * Reports whether the logged-in user is temporary and opens the screen to complete their profile,
 * looking up LoginUserService from MicroServiceManager on every call. When no service is
 * registered, isTemporaryUser returns false and toCompleteUserInfo does nothing.
 */
package com.tuya.smart.family.base.utils;

import android.content.Context;

import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.service.MicroServiceManager;

public class TemporaryUserUtils {

    public static boolean isTemporaryUser() {
        LoginUserService loginUserService = (LoginUserService) MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService != null) {
            return loginUserService.isTemporaryUser();
        } else {
            return false;
        }
    }

    public static void toCompleteUserInfo(Context context) {
        LoginUserService loginUserService = (LoginUserService) MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService != null) {
            loginUserService.gotoCompleteUserInfoViewController(context);
        }
    }

    private TemporaryUserUtils() {
        // Throws so that even a reflective call cannot create an instance.
        throw new UnsupportedOperationException("u can't initialize me");
    }
}
