package com.tuya.smart.homepage.security.api

import android.content.Context
import androidx.fragment.app.Fragment
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener

/**
 * Listener registration here is deprecated; ISecurityService declares the same register and
 * unregister methods.
 */
interface SecurityApi {

    /**
     * get SceneSecurityLogic, you should call SceneSecurityLogic.onTabEnter and SceneSecurityLogic.onTabLeave when tab enter or leave
     */
    fun provideSceneSecurityLogic(fragment: Fragment?): AbsSceneSecurityLogic

    /**
     * get HomeSecurityLogic
     */
    fun provideHomeSecurityLogic(fragment: Fragment?): AbsHomeSecurityLogic

    /**
     * jump to home security activity
     */
    fun gotoHomeSecurity(context: Context)

    /**
     * jump to home security sos
     */
    fun gotoHomeSecuritySos(context: Context)

    /**
     * check home security entrance status
     */
    fun checkHomeSecurityEntrance(homeId: Long, listener: OnResultCallbackListener?)

    /**
     * The listener may be null, as with checkHomeSecurityEntrance; results come through it, not a
     * return value.
     */
    fun checkHomeSecurityAlarm(homeId: Long, listener: OnAlarmStatusListener?)

    /**
     * Checks a received message payload for one home; data is a string-keyed map.
     */
    fun isHomeSecurityAlarmMessage(homeId: Long, data: Map<String, Any>): Boolean

    /**
     * register security icon visibility listener
     */
    @Deprecated("things aren't meant to be.")
    fun registerSecurityIconVisibilityListener(listener: VisibilityListener)

    /**
     * unregister security icon visibility listener
     */
    @Deprecated("things aren't meant to be.")
    fun unregisterSecurityIconVisibilityListener(listener: VisibilityListener)
}
