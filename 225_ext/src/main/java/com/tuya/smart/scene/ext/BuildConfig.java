package com.tuya.smart.scene.ext;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tuya.smart.scene.ext";
  public static final String BUILD_TYPE = "release";
}
