// Stand-in for the sweeper SDK's data channel message: which robot uploaded which file (map 0, route 1) and where.
package com.tuya.smart.android.sweeper.bean;

public class SweeperDataBean {
    private String devId;
    private int mapType;
    private String mapPath;

    public SweeperDataBean(String devId, int mapType, String mapPath) {
        this.devId = devId;
        this.mapType = mapType;
        this.mapPath = mapPath;
    }

    public String getDevId() {
        return devId;
    }

    public int getMapType() {
        return mapType;
    }

    public String getMapPath() {
        return mapPath;
    }
}
