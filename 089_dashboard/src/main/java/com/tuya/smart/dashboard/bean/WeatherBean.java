package com.tuya.smart.dashboard.bean;

/**
 * TuyaHomeSdk下面的WeatherBean
 */
public class WeatherBean extends com.tuya.smart.home.sdk.bean.WeatherBean {
}
