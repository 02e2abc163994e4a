/*
 * Fetches the country list from the cloud and gives the caller a converted list. It then caches
 * the raw response to a file on a background thread.
 */
package com.tuya.smart.login_country.model;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.login.country.api.bean.CountryDataRespBean;
import com.tuya.smart.login_country.api.IGetCountryListCallback;
import com.tuya.smart.login_country.business.CountryListBusiness;
import com.tuya.smart.login_country.utils.CountryUtils;
import com.tuya.smart.login_country.utils.FixedThreadPool;
import com.syteno.stencil.utils.CountryFileCaches;

import java.io.IOException;
import java.util.ArrayList;

/**
 * @Description: CountryManager.class
 */
public class CountryManager {


    /**
     * couuntryCode is passed on as the request tag for queryCountryList. callback may be null; on
     * success the result is then only cached.
     */
    public void getCountryListByCloud(String couuntryCode, IGetCountryListCallback callback){
        CountryListBusiness business = new CountryListBusiness();
        business.queryCountryList(couuntryCode, new Business.ResultListener<ArrayList<CountryDataRespBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CountryDataRespBean> countryBeanList, String errorMsg) {
                // Failure reports the code and message from bizResponse, not the errorMsg
                // parameter, and nothing is cached.
                if (callback !=null ){
                    callback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, final ArrayList<CountryDataRespBean> countryBeanList, String errorMsg) {
                if (callback !=null ){
                    // The caller receives CountryBean objects converted by the module's
                    // CountryUtils, while the cache below stores the unconverted response beans.
                    callback.onSuccess(CountryUtils.transforToCountryBean(countryBeanList));
                }
                // The file write runs on the shared pool after the callback, so disk work never
                // delays the caller. A failed write is only printed, never reported.
                FixedThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        L.i("CountryManager","run");
                        Object countryObj = JSONArray.toJSON(countryBeanList);
                        try {
                            // The list is serialized to JSON text with fastjson. It is written
                            // under the name from the stencil CountryUtils.transferFileName, a
                            // different class from the module's own CountryUtils.
                            CountryFileCaches.writeFile(MicroContext.getApplication(), com.syteno.stencil.utils.CountryUtils.transferFileName(MicroContext.getApplication(), true, false), countryObj.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
