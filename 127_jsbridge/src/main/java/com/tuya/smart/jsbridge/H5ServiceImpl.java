package com.tuya.smart.jsbridge;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.H5Service;
import com.tuya.smart.jsbridge.utils.IntentConst;

/**
 * Opens a web url in the app's web container: the "tuyaweb" route with the url and the caller's params.
 */
public class H5ServiceImpl extends H5Service {

    @Override
    public void execute(Context context, String url) {
        execute(context, url, null);
    }

    @Override
    public void execute(Context context, String url, Bundle params) {
        Bundle extras = null == params ? new Bundle() : new Bundle(params);
        extras.putString(IntentConst.EXTRA_URI, url);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "tuyaweb", extras));
    }
}
