// Stand-in: TODO
package com.tuya.smart.android.base.utils;

public class PreferencesUtil {
}
