// Stand-in for the app's channel event bus (used to hand results to a cross-platform page that is not
// here): each channel keeps the last value sent and hands it to the observers of that channel.
package com.tuya.android.eventbus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class TuyaLiveBus {
    private static final Map<String, Channel> CHANNELS = new HashMap<>();

    private TuyaLiveBus() {
    }

    public static synchronized Channel with(String key) {
        return CHANNELS.computeIfAbsent(key, k -> new Channel());
    }

    /** One channel: its last value and its observers. */
    public static final class Channel {
        private final List<Consumer<Object>> observers = new CopyOnWriteArrayList<>();
        private volatile Object value;

        public void send(Object event) {
            value = event;
            for (Consumer<Object> o : observers) {
                o.accept(event);
            }
        }

        public void observe(Consumer<Object> observer) {
            observers.add(observer);
        }

        public Object getValue() {
            return value;
        }
    }
}
