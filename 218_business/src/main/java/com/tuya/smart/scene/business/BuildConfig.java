package com.tuya.smart.scene.business;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tuya.smart.scene.business";
  public static final String BUILD_TYPE = "release";
}
