package com.syteno.stencil;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The first screen: routes to the login guide when no user is signed in, to the home tab shell when
 * one is, then finishes.
 */
public class LauncherActivity extends Activity {
    static final String TARGET_LOGIN = "login_registerstyle1";
    static final String TARGET_HOME = "home";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String target = TuyaHomeSdk.getUserInstance().isLogin() ? TARGET_HOME : TARGET_LOGIN;
        UrlRouter.execute(new UrlBuilder(this, target));
        finish();
    }
}
