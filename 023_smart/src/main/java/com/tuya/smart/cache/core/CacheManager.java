/*
 * Provides a two-level key/value cache over an optional memory store and an optional disk store,
 * both taken from a Config. Writes, removals and clears go to each present store. Reads try memory
 * first and fall back to disk, and a usable disk hit is copied into memory. Each entry carries
 * maxAgeTimestamp and maxStaleTimestamp. An entry past both is deleted from both levels, while an
 * entry past only the limit chosen by the caller (getBeforeMaxAge or getBeforeMaxStale) is
 * withheld but kept. Config.Builder derives defaults: memory capacity from the app's memory class,
 * a cache directory, and a disk encryption key from the logged-in user or a fixed fallback.
 */
package com.tuya.smart.cache.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syteno.stencil.utils.StorageUtil;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.security.SecuredStore;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.cache.store.DefaultDiskCacheStore;
import com.tuya.smart.cache.store.DefaultMemoryCacheStore;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.sdk.bean.cache.CacheObj;
import com.tuya.smart.sdk.bean.cache.ICacheManager;
import com.tuya.smart.sdk.bean.cache.ICacheStore;

import java.io.File;
import java.util.Set;

public class CacheManager implements ICacheManager {

    private final String TAG = "CacheManager";
    //缓存存储接口(内存)
    @Nullable
    private final ICacheStore memoryCache;
    //缓存存储接口(磁盘)
    @Nullable
    private final ICacheStore diskCache;

    public CacheManager(@Nullable Config config) {
        // A null config means a default Builder, which enables both levels with derived defaults.
        if (null == config) {
            config = new Config.Builder().build();
        }
        memoryCache = config.memoryCache;
        diskCache = config.diskCache;
    }

    /**
     * 插入或覆盖数据
     */
    @Override
    public boolean put(@NonNull CacheObj cacheObj) {
        assertNotMainThread();
        boolean result = true;
        if (null != memoryCache) {
            // The store call comes before "&& result", so the disk put still runs after a failed
            // memory put. The result is true only if every present store succeeded, and true when
            // there are none.
            result = memoryCache.putCacheObj(cacheObj) && result;
        }
        if (null != diskCache) {
            result = diskCache.putCacheObj(cacheObj) && result;
        }
        return result;
    }

    /**
     * 删除一键的缓存
     */
    @Override
    public boolean remove(@NonNull String key) {
        assertNotMainThread();
        boolean result = true;
        if (null != memoryCache) {
            // The result is true only if each present store reports success, and true when no
            // store is configured.
            result = result && memoryCache.remove(key);
        }
        if (null != diskCache) {
            result = result && diskCache.remove(key);
        }
        return result;
    }

    /**
     * 获取缓存(根据key)
     *
     * @param key 缓存Key
     * @return 小于maxAgeTimestamp可以使用未过期可以直接使用缓存里面的数据,
     * 大于maxAgeTimestamp小于maxStaleTimestamp数据缓存以过期, 但是可以使用
     * 大于maxStaleTimestamp数据缓存已过期, 不应该继续使用缓存的数据
     */
    @Nullable
    public <T> CacheObj<T> getBeforeMaxAge(@NonNull String key) {
        assertNotMainThread();
        // The limit is maxAgeTimestamp, so an entry is returned only while the current time is at
        // or before it.
        return get(key, new CacheObjTimeBeforeCallback() {
            @Override
            public long getTimeBefore(CacheObj cacheObj) {
                if (null == cacheObj) {
                    return 0;
                }
                return cacheObj.maxAgeTimestamp;
            }
        });
    }

    /**
     * 获取缓存(根据key)
     *
     * @param key 缓存Key
     * @return 小于maxAgeTimestamp可以使用未过期可以直接使用缓存里面的数据,
     * 大于maxAgeTimestamp小于maxStaleTimestamp数据缓存以过期, 但是可以使用
     * 大于maxStaleTimestamp数据缓存已过期, 不应该继续使用缓存的数据
     */
    @Nullable
    public <T> CacheObj<T> getBeforeMaxStale(@NonNull String key) {
        assertNotMainThread();
        // The limit is maxStaleTimestamp, so stale-but-usable entries are still returned.
        return get(key, new CacheObjTimeBeforeCallback() {
            @Override
            public long getTimeBefore(CacheObj cacheObj) {
                if (null == cacheObj) {
                    return 0;
                }
                return cacheObj.maxStaleTimestamp;
            }
        });
    }

