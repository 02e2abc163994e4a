/*
 * Routes URL strings and UrlBuilder objects to module apps, and dispatches named events to the
 * modules registered for them. execute(Context, String, Bundle, int) sends http, https and file
 * URLs to the H5Service. For other URLs it checks the scheme against the built-in and app schemes,
 * takes the URI host as the target, merges query parameters with the caller's extras, and passes a
 * UrlBuilder to execute(UrlBuilder). That method offers the builder to the FlutterSchemeService
 * first, then to the RedirectService, and finally go() finds the ModuleApp for the target and
 * calls its route. Failures are reported with a numeric code to the single registered
 * RouteEventListener, if any.
 */
package com.tuya.smart.framework.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.service.FlutterSchemeService;
import com.tuya.smart.api.service.H5Service;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.api.service.RouteEventListener;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.framework.app.ModuleAppManager;
import com.tuya.smart.framework.config.EventModule;
import com.tuya.smart.framework.pipeline.SmartExecutor;

import java.util.List;
import java.util.Set;

public class SchemeServiceImpl extends SchemeService {
    private static final String TAG = "SchemeServiceImpl";

    // 支持的Scheme
    private static final String SUPPORT_SCHEME = "syteNo";
    /**
     * Starts as the built-in scheme. setScheme replaces it, but isSchemeSupport still accepts the
     * built-in value as well.
     */
    private String appScheme = SUPPORT_SCHEME;
    private static final String URL_HTTP = "http";
    private static final String URL_HTTPS = "https";
    private static final String URL_FILES = "file";

    /**
     * Bound to the main looper; sendEvent uses it to move non-threaded events from a background
     * thread onto the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only one listener is kept: registering another replaces it, and null turns failure reports
     * off.
     */
    private RouteEventListener routeEventListener;

    @Override
    public void setScheme(String scheme) {
        appScheme = scheme;
    }

    @Override
    public String getAppScheme() {
        return appScheme;
    }

    @Override
    public boolean isSchemeSupport(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // Case-insensitive, so "SYTENO" is accepted as well as "syteNo".
        return SUPPORT_SCHEME.equalsIgnoreCase(scheme) || scheme.equalsIgnoreCase(appScheme);
    }

