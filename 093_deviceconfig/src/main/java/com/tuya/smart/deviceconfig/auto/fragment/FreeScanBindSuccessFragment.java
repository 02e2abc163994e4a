/*
 * Ends the free-scan success screen by turning the bound devices into a result for the calling
 * activity. It reads the config type and id from the launching intent, collects every non-empty
 * device id shown by the success adapter, and looks up one device to find a Zigbee mesh id. If any
 * bound device is a BLE mesh device, it first routes a mesh-scan action and waits two seconds
 * behind a loading dialog before setting the result. Otherwise it sets the result at once. The
 * Handler that drives the delay is created in getPresenter and cleared in onDestroy.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.auto.presenter.FreeScanBindSuccessPresenter;
import com.tuya.smart.deviceconfig.base.adapter.DevConfigSuccessNewStyleAdapter;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;

import java.util.ArrayList;
import java.util.List;

public class FreeScanBindSuccessFragment extends BindDeviceSuccessFragment {

    /**
     * Intent extra key under which the list of bound device ids is returned.
     */
    public static final String CONFIG_SUCCESS_LIST = "config_success_id_list";
    public static final int SCAN_CONFIG_SUCCESS_BACK = 211002;
    private static final String TAG = "FreeScanBindSuccessFragment";

    private Handler mHandler;

    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        // The handler exists only after the base class has asked for the presenter, which is why
        // onDestroy null-checks it.
        mHandler = new Handler();
        return new FreeScanBindSuccessPresenter(mActivity, this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateToolbar();
    }

    @Override
    public void finishAndBackActivity() {
        // If there is no launching intent, the type stays -1 and the id stays empty.
        // getStringExtra can still give null if the extra is absent.
        int devType = -1;
        String configId = "";
        if (mActivity.getIntent() != null) {
            devType = mActivity.getIntent().getIntExtra("configType", -1);
            configId = mActivity.getIntent().getStringExtra("configId");
        }
        // When the config type is 3, the shared BindDeviceManager is torn down before the result
        // is built.
        if (devType == 3) {
            BindDeviceManager.getInstance().onDestroy();
        }

        List<DevConfigFacadeBean> maps = mAdapter.getData();
        // With no rows to report, the activity just finishes and no result is set.
        if (maps == null || maps.isEmpty()) {
            finishActivity();
            return;
        }

        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("devType", devType);

            intent.putExtra("configId", configId);

            DeviceBean deviceBean = null;
            // When the first row is the success-text header, the second row is taken as the first
            // device, and its bean is read from the SDK cache.
            if (maps.get(0).getType() == DevConfigSuccessNewStyleAdapter.ITEM_SUCCESS_TEXT) {
                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(maps.get(1).getDevId());
            }
            String meshId = "";
            // The mesh id is filled only for a Zigbee sub-device. Otherwise an empty string is
            // sent.
            if (null != deviceBean && deviceBean.isZigBeeSubDev()) {
                meshId = deviceBean.getMeshId();
            }
            intent.putExtra("meshId", meshId);
            ArrayList<String> configSuccessIdList = new ArrayList<>();
            // Header rows and any other rows without a device id are left out of the returned
            // list.
            for (DevConfigFacadeBean bean : maps) {
                if (!TextUtils.isEmpty(bean.getDevId())) {
                    configSuccessIdList.add(bean.getDevId());
                }
            }
            intent.putStringArrayListExtra(CONFIG_SUCCESS_LIST, configSuccessIdList);
            //判断配网成功的设备中是否存在Mesh设备
            boolean isHaveMesh = checkMeshDeviceExist(configSuccessIdList);
            // The delayed runnable captures the intent and dialog. If the fragment is destroyed
            // within the 2000 ms, onDestroy removes it, and neither the result nor the finish
            // happens.
            if (isHaveMesh) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "meshScan");
                UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "meshAction", bundle));
                Dialog progressDialog = ProgressUtils.showLoadingDialog(mActivity);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        mActivity.setResult(2222, intent);
                        finishActivity();
                        checkTemporaryUserLogic();
                    }
                }, 2000);
            } else {
                // The already-bound flag is sent only when no device bean was resolved above.
                if (deviceBean == null) {
                    intent.putExtra("device_already_bind", true);
                }
                mActivity.setResult(2222, intent);
                finishActivity();
                checkTemporaryUserLogic();
            }
        }

    }

    /**
     * Returns true at the first id whose cached bean is a BLE mesh device. Ids with no cached bean
     * are skipped, and an empty list gives false.
     */
    private boolean checkMeshDeviceExist(ArrayList<String> devIds) {
        for (String id : devIds) {
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
            if (devBean != null && devBean.isBleMesh()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Removing every pending callback drops the delayed result-and-finish step posted for
            // mesh devices.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
