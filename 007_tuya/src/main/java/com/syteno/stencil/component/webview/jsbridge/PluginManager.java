package com.syteno.stencil.component.webview.jsbridge;

import android.content.Context;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge's plugins by name: registered as a class with its arguments, created for the web view
 * that calls them, recreated when another web view calls them, destroyed when unregistered.
 */
public class PluginManager {
    private static final Map<String, Class<? extends ApiPlugin>> CLASSES = new HashMap<>();
    private static final Map<String, Object[]> ARGS = new HashMap<>();
    private static final Map<String, ApiPlugin> INSTANCES = new HashMap<>();
    private static final Map<String, TuyaWebView> WEB_VIEWS = new HashMap<>();

    public static synchronized void registerPluginwithParam(String name, Class<? extends ApiPlugin> plugin, Object[] args) {
        unregisterPlugin(name);
        CLASSES.put(name, plugin);
        ARGS.put(name, args);
    }

    public static synchronized void unregisterPlugin(String name) {
        ApiPlugin instance = INSTANCES.remove(name);
        WEB_VIEWS.remove(name);
        if (instance != null) {
            instance.onDestroy();
        }
        CLASSES.remove(name);
        ARGS.remove(name);
    }

    /** The plugin of that name for the web view, or null when none is registered. */
    public static synchronized ApiPlugin getPlugin(String name, Context context, TuyaWebView webView) {
        ApiPlugin instance = INSTANCES.get(name);
        if (instance != null && WEB_VIEWS.get(name) != webView) {
            INSTANCES.remove(name);
            WEB_VIEWS.remove(name);
            instance.onDestroy();
            instance = null;
        }
        if (instance == null && CLASSES.containsKey(name)) {
            try {
                instance = CLASSES.get(name).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("bridge plugin " + name + " has no public no-argument constructor", e);
            }
            instance.initialize(context, webView, ARGS.get(name));
            INSTANCES.put(name, instance);
            WEB_VIEWS.put(name, webView);
        }
        return instance;
    }
}
