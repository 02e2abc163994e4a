// Stand-in for the user SDK's upload sign: where and how a file may be uploaded to the cloud storage.
package com.tuya.sdk.user.bean;

public class StorageSign {
    public String url;
    public String cloudKey;
    public String method;
    public String type;
}
