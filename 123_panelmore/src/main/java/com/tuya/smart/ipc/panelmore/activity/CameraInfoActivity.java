/*
 * Displays read-only device information: owner, IP address, device id, time zone and Wi-Fi signal
 * strength. onCreate starts two data sources. The first is an MQTT camera manager asked for the
 * Wi-Fi signal, whose answer arrives as a CameraNotifyModel event through the SDK event bus. The
 * second is a PanelMoreBusiness query for the device-info JSON. Each time either source reports,
 * the owner name is resolved again and the whole row list is rebuilt from the fields held at that
 * moment. A row only appears once its data is known. onDestroy unregisters from the event bus and
 * releases both data sources.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.panel.base.bean.ShareInfoBean;
import com.tuya.smart.ipc.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CameraInfoActivity extends BaseListActivity implements CameraNotifyEvent {
    private List<IDisplayableItem> mDataList;
    private PanelMoreBusiness mPanelMoreBusiness;
    /**
     * Read from the SDK's cached data in onCreate; may be null, in which case the device id and
     * time zone rows are left out.
     */
    private DeviceBean mDeviceBean;
    /**
     * Device-info JSON from the business query; the IP row is read from its "ip" key.
     */
    private JSONObject mDevInfoBean;
    private ITuyaMqttCameraDeviceManager mQttCameraDeviceManager;
    /**
     * Already formatted for display by parseWifiSignal; an empty value hides the Wi-Fi row.
     */
    private String mWifiSignal;

    public static Intent getGotoCameraInfoActivityIntent(String devId, Context activity) {
        Intent intent = new Intent(activity, CameraInfoActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // Registration is what makes onEventMainThread receive the Wi-Fi signal events requested
        // just below.
        TuyaSmartSdk.getEventBus().register(this);
        mQttCameraDeviceManager = new MqttIPCCameraDeviceManager(mDevId, this);
        if (null != mQttCameraDeviceManager) {
            mQttCameraDeviceManager.registorTuyaDeviceListener();
        }
        if (null != mQttCameraDeviceManager) {
            mQttCameraDeviceManager.requestWifiSignal();
        }
        mPanelMoreBusiness = new PanelMoreBusiness();
        // Success and failure are handled the same way: the returned object is stored (on failure
        // it may be null) and the list is built, so the page still shows owner and device rows if
        // the query fails.
        mPanelMoreBusiness.queryDevInfo(mDevId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject devInfoBean, String s) {
                mDevInfoBean = devInfoBean;
                initList();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject devInfoBean, String s) {
                mDevInfoBean = devInfoBean;
                initList();
            }
        });
    }

    /**
     * For a device shared with this user, the owner comes from an asynchronous share-info request
     * and is emitted once, or as "" on failure. Otherwise the owner is the signed-in user, using
     * email, then mobile number if email is empty, then username if both are empty; "" is used
     * when there is no user. An empty result means the owner row is left out.
     */
    private Observable<String> getOwnerName() {
        Observable<String> ob;
        if (null != mDeviceBean && mDeviceBean.getIsShare()) {
            ob = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                    mPanelMoreBusiness.getShareDevFromInfo(mDevId, new Business.ResultListener<ShareInfoBean>() {
                        @Override
                        public void onFailure(BusinessResponse businessResponse, ShareInfoBean shareInfoBean, String errorMessage) {
                            emitter.onNext("");
                            emitter.onComplete();
                        }

                        @Override
                        public void onSuccess(BusinessResponse businessResponse, ShareInfoBean shareInfoBean, String ownerName) {
                            // The owner name is taken from the bean's share name, not from the
                            // listener's string argument.
                            emitter.onNext(shareInfoBean.getShareName());
                            emitter.onComplete();
                        }
                    });
                }
            });
        } else {
            if (TuyaHomeSdk.getUserInstance().getUser() != null) {
                User user = TuyaHomeSdk.getUserInstance().getUser();
                String name = user.getEmail();
                if (TextUtils.isEmpty(name)) {
                    name = user.getMobile();
                }
                if (TextUtils.isEmpty(name)) {
                    name = user.getUsername();
                }
                ob = Observable.just(name);
            } else {
                ob = Observable.just("");
            }
        }
        return ob;
    }


    /**
     * Called again for every data update. Each call re-subscribes, so in the shared case it sends
     * a new share-info request each time.
     */
    @SuppressLint("CheckResult")
    private void initList() {
        getOwnerName().subscribe(new Consumer<String>() {
            @Override
            public void accept(String owner) throws Exception {
                initList(owner);
            }
        });
    }

    private void initList(String owner) {
        if (null == mDataList) {
            mDataList = new ArrayList<>();
        }
        // The list is cleared on every rebuild, so repeated updates replace rows instead of
        // duplicating them. Example: a Wi-Fi event before the info query returns builds rows
        // without IP; the later query result rebuilds them with IP.
        mDataList.clear();
        mDataList.add(new SpaceItem());

        if (!TextUtils.isEmpty(owner)) {
            mDataList.add(DelegateUtil.generateCheckClickItem(
                    "",
                    getString(R.string.pps_owner),
                    owner,
                    NormaItem.LOCATE.START,
                    CheckClickItem.CHECK_STATUS.NONE,
                    false
            ));
        }

        if (mDevInfoBean != null) {
            String ip = mDevInfoBean.getString("ip");
            if (!TextUtils.isEmpty(ip)) {
                mDataList.add(DelegateUtil.generateCheckClickItem(
                        "",
                        getString(R.string.ty_ip_addr),
                        String.valueOf(ip),
                        NormaItem.LOCATE.END,
                    CheckClickItem.CHECK_STATUS.NONE,
                    false
                ));
            }
        }
        if (null != mDeviceBean) {
            // Unlike the other rows, this call takes two extra boolean flags.
            mDataList.add(DelegateUtil.generateCheckClickItem(
                "",
                getString(R.string.ty_device_id),
                mDeviceBean.getDevId(),
                NormaItem.LOCATE.END,
                CheckClickItem.CHECK_STATUS.NONE,
                false,
                false,
                true
            ));

            mDataList.add(DelegateUtil.generateCheckClickItem(
                    "",
                    getString(R.string.ty_panel_device_tz),
                    mDeviceBean.getTimezoneId(),
                    NormaItem.LOCATE.END,
                    CheckClickItem.CHECK_STATUS.NONE,
                    false
                ));
        }

        // Added last, so the Wi-Fi row always sits at the bottom when present.
        if (!TextUtils.isEmpty(mWifiSignal)) {
            mDataList.add(DelegateUtil.generateCheckClickItem(
                    "",
                    getString(R.string.wifi_signal_strength),
                    mWifiSignal,
                    NormaItem.LOCATE.END,
                    CheckClickItem.CHECK_STATUS.NONE,
                    false
            ));
        }

        updateSettingList(mDataList);
    }

    @Override
    public void onClick(String id) {

    }

    @Override
    public void onSwitched(String id, boolean isOpen) {

    }

    @Override
    public void onChecked(String id, boolean isChecked) {

    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        if (event.getAction() == CameraNotifyModel.ACTION.WIFI_SIGNAL) {
            parseWifiSignal(event);
        }
    }

    private void parseWifiSignal(CameraNotifyModel event) {
        // Worked values: 65 becomes "65%", -55 becomes "-55dBm", 0 becomes "0dBm", and 99 or more
        // becomes "" so the row is hidden. Text that is not an integer, such as "70.5", gets "%"
        // appended.
        if (null != event.getObj()) {
            String wifiSignal = String.valueOf(event.getObj());
            if (!TextUtils.isEmpty(wifiSignal)) {
                try {
                    int wifiValue = Integer.parseInt(wifiSignal);
                    if (wifiValue >= 99) {
                        mWifiSignal = "";
                    } else {
                        if (wifiValue > 0) {
                            mWifiSignal = wifiValue + "%";
                        } else {
                            mWifiSignal = wifiValue + "dBm";
                        }
                    }
                } catch (NumberFormatException e) {
                    mWifiSignal = wifiSignal + "%";
                }
                // The list is rebuilt only when the event carried non-empty text; a null payload
                // leaves the page unchanged.
                initList();
            }
        }
    }

    public String getActivityTitle() {
        return getString(R.string.ty_equipment_information);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops Wi-Fi events from rebuilding the list while the data sources
        // are released.
        TuyaSmartSdk.getEventBus().unregister(this);
        if (null != mPanelMoreBusiness) {
            mPanelMoreBusiness.onDestroy();
            mPanelMoreBusiness = null;
        }
        if (null != mQttCameraDeviceManager) {
            // The device listener is unregistered before the manager is destroyed, in the reverse
            // order of onCreate; the fields are then nulled.
            mQttCameraDeviceManager.unRegistorTuyaDeviceListener();
            mQttCameraDeviceManager.onDestroy();
            mQttCameraDeviceManager = null;
        }
        super.onDestroy();
    }
}
