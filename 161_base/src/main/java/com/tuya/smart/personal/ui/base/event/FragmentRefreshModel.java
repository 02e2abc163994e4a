package com.tuya.smart.personal.ui.base.event;

/**
 * Asks the personal centre screens to redraw.
 */
public class FragmentRefreshModel {
}
