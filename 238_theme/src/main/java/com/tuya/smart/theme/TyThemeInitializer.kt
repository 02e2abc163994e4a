/*
 * Sets up the theme at startup. It copies the bundled theme JSON from assets into a cache file
 * under the app's files directory, then reads that file back as UTF-8. It passes the result to
 * ThemeConfig.loadTheme, or the default light theme as JSON when the file is empty.
 */
package com.tuya.smart.theme

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.core.TyThemeTool
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.charset.Charset

object TyThemeInitializer {

    fun init(context: Context?) {
        context ?: return
        // This path resolves to the same file that createConfigFile builds, since both join
        // filesDir, CONFIG_PARENT_DIR and CONFIG_FILE_NAME.
        val configFile = File(TyThemeTool.getThemeConfigPath(context))
        // The directory and file must exist before the write below and the read after the try
        // block.
        createConfigFile(context)
        try {
            // 读取 assets 中的配置文件并写入本地缓存
            val inputStream = context.assets.open("tyTheme/ui_theme_config.json")
            val configJsonByteArray = inputStream.use { it.readBytes() }
            // The copy overwrites the cache on every init; if it fails, the error is only printed
            // and the earlier file content is read instead.
            configFile.writeBytes(configJsonByteArray)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        var configJson = String(configFile.readBytes(), Charset.forName("UTF-8"))
        // A freshly created file whose copy failed is empty, so the default light theme is loaded.
        if (TextUtils.isEmpty(configJson)) {
            configJson = JSON.toJSONString(ThemeConfig.getDefaultLightThemeBean())
        }
        ThemeConfig.loadTheme(configJson)
    }

    private fun createConfigFile(context: Context): File {
        var dirFile = File(context.filesDir, TyThemeTool.CONFIG_PARENT_DIR)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        val configFile = File(dirFile, TyThemeTool.CONFIG_FILE_NAME)
        if (!configFile.exists()) {
            configFile.createNewFile()
        }
        return configFile
    }
}
