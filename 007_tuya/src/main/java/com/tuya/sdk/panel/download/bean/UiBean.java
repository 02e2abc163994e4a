package com.tuya.sdk.panel.download.bean;

/**
 * A panel UI as the cloud offers it: id, version, package download url and its size.
 */
public class UiBean {
    private String uiId;
    private String version;
    private String url;
    private long size;

    public String getUiId() {
        return uiId;
    }

    public void setUiId(String uiId) {
        this.uiId = uiId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
