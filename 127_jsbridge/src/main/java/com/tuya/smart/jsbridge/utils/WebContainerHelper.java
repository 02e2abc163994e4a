/*
 * Static helpers for the web container. They record an open event with the statistics service,
 * check a token's age against a configurable limit, log the user out and go to the login page, and
 * expose the debug flag and build flavor from global config. Services are looked up by interface
 * name on each call, and every lookup handles a missing service.
 */
package com.tuya.smart.jsbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.tuyatangramapi.TangramApiService;
import com.tuya.smart.utils.ActivityStackUtil;
import com.syteno.stencil.app.GlobalConfig;

import java.util.HashMap;
import java.util.Map;

public class WebContainerHelper {
    /**
     * 统计打开 WebAct 事件
     */
    public static void statOpenWebAct(Context context, Intent intent) {
        StatService mStatService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (mStatService != null) {
            Map<String, String> args = new HashMap<>();
            // The url is read with the same extra key the container uses. src_act is added only
            // when the caller is an Activity.
            args.put("url", intent.getStringExtra(IntentConst.EXTRA_URI));
            if (context instanceof Activity) {
                args.put("src_act", context.getClass().getName());
            }
            mStatService.event("a9a7b296910d3016ef585e686f4958bc", args);
        }
    }

    public static boolean isTokenExpireTime(long tokenTime) {
        TangramApiService service = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if (service != null) {
            // The limit is read in seconds (default 15 * 60) and converted to milliseconds, so
            // tokenTime must be in milliseconds. Example: the default gives 900000, so a tokenTime
            // of 600000 returns true.
            return tokenTime < service.path("tuyaclient:hybrid:config").valueLong("tokenExpireTime", 15 * 60) * 1000;
        } else {
            // The same 15-minute limit applies when the config service is not registered.
            return tokenTime < 15 * 60 * 1000;
        }
    }

    public static void logout(HybridContext context) {
        // Logout is started without waiting for its result. Both callbacks are empty, so the steps
        // below run whether it succeeds or fails.
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String errorCode, String error) {

            }
        });
        ActivityStackUtil.finishOtherActivity(); //结束所有的page层面的activity
        if (context.getCurrentActivity() != null) { //有可能是传的context时，当前实时的activity是空的
            // The login event service is told about the logout before routing, and only when there
            // is a current activity.
            AbsLoginEventService mLoginEventService = (AbsLoginEventService) MicroContext.getServiceManager().findServiceByInterface(AbsLoginEventService.class.getName());
            if (mLoginEventService != null) {
                mLoginEventService.onLogout(TuyaSdk.getApplication());
            }
            //打开登录页面
            UrlRouter.execute(new UrlBuilder(context.getCurrentActivity(), "login_registerstyle1"));
            //关闭当前页面
            context.getCurrentActivity().finish();
        }
    }

    public static boolean isDebug() {
        return GlobalConfig.DEBUG;
    }

    public static String getFlavor() {
        return GlobalConfig.getFlavor();
    }
}
