package com.tuya.smart.personal.ui.base.event;

/**
 * Asks the personal centre to check its red dots again.
 */
public class PersonalRefreshRedDotModel {
}
