/*
 * Resolves route targets and events to module application objects taken from the loaded module
 * config. The constructor inverts the module-to-targets config into a target-to-module map and
 * keeps the event map. getModuleApp goes from target to class name to instance, and loadModuleApp
 * creates instances by reflection and caches them. The single instance is built lazily, so the
 * config must be loadable by the time getInstance is first called.
 */
package com.tuya.smart.framework;

import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.util.AppUtils;
import android.text.TextUtils;
import android.util.LruCache;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.framework.config.EventModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModuleAppManager {
    private volatile static ModuleAppManager instance;
    /**
     * Holds at most 20 instances; an evicted module is rebuilt as a fresh object on its next load.
     */
    private LruCache<String, ModuleApp> moduleCache = new LruCache<>(20);
    private Map<String, String> targetToModuleMap = new HashMap<>();
    private Map<String, List<EventModule>> eventModuleMap;

    /**
     * Double-checked locking. The volatile field lets the unsynchronized first check see a fully
     * built instance, and the inner check stops two racing threads from each building one.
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
                String module = entry.getKey();
                if (targets != null) {
                    for (String target : targets) {
                        // If two modules list the same target, the module iterated later
                        // overwrites the earlier mapping.
                        targetToModuleMap.put(target, module);
                    }
                }
            }
        }
        eventModuleMap = ModuleConfigLoader.getInstance().getEventMap();
    }

    public ModuleApp getModuleApp(String target) {
        if (targetToModuleMap != null) {
            String moduleName = targetToModuleMap.get(target);
            // isEmpty covers both an unknown target, which gives null, and a target mapped to an
            // empty class name.
            if (TextUtils.isEmpty(moduleName)) {
                LogUtil.w("ModuleAppManager", "module not existed: " + target);
                return null;
            }
            return loadModuleApp(moduleName);
        }
        return null;
    }

    public ModuleApp loadModuleApp(String moduleClass) {
        ModuleApp moduleApp = moduleCache.get(moduleClass);
        if (moduleApp != null) {
            return moduleApp;
        }
        try {
            // Any failure, such as a missing class, a class with no usable no-arg constructor, or
            // a class that is not a ModuleApp, is logged and returns null. Failures are not
            // cached, so every later call retries the load.
            Class<?> clazz = AppUtils.getClassLoader().loadClass(moduleClass);
            moduleApp = (ModuleApp) clazz.newInstance();
            moduleCache.put(moduleClass, moduleApp);
            return moduleApp;
        } catch (Exception e) {
            LogUtil.w("ModuleAppManager", "get module failed: " + moduleClass, e);
        }
        return null;
    }

    public List<EventModule> getEventModules(String event) {
        if (event != null && eventModuleMap != null) {
            return eventModuleMap.get(event);
        }
        return null;
    }

    public String findModuleClass(String target) {
        if (targetToModuleMap != null) {
            return targetToModuleMap.get(target);
        }
        return null;
    }
}
