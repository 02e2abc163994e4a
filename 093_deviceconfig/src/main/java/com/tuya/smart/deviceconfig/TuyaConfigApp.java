/*
 * Routes a path string plus a bundle to a device configuration screen or action. Every call with a
 * non-null context first initialises the Wifi helper with the application and clears the
 * EZ/AP-only flag in ConfigConstant, whatever the path. A path found in the static activity map
 * opens that activity directly, with the bundle as its extras. Any other path goes to a switch
 * that reads only the bundle keys its case needs, then either starts a screen or hands the work to
 * the TuyaConfigManagerImpl singleton. A path that matches nothing does nothing beyond the setup.
 */
package com.tuya.smart.deviceconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.discover.activity.DiscoverBleScanDeviceActivity;
import com.tuya.smart.deviceconfig.sub.help.SubDeviceConfigHelpListActivity;
import com.tuya.smart.deviceconfig.sub.search.SubDeviceConfigSearchActivity;
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class TuyaConfigApp extends ModuleApp {

    /**
     * Paths that open an activity directly. Only the BLE scan discovery path is registered, so
     * every other path goes through the switch in route.
     */
    private static final Map<String, Class<? extends Activity>> activityMap = new HashMap<>();

    static {
        activityMap.put(TuyaConfigRouter.ACTIVITY_DISCOVER_BLE_SCAN, DiscoverBleScanDeviceActivity.class);
    }

    /**
     * Returns at once on a null context, before the Wifi setup runs. requestCode is used only on
     * the direct map launch, and only when the context is an Activity.
     */
    @Override
    public void route(Context context, String path, Bundle bundle, int requestCode) {
        if (null == context) {
            return;
        }

        // Runs before the path lookup, so even an unmatched path initialises Wifi and resets the
        // mode flag.
        Wifi.INSTANCE.init(TuyaSdk.getApplication());
        ConfigConstant.setJustSupportEzOrApMode(false);

        Class<? extends Activity> clz = activityMap.get(path);
        if (null != clz) {
            Intent intent = new Intent(context, clz);
            intent.putExtras(bundle);
            // A non-Activity context has no task for the new screen to join, so
            // FLAG_ACTIVITY_NEW_TASK is needed to start it.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Only an Activity can receive a result. A requestCode of 0 or below, such as -1,
            // falls through to plain startActivity, so no result comes back.
            if (context instanceof Activity && requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // gwId and its device bean are read before the switch for every case, but only the two
            // gateway branches use them.
            String gwId = bundle.getString("gwId");
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(gwId);
            // The resource value is only the default. The gateway cases let PackConfig override
            // it.
            boolean isSupportShareGWSubConfig = context.getResources().getBoolean(R.bool.is_shared_gateway_subdevice_addable);

            switch (path) {
                case TuyaConfigRouter.ACTIVITY_CONFIG_GW_SUB_DEVICE_HELP_LIST:
                case TuyaConfigRouter.ACTIVITY_GATEWAY_DEVICE_CATEGRAY:
                    // A PackConfig entry for this key wins when it is present; otherwise the
                    // resource value stays.
                    isSupportShareGWSubConfig = PackConfig.getBoolean("is_shared_gateway_subdevice_addable", isSupportShareGWSubConfig);

                    // With no device bean for gwId, nothing opens and no toast is shown.
                    if (deviceBean != null) {
                        // Boolean.TRUE.equals treats a null isShare as not shared. A gateway that
                        // is not shared opens the screen without checking the shared-gateway
                        // setting.
                        if (Boolean.TRUE.equals(deviceBean.getIsShare())) {
                            if (isSupportShareGWSubConfig) {
                                SubDeviceConfigHelpListActivity.Companion.actionStart(context, gwId);
                            } else {
                                ToastUtil.shortToast(TuyaSdk.getApplication(), context.getResources().getString(R.string.ty_config_share_gw_not_support));
                            }
                        } else {
                            SubDeviceConfigHelpListActivity.Companion.actionStart(context, gwId);
                        }
                    }
                    break;
                // Same sharing rule as the help-list case above, but it opens the sub-device
                // search screen.
                case TuyaConfigRouter.ACTIVITY_SEARCH_CONFIG_ONLY_SUB_DEVICE:
                    isSupportShareGWSubConfig = PackConfig.getBoolean("is_shared_gateway_subdevice_addable", isSupportShareGWSubConfig);

                    if (deviceBean != null) {
                        if (Boolean.TRUE.equals(deviceBean.getIsShare())) {
                            if (isSupportShareGWSubConfig) {
                                SubDeviceConfigSearchActivity.Companion.actionStart(context, gwId);
                            } else {
                                ToastUtil.shortToast(TuyaSdk.getApplication(), context.getResources().getString(R.string.ty_config_share_gw_not_support));
                            }
                        } else {
                            SubDeviceConfigSearchActivity.Companion.actionStart(context, gwId);
                        }
                    }
                    break;
                case TuyaConfigRouter.ACTIVITY_SCAN_DEVICE_CONFIG:
                    String url = bundle.getString("url");
                    TuyaConfigManagerImpl.getInstance().parseScanResult(context, url);
                    break;
                // Ignores the bundle. Unlike the map branch, it always uses startActivity and
                // never waits for a result.
                case TuyaConfigRouter.ACTIVITY_ADD_DEVICE:
                    Intent intent = new Intent(context, ConfigAllDMSActivity.class);
                    if (!(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    break;
                case TuyaConfigRouter.ACTIVITY_SCAN_GPRS_DEVICE_CONFIG:
                    String uuid1 = bundle.getString("uuid");
                    TuyaConfigManagerImpl.getInstance().notifyGprsConfigUuid(uuid1);
                    break;
                case TuyaConfigRouter.ACTIVITY_SCAN_PARSE_QRCODE_DEVICE_BIND:
                    String actionName = bundle.getString("action_name");
                    String actionData = bundle.getString("action_data");
                    String sourceFrom = bundle.getString("source_from");
                    TuyaConfigManagerImpl.getInstance().parseScannedData(context, actionName, actionData, sourceFrom);
                    break;
                // The gateway id is read from "devid" here, not from "gwId".
                case TuyaConfigRouter.ACTIVITY_DEVICE_GW_SUB_CONFIG:
                    String productId = bundle.getString("productId");
                    String gwId1 = bundle.getString("devid");
                    TuyaConfigManagerImpl.getInstance().gotoGatewaySubConfigActivity(context, productId, gwId1);
                    break;
                case TuyaConfigRouter.ACTIVITY_SCAN_ADD_DEVICE:
                    String uuid = bundle.getString("uuid");
                    String devId = bundle.getString("devId");
                    TuyaConfigManagerImpl.getInstance().addDevice(context, uuid, devId);
                    break;
                case TuyaConfigRouter.ACTIVITY_SCAN_ADD_VIRTUAL_DEVICE:
                    TuyaConfigManagerImpl.getInstance().addVirtualDev(context, bundle);
                    break;
                default:
                    break;
            }
        }
    }
}
