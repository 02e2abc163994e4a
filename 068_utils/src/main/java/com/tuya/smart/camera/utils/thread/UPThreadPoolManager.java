/*
 * Routes runnables to the diff plugin service, silently dropping null tasks and tasks submitted
 * while no plugin is returned; one shared instance logs its creation time.
 */
package com.tuya.smart.camera.utils.thread;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.utils.DiffServiceUtil;
import com.tuya.smart.ipc.panel.api.IIpcDiffPlugin;

public final class UPThreadPoolManager {

    private static UPThreadPoolManager mInstance = new UPThreadPoolManager();

    public static synchronized UPThreadPoolManager getInstance() {
        if (mInstance == null) {
            mInstance = new UPThreadPoolManager();
        }
        return mInstance;
    }
    /**
     * Field initializers run before the constructor body, so this value is already set when it is
     * logged.
     */
    long currentTimeMillis = System.currentTimeMillis();
    private UPThreadPoolManager() {
        L.d("UPThreadPoolManager","start time "+currentTimeMillis);
    }

    public void execute(Runnable runnable) {
        if (null == runnable)
            return;
        // The plugin is fetched on each call rather than cached, so a plugin that becomes
        // available later is used.
        IIpcDiffPlugin service = DiffServiceUtil.getDiffPlugin();
        if (service != null)
            service.execute(runnable);
    }

    public void remove(Runnable runnable) {
        if (null == runnable)
            return;

    }

    public void shutDown() {

    }
}
