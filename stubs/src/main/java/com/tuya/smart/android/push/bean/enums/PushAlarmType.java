// Stand-in for the cloud SDK's push alarm type: the alarm's bizType name.
package com.tuya.smart.android.push.bean.enums;

public enum PushAlarmType {
    TYPE_SECURITY_MSG("securityMsg"), TYPE_OTHER("");

    private final String type;

    PushAlarmType(String type) {
        this.type = type;
    }

    /** The type named by a bizType; any other name is TYPE_OTHER. */
    public static PushAlarmType to(String type) {
        for (PushAlarmType t : values()) {
            if (t.type.equals(type)) {
                return t;
            }
        }
        return TYPE_OTHER;
    }
}
