package com.tuya.tuyasmart.rn_share_api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

/**
 * Sharing through the phone's own apps: "email", "message" (SMS) or "more" (the system's chooser).
 */
public abstract class RNLocalShareService extends MicroService {

    /** Whether an app of the phone takes this kind of share. */
    public abstract boolean hasInstalled(Activity activity, String type);

    /** Opens the app for the share for a result (request code 1001, the panel's share request). */
    public abstract void share(Activity activity, String type, ShareData data, ShareCallback callback);
}
