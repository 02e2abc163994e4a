/*
 * Adds the test-only registry entries from the classpath resource framework_test_config.json to
 * the maps held by the ModuleConfigLoader singleton, then clears the static ModuleAppManager
 * instance. The list-valued maps (module apps, events, pipelines) get the new entries appended,
 * while services replace any entry with the same key.
 */
package com.tuya.smart.framework.jobs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.framework.app.ModuleAppManager;
import com.tuya.smart.framework.config.EventModule;
import com.tuya.smart.framework.config.ModuleConfigLoader;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The framework tests' own registry entries (test resource framework_test_config.json: the test
 * ModuleApp, pipelines and service), added to the started app's registry for one test; the
 * module registry is rebuilt before and after.
 */
final class FrameworkTestConfig {

    private FrameworkTestConfig() {
    }

    static void install() throws Exception {
        JSONObject config;
        try (InputStream in = FrameworkTestConfig.class.getClassLoader().getResourceAsStream("framework_test_config.json")) {
            // The whole resource is read before parsing and decoded as UTF-8.
            config = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        ModuleConfigLoader loader = ModuleConfigLoader.getInstance();
        // Each section becomes a typed map through a TypeReference, so list elements such as
        // EventModule keep their generic type.
        merge(loader.getModuleApps(), config.getJSONObject("moduleApps").toJavaObject(new TypeReference<Map<String, List<String>>>() {}));
        merge(loader.getEventMap(), config.getJSONObject("events").toJavaObject(new TypeReference<Map<String, List<EventModule>>>() {}));
        merge(loader.getPipeLineMap(), config.getJSONObject("pipelines").toJavaObject(new TypeReference<Map<String, List<String>>>() {}));
        loader.getServiceMap().putAll(config.getJSONObject("services").toJavaObject(new TypeReference<Map<String, String>>() {}));
        // The manager is cleared only after all four maps are merged.
        resetModuleApps();
    }

    /** The module registry is read again from the (next) app's config. */
    static void resetModuleApps() throws Exception {
        Field manager = ModuleAppManager.class.getDeclaredField("sAppManager");
        manager.setAccessible(true);
        // The field is static, so the receiver is null.
        manager.set(null, null);
    }

    private static <T> void merge(Map<String, List<T>> into, Map<String, List<T>> entries) {
        for (Map.Entry<String, List<T>> e : entries.entrySet()) {
            // A fresh list is built, so the list object the loader held is not changed in place.
            // Existing items come first and duplicates stay: into {a:[x]} with entries {a:[y],
            // b:[z]} gives {a:[x,y], b:[z]}.
            List<T> list = new ArrayList<>(into.containsKey(e.getKey()) ? into.get(e.getKey()) : new ArrayList<T>());
            list.addAll(e.getValue());
            into.put(e.getKey(), list);
        }
    }
}
