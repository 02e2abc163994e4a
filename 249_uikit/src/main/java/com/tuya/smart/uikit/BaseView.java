package com.tuya.smart.uikit;

/**
 * A view of the ui kit that UiKit can create by name.
 */
public interface BaseView {
}
