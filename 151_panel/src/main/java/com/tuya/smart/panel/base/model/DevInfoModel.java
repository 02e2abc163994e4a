/*
 * Gathers the detail rows for one device and reports them through the BaseModel handler. getData
 * picks either the mesh sub-device query or the plain device query. On success it appends rows for
 * the id, ICCID, strength, IP, MAC, time zone, NB signal and online status to a shared list, posts
 * the list as SUCCESS_GET_DATA, and then asks the device for its Wi-Fi signal. That reply may add
 * one more row and post the whole list again, so a caller can receive SUCCESS_GET_DATA twice.
 * onDestroy releases the business and the device handle that getData created.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DevInfoBean;
import com.tuya.smart.panel.base.bean.IMenuBean;
import com.tuya.smart.panel.base.business.PanelMoreBusiness;
import com.tuya.smart.panel.base.utils.MenuUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Map;

public class DevInfoModel extends BaseModel implements IDevInfoModel {
    /**
     * Message codes for resultSuccess and resultError; FAILURE_QUERY_WIFI_SIGNAL is what a failed
     * Wi-Fi signal request reports.
     */
    public static final int FAILURE_GET_DATA = 0x01;
    public static final int SUCCESS_GET_DATA = 0x02;
    public static final int FAILURE_QUERY_WIFI_SIGNAL = 0x03;
    public static final int SUCCESS_GET_WIFI_SIGNAL = 0x04;
    public static final int FAILURE_GET_WIFI_SIGNAL = 0x05;

    public static final String QUERY_REQ_TYPE = "reqType";
    public static final String QUERY_REQ_DATA = "data";
    public static final String REQ_TYPE_WIFI_SIGNAL = "sigQry";

    /**
     * Used as-is as the title of the ICCID row, not as a translated string.
     */
    public static final String ICCID = "ICCID";

    private PanelMoreBusiness panelMoreBusiness;

    /**
     * Rows built up by getData's success callback and by the Wi-Fi signal callback; each time
     * either one posts, the whole list is converted.
     */
    private ArrayList<IMenuBean> menuBeen = new ArrayList<>();

    /**
     * Device handle created in getData, used by requestWifiSignal and destroyed in onDestroy.
     */
    private ITuyaDevice iTuyaDevice;

    public DevInfoModel(Context context, SafeHandler handler) {
        super(context, handler);
        panelMoreBusiness = new PanelMoreBusiness();
    }

    /**
     * When the device is missing from the SDK cache, no query is sent and no result or error is
     * posted. The device handle is created before the query so the success callback can request
     * the Wi-Fi signal with it.
     */
    @Override
    public void getData(final String devId) {
        iTuyaDevice=TuyaHomeSdk.newDeviceInstance(devId);

        Business.ResultListener<DevInfoBean> resultListener = new Business.ResultListener<DevInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevInfoBean devInfoBean, String errorMessage) {
                resultError(FAILURE_GET_DATA, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, DevInfoBean devInfoBean, String s) {
                // The device id row is always the first row added.
                menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.virtual_dev_id), devId));
                DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                Map<String, Object> meta = devInfoBean.getMeta();
                // ICCID is shown only for non-virtual devices of capability 8 whose meta contains
                // an iccid entry; the value is read as a String.
                if (devBean.getProductBean().getCapability() == 8
                        && !devBean.isVirtual()
                        && meta != null && meta.containsKey("iccid")) {
                    menuBeen.add(new IMenuBean(ICCID, (String) meta.get("iccid")));
                }
                // The strength, IP and MAC rows each appear only when the response carries that
                // value; the IP must also be non-empty.
                if (devInfoBean.getDevStrength() != null) {
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_wifi_strength), devInfoBean.getDevStrength().toString()));
                }
                if (!TextUtils.isEmpty(devInfoBean.getIp())) {
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_ip_addr), devInfoBean.getIp()));
                }

                if (devInfoBean.getMac() != null) {
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_mac_addr), devInfoBean.getMac().toString()));
                }

                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if(dev != null && !TextUtils.isEmpty(dev.getTimezoneId())) {
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(
                            R.string.ty_panel_device_tz), dev.getTimezoneId()));
                }

                // Must run before the Wi-Fi request below. Its row uses the same
                // wifi_signal_strength title, which makes requestWifiSignal skip adding a second
                // signal row.
                addNBSignal(devBean, meta);

                IMenuBean meshStatueMenu = createOnlineStatusMenuBean(dev);
                if (meshStatueMenu != null) {
                    menuBeen.add(meshStatueMenu);
                }
                // Posted before the Wi-Fi signal arrives so the list shows at once;
                // requestWifiSignal may post an extended copy later.
                resultSuccess(SUCCESS_GET_DATA, MenuUtils.IMenuBeansChangeToMenuBeen(menuBeen));
                requestWifiSignal(iTuyaDevice);
            }
        };

        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (devBean != null) {
            // Non-virtual BLE mesh devices are queried through their parent id with the mesh
            // sub-device call; every other cached device uses the plain device query.
            if (devBean.isBleMesh() && !devBean.isVirtual()) {
                panelMoreBusiness.queryMeshSubDevInfo(devBean.getParentId(), devId, resultListener);
            } else {
                panelMoreBusiness.queryDevInfo(devId, resultListener);
            }
        }
    }

    /**
     * Adds a signal row for online, non-virtual devices of capability 8 whose meta holds rsrp,
     * written as the number, then "dBm", then a strength label. Example: -120 falls in [-125,
     * -115) and gives "-120dBm(" + medium label + ")"; -110 gets the strong label and -130 the
     * weak one. Without rsrp no row is added.
     */
    private void addNBSignal(DeviceBean devBean, Map<String, Object> meta) {
        // "rsrp":-xxx
        // 信号强度：>= -115 表示很好，[ -125, -115 ) 表示中等，< -125 表示较差
        if (devBean.getProductBean().getCapability() == 8
                && devBean.getIsOnline() && !devBean.isVirtual()
                ) {
            String strength = "";
            if (meta != null && meta.containsKey("rsrp")) {
                int signal = (int) meta.get("rsrp");
                if (signal >= -115) {
                    strength = "(" + mContext.getString(R.string.ty_signal_strong) + ")";
                } else if (signal < -115 && signal >= -125) {
                    strength = "(" + mContext.getString(R.string.ty_signal_medium) + ")";
                } else if (signal < -125) {
                    strength = "(" + mContext.getString(R.string.ty_signal_weak) + ")";
                }
                strength = signal + "dBm" + strength;
                menuBeen.add(new IMenuBean(TuyaSdk.getApplication()
                        .getString(R.string.wifi_signal_strength), strength));
            }
        }
    }

    /**
     * Only BLE mesh devices that are not mesh Wi-Fi get a status row; for any other device this
     * returns null and no row is added. An offline device gets the offline reminder. An online
     * device is labeled by whether it is reachable locally, through the cloud, or both; if neither
     * holds, the tip stays empty and null is returned.
     */
    private IMenuBean createOnlineStatusMenuBean(DeviceBean dev) {
        if (dev != null && dev.isBleMesh() && !dev.isBleMeshWifi()) {
            String tip = "";
            if (dev.getIsOnline()) {
                boolean isLocalOnline = dev.getIsLocalOnline();
                boolean isCloudOnline = false;
                // For blue-mesh devices, cloud reachability comes from the device alone. Otherwise
                // the parent must be cached and online as well, or cloud status stays false.
                if (dev.isBlueMesh()) {
                    isCloudOnline = dev.isCloudOnline();
                } else {
                    DeviceBean parentBean = TuyaHomeSdk.getDataInstance().getDeviceBean(dev.getParentId());
                    if (parentBean != null) {
                        isCloudOnline = parentBean.getIsOnline() && dev.isCloudOnline();
                    }
                }

                if (isLocalOnline && isCloudOnline) {
                    tip = TuyaSdk.getApplication().getString(R.string.panel_mesh_ble_status_local_cloud_online);
                } else if (isLocalOnline) {
                    tip = TuyaSdk.getApplication().getString(R.string.ty_mesh_ble_status_local_online);
                } else if (isCloudOnline) {
                    tip = TuyaSdk.getApplication().getString(R.string.ty_mesh_ble_status_cloud_online);
                }
            } else {
                tip = TuyaSdk.getApplication().getString(R.string.devicelist_offline_remind);
            }

            if (!TextUtils.isEmpty(tip)) {
                return new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_detail_mesh_online), tip);
            }
        }
        return null;
    }

    /**
     * The null checks are needed because iTuyaDevice exists only once getData has run.
     */
    @Override
    public void onDestroy() {
        if (panelMoreBusiness != null) {
            panelMoreBusiness.onDestroy();
        }
        if (iTuyaDevice!=null) {
            iTuyaDevice.onDestroy();
        }

    }

    /**
     * Adds a Wi-Fi row only when the reply is non-empty, no row with that title exists yet and the
     * list already has rows, then posts the whole list again as SUCCESS_GET_DATA. Errors are
     * logged and reported as FAILURE_QUERY_WIFI_SIGNAL.
     */
    public void requestWifiSignal(ITuyaDevice iTuyaDevice) {
        iTuyaDevice.requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onSignalValueFind(String s) {
                if (!TextUtils.isEmpty(s)) {
                    //已经显示过信号强度时不再重复添加
                    boolean wifiExist = false;
                    // Titles are compared against the localized string, so a row from addNBSignal
                    // counts as already shown.
                    for (int i = 0; i < menuBeen.size(); i++) {
                        if (menuBeen.get(i).getTitle().equals(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength))) {
                            wifiExist = true;
                            break;
                        }
                    }
                    // An empty list means no info rows have been built yet; in that case nothing
                    // is added or posted.
                    if (!wifiExist && menuBeen.size() > 0) {
                        // Example: "45" becomes "45%" and "-60" becomes "-60dBm". A value of 99 or
                        // above adds no row, but the list is still posted again below.
                        int signalNum = Integer.parseInt(s);
                        //0 < signalNum < 99 表示百分比
                        if (signalNum < 99 && signalNum > 0) {
                            menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength), s + "%"));
                            //小于或等于0则是显示分贝值，大于等于99不显示
                        } else if (signalNum <= 0) {
                            menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength), s + "dBm"));
                        }
                        resultSuccess(SUCCESS_GET_DATA, MenuUtils.IMenuBeansChangeToMenuBeen(menuBeen));
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.i("requestWifiSignal", "error" + errorCode + "," + errorMsg);
                resultError(FAILURE_QUERY_WIFI_SIGNAL, errorCode, errorMsg);
            }
        });
    }


}
