/*
 * Turns the devices of the current home into home-page list items and answers the per-item
 * questions the parent manager asks: online and BLE state, upgrade state, status tip, sort order,
 * room, title and parse data. Every lookup rebuilds the device list from the SDK's cached HomeBean
 * through getOriginalDataList, so no device list is kept between calls. Devices are found either
 * by raw device id or by a UI-bean id that ConfigUtil decodes. Status tips branch by transport:
 * plain Bluetooth, BLE mesh, low-power Wi-Fi, and otherwise the parent class.
 */
package com.tuya.smart.homepage.model.manager;

import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.repository.R;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.view.bean.BleOnlineStatus;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

public class DevDataManager extends AbsHomeDataManager<DeviceBean> {
    private static final String TAG = "DevDataManager";
    private static final int MILLIS_IN_HOUR = 60 * 60 * 1000;
    private static final int HOUR_IN_DAY = 24;

    private static final int MIN_BATTERY = 10;
    /**
     * Reshapes the home's own device list before display; shared devices are added without passing
     * through it.
     */
    private final InfraredSubDevPlugin mPlugin = new InfraredSubDevPluginImpl();

    @Override
    public List<DeviceBean> getOriginalDataList() {
        // A fresh list is built on each call, and it stays empty when the SDK has no HomeBean for
        // the current home id.
        List<DeviceBean> deviceBeans = new CopyOnWriteArrayList<>();
        HomeBean curHomeBean = TuyaHomeSdk.getDataInstance().getHomeBean(mAbsFamilyService.getCurrentHomeId());
        if (curHomeBean != null) {
            // Own devices come first and shared devices after them; the id lookups below depend on
            // this order when the same id appears in both lists.
            deviceBeans.addAll(mPlugin.applyToDisplaySubDev(curHomeBean.getHomeId(), curHomeBean.getDeviceList()));
            deviceBeans.addAll(curHomeBean.getSharedDeviceList());
        }
        return deviceBeans;
    }

    @Override
    protected long getErrorCode(DeviceBean data) {
        return data.getErrorCode();
    }

    @Override
    public DeviceBean getOriginalDataById(Object id) {
        String devId = String.valueOf(id);
        DeviceBean findDev = null;

        List<DeviceBean> deviceBeanList = getOriginalDataList();
        // Below API 24 a linear scan returns the first device with a matching id. On newer
        // versions the map's merge function keeps the last one. With an id in both the own and
        // shared lists, the two branches therefore return different objects.
        if (Build.VERSION.SDK_INT < 24) {
            for (DeviceBean deviceBean : deviceBeanList) {
                if (deviceBean.getDevId().equals(devId)) {
                    findDev = deviceBean;
                    break;
                }
            }
        } else {
            // Later duplicates of the same device id win.
            Map<String, DeviceBean> map = deviceBeanList.stream().collect(Collectors.toMap(DeviceBean::getDevId, Function.identity(), (key1, key2) -> key2));
            // Null when no device has this id.
            findDev = map.get(devId);
        }

        return findDev;
    }

    @Override
    public String generateUIBeanID(DeviceBean data) {
        return ConfigUtil.generateUIBeanID(data);
    }

    @Override
    public List<String> generateIdList() {
        List<DeviceBean> deviceBeanList = getOriginalDataList();

        List<String> idList;
        if (Build.VERSION.SDK_INT >= 24) {
            // One UI id per device, in list order; duplicate devices give duplicate ids.
            idList = deviceBeanList.stream().map(this::generateUIBeanID).collect(Collectors.toList());
        } else {
            idList = new ArrayList<>();
            for (DeviceBean deviceBean : deviceBeanList) {
                idList.add(generateUIBeanID(deviceBean));
            }
        }
        return idList;
    }

    private static boolean isLowPowerDevice(DeviceBean data) {
        if (data.getProductBean() != null) {
            long attribute = data.getProductBean().getAttribute();
            // Tests bit 0x1000 of the product attribute. For example, 0x1005 & 0x1000 is non-zero
            // and gives true, while 0x0FFF gives false. A device without a product bean is never
            // low-power.
            return (attribute & 0x1000L) != 0;
        } else {
            return false;
        }
    }

