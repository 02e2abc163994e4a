/*
 * Opens the screens of the personal module from a router path. route gives two paths special
 * handling before the generic lookup. The log-off path opens a web page whose address comes from a
 * cached domain lookup. The personal-info path sends temporary users to the login service's
 * complete-info flow. Any other path, and personal info for a normal user, is looked up in a
 * static path-to-Activity table and started with the caller's bundle.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;

import java.util.HashMap;
import java.util.Map;

public class PersonalApp extends ModuleApp {

    /**
     * Built once when the class loads and holds just the two entries below, so a path missing from
     * it makes route do nothing.
     */
    private static Map<String, Class> sActivityMap = new HashMap<>();

    static {
        sActivityMap.put(PersonalRouter.ACTIVITY_PERSONAL_INFO, PersonalInfoActivity.class);
        sActivityMap.put(PersonalRouter.ACTIVITY_CHOOSE_TIMEZONE, ChooseTimeZoneActivity.class);
    }

    @Override
    public void route(Context context, String path, Bundle bundle, int requestCode) {
        if (TextUtils.equals(path, PersonalRouter.ACTIVITY_LOG_OFF)) {
            // If the cache has no address for this biz code and key, the string is empty, no page
            // opens, and the call still returns.
            String url = TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache("faq", "logoff");
            if (!TextUtils.isEmpty(url)) {
                UrlBuilder tuyaWebUrlBuilder =
                        UrlRouter.makeBuilder(context, PersonalRouter.ACTIVITY_TUYA_WEB);
                // The web screen reads its address from the "Uri" key, the same key
                // gotoPhoneService fills.
                tuyaWebUrlBuilder.putString("Uri", url);
                tuyaWebUrlBuilder.putString("Title", " ");
                UrlRouter.execute(tuyaWebUrlBuilder);
            }
            // Returns whether or not a page was opened, so the log-off path never reaches the
            // table lookup.
            return;
        }

        if (TextUtils.equals(path, PersonalRouter.ACTIVITY_PERSONAL_INFO)) {
            // isTemporaryUser is false when no login service is registered, so personal info then
            // opens normally.
            if (isTemporaryUser()) {
                gotoCompleteUserInfoViewController(context);
                return;
            }
        }

        Class clazz = sActivityMap.get(path);
        if (clazz != null) {
            Intent intent = new Intent(context, clazz);
            intent.putExtras(bundle);

            // Only an Activity can start for a result, so a positive requestCode from any other
            // Context falls back to a plain start with no result.
            if (requestCode > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Looks the login service up by interface name on each call, so the answer always reflects the
     * current user.
     */
    private boolean isTemporaryUser() {
        LoginUserService loginUserService = (LoginUserService) MicroContext.getServiceManager()
                .findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService != null) {
            return loginUserService.isTemporaryUser();
        }
        return false;
    }

    private void gotoCompleteUserInfoViewController(Context context) {
        LoginUserService loginUserService = (LoginUserService) MicroContext.getServiceManager()
                .findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService != null) {
            loginUserService.gotoCompleteUserInfoViewController(context);
        }
    }
}
