/*
 * Kotlin extension helpers for device configuration: resource lookups, dp/px conversion by screen
 * density, activity launching and finishing, Wi-Fi band range checks, permission and GPS checks
 * passed to PermissionUtil, and building the AP-mode SSID pattern list. Several launch helpers do
 * nothing unless the receiver Context is an Activity. The reified startActivity instead adds a
 * new-task flag for non-Activity contexts. All are independent top-level functions with no shared
 * state.
 */
package com.tuya.smart.deviceconfig.base.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.TypedArray
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.utils.AssetsUtils
import com.tuya.smart.deviceconfig.utils.PermissionUtil
import com.tuya.smart.tuyapackconfig.PackConfig
import com.syteno.stencil.utils.ActivityUtils

import android.text.TextUtils

/**
 * 颜色资源转整数颜色
 * @receiver Int
 * @param ctx Context
 * @return Int
 */
fun Int.res2Color(ctx: Context) = ContextCompat.getColor(ctx, this)

/**
 * 字符串资源转字符串
 * @receiver Int
 * @param ctx Context
 * @return String
 */
fun Int.res2String(ctx: Context) = ctx.resources.getString(this)

/**
 * 资源转boolean
 * @receiver Int
 * @param ctx Context
 * @return Boolean
 */
fun Int.res2Bool(ctx: Context) = ctx.resources.getBoolean(this)

/**
 * 浮点数转px 单位
 * @receiver Float
 * @param ctx Context
 * @return Int
 */
fun Float.dp2px(ctx: Context): Int {
    // The result is truncated, not rounded: density 1.5 × 2.5f gives 3.75, which becomes 3.
    return (ctx.resources.displayMetrics.density * this).toInt()
}

/**
 * Int 转px 单位
 * @receiver Int
 * @param ctx Context
 * @return Int
 */
fun Int.dp2px(ctx: Context): Int {
    return (ctx.resources.displayMetrics.density * this).toInt()
}
/**
 * 将px值转换为dp值
 * @param ctx Context
 * @return Float
 */
fun Int.px2dp(ctx: Context): Float {
    // Float division keeps the fraction, so 3 px at density 2.0 gives 1.5.
    return this / ctx.resources.displayMetrics.density
}

/**
 * 文字颜色
 */
fun TextView.setTextColorByResource(@ColorRes resId: Int){
    this.setTextColor(resId.res2Color(this.context))
}

fun Context.startActivityForResultWithAnim(
    intent: Intent,
    requestCode: Int = -1,
    direction: Int = 0,
    finish: Boolean = false
) {
    // A non-Activity context is ignored, so no launch happens.
    if (this is Activity) {
        ActivityUtils.startActivityForResult(this, intent, requestCode, direction, finish)
    }
}

fun Context.finishActivity() {
    if (this is Activity) {
        finish()
    }
}

fun <T> Context.startActivityNoArgs(clazz: Class<T>) {
    startActivity(Intent(this, clazz))
}

/**
 * Reified T allows the runtime type check, returning null instead of throwing on a mismatch.
 */
inline fun <reified T> Any.safelyCast(): T? {
    return if (this is T) this else null
}

/**
 * Both bounds are inclusive: 5180 passes, and 4900 or 5900 do not.
 */
fun Int.is5GHz() = this in 4901..5899

fun Int.is24GHz() = this in 2401..2499

fun Context.startActivityWithAnim(intent: Intent, direction: Int = 0,finish: Boolean = false){
    if (this is Activity) {
        ActivityUtils.startActivity(this ,intent, direction, finish)
    }
}

fun Context.hasPermission(permission: String): Boolean{
    return PermissionUtil.checkSinglePermission(permission, this)
}

/**
 * 判断 GPS 是否打开
 */
fun Context.isGpsOpen(): Boolean{
    return PermissionUtil.checkSystemGPSLocation(this)
}

fun Context.getScreenWidth(): Int {
    return resources.displayMetrics.widthPixels
}

inline fun <reified T : Activity>Context.startActivity() {
    if (this is Activity) {
        startActivity(Intent(this, T::class.java))
    } else {
        startActivity(Intent(this, T::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }
}

inline fun <reified T : Activity>Context.startActivityForResult(requestCode: Int) {
    if (this is Activity) {
        startActivityForResult(Intent(this, T::class.java), requestCode)
    }
}

inline fun <reified T : Activity>Fragment.startActivityForResult(requestCode: Int) {
    startActivityForResult(Intent(context, T::class.java), requestCode)
}

fun Context.isApkInDebug(): Boolean {
    return try {
        val info = applicationInfo
        // The bit test reads the debuggable flag from the manifest; any exception is reported as
        // not debuggable.
        info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    } catch (e: Exception) {
        false
    }
}

fun Context.getSuitableAPList(): List<String>{

    val ssidList = mutableListOf<String>()
    val stringAssets = AssetsUtils.getDataFromAssets(this, "asset_resource.json")
    // An SSID from the asset file wins; otherwise the theme attribute ap_default_ssid supplies the
    // fallback.
    val ssid = if (stringAssets.ap_mode_ssid != null) {
        stringAssets.ap_mode_ssid
    } else {
        val ssidAttr: TypedArray = obtainStyledAttributes(intArrayOf(R.attr.ap_default_ssid))
        val defaultSsid = ssidAttr.getString(0)
        // TypedArray must be recycled after its value is read.
        ssidAttr.recycle()
        defaultSsid
    }
    //AP配网模式ssid
    val mSSIDPrefix: String? = PackConfig.getString("ap_mode_ssid", ssid)
    if (TextUtils.isEmpty(mSSIDPrefix)) {
       ssidList.add("SmartLife-XXXX")
    } else {
        // Splits on '|' and drops only trailing empty pieces: "A|B|" gives ["A-XXXX", "B-XXXX"],
        // but "A||B" also yields "-XXXX".
        ssidList.addAll(mSSIDPrefix!!.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.map { "$it-XXXX" })
    }
    return ssidList
}
