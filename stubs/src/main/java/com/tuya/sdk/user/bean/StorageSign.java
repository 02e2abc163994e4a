// Stand-in for the user SDK's upload sign: where and how a file may be uploaded to the cloud storage.
package com.tuya.sdk.user.bean;

import java.util.Map;

public class StorageSign {
    public String url;
    public String cloudKey;
    public String method;
    public String type;
    public Map<String, Object> headers;

    public String getUrl() {
        return url;
    }

    /** The key the file is stored under (the end of the url). */
    public String getObjectKey() {
        return cloudKey;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }
}
