/*
 * Ties one device id to a device SDK instance and passes that device's events on to mManager for
 * the React Native panel. It also serves the panel's requests to read, send and query data points,
 * read and save properties, open alarm and more screens, and build device-info maps. Setup runs in
 * the constructor: updateTuyaDevice creates mDevice, registers this presenter as its listener
 * unless it is a taste device, and adds a gateway sub-device listener for 433 or ZigBee Wi-Fi
 * gateways. initUpgrade then starts the upgrade check. A relink event tears the device down with
 * releaseDevice and builds it again. onDestroy releases the device and the upgrade manager.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.reactnative.utils.TypesUtil;
import com.tuya.smart.rnplugin.tyrctpanelmanager.R;
import com.tuya.smart.rnplugin.tyrctpanelmanager.action.OTAUpgradeManager;
import com.tuya.smart.rnplugin.tyrctpanelmanager.business.RNPanelBusiness;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtil;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.DeviceRelinkEvent;
import com.syteno.stencil.event.ScanEvent;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.ScanEventModel;
import com.syteno.stencil.global.model.SyteNoTasteDevice;

import java.util.List;
import java.util.Map;

public class RNDevicePanelPresenter extends RNPanelPresenter implements IDevListener, ScanEvent, DeviceRelinkEvent {
    /**
     * Fixed for the presenter's life. Every cache lookup, gateway instance and routed screen uses
     * this id.
     */
    private final String mDevId;
    /**
     * Replaced by updateTuyaDevice on relink and destroyed in releaseDevice. The constructor
     * always sets it, so later calls assume it is non-null.
     */
    private ITuyaDevice mDevice;
    /**
     * When true, no device listener is registered, getDevInfo reads from SyteNoTasteDevice, and
     * opening the more menu also posts a toast.
     */
    private boolean mIsTasteDevice = false;
    /**
     * Assigned only when the cached bean exists. On a relink with no bean, it keeps its earlier
     * value, which is false at first.
     */
    private boolean mShare;
    /**
     * Set by the SelfRemove event and never reset. While true, onRemoved shows no unbind dialog.
     */
    private boolean isSelfRemove;
    /**
     * Non-null only for 433 or ZigBee Wi-Fi gateways. A relink nulls it before rebuilding, so a
     * stale gateway is not kept.
     */
    private ITuyaGateway mGateWayDevice;
    private ISubDevListener mGateWaySubListener;
    protected OTAUpgradeManager mUpgradeManager;

    private static final String TAG = "RNDevicePanelPresenter";

    /**
     * The two message codes below are handled in handleMessage, which shows a toast for each.
     */
    private static final int MSG_TASTE_MENU_CLICK = 1010;

    private static final int MSG_TASTE = 1011;

    public RNDevicePanelPresenter(Activity context, String devId) {
        this(context, devId, false);
    }


    public RNDevicePanelPresenter(Activity context, String devId, boolean isTasteDevice) {
        super(context);
        mDevId = devId;
        mIsTasteDevice = isTasteDevice;
        // updateTuyaDevice must run first, because it sets mShare, which the upgrade task passes
        // on.
        updateTuyaDevice();
        initUpgrade();
    }

    /**
     * 创建 ITuyaDevice 的实例。
     */
    private void updateTuyaDevice() {
        // The bean can be null when the device is not cached. mDevice is still created, but mShare
        // and the gateway setup are skipped.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        if (deviceBean != null) {
            mShare = deviceBean.getIsShare();
        }
        // Taste devices get no listener, so onDpUpdate, onStatusChanged and the other device
        // callbacks never fire for them.
        if (!mIsTasteDevice) {
            initDeviceListener();
        }

        if (deviceBean != null && (deviceBean.is433Wifi() || deviceBean.isZigBeeWifi())) {
            initGateWay();
        }

    }

    private void initGateWay() {
        // Called only from updateTuyaDevice. The listener reports sub-devices of this gateway, and
        // releaseDevice unregisters it.
        mGateWayDevice = TuyaHomeSdk.newGatewayInstance(mDevId);
        mGateWaySubListener = new ISubDevListener() {
            @Override
            public void onSubDevDpUpdate(String cid, String dps) {
                //子设备
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, cid);
                // cid is a node id under this gateway. It is resolved to the sub-device's own id,
                // and an unknown node is ignored.
                if (deviceBean == null) {
                    return;
                }
                String nowDevId = deviceBean.getDevId();
                DeviceBean parentBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (parentBean == null) {
                    return;
                }
                // The parent type selects the publish call: 433 gateways use
                // publishWifiSubDevDpDataChange, and other gateways use publishSubDevDps.
                if (parentBean.is433Wifi()) {
                    mManager.publishWifiSubDevDpDataChange(nowDevId, dps);
                } else {
                    mManager.publishSubDevDps(nowDevId, dps);
                }
            }

            @Override
            public void onSubDevRemoved(String devId) {
                // After a removal the bean may already be gone. getDevInfo then returns null, and
                // the "rm" event is published with null info.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                mManager.publishSubDevAddOrRemove(devId, "rm", getDevInfo(deviceBean));

            }

            @Override
            public void onSubDevAdded(String devId) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                // The same publish call serves additions and removals. Only the "add" or "rm"
                // action string differs.
                mManager.publishSubDevAddOrRemove(devId, "add", getDevInfo(deviceBean));
            }

            /**
             * 子设备信息更新。
             */
            @Override
            public void onSubDevInfoUpdate(String devId) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                mManager.publishSubInfoUpdate(devId, getDevInfo(deviceBean));
            }

            /**
             * 子设备上下线通知。
             *
             * @param online 在线的子设备
             * @param offlines   不在线的子设备
             */
            @Override
            public void onSubDevStatusChanged(List<String> online, List<String> offlines) {

                // Both lists get the same handling: each node id is resolved under this gateway
                // and its fresh info is published. The online flag inside comes from the cached
                // bean, and nodes with no bean are skipped.
                for (String str : online) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, str);
                    if (deviceBean != null) {
                        mManager.publishSubInfoUpdate(deviceBean.getDevId(), getDevInfo(deviceBean));
                    }
                }
                for (String str : offlines) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, str);
                    if (deviceBean != null) {
                        mManager.publishSubInfoUpdate(deviceBean.getDevId(), getDevInfo(deviceBean));
                    }
                }
            }
        };
        mGateWayDevice.registerSubDevListener(mGateWaySubListener);
    }

    private void initUpgrade() {
        mUpgradeManager = new OTAUpgradeManager();
        // Runs on the UI thread. isBLEDevice and mShare are read when the runnable executes, not
        // when it is posted.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUpgradeManager.upgrade(mContext, mDevId, isBLEDevice(), mShare);
            }
        });
    }

    private boolean isZigbeeSub() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        return deviceBean != null && deviceBean.isZigBeeSubDev();
    }


    /**
     * @return true->ble
     */
    private boolean isBLEDevice() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // An ability value of 5 is what this method counts as BLE. A missing bean gives false.
        return (deviceBean != null && deviceBean.getAbility() == 5);
    }


    private void initDeviceListener() {
        mDevice.registerDevListener(this);
    }

    @Override
    public void getDp(String dps, IResultCallback resultCallback) {
        mDevice.getDp(dps, resultCallback);
    }

    @Override
    public void send(String dps, IResultCallback resultCallback) {
        // Uses the SDK's default publish mode. The next two methods force the local or the
        // internet channel.
        mDevice.publishDps(dps, resultCallback);
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback resultCallback) {
        mDevice.publishDps(dps,TYDevicePublishModeEnum.TYDevicePublishModeLocal, resultCallback);
    }

    @Override
    public void sendByInternet(String dps, IResultCallback resultCallback) {
        mDevice.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, resultCallback);
    }


    @Override
    public void getDpsInfo(List<Integer> dps, IResultCallback callback) {
        mDevice.getInitiativeQueryDpsInfoWithDpsArray(dps, callback);
    }

    @Override
    public void gotoDpAlarmActivity(String params, String taskName, int repeat, int background) {
        Bundle bundle = new Bundle();
        // The device's own id fills both the gateway-id and device-id extras.
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", params);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", repeat);
        bundle.putInt("extra_title_background_color", background);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "newAlarm", bundle));
    }

    @Override
    public void gotoAlarmActivity(String dpCode) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dpCode);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "alarm", bundle));
    }

    private boolean isDevExist() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        return deviceBean != null;
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        // Checks the cache first. A removed device gets error "11002" and no request is sent.
        // Inside the listener, the callback is null-checked before use.
        if (!isDevExist()) {
            callback.onError("11002", "device is removed");
            return;
        }
        new RNPanelBusiness().getDeviceProperty(0, mDevId, new Business.ResultListener<Map>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, Map o, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Map map, String s) {
                if (callback != null) {
                    callback.onSuccess(map);
                }
            }
        });
    }

    @Override
    public void saveDeviceProperty(String code, String value, final IResultCallback callback) {
        if (!isDevExist()) {
            callback.onError("11002", "device is removed");
            return;
        }

        new RNPanelBusiness().saveDeviceProperty(0, mDevId, code, value, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean o, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }


    @Override
    public int getMenuType() {
        // A shared device returns 4 whatever its group support. Otherwise it returns 2 when
        // grouping is supported and 1 when it is not or the bean is missing.
        if (isShare()) {
            return 4;
        } else {
            return isSupportGroup() ? 2 : 1;
        }
    }

    private boolean isSupportGroup() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        return deviceBean != null && deviceBean.isSupportGroup();
    }


    /**
     * Besides returning the flag, it posts MSG_TASTE_MENU_CLICK for taste devices, so each call
     * can show a toast.
     */
    private boolean isTasteDeviceMoreClick() {
        if (mIsTasteDevice) {
            // 需要显示特殊提示
            mHandler.sendEmptyMessage(MSG_TASTE_MENU_CLICK);
        }
        return mIsTasteDevice;
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        L.i("<==>", "Report dps：" + dpStr);
        // Any id other than this device's is treated as a sub-device and published with that id.
        if (TextUtils.equals(devId, mDevId)) {
            mManager.publishDps(dpStr);
        } else {
            mManager.publishSubDevDps(devId, dpStr);
        }
    }

    @Override
    public void onRemoved(String devId) {
        L.d(TAG, "onRemoved" + devId);
        // The dialog is routed to the "home" target only when the user did not start the removal
        // and the activity is still alive.
        if (!isSelfRemove && mContext != null && !mContext.isFinishing()) {
            UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
            urlBuilder.putString("event_type", "show_dialog");
            urlBuilder.putString("dialog_id", "devRemove");
            urlBuilder.putString("dialog_txt", mContext.getString(R.string.device_has_unbinded));
            UrlRouter.execute(urlBuilder);
        }
    }

    /**
     * 如果是用户在移除设备中也会收到移除的通知，做一个标记，不去提示设备已经被解绑
     */
    public void onEvent(SelfRemove model) {
        isSelfRemove = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null-checked even though the constructor always creates the manager.
        if (mUpgradeManager != null) {
            mUpgradeManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After the toast, every message, known or not, still goes to the superclass handler.
        switch (msg.what) {
            case MSG_TASTE_MENU_CLICK:
                ToastUtil.showToast(mContext, R.string.taste_device_support);
                break;

            case MSG_TASTE:
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }


    public void onEvent(ScanEventModel model) {
        mManager.scanResult(model);
    }

    @Override
    public void onEvent(DevRelinkEventModel model) {
        // Acts only on a relink of this device: it first reports it online. For non-BLE devices it
        // releases the old instance and listener, clears the gateway, then recreates both from the
        // current cache.
        if (model.getId().equals(mDevId)) {
            mManager.notifyDevOnline(true);
            if (!isBLEDevice()) {
                releaseDevice();
                mGateWayDevice = null;
                updateTuyaDevice();
            }
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Online state is forwarded as reported. Local-online state is then read from the cache
        // for the same id.
        mManager.notifyDevOnline(online);
        checkLocalOnline(devId);
    }

    private void checkLocalOnline(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // When the bean is missing, no local-online notice is sent.
        if (deviceBean != null) {
            mManager.notifyDevLocalOnline(deviceBean.getIsLocalOnline());
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        mManager.networkChanged(status);
        checkLocalOnline(devId);
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        mManager.deviceChanged();
    }

    @Override
    public void onDestroy() {
        // Order: superclass cleanup, then the device and gateway listener, the upgrade manager,
        // and any pending toast.
        super.onDestroy();
        releaseDevice();
        if (mUpgradeManager != null) {
            mUpgradeManager.onDestroy();
        }
        ToastUtil.cancel();
    }

    /**
     * Destroys mDevice and unregisters the gateway sub-device listener, if there is a gateway.
     */
    private void releaseDevice() {
        // Called on destroy and on relink. The gateway listener is unregistered only when a
        // gateway exists.
        mDevice.onDestroy();
        if (mGateWayDevice != null) {
            mGateWayDevice.unRegisterSubDevListener();
        }
    }

    @Override
    public String getTitle() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            // An uncached device gets an empty title, not null.
            return "";
        }
        return deviceBean.getName();
    }

    @Override
    public WritableMap getDevInfo() {
        DeviceBean deviceBean;
        // Taste devices come from SyteNoTasteDevice, and other devices from the SDK cache. Either
        // can be null, and the overload then returns null.
        if (mIsTasteDevice) {
            deviceBean = SyteNoTasteDevice.getInstance().getDev(mDevId);
        } else {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        }
        return getDevInfo(deviceBean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        // A null bean gives a null map, so callers forwarding sub-device events may pass null on.
        if (deviceBean == null) {
            return null;
        }

        long homeId = PanelUtil.getHomeId(mContext);
        long roomId = PanelUtil.getRoomId(deviceBean.getDevId());

        WritableMap map = Arguments.createMap();

        map.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        map.putBoolean("isOnline", deviceBean.getIsOnline());
        map.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        // attribute goes through its string form to become a double, because the map holds only
        // JavaScript numbers.
        map.putDouble("attribute", Double.parseDouble(String.valueOf(deviceBean.getAttribute())));
        if (deviceBean.getProductBean() != null) {
            map.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        map.putInt("ability", deviceBean.getAbility());
        map.putString("icon", deviceBean.getIconUrl());
        map.putString("devId", deviceBean.getDevId());
        // gwId is filled with the device's own id, the same as devId.
        map.putString("gwId", deviceBean.getDevId());
        map.putString("name", deviceBean.getName());
        map.putString("ui", deviceBean.getUi());
        map.putString("verSw", deviceBean.getVerSw());
        map.putBoolean("isShare", deviceBean.getIsShare());
        map.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        map.putBoolean("isVDevice", mIsTasteDevice);
        // uiId is the part of ui before the first underscore. For example, "abc_12" gives "abc",
        // and a ui with no underscore is used whole.
        map.putString("uiId", deviceBean.getUi().split("_")[0]);
        map.putString("bv", deviceBean.getBv());
        map.putString("uiPhase", deviceBean.getUiPhase());
        map.putString("productId", deviceBean.getProductId());
        map.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        map.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        map.putString("pcc", "");
        map.putString("nodeId", TextUtils.isEmpty(deviceBean.getNodeId()) ? "" : deviceBean.getNodeId());

        // The long ids are stored as doubles, since the map has no long type.
        map.putDouble("homeId", homeId);
        map.putDouble("roomId", roomId);
        map.putString("parentId", deviceBean.getMeshId());
        map.putString("uuid", deviceBean.getUuid());
        map.putInt("appId", mContext.getResources().getInteger(R.integer.appId));
        map.putDouble("activeTime", deviceBean.getTime());
        map.putDouble("devAttribute", deviceBean.getDevAttribute());
        // dpName is added only when it is non-null and has at least one entry. Otherwise the key
        // is absent.
        if (deviceBean.getDpName() != null && deviceBean.getDpName().size() > 0) {
            map.putMap("dpName", TypesUtil.mapToNativeMap(deviceBean.getDpName()));
        }
        return map;
    }

    @Override
    public void gotoMoreActivity() {
        // isTasteDeviceMoreClick is evaluated as an argument, so its toast is posted before
        // navigation.
        PanelUtil.gotoMoreActivity(mContext, isTasteDeviceMoreClick(), getMenuType(), mDevId, getTitle(), -1);
    }

    /**
     * Logs through L.e in chunks of at most 3072 characters. A null or empty tag or message logs
     * nothing. For example, a 7000-character message logs 3072, 3072, then 856 characters.
     */
    public static void e(String tag, String msg) {
        if (tag == null || tag.length() == 0 || msg == null || msg.length() == 0)
            return;
        int segmentSize = 3 * 1024;
        long length = msg.length();
        if (length <= segmentSize) {// 长度小于等于限制直接打印
            L.e(tag, msg);
        } else {
            // Peels full chunks off the front. The loop stops once at most 3072 characters remain.
            while (msg.length() > segmentSize) {// 循环分段打印日志
                String logContent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                L.e(tag, logContent);
            }
            // The remainder is 1 to 3072 characters long, because the loop ran only while more
            // than 3072 were left.
            L.e(tag, msg);// 打印剩余日志
        }
    }
    
    
}
