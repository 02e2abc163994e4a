// Stand-in for the cloud SDK's data-point statistics answer.
package com.tuya.smart.android.device.bean;

import java.util.List;

public class DataPointStatBean {
    private List<String> x;
    private List<String> y;

    public List<String> getX() {
        return x;
    }

    public void setX(List<String> x) {
        this.x = x;
    }

    public List<String> getY() {
        return y;
    }

    public void setY(List<String> y) {
        this.y = y;
    }
}
