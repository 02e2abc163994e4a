/*
 * Implements the network error handler service by forwarding every call to the
 * NetworkErrorTipManager singleton, so all instances of this service share one list of showing
 * tips. onDestroy runs the base class cleanup first and then clears that shared list.
 */
package com.tuya.smart.network.error.handler;

import android.content.Context;

import com.tuya.smart.network.error.api.AbsNetworkErrorHandlerService;

public class NetworkErrorHandlerServiceImpl extends AbsNetworkErrorHandlerService {

    @Override
    public boolean showErrorTip(Context context, String errorCode) {
        return NetworkErrorTipManager.getInstance().showErrorTip(context, errorCode);
    }

    @Override
    public boolean showErrorTip(Context context, String errorCode, String errorMsg) {
        return NetworkErrorTipManager.getInstance().showErrorTip(context, errorCode, errorMsg);
    }

    @Override
    public String getErrorMessageByCode(Context context, String errorCode) {
        return NetworkErrorTipManager.getInstance().getErrorMessage(context, errorCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkErrorTipManager.getInstance().onDestroy();
    }
}
