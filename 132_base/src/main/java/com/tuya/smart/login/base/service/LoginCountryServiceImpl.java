/*
 * Supplies the login module's country list by passing the application context to CountryUtils and
 * returning the list it builds as is.
 */
package com.tuya.smart.login.base.service;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginCountryService;
import com.syteno.stencil.utils.CountryUtils;

import java.util.ArrayList;

public class LoginCountryServiceImpl extends LoginCountryService {
    public ArrayList<CountryBean> getCountryBeans() {
        ArrayList<CountryBean> countryBeans = CountryUtils.getCountriesData(MicroContext.getApplication());
        return countryBeans;
    }
}
