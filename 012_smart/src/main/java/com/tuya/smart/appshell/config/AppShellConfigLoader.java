/*
 * Reads the tab list from a JSON asset with fastjson and caches each successful parse by asset
 * path. Later calls for the same path return the same cached list instance without touching the
 * asset again.
 */
package com.tuya.smart.appshell.config;

import android.content.Context;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.appshell.model.TabModule;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppShellConfigLoader {
    private static final String TAG = "AppShellConfigLoader";

    /**
     * Only successful parses are stored, so a missing or malformed asset is read and parsed again
     * on every call. Two threads that miss at the same time may both parse, and the later put
     * wins.
     */
    private static Map<String, List<TabConfig>> tabInfoMap = new ConcurrentHashMap<>();
    public static List<TabConfig> getTabListInfo(Context context, String location) {
        List<TabConfig> infoMap = tabInfoMap.get(location);
        if (infoMap != null) {
            return infoMap;
        }

        JSONReader reader = null;
        try {
            InputStream in = context.getAssets().open(location);
            reader = new JSONReader(new InputStreamReader(in, "utf-8"));
            TabModule tabModule = reader.readObject(TabModule.class);
            // A file that parses but has no tabList is treated like a failure and is not cached.
            if (tabModule != null && tabModule.tabList != null) {
                tabInfoMap.put(location, tabModule.tabList);
                return tabModule.tabList;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getTabList error: " + e);
        } finally {
            if (reader != null) {
                try {
                    // Closing the reader also releases the asset stream; errors on close are
                    // ignored.
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        // Failures return a fresh empty list, never null.
        return new ArrayList<>();
    }
}
