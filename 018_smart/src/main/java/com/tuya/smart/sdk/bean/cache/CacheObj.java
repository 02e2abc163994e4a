/*
 * One cache entry: a key, a max-age and a max-stale timestamp, and typed content, the unit that
 * ICacheManager and ICacheStore pass around. The nested builder collects these values through
 * chained calls, and copyFrom overwrites an existing entry in place.
 */
package com.tuya.smart.sdk.bean.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 缓存数据对象，建议使用CacheObj.Builder创建或者修改该对象
 *
 * @param <T> 缓存的数据类型
 */
public class CacheObj<T> {
    @NonNull
    public String key;
    @Nullable
    public long maxAgeTimestamp;
    @Nullable
    public long maxStaleTimestamp;
    @NonNull
    public T content;

    /**
     * Assigns all four fields from obj; content is copied as a reference, so both entries then
     * share the same content object.
     */
    public void copyFrom(@NonNull CacheObj<T> obj) {
        key = obj.key;
        maxAgeTimestamp = obj.maxAgeTimestamp;
        maxStaleTimestamp = obj.maxStaleTimestamp;
        content = obj.content;
    }

    /**
     * build performs no checks, so an unset key or content stays null and an unset timestamp stays
     * 0.
     */
    public static final class Builder<T> {
        @NonNull
        private String key;
        private long maxAgeTimestamp;
        private long maxStaleTimestamp;
        private T content;

        public Builder() {
        }

        @NonNull
        public Builder<T> withKey(@NonNull String key) {
            this.key = key;
            return this;
        }

        @NonNull
        public Builder<T> withMaxAgeTimestamp(long maxAgeTimestamp) {
            this.maxAgeTimestamp = maxAgeTimestamp;
            return this;
        }

        @NonNull
        public Builder<T> withMaxStaleTimestamp(long maxStaleTimestamp) {
            this.maxStaleTimestamp = maxStaleTimestamp;
            return this;
        }

        @NonNull
        public Builder<T> withContent(@NonNull T content) {
            this.content = content;
            return this;
        }

        /**
         * Each call creates a fresh CacheObj from the builder's current values, so one builder can
         * produce several entries.
         */
        public CacheObj<T> build() {
            CacheObj<T> obj = new CacheObj<>();
            obj.content = this.content;
            obj.maxStaleTimestamp = this.maxStaleTimestamp;
            obj.key = this.key;
            obj.maxAgeTimestamp = this.maxAgeTimestamp;
            return obj;
        }
    }
}
