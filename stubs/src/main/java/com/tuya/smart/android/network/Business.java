<<<<<<< HEAD
// Stand-in for the network SDK's request class: requests by API name to the (in-memory) cloud; results come to a ResultListener.
package com.tuya.smart.android.network;

=======
// Stand-in for the SDK's network request class: requests made by API name are answered by the
// in-memory cloud (Cloud) instead of a server.
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.business.BusinessResult;
>>>>>>> part-p03
import com.tuya.smart.android.network.http.BusinessResponse;

public class Business {

<<<<<<< HEAD
    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
=======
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
>>>>>>> part-p03
    }
}
