/*
 * Routes URL and service lookups through whichever interceptors were registered last; with no
 * interceptor set, the URL builder is passed on unchanged and no service is returned.
 */
package com.tuya.smart.framework.service;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.RedirectService;

public class RedirectServiceImpl extends RedirectService {
    /**
     * Each register call overwrites the held interceptor, and registering null restores the
     * fallback behaviour.
     */
    private UrlInterceptor urlInterceptor;
    private ServiceInterceptor serviceInterceptor;

    @Override
    public void registerUrlInterceptor(UrlInterceptor interceptor) {
        urlInterceptor = interceptor;
        LogUtil.d("RedirectServiceImpl", "registerUrlInterceptor: "+ urlInterceptor);
    }

    @Override
    public void registerServiceInterceptor(ServiceInterceptor interceptor) {
        serviceInterceptor = interceptor;
        LogUtil.d("RedirectServiceImpl", "registerServiceInterceptor: "+ serviceInterceptor);
    }

    @Override
    public void redirectUrl(UrlBuilder inputBuilder, InterceptorCallback callback) {
        // With no interceptor, the callback is still invoked with the original builder, so the
        // caller's continuation runs either way.
        if (urlInterceptor != null) {
            urlInterceptor.forUrlBuilder(inputBuilder, callback);
        } else {
            callback.onContinue(inputBuilder);
        }
    }

    @Override
    public MicroService redirectService(String serviceName) {
        // This returns null when no service interceptor is registered, so callers must handle a
        // null service.
        if (serviceInterceptor != null) {
            return serviceInterceptor.forService(serviceName);
        }
        return null;
    }
}
