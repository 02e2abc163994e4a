package com.tuya.smart.deviceconfig.base.extension

import android.content.Context

/** The forms of res2String, res2Color, dp2px and finishActivity that take their receiver as first argument. */
fun res2String(resId: Int, ctx: Context): String = resId.res2String(ctx)

fun res2Color(resId: Int, ctx: Context): Int = resId.res2Color(ctx)

fun finishActivity(ctx: Context) = ctx.finishActivity()

fun dp2px(dp: Int, ctx: Context): Int = dp.dp2px(ctx)

fun dp2px(dp: Float, ctx: Context): Int = dp.dp2px(ctx)
