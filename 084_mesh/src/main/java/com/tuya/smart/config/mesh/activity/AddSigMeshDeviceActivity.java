/*
 * Specialises the inherited device-add screen for SIG mesh devices. The launchers parse JSON into
 * SigMeshSearchDeviceBean items. initPresenter rebuilds each item's parsed scan record from its
 * raw bytes before passing the list to AddSigMeshDevicePresenter. doConfig stops the SIG mesh
 * client, hides the confirm button and then starts local pairing.
 */
package com.tuya.smart.config.mesh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.sigmesh.bean.ScanRecord;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.config.mesh.presenter.AddSigMeshDevicePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.List;

public class AddSigMeshDeviceActivity extends AddMeshDeviceActivity {

    private static final String TAG = "AddSigMeshDeviceActivity";


    public static void gotoAddSigMeshDeviceActivity(Context context, String data, String helpUrl, int backType) {
        L.d(TAG, "gotoAddSigMeshDeviceActivity :" + data);
        List<String> dataStringList;
        if (data.startsWith("[")) {
            dataStringList = JSONObject.parseArray(data, String.class);
        } else {
            dataStringList = new ArrayList<>();
            dataStringList.add(data);
        }
        ArrayList<SigMeshSearchDeviceBean> dataList = new ArrayList<>();
        for (String s : dataStringList) {
            SigMeshSearchDeviceBean searchDeviceBean = JSONObject.parseObject(s, SigMeshSearchDeviceBean.class);
            dataList.add(searchDeviceBean);
        }
        // The string launcher always passes config type 1. An empty JSON array still opens the
        // screen, with an empty list.
        gotoAddSigMeshDeviceActivity(context, dataList, 1, backType, helpUrl);

    }

    public static void gotoAddSigMeshDeviceActivity(Context context, ArrayList<SigMeshSearchDeviceBean> foundDevice, int type, int backType, String helpUrl) {
        Intent intent = new Intent(context, AddSigMeshDeviceActivity.class);
        Bundle bu = new Bundle();
        bu.putParcelableArrayList("found_device", foundDevice);
        bu.putInt("extra_config_type", type);
        bu.putInt("extra_finish_type", backType);
        bu.putString("extra_help_url", helpUrl);
        intent.putExtras(bu);
        // A non-Activity context cannot receive a result, so the screen is started in a new task
        // instead. Otherwise the result comes back under request code 912.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        ((Activity) context).startActivityForResult(intent, 912);
    }

    @Override
    protected void initPresenter() {
        ArrayList<SigMeshSearchDeviceBean> foundDevice = getIntent().getExtras().getParcelableArrayList("found_device");
        ArrayList<SearchDeviceBean> searchDeviceBeans = new ArrayList<>();
        for (SigMeshSearchDeviceBean bean : foundDevice) {
            // The raw advertisement bytes are parsed into a ScanRecord and stored on the bean,
            // because the unparcelled bean carries only the bytes.
            ScanRecord scanRecord = ScanRecord.parseFromBytes(bean.getScanRecord());
            bean.setScanRecordBean(scanRecord);
            searchDeviceBeans.add(bean);
        }
        // mDeviceType and mPresenter are inherited from AddMeshDeviceActivity.
        mPresenter = new AddSigMeshDevicePresenter(this, this, searchDeviceBeans, mDeviceType);
    }


    @Override
    public void doConfig() {
        TuyaHomeSdk.getTuyaSigMeshClient().stopClient();
        // Hides the confirm button so it cannot be pressed again while pairing runs. INVISIBLE
        // keeps the layout unchanged.
        mBtnConfirm.setVisibility(View.INVISIBLE);
        mPresenter.doLocalConfig();
    }
}
