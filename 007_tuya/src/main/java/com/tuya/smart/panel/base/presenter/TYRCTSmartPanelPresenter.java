/*
 * Presenter for a single-device panel. The constructor reads the virtual-device flag and an
 * optional group id from the launching intent, then registers on the SDK event bus.
 * getLaunchOptions assembles a DeviceLaunchOption from the device's data. The presenter finishes
 * its activity on a page-close event and forwards scene-creation results to the React context as
 * "createScene". onDestroy unregisters from the bus, balancing the registration made in the
 * constructor.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.bean.DeviceLaunchOption;
import com.tuya.smart.panel.base.event.ScenEvent;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.reactnative.R;
import com.tuya.smart.panel.reactnative.utils.FamilyManager;
import com.tuya.smart.panel.reactnative.utils.PanelProfileUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.global.model.SyteNoTasteDevice;
import com.syteno.stencil.utils.PreferencesUtil;

public class TYRCTSmartPanelPresenter extends TYRCTPanelPresenter implements PageCloseEvent {

    private static final String TAG = "TYRCTSmartPanelPresenter";

    protected final Activity mActivity;
    protected String mDeviceId;
    protected boolean mIsTasteData;
    /**
     * Holds -1 when the intent carries no group id.
     */
    protected long mGroupId;

    public TYRCTSmartPanelPresenter(Activity activity, String deviceId) {
        mActivity = activity;
        mDeviceId = deviceId;
        // Runs before the subclass constructor body, so an override of initData in a subclass
        // cannot rely on that subclass's own fields.
        initData();
        TuyaSdk.getEventBus().register(this);
    }

    protected void initData() {
        // The intent keys default to false and -1 when absent.
        mIsTasteData = mActivity.getIntent().getBooleanExtra("isVDevice", false);
        mGroupId = mActivity.getIntent().getLongExtra("extra_group_id", -1);
    }

    @Override
    public Bundle getLaunchOptions() {

        DeviceBean deviceBean;
        // Virtual devices come from SyteNoTasteDevice, not from home data.
        if (mIsTasteData) {
            deviceBean = SyteNoTasteDevice.getInstance().getDev(mDeviceId);
        } else {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);
        }

        // Stays false when no DeviceBean is found, so the network type then comes from
        // PanelProfileUtil.
        boolean isBLE = false;
        DeviceLaunchOption option = new DeviceLaunchOption();
        if (deviceBean != null) {
            option.setBaseLaunchOption(deviceBean);
            option.isOnline(deviceBean.getIsOnline());
            option.setAppId(mActivity.getResources().getInteger(R.integer.appId));
            option.isVDevice(mIsTasteData);
            // 获取homeId和roomId
            Pair<Long, Long> homeIdAndRoomId = FamilyManager.getInstance().getHomeIdAndRoomId(mActivity, mDeviceId);
            option.setHomeId(homeIdAndRoomId.first);
            option.setRoomId(homeIdAndRoomId.second);
            HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeIdAndRoomId.first);
            if (null != homeBean) {
                option.isAdmin(homeBean.isAdmin());
            }
            // An ability value of 5 is treated as BLE, which decides both the local-online source
            // and the network type.
            isBLE = deviceBean.getAbility() == 5;
            option.setName(deviceBean.getName());

            // When a group id was passed, the group name (if the group is found) replaces the
            // device name, and the group id is added.
            if (mGroupId != -1) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
                if (groupBean != null) {
                    option.setName(groupBean.getName());
                }
                option.setGroupId(mGroupId);
            }

            if (isBLE) {
                option.isLocalOnline(TuyaHomeSdk.getBleManager().isBleLocalOnline(mDeviceId));
            } else {
                // For non-BLE devices, local-online is read from home data even when the bean came
                // from SyteNoTasteDevice; if home data has no bean, the key stays unset.
                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);
                if (null != dev) {
                    option.isLocalOnline(dev.getIsLocalOnline());
                }
            }
        }
        option.setNetworkType(isBLE ? "BLE" : PanelProfileUtil.getNetworkType(mActivity, mDeviceId));
        // A per-device preference keyed by "tyrct_universal_panel" plus the device id, defaulting
        // to false. It is written even when the device was not found.
        option.isUniversalPanel(PreferencesUtil.getBoolean("tyrct_universal_panel" + mDeviceId, false));

        return option.getBundle();
    }

    /**
     * Finishes the activity on any page-close event, whatever the model contains.
     */
    public void onEvent(PageCloseEventModel model) {
        mActivity.finish();
    }

    public void onEvent(ScenEvent model) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("creatScene", model.status);
        // The event is sent only from a BasePanelReactActivity, since the React context is taken
        // from it.
        if (mActivity instanceof BasePanelReactActivity) {
            TYRCTCommonUtil.sendEvent(((BasePanelReactActivity) mActivity).getReactContext(), "createScene", writableMap);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the parent's cleanup, so no bus events reach this presenter once it is
        // destroyed.
        TuyaSdk.getEventBus().unregister(this);
    }
}
