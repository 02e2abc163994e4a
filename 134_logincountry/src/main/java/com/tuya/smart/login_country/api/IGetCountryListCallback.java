package com.tuya.smart.login_country.api;

import com.tuya.smart.android.base.bean.CountryBean;

import java.util.ArrayList;

/**
 * Receives either the converted country list or the server's error code and message.
 */
public interface IGetCountryListCallback {
    /**
     * 获取当前国家列表信息
     *
     * @param countriesList List<CountryBean>
     */
    void onSuccess(ArrayList<CountryBean> countriesList);

    /**
     * onFailure
     *
     * @param code  error code
     * @param error error
     */
    void onError(String code, String error);

}
