package com.tuya.smart.login.base.service;

import android.content.Context;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginService;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;

/**
 * The login module's LoginService: after a sign-in or registration (LoginActionBusiness), tells the
 * app through the login event service, as a sign-out does.
 */
public class LoginServiceImpl extends LoginService {
    @Override
    public void loginSuccess(Context context) {
        AbsLoginEventService service = (AbsLoginEventService) MicroContext.getServiceManager().findServiceByInterface(AbsLoginEventService.class.getName());
        if (service != null) {
            service.onLogin();
        }
    }
}
