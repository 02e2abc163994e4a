/*
 * Mutable pair of a string key and a long timestamp; both fields are public and are also exposed
 * through getters and setters.
 */
package com.tuya.smart.panel.i18n;

public class I18nEntry {

    public String key;
    public long timestamp;

    public I18nEntry(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
