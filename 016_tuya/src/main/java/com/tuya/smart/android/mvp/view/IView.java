package com.tuya.smart.android.mvp.view;

/**
 * Marker of the MVP views the presenters talk to.
 */
public interface IView {
}
