package com.tuya.share.api;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.api.service.MicroService;

import java.util.Map;

/**
 * Share service: init with the platform keys (0 chat app, 2 QQ), then share a link.
 */
public abstract class ShareApi extends MicroService {

    public abstract void init(Context context, Map<Integer, String> platformKeys);

    public abstract void share(Activity activity, String appName, String title, String desc, String imageUrl,
                               String text, String link, ShareCallback callback);
}
