// Stand-in for the SDK's log-file upload builder (obfuscated name kept).
package com.tuya.smart.common;

import android.content.Context;

/**
 * Keeps only the path and retry count, which d() passes to a new mq.
 */
public class mr {
    private String path;
    private int retries = 1;

    public mr a(boolean encrypt) {
        return this;
    }

    public mr b(int retries) {
        this.retries = retries;
        return this;
    }

    public mr a(int linesOnce) {
        return this;
    }

    public mr a(Context context) {
        return this;
    }

    public mr a(String path) {
        this.path = path;
        return this;
    }

    public mq d() {
        return new mq(path, retries);
    }
}
