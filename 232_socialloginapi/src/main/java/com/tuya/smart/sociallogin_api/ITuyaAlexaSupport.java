/*
 * Single-method callback receiving a yes/no answer about Alexa binding support.
 */
package com.tuya.smart.sociallogin_api;

public interface ITuyaAlexaSupport {
    /**
     * @param flip  是否支持绑定；true-支持；false-不支持
     */
    void support(boolean flip);
}
