// Stand-in for the sweeper map library's area: an id, its type (the map state it was drawn in), a name and the
// corner points as x, y pairs in map units.
package com.tuya.reactnativesweeper.bean;

import java.util.ArrayList;
import java.util.List;

public class MapAreaData {
    private String id;
    private int type;
    private String name;
    private List<Float> points = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Float> getPoints() {
        return points;
    }

    public void setPoints(List<Float> points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "MapAreaData{id=" + id + ", type=" + type + ", name=" + name + ", points=" + points + "}";
    }
}
