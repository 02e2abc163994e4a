package com.tuya.smart.bizbundle.cloud_storage;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.tuya.smart.bizbundle.cloud_storage";
  @Deprecated
  public static final String APPLICATION_ID = "com.tuya.smart.bizbundle.cloud_storage";
  public static final String FLAVOR = "";
  public static final String BUILD_TYPE = "release";

  // Field from default config.
  public static final String VERSION_NAME = "3.22.0-5";
  public static final int VERSION_CODE = 40;
}
