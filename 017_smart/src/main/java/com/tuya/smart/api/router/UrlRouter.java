/*
 * Static routing facade: each call looks up the SchemeService through MicroServiceManager by its
 * interface name and delegates to it. Shorthand overloads fill in a null bundle and request code
 * -1 and end in the four-argument execute. makeBuilder fills a UrlBuilder the same way, for later
 * use with execute(UrlBuilder).
 */
package com.tuya.smart.api.router;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.SchemeService;

/**
 * Router API
 */

public class UrlRouter {
    /**
     * 执行某个路由
     */
    public static void execute(Context context, String target) {
        // With no request code given, -1 is passed on to the service.
        execute(context, target, null, -1);
    }


    /**
     * 执行某个路由
     */
    public static void execute(Context context, String target, Bundle bundle) {
        execute(context, target, bundle, -1);
    }

    public static void execute(Context context, String target, Bundle bundle, int requestCode) {
        // The service is looked up again on every call rather than cached here.
        SchemeService schemeService = (SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        schemeService.execute(context, target, bundle, requestCode);
    }

    /**
     * 执行某个路由
     */
    public static void execute(UrlBuilder builder) {
        SchemeService schemeService = (SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        schemeService.execute(builder);
    }

    /**
     * 生成UrlBuilder对象
     */
    public static UrlBuilder makeBuilder(Context context, String target) {
        return makeBuilder(context, target, null);
    }

    /**
     * 生成UrlBuilder对象
     */
    public static UrlBuilder makeBuilder(Context context, String target, Bundle bundle) {
        return makeBuilder(context, target, bundle, -1);
    }

    /**
     * 生成UrlBuilder对象
     */
    public static UrlBuilder makeBuilder(Context context, String target, Bundle bundle, int requestCode) {
        // makeBuilder(context, target) ends here with bundle null and requestCode -1, so putExtras
        // receives null in that case.
        UrlBuilder builder = new UrlBuilder(context, target);
        builder.putExtras(bundle);
        builder.setRequestCode(requestCode);

        return builder;
    }

    public static void setScheme(String scheme) {
        SchemeService schemeService = (SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        schemeService.setScheme(scheme);
    }

    public static String getScheme() {
        SchemeService schemeService = (SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        return schemeService.getAppScheme();
    }

    public static void sendEvent(String event) {
        sendEvent(event, null);
    }

    public static void sendEvent(String event, Bundle data) {
        SchemeService schemeService = (SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        // A null data bundle is replaced with an empty one, so sendEvent(event) reaches the
        // service with a non-null Bundle.
        if (data == null) {
            data = new Bundle();
        }
        schemeService.sendEvent(event, data);
    }
}
