/*
 * Static facade that forwards network error calls to the AbsNetworkErrorHandlerService registered
 * with the micro service manager. Each method checks that service for null first, logs a warning
 * and returns a fallback when it is missing.
 */
package com.tuya.smart.network.error.api;

import android.content.Context;
import android.util.Log;

import com.tuya.smart.api.service.MicroServiceManager;

public class NetworkErrorHandler {

    public static final String TAG = "NetworkErrorHandler";

    /**
     * Looked up once during class initialization and never reassigned here, so a missing service
     * at that moment makes every later call fall back.
     */
    private static AbsNetworkErrorHandlerService networkErrorHandlerService = (AbsNetworkErrorHandlerService)
            MicroServiceManager.getInstance().findServiceByInterface(AbsNetworkErrorHandlerService.class.getName());


    public static boolean showErrorTip(Context context, String errorCode) {
        if (null == networkErrorHandlerService) {
            Log.w(TAG, "---- can not find AbsNetworkErrorHandlerService!");
            // Reports no tip shown instead of throwing when no service is found.
            return false;
        }
        return networkErrorHandlerService.showErrorTip(context, errorCode);
    }

    public static boolean showErrorTip(Context context, String errorCode, String errorMsg) {
        if (null == networkErrorHandlerService) {
            Log.w(TAG, "---- can not find AbsNetworkErrorHandlerService!");
            return false;
        }
        return networkErrorHandlerService.showErrorTip(context, errorCode, errorMsg);
    }

    public static String getErrorMessageByCode(Context context, String errorCode) {
        if (null == networkErrorHandlerService) {
            Log.w(TAG, "---- can not find AbsNetworkErrorHandlerService!");
            // Falls back to an empty string rather than null when no service is registered.
            return "";
        }
        return networkErrorHandlerService.getErrorMessageByCode(context, errorCode);
    }


}
