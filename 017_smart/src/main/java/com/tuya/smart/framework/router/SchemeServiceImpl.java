/*
 * Turns URI strings into in-app navigation and sends named events to module apps. execute(Context,
 * ...) hands http, https and file URIs to the H5Service. For an app-scheme URI it builds a
 * UrlBuilder from the host and query parameters; execute(UrlBuilder) passes that through an
 * optional RedirectService, and routeToModule then gives it to the target ModuleApp. sendEvent
 * finds the modules registered for an event and runs each one's handler on the main thread or as a
 * TaskDispatcher task, as that module's config asks. The only state is the scheme field and the
 * main-thread Handler.
 */
package com.tuya.smart.framework.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.service.H5Service;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.framework.config.EventModule;
import com.tuya.smart.startup.ModuleAppManager;
import com.tuya.smart.startup.TaskDispatcher;
import com.tuya.smart.startup.ToastHelper;

import java.util.List;
import java.util.Set;

public class SchemeServiceImpl extends SchemeService {

    /**
     * This is the default app scheme. execute always accepts "syteNo", in any case, even after
     * setScheme replaces this value.
     */
    private String scheme = "syteNo";

    /**
     * Bound to the main looper, so runnables that sendEvent posts run on the main thread whichever
     * thread created this service.
     */
    private Handler mainHandler;

    public SchemeServiceImpl() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setScheme(String scheme) {
        // There is no null check; if the scheme is set to null, execute accepts only the default
        // scheme, because it guards this.scheme against null.
        this.scheme = scheme;
    }

    @Override
    public String getAppScheme() {
        return this.scheme;
    }

    @Override
    public void execute(Context context, String uriStr, Bundle bundle, int requestCode) {
        // Null or empty input is logged and dropped; no callback or toast reports it.
        if (TextUtils.isEmpty(uriStr)) {
            LogUtil.e("SchemeServiceImpl", "invalid url: " + uriStr);
            return;
        }
        Uri uri = Uri.parse(uriStr);

        String scheme = uri.getScheme();
        // These web schemes are compared case-sensitively, unlike the case-insensitive app-scheme
        // check below.
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            LogUtil.d("SchemeServiceImpl", "go web url");
            H5Service h5Service = (H5Service) MicroContext.getServiceManager().findServiceByInterface(H5Service.class.getName());
            // Without an H5Service the URL is dropped, and the toast appears only in debug builds.
            if (h5Service != null) {
                h5Service.execute(context,uriStr, bundle);
            }else {
                LogUtil.e("SchemeServiceImpl", "no H5Service found");
                if (SmartInitializer.isDebug) {
                    ToastHelper.showToast("Error! No browser found");
                }
            }
        } else if ("syteNo".equalsIgnoreCase(scheme) || (this.scheme != null && this.scheme.equalsIgnoreCase(scheme))) {
            // The host becomes the UrlBuilder target, and routeToModule later looks that target up
            // as a module app.
            String target = uri.getHost();
            if (TextUtils.isEmpty(target)) {
                LogUtil.e("SchemeServiceImpl", "TODO  invalid url, no target set: " + uriStr);
                return;
            }

            // Each query key is copied as a String; for a repeated key, only the value that
            // getQueryParameter returns is kept.
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            Bundle uriBundle = new Bundle();
            if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                for (String key : queryParameterNames) {
                    uriBundle.putString(key, uri.getQueryParameter(key));
                }
            }

