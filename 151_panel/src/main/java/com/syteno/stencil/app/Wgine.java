package com.syteno.stencil.app;

/**
 * The app's identity towards the cloud: its app id (none is configured in this build, so it stays empty).
 */
public final class Wgine {
    public static String appId = "";

    private Wgine() {
    }

    /** The cloud environment the app runs against: the online one. */
    public static ApiConfig.EnvConfig getEnv() {
        return ApiConfig.EnvConfig.ONLINE;
    }
}
