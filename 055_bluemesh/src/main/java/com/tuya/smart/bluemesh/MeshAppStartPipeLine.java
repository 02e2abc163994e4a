/*
 * Runs as an app-start pipeline step that attaches MeshGlobalManager's family observers and its
 * activity lifecycle observer; BlueMeshApp's logout handling detaches both.
 */
package com.tuya.smart.bluemesh;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;

public class MeshAppStartPipeLine extends AbstractPipeLineRunnable {

    private static final String TAG = "MeshAppStartPipeLine";

    @Override
    public void run() {
        afterAppStart();
    }

    private void afterAppStart() {
        L.d(TAG, "afterAppStart: ");
        MeshGlobalManager.getInstance().registerFamilyShiftObserver();
        MeshGlobalManager.getInstance().registerActivityLifecycle();
    }
}
