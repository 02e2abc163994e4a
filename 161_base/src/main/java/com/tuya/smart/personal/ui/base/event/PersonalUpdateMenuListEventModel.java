package com.tuya.smart.personal.ui.base.event;

/**
 * Asks the personal centre to load its menu again.
 */
public class PersonalUpdateMenuListEventModel {
}
