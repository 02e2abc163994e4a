package com.tuya.smart.uispecs.component.circleprogress;

/**
 * ProgressView reacts only to the change from ANIMATING to IDLE.
 */
public interface AnimationStateChangedListener {

    /**
     * Called when the animation state changes.
     *
     * @param _animationState the state the view is currently in
     */
    void onAnimationStateChanged(AnimationState _animationState);

}
