package com.tuya.smart.api.service;

import com.tuya.smart.api.router.UrlBuilder;

/**
 * Route Event Listener
 *
 */
public interface RouteEventListener {

    int ERR_NO_TARGET_FOUND = 3; //error no target found

    int ERR_NO_BROWSER_FOUND = 2;//error no h5 browser found

    int ERR_INVALID_PARAM = 1; //invalid param

    /**
     * Receives an error code such as the ERR_ constants above, plus the UrlBuilder involved.
     */
    void onFaild(int errorCode, UrlBuilder builder);
}
