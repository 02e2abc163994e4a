/*
 * Input and state checks for the login screens: a phone-number check that returns a Result
 * carrying a localized error, a test of whether a named activity is on top of the current task,
 * and two digit-pattern tests for a username. The patterns are compiled once into static fields
 * and shared by every call.
 */
package com.tuya.smart.login.base.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.TuyaSmartNetWork;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CheckUtils {

    private CheckUtils() {
    }

    public static Result checkPhone(String countryCode, String phoneString) {
        // The error text is looked up by resource name through getIdentifier at run time. Only
        // country code "86" gets a length rule: "86" with "1380013" (7 digits) fails, while 11 or
        // more digits pass. For any other code, any non-empty number passes.
        if (TextUtils.isEmpty(phoneString)) {
            return new Result("WHAT_PHONENUMBER_ERROR", TuyaSmartNetWork.getAppContext().getString(TuyaSmartNetWork.getAppContext().getResources().getIdentifier("phone_number_is_not_correct","string",TuyaSmartNetWork.getAppContext().getPackageName())));
        } else if (countryCode.equals("86") && phoneString.length() < 11) {
            return new Result("WHAT_PHONENUMBER_ERROR", TuyaSmartNetWork.getAppContext().getString(TuyaSmartNetWork.getAppContext().getResources().getIdentifier("phone_number_is_not_correct","string",TuyaSmartNetWork.getAppContext().getPackageName())));
        } else {
            return new Result();
        }
    }

    @SuppressLint("NewApi")
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is fetched, and its top activity's full class name must equal
        // className exactly.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * Allows an optional leading minus and then digits: "123" and "-12" match, while "" and "1a"
     * do not.
     */
    static Pattern pattern = Pattern.compile("^-?[0-9]\\d*$");

    public static boolean isPhone(String username) {
        Matcher isNum = pattern.matcher(username);
        return isNum.matches();
    }

    /**
     * The star allows zero digits, so an empty string matches, as does "0123".
     */
    static Pattern p = Pattern.compile("[0-9]*");

    public static boolean isNum(String username) {
        return p.matcher(username).matches();
    }
}
