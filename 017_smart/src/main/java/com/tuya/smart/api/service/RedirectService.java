/*
 * Abstract service that holds registered URL and service interceptors and reroutes URL builders
 * and service lookups. URL redirection is asynchronous: redirectUrl and each UrlInterceptor get a
 * UrlBuilder plus an InterceptorCallback. The route then either goes on with a builder or stops
 * with an optional message. Service redirection returns a MicroService for an interface name.
 */
package com.tuya.smart.api.service;

import androidx.annotation.Nullable;

import com.tuya.smart.api.router.UrlBuilder;

/**
 * Redirect Service
 */

public abstract class RedirectService extends MicroService {
    /**
     * Either method may be called. onContinue takes a UrlBuilder, so an interceptor may pass on
     * the one it got or another. interceptor takes a nullable message.
     */
    public interface InterceptorCallback {
        /**
         * onContinue
         */
        void onContinue(UrlBuilder urlBuilder);

        /**
         * interceptor
         */
        void interceptor(@Nullable String message);
    }

    /**
     * registerUrlInterceptor
     */
    public abstract void registerUrlInterceptor(UrlInterceptor interceptor);

    /**
     * UrlInterceptor
     */
    public interface UrlInterceptor {
        /**
         * forUrlBuilder
         */
        void forUrlBuilder(UrlBuilder urlBuilder, InterceptorCallback callback);
    }

    /**
     * registerServiceInterceptor
     */
    public abstract void registerServiceInterceptor(ServiceInterceptor interceptor);

    /**
     * ServiceInterceptor
     */
    public interface ServiceInterceptor {

        /**
         * forService
         */
        MicroService forService(String interfaceName);
    }

    /**
     * redirect with this method
     */
    public abstract void redirectUrl(UrlBuilder urlBuilder, InterceptorCallback callback);


    /**
     * 根据interfaceName转发到相关service的实现对象
     */
    public abstract MicroService redirectService(String interfaceName);
}
