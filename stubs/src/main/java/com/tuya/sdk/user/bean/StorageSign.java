// Stand-in for the cloud SDK's storage upload signature (user side).
package com.tuya.sdk.user.bean;

import java.util.Map;

public class StorageSign {
    public String url;
    public String cloudKey;
    public String method;
    public String type;
    private String bucket;
    private String objectKey;
    private Map<String, Object> headers;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }
}
