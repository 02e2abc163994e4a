/*
 * Service contract that routes a UrlBuilder to a Flutter page, returning a boolean.
 */
package com.tuya.smart.api.service;

import com.tuya.smart.api.router.UrlBuilder;

public abstract class FlutterSchemeService extends MicroService {

    public abstract boolean routeFlutterPage(UrlBuilder urlBuilder);
}
