// Stand-in for the cloud SDK's "home changed" message (added, removed, updated).
package com.tuya.smart.interior.device.confusebean;

public class MQ_39_40_HomeChanged {
    private final long homeId;
    private final String action;
    private final int type;

    public MQ_39_40_HomeChanged(long homeId, int type) {
        this(homeId, null, type);
    }

    public MQ_39_40_HomeChanged(long homeId, String action, int type) {
        this.homeId = homeId;
        this.action = action;
        this.type = type;
    }

    public long getHomeId() {
        return homeId;
    }

    public String getAction() {
        return action;
    }

    public int getType() {
        return type;
    }
}
