/*
 * Loads a JSON asset that maps view names to view class names into one shared instance, then
 * answers lookups from that map. updateConfig only takes effect if called before the first
 * getInstance, because the constructor reads the file name once.
 */
package com.tuya.smart.uikit.internal;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;

import java.io.InputStream;
import java.io.InputStreamReader;

public class UiKitConfig {

    private static final String TAG = "UiKitConfig";
    private ViewConfigBean viewConfigBean;
    private static volatile UiKitConfig sUiKitConfig;
    private static String configFile = "view_suite_config.json";

    public static void updateConfig(String fileName) {
        configFile = fileName;
    }

    private UiKitConfig() {
        JSONReader reader = null;
        try {
            InputStream inputStream = MicroContext.getApplication().getAssets().open(configFile);
            reader = new JSONReader(new InputStreamReader(inputStream, "utf-8"));
            viewConfigBean = reader.readObject(ViewConfigBean.class);
        } catch (Exception e) {
            LogUtil.e(TAG, "Parser error", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignore) {
                }
            }
        }
    }


    public static UiKitConfig getInstance() {
        if (sUiKitConfig == null) {
            synchronized (UiKitConfig.class) {
                // The second check under the lock stops two threads from both building the
                // instance; volatile publishes the finished object.
                if (sUiKitConfig == null) {
                    sUiKitConfig = new UiKitConfig();
                }
            }
        }
        return sUiKitConfig;
    }

    public String getViewClassByName(String viewName) {
        if (viewConfigBean != null && viewConfigBean.configMap != null) {
            return viewConfigBean.configMap.get(viewName);
        }
        return null;
    }

}
