/*
 * Parses the string attribute values of a dynamic resource XML into Android values: colors,
 * drawables, pixel sizes, floats, resource ids and gravity flags. A value starts with "#" for a
 * literal color, "@" for a numeric resource id or "?" for a numeric theme attribute id, or else
 * carries a unit or percent suffix. The string parsers strip the prefix and pass the resolved
 * TypedValue to the TypedValue overloads. optTypedValue is the shared lookup that tries the theme
 * before the plain resources, and optDrawable feeds XML drawables back into DrawableAssembler.
 * Malformed numbers throw NumberFormatException from toInt or toFloat.
 */
package com.tuya.smart.theme.dynamic.resource.core

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.tuya.smart.drawable.builder.ColorDrawableBuilder

object OptToolBox {
    /**
     * 补齐颜色值前缀的 0，使其可被 [Color.parseColor] 解析
     */
    private fun optFixedColor(colorCompileValue: String): String {
        // Only literal "#" colors are padded; every other string is returned unchanged.
        if (!colorCompileValue.startsWith("#")) return colorCompileValue
        return when (colorCompileValue.length) {
            in 2..7 -> {
                val prefixZero = StringBuilder()
                // Pads to nine characters in total, that is eight hex digits after "#": "#fff"
                // (length 4) gets five zeros and becomes "#00000fff".
                val zeroCount = 9 - colorCompileValue.length
                for (i in 0 until zeroCount) {
                    prefixZero.append("0")
                }
                String.format("#$prefixZero%s", colorCompileValue.substring(1))
            }
            8 -> {
                // Seven hex digits get one leading zero, so "#1234567" becomes "#01234567".
                String.format("#0%s", colorCompileValue.substring(1))
            }
            else -> {
                // A lone "#" and strings of nine or more characters pass through as given, leaving
                // Color.parseColor to accept or reject them.
                colorCompileValue
            }
        }
    }
    /**
     * 解析 ColorState 值
     *
     * 支持如下格式
     * 1. #argb
     * 2. #rgb
     * 3. @2131231312
     * 4. ?134123123
     */
    fun optColor(context: Context, colorCompileValue: String, theme: Resources.Theme?): ColorStateList? {
        var targetColor: ColorStateList? = null

        // Any prefix other than "#", "@" or "?" leaves targetColor null.
        if (colorCompileValue.startsWith("#")) {
            targetColor = ColorStateList.valueOf(
                Color.parseColor(optFixedColor(colorCompileValue))
            )
        } else if (colorCompileValue.startsWith("@")) {
            // replace removes every "@", and the rest must be a decimal id; an id of 0 returns
            // null before any lookup.
            val resId = colorCompileValue.replace("@", "").toInt()
            if (resId == 0) return targetColor
            val typedValue = TypedValue()
            // getValue with resolveRefs set to true follows reference chains, so the type checked
            // below belongs to the final value.
            context.resources.getValue(resId, typedValue, true)
            // A plain color resource becomes a single-color list; any other type, such as a
            // selector file, is loaded as a full ColorStateList.
            targetColor = when (typedValue.type){
                in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> {
                    ColorStateList.valueOf(ContextCompat.getColor(context, resId))
                }
                else -> { //ColorState即 ColorStateList
                    ContextCompat.getColorStateList(context, resId)
                }
            }
        } else if (colorCompileValue.startsWith("?")) {
            val resId = colorCompileValue.replace("?", "").toInt()
            if (resId == 0) return targetColor
            // Looks in the theme first and then in the resources, as optTypedValue does.
            val typedValue = optTypedValue(resId, context, theme)
            targetColor = when {
                // A non-zero resourceId means the attribute pointed to a resource, which is read
                // with getColor; for a selector resource, that yields only its default color.
                typedValue.resourceId != 0 -> {
                    // 值为 @xx
                    ColorStateList.valueOf(ContextCompat.getColor(context, typedValue.resourceId))
                }
                /**
                 * [TypedValue.TYPE_FIRST_COLOR_INT]
                 * [TypedValue.TYPE_LAST_COLOR_INT]
                 */
                typedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> {
                    // 值为 #xxx，直接返回
                    ColorStateList.valueOf(typedValue.data)
                }
                else -> {
                    // The value is neither a resource nor an inline color, so the result stays
                    // null.
                    targetColor
                }
            }
        }

        return targetColor
    }

