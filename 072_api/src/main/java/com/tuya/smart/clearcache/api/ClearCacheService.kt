/*
 * Abstract MicroService contract for reporting cache size as text and clearing the cache.
 */
package com.tuya.smart.clearcache.api

import android.content.Context
import com.tuya.smart.api.service.MicroService

abstract class ClearCacheService : MicroService() {
    abstract fun getCacheSize(mContext: Context): String
    /**
     * Implementations must accept a null Context here, unlike getCacheSize.
     */
    abstract fun clearCache(mContext: Context?)
}
