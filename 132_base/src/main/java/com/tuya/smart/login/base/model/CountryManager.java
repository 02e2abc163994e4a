/*
 * Fetches the country list from the cloud through LoginBusiness and hands the converted beans to
 * the caller's callback. On success it also writes the raw response to a cache file on a
 * background pool thread. A failure reports the response's error code and message and writes
 * nothing.
 */
package com.tuya.smart.login.base.model;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.login.base.api.IGetCountryListCallback;
import com.tuya.smart.login.base.bean.CountryDataRespBean;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.syteno.stencil.component.webview.thread.FixedThreadPool;
import com.syteno.stencil.utils.CountryFileCaches;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 国家数据源管理类
 *
 */
public class CountryManager {
    /**
     * Both outcomes are delivered through the anonymous listener passed to queryCountryList. The
     * callback may be null, in which case only the cache write on success still takes place.
     */
    public void getCountryListByCloud(String couuntryCode, final IGetCountryListCallback callback) {

        LoginBusiness business = new LoginBusiness();
        business.queryCountryList(couuntryCode, new Business.ResultListener<ArrayList<CountryDataRespBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CountryDataRespBean> countryDataRespBeans, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, final ArrayList<CountryDataRespBean> countryDataRespBeans, String s) {
                if (callback != null) {
                    // The callback runs before the cache write is queued, so the caller gets the
                    // data without waiting for file I/O.
                    callback.onSuccess(CountryUtils.transforToCountryBean(countryDataRespBeans));
                }
                // The file write runs on a FixedThreadPool thread, off the thread that delivered
                // the response.
                FixedThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        L.i("CountryManager", "run");
                        // The original CountryDataRespBean list is serialized, not the list
                        // converted for the callback, so the cache holds the server shape.
                        Object countryObj = JSONArray.toJSON(countryDataRespBeans);
                        try {

                            // An IOException only prints a trace, so a failed write leaves the
                            // caller unaware and the callback result unchanged.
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
