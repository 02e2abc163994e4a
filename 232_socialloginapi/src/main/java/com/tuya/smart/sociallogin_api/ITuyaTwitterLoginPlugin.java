/*
 * Plugin entry point that hands out an ITuyaTwitterLogin implementation.
 */
package com.tuya.smart.sociallogin_api;

public interface ITuyaTwitterLoginPlugin {
    ITuyaTwitterLogin getTwitterLoginInstance();
}
