package com.tuya.smart.bluemesh.util;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.statapi.StatService;

/**
 * The mesh's business log lines the stat service holds back until the app leaves the foreground or a user logs in.
 */
public final class MeshLogStatUtil {

    public static final String TYPE_MESH = "mesh";

    private MeshLogStatUtil() {
    }

    /**
     * Hands the held mesh lines to the stat service's log; without a stat service there are none.
     */
    public static void pushTemporary() {
        StatService statService = MicroServiceManager.getInstance().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.pushTemporaryEvent(TYPE_MESH, null, null);
        }
    }
}