    private static boolean isMeshLowPowerDevice(DeviceBean data) {
        if (TextUtils.isEmpty(data.getCategory())) {
            return false;
        }

        // Only the first comma-separated part of the category is checked, and it must have exactly
        // four characters.
        String pcc = getDeviceMainVenderId(data.getCategory());
        if (TextUtils.isEmpty(pcc) || pcc.length() != 4) {
            return false;
        }
        // Puts the fourth character before the first. For example, "4AB0" gives "0" + "4" = "04",
        // which matches.
        String productType = pcc.substring(3, 4) + pcc.substring(0, 1);
        if (TextUtils.equals(productType, "04")) {
            return true;
        }
        return false;
    }

    private static String getDeviceMainVenderId(String pcc) {
        L.d("ParseMeshUtils", "getDeviceMainVenderId " + pcc);
        // Empty or null input returns an empty string, which the caller then rejects.
        if (!TextUtils.isEmpty(pcc)) {
            return pcc.split(",")[0];
        }
        return "";
    }

    private static boolean isLowPowerWifiDevice(DeviceBean data) {
        if (data.getProductBean() != null) {

            long attribute = data.getProductBean().getAttribute();

            // Same attribute bit as isLowPowerDevice, but it also requires a Wi-Fi device.
            return (attribute & 0x1000L) != 0 && data.isWifiDevice();
        } else {
            return false;
        }
    }

