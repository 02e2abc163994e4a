package com.tuya.smart.personal.plug

import com.tuya.smart.uispec.list.plug.text.TextBean

/**
 * Data for the avatar row of the personal-info screen: the head picture address.
 */
class PersonalHeadTextBean : TextBean() {
    var headUrl: String? = null
}
