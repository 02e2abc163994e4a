/*
 * Fetches the face service status and the purchase page address for one camera, reporting both
 * through mHandler with the message codes from IFaceServiceStatueModel. getServiceState calls the
 * older status endpoint with the product id and uuid held by the base model. getAiAddedServiceUrl
 * looks up cloud address entries and builds an https address from each "ipc" entry. onDestroy
 * tears down the base first, then both business objects, and nulls them so later calls do nothing.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.cloud.purchase.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

public class FaceServiceStatueModel extends BaseFaceModel implements IFaceServiceStatueModel{


    private AIBusiness mAIBusiness;
    private HBusiness mHyBridBusiness;

    public FaceServiceStatueModel(Context _context, String _devId, SafeHandler _handler) {
        super(_context, _devId, _handler);
        mAIBusiness=new AIBusiness();
        mHyBridBusiness=new HBusiness();
    }

    /**
     * Delegates to the base, so it returns null once the device is missing or the model is
     * destroyed.
     */
    @Override
    public String getUUID() {
        return super.getUUID();
    }

    /**
     * 获取ai智能 ai_vision 产品信息
     */
    @Override
    public void getServiceState(){
        // After onDestroy the field is null and this call does nothing.
        if(null!=mAIBusiness){
            mAIBusiness.getOldAIServiceStatue(getProductId(), getUUID(), new Business.ResultListener<FaceServiceStatueBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, FaceServiceStatueBean jsonObject, String s) {
                    // Failure sends arg1 1 and success sends arg1 0, each with the listener's bean
                    // as obj, so the handler must check arg1 before using obj.
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_AI_VALUE_ADDED_SERVICE_STATE,1,jsonObject));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, FaceServiceStatueBean jsonObject, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_AI_VALUE_ADDED_SERVICE_STATE,0,jsonObject));

                }
            });
        }
    }

    @Override
    public void getAiAddedServiceUrl() {
        if(null!=mHyBridBusiness){
            mHyBridBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                    // Both a failed call and a null list show the same no-network toast.
                    if (cloudUrlBeans == null) {
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                    } else {
                        for (CloudUrlBean bean : cloudUrlBeans) {
                            if ("ipc".equals(bean.getKey())) {
                                String url =
                                        "https://" + bean.getAppDomain();
                                mHandler.sendMessage(MessageUtil.getMessage(MSG_AI_SERVICE_BUY_HYBRID,0,url));
                            }
                        }
                    }
                }
            });
        }
    }
    @Override
    public void onDestroy() {
        // The base runs first, dropping the event registration and MQTT manager before the
        // business objects are released.
        super.onDestroy();
        if(null!=mAIBusiness){
            mAIBusiness.onDestroy();
        }
        mAIBusiness=null;
        if(null!=mHyBridBusiness){
            mHyBridBusiness.onDestroy();
        }
        mHyBridBusiness=null;
    }
}
