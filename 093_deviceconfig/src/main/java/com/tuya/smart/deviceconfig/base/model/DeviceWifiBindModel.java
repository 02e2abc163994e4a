/*
 * Runs device network configuration through TuyaHomeSdk for several pairing modes: camera, AP, EZ,
 * QR code, BLE with and without Wi-Fi credentials, gateway sub-devices, gateway via HgwBean, and
 * Bluetooth mesh over Wi-Fi. Each start method builds an activator or BLE request and then starts
 * it. Its listener turns SDK callbacks into the four inherited what codes, passed to resultSuccess
 * or resultError. Most listeners also record the outcome in the BindDeviceManager singleton before
 * reporting. The activator fields and the stored BLE uuid keep the latest session of each kind, so
 * stopConfig and onDestroy can end it later.
 */
package com.tuya.smart.deviceconfig.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.base.bean.MeshUiBean;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ISyteNoActivatorListener;
import com.tuya.smart.sdk.api.ISyteNoCameraActivatorListener;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceWifiBindModel extends DeviceBaseBindModel {

    /**
     * Map keys under which startBleWifiConfig hands the Wi-Fi name, password and token to
     * startBleConfig.
     */
    private static final String SSID = "ssid";
    private static final String PASSWORD = "password";
    private static final String TOKEN = "token";

    /**
     * Shared by the AP, EZ, QR code, gateway sub-device and WN flows. Each start overwrites it, so
     * stopConfig and onDestroy reach only the most recently started of those.
     */
    private ITuyaActivator mTuyaActivator;
    /**
     * Camera activator from startQCConfig, held apart from mTuyaActivator so both can be stopped
     * independently.
     */
    private ITuyaCameraDevActivator mTuyaQcActivator;
    private Context mContext;
    /**
     * Set only by startMeshGwConfig; stopConfig stops it, onDestroy does not touch it.
     */
    private ITuyaBlueMeshActivator mTuyaBlueMeshActivator;
    /**
     * Uuid of the latest BLE session, set by both BLE start methods and used by stopConfig to
     * cancel that session; it is not cleared after stopping.
     */
    private String currentBleUuid;

    public DeviceWifiBindModel(Context context, SafeHandler handler) {
        super(context, handler);
        mContext = context;
    }

    /**
     * Builds a camera activator from the Wi-Fi credentials, token and timeout, then starts it.
     * Results arrive only through the listener: config success on activation or on code 1007,
     * config failure for any other error. No find or bind steps are reported in this flow.
     */
    public void startQCConfig(String ssid, String password, String token, long timeout) {
        mTuyaQcActivator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(new TuyaCameraActivatorBuilder()
                .setContext(mContext)
                .setSsid(ssid)
                .setPassword(password)
                .setToken(token)
                .setTimeOut(timeout)
                .setListener(new ISyteNoCameraActivatorListener() {
                    @Override
                    public void onQRCodeSuccess(String s) {

                    }

                    // Code 1007 is recorded in BindDeviceManager and then reported as config
                    // success with an empty device id, so handlers must accept an empty id. Any
                    // other code becomes a config failure carrying the SDK code and message.
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if ("1007".equals(errorCode)) {//表示正在绑定，不是绑定失败，去配网
                            BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                            resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, "");
                        } else
                            resultError(DEVICE_CONFIG_ON_DEVICE_CONFIG_FAILURE, errorCode, errorMsg);
                    }

                    // The device is stored in BindDeviceManager before the success message is
                    // sent, so the manager is already updated when the handler runs.
                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        BindDeviceManager.getInstance().configDevSuccess(devResp);
                        resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, devResp.getDevId());
                    }
                }));
        mTuyaQcActivator.start();
    }

    /**
     * Single-device activator in TY_AP mode. Its error and activation handling match the camera
     * flow, and it additionally forwards progress steps through onStep.
     */
    public void startAPConfig(String ssid, String password, String token, long timeout) {
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance()
                .newActivator(new ActivatorBuilder()
                        .setSsid(ssid)
                        .setContext(mContext)
                        .setPassword(password)
                        .setActivatorModel(ActivatorModelEnum.TY_AP)
                        .setTimeOut(timeout)
                        .setToken(token)
                        .setListener(new ISyteNoActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // 配网失败
                                if ("1007".equals(errorCode)) {//表示正在绑定，不是绑定失败，去配网
                                    BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                                    resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, "");
                                } else
                                    resultError(DEVICE_CONFIG_ON_DEVICE_CONFIG_FAILURE, errorCode, errorMsg);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {
                                BindDeviceManager.getInstance().configDevSuccess(devResp);
                                // 配网成功
                                resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, devResp.getDevId());
                            }

                            // Only two step names are forwarded: device_find passes data through
                            // unchanged as the payload, while device_bind_success casts data to
                            // DeviceBean and reports just its id. Any other step name is ignored,
                            // and a non-DeviceBean payload on the bind step would throw
                            // ClassCastException.
                            @Override
                            public void onStep(String step, Object data) {
                                switch (step) {
                                    case "device_find":
                                        resultSuccess(DEVICE_CONFIG_ON_DEVICE_FIND_SUCCESS, data);
                                        break;
                                    case "device_bind_success":
                                        DeviceBean deviceBean = (DeviceBean) data;
                                        resultSuccess(DEVICE_CONFIG_ON_DEVICE_BIND_SUCCESS,
                                                deviceBean.getDevId());
                                        break;
                                }
                            }
                        }));
        mTuyaActivator.start();
    }

    /**
     * Same callbacks as the AP flow, but built with newMultiActivator in TY_EZ mode.
     */
    public void startEZConfig(String ssid, String password, String token, long timeout) {
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance()
                .newMultiActivator(new ActivatorBuilder()
                        .setSsid(ssid)
                        .setContext(mContext)
                        .setPassword(password)
                        .setActivatorModel(ActivatorModelEnum.TY_EZ)
                        .setTimeOut(timeout)
                        .setToken(token)
                        .setListener(new ISyteNoActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // 配网失败
                                if ("1007".equals(errorCode)) {//表示正在绑定，不是绑定失败，去配网
                                    BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                                    resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, "");
                                } else
                                    resultError(DEVICE_CONFIG_ON_DEVICE_CONFIG_FAILURE, errorCode, errorMsg);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {
                                BindDeviceManager.getInstance().configDevSuccess(devResp);
                                // 配网成功
                                resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, devResp.getDevId());

                            }

                            @Override
                            public void onStep(String step, Object data) {
                                switch (step) {
                                    case "device_find":
                                        resultSuccess(DEVICE_CONFIG_ON_DEVICE_FIND_SUCCESS, data);
                                        break;
                                    case "device_bind_success":
                                        DeviceBean deviceBean = (DeviceBean) data;
                                        resultSuccess(DEVICE_CONFIG_ON_DEVICE_BIND_SUCCESS,
                                                deviceBean.getDevId());
                                        break;
                                }
                            }
                        }));
        mTuyaActivator.start();
    }

    /**
     * ble配网
     */
    public void startBleWifiConfig(String ssid, String pwd, String token, String uuid) {
        // Saved before the request is issued so stopConfig can cancel this session by uuid even
        // while it is still pending.
        currentBleUuid = uuid;
        // The SDK receives the credentials as a map keyed by the SSID, PASSWORD and TOKEN
        // constants.
        Map<String, Object> map = new HashMap<>();
        map.put(SSID, ssid);
        map.put(PASSWORD, pwd);
        map.put(TOKEN, token);
        // The home id comes from ConfigConstant here, while the mesh flow uses
        // TuyaDeviceActivatorImpl instead.
        TuyaHomeSdk.getBleManager().startBleConfig(ConfigConstant.getHomeId(), uuid, map, new ITuyaBleConfigListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                BindDeviceManager.getInstance().configDevSuccess(deviceBean);
                resultSuccess(DEVICE_CONFIG_ON_DEVICE_BIND_SUCCESS, deviceBean.getDevId());
                resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, deviceBean.getDevId());
            }

            // A DEVICE_ALREADY_BIND failure is still reported as bind and config success; any
            // other failure is reported as config failure.
            @Override
            public void onFail(String errorCode, String errorMsg, Object obj) {
                ConfigErrorBean configErrorBean = null;
                // obj may be null or of another type; configErrorBean then stays null and the
                // plain failure branch runs.
                if (obj instanceof ConfigErrorBean) {
                    configErrorBean = (ConfigErrorBean) obj;
                }
                // Copies the SDK error fields into a one-element ConfigErrorRespBean list stored
                // in BindDeviceManager, then reports bind and config success with the
                // already-bound device's id.
                if (configErrorBean != null && TextUtils.equals(configErrorBean.errorCode, "DEVICE_ALREADY_BIND")) {
                    ConfigErrorRespBean errorRespBean = new ConfigErrorRespBean();
                    errorRespBean.setErrorCode(configErrorBean.errorCode);
                    errorRespBean.setErrorMsg(configErrorBean.errorMsg);
                    errorRespBean.setIconUrl(configErrorBean.iconUrl);
                    errorRespBean.setId(configErrorBean.devId);
                    errorRespBean.setName(configErrorBean.name);
                    List<ConfigErrorRespBean> list = new ArrayList<>();
                    list.add(errorRespBean);
                    BindDeviceManager.getInstance().setErrorList(list);
                    resultSuccess(DEVICE_CONFIG_ON_DEVICE_BIND_SUCCESS, configErrorBean.devId);
                    resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, configErrorBean.devId);
                } else {
                    // Only the SDK error code is passed on; the message is replaced by an empty
                    // string.
                    resultError(DEVICE_CONFIG_ON_DEVICE_CONFIG_FAILURE, errorCode, "");
                }
            }
        });
        // Find success with a null payload is sent right after startBleConfig returns, before any
        // listener callback.
        resultSuccess(DEVICE_CONFIG_ON_DEVICE_FIND_SUCCESS, null);
    }

    /**
     * 单设备配网 ， 零配
     * @param homeId
     * @param uuid
     */
    public void startSingleBleConfig(long homeId, String uuid) {
        // Same flow as startBleWifiConfig, but without Wi-Fi credentials (a null map) and with the
        // home id supplied by the caller.
        currentBleUuid = uuid;
        TuyaHomeSdk.getBleManager().startBleConfig(homeId, uuid, null, new ITuyaBleConfigListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                BindDeviceManager.getInstance().configDevSuccess(deviceBean);
                resultSuccess(DEVICE_CONFIG_ON_DEVICE_BIND_SUCCESS, deviceBean.getDevId());
                resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, deviceBean.getDevId());
            }

            @Override
            public void onFail(String errorCode, String errorMsg, Object obj) {
                ConfigErrorBean configErrorBean = null;
                if (obj instanceof ConfigErrorBean) {
                    configErrorBean = (ConfigErrorBean) obj;
                }
                // 如果已经被绑定
                if (configErrorBean != null && TextUtils.equals(configErrorBean.errorCode, "DEVICE_ALREADY_BIND")) {
                    ConfigErrorRespBean errorRespBean = new ConfigErrorRespBean();
                    errorRespBean.setErrorCode(configErrorBean.errorCode);
                    errorRespBean.setErrorMsg(configErrorBean.errorMsg);
                    errorRespBean.setIconUrl(configErrorBean.iconUrl);
                    errorRespBean.setId(configErrorBean.devId);
                    errorRespBean.setName(configErrorBean.name);
                    List<ConfigErrorRespBean> list = new ArrayList<>();
                    list.add(errorRespBean);
                    BindDeviceManager.getInstance().setErrorList(list);
                    resultSuccess(DEVICE_CONFIG_ON_DEVICE_BIND_SUCCESS, configErrorBean.devId);
                    resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, configErrorBean.devId);
                } else {
                    // Message dropped here as well; only the code reaches the failure result.
                    resultError(DEVICE_CONFIG_ON_DEVICE_CONFIG_FAILURE, errorCode, "");
                }
            }
        });
        // Sent immediately after the request is issued, exactly as in startBleWifiConfig.
        resultSuccess(DEVICE_CONFIG_ON_DEVICE_FIND_SUCCESS, null);
    }

    /**
     * QR code activator keyed by the device uuid and the ConfigConstant home id; no Wi-Fi
     * credentials or token are passed.
     */
    public void startQRCodeConfig(String uuid, long timeout) {
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance()
                .newQRCodeDevActivator(new TuyaQRCodeActivatorBuilder()
                        .setUuid(uuid)
                        .setHomeId(ConfigConstant.getHomeId())
                        .setContext(mContext)
                        .setTimeOut(timeout)
                        .setListener(new ISyteNoActivatorListener() {
                            // Unlike the other activator flows, code 1007 gets no special case:
                            // every error is recorded in BindDeviceManager and reported as config
                            // failure.
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // 配网失败
                                BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                                resultError(DEVICE_CONFIG_ON_DEVICE_CONFIG_FAILURE, errorCode, errorMsg);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {
                                // 配网成功
                                BindDeviceManager.getInstance().configDevSuccess(devResp);
                                resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, devResp.getDevId());
                            }

                            // Same step forwarding as the AP flow.
                            @Override
                            public void onStep(String step, Object data) {
                                switch (step) {
                                    case "device_find":
                                        resultSuccess(DEVICE_CONFIG_ON_DEVICE_FIND_SUCCESS, data);
                                        break;
                                    case "device_bind_success":
                                        DeviceBean deviceBean = (DeviceBean) data;
                                        resultSuccess(DEVICE_CONFIG_ON_DEVICE_BIND_SUCCESS,
                                                deviceBean.getDevId());
                                        break;
                                }
                            }
                        }));
        mTuyaActivator.start();
    }

    /**
     * zigbee配网
     *
     * @param gwId
     * @param timeout
     */
    public void startGWSubConfig(String gwId, long timeout) {
        // The gateway id goes into setDevId, so sub-devices are paired through that gateway; no
        // Wi-Fi credentials are involved.
        TuyaGwSubDevActivatorBuilder builder = new TuyaGwSubDevActivatorBuilder()
                .setDevId(gwId)
                .setTimeOut(timeout)
                .setListener(new ISyteNoActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // 配网失败
                        if ("1007".equals(errorCode)) {//表示正在绑定，不是绑定失败，去配网
                            BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                            resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, "");
                        } else
                            resultError(DEVICE_CONFIG_ON_DEVICE_CONFIG_FAILURE, errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        // 配网成功
                        BindDeviceManager.getInstance().configDevSuccess(deviceBean);
                        resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, deviceBean.getDevId());
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        switch (step) {
                            case "device_find":
                                resultSuccess(DEVICE_CONFIG_ON_DEVICE_FIND_SUCCESS, data);
                                break;
                            case "device_bind_success":
                                DeviceBean deviceBean = (DeviceBean) data;
                                resultSuccess(DEVICE_CONFIG_ON_DEVICE_BIND_SUCCESS,
                                        deviceBean.getDevId());
                                break;
                        }
                    }
                });
        // The sub-device activator is obtained from a gateway activator instance and stored in the
        // shared field, replacing any earlier activator.
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(builder);
        mTuyaActivator.start();
    }

    /**
     * Builds a gateway activator from the token and the given HgwBean instead of Wi-Fi
     * credentials. Its error, success and step handling match the AP flow.
     */
    public void startWNConfig(String token, HgwBean hgwBean, long timeout) {
        TuyaGwActivatorBuilder tuyaGwActivatorBuilder = new TuyaGwActivatorBuilder()
                .setContext(mContext)
                .setToken(token)
                .setHgwBean(hgwBean)
                .setTimeOut(timeout)
                .setListener(new ISyteNoActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // 配网失败
                        if ("1007".equals(errorCode)) {//表示正在绑定，不是绑定失败，去配网
                            BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                            resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, "");
                        } else
                            resultError(DEVICE_CONFIG_ON_DEVICE_CONFIG_FAILURE, errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        // 配网成功
                        BindDeviceManager.getInstance().configDevSuccess(deviceBean);
                        resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, deviceBean.getDevId());
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        switch (step) {
                            case "device_find":
                                resultSuccess(DEVICE_CONFIG_ON_DEVICE_FIND_SUCCESS, data);
                                break;
                            case "device_bind_success":
                                DeviceBean deviceBean = (DeviceBean) data;
                                resultSuccess(DEVICE_CONFIG_ON_DEVICE_BIND_SUCCESS,
                                        deviceBean.getDevId());
                                break;
                        }
                    }
                });
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newGwActivator(tuyaGwActivatorBuilder);
        mTuyaActivator.start();
    }

    /**
     * Configures the searched mesh devices over Wi-Fi within the current home's first mesh. The
     * outcome is decided only when the SDK calls onFinish.
     */
    public void startMeshGwConfig(String ssid, String pass, List<SearchDeviceBean> searchDeviceBeans) {
        // Collects a MeshUiBean for each device the listener reports as successful; onFinish reads
        // its size to choose the final result.
        ArrayList<MeshUiBean> addDevice = new ArrayList<>();
        BlueMeshBean blueMeshBean = getFirstMesh();
        // With no mesh in the current home, nothing is started and a config failure with empty
        // code and message is reported.
        if (blueMeshBean == null) {
            resultError(DEVICE_CONFIG_ON_DEVICE_CONFIG_FAILURE, "", "");
            return;
        }
        TuyaBlueMeshActivatorBuilder tuyaBlueMeshActivatorBuilder = new TuyaBlueMeshActivatorBuilder()
                .setWifiSsid(ssid)
                .setWifiPassword(pass)
                .setSearchDeviceBeans(searchDeviceBeans)
                .setVersion("2.2")  //版本号
                .setBlueMeshBean(blueMeshBean)
                .setHomeId(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId())
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    // Each successful device sends find and then bind with its id; config success
                    // is held back until onFinish.
                    @Override
                    public void onSuccess(String macAddress, DeviceBean deviceBean) {
                        MeshUiBean bean = new MeshUiBean(deviceBean.getName(), deviceBean.getDevId(), deviceBean.getIconUrl(),deviceBean.getNodeId());
                        addDevice.add(bean);
                        resultSuccess(DEVICE_CONFIG_ON_DEVICE_FIND_SUCCESS, deviceBean.getDevId());
                        resultSuccess(DEVICE_CONFIG_ON_DEVICE_BIND_SUCCESS, deviceBean.getDevId());
                    }

                    // A per-device error is only logged; the device is not added to addDevice and
                    // the session continues.
                    @Override
                    public void onError(String macAddress, String errorCode, String errorMsg) {
                        L.d("startMeshGwConfig", "mac:" + macAddress +
                                "   errorCode: " + errorCode + " errorMsg: " + errorMsg);
                    }

                    // Example: three devices are searched and only one succeeds, so addDevice has
                    // size 1 and config success is sent with the whole MeshUiBean list as payload,
                    // not a device id. With zero successes, a config failure with empty code and
                    // message is sent instead.
                    @Override
                    public void onFinish() {
                        L.d("startMeshGwConfig", "subDevBean onFinish: ");
                        if (addDevice.size() == 0) {
                            resultError(DEVICE_CONFIG_ON_DEVICE_CONFIG_FAILURE, "", "");
                        } else {
                            resultSuccess(DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS, addDevice);
                        }
                    }


                });
        // The mesh activator is stored so stopConfig can stop it; starting another mesh session
        // overwrites the reference.
        mTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newWifiActivator(tuyaBlueMeshActivatorBuilder);
        mTuyaBlueMeshActivator.startActivator();

    }

    /**
     * Each null check lets this run when a flow was never started. The BLE stop uses the last
     * stored uuid, even if that session has already finished.
     */
    public void stopConfig() {
        if (mTuyaActivator != null)
            mTuyaActivator.stop();

        if (mTuyaQcActivator != null)
            mTuyaQcActivator.stop();

        if (mTuyaBlueMeshActivator != null)
            mTuyaBlueMeshActivator.stopActivator();

        if (!TextUtils.isEmpty(currentBleUuid)) {
            TuyaHomeSdk.getBleManager().stopBleConfig(currentBleUuid);
        }
    }

    /**
     * Returns the first mesh of the current home, or null when the home id is 0 or the home has no
     * mesh. Example: home 12 with meshes [A, B] returns A; home 0 returns null without creating a
     * home instance.
     */
    public BlueMeshBean getFirstMesh() {
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        if (homeId != 0) {
            ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
            List<BlueMeshBean> meshBeans = iTuyaHome.getHomeBean().getMeshList();
            if (meshBeans.size() > 0) {
                return meshBeans.get(0);
            } else {
                return null;
            }
        }
        return null;
    }


    /**
     * Releases the shared and camera activators, then BindDeviceManager state. The mesh activator
     * and BLE session are handled only by stopConfig, not here.
     */
    public void onDestroy() {
        if (mTuyaActivator != null)
            mTuyaActivator.onDestroy();
        if (mTuyaQcActivator != null)
            mTuyaQcActivator.onDestroy();
        BindDeviceManager.getInstance().onDestroy();
    }
}
