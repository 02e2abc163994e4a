package com.syteno.stencil.app;

/**
 * The cloud environments the app can talk to.
 */
public final class ApiConfig {

    private ApiConfig() {
    }

    public enum EnvConfig {
        ONLINE,
        PREVIEW,
        DAILY
    }
}
