/*
 * Holds the integer status and error codes and the served-status strings that CameraCloudManager
 * sets, compares and passes to its callbacks. DATA and NO_DATA choose between the with-data and
 * no-data results in getCloudServiced.
 */
package com.tuya.smart.camera.middleware.cloud;

public class CloudUtils {

    public static final int NO_SERVES = 10001;

    public static final int SERVES_NO_CLOUD_DATA = 10002;

    public static final int SERVES_DATA = 10003;

    public static final int EXPIRED_SERVES_DATA = 10004;

    public static final int EXPIRED_SERVES_NO_CLOUD_DATA = 10005;

    public static final int ERROR_QUERY_SECRET_CODE = 10100;

    public static final int ERROR_QUERY_AUTH_CODE = 10101;

    public static final int ERROR_QUERY_CODE = 10110;

    public final static int DATA = 1;

    public final static int NO_DATA = 0;

    /**
     * getCloudServiced compares servedStatus only with CLOUD_RUNNING and CLOUD_EXPIRE, so the
     * create and release statuses both map to NO_SERVES.
     */
    public final static String CLOUD_CREATE = "create";

    public final static String CLOUD_RUNNING = "running";

    public final static String CLOUD_EXPIRE = "expire";

    public final static String CLOUD_RELEASE = "release";

    public static final int ERROR_GET_CLOUD_DAY_COUNT = 10010;

    public static final int ERROR_GET_MEDIA_PREFIXS = 10011;
}
