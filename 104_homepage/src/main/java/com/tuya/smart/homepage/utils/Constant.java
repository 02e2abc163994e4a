/*
 * Holds home-page constants: negative request failure codes, plus string keys named for activities
 * and one extra.
 */
package com.tuya.smart.homepage.utils;

/**
 * constants of home page
 */
public final class Constant {
    private Constant() {
        //suppress call
    }

    public static final int REQUEST_DEVICE_FAIL_ENV = -2;
    /**
     * Shares the value -2 with REQUEST_DEVICE_FAIL_ENV, so the code alone cannot tell the two
     * apart.
     */
    public static final int REQUEST_GROUP_FAIL_NONE_DEVICES = -2;
    public static final int REQUEST_GROUP_FAIL_NONE_ONLINE = -3;

    public static final String ACTIVITY_ROOM_MANAGE = "room_manage";
    public static final String ACTIVITY_CLIENT_ORDER = "device_management";
    public static final String ACTIVITY_GROUP_DEV_LIST = "group";
    public static final String EXTRA_GROUP_ID = "extra_group_id";

}
