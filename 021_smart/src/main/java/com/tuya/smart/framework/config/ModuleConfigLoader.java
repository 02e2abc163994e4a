/*
 * load reads the asset as UTF-8, parses it with fastjson and converts each of four top-level
 * sections into a typed map, which the getters then hand out. Each load replaces the maps, and a
 * failure is logged rather than thrown, leaving whatever maps were already set.
 */
package com.tuya.smart.framework.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.api.logger.LogUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The framework's registry, read once at start from the asset module_config.json:
 * "moduleApps" (ModuleApp class → route targets), "events" (event → subscribers {name, thread}),
 * "pipelines" (pipeline type → runnable classes, in run order) and "services" (service interface →
 * implementation class).
 */
public class ModuleConfigLoader {
    private static final String TAG = "ModuleConfigLoader";
    public static final String CONFIG_ASSET = "module_config.json";
    private static final ModuleConfigLoader INSTANCE = new ModuleConfigLoader();

    /**
     * Start as empty maps, so the getters return empty rather than null before load or when load
     * fails early.
     */
    private Map<String, List<String>> moduleApps = Collections.emptyMap();
    private Map<String, List<EventModule>> eventMap = Collections.emptyMap();
    private Map<String, List<String>> pipeLineMap = Collections.emptyMap();
    private Map<String, String> serviceMap = Collections.emptyMap();

    public static ModuleConfigLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void load(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            JSONObject config = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            moduleApps = read(config, "moduleApps", new TypeReference<Map<String, List<String>>>() {});
            eventMap = read(config, "events", new TypeReference<Map<String, List<EventModule>>>() {});
            pipeLineMap = read(config, "pipelines", new TypeReference<Map<String, List<String>>>() {});
            // Sections are assigned one by one, so an exception in a later section keeps the
            // earlier ones from this load and the older values for the rest.
            serviceMap = read(config, "services", new TypeReference<Map<String, String>>() {});
        } catch (Exception e) {
            LogUtil.e(TAG, "load " + CONFIG_ASSET + " failed", e);
        }
    }

    private static <T extends Map<?, ?>> T read(JSONObject config, String key, TypeReference<T> type) {
        JSONObject part = config.getJSONObject(key);
        // A missing section becomes an empty map of the requested type instead of null: a config
        // without "pipelines" yields an empty pipeline map.
        return null == part ? JSON.parseObject("{}", type) : JSON.parseObject(part.toJSONString(), type);
    }

    public Map<String, List<String>> getModuleApps() {
        return moduleApps;
    }

    public Map<String, List<EventModule>> getEventMap() {
        return eventMap;
    }

    public Map<String, List<String>> getPipeLineMap() {
        return pipeLineMap;
    }

    public Map<String, String> getServiceMap() {
        return serviceMap;
    }
}
