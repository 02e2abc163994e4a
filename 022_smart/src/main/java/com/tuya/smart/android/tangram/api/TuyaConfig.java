package com.tuya.smart.android.tangram.api;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.tuyatangramapi.TangramApiService;

/**
 * The configuration of one group (path), read through the registered TangramApiService; with no such
 * service every key has its default.
 */
public final class TuyaConfig {
    private final String path;

    private TuyaConfig(String path) {
        this.path = path;
    }

    public static TuyaConfig path(String path) {
        return new TuyaConfig(path);
    }

    public <T> T value(String key, T defaultValue, TypeWrapper<T> typeWrapper) {
        TangramApiService service = MicroContext.findServiceByInterface(TangramApiService.class.getName());
        return service == null ? defaultValue : service.path(path).value(key, defaultValue, typeWrapper);
    }
}
