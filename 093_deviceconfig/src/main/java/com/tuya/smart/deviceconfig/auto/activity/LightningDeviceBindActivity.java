/*
 * Shows progress while a list of scanned devices is activated in one batch, and returns the
 * outcome to the caller. openLightningBindAction serialises the devices to JSON and starts the
 * screen for a result. onCreate builds the views, adapter and presenter in that order, then parses
 * the list and hands it to LightningDeviceBindPresenter. The presenter calls onShowActiveResult on
 * each update, which refreshes the count tip and the list from the presenter's UI beans.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.adapter.LightningDeviceBindAdapter;
import com.tuya.smart.deviceconfig.auto.presenter.LightningDeviceBindPresenter;
import com.tuya.smart.deviceconfig.auto.view.ILightningBindContract;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.panel.base.event.RouteGatewayDevicesChangeEventModel;
import com.tuya.smart.utils.StringUtils;
import com.syteno.stencil.utils.BaseActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class LightningDeviceBindActivity  extends AppCompatActivity implements ILightningBindContract.View{

    private static final String SCANNED_DEVICES_JSON = "scanFindBeansJson";

    private TextView mAddView;
    private RecyclerView mRecyclerView;
    private TextView mConfirm;

    private LightningDeviceBindAdapter mAdapter;
    private LightningDeviceBindPresenter mPresenter;


    /**
     * The context is cast to Activity, so it must be one; 2050 is the request code under which the
     * result arrives.
     */
    public static void openLightningBindAction(Context context, List<DeviceScanConfigBean> scanConfigBean) {
        Intent intent = new Intent(context, LightningDeviceBindActivity.class);
        intent.putExtra(SCANNED_DEVICES_JSON, JSONObject.toJSONString(scanConfigBean));
        BaseActivityUtils.startActivityForResult((Activity) context, intent, 2050,0,false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lightning_device_bind);
        if(Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        initView();
        initAdapter();
        // The presenter must exist before initData, because initData passes it the devices and
        // updateAddTipView reads its counts.
        initPresenter();
        initData();
        // Touches outside the window do not finish the activity.
        setFinishOnTouchOutside(false);
    }

    private void initView() {
        mAddView = findViewById(R.id.tv_add_tip);
        mRecyclerView = findViewById(R.id.list_add_device);
        mConfirm = findViewById(R.id.btn_complete);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    // With no successful and no limited devices, the screen just closes without
                    // setting a result; otherwise the config id is returned with status true.
                    if ((mPresenter.getSuccessCount()==0) && (mPresenter.getLimitCount()==0)) {
                        finish();
                    } else {
                        showConfigStatus(mPresenter.getConfigId(),true);
                    }
                }
            }
        });
    }

    private void initAdapter() {
        mAdapter = new LightningDeviceBindAdapter(this, new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets zero offsets, so rows are drawn with no spacing between them.
                outRect.set(0, 0, 0, 0);
            }
        });
    }

    private void initPresenter(){
        mPresenter = new LightningDeviceBindPresenter(this,this);
    }

    private void initData(){
        Intent intent = getIntent();
        if (null == intent) return;

        String allDevices = intent.getStringExtra(SCANNED_DEVICES_JSON);
        List<DeviceScanConfigBean> scannedDevBeans = JSON.parseArray(allDevices, DeviceScanConfigBean.class);

        // A missing or empty list starts no activation, but the tip below is still filled with the
        // presenter's current counts.
        if (null != scannedDevBeans && !scannedDevBeans.isEmpty()) {
            mPresenter.startActive(scannedDevBeans);
        }

        updateAddTipView();
    }

    /**
     * 配网进度更新
     */
    @Override
    public void onShowActiveResult() {
        if (mPresenter != null) {
            updateAddTipView();
            mAdapter.setData(mPresenter.getUiBeans());
        }
    }

    private void updateAddTipView() {
        // The tip is formatted from the found count and the success count, in that order.
        String tip = StringUtils.format(this, R.string.ty_mesh_ble_add_complete,mPresenter.getFountCount(),mPresenter.getSuccessCount());
        mAddView.setText(tip);
    }

    /**
     * configId and configStatus are returned as the result extras. After finish, a
     * RouteGatewayDevicesChangeEventModel is posted on the SDK event bus to announce the gateway
     * device change.
     */
    public void showConfigStatus(String configId,boolean configStatus){
        Intent intent = new Intent();
        intent.putExtra("configId", configId);
        intent.putExtra("configStatus", configStatus);
        setResult(Activity.RESULT_OK,intent);
        finish();
        TuyaSmartSdk.getEventBus().post(new RouteGatewayDevicesChangeEventModel());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The presenter gets its onDestroy call when the activity is destroyed.
            mPresenter.onDestroy();
        }
    }
}
