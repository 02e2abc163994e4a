package com.tuya.smart.bizbundle.message;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tuya.smart.bizbundle.message";
  /**
   * @deprecated Please use {@link #LIBRARY_PACKAGE_NAME} instead!!!
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.tuya.smart.bizbundle.message";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME = "3.20.0-3";
}
