/*
 * Shared constants for the update flow: preference keys that UpdateUtil.getUpdateInfo writes, and
 * the notification hour window and day limit that UpdateUtil.checkTime reads.
 */
package com.tuya.smart.upgrade;

public class UpdateManager {

    public static final String UPDATE_HAS_NEW_VERSION = "update_has_new_version";
    public static final String VERSION_ID = "update_version_id";
    public static final String UPDATE_NEW_VERSION_NOT_CACHE = "update_new_version_not_cache";

    //可以升级的时间，从20点至第二天9点
    public static final int UPDATE_START = 20;
    /**
     * The window wraps past midnight, so checkTime tests hour >= 20 or hour < 9 rather than a
     * single range.
     */
    public static final int UPDATE_END = 9;

    //默认强制升级时间 100天
    public static final int UPDATE_MAX_DAY = 100;

    public static final String DOWNLOAD_MINE = "application/vnd.android.package-archive";
    public static final int DOWNLOAD_NOTIFY_ID = 19990909;
    public static final boolean FORCE_NOTIFY_UPDATE = true;
    public static final int DEFAULT_AP_PASSWORD = 888888888;
}
