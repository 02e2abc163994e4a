/*
 * Requests the country list from the cloud API without a logged-in session and passes the parsed
 * array of CountryDataRespBean to the caller's listener.
 */
package com.tuya.smart.login_country.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.login.country.api.bean.CountryDataRespBean;

import java.util.ArrayList;

public class CountryListBusiness extends Business {
    private static final String TUYA_GET_COUNTRY_LIST = "tuya.m.country.list";

    public void queryCountryList(String apiEETag, final ResultListener<ArrayList<CountryDataRespBean>> resultListener) {
        L.d("Business","queryCountryList: queryCountryList");
        // The request name and version "3.0" are fixed; the third argument is the caller's tag,
        // passed through unchanged.
        ApiParams apiParams = new ApiParams(TUYA_GET_COUNTRY_LIST, "3.0", apiEETag);
        apiParams.setSessionRequire(false);
        asyncArrayList(apiParams, CountryDataRespBean.class, resultListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
