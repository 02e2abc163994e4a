package com.tuya.smart.login.country.api.service;

import android.content.Context;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.login.country.api.bean.CountryData;

import java.util.ArrayList;

/**
 *   国家选择服务
 */
public abstract class LoginCountryService extends MicroService {

    /**
     * 获取配置的国家
     */
    public abstract String getConfigCountry(Context context);

    /**
     * 获取国家信息
     */
    public abstract CountryData getCountryData(Context ctx);

    /**
     * 获取国家的key
     */
    public abstract String getCountryKey(Context context);

    /**
     * 获取默认的国家
     */
    public abstract String getCountryDefault(Context context);

    /**
     * 根据countryCode 获取Title
     */
    public abstract String getCountryTitle(String code);

    /**
     * 根据countryCode获取国家码
     */
    public abstract String getCountryNum(String code);

    /**
     * 获取国家配置信息
     */
    public abstract String getCountryConfig(Context context);

    /**
     * 获取国家码信息
     */
    public abstract ArrayList<CountryBean> getCountryBeans();
}
