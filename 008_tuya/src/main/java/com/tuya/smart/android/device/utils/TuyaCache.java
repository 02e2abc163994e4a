/*
 * Holds a process-wide key-to-object map in a lazily created singleton whose entries onDestroy
 * clears.
 */
package com.tuya.smart.android.device.utils;

import java.util.HashMap;

public class TuyaCache {


    static class Holder {
        private Holder() {}

        /**
         * Created when Holder is first loaded, on the first getInstance call, which the JVM does
         * only once.
         */
        static TuyaCache tuyaCache = new TuyaCache();
    }



    public static TuyaCache getInstance() {
        return Holder.tuyaCache;
    }

    private TuyaCache() {

    }

    private HashMap<String, Object> mHashMap = new HashMap<>(16);

    public void putKey(String key, Object vlaue) {
        mHashMap.put(key, vlaue);
    }

    public Object getKey(String key) {
        return mHashMap.get(key);
    }


    public void onDestroy() {
        mHashMap.clear();
    }
}
