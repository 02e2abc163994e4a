/*
 * Declares the model, presenter and view roles for the gateway sub-device help list. The presenter
 * queries by id, and the view receives the list or a message.
 */
package com.tuya.smart.deviceconfig.sub.help

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean

interface Contract {
    interface Model {
        val list: List<CategoryLevelThirdBean>
        fun queryList(gwPid: String)
    }

    interface Presenter {
        fun queryList(id: String)
    }

    interface View {
        fun onQueryListSuccess(list: List<CategoryLevelThirdBean>)
        fun showToast(msg: String)
    }
}
