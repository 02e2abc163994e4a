package com.tuya.smart.uispecs.component.circleprogress;

/**
 * All message types.
 * @hide
 */
enum AnimationMsg {
    /**
     * start spinning
     */
    START_SPINNING,
    /**
     * stop spinning
     */
    STOP_SPINNING,
    /**
     * set value
     */
    SET_VALUE,
    /**
     * set value animated
     */
    SET_VALUE_ANIMATED,
    /**
     * tick
     */
    TICK
}