    private static boolean isMeshLowPowerDeviceOnlie(DeviceBean data) {
        // True only when a parent id is set, the parent is in the SDK cache, the parent is online
        // and this device is cloud-online.
        if (!TextUtils.isEmpty(data.getParentId())) {
            DeviceBean parentDev = TuyaHomeSdk.getDataInstance().getDeviceBean(data.getParentId());
            if (parentDev != null) {
                if (parentDev.getIsOnline() && data.isCloudOnline()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected boolean isOnline(DeviceBean data) {
        // Devices that are neither Bluetooth nor BLE mesh use the plain online flag.
        if (!data.isBluetooth() && !data.isBleMesh()) {
            return data.getIsOnline();
        }

        if (data.getProductBean() != null && data.getProductBean().hasWifi()) {
            if (data.isBlueMeshWifi()) {
                return data.isCloudOnline();
            }
            return data.getIsOnline();
        } else {
            return true;
        }
    }

    @Override
    protected boolean isUpdating(DeviceBean data) {
        boolean isUpdating = false;
        if (data != null) {
            List<DeviceBean.DevUpgradeStatus> upgradeStatusList = data.getDevUpgradeStatus();
            if (upgradeStatusList != null && upgradeStatusList.size() > 0) {
                for (DeviceBean.DevUpgradeStatus status : upgradeStatusList) {
                    // One entry with upgrade status 2 is enough. Null data, a null or empty list
                    // and null entries all give false.
                    if (status != null && status.getUpgradeStatus() == 2) {
                        isUpdating = true;
                        break;
                    }
                }
            }
        }
        return isUpdating;
    }

    @Override
    protected String getIconUrl(DeviceBean data) {
        return data.getIconUrl();
    }

    @Override
    protected void updateUIBeanStatusTip(DeviceBean data, HomeItemUIBean uiBean) {
        // Tips for an offline Bluetooth device are checked in order: radio off first, then missing
        // permission, then a generic offline tip. A device with the radio off shows only that tip,
        // whatever its permission state.
        if (data.isBluetooth() && !uiBean.isOnline()) {
            if (!mDataListener.isBLEOpen()) {
                uiBean.setStatusTip(MicroContext.getApplication().getResources().getString(R.string.bluetooth_off));
            } else if (! mDataListener.isBLEPermissionAllowed()) {
                uiBean.setStatusTip(MicroContext.getApplication().getResources().getString(R.string.ty_gprs_locate));
            } else {
                uiBean.setStatusTip(MicroContext.getApplication().getResources().getString(R.string.device_bluetooth_offline));
            }
        } else if (data.isBleMesh() && !data.isBleMeshWifi()) {
            //show status Mesh BLE device.
            String subTitle = getMeshDeviceTip(data);
            uiBean.setStatusTip(subTitle);
        } else {
            // Low-power Wi-Fi devices get an empty tip and skip the parent class's tip logic.
            if(isLowPowerWifiDevice(data)){
                uiBean.setStatusTip("");
                return;
            }
            super.updateUIBeanStatusTip(data,uiBean);
        }
    }

    private String getMeshDeviceTip(DeviceBean data) {
        boolean localOnline = false;
        localOnline = data.getIsLocalOnline();
        String subTitle = "";
        // Local-online is checked before cloud-online, so a device that is both shows the local
        // tip.
        if (localOnline) {
            subTitle = MicroContext.getApplication().getText(R.string.ty_mesh_ble_status_local_online).toString();
        } else if (data.getIsOnline()) {
            subTitle = MicroContext.getApplication().getText(R.string.ty_mesh_ble_status_cloud_online).toString();
        } else {
            subTitle = MicroContext.getApplication().getText(R.string.ty_mesh_ble_status_offline).toString();
        }

        // For low-power devices, the connection tip found above is always replaced by a
        // power-related tip.
        if (isLowPowerDevice(data)) {
            L.d(TAG, System.currentTimeMillis() + "  " + String.valueOf(System.currentTimeMillis() - data.getDpMaxTime()));
            // Reported within the last day.
            if (System.currentTimeMillis() - data.getDpMaxTime() <= 24 * 60 * 60 * 1000) {
                subTitle = MicroContext.getApplication().getString(R.string.ty_mesh_ble_lowpower_state);
                //Obtain power detail.
                try {
                    // DP "100" is read as an Integer. A value from 1 to 10 gives the low-power
                    // tip, and 0 gives the no-state tip. Above 10, or missing, the low-power state
                    // tip stays. A non-Integer value throws ClassCastException, which is caught,
                    // and that tip is kept.
                    Integer eleValue = (Integer) data.getDps().get("100");
                    if (eleValue != null && eleValue <= 10) {
                        if (eleValue == 0) {
                            subTitle = MicroContext.getApplication().getString(R.string.bluemesh_lowpower_no_state);
                        } else {
                            subTitle = MicroContext.getApplication().getString(R.string.low_power);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                subTitle = MicroContext.getApplication().getString(R.string.state_abnormal);
            }
        }
        return subTitle;
    }


    /**
     * Sort position of the device within the room.
     */
    @Override
    protected int getRoomSortId(DeviceBean data) {
        // Null data sorts at position 0.
        return data != null ? data.getDisplayOrder() : 0;
    }

    /**
     * Sort position of the device within the home.
     */
    @Override
    protected int getAllClientSortId(DeviceBean data) {
        // Null data sorts at position 0.
        return data != null ? data.getHomeDisplayOrder() : 0;
    }

    @Override
    protected boolean isShare(DeviceBean data) {
        return data.getIsShare();
    }

    @Override
    protected String getTitle(DeviceBean data) {
        // Null data gets an empty title.
        return data != null ? data.getName() : "";
    }

    @Override
    protected long getActiveTime(DeviceBean data) {
        return data.getTime();
    }

    /**
     * Obtain the device object for the given UIBeanID.
     */
    @Override
    public DeviceBean getClickOriginalData(String uiId) {
        DeviceBean data = null;
        // Returns null for a null id, for an id that is not a device UI id, or when no current
        // device matches. Duplicate ids resolve as in getOriginalDataById.
        if (uiId != null && isThisID(uiId)) {
            String realDevId = ConfigUtil.parseDevIdFromUIBeanId(uiId);

            List<DeviceBean> deviceBeanList = getOriginalDataList();

            if (Build.VERSION.SDK_INT < 24) {
                for (DeviceBean deviceBean : deviceBeanList) {
                    if (TextUtils.equals(realDevId, deviceBean.getDevId())) {
                        data = deviceBean;
                        break;
                    }
                }
            } else {
                Map<String, DeviceBean> map =deviceBeanList.stream().collect(Collectors.toMap(DeviceBean::getDevId, Function.identity(), (key1, key2) -> key2));
                data = map.get(realDevId);
            }
        }
        return data;
    }

    @Override
    protected void updateDataRoomBelongs(HomeItemUIBean uiBean, DeviceBean data) {
        // Clearing first makes the room list hold only the current room instead of growing on each
        // refresh.
        uiBean.getRoomBelongList().clear();
        RoomBean deviceRoomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(data.getDevId());
        // A device belongs to at most one room here. Without one, the room name is empty and the
        // list stays empty.
        if (deviceRoomBean != null) {
            uiBean.getRoomBelongList().add(deviceRoomBean.getRoomId());
            uiBean.setRoomBelong(deviceRoomBean.getName());
        } else {
            uiBean.setRoomBelong("");
        }
    }

    /**
     * whether is device.
     *
     * @param uiBeanId device-ID
     * @return true,uiBeanId is device-ID
     */
    @Override
    public boolean isThisID(String uiBeanId) {
        return ConfigUtil.isDevice(uiBeanId);
    }

    @Override
    public Object parseClientId(String uiBeanId) {
        return ConfigUtil.parseDevIdFromUIBeanId(uiBeanId);
    }

    @Override
    protected IClientParseBean updateDeviceParseBean(DeviceBean data) {
        if (mDeviceService != null) {
            // Null whenever no device service is available.
            return mDeviceService.updateDeviceParseData(data);
        }
        return null;
    }

    /**
     * Refreshes the item's dp info and displayed dps.
     */
    @Override
    protected void updateHomeBeanByDpsChange(DeviceBean data, IClientParseBean deviceOperateBean, HomeItemUIBean uiBean) {
        long start = System.currentTimeMillis();
        // DP info is updated before the displayed DPs, and the elapsed time is logged at error
        // level.
        updateHomeItemDpsInfo(deviceOperateBean, uiBean);
        updateHomeItemDisplayDps(deviceOperateBean, uiBean);
        long end = System.currentTimeMillis();

        L.e("HlmHomeData", "updateHomeBeanByDpsChange time consuming: " + (end - start) + "ms");
    }


    @Override
    protected IClientParseBean getDeviceParseBean(DeviceBean data) {
        if (mDeviceService != null) {
            // Parse data is looked up by device id, and is null when no device service is
            // available.
            return mDeviceService.getDeviceParse(data.getDevId());
        }
        return null;
    }

    @Override
    public String getClientId(DeviceBean data) {
        return ConfigUtil.getClientId(data);
    }

    /**
     * whether is the BLE client devices.
     *
     * @param data Object of client
     * @return true: BLE and offline
     */
    @Override
    protected boolean isClientBLEAndOffline(DeviceBean data) {
        // Null data counts as offline BLE. Virtual devices never count as offline BLE, even when
        // not locally online.
        if (data != null) {
            return data.isBluetooth() && !data.isVirtual() && !data.getIsLocalOnline();
        }
        return true;
    }

    @Override
    protected boolean isMeshDevice(DeviceBean data) {
        if (data != null && data.isBleMesh()) {
            return true;
        }
        return  false;
    }

    @Override
    protected boolean isDataLegal(DeviceBean data) {
        if (data != null) {
            // A device needs a non-empty name or a non-empty icon URL to be shown. Missing both is
            // logged and rejected.
            boolean legal = !TextUtils.isEmpty(data.getName()) || !TextUtils.isEmpty(data.getIconUrl());
            if (!legal) {
                L.e(TAG, "isDataLegal getDevId " + data.getDevId() + "getName " + data.getName()+" getIconUrl "+data.getIconUrl());
            }
            return legal;
        } else {
            L.e(TAG, "isDataLegal data is null!!");
            return false;
        }
    }

    @Override
    protected String getCategory(DeviceBean data) {
        // Reads the category from the product bean, not DeviceBean.getCategory as the mesh
        // low-power check does. Null when either bean is missing.
        if (data != null && data.getProductBean() != null) {
            return data.getProductBean().getCategory();
        }
        return null;
    }

    @Override
    protected BleOnlineStatus bleOnlineStatus(DeviceBean data) {
        boolean isOnline = false;
        if (data.isBluetooth()) {
            isOnline = data.getIsOnline();
        } else if (data.isBleMesh()) {
            // The mesh checks run in order: the low-power attribute bit means online at once, then
            // the category-based low-power check defers to the parent device, then mesh-Wi-Fi uses
            // the cloud flag.
            if(isLowPowerDevice(data)) {
                isOnline = true;
            }else if(isMeshLowPowerDevice(data)){
                isOnline = isMeshLowPowerDeviceOnlie(data);
            } else if (data.isBlueMeshWifi()) {
                isOnline = data.isCloudOnline();
            }else{
                isOnline = data.getIsOnline();
            }
        }
        // Only Bluetooth or mesh products without Wi-Fi get a visible BLE state. All others are
        // INVISIBLE, whatever isOnline computed.
        if (!data.isBluetooth() && !data.isBleMesh()) {
            return BleOnlineStatus.INVISIBLE;
        }
        if (data.getProductBean() != null && data.getProductBean().hasWifi()) {
            return BleOnlineStatus.INVISIBLE;
        }
        return isOnline ? BleOnlineStatus.BLE_ONLINE : BleOnlineStatus.BLE_OFFLINE;
    }

}
