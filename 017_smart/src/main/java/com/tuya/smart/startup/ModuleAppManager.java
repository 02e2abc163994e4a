/*
 * Maps route targets to module app class names and builds module app instances by reflection when
 * asked, holding up to 20 of them in an LRU cache. The target table is built once, when the
 * singleton is first created, by inverting the config loader's app-to-targets map. The
 * event-to-modules map from the same loader is also kept. Neither table is re-read afterwards, so
 * config changes made after first use are not seen.
 */
package com.tuya.smart.startup;

import com.tuya.smart.framework.config.ModuleConfigLoader;
import android.text.TextUtils;
import android.util.LruCache;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.framework.config.EventModule;
import com.tuya.smart.framework.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Module loading manager
 *
 */

public class ModuleAppManager {
    private static volatile ModuleAppManager instance;

    /**
     * LruCache counts each entry as size 1 because sizeOf is not overridden. Loading a 21st
     * distinct class evicts the least recently used instance, and a later request for that class
     * builds a fresh instance.
     */
    private LruCache<String, ModuleApp> moduleCache = new LruCache<>(20);

    // target -> module app class name
    private Map<String, String> targetToAppMap = new HashMap<>();

    private Map<String, List<EventModule>> eventModuleMap;

    /**
     * This is double-checked locking: the volatile field lets other threads see the fully
     * constructed manager, and the inner check stops two threads from both constructing one.
     */
    public static ModuleAppManager getInstance() {
        if (instance == null) {
            synchronized (ModuleAppManager.class) {
                if (instance == null) {
                    instance = new ModuleAppManager();
                }
            }
        }
        return instance;
    }

    private ModuleAppManager() {
        Map<String, List<String>> moduleAppMap = ModuleConfigLoader.getInstance().getModuleApps();
        if (moduleAppMap != null) {
            Set<Map.Entry<String, List<String>>> entrySet = moduleAppMap.entrySet();
            for (Map.Entry<String, List<String>> entry : entrySet) {
                List<String> targets = entry.getValue();
                String app = entry.getKey();
                if (targets != null) {
                    for (String target : targets) {
                        // If a target is listed under two apps, the app whose entry is iterated
                        // last overwrites the earlier mapping.
                        targetToAppMap.put(target, app);
                    }
                }

            }
        }

        eventModuleMap = ModuleConfigLoader.getInstance().getEventMap();
    }

    public ModuleApp getModuleApp(String target){
        if (targetToAppMap != null) {
            String moduleClass = targetToAppMap.get(target);
            // TextUtils.isEmpty covers both null and "", so an unknown target and a target mapped
            // to an empty class name are both reported as missing.
            if (TextUtils.isEmpty(moduleClass)) {
                LogUtil.w("ModuleAppManager", "module not existed: "+target);
                return null;
            }
           return loadModuleApp(moduleClass);
        }
        return null;
    }

    public ModuleApp  loadModuleApp(String moduleClass){
        ModuleApp app = moduleCache.get(moduleClass);
        if (app != null){
            return  app;
        }
        try {
            // The class needs an accessible no-arg constructor. Any failure, including a
            // ClassCastException for a class that is not a ModuleApp, is logged and returns null.
            // Nothing is cached on failure, so the next call tries again.
            ModuleApp moduleApp = (ModuleApp) AppUtils.getClassLoader().loadClass(moduleClass).newInstance();
            moduleCache.put(moduleClass, moduleApp);
            return moduleApp;

        } catch (Exception e) {
            LogUtil.w("ModuleAppManager", "get module failed: "+moduleClass, e);
            return null;
        }
    }

    public List<EventModule> getEventModules(String eventName){
        if (eventName != null && eventModuleMap != null) {
            // This returns the stored list itself, or null for an unknown event.
            return eventModuleMap.get(eventName);
        }
        return null;
    }

    public String getModuleClassName(String target){
        // Unlike getModuleApp, this returns the raw mapping without logging, and may return null.
        if (targetToAppMap != null) {
            return targetToAppMap.get(target);
        }
        return null;
    }

}
