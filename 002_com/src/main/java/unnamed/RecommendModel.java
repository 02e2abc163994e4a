/*
 * Fetches a commodity URL for a device through SceneApi and reports it to the handler given to the
 * constructor. It sends success code 37 with the URL, or error code 38 when the request fails or
 * no product exists.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.main.model.IRecommandModel;

public class RecommendModel extends BaseModel implements IRecommandModel {

    public SceneApi requester;

    public RecommendModel(Context context, SafeHandler handler) {
        super(context, handler);
        requester = new SceneApi();
    }

    @Override
    public void queryCommodityUrl(String deviceId) {
        requester.queryCommodityUrl(deviceId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                resultError(38, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {

                // A null body reports nothing, so neither code 37 nor code 38 reaches the handler.
                if(bizResult == null){
                    return;
                }

                int status = (int) bizResult.get("commodityStatus");
                String url = (String) bizResult.get("path");

                // a commodity status of 0 means there is no product to show
                if (status == 0){
                    resultError(38, "1001", mContext.getString(R.string.scene_no_product));
                }else {
                    // Any non-zero status counts as success, even when path is null.
                    resultSuccess(37, url);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the SceneApi request helper; call this once the model is no longer used.
        requester.onDestroy();
    }


}
