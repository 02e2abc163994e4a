/*
 * Lists the devices whose addition to or removal from a group failed, and closes when confirm is
 * tapped. initData reads two lists of device IDs from the intent and looks each one up through
 * TuyaHomeSdk. Each device it finds becomes an UpdateGroupDeviceFailBean tagged 0 for add or 1 for
 * delete, with its room and current home names. A short list shrinks the content container to fit,
 * and then the adapter gets the list. onCreate must call initView and initAdapter before initData,
 * because initData uses layout_2 and mAdapter.
 */
package com.tuya.smart.panel.group.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.adapter.AddGroupDeviceResultAdapter;
import com.tuya.smart.panel.group.bean.UpdateGroupDeviceFailBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AddGroupDeviceResultActivity extends AppCompatActivity {

    /**
     * The keys are read with getStringArrayListExtra, so their values must be string array lists
     * of device IDs.
     */
    public static final String ADD_GROUP_DEVICE_FAIL_RESULT = "add_group_device_fail_result";
    public static final String DEL_GROUP_DEVICE_FAIL_RESULT = "del_group_device_fail_result";

    private RecyclerView mRecyclerView;
    private TextView mConfirmView;
    private AddGroupDeviceResultAdapter mAdapter;
    /**
     * This is the rl_content container that initData resizes; it needs FrameLayout layout params.
     */
    private RelativeLayout layout_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_add_group_device_result);
        initView();
        initAdapter();
        initData();


        Constant.attachActivity(this);
        // The orientation is reset only on API level 26 exactly; other versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // Tapping outside the window does not close the screen.
        setFinishOnTouchOutside(false);
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent nothing is loaded, and the list stays empty at the layout's own height.
        if (intent == null) {
            return;
        }
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // The home ID falls back to 0 when the family service is not found. If no home bean comes
        // back, the method returns early and the list stays empty.
        long homeId = 0L;
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean == null) {
            return;
        }
        ArrayList<String> mAddFailDeviceIds = intent.getStringArrayListExtra(ADD_GROUP_DEVICE_FAIL_RESULT);
        ArrayList<String> mDelFailDeviceIds = intent.getStringArrayListExtra(DEL_GROUP_DEVICE_FAIL_RESULT);
        List<UpdateGroupDeviceFailBean> failBeanList = new ArrayList<>();
        if (mAddFailDeviceIds != null && mAddFailDeviceIds.size() > 0) {
            for (String addId : mAddFailDeviceIds) {
                // IDs with no device bean are skipped, so the list can have fewer entries than the
                // IDs passed in.
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(addId);
                if (bean == null) {
                    continue;
                }
                UpdateGroupDeviceFailBean failBean = new UpdateGroupDeviceFailBean();
                // Fail type 0 marks an add failure; the delete loop below uses 1.
                failBean.setFailType(0);
                failBean.setDevName(bean.getName());
                RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(bean.getDevId());
                // The room name stays unset when the device has no room.
                if (roomBean != null) {
                    failBean.setBelongRoomName(roomBean.getName());
                }
                failBean.setBelongHomeName(homeBean.getName());
                failBean.setIconUrl(bean.getIconUrl());
                failBeanList.add(failBean);
            }
        }
        if (mDelFailDeviceIds != null && mDelFailDeviceIds.size() > 0) {
            for (String addId : mDelFailDeviceIds) {
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(addId);
                if (bean == null) {
                    continue;
                }
                UpdateGroupDeviceFailBean failBean = new UpdateGroupDeviceFailBean();
                failBean.setFailType(1);
                failBean.setDevName(bean.getName());
                RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(bean.getDevId());
                if (roomBean != null) {
                    failBean.setBelongRoomName(roomBean.getName());
                }
                failBean.setBelongHomeName(homeBean.getName());
                failBean.setIconUrl(bean.getIconUrl());
                failBeanList.add(failBean);
            }
        }
        // With fewer than five entries, the height becomes 60dp times (entries + 2). For example,
        // 3 failures give 60*(2+3)=300dp, which dip2px converts to pixels. Five or more entries
        // keep the layout's own height.
        if (failBeanList.size() < 5) {
            ViewGroup.LayoutParams params = layout_2.getLayoutParams();
            // This cast assumes rl_content sits in a FrameLayout; any other parent type would make
            // it throw ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
            layoutParams.height = dip2px(this, 60 * (2 + failBeanList.size()));
            layout_2.setLayoutParams(layoutParams);
        }

        // Replaces the empty list given at construction, and notifyDataSetChanged redraws every
        // row.
        mAdapter.setData(failBeanList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
        // example, 60dp at density 2.625 is 157.5, plus 0.5 gives 158.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initAdapter() {
        // Starts with an empty list; initData supplies the real one.
        mAdapter = new AddGroupDeviceResultAdapter(this, new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewUtils.initRecycler(mRecyclerView);
        // Zero offsets on every side, so this decoration adds no spacing between rows.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 0);
            }
        });
    }

    private void initView() {
        layout_2 = findViewById(R.id.rl_content);
        mRecyclerView = findViewById(R.id.rv_fail_result_list);
        mConfirmView = findViewById(R.id.tv_confirm);
        // Confirm only finishes the activity; no result is set for the caller.
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
