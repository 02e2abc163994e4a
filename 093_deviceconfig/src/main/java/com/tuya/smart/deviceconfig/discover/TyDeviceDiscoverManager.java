/*
 * Merges two device discovery sources into one list of DeviceScanConfigBean results: a Bluetooth
 * scan covering all types, and a "lightning" search routed through devices already in the home.
 * Both sources share one key map, so each device is reported once, and every new result triggers
 * the IResponse callback and DeviceScanSender. startScan and startOnlyBlueScan call stopScan
 * first, which empties the list and the key map, so each round starts clean. popResponseView opens
 * the discover activity with the gathered list. operateAdd and operateNotAdd clear the results
 * after the user acts on that popup and set the flags that decide whether it may open again.
 */
package com.tuya.smart.deviceconfig.discover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.activator.bluescan.api.OnScanCallback;
import com.tuya.smart.activator.bluescan.api.TyBlueScanDeviceManager;
import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData;
import com.tuya.smart.activator.core.api.ITyLightningSearchManager;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean;
import com.tuya.smart.activator.core.api.callback.IDataResponse;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.deviceconfig.api.IResponse;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.discover.activity.TyDeviceDiscoverActivity;
import com.tuya.smart.deviceconfig.discover.event.DeviceScanSender;
import com.tuya.smart.deviceconfig.utils.BluetoothUtils;
import com.tuya.smart.deviceconfig.utils.PermissionUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TyDeviceDiscoverManager {
    /**
     * Created eagerly when the class loads; every caller of getInstance shares this one instance
     * and its state.
     */
    private static TyDeviceDiscoverManager  mInstance = new TyDeviceDiscoverManager();
    /**
     * Scan timeout in milliseconds, passed to startAllTypeScan.
     */
    private static final long BLUE_SCAN_TIMEOUT = 120000L;
    /**
     * Passed with the client timeout as the two timeout arguments of startSearch.
     */
    private static final Long LIGHTNING_SERVER_TIMEOUT = 120L;
    private static final Long LIGHTNING_CLIENT_TIMEOUT = 120L;
    /**
     * Lets stopBlueScan call the scanner's stop only after startBlueScan actually got past its
     * Bluetooth and permission checks.
     */
    private boolean isBlueStarting;
    private boolean isLightningStarting;

    /**
     * Results from both sources in arrival order; this same list is handed to the discover
     * activity and emptied by clearCache.
     */
    private List<DeviceScanConfigBean> beanList;
    /**
     * Used as a set: the key and value are always the same string. Bluetooth results are keyed by
     * uuid or id, lightning results by uuid, so one key seen by either source is reported only
     * once per round.
     */
    private Map<String,String> discoverCacheMap;
    private IResponse mBlueIResponse;
    private ITyLightningSearchManager mLightningSearchManager;
    /**
     * Set only in operateNotAdd and never reset here. Once true, startScan no longer starts that
     * source.
     */
    private boolean hasPopBlueWhenNotAdd = false;
    private boolean hasPopLightningWhenNotAdd = false;
    /**
     * Set on the first combined-mode popup and never cleared, so any later popup needs
     * shouldSecondPop.
     */
    private boolean hasFirstPop;
    private boolean shouldSecondPop;
    /**
     * Selects which branch popResponseView and operateNotAdd take.
     */
    private boolean isOnlyBlueScan;
    private boolean hasOnlyPopBlue;

    public static TyDeviceDiscoverManager getInstance(){
        if (mInstance == null) {
            return new TyDeviceDiscoverManager();
        }
        return mInstance;
    }
    private TyDeviceDiscoverManager(){
        beanList = new ArrayList<>();
        discoverCacheMap = new HashMap<>();

    }

    public void startScan(IResponse blueResponse){
        // Cleared so the combined popup and decline logic apply to this round.
        isOnlyBlueScan = false;
        // Stops any running scans and empties the results, so the suppression flags below are the
        // only state carried over.
        stopScan();
        if(!hasPopBlueWhenNotAdd){
            startBlueScan(blueResponse);
        }
        if(!hasPopLightningWhenNotAdd){
            startLightningScan(blueResponse);
        }
    }

    /**
     * 解析蓝牙扫描结果
     */
    private DeviceScanConfigBean convertBlueSearchDeviceData(TyDiscoverDeviceData discoverBean) {
        // Sets the id and type by provider. Single-BLE provider: uuid, type 2 for the single
        // config type, else 6. Mesh provider: id, type 4 for single, 5 for exactly the together
        // type, 7 for a longer type starting with it. A mesh result with any other config type
        // returns null. Any other provider yields a bean with only name and icon.
        DeviceScanConfigBean pairScanConfigBean = new DeviceScanConfigBean();
        pairScanConfigBean.setDeviceConfigName(discoverBean.getDeviceName());
        pairScanConfigBean.setDeviceConfigIcon(discoverBean.getDeviceIcon());

        if (TextUtils.equals(BleConfigType.PROVIDER_SINGLE_BLE.getType(), discoverBean.getProviderName())) {
            // 单协议蓝牙 & 配网
            pairScanConfigBean.setDeviceConfigId(discoverBean.getUuid());
            if (TextUtils.equals(BleConfigType.CONFIG_TYPE_SINGLE.getType(), discoverBean.getConfigType())) {
                pairScanConfigBean.setDeviceType(2);
            } else {
                pairScanConfigBean.setDeviceType(6);
            }
        } else if (TextUtils.equals(BleConfigType.PROVIDER_MESH.getType(), discoverBean.getProviderName())) {
            // Mesh协议蓝牙 & 配网
            pairScanConfigBean.setDeviceConfigId(discoverBean.getId());
            if (TextUtils.equals(BleConfigType.CONFIG_TYPE_SINGLE.getType(), discoverBean.getConfigType())) {
                pairScanConfigBean.setDeviceType(4);
                ArrayList<String> list = new ArrayList();
                list.add(discoverBean.getData());
                pairScanConfigBean.setData(list);
            } else if (discoverBean.getConfigType() != null && discoverBean.getConfigType().startsWith(BleConfigType.CONFIG_TYPE_TOGETHER.getType())) {
                // 没有productId则忽略
                if (TextUtils.isEmpty(discoverBean.getProductId())) {
                    return null;
                }
                ArrayList<String> list = new ArrayList();
                list.add(discoverBean.getData());
                pairScanConfigBean.setData(list);
                if (TextUtils.equals(BleConfigType.CONFIG_TYPE_TOGETHER.getType(), discoverBean.getConfigType())) {
                    pairScanConfigBean.setDeviceType(5);
                } else {
                    pairScanConfigBean.setDeviceType(7);
                }
            } else {
                return null;
            }
        }
        // Only non-null results reach the shared list.
        beanList.add(pairScanConfigBean);
        return pairScanConfigBean;
    }

    /**
     * 解析雷达扫描结果
     */
    private DeviceScanConfigBean convertLightningSearchDeviceData(SearchDeviceInfoBean searchBean) {
        DeviceScanConfigBean pairScanConfigBean = new DeviceScanConfigBean();
        // The caller has already checked that getLightningSearchBean is non-null. Every lightning
        // result gets type 9, which operateNotAdd relies on.
        pairScanConfigBean.setDeviceConfigId(searchBean.getLightningSearchBean().getUuid());
        pairScanConfigBean.setDeviceConfigIcon(searchBean.getIcon());
        pairScanConfigBean.setLightningBean(searchBean.getLightningSearchBean());
        pairScanConfigBean.setDeviceConfigName(searchBean.getName());
        pairScanConfigBean.setDeviceType(9);
        beanList.add(pairScanConfigBean);
        return pairScanConfigBean;
    }

    private OnScanCallback mOnScanCallback = new OnScanCallback() {
        @Override
        public void deviceFound(TyDiscoverDeviceData deviceBean) {
            DeviceScanConfigBean resultScanConfigBean = null;
            // Results are deduplicated by uuid, or by id when there is no uuid. Results with
            // neither are dropped.
            String key = !TextUtils.isEmpty(deviceBean.getUuid()) ? deviceBean.getUuid() : deviceBean.getId();
            if(!TextUtils.isEmpty(key)){
                if(!discoverCacheMap.containsKey(key)){
                    // The key is recorded before conversion, so a result that converts to null is
                    // also ignored when it is seen again this round.
                    discoverCacheMap.put(key,key);
                    resultScanConfigBean = convertBlueSearchDeviceData(deviceBean);
                }
            }

            if(resultScanConfigBean != null){
                if(mBlueIResponse != null){
                    mBlueIResponse.onResponse();
                }
                DeviceScanSender.sendConfigProcess(resultScanConfigBean);
            }


        }
    };

    /**
     * 只启动蓝牙扫描
     */
    public void startOnlyBlueScan(IResponse response){
        // Runs before the flags change; stopScan does not touch isOnlyBlueScan.
        stopScan();
        isOnlyBlueScan = true;
        // Allows exactly one popup for this Bluetooth-only round.
        hasOnlyPopBlue = false;
        startBlueScan(response);
    }


    /**
     * 开始蓝牙扫描
     * @param  response  弹窗UI回调
     */
    public void startBlueScan(IResponse response){
        // Returns silently with no callback stored and isBlueStarting unchanged, so the later
        // stopBlueScan does nothing.
        if(!ConfigConstant.isSupportBluetooth() || !BluetoothUtils.isBluetoothEnabled()){
            return;
        }

        // 检查权限请求
        if(!PermissionUtil.checkSinglePermission("android.permission.ACCESS_FINE_LOCATION", TuyaSdk.getApplication())) {
            return;
        }

        mBlueIResponse = response;
        isBlueStarting = true;

        // 支持多种蓝牙类型扫描
        TyBlueScanDeviceManager.getInstance().startAllTypeScan(BLUE_SCAN_TIMEOUT, mOnScanCallback);
    }

    public void stopBlueScan(){
        if(isBlueStarting){
            isBlueStarting = false;
            TyBlueScanDeviceManager.getInstance().stopBlueScan(mOnScanCallback);
        }

    }

    /**
     * 开启雷达扫描
     */
    @SuppressLint("JavaChineseString")
    public void startLightningScan(IResponse responseBean) {
        List<String> searchIds = new ArrayList<>();

        // Router-capable devices of the current home are preferred; the plain lightning list is
        // consulted only when that list is empty.
        List<String> lightningRouterIds = TyDeviceActivator.INSTANCE.getLightningRouterDeviceList(ConfigConstant.getHomeId());
        // 优先使用网关设备列表，为空时再使用雷达设备列表
        if (!lightningRouterIds.isEmpty()) {
            searchIds.addAll(lightningRouterIds);
        } else {
            List<String> lightningIds = TyDeviceActivator.INSTANCE.getLightningDeviceList(ConfigConstant.getHomeId());
            if (!lightningIds.isEmpty()) {
                searchIds.addAll(lightningIds);
            }
        }

        // With no candidate devices nothing starts, and isLightningStarting stays false.
        if (!searchIds.isEmpty()) {
            // 开启雷达扫描
            isLightningStarting = true;
            // Created lazily once and reused, so operateNotAdd can cancel through the same
            // manager.
            if (mLightningSearchManager == null) {
                mLightningSearchManager = TyDeviceActivator.INSTANCE.newTyLightningSearchManager();
            }
            mLightningSearchManager.startSearch(searchIds, LIGHTNING_SERVER_TIMEOUT, LIGHTNING_CLIENT_TIMEOUT,
                    new IDataResponse<SearchDeviceInfoBean>() {
                        @Override
                        public void onResponse(SearchDeviceInfoBean deviceBean) {
                            //过滤请求到的雷达信息，保证其在同一个家庭中
                            if (deviceBean != null &&  deviceBean.getLightningSearchBean() != null) {
                                // A result whose server id matches no device of the current home
                                // stops the whole search and cancels activation of that one
                                // result. It is never cached or reported.
                                if (!checkLightningScan(deviceBean.getLightningSearchBean().getServerId())) {
                                    stopLightningScan();
                                    List<LightningSearchBean> result = new ArrayList<>();
                                    result.add(deviceBean.getLightningSearchBean());
                                    mLightningSearchManager.cancelActive(result);
                                    return;
                                }

                                // Dedup by uuid through the map shared with Bluetooth results.
                                if (!discoverCacheMap.containsKey(deviceBean.getLightningSearchBean().getUuid())) {
                                    discoverCacheMap.put(deviceBean.getLightningSearchBean().getUuid(), deviceBean.getLightningSearchBean().getUuid());
                                    DeviceScanConfigBean resultScanConfigBean = convertLightningSearchDeviceData(deviceBean);
                                    if (responseBean != null) {
                                        responseBean.onResponse();
                                    }
                                    DeviceScanSender.sendConfigProcess(resultScanConfigBean);
                                }
                            }
                        }
                    });
        }
    }

    private boolean checkLightningScan(String lightningServerId) {
        //在sdk中判断广播信息是否在当前家庭中
        List<DeviceBean> deviceList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(ConfigConstant.getHomeId());
        for (DeviceBean deviceBean : deviceList) {
            if (TextUtils.equals(lightningServerId, deviceBean.getDevId())) {
                return true;
            }
        }
        stopLightningScan();
        return false;
    }

    public void stopLightningScan() {
        if(isLightningStarting){
            isLightningStarting = false;
            if(mLightningSearchManager != null){
                mLightningSearchManager.stopSearch();
            }
        }
    }

    /**
     * clearCache runs after both stops, so a result delivered while stopping could still be added
     * before the clear.
     */
    public void stopScan(){
        stopBlueScan();
        stopLightningScan();
        clearCache();
    }

    /**
     * 发送外界扫描结果
     * @param activity
     */
    public void popResponseView(Activity activity){
        // Nothing was found, so no popup opens and no flag changes.
        if(beanList.isEmpty()) return;

        if(isOnlyBlueScan){
            if(!hasOnlyPopBlue){
                hasOnlyPopBlue = true;
                TyDeviceDiscoverActivity.startDiscoverAction(activity, beanList);
            }
        }else{
            // Combined mode: the first non-empty call opens the popup. Later calls open it only
            // after operateAdd or operateNotAdd set shouldSecondPop, and each setting allows just
            // one more popup.
            if (!hasFirstPop) {
                hasFirstPop = true;
                TyDeviceDiscoverActivity.startDiscoverAction(activity, beanList);
            } else if (shouldSecondPop) {
                shouldSecondPop = false;
                TyDeviceDiscoverActivity.startDiscoverAction(activity, beanList);
            }
        }
    }

    /**
     * Synchronized like operateAdd and operateNotAdd, which also call it.
     */
    private synchronized void clearCache(){
        beanList.clear();
        discoverCacheMap.clear();
    }

    /**
     * 配对后，点击完成
     */
    public synchronized void operateAdd(){
        // With no results, shouldSecondPop stays as it was.
        if(beanList.isEmpty()) return;
        shouldSecondPop = true;
        clearCache();
    }

    /**
     * 配对后，一个不添加
     */
    public synchronized void operateNotAdd(){
        if(beanList.isEmpty()) return;

        if(isOnlyBlueScan){
            // Bluetooth-only round: the scan stops and the mode resets, returning before
            // clearCache.
            stopBlueScan();
            isOnlyBlueScan = false;
            return;
        }

        List<LightningSearchBean> result = new ArrayList<>();
        //按设备类型区分蓝牙与雷达数据
        for(DeviceScanConfigBean scanBean : beanList){
            if(scanBean.getDeviceType() == 2
                    || scanBean.getDeviceType() == 6
                    || scanBean.getDeviceType() == 4
                    || scanBean.getDeviceType() == 5
                    || scanBean.getDeviceType() == 7){
                hasPopBlueWhenNotAdd = true;
            }else if(scanBean.getDeviceType() == 9){
                hasPopLightningWhenNotAdd = true;
                result.add(scanBean.getLightningBean());
            }
        }

        // Example: only Bluetooth results were declined. Bluetooth stops, and the lightning flag
        // is false, so shouldSecondPop becomes true and a later popup may show lightning results.
        // Both flags are cumulative across calls.
        if(hasPopBlueWhenNotAdd){
            stopBlueScan();
        }else{
            shouldSecondPop = true;
        }
        if(hasPopLightningWhenNotAdd){
            stopLightningScan();
        }else{
            shouldSecondPop = true;
        }
        // Cancels activation of the declined lightning devices, using the manager created in
        // startLightningScan.
        if(mLightningSearchManager != null && !result.isEmpty()){
            mLightningSearchManager.cancelActive(result);
        }

        clearCache();
    }

}
