// Stand-in for the TUTK P2P SDK's session settings (native in the SDK): the values are kept, nothing else.
package com.tutk.IOTC;

public final class IOTCAPIs {
    static int sessionAliveTimeout;
    static Region masterRegion = Region.REGION_ALL;
    static boolean autoWakeUp;

    private IOTCAPIs() {
    }

    public static void IOTC_Setup_Session_Alive_Timeout(int seconds) {
        sessionAliveTimeout = seconds;
    }

    public static int IOTC_Set_Master_Region(Region region) {
        masterRegion = region;
        return 0;
    }

    public static void IOTC_WakeUp_Setup_Auto_WakeUp(int enable) {
        autoWakeUp = enable != 0;
    }
}
