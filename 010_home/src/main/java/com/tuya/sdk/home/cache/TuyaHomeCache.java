/*
 * Keeps a process-wide, thread-safe map from home id to HomeBean behind a lazily created
 * singleton, with put, get, remove and clear by id and a list view of every cached home.
 */
package com.tuya.sdk.home.cache;

import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TuyaHomeCache {
    private ConcurrentHashMap<Long, HomeBean> mHoomMap = new ConcurrentHashMap<>();

    private static volatile TuyaHomeCache mInstance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock ensures only one gets created.
     */
    public static TuyaHomeCache getInstance() {
        if (mInstance == null) {
            synchronized (TuyaHomeCache.class) {
                if (mInstance == null) {
                    mInstance = new TuyaHomeCache();
                }
            }
        }
        return mInstance;
    }

    private TuyaHomeCache() {

    }


    public HomeBean getHome(long id) {
        return mHoomMap.get(id);
    }

    public void putHome(long id, HomeBean homeBean) {
        mHoomMap.put(id, homeBean);
    }

    public void removeHome(long id) {
        mHoomMap.remove(id);
    }

    public List<HomeBean> getHomeList() {
        // Builds a new list on each call, so callers can change it without touching the map; its
        // order is the map's iteration order, not insertion order.
        List<HomeBean> homeBeanList = new ArrayList<>();
        homeBeanList.addAll(mHoomMap.values());
        return homeBeanList;
    }

    public void clear() {
        mHoomMap.clear();
    }
}
