package com.tuya.smart.rnplugin.tyrctpanelmanager.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * What an RN panel knows about where its device is (home, room, phone position) and the screens it
 * opens from the panel (more settings, another device's panel).
 */
public class PanelUtil {

    /** The home the panel was opened in ("home_id"), else the current home; 0 when there is none. */
    public static long getHomeId(Context context) {
        if (context instanceof Activity) {
            long homeId = ((Activity) context).getIntent().getLongExtra("home_id", -1);
            if (homeId > 0) {
                return homeId;
            }
        }
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        return family == null ? 0 : family.getCurrentHomeId();
    }

    /** The device's room, -1 when it is in none. */
    public static long getRoomId(String devId) {
        RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
        return room == null ? -1 : room.getRoomId();
    }

    /** Names the panel UI a page request comes from. */
    public static void addPanelParams(Activity activity, ApiParams params, String devId) {
        String uiId = activity == null ? null : PanelActivityParameterUtil.getUIID(activity);
        if (!TextUtils.isEmpty(uiId)) {
            params.putPostData("uiId", uiId);
        }
    }

    /** Tells the page the device was put into another room. */
    public static void addDeviceToRoom(ReactContext context) {
        TYRCTCommonUtil.sendEvent(context, "deviceChanged", null);
    }

    /** The phone's last known position. */
    public static TuyaLatLonPoint getTuyaLatLonPoint(Activity activity) {
        TuyaLatLonPoint point = new TuyaLatLonPoint();
        point.latitude = parse(TuyaSdk.getLatitude());
        point.longitude = parse(TuyaSdk.getLongitude());
        return point;
    }

    private static double parse(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Opens the device's (or group's) more-settings screen; a virtual device has none. */
    public static void gotoMoreActivity(Activity activity, boolean isVirtual, int menuType, String devId, String title, long groupId) {
        if (isVirtual || activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        bundle.putInt("extra_panel_more_type", menuType);
        bundle.putString("extra_panel_dev_id", devId);
        bundle.putLong("extra_panel_group_id", groupId);
        bundle.putString("extra_panel_name", title);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "panelAction", bundle));
    }

    /** Opens another device's panel. */
    public static void gotoNextPanel(Activity activity, DeviceBean deviceBean) {
        AbsPanelCallerService caller = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        if (caller != null && activity != null && deviceBean != null) {
            caller.goPanel(activity, deviceBean);
        }
    }
}
