/*
 * Keeps a registry of services by key and one optional URL interceptor. registerService stores
 * services in a concurrent map, first linking any DefaultServiceProxy to the default service that
 * MicroServiceManager finds for the same key, and findService reads them back. redirectUrl hands
 * each UrlBuilder to the interceptor, or passes it straight to the callback when none is
 * registered.
 */
package com.tuya.smart.framework;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.service.DefaultServiceProxy;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.RedirectService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Redirect services
 *
 */
public class RedirectServiceImpl extends RedirectService {

    private Map<String, MicroService> serviceMap = new ConcurrentHashMap<>();
    private UrlInterceptor urlInterceptor;


    @Override
    public void registerUrlInterceptor(UrlInterceptor interceptor) {
        // Only one interceptor is held, so a later registration replaces the earlier one.
        urlInterceptor = interceptor;
        LogUtil.d("RedirectServiceImpl", "registerUrlInterceptor: " + urlInterceptor);
    }

    @Override
    public void registerService(String key, MicroService service) {
        if (service instanceof DefaultServiceProxy) {
            MicroService defaultService = MicroServiceManager.getInstance().findServiceByInterface(key, false);
            ((DefaultServiceProxy) service).setDefaultService(defaultService);
        }

        // A duplicate key is not rejected: the new service replaces the old one, and the
        // replacement is only logged as a warning.
        MicroService pre = serviceMap.put(key, service);
        if (pre != null) {
            LogUtil.w("RedirectServiceImpl", "registerService duplicate: " + key + ", pre: " + pre + ", current: " + service);
        }
    }

    @Override
    public void redirectUrl(UrlBuilder urlBuilder, InterceptorCallback callback) {
        if (urlInterceptor != null) {
            urlInterceptor.forUrlBuilder(urlBuilder, callback);
        }else {
            // With no interceptor, the callback continues with the builder unchanged.
            callback.onContinue(urlBuilder);
        }
    }


    @Override
    public MicroService findService(String key) {
        // Returns null when nothing is registered under the key.
        return serviceMap.get(key);
    }
}
