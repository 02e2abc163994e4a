package com.tuya.smart.uispecs.component.swipetoloadlayout;

/**
 * Told when a pull-to-refresh header starts refreshing.
 */
public interface SwipeRefreshTrigger {

	void onRefresh();
}
