/*
 * Plugin entry point that hands out an ITuyaAmazonLogin implementation.
 */
package com.tuya.smart.sociallogin_api;

public interface ITuyaAmazonLoginPlugin {
    ITuyaAmazonLogin getAmazonLoginInstance();
}
