/*
 * Static facade for URL routing and app events. Each dispatching call looks up the registered
 * SchemeService by interface class name and delegates to it. makeBuilder only assembles a
 * UrlBuilder locally without sending it anywhere. The shorter overloads fill in null extras and a
 * request code of -1.
 */
package com.tuya.smart.api.router;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.RouteEventListener;
import com.tuya.smart.api.service.SchemeService;

public class UrlRouter {


    public static void execute(Context ctx, String url) {
        // Defaults are no extras and request code -1, the same defaults makeBuilder uses.
        execute(ctx, url, null, -1);
    }


    public static void execute(Context ctx, String url, Bundle extras) {
        execute(ctx, url, extras, -1);
    }


    public static void execute(Context ctx, String url, Bundle extras, int requestCode) {
        // No null check follows the lookup, so a SchemeService must be registered before any
        // routing call.
        SchemeService schemeService = (SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        schemeService.execute(ctx, url, extras, requestCode);
    }


    public static void execute(UrlBuilder urlBuilder) {
        SchemeService schemeService = (SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        schemeService.execute(urlBuilder);
    }


    public static UrlBuilder makeBuilder(Context ctx, String url) {
        return makeBuilder(ctx, url, null);
    }


    public static UrlBuilder makeBuilder(Context ctx, String url, Bundle extras) {
        return makeBuilder(ctx, url, extras, -1);
    }


    /**
     * Builds the UrlBuilder only; pass it to execute(UrlBuilder) to route it. Null extras are
     * handed straight to putExtras.
     */
    public static UrlBuilder makeBuilder(Context ctx, String url, Bundle extras, int requestCode) {
        UrlBuilder builder = new UrlBuilder(ctx, url);
        builder.putExtras(extras);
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


    public static boolean isSchemeSupport(String url) {
        SchemeService schemeService = (SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        return schemeService.isSchemeSupport(url);
    }


    public static void sendEvent(String eventName) {
        sendEvent(eventName, null);
    }


    public static void sendEvent(String eventName, Bundle eventParams) {
        SchemeService schemeService = (SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        // A null params argument is replaced by an empty Bundle, so the service never receives
        // null here.
        if (eventParams == null) {
            eventParams = new Bundle();
        }
        schemeService.sendEvent(eventName, eventParams);
    }


    public static void registerRouteEventListener(RouteEventListener routeEventListener) {
        // Unlike the other methods, this resolves the service through MicroContext rather than
        // MicroServiceManager.
        SchemeService schemeService = (SchemeService) MicroContext.findServiceByInterface(SchemeService.class.getName());
        schemeService.registerRouteEventListener(routeEventListener);

    }
}
