// Stand-in for the network SDK's request class: requests by API name to the (in-memory) cloud; results come to a ResultListener.
package com.tuya.smart.android.network;

import com.tuya.smart.android.network.http.BusinessResponse;

public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }
}
