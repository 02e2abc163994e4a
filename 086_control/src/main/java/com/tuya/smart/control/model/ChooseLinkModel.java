/*
 * Fetches the devices that can be linked to a given device and saves a chosen set of links,
 * reporting each outcome through the handler given to the constructor. Both requests go through
 * one shared LinkBusiness. Failures are passed to resultError with the server's error code and
 * message. The fetched list goes to resultSuccess, while a successful save sends only a bare
 * handler message. onDestroy calls cancelAll on the business object, so the owner should call it
 * when it is torn down.
 */
package com.tuya.smart.control.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.control.bean.DevLinkBean;
import com.tuya.smart.control.business.LinkBusiness;

import java.util.ArrayList;
import java.util.List;

public class ChooseLinkModel extends BaseModel {
    /**
     * Codes in success and failure pairs that tell the handler which request finished and how. The
     * values 1 to 4 are also used by DevLinkModel and SettingLinkModel, so a handler must know
     * which model sent them.
     */
    public static final int FAILURE_GET_LINK_DEV = 1;
    public static final int SUCCESS_GET_LINK_DEV = 2;
    public static final int FAILURE_SAVE_LINK = 3;
    public static final int SUCCESS_SAVE_LINK = 4;

    private LinkBusiness mLinkBusiness = new LinkBusiness();

    public ChooseLinkModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    public void getData(String devId) {
        // The list returned by the server is forwarded as is, with no null check or filtering.
        mLinkBusiness.queryEnableLinkList(devId, new Business.ResultListener<ArrayList<DevLinkBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DevLinkBean> devLinkBeans, String o) {
                resultError(FAILURE_GET_LINK_DEV, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DevLinkBean> devLinkBeans, String o) {
                resultSuccess(SUCCESS_GET_LINK_DEV, devLinkBeans);
            }
        });
    }

    public void save(String devId, List<DevLinkBean> linkBeans) {
        mLinkBusiness.saveLink(devId, linkBeans, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean isSuccess, String o) {
                resultError(FAILURE_SAVE_LINK, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean isSuccess, String o) {
                // The returned Boolean is ignored, so the receiver learns only that the request
                // succeeded, with no payload.
                mHandler.sendEmptyMessage(SUCCESS_SAVE_LINK);
            }
        });
    }

    public void onDestroy() {
        mLinkBusiness.cancelAll();
    }
}
