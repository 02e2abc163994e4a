/*
 * Completes a successful login. If the Google flip service reports a Google quick login that did
 * not finish, it stops at once. Otherwise it sets the gesture password flag, opens home with
 * killOther so other screens close, and then notifies the login service.
 */
package com.tuya.smart.login.base.action;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginService;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.sociallogin_api.GoogleFlipService;
import com.syteno.stencil.utils.PreferencesUtil;

public class LoginActionBusiness {

    public void loginSuccess(Context context) {
        boolean ifFromGoogleButNotLogin = false;
        GoogleFlipService service = (GoogleFlipService) MicroContext.getServiceManager().findServiceByInterface(GoogleFlipService.class.getName());
        if (service != null) {
            // The cast means the context must be an Activity whenever this service is registered.
            ifFromGoogleButNotLogin = service.checkIsFromGoogleButNotLogin((Activity) context);
        }

        //判断是否是谷歌快捷登陆，并且没有登陆成功
        if (ifFromGoogleButNotLogin) {
            return;
        }

        // The flag is written before home is opened, so it is already stored when home starts.
        PreferencesUtil.set("gesture_password_from_login", true);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "home").putString("killOther", "true"));

        // The login service is told last, after home has been requested; if no such service is
        // registered this step is skipped.
        LoginService loginService = (LoginService) MicroContext.getServiceManager().findServiceByInterface(LoginService.class.getName());
        if (loginService != null) {
            loginService.loginSuccess(context);
        }
    }
}
