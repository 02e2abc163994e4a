/*
 * Drives a device page: it reads the device id and flags from the host activity's intent, creates
 * the device instance, registers the TYSmart and TYNetwork web view plugins and listens for device
 * changes, forwarding each change as a named event into the web view. Title, button, full-screen
 * and color requests are passed on to ISmartDeviceView, and most of them are posted onto the UI
 * thread first. A SelfRemove event bus message suppresses the removal dialog, and onDestroy undoes
 * the registrations made in the constructor.
 */
package com.tuya.smart.panel.webview.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.panel.reactnative.R;
import com.tuya.smart.panel.webview.view.ISmartDeviceView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.PluginManager;

import java.util.ArrayList;

public class SmartDevicePresenter extends BasePresenter implements IDevListener {

    /**
     * Handler message ids handled in handleMessage: a menu click on a taste device, and a toast
     * whose content is taken from arg1.
     */
    private static final int MSG_TASTE_MENU_CLICK = 1011;
    private static final int MSG_TOASTE = 1012;
    private static final String TAG = "SmartDevicePresenter ggg";
    protected Activity mContext;
    protected ISmartDeviceView mView;
    private ITuyaDevice mDevice;
    protected String mDevId;
    protected String mVersion;
    private boolean mShare;
    protected String mProductId;
    protected boolean mSupportGroup;
    /**
     * Read from the "isVDevice" extra; when true, no device listener is registered and the more
     * menu only shows a toast.
     */
    private boolean mIsTasteDevice = false;
    /**
     * Menu type values returned by getMenuType and sent to the more page as extra_panel_more_type.
     */
    private static final int TYPE_MENU_SHARE = 4;
    private static final int TYPE_MENU_DEV_UNSUPPORT_GROUP = 1;
    private static final int TYPE_MENU_DEV_SUPPORT_GROUP = 2;

    public SmartDevicePresenter(Activity context, ISmartDeviceView view) {
        mContext = context;
        mView = view;
        // initData must come first, because the device instance, the plugins and the listener
        // choice all use the fields it fills from the intent.
        initData();
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        initPlugin();
        if (!mIsTasteDevice) {
            initDeviceListener();
        }
        initUpgrade();
        // Registration lets onEvent receive SelfRemove; onDestroy unregisters it.
        TuyaSdk.getEventBus().register(this);

    }

