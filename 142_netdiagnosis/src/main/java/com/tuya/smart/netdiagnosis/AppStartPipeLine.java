/*
 * Startup pipeline step whose run method is empty, so it does no work.
 */
package com.tuya.smart.netdiagnosis;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;

public class AppStartPipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
    }
}
