/*
 * Service contract for URL redirection. Each registered UrlInterceptor receives a UrlBuilder and a
 * callback, and answers by calling onContinue with a builder or interceptor with a nullable tag.
 * It also registers and finds MicroService instances by name.
 */
package com.tuya.smart.api.service;

import androidx.annotation.Nullable;

import com.tuya.smart.api.router.UrlBuilder;

public abstract class RedirectService extends MicroService {


    public abstract void registerUrlInterceptor(UrlInterceptor urlInterceptor);


    public abstract void registerService(String serviceName, MicroService microService);


    public abstract void redirectUrl(UrlBuilder urlBuilder, InterceptorCallback callback);


    public abstract MicroService findService(String serviceName);


    public interface UrlInterceptor {

        void forUrlBuilder(UrlBuilder builder, InterceptorCallback callback);
    }

    public interface InterceptorCallback {

        void onContinue(UrlBuilder urlBuilder);

        void interceptor(@Nullable String tag);
    }
}
