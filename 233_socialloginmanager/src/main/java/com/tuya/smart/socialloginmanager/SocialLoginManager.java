/*
 * Hands out login clients for four social providers through static getters. Each plugin is looked
 * up once through SocialLoginPluginManager.service and kept in a final field. Each getter returns
 * null when its plugin is absent, otherwise it delegates to that plugin, so callers must check for
 * null.
 */
package com.tuya.smart.socialloginmanager;

import com.tuya.smart.sociallogin_api.ITuyaAmazonLogin;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaQQLogin;
import com.tuya.smart.sociallogin_api.ITuyaQQLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLoginPlugin;

public class SocialLoginManager {

    private static final String TAG = SocialLoginManager.class.getSimpleName();
    /**
     * These lookups run once, when the class initializes, and the fields are final. A plugin that
     * is absent at that moment stays null from then on, even if it is registered later.
     */
    private static final ITuyaTwitterLoginPlugin mTwitterLognPlugin = SocialLoginPluginManager.service(ITuyaTwitterLoginPlugin.class);
    private static final ITuyaFacebookLoginPlugin mFacebookLoginPlugin = SocialLoginPluginManager.service(ITuyaFacebookLoginPlugin.class);

    private static final ITuyaQQLoginPlugin mTuyaQQLoginPlugin = SocialLoginPluginManager.service(ITuyaQQLoginPlugin.class);
    private static final ITuyaAmazonLoginPlugin mAmazonLoginPlugin = SocialLoginPluginManager.service(ITuyaAmazonLoginPlugin.class);

    public static ITuyaQQLogin getQQLoginInstance() {
        // A null field means no QQ plugin was found, so the caller gets null rather than an
        // exception. The other three getters handle a missing plugin the same way.
        if (mTuyaQQLoginPlugin == null) {
            return null;
        }
        return mTuyaQQLoginPlugin.getQQLoginInstance();
    }

    public static ITuyaTwitterLogin getTwitterLoginInstance() {
        if (mTwitterLognPlugin == null) {
            return null;
        }
        return mTwitterLognPlugin.getTwitterLoginInstance();
    }

    public static ITuyaFacebookLogin getFacebookLoginInstance() {
        if (mFacebookLoginPlugin == null) return null;
        return mFacebookLoginPlugin.getFacebookLoginInstance();
    }

    public static ITuyaAmazonLogin getAmazonLoginInstance() {
        if (mAmazonLoginPlugin == null) return null;
        return mAmazonLoginPlugin.getAmazonLoginInstance();
    }
}
