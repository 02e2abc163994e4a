package com.tuya.tuyasmart.rn_share_api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

/**
 * Sharing to the social apps of the China region (e.g. "wechat") through their own SDKs.
 */
public abstract class RNChinaShareService extends MicroService {

    public abstract boolean hasInstalled(String type);

    public abstract void share(Activity activity, String type, ShareData data, ShareCallback callback);
}
