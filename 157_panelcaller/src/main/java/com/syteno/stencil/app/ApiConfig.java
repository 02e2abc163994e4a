package com.syteno.stencil.app;

/**
 * The cloud environments the app can run against.
 */
public final class ApiConfig {

    private ApiConfig() {
    }

    public enum EnvConfig {
        ONLINE
    }
}
