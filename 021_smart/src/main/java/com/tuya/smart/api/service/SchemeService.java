/*
 * Abstract routing service behind UrlRouter. It holds the app scheme, tests URLs against it,
 * executes URLs or builders, sends named events, maps a target to its module class name and
 * accepts RouteEventListener instances.
 */
package com.tuya.smart.api.service;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlBuilder;

public abstract class SchemeService extends MicroService {


    public abstract void setScheme(String scheme);

    public abstract String getAppScheme();


    public abstract boolean isSchemeSupport(String url);


    public abstract void execute(Context context, String url, Bundle extras, int requestCode);


    public abstract void execute(UrlBuilder urlBuilder);


    public abstract void sendEvent(String eventName, Bundle eventParams);


    public abstract String getModuleClassByTarget(String target);

    public abstract void registerRouteEventListener(RouteEventListener listener);
}
