// Stand-in for the cloud SDK's request parameters: an API name, version and post data.
package com.tuya.smart.android.base;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApiParams {
    private final String apiName;
    private final String apiVersion;
    private final String countryCode;
    private final Map<String, Object> postData = new LinkedHashMap<>();
    private boolean sessionRequire = true;
    private boolean shouldCache;
    private boolean n4h5Request;
    private long gid;
    private String bizDM;
    private String ctId;

    public ApiParams(String apiName, String apiVersion) {
        this(apiName, apiVersion, null);
    }

    public ApiParams(String apiName, String apiVersion, String countryCode) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
        this.countryCode = countryCode;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public void setPostData(Map<String, Object> data) {
        postData.clear();
        if (data != null) {
            postData.putAll(data);
        }
    }

    public Map<String, Object> getPostData() {
        return postData;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    public boolean getSessionRequire() {
        return sessionRequire;
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    /** Marks a request made for a web page (answered the same way here). */
    public void setIsN4H5Request(boolean n4h5Request) {
        this.n4h5Request = n4h5Request;
    }

    public void setThrowCache(boolean throwCache) {
        this.shouldCache = !throwCache;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    /** Which client part sends the request (e.g. "RN" for device panels). */
    public void setApiChannel(String channel) {
        putPostData("apiChannel", channel);
    }

    /** The business domain the request belongs to (e.g. "ipc"). */
    public void setBizDM(String bizDM) {
        this.bizDM = bizDM;
    }

    /** The client trace id the request carries. */
    public void setCtId(String ctId) {
        this.ctId = ctId;
    }
}
