/*
 * Abstract service for rewriting routes and holding named services. redirectUrl answers through
 * InterceptorCallback, either with onContinue and a builder to route or with interceptor and a
 * reason that may be null, and UrlInterceptor instances take the same callback.
 */
package com.tuya.smart.api.service;

import androidx.annotation.Nullable;

import com.tuya.smart.api.router.UrlBuilder;

public abstract class RedirectService extends MicroService {
    public abstract void redirectUrl(UrlBuilder urlBuilder, final InterceptorCallback handler);

    public abstract void registerUrlInterceptor(UrlInterceptor urlInterceptor);

    public abstract MicroService findService(String serviceName);

    public abstract void registerService(String serviceName, MicroService service);

    public interface InterceptorCallback {
        void interceptor(@Nullable String reason);

        void onContinue(UrlBuilder obj);
    }

    public interface UrlInterceptor {
        void forUrlBuilder(UrlBuilder builder, InterceptorCallback handler);
    }
}
