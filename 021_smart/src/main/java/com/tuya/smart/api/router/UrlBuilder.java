package com.tuya.smart.api.router;

import android.content.Context;
import android.os.Bundle;

/**
 * One routing request: the target a ModuleApp serves, its extras and request code, and the url it
 * came from (empty when built directly from a target).
 */
public class UrlBuilder {
    public Context context;
    public String target;
    public String originUrl;
    public Bundle params = new Bundle();
    public int requestCode = -1;

    public UrlBuilder(Context context, String target) {
        this(context, target, "");
    }

    public UrlBuilder(Context context, String target, String originUrl) {
        this.context = context;
        this.target = target;
        this.originUrl = originUrl;
    }

    public UrlBuilder(Context context, String target, String originUrl, int requestCode, Bundle params) {
        this(context, target, originUrl);
        this.requestCode = requestCode;
        putExtras(params);
    }

    public UrlBuilder putExtras(Bundle extras) {
        if (null != extras) {
            params.putAll(extras);
        }
        return this;
    }

    public UrlBuilder putString(String key, String value) {
        params.putString(key, value);
        return this;
    }

    public UrlBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
