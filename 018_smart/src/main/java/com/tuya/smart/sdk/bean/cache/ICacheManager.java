/*
 * Manages cache entries by key: it stores and removes them, reads them while before their max-age
 * or max-stale point, lists the keys, and clears either expired entries or all of them.
 */
package com.tuya.smart.sdk.bean.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

/**
 * 统一管理各个业务模块的缓存数据
 */
public interface ICacheManager {

    /**
     * Takes a raw CacheObj, whereas ICacheStore.putCacheObj is generic over the content type.
     */
    boolean put(@NonNull CacheObj cacheObj);

    boolean remove(@NonNull String key);

    /**
     * 获取maxAge之前的缓存数据
     */
    @Nullable
    <T> CacheObj<T> getBeforeMaxAge(@NonNull String key);

    @Nullable
    <T> CacheObj<T> getBeforeMaxStale(@NonNull String key);

    @Nullable
    Set<String> getAllKeys();

    boolean clearExpired();

    boolean clearAll();
}
