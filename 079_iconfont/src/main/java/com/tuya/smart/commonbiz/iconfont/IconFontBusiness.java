/*
 * Sends the two icon-font cloud requests, both at API version 1.0, through Business.asyncRequest.
 * The listener gets the version as a plain String and the font reply parsed into CssTtfBean.
 */
package com.tuya.smart.commonbiz.iconfont;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.commonbiz.iconfont.bean.CssTtfBean;

/**
 * Cloud calls of the icon font update: the current font version, then the font file's address.
 */
class IconFontBusiness extends Business {

    static final String API_ICONFONT_VERSION = "tuya.m.app.iconfont.version";
    static final String API_ICONFONT_TTF = "tuya.m.app.iconfont.ttf";

    void getIconfontVersion(ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_ICONFONT_VERSION, "1.0");
        asyncRequest(apiParams, String.class, listener);
    }

    void getTTF(String name, ResultListener<CssTtfBean> listener) {
        ApiParams apiParams = new ApiParams(API_ICONFONT_TTF, "1.0");
        // The font is asked for by name, sent as post data.
        apiParams.putPostData("name", name);
        asyncRequest(apiParams, CssTtfBean.class, listener);
    }
}