    /**
     * Example: with maxAge 1000 and maxStale 2000, at now 1500 getBeforeMaxAge returns null and
     * keeps the entry, getBeforeMaxStale returns it, and at now 2500 both calls delete it.
     */
    private <T> CacheObj<T> get(@NonNull String key, CacheObjTimeBeforeCallback cacheObjTimeBeforeCallback) {
        // The key is annotated non-null, yet a null key still yields null rather than an
        // exception.
        if (null == key) {
            return null;
        }
        CacheObj<T> cacheObj = null;
        if (null != memoryCache) {
            cacheObj = memoryCache.getCacheObj(key);
            if (null != cacheObj) {
                long now = System.currentTimeMillis();
                // Deletion needs the time to be past both timestamps. If maxStale is earlier than
                // maxAge, the entry survives until maxAge.
                if (now > cacheObj.maxAgeTimestamp && now > cacheObj.maxStaleTimestamp) {//缓存过期，则移除
                    remove(key);
                    return null;
                } else if (now > cacheObjTimeBeforeCallback.getTimeBefore(cacheObj)) {
                    // A memory hit that is too old for the caller's limit ends the lookup, and
                    // disk is not consulted.
                    return null;
                }
            }
        }
        // Reached when there is no memory store or memory had no entry for the key.
        if (null == cacheObj) {
            if (null != diskCache) {
                cacheObj = diskCache.getCacheObj(key);
            }
            if (null != cacheObj) {
                long now = System.currentTimeMillis();
                if (now > cacheObj.maxAgeTimestamp && now > cacheObj.maxStaleTimestamp) {//缓存过期，则移除
                    remove(key);
                    cacheObj = null;
                } else if (now > cacheObjTimeBeforeCallback.getTimeBefore(cacheObj)) {
                    cacheObj = null;
                } else if (null != memoryCache) {
                    // The entry is promoted into memory and then re-read, so the caller gets the
                    // object the memory store now holds.
                    memoryCache.putCacheObj(cacheObj);
                    cacheObj = memoryCache.getCacheObj(key);
                }
            }
        }
        return cacheObj;
    }

    /**
     * 获取缓存中所有的的key
     */
    @Nullable
    @Override
    public Set<String> getAllKeys() {
        // Keys come from disk when a disk store exists and returns non-null. Memory keys are used
        // only otherwise, so memory-only keys are not merged in.
        assertNotMainThread();
        Set<String> result = null;
        if (null != diskCache) {
            result = diskCache.getAllKeys();
        }
        if (null == result && null != memoryCache) {
            result = memoryCache.getAllKeys();
        }
        return result;
    }

    /**
     * 清除失效的缓存(包括内存和持久化存储)
     */
    @Override
    public boolean clearExpired() {
        assertNotMainThread();
        boolean result = true;
        if (null != memoryCache) {
            // Memory is cleared first, and a false result there stops the disk store from being
            // cleared.
            result = result && memoryCache.clearExpired();
        }
        if (null != diskCache) {
            result = result && diskCache.clearExpired();
        }
        return result;
    }

    /**
     * 清除所有的缓存
     */
    @Override
    public boolean clearAll() {
        assertNotMainThread();
        boolean result = true;
        if (null != memoryCache) {
            // Like clearExpired, a false result from memory skips the disk clear.
            result = result && memoryCache.clearAll();
        }
        if (null != diskCache) {
            result = result && diskCache.clearAll();
        }
        return result;
    }

    private interface CacheObjTimeBeforeCallback {
        public long getTimeBefore(CacheObj cacheObj);
    }

    private void assertNotMainThread() {
        //断言测试不能在主线程中
        if (L.getLogStatus() && (Looper.getMainLooper().getThread() == Thread.currentThread())) {
        }
    }

    /**
     * Immutable pair of stores. A null store means that level is not used by CacheManager.
     */
    public static class Config {
        //缓存存储接口(内存)
        @Nullable
        private final ICacheStore memoryCache;
        //缓存存储接口(磁盘)
        @Nullable
        private final ICacheStore diskCache;

        /**
         * @param memCache  内存缓存(如果为null,则不使用内存缓存)
         * @param diskCache 文件缓存(如果为null,则不使用文件缓存)
         */
        public Config(@Nullable ICacheStore memCache, @Nullable ICacheStore diskCache) {
            super();
            this.memoryCache = memCache;
            this.diskCache = diskCache;
        }

        /**
         * Numeric fields left unset stay 0, and build() replaces any value of 0 or less with a
         * default.
         */
        public static class Builder {

            private final String TAG = "CacheManager#Config#Builder";

            //是否跳过内存缓存
            private boolean skipMemory = false;
            //是否跳过磁盘缓存
            private boolean skipDisk = false;
            //内存缓存最大使用量(内存缓存单位:item数)
            private int maxMemorySize;
            //磁盘缓存最大使用量
            private long maxDiskSize;
            //存储目录
            private File diskDirectory;
            //磁盘缓存加密密钥
            private String diskCacheEncryptKey;
            //默认磁盘最大可用空间
            private final long defaultMaxDiskSize = Long.MAX_VALUE;

