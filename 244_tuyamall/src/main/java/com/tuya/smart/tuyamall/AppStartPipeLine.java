/*
 * Start-pipeline step that initializes the shared mall state with the application context when it
 * runs.
 */
package com.tuya.smart.tuyamall;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;

public class AppStartPipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        MallHelper.instance.init(MicroContext.getApplication());
    }
}
