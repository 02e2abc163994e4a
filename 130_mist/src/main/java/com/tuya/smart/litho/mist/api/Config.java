package com.tuya.smart.litho.mist.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * What the host app gives the template engine: its client info and page opener, the provider of
 * template files and images, a monitor and an optional logger. create() fills them in.
 */
public abstract class Config {
    public ClientInfoProvider clientInfoProvider;
    public ResProvider resProvider;
    public Monitor monitor;
    public Logger logger;

    public abstract void create();

    public boolean isDebug() {
        return false;
    }

    public ClientInfoProvider getClientInfoProvider() {
        return clientInfoProvider;
    }

    public ResProvider getResProvider() {
        return resProvider;
    }

    public Monitor getMonitor() {
        return monitor;
    }

    public interface ClientInfoProvider {
        Context getApplicationContext();

        ClassLoader getClassLoader(Env env);

        boolean executeUrl(Context context, String url);

        String getClientVersion();

        void openPage(Context context, String title, Map params, Object data);
    }

    /**
     * Finds resources by type ("template", "image"): locally, or by checking what is available.
     * Results come through the callback.
     */
    public interface ResProvider {
        int[] obtainCdnSize(int w, int h);

        void obtainLocal(String type, ResParam input, Callback callback, boolean sync);

        void obtainRemote(String type, ResParam input, Callback callback, boolean sync);

        void saveResource(String type, ResParam input, Callback callback, boolean async);

        /**
         * The request: its main value and named extras.
         */
        class ResParam extends HashMap<String, Object> {
            public Object value;
        }

        class ResResult {
            public Object value;
        }

        interface Callback {
            void onCallback(ResResult result);
        }
    }

    public interface Monitor {
        void monitor(String type, String monitor, Object object, Map data, String... messages);
    }

    public interface Logger {
        void log(String level, String message, Throwable t);
    }
}
