/*
 * Waits for a device to come online locally, with a timeout. A device already known and locally
 * online reports true at once, and an unknown device reports false. Otherwise a device listener
 * and a timeout are armed together, and whichever fires first reports a result and tears both down
 * through destroy.
 */
package com.tuya.smart.bleota.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceOnlineCheck {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDevId = null;
    private OnlineCheckCallback checkCallback;

    private TuyaDevListener tuyaDevListener = new TuyaDevListener() {
        @Override
        public void onStatusChanged(String s, boolean online) {
            if (online) {
                onResult(true);
            }
        }
    };

    /**
     * 检查设备是否本地在线
     *
     * @param overtime 超时时长，单位毫秒
     * @param devId    设备id
     * @param callback 检查回调
     */
    public void checkoutLocalOnline(long overtime, String devId, final OnlineCheckCallback callback) {
        // Both early returns happen before any state is stored, so destroy has nothing to undo for
        // them.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (bean == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        if (bean.getIsLocalOnline()) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        mDevId = devId;
        checkCallback = callback;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onResult(false);
            }
        }, overtime);
        // The listener only reacts to online events; an offline event leaves the timeout to
        // decide.
        TuyaHomeSdk.newDeviceInstance(devId).registerDevListener(tuyaDevListener);
    }

    private void onResult(boolean value) {
        if (checkCallback != null) {
            checkCallback.onResult(value);
        }
        // Clearing checkCallback in destroy makes sure the callback is called at most once, even
        // if the timeout and the status change both fire.
        destroy();
    }

    public void destroy() {
        // Clearing with null removes every pending runnable on this handler, including the
        // timeout.
        mHandler.removeCallbacksAndMessages(null);
        if (!TextUtils.isEmpty(mDevId)) {
            TuyaHomeSdk.newDeviceInstance(mDevId).unRegisterDevListener();
        }
        mDevId = null;
        checkCallback = null;
    }
}
