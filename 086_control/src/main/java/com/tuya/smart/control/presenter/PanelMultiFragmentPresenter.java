/*
 * Manages the multi-control group for one switch of one device: the entries shown in the adapter,
 * the group's name and its enabled toggle. The constructor reads devId, dpId, name and switchName
 * from the Bundle and at once requests the group info through DevMultiLinkModel. The model's
 * replies arrive in handleMessage on mHandler. The info reply rebuilds mGroupDetailBeans and
 * selectedDevIds, keeping the device's own switch at index 0. Adding, deleting or renaming then
 * calls saveData, which sends the whole list as one JSON body, and the save or enable/disable
 * replies adjust the toggle in the view.
 */
package com.tuya.smart.control.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.GroupExprBean;
import com.tuya.smart.control.bean.GroupMutilExprBean;
import com.tuya.smart.control.bean.PanelMutilExprParentRules;
import com.tuya.smart.control.bean.PanelMutilGroupLinkBean;
import com.tuya.smart.control.model.DevMultiLinkModel;
import com.tuya.smart.control.view.IPanelMultiFragmentView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PanelMultiFragmentPresenter extends BasePresenter {

    private IPanelMultiFragmentView mView;
    private Context mContext;

    private DevMultiLinkModel mDevMultiLinkModel;
    /**
     * Scratch reference that initGropDetailBean overwrites on every call; each call creates a new
     * bean, so list entries are never shared through it.
     */
    private GroupExprBean.GroupDetailBean mGroupDetailBean;
    /**
     * Entries in display order, with this device's own switch at index 0 when present;
     * deleteDataItem, saveData, getJsonData and changState use its size to decide whether a group
     * exists, which takes more than one entry.
     */
    private List<GroupExprBean.GroupDetailBean> mGroupDetailBeans = new ArrayList<>();
    //多控过滤设备 and dialog传数据
    private ArrayList<String> selectedDevIds = new ArrayList<>();

    /**
     * Created on the first save and reused, so every later getJsonData call overwrites its fields.
     */
    private GroupExprBean mGroupExprBean;

    //多控规则ID
    private long mutilGroupId;
    //转条规则里包含当前多控开关
    private List<PanelMutilExprParentRules> mParentRules;
    private String defaultName;
    private String devId;
    private String dpId;
    /**
     * Id of this device's own entry in the server group; stays 0 until an info reply contains an
     * entry for devId, and is reused when initDeviceItem(null) rebuilds the single-entry list.
     */
    private long mainId;
    private String switchName;

    /**
     * The Bundle must carry a numeric dpId, because initDeviceItem parses it with Integer.parseInt
     * when the group is empty. The model gets mHandler, so its results come back through
     * handleMessage.
     */
    public PanelMultiFragmentPresenter(Context context, IPanelMultiFragmentView view,Bundle bundle){
        mContext=context;
        mView=view;
        devId = bundle.getString("devId");
        dpId = bundle.getString("dpId");
        defaultName = bundle.getString("name");
        switchName = bundle.getString("switchName");
        mDevMultiLinkModel = new DevMultiLinkModel(context, mHandler);
        initData();
    }

    /**
     * Only starts the request; the list is built later, when WHAT_PANEL_MULTIL_LINK_INFO_LIST_SUC
     * arrives.
     */
    public void initData(){
        //获取当前设备开关所关联的子设备详情
        mDevMultiLinkModel.getMultiSwitchInfo(devId,dpId);
    }

    /**
     * Rebuilds both lists from scratch from a server group. With a null group or no details, the
     * list holds only this device's switch, built from the current mainId and the Bundle's
     * switchName, and the toggle is left as it is; a non-null but empty group still supplies its
     * name and id.
     */
    private void initDeviceItem(GroupMutilExprBean groupMutilExprBean){
        mGroupDetailBeans.clear();
        selectedDevIds.clear();
        if(groupMutilExprBean==null||groupMutilExprBean.getGroupDetail()==null||groupMutilExprBean.getGroupDetail().size()==0){
            selectedDevIds.add(devId);
            mGroupDetailBeans.add(0,initGropDetailBean(devId,Integer.parseInt(dpId),mainId,switchName));
            if(groupMutilExprBean!=null){
                mView.updateMutilName( groupMutilExprBean.getGroupName());
                mutilGroupId = groupMutilExprBean.getId();
            }
            mView.updateAdapte(mGroupDetailBeans);
            return;
        }

        mutilGroupId = groupMutilExprBean.getId();
        mView.updateMutilCheck(groupMutilExprBean.isEnabled());
        mView.updateMutilName( groupMutilExprBean.getGroupName());
        List<GroupMutilExprBean.GroupDetailBean> groupDetail = groupMutilExprBean.getGroupDetail();
        for (GroupMutilExprBean.GroupDetailBean groupDetailBean : groupDetail) {
            // Each label prefers the name the local device cache holds for that dp id, looked up
            // with the id as a string key (dp 2 is key "2"). It falls back to the server's dpName
            // when the device is unknown or has no name for that dp.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(groupDetailBean.getDevId());
            String name = "";
            Map<String, String> dpName = deviceBean == null ? null : deviceBean.getDpName();
            if(dpName!=null&&dpName.size()!=0){
                name = dpName.get(groupDetailBean.getDpId()+"");
            }
            String  switchName = TextUtils.isEmpty(name)?groupDetailBean.getDpName():name;
            GroupExprBean.GroupDetailBean DeviceDetail = initGropDetailBean(groupDetailBean.getDevId(), groupDetailBean.getDpId(),groupDetailBean.getId(), switchName);
            // An entry for this presenter's device is inserted at the front and its id becomes
            // mainId; all other entries follow in server order.
            if(TextUtils.equals(groupDetailBean.getDevId(),devId)){
                mainId = groupDetailBean.getId();
                mGroupDetailBeans.add(0,DeviceDetail);
            }else{
                mGroupDetailBeans.add(DeviceDetail);
            }
            selectedDevIds.add(groupDetailBean.getDevId());
        }
        mView.updateAdapte(mGroupDetailBeans);
    }

    /**
     * Builds a new detail bean and also stores it in mGroupDetailBean; callers use only the
     * returned value.
     */
    private GroupExprBean.GroupDetailBean initGropDetailBean(String devId, int dpId, long id, String switchName) {
        mGroupDetailBean = new GroupExprBean.GroupDetailBean();
        mGroupDetailBean.setDevId(devId);
        mGroupDetailBean.setDpId(dpId);
        mGroupDetailBean.setSwitchName(switchName);
        mGroupDetailBean.setId(id);
        return mGroupDetailBean;
    }

    /**
     * Appends at the end, so the device's own entry stays first, then saves the whole list at
     * once. getSeletedDevIds returns this same list object, so its callers see this change.
     */
    public void addDataItem(String devId, int dpId,long id, String switchName) {
        selectedDevIds.add(devId);
        mGroupDetailBeans.add(initGropDetailBean(devId,dpId,id, switchName));
        mView.updateAdapte(mGroupDetailBeans);
        saveData();
    }

    public ArrayList<String> getSeletedDevIds() {
        return selectedDevIds;
    }

    /**
     * Deleting the only linked entry (position 1 of two) resets the list to the single own-switch
     * entry through initDeviceItem(null) instead of removing it. Otherwise the entry and one
     * matching devId are removed. Either way the result is saved, and with one entry the save
     * carries no details.
     */
    public void deleteDataItem(int position) {
        if(position==1&&mGroupDetailBeans.size()==2) {
            initDeviceItem(null);
        }else {
            // The argument is a String, so this removes the first occurrence of that devId, not an
            // element by position.
            selectedDevIds.remove(mGroupDetailBeans.get(position).getDevId());
            mGroupDetailBeans.remove(position);
            mView.updateAdapte(mGroupDetailBeans);
        }
        saveData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            // Reply to saveMutilControlSwitch. A group id from the reply is kept only while no id
            // is known yet. The toggle follows the list size, and with one entry the name is reset
            // to the Bundle's name.
            case DevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_SUC:
                Result dataResult = (Result) msg.obj;
                GroupMutilExprBean groupMutil = (GroupMutilExprBean) dataResult.obj;
                if(groupMutil!=null&&mutilGroupId == 0){
                    mutilGroupId = groupMutil.getId();
                }
                if(mGroupDetailBeans.size() <= 1){
                    mView.updateMutilCheck(false);
                    mView.updateMutilName(defaultName);
                }else {
                    mView.updateMutilCheck(true);
                }
                break;
            case DevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_FAIL:
                // A failed save shows the server error in a dialog whose confirm button resends
                // the current list.
                Result dataResult1 = (Result) msg.obj;
                showtRestartDialog(dataResult1.error);
                break;
            // Group info reply: stores the automation rules that isAutomationState checks, then
            // rebuilds the list.
            case DevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_INFO_LIST_SUC:
                PanelMutilGroupLinkBean panelMutilGroupLinkBean = (PanelMutilGroupLinkBean) ((Result) msg.obj).obj;
                mParentRules = panelMutilGroupLinkBean.getParentRules();
                GroupMutilExprBean groupMutilExprBean = panelMutilGroupLinkBean.getMultiGroup();
                initDeviceItem(groupMutilExprBean);
                break;
            case DevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_INFO_LIST_FAIL:
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            // The toast reports the state that the view's toggle already shows.
            case DevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_CHANGE_SUC:
                String toast = mView.mutilCheck()?mContext.getString(R.string.ty_device_bind_status_enable): mContext.getString(R.string.ty_device_bind_status_disable);
                ToastUtil.shortToast(mContext,toast);
                break;
            // The view's toggle already holds the requested state, so a failure flips it back.
            case DevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_CHANGE_FAIL:
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), mContext.getString(R.string.fail));
                mView.updateMutilCheck(!mView.mutilCheck());
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Returns true, and shows an informational dialog, whenever any automation rule contains this
     * switch; changState then refuses the toggle. Both dialog buttons do nothing.
     */
    public boolean isAutomationState(){
        if(mParentRules==null||mParentRules.size()==0){
            return false;
        }
        FamilyDialogUtils.showConfirmDialog(mContext, "", mContext.getString(R.string.ty_device_bind_auto_error), mContext.getString(R.string.Confirm), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {

            }

            @Override
            public void onCancelClick() {

            }
        });
        return true;
    }

    /**
     * Renaming needs at least one linked device besides this one. The name must be non-empty and
     * at most 15 characters; rejected input only shows a toast, and onConfirm returns true on
     * every path. mContext must be an Activity because of the cast.
     */
    public void showRenameDialog() {
        if(mGroupDetailBeans.size()<=1){
            ToastUtil.shortToast(mContext,R.string.ty_device_add_link_device_tip);
            return;
        }

        FamilyDialogUtils.showInputNotEmptyDialog((Activity) mContext, mContext.getString(R.string.ty_device_bind_multi_control_group_name), "", "", mView.mutilGroupName(), mContext.getString(R.string.save), mContext.getString(R.string.cancel), new FamilyDialogUtils.SaveListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public boolean onConfirm(String titleName) {
                hindKeybord();
                if (TextUtils.isEmpty(titleName)) {
                    ToastUtil.shortToast(mContext, R.string.ty_device_name_not_empty);
                    return true;
                }
                if (titleName.length() > 15) {
                    ToastUtil.shortToast(mContext, R.string.ty_device_mutil_name_limit);
                    return true;
                }
                // The new name is held only by the view; getJsonData reads it back from there when
                // saving.
                mView.updateMutilName(titleName);
                if(mGroupDetailBeans.size() > 1){
                    saveData();
                }
                return true;
            }
        });
    }

    /**
     * Used after a failed save; confirming calls saveData with whatever the list and name hold at
     * that moment.
     */
    public void showtRestartDialog(String errorMsg) {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title), errorMsg, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                saveData();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * toggleSoftInput switches the keyboard's state with HIDE_NOT_ALWAYS rather than calling a
     * hide-only method.
     */
    public void hindKeybord(){
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Sends the request first, then sets the toggle from the list size: on with two or more
     * entries, off otherwise. The server's answer is handled later in handleMessage.
     */
    public void saveData() {
        mDevMultiLinkModel.saveMutilControlSwitch(getJsonData());
        if(mGroupDetailBeans==null){
            mView.updateMutilCheck(false);
            return;
        }
        if(mGroupDetailBeans.size() <= 1){
            mView.updateMutilCheck(false);
        }else {
            mView.updateMutilCheck(true);
        }
    }

    /**
     * check is the toggle's new value; when the change is refused, the toggle is set back to
     * !check. It is refused with fewer than two entries or when isAutomationState finds linked
     * automation rules; otherwise the group is enabled or disabled by mutilGroupId.
     */
    public void changState(boolean check) {
        if(mGroupDetailBeans.size() <= 1){
            mView.updateMutilCheck(!check);
            ToastUtil.shortToast(mContext,R.string.ty_device_add_link_device_tip);
            return;
        }
        if(isAutomationState()){
            mView.updateMutilCheck(!check);
            return;
        }
        if(check){
            mDevMultiLinkModel.enableMutilControlSwitch(mutilGroupId);
        }else {
            mDevMultiLinkModel.disableMutilControlSwitch(mutilGroupId);
        }
    }

    /**
     * Builds the save body from the view's current name, mutilGroupId (0 while no group is known)
     * and group type 1. Details are sent only with two or more entries and are set to null with
     * one. Example: own switch plus one linked switch gives two details; after the linked one is
     * deleted, the body carries none.
     */
    private synchronized String getJsonData() {
        if(mGroupExprBean==null){
            mGroupExprBean = new GroupExprBean();
        }
        mGroupExprBean.setGroupName(mView.mutilGroupName());
        mGroupExprBean.setId(mutilGroupId);
        mGroupExprBean.setGroupType(1);
        if(mGroupDetailBeans.size()>1){
            mGroupExprBean.setGroupDetailBeans(mGroupDetailBeans);
        }else {
            mGroupExprBean.setGroupDetailBeans(null);
        }
        return JSON.toJSONString(mGroupExprBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDevMultiLinkModel.onDestroy();
    }
}
