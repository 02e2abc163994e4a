package com.tuya.smart.homepage.view.bean;

/**
 * One row of the home list: a device or group card, or one of the tip rows between them.
 */
public interface IHomeUIItem {
}
