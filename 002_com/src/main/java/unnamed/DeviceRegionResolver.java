package unnamed;

import android.content.Context;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The region of the signed-in account: its country's dialling code ("1" for the United States),
 * empty when no one is signed in.
 */
public class DeviceRegionResolver {

    public static String getRegionCode(Context context) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user == null || user.getPhoneCode() == null ? "" : user.getPhoneCode();
    }
}
