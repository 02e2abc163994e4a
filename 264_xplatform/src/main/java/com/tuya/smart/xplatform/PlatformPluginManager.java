/*
 * Loads a JSON config from the app's assets once, through a lazily created singleton, and turns
 * its class-name lists into sets of loaded Class objects. RCT packages are grouped by bizType,
 * while hybrid plugins form a single list. Each getter resolves the names on its first successful
 * call and caches the result. Names with no matching class are skipped, and a missing or
 * unreadable config yields empty sets.
 */
package com.tuya.smart.xplatform;

import android.app.Application;
import android.content.res.AssetManager;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlatformPluginManager {
    public static final String PLATFORM_FILE = "x_platform_config.json";

    private static PlatformPluginManager sInstance;
    private XPlatformConfigBean mPlatformConfig;
    private Map<String, Set<Class>> mRCTPackages;
    private Set<Class> mHybridPlugins;

    private PlatformPluginManager(Application application) {
        JSONReader reader = null;
        try {
            AssetManager assetManager = application.getAssets();
            InputStream inputStream = assetManager.open(PLATFORM_FILE);
            reader = new JSONReader(new InputStreamReader(inputStream, "utf-8"));
            // Any failure while opening or parsing leaves mPlatformConfig null, so both getters
            // then return empty sets.
            mPlatformConfig = reader.readObject(XPlatformConfigBean.class);
        } catch (Exception e) {
            // ignore
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    @NonNull
    public Set<Class> getRctPackageByBizType(String bizType) {
        // Results are cached per bizType. If every name for a bizType failed to load, the cached
        // empty set is returned without retrying.
        if (mRCTPackages != null && mRCTPackages.containsKey(bizType)) {
            return mRCTPackages.get(bizType);
        } else if (mPlatformConfig != null
                && mPlatformConfig.rct_packages != null
                && mPlatformConfig.rct_packages.containsKey(bizType)
                && mPlatformConfig.rct_packages.get(bizType).size() > 0) {
            if (mRCTPackages == null) {
                mRCTPackages = new HashMap<>();
            }
            mRCTPackages.put(bizType, new HashSet<Class>());
            for (String p : mPlatformConfig.rct_packages.get(bizType)) {
                try {
                    Class aClass = Class.forName(p);
                    mRCTPackages.get(bizType).add(aClass);
                } catch (ClassNotFoundException e) {
                    // ignore
                }
            }

            return mRCTPackages.get(bizType);
        } else {
            // This fresh set is not cached, so an absent or empty list is checked again on every
            // call.
            return new HashSet<>();
        }
    }

    @NonNull
    public Set<Class> getHybridPlugins() {
        if (mHybridPlugins != null) {
            // The same cached set goes to every caller, so changes a caller makes are seen by all
            // later callers.
            return mHybridPlugins;
        } else if (mPlatformConfig != null && mPlatformConfig.hybrid_plugins != null && mPlatformConfig.hybrid_plugins.size() > 0) {
            mHybridPlugins = new HashSet<>();
            for (String p : mPlatformConfig.hybrid_plugins) {
                try {
                    Class aClass = Class.forName(p);
                    mHybridPlugins.add(aClass);
                } catch (ClassNotFoundException e) {
                    // ignore
                }
            }
            return mHybridPlugins;
        } else {
            return new HashSet<>();
        }
    }

    public static PlatformPluginManager instance(Application application) {
        // The application is used only on the first call. Later calls return the same instance
        // whatever argument they pass.
        if (sInstance == null) {
            sInstance = new PlatformPluginManager(application);
        }
        return sInstance;
    }
}
