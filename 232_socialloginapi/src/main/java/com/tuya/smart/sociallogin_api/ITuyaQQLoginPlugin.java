/*
 * Plugin entry point that hands out an ITuyaQQLogin implementation.
 */
package com.tuya.smart.sociallogin_api;

public interface ITuyaQQLoginPlugin {
    ITuyaQQLogin getQQLoginInstance();
}
