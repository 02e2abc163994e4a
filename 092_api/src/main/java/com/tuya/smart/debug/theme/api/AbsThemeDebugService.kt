/*
 * Abstract MicroService whose concrete subclasses must implement checkDebug, which takes and
 * returns nothing.
 */
package com.tuya.smart.debug.theme.api

import com.tuya.smart.api.service.MicroService

abstract class AbsThemeDebugService : MicroService() {

    abstract fun checkDebug()
}