            // The caller's bundle is applied after the query values, so it wins on a shared key:
            // ?tab=1 with a bundle holding tab=2 gives tab=2.
            if (bundle != null) {
                uriBundle.putAll(bundle);
            }
            UrlBuilder urlBuilder = new UrlBuilder(context, target);
            urlBuilder.putExtras(uriBundle);
            urlBuilder.setRequestCode(requestCode);
            // This goes through the redirect step rather than straight to routeToModule.
            execute(urlBuilder);
        } else {
            LogUtil.w("SchemeServiceImpl", "Invalid scheme: "+ uriStr);
            if (SmartInitializer.isDebug) {
                ToastHelper.showToast("Error! Invalid scheme: " + uriStr);
            }
        }
    }

    @Override
    public void execute(final UrlBuilder urlBuilder) {
        // A builder without a target cannot be routed, so it is dropped before any redirect
        // lookup.
        if (urlBuilder == null || urlBuilder.target == null) {
            LogUtil.e("SchemeServiceImpl", "invalid urlBuilder app is null");
            return;
        }

        RedirectService redirectService = (RedirectService) MicroServiceManager.getInstance().findServiceByInterface(RedirectService.class.getName());
        if (redirectService != null) {
            LogUtil.d("SchemeServiceImpl", "urlBuilder redirect before: " + urlBuilder.target);
            redirectService.redirectUrl(urlBuilder, new RedirectService.InterceptorCallback() {

                @Override
                public void onContinue(UrlBuilder postcard) {
                    // A null postcard from the redirect service means the original builder is
                    // routed unchanged.
                    routeToModule(postcard == null ? urlBuilder : postcard);
                }

                @Override
                public void interceptor(@Nullable String msg) {
                    // An intercepted route is only logged; nothing is routed and the caller is not
                    // told.
                    LogUtil.d("SchemeServiceImpl", "interceptor: " + msg);
                }
            });
        } else {
            // With no redirect service registered, the builder is routed directly.
            routeToModule(urlBuilder);
        }
    }

    @Override
    public void sendEvent(final String eventName, final Bundle bundle) {
        ModuleAppManager manager = ModuleAppManager.getInstance();
        final List<EventModule> eventModules = manager.getEventModules(eventName);
        // An unregistered event name returns silently, without the timing log.
        if (eventModules == null) {
            return;
        }

        long timeStamp = System.currentTimeMillis();
        for (EventModule eventModule : eventModules) {
            // A module that fails to load is skipped, so the rest of the list still receives the
            // event.
            final ModuleApp moduleApp = manager.loadModuleApp(eventModule.name);
            if (moduleApp == null) {
                LogUtil.e("SchemeServiceImpl", "no app found: " + eventModule.name);
                if (SmartInitializer.isDebug) {
                    ToastHelper.showToast("Error! No target found for event: " + eventModule.name);
                }
                continue;
            }

            // The thread flag sets where the handler runs: true means off the main thread, false
            // means on it. Work is moved only when the calling thread is the wrong kind; otherwise
            // the handler runs inline, before sendEvent returns.
            boolean calledInMainThread = Looper.myLooper() == Looper.getMainLooper();
            if (calledInMainThread) {
                if (eventModule.thread) {
                    // sub thread
                    TaskDispatcher.getInstance().dispatch(new TaskDispatcher.NamedTask(eventModule.name) {
                        @Override
                        public void run() {
                            moduleApp.invokeEvent(eventName, bundle);
                        }
                    });
                } else {
                    // main thread
                    moduleApp.invokeEvent(eventName, bundle);
                }

            } else {
                if (eventModule.thread) {
                    // sub thread
                    moduleApp.invokeEvent(eventName, bundle);
                } else {
                    // main thread
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            moduleApp.invokeEvent(eventName, bundle);
                        }
                    });
                }
            }
        }

        // This times only the loop, so dispatched or posted handlers that have not yet run are not
        // counted.
        LogUtil.d("SchemeServiceImpl", "invoke event " + eventName +"take: " + (System.currentTimeMillis() - timeStamp));
    }

    @Override
    public String getModuleClassByTarget(String target) {
        // This is a plain delegation; unlike routeToModule, it does not log or toast when the
        // target is unknown.
        return ModuleAppManager.getInstance().getModuleClassName(target);
    }

    private void routeToModule(final UrlBuilder urlBuilder) {
        // real jump
        ModuleApp moduleApp = ModuleAppManager.getInstance().getModuleApp(urlBuilder.target);
        // An unknown target ends the route here with a log, plus a toast in debug builds.
        if (moduleApp == null) {
            LogUtil.e("SchemeServiceImpl", "Invalid target, no app found: " + urlBuilder.target);
            if (SmartInitializer.isDebug) {
                ToastHelper.showToast("Error! No target app found to jump: " + urlBuilder.target);
            }
            return;
        }

        LogUtil.d("SchemeServiceImpl", "go: " + urlBuilder.target);
        // The builder's own context is used, not whichever context was passed to execute.
        moduleApp.route(urlBuilder.context, urlBuilder.target, urlBuilder.params, urlBuilder.requestCode);
    }
}
