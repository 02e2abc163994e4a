/*
 * Callback interface that hands an UpdateDOWrapper result to onResult.
 */
package com.tuya.smart.personalsdk.callback

import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper

interface IUpdateCallBack {
    fun onResult(updateDOWrapper: UpdateDOWrapper)
}
