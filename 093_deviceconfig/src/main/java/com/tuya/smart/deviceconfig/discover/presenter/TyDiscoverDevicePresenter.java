/*
 * Drives the discovery popup. The constructor fills beanList from the JSON in the fragment's
 * arguments, and onRegister wires both buttons and shows the first rows. Scan events from the SDK
 * event bus then append devices not yet listed. Cancel finishes the view and calls operateNotAdd
 * on the discover manager. Confirm opens the config page with the whole list and calls operateAdd.
 * start and destroy register and unregister this object with the event bus.
 */
package com.tuya.smart.deviceconfig.discover.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.discover.TyDeviceDiscoverManager;
import com.tuya.smart.deviceconfig.discover.activity.TyDeviceDiscoverActivity;
import com.tuya.smart.deviceconfig.discover.event.DeviceScanEvent;
import com.tuya.smart.deviceconfig.discover.fragment.DiscoverDeviceFragment;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class TyDiscoverDevicePresenter implements IPopupConfigContract.Presenter, DeviceScanEvent {

    private IPopupConfigContract.PopupView mView;
    /**
     * Every device shown so far. onEvent keeps out duplicate config ids, but the constructor
     * copies the parsed JSON as it is, duplicates included.
     */
    private List<DeviceScanConfigBean> beanList = new ArrayList<>();
    private Context mContext;
    public TyDiscoverDevicePresenter(Context context, IPopupConfigContract.PopupView view, Fragment fragment) {
        mContext = context;
        Bundle bundle = fragment.getArguments();
        if(bundle!=null){
            String deviceJson = bundle.getString(TyDeviceDiscoverActivity.DISCOVER_DEVICES_JSON);
            if(!TextUtils.isEmpty(deviceJson) ){
                List<DeviceScanConfigBean> discoverDevBeans = JSON.parseArray(deviceJson, DeviceScanConfigBean.class);
                beanList.clear();
                beanList.addAll(discoverDevBeans);
            }
        }
        // The presenter hands itself to the view before mView is set, and the fragment depends on
        // this to fill its presenter field.
        view.setPresenter(this);
        mView = view;
    }

    @Override
    public void onRegister() {
        mView.onLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCancel();
            }
        });

        mView.onRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live beanList is passed on, so devices added by events after the popup
                // opened are included.
                mView.onJumpToConfigPage(beanList);
                TyDeviceDiscoverManager.getInstance().operateAdd();
            }
        });

        // An empty or missing first list closes the popup at once by the cancel path, so
        // operateNotAdd is reported. For example, null arguments leave beanList empty, which leads
        // to confirmCancel.
        if(beanList.size()>0){
            itemUpdate(beanList);
        } else {
            confirmCancel();
        }
    }

    private void confirmCancel() {
        mView.onActivityFinish();
        TyDeviceDiscoverManager.getInstance().operateNotAdd();
    }

    @Override
    public void start() {
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void destroy() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(DeviceScanConfigBean deviceScanFindBean) {
        // A linear scan by config id. TextUtils.equals treats two null ids as equal, so a later
        // bean with a null id is dropped when one is already listed.
        for(DeviceScanConfigBean temp : beanList){
            if(TextUtils.equals(temp.getDeviceConfigId(),deviceScanFindBean.getDeviceConfigId())){
                return;
            }
        }
        // Only the new bean goes to itemUpdate, so the fragment appends one row instead of
        // rebuilding the list.
        beanList.add(deviceScanFindBean);
        List<DeviceScanConfigBean> itemUpdateList = new ArrayList<>();
        itemUpdateList.add(deviceScanFindBean);
        itemUpdate(itemUpdateList);
    }

    @SuppressLint("StringFormatInvalid")
    private void itemUpdate(List<DeviceScanConfigBean> list){
        if(list == null || list.size() == 0) return;
        // The title count is the size of the full beanList, not of list. For example, two first
        // devices plus one event give a list of size 1, but the title is formatted with 3.
        String title = mContext.getResources().getString(R.string.ty_activator_dialog_add_dev, beanList.size());
        mView.onUpdateTitle(title);
        // Rows carry only a name and an icon; id is left unset.
        List<DiscoverDeviceFragment.Item> itemList = new ArrayList<>(list.size());
        for (DeviceScanConfigBean deviceBean: list){
            DiscoverDeviceFragment.Item item = new DiscoverDeviceFragment.Item();
            item.deviceName = deviceBean.getDeviceConfigName();
            item.iconUrl = deviceBean.getDeviceConfigIcon();
            itemList.add(item);
        }
        mView.onAddItem(itemList);
    }
}
