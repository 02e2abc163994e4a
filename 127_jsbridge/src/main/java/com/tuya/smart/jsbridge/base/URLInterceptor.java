/*
 * Single callback taking a URL and returning a boolean; WebViewFragment hands one to its container
 * builder.
 */
package com.tuya.smart.jsbridge.base;

public interface URLInterceptor {
    boolean routeExecute(String url);
}
