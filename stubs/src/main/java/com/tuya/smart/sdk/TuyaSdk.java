// Stand-in for the device SDK entry: the app's Application and the SDK's event bus (onEvent*/onEventMainThread subscribers).
package com.tuya.smart.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaSdk {
    private static final EventBus EVENT_BUS = new EventBus();

    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }

    /**
     * Delivers a posted event to each registered object's public one-argument methods named
     * onEvent (posting thread) or onEventMainThread (main thread) that accept it.
     */
    public static class EventBus {
        private final List<Object> subscribers = new CopyOnWriteArrayList<>();
        private final Handler main = new Handler(Looper.getMainLooper());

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

        public void post(final Object event) {
            if (event == null) {
                return;
            }
            for (final Object subscriber : subscribers) {
                for (final Method method : subscriber.getClass().getMethods()) {
                    if (method.getParameterTypes().length != 1 || !method.getParameterTypes()[0].isInstance(event)) {
                        continue;
                    }
                    if ("onEvent".equals(method.getName())) {
                        invoke(method, subscriber, event);
                    } else if ("onEventMainThread".equals(method.getName())) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            invoke(method, subscriber, event);
                        } else {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    invoke(method, subscriber, event);
                                }
                            });
                        }
                    }
                }
            }
        }

        private static void invoke(Method method, Object subscriber, Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
