/*
 * Builds and keeps up to date the list of setting items on a camera's settings page, and sends
 * item clicks, switches, renames, removals and device events back to the camera and the UI
 * handler. The constructor takes one branch. AP mode, base station, shared-device and isToco
 * devices go straight to a fixed layout; other cameras go through getProductConfig, showModeAction
 * and sometimes a freeze lookup, then get the offline, frozen, privacy or online layout. The
 * online path waits for two independent network replies, and each reply rebuilds mAllFuncList from
 * scratch through initAllFuncList. Fields such as isProductConfig4g, isSupportOfflineNotice,
 * isOfflineNotice and mThirdSupportList outlive those rebuilds, so later lists keep what earlier
 * replies found. Every layout ends by sending MSG_UPDATE_LIST on the shared handler, and
 * getListShowData passes the list to DynamicSettingManager for display order.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.base.bean.ProductConfigBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.bean.ThirdControlBean;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.panel.base.bean.ShareInfoBean;
import com.tuya.smart.ipc.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.ipc.panelmore.func.FaceDetectModel;
import com.tuya.smart.ipc.panelmore.func.FaceDetectModelTitle;
import com.tuya.smart.ipc.panelmore.func.FuncBaseCameraMode;
import com.tuya.smart.ipc.panelmore.func.FuncBaseDisplayAdjust;
import com.tuya.smart.ipc.panelmore.func.FuncBaseFirmWareInfo;
import com.tuya.smart.ipc.panelmore.func.FuncBaseMotionMonitor;
import com.tuya.smart.ipc.panelmore.func.FuncBaseNightMode;
import com.tuya.smart.ipc.panelmore.func.FuncBaseNightVisionMode;
import com.tuya.smart.ipc.panelmore.func.FuncBaseSetting;
import com.tuya.smart.ipc.panelmore.func.FuncBaseSoundCheck;
import com.tuya.smart.ipc.panelmore.func.FuncBellChimeManager;
import com.tuya.smart.ipc.panelmore.func.FuncCameraAP;
import com.tuya.smart.ipc.panelmore.func.FuncDevElectric;
import com.tuya.smart.ipc.panelmore.func.FuncDevFrom;
import com.tuya.smart.ipc.panelmore.func.FuncDevInfo;
import com.tuya.smart.ipc.panelmore.func.FuncDevOffline;
import com.tuya.smart.ipc.panelmore.func.FuncDevOfflineTitle;
import com.tuya.smart.ipc.panelmore.func.FuncDevShareRemove;
import com.tuya.smart.ipc.panelmore.func.FuncDeviceSleepSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncDynamicTitle;
import com.tuya.smart.ipc.panelmore.func.FuncFeedback;
import com.tuya.smart.ipc.panelmore.func.FuncIPCGatewyModel;
import com.tuya.smart.ipc.panelmore.func.FuncIPCGatewyModelTitle;
import com.tuya.smart.ipc.panelmore.func.FuncManualAndSmart;
import com.tuya.smart.ipc.panelmore.func.FuncModifyDevName;
import com.tuya.smart.ipc.panelmore.func.FuncOnvifSetting;
import com.tuya.smart.ipc.panelmore.func.FuncOtherSupport;
import com.tuya.smart.ipc.panelmore.func.FuncPIRSetting;
import com.tuya.smart.ipc.panelmore.func.FuncPresetPoint;
import com.tuya.smart.ipc.panelmore.func.FuncRemoteUnlock;
import com.tuya.smart.ipc.panelmore.func.FuncRemoveDev;
import com.tuya.smart.ipc.panelmore.func.FuncRestartDev;
import com.tuya.smart.ipc.panelmore.func.FuncRestartStationDev;
import com.tuya.smart.ipc.panelmore.func.FuncSDSetting;
import com.tuya.smart.ipc.panelmore.func.FuncSDSettingTitle;
import com.tuya.smart.ipc.panelmore.func.FuncShare;
import com.tuya.smart.ipc.panelmore.func.FuncSirenAdjust;
import com.tuya.smart.ipc.panelmore.func.FuncStationIndicatorLight;
import com.tuya.smart.ipc.panelmore.func.FuncStationSDSetting;
import com.tuya.smart.ipc.panelmore.func.FuncTitle;
import com.tuya.smart.ipc.panelmore.func.FuncVideoCloudStore;
import com.tuya.smart.ipc.panelmore.func.FuncVideoCloudStoreTitle;
import com.tuya.smart.ipc.panelmore.func.FuncVideoLayout;
import com.tuya.smart.ipc.panelmore.func.FuncVoiceAdjustSetting;
import com.tuya.smart.ipc.panelmore.func.FuncWifi;
import com.tuya.smart.ipc.panelmore.utils.DynamicSettingManager;
import com.tuya.smart.panel.base.data.OfflineStatusRepositoryImpl;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.interactor.OffLineInteractor;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.base.interactor.impl.OffLineInteractorImpl;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class CameraSettingModel extends BasePanelMoreModel implements ICameraSettingModel {

    private static final String TAG = "CameraSettingModel";
    /**
     * Items of the current layout, in the order they were added. The init methods append to it;
     * initAllFuncList and setPrivacyModeAction clear it first. The click, switch and update
     * methods search it by id or by type, so it holds whatever the last layout build left.
     */
    private final List<ICameraFunc> mAllFuncList = new ArrayList<>();
    /**
     * Third-party controls from the last successful queryThirdControlList reply, after filtering
     * by the device attribute bits. It is not cleared with mAllFuncList, so each online rebuild
     * can add the FuncOtherSupport item again.
     */
    private final ArrayList<ThirdControlBean> mThirdSupportList = new ArrayList<>();
    private PanelMoreBusiness panelMoreBusiness = new PanelMoreBusiness();
    private HBusiness hBusiness = new HBusiness();
    /**
     * PIR mode staged by setPIRValue and sent only when publishPIR runs. It is not reset after
     * sending, so a second publishPIR sends the same value again.
     */
    private PIRMode mPIRMode = null;
    /**
     * Created only by getOfflineNotice on the online path and set to null in onDestroy;
     * setOfflineNotice does nothing while it is null.
     */
    private OffLineInteractor offLineInteractor;
    /**
     * Set when the product's 4G config is found in the cache or fetched. It sends showModeAction
     * to the freeze lookup and is passed to the cloud storage item.
     */
    private boolean isProductConfig4g;//4g信息开关
    private boolean isSupportOfflineNotice; //是否支持离线通知
    private boolean isOfflineNotice; //离线通知开关

    /**
     * Looked up from the service manager and possibly null; both removal paths check it before
     * reporting the removed device id.
     */
    private final AbsDeviceService mAbsDeviceService;
    /**
     * Preferences scoped to this device id, separate from the product-scoped instance
     * getProductConfig creates. The AP support flag and the call mode count are read from here.
     */
    private final SharedPreferencesUtil sharedPreferencesUtil;

    /**
     * Builds a fixed layout at once, or starts the asynchronous config chain for ordinary cameras.
     * The kind checks run in priority order, so a device that is in AP mode gets the AP layout
     * even if it is also a station or shared.
     */
    public CameraSettingModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);

        mAbsDeviceService = (AbsDeviceService) MicroContext.getServiceManager().findServiceByInterface(AbsDeviceService.class.getName());
        sharedPreferencesUtil = new SharedPreferencesUtil(mContext, getDevId());
        // a camera with an AP mode point can switch to AP mode (the flag isSupportAp reads, which nothing else writes)
        sharedPreferencesUtil.putBooleanValue(com.tuya.smart.camera.base.utils.Constants.MODE_AP_SUPPORT, mMQTTCamera.getCurrentApModel() != null);

        // Without a device bean no layout is built and no update message is sent, so the page
        // stays empty.
        if (mDeviceBean == null) {
            L.e(TAG, "deviceBean is null");
            return;
        }
        // AP mode comes before every other kind check; isApModeOpen needs is_ap equal to 1 and the
        // device to be locally online.
        if (isApModeOpen()) {
            initApModeDeviceItems();
            return;
        }
        if (isStation()) {
            initStationItems();
            return;
        }

        if (isShare()) {
            initShareItems();
            return;
        }

        if (isToco()) {
            initTocoItems();
            return;
        }

        // Ordinary cameras take the config path. When the 4G config is already cached it finishes
        // synchronously; otherwise the list stays empty until the product config reply arrives.
        getProductConfig();
    }


    /**
     * AP-mode layout: only the basic, advanced, gateway and storage sections. There are no name or
     * info items and no other section, because initPublicItems and initOther are not called. It
     * appends without clearing the list first.
     */
    public void initApModeDeviceItems() {

        initBasic();

        initSenior();

        initGateway();

        initStorage();

        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);

    }


    /**
     * Base station items: public items, indicator light and storage when online, cloud storage and the other section.
     */
    private void initStationItems() {
        // Public items lead the list; the Wi-Fi item among them appears only while the device is
        // online.
        initPublicItems();

        if (inOnline()) {
            // The section header is built with the indicator light support flag, and the storage
            // title with the result of isSupportStationStorage.
            mAllFuncList.add(new FuncDynamicTitle(
                    "cameraSetting_basicSectionHeaderCfgItem", R.string.ipc_settings_page_basic_function_txt, mMQTTCamera.isSupportStationIndicatorLight()));
            mAllFuncList.add(new FuncStationIndicatorLight(mMQTTCamera));
            mAllFuncList.add(new FuncSDSettingTitle(isSupportStationStorage(mMQTTCamera)));
            mAllFuncList.add(new FuncStationSDSetting(1302, mMQTTCamera));

        }

        // Cloud storage is added whether or not the station is online, with false passed where
        // other layouts pass the 4G flag.
        mAllFuncList.add(new FuncVideoCloudStoreTitle(mMQTTCamera, false));
        mAllFuncList.add(new FuncVideoCloudStore(1409, mMQTTCamera, false));

        initOther();

        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }


    /**
     * Shared-device layout: origin, info, an optional call item, feedback and remove-share, with
     * no rename, share or delete items. The list is posted at once, and posted again by
     * updateShareFrom when the sharer's name arrives.
     */
    private void initShareItems() {

        mAllFuncList.add(new FuncDevFrom());
        mAllFuncList.add(new FuncDevInfo(1208));

        // The default of -1 means a device with no stored count gets no basic section.
        int count = sharedPreferencesUtil.getIntValue("callmode_count", -1);
        //通话模式数量为2时显示通话项
        if (count == 2) {
            mAllFuncList.add(new FuncDynamicTitle("cameraSetting_basicSectionHeaderCfgItem", R.string.ipc_settings_page_basic_function_txt));
            mAllFuncList.add(new FuncBaseSetting(1210));
        }
        mAllFuncList.add(new FuncDynamicTitle("cameraSetting_otherSectionHeaderCfgItem",
                R.string.ipc_settings_page_other_function_txt));
        mAllFuncList.add(new FuncFeedback(1214));
        mAllFuncList.add(new FuncDevShareRemove(1217));

        if (null != mDeviceBean) {
            // The list has already been posted when this reply returns; a failed lookup leaves the
            // origin item without a sharer name and sends nothing.
            panelMoreBusiness.getShareDevFromInfo(mDeviceBean.getDevId(), new Business.ResultListener<ShareInfoBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ShareInfoBean shareInfoBean, String apiName) {

                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ShareInfoBean shareInfoBean, String apiName) {
                    updateShareFrom(shareInfoBean);
                }
            });

        }

        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }


    /**
     * Layout for devices matched by isToco. Public items come first, then the electric, call, PIR,
     * sound, motion and SD items when online, then the other section. No section titles are added
     * for the online items.
     */
    private void initTocoItems() {
        initPublicItems();

        if (inOnline()) {
            mAllFuncList.add(new FuncDevElectric(mMQTTCamera, 1219));
            mAllFuncList.add(new FuncBaseSetting(1210));
            mAllFuncList.add(new FuncPIRSetting(mMQTTCamera, 1220));
            mAllFuncList.add(new FuncBaseSoundCheck(mMQTTCamera));
            mAllFuncList.add(new FuncBaseMotionMonitor(1211, mMQTTCamera));
            mAllFuncList.add(new FuncSDSetting(1213, mMQTTCamera));
        }

        initOther();

        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    /**
     * Offline layout: public items, cloud storage and the other section. It appends without
     * clearing, so it relies on being the first build. It is reached from showModeAction, from a
     * failed product config request and through setFrozenModeAction.
     */
    public void setOfflineModeAction() {
        initPublicItems();
        initAddValueService();
        initOther();
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    /**
     * Starts two independent requests, and each reply calls initAllFuncList. The online list can
     * therefore be posted up to three times: once for the third-party reply, once for the support
     * answer and once for the switch state. The rebuild that runs last holds both sets of results.
     */
    public void setOnlineModeAction() {
        getThirdSupportList();
        getOfflineNotice();
    }

    /**
     * Privacy layout while the sleep function is on. It clears the list, keeps the public items,
     * and under a basic title offers only the sleep switch, plus cloud storage and the other
     * section.
     */
    public void setPrivacyModeAction() {
        mAllFuncList.clear();
        initPublicItems();
        FuncTitle funcTitle = new FuncTitle(-1);
        funcTitle.setNameResId(R.string.ipc_settings_page_basic_function_txt);
        mAllFuncList.add(funcTitle);
        mAllFuncList.add(new FuncDeviceSleepSwitch(mMQTTCamera, 1227));
        initAddValueService();
        initOther();
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    /**
     * Frozen devices get exactly the offline layout, cloud storage entry included.
     */
    public void setFrozenModeAction() {
        setOfflineModeAction();
    }

    /**
     * Creates a new interactor each time the online path runs, replacing any earlier one. The
     * support answer is stored first and the list rebuilt, so the offline items carry the support
     * flag. Only when support is true is the switch state fetched, followed by a second rebuild.
     */
    private void getOfflineNotice() {
        offLineInteractor = new OffLineInteractorImpl(new OfflineStatusRepositoryImpl());
        offLineInteractor.getIsSupportOffLine(getDevId(), new OffLineInteractor.IsSupportOffLineCallback() {
            @Override
            public void isSupportOffLine(boolean isSupport) {
                isSupportOfflineNotice = isSupport;
                initAllFuncList();
                if (!isSupport) return;
                // Guards against onDestroy having cleared the interactor before the support reply
                // arrived.
                if (null != offLineInteractor) {
                    offLineInteractor.getOffLineStatus(getDevId(), new OffLineInteractor.OffLineStatusCallback() {
                        @Override
                        public void offLineStatus(boolean status) {
                            isOfflineNotice = status;
                            initAllFuncList();
                        }
                    });

                }

            }
        });
    }


    /**
     * On failure, the previous mThirdSupportList is kept and the list is still rebuilt, so the
     * online layout appears even without a third-party section.
     */
    private void getThirdSupportList() {
        panelMoreBusiness.queryThirdControlList(new Business.ResultListener<ArrayList<ThirdControlBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ThirdControlBean> thirdSupportList, String apiName) {
                initAllFuncList();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ThirdControlBean> thirdSupportList, String apiName) {
                // A successful reply replaces the earlier filtered list entirely, even when the
                // reply is empty or null.
                mThirdSupportList.clear();
                if (thirdSupportList != null && thirdSupportList.size() > 0) {

                    // Each control names one bit of the device attribute. For example,
                    // attributeSign 3 gives mask 8: attribute 10 (binary 1010) AND 8 is 8, so the
                    // control is kept; attribute 5 (binary 0101) AND 8 is 0, so it is dropped.
                    for (ThirdControlBean tirdControlBean : thirdSupportList) {

                        // 设备属性中对应位被置位时才支持该第三方控制
                        if (mDeviceBean != null && (mDeviceBean.getAttribute() & (1 << tirdControlBean.getAttributeSign())) != 0) {
                            mThirdSupportList.add(tirdControlBean);
                        }
                    }
                }
                initAllFuncList();

            }
        });
    }


    /**
     * Parses the string form of the current AP model as JSON. A null model or unparsable text
     * throws inside the try, leaves apBeanJson null and gives false. Otherwise is_ap must equal 1
     * (getIntValue gives 0 when the key is absent) and the device must be locally online.
     */
    private boolean isApModeOpen() {
        Object mApModel = mMQTTCamera.getCurrentApModel();

        JSONObject apBeanJson = null;
        try {
            apBeanJson = JSONObject.parseObject(mApModel.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (apBeanJson != null)
                && (apBeanJson.getIntValue("is_ap") == 1) && (null != mDeviceBean && mDeviceBean.getIsLocalOnline());
    }


    /**
     * Privacy means the sleep function is both supported and currently on.
     */
    private boolean isPrivateMode() {
        return mMQTTCamera.isSupportSleep() && mMQTTCamera.isSleepOpen();
    }

    /**
     * The 4G config is cached per product, not per device, so another camera of the same product
     * skips the request. Any non-empty cached value sets the flag at once. Otherwise the config is
     * requested with the product id sent as a one-element JSON array string.
     */
    private void getProductConfig() {
        if (null == mDeviceBean) return;
        final String productId = mDeviceBean.getProductId();
        final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, productId);
        String productConfig4g = sharedPreferencesUtil.getStringValue("spu_ipc_product_config_4g", null);

        if (TextUtils.isEmpty(productConfig4g)) {
            List<String> productIds = new ArrayList<>();
            productIds.add(productId);
            String productIdsStr = JSONArray.toJSONString(productIds);
            hBusiness.getProductConfig(productIdsStr, new Business.ResultListener<ArrayList<ProductConfigBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<ProductConfigBean> productConfigBeans, String apiName) {
                    // A failed request shows the network error and falls back to the offline
                    // layout, whatever the device's real online state.
                    mHandler.sendMessage(MessageUtil.getMessage(1000001, R.string.network_error));
                    setOfflineModeAction();
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductConfigBean> productConfigBeans, String apiName) {
                    // Only the entry whose product id matches is used. The flag is set only when
                    // that entry has config metas, and its 4G value is cached even if null or
                    // empty. The emptiness check above treats an empty value as missing, so the
                    // request repeats on the next open.
                    if (null != productConfigBeans && productConfigBeans.size() > 0) {
                        for (ProductConfigBean productConfig : productConfigBeans) {
                            if (productId.equals(productConfig.getProductId())) {

                                if (null != productConfig.getConfigMetas()) {
                                    String productConfig4g = productConfig.getConfigMetas().getTrafficRenewal4g();
                                    sharedPreferencesUtil.putStringValue("spu_ipc_product_config_4g", productConfig4g);
                                    isProductConfig4g = true;
                                }
                                break;
                            }
                        }
                    }

                    // Reached on every successful reply, matching entry or not; without a usable
                    // entry the flag stays false.
                    showModeAction();
                }
            });
        } else {
            isProductConfig4g = true;
            showModeAction();
        }
    }

    /**
     * The order decides the layout: offline first, then the freeze lookup for 4G products, then
     * privacy, then the normal online list. A 4G product that is not frozen goes straight to
     * setOnlineModeAction, so its sleep state is not checked on this path.
     */
    private void showModeAction() {
        if (!inOnline()) {
            setOfflineModeAction();
        } else if (isProductConfig4g) {
            getFrozenStatue();
        } else if (isPrivateMode()) {
            setPrivacyModeAction();
        } else {
            setOnlineModeAction();
        }
    }

    /**
     * Only a status equal to FREEZE selects the frozen layout; any other status, missing included,
     * gives the online requests. A failed lookup shows the network error and also uses the frozen
     * layout.
     */
    private void getFrozenStatue() {
        panelMoreBusiness.getDeviceFreeze(getDevId(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject o, String apiName) {
                mHandler.sendMessage(MessageUtil.getMessage(1000001, R.string.network_error));
                setFrozenModeAction();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject jsonObject, String apiName) {
                String frozenStatus = jsonObject.getString("status");
                if ("FREEZE".equals(frozenStatus)) {
                    setFrozenModeAction();
                } else {
                    setOnlineModeAction();
                }
            }
        });
    }

    /**
     * Common header for most layouts: the name item with icon and room, then the info and scene
     * items; the Wi-Fi item needs the device online. A device with no room gets an empty room
     * name.
     */
    private void initPublicItems() {
        RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(getDevId());
        String roomName = "";
        if (null != roomBean) roomName = roomBean.getName();

        if (null != mDeviceBean) {
            mAllFuncList.add(new FuncModifyDevName(getDeviceName(), mDeviceBean.getIconUrl(), roomName, 1206));
        }

        mAllFuncList.add(new FuncDevInfo(1208));
        mAllFuncList.add(new FuncManualAndSmart(1232));

        if (inOnline()) {
            mAllFuncList.add(new FuncWifi(mMQTTCamera, 1233));
        }
    }


    /**
     * Checks the bean's own online flag rather than inOnline. It adds a single item wrapping the
     * whole filtered list, and only when that list is non-empty.
     */
    private void initThirdSupport() {
        if (null != mDeviceBean && mDeviceBean.getIsOnline() && mThirdSupportList != null && mThirdSupportList.size() > 0) {
            mAllFuncList.add(new FuncOtherSupport(-1, mThirdSupportList));
        }
    }


    /**
     * Full online rebuild. It clears first, so repeated calls from the two online requests replace
     * the list instead of stacking duplicates. If inOnline is false at rebuild time, only the
     * public items and the other section remain. Sections are added in a fixed order that
     * getListShowData may change for display.
     */
    private void initAllFuncList() {
        mAllFuncList.clear();
        if (mDeviceBean == null) return;

        initPublicItems();

        if (inOnline()) {
            // ipc在线状态下的配置
            initThirdSupport();

            initBasic();

            initSenior();

            initGateway();

            initStorage();

            initAI();

            initAddValueService();

            initOffline();
        }

        initOther();

        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);

    }


    /**
     * Adds every basic item with no capability check here, unlike the AP item in initSenior.
     */
    private void initBasic() {
        mAllFuncList.add(new FuncDynamicTitle("cameraSetting_basicSectionHeaderCfgItem", R.string.ipc_settings_page_basic_function_txt));
        mAllFuncList.add(new FuncDeviceSleepSwitch(mMQTTCamera, 1227));
        mAllFuncList.add(new FuncBaseSetting(1210));
        mAllFuncList.add(new FuncBaseNightVisionMode(mMQTTCamera, 1234));
        mAllFuncList.add(new FuncBaseNightMode(mMQTTCamera, 1230));
        mAllFuncList.add(new FuncBaseDisplayAdjust(mMQTTCamera, 1111));
        mAllFuncList.add(new FuncVoiceAdjustSetting(1235, mMQTTCamera));
        mAllFuncList.add(new FuncBaseCameraMode(mMQTTCamera, 1231));
    }

    /**
     * The header is built with isSupportHeightLevel, which is true when any advanced capability
     * holds. The AP item is the only one added conditionally, based on the device preference flag.
     */
    private void initSenior() {
        mAllFuncList.add(new FuncDynamicTitle("cameraSetting_advanceSectionHeaderCfgItem", R.string.ipc_setting_advanced_setting, isSupportHeightLevel(mMQTTCamera)));
        if (isSupportAp()) {
            mAllFuncList.add(new FuncCameraAP(1215));
        }
        mAllFuncList.add(new FuncBaseMotionMonitor(1211, mMQTTCamera));
        mAllFuncList.add(new FuncPIRSetting(mMQTTCamera, 1220));
        mAllFuncList.add(new FuncDevElectric(mMQTTCamera, 1219));
        mAllFuncList.add(new FuncBellChimeManager(mMQTTCamera, 1226));
        mAllFuncList.add(new FuncSirenAdjust(mMQTTCamera, 1112));
        mAllFuncList.add(new FuncVideoLayout(mMQTTCamera, 1113));
        mAllFuncList.add(new FuncPresetPoint(mMQTTCamera, 1114));
        mAllFuncList.add(new FuncOnvifSetting(1410, mMQTTCamera));
        mAllFuncList.add(new FuncRemoteUnlock(1414, mMQTTCamera));
    }


    /**
     * Both gateway items are keyed by device id rather than by the camera manager.
     */
    private void initGateway() {
        mAllFuncList.add(new FuncIPCGatewyModelTitle(getDevId()));
        mAllFuncList.add(new FuncIPCGatewyModel(getDevId(), 1408));
    }

    /**
     * The cloud storage item receives isProductConfig4g, which stays false until getProductConfig
     * has set it.
     */
    private void initAddValueService() {
        mAllFuncList.add(new FuncVideoCloudStoreTitle(mMQTTCamera, false));
        mAllFuncList.add(new FuncVideoCloudStore(1223, mMQTTCamera, isProductConfig4g));

    }

    private void initAI() {
        mAllFuncList.add(new FaceDetectModelTitle(mMQTTCamera));
        mAllFuncList.add(new FaceDetectModel(mMQTTCamera, 1229));
    }

    /**
     * The storage title is built with supportSDCard, so a status of 5 or a non-Integer status
     * gives false there.
     */
    private void initStorage() {
        mAllFuncList.add(new FuncSDSettingTitle(supportSDCard(mMQTTCamera)));
        mAllFuncList.add(new FuncSDSetting(1213, mMQTTCamera));

    }

    /**
     * Other section used by every layout except the shared one. Share is left out for stations and
     * sub-devices, and delete is left out for NVR or DVR sub-devices. Firmware info and restart
     * appear only online, and an online NVR or DVR station gets the station restart item instead
     * of the plain one.
     */
    private void initOther() {
        mAllFuncList.add(new FuncDynamicTitle("cameraSetting_otherSectionHeaderCfgItem", R.string.ipc_settings_page_other_function_txt));
        mAllFuncList.add(new FuncFeedback(1214));

        if (!isStation() && !isSubDevice(mDeviceBean)) {
            mAllFuncList.add(new FuncShare(1207));
        }

        if (inOnline()) {
            mAllFuncList.add(new FuncBaseFirmWareInfo(1025, mIPCOTAManager));
        }

        if (!isNvrSubDevice(mDeviceBean)) {
            mAllFuncList.add(new FuncRemoveDev(1216));
        }

        if (inOnline()) {
            if (isNvrDevice(mDeviceBean)) {
                mAllFuncList.add(new FuncRestartStationDev(1310, mMQTTCamera));
            } else {
                mAllFuncList.add(new FuncRestartDev(1225, mMQTTCamera));
            }
        }
    }


    /**
     * Built from the last known support and switch values; both are false until getOfflineNotice
     * has replied.
     */
    private void initOffline() {
        mAllFuncList.add(new FuncDevOfflineTitle(isSupportOfflineNotice));
        mAllFuncList.add(new FuncDevOffline(1401, isSupportOfflineNotice, isOfflineNotice));
    }


    /**
     * Reads the device-scoped flag with a false default, so it returns false when the key was
     * never written.
     */
    private boolean isSupportAp() {
        return null != sharedPreferencesUtil && sharedPreferencesUtil.getBooleanValue("mode_ap_support", false);
    }

    /**
     * True as soon as any one capability in the chain holds; evaluation stops at the first true
     * term.
     */
    private boolean isSupportHeightLevel(ITuyaMqttCameraDeviceManager mTuyaCamera) {
        return mTuyaCamera.isSupportMotionMonitor() ||
                mTuyaCamera.isSupportMotionMonitorSensitivity() ||
                mTuyaCamera.isSupportMotionDesignateScreenSwitch() ||
                mTuyaCamera.isSupportMotionTracking() ||
                mTuyaCamera.isSupportHumanFilter() ||
                mTuyaCamera.isSupportPetFilter() ||
                mTuyaCamera.isSupportObjectOutline() ||
                mTuyaCamera.isSoundCheckOpen() ||
                mTuyaCamera.isSupportSoundSensitivity() ||
                mTuyaCamera.isSupportCRYSoundSwitch() ||
                mTuyaCamera.isSupportMotionMonitorAllTimeOpen() ||
                mTuyaCamera.isSupportMotionMonitorSeparation() ||
                mTuyaCamera.isSupportTriggerSiren() ||
                mTuyaCamera.isSupportPIR() ||
                mTuyaCamera.isSupportElectric() ||
                mTuyaCamera.isSupportDoorBellRingStatus() ||
                mTuyaCamera.isSupportChime() ||
                mTuyaCamera.isSupportSirenVolumeProgress() ||
                mTuyaCamera.isSupportSirenDurationProgress() ||
                mTuyaCamera.isSupportVideoLayout() ||
                mTuyaCamera.isSupportPresetPointSwitch() ||
                mTuyaCamera.isSupportOnvif() ||
                mTuyaCamera.isSupportRemoteUnlock();
    }

    /**
     * Storage counts only when the type is supported and its value is a positive Integer. For
     * example, 2 gives true, while 0, a negative number or a non-Integer value such as a String
     * gives false.
     */
    private boolean isSupportStationStorage(ITuyaMqttCameraDeviceManager mTuyaCamera) {
        boolean supportStationStorageType = mTuyaCamera.isSupportStationStorageType();
        if (!supportStationStorageType) return false;

        Object stationStorageType = mTuyaCamera.getStationStorageType();
        int storageInt = 0;
        if (stationStorageType instanceof Integer) {
            storageInt = (int) stationStorageType;
        }
        return storageInt > 0;
    }


    /**
     * True only when the status is supported and is an Integer other than 5. A status of 1 gives
     * true, 5 gives false, and a null or non-Integer value gives false.
     */
    private boolean supportSDCard(ITuyaMqttCameraDeviceManager mTuyaCamera) {

        boolean supportSDCard = false;
        if (mTuyaCamera.isSupportSDcardStatus()) {
            Object sDCardStatusValue = mTuyaCamera.getSDCardStatusValue();
            if (sDCardStatusValue instanceof Integer) {
                supportSDCard = (int) sDCardStatusValue != 5;
            }
        }
        return supportSDCard;
    }

    /**
     * Updates only the first origin item and posts the list once; if the list holds no origin
     * item, nothing is posted.
     */
    private void updateShareFrom(ShareInfoBean shareInfoBean) {
        for (ICameraFunc func : mAllFuncList) {
            if (func instanceof FuncDevFrom) {
                ((FuncDevFrom) func).setShareFrom(shareInfoBean.getShareName());
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                return;
            }
        }
    }

    /**
     * Every item whose id equals the key receives the click, not only the first one found.
     */
    @Override
    public void onOperateClickItem(String funcKey) {

        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(funcKey)) {
                func.onOperate(funcKey, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
            }
        }
    }

    /**
     * Same id matching as clicks; the new switch state is passed through to each matching item
     * with the handler.
     */
    @Override
    public void onOperateSwitchItem(String funcKey, boolean switchStatus) {
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(funcKey)) {
                func.onOperate(funcKey, ICameraFunc.OPERATE_TYPE.SWITCH, switchStatus, mHandler);
            }
        }
    }

    /**
     * Only failure is reported from here, as MSG_RENAME_FAIL with the SDK error code and message;
     * success sends no message.
     */
    @Override
    public void renameTitle(String displayName) {
        mMQTTCamera.getTuyaDevice().renameDevice(displayName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(MSG_RENAME_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
            }
        });
    }


    /**
     * Copies the bean's current name into the first name item and reposts the list. Nothing
     * happens when the list has no name item, as in the shared layout.
     */
    @Override
    public void updateDeviceName() {
        if (mDeviceBean != null) {
            for (ICameraFunc func : mAllFuncList) {
                if (func instanceof FuncModifyDevName) {
                    ((FuncModifyDevName) func).setDeviceName(mDeviceBean.getName());
                    mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                    return;
                }
            }
        }
    }

    /**
     * Reads the room again from home data; a device with no room shows an empty room name.
     */
    @Override
    public void updateDevicePosition() {
        if (mDeviceBean != null) {
            for (ICameraFunc func : mAllFuncList) {
                if (func instanceof FuncModifyDevName) {
                    RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDeviceBean.getDevId());
                    String roomStr = "";
                    if (null != roomBean) roomStr = roomBean.getName();

                    ((FuncModifyDevName) func).setRoomName(roomStr);
                    mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                    return;
                }
            }
        }
    }


    /**
     * The item list itself keeps insertion order; the order and selection for display come from
     * DynamicSettingManager.
     */
    @Override
    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> sortedList = DynamicSettingManager.getInstance().getSortedDisplayItem(mContext, mAllFuncList);
        return sortedList;
    }

    /**
     * An Integer is returned as is and null gives 0; anything else is parsed from its string form.
     * For example, "2" gives 2, while a non-numeric string throws NumberFormatException and gives
     * 0.
     */
    @Override
    public int getPIRValue() {
        try {
            Object object = mMQTTCamera.getPIR();
            if (object instanceof Integer) {
                return (int) object;
            } else if (object == null) {
                return 0;
            } else {
                return Integer.parseInt(String.valueOf(object));
            }
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void setPIRValue(PIRMode value) {
        mPIRMode = value;
    }

    /**
     * Without a staged value the handler gets MSG_PIR_NOCHANGE and nothing is sent to the camera.
     */
    @Override
    public void publishPIR() {
        if (mPIRMode != null) {
            mMQTTCamera.setPIR(mPIRMode);
        } else {
            mHandler.sendEmptyMessage(MSG_PIR_NOCHANGE);
        }
    }

    /**
     * Does nothing when the camera manager is null.
     */
    @Override
    public void restartDevice() {
        if (mMQTTCamera != null) {
            mMQTTCamera.enableRestartDevice(true);
        }
    }


    @Override
    public void enableMotionTracking(boolean switchStatus) {
        mMQTTCamera.enableMotionTracking(switchStatus);
    }


    /**
     * Returns without any message when the camera has no SDK device. Otherwise selfRemove is set
     * and SelfRemove is posted before the request, so both stay in effect even if removal fails.
     * On success the handler gets MSG_REMOVE_SUCC and the device service is told the removed id.
     */
    @Override
    public void removeDevice() {
        if (mMQTTCamera.getTuyaDevice() == null) {
            return;
        }
        selfRemove = true;
        TuyaSmartSdk.getEventBus().post(new SelfRemove());

        mMQTTCamera.getTuyaDevice().removeDevice(new IResultCallback() {

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(MSG_REMOVE_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_REMOVE_SUCC);

                if (null != mAbsDeviceService && null != mDeviceBean) {
                    mAbsDeviceService.onDeviceRemoved(mDeviceBean.getDevId());
                }
            }
        });

    }

    @Override
    public void checkVersion() {
        mIPCOTAManager.checkFirmwareVersionUpdate();
    }


    /**
     * The base class handles the event first. PIR events carry the identity hash of the model that
     * sent the request; comparing it with this instance tells pirDeal whether the request came
     * from here.
     */
    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        if (event.getAction() == CameraNotifyModel.ACTION.FIRMWARE_UPGRADE) {
            firmwareVersionDeal(event);
        } else if (event.getAction() == CameraNotifyModel.ACTION.PIR) {
            pirDeal(event, event.getHashCode() == System.identityHashCode(this));
        } else if (event.getAction() == CameraNotifyModel.ACTION.MOTION_TRACKING) {
            motionTracking(event);
        } else if (event.getAction() == CameraNotifyModel.ACTION.SLEEP) {
            sleepDeal(event);
        }
    }

    /**
     * Ignores sleep events sent for other instances. For its own, it rereads the sleep state and
     * either shows the privacy layout or starts the online requests, which rebuild the list.
     */
    private void sleepDeal(CameraNotifyModel event) {
        L.i(TAG, event.toString());
        if (event.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        L.i(TAG, "isPrivateMode =" + isPrivateMode());
        if (isPrivateMode()) {
            setPrivacyModeAction();
        } else {
            setOnlineModeAction();
        }
    }

    /**
     * Status 2 means failure and is reported only to the instance that sent the request; any other
     * status reports success to every instance that gets the event.
     */
    private void pirDeal(CameraNotifyModel event, boolean isSelf) {

        if (event.getStatus() == 2) {
            if (isSelf) {
                mHandler.sendEmptyMessage(MSG_PIR_ERROR);
            }
        } else {
            mHandler.sendEmptyMessage(MSG_PIR_SUC);
        }
    }

    /**
     * No identity check here: status 2 reports failure and any other status reports success,
     * whatever instance sent the request.
     */
    private void motionTracking(CameraNotifyModel event) {
        if (event.getStatus() == 2) {
            mHandler.sendEmptyMessage(MSG_MOTION_TRACKING_ERROR);
        } else {
            mHandler.sendEmptyMessage(MSG_MOTION_TRACKING_SUC);
        }
    }


    /**
     * REQUEST_STATUS forwards the event object as the check result, and OVER closes the camera
     * screens through ActivityUtils.finishCamera; other sub-actions are ignored.
     */
    private void firmwareVersionDeal(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            case REQUEST_STATUS:
                L.d(TAG, "get a firmwareVersionDeal REQUEST_STATUS");
                resultSuccess(MSG_FIRMWARE_VERSION_CHECK_SUCC, event.getObj());
                break;
            case OVER:
                L.d(TAG, "get a firmwareVersionDeal OVER");
                ActivityUtils.finishCamera();
                break;
            default:
                break;
        }


    }


    /**
     * Like removeDevice, but removes the share through the business call, and failure errors come
     * from the business response. Nothing happens when the bean is null.
     */
    @Override
    public void removeShareDevice() {
        if (null != mDeviceBean) {
            selfRemove = true;
            TuyaSmartSdk.getEventBus().post(new SelfRemove());
            panelMoreBusiness.removeShareDev(mDeviceBean.getDevId(), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                    resultError(MSG_REMOVE_FAIL,
                            bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                    mHandler.sendEmptyMessage(MSG_REMOVE_SUCC);

                    if (null != mAbsDeviceService && null != mDeviceBean) {
                        mAbsDeviceService.onDeviceRemoved(mDeviceBean.getDevId());
                    }
                }
            });
        }
    }


    /**
     * Releases both business objects and drops the interactor before the base class cleanup. The
     * null checks in getOfflineNotice and setOfflineNotice rely on the interactor being null after
     * this.
     */
    @Override
    public void onDestroy() {
        panelMoreBusiness.onDestroy();
        panelMoreBusiness = null;
        hBusiness.onDestroy();
        hBusiness = null;
        offLineInteractor = null;
        super.onDestroy();
    }


    /**
     * The three getters return null when there is no device bean, and callers such as
     * getProductConfig return early on the same condition.
     */
    @Override
    public String getProductId() {
        if (null != mDeviceBean) return mDeviceBean.getProductId();
        return null;
    }

    @Override
    public String getDevId() {
        if (null != mDeviceBean) return mDeviceBean.getDevId();
        return null;
    }

    @Override
    public String getUUID() {
        if (null != mDeviceBean) return mDeviceBean.getUuid();
        return null;
    }

    /**
     * Does nothing when the camera manager is null.
     */
    @Override
    public void restartStationDevice() {
        if (mMQTTCamera != null) {
            mMQTTCamera.enableRestartStationDevice(true);
        }
    }

    /**
     * Works only after getOfflineNotice has created the interactor. On success, the stored switch
     * value is updated, the first offline item is changed through setSupport and the list
     * reposted, and message 1030 is sent with 0 and the reply. On failure, message 1030 carries 1
     * and the list is unchanged.
     */
    @Override
    public void setOfflineNotice(final boolean open) {
        if (null != offLineInteractor) {
            offLineInteractor.updateOfflineStatus(getDevId(), open, new OffLineInteractor.UpdateOfflineStatusListener() {
                @Override
                public void onUpdateSuccess(UpdateOffLineBean updateOffLineBean) {
                    isOfflineNotice = open;
                    for (ICameraFunc func : mAllFuncList) {
                        if (func instanceof FuncDevOffline) {
                            ((FuncDevOffline) func).setSupport(isOfflineNotice);
                            mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                            break;
                        }
                    }

                    mHandler.sendMessage(MessageUtil.getMessage(1030, 0, updateOffLineBean));
                }

                @Override
                public void onUpdateFailure(boolean status) {
                    mHandler.sendMessage(MessageUtil.getMessage(1030, 1));
                }
            });
        }
    }

    /**
     * Matched by exact UI name; any other name, or a missing bean, gives false.
     */
    private boolean isToco() {
        return null != mDeviceBean && "TOSEECamera".equals(mDeviceBean.getUiName());
    }


    /**
     * The same UI name also gates the station branch of isNvrDevice.
     */
    private boolean isStation() {
        return null != mDeviceBean && "ipcBaseStation".equals(mDeviceBean.getUiName());
    }

    /**
     * A device counts as a sub-device when it has a mesh id and that parent exists in home data; a
     * mesh id with no matching device gives false.
     */
    private boolean isSubDevice(DeviceBean mDeviceBean) {
        if (null != mDeviceBean && null != mDeviceBean.getMeshId()) {
            DeviceBean jzBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceBean.getMeshId());
            if (null == jzBean) return false;
            return true;
        } else {
            return false;
        }
    }


    /**
     * Looks the station up again by its own id to read its product category, and is true only for
     * nvr or dvr.
     */
    private boolean isNvrDevice(DeviceBean mDeviceBean) {
        if (null != mDeviceBean && "ipcBaseStation".equals(mDeviceBean.getUiName())) {
            DeviceBean jzBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceBean.getDevId());
            if (null == jzBean) return false;
            String category = jzBean.getProductBean().getCategory();
            return category.equals("nvr") || category.equals("dvr");
        }
        return false;
    }

    /**
     * Applies the same nvr or dvr category test to the parent found through the mesh id; with no
     * parent in home data it gives false.
     */
    private boolean isNvrSubDevice(DeviceBean mDeviceBean) {
        if (null != mDeviceBean && null != mDeviceBean.getMeshId()) {
            DeviceBean jzBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceBean.getMeshId());
            if (null == jzBean) return false;
            String category = jzBean.getProductBean().getCategory();
            return category.equals("nvr") || category.equals("dvr");

        }
        return false;
    }

}
