/*
 * Supplies the app font name from ThemeConfig and maps a family name to a relative .ttf path.
 */
package com.tuya.smart.theme.core.font

import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.config.type.ThemeType

class FontConfigGetter : IFontConfigGetter {
    override fun getFontName(): String {
        return ThemeConfig.getFont(ThemeType.APP_FONT)
    }

    override fun getFontPath(familyName: String): String {
        // An empty family gives an empty path; otherwise "Roboto" becomes "tyTheme/Roboto.ttf".
        return if(familyName.isEmpty()){
            ""
        }else{
            "tyTheme/${familyName}.ttf"
        }
    }
}
