/*
 * Tab start-pipeline step whose run method does no work at all.
 */
package com.tuya.smart.tuyamall;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;

public class AppTabStartPipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
    }
}
