// Stand-in for the sweeper map library's appointed spot (state 1): the point the robot is sent to.
package com.tuya.reactnativesweeper.bean;

import java.util.List;

public class MapAppointBean {
    private int type;
    private List<Float> point;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Float> getPoint() {
        return point;
    }

    public void setPoint(List<Float> point) {
        this.point = point;
    }
}
