/*
 * Base for the OTA models. It keeps the device id, the control model that gets status updates, and
 * an OTABusiness used for server queries. Subclasses supply checkOTAInfo and startOTA.
 */
package com.tuya.smart.panel.newota.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.newota.bean.RssiSupportBean;
import com.tuya.smart.panel.newota.business.OTABusiness;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;

public abstract class OTABaseModel extends BaseModel {

    /**
     * Set only by the four-argument constructor. The other constructors leave it null until a
     * subclass assigns it.
     */
    protected IOTAView.IOTAControlModel mModel;
    protected String mDevId;
    protected OTABusiness otaBusiness;

    public OTABaseModel(Context context, SafeHandler handler, String deviceId, IOTAView.IOTAControlModel model) {
        super(context, handler);
        mDevId = deviceId;
        mModel = model;
        // init runs after mDevId is set because overrides such as OTANormalModel.init read it
        // while the object is still being built.
        init();
    }

    public OTABaseModel(Context context, SafeHandler handler, String deviceId) {
        super(context, handler);
        mDevId = deviceId;
        init();
    }

    public OTABaseModel(Context context, String deviceId) {
        super(context);
        mDevId = deviceId;
        init();
    }

    /**
     * A hook that does nothing here. Subclasses override it to register their listeners.
     */
    public void initListener() {

    }

    public void init() {
        otaBusiness = new OTABusiness();
    }

    public abstract void checkOTAInfo(IUpdateInfoParse iUpdateInfoParse);

    public abstract void startOTA();

    /**
     * Turns the Business result into the SDK callback, taking the error code and message from the
     * BusinessResponse.
     */
    public void queryRssiSupport(String devId, final ITuyaResultCallback<RssiSupportBean> callback) {
        otaBusiness.queryRssiSupport(devId, new Business.ResultListener<RssiSupportBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, RssiSupportBean rssiSupportBean, String s) {
                callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, RssiSupportBean rssiSupportBean, String s) {
                callback.onSuccess(rssiSupportBean);
            }
        });
    }

    /**
     * Releases the OTABusiness created by init.
     */
    public void onDestroy() {
        if (otaBusiness != null) {
            otaBusiness.onDestroy();
        }
    }
}
