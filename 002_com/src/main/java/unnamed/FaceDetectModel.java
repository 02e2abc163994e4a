/*
 * Fetches face person groups through SceneApi and reports back through BaseModel: success sends
 * the group list with code 4369, and failure sends the response's error code and message with code
 * 4370.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.condition.model.IFaceDetectModel;

import java.util.ArrayList;

public class FaceDetectModel extends BaseModel implements IFaceDetectModel {

    /**
     * Created with the model, and released in onDestroy.
     */
    public SceneApi business = new SceneApi();


    public FaceDetectModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        if (business != null) {
            business.onDestroy();
        }
    }

    @Override
    public void getFaceList() {
        business.queryFacePersonGroups(new Business.ResultListener<ArrayList<FacePersonGroupBean>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FacePersonGroupBean> result, String s) {
                // The null result is dropped; only the response's error code and message go on.
                resultError(4370, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FacePersonGroupBean> result, String s) {
                resultSuccess(4369, result);
            }
        });
    }
}
