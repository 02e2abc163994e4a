package com.tuya.smart.rnplugin;

import android.app.Application;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The RN host's part, as the panel host does it for a plug-in: a React context whose JS side records what the
 * native side sends it ("Module.method" and the arguments) instead of running a JS engine.
 */
public final class RnTestHost {
    /** Each call a plug-in made on a JS module: the module's simple name, the method, the arguments. */
    public final List<Object[]> jsCalls = new CopyOnWriteArrayList<>();
    public final ReactApplicationContext context;
    private final Application app;

    public RnTestHost(Application app) {
        this.app = app;
        // the bridge's native library has no host build: SoLoader's own test mode loads nothing
        SoLoader.setInTestMode();
        context = new ReactApplicationContext(app);
        final ReactQueueConfiguration queues = ReactQueueConfigurationImpl.create(
                ReactQueueConfigurationSpec.createDefault(), e -> {
                    throw new RuntimeException(e);
                });
        CatalystInstance instance = (CatalystInstance) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CatalystInstance.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getReactQueueConfiguration":
                            return queues;
                        case "getJSModule":
                            Class<?> module = (Class<?>) args[0];
                            return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{module},
                                    (p, m, a) -> {
                                        List<Object> call = new ArrayList<>(Arrays.asList(module.getSimpleName(), m.getName()));
                                        call.addAll(Arrays.asList(a == null ? new Object[0] : a));
                                        jsCalls.add(call.toArray());
                                        return null;
                                    });
                        case "isDestroyed":
                            return false;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            return null;
                    }
                });
        context.initializeWithInstance(instance);
    }

    /** The context a view manager creates its views in. */
    public ThemedReactContext themedContext() {
        return new ThemedReactContext(context, app);
    }
}
