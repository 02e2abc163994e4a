/*
 * Holds one shared NetworkResetDataProvider, created once and returned by every dataProvider()
 * call.
 */
package com.tuya.smart.deviceconfig.base.data

class ResetDataRepo {
    companion object{
        private val mDataProvider = NetworkResetDataProvider()

        fun dataProvider(): NetworkResetDataProvider = mDataProvider
    }
}
