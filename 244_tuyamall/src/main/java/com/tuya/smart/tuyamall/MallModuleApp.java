/*
 * Routes module targets to activities and reacts to login changes. The only route opens the web
 * view on the cached user-center URL, while login and logout events rerun or reset the mall state.
 */
package com.tuya.smart.tuyamall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;

import java.util.HashMap;

/**
 * @Description: 个人中心调转商城个人中心
 */

public class MallModuleApp extends ModuleApp {
    private final static HashMap<String, Class<? extends Activity>> activityMap;

    static {
        activityMap = new HashMap<>();
        // 商城入口
        activityMap.put("mall_user_center", WebViewActivity.class);
    }

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (activityMap.containsKey(target)) {
            Class<? extends Activity> clz = activityMap.get(target);
            if (clz != null) {
                Intent intent = new Intent(context, clz);
                // Starting an activity from a non-Activity context needs the new-task flag.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtras(bundle);

                if (TextUtils.equals("mall_user_center", target)) {
                    // With no cached user-center URL the route silently does nothing, and no
                    // lookup is started here.
                    if (TextUtils.isEmpty(MallHelper.instance.mallUserCenterUrl)) {
                        return;
                    }
                    intent.putExtra("Uri", MallHelper.instance.mallUserCenterUrl);
                }

                // A result is requested only when the caller is an Activity and the request code
                // is positive; otherwise a plain start is used.
                if ((context instanceof Activity) && requestCode > 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void invokeEvent(String eventName, Bundle bundle) {
        if (TextUtils.equals(eventName, "global_user_event")) {
            // A missing "login" entry reads as false, so it clears the state.
            boolean isLogin = bundle.getBoolean("login");
            if (isLogin) {
                MallHelper.instance.init(MicroContext.getApplication());
            } else {
                MallHelper.instance.clear();
            }
        }
    }
}
