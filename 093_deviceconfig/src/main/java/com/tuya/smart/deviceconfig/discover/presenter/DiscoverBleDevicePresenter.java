/*
 * Feeds the scan-result popup. The constructor parses the devices passed as JSON strings in the
 * fragment's arguments into beanList and hands itself to the view. start and destroy subscribe it
 * to the SDK event bus and unsubscribe it, and each scan event adds a device not yet listed.
 * beanList is the one record shared by the title count, the item rows and the config beans built
 * when the right button is pressed.
 */
package com.tuya.smart.deviceconfig.discover.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;
import com.tuya.smart.deviceconfig.discover.event.DeviceScanEvent;
import com.tuya.smart.deviceconfig.discover.fragment.DiscoverDeviceFragment;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class DiscoverBleDevicePresenter implements IPopupConfigContract.Presenter, DeviceScanEvent {

    private Context mContext;
    private IPopupConfigContract.PopupView mView;
    /**
     * Holds the devices shown so far. An event whose id is already present is dropped, but the
     * initial arguments are added without that check.
     */
    private List<DiscoverDataBean> beanList = new ArrayList<>();


    public DiscoverBleDevicePresenter(Context context, IPopupConfigContract.PopupView view, Fragment fragment) {
        this.mContext = context;
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            List<String> discoverBeanStringList = bundle.getStringArrayList("ble_scan_device_list");
            if (discoverBeanStringList != null && discoverBeanStringList.size() > 0) {
                for (String deviceBeanString : discoverBeanStringList) {
                    DiscoverDataBean discoverBean = JSON.parseObject(deviceBeanString, DiscoverDataBean.class);
                    beanList.add(discoverBean);
                }
            }
        }

        // Sets the view's presenter before mView is stored; the fragment relies on this to use
        // mPresenter right after construction.
        view.setPresenter(this);
        this.mView = view;
    }

    @Override
    public void onRegister() {
        mView.onLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.onActivityFinish();
            }
        });
        mView.onRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each found device travels whole, as its JSON text in the config bean's extra.
                List<DeviceScanConfigBean> list = new ArrayList<>(beanList.size());
                for (DiscoverDataBean bean : beanList) {
                    DeviceScanConfigBean configBean = new DeviceScanConfigBean();
                    configBean.setDeviceConfigId(bean.getId());
                    configBean.setUuid(bean.getUuid());
                    configBean.setDeviceConfigName(bean.getDeviceName());
                    configBean.setDeviceConfigIcon(bean.getDeviceIcon());
                    configBean.setExtra(JSON.toJSONString(bean));
                    list.add(configBean);
                }
                mView.onJumpToConfigPage(list);
            }
        });

        // An empty list at registration closes the popup instead of showing an empty list.
        if (beanList.size() > 0) {
            itemUpdate(beanList);
        } else {
            mView.onActivityFinish();
        }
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
    public void onEvent(DeviceScanConfigBean scanBean) {
        // Only id, uuid, name and icon come from the event. Other fields of the new bean keep
        // their defaults and are serialised that way when the right button is pressed.
        DiscoverDataBean discoverBean = new DiscoverDataBean();
        discoverBean.setId(scanBean.getDeviceConfigId());
        discoverBean.setUuid(scanBean.getUuid());
        discoverBean.setDeviceName(scanBean.getDeviceConfigName());
        discoverBean.setDeviceIcon(scanBean.getDeviceConfigIcon());
        onEvent(discoverBean);
    }

    private void onEvent(DiscoverDataBean discoverBean) {
        for (DiscoverDataBean temp : beanList) {
            // Devices match on id with TextUtils.equals, so two null ids also count as the same
            // device.
            if (TextUtils.equals(temp.getId(), discoverBean.getId())) {
                return;
            }
        }
        beanList.add(discoverBean);

        List<DiscoverDataBean> discoverList = new ArrayList<>();
        discoverList.add(discoverBean);
        // Only the new device is passed, so one row is appended to those already shown.
        itemUpdate(discoverList);
    }

    @SuppressLint("StringFormatInvalid")
    private void itemUpdate(List<DiscoverDataBean> discoverList) {
        // An empty list returns before the title is touched.
        if (discoverList == null || discoverList.size() == 0) {
            return;
        }
        // The title counts the whole list: with 2 devices already shown and a third arriving, it
        // reads 3 while only one item is added.
        mView.onUpdateTitle(mContext.getResources().getString(R.string.ty_activator_dialog_add_dev, beanList.size()));
        List<DiscoverDeviceFragment.Item> itemList = new ArrayList<>(discoverList.size());

        for (DiscoverDataBean discoverDataBean : discoverList) {
            DiscoverDeviceFragment.Item item = new DiscoverDeviceFragment.Item();
            item.deviceName = discoverDataBean.getDeviceName();
            item.iconUrl = discoverDataBean.getDeviceIcon();
            itemList.add(item);
        }
        mView.onAddItem(itemList);
    }
}
