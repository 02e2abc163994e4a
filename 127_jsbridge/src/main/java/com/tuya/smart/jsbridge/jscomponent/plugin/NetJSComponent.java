/*
 * Streams network connectivity changes to page scripts under "plugin.net". setStateObserver
 * registers a broadcast receiver for the connectivity action on the UI thread. Each broadcast
 * becomes a ResponseData whose data is "WIFI", "WWAN" or "NONE", sent as progress data through the
 * handler given at first registration. The component adds itself as a lifecycle listener at that
 * point, so onHostDestroy can unregister the receiver.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.jscomponent.util.InvalidUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class NetJSComponent extends JSComponent implements LifecycleEventListener {
    private static final String WIFI = "WIFI";
    private static final String WWAN = "WWAN";
    private static final String NONE = "NONE";


    /**
     * Created on the first setStateObserver call and reused afterwards; it keeps the first
     * caller's handler for its whole life.
     */
    private NetworkConnectedChangeReceiver mReceiver;

    public NetJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @Override
    public String getName() {
        return "plugin.net";
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    @JavascriptInterface
    public void setStateObserver(Object obj, final CompletionHandler<Object> handleComplete) {
        // Needs both a context and a current activity. Otherwise the handler gets
        // RESPONSE_WEB_CONTAINER_INVALID.
        if (mContext != null && mContext.getCurrentActivity() != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getNetworkStatusAndRegisterReceiver(handleComplete);
                }
            });
        } else {
            InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handleComplete, true);
        }
    }

    private void getNetworkStatusAndRegisterReceiver(final CompletionHandler<Object> handleComplete) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The listener is registered here, not in the constructor, so onHostDestroy only
        // unregisters a receiver once observing has started.
        mContext.addLifecycleEventListener(this);
        // A repeat call unregisters the existing receiver and registers the same instance again.
        // One registration stays active, the original handler keeps getting events, and the new
        // handler is not used.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        } else {
            mReceiver = new NetworkConnectedChangeReceiver(handleComplete);
        }
        mContext.registerReceiver(mReceiver, intentFilter);
    }


    public class NetworkConnectedChangeReceiver extends BroadcastReceiver {

        private CompletionHandler<Object> mHandle;

        public NetworkConnectedChangeReceiver(CompletionHandler<Object> handle) {
            mHandle = handle;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the connectivity action is handled; any other intent is ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                doNetWorkChangeAction(context);
            }
        }


        private void doNetWorkChangeAction(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            ResponseData responseData = new ResponseData();
            responseData.setSuccess(true);
            // No active network reports NONE, and an active but disconnected network also reports
            // NONE.
            if (info != null) {
                boolean connected = info.isConnected();
                if (connected) {
                    // A connected network that is neither Wi-Fi nor mobile, such as Ethernet,
                    // leaves data unset. The event still reaches the page as a success with no
                    // network name.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        responseData.setData(WIFI);
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        responseData.setData(WWAN);
                    }
                } else {
                    responseData.setData(NONE);
                }
                mHandle.setProgressData(JSONObject.toJSON(responseData));
            } else {
                responseData.setData(NONE);
                mHandle.setProgressData(JSONObject.toJSON(responseData));
            }
        }
    }

}
