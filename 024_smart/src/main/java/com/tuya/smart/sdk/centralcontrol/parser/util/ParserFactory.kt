/*
 * Maps a strategy code to a parser. "dj_v2_color_alg" gives DjColourV2Parser.instance and
 * "dj_v1_hsv_alg" gives DjColourV1Parser.instance. Any other code gives null, which callers treat
 * as having no parser.
 */
package com.tuya.smart.sdk.centralcontrol.parser.util

import com.tuya.smart.sdk.centralcontrol.parser.DjColourV1Parser
import com.tuya.smart.sdk.centralcontrol.parser.DjColourV2Parser
import com.tuya.smart.sdk.centralcontrol.parser.Parser
import java.io.Serializable

class ParserFactory : Serializable {
    companion object {
        private const val DJ_COLOR_V2 = "dj_v2_color_alg"
        private const val DJ_COLOR_V1 = "dj_v1_hsv_alg"
        fun createParserEntity(type: String): Parser? {
            when (type) {
                DJ_COLOR_V2 -> return DjColourV2Parser.instance
                DJ_COLOR_V1 -> return DjColourV1Parser.instance
            }
            return null
        }

    }
}