    /**
     * Reports code 1 for an empty URL, an unsupported scheme or a missing host, and code 2 for a
     * web URL with no H5Service. The web check is case-sensitive, so a scheme written "HTTP" is
     * not treated as web and goes through isSchemeSupport instead.
     */
    @Override
    public void execute(Context context, String url, Bundle params, int requestCode) {
        if (TextUtils.isEmpty(url)) {
            if (null != routeEventListener) {
                routeEventListener.onFaild(1,new  UrlBuilder(context,"",url,requestCode,params));
            }
            LogUtil.e(TAG, "invalid url: " + url);
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        // web url
        if (URL_HTTP.equals(scheme) || URL_HTTPS.equals(scheme) || URL_FILES.equals(scheme)) {
            LogUtil.d(TAG, "go web url");
            H5Service h5Service = (H5Service)MicroContext.getServiceManager().findServiceByInterface(H5Service.class.getName());
            if (null != h5Service) {
                // The request code is not passed on to the H5Service.
                h5Service.execute(context, url, params);
            } else {
                if (null != routeEventListener) {
                    routeEventListener.onFaild(2, new UrlBuilder(context,"",url,requestCode,params));
                }
                LogUtil.e(TAG, "no H5Service found");
            }

            return;
        }

        if (!isSchemeSupport(scheme)) {
            LogUtil.w(TAG, "Invalid scheme: " + url);
            if (null != routeEventListener) {
                routeEventListener.onFaild(1, new UrlBuilder(context,"",url,requestCode,params));
            }
            return;
        }
        String moduleName = uri.getHost();
        if (TextUtils.isEmpty(moduleName)) {
            if (null != routeEventListener) {
                routeEventListener.onFaild(1, new UrlBuilder(context,"",url,requestCode,params));
            }
            LogUtil.e(TAG, "TODO  invalid url, no target set: " + url);
            return;
        }

        Set<String> queryParameters = uri.getQueryParameterNames();

        Bundle bundle = new Bundle();
        if (null != queryParameters && !queryParameters.isEmpty()) {
            for (String key : queryParameters) {
                bundle.putString(key, uri.getQueryParameter(key));
            }
        }
        // Caller extras are added after the query values, so a key present in both takes the
        // caller's value: "?id=5" with params holding id=7 leaves id as 7. Query values are always
        // stored as strings.
        if (null != params) {
            bundle.putAll(params);
        }
        UrlBuilder urlBuilder = new UrlBuilder(context, moduleName, url);
        urlBuilder.putExtras(bundle);
        urlBuilder.setRequestCode(requestCode);
        execute(urlBuilder);
    }

    @Override
    public void execute(final UrlBuilder urlBuilder) {

        // A null builder is still passed to the listener, with code 1.
        if (null == urlBuilder || null == urlBuilder.target) {
            if (null != routeEventListener) {
                routeEventListener.onFaild(1, urlBuilder);
            }
            LogUtil.e(TAG, "invalid urlBuilder app is null");
            return;
        }

        FlutterSchemeService flutterSchemeService = (FlutterSchemeService) MicroServiceManager.getInstance().findServiceByInterface(FlutterSchemeService.class.getName());
        // A true result means the Flutter service has taken the route, so neither the redirect nor
        // go() runs.
        if (null != flutterSchemeService && flutterSchemeService.routeFlutterPage(urlBuilder)) {
            return;
        }

        RedirectService service = (RedirectService) MicroServiceManager.getInstance().findServiceByInterface(RedirectService.class.getName());

        if (null != service) {
            LogUtil.d(TAG, "urlBuilder redirect before: " + urlBuilder.target);
            // The redirect service may continue with a replacement builder, and a null from
            // onContinue falls back to the original. If it calls interceptor instead, routing
            // stops there without a listener report.
            service.redirectUrl(urlBuilder, new RedirectService.InterceptorCallback() {
                @Override
                public void onContinue(UrlBuilder builder) {
                    go(null == builder ? urlBuilder : builder);
                }

                @Override
                public void interceptor(@Nullable String msg) {
                    LogUtil.d(TAG, "interceptor: " + msg);
                }
            });
        } else {
            go(urlBuilder);
        }


    }

    /**
     * Threading depends on each module's thread flag and on the caller's thread. On the main
     * thread, threaded modules are posted to SmartExecutor and the others run inline. On a
     * background thread, threaded modules run inline and the others are posted to the main
     * handler. A null list from ModuleAppManager means there are no subscribers and returns at
     * once. The logged time covers only this dispatch, not the posted work.
     */
    @Override
    public void sendEvent(final String eventName, final Bundle bundle) {

        ModuleAppManager appManager = ModuleAppManager.getInstance();
        List<EventModule> moduleList = appManager.getEventApps(eventName);
        if (null == moduleList) {
            return;
        }

        long time = System.currentTimeMillis();
        for (final EventModule eventModule : moduleList) {

            final ModuleApp moduleApp = appManager.getModuleAppByClass(eventModule.name);
            // A module with no loaded ModuleApp is logged and skipped, and the remaining modules
            // still get the event.
            if (null == moduleApp) {
                LogUtil.e(TAG, "no app found: " + eventModule.name);
                continue;
            }

            final boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();

            if (isMainThread) {
                if (eventModule.thread) {
                    SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable(eventModule.name) {
                        @Override
                        public void run() {
                            moduleApp.invokeEvent(eventName, bundle);
                        }
                    });
                } else {
                    moduleApp.invokeEvent(eventName, bundle);
                }
            } else {
                if (eventModule.thread) {
                    moduleApp.invokeEvent(eventName, bundle);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            moduleApp.invokeEvent(eventName, bundle);
                        }
                    });
                }
            }
        }

        LogUtil.d(TAG, "invoke event " + eventName + "take: " + (System.currentTimeMillis() - time));
    }

    @Override
    public String getModuleClassByTarget(String target) {
        return ModuleAppManager.getInstance().getModuleClassByTarget(target);
    }


    @Override
    public void registerRouteEventListener(RouteEventListener routeEventListener) {
        this.routeEventListener = routeEventListener;
    }

    /**
     * Reports code 3 when no ModuleApp matches the target. Otherwise the app receives the
     * builder's context, target, params and request code.
     */
    private void go(UrlBuilder urlBuilder) {
        ModuleApp app = ModuleAppManager.getInstance().getModuleAppByTarget(urlBuilder.target);
        if (null == app) {
            LogUtil.e(TAG, "Invalid target, no app found: " + urlBuilder.target);
            if (null != routeEventListener) {
                routeEventListener.onFaild(3, urlBuilder);
            }
            return;
        }
        LogUtil.d(TAG, "go: " + urlBuilder.target);
        app.route(urlBuilder.context, urlBuilder.target, urlBuilder.params, urlBuilder.requestCode);
    }
}
