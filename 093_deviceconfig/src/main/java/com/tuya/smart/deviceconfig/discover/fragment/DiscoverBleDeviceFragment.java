/*
 * Popup view for BLE scan results, driven by DiscoverBleDevicePresenter. The presenter fills the
 * title, item rows and button listeners through the PopupView callbacks, and this fragment
 * forwards them to its base class. Creation order matters: the presenter's constructor hands
 * itself back through setPresenter, start subscribes it to scan events, onCreateView registers the
 * listeners and first items, and onDestroy unsubscribes it. The right button ends in
 * onJumpToConfigPage, which opens the device list activity.
 */
package com.tuya.smart.deviceconfig.discover.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.deviceconfig.discover.activity.DiscoverBleDeviceListActivity;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.discover.presenter.DiscoverBleDevicePresenter;
import com.tuya.smart.deviceconfig.discover.presenter.IPopupConfigContract;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverBleDeviceFragment extends DiscoverDeviceFragment implements IPopupConfigContract.PopupView {
    private IPopupConfigContract.Presenter mPresenter;

    public static DiscoverBleDeviceFragment newInstance(ArrayList<String> list) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("ble_scan_device_list", list);
        DiscoverBleDeviceFragment discoverDeviceFragment = new DiscoverBleDeviceFragment();
        discoverDeviceFragment.setArguments(bundle);
        return discoverDeviceFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is not kept here. Its constructor calls setPresenter, which sets mPresenter
        // before the next line uses it.
        new DiscoverBleDevicePresenter(getActivity(), this, this);
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the presenter from the event bus that start subscribed it to.
        mPresenter.destroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base view is created before onRegister, which pushes the title, items and listeners
        // through the callbacks below; with no devices it finishes the activity instead.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mPresenter.onRegister();
        return rootView;
    }

    @Override
    public void onActivityFinish() {
        finishActivity();
    }

    /**
     * Each bean's extra holds the found device as JSON text, which DiscoverBleDeviceListActivity
     * parses. Setting has_input_wifi to false sends Wi-Fi devices to the network choose page.
     */
    @Override
    public void onJumpToConfigPage(List<DeviceScanConfigBean> beanList) {
        ArrayList<String> arrayList = new ArrayList<>(beanList.size());
        for (DeviceScanConfigBean temp : beanList) {
            arrayList.add(temp.getExtra());
        }
        Intent intent = new Intent(TuyaSdk.getApplication(), DiscoverBleDeviceListActivity.class);
        intent.putStringArrayListExtra("ble_scan_device_list", arrayList);
        intent.putExtra("ble_scan_device_has_input_wifi", false);
        ActivityUtils.startActivity(getActivity(), intent, 3, true);
    }

    @Override
    public void onUpdateTitle(String title) {
        setPopupTitle(title);
    }

    @Override
    public void onLeftListener(View.OnClickListener clickListener) {
        setLeftBtnOnClickListener(clickListener);
    }

    @Override
    public void onRightListener(View.OnClickListener clickListener) {
        setRightBtnOnOnclickListener(clickListener);
    }

    @Override
    public void onAddItem(List<Item> itemList) {
        addItemList(itemList);
    }

    @Override
    public void setPresenter(IPopupConfigContract.Presenter presenter) {
        // Called from the presenter's constructor, so it runs during onCreate before start.
        this.mPresenter = presenter;
    }
}