    /**
     * @param outValue 可以是直接数值，也可以是资源id
     */
    fun optColor(context: Context, outValue: TypedValue): ColorStateList? {
        // With a resourceId, a color type reads the single color, while any other type returns the
        // whole ColorStateList at once; without a resourceId, the inline data is the color.
        val targetColor = if (outValue.resourceId != 0) {
            if (outValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
                ContextCompat.getColor(context, outValue.resourceId)
            } else {
                return ContextCompat.getColorStateList(context, outValue.resourceId)
            }
        } else outValue.data
        // A color of 0 (fully transparent black) is treated as absent and returns null.
        if (targetColor == 0) return null
        return ColorStateList.valueOf(targetColor)
    }


    /**
     * 解析 TypedValue。
     * - 先尝试到主题中查询是否存在 id
     * - 如果不存在再去解析资源中是否存在
     */
    fun optTypedValue(id: Int, context: Context, theme: Resources.Theme?): TypedValue{
        val typedValue = TypedValue()
        // 首先是主题里查询是否存在
        if (theme != null) {
            // resolveRefs set to true makes the returned value the end of any reference chain.
            val isThemeAssemble = theme.resolveAttribute(
                id, typedValue, true
            )
            if (!isThemeAssemble) {
                // Resources.getValue throws NotFoundException when the id is not a resource
                // either, so an unknown id fails instead of returning an empty TypedValue.
                context.resources.getValue(id, typedValue, true)
            }
        } else {
            context.resources.getValue(id, typedValue, true)
        }
        return typedValue
    }

    /**
     * 解析字符串以判断此属性值是否为 dp / dip 类型
     *
     * 1. @guid:dimen/xxabc
     * 2. @xxxabc
     * 3. xxdip
     */
    fun isDpVale(context: Context, dpCompileValue: String): Boolean {
        // A value containing "@" is looked up by the name left after removing "@", not parsed as a
        // numeric id, and it counts as dp when it resolves to a dimension.
        return if (dpCompileValue.contains("@")) {
            val resId = dpCompileValue.replace("@", "")
            val typedValue = TypedValue()
            context.resources.getValue(resId, typedValue, true)
            typedValue.type == TypedValue.TYPE_DIMENSION
        } else {
            // Only the "dip" suffix is recognised, so "10dp" returns false.
            dpCompileValue.contains("dip")
        }
    }
    /**
     * 解析字符串以获取此属性值
     *
     * 1. @2131231312
     * 2. 255px
     * 3. 255dip
     * 4. ?134123123
     *
     * @param dpCompileValue 例子: 255px / 255dip
     */
    fun optPx(context: Context, dpCompileValue: String): Int {
        return when {
            dpCompileValue.startsWith("@") -> {
                // getDimension already converts to pixels, and toInt truncates, so 10.8 becomes
                // 10.
                context.resources.getDimension(dpCompileValue.replace("@", "").toInt()).toInt()
            }
            dpCompileValue.startsWith("?") -> {
                val typedValue = TypedValue()
                // Resolves against context.theme rather than a passed-in theme, and gives 0 when
                // the attribute is missing or is not a dimension.
                val data = context.theme.resolveAttribute(
                    dpCompileValue.replace("?", "").toInt(),
                    typedValue,
                    true
                )
                if (data && typedValue.type == TypedValue.TYPE_DIMENSION) {
                    optPx(context, typedValue).toInt()
                }else 0
            }
            // Checked before "dip": "255px" gives 255, and "12.7px" gives 12 by truncation.
            dpCompileValue.contains("px") -> {
                dpCompileValue.replace("px", "").toFloat().toInt()
            }
            dpCompileValue.contains("dip") -> {
                // dp2px rounds, so "10dip" at density 2.75 gives 28.
                dp2px(context, dpCompileValue.replace("dip", "").toFloat())
            }
            else -> {
                // Plain numbers and other units such as "dp" or "sp" give 0.
                0
            }
        }
    }

    /**
     * 将 TypedValue 解析成一个数值，当前的value是一个 dimen 的数值
     *
     * @param outValue 需是一个data 为 dimen object 数据结构
     */
    fun optPx(context: Context, outValue: TypedValue): Float {
        // The dimension is read from outValue.resourceId when the value carries one, otherwise
        // from its inline data.
        return if (outValue.type == TypedValue.TYPE_DIMENSION) {
            if (outValue.resourceId != 0) context.resources.getDimension(outValue.resourceId)
            else outValue.getDimension(context.resources.displayMetrics)
        } else 0f
    }

