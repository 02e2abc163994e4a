/*
 * Routes URLs to module apps or to a web handler, and dispatches named events to modules. A string
 * URL is first split by scheme: web and file URLs go to H5Service. An app-scheme URL becomes a
 * UrlBuilder whose host is the target and whose extras merge the query parameters with the
 * caller's bundle. A RedirectService may rewrite or stop that builder before routeToModule looks
 * up the ModuleApp through ModuleAppManager and calls route. When a listener is set, each failed
 * step reports to it with a numeric code.
 */
package com.tuya.smart.framework;

import com.tuya.smart.framework.pipeline.SmartExecutor;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.service.H5Service;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.api.service.RouteEventListener;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.framework.config.EventModule;

import java.util.List;
import java.util.Set;

public class SchemeServiceImpl extends SchemeService {
    /**
     * Default scheme; isSchemeSupport still accepts this literal after setScheme replaces the
     * field.
     */
    private String appScheme = "exampleApp";
    /**
     * Bound to the main looper so that sendEvent can move unflagged modules onto the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds only one listener: registering another replaces it, and null stops failure reports.
     */
    private RouteEventListener routeEventListener;

    @Override
    public void setScheme(String scheme) {
        this.appScheme = scheme;
    }

    @Override
    public String getAppScheme() {
        return appScheme;
    }

    @Override
    public boolean isSchemeSupport(String scheme) {
        // The comparison ignores case. With appScheme "home", both "HOME" and the default literal
        // pass, while null or empty fails.
        return !TextUtils.isEmpty(scheme) && ("exampleApp".equalsIgnoreCase(scheme) || scheme.equalsIgnoreCase(appScheme));
    }

