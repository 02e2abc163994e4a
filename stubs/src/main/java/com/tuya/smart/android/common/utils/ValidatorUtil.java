// Stand-in for the cloud SDK's input validators.
package com.tuya.smart.android.common.utils;

import java.util.regex.Pattern;

public final class ValidatorUtil {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private ValidatorUtil() {
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }
}
