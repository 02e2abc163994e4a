/*
 * Reads boolean and string settings under the "oem:config" path of a lazily found Tangram API
 * service, returning the caller's default when no service is registered.
 */
package com.tuya.smart.tuyapackconfig;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.tuyatangramapi.TangramApiService;

import java.util.concurrent.atomic.AtomicReference;

public final class PackConfig {

    /**
     * Stays null until a lookup succeeds, so every call retries the lookup until then.
     */
    private static AtomicReference<TangramApiService> serviceRef = new AtomicReference<>();

    public static TangramApiService getService() {
        if (serviceRef.get() == null) {
            TangramApiService service = (TangramApiService) MicroContext.getServiceManager()
                    .findServiceByInterface(TangramApiService.class.getName());
            if (service != null) {
                // compareAndSet keeps the first service stored if threads race, so all callers
                // share one instance.
                serviceRef.compareAndSet(null, service);
            }
        }
        return serviceRef.get();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        TangramApiService service = getService();
        if (service != null) {
            return service.path("oem:config").valueBoolean(key, defValue);
        }
        return defValue;
    }

    public static String getString(String key, String defValue) {
        TangramApiService service = getService();
        if (service != null) {
            return service.path("oem:config").valueString(key, defValue);
        }
        return defValue;
    }
}
