// Stand-in for the SDK's network settings.
package com.tuya.smart.android.network;

public class TuyaSmartNetWork {
    /** When set, no statistics are reported. */
    public static boolean mNTY = false;
    public static String mSdkVersion = "3.0.0";
}
