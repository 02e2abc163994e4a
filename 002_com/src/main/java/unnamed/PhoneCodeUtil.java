/*
 * Works out a phone country code as a string. getPhoneCode maps the stored country code to a phone
 * code through the default country list. When there is no stored country or no match, it falls
 * back to getPhoneCodeByLocale, which uses a LocationBean whose language matches the app's, or
 * else the device time zone. isForeignAccount only forwards to the SDK.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.syteno.stencil.bean.location.LocationBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.TimeZone;

public class PhoneCodeUtil {
    /**
     * 根据地区和语言获取手机区号
     */
    public static String getPhoneCodeByLocale(Context context) {
        LocationBean locationBean = new LocationBean();
        if (!TextUtils.isEmpty(locationBean.getCountryCode()) && TextUtils.equals(locationBean.getLang(), TyCommonUtil.getLang(context))) {
            return locationBean.getPhoneCode();
        }
        String timeZone = TimeZone.getDefault().getID();
        // Only the exact zone Asia/Shanghai gives "86", any zone starting with Europe, such as
        // Europe/Berlin, gives "49", and every other zone gives "1".
        if (TextUtils.equals(timeZone, "Asia/Shanghai")) {
            return "86";
        } else if (timeZone.startsWith("Europe")) {
            return "49";
        } else {
            return "1";
        }
    }

    /**
     * 检查是否海外账号
     */
    public static boolean isForeignAccount() {
        return TuyaSdk.isForeginAccount();
    }

    public static String getPhoneCode(Context context) {
        String countryCode = TyCommonUtil.getCountryCode(context, "");
        // The empty default passed above means that having no stored country leads straight to the
        // locale fallback.
        if (TextUtils.isEmpty(countryCode)) {
            return getPhoneCodeByLocale(context);
        } else {
            String phoneCode = "";

            ArrayList<CountryBean> countryBeans = (ArrayList<CountryBean>) (ArrayList) ApiUrlProvider.getDefaultCountryData();

            // The first entry whose abbreviation equals the country code wins. No match, or a
            // match with an empty code, leaves phoneCode empty and falls back to the locale.
            for (CountryBean countryBean : countryBeans) {
                if (countryCode.equals(countryBean.getAbbr())) {
                    phoneCode = countryBean.getCode();
                    break;
                }
            }
            if (TextUtils.isEmpty(phoneCode)) {
                return getPhoneCodeByLocale(context);
            } else {
                return phoneCode;
            }
        }

    }
}
