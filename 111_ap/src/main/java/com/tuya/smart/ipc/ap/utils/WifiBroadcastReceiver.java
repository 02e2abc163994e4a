/*
 * Turns Wi-Fi broadcasts into calls on an ICameraAPView. A network-state change to CONNECTED
 * passes the current SSID to setFinishResult, and CONNECTING passes it to showWifiLoading. A
 * Wi-Fi-enabled broadcast is only logged, and other actions are ignored.
 */
package com.tuya.smart.ipc.ap.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.tuya.smart.android.common.utils.WiFiUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.ipc.ap.view.ICameraAPView;

public class WifiBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiBroadcastReceiver";

    /**
     * May be null; each callback checks it first, so a receiver built without a view only logs.
     */
    private ICameraAPView mView;

    public WifiBroadcastReceiver(ICameraAPView view){
        mView = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())){
            // If the extra is missing, the default 0 equals WIFI_STATE_DISABLING, so nothing is
            // logged.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLED:
                    Log.i(TAG, "已经打开");
                    break;
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())){
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            Log.i(TAG, "--NetworkInfo--" + networkInfo.toString());
            // The SSID comes from the application context rather than the intent, and it is read
            // before the switch so both branches report the same value.
            String wifiSSID = WiFiUtil.getCurrentSSID(MicroContext.getApplication());
            NetworkInfo.State state = networkInfo.getState();
            // States other than CONNECTED and CONNECTING, such as DISCONNECTED, fall through
            // without notifying the view.
            switch (state) {
                case CONNECTED:
                    if (null != mView) {
                        //WiFi已经连接
                        mView.setFinishResult(wifiSSID);
                    }
                    break;
                case CONNECTING:
                    if (null != mView) {
                        //WiFi正在连接
                        mView.showWifiLoading(wifiSSID);
                    }
                    break;
            }
        }
    }
}
