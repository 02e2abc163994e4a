/*
 * Looks up the purchase path of a product for the current user's phone code and reports it through
 * the BaseModel result hooks. On success it sends code 37 with the path; otherwise it sends code
 * 38 with an error code and message. The SceneBusiness instance makes the request and is released
 * in onDestroy.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.business.SceneBusiness;

public class RecommandModel extends BaseModel implements IRecommandModel{

    private SceneBusiness mBusiness;

    public RecommandModel(Context context, SafeHandler handler) {
        super(context, handler);
        mBusiness = new SceneBusiness();
    }

    public void getProductUrl(String productId) {
        // Requires a logged-in user, since the returned User is used directly to read the phone
        // code.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String phoneCode = user.getPhoneCode();
        mBusiness.getGetProducturl(productId, phoneCode, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject result, String errorMessage) {
                // A failed request passes the server's own error code and message through under
                // result code 38.
                resultError(38, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject result, String bizId) {
                // A null result calls neither result hook, so the caller receives no callback for
                // this request.
                if(null != result) {
                    int commodityStatus = (int) result.get("commodityStatus");
                    String path = (String) result.get("path");
                    // A commodityStatus of 0 is reported as a 38 error with the local code "1001"
                    // and a localized no-product message instead of the path.
                    if(commodityStatus == 0) {
                        resultError(38, "1001", mContext.getString(R.string.scene_no_product));
                    } else {
                        resultSuccess(37, path);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
