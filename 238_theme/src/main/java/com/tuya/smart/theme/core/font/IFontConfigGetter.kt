/*
 * Contract for getting the configured font name and its file path.
 */
package com.tuya.smart.theme.core.font

interface IFontConfigGetter {
    fun getFontName(): String
    fun getFontPath(familyName: String): String
}
