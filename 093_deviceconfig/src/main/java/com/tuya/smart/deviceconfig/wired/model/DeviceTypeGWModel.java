/*
 * Finds gateways through the home SDK gateway searcher and turns each one into a GwInfoBean with
 * product icon and name. requestGatewayDevList registers a search listener. Each found gateway
 * that is neither a device of the current home nor already seen is recorded in mHgwBeanList and
 * reported as MSG_GET_GATEWAY_LIST_SUCC, with the HgwBean as payload. requestGwInfo takes such a
 * bean, looks up its product info and appends the result to mGwInfoBeanList, which is read through
 * getGwInfoList. onDestroySearcher or onDestroy unregisters the listener, and onDestroy also
 * releases the business object.
 */
package com.tuya.smart.deviceconfig.wired.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.wired.model.interfaces.IDeviceTypeGWModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeGWModel extends BaseModel implements IDeviceTypeGWModel {

    public static final int MSG_GET_GATEWAY_LIST_SUCC = 103;
    public static final int MSG_GET_GATEWAY_LIST_FAIL = 104;

    public static final int MSG_GET_GATEWAY_INFO_SUCC = 107;
    public static final int MSG_GET_GATEWAY_INFO_FAIL = 108;
    /**
     * Gateways already reported, used to drop repeat finds by gwId.
     */
    private List<HgwBean> mHgwBeanList = new ArrayList<>();

    protected ITuyaGwSearcher mTuyaGwSearcher;
    private List<GwInfoBean> mGwInfoBeanList = new ArrayList<>();
    private ConfigBusiness mBusiness;

    public DeviceTypeGWModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mBusiness = new ConfigBusiness();
    }

    @Override
    public List<GwInfoBean> getGwInfoList() {
        return mGwInfoBeanList;
    }

    @Override
    public void requestGatewayDevList() {
        // Each call builds a fresh searcher and stores it in mTuyaGwSearcher, which the destroy
        // methods unregister.
        mTuyaGwSearcher = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator()
                .newSearcher();
        mTuyaGwSearcher.registerGwSearchListener(new IGwSearchListener() {
            @Override
            public void onDevFind(HgwBean hgwBean) {
                // A gateway whose gwId matches a device already in the current home is ignored, so
                // only unbound gateways are offered.
                long currentHomeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
                List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getHomeDeviceList(currentHomeId);
                for (DeviceBean deviceBean : deviceBeans) {
                    if (deviceBean.getDevId().equals(hgwBean.getGwId())) {
                        return;
                    }
                }

                if (hgwBean != null) {
                    // Duplicate check by gwId: a gateway found twice is reported only once for
                    // each model instance.
                    if (mHgwBeanList != null) {
                        for (HgwBean bean : mHgwBeanList) {
                            if (bean != null && bean.getGwId().equals(hgwBean.getGwId())) {
                                return;
                            }
                        }
                        mHgwBeanList.add(hgwBean);
                    }
                    resultSuccess(MSG_GET_GATEWAY_LIST_SUCC, hgwBean);
                }
            }
        });
    }

    @Override
    public void requestGwInfo(final HgwBean hgwBean) {
        final GwInfoBean gwInfoBean = new GwInfoBean();
        // The product key is used as the bean's id, and the found HgwBean is kept on it.
        gwInfoBean.setId(hgwBean.getProductKey());
        gwInfoBean.setHgwBean(hgwBean);
        mBusiness.getProductInfo(hgwBean.getProductKey(), hgwBean.getGwId(), null, new Business.ResultListener<ProductInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ProductInfoBean productInfoBean, String s) {
                // On failure the gateway is still listed, without icon or name, before the error
                // is reported; GatewayAdapter then shows the generic gateway label for it.
                mGwInfoBeanList.add(gwInfoBean);
                resultError(MSG_GET_GATEWAY_INFO_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ProductInfoBean productInfoBean, String s) {
                if (productInfoBean != null) {
                    gwInfoBean.setIcon(productInfoBean.getIcon());
                    gwInfoBean.setName(productInfoBean.getName());
                }
                // Appended before resultSuccess, so the list already holds the entry when the
                // success message is handled.
                mGwInfoBeanList.add(gwInfoBean);
                resultSuccess(MSG_GET_GATEWAY_INFO_SUCC, null);
            }
        });
    }

    @Override
    public void onDestroySearcher() {
        if (mTuyaGwSearcher != null) {
            mTuyaGwSearcher.unRegisterGwSearchListener();
        }
    }

    public void onDestroy() {
        mBusiness.onDestroy();
        if (mTuyaGwSearcher != null) {
            mTuyaGwSearcher.unRegisterGwSearchListener();
        }
    }

}
