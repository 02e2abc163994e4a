package com.tuya.smart.uispecs.component.recyclerView.swipe;

/**
 * Told when a swipe-menu button of a row is tapped.
 */
public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
