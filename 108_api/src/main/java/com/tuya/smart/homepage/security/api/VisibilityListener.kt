package com.tuya.smart.homepage.security.api

/**
 * Visibility values are android.view.View constants, not a boolean.
 */
interface VisibilityListener {

    /**
     * @param visibility visibility of showing security entrance
     * View.VISIBLE, View.INVISIBLE or View.GONE
     */
    fun onVisibilityChanged(visibility:Int)
}
