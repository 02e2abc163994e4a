/*
 * Keeps static lookup tables that map a country key to dialing code, English name, Chinese name
 * and pinyin, filled from the stencil library's country data, and answers questions about the
 * phone's country. Most lookups reload the tables from that data first, so callers need no
 * separate setup; initCountryData does the same load and then notifies a listener. getCountryData
 * picks a country from the SIM, then the time zone, then a fixed fallback, and returns its name
 * and code. The tables are never cleared, so repeated loads overwrite entries under the same keys.
 */
package com.tuya.smart.login_country.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login.country.api.bean.CountryDataRespBean;
import com.tuya.smart.login.country.api.bean.CountryRespBean;
import com.tuya.smart.uispecs.component.contact.ContactItemInterface;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.bean.CountryViewBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class CountryUtils {
    /**
     * 禁止实例化
     */
    private CountryUtils() {
    }

    /**
     * The four maps share keys, because putCountryDataToMap writes each key into all four
     * together, and it is their only writer here.
     */
    private final static HashMap<String, String> mIdWithNumHashMap = new HashMap<String, String>();
    private final static HashMap<String, String> mIdWithEngHashMap = new HashMap<String, String>();
    private final static HashMap<String, String> mIdWithChiHashMap = new HashMap<String, String>();
    private final static HashMap<String, String> mIdWithPinHashMap = new HashMap<String, String>();
    private final static String TAG = "CountryDatahuohuo";
    private static boolean isPutInMap = false;

    public interface CountryDataGetListener {
        void onSuccess();
    }

    /**
     * The load runs synchronously, so the listener, if one is given, runs before this method
     * returns.
     */
    public static void initCountryData(CountryDataGetListener listener) {
        ArrayList<com.tuya.smart.android.base.bean.CountryBean> countryBeans =
                com.syteno.stencil.utils.CountryUtils.getCountriesData(MicroContext.getApplication());
        putCountryDataToMap(countryBeans);
        if (null != listener) {
            listener.onSuccess();
        }
    }

    public static List<ContactItemInterface> getSampleContactList() {
        ArrayList<com.tuya.smart.android.base.bean.CountryBean> countryBeans =
                com.syteno.stencil.utils.CountryUtils.getCountriesData(MicroContext.getApplication());
        putCountryDataToMap(countryBeans);

        String key;
        String val;

        List<ContactItemInterface> list = new ArrayList<>();

        Iterator iter = null;
        // Names come from the Chinese map when the language ends in zh or tw, otherwise from the
        // English map; code and pinyin are looked up by the same key. HashMap iteration sets the
        // order, so the list has no defined order.
        if (isZHORTW(MicroContext.getApplication())) {
            iter = mIdWithChiHashMap.entrySet().iterator();
        } else {
            iter = mIdWithEngHashMap.entrySet().iterator();
        }

        while (iter.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) iter.next();
            key = entry.getKey();
            val = entry.getValue();
            list.add(new CountryViewBean(key, val, mIdWithNumHashMap.get(key),
                    mIdWithPinHashMap.get(key)));
        }
        return list;
    }

    public static boolean isZHORTW(Context context) {
        // True when the language string ends in zh or tw, so a value ending in en gives false.
        if (TyCommonUtil.getLang(context).endsWith("zh")
                || TyCommonUtil.getLang(context).endsWith("tw")) {
            return true;
        } else {
            return false;
        }
    }


    public static void putCountryDataToMap(ArrayList<com.tuya.smart.android.base.bean.CountryBean> countryDatas) {
        isPutInMap = true;
        int size = countryDatas.size();
        L.d(TAG, "putCountryDataToMap size" + size);
        for (int i = 0; i < size; i++) {
            com.tuya.smart.android.base.bean.CountryBean bean = countryDatas.get(i);
            String key = bean.getAbbr();
            // If the abbreviation is already mapped to another code, the key becomes abbr plus
            // code, so both entries survive. The test compares codes exactly. With "44" stored, a
            // new code "4" is stored under abbr+"4", and "7" is stored under abbr+"7".
            if (mIdWithNumHashMap.containsKey(key) && !mIdWithNumHashMap.get(key).equals(bean.getCode())) {
                L.d(TAG, "key " + key + "    code:" + bean.getCode());
                key = bean.getAbbr() + bean.getCode();
            }
            mIdWithChiHashMap.put(key, bean.getChinese());
            mIdWithEngHashMap.put(key, bean.getEnglish());
            mIdWithNumHashMap.put(key, bean.getCode());
            mIdWithPinHashMap.put(key, bean.getSpell());
        }
        L.d(TAG, "mIdWithEngHashMap size" + mIdWithEngHashMap.size());
    }

    public static String getCountryNum(String key) {
        ArrayList<com.tuya.smart.android.base.bean.CountryBean> countryBeans =
                com.syteno.stencil.utils.CountryUtils.getCountriesData(MicroContext.getApplication());
        // The reload is skipped when no data comes back, and the lookup then reads whatever
        // earlier loads stored.
        if (null != countryBeans) {
            putCountryDataToMap(countryBeans);
        }
        // A null or empty key gives an empty string, while an unknown key gives null from the map.
        if (TextUtils.isEmpty(key))
            return "";
        else
            return mIdWithNumHashMap.get(key);
    }

    public static String getCountryTitle(String key) {
        isPutInMap = true;
        ArrayList<com.tuya.smart.android.base.bean.CountryBean> countryBeans =
                com.syteno.stencil.utils.CountryUtils.getCountriesData(MicroContext.getApplication());

        putCountryDataToMap(countryBeans);
        if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            // Chooses between the Chinese and English names with TyCommonUtil.isZh, a different
            // check from the isZHORTW used by getSampleContactList.
            if (TyCommonUtil.isZh(MicroContext.getApplication())) {
                return mIdWithChiHashMap.get(key);
            } else {
                return mIdWithEngHashMap.get(key);
            }
        }
    }

    public static String getCountryKey(Context context) {
        String dn;
        try {
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Upper-cases the SIM country ISO code, so us becomes US. Any exception, including a
            // missing service or a null result, yields an empty string.
            dn = tm.getSimCountryIso().toUpperCase();
        } catch (Exception e) {
            dn = "";
        }
        return dn;
    }


    public static boolean isChineseLangWithSetting(String key) {
        boolean result;
        int local = StorageHelper.getIntValue(key, 0);
        // Reads the stored setting: 0, which is also the default when nothing is stored, follows
        // the system language check; 1 forces Chinese; any other value means not Chinese.
        switch (local) {
            case 0:
                result = CommonUtil.isChineseLang();
                break;
            case 1:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     *  获取手机时区所在地区
     *
     * @param context {@link Context}
     * @return 两位数简写国家名称
     */
    public static String getCountryDefault(Context context) {
        // 默认为美国区域

        TimeZone tz = TimeZone.getDefault();
        String id = tz.getID();

        // Only two zone IDs match exactly. Every zone starting with Europe, such as Europe/Paris,
        // maps to DE, and anything else, such as America/Chicago, maps to US.
        if (TextUtils.equals(id, "Asia/Shanghai")) {
            return "CN";
        } else if (TextUtils.equals(id, "Asia/Tokyo")) {
            return "JP";
        } else if (id.startsWith("Europe")) {
            return "DE";
        } else {
            return "US";
        }
    }

    public static ArrayList<CountryBean> transforToCountryBean(ArrayList<CountryDataRespBean> countryRespBeenList) {
        ArrayList<CountryBean> countryBeenList = new ArrayList<>();
        // The raw double cast changes only the declared element type. Each element must really be
        // a CountryRespBean, or the loop throws ClassCastException. Both name fields receive the
        // same getN value.
        for (CountryRespBean respBean : (ArrayList<CountryRespBean>) (ArrayList) countryRespBeenList) {
            CountryBean bean = new CountryBean();
            bean.setAbbr(respBean.getA());
            bean.setChinese(respBean.getN());
            bean.setEnglish(respBean.getN());
            bean.setCode(respBean.getC());
            bean.setSpell(respBean.getP());
            countryBeenList.add(bean);
        }
        return countryBeenList;
    }
    /**
     * Uses the same mapping as transforToCountryBean, for a list already typed as CountryRespBean.
     */
    public static ArrayList<CountryBean> transforRespBeanToCountryBean(ArrayList<CountryRespBean> countryRespBeans) {
        ArrayList<CountryBean> countryBeenList = new ArrayList<>();
        for (CountryRespBean respBean : countryRespBeans) {
            CountryBean bean = new CountryBean();
            bean.setAbbr(respBean.getA());
            bean.setChinese(respBean.getN());
            bean.setEnglish(respBean.getN());
            bean.setCode(respBean.getC());
            bean.setSpell(respBean.getP());
            countryBeenList.add(bean);
        }
        return countryBeenList;
    }


    public static CountryData getCountryData(Context context) {

        String countryKey = CountryUtils.getCountryKey(MicroContext.getApplication());
        String mCountryName = null;
        String mCountryCode = null;

        String errorInfo = "";

        // The first choice comes from the SIM country. With no SIM key both lookups are skipped,
        // and the time-zone fallback below runs.
        if (!TextUtils.isEmpty(countryKey)) {
            mCountryName = CountryUtils.getCountryTitle(countryKey);
            mCountryCode = CountryUtils.getCountryNum(countryKey);

            errorInfo = "data 1：" + countryKey + mCountryName + "  " + mCountryCode;
            L.i(TAG, errorInfo);
        }

        //从系统读取不到情况
        if (TextUtils.isEmpty(mCountryName) || TextUtils.isEmpty(mCountryCode)) {
            countryKey = CountryUtils.getCountryDefault(MicroContext.getApplication());
            mCountryName = CountryUtils.getCountryTitle(countryKey);
            mCountryCode = CountryUtils.getCountryNum(countryKey);
            errorInfo = "data  3：" + countryKey + mCountryName + "  " + mCountryCode;
            L.i(TAG, errorInfo);
        }

        errorInfo = "data 4：" + countryKey + mCountryName + "  " + mCountryCode;
        L.i(TAG, errorInfo);

        if (TextUtils.isEmpty(mCountryCode) || TextUtils.isEmpty(mCountryName)) {
            L.e(TAG, errorInfo);
        }

        // If the tables still lack the key, code 1 and a US name in the display language are used,
        // so the result never has an empty name or code.
        if (TextUtils.isEmpty(mCountryCode)) {
            mCountryCode = "1";
        }

        if (TextUtils.isEmpty(mCountryName)) {
            if (TyCommonUtil.isZh(MicroContext.getApplication())) {
                mCountryName = "美国";
            } else {
                mCountryName = "USA";
            }
        }
        return new CountryData(mCountryName, mCountryCode, "", "");
    }


}
