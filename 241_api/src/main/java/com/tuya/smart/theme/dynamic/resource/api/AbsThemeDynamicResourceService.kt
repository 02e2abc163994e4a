/*
 * Abstract microservice contract for loading theme configuration from a JSON string.
 */
package com.tuya.smart.theme.dynamic.resource.api

import com.tuya.smart.api.service.MicroService

abstract class AbsThemeDynamicResourceService : MicroService() {
    /**
     * The JSON may be null; subclasses decide how to handle it.
     */
    abstract fun loadThemeConfig(configJson: String?)
}
