/*
 * Callback for a country list request: onSuccess receives the list of CountryBean, and onError
 * receives an error code and message.
 */
package com.tuya.smart.login.base.api;

import com.tuya.smart.android.base.bean.CountryBean;

import java.util.ArrayList;

public interface IGetCountryListCallback {
    void onSuccess(ArrayList<CountryBean> result);
    void onError(String errorCode, String errorMessage);
}
