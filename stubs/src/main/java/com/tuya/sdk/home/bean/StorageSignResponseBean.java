// Stand-in for the cloud SDK's storage upload signature.
package com.tuya.sdk.home.bean;

import java.util.Map;

public class StorageSignResponseBean {
    private String uri;
    private String bucket;
    private String objectKey;
    private Map<String, Object> headers;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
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
