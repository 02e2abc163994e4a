/*
 * Loads the given theme JSON into ThemeConfig and only then registers the dynamic view
 * transformer.
 */
package com.tuya.smart.theme.dynamic.resource

import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.dynamic.resource.api.AbsThemeDynamicResourceService

class ThemeDynamicResourceServiceImpl : AbsThemeDynamicResourceService() {

    override fun loadThemeConfig(configJson: String?) {
        ThemeConfig.loadTheme(configJson)
        ThemeDynamicResource.openDynamicTheme()
    }

}
