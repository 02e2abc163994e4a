/*
 * Text item holding a head image URL, two names and a temporary flag.
 */
package com.tuya.smart.personal.plug

import com.tuya.smart.uispec.list.plug.text.TextBean

class HeadTextBean : TextBean() {
    var headUrl: String? = null
    var nickName: String? = null
    var userName: String? = null
    var isTemporary = false
}
