/*
 * Exposes a React Native native module that gives panel JavaScript device info, battery and
 * network state, loading indicators, navigation, dialogs, sharing and the current Wi-Fi SSID.
 * Device fields come from getMobileInfoInner, which first lets the subclass fill the map through
 * getMobileBaseInfo and then adds OS, locale, region, user and time-zone values; the same map is
 * offered both as the mobileInfo constant and through getMobileInfo. Battery, charging and
 * screen-wake calls go through a presenter that getPresenter creates lazily for the current
 * activity and that onHostDestroy releases. Most UI work is posted to the UI queue thread, and
 * many methods first return silently when there is no live activity, leaving their callbacks
 * uninvoked.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.common.utils.WiFiUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.rnplugin.rnpluginapi.RNAPIUtil;
import com.tuya.smart.rnplugin.tyrctpublicmanager.adapter.SimpleListAdapter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.TyCommonUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.TimeUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Abstract so a subclass supplies getMobileBaseInfo; it listens to host lifecycle events so the
 * presenter can be dropped when the host is destroyed.
 */
public abstract class BaseTYRCTPublicManager extends ReactContextBaseJavaModule implements ITYRCTPublicManagerSpec, LifecycleEventListener, ReactModuleWithSpec {

    /**
     * Null until getPresenter can build it and again after onHostDestroy, so every caller must
     * handle null.
     */
    private TYRCTPublicPresenter mPresenter;

