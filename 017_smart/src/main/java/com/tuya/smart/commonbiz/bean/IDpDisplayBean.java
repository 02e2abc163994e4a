package com.tuya.smart.commonbiz.bean;

/**
 * A dp as a card shows it: its icon font and its value as text.
 */
public interface IDpDisplayBean {

    String getIconFont();

    String getDisplayStatus();
}
