/*
 * Abstract base for the presenter behind a React Native device panel. The constructor reads the
 * share flag from the launching activity's intent, creates an RNPanelEventManager, registers on
 * the Tuya SDK event bus and listens for Bluetooth adapter state broadcasts. Lifecycle calls, bus
 * events and Bluetooth on/off changes are all forwarded to that manager, which receives its
 * ReactContext through setReactContext. Subclasses supply the device-specific or group-specific
 * work through the abstract methods. onDestroy undoes the bus and receiver registrations and then
 * destroys the manager, so every presenter built here must eventually be destroyed.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.base.event.IGeneralEvent;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.event.AlarmTimerEvent;
import com.syteno.stencil.event.type.AlarmTimerEventModel;

import java.util.List;
import java.util.Map;

public abstract class RNPanelPresenter extends BasePresenter implements AlarmTimerEvent, IGeneralEvent {
    /**
     * Menu type codes 1 to 5; TYPE_MENU_GROUP is an instance field rather than static, so it can
     * only be reached through an instance.
     */
    static final int TYPE_MENU_DEV_UNSUPPORT_GROUP = 1;
    static final int TYPE_MENU_DEV_SUPPORT_GROUP = 2;
    final int TYPE_MENU_GROUP = 3;
    static final int TYPE_MENU_SHARE = 4;
    static final int TYPE_MENU_GROUP_SHARE = 5;
    public static final String TAG = "RNPanelPresenter";
    protected final Activity mContext;
    /**
     * Intent extra key that initShareData reads to set mShare.
     */
    public static final String EXTRA_SHARE = "share";
    protected RNPanelEventManager mManager;
    private boolean mShare;

    //蓝牙状态监听器
    private BroadcastReceiver mStatusReceive;

    /**
     * mContext is assigned first because initShareData reads the intent from it. Registering on
     * the bus and the receiver here ties both registrations to the presenter's lifetime until
     * onDestroy.
     */
    public RNPanelPresenter(Activity context) {
        mContext = context;
        initShareData();
        mManager = new RNPanelEventManager();
        TuyaSdk.getEventBus().register(this);
        IntentFilter mStatusFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        mStatusReceive = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // Falls back to 0 if the extra is absent; that matches neither case below,
                        // so the value is only logged.
                        int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        L.d(TAG, "bluetooth state change:" + blueState);
                        // Only the settled OFF and ON states reach the manager; transitional
                        // states are logged and dropped.
                        switch (blueState) {
                            case BluetoothAdapter.STATE_OFF:
                                mManager.notifyBluetoothChanged(false);
                                break;
                            case BluetoothAdapter.STATE_ON:
                                mManager.notifyBluetoothChanged(true);
                                break;
                        }
                        break;
                }
            }
        };
        if(mContext!=null&&mStatusReceive!=null) {
            mContext.registerReceiver(mStatusReceive, mStatusFilter);
        }
    }


    /**
     * The manager holds the ReactContext, so events forwarded before this call reach a manager
     * without one.
     */
    public void setReactContext(ReactContext reactContext) {
        mManager.setReactContext(reactContext);
    }


    /**
     * 初始化分享数据
     */
    private void initShareData() {
        // Defaults to false when the launching intent carries no share extra.
        mShare = mContext.getIntent().getBooleanExtra(EXTRA_SHARE, false);
    }

    /**
     * Pause and resume become background and foreground events on the manager.
     */
    public void onPause() {
        mManager.sendEnterBackgroundEvent();
    }

    public void onResume() {
        mManager.sendEnterForegroundEvent();
    }


    public abstract void gotoMoreActivity();

    public abstract void getDp(String devId, IResultCallback callback);

    public abstract void send(String devId, IResultCallback callback);

    public abstract void sendByIntranet(String devId, IResultCallback callback);

    public abstract void sendByInternet(String devId, IResultCallback callback);

    /**
     * Default is a no-op that never invokes the callback; subclasses that support it must
     * override.
     */
    public void getDpsInfo(List<Integer> ids, IResultCallback callback) {

    }

    public abstract void gotoDpAlarmActivity(String dps, String taskName, int repeat, int background);

    public abstract void gotoAlarmActivity(String dps);

    public abstract void getDeviceProperty(IPropertyCallback<Map> callback);

    public abstract void saveDeviceProperty(String property, String desc, IResultCallback callback);

    /**
     * Concrete presenters return one of the menu type codes declared above.
     */
    public abstract int getMenuType();
    public abstract String getTitle();


    public abstract Object getDevInfo();

    public abstract WritableMap getDevInfo(DeviceBean deviceBean);


    /**
     * 是否是分享页面
     */
    public boolean isShare() {
        return mShare;
    }



    /**
     * Bus handler: any alarm timer change triggers a manager refresh, whatever the model holds.
     */
    @Override
    public void onEvent(AlarmTimerEventModel alarmTimerEventModel) {
        mManager.alarmTimerUpdate();
    }

    /**
     * Bus handler that passes general events straight to the manager.
     */
    @Override
    public void onEvent(GeneralEventModel model) {
        mManager.generalEvent(model);
    }

    /** A removal the user started from a panel; the presenters that report removals mark it. */
    public void onEvent(SelfRemove model) {
    }

    /**
     * The receiver is nulled after unregistering, so a second call skips unregisterReceiver, which
     * throws for a receiver that is not registered. The manager is destroyed last, after the event
     * sources are detached.
     */
    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if(mContext!=null&&mStatusReceive!=null) {
            mContext.unregisterReceiver(mStatusReceive);
            mStatusReceive=null;
        }
        mManager.onDestroy();

    }

}
