/*
 * Implements homepage navigation by building router requests from the activity given at
 * construction, adding extras where a target needs them. The speech, room and device-setup jumps
 * also record a stat event. Device setup goes through the device activator instead of the router.
 * Its callbacks forward added devices and room changes to the device service and open a device
 * panel after a short delay.
 */
package com.tuya.smart.homepage.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.deviceconfig.api.ITuyaDeviceActiveListener;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorManager;
import com.tuya.smart.homepage.event.EventSender;
import com.tuya.smart.homepage.utils.StatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RouterPresenter implements IRouterPresenter {
    private Activity mActivity;

    private final static String TAG = "RouterPresenter";

    private final static String URL_ROUTER_TO_NET_CHECK = "netdiagnosis_home";

    /**
     * Value put under the "receive share type" key when opening the "friend" route.
     */
    private final static int RECEIVED_SHARED_TYPE_CODE = 1000;

    public RouterPresenter(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void gotoSpeech() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "speech"));

        StatUtil.setStatEvent("44roGFQqs6YEKgldNr01u");
    }

    @Override
    public void goShareReceiveActivity(long familyId) {
        Bundle bundle = new Bundle();
        bundle.putInt("receive share type", RECEIVED_SHARED_TYPE_CODE);
        // The home id is sent only when positive; zero or a negative id leaves the extra out.
        if (familyId > 0) {
            bundle.putLong("homeId", familyId);
        }
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "friend").putExtras(bundle));
    }

    @Override
    public void gotoDeviceConfig(Activity activity, long familyId) {
        // Setup starts only for a live, non-finishing activity and a positive family id; otherwise
        // it returns without recording the stat event.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        if (familyId <= 0) {
            return;
        }
        StatUtil.setStatEvent("4TJGW9Cbq4CEQfEsUNi1M");
        TuyaDeviceActivatorManager.startDeviceActiveAction(activity, familyId, new ITuyaDeviceActiveListener() {
            @Override
            public void onDevicesAdd(List<String> list) {
                // Newly added device ids are forwarded with the flag false. A room data update
                // sends an empty list with the flag true.
                AbsDeviceService deviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
                deviceService.onDevicesAdd(list, false);
            }

            @Override
            public void onRoomDataUpdate() {
                AbsDeviceService deviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
                deviceService.onDevicesAdd(new ArrayList<String>(), true);
            }

            @Override
            public void onOpenDevicePanel(final String devId) {
                // The panel-open event is posted to the UI thread 400 ms later, not sent
                // immediately.
                ThreadEnv.ui().executeDelay(new Runnable() {
                    @Override
                    public void run() {
                        EventSender.sendDevControlPanelOpenEvent(devId);
                    }
                }, 400L);
            }

            @Override
            public void onExitConfigBiz() {
            }
        });
    }

    @Override
    public void gotoNetCheck() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, URL_ROUTER_TO_NET_CHECK));
    }

    @Override
    public void gotoRoomManager() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "room_manage"));

        StatUtil.setStatEvent("4rOyhkMP5rJkl9SgraBRw");
    }

    @Override
    public void gotoEmptyFamily(boolean whenFamilyRemove) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("whenFamilyRemove", whenFamilyRemove);
        // Targets the "familyAction" route with action "no_family"; the removal flag travels in
        // the bundle.
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "familyAction").putExtras(bundle).putString("action", "no_family"));
    }

    @Override
    public void onNotifyPullRefresh() {
        // Asks the "meshAction" route to perform "meshRefresh".
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "meshAction").putString("action","meshRefresh") );
    }

    @Override
    public void gotoClientOrderActivity(long currentCacheFamilyId, String uiBeanId, Long roomId) {
        Bundle args = new Bundle();
        args.putLong("homeId", currentCacheFamilyId);
        // The room id is optional: when it is null the key is omitted and a warning is logged,
        // while homeId and uiBeanId are always sent.
        if (roomId != null) {
            args.putLong("roomId", roomId);
            // Locale.ENGLISH keeps the logged number formatting independent of the device locale.
            L.d(TAG, String.format(Locale.ENGLISH, "roomId is %d", roomId));
        } else {
            L.w(TAG, "roomId is null.");
        }

        args.putString("uiBeanId", uiBeanId);

        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "device_management")
                .putExtras(args));
    }

    @Override
    public void gotoPersonalInfo() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "personal_info"));
    }
}
