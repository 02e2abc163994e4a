package com.tuya.smart.uispecs.component.recyclerView.swipe;

/**
 * Told which item of a row's swipe menu was tapped.
 */
public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
