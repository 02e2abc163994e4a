package com.syteno.stencil.app;

/**
 * The app's build identity and the cloud environment it runs against.
 */
public final class Wgine {

    public static String appId = "stencil";

    public static String appVersion = "1.0";

    public static String appTtid = "stencil";

    private static ApiConfig.EnvConfig env = ApiConfig.EnvConfig.ONLINE;

    private Wgine() {
    }

    public static ApiConfig.EnvConfig getEnv() {
        return env;
    }
}
