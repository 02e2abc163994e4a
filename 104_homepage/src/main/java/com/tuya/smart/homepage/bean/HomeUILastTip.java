package com.tuya.smart.homepage.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * The closing row under the last device.
 */
public class HomeUILastTip implements IHomeUIItem {
}
