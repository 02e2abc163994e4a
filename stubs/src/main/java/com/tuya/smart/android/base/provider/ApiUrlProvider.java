// Stand-in for the cloud SDK's API address provider: its default country data is the in-memory cloud's country list.
package com.tuya.smart.android.base.provider;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;

import java.util.ArrayList;

public class ApiUrlProvider {

    public static ArrayList<CountryBean> getDefaultCountryData() {
        ApiParams params = new ApiParams("tuya.m.country.list", "1.0");
        params.setSessionRequire(false);
        BusinessResponse response = InMemoryCloud.get().request(params);
        ArrayList<CountryBean> list = new ArrayList<>();
        if (response.isSuccess()) {
            list.addAll(JSON.parseArray(response.getResult(), CountryBean.class));
        }
        return list;
    }
}
