package com.syteno.stencil.utils;

import android.content.Context;
import android.util.Log;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.statapi.StatService;

/**
 * Records a usage event through the statistics service, when one is registered; reports app
 * errors to the Android log.
 */
public class UmengHelper {

    private static final String TAG = "UmengHelper";

    public static void event(Context context, String eventId) {
        StatService statService = MicroServiceManager.getInstance().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(eventId);
        }
    }

    public static void error(Context context, String error) {
        Log.e(TAG, error);
    }

    public static void error(Context context, Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
