/*
 * Resolves route keys for the panel module. A key found in the static activity map starts that
 * activity with the caller's extras. The key "panelAction" turns the extras' "action" value into
 * event-bus posts or setup work. The key "panelMore" opens the more-settings screen, with a type
 * worked out from the device and group ids. The map is filled once when the class loads and only
 * read afterwards, so a new screen needs both a key here and a constant in PanelRouter.
 */
package com.tuya.smart.panel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.base.activity.DevBaseInfoActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.base.event.ScenEvent;
import com.tuya.smart.panel.base.event.SceneAutoEventModel;
import com.tuya.smart.panel.base.utils.FrescoManager;
import com.tuya.smart.panel.base.utils.PanelMoreTypeUtils;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.group.gateway.controller.ZigbeeControllerGroupActivity;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PanelModuleApp extends ModuleApp {

    /**
     * Maps a route key to its activity class; every key comes from a PanelRouter constant.
     */
    private static final Map<String, Class<? extends Activity>> activityMap = new HashMap<>();

    static {
        activityMap.put(PanelRouter.ACTIVITY_MORE, PanelMoreActivity.class);
        activityMap.put(PanelRouter.ACTIVITY_GROUP, GroupDeviceListActivity.class);
        activityMap.put(PanelRouter.ACTIVITY_PANEL_MORE, DevPanelMoreActivity.class);
        activityMap.put(PanelRouter.ACTIVITY_DEVICE_INFO, DevInfoActivity.class);
        activityMap.put(PanelRouter.ACTIVITY_DEV_BASE_INFO, DevBaseInfoActivity.class);
        // This key is named as an extra but is used here as a route key, with the value
        // "zigbee_pair".
        activityMap.put(PanelRouter.EXTRA_ZIGBEE_GROUP, ZigbeeControllerGroupActivity.class);
        activityMap.put(PanelRouter.ACTIVITY_DEV_NETWORK_CHECK, NetworkCheckActivity.class);
    }

    @Override
    public void route(Context context, String urlAbstract, Bundle extra, int requestCode) {
        // An unknown key gives null and falls through to the named-action branches. A mapped key
        // with a null context starts nothing, since no mapped key equals "panelAction" or
        // "panelMore".
        Class<? extends Activity> clz = activityMap.get(urlAbstract);
        if (null != clz && null != context) {
            Intent i = new Intent(context, clz);
            i.putExtras(extra);
            // On Android, starting an activity from a non-Activity context, such as the
            // application, needs the new-task flag.
            if (!(context instanceof Activity)) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Only an Activity can receive a result, and only a positive request code asks for
            // one; requestCode 0 from an Activity takes the plain startActivity path.
            if (context instanceof Activity && requestCode > 0) {
                ((Activity) context).startActivityForResult(i, requestCode);
            } else {
                context.startActivity(i);
            }
        } else if ("panelAction".equals(urlAbstract)) {
            // A missing "action" extra throws NullPointerException here instead of reaching the
            // default case.
            String action = Objects.requireNonNull(extra.getString("action"));
            switch (action){
                case "createScene":
                    // getBoolean yields false when "suc" is absent, so a missing flag posts a
                    // ScenEvent with false.
                    Boolean suc = extra.getBoolean("suc");
                    TuyaSdk.getEventBus().post(new ScenEvent(suc));
                    break;
                case "createFamilyMember":
                case "linkMember":
                    TuyaSdk.getEventBus().post(new GeneralEventModel(extra));
                    break;
                case "autoEvent":
                    Object sceneId = extra.get("sceneId");
                    // A missing sceneId becomes the empty string, so the event never carries null;
                    // an absent autoType reads as 0.
                    if (null == sceneId){
                        sceneId = "";
                    }
                    TuyaSdk.getEventBus().post(new SceneAutoEventModel((String)sceneId, extra.getInt("autoType")));
                    break;
                case "initFresco":
                    FrescoManager.initFresco(context);
                    break;
                case "gotoPanelMore":
                    // Builds a router request with the same extras under "panelMore", the key that
                    // the last branch of this method handles.
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "panelMore", extra));
                    break;
                default:
                    break;
            }
        } else if("panelMore".equals(urlAbstract)){
            String devId = extra.getString(PanelRouter.EXTRA_PANEL_DEV_ID);
            long groupId = extra.getLong(PanelRouter.EXTRA_PANEL_GROUP_ID);
            String panelName = extra.getString(PanelRouter.EXTRA_PANEL_NAME);
            // getLong returns 0 when the group id extra is absent, so a device-only call passes
            // groupId 0 to the type lookup.
            int panelMoreType = PanelMoreTypeUtils.getPanelMoreType(devId,groupId);

            // This branch needs an Activity context, because the context is cast to one.
            PanelMoreActivity.gotPanelMoreActivity((Activity) context,panelMoreType,devId,panelName,groupId);

        }
    }
}
