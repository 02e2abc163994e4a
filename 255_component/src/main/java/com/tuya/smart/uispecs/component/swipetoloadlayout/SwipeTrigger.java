/*
 * Callbacks a swipe header receives as it is dragged, released, completed and reset.
 */
package com.tuya.smart.uispecs.component.swipetoloadlayout;

public interface SwipeTrigger {

	void onMove(int y, boolean isComplete, boolean automatic);

	void onComplete();

	void onRelease();

	void onReset();

	void onPrepare();

}
