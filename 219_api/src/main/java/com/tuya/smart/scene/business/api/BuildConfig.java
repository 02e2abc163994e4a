package com.tuya.smart.scene.business.api;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.tuya.smart.scene.business.api";
    public static final String BUILD_TYPE = "release";
}
