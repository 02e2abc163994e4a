/*
 * Abstract micro-service with two boolean queries, experience and expiry state, for
 * implementations to answer.
 */
package com.tuya.smart.api.loginapi;

import com.tuya.smart.api.service.MicroService;

public abstract class SplashService extends MicroService {

    public abstract boolean isExperience();

    public abstract boolean isExpire();

}
