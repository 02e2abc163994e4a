/*
 * Bridges a React Native device panel to the device SDK. Each @ReactMethod reads its arguments
 * from JS maps and arrays, calls the panel presenter, the SDK data cache, mesh, BLE, MQTT,
 * geocoding or HTTP business helpers, and answers through the given Callbacks or by emitting
 * events. The device id, group id and virtual-device flag are read lazily from the current
 * activity's launch parameters and cached for the module's life, and the presenter is built from
 * them on first use. Host lifecycle events are forwarded to the presenter, and onHostDestroy
 * releases the recorder, business helper, presenter, feedback holder, MQTT listener and stored
 * activators.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.base.utils.TuyaJniUtil;
import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.rnplugin.tyrctpanelmanager.bean.UIInfo;
import com.tuya.smart.rnplugin.tyrctpanelmanager.business.RNPanelBusiness;
import com.tuya.smart.panel.reactnative.config.PanelConfig;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtil;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.Recorder;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.ReportUtil;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.ShakeAndVoiceHolder;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ISyteNoActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.utils.AES;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.PositionUtil;
import com.syteno.stencil.global.model.SyteNoTasteDevice;
import com.syteno.stencil.utils.BluetoothUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Exposed to JS under the name returned by getName. It implements LifecycleEventListener so
 * initialize can register it for host resume, pause and destroy, and PermissionListener so
 * startListening can pass itself to requestPermissions and receive the record-audio result in
 * onRequestPermissionsResult.
 */
public class TYRCTPanelManager extends ReactContextBaseJavaModule implements ITYRCTPanelManagerSpec, LifecycleEventListener, PermissionListener {
    private final static String TAG = "TYRCTPanelManager";

    /**
     * Cached device id. It stays null until getDeviceID runs while an activity is current, and
     * nothing in this class resets it afterwards, so the first value read is kept even across
     * onHostDestroy.
     */
    @Deprecated
    private String mDeviceId;

    /**
     * Presenter built by getPanel. Only onHostDestroy sets it back to null, after which the next
     * getPanel call builds a new presenter from the cached parameters.
     */
    @Deprecated
    private RNPanelPresenter mPanel;

    /**
     * Business helper for apiRequest and apiRNRequest, created on first use by getPanelBusiness
     * and destroyed in onHostDestroy.
     */
    @Deprecated
    private RNPanelBusiness mPanelBusiness;

    /**
     * Boxed so that null can mean the flag has not been read from the activity yet.
     */
    @Deprecated
    private Boolean mIsVDevice;

    @Deprecated
    private String mBLEUuid;

    /**
     * Boxed so that null means unread. The rest of the class treats -1 as the value meaning the
     * panel was not opened for a group.
     */
    @Deprecated
    private Long mGroupId;

    /**
     * Created lazily by gotoRecorder and reused across startListening calls. stopListening and
     * onHostDestroy stop it but keep the instance.
     */
    private Recorder mRecorder;

    /**
     * Request code passed to requestPermissions in startListening. onRequestPermissionsResult
     * ignores results that carry any other code.
     */
    private final static int MUSIC_RECORD_AUDIO = 0xA8;

    /**
     * Replaced on every startListening call and read back in onRequestPermissionsResult to judge
     * the grant. If it is null there, the request is treated as denied.
     */
    private CheckPermissionUtils mPermissionUtils;

    /**
     * Holds one sub-device activator per gateway id. activeSubDeviceWithGwId destroys and replaces
     * an existing entry, stopActiveSubDeviceWithGwId stops it, and onHostDestroy destroys every
     * entry.
     */
    private HashMap<String, ITuyaActivator> mActivatorMap = new HashMap<>();

    // The listener for subscribing to MQTT data
    private volatile ITuyaMqttRetainChannelListener mqttListener;

    /**
     * Created by the first put*DpData call through playShakeAndVoice and destroyed in
     * onHostDestroy.
     */
    private ShakeAndVoiceHolder mShakeAndVoiceHolder;

    /**
     * Passes the JS 'option' value of a dp write to the holder before the command is sent. The
     * feedback therefore plays even when the send later fails.
     */
    private void playShakeAndVoice(int option) {
        if (mShakeAndVoiceHolder == null) {
            mShakeAndVoiceHolder = new ShakeAndVoiceHolder();
        }
        mShakeAndVoiceHolder.action(option);
    }

    /**
     * Constants JS reads once the module loads. panelInfo holds the virtual-device flag and an
     * isUniversalPanel preference stored under 'tyrct_universal_panel' plus the device id; lang
     * comes from getLang. With no current activity, getDeviceID returns "", so the preference key
     * is just the prefix and isVDevice reports false.
     */
    @Nullable
    @Override
    @Deprecated
    public Map<String, Object> getConstants() {
        Map<String, Object> panelMap = new HashMap<>();
        panelMap.put("isVDevice", isVDevice());
        panelMap.put("isUniversalPanel", PreferencesUtil.getBoolean("tyrct_universal_panel" + getDeviceID(), false));
        Map<String, Object> map = new HashMap<>();
        map.put("panelInfo", panelMap);
        map.put("lang", getLang());
        return map;
    }

