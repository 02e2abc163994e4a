/*
 * Declares an abstract microservice contract for an icon font; subclasses supply a mapping string,
 * a Typeface, content lookup by code, context-based update requests and teardown.
 */
package com.tuya.smart.commonbiz.api.iconfont;

import android.content.Context;
import android.graphics.Typeface;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsIconFontService extends MicroService {

    public abstract String getIconFontMap();

    public abstract Typeface loadIconFont();

    public abstract String getIconFontContent(String tuyaCode);

    public abstract void requestIconFontUpdate(Context context);

    public abstract void onDestroy();
}
