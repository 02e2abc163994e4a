package com.tuya.smart.activator.guide.api.callback

/**
 * errorCode arrives as a String, so compare codes as text, not numbers.
 */
interface IResultResponse<T> {
    /**
     * On normal business return.
     *
     * @param result normal business callback parameters
     */
    fun onSuccess(result: T?)

    /**
     * On business error, error callback parameters return.
     *
     * @param errorMessage error message
     * @param errorCode error code
     */
    fun onError(errorMessage: String, errorCode: String)
}
