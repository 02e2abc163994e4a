/*
 * Abstract micro service contract for network errors: show a tip for an error code, optionally
 * with a message, or return that code's message text.
 */
package com.tuya.smart.network.error.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsNetworkErrorHandlerService extends  MicroService {

    public abstract boolean showErrorTip(Context context, String errorCode);

    public abstract boolean showErrorTip(Context context, String errorCode, String errorMsg);

    public abstract String getErrorMessageByCode(Context context, String errorCode);


}
