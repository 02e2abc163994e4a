/*
 * Maps a corner theme type and a theme's corner settings to an integer taken from a fixed table.
 * The init block fills cornerConfig with two entries per supported type, one under a straight key
 * and one under an angle key. getDimen picks the button, alert or card setting for the type,
 * isStraight turns that string into a flag, and getConfigKey builds the key. The table is written
 * once when the object initializes and is only read afterwards.
 */
package com.tuya.smart.theme.config.core

import com.tuya.smart.theme.config.bean.ThemeBean
import com.tuya.smart.theme.config.exception.UnsupportedConfigException
import com.tuya.smart.theme.config.type.CornerType
import com.tuya.smart.theme.config.type.ThemeType
import java.util.LinkedHashMap
import java.util.Locale

object DimenTransformer {
    private val cornerConfig: MutableMap<String, Int> = LinkedHashMap()
    private const val straightKeyPrefix = "straight"
    private const val angleKeyPrefix = "angle"

    /**
     * Every type gets 4 when straight, while the angle value differs per type, from 32 for C1 down
     * to 4 for C3_4, so C3_4 gives 4 either way.
     */
    init {
        //按钮
        cornerConfig.put(getConfigKey(ThemeType.C1, true), 4)
        cornerConfig.put(getConfigKey(ThemeType.C1, false), 32)
        cornerConfig.put(getConfigKey(ThemeType.C1_1, true), 4)
        cornerConfig.put(getConfigKey(ThemeType.C1_1, false), 24)
        cornerConfig.put(getConfigKey(ThemeType.C1_2, true), 4)
        cornerConfig.put(getConfigKey(ThemeType.C1_2, false), 20)
        cornerConfig.put(getConfigKey(ThemeType.C1_3, true), 4)
        cornerConfig.put(getConfigKey(ThemeType.C1_3, false), 15)
        //弹窗
        cornerConfig.put(getConfigKey(ThemeType.C2, true), 4)
        cornerConfig.put(getConfigKey(ThemeType.C2, false), 16)
        //卡片
        cornerConfig.put(getConfigKey(ThemeType.C3_1, true), 4)
        cornerConfig.put(getConfigKey(ThemeType.C3_1, false), 16)
        cornerConfig.put(getConfigKey(ThemeType.C3_2, true), 4)
        cornerConfig.put(getConfigKey(ThemeType.C3_2, false), 12)
        cornerConfig.put(getConfigKey(ThemeType.C3_3, true), 4)
        cornerConfig.put(getConfigKey(ThemeType.C3_3, false), 8)
        cornerConfig.put(getConfigKey(ThemeType.C3_4, true), 4)
        cornerConfig.put(getConfigKey(ThemeType.C3_4, false), 4)
    }

    /**
     * Other types throw UnsupportedConfigException, and each type that gets through has both keys,
     * so the 0 default is not reached for them. Example: C1_2 with buttonCornerType "Straight"
     * builds "straight_C1_2" and returns 4; a null or other value builds "angle_C1_2" and returns
     * 20.
     */
    fun getDimen(type: ThemeType, themeBean: ThemeBean): Int {
        val configValue: String? =
            when (type) {
                ThemeType.C1,
                ThemeType.C1_1,
                ThemeType.C1_2,
                ThemeType.C1_3 -> themeBean.corner.buttonCornerType
                ThemeType.C2 -> themeBean.corner.alertCornerType
                ThemeType.C3_1,
                ThemeType.C3_2,
                ThemeType.C3_3,
                ThemeType.C3_4 -> themeBean.corner.cardCornerType
                else -> throw UnsupportedConfigException("Unsupported config type: " + type.name)
            }
        val key = getConfigKey(type, isStraight(configValue))
        return cornerConfig[key] ?: 0
    }

    private fun getConfigKey(type: ThemeType, isStraight: Boolean): String {
        return if (isStraight) {
            "${straightKeyPrefix}_${type.name}"
        } else {
            "${angleKeyPrefix}_${type.name}"
        }
    }

    /**
     * Both sides are lowercased with the default locale, so the match ignores case; a null setting
     * is never straight.
     */
    private fun isStraight(configValue: String?): Boolean =
        configValue?.lowercase(Locale.getDefault()) == CornerType.STRAIGHT.name.lowercase(
            Locale.getDefault()
        )
}
