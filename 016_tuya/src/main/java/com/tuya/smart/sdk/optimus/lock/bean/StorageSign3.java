/*
 * Plain data bean implementing IBean whose public fields carry a url, type, version, cloudKey,
 * method and a header map.
 */
package com.tuya.smart.sdk.optimus.lock.bean;

import com.tuya.smart.android.mvp.bean.IBean;

import java.util.Map;

public class StorageSign3 implements IBean {

    public String url;
    public String type;
    public String version;
    public String cloudKey;
    public String method;
    public Map<String, String> headers;
}