    /**
     * React reads this map as module constants, so the values are a snapshot from that moment;
     * getMobileInfo rebuilds the map when JavaScript needs current values such as t.
     */
    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("mobileInfo", getMobileInfoInner());
        return constants;
    }

    /**
     * Subclass entries are put first, so a base key with the same name would overwrite them.
     */
    private Map<String, Object> getMobileInfoInner() {
        Map<String, Object> mobileMap = new HashMap<>();
        getMobileBaseInfo(mobileMap);
        mobileMap.put("os", "Android");
        mobileMap.put("osSystem", Build.VERSION.RELEASE);
        mobileMap.put("lang", TuyaUtil.getLang(MicroContext.getApplication()));
        mobileMap.put("ele", "");
        mobileMap.put("platform", Build.MODEL);
        mobileMap.put("countryCode", TyCommonUtil.getCountryCode(MicroContext.getApplication(), ""));
        // phoneCode is left out of the map entirely, not set to null, when getUser returns null.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            mobileMap.put("phoneCode", user.getPhoneCode());
        }
        mobileMap.put("service", TuyaSmartNetWork.getRegion());
        mobileMap.put("appRnVersion", RNAPIUtil.getAPPRNVersion());
        mobileMap.put("googleMap", TuyaSdk.isForeginAccount());
        // t is taken from TimeStampManager rather than from the device clock directly.
        mobileMap.put("t", TimeStampManager.instance().getCurrentTimeStamp());
        TimeZone timeZone = TimeZone.getDefault();
        if (null != timeZone) {
            mobileMap.put("timezoneId", timeZone.getID());
        }
        return mobileMap;
    }

    /**
     * Hook called first by getMobileInfoInner; implementations add their entries to the map they
     * are given.
     */
    protected abstract void getMobileBaseInfo(Map<String, Object> map);

    /**
     * The call is dropped when getPresenter returns null, that is with no current activity or no
     * active catalyst instance.
     */
    @Override
    @ReactMethod
    public void registerReceiver(String eventName) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().registerReceiver(eventName);
    }

    @Override
    @ReactMethod
    public void unregisterReceiver(String eventName) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().unregisterReceiver(eventName);
    }

    /**
     * Registers the same receiver_battery event that registerReceiver accepts, then answers at
     * once with the presenter's stored percent; with no presenter the callback is never invoked.
     */
    @Override
    @ReactMethod
    public void battery(Callback callback) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().registerReceiver("receiver_battery");
        callback.invoke(getPresenter().getInfo().getPercent());
    }

    @Override
    @ReactMethod
    public void screenAlwaysOn(boolean enable) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().cpuAlwaysOn(enable);
    }

    /**
     * Same pattern as battery, but answers with the charging flag; with no presenter the callback
     * is never invoked.
     */
    @Override
    @ReactMethod
    public void deviceIsCharging(Callback callback) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().registerReceiver("receiver_battery");
        callback.invoke(getPresenter().getInfo().isCharge()
        );
    }

    /**
     * Needs no activity or presenter; answers a map whose single key type holds the connection
     * type in upper case.
     */
    @ReactMethod
    public void getNetworkType(Callback callback) {
        WritableMap map = Arguments.createMap();
        map.putString("type", NetworkUtil.getNetConnType(MicroContext.getApplication()).toUpperCase());
        callback.invoke(map);
    }

    /**
     * The activity is captured on the calling thread for the liveness check, but the indicator is
     * shown on whatever getCurrentActivity returns when the runnable runs.
     */
    @ReactMethod
    public void showLoading(final ReadableMap param) {
        final Activity activity = getCurrentActivity();
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                if (null != activity && !activity.isFinishing()) {
                    if (param.hasKey("title")) {
                        ProgressUtil.showLoading(getCurrentActivity(), param.getString("title"));
                    } else {
                        ProgressUtil.showLoading(getCurrentActivity(), "");
                    }
                    // Defaults apply per key, so passing only dimAmount 0.5 calls setAlpha(0.5,
                    // 0.6).
                    float dimAmount = 0.3f, alpha = 0.6f;
                    if (param.hasKey("dimAmount")) {
                        dimAmount = (float) param.getDouble("dimAmount");
                    }
                    if (param.hasKey("alpha")) {
                        alpha = (float) param.getDouble("alpha");
                    }
                    ProgressUtil.setAlpha(dimAmount, alpha);
                }
            }
        });
    }

    /**
     * Posted without an activity check, so the indicator is hidden even when no activity is
     * current.
     */
    @ReactMethod
    public void hideLoading() {
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.hideLoading();
            }
        });
    }

    /**
     * The liveness check runs on the calling thread while finish runs later on the UI queue.
     */
    @ReactMethod
    public void back() {
        if (null == getCurrentActivity() || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                getCurrentActivity().finish();
                // overridePendingTransition must come right after finish to replace the exit
                // animation with the slide pair.
                getCurrentActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }

    /**
     * Routes on the calling thread, without posting to the UI queue; TYRCTPublicManager overrides
     * this to record the URL first.
     */
    @ReactMethod
    public void jumpTo(String url) {
        if (null == getCurrentActivity() || getCurrentActivity().isFinishing()) {
            return;
        }
        UrlRouter.execute(getCurrentActivity(), url);
    }

    @ReactMethod
    public void setSystemBarColor(final String color) {
        if (null == getCurrentActivity() || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.initSystemBarColor(getCurrentActivity(), color, false);
            }
        });
    }

    /**
     * Unlike the mobileInfo constant, rebuilds the map on every call, so t and timezoneId reflect
     * the moment of the call.
     */
    @Override
    @ReactMethod
    public void getMobileInfo(Callback callback) {
        callback.invoke(getMobileInfoInner());
    }

    /**
     * Shown directly, without posting to the UI queue; each button dismisses the dialog before
     * invoking its callback, and only confirmCallBack receives the entered text.
     */
    @ReactMethod
    public void showPromptDialog(String title, String message, String defaultStr, final Callback confirmCallBack, final Callback cancelCallback) {
        if (null == getCurrentActivity() || getCurrentActivity().isFinishing()) {
            return;
        }
        DialogUtil.simpleInputDialog(getCurrentActivity(), title, message, defaultStr, false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onPositive(DialogInterface dialog, String inputText) {
                dialog.dismiss();
                confirmCallBack.invoke(inputText);
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
                cancelCallback.invoke();
            }
        });
    }

    /**
     * Shows a full-screen bottom list: the rows are parsed from array and defValue is handed to
     * the adapter with them. Tapping a row dismisses the dialog and reports that row only if its
     * item is a String and confirmCallback is non-null; Cancel dismisses with no callback at all.
     */
    @ReactMethod
    public void bottomListDialog(ReadableArray array, String defValue, final Callback confirmCallback) {
        if (null == getCurrentActivity() || getCurrentActivity().isFinishing()) {
            return;
        }
        LayoutInflater mInflater = (LayoutInflater) getReactApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the view is handed to the Dialog below instead of to a
        // layout.
        final ViewGroup viewGroup = (ViewGroup) mInflater.inflate(R.layout.dialog_bottom_list, null);
        final Dialog dialog = new Dialog(getCurrentActivity(), R.style.Theme_CustomDialog_Fullscreen_Animation);
        ListView listView = (ListView) viewGroup.findViewById(R.id.list_view);
        final SimpleListAdapter adapter = new SimpleListAdapter(getCurrentActivity());
        adapter.setData(TYRCTCommonUtil.parseToList(array), defValue);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dialog.dismiss();
                Object o = adapter.getItem(position);
                if (o instanceof String && null != confirmCallback) {
                    confirmCallback.invoke((String) o);
                }
            }
        });
        viewGroup.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Nothing earlier in this method displays the dialog; dialog, view and activity are all
        // handed to customBottomDialog here.
        com.syteno.stencil.utils.DialogUtil.customBottomDialog(dialog, viewGroup, getCurrentActivity());
    }

    /**
     * Needs no activity; answers with the boolean from TimeUtil.is24Hour for the application
     * context.
     */
    @Override
    @ReactMethod
    public void is24Hour(Callback callback) {
        boolean is24Hour = TimeUtil.is24Hour(MicroContext.getApplication());
        callback.invoke(is24Hour);
    }

    /**
     * Uses Activity.runOnUiThread rather than the React UI queue. The dialog opens with empty text
     * and the hint, and its save and cancel labels come from this module's string resources.
     */
    @Override
    @ReactMethod
    public void showEditDialog(final String title, final String hint, final Callback confirmCallback, final Callback cancelCallback) {
        if (null == getCurrentActivity() || getCurrentActivity().isFinishing()) {
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FamilyDialogUtils.showInputNotEmptyDialog(getCurrentActivity(), title, "", "", hint,
                        getCurrentActivity().getString(R.string.save), getCurrentActivity().getString(R.string.cancel),
                        new FamilyDialogUtils.SaveListener() {
                            @Override
                            public boolean onConfirm(String titleName) {
                                confirmCallback.invoke(titleName);
                                return true;
                            }

                            @Override
                            public void onCancel() {
                                cancelCallback.invoke();
                            }
                        });
            }
        });
    }

    /**
     * Picks the MIME type from imagePath: missing, null or empty gives text/plain; otherwise an
     * existing regular file is attached as image/jpg through a Uri from TyCommonUtil.fromFile, and
     * anything else falls back to text/plain.
     */
    @Override
    @ReactMethod
    public void shareMsg(ReadableMap data) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        String imagePath = "";
        if (data.hasKey("imagePath")) {
            imagePath = data.getString("imagePath");
        }
        if (imagePath == null || imagePath.equals("")) {
            intent.setType("text/plain");
        } else {
            imagePath = imagePath.replace("file://", "");
            File f = new File(imagePath);
            if (f.exists() && f.isFile()) {
                intent.setType("image/jpg");
                Uri u = TyCommonUtil.fromFile(MicroContext.getApplication(), f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            } else {
                intent.setType("text/plain");
            }
        }

        if (data.hasKey("text")) {
            String shareContent = data.getString("text");
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        }

        // url is written to the same EXTRA_TEXT key, so when both text and url are given only url
        // is shared.
        if (data.hasKey("url")) {
            String shareContent = data.getString("url");
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        }
        // The chooser is started from the application context, and any exception is caught and
        // ignored, so JavaScript gets no result on success or on failure.
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chooser = Intent.createChooser(intent, "");
            getReactApplicationContext().startActivity(chooser);
        } catch (Exception e) {
        }

    }

    /**
     * Posted to the UI queue; each button invokes its own callback with no arguments.
     */
    @ReactMethod
    public void simpleConfirmDialog(String title, final String msg, final Callback confirmCallback, final Callback cancelCallback) {
        if (null == getCurrentActivity() || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                FamilyDialogUtils.showConfirmAndCancelDialog(getCurrentActivity(), title, msg, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        confirmCallback.invoke();
                    }

                    @Override
                    public void onCancelClick() {
                        cancelCallback.invoke();
                    }
                });
            }
        });
    }

    /**
     * Single-button variant: the title comes from ty_simple_confirm_title and the ConfirmListener
     * overload is used, so only confirmCallback can be invoked.
     */
    @ReactMethod
    public void simpleTipDialog(final String msg, final Callback confirmCallback) {
        if (null == getCurrentActivity() || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                FamilyDialogUtils.showConfirmAndCancelDialog(getCurrentActivity(), getCurrentActivity().getString(R.string.ty_simple_confirm_title),
                        msg, new FamilyDialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                                confirmCallback.invoke();
                            }
                        });
            }
        });
    }

    /**
     * Answers at once in three cases: an empty WIFI_SSID with no activity, an empty one when the
     * permission is missing and the activity cannot request it, and the read SSID when the
     * permission is held or the API is below 26. Otherwise the answer comes later from the
     * permission result.
     */
    @Override
    @ReactMethod
    public void getWiFiSsid(final Callback callback) {
        final WritableMap map = Arguments.createMap();
        map.putString("WIFI_SSID", "");
        boolean delay = false;
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
            // On API 26 and later, reading the SSID needs fine location. Without that permission,
            // the reply is deferred to the permission result when the activity can request it.
            if (Build.VERSION.SDK_INT >= 26 && !checkPermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (activity instanceof PermissionAwareActivity) {
                    // The callback is answered from the permission result instead
                    delay = true;
                    ((PermissionAwareActivity) activity).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 11376, new PermissionListener() {
                        @Override
                        public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                            // Only results for request code 11376 are answered; the listener
                            // returns true either way.
                            if (requestCode == 11376) {
                                WritableMap weResult = Arguments.createMap();
                                weResult.putString("WIFI_SSID", "");
                                // A denied or absent fine-location grant leaves WIFI_SSID empty,
                                // and that empty map is still reported.
                                for (int i = 0; i < permissions.length; i++) {
                                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                            getSsId(weResult, activity);
                                            break;
                                        }
                                    }
                                }
                                callback.invoke(weResult);
                            }
                            return true;
                        }
                    });
                }
            } else {
                getSsId(map, activity);
            }
        }
        // Skipped when the permission path took over, so the callback is not invoked twice.
        if (!delay) callback.invoke(map);
    }

    @Override
    public void enterBackgroundEvent(final ReadableMap event) {

    }

    @Override
    public void enterForegroundEvent(final ReadableMap event) {

    }

    @Override
    public void networkStateChange(final ReadableMap event) {
    }

    @Override
    public void addMember(final ReadableMap event) {
    }

    @Override
    public void linkMember(final ReadableMap event) {
    }

    @Override
    public void scanResult(final ReadableMap event) {
    }

    @Override
    public void audioRecorderChange(final ReadableMap event) {
    }

    /**
     * Writes the SSID only when it is non-empty, Wi-Fi is on, and it is not the literal <unknown
     * ssid> compared in lower case; otherwise the map keeps its empty default.
     */
    private void getSsId(WritableMap weResult, Activity activity) {
        String ssId = WiFiUtil.getCurrentSSID(activity);
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!TextUtils.isEmpty(ssId) && WiFiUtil.isWifiOpen(wifiManager) && !ssId.toLowerCase().equals("<unknown ssid>")) {
            weResult.putString("WIFI_SSID", ssId);
        }
    }

    /**
     * JavaScript looks the module up by this name, so changing it breaks every caller.
     */
    @Override
    public String getName() {
        return "TYRCTPublicManager";
    }

    public BaseTYRCTPublicManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Registering here lets onHostDestroy release the presenter.
     */
    @Override
    public void initialize() {
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    /**
     * Binds the presenter to whichever activity is current on the first successful call; it is
     * rebuilt only after onHostDestroy clears it, not when the activity changes.
     */
    public TYRCTPublicPresenter getPresenter() {
        if (mPresenter == null && getCurrentActivity() != null && getReactApplicationContext().hasActiveCatalystInstance()) {
            mPresenter = new TYRCTPublicPresenter(getCurrentActivity());
        }
        return mPresenter;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    /**
     * Nulling the field after onDestroy lets the next getPresenter build a fresh presenter for a
     * new activity.
     */
    @Override
    public void onHostDestroy() {
        if (null != mPresenter) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }
}
