/*
 * Wraps SDK startup and user-session signalling behind static calls: init sets up SmartInitializer
 * with a SmartLogger, and the two-argument form also registers a route listener. onLogin and
 * onLogout broadcast one boolean under a shared event name through UrlRouter. registerRouter turns
 * on service redirection and then adds an interceptor to the redirect service if one is found.
 */
package com.tuya.smart.wrapper.api;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.api.service.RouteEventListener;

public class TuyaWrapper {

    /**
     * Shared event name for both login and logout; receivers tell them apart only by the LOGIN_KEY
     * boolean.
     */
    public static final String USER_EVNET = "global_user_event";
    public static final String LOGIN_KEY = "login";

    /**
     * Initialized at application startup
     */
    public static void init(Application application) {
        SmartInitializer.init(application, new SmartLogger());
    }

    /**
     * Initialized at application startup; the listener is told of routes that fail
     */
    public static void init(Application application, RouteEventListener listener) {
        // Base SDK setup runs first, then the listener is registered.
        init(application);
        UrlRouter.registerRouteEventListener(listener);
    }

    /**
     * Notify the login event
     */
    public static void onLogin() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(LOGIN_KEY, true);
        UrlRouter.sendEvent(USER_EVNET, bundle);
    }

    /**
     * Notify the logout event
     */
    public static void onLogout(Context context) {
        Bundle bundle = new Bundle();
        // False under the same key and event marks logout.
        bundle.putBoolean(LOGIN_KEY, false);
        UrlRouter.sendEvent(USER_EVNET, bundle);
    }

    /**
     * Register a custom routing interceptor
     */
    public static void registerRouter(RedirectService.UrlInterceptor interceptor) {
        // The flag is set before the lookup and stays set even when no RedirectService is found
        // and the interceptor is not registered.
        SmartInitializer.setEnableServiceRedirect(true);
        RedirectService redirectService = (RedirectService) MicroContext.findServiceByInterface(RedirectService.class.getName());
        if (redirectService != null) {
            redirectService.registerUrlInterceptor(interceptor);
        }
    }

}
