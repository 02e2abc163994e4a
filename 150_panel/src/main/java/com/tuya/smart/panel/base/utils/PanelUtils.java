/*
 * Panel-side helpers that turn command error codes into localized messages, decide whether a
 * device is reachable and label the connection type, show a removal dialog with only a confirm
 * button, and build a DeviceBean from a group. Message strings are resolved through
 * TuyaSdk.getApplication(). isGlobalDebug always returns false here, and TypesUtil reads it to
 * decide whether to throw on values it cannot convert.
 */
package com.tuya.smart.panel.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tuya.reactnative.utils.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

public class PanelUtils {


    // 跳转反馈页面，默认不处理
    public static void gotoFeedbackActivity(Context context, String productId) {

    }

    // 跳转反馈页面，默认不处理
    public static void gotoFeedbackActivity2(Context context, String productId, String deviceName) {

    }

    // 群组跳转反馈页面，默认不处理
    public static void gotoGroupFeedbackActivity(Context context, String keyword, String entryType) {

    }

    public static boolean isGlobalDebug(){
        return false;
    }

    /**
     * Every branch tests for null before comparing, so a null code falls through to the generic
     * system_error text. "GW_OFFLINE" and "10201" both give the device-offline title. Any other
     * code, for example "TIMEOUT", also ends in system_error.
     */
    public static String checkCommandErrorCode(String code) {
        String errorCodeMsg;
        if (code != null && code.equals("HTTP_ERROR")) {
            errorCodeMsg = TuyaSdk.getApplication().getString(R.string.ty_network_error);
        } else if (code != null && code.equals("UPGRADEING")) {
            errorCodeMsg = TuyaSdk.getApplication().getString(R.string.firmware_upgrading);
        } else if (code != null && code.equals("GW_OFFLINE")) {
            errorCodeMsg = TuyaSdk.getApplication().getString(R.string.title_device_offline);
        } else if (code != null && code.equals("10201")) {
            errorCodeMsg = TuyaSdk.getApplication().getString(R.string.title_device_offline);
        } else {
            errorCodeMsg = TuyaSdk.getApplication().getString(R.string.system_error);
        }
        return errorCodeMsg;
    }

    /**
     * Because && binds tighter than ||, this is true when the cached device is locally online, or
     * when the server connection is up whatever the device state is. An unknown devId, which gives
     * a null bean, still returns true if the server is connected.
     */
    public static boolean isTyNetworkOk(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return deviceBean != null && deviceBean.getIsLocalOnline() ||
                TuyaHomeSdk.getServerInstance().isServerConnect();
    }

    /**
     * Reachability is checked first, so the result is "NONE" whenever isTyNetworkOk is false, even
     * on Wi-Fi. Otherwise "wifi" maps to "WIFI" and "gprs" maps to "GPRS", and any other
     * connection type string keeps the initial "NONE".
     */
    public static String getNetworkType(Context context, String devId) {
        String networkType = NetworkUtil.getNetConnType(context);
        String result = "NONE";
        if (!isTyNetworkOk(devId)) {
            return result;
        } else {
            switch (networkType) {
                case "wifi":
                    result = "WIFI";
                    break;
                case "gprs":
                    result = "GPRS";
                    break;
            }
        }

        return result;
    }

    public static String getNetworkType() {
        L.e(PanelUtils.class.getSimpleName(), "getNetworkType Outside is not implement");
        return "";

    }

    /**
     * Same mapping as getNetworkType(Context, String) but with no device reachability check, so
     * the result depends only on the phone's connection type.
     */
    public static String getGroupNetworkType(Context context) {
        String networkType = NetworkUtil.getNetConnType(context);
        String result = "NONE";
        switch (networkType) {
            case "wifi":
                result = "WIFI";
                break;
            case "gprs":
                result = "GPRS";
                break;
        }
        return result;
    }

    public static AlertDialog removeDeviceDialog(final Context context, int resId, final DialogInterface.OnClickListener positiveListener) {
        // The wrapper dismisses the dialog before calling the caller's listener. The listener
        // therefore never has to dismiss it, and a null listener still closes the dialog.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, which);
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialog_Alert_NoTitle);
        builder.setPositiveButton(R.string.ty_confirm, onClickListener);

        builder.setMessage(context.getString(resId));
        // Not cancelable, so back presses and outside taps leave it open and the single confirm
        // button is the only way to close it.
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        // The dialog is shown here and also returned, so the caller can still dismiss it in code.
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Builds an online DeviceBean from the given group's data.
     */
    public static DeviceBean getDeviceBeanInstance(GroupBean groupBean) {
        // The product found by the group's product id supplies both the attached ProductBean and
        // the panel config copied further down.
        ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(groupBean.getProductId());
        DeviceBean deviceBean = new DeviceBean();
        // Appending "" turns the group id into a string, so a group with id 12345 gets the device
        // id "12345".
        deviceBean.setDevId(groupBean.getId() + "");
        deviceBean.setDps(groupBean.getDps());
        deviceBean.setIsShare(groupBean.isShare());
        deviceBean.setLocalKey(groupBean.getLocalKey());
        deviceBean.setProductId(groupBean.getProductId());
        deviceBean.setTime(groupBean.getTime());
        deviceBean.setPv(groupBean.getPv());
        deviceBean.setProductBean(productBean);
        // Set online unconditionally; the group's member devices are not checked here.
        deviceBean.setIsOnline(true);
        deviceBean.setName(groupBean.getName());
        deviceBean.setIconUrl(groupBean.getIconUrl());
        deviceBean.setPanelConfig(productBean.getPanelConfig());
        return deviceBean;
    }
}
