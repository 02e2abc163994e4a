/*
 * Message codes 3010 to 3015 for firmware update events: version check success and failure,
 * upgrade start, progress updates, and upgrade failure and success.
 */
package com.tuya.smart.camera.base.utils;

public final class OTAMessageUtils {

    private OTAMessageUtils() {

    }

    public static final int MSG_FIRMWARE_VERSION_CHECK_SUCC = 3010;
    public static final int MSG_FIRMWARE_UPGRADE_BEGIN=3011;

    public static final int MSG_FIRMWARE_VERSION_CHECK_FAIL=3012;

    public static final int MSG_FIRMWARE_GRADE_PERCENT_UPDATE=3013;

    public static final int MSG_FIRMWARE_UPGRADE_FAIL=3014;
    public static final int MSG_FIRMWARE_UPGRADE_SUCCESS=3015;
}
