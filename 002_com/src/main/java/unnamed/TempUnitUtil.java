package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

public class TempUnitUtil {
    // Region codes that default to Fahrenheit
    public static ArrayList<String> FAHRENHEIT_COUNTRY_CODES = new ArrayList<>();
    static{
        FAHRENHEIT_COUNTRY_CODES.add("1");
        FAHRENHEIT_COUNTRY_CODES.add("1242");
        FAHRENHEIT_COUNTRY_CODES.add("501");
        FAHRENHEIT_COUNTRY_CODES.add("1345");
        FAHRENHEIT_COUNTRY_CODES.add("680");
    }
    public static String FAHRENHEIT = "fahrenheit";
    public static String CELSIUS = "celsius";
    public static String FAHRENHEIT_SYMBOL="\u2109";

    /**
     * A stored "tempUnit" preference wins and is returned unchanged. Only when it is empty does
     * the device region decide the result.
     */
    public static String getTempUnitSymbol(){
        String tempUnit = PreferencesUtil.getString("tempUnit");
        if (!TextUtils.isEmpty(tempUnit)){
            return tempUnit;
        }
        String region = DeviceRegionResolver.getRegionCode(TuyaSdk.getApplication());
        if (FAHRENHEIT_COUNTRY_CODES.contains(region)){
            // This literal equals FAHRENHEIT_SYMBOL, which is what lets isFahrenheit match it.
            return "\u2109";
        }else {
            return "\u2103";
        }
    }

    public static String getTempUnit(){
        if (isFahrenheit()){
            return FAHRENHEIT;
        }else {
            return CELSIUS;
        }
    }

    /**
     * True only when the symbol equals FAHRENHEIT_SYMBOL exactly. Any other stored preference text
     * counts as Celsius.
     */
    public static boolean isFahrenheit(){
        String symbol = getTempUnitSymbol();
        return TextUtils.equals(symbol, FAHRENHEIT_SYMBOL);
    }

}
