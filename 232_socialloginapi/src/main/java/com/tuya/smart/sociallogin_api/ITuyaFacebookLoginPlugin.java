/*
 * Plugin entry point that hands out an ITuyaFacebookLogin implementation.
 */
package com.tuya.smart.sociallogin_api;

public interface ITuyaFacebookLoginPlugin {
    ITuyaFacebookLogin getFacebookLoginInstance();
}
