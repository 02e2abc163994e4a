/*
 * Runs as a startup pipeline step. It loads the theme config using the launcher application.
 */
package com.tuya.smart.theme.core

import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.start.AbstractPipeLineRunnable
import com.tuya.smart.debug.theme.api.AbsThemeDebugService
import com.tuya.smart.theme.TyThemeInitializer

class ThemeSyncPipeLine : AbstractPipeLineRunnable() {
    /**
     * Init runs first so the theme is loaded before the debug check. When no debug service is
     * registered, the nullable cast yields null and the check is skipped.
     */
    override fun run() {
        // 初始化本地主题配置文件
        val application = MicroContext.getLauncherApplicationAgent().application
        TyThemeInitializer.init(application)

        // 检查主题调试服务
        val themeDebugService =
            MicroContext.findServiceByInterface(AbsThemeDebugService::class.java.name) as AbsThemeDebugService?
        themeDebugService?.checkDebug()
    }
}
