package com.syteno.stencil;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The first screen: routes to the login guide when no user is signed in, to the home tab shell when
 * one is, then finishes. Opened with the router action (a tapped push), it routes a signed-in user to
 * the intent's "url" instead; only the app's own intents reach it so (it is not exported, and what
 * comes through the home screen's exported entry, the manifest's alias, is not routed).
 */
public class LauncherActivity extends Activity {
    static final String TARGET_LOGIN = "login_registerstyle1";
    static final String TARGET_HOME = "home";
    static final String ACTION_ROUTER = "com.tuya.smart.action.router";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean login = TuyaHomeSdk.getUserInstance().isLogin();
        String url = getIntent().getStringExtra("url");
        if (login && ACTION_ROUTER.equals(getIntent().getAction()) && url != null
                && getClass().getName().equals(getIntent().getComponent().getClassName())) {
            UrlRouter.execute(this, url, getIntent().getBundleExtra("params"));
        } else {
            UrlRouter.execute(new UrlBuilder(this, login ? TARGET_HOME : TARGET_LOGIN));
        }
        finish();
    }
}