    /**
     * 将字符串解析成浮点
     * 支持数据格式 ‘xxx’, 'xx%'
     *
     * @param floatCompileValue 数值字符串，带 % 时按百分比换算
     */
    fun optFloat(floatCompileValue: String): Float = when {
        floatCompileValue.contains("%") -> {
            // A percent value is divided by 100, so "50%" gives 0.5, while "1.5" gives 1.5.
            floatCompileValue.replace("%", "").toFloat() / 100
        }
        else -> {
            floatCompileValue.toFloat()
        }
    }

    /**
     * 将字符串解析成 Drawable
     *
     * 1. #argb
     * 2. #rgb
     * 3. @2131231312
     * 4. ?134123123
     */
    fun optDrawable(context: Context, drawableCompileValue: String, theme: Resources.Theme?): Drawable? {
        return when{
            drawableCompileValue.startsWith("#") -> {
                // A literal color is padded by optFixedColor and wrapped in a color drawable.
                ColorDrawableBuilder()
                    .color(Color.parseColor(optFixedColor(drawableCompileValue)))
                    .build()
            }
            drawableCompileValue.startsWith("@") -> {
                val resId = drawableCompileValue.replace("@", "").toInt()
                // For both reference forms, an id of 0 returns null before any lookup.
                if (resId == 0) return null
                val typedValue = TypedValue()
                // Resolving with getValue lets the TypedValue overload choose between a file path
                // and an inline color.
                context.resources.getValue(resId, typedValue, true)
                optDrawable(context, typedValue, theme)
            }
            drawableCompileValue.startsWith("?") -> {
                val resId = drawableCompileValue.replace("?", "").toInt()
                if (resId == 0) return null
                val typedValue = optTypedValue(resId, context, theme)

                optDrawable(context, typedValue, theme)
            }
          else -> {
              null
          }
        }

    }

    fun optDrawable(context: Context, outValue: TypedValue, theme: Resources.Theme?): Drawable? {
        return when{
            // A string value is the path of a file resource, and its extension selects how it is
            // loaded.
            outValue.type == TypedValue.TYPE_STRING -> {
                when {
                    outValue.string.endsWith(".xml") -> {
                        // xml
                        val xmlParser = context.resources.getXml(outValue.resourceId)
                        // XML drawables are parsed and rebuilt through DrawableAssembler with the
                        // same theme, so an XML drawable that references another one resolves
                        // recursively; unsupported tags come back as null.
                        val element = XmlParser.parse(xmlParser)
                        DrawableAssembler.assemble(context, element, theme)
                    }
                    // Files ending in ".png" go to ContextCompat.getDrawable; other extensions,
                    // such as ".webp" or ".jpg", return null.
                    outValue.string.endsWith(".png") -> {
                        ContextCompat.getDrawable(context, outValue.resourceId)
                    }
                    else -> {
                        // 如果当前类型 TYPE_STRING 但无法解析将返回null
                        null
                    }
                }
            }
            else -> {
                // Any non-string value is treated as a color. A color of 0 yields null; otherwise
                // the result draws the list's default color, so selector states are dropped.
                val colorState = optColor(context, outValue)
                when {
                    colorState != null -> {
                        ColorDrawableBuilder().color(colorState.defaultColor).build()
                    }
                    else -> null
                }
            }
        }
    }


    /**
     * 将资源名解析成资源id
     *
     * 1. @guid:id/xx 资源id
     * 2. @xx 在 android 包下的name
     * 3. attr - xx
     */
    fun optId(context: Context, idName: String, type: String): Int {
        // Stripping "@" leaves a bare name that is looked up only in the android package, and
        // getIdentifier returns 0 when nothing matches. For example, "state_pressed" with type
        // "attr" resolves android:attr/state_pressed.
        val resId = if (idName.contains("@")) idName.replace("@", "") else idName
        //到这里resId是一个可以放到 R.${type} 中的字符串
        return context.resources.getIdentifier(resId, type, "android")
    }

    /**
     * 重力属性的16进制
     */
    fun optGravity(gravityRes: String): Int {
        // Strips a leading "0x" or "0X" and parses the rest as hex, so "0x11" gives 17; a string
        // without the prefix is still read as hex.
        return gravityRes.replace("^0[x|X]".toRegex(), "").toInt(16)
    }


    /**
     * Rounds through the Float overload, so the result is always a whole number.
     */
    fun dp2px(context: Context, dpValue: Int): Float = dp2px(context, dpValue.toFloat()).toFloat()

    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds non-negative results to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5, truncated to 5.
        return (dpValue * scale + 0.5f).toInt()
    }

}
