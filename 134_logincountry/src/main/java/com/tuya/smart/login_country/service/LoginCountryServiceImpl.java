/*
 * Implements the login-country service by handing each call to a helper. Country beans come from
 * the stencil library's CountryUtils, configuration comes from ConfigCountry, and lookups come
 * from this module's CountryUtils, which is named by full path because the imported simple name
 * refers to the other class.
 */
package com.tuya.smart.login_country.service;

import android.content.Context;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login.country.api.service.LoginCountryService;
import com.tuya.smart.login_country.model.ConfigCountry;
import com.syteno.stencil.utils.CountryUtils;

import java.util.ArrayList;

public class LoginCountryServiceImpl extends LoginCountryService {

    public ArrayList<CountryBean> getCountryBeans() {
        // Reads through the application context from MicroContext, so the result does not depend
        // on any caller's context.
        ArrayList<CountryBean> countryBeans = CountryUtils.getCountriesData(MicroContext.getApplication());
        return countryBeans;
    }

    public String getConfigCountry(Context context) {
        return ConfigCountry.getCountryConfig(context);
    }

    public CountryData getCountryData(Context context) {
        return com.tuya.smart.login_country.utils.CountryUtils.getCountryData(context);
    }

    public String getCountryKey(Context context) {
        return com.tuya.smart.login_country.utils.CountryUtils.getCountryKey(context);
    }

    public String getCountryDefault(Context context) {
        return com.tuya.smart.login_country.utils.CountryUtils.getCountryDefault(context);
    }

    public String getCountryTitle(String key) {
        return com.tuya.smart.login_country.utils.CountryUtils.getCountryTitle(key);
    }

    public String getCountryNum(String key) {
        return com.tuya.smart.login_country.utils.CountryUtils.getCountryNum(key);
    }

    /**
     * Returns the same value as getConfigCountry, since both call ConfigCountry.getCountryConfig.
     */
    public String getCountryConfig(Context context) {
        return ConfigCountry.getCountryConfig(context);
    }
}
