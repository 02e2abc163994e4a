/*
 * Abstract MicroService contract for login state: subclasses react to login and logout, start or
 * repeat login, and register or unregister LoginEventCallback listeners.
 */
package com.tuya.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsLoginEventService extends MicroService {
    public static final String LOGIN_KEY = "login";
    public static final String USER_EVNET = "global_user_event";
    public static final String ACTIVITY_LOGIN_REGISTER_STYLE = "login_registerstyle1";

    public abstract void onLogin();
    public abstract void onLogout(Context context);

    public abstract void goLogin(Context context, Bundle bundle);
    public abstract void reLogin(Context context);
    /**
     * Overload whose flag lets the caller choose whether a toast is shown.
     */
    public abstract void reLogin(Context context, boolean showToast);


    public abstract void registerLoginEventCallbacks(LoginEventCallback callback);
    public abstract void unregisterLoginEventCallbacks(LoginEventCallback callback);


    /**
     * Passed to the register and unregister methods above; its onLogout takes no Context, unlike
     * the service's onLogout.
     */
    public interface LoginEventCallback {
        void onLogin();
        void onLogout();
    }
}
