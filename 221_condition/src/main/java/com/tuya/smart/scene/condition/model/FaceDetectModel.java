/*
 * Requests the face person group list through a SceneBusiness object and passes the result to the
 * handler: the list as message 4369 on success, or the response's error code and message as 4370
 * on failure. The business object is created with the model and released in onDestroy.
 */
package com.tuya.smart.scene.condition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.base.business.SceneBusiness;

import java.util.ArrayList;

public class FaceDetectModel extends BaseModel implements IFaceDetectModel {

    /**
     * Created in the constructor and released in onDestroy.
     */
    private SceneBusiness mSceneBusiness;

    public FaceDetectModel(Context context, SafeHandler handler) {
        super(context, handler);
        mSceneBusiness = new SceneBusiness();
    }

    @Override
    public void onDestroy() {
        if (null != mSceneBusiness) {
            mSceneBusiness.onDestroy();
        }
    }

    @Override
    public void getFaceList() {
        mSceneBusiness.getFacePersonGroupList(new Business.ResultListener<ArrayList<FacePersonGroupBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FacePersonGroupBean> facePersonGroupBeans, String s) {
                // The list argument is ignored on failure; only the response's error details are
                // reported.
                resultError(4370,
                        businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FacePersonGroupBean> facePersonGroupBeans, String s) {
                // The list is handed to the handler unchanged.
                resultSuccess(4369, facePersonGroupBeans);
            }
        });
    }
}