    /**
     * Builds the i18n map from a text file cached per product id and i18n time. The device bean
     * comes from the virtual-device store, from a group wrapped by getDeviceBeanInstance, or from
     * the SDK cache. With no bean, or an i18nTime of 0 or less, the empty map is returned. A parse
     * exception also leaves the map empty.
     */
    private Map getLang() {
        HashMap<String, HashMap<String, Object>> map = new HashMap<>();
        String productId = "";
        long i18nTime = 0L;
        DeviceBean deviceBean = null;
        String devID = getDeviceID();

        // A virtual device is looked up only in the virtual-device store, never in the SDK cache.
        if (isVDevice()) {
            deviceBean = SyteNoTasteDevice.getInstance().getDev(devID);
        } else {
            Long groupId = getGroupID();
            // -1 means no group. A missing group bean, or a group whose type is neither 0 nor 2,
            // falls back to looking up the device id directly.
            if (groupId != -1) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                if (groupBean != null && (groupBean.getType() == 0 || groupBean.getType() == 2)) {
                    deviceBean = getDeviceBeanInstance(groupBean);
                } else {
                    deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devID);
                }
            } else {
                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devID);
            }
        }

        if (null != deviceBean) {
            i18nTime = deviceBean.getI18nTime();
            productId = deviceBean.getProductId();
        } else {
            return map;
        }

        // Example: product 'p1' with i18nTime 1000 reads the file named by
        // TYRCTFileUtil.getI18nFileName("p1", 1000). A time of 0 skips the read, and the empty map
        // is returned.
        if (i18nTime > 0) {
            String langObject = FileUtil.readTxtFile(TYRCTFileUtil.getI18nFileName(productId, i18nTime));
            try {
                map = JSONObject.parseObject(langObject, HashMap.class);
            } catch (Exception e) {
            }
        }

        return map;
    }

    /**
     * Wraps a group as a DeviceBean so group panels can go through the same device code paths. The
     * group id becomes the devId string, the group's dps, keys, name, icon and dp codes are
     * copied, and isOnline is forced to true. The group's product bean must be in the cache,
     * because its panel config is read without a null check.
     */
    private DeviceBean getDeviceBeanInstance(GroupBean data) {
        ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(data.getProductId());
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setDevId(data.getId() + "");
        deviceBean.setDps(data.getDps());
        deviceBean.setIsShare(data.isShare());
        deviceBean.setLocalKey(data.getLocalKey());
        deviceBean.setProductId(data.getProductId());
        deviceBean.setTime(data.getTime());
        deviceBean.setPv(data.getPv());
        deviceBean.setProductBean(productBean);
        deviceBean.setIsOnline(true);
        deviceBean.setName(data.getName());
        deviceBean.setIconUrl(data.getIconUrl());
        deviceBean.setPanelConfig(productBean.getPanelConfig());
        deviceBean.setDpCodes(data.getDpCodes());
        return deviceBean;
    }

    /**
     * Reads the device id from the current activity only while the cache is null. Whenever there
     * is no current activity, "" is returned and the cache is left as it is. isVDevice, getGroupID
     * and getBLEUUID follow the same pattern with false, -1 and "".
     */
    @Deprecated
    public String getDeviceID() {
        if (mDeviceId == null && getCurrentActivity() != null) {
            mDeviceId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            return "";
        }
        return mDeviceId;
    }

    private UIInfo mUIInfo;

    /**
     * Cached after the first call that finds an activity. The ui string joins the UI id and the
     * intent's 'uiVERSION' extra with '_': id 'abc' and version '1.2' give 'abc_1.2', and a
     * missing extra gives 'abc_null' through string concatenation. Returns null when called before
     * any activity exists.
     */
    public UIInfo getUIInfo() {
        if (mUIInfo == null && getCurrentActivity() != null) {
            String uiId = PanelActivityParameterUtil.getUIID(getCurrentActivity());
            String ui = uiId + "_" + getCurrentActivity().getIntent().getStringExtra("uiVERSION");
            mUIInfo = new UIInfo(uiId, ui);
        }

        return mUIInfo;
    }

    @Deprecated
    public Boolean isVDevice() {
        if (mIsVDevice == null && getCurrentActivity() != null) {
            mIsVDevice = PanelActivityParameterUtil.isVDevice(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            return false;
        }
        return mIsVDevice;
    }

    /**
     * Unlike the other cached getters, this one returns a primitive long. The -1 fallback applies
     * only while there is no current activity; otherwise the value comes from the launch
     * parameters.
     */
    @Deprecated
    private long getGroupID() {
        if (mGroupId == null && getCurrentActivity() != null) {
            mGroupId = PanelActivityParameterUtil.getGroupId(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            return -1L;
        }
        return mGroupId.longValue();
    }

    @Deprecated
    private String getBLEUUID() {
        if (mBLEUuid == null && getCurrentActivity() != null) {
            mBLEUuid = PanelActivityParameterUtil.getBLEUUID(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            return "";
        }
        return mBLEUuid;
    }

    /**
     * Lazy, double-checked creation guarded by this module's monitor. The presenter is built only
     * when an activity is current and the catalyst instance is active, so callers must treat null
     * as "not ready". Most bridge methods then return without calling either callback. The config
     * uses the cached device id, group id and virtual flag, so the first activity seen fixes them
     * for this presenter.
     */
    public RNPanelPresenter getPanel() {
        if (mPanel == null) {
            synchronized (this) {
                if (mPanel == null &&
                        getCurrentActivity() != null &&
                        getReactApplicationContext().hasActiveCatalystInstance()) {
                    mPanel = PanelManagerPresenterFactory.getPanelPresenter(
                            new PanelConfig.Builder()
                                    .setDeviceID(getDeviceID())
                                    .setGroupID(getGroupID())
                                    .setIsVDevice(isVDevice())
                                    .build(),
                            getCurrentActivity());
                    // The React context is attached right after construction, before the presenter
                    // is returned to any caller of this method.
                    mPanel.setReactContext(getReactApplicationContext());
                }
            }
        }
        return mPanel;
    }

    /**
     * Single lazily created helper shared by both API request methods. It is not synchronized,
     * unlike getPanel.
     */
    private RNPanelBusiness getPanelBusiness() {
        if (mPanelBusiness == null) {
            mPanelBusiness = new RNPanelBusiness();
        }
        return mPanelBusiness;
    }

    /**
     * The callback receives (null, map): a null first argument, then a map with isVDevice and
     * lang. This is the same data getConstants exposes, but read at call time.
     */
    @ReactMethod
    public void getPanelInfo(final Callback callback) {
        Map<String, Object> panelMap = new HashMap<>();
        panelMap.put("isVDevice", isVDevice());
        panelMap.put("lang", getLang());
        Arguments.makeNativeMap(panelMap);
        if (callback != null) {
            callback.invoke(null, Arguments.makeNativeMap(panelMap));
        }
    }

    /**
     * Asks the presenter to query one dp, named by the 'dpId' string. The two counters make each
     * callback fire at most once, even if the presenter reports more than once. A synchronous
     * exception uses the same fail counter, so a later onError is suppressed. On success the
     * callback carries only TY_SUCCESS, not the dp value.
     */
    @ReactMethod
    public void getDpDataFromDevice(ReadableMap param, final Callback successCallback, final Callback errorCallback) {
        final AtomicInteger successFlag = new AtomicInteger();
        final AtomicInteger failFlag = new AtomicInteger();
        try {
            // When the presenter cannot be built yet, the method returns and neither callback is
            // invoked.
            if (getPanel() == null) {
                return;
            }
            String dpId = param.getString("dpId");
            getPanel().getDp(dpId, new IResultCallback() {
                @Override
                public void onError(String failureCode, String failureMessage) {
                    if (failFlag.getAndIncrement() == 0 && errorCallback != null) {
                        errorCallback.invoke(TYRCTCommonUtil.toErrorResult(failureMessage));
                    }
                }

                @Override
                public void onSuccess() {
                    if (successFlag.getAndIncrement() == 0 && successCallback != null) {
                        successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });
        } catch (Exception e) {
            if (failFlag.getAndIncrement() == 0 && errorCallback != null) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
            }
        }
    }

    /**
     * Queries the listed dp ids on any device by id, not only the panel's own; getPanel serves
     * only as a readiness gate here. A single shared counter lets only the first of onError and
     * onSuccess reach JS: success followed by error calls only successCallback. Both callbacks
     * must be non-null.
     */
    @ReactMethod
    public void getDpsWithDevId(final String devId, final ReadableArray param, final Callback successCallback, final Callback errorCallback) {
        if (getPanel() == null) {
            return;
        }
        List<Integer> dps = new ArrayList<>();
        for (int i = 0; i < param.size(); i++) {
            dps.add(param.getInt(i));
        }
        final int[] count = {0};
        TuyaHomeSdk.newDeviceInstance(devId).getInitiativeQueryDpsInfoWithDpsArray(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (count[0]++ == 0) {
                    errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                }
            }

            @Override
            public void onSuccess() {
                if (count[0]++ == 0) {
                    successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                }
            }
        });
    }

    /**
     * Sends the 'command' map as JSON through the presenter's default channel. The first result
     * goes to JS, and any later result is only reported through ReportUtil.
     * IllegalViewOperationException and other exceptions both reach errorCallback, and the other
     * exceptions are also reported.
     */
    @ReactMethod
    public void putDpData(final ReadableMap param, final Callback successCallback, final Callback errorCallback) {
        try {
            if (getPanel() == null) {
                return;
            }
            final ReadableMap command = param.getMap("command");
            int option = param.getInt("option");

            playShakeAndVoice(option);

            final int[] count = {0};
            // WriteMapNullValue keeps keys whose value is null. Example: {"1": true, "2": null} is
            // sent as written, whereas fastjson's default output would drop the "2" key. The MQTT
            // and local variants below omit this flag.
            getPanel().send(JSON.toJSONString(TYRCTCommonUtil.parseToMap(command), SerializerFeature.WriteMapNullValue), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (count[0]++ == 0) {
                        L.i("<==>", "Publish error：" + code + "|" + error);
                        errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                    } else {
                        ReportUtil.error(command + " putDpData onError");
                    }
                }

                @Override
                public void onSuccess() {
                    if (count[0]++ == 0) {
                        L.i("<==>", "Publish success");
                        successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    } else {
                        ReportUtil.error(command + " putDpData onError");
                    }
                }
            });
        } catch (IllegalViewOperationException exception) {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult(exception.getMessage()));
        } catch (Exception e) {
            ReportUtil.error(e.getMessage());
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Reports how the gateway named by 'gwId' can be reached. Both cloud and local online give
     * 'all', only one of them gives 'local' or 'mqtt', and neither, or an id not in the cache,
     * gives 'none'. There is no error callback, so error results also go to successCallback.
     */
    @ReactMethod
    public void getPanelNetType(ReadableMap readableMap, final Callback successCallback) {
        try {
            String gwId = readableMap.getString("gwId");
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(gwId);
            if (dev != null) {
                // The combined check must come first. Otherwise a device online both ways would be
                // reported as 'local'.
                if (dev.getIsOnline() && dev.getIsLocalOnline()) {
                    successCallback.invoke("all");
                } else if (dev.getIsLocalOnline()) {
                    successCallback.invoke("local");
                } else if (dev.getIsOnline()) {
                    successCallback.invoke("mqtt");
                } else {
                    successCallback.invoke("none");
                }
            } else {
                successCallback.invoke("none");
            }
        } catch (IllegalViewOperationException exception) {
            successCallback.invoke(TYRCTCommonUtil.toErrorResult(exception.getMessage()));
        } catch (Exception e) {
            ReportUtil.error(e.getMessage());
            successCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Same flow as putDpData, but sent with sendByInternet and without WriteMapNullValue, so dps
     * set to null are left out of the JSON.
     */
    @ReactMethod
    public void putMqttDpData(final ReadableMap param, final Callback successCallback, final Callback errorCallback) {
        try {
            if (getPanel() == null) {
                return;
            }
            final ReadableMap command = param.getMap("command");
            int option = param.getInt("option");

            playShakeAndVoice(option);

            final int[] count = {0};
            getPanel().sendByInternet(JSON.toJSONString(TYRCTCommonUtil.parseToMap(command)), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (count[0]++ == 0) {
                        errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                    } else {
                        ReportUtil.error(command + " putDpData onError");
                    }
                }

                @Override
                public void onSuccess() {
                    if (count[0]++ == 0) {
                        successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    } else {
                        ReportUtil.error(command + " putDpData onError");
                    }
                }
            });
        } catch (IllegalViewOperationException exception) {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult(exception.getMessage()));
        } catch (Exception e) {
            ReportUtil.error(e.getMessage());
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Same flow again, through sendByIntranet. Unlike the other two senders, a callback after the
     * first is ignored instead of reported.
     */
    @ReactMethod
    public void putLocalDpData(final ReadableMap param, final Callback successCallback, final Callback errorCallback) {
        try {
            if (getPanel() == null) {
                return;
            }
            final ReadableMap command = param.getMap("command");
            int option = param.getInt("option");

            playShakeAndVoice(option);

            final int[] count = {0};
            getPanel().sendByIntranet(JSON.toJSONString(TYRCTCommonUtil.parseToMap(command)), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (count[0]++ == 0) {
                        errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (count[0]++ == 0) {
                        successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });
        } catch (IllegalViewOperationException exception) {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult(exception.getMessage()));
        } catch (Exception e) {
            ReportUtil.error(e.getMessage());
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Converts brightness and colour temperature into an ARGB int through the native helper, then
     * splits it into r, g and b bytes with android.graphics.Color. w echoes the input brightness
     * unchanged. Example: a returned color of 0xFFFFE0C0 gives r 255, g 224 and b 192.
     */
    @ReactMethod
    public void calculateWhiteModeColor(ReadableMap param, Callback callback) {
        try {
            int brightness = param.getInt("brightness");
            int temperature = param.getInt("temperature");
            int color = TuyaJniUtil.calculateColorByValueAndTemper(brightness, temperature);
            WritableMap rgb = Arguments.createMap();
            rgb.putInt("r", Color.red(color));
            rgb.putInt("g", Color.green(color));
            rgb.putInt("b", Color.blue(color));
            rgb.putInt("w", brightness);
            L.d(TAG, "color:" + color + ", r:" + Color.red(color) + ", g:" + Color.green(color) + ", b:" + Color.blue(color) + ", w" + brightness);
            callback.invoke(rgb);
        } catch (IllegalViewOperationException exception) {
            callback.invoke(TYRCTCommonUtil.toErrorResult(exception.getMessage()));
        } catch (Exception e) {
            ReportUtil.error(e.getMessage());
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Returns the presenter's device-info map with 'ui' and 'uiId' added by hookUIKey. The cast
     * requires getDevInfo to return a WritableNativeMap. Any other map type throws
     * ClassCastException, and the generic catch turns it into an error result.
     */
    @ReactMethod
    public void getDevInfo(ReadableMap param, Callback callback) {
        try {
            if (getPanel() == null) {
                return;
            }
            L.d(TAG, "getDevInformation");
            WritableNativeMap data = (WritableNativeMap) getPanel().getDevInfo();
            hookUIKey(data);
            callback.invoke(data);
        } catch (IllegalViewOperationException exception) {
            callback.invoke(TYRCTCommonUtil.toErrorResult(exception.getMessage()));
        } catch (Exception e) {
            ReportUtil.error(e.getMessage());
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Writes 'ui' and 'uiId' into the given map in place, replacing any existing values. Does
     * nothing when the map is null or no UIInfo could be built yet.
     */
    private void hookUIKey(WritableNativeMap data) {
        if (data != null) {
            UIInfo info = getUIInfo();
            if (info != null) {
                data.putString("ui", info.getUi());
                data.putString("uiId", info.getUIID());
            }
        }
    }

    /**
     * Converts the presenter's property map to a WritableMap for JS. Nothing is sent when the
     * presenter is not ready.
     */
    @ReactMethod
    public void getDevProperty(final Callback successCallback, final Callback errorCallback) {
        if (getPanel() == null) {
            return;
        }
        getPanel().getDeviceProperty(new IPropertyCallback<Map>() {
            @Override
            public void onError(String code, String error) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
            }

            @Override
            public void onSuccess(Map result) {
                successCallback.invoke(TYRCTCommonUtil.parseToWritableMap(result));
            }
        });
    }

    /**
     * Opens the 'dev_network_check' route with the panel's devId in the bundle, and is skipped
     * while there is no live activity. The route builder is given the application context from
     * MicroContext, not the activity.
     */
    @ReactMethod
    public void gotoDeviceWifiNetworkMonitor() {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("devId", getDeviceID());
        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "dev_network_check", args));
    }

    /**
     * Removes the panel device. A cached device marked as BLE mesh is unbound from its mesh by
     * mesh id. Every other case, including an id missing from the cache, goes through removeDevice
     * on a new device instance.
     */
    @ReactMethod
    public void deleteDeviceInfo(final Callback successCallback, final Callback errorCallback) {
        String devID = getDeviceID();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devID);
        if (deviceBean != null && deviceBean.isBleMesh()) {
            MeshServiceManager.unBindMeshSubDevice(deviceBean.getMeshId(), devID, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                }

                @Override
                public void onSuccess() {
                    successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                }
            });
        } else {
            ITuyaDevice mDevice = TuyaHomeSdk.newDeviceInstance(devID);
            mDevice.removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                }

                @Override
                public void onSuccess() {
                    successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                }
            });
        }
    }

    /**
     * Queries the listed dp ids over the panel device's mesh. Only failures get a reply: onSuccess
     * does nothing, so JS receives no callback from this method on success.
     */
    @ReactMethod
    public void getDpDataFromMeshDevice(ReadableMap param, final Callback errorCallback) {
        String devId = getDeviceID();
        ArrayList<Object> dpIds = TYRCTCommonUtil.parseToList(param.getArray("dpIds"));
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (devBean == null) {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult("device not exist"));
            return;
        }
        MeshServiceManager.queryMeshDeviceInfo(devBean.getMeshId(), devId, dpIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Maps each numeric node id to {name} for sub-devices of the panel device's mesh. JS numbers
     * arrive as Double after parseToList, so each is truncated to an int and formatted as two
     * lower-case hex digits: 10.0 becomes '0a' and 255 becomes 'ff'. The first unknown node aborts
     * with an error, and no partial result is sent.
     */
    @ReactMethod
    public void getMeshDeviceInfoByNodeId(ReadableMap param, final Callback successCallback, final Callback errorCallback) {
        ArrayList<Object> nodeIdArray = TYRCTCommonUtil.parseToList(param.getArray("nodeIds"));
        Map<Integer, Object> returnMap = new HashMap<>();
        for (Object object : nodeIdArray) {
            int nodeIdInt = ((Double) object).intValue();
            String nodeIdString = String.format("%02x", nodeIdInt);

            // The main device and its mesh id are looked up again for every node. A missing main
            // device gives an empty mesh id for the lookup.
            DeviceBean mainDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceID());
            String meshId = mainDevice != null ? mainDevice.getMeshId() : "";
            DeviceBean deviceBean = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId).getMeshSubDevBeanByNodeId(nodeIdString);

            if (deviceBean == null) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(object + " device not exist"));
                return;
            }

            Map<String, Object> valueMap = new HashMap<>();
            valueMap.put("name", deviceBean.getName());
            returnMap.put(nodeIdInt, valueMap);
        }

        // The result is keyed by the integer node id, e.g. {10: {name: "Lamp"}}, not by the hex
        // string used for the lookup.
        successCallback.invoke(TYRCTCommonUtil.parseToWritableMap(returnMap));
    }

    /**
     * Starts the system ACTION_REQUEST_ENABLE intent, which asks the user to turn Bluetooth on. No
     * result is returned to JS.
     */
    @ReactMethod
    public void gotoBlePermissions() {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }

        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        getCurrentActivity().startActivity(enableBtIntent);
    }

    /**
     * state is false when the activity reports no BLE support; otherwise it mirrors whether
     * Bluetooth is enabled. With no current activity, the support check is skipped and only the
     * enabled flag decides.
     */
    @ReactMethod
    public void getBleManagerState(Callback callback) {
        Map<String, Object> map = new HashMap<>();
        if (getCurrentActivity() != null && !BluetoothUtils.isBleSupported(getCurrentActivity())) {
            map.put("state", false);
        } else {
            if (BluetoothUtils.isBluetoothEnabled()) {
                map.put("state", true);
            } else {
                map.put("state", false);
            }
        }
        callback.invoke(TYRCTCommonUtil.parseToWritableMap(map));
    }

    /**
     * Stores a key/value property for the panel device through the presenter and reports
     * TY_SUCCESS or the error message. Returns with no callback while the presenter is not ready.
     */
    @ReactMethod
    public void setDevProperty(String key, String value, final Callback successCallback, final Callback errorCallback) {
        if (getPanel() == null) {
            return;
        }
        getPanel().saveDeviceProperty(key, value, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
            }

            @Override
            public void onSuccess() {
                successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
            }
        });
    }

    /**
     * Forwards a cloud API call described by JS. 'a' is the API name and is required, 'v' is the
     * version and defaults to '1.0', and 'postData' is a map whose non-null entries are copied
     * into the request. The panel's device id is then added as both gwId and devId, along with
     * bizType, the home id, the RN channel and PanelUtil's panel parameters.
     */
    @ReactMethod
    public void apiRequest(final ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        HashMap<String, Object> hashMap = TYRCTCommonUtil.parseToMap(params);

        String api = (String) hashMap.get("a");
        String version = (String) hashMap.get("v");

        if (TextUtils.isEmpty(api)) {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult("Api is empty"));
            return;
        }

        if (TextUtils.isEmpty(version)) {
            version = "1.0";
        }

        ApiParams apiParams = new ApiParams(api, version);

        // postData is round-tripped through JSON so that any map arriving from parseToMap becomes
        // a JSONObject whose keys can be iterated. Entries with a null value are skipped.
        if (hashMap.get("postData") != null) {
            String postData = JSON.toJSONString(hashMap.get("postData"));
            JSONObject jsonObject = JSONObject.parseObject(postData);
            if (jsonObject != null && jsonObject.keySet() != null) {
                Set<String> keys = jsonObject.keySet();
                for (String key : keys) {
                    Object o = jsonObject.get(key);
                    if (o != null) {
                        apiParams.putPostData(key, o);
                    }
                }
            }
        }

        apiParams.setIsN4H5Request(true);
        apiParams.setSessionRequire(true);
        String deviceID = getDeviceID();
        apiParams.putPostData("gwId", deviceID);
        apiParams.putPostData("devId", deviceID);

        // Example: a panel opened for group 42 gets 42 from getGroupID, so bizType is 1. A device
        // panel gets -1, so bizType is 0.
        if (getGroupID() != -1) {
            apiParams.putPostData("bizType", 1);
        } else {
            apiParams.putPostData("bizType", 0);
        }
        long homeId = PanelUtil.getHomeId(getCurrentActivity());
        apiParams.setGid(homeId);
        apiParams.setApiChannel("RN");
        PanelUtil.addPanelParams(getCurrentActivity(), apiParams, getDeviceID());

        // Success passes the raw business result string to JS. Failure passes only the error
        // message wrapped by toErrorResult.
        getPanelBusiness().asyncRequest(apiParams, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String errorMsg) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(errorMsg));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String bizResult, String apiName) {
                successCallback.invoke(bizResult);
            }
        });
    }

    /**
     * Lists the sub-devices of 'devId' as device-info maps built by the presenter. If no success
     * callback was given, or the presenter is not ready when the list arrives, nothing is sent.
     */
    @ReactMethod
    public void getSubDeviceList(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        try {
            String devId = params.getString("devId");
            TuyaHomeSdk.getDataInstance().getSubDevList(devId, new ITuyaDataCallback<List<DeviceBean>>() {
                @Override
                public void onSuccess(List<DeviceBean> result) {
                    if (successCallback == null || getPanel() == null) {
                        return;
                    }
                    WritableArray writableArray = Arguments.createArray();

                    for (DeviceBean bean : result) {
                        WritableMap devInfo = getPanel().getDevInfo(bean);
                        writableArray.pushMap(devInfo);
                    }
                    successCallback.invoke(writableArray);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (errorCallback != null) {
                        errorCallback.invoke(TYRCTCommonUtil.toErrorResult(errorMessage));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (errorCallback != null) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
            }
        }
    }

    /**
     * Lists the rooms of the activity's home as {roomId, name}. The two messages tell a missing
     * home bean apart from a home with no rooms. An empty room list is reported as a failure, not
     * as an empty array.
     */
    @ReactMethod
    public void getRoomsInCurrentHome(Callback successCallback, Callback failCallback) {
        String errorCode = "can not get server";
        WritableMap map;
        WritableArray arrays = Arguments.createArray();
        ITuyaHome current = TuyaHomeSdk.newHomeInstance(PanelUtil.getHomeId(getCurrentActivity()));
        if (current != null && current.getHomeBean() != null) {
            HomeBean homeBean = current.getHomeBean();
            List<RoomBean> roomBeans = homeBean.getRooms();
            if (roomBeans != null && roomBeans.size() > 0) {
                for (RoomBean room : roomBeans) {
                    map = Arguments.createMap();
                    // roomId is turned into a string, so JS gets the exact long value instead of a
                    // double.
                    map.putString("roomId", "" + room.getRoomId());
                    map.putString("name", room.getName());
                    arrays.pushMap(map);
                }
                successCallback.invoke(arrays);
                return;
            } else {
                errorCode = "can not get room data";
            }

        }
        failCallback.invoke(TYRCTCommonUtil.toErrorResult(errorCode));
    }

    /**
     * Parses roomId as a long and adds the device to that room. After success,
     * PanelUtil.addDeviceToRoom is called with the React context. A non-numeric roomId throws
     * NumberFormatException, which is caught, and neither callback is invoked then.
     */
    @ReactMethod
    public void addDeviceToRoom(String roomId, String deviceId, Callback successCallback, Callback failCallback) {
        try {
            long rid = Long.valueOf(roomId);
            TuyaHomeSdk.newRoomInstance(rid).addDevice(deviceId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    failCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                }

                @Override
                public void onSuccess() {
                    successCallback.invoke();
                    PanelUtil.addDeviceToRoom(getReactApplicationContext());
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Removes any device named by 'devId', not only the panel's own. Both callbacks are optional,
     * and a synchronous exception is passed to failCallback.
     */
    @ReactMethod
    public void removeSubDevice(ReadableMap params, final Callback successCallback, final Callback failCallback) {
        try {
            String devId = params.getString("devId");
            final ITuyaDevice iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
            iTuyaDevice.removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (failCallback != null) {
                        failCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (successCallback != null) {
                        successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (failCallback != null) {
                failCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
            }
        }
    }

    /**
     * Renames the device named by 'devId' to 'name'. It has the same optional callbacks and
     * exception handling as removeSubDevice.
     */
    @ReactMethod
    public void renameSubDeviceName(ReadableMap params, final Callback successCallback, final Callback failCallback) {
        try {
            String devId = params.getString("devId");
            String name = params.getString("name");
            final ITuyaDevice iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
            iTuyaDevice.renameDevice(name, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (failCallback != null) {
                        failCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (successCallback != null) {
                        successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (failCallback != null) {
                failCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
            }
        }
    }

    /**
     * Variant of apiRequest in which JS may name gwId and devId itself; an absent or empty value
     * falls back to the panel's device id. It sets no N4H5 flag and no bizType. On failure it
     * passes the whole BusinessResponse serialized as JSON rather than only the message.
     */
    @ReactMethod
    public void apiRNRequest(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        HashMap<String, Object> hashMap = TYRCTCommonUtil.parseToMap(params);
        final String api = (String) hashMap.get("a");
        String version = (String) hashMap.get("v");

        if (TextUtils.isEmpty(api)) {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult("Api is empty"));
            return;
        }

        if (TextUtils.isEmpty(version)) {
            version = "1.0";
        }

        ApiParams apiParams = new ApiParams(api, version);

        Object gwId = hashMap.get("gwId");

        // gwId must be a string when present, because it is cast before the emptiness check. The
        // devId check below has the same rule.
        if (gwId != null && !TextUtils.isEmpty((String) gwId)) {
            apiParams.putPostData("gwId", gwId);
        } else {
            apiParams.putPostData("gwId", getDeviceID());
        }

        Object devId = hashMap.get("devId");

        if (devId != null && !TextUtils.isEmpty((String) devId)) {
            apiParams.putPostData("devId", devId);
        } else {
            apiParams.putPostData("devId", getDeviceID());
        }

        // postData is applied after gwId and devId have been set.
        if (hashMap.get("postData") != null) {
            String postData = JSON.toJSONString(hashMap.get("postData"));
            JSONObject jsonObject = JSONObject.parseObject(postData);
            if (jsonObject != null && jsonObject.keySet() != null) {
                Set<String> keys = jsonObject.keySet();
                for (String key : keys) {
                    Object o = jsonObject.get(key);
                    if (o != null) {
                        apiParams.putPostData(key, o);
                    }
                }
            }
        }

        long homeId = PanelUtil.getHomeId(getCurrentActivity());
        apiParams.setGid(homeId);
        PanelUtil.addPanelParams(getCurrentActivity(), apiParams, getDeviceID());
        apiParams.setApiChannel("RN");
        apiParams.setSessionRequire(true);
        getPanelBusiness().asyncRequest(apiParams, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String errorMsg) {
                errorCallback.invoke(JSON.toJSONString(businessResponse));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String bizResult, String apiName) {
                successCallback.invoke(bizResult);
            }
        });
    }

    /**
     * Opens the presenter's device menu screen, or does nothing while the presenter is not ready.
     */
    @ReactMethod
    public void showDeviceMenu() {
        if (getPanel() == null) {
            return;
        }
        getPanel().gotoMoreActivity();
    }

    /**
     * Hands the JS array to the alarm screen as a JSON array string. Nothing happens for a null
     * array or while the presenter is not ready.
     */
    @ReactMethod
    public void goToAlarmListActivity(ReadableArray param) {
        if (null != param) {
            if (getPanel() != null) {
                getPanel().gotoAlarmActivity(JSONObject.toJSONString(TYRCTCommonUtil.parseToList(param)));
            }
        }
    }

    /**
     * Opens the dp timer screen. 'category' becomes the task name and is required: if it is absent
     * or empty, the call returns quietly. 'repeat' defaults to 0 and the background colour to 0.
     * 'data' defaults to an empty array, which is serialized as '[]'.
     */
    @ReactMethod
    public void gotoDpAlarm(ReadableMap paramMap) {
        if (null != paramMap) {
            if (getPanel() != null) {
                String taskName = "";

                if (paramMap.hasKey("category")) {
                    taskName = paramMap.getString("category");
                }

                if (TextUtils.isEmpty(taskName)) {
                    return;
                }

                int repeat = 0;
                if (paramMap.hasKey("repeat")) {
                    repeat = paramMap.getInt("repeat");
                }

                int background = 0;
                if (paramMap.hasKey("timerConfig")) {
                    ReadableMap timerConfig = paramMap.getMap("timerConfig");
                    if (timerConfig.hasKey("background")) {
                        String color = timerConfig.getString("background");
                        // Color.parseColor turns "#FF0000" into 0xFFFF0000. An unparseable string
                        // keeps the default of 0.
                        try {
                            background = Color.parseColor(color);
                        } catch (IllegalArgumentException e) {
                        }
                    }
                }

                ReadableArray readableArray = Arguments.createArray();
                // If 'data' is absent, the empty array created above is kept, so
                // gotoDpAlarmActivity always receives a JSON array string.
                if (paramMap.hasKey("data")) {
                    readableArray = paramMap.getArray("data");
                }

                getPanel().gotoDpAlarmActivity(JSONObject.toJSONString(TYRCTCommonUtil.parseToList(readableArray)), taskName, repeat, background);
            }
        }
    }

    /**
     * Reverse-geocodes a list of {latitude, longitude} points and returns one {address, latitude,
     * longitude, subAddress} map per address received. onTuyaRegeocodeError does nothing, so a
     * geocoding failure gives JS no reply. An exception while building the result is reported and
     * sent through the same callback.
     */
    @ReactMethod
    public void evilTransform(ReadableArray array, final Callback callback) {

        // Geocoding needs the current activity, so the call is dropped when none is live.
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        int size = array.size();
        ArrayList<TuyaLatLonPoint> tuyaLatLonPoints = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ReadableMap map = array.getMap(i);
            double latitude = map.getDouble("latitude");
            double longitude = map.getDouble("longitude");
            TuyaLatLonPoint tuyaLatLonPoint = new TuyaLatLonPoint();
            tuyaLatLonPoint.latitude = latitude;
            tuyaLatLonPoint.longitude = longitude;
            tuyaLatLonPoints.add(tuyaLatLonPoint);
        }

        TuyaGeocodeSearch tuyaGeocodeSearch = new TuyaGeocodeSearch();
        tuyaGeocodeSearch.getTuyaLocationAddress(getCurrentActivity(), tuyaLatLonPoints, new OnTuyaGeocodeSearchListener() {
            @Override
            public void onTuyaRegeocodeSearched(List<TuyaLatLonAddress> tuyaLatLonAddress) {
                try {
                    WritableArray writableArray = Arguments.createArray();
                    for (TuyaLatLonAddress latLonAddress : tuyaLatLonAddress) {
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("address", latLonAddress.address);
                        writableMap.putDouble("latitude", latLonAddress.latitude);
                        writableMap.putDouble("longitude", latLonAddress.longitude);
                        writableMap.putString("subAddress", latLonAddress.subAddress);
                        writableArray.pushMap(writableMap);
                    }
                    callback.invoke(writableArray);
                } catch (Exception e) {
                    ReportUtil.error(e.getMessage());
                    callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
                }
            }

            @Override
            public void onTuyaRegeocodeError() {

            }
        });
    }

    /**
     * Returns the distance in metres between the old and new points. Location.distanceBetween
     * writes the distance into results[0], and a one-element array is enough because only that
     * entry is read. Example: two points 0.001 degrees of latitude apart give about 111 metres.
     */
    @ReactMethod
    public void calculationDistance(ReadableMap params, final Callback callback) {
        try {
            ReadableMap oldLocation = params.getMap("oldLocation");
            double oldLat = oldLocation.getDouble("latitude");
            double oldLng = oldLocation.getDouble("longitude");

            ReadableMap newLocation = params.getMap("newLocation");
            double newLat = newLocation.getDouble("latitude");
            double newLng = newLocation.getDouble("longitude");

            float[] results = new float[1];
            Location.distanceBetween(oldLat, oldLng, newLat, newLng, results);
            callback.invoke(results[0]);
        } catch (Exception e) {
            e.printStackTrace();
            ReportUtil.error(e.getMessage());
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Reverse-geocodes the single point PanelUtil reads for the current activity and returns the
     * first address with its coordinates. An empty or null result list gives an error result with
     * the message "null", and a geocoding error gives no reply at all.
     */
    @ReactMethod
    public void updateLocation(ReadableMap params, final Callback callback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }

        try {
            TuyaLatLonPoint point = PanelUtil.getTuyaLatLonPoint(getCurrentActivity());
            TuyaGeocodeSearch tuyaGeocodeSearch = new TuyaGeocodeSearch();
            ArrayList<TuyaLatLonPoint> tuyaLatLonPoints = new ArrayList<>();
            tuyaLatLonPoints.add(point);
            tuyaGeocodeSearch.getTuyaLocationAddress(getCurrentActivity(), tuyaLatLonPoints, new OnTuyaGeocodeSearchListener() {
                @Override
                public void onTuyaRegeocodeSearched(List<TuyaLatLonAddress> list) {
                    WritableMap map = Arguments.createMap();
                    if (list != null && !list.isEmpty()) {
                        TuyaLatLonAddress tuyaLatLonAddress = list.get(0);
                        map.putDouble("latitude", tuyaLatLonAddress.getLatitude());
                        map.putDouble("longitude", tuyaLatLonAddress.getLongitude());
                        map.putString("address", tuyaLatLonAddress.getAddress());
                        callback.invoke(map);
                    } else {
                        callback.invoke(TYRCTCommonUtil.toErrorResult("null"));
                    }
                }

                @Override
                public void onTuyaRegeocodeError() {

                }
            });
        } catch (IllegalViewOperationException e) {
            e.printStackTrace();
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        } catch (Exception e) {
            ReportUtil.error(e.getMessage());
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Converts a GCJ-02 coordinate to WGS-84 with PositionUtil and returns the converted latitude
     * and longitude. A missing key throws, and the exception is returned as an error result.
     */
    @ReactMethod
    public void gcj02ToWgs84Location(ReadableMap readableMap, final Callback callback) {
        try {
            double latitude = readableMap.getDouble("latitude");
            double longitude = readableMap.getDouble("longitude");
            PositionUtil.Gps gps = PositionUtil.gcj_To_Gps84(latitude, longitude);
            WritableMap map = Arguments.createMap();
            map.putDouble("latitude", gps.getWgLat());
            map.putDouble("longitude", gps.getWgLon());
            callback.invoke(map);
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }

    }

    /**
     * Starts audio recording once RECORD_AUDIO is granted. If it is already granted, recording
     * starts at once. Otherwise the permission is requested, and recording starts later from
     * onRequestPermissionsResult.
     */
    @ReactMethod
    public void startListening() {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        mPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
        // Below API 23 there are no runtime permissions, so the check is skipped and the
        // permission counts as granted.
        boolean hasPermission = Build.VERSION.SDK_INT < 23 ? true : mPermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO);

        if (hasPermission) {
            gotoRecorder();
            return;
        }

        // Only a PermissionAwareActivity can route the result back to this module. With any other
        // activity, the call ends without a request and nothing is recorded.
        if (getCurrentActivity() instanceof PermissionAwareActivity) {
            PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
            String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            activity.requestPermissions(permissions, MUSIC_RECORD_AUDIO, this);
        }
    }

    /**
     * Reuses one Recorder for all calls. Exceptions from starting it are only printed, so JS is
     * not told of a failure.
     */
    private void gotoRecorder() {
        try {
            if (mRecorder == null) {
                mRecorder = new Recorder();
            }
            mRecorder.startListening(getReactApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call before startListening: with no recorder there is nothing to stop.
     */
    @ReactMethod
    public void stopListening() {
        try {
            if (mRecorder != null) {
                mRecorder.stopListening();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the signal strength of the panel device and sends it as a one-element array, e.g.
     * [-60]. A failed read invokes nothing, and an empty device id, as returned when there is no
     * activity, only logs.
     */
    @ReactMethod
    public void getBleRssi(final Callback callback) {
        if (!TextUtils.isEmpty(getDeviceID())) {
            TuyaHomeSdk.getBleManager().readBleRssi(getDeviceID(), new BleRssiListener() {
                @Override
                public void onResult(boolean success, int rssi) {
                    if (success) {
                        WritableArray writableArray = Arguments.createArray();
                        writableArray.pushInt(rssi);
                        callback.invoke(writableArray);
                    }
                }
            });
        } else {
            L.e(TAG, "getBleRssi is not BLE device.");
        }
    }

    /**
     * Lists every device in the activity's home with identity, category, capability and room
     * fields. A home id of 0 counts as no home. pcc carries the device's category and category
     * carries its product bean's category; meshId is filled from the parent id. Every device needs
     * a cached product bean, because capability and category are read from it.
     */
    @ReactMethod
    public void getDeviceList(final Callback successCallback, final Callback errorCallback) {
        long homeId = PanelUtil.getHomeId(getCurrentActivity());
        if (homeId != 0) {
            ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
            if (tuyaHome.getHomeBean() == null) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult("homebean not exit"));
                return;
            } else {
                List<DeviceBean> devList = tuyaHome.getHomeBean().getDeviceList();
                WritableArray writableArray = Arguments.createArray();
                for (DeviceBean bean : devList) {
                    WritableMap map = Arguments.createMap();
                    map.putString("devId", bean.getDevId());
                    map.putString("name", bean.getName());
                    map.putString("pcc", bean.getCategory());
                    map.putString("iconUrl", bean.getIconUrl());
                    map.putString("nodeId", bean.getNodeId());
                    map.putBoolean("isOnline", bean.getIsOnline());
                    map.putInt("capability", bean.getProductBean().getCapability());
                    map.putString("category", bean.getProductBean().getCategory());
                    map.putString("meshId", bean.getParentId());
                    map.putString("productId", bean.getProductId());
                    map.putString("uuid", bean.getUuid());
                    long roomId = PanelUtil.getRoomId(bean.getDevId());
                    // roomId goes out as a double, so ids above 2^53 cannot be represented
                    // exactly.
                    map.putDouble("roomId", roomId);
                    writableArray.pushMap(map);
                }
                successCallback.invoke(writableArray);
            }
        } else {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult("home not exit"));
        }
    }

    /**
     * Encrypts the JS string with the AES helper. The key is the parent device's local key when a
     * parent id is set and found in the cache, and the device's own local key otherwise. Nothing
     * is invoked when the panel device is not in the cache.
     */
    @ReactMethod
    public void aes128EncryptedStringWithPassword(String password, final Callback callback) {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceID());

        if (bean != null) {
            DeviceBean zigBeeBean = null;
            if (bean.getParentId() != null && bean.getParentId().length() > 0) {
                zigBeeBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getParentId());
            }
            if (zigBeeBean != null) {
                callback.invoke(AES.encryptString(password, zigBeeBean.getLocalKey()));
            } else {
                callback.invoke(AES.encryptString(password, bean.getLocalKey()));
            }
        }
    }

    /**
     * Mirror of the encrypt method with the same key choice, so a string encrypted by
     * aes128EncryptedStringWithPassword for this device decrypts here.
     */
    @ReactMethod
    public void aes128DecryptedStringWithPassword(String password, final Callback callback) {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceID());
        if (bean != null) {
            DeviceBean zigBeeBean = null;
            if (bean.getParentId() != null && bean.getParentId().length() > 0) {
                zigBeeBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getParentId());
            }
            if (zigBeeBean != null) {
                callback.invoke(AES.decryptString(password, zigBeeBean.getLocalKey()));
            } else {
                callback.invoke(AES.decryptString(password, bean.getLocalKey()));
            }
        }
    }

    /**
     * Sends a raw command string over the panel device's BLE data channel and passes back the
     * response string, or the failure message wrapped by toErrorResult.
     */
    @ReactMethod
    public void postBleChannelCommand(String command, final Callback success, final Callback fail) {
        L.d(TAG, "postBleChannelCommand() called with: command = [" + command);
        TuyaHomeSdk.getBleManager().postDataChannel(getDeviceID(), command, new DataChannelListener() {
            @Override
            public void onSuccess(String response) {
                L.d(TAG, "onSuccess() called with: json = [" + response + "]");
                success.invoke(response);
            }

            @Override
            public void onFail(int status, String msg) {
                L.d(TAG, "onFail() called with: code = [" + status + "], msg = [" + msg + "]");
                fail.invoke(TYRCTCommonUtil.toErrorResult(msg));
            }
        });
    }

    /**
     * Starts sub-device pairing on the given gateway with a timeout value of 120 (2 * 60). An
     * earlier activator for the same gateway is destroyed and removed first, so the map holds one
     * per gateway. Each activated device is emitted as an 'activatorDidReceiveDevice' event
     * carrying the presenter's device info, or an empty map when the presenter or device is
     * missing. An empty gwID calls fail with no arguments.
     */
    @ReactMethod
    public void activeSubDeviceWithGwId(final String gwID, final Callback success, final Callback fail) {
        if (!TextUtils.isEmpty(gwID)) {

            if (mActivatorMap.get(gwID) != null) {
                mActivatorMap.get(gwID).onDestroy();
                mActivatorMap.remove(gwID);
            }
            final long ZIGBEE_CONFIG_TEMOUT = 2 * 60L;
            TuyaGwSubDevActivatorBuilder builder = new TuyaGwSubDevActivatorBuilder()
                    .setDevId(gwID)
                    .setTimeOut(ZIGBEE_CONFIG_TEMOUT)
                    .setListener(new ISyteNoActivatorListener() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {

                        }

                        @Override
                        public void onActiveSuccess(DeviceBean devResp) {
                            WritableMap map = Arguments.createMap();
                            if (getPanel() != null && devResp != null) {
                                map = getPanel().getDevInfo(devResp);
                            }

                            TYRCTCommonUtil.sendEvent(getReactApplicationContext(), "activatorDidReceiveDevice", map);
                        }

                        @Override
                        public void onStep(String step, Object data) {
                        }
                    });
            // The activator is stored after start so that stopActiveSubDeviceWithGwId and
            // onHostDestroy can reach it.
            ITuyaActivator tuyaActivator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(builder);
            tuyaActivator.start();
            mActivatorMap.put(gwID, tuyaActivator);
        } else {
            if (fail != null) {
                fail.invoke();
            }
        }
    }

    /**
     * Stops the stored activator for the gateway. If none is stored, an activator with the same id
     * and timeout but no listener is built, stopped and stored. A later activeSubDeviceWithGwId
     * call for that gateway will then destroy it before creating its own.
     */
    @ReactMethod
    public void stopActiveSubDeviceWithGwId(final String gwID) {
        if (mActivatorMap.get(gwID) != null) {
            mActivatorMap.get(gwID).stop();
        } else {
            final long ZIGBEE_CONFIG_TEMOUT = 2 * 60L;
            TuyaGwSubDevActivatorBuilder builder = new TuyaGwSubDevActivatorBuilder()
                    .setDevId(gwID)
                    .setTimeOut(ZIGBEE_CONFIG_TEMOUT);
            ITuyaActivator tuyaActivator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(builder);
            tuyaActivator.stop();
            mActivatorMap.put(gwID, tuyaActivator);
        }
    }

    /**
     * Opens another device's panel. The bean is null if the id is not cached, and it is passed to
     * PanelUtil as it is.
     */
    @ReactMethod
    public void pushToNextPageWithDeviceId(String deviceID) {
        if (TextUtils.isEmpty(deviceID)) {
            return;
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceID);
        PanelUtil.gotoNextPanel(getCurrentActivity(), deviceBean);
    }

    /**
     * Sends the JS map as an MQTT message with protocol 501 to the panel device. The listener
     * installed by startConnectMqtt forwards incoming messages that carry the same protocol
     * number.
     */
    @ReactMethod
    public void getPlayStatus(ReadableMap param, final Callback success, final Callback fail) {
        TuyaHomeSdk.getMqttChannelInstance().sendDeviceMqttMessage(getDeviceID(), param.toHashMap(), 501, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                fail.invoke(TYRCTCommonUtil.toErrorResult(error));
            }

            @Override
            public void onSuccess() {
                success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
            }
        });
    }

    /**
     * Unregisters any earlier listener before creating a new one, so repeated calls never leave
     * two registered from this module. Each retained-channel message is handled by the listener
     * below.
     */
    @ReactMethod
    public void startConnectMqtt() {
        if (mqttListener != null) {
            TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
        }

        mqttListener = new ITuyaMqttRetainChannelListener() {
            @Override
            public void onMessageReceived(MqttMessageBean mqttMessageBean) {
                // Only protocol 501 is forwarded. The nested 'data' object inside the message data
                // becomes the body of the 'speakerMqttEventData' event, and other protocols are
                // dropped.
                if (mqttMessageBean.getProtocol() == 501) {
                    TYRCTCommonUtil.sendEvent(getReactApplicationContext(), "speakerMqttEventData", TYRCTCommonUtil.parseToWritableMap(mqttMessageBean.getData().getJSONObject("data")));
                }
            }
        };

        TuyaHomeSdk.getMqttChannelInstance().registerMqttRetainChannelListener(mqttListener);
    }

    /**
     * Clears the field after unregistering, so a later startConnectMqtt call has no earlier
     * listener to remove.
     */
    @ReactMethod
    public void stopConnectMqtt() {
        if (mqttListener != null) {
            TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
            mqttListener = null;
        }
    }

    /**
     * These event-named methods have empty bodies. Events such as activatorDidReceiveDevice and
     * speakerMqttEventData reach JS through TYRCTCommonUtil.sendEvent elsewhere in this class, not
     * through these methods.
     */
    public void deviceLocalStateChange(ReadableMap body) {

    }

    public void deviceStateChange(ReadableMap body) {

    }

    public void linkageTimeUpdate(ReadableMap body) {

    }

    public void deviceChanged(ReadableMap body) {

    }

    public void dpDataChange(ReadableMap body) {

    }

    public void subDevDpDataChange(ReadableMap body) {

    }

    public void wifiSubDevDpDataChange(ReadableMap body) {

    }

    public void bluetoothChange(ReadableMap body) {

    }

    public void speakerMqttEventData(ReadableMap body) {

    }

    public void subDevAddOrRemove(ReadableMap body) {

    }

    public void subDevInfoUpdate(ReadableMap body) {

    }

    public void activatorDidReceiveDevice(ReadableMap body) {

    }

    /**
     * Only stores the context. Panel parameters are read later, once an activity exists.
     */
    public TYRCTPanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Must match the module name JS uses to look this module up.
     */
    @Override
    public String getName() {
        return "TYRCTPanelManager";
    }

    /**
     * Registers this module for host resume, pause and destroy. Without this call the presenter
     * gets no lifecycle calls from this module.
     */
    @Override
    public void initialize() {
        getReactApplicationContext().addLifecycleEventListener(this);
    }


    /**
     * Going through getPanel lets the presenter be created on resume if it has not been built yet.
     */
    @Override
    public void onHostResume() {
        if (getPanel() != null) {
            mPanel.onResume();
        }
    }

    /**
     * Pauses the presenter if it exists or can be built now.
     */
    @Override
    public void onHostPause() {
        if (getPanel() != null) {
            mPanel.onPause();
        }
    }

    /**
     * Releases what the module owns. mPanel is set to null so that a later getPanel builds a new
     * presenter, but the cached device id, group id and other parameters are kept.
     */
    @Override
    public void onHostDestroy() {
        if (mRecorder != null) {
            mRecorder.stopListening();
        }

        if (mPanelBusiness != null) {
            mPanelBusiness.onDestroy();
        }

        if (mPanel != null) {
            mPanel.onDestroy();
            mPanel = null;
        }

        if (mShakeAndVoiceHolder != null) {
            mShakeAndVoiceHolder.destroy();
        }

        if (mqttListener != null) {
            TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
        }

        // Every stored activator is destroyed, in map iteration order.
        for (Map.Entry<String, ITuyaActivator> item : mActivatorMap.entrySet()) {
            item.getValue().onDestroy();
        }
    }

    /**
     * Handles only the MUSIC_RECORD_AUDIO request. A grant starts the recorder, and a denial shows
     * a dialog with the record_failure string formatted with the app name. It returns true for
     * every request code, which tells React Native's PermissionAwareActivity that the listener can
     * be dropped.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MUSIC_RECORD_AUDIO) {
            boolean grant = false;
            if (mPermissionUtils != null) {
                grant = mPermissionUtils.onRequestPermissionsResult(permissions, grantResults);
            }

            if (grant) {
                gotoRecorder();
            } else {
                String tip = CommonUtil.formatString(MicroContext.getApplication().getResources().getString(R.string.record_failure),
                        MicroContext.getLauncherApplicationAgent().getAppName());
                DialogUtil.simpleSmartDialog(getCurrentActivity(), tip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        }

        return true;
    }
}
