// Stand-in for the sweeper map library's room split: the split type and the line (x, y pairs) a room is cut along.
package com.tuya.reactnativesweeper.bean;

import java.util.ArrayList;
import java.util.List;

public class MapSplitData {
    private int splitType;
    private List<Float> line = new ArrayList<>();

    public int getSplitType() {
        return splitType;
    }

    public void setSplitType(int splitType) {
        this.splitType = splitType;
    }

    public List<Float> getLine() {
        return line;
    }

    public void setLine(List<Float> line) {
        this.line = line;
    }

    @Override
    public String toString() {
        return "MapSplitData{splitType=" + splitType + ", line=" + line + "}";
    }
}
