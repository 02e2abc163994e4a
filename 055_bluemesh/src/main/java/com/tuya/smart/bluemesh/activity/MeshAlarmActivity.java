/*
 * Decides on open whether the alarm screen for a mesh device or group can be used, and if not
 * covers the screen below the toolbar with a panel that has a help link. A non-zero group id
 * selects the group check (isAllDeviceOnline); otherwise the single device named by the inherited
 * mDevId is checked by its cloud-online flag. SIG mesh sub-devices without their own Wi-Fi also
 * need their parent gateway online (isSigMeshWifiOnline). The help link asks the cloud for a
 * domain and hands it to the URL router.
 */
package com.tuya.smart.bluemesh.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class MeshAlarmActivity extends NewDpAlarmActivity {


    public static final String EXTRA_MESH_ID = "extra_mesh_id";
    public static final String MESH_HELP_URL = "https://help.example/faq/timer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkEnableUseAlarm();
    }

    private void checkEnableUseAlarm() {
        getIntent().getStringExtra(EXTRA_MESH_ID);
        // A group id of 0 means no group extra was passed, so the device branch runs instead.
        long groupId = getIntent().getLongExtra("extra_group_id", 0L);
        if (groupId != 0L) {
            if (!isAllDeviceOnline(groupId)) {
                showUnableAlarm();
            }
        } else {
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            boolean isWifiOnline = false;
            if (devBean != null) {
                isWifiOnline = devBean.isCloudOnline();
                // A SIG mesh device without Wi-Fi reaches the cloud through its parent. Example:
                // the device is cloud-online but its gateway is offline, so the result becomes
                // false and the panel is shown.
                if (devBean.isSigMesh() && !devBean.isSigMeshWifi()) {
                    isWifiOnline = isSigMeshWifiOnline(devBean);
                }
            }
            if (!isWifiOnline) {
                showUnableAlarm();
            }
        }
    }

    /**
     * Returns true only if the parent device is found in the local cache and both parent and child
     * report cloud-online. A missing parent gives false.
     */
    public boolean isSigMeshWifiOnline(DeviceBean devBean) {
        boolean isWifiOnline = false;
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devBean.getParentId());
        if (deviceBean != null) {
            isWifiOnline = deviceBean.isCloudOnline() && devBean.isCloudOnline();
        }
        return isWifiOnline;

    }

    public void showUnableAlarm() {
        View toolbarView = findViewById(R.id.action_bar_layout);
        // UNSPECIFIED specs let the toolbar report its natural height even though onCreate calls
        // this before the first layout pass.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        toolbarView.measure(w, h);
        int toolBarHeight = toolbarView.getMeasuredHeight();

        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = 0;
        // getIdentifier returns 0 when the resource does not exist, so the status bar height then
        // stays 0.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusHeight = getResources().getDimensionPixelSize(resourceId);

        }
        // The panel is added on top of the activity's content view, so it overlays the alarm UI
        // rather than replacing it.
        ViewGroup mViewGroup = (ViewGroup) findViewById(android.R.id.content);
        View view = View.inflate(this, R.layout.bluemesh_include_unenable_use_alarm, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The panel starts just below the toolbar. Example: a 168 px toolbar and a 72 px status
        // bar give a top margin of 240 px.
        layoutParams.topMargin = toolBarHeight + statusHeight;

        mViewGroup.addView(view, layoutParams);
        // The empty listener makes the overlay clickable, so taps are consumed here instead of
        // reaching the alarm controls underneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        TextView tv_help = view.findViewById(R.id.tv_help);
        // 配置帮助页面
        String linkString = "<u>" + getString(R.string.ty_mesh_ble_open_help) + "</u>";
        tv_help.setText(Html.fromHtml(linkString));
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-page loader stays up until the callback; both the success and the error
                // branch hide it.
                ProgressUtils.showLoadingViewFullPage(MeshAlarmActivity.this);
                TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "timer", new IQurryDomainCallback() {

                    @Override
                    public void onSuccess(String domain) {
                        ProgressUtils.hideLoadingViewFullPage();
                        final Bundle bundle = new Bundle();
                        bundle.putString("Title",getString(R.string.ty_mesh_ble_user_help_title));
                        // The domain string returned for biz code "faq" and key "timer" is opened
                        // directly as the route.
                        UrlRouter.execute(MeshAlarmActivity.this, domain);
                    }

                    @Override
                    public void onError(String code, String error) {
                        ProgressUtils.hideLoadingViewFullPage();
                        ToastUtil.shortToast(MeshAlarmActivity.this, error);
                    }
                });

            }
        });


    }

    @Override
    protected void getExtraData() {
        super.getExtraData();
    }

    /**
     * Returns false when the group or its device list is missing or empty. For a group whose mesh
     * id maps to a SIG mesh bean, one device that passes isSigMeshWifiOnline is enough. For other
     * groups, every non-null member must be cloud-online. Example: three members with one offline
     * gives false. Null entries are skipped in both loops.
     */
    public boolean isAllDeviceOnline(long groupId) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean == null) {
            return false;
        }
        List<DeviceBean> beanList = TuyaHomeSdk.getDataInstance().getGroupDeviceList(groupBean.getId());
        if (beanList == null || beanList.isEmpty())
            return false;
        if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
            // 至少有SIG WI-FI设备在线，则enable
            for (DeviceBean deviceBean : beanList) {
                if (deviceBean != null) {
                    boolean isWifiOnline = isSigMeshWifiOnline(deviceBean);
                    if (isWifiOnline) {
                        return true;
                    }
                }
            }
            return false;
        }
        for (DeviceBean deviceBean : beanList) {
            if (deviceBean != null) {
                boolean isWifiOnline = deviceBean.isCloudOnline();
                if (!isWifiOnline) return false;
            }
        }
        return true;
    }
}
