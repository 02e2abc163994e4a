// Stand-in for the SDK's helper: the language code sent to the cloud.
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TyCommonUtil {
    public static String getLang(Context context) {
        return TuyaUtil.getLang(context);
    }
}