    public void gotoMoreActivity(Activity activity) {
        // Taste devices get a short toast through the handler instead of the more page.
        if (mIsTasteDevice) {
            mHandler.sendEmptyMessage(MSG_TASTE_MENU_CLICK);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        // The group id is fixed at -1 and the name comes from the toolbar title, which is empty
        // when no toolbar exists.
        bundle.putInt("extra_panel_more_type", getMenuType());
        bundle.putString("extra_panel_dev_id", mDevId);
        bundle.putLong("extra_panel_group_id", -1);
        bundle.putString("extra_panel_name", mView.getDeviceTitle());
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(activity, "panelAction", bundle);
        UrlRouter.execute(urlBuilder);
    }

    private void initDeviceListener() {
        mDevice.registerDevListener(this);
    }

    private void initUpgrade() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The OTA check runs only if the data cache already holds a bean for this device
                // id.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (deviceBean != null) {
                    OTABaseCheckManager.autoCheck(mContext, mDevId);
                }
            }
        });

    }


    public void initPlugin() {
        // Each name is bound to a proxy class plus its constructor arguments; TYSmart also
        // receives this presenter, the device and the taste flag, and both names are unregistered
        // in onDestroy.
        PluginManager.registerPluginwithParam("TYSmart", TuyaGWDetailProxy.class, new Object[]{mView.getWebView(), this, mDevId, mDevId, mDevice, mIsTasteDevice});
        PluginManager.registerPluginwithParam("TYNetwork", TuyaNetWorkProxy.class, new Object[]{mView.getWebView(), mDevId, mDevId});
    }


    protected void initData() {
        mDevId = mContext.getIntent().getStringExtra("devId");
        mVersion = mContext.getIntent().getStringExtra("version");
        mShare = mContext.getIntent().getBooleanExtra("share", false);
        mProductId = mContext.getIntent().getStringExtra("productId");
        mSupportGroup = mContext.getIntent().getBooleanExtra("supportGroup", false);
        // Every boolean extra defaults to false when absent, and missing string extras leave the
        // fields null.
        mIsTasteDevice = mContext.getIntent().getBooleanExtra("isVDevice", false);
    }

    public void setTitle(final String titleName) {
        // An empty or null title is dropped, so this path cannot clear the title.
        if (TextUtils.isEmpty(titleName))
            return;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.updateTitle(titleName);
            }
        });
    }

    public void setLeftButton(final String text, final boolean isShow, final String action) {
        // Each of these view calls is posted with runOnUiThread, so the view update runs on the UI
        // thread whatever thread calls in.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.updateLeftButton(text, isShow, action);
            }
        });
    }


    public void setRightButton(final ArrayList<GWDetailMenuBean> gWDetailMenuBean) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.setRightMenuList(gWDetailMenuBean);
            }
        });
    }

    public void setFullScreen(final boolean isFullScreen) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.setFullScreen(isFullScreen);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for the two message ids handled here; every other message goes to the base
        // presenter.
        switch (msg.what) {
            case MSG_TASTE_MENU_CLICK:
                ToastUtil.shortToast(mContext, R.string.taste_device_support);
                break;
            case MSG_TOASTE:
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    public void colorChange(Integer[] color) {
        // Expects at least three non-null entries for red, green and blue and makes the color
        // opaque; e.g. {255, 0, 0} gives 0xFFFF0000. Unlike the calls above, this one is not
        // posted to the UI thread.
        mView.colorChange(Color.argb(255, color[0], color[1], color[2]));
    }

    public boolean isShare() {
        return mShare;
    }

    /**
     * Sharing wins over group support: a shared device gives 4; otherwise group support gives 2
     * and no group support gives 1.
     */
    public int getMenuType() {
        if (mShare) {
            return TYPE_MENU_SHARE;
        } else {
            return mSupportGroup ? TYPE_MENU_DEV_SUPPORT_GROUP :
                    TYPE_MENU_DEV_UNSUPPORT_GROUP;
        }
    }

    public void onDpUpdate(String devId, String dpStr) {
        L.d(TAG, "onDpUpdate: devId: " + devId + " dps: " + dpStr);
        // The raw dp string is passed unchanged as the payload of the data change event.
        CallBackContext.fireEvent(mView.getWebView(), "TY.Event.DP.dataChange", dpStr);
    }

    public void onRemoved(String devId) {
        L.d(TAG, "onRemoved: devId " + devId);
        // No dialog is routed when removal was signalled by SelfRemove or the activity is already
        // finishing.
        if (isSelfRemove || mContext.isFinishing()) {
            return;
        }
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
        urlBuilder.putString("event_type", "show_dialog");
        urlBuilder.putString("dialog_id", "devRemove");
        urlBuilder.putString("dialog_txt", mContext.getString(R.string.device_has_unbinded));
        UrlRouter.execute(urlBuilder);
    }

    public void onStatusChanged(String devId, boolean status) {
        L.d(TAG, "onStatusChanged: devId " + status);
        // String.format turns the boolean into JSON text, e.g. {"state":true}.
        mView.getWebView().getCallBackContext().fireEvent("TY.Event.device.state", String.format("{\"state\":%s}", status));
        // Each online or network change is followed by a local state event, if the device is still
        // in the data cache.
        checkLocalOnline();
    }

    private void checkLocalOnline() {
        // If the cache has no bean for this id, no local state event is sent.
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (dev != null) {
            mView.getWebView().getCallBackContext().fireEvent("TY.Event.device.localState", String.format("{\"state\":%s}", dev.getIsLocalOnline()));
            L.d(TAG, "checkLocalOnline: " + dev.getIsLocalOnline());
        }
    }

    public void onNetworkStatusChanged(String devId, boolean status) {
        L.d(TAG, "onNetworkStatusChanged: devId " + status);
        mView.getWebView().getCallBackContext().fireEvent("TY.Event.network.state", String.format("{\"state\":%s}", status));
        checkLocalOnline();
    }

    public void onDevInfoUpdate(String devId) {
        L.d(TAG, "onDevInfoUpdate: devId " + devId);
        CallBackContext.fireEvent(mView.getWebView(), "TY.Event.deviceChange", "");
    }


    /**
     * Set only by onEvent and never reset here, so once it is set every later onRemoved call is
     * skipped.
     */
    private boolean isSelfRemove;

    public void onEvent(SelfRemove model) {
        isSelfRemove = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus, destroys the device instance and removes both plugin
        // names, reversing the constructor's steps.
        TuyaSdk.getEventBus().unregister(this);
        if (mDevice != null) {
            mDevice.onDestroy();
        }
        PluginManager.unregisterPlugin("TYSmart");
        PluginManager.unregisterPlugin("TYNetwork");
        ToastUtil.cancel();

    }


}
