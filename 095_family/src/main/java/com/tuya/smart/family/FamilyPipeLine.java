/*
 * Startup pipeline step that starts the lifecycle observer for clipboard invitation checks.
 */
package com.tuya.smart.family;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;

public class FamilyPipeLine extends AbstractPipeLineRunnable {
    public void run() {
        AppLifecycleListener.getInstance().startObserver();
    }
}
