package com.tuya.smart.api.service;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlBuilder;

/**
 * 解析Url的Service
 */

public abstract class SchemeService extends MicroService {

    /**
     * 设置当前URL_SCHEME字段
     */
    public abstract void setScheme(String scheme);

    /**
     * 获取当前URL_SCHEME
     */
    public abstract String getAppScheme();

    /**
     * 执行URL跳转的Activity (可跳转进行startActivityForResult)
     */
    public abstract void execute(Context context, String target, Bundle bundle, int requestCode);

    /**
     * 执行URL跳转的Activity (可跳转进行startActivityForResult)
     */
    public abstract void execute(UrlBuilder urlBuilder);

    /**
     * 发送事件
     */
    public abstract void sendEvent(String event, Bundle data);

    /**
     * 根据URL的target获取对应的class对象路径
     */
    public abstract String getModuleClassByTarget(String targetUrl);

}
