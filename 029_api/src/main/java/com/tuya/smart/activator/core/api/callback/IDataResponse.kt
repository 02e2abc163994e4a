package com.tuya.smart.activator.core.api.callback

/**
 * Receives each result a search finds, one call per result.
 */
interface IDataResponse<T> {
    fun onResponse(result: T)
}
