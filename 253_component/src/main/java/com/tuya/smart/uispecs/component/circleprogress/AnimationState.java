package com.tuya.smart.uispecs.component.circleprogress;

/**
 * What the circle progress view is doing: resting, spinning without a value, or moving to a value.
 */
public enum AnimationState {
    IDLE,
    SPINNING,
    ANIMATING
}
