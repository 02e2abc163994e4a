/*
 * Holds process-wide state for one device activation flow. startAction records the home id and
 * listener, then routes to the "config_device" page; later calls relay devices added, room
 * refresh, panel opening and exit to that listener, and each does nothing while no listener is
 * set. The single instance is created lazily through a holder class. getCurrentHomeId prefers the
 * family service's home id and falls back to the recorded one, while lightning configuration is
 * forwarded to a DeviceConfigService found once at construction.
 */
package com.tuya.smart.deviceconfig.api;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import java.util.List;

/**
 * 设备添加的引导页都根据参数进行引导
 *
 * <p>
 * 1、当配网成功后，会调用 onDevicesAdd()商家在此方法中获取到 deviceId
 * </p>
 * <p>
 * 2、根据 onOpenDevicePanel()回调中的 deviceId 跳转到涂鸦面板页
 * </p>
 * <p>
 * 3、刷新主页数据
 * </p>
 *
 */
public class TuyaDeviceActivatorImpl {

    /**
     * 若啊是添加的设备不需要关联到家庭。
     */
    public static final long NONE_FAMILY_ID = 0;

    /**
     * Set by startAction; returned only when the family service is absent or reports 0.
     */
    private long currentHomeId = NONE_FAMILY_ID;
    private ITuyaDeviceActiveListener listener;
    /**
     * Looked up once when the singleton is built; stays null if no implementation is registered,
     * which makes startLightningConfig do nothing.
     */
    private DeviceConfigService mDeviceConfigService = (DeviceConfigService) MicroServiceManager.getInstance()
            .findServiceByInterface(DeviceConfigService.class.getName());

    private static class SingletonClassInstance {
        private static final TuyaDeviceActivatorImpl instance = new TuyaDeviceActivatorImpl();
    }

    private TuyaDeviceActivatorImpl() {
    }

    public static TuyaDeviceActivatorImpl getInstance() {
        return SingletonClassInstance.instance;
    }

    /**
     * @return 返回当前有效的home id
     */
    public long getCurrentHomeId() {
        AbsFamilyService mFamilyServiceImpl = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = 0;
        if (mFamilyServiceImpl != null) {
            homeId = mFamilyServiceImpl.getCurrentHomeId();
        }

        // Example: the family service reports 0 and startAction recorded 5, so 5 is returned; if
        // it reports 7, 7 is returned whatever was recorded.
        return (homeId == 0) ? currentHomeId : homeId;
    }

    /**
     * 调用添加设备的入口页面
     *
     * @param activity
     * @param homeId   选择配网的家庭
     * @param callBack 监听配网中的各个步骤监听
     */
    void startAction(Activity activity, long homeId, ITuyaDeviceActiveListener callBack) {
        // 更新家庭id
        currentHomeId = homeId;
        // Replaces any earlier listener, so only the most recent flow receives callbacks.
        this.listener = callBack;
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "config_device"));
    }

    /**
     * 当配网成功后，设备已经添加到当前家庭。
     *
     * @param deviceIdList 设备 id 列表
     */
    public void activeDeviceSuccess(List<String> deviceIdList) {
        if (listener != null) {
            listener.onDevicesAdd(deviceIdList);
        }
    }

    /**
     * 设备已经绑定到 homeBean 中，需要更新主页数据。
     */
    public void refreshRoomData() {
        if (listener != null) {
            listener.onRoomDataUpdate();
        }
    }

    /**
     * 配网完成后，给用户展示设备的操作面板
     *
     * @param deviceId 被配网成功的设备 Id
     */
    public void openDevicePanel(String deviceId) {
        if (listener != null) {
            listener.onOpenDevicePanel(deviceId);
        }
    }


    public void startLightningConfig(Context context, String gwId) {
        if (mDeviceConfigService != null) {
            mDeviceConfigService.startLightningConfig(context, gwId);
        }
    }


    public void onExitConfigBiz() {
        if (listener != null) {
            listener.onExitConfigBiz();
        }
    }
}
