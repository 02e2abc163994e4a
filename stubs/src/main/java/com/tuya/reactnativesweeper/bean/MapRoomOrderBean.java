// Stand-in for the sweeper map library's room cleaning order (state 6): area ids in the order chosen.
package com.tuya.reactnativesweeper.bean;

import java.util.List;

public class MapRoomOrderBean {
    private int type;
    private List<String> order;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getOrder() {
        return order;
    }

    public void setOrder(List<String> order) {
        this.order = order;
    }
}
