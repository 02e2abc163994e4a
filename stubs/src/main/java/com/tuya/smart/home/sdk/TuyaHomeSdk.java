// Stand-in for the home SDK entry: hands out the facades of the in-memory cloud.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.api.ITuyaUser;

public class TuyaHomeSdk {
    private static final ITuyaUser USER = new ITuyaUser();

    public static ITuyaUser getUserInstance() {
        return USER;
    }

    /** Releases the facades' session state (after logout). */
    public static void onDestroy() {
    }
}
