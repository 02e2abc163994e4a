/*
 * Abstract micro-service contract; implementations supply the country entries as CountryBean
 * objects in a mutable ArrayList.
 */
package com.tuya.smart.api.loginapi;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.api.service.MicroService;

import java.util.ArrayList;

public abstract class LoginCountryService extends MicroService {
    /**
     * 返回国家码列表
     */
    public abstract ArrayList<CountryBean> getCountryBeans();
}
