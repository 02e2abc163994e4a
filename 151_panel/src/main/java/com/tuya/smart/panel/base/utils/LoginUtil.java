/*
 * Wraps the login user service found through the micro service manager. isGuest reports whether
 * the current user is temporary, and gotoGuestInfo opens the screen for completing user info.
 */
package com.tuya.smart.panel.base.utils;

import android.content.Context;

import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.service.MicroServiceManager;

public class LoginUtil {
    /**
     * A missing service counts as a regular user, so this returns false.
     */
    public static boolean isGuest() {
        LoginUserService loginUserService = (LoginUserService) MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService != null) {
            return loginUserService.isTemporaryUser();
        }

        return false;
    }

    /**
     * Does nothing when the service cannot be found.
     */
    public static void gotoGuestInfo(Context context) {
        LoginUserService loginUserService = (LoginUserService) MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService != null) {
            loginUserService.gotoCompleteUserInfoViewController(context);
        }
    }

}
