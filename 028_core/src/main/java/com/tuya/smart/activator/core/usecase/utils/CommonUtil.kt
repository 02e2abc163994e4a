package com.tuya.smart.activator.core.usecase.utils

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object CommonUtil {
    /**
     * Returns the default zone's offset from GMT now, as text cut from its RFC 822 form. For
     * example, "-0500" gives "-05:00" and "+0530" gives "+05:30".
     */
    @JvmStatic
    fun getTimeZone():String? {
        val tz = TimeZone.getDefault()
        var mTimeZone = "+08:00" // Default Beijing timezone
        if (tz != null) {
            val timeZone = SimpleDateFormat("Z", Locale.US).format(Date())
            if (!TextUtils.isEmpty(timeZone)) {
                //+0800: 符号及后面的部分是时区
                var begin = timeZone.indexOf("+")
                if (begin == -1) {//没有取到+号，再判断-号
                    begin = timeZone.indexOf("-")
                }
                if (begin != -1) { //如果取到了+号或-号
                    mTimeZone = timeZone.substring(begin)//取出后面的时区部分
                }
                //如果取出来的时区,不带 : 号
                if (!mTimeZone.contains(":")) {
                    // The first three characters are the sign and hour, so "+0800" becomes
                    // "+08:00".
                    val hour_str = mTimeZone.substring(0, 3)
                    val minute_str = mTimeZone.substring(3)
                    mTimeZone = "$hour_str:$minute_str"
                }
            }
        }
        return mTimeZone
    }
}
