/*
 * Maps route targets to ModuleApp instances using the module config. The constructor inverts the
 * config's app-to-targets map into a target-to-class map. Lookups load a class by name through
 * AppUtils' class loader, create it with its no-arg constructor and keep it in a 20-entry LRU
 * cache. Event names map to EventModule lists taken straight from the config.
 */
package com.tuya.smart.framework.app;

import android.text.TextUtils;
import android.util.LruCache;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.framework.config.EventModule;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.util.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModuleAppManager {

    private static final String TAG = "ModuleAppManager";
    private static volatile ModuleAppManager sAppManager;

    //save Lru cache ModuleApp
    private LruCache<String, ModuleApp> moduleApps = new LruCache<>(20);

    /**
     * Target to module class name; if two apps list the same target, the one iterated last wins.
     */
    private Map<String, String> moduleMap = new HashMap<>();

    private Map<String, List<EventModule>> eventMap;


    public static ModuleAppManager getInstance() {
        if (null == sAppManager) {
            synchronized (ModuleAppManager.class) {
                // The second null check inside the lock stops two threads from both constructing;
                // volatile publishes the finished object.
                if (null == sAppManager) {
                    sAppManager = new ModuleAppManager();
                }
            }
        }
        return sAppManager;
    }


    @SuppressWarnings("unchecked")
    private ModuleAppManager() {
        Map<String, List<String>> moduleAppMap = ModuleConfigLoader.getInstance().getModuleApps();

        if (null != moduleAppMap) {
            Set<Map.Entry<String, List<String>>> entrySet = moduleAppMap.entrySet();
            Iterator<Map.Entry<String, List<String>>> iterator = entrySet.iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, List<String>> next = iterator.next();
                List<String> targets = next.getValue();
                String app = next.getKey();
                if (targets != null) {
                    for (String target : targets) {
                        moduleMap.put(target, app);
                    }
                }
            }
        }

        // Stored as the loader returns it; may be null, which getEventApps handles.
        eventMap = ModuleConfigLoader.getInstance().getEventMap();
    }


    public ModuleApp getModuleAppByTarget(String target) {
        if (null != moduleMap) {
            String moduleClass = moduleMap.get(target);

            // An unknown target and an empty class name both end here with null.
            if (TextUtils.isEmpty(moduleClass)) {

                LogUtil.w(TAG, "module not existed: " + target);
                return null;
            }

            return getModuleAppByClass(moduleClass);
        }

        return null;
    }

    @SuppressWarnings({"unchecked"})
    public ModuleApp getModuleAppByClass(String moduleClassName) {
        // A cache hit skips reflection; past 20 classes the least recently used instance is
        // evicted, and a later request builds a fresh one.
        ModuleApp temp = moduleApps.get(moduleClassName);
        if (null != temp) {
            return temp;
        }
        // A missing class, an inaccessible or absent no-arg constructor, or a non-ModuleApp class
        // is logged and yields null without caching.
        try {
            Class clazz = AppUtils.getClassLoader().loadClass(moduleClassName);
            ModuleApp instance = (ModuleApp) clazz.newInstance();
            moduleApps.put(moduleClassName, instance);
            return instance;
        } catch (Exception e) {
            LogUtil.w(TAG, "get module failed: " + moduleClassName, e);

        }

        return null;
    }


    public List<EventModule> getEventApps(String eventName) {
        if (null != eventName && null != eventMap) {
            return eventMap.get(eventName);
        }
        return null;
    }

    public String getModuleClassByTarget(String target) {
        if (null != moduleMap) {
            return moduleMap.get(target);
        }
        return null;
    }
}
