/*
 * Defines the view and presenter contracts for the home security entrance. The presenter handles
 * requests to show or hide the entrance, opening the security and SOS screens, checking the
 * backend entrance and device alarms, and recognizing alarm messages. The view shows or hides the
 * entrance and exposes its activity, fragment, context and whether the home tab is selected.
 */
package com.tuya.smart.homepage.security.api

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.tuya.smart.arch.clean.BasePresenter
import com.tuya.smart.arch.clean.BaseView
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener

interface SecurityContract {
    /**
     * The bound Presenter? lets T be a nullable presenter type.
     */
    interface View<T : Presenter?> : BaseView<T> {
        /**
         * 展示安防入口
         */
        fun showSecurityEntrance()

        /**
         * 隐藏安防入口
         */
        fun hideSecurityEntrance()


        /**
         * home handler
         */
        fun activity(): Activity?

        fun fragment(): Fragment?

        fun context(): Context?

        /**
         * 首页tab是否被选中
         */
        fun doesHomeTabSelected(): Boolean
    }

    /**
     * Besides the show and hide requests, its methods match the navigation and check methods of
     * SecurityApi.
     */
    interface Presenter : BasePresenter {

        /**
         * 请求展示安防入口
         */
        fun requestShowSecurityEntrance()

        /**
         * 请求隐藏安防入口
         */
        fun requestHideSecurityEntrance()

        /**
         * jump to home security activity
         */
        fun gotoHomeSecurity(context: Context)

        /**
         * jump to home security sos
         */
        fun gotoHomeSecuritySos(context: Context)

        /**
         * 检测后台是否有入口
         */
        fun checkHomeSecurityEntrance(homeId: Long, listener: OnResultCallbackListener?)

        /**
         * check home security alarm(devices)
         */
        fun checkHomeSecurityAlarm(homeId: Long, listener: OnAlarmStatusListener?)

        /**
         * Takes a home id and raw message data keyed by string, and answers whether that data is a
         * home security alarm message.
         */
        fun isHomeSecurityAlarmMessage(homeId: Long, data: Map<String, Any>): Boolean
    }
}
