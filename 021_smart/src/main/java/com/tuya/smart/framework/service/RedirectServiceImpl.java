/*
 * Keeps a name-to-instance service registry in a ConcurrentHashMap and forwards URL redirects to
 * one optional UrlInterceptor. Before storing a DefaultServiceProxy, registerService links it to
 * the service MicroServiceManagerImpl finds under the same name; findService reads the map.
 */
package com.tuya.smart.framework.service;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.service.DefaultServiceProxy;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.RedirectService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RedirectServiceImpl extends RedirectService {
    private static final String TAG = "RedirectServiceImpl";

    /**
     * Holds only one interceptor; a new registration replaces the old one.
     */
    private UrlInterceptor urlInterceptor;

    private Map<String, MicroService> serviceInstanceMap = new ConcurrentHashMap<>();

    @Override
    public void registerUrlInterceptor(UrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
        LogUtil.d(TAG, "registerUrlInterceptor: " + this.urlInterceptor);
    }

    @Override
    public void registerService(String serviceName, MicroService serviceInstance) {

        if (serviceInstance instanceof DefaultServiceProxy) {
            MicroService defaultService = ((MicroServiceManagerImpl)MicroServiceManagerImpl.getInstance()).findServiceByInterface(serviceName, false, false);
            ((DefaultServiceProxy)serviceInstance).setDefaultService(defaultService);
        }

        // A repeated name replaces the earlier instance and logs both. ConcurrentHashMap throws
        // NullPointerException for a null name or instance.
        MicroService preService = serviceInstanceMap.put(serviceName, serviceInstance);
        if (null != preService) {
            LogUtil.w(TAG, "registerService duplicate: " + serviceName + ", pre: " + preService + ", current: " + serviceInstance);
        }
    }

    @Override
    public void redirectUrl(UrlBuilder urlBuilder, InterceptorCallback callback) {
        // Without an interceptor, the callback continues synchronously with the unchanged builder.
        if (null != urlInterceptor) {
            urlInterceptor.forUrlBuilder(urlBuilder, callback);
        } else {
            callback.onContinue(urlBuilder);
        }
    }

    @Override
    public MicroService findService(String serviceName) {
        // Null when nothing is registered under the name.
        MicroService service = serviceInstanceMap.get(serviceName);
        return service;
    }
    
}
