/*
 * Reads tab configurations from a JSON asset file and caches the parsed list per file name in a
 * static concurrent map. A later call with the same name returns the cached list object itself. A
 * failed read, or a file without a tab list, yields a new empty list that is not cached, so the
 * next call tries the file again.
 */
package com.tuya.smart.tab;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.model.TabModule;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TabConfigLoader {

    private static Map<String, List<TabConfig>> cache = new ConcurrentHashMap<>();

    /***
     * 从配置文件中加载tab
     */
    public static List<TabConfig> loadTabConfigs(Context context, String configFileName) {
        List<TabConfig> tabConfigs = cache.get(configFileName);
        if (tabConfigs != null) {
            return tabConfigs;
        }

        // 从配置文件中读取tab信息
        JSONReader jsonReader = null;
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open(configFileName);
            jsonReader = new JSONReader(new InputStreamReader(is, "utf-8"));
            // The whole document is mapped onto TabModule, and only its tabList is kept.
            TabModule tabModule = jsonReader.readObject(TabModule.class);
            if (tabModule != null && tabModule.tabList != null) {
                cache.put(configFileName, tabModule.tabList);
                return tabModule.tabList;
            }
        } catch (Exception e) {
            LogUtil.e("AppShellConfigLoader", "getTabList error: " + e);
        } finally {
            try {
                // Errors on close are ignored, because the result has already been decided by this
                // point.
                if (jsonReader != null) jsonReader.close();
            } catch (Exception e) {
            }
        }

        return new ArrayList<>();
    }
}
