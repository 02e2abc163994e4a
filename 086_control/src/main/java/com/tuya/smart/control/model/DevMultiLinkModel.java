/*
 * Wraps five multi-control switch requests and forwards each result to the handler. The requests
 * fetch a switch's group link info for one data point, fetch the devices a switch can bind, save a
 * group expression, and enable or disable an existing multi-control by id. Each request has its
 * own success and failure code pair, except enable and disable, which share the CHANGE pair, so
 * the handler cannot tell them apart by code alone. Errors carry the server's code and message.
 * onDestroy calls onDestroy on the business object, not cancelAll as the other link models do.
 */
package com.tuya.smart.control.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.control.bean.GroupMutilExprBean;
import com.tuya.smart.control.bean.MenuSwitchDetailBean;
import com.tuya.smart.control.bean.PanelMutilGroupLinkBean;
import com.tuya.smart.control.business.LinkBusiness;

public class DevMultiLinkModel extends BaseModel {
    /**
     * Codes start at 1003, so they stay distinct from the 1001 and 1002 used by
     * PanelDevicesChooseModel. The CHANGE pair serves both enable and disable.
     */
    public static final int WHAT_PANEL_MULTIL_LINK_SUC = 1003;
    public static final int WHAT_PANEL_MULTIL_LINK_FAIL = 1004;
    public static final int WHAT_PANEL_MULTIL_LINK_INFO_LIST_SUC = 1005;
    public static final int WHAT_PANEL_MULTIL_LINK_INFO_LIST_FAIL = 1006;
    public static final int WHAT_PANEL_MULTIL_LINK_CHANGE_SUC = 1007;
    public static final int WHAT_PANEL_MULTIL_LINK_CHANGE_FAIL = 1008;
    public static final int WHAT_PANEL_MULTIL_LINK_DATAPOINT_SUC = 1009;
    public static final int WHAT_PANEL_MULTIL_LINK_DATAPOINT_FAIL = 1010;
    private LinkBusiness mLinkBusiness= new LinkBusiness();

    public DevMultiLinkModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    /**
     * Reports the group link info for one data point of the device under the INFO_LIST pair.
     */
    public void getMultiSwitchInfo(String devId, String dpId){
        mLinkBusiness.getSwitchMultiLinkInfo(devId, dpId, new Business.ResultListener<PanelMutilGroupLinkBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, PanelMutilGroupLinkBean panelMutilGroupLinkBean, String errorStr) {
                resultError(WHAT_PANEL_MULTIL_LINK_INFO_LIST_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, PanelMutilGroupLinkBean panelMutilGroupLinkBean, String s) {
                resultSuccess(WHAT_PANEL_MULTIL_LINK_INFO_LIST_SUC, panelMutilGroupLinkBean);
            }
        });
    }

    /**
     * This call is reported under the DATAPOINT pair, not under INFO_LIST, even though it takes no
     * data point id.
     */
    public void getSwitchBindevList(String devId){
        mLinkBusiness.getSwitchBindevList(devId, new Business.ResultListener<MenuSwitchDetailBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MenuSwitchDetailBean panelMutilGroupLinkBean, String errorStr) {
                resultError(WHAT_PANEL_MULTIL_LINK_DATAPOINT_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MenuSwitchDetailBean menuSwitchDetailBean, String s) {
                resultSuccess(WHAT_PANEL_MULTIL_LINK_DATAPOINT_SUC, menuSwitchDetailBean);
            }
        });
    }

    /**
     * groupExpr is passed through unchanged, and the server's reply object is forwarded on
     * success.
     */
    public void saveMutilControlSwitch(String groupExpr){
        mLinkBusiness.saveMutilControlSwitch(groupExpr, new Business.ResultListener<GroupMutilExprBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, GroupMutilExprBean multiGroupBean, String errorStr) {
                resultError(WHAT_PANEL_MULTIL_LINK_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, GroupMutilExprBean multiGroupBean, String s) {
                resultSuccess(WHAT_PANEL_MULTIL_LINK_SUC, multiGroupBean);
            }
        });
    }

    /**
     * Disables the multi-control with this id.
     */
    public void disableMutilControlSwitch(long multiControlId){
        mLinkBusiness.disableMutilControlSwitch(multiControlId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String result, String errorStr) {
                resultError(WHAT_PANEL_MULTIL_LINK_CHANGE_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String result, String s) {
                // The success payload is businessResponse.getResult(), not the typed result
                // argument of the callback.
                resultSuccess(WHAT_PANEL_MULTIL_LINK_CHANGE_SUC, businessResponse.getResult());
            }
        });
    }

    /**
     * Mirrors disable and uses the same codes, so the caller must remember which of the two it
     * asked for.
     */
    public void enableMutilControlSwitch(long multiControlId){
        mLinkBusiness.enableMutilControlSwitch(multiControlId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String result, String errorStr) {
                resultError(WHAT_PANEL_MULTIL_LINK_CHANGE_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String result, String s) {
                resultSuccess(WHAT_PANEL_MULTIL_LINK_CHANGE_SUC, businessResponse.getResult());
            }
        });
    }

    /**
     * Ends the shared business object. Any method above called after this relies on whatever state
     * onDestroy leaves it in.
     */
    public void onDestroy(){
        mLinkBusiness.onDestroy();
    }
}
