package com.tuya.smart.uispecs.component.recyclerView.swipe;

/**
 * Makes the menus a row shows when it is swiped (left menu, right menu) for the row's view type.
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
