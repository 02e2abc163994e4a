/*
 * Abstract lifecycle observer that also receives tab enter and leave calls, each with a possibly
 * null activity.
 */
package com.tuya.smart.homepage.security.api

import android.app.Activity
import androidx.lifecycle.LifecycleEventObserver

abstract class AbsSceneSecurityLogic : LifecycleEventObserver {
    abstract fun onTabEnter(activity: Activity?)
    abstract fun onTabLeave(activity: Activity?)
}
