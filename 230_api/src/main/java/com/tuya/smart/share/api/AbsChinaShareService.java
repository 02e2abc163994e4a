/*
 * Declares abstract Wx sharing operations on a MicroService: setup with a context and app id, an
 * install check, and plain-text sharing.
 */
package com.tuya.smart.share.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsChinaShareService extends MicroService {

    public abstract void wxShareInit(Context context, String appId, boolean debug);

    public abstract boolean isWxInstalled();//true 已安装 false 未安装

    public abstract void shareTextByWx(String text);
}
