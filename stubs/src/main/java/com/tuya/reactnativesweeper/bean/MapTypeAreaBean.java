// Stand-in for the sweeper map library's areas of one map in one state.
package com.tuya.reactnativesweeper.bean;

public class MapTypeAreaBean extends MapPointsData {
    private String mapId;

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    @Override
    public String toString() {
        return "MapTypeAreaBean{mapId=" + mapId + ", " + super.toString() + "}";
    }
}
