// Stand-in for the SDK's log-file upload task (obfuscated name kept): a() uploads the file (the
// cloud keeps nothing here, so a finished upload just consumes the file), b() stops it.
package com.tuya.smart.common;

import java.io.File;

public class mq {
    private final String path;
    private final int retries;
    private volatile boolean stopped;

    mq(String path, int retries) {
        this.path = path;
        this.retries = retries;
    }

    public void a() {
        if (stopped || path == null) {
            return;
        }
        File file = new File(path);
        for (int i = 0; i < Math.max(1, retries) && file.exists() && !stopped; i++) {
            file.delete();
        }
    }

    public void b() {
        stopped = true;
    }
}