            /**
             * 是否不适用内存缓存
             */
            public Builder skipMemory(boolean skipMemory) {
                this.skipMemory = skipMemory;
                return this;
            }

            /**
             * 是否不适用磁盘缓存
             */
            public Builder skipDisk(boolean skipDisk) {
                this.skipDisk = skipDisk;
                return this;
            }

            /**
             * 设置内存缓存最大使用量(内存缓存单位:item数)
             */
            public Builder maxMemorySize(int maxMemorySize) {
                this.maxMemorySize = maxMemorySize;
                return this;
            }

            /**
             * 设置磁盘缓存最大使用量
             */
            public Builder maxDiskSize(long maxDiskSize) {
                this.maxDiskSize = maxDiskSize;
                return this;
            }

            /**
             * 设置存储目录
             */
            public Builder diskDirectory(File diskDirectory) {
                this.diskDirectory = diskDirectory;
                return this;
            }

            /**
             * 设置磁盘缓存加密密钥
             */
            public Builder diskCacheEncryptKey(String diskCacheEncryptKey) {
                this.diskCacheEncryptKey = diskCacheEncryptKey;
                return this;
            }

            public Config build() {
                ICacheStore memCache = null;
                if (!skipMemory) {
                    if (maxMemorySize <= 0) {
                        // getMaxMemorySize returns bytes, and this gives ten entries per MiB. For
                        // example, a 256 MB memory class on a normal device gives 0.4 × 268435456
                        // ≈ 107374184 bytes, then 10 × 107374184 / 1048576 ≈ 1024 entries.
                        maxMemorySize = (int) (10.F * getMaxMemorySize() / 1024 / 1024);
                        if (L.getLogStatus()) {
                            L.i(TAG, "maxMemorySize = " + maxMemorySize + " number of entries");
                        }
                    }
                    memCache = new DefaultMemoryCacheStore(maxMemorySize);
                }
                ICacheStore diskCache = null;
                if (!skipDisk) {
                    if (maxDiskSize <= 0) {
                        // The default disk limit is Long.MAX_VALUE, so size alone sets no
                        // practical bound.
                        maxDiskSize = defaultMaxDiskSize;
                    }
                    if (null == diskDirectory) {
                        // The default directory is CACHE_MANAGER under the app's external cache
                        // directory, or under the internal cache directory if that is unavailable.
                        diskDirectory = new File(StorageUtil.getExternalCacheDirectory(TuyaUtil.getSystemApp(), "CACHE_MANAGER"));
                    }
                    // The key is derived from the logged-in user's uid, so each user's disk
                    // entries are encrypted under a different key.
                    if (null == diskCacheEncryptKey || diskCacheEncryptKey.length() <= 0) {//如果没有设置加密密钥，则取当前登录用户ID作为密钥
                        ITuyaUserPlugin userPlugin = PluginManager.service(ITuyaUserPlugin.class);
                        if (null != userPlugin
                                && null != userPlugin.getUserInstance()
                                && userPlugin.getUserInstance().isLogin()) {
                            User user = userPlugin.getUserInstance().getUser();
                            if (null != user) {
                                diskCacheEncryptKey = SecuredStore.securityUserKey(user.getUid());
                            }
                        }
                    }
                    // Reached when no user is logged in or the user plugin is unavailable. A fixed
                    // input then keeps the key non-empty.
                    if (null == diskCacheEncryptKey || diskCacheEncryptKey.length() <= 0) {//如果当前没有登录用户，则取默认字符串作为加密密钥
                        diskCacheEncryptKey = SecuredStore.securityUserKey("CACHE_MANAGER");
                    }
                    // String.getBytes() uses the platform default charset to turn the key into
                    // bytes.
                    diskCache = new DefaultDiskCacheStore(diskDirectory, maxDiskSize, diskCacheEncryptKey.getBytes());
                }
                return new Config(memCache, diskCache);
            }

        }

        private static int getMaxMemorySize() {
            ActivityManager activityManager = (ActivityManager) TuyaUtil.getSystemApp().getSystemService(Context.ACTIVITY_SERVICE);
            // getMemoryClass reports megabytes, and this converts them to bytes.
            int memoryClassBytes = activityManager.getMemoryClass() * 1024 * 1024;
            final boolean isLowMemoryDevice = isLowMemoryDevice(activityManager);
            // Low-RAM devices get 33% of the memory class and others 40%, and the product is
            // rounded to whole bytes.
            return Math.round(memoryClassBytes * (isLowMemoryDevice ? 0.33F : 0.4F));
        }

        /**
         * 是否低内存设备
         */
        private static boolean isLowMemoryDevice(ActivityManager activityManager) {
            // isLowRamDevice exists only from KitKat on. Older versions are always treated as
            // low-memory and get the 33% share.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return activityManager.isLowRamDevice();
            } else {
                return true;
            }
        }
    }

}
