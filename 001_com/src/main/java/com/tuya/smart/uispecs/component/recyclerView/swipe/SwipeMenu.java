package com.tuya.smart.uispecs.component.recyclerView.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons one side of a row shows when the row is swiped open.
 */
public class SwipeMenu {

    private final int direction;

    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public SwipeMenu(int direction) {
        this.direction = direction;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public boolean hasMenuItems() {
        return !menuItems.isEmpty();
    }

    public int getDirection() {
        return direction;
    }
}
