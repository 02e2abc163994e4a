/*
 * Stores and retrieves CacheObj entries by string key, with single removal, expired or full
 * clearing and key listing; getCacheObj and getAllKeys may return null.
 */
package com.tuya.smart.sdk.bean.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

public interface ICacheStore {
    @Nullable
    <T> CacheObj<T> getCacheObj(@NonNull String key);

    <T> boolean putCacheObj(@NonNull CacheObj<T> cacheObj);

    boolean remove(@NonNull String key);

    boolean clearExpired();

    boolean clearAll();

    @Nullable
    Set<String> getAllKeys();
}
