/*
 * Keeps one shared recorder that times an upgrade and reports its outcome to the statistics
 * service. A caller stores the start time with setOtaStartTime(). handleLog() then builds a map of
 * device id, product id, time limit and elapsed seconds, and sends it under an event id chosen by
 * the event code. It clears the start time afterwards, so each start time yields at most one
 * report.
 */
package com.tuya.smart.panel.newota.presenter;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class OTALogRecorder {

    private static final String TAG = "OTALogRecorder";
    /**
     * 0 means no upgrade is being timed, and handleLog() then does nothing.
     */
    private long otaStartTime = 0;
    private static OTALogRecorder otaLogRecorder = null;
    private StatService statService;

    private OTALogRecorder() {
        // May be null, so handleLog() checks it before sending.
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    public static OTALogRecorder getInstance() {
        if (null == otaLogRecorder) {
            synchronized (OTALogRecorder.class) {
                // The second check inside the class lock stops two threads that both saw null from
                // each creating an instance.
                if (null == otaLogRecorder) {
                    otaLogRecorder = new OTALogRecorder();
                }
            }
        }
        return otaLogRecorder;
    }

    public void setOtaStartTime(long time) {
        otaStartTime = time;
    }

    public long getOtaStartTime() {
        return otaStartTime;
    }

    public void clearStartTime() {
        otaStartTime = 0;
    }

    public void handleLog(int event, int upgradeTimeLimit, String devid) {
        if (otaStartTime == 0) {
            L.d(TAG, "OTAStartTime =0 cannot record log");
            return;
        }
        L.d(TAG, "handle ota log:" + event);
        String eventId = "";
        Map map = new HashMap();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devid);
        // When the device is unknown, the map stays empty but the event is still sent.
        if (deviceBean != null) {
            map.put("devid", deviceBean.getDevId());
            map.put("pid", deviceBean.getProductBean().getId());
            map.put("upgradeTimeLimit", upgradeTimeLimit);
            // Counts elapsed whole seconds: a start 12,500 ms ago gives 12.
            map.put("duration", (int) ((System.currentTimeMillis() - otaStartTime) / 1000));
        }
        switch (event) {
            case 16:
                eventId = "db321a2ba598ffa10d2f209eb2fc54a4";
                break;
            case 2:
                eventId = "facd282afba47b1ba81f15549d4b0d86";
                break;
            case 3:
                eventId = "07a9db555c9ec73d3839b5b6ad976c77";
                break;

        }
        if(statService != null) {
            statService.eventObjectMap(eventId, map);
        }
        // Cleared even when no service was found, so a repeat call without a new start time is
        // skipped.
        clearStartTime();
    }
}
