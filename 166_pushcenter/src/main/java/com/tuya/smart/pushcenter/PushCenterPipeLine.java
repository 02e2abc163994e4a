/*
 * Startup task that fills the push center registry with its message-type specs. It does this only
 * when the launcher's process name equals the package name, that is, in the main process.
 */
package com.tuya.smart.pushcenter;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.pushcenter.register.PCenterRegister;

public class PushCenterPipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        L.i("PushCenterPipeLine", "run");
        // only register in the main process
        if (MicroContext.getLauncherApplicationAgent().getProcessName().equals(MicroContext.getApplication().getPackageName())) {
            RegisterLoader.registerPCenter(PCenterRegister.getInstance());
            L.i("PushCenterPipeLine", "registerPCenter");
        }
    }
}
