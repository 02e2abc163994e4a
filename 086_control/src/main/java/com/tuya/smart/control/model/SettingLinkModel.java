/*
 * Loads and saves the settings of one link between a main device and a linked device. It can also
 * fetch the main device's data point names first. requestDeviceDpInfo chains into getDate on both
 * success and failure, so when names arrive they are posted before the link info request is even
 * sent. Saving reports success as a bare handler message and failure through resultError with the
 * server's code and message. onDestroy calls cancelAll on the shared business object.
 */
package com.tuya.smart.control.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.control.bean.DeviceDpInfoBean;
import com.tuya.smart.control.bean.LinkInfoBean;
import com.tuya.smart.control.business.LinkBusiness;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingLinkModel extends BaseModel {
    public static final int FAILURE_GET_INFO = 1;
    public static final int SUCCESS_GET_INFO = 2;
    public static final int FAILURE_SAVE_INFO = 3;
    public static final int SUCCESS_SAVE_INFO = 4;
    /**
     * Has no failure counterpart: a failed name lookup is not reported and falls through to the
     * link info request.
     */
    public static final int SUCCESS_GET_DP_INFO = 5;

    private LinkBusiness mBusiness = new LinkBusiness();

    public SettingLinkModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    /**
     * Loads the link info for the pair of main id and link id, and forwards the bean unchanged.
     */
    public void getDate(String mainId, String linkId) {
        mBusiness.queryLinkInfo(mainId, linkId, new Business.ResultListener<LinkInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, LinkInfoBean linkInfoBean, String o) {
                resultError(FAILURE_GET_INFO, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, LinkInfoBean linkInfoBean, String o) {
                resultSuccess(SUCCESS_GET_INFO, linkInfoBean);
            }
        });
    }

    /**
     * dpJson is sent as given, with no check in this class.
     */
    public void save(String mainId, String linkId, String dpJson){
        mBusiness.saveLinkInfo(mainId, linkId, dpJson, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean isSuccess, String o) {
                resultError(FAILURE_SAVE_INFO, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean isSuccess, String o) {
                // As in ChooseLinkModel, a successful save carries no payload, and the returned
                // Boolean is ignored.
                mHandler.sendEmptyMessage(SUCCESS_SAVE_INFO);
            }
        });
    }

    /**
     * The ids are final because both callbacks pass them on to getDate.
     */
    public void requestDeviceDpInfo(final String mainId, final String linkId){
        mBusiness.getDeviceDpInfo(mainId, new Business.ResultListener<ArrayList<DeviceDpInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DeviceDpInfoBean> deviceDpInfoBeans, String o) {
                // The error is dropped, and the link info request still goes ahead.
                getDate(mainId, linkId);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DeviceDpInfoBean> deviceDpInfoBeans, String o) {
                if (null != deviceDpInfoBeans) {
                    // Maps each data point id to its display name. A repeated id keeps the last
                    // name seen.
                    HashMap<String, String> dpNames = new HashMap<>();
                    for (DeviceDpInfoBean dpInfoBean : deviceDpInfoBeans) {
                        dpNames.put(dpInfoBean.getDpId(), dpInfoBean.getName());
                    }
                    resultSuccess(SUCCESS_GET_DP_INFO, dpNames);
                }
                // Runs even when the list is null, in which case no names are sent but the link
                // info is still loaded.
                getDate(mainId, linkId);
            }
        });
    }

    public void onDestroy() {
        mBusiness.cancelAll();
    }
}
