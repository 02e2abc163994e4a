/*
 * Abstract micro-service contract for refreshing icon font data with a Context and for looking up
 * font content by a unicode string.
 */
package com.tuya.smart.commonbiz.api.iconfont;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsIconFontService extends MicroService {

    public abstract void requestIconFontUpdate(Context context);

    public abstract String getIconFontContent(String unicodeStr);

    @Override
    public abstract void onDestroy();
}
