/*
 * QQ login contract: a support check, session validity and loading as JSON, login, activity-result
 * handling, and logout.
 */
package com.tuya.smart.sociallogin_api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public interface ITuyaQQLogin {
    /**
     * QQ登录请求码
     */
    int REQUEST_LOGIN = 11101;

    boolean isSupportQQLogin();

    boolean isQQSessionValid();

    JSONObject loadSession();

    void doLogin(Activity activity, String scope, ISocialListener socialListener);

    /**
     * Takes its own ISocialListener, separate from the one given to doLogin, and returns a
     * boolean.
     */
    boolean onActivityResultData(int requestCode, int resultCode, Intent data, ISocialListener socialListener);

    void logout(Context context);
}
