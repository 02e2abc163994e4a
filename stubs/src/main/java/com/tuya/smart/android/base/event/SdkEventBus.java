// Stand-in for the cloud SDK's event bus: calls subscribers' onEvent(X) at once and onEventMainThread(X) on the main thread.
package com.tuya.smart.android.base.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkEventBus {
    private static final SdkEventBus DEFAULT = new SdkEventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private Handler main;

    public static SdkEventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        for (Object s : subscribers) {
            for (Method m : s.getClass().getMethods()) {
                if (m.getParameterTypes().length != 1 || !m.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if ("onEvent".equals(m.getName())) {
                    invoke(m, s, event);
                } else if ("onEventMainThread".equals(m.getName())) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        invoke(m, s, event);
                    } else {
                        mainHandler().post(() -> invoke(m, s, event));
                    }
                }
            }
        }
    }

    private synchronized Handler mainHandler() {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }

    private static void invoke(Method m, Object s, Object event) {
        try {
            m.invoke(s, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            throw new IllegalStateException(t);
        }
    }
}
