package com.tuya.smart.uispecs.component.swipetoloadlayout;

/**
 * Told when the user pulls a SwipeToLoadLayout down to refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
