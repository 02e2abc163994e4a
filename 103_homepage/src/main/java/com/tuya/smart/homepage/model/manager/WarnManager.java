/*
 * requestWarnData fetches the warnings of one home, rebuilds mWarns keyed by device id, then
 * announces the update through EventSender; facadeWarnInfo reads that map to set or clear each
 * device card's MonitorUIBean. A facade call made before a fetch completes sees the previous
 * fetch's data, or none.
 */
package com.tuya.smart.homepage.model.manager;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.homepage.bean.WarnBean;
import com.tuya.smart.homepage.business.WarnBusiness;
import com.tuya.smart.homepage.event.EventSender;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.MonitorUIBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The latest warning of each device of the current home: fetched per home, then laid onto the
 * device cards as their monitor mark.
 */
class WarnManager {

    private final WarnBusiness mWarnBusiness = new WarnBusiness();

    /**
     * ConcurrentHashMap lets the reply callback rewrite the map while facadeWarnInfo reads it,
     * without extra locking; it also rejects a null device id.
     */
    private final Map<String, WarnBean> mWarns = new ConcurrentHashMap<>();

    void requestWarnData(long homeId) {
        mWarnBusiness.warnList(homeId, new Business.ResultListener<ArrayList<WarnBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<WarnBean> warns, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<WarnBean> warns, String apiName) {
                // Cleared first so devices whose warning is gone lose it; if two entries share a
                // device id, the later one wins.
                mWarns.clear();
                if (warns != null) {
                    for (WarnBean warn : warns) {
                        mWarns.put(warn.getDevId(), warn);
                    }
                }
                EventSender.notifyWarnDataUpdate();
            }
        });
    }

    /**
     * Device cards with a warning get its level, time and id; the others lose any old mark.
     */
    void facadeWarnInfo(List<HomeItemUIBean> uiBeans) {
        for (HomeItemUIBean uiBean : uiBeans) {
            if (!HomeItemUIBean.isDevice(uiBean.getId())) {
                continue;
            }
            // Card ids are ID_START_DEV followed by the device id, so the prefix is cut off to get
            // the map key.
            WarnBean warn = mWarns.get(uiBean.getId().substring(HomeItemUIBean.ID_START_DEV.length()));
            if (warn == null) {
                uiBean.setMonitorUIBean(null);
            } else {
                MonitorUIBean monitor = new MonitorUIBean();
                monitor.setLevel(warn.getLevel());
                monitor.setTimeStamp(warn.getTime());
                monitor.setWornId(String.valueOf(warn.getLatestProdWarnId()));
                uiBean.setMonitorUIBean(monitor);
            }
        }
    }

    void onDestroy() {
        mWarnBusiness.onDestroy();
        // Emptied so that later facadeWarnInfo calls clear every device card's mark.
        mWarns.clear();
    }
}
