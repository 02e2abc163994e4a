// Stand-in for the SDK's network request class: requests made by API name are answered by the
// in-memory cloud (Cloud) instead of a server; results come to a ResultListener.
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.android.network.http.BusinessResponse;

public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    /**
     * Answers at once on the calling thread; an API the cloud does not know fails with
     * ILLEGAL_API.
     */
    protected <T> BusinessResult<T> syncRequest(ApiParams params, Class<T> clazz) {
        Cloud.Answer answer = Cloud.answer(params);
        if (!answer.success) {
            return new BusinessResult<>(new BusinessResponse(false, answer.errorCode, answer.errorMsg), null);
        }
        T result = answer.result == null ? null : JSON.parseObject(JSON.toJSONString(answer.result), clazz);
        return new BusinessResult<>(new BusinessResponse(true, null, null), result);
    }
}
