/*
 * Service contract that returns a SecurityApi, possibly null, for a fragment or context, and lets
 * callers register listeners for security icon visibility changes.
 */
package com.tuya.smart.homepage.security.api

import android.content.Context
import androidx.fragment.app.Fragment

interface ISecurityService {
    fun obtain(fragment: Fragment): SecurityApi?

    fun obtain(context: Context): SecurityApi?

    fun registerSecurityIconVisibilityListener(listener: VisibilityListener)

    fun unregisterSecurityIconVisibilityListener(listener: VisibilityListener)

    /**
     * security platform notify visibility
     */
    fun onSecurityIconVisibilityChange(visibility: Int)
}
