/*
 * Builds the three lists of a device's switch menu: multi-control groups, automation rules that
 * use the device's switches, and the remaining free switch datapoints. getDevSwitchList requests
 * the data through DevMultiLinkModel, and the reply arrives in handleMessage. There filterDpId is
 * cleared and then filled by initMcGroups and initParentRules with every dp id they show, so
 * initDatapoints, which runs last, leaves those ids out; in another order, switches would be
 * listed twice. Free switches come from the server's datapoints or, when those are empty, from the
 * device's local schema, and are sorted by dp id.
 */
package com.tuya.smart.control.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.control.bean.MenuSwitchBean;
import com.tuya.smart.control.bean.MenuSwitchDetailBean;
import com.tuya.smart.control.model.DevMultiLinkModel;
import com.tuya.smart.control.utils.DpUtil;
import com.tuya.smart.control.view.IPanelDeviceSwitchView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PanelSmartDeviceSwitchPresenter extends BasePresenter {

    /**
     * The constructor casts the given Context to Activity, so it must be one.
     */
    private Activity mContext;
    protected IPanelDeviceSwitchView mView;
    private DevMultiLinkModel mModel;
    /**
     * Scratch reference, replaced by a new bean for every menu entry built.
     */
    private MenuSwitchBean mMenuBean;

    private List<MenuSwitchBean> datapointMenuBeans = new ArrayList<>();
    private List<MenuSwitchBean> mcGroupsMenuBeans = new ArrayList<>();
    private List<MenuSwitchBean> parentRulesMenuBeans = new ArrayList<>();
    private String devId;
    /**
     * Dp ids already shown in a group or rule for the current reply; both initDatapoints methods
     * skip them.
     */
    private List<Integer> filterDpId = new ArrayList<>();

    public PanelSmartDeviceSwitchPresenter(Context context, IPanelDeviceSwitchView view,String devId){
        mContext = (Activity) context;
        mView = view;
        this.devId = devId;
        mModel = new DevMultiLinkModel(context,mHandler);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            // The loading indicator is hidden only after all three lists have been sent to the
            // view.
            case DevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_DATAPOINT_SUC:
                Result result = (Result) msg.obj;
                MenuSwitchDetailBean menuSwitchDetailBean = (MenuSwitchDetailBean) result.getObj();
                filterDpId.clear();
                initMcGroups(menuSwitchDetailBean.getMcGroups());
                initParentRules(menuSwitchDetailBean.getParentRules());
                initDatapoints(menuSwitchDetailBean.getDatapoints());
                mView.panelHideLoading();
                break;
            case DevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_DATAPOINT_FAIL:
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                mView.panelHideLoading();
                break;
        }
        return super.handleMessage(msg);
    }

    public void initMcGroups(List<MenuSwitchDetailBean.McGroupsBean> mcGroupsBeans ){
        // With null or empty input, the previous list is cleared and an empty list is sent to
        // the view.
        mcGroupsMenuBeans.clear();
        if(mcGroupsBeans!=null&&mcGroupsBeans.size()>0){
            for (MenuSwitchDetailBean.McGroupsBean mcGroupsBean : mcGroupsBeans) {
                mMenuBean = new MenuSwitchBean();
                mMenuBean.setTitle(mcGroupsBean.getGroupName());
                // The label joins switch names with single spaces, e.g. "Light" and "Fan" give
                // "Light Fan". Each name is looked up in this presenter's device by dp id, falling
                // back to the server's dpName.
                List<MenuSwitchDetailBean.GroupDetailBean> groupDetail =   mcGroupsBean.getGroupDetail();
                StringBuffer buffer = new StringBuffer();
                List<Integer> dpIdList = new ArrayList<>();
                if(groupDetail!=null&&groupDetail.size()>0){
                    for (int i = 0; i < groupDetail.size(); i++) {
                        MenuSwitchDetailBean.GroupDetailBean groupDetailBean = groupDetail.get(i);
                        dpIdList.add(groupDetailBean.getDpId());
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                        String name = "";
                        Map<String, String> dpName = deviceBean == null ? null : deviceBean.getDpName();
                        if(dpName!=null&&dpName.size()!=0){
                            name = dpName.get(groupDetailBean.getDpId()+"");
                        }
                        String  switchName = TextUtils.isEmpty(name)?groupDetailBean.getDpName():name;
                        if(i != groupDetail.size() -1){
                            buffer.append(switchName+" ");
                        }else {
                            buffer.append(switchName);
                        }
                        // Each dp id in a group also goes into filterDpId, so it is not offered
                        // again as a free switch.
                        filterDpId.add(groupDetailBean.getDpId());
                    }
                }
                mMenuBean.setDpId(dpIdList);
                mMenuBean.setName(buffer.toString());
                mcGroupsMenuBeans.add(mMenuBean);
            }
        }
        mView.updateMcGroupsItemList(mcGroupsMenuBeans);
    }


    /**
     * Unlike initMcGroups, the old list is cleared only when new rules arrive; with null or empty
     * input the previous list is sent to the view again. Labels are built the same way, and the dp
     * ids also go into filterDpId.
     */
    public void initParentRules(List<MenuSwitchDetailBean.ParentRulesBean> parentRulesBeans ){
        if(parentRulesBeans!=null&&parentRulesBeans.size()>0){
            parentRulesMenuBeans.clear();
            for (MenuSwitchDetailBean.ParentRulesBean parentRulesBean : parentRulesBeans) {
                mMenuBean = new MenuSwitchBean();
                mMenuBean.setTitle(parentRulesBean.getName());
                List<MenuSwitchDetailBean.DpListBean> dpList = parentRulesBean.getDpList();
                StringBuffer buffer = new StringBuffer();
                if(dpList!=null&&dpList.size()>0){
                    for (int i = 0; i < dpList.size(); i++) {
                        MenuSwitchDetailBean.DpListBean dpListBean = dpList.get(i);
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                        String name = "";
                        Map<String, String> dpName = deviceBean == null ? null : deviceBean.getDpName();
                        if(dpName!=null&&dpName.size()!=0){
                            name = dpName.get(dpListBean.getDpId()+"");
                        }
                        String  switchName = TextUtils.isEmpty(name)?dpListBean.getDpName():name;
                        if(i != dpList.size() -1){
                            buffer.append(switchName+" ");
                        }else {
                            buffer.append(switchName);
                        }
                        filterDpId.add(dpListBean.getDpId());
                    }
                }
                mMenuBean.setName(buffer.toString());
                parentRulesMenuBeans.add(mMenuBean);
            }
        }
        mView.updateParentRulesItemList(parentRulesMenuBeans);
    }

    /**
     * Falls back to the schema-based overload when the server sends no datapoints. The list is
     * cleared first, and if the device is not in the local cache the method returns without
     * updating the view.
     */
    public void initDatapoints(List<MenuSwitchDetailBean.DatapointsBean> datapointsBeans){
        if(datapointsBeans==null||datapointsBeans.size()==0){
            initDatapoints();
            return;
        }
        datapointMenuBeans.clear();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if(deviceBean==null){
            return;
        }
        String dpCode = "";
        // Blue mesh devices use the sub_switch_ code prefix, others switch_. Codes that
        // DpUtil.isDpCodeSwitchNumber rejects for that prefix are skipped, as are dp ids already
        // in a group or rule.
        if (deviceBean.isBlueMesh()) {
            dpCode = "sub_switch_";
        }else {
            dpCode = "switch_";
        }
        for (MenuSwitchDetailBean.DatapointsBean datapointsBean : datapointsBeans) {
            if(!DpUtil.isDpCodeSwitchNumber(dpCode, datapointsBean.getCode()))
                continue;
            if(filterDpId.contains(datapointsBean.getDpId())){
                continue;
            }
            mMenuBean = new MenuSwitchBean();
            mMenuBean.setId(datapointsBean.getDpId());
            String name = "";
            Map<String, String> dpName = deviceBean.getDpName();
            if(dpName!=null&&dpName.size()!=0){
                name = dpName.get(datapointsBean.getDpId()+"");
            }
            // The local dp name wins over the server's datapoint name when it is non-empty.
            String  switchName = TextUtils.isEmpty(name)?datapointsBean.getName():name;
            mMenuBean.setTitle(switchName);
            datapointMenuBeans.add(mMenuBean);
        }
        sortList();
        mView.updateDatapointsItemList(datapointMenuBeans);
    }

    public void getDevSwitchList(){
        mModel.getSwitchBindevList(devId);
    }

    /**
     * Builds the switch list from the device schema.
     */
    public void initDatapoints(){
        // Same filtering as the list version, but ids are parsed from the schema's string id with
        // Integer.parseInt and titles come only from the schema name. With no cached device or an
        // empty schema, it returns after clearing, without updating the view.
        datapointMenuBeans.clear();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        Map<String, SchemaBean> schemaMap = deviceBean == null ? null : deviceBean.getSchemaMap();
        if (schemaMap==null||schemaMap.size()==0) {
            return;
        }
        String dpCode = "";
        if (deviceBean!=null&&deviceBean.isBlueMesh()) {
            dpCode = "sub_switch_";
        }else {
            dpCode = "switch_";
        }
        for (SchemaBean schemaBean : schemaMap.values()) {
            if(!DpUtil.isDpCodeSwitchNumber(dpCode, schemaBean.getCode()))
                continue;
            if(filterDpId.contains(Integer.parseInt(schemaBean.getId())))
                continue;
            mMenuBean = new MenuSwitchBean();
            mMenuBean.setId(Integer.parseInt(schemaBean.getId()));
            mMenuBean.setTitle(schemaBean.getName());
            datapointMenuBeans.add(mMenuBean);
        }
        sortList();
        mView.updateDatapointsItemList(datapointMenuBeans);
    }

    /**
     * Sorts in place by ascending id, e.g. ids 3, 1, 2 become 1, 2, 3.
     */
    public void sortList() {
        Collections.sort(datapointMenuBeans, new Comparator<MenuSwitchBean>() {
            @Override
            public int compare(MenuSwitchBean o1, MenuSwitchBean o2) {
                return o1.getId()-o2.getId();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops the model and Activity references before the base cleanup.
        mModel = null;
        mContext = null;
        super.onDestroy();
    }
}
