/*
 * Carries out the scan, bind and virtual-device work that TuyaConfigApp routes here, through one
 * lazily created instance. parseScannedData dispatches on an action name. Category data shows a
 * confirm popup that leads to the tip screen, QR and NB actions start binding, and virtual-device
 * data goes to addVirtualDev. The bind and add paths call ConfigBusiness, query the new device
 * through the home SDK and, for QR-scan binds and virtual devices, end in notifyRefreshHome. That
 * method closes the config pages, reports activation and opens or announces the device panel.
 * Shared state lives in ConfigConstant (the chosen category and gateway id) and in the guide
 * service's gateway cache. Several paths cast the context to Activity and finish it.
 */
package com.tuya.smart.deviceconfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.activator.guide.api.TyGuideDeviceService;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.LinkModeBean;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.base.activity.DeviceBaseBindSuccessActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.activator.core.usecase.bean.CommonDeviceBean;
import com.tuya.smart.deviceconfig.base.bean.DevVirtualAdd;
import com.tuya.smart.deviceconfig.base.bean.ScanActionDataBean;
import com.tuya.smart.deviceconfig.base.bean.ScanBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.DeviceTypePresenter;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.lightning.activity.DeviceLightningConfigActivity;
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity;
import com.tuya.smart.deviceconfig.utils.ViewUtilKt;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.activator.core.usecase.utils.CommonUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.type.DevControlPanelEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class TuyaConfigManagerImpl {

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static TuyaConfigManagerImpl mTuyaConfigManagerImpl;
    /**
     * Compared with the bundle's "configInfo" value in addVirtualDev; an exact match marks the new
     * device for the universal panel.
     */
    private static final java.lang.String IS_UNIVERSAL_PANEL = "true";

    public static TuyaConfigManagerImpl getInstance() {

        if (mTuyaConfigManagerImpl == null) {
            mTuyaConfigManagerImpl = new TuyaConfigManagerImpl();
        }
        return mTuyaConfigManagerImpl;
    }

    private TuyaConfigManagerImpl() {
        // Looked up once when the instance is built. parseDeviceCategoryData checks it for null
        // before using it.
        tyGuideDeviceServiceImpl = MicroServiceManager.getInstance().findServiceByInterface(TyGuideDeviceService.class.getName());
    }

    private TyGuideDeviceService tyGuideDeviceServiceImpl;


    /**
     * actionData is JSON parsed into ScanActionDataBean. A null parse result or an unknown action
     * name does nothing.
     */
    public void parseScannedData(Context context, String actionName, String actionData, String sourceFrom) {

        ScanActionDataBean scanActionDataBean = JSONObject.parseObject(actionData, ScanActionDataBean.class);

        if (scanActionDataBean == null) {
            return;
        }

        if (TextUtils.equals(actionName, "device_net_conn")) {
            parseDeviceCategoryData(context, scanActionDataBean);
        } else if (TextUtils.equals(actionName, "device_net_conn_multi_ver")) {
            //二维码
            String uuid = scanActionDataBean.getUuid();
            // The calling activity is finished right after this call, even when
            // startQRCodeDeviceBind returned early because of its source.
            startQRCodeDeviceBind((Activity) context, uuid, sourceFrom);
            ((Activity) context).finish();

        } else if (TextUtils.equals(actionName, "device_net_conn_bind_nb")) {
            String token = scanActionDataBean.getId();
            startNBConfig((Activity) context, token, sourceFrom);
            ((Activity) context).finish();

        } else if (TextUtils.equals(actionName, "device_net_conn_virtual")) {
            //虚拟设备
            String token = scanActionDataBean.getToken();
            String pid = scanActionDataBean.getProductId();

            Bundle bundle = new Bundle();
            bundle.putString("productId", pid);
            bundle.putString("token", token);
            // No finish here, because addVirtualDev finishes an Activity context itself.
            addVirtualDev(context, bundle);

        }
    }

    /**
     * An empty uuid, or a "gprs" or "nb_iot" source, stops here. A "qrcode" source posts the uuid
     * as a QR scan config event instead of opening a screen. Any other source, including null,
     * opens the QR code config screen.
     */
    private void startQRCodeDeviceBind(Activity activity, String uuid, String sourceFrom) {

        if (TextUtils.isEmpty(uuid) || TextUtils.equals(sourceFrom, "gprs") || TextUtils.equals(sourceFrom, "nb_iot")) {
            return;
        }
        if (TextUtils.equals(sourceFrom, "qrcode")) {
            TuyaConfigEventSender.sendQRCodeScanConfigEvent(uuid);
        } else {
            DeviceQRCodeConfigActivity.actionStart(activity, uuid);
        }
    }

    /**
     * Reads productId, token and configInfo from the bundle and asks the server to add a virtual
     * device to the current home. The finish at the end runs as soon as the request is sent, not
     * when it completes, so the callbacks toast through the application context.
     */
    @SuppressLint("JavaChineseString")
    public void addVirtualDev(final Context context, final Bundle bundle) {
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        String pid = bundle.getString("productId");
        String token = bundle.getString("token");
        String cfgInfo = bundle.getString("configInfo");
        new ConfigBusiness().addVirtualDev(homeId, pid, token, new Business.ResultListener<DevVirtualAdd>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, DevVirtualAdd bizData, String errorMessage) {
                ToastUtil.shortToast(TuyaSdk.getApplication(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, DevVirtualAdd bizData, String errorMessage) {
                // Stores a per-device flag under "tyrct_universal_panel" followed by the device
                // id. It is true only when configInfo equals "true" exactly; "TRUE" or null stores
                // false.
                PreferencesUtil.set("tyrct_universal_panel" + bizData.getDevId(), TextUtils.equals(cfgInfo, IS_UNIVERSAL_PANEL));

                TuyaHomeSdk.getDataInstance().queryDev(bizData.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        // Passing the bundle makes notifyRefreshHome post a panel event that
                        // carries it, instead of opening the panel directly.
                        notifyRefreshHome(deviceBean.getDevId(), bundle);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        ToastUtil.shortToast(TuyaSdk.getApplication(), errorMessage);
                    }

                });
            }
        });
        // Finishes a calling Activity immediately, whatever the request outcome.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Does nothing without product scheme data. Each gateway entry is sorted by its first link
     * mode: the WN type fills the cable slot, anything else fills the wifi slot. A later entry
     * overwrites an earlier one of the same kind, so with wifi gateways A then B only B is kept.
     */
    private void parseDeviceCategoryData(Context context, ScanActionDataBean actionDataBean) {

        if (actionDataBean == null) {
            return;
        }

        CategoryLevelThirdBean levelThirdBeanData = actionDataBean.getProductSchemeData();

        if (levelThirdBeanData == null) {
            return;
        }
        CategoryLevelThirdBean gprsPanelGateway = null;
        CategoryLevelThirdBean wifiPanelGateway = null;

        if (actionDataBean.getWgList() != null) {
            for (CategoryLevelThirdBean categoryLevelThirdBean : actionDataBean.getWgList()) {

                List<LinkModeBean> linkModes = categoryLevelThirdBean.getLinkModes();
                // Only the first link mode of each entry decides its slot.
                if (linkModes.get(0).getLinkMode() == ConfigModeEnum.WN.getType()) {
                    gprsPanelGateway = categoryLevelThirdBean;
                } else {
                    wifiPanelGateway = categoryLevelThirdBean;
                }
            }
            // Both caches are written only when a gateway list exists, and a slot with no matching
            // entry is stored as null.
            if (tyGuideDeviceServiceImpl != null) {
                //保存套餐信息
                tyGuideDeviceServiceImpl.setCacheCableGatewayData(gprsPanelGateway);
                tyGuideDeviceServiceImpl.setCacheWifiGatewayData(wifiPanelGateway);
            }
        }

        // The chosen category is stored in ConfigConstant before the popup is shown.
        ConfigConstant.setLevelThirdBean(levelThirdBeanData);
        showConfirmPopWindow(context, levelThirdBeanData, gprsPanelGateway, wifiPanelGateway);

    }

    /**
     * Shows a centred popup with the product name and icon, and dims the activity's decor view
     * while it is open. Close dismisses it and finishes the activity. Confirm dismisses it and
     * goes to the tip screen with both gateway choices.
     */
    private void showConfirmPopWindow(final Context context, final CategoryLevelThirdBean levelThirdBean, final CategoryLevelThirdBean cableGateway, final CategoryLevelThirdBean wifiGateway) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        final View contentView = LayoutInflater.from(context).inflate(R.layout.config_prepare_confirm_layout, null);
        final PopupWindow popWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popWindow.setContentView(contentView);
        // Overrides the MATCH_PARENT width from the constructor with screen width minus 60 pixels;
        // a 1080-pixel screen gives 1020.
        popWindow.setWidth(screenWidth - 60);
        popWindow.setTouchable(true);
        // ColorDrawable(0) is fully transparent, so the popup gets a background without a visible
        // colour.
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setAnimationStyle(R.style.style_pop_animation);


        // Needs an Activity context. If it has no window, the activity is finished and no popup is
        // shown.
        final Window window = ((Activity) context).getWindow();
        if (window == null) {
            ((Activity) context).finish();
            return;
        }
        popWindow.showAtLocation(window.getDecorView(), Gravity.CENTER, 0, 0);
        // The 0.5 dim is applied after showing. The dismiss listener clears it on every dismiss
        // path, including the close and confirm buttons.
        ViewUtilKt.applyDim((ViewGroup) window.getDecorView(), 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewUtilKt.clearDim((ViewGroup) window.getDecorView());
            }
        });

        // Consumes touches on the content while the popup is showing.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return popWindow.isShowing();
            }
        });

        TextView nameTextView = (TextView) contentView.findViewById(R.id.tv_device_name_view);
        nameTextView.setText(levelThirdBean.getName());

        SimpleDraweeView draweeView = (SimpleDraweeView) contentView.findViewById(R.id.device_icon_view);
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // The icon is loaded only when its URL string is non-empty.
        if (!TextUtils.isEmpty(levelThirdBean.getIcon())) {
            Uri uri = Uri.parse(levelThirdBean.getIcon());
            draweeView.setImageURI(uri);
        }

        contentView.findViewById(R.id.iv_prepare_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                ((Activity) context).finish();
            }
        });

        contentView.findViewById(R.id.confirm_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                DeviceTypePresenter.gotoTipActivity(context, levelThirdBean, cableGateway, wifiGateway, true);
            }
        });
    }

    /**
     * A "gprs" or "qrcode" source stops here. "nb_iot" only posts a non-empty token as a QR scan
     * event. Any other source, including the null passed from parseScanResult, binds on the server
     * with the token, current home and time zone. It then queries the device, records the success
     * with BindDeviceManager and opens the bind success screen.
     */
    private void startNBConfig(final Activity activity, String token, String source) {
        if (TextUtils.equals(source, "gprs") || TextUtils.equals(source, "qrcode")) {
            return;
        }
        if (TextUtils.equals(source, "nb_iot")) {
            if (!TextUtils.isEmpty(token)) {
                TuyaConfigEventSender.sendQRCodeScanConfigEvent(token);
            }
            return;
        }

        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        new ConfigBusiness().startNBConfig(token, homeId, CommonUtil.getTimeZone(), new Business.ResultListener<DeviceBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, DeviceBean bizData, String errorMessage) {
                ToastUtil.shortToast(activity, businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, DeviceBean bizData, String errorMessage) {
                TuyaHomeSdk.getDataInstance().queryDev(bizData.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        BindDeviceManager.getInstance().configDevSuccess(deviceBean);
                        Intent intent = new Intent(activity, DeviceBaseBindSuccessActivity.class);
                        ActivityUtils.startActivity(activity, intent, 0, true);

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        ToastUtil.shortToast(TuyaSdk.getApplication(), errorMessage);
                    }
                });
            }
        });
    }

    /**
     * Sends the raw scan text to the server for parsing. Only a "device_net_conn_bind_nb" reply is
     * acted on; every other action name is ignored.
     */
    public void parseScanResult(final Context context, String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        new ConfigBusiness().parseScanResult(result, new Business.ResultListener<ScanBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ScanBean bizData, String errorMessage) {
                ToastUtil.shortToast(context, businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ScanBean bizData, String errorMessage) {

                if (bizData == null || TextUtils.isEmpty(bizData.getActionName())) {
                    return;
                }
                if (bizData.getActionName().equals("device_net_conn_bind_nb")) {
                    try {
                        // The action data is serialised back to JSON and parsed into the bean. Any
                        // exception on this path is dropped without a message.
                        ScanActionDataBean dataBean = JSONObject.parseObject(JSONObject.toJSONString(bizData.getActionData()), ScanActionDataBean.class);
                        if (dataBean != null && context instanceof Activity) {
                            // A null source sends startNBConfig to its server bind branch.
                            TuyaConfigManagerImpl.this.startNBConfig(((Activity) context), dataBean.getId(), null);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

    }

    /**
     * An empty productId does nothing. Otherwise it shows loading and fetches the categories for
     * the product, and both callbacks hide loading first.
     */
    public void gotoGatewaySubConfigActivity(final Context context, String productId, final String gwId) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        ProgressUtil.showLoading(context, R.string.loading);
        new ConfigBusiness().requestCategoryLevel1ByPid(productId, new Business.ResultListener<ArrayList<CategoryLevelThirdBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CategoryLevelThirdBean> bizData, String errorMessage) {
                if (ProgressUtil.isShowLoading()) {
                    ProgressUtil.hideLoading();
                }
                ToastUtil.shortToast(context, businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CategoryLevelThirdBean> bizData, String errorMessage) {
                if (ProgressUtil.isShowLoading()) {
                    ProgressUtil.hideLoading();
                }
                // On a non-empty list with a non-null first entry, that entry and the gateway id
                // go into ConfigConstant, and the reset screen opens with the entry's first link
                // mode type. An empty list stops after hiding loading.
                if (bizData != null && !bizData.isEmpty() && bizData.get(0) != null) {
                    ConfigConstant.setLevelThirdBean(bizData.get(0));
                    ConfigConstant.setCurrentGwId(gwId);

                    DeviceResetActivity.Companion.actionStart(context, bizData.get(0).getLinkModeTypes().get(0));
                }

            }
        });
    }

    @SuppressLint("JavaChineseString")
    public void addDevice(final Context context, String uuid, String devId) {

        // devId falls back to uuid, so a scan that carries only a uuid binds with the uuid in both
        // places.
        if (TextUtils.isEmpty(devId)) {
            devId = uuid;
        }

        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        new ConfigBusiness().deviceBind(homeId, uuid, devId, CommonUtil.getTimeZone(), new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CommonDeviceBean bizData, String errorMessage) {

                ToastUtil.shortToast(TuyaSdk.getApplication(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonDeviceBean bizData, String errorMessage) {

                TuyaHomeSdk.getDataInstance().queryDev(bizData.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        // A null bundle makes notifyRefreshHome open the device panel directly.
                        TuyaConfigManagerImpl.this.notifyRefreshHome(deviceBean.getDevId(), null);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        ToastUtil.shortToast(TuyaSdk.getApplication(), errorMessage);
                    }
                });
            }
        });
        // Finishes a calling Activity as soon as the bind request is sent.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Runs in a fixed order: a "close_all" page event, an activation report with a one-id list,
     * then either a posted DevControlPanelEventModel carrying the extra bundle or a direct panel
     * open.
     */
    private void notifyRefreshHome(String devId, Bundle internalBundle) {

        List<String> devIds = new ArrayList<>();
        devIds.add(devId);

        TuyaConfigEventSender.sentCloseAllPageEvent("close_all");
        TuyaDeviceActivatorImpl.getInstance().activeDeviceSuccess(devIds);
        if (internalBundle != null) {
            DevControlPanelEventModel panelEventModel = new DevControlPanelEventModel(devId);
            panelEventModel.setExtraInfo(internalBundle);
            TuyaSmartSdk.getEventBus().post(panelEventModel);
        } else {
            TuyaDeviceActivatorImpl.getInstance().openDevicePanel(devId);
        }
    }

    /**
     * An empty or null uuid is ignored; otherwise it is posted as a QR scan config event.
     */
    public void notifyGprsConfigUuid(String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            TuyaConfigEventSender.sendQRCodeScanConfigEvent(uuid);
        }
    }

    /**
     * Delegates straight to the lightning config screen with the gateway id.
     */
    public void startLightningConfig(Context context, String gwId) {
        DeviceLightningConfigActivity.startLightningAction(context, gwId);
    }


}
