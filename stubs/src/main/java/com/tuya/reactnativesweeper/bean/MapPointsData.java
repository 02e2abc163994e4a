// Stand-in for the sweeper map library's drawn areas of the map's current state.
package com.tuya.reactnativesweeper.bean;

import java.util.List;

public class MapPointsData {
    private int type;
    private List<MapAreaData> data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<MapAreaData> getData() {
        return data;
    }

    public void setData(List<MapAreaData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MapPointsData{type=" + type + ", data=" + data + "}";
    }
}
