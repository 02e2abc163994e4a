/*
 * Creates each listed spec class by name and adds it to the registry. A class that is absent or
 * fails to construct is logged and skipped, so later entries still load.
 */
package com.tuya.smart.pushcenter;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.pushcenter.register.PCenterRegister;
import com.tuya.smart.pushcenter.spec.IPushSpec;

public class RegisterLoader {

    /**
     * Fully qualified class names, loaded in this order; each needs a public no-argument
     * constructor.
     */
    private static String [] registers={
            "com.tuya.smart.pushcenter.CommonRegister",
            "com.tuya.smart.camera.push.DoorBellRegister",
            "com.tuya.smart.camera.push.AcDoorBellRegister",
    };
    public static void registerPCenter( PCenterRegister pCenterRegister) {
        for (String register : registers) {
            try {
                pCenterRegister.addRegister((IPushSpec) Class.forName(register).newInstance());
                L.d("RegisterLoader", register + "  load success");
            } catch (Exception e) {
                L.e("Push-RegisterLoader", e.getMessage());
            }

        }
    }

}
