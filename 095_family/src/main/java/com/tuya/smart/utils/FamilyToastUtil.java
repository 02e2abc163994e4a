package com.tuya.smart.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The short toast the family, scene and home screens show after a save or a failed check.
 */
public class FamilyToastUtil {

    public static void showFaimlyToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
