/*
 * Holds cache objects in memory in an LRU map bounded by entry count, and shrinks that map when
 * the system reports memory pressure. Reads, writes, removals and clearing are synchronized on the
 * store so they do not interleave, while getAllKeys reads a snapshot. A put for a key already
 * present copies the new values into the existing object rather than replacing it. Expired entries
 * leave only when clearExpired is called. Memory callbacks registered on the application context
 * in the constructor trim the map to a fraction of its maximum size.
 */
package com.tuya.smart.cache.store;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.sdk.bean.cache.CacheObj;
import com.tuya.smart.sdk.bean.cache.ICacheStore;

import java.util.Map;
import java.util.Set;

public class DefaultMemoryCacheStore implements ICacheStore {

    private final String TAG = "DefaultMemoryCacheStore";
    /**
     * Raw CacheObj values; getCacheObj hands them back cast to the caller's type without a check.
     */
    private final LruCache<String, CacheObj> cache;

    public DefaultMemoryCacheStore(int maxSize) {
        this.cache = new LruCache<>(maxSize);
        Context context = TuyaUtil.getSystemApp();
        // Without an application context no callbacks are registered, and the cache is held only
        // to its own size limit.
        if (null != context) {
            context.registerComponentCallbacks(getComponentCallbacks2());
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public synchronized <T> CacheObj<T> getCacheObj(@NonNull String key) {
        if (null == key) {
            return null;
        }

        return cache.get(key);
    }

    @Override
    public synchronized <T> boolean putCacheObj(@NonNull CacheObj<T> obj) {
        if (null == obj || null == obj.key) {
            return false;
        }

        // The lock is reentrant, so this nested synchronized call is allowed; the lookup also
        // marks the entry as most recently used.
        CacheObj<T> oldCacheObj = getCacheObj(obj.key);
        if (null != oldCacheObj) {
            // Updating in place keeps any references callers hold to the old object in step with
            // the new values.
            oldCacheObj.copyFrom(obj);
            return true;
        }
        cache.put(obj.key, obj);
        return true;
    }

    @Override
    public synchronized boolean remove(@NonNull String key) {
        if (null == key) {
            return false;
        }

        cache.remove(key);
        return true;
    }

    @Override
    public synchronized boolean clearExpired() {
        // Walks a snapshot copy so entries can be removed from the live cache during the loop; an
        // entry goes once the current time passes its maxStaleTimestamp, not its maxAgeTimestamp.
        for (Map.Entry<String, CacheObj> entry : cache.snapshot().entrySet()) {
            if (null == entry || null == entry.getValue()) {
                continue;
            }
            if (System.currentTimeMillis() > entry.getValue().maxStaleTimestamp) {
                cache.remove(entry.getKey());
            }
        }

        return true;
    }

    @Override
    public synchronized boolean clearAll() {
        cache.evictAll();
        return true;
    }

    @Nullable
    @Override
    public Set<String> getAllKeys() {
        return cache.snapshot().keySet();
    }

    /**
     *
     *     TRIM_MEMORY_RUNNING_MODERATE = 5；
     *     TRIM_MEMORY_RUNNING_LOW = 10；
     *     TRIM_MEMORY_RUNNING_CRITICAL = 15；
     *     TRIM_MEMORY_UI_HIDDEN = 20；
     *     TRIM_MEMORY_BACKGROUND = 40；
     *     TRIM_MEMORY_MODERATE = 60；
     *     TRIM_MEMORY_COMPLETE = 80；
     * */
    private ComponentCallbacks2 getComponentCallbacks2() {
        return new ComponentCallbacks2() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                if (null != cache) {
                    if (L.getLogStatus()) {
                        L.i(TAG, "onLowMemory, memory trim to 0.2f");
                    }
                    // With maxSize 100 this keeps the 20 most recently used entries.
                    cache.trimToSize((int) (cache.maxSize() * 0.2f));
                }
            }

            @Override
            public void onTrimMemory(int level) {
                // Levels not listed keep 1.0, which trims to the full maxSize and so evicts
                // nothing.
                float memoryTrim = 1.0f;
                switch (level) {
                    case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                        memoryTrim = 0.1f;
                        break;
                    case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                        memoryTrim = 0.2f;
                        break;

                    case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                        memoryTrim = 0.7f;
                        break;
                    case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                        memoryTrim = 0.6f;
                        break;
                    // These three levels fall through to the same factor, keeping half the
                    // maximum.
                    case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                    case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                    case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                        memoryTrim = 0.5f;
                        break;
                }

                if (null != cache) {
                    if (L.getLogStatus()) {
                        L.i(TAG, "onTrimMemory, memory trim to " + memoryTrim);
                    }
                    // The cast truncates: maxSize 50 at TRIM_MEMORY_RUNNING_LOW gives 30 entries,
                    // while maxSize 7 at TRIM_MEMORY_COMPLETE gives 0.7, cut to 0, which empties
                    // the cache.
                    cache.trimToSize((int) (cache.maxSize() * memoryTrim));
                }
            }
        };
    }
}
