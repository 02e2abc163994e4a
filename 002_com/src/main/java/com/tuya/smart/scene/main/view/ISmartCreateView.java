package com.tuya.smart.scene.main.view;

/**
 * The "create smart" screen: the kinds of condition and action to start a scene with.
 */
public interface ISmartCreateView {

    void showMaxTouchLimit();

    void showMaxAutoLimit();

    void updateConditionDesc();

    void applyAdapterState(boolean isSupportFaceDetect, boolean isSupportGoHome);
}
