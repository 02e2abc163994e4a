package com.syteno.stencil.utils;

import android.content.Context;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.statapi.StatService;

/**
 * Records a usage event through the statistics service, when one is registered.
 */
public class UmengHelper {

    public static void event(Context context, String eventId) {
        StatService statService = MicroServiceManager.getInstance().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(eventId);
        }
    }
}
