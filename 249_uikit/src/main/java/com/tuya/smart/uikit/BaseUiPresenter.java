package com.tuya.smart.uikit;

/**
 * The presenter of a ui kit view (BaseUiView).
 */
public interface BaseUiPresenter {
}