    @Override
    public void execute(Context context, String url, Bundle bundle, int requestCode) {
        // A null or empty url reports onFaild with code 1 and an empty target.
        if (TextUtils.isEmpty(url)) {
            if (routeEventListener != null) {
                routeEventListener.onFaild(1, new UrlBuilder(context, "", url, requestCode, bundle));
            }
            LogUtil.e("SchemeServiceImpl", "invalid url: " + url);
            return;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // This comparison is case-sensitive, so only lower-case http, https and file take the web
        // branch. Anything else, including a null scheme, must pass the app-scheme check.
        if (!"http".equals(scheme) && !"https".equals(scheme) && !"file".equals(scheme)) {
            // check app scheme
            if (!isSchemeSupport(scheme)) {
                LogUtil.w("SchemeServiceImpl", "Invalid scheme: " + url);
                if (routeEventListener != null) {
                    routeEventListener.onFaild(1, new UrlBuilder(context, "", url, requestCode, bundle));
                }
                return;
            }

            String target = uri.getHost();
            if (TextUtils.isEmpty(target)) {
                if (routeEventListener != null) {
                    routeEventListener.onFaild(1, new UrlBuilder(context, "", url, requestCode, bundle));
                }
                LogUtil.e("SchemeServiceImpl", "TODO  invalid url, no target set: " + url);
                return;
            }

            // add query params to bundle
            Set<String> names = uri.getQueryParameterNames();
            Bundle urlBundle = new Bundle();
            if (names != null && !names.isEmpty()) {
                for (String name : names) {
                    // For a repeated parameter name, only the first value is kept.
                    urlBundle.putString(name, uri.getQueryParameter(name));
                }
            }
            if (bundle != null) {
                // The caller's bundle is merged last, so its keys win: ?id=7 with a bundle id=9
                // routes with id=9.
                urlBundle.putAll(bundle);
            }

            UrlBuilder urlBuilder = new UrlBuilder(context, target, url);
            urlBuilder.putExtras(urlBundle);
            urlBuilder.setRequestCode(requestCode);
            // Passes the builder to the other execute overload, so redirection applies to string
            // URLs too.
            this.execute(urlBuilder);
        } else {
            LogUtil.d("SchemeServiceImpl", "go web url");
            H5Service h5Service = MicroContext.getServiceManager().findServiceByInterface(H5Service.class.getName());
            if (h5Service != null) {
                h5Service.execute(context, url, bundle);
            } else {
                if (routeEventListener != null) {
                    // Code 2 marks a web URL when no H5Service is available.
                    routeEventListener.onFaild(2, new UrlBuilder(context, "", url, requestCode, bundle));
                }

                LogUtil.e("SchemeServiceImpl", "no H5Service found");
            }
        }
    }

    @Override
    public void execute(final UrlBuilder urlBuilder) {
        // When urlBuilder itself is null, the listener receives null here.
        if (urlBuilder == null || urlBuilder.target == null) {
            if (routeEventListener != null) {
                routeEventListener.onFaild(1, urlBuilder);
            }
            LogUtil.e("SchemeServiceImpl", "invalid urlBuilder app is null");
            return;
        }

        RedirectService redirectService = (RedirectService) MicroServiceManager.getInstance().findServiceByInterface(RedirectService.class.getName());
        if (redirectService != null) {
            LogUtil.d("SchemeServiceImpl", "urlBuilder redirect before: " + urlBuilder.target);
            // Routing happens only when the redirect service calls onContinue; a null builder
            // passed to it keeps the original one.
            redirectService.redirectUrl(urlBuilder, new RedirectService.InterceptorCallback() {
                @Override
                public void onContinue(UrlBuilder obj) {
                    UrlBuilder builder = obj == null ? urlBuilder : obj;
                    routeToModule(builder);
                }

                @Override
                public void interceptor(@Nullable String reason) {
                    // An intercepted route is only logged; no failure reaches the route listener.
                    LogUtil.d("SchemeServiceImpl", "interceptor: " + reason);
                }
            });
        } else {
            routeToModule(urlBuilder);
        }
    }

    @Override
    public void sendEvent(String event, final Bundle bundle) {
        ModuleAppManager manager = ModuleAppManager.getInstance();
        List<EventModule> modules = manager.getEventModules(event);
        // Events with no configured modules are ignored.
        if (modules == null) {
            return;
        }

        long start = System.currentTimeMillis();
        for (EventModule module : modules) {
            final ModuleApp moduleApp = manager.loadModuleApp(module.name);
            // A module that cannot be loaded is skipped, and the remaining modules still receive
            // the event.
            if (moduleApp == null) {
                LogUtil.e("SchemeServiceImpl", "no app found: " + module.name);
                continue;
            }

            // Where each module runs depends on its thread flag and the current thread. Flagged
            // modules run off the main thread: they are posted to SmartExecutor when called on
            // main and run inline otherwise. Unflagged modules run on main: inline when already
            // there, otherwise posted to mainHandler.
            boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
            if (mainThread) {
                // invoke event at sub thread
                if (module.thread) {
                    SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable(module.name) {
                        @Override
                        public void run() {
                            moduleApp.invokeEvent(event, bundle);
                        }
                    });
                } else {
                    // invoke event at main thread
                    moduleApp.invokeEvent(event, bundle);
                }
            } else {
                // now at sub thread
                if (module.thread) {
                    moduleApp.invokeEvent(event, bundle);
                } else {
                    // invoke event at main thread
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            moduleApp.invokeEvent(event, bundle);
                        }
                    });
                }
            }
        }
        // The timing covers dispatch only; posted invocations may still be pending.
        LogUtil.d("SchemeServiceImpl", "invoke event " + event + "take: " + (System.currentTimeMillis() - start));
    }

    @Override
    public String getModuleClassByTarget(String target) {
        return ModuleAppManager.getInstance().findModuleClass(target);
    }

    @Override
    public void registerRouteEventListener(RouteEventListener listener) {
        this.routeEventListener = listener;
    }

    private void routeToModule(UrlBuilder urlBuilder) {
        ModuleApp app = ModuleAppManager.getInstance().getModuleApp(urlBuilder.target);
        // Code 3 marks a target with no module mapping, or a module class that failed to load.
        if (app == null) {
            LogUtil.e("SchemeServiceImpl", "Invalid target, no app found: " + urlBuilder.target);
            if (routeEventListener != null) {
                routeEventListener.onFaild(3, urlBuilder);
            }
            return;
        }
        LogUtil.d("SchemeServiceImpl", "go: " + urlBuilder.target);
        app.route(urlBuilder.context, urlBuilder.target, urlBuilder.params, urlBuilder.requestCode);
    }
}
